// Stand-in for LWJGL 2's Mouse: an event queue that the host fills and GuiScreen reads, plus the
// accumulated wheel delta that Mouse.getDWheel() returns.
package org.lwjgl.input;

import java.util.ArrayDeque;

public final class Mouse {
    private static final ArrayDeque<int[]> QUEUE = new ArrayDeque<>();
    /** The event last taken by next(): x, y, button, state (1 pressed), dwheel. */
    private static int[] event = {0, 0, -1, 0, 0};
    private static int dWheel;

    private Mouse() {
    }

    /**
     * Host hook: queues one mouse event in LWJGL coordinates, y counted from the bottom of the
     * display (with GUI scale 1 a GUI point (gx, gy) is x = gx, y = displayHeight - gy - 1).
     * button is 0 left, 1 right, 2 middle, or -1 for a move/drag or wheel event; state is true for
     * a press and false for a release; dwheel is the wheel delta (120 per notch, up positive).
     */
    public static void addEvent(int x, int y, int button, boolean state, int dwheel) {
        QUEUE.add(new int[]{x, y, button, state ? 1 : 0, dwheel});
    }

    /** Takes the next queued event; false when the queue is empty. */
    public static boolean next() {
        int[] e = QUEUE.poll();
        if (e == null) return false;
        event = e;
        // Unlike LWJGL, only events taken by next() add to the wheel delta.
        dWheel += e[4];
        return true;
    }

    public static int getEventX() {
        return event[0];
    }

    public static int getEventY() {
        return event[1];
    }

    public static int getEventButton() {
        return event[2];
    }

    public static boolean getEventButtonState() {
        return event[3] != 0;
    }

    /** The wheel movement of the events taken since the last call. */
    public static int getDWheel() {
        int d = dWheel;
        dWheel = 0;
        return d;
    }
}
