/*
 * Editing actions that input buttons pass to ChatHub.performAction.
 */
package com.daltano.chat;

public enum InputAction {
    COLOR, COPY, PASTE, CUT, EMOJI
}
