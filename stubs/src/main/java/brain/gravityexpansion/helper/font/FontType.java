// Stand-in for the GravityExpansion helper mod's FontType: the helper's shared fonts, each with
// its FontContainer.
package brain.gravityexpansion.helper.font;

import net.minecraft.util.ResourceLocation;

public enum FontType {
    OpenSans_ExtraBold(16, "fonts/OpenSans_ExtraBold.ttf");

    private final FontContainer fontContainer;

    FontType(int size, String path) {
        fontContainer = new FontContainer(name(), size, new ResourceLocation("gravityexpansion", path));
    }

    public FontContainer getFontContainer() {
        return fontContainer;
    }
}
