/*
 * Decodes a Forge network packet that sets the moderator-chat flag and replaces the shared player
 * list in ChatSettings. Encoding writes nothing, and the handler returns no reply.
 */
package com.daltano.chat;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class ChannelListMessage implements IMessage, IMessageHandler<ChannelListMessage, IMessage> {

    @Override
    public void fromBytes(ByteBuf buf) {
        // Wire order is one boolean, an int count, then that many UTF-8 strings. A count of zero
        // or less leaves the list empty because it is cleared first.
        ChatSettings.setModerChat(buf.readBoolean());
        ChatSettings.playerList.clear();
        int count = buf.readInt();
        for(int i = 0;i < count;i++){
            ChatSettings.playerList.add(ByteBufUtils.readUTF8String(buf));
        }
    }

    @Override
    public void toBytes(ByteBuf buf) {

    }

    @Override
    public IMessage onMessage(ChannelListMessage msg, MessageContext ctx) {
        return null;  }
}
