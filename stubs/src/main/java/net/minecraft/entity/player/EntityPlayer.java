// Stand-in for Minecraft 1.12.2's EntityPlayer: a named player that may be in bed, counting the
// ticks it has existed.
package net.minecraft.entity.player;

import net.minecraft.util.math.BlockPos;

public class EntityPlayer {
    /** ticksExisted */
    public int field_70173_aa;
    /** sleeping: the host sets it for "sleep" and "wake". */
    public boolean field_71083_bS;
    private final String name;

    public EntityPlayer(String name) {
        this.name = name;
    }

    /** getName */
    public String func_70005_c_() {
        return name;
    }

    /** isPlayerSleeping */
    public boolean func_70608_bn() {
        return field_71083_bS;
    }

    /** getPosition: the stand-in player stands at the world origin. */
    public BlockPos func_180425_c() {
        return new BlockPos(0, 64, 0);
    }

    /** Who may write to the chat window: everyone, system messages only, or no one. */
    public enum EnumChatVisibility {
        FULL, SYSTEM, HIDDEN
    }
}
