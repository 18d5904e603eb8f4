// Stand-in for Minecraft 1.12.2's EntityPlayerSP: the local player, sending chat to the server
// through its connection.
package net.minecraft.client.entity;

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.play.client.CPacketChatMessage;

public class EntityPlayerSP extends EntityPlayer {
    /** connection */
    public final NetHandlerPlayClient field_71174_a;

    public EntityPlayerSP(NetHandlerPlayClient connection, String name) {
        super(name);
        this.field_71174_a = connection;
    }

    /** sendChatMessage */
    public void func_71165_d(String message) {
        field_71174_a.func_147297_a(new CPacketChatMessage(message));
    }
}
