/*
 * Exercises the player list overlay that appears while the player-list key is held, driving
 * everything through HostSession scripts. It checks the header line (count, TPS and ping), the
 * plural form of the count, which is picked from three language keys, the wheel scrolling of the
 * name grid, and rank colour lookup. pluralFormsAndWheel writes into I18n's private TABLE map,
 * then restores the old values and empties the list in a finally block so later tests see the
 * usual state.
 */
package com.daltano.chat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.resources.I18n;
import org.junit.jupiter.api.Test;

class PlayerListTest {
    /** A players event with players P0, P1, ... */
    private static String players(int count) {
        // players(3) gives "players P0 P1 P2", while players(0) gives a bare "players", which
        // empties the list.
        StringBuilder sb = new StringBuilder("players");
        for (int i = 0; i < count; i++) sb.append(" P").append(i);
        return sb.toString();
    }

    /** Draws a frame; the y at which P0's name is drawn. */
    private static int firstRowY() throws Exception {
        String frame = HostSession.run("draw");
        // Keeps the frame text before the first ") #ffffff P0", then strips everything up to the
        // last comma, leaving only the y argument. (?s) lets .* cross the frame's line breaks, and
        // substring throws if P0 was not drawn.
        return Integer.parseInt(frame.substring(0, frame.indexOf(") #ffffff P0")).replaceAll("(?s).*,", ""));
    }

    @Test
    void heldKeyShowsPlayersCountTpsAndPing() throws Exception {
        HostSession.reset();
        // The assertions expect the first short, 1995, to show as TPS 19.95 and the second as a 42
        // ms ping, and Alex's &-coded prefix to be drawn as its own "ADMIN" line.
        String out = HostSession.run("player Steve", "players Steve Alex:&8[&cADMIN&8] Bob", "packet 3 short:1995 short:42",
                "hold playerlist on", "draw", "hold playerlist off");
        for (String s : new String[]{"Online: 3 players", "TPS: 19.95", "Ping: 42 ms", "#ffffff Steve", "#ffffff Alex", "#ffffff ADMIN\n"})
            assertTrue(out.contains(s), out);
        // After the key is released, the next frame has no header.
        assertFalse(HostSession.run("draw").contains("Online"));
    }

    @Test
    void pluralFormsAndWheel() throws Exception {
        HostSession.reset();
        Field table = I18n.class.getDeclaredField("TABLE");
        table.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> lang = (Map<String, String>) table.get(null);
        String[] saved = new String[3];
        // put returns the earlier value (or null), which the finally block puts back.
        for (int i = 0; i < 3; i++) saved[i] = lang.put("format.helper.name.players." + i, "form" + i);
        try {
            // Each pair is {player count, expected form index}: 1 and 21 take form 1, 2 and 22
            // take form 2, and 11, 12, 5 and 0 take form 0.
            int[][] cases = {{1, 1}, {21, 1}, {11, 0}, {2, 2}, {22, 2}, {12, 0}, {5, 0}, {0, 0}};
            for (int[] c : cases)
                assertTrue(HostSession.run(players(c[0]), "hold playerlist on", "draw").contains("Online: " + c[0] + " form" + c[1]), "" + c[0]);
            // the wheel scrolls only past seven rows of five
            HostSession.run(players(35));
            int top = firstRowY();
            HostSession.run("wheel -120");
            assertEquals(top, firstRowY());
            HostSession.run(players(40), "wheel -120");
            // Forty players make an eighth row, and the extra frames give a scroll that advances
            // per frame time to move before the last reading.
            for (int i = 0; i < 10; i++) firstRowY();
            assertTrue(firstRowY() < top);
        } finally {
            for (int i = 0; i < 3; i++) lang.put("format.helper.name.players." + i, saved[i]);
            // Empties the list and releases the key, so the overlay is off for the following
            // tests.
            HostSession.run("players", "draw", "hold playerlist off");
        }
    }

    @Test
    void rankColours() throws Exception {
        HostSession.reset();
        // The lookup is expected to see past surrounding spaces and brackets and to ignore case,
        // and both an unknown rank and null fall back to Color.GRAY.
        assertEquals(0xD70202, RankColors.getColor("admin"));
        assertEquals(0x00C2FF, RankColors.getColor(" [Dev] "));
        assertEquals(Color.GRAY.getRGB(), RankColors.getColor("Helper"));
        assertEquals(Color.GRAY.getRGB(), RankColors.getColor(null));
    }
}
