// Stand-in for Minecraft 1.12.2's CPacketChatMessage: a chat line or command sent to the server
// (at most 256 characters).
package net.minecraft.network.play.client;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.Packet;

public class CPacketChatMessage implements Packet<NetHandlerPlayClient> {
    private final String message;

    public CPacketChatMessage(String message) {
        this.message = message.length() > 256 ? message.substring(0, 256) : message;
    }

    @Override
    public String toString() {
        return "CPacketChatMessage[" + message + "]";
    }
}
