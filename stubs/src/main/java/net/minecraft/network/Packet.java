// Stand-in for Minecraft 1.12.2's Packet: a message between client and server, handled by T.
package net.minecraft.network;

/**
 * Empty here; the game's interface also reads, writes and processes packets.
 */
public interface Packet<T> {
}
