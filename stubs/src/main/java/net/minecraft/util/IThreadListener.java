// Stand-in for Minecraft 1.12.2's IThreadListener: tells whether the caller is on the game thread.
package net.minecraft.util;

public interface IThreadListener {
    /** isCallingFromMinecraftThread */
    boolean func_152345_ab();
}
