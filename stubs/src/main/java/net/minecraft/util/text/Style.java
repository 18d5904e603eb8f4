// Stand-in for Minecraft 1.12.2's Style: colour, styles and click/hover events of a chat
// component; an unset value is taken from the parent's style (a sibling's parent is the component
// it was appended to).
package net.minecraft.util.text;

import java.util.function.Function;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public class Style {
    Style parent;
    TextFormatting color;
    Boolean bold;
    Boolean italic;
    Boolean underlined;
    Boolean strikethrough;
    Boolean obfuscated;
    ClickEvent clickEvent;
    HoverEvent hoverEvent;

    /** The value set on this style or, failing that, on the nearest parent. */
    private <T> T get(Function<Style, T> value) {
        for (Style s = this; s != null; s = s.parent) {
            T v = value.apply(s);
            if (v != null) return v;
        }
        return null;
    }

    /** getFormattingCode: the colour then the styles in effect, as section-sign codes. */
    public String func_150218_j() {
        StringBuilder sb = new StringBuilder();
        TextFormatting c = get(s -> s.color);
        if (c != null) sb.append(c);
        if (Boolean.TRUE.equals(get(s -> s.bold))) sb.append(TextFormatting.BOLD);
        if (Boolean.TRUE.equals(get(s -> s.italic))) sb.append(TextFormatting.ITALIC);
        if (Boolean.TRUE.equals(get(s -> s.underlined))) sb.append(TextFormatting.UNDERLINE);
        if (Boolean.TRUE.equals(get(s -> s.obfuscated))) sb.append(TextFormatting.OBFUSCATED);
        if (Boolean.TRUE.equals(get(s -> s.strikethrough))) sb.append(TextFormatting.STRIKETHROUGH);
        return sb.toString();
    }

    /** getClickEvent */
    public ClickEvent func_150235_h() {
        return get(s -> s.clickEvent);
    }

    /** getHoverEvent */
    public HoverEvent func_150210_i() {
        return get(s -> s.hoverEvent);
    }

    /** setClickEvent */
    public Style func_150241_a(ClickEvent event) {
        this.clickEvent = event;
        return this;
    }

    /** setHoverEvent */
    public Style func_150209_a(HoverEvent event) {
        this.hoverEvent = event;
        return this;
    }
}
