// Stand-in for Minecraft 1.12.2's GlStateManager: GL state changes draw nothing here, but the
// model-view matrix is kept as a 2D translate/scale with a push/pop stack, so that DrawLog can put
// each drawn string at its screen position.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;

public final class GlStateManager {
    private static final ArrayDeque<double[]> STACK = new ArrayDeque<>();
    /** The current matrix: x scale, y scale, x offset, y offset. */
    private static double[] m = {1, 1, 0, 0};
    private static int lists;

    private GlStateManager() {
    }

    /** Host helper: where (x, y) in the current matrix lands on the screen, as {x, y}. */
    public static double[] toScreen(double x, double y) {
        return new double[]{m[2] + m[0] * x, m[3] + m[1] * y};
    }

    /** loadIdentity (the host calls it before each frame). */
    public static void func_179096_D() {
        m = new double[]{1, 1, 0, 0};
    }

    /** pushMatrix */
    public static void func_179094_E() {
        STACK.push(m.clone());
    }

    /** popMatrix (an empty stack is left as it is, like GL's stack underflow) */
    public static void func_179121_F() {
        if (!STACK.isEmpty()) m = STACK.pop();
    }

    /** translate */
    public static void func_179109_b(float x, float y, float z) {
        func_179137_b(x, y, z);
    }

    /** translate */
    public static void func_179137_b(double x, double y, double z) {
        // z is dropped; only the 2D part of GL's translate is kept, scaled by the current scale as
        // GL would.
        m[2] += m[0] * x;
        m[3] += m[1] * y;
    }

    /** scale */
    public static void func_179152_a(float x, float y, float z) {
        func_179139_a(x, y, z);
    }

    /** scale */
    public static void func_179139_a(double x, double y, double z) {
        m[0] *= x;
        m[1] *= y;
    }

    /** color */
    public static void func_179131_c(float r, float g, float b, float a) {
    }

    /** color */
    public static void func_179124_c(float r, float g, float b) {
    }

    /** enableBlend */
    public static void func_179147_l() {
    }

    /** disableBlend */
    public static void func_179084_k() {
    }

    /** blendFunc */
    public static void func_179112_b(int src, int dst) {
    }

    /** tryBlendFuncSeparate */
    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
    }

    /** enableAlpha */
    public static void func_179141_d() {
    }

    /** disableAlpha */
    public static void func_179118_c() {
    }

    /** enableTexture2D */
    public static void func_179098_w() {
    }

    /** disableTexture2D */
    public static void func_179090_x() {
    }

    /** shadeModel */
    public static void func_179103_j(int mode) {
    }

    /** enableColorLogic */
    public static void func_179115_u() {
    }

    /** disableColorLogic */
    public static void func_179134_v() {
    }

    /** colorLogicOp */
    public static void func_179116_f(int opcode) {
    }

    /** glGenLists: fresh list ids (lists record nothing here). */
    public static int func_187442_t(int range) {
        int first = lists + 1;
        lists += range;
        return first;
    }

    /** glNewList */
    public static void func_187423_f(int list, int mode) {
    }

    /** glEndList */
    public static void func_187415_K() {
    }

    /** callList */
    public static void func_179148_o(int list) {
    }
}
