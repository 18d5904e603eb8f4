// Part of the stand-in host: records every string drawn during a frame, with its screen position
// (after GlStateManager's translate/scale) and colour, so that one frame can be printed as text.
// A string drawn right where the previous one ended, on the same line and in the same colour,
// joins it (the mod draws chat text letter by letter). A colour that is not opaque prints with its
// alpha; one without an alpha byte counts as opaque, as the font renderer treats it.
package host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;

public final class DrawLog {
    private static final List<Run> RUNS = new ArrayList<>();

    private DrawLog() {
    }

    /** Records a string drawn at (x, y) in the current GL transform, colour as 0xAARRGGBB. */
    public static void text(String text, double x, double y, int color) {
        if (text == null || text.isEmpty()) return;
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        double[] p = GlStateManager.toScreen(x, y);
        double end = GlStateManager.toScreen(x + Minecraft.func_71410_x().field_71466_p.func_78256_a(text), y)[0];
        Run last = RUNS.isEmpty() ? null : RUNS.get(RUNS.size() - 1);
        if (last != null && last.y == Math.round(p[1]) && last.color == color && Math.abs(last.end - p[0]) < 1.5) {
            last.text.append(text);
            last.end = end;
            return;
        }
        RUNS.add(new Run(Math.round(p[0]), Math.round(p[1]), color, text, end));
    }

    /** The strings drawn since the last call, one a line. */
    public static List<String> take() {
        List<String> lines = new ArrayList<>();
        for (Run r : RUNS) {
            String color = r.color >>> 24 == 255 ? String.format("%06x", r.color & 0xFFFFFF) : String.format("%08x", r.color);
            lines.add(String.format("  (%d,%d) #%s %s", r.x, r.y, color, r.text));
        }
        RUNS.clear();
        return lines;
    }

    private static final class Run {
        final long x, y;
        final int color;
        final StringBuilder text;
        double end;

        Run(long x, long y, int color, String text, double end) {
            this.x = x;
            this.y = y;
            this.color = color;
            this.text = new StringBuilder(text);
            this.end = end;
        }
    }
}
