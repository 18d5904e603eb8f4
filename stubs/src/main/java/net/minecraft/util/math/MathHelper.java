// Stand-in for Minecraft 1.12.2's MathHelper: the rounding and clamping helpers the mod calls.
package net.minecraft.util.math;

public final class MathHelper {
    private MathHelper() {
    }

    /** floor */
    public static int func_76141_d(float value) {
        return (int) Math.floor(value);
    }

    /** ceil */
    public static int func_76123_f(float value) {
        return (int) Math.ceil(value);
    }

    /** ceil */
    public static int func_76143_f(double value) {
        return (int) Math.ceil(value);
    }

    /** clamp */
    public static int func_76125_a(int num, int min, int max) {
        return num < min ? min : Math.min(num, max);
    }

    /** clamp */
    public static float func_76131_a(float num, float min, float max) {
        return num < min ? min : Math.min(num, max);
    }
}
