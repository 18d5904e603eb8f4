/*
 * Groups a player's name, UUID and prefix, and the constructor sets all three fields.
 */
package com.daltano.chat;

import java.util.UUID;

public class PlayerTag {

    String name;
    UUID uuid;
    String prefix;

    public PlayerTag(String name, UUID uuid, String prefix) {
        this.name = name;
        this.uuid = uuid;
        this.prefix = prefix;
    }

}
