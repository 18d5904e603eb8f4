// Stand-in for the permissions mod's PlayerData: an online player as the server reports it, with
// the prefix the permissions mod gives (colour codes with '&', e.g. "&8[&cADMIN&8]"). Here a
// player's highest group is the one that prefix comes from; the host's flags give its group
// types (by name in lower case) and whether it is vanished or invisible.
package brain.gravityexpansion.permissions.data;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class PlayerData {
    private final String name;
    private final String prefix;
    private final List<String> flags;

    public PlayerData(String name, String prefix, String... flags) {
        this.name = name;
        this.prefix = prefix == null ? "" : prefix;
        this.flags = Arrays.asList(flags);
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    /** The player's profile, with the offline-mode UUID of the name. */
    public GameProfile getProfile() {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    public boolean hasGroup(GroupType type) {
        return flags.contains(type.name().toLowerCase());
    }

    public boolean isVanish() {
        return flags.contains("vanish");
    }

    public boolean isInvis() {
        return flags.contains("invis");
    }

    public Group getMaxGroup() {
        return new Group(prefix);
    }

    /** A permissions group, as far as the chat reads it: its prefix. */
    public static class Group {
        private final String prefix;

        Group(String prefix) {
            this.prefix = prefix;
        }

        public String getPrefix() {
            return prefix;
        }
    }
}
