// Stand-in for LWJGL 2's Keyboard: an event queue that the host fills and GuiScreen reads, and the
// held-key state behind isKeyDown (LSHIFT 42, RSHIFT 54, LCONTROL 29, RCONTROL 157, ...).
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

public final class Keyboard {
    public static final int KEY_ESCAPE = 1;
    public static final int KEY_BACK = 14;
    public static final int KEY_TAB = 15;
    public static final int KEY_RETURN = 28;
    public static final int KEY_NUMPADENTER = 156;
    public static final int KEY_HOME = 199;
    public static final int KEY_UP = 200;
    public static final int KEY_PRIOR = 201;
    public static final int KEY_LEFT = 203;
    public static final int KEY_RIGHT = 205;
    public static final int KEY_END = 207;
    public static final int KEY_DOWN = 208;
    public static final int KEY_NEXT = 209;
    public static final int KEY_DELETE = 211;

    private static final ArrayDeque<Object[]> QUEUE = new ArrayDeque<>();
    private static final Set<Integer> DOWN = new HashSet<>();
    /** The event last taken by next(): key code, character, pressed. */
    private static Object[] event = {0, '\0', false};

    private Keyboard() {
    }

    /** Host hook: queues a key press (LWJGL key code, typed character or '\0'). */
    public static void addEvent(int key, char ch) {
        // Only presses are queued; unlike LWJGL, no release event ever reaches next().
        QUEUE.add(new Object[]{key, ch, true});
    }

    /** Host hook: holds a key down or lets it go, as isKeyDown then reports. */
    public static void setKeyDown(int key, boolean down) {
        // Held state is kept apart from the queue, so a queued press alone leaves isKeyDown false.
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }

    /** Takes the next queued event; false when the queue is empty. */
    public static boolean next() {
        Object[] e = QUEUE.poll();
        if (e == null) return false;
        event = e;
        return true;
    }

    public static int getEventKey() {
        return (Integer) event[0];
    }

    public static char getEventCharacter() {
        return (Character) event[1];
    }

    public static boolean getEventKeyState() {
        return (Boolean) event[2];
    }
}
