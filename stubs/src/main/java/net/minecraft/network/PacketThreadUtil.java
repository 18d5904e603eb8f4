// Stand-in for Minecraft 1.12.2's PacketThreadUtil: packets are handled on the game thread only.
// The host runs everything on that thread, so the check passes; off it, the packet is refused.
package net.minecraft.network;

import net.minecraft.util.IThreadListener;

public class PacketThreadUtil {
    /** checkThreadAndEnqueue */
    public static <T> void func_180031_a(Packet<T> packet, T handler, IThreadListener scheduler) {
        // The game instead schedules the packet on that thread and throws
        // ThreadQuickExitException.
        if (!scheduler.func_152345_ab()) {
            throw new IllegalStateException("Packet " + packet + " handled off the game thread");
        }
    }
}
