package com.daltano.chat;

/**
 * An interface for handling command arguments.
 */
public interface StringArrayHandler {

	/**
	 * @param args
	 *  the array of arguments from the command.
	 */
	void handleArgs(String[] args);

}
