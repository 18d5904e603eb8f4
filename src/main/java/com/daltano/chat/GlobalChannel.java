package com.daltano.chat;

/**
 * A chat channel for all general and global messages.
 */
public class GlobalChannel extends BaseMessage {

	/**
	 * @param line
	 *  the chat line.
	 */
	public GlobalChannel(ChatLine line) {
		super(line);
	}

	@Override
	public ChatTabType getTab() {
		return ChatTabType.GLOBAL;
	}

	@Override
	public boolean isPlayerMessage() {
		return true;
	}

	/**
	 * This no-argument constructor leaves the line unset.
	 */
	public GlobalChannel() {
	}

}
