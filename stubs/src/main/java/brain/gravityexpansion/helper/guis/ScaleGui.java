// Stand-in for the GravityExpansion helper mod's ScaleGui: converts sizes designed for a
// 1920x1080 screen into GUI units of the current screen (the smaller of the two ratios keeps the
// whole design on screen). update() re-reads the screen size.
package brain.gravityexpansion.helper.guis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;

public class ScaleGui {
    private static float factor = -1;

    public static void update() {
        ScaledResolution resolution = new ScaledResolution(Minecraft.func_71410_x());
        factor = (float) Math.min(resolution.func_78327_c() / 1920.0, resolution.func_78324_d() / 1080.0);
    }

    public static float get(float size) {
        if (factor < 0) update();
        return size * factor;
    }
}
