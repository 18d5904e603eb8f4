// Stand-in for Minecraft 1.12.2's RayTraceResult: what the player looks at (a block or nothing).
package net.minecraft.util.math;

public class RayTraceResult {
    /** typeOfHit */
    public RayTraceResult.Type field_72313_a;
    private final BlockPos blockPos;

    public RayTraceResult(RayTraceResult.Type type, BlockPos blockPos) {
        this.field_72313_a = type;
        this.blockPos = blockPos;
    }

    /** getBlockPos */
    public BlockPos func_178782_a() {
        return blockPos;
    }

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
