// Stand-in for Minecraft 1.12.2's ScaledResolution: the GUI size, here always the display size
// (GUI scale 1).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int width;
    private final int height;

    public ScaledResolution(Minecraft mc) {
        this.width = mc.field_71443_c;
        this.height = mc.field_71440_d;
    }

    /** getScaledWidth */
    public int func_78326_a() {
        return width;
    }

    /** getScaledHeight */
    public int func_78328_b() {
        return height;
    }

    /** getScaledWidth_double */
    public double func_78327_c() {
        return width;
    }

    /** getScaledHeight_double */
    public double func_78324_d() {
        return height;
    }

    /** getScaleFactor */
    public int func_78325_e() {
        // Always 1 here; the game derives it from the GUI scale setting and the display size.
        return 1;
    }
}
