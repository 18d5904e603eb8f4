// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient, the client's connection (a mixin target:
// the mod overwrites handleTabComplete). Every packet sent to the server is printed by the host
// as "to server: <packet>".
package net.minecraft.client.network;

import host.HostOut;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketTabComplete;

public class NetHandlerPlayClient {
    /** client */
    private Minecraft field_147299_f;

    public NetHandlerPlayClient(Minecraft mc) {
        this.field_147299_f = mc;
    }

    /** handleTabComplete: the stand-in does nothing with the completions. */
    public void func_147274_a(SPacketTabComplete packet) {
    }

    /** sendPacket */
    public void func_147297_a(Packet<?> packet) {
        HostOut.say("to server: " + packet);
    }
}
