// Stand-in for the GravityExpansion helper mod's GuiApi: static drawing helpers. Textures,
// rectangles and the scissor draw nothing; drawString records the string in the DrawLog.
package brain.gravityexpansion.helper.guis;

import brain.gravityexpansion.helper.font.FontType;
import host.DrawLog;
import net.minecraft.util.ResourceLocation;

public class GuiApi {
    public static void bindTexture(ResourceLocation texture) {
    }

    /** Loads the texture as a dynamic texture; without GL the location itself serves. */
    public static ResourceLocation toDynamicTexture(ResourceLocation texture) {
        return texture;
    }

    public static void drawTexturedModalRect(double x, double y, double u, double v, double uWidth, double vHeight) {
    }

    public static void drawTexturedModalRect(double x, double y, double u, double v, double uWidth, double vHeight,
                                             double width, double height, double textureWidth, double textureHeight) {
    }

    public static void drawTexturedQuadFit(ResourceLocation texture, double x, double y, double width, double height) {
    }

    public static void drawTexturedQuadFitBLEND(ResourceLocation texture, double x, double y, double width, double height) {
    }

    public static void drawRect(double x, double y, double width, double height, int color) {
    }

    public static void drawGradientRect(double left, double top, double right, double bottom, int startColor, int endColor) {
    }

    public static void glScissor(int x, int y, int width, int height, boolean scaled) {
    }

    /** Draws text in the font at (x, y), scaled by scale. */
    public static void drawString(FontType font, String text, double x, double y, double scale, int color) {
        DrawLog.text(text, x, y, color);
    }
}
