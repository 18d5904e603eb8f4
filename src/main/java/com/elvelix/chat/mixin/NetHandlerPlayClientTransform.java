/*
 * Takes over the client's tab-completion packet handling so the returned suggestions go to the
 * open screen. They are passed on only when that screen implements StringArrayHandler, and are
 * otherwise discarded.
 */
package com.elvelix.chat.mixin;

import com.daltano.chat.StringArrayHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.network.PacketThreadUtil;
import net.minecraft.network.play.server.SPacketTabComplete;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(NetHandlerPlayClient.class)
public class NetHandlerPlayClientTransform {


    @Shadow
    private Minecraft field_147299_f;


    @Overwrite
    public void func_147274_a(SPacketTabComplete packetIn)
    {
        // This check re-queues the packet onto the client's main thread when it arrives on the
        // network thread, so the screen is only touched from the main thread.
        PacketThreadUtil.func_180031_a(packetIn, (NetHandlerPlayClient) (Object) this, this.field_147299_f);
        String[] completions = packetIn.func_149630_c();

        // Hand tab-completion results to the custom chat screen when it is open
        if (this.field_147299_f.field_71462_r instanceof StringArrayHandler)
        {
            ((StringArrayHandler) this.field_147299_f.field_71462_r).handleArgs(completions);
        }
    }
}
