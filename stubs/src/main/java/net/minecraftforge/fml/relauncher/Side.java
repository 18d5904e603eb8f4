// Stand-in for FML's Side: which side of the game a network message is handled on.
package net.minecraftforge.fml.relauncher;

public enum Side {
    /**
     * Forge also has SERVER.
     */
    CLIENT
}
