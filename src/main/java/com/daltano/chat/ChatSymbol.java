/*
 * One chat glyph. It is either a colored text string or an image icon, and the icon is shown in
 * text form as a ":name:" token built from its texture. draw renders the glyph and returns the x
 * where the next glyph starts. measureWidth measures text once and keeps the result in width,
 * where -1 means not yet measured. Image glyphs are always one font height wide.
 */
package com.daltano.chat;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.minecraft.client.gui.FontRenderer;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class ChatSymbol {

    @Setter
    String text;
    @Setter
    int color;
    /**
     * Excluded from equals and hashCode so that caching a measurement does not make two otherwise
     * equal symbols compare unequal.
     */
    @Setter
    @EqualsAndHashCode.Exclude
    int width = -1;
    boolean image = false;
    @Setter
    TabIcon icon;

    public ChatSymbol(char c) {
        this.text = String.valueOf(c);
        this.color = 0xE0E0E0;
    }

    public ChatSymbol(char c, int color) {
        this.text = String.valueOf(c);
        this.color = color;
    }

    public ChatSymbol(TabIcon icon) {
        this.image = true;
        this.icon = icon;
        // The texture name with ".png" removed is wrapped in colons; a texture named "smile.png"
        // gives ":smile:".
        this.text =  ":" + icon.getTexture().func_110623_a().replace(".png", "") + ":";
    }

    public ChatSymbol useImage(TabIcon icon){
        this.image = true;
        this.icon = icon;
        this.text =  ":" + icon.getTexture().func_110623_a().replace(".png", "") + ":";
        return this;
    }



    public int draw(int x, int y, FontRenderer font, int color) {
        if(image){
            // The icon is drawn as a square one pixel smaller than the font height, and the
            // advance is the full font height.
            icon.draw(x, y, font.field_78288_b -1, font.field_78288_b -1, 1f);
            return x + font.field_78288_b;
        }
        // The font call returns the x just past the drawn text; one is taken off so neighbouring
        // glyphs sit closer.
        return font.func_175063_a(text, x, y, color) - 1;
    }

    public int measureWidth() {
        if(image){
            return ChatHub.getInstance().getFontRenderer().field_78288_b;
        }
        if (width == -1)  width = ChatHub.getInstance().getFontRenderer().func_78256_a(text);
        return width;
    }

    @Override
    public String toString() {
        return "Symbol(text=" + getText() + ", color=" + getColor() + ", width=" + getWidth() + ", image=" + isImage()
                + ", location=" + getIcon() + ")";
    }


}
