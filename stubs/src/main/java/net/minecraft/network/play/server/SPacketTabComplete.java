// Stand-in for Minecraft 1.12.2's SPacketTabComplete: the server's completions of the typed text.
package net.minecraft.network.play.server;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;

public class SPacketTabComplete implements Packet<NetHandlerPlayClient> {
    private final String[] matches;

    public SPacketTabComplete(String[] matches) {
        this.matches = matches;
    }

    /** getMatches */
    public String[] func_149630_c() {
        return matches;
    }
}
