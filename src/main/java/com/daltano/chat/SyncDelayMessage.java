/*
 * Client-bound message carrying one long count of seconds; decoding alone applies it by setting
 * ChatSettings.lastSyncTime, while encoding writes nothing and the handler returns no reply.
 */
package com.daltano.chat;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * A packet to sync the chat delay.
 */
public class SyncDelayMessage implements IMessage, IMessageHandler<SyncDelayMessage, IMessage> {

	@Override
	public void fromBytes(ByteBuf buf) {
		long seconds = buf.readLong();
		// Reading 5 at time t stores t + 5000 ms.
		ChatSettings.lastSyncTime = System.currentTimeMillis() + (seconds * 1000L);
	}

	@Override
	public void toBytes(ByteBuf buf) {
	}

	@Override
	public IMessage onMessage(SyncDelayMessage message, MessageContext ctx) {
		return null;
	}

}
