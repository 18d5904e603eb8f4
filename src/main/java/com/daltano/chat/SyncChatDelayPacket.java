/*
 * A network message that, while being decoded, writes two shorts into ChatSettings: chatDelay,
 * then moderChatDelay. Encoding writes nothing and the handler returns null, so no reply is sent.
 */
package com.daltano.chat;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class SyncChatDelayPacket implements IMessage, IMessageHandler<SyncChatDelayPacket, IMessage> {

    @Override
    public void fromBytes(ByteBuf byteBuf) {
        // Reads must follow the sender's write order: chat delay first, then moderChatDelay.
        ChatSettings.chatDelay = byteBuf.readShort();
        ChatSettings.moderChatDelay = byteBuf.readShort();
    }

    @Override
    public void toBytes(ByteBuf byteBuf) {
        // Do nothing
    }

    @Override
    public IMessage onMessage(SyncChatDelayPacket message, MessageContext messageContext) {
        return null;
    }

}
