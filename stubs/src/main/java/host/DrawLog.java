// Part of the stand-in host: records every string drawn during a frame, with its screen position
// (after GlStateManager's translate/scale) and colour, so that one frame can be printed as text.
package host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

public final class DrawLog {
    private static final List<String> LINES = new ArrayList<>();

    private DrawLog() {
    }

    /** Records a string drawn at (x, y) in the current GL transform, colour as 0xAARRGGBB. */
    public static void text(String text, double x, double y, int color) {
        if (text == null || text.isEmpty()) return;
        double[] p = GlStateManager.toScreen(x, y);
        LINES.add(String.format("  (%d,%d) #%06x %s", Math.round(p[0]), Math.round(p[1]), color & 0xFFFFFF, text));
    }

    /** The strings drawn since the last call, one a line. */
    public static List<String> take() {
        List<String> copy = new ArrayList<>(LINES);
        LINES.clear();
        return copy;
    }
}
