/*
 * Lists three kinds of chat message: default, system and input.
 */
package com.daltano.chat;

public enum MessageType {
    DEFAULT,
    SYSTEM,
    INPUT
}
