package com.daltano.chat;

/**
 * An interface for handling command arguments.
 */
public interface StringArrayHandler {

	/**
	 * @param matches
	 *  the tab-completion matches sent by the server.
	 */
	void handleArgs(String[] matches);

}
