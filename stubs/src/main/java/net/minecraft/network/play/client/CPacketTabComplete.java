// Stand-in for Minecraft 1.12.2's CPacketTabComplete: asks the server to complete the typed text.
package net.minecraft.network.play.client;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

public class CPacketTabComplete implements Packet<NetHandlerPlayClient> {
    private final String message;
    private final BlockPos targetBlock;

    /**
     * hasTargetBlock is dropped; Minecraft keeps it to gate sending targetBlock.
     */
    public CPacketTabComplete(String message, BlockPos targetBlock, boolean hasTargetBlock) {
        this.message = message;
        this.targetBlock = targetBlock;
    }

    @Override
    public String toString() {
        return "CPacketTabComplete[" + message + (targetBlock != null ? ", " + targetBlock : "") + "]";
    }
}
