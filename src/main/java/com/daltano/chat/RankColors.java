/*
 * Maps rank prefixes to RGB colours, falling back to gray for prefixes it does not know.
 */
package com.daltano.chat;

import gnu.trove.map.TObjectIntMap;
import gnu.trove.map.hash.TObjectIntHashMap;

import java.awt.Color;

public class RankColors {
    private static final TObjectIntMap<String> COLORS = new TObjectIntHashMap<>();

    /**
     * Must run before getColor; until then every lookup returns gray.
     */
    public static void registerColors() {
        COLORS.put("vip", 0x927308);
        COLORS.put("premium", 0x089289);
        COLORS.put("prime", 0x0D870B);
        COLORS.put("luxe", 0x10BCD3);
        COLORS.put("exclusive", 0xA10DB9);
        COLORS.put("sponsor", 0x920842);
        COLORS.put("streamer", 0xFFD600);
        COLORS.put("twitch", 0x561A7A);
        COLORS.put("support", 0x0C5363);
        COLORS.put("curator", 0xD70202);
        COLORS.put("dev", 0x00C2FF);
        COLORS.put("owner", 0xD70202); //same as ADMIN
        COLORS.put("moderator", 0x920842);
        COLORS.put("admin", 0xD70202);

    }


    /**
     * Tries the prefix as given, then lower-cased, trimmed and stripped of brackets, so '[VIP]'
     * gives 0x927308. Null, empty or unknown prefixes give gray, which, unlike the map values,
     * carries a full alpha byte.
     */
    public static int getColor(String prefix) {
        if (prefix == null || prefix.isEmpty()) return Color.GRAY.getRGB();
        // containsKey is checked first because a Trove map returns 0 for a missing key.
        if (COLORS.containsKey(prefix)) return COLORS.get(prefix);
        prefix = prefix.toLowerCase().trim().replace("[", "").replace("]", "");
        if (COLORS.containsKey(prefix)) return COLORS.get(prefix);
        return Color.GRAY.getRGB();
    }
}
