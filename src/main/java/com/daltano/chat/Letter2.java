/*
 * Holds one chat glyph, either a text run or an image icon, with its format codes, optional hex
 * color and click and hover events, and draws, measures and hit-tests it. getWidth fills a width
 * cache from computeWidth on first use. For letters with events, getWidth also builds an empty
 * component styled with them. drawLetter and checkHover send hover content from getTooltip to
 * ChatWindow's static setters, and mouseClicked passes the click event to the open ChatWindow
 * through ChatHub. Both the width and the hover caches fill once, so later edits to text or events
 * show only if cacheLength or readHover is reset.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Data;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

import org.jetbrains.annotations.NotNull;

@Data
public class Letter2 {
    String text;
    List<TextFormatting> formats;
    String hex;
    boolean image;
    ClickEvent clickEvent;
    HoverEvent hoverEvent;
    TabIcon pic;
    /**
     * -1 marks the width as not yet measured, and getWidth replaces it with computeWidth's result.
     */
    private double cacheLength = -1;
    /**
     * Built by getWidth only when a click or hover event exists, and it carries those events as
     * its style.
     */
    private ITextComponent component;
    List<String> tooltip;
    /**
     * Stays the empty stack unless a SHOW_ITEM hover parses one; once it is non-empty, getTooltip
     * returns it in place of tooltip.
     */
    @NotNull
    ItemStack toRenderStack = ItemStack.field_190927_a;
    /**
     * Set on the first getTooltip call, so hover content is parsed at most once.
     */
    boolean readHover = false;
    /**
     * 0 means the letter has no color of its own, and drawLetter then uses the caller's color.
     */
    int color = 0;

    /**
     * Letter constructor.
     *
     * @param text   The text
     * @param format The format
     */
    public Letter2(final String text, final List<TextFormatting> format, String hex, boolean image, ClickEvent click, HoverEvent hover) {
        this.text = text;
        this.formats = format;
        this.hex = hex;
        this.image = image;
        this.clickEvent = click;
        this.hoverEvent = hover;
    }

    public void updateColor(int color) {
        if (hex != null) {
            try {
                // getRGB forces alpha to 255, so "#FF0000" yields -65536. Any hex that fails to
                // decode falls back to the passed color.
                this.color = Color.decode(hex).getRGB();
            } catch (Throwable t) {
                this.color = color;
            }
        } else {
            this.color = color;
        }
    }

    /**
     * Return the length of this letter.
     *
     * @return Width in pixels
     */
    public double getWidth() {
        // The component is built in the same step, so it exists whenever the width has been read.
        if (cacheLength == -1) {
            cacheLength = computeWidth();
            if (clickEvent != null || hoverEvent != null) {
                component = new TextComponentString("");
                component.func_150256_b().func_150241_a(clickEvent);
                component.func_150256_b().func_150209_a(hoverEvent);
            }
        }

        return cacheLength;
    }

    public double computeWidth() {
        // An image is as wide as the font's field_78288_b. Text is measured by drawing it with
        // color 0 and taking drawText's return value.
        if (isImage()) {
            return ChatHub.getInstance().getFontRenderer().field_78288_b;
        } else {
            return TextRenderUtils.drawText(getFormattedText(), 0, 0, 0, false);
        }
    }

    /**
     * Gets the full text of the letter, including formatting tags.
     *
     * @return the full text.
     */
    public String getFullText() {
        if (isImage()) {
            return getText();
        }
        // Order is format codes, then hex, then text, so BOLD with hex "#FFAA00" and text "a"
        // gives "§l#FFAA00a".
        StringBuilder sb = new StringBuilder();
        getFormats().forEach(sb::append);
        if (getHex() != null) {
            sb.append(getHex());
        }
        sb.append(getText());
        return sb.toString();
    }

    /**
     * Gets the formatted text of the letter, without the hex color.
     *
     * @return the formatted text.
     */
    public String getFormattedText() {
        if (isImage()) {
            return getText();
        }
        // Same order as getFullText but without the hex, so measuring and drawing never see the
        // hex string.
        StringBuilder sb = new StringBuilder();
        getFormats().forEach(sb::append);
        sb.append(getText());
        return sb.toString();
    }

    public boolean hasHex() {
        return getHex() != null;
    }

    public String getPrefixedText() {
        if (isImage()) {
            return getText();
        }
        // Hex then text, with no format codes.
        StringBuilder sb = new StringBuilder();
        if (getHex() != null) {
            sb.append(getHex());
        }
        sb.append(getText());
        return sb.toString();
    }

    public String getRawText() {
        return getText();
    }

    public String getVisibleText() {
        // Images add no visible characters, while getRawText still returns their text.
        if (isImage()) {
            return "";
        }
        return getText();
    }

    public void replaceGrayWithWhite() {
        // Edits formats in place, so the list given to the constructor must allow element
        // replacement.
        formats.replaceAll(e -> e == TextFormatting.GRAY ? TextFormatting.WHITE : e);
    }

    public void onUpdate() {
    }

    public double drawLetter(double x, int y, int clr, FontRenderer font, int mx, int my, float alpha) {
        // An image whose pic is null falls through and is drawn as text.
        if (isImage() && pic != null) {
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            pic.draw(x, y, font.field_78288_b - 1, font.field_78288_b - 1, alpha);
        } else {
            // A stored color of 0 or 14737632 defers to the caller's clr. After updateColor
            // decodes "#FF0000", -65536 is drawn instead.
            clr = getColor() != 0 && getColor() != 14737632 ? getColor() : clr;
            TextRenderUtils.drawText(getFormattedText(), (int) x, y, ColorUtils.mulAlpha(clr, alpha), false);
        }
        // Edges are inclusive, so at a border shared by two letters both of them match and each
        // calls the ChatWindow setter.
        if (mx >= x && mx <= x + getWidth() && my >= y && my <= y + font.field_78288_b) {
            if (hoverEvent != null) {
                Object toRender = getTooltip();
                if (toRender != null) {
                    if (toRender instanceof ItemStack) {
                        ChatWindow.setHoveredStack((ItemStack) toRender);
                    } else {
                        // getTooltip returns either an ItemStack or a list of strings, so any
                        // other non-null result is a list.
                        ChatWindow.setTooltip((List<String>) toRender);
                    }
                }
            }
        }
        // Returns the width so the caller can advance x to the next letter.
        return getWidth();
    }

    public double checkHover(double x, int y, int clr, FontRenderer font, int mx, int my, float alpha) {
        // Runs the same hover test as drawLetter without drawing, and returns the width the same
        // way.
        if (mx >= x && mx <= x + getWidth() && my >= y && my <= y + font.field_78288_b) {
            if (hoverEvent != null) {
                Object toRender = getTooltip();
                if (toRender != null) {
                    if (toRender instanceof ItemStack) {
                        ChatWindow.setHoveredStack((ItemStack) toRender);
                    } else {
                        ChatWindow.setTooltip((List<String>) toRender);
                    }
                }
            }
        }
        return getWidth();
    }

    public int withAlpha(int color, float alpha) {
        Color clr = new Color(color);
        // The original alpha is dropped and 255 * alpha is truncated, so 0.5 gives 127. Values
        // outside 0 to 1 make Color throw IllegalArgumentException.
        return new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) (255 * alpha)).getRGB();
    }

    /**
     * Returns the width whether or not the click landed, so callers can advance x across a row.
     * Unlike hover, the right and lower edges are exclusive: one click runs one letter's event.
     */
    public double mouseClicked(double x, int y, double mx, int my, int mouseButton) {
        if (mx >= x && mx < x + getWidth() && my >= y && my < y + ChatHub.getInstance().getFontRenderer().field_78288_b) {
            if (clickEvent != null) {
                // Does nothing if no ChatWindow is open when the click arrives.
                ChatHub.getInstance().getChatWindow().ifPresent(gui -> gui.handleClickEvent(clickEvent, mouseButton));
            }
        }
        return getWidth();
    }

    public boolean hasSameEvents(Letter2 symbol) {
        if (symbol == null) {
            return false;
        }
        // Events are compared by reference, so equal but separate event objects count as
        // different.
        return symbol.getHoverEvent() == getHoverEvent() && symbol.getClickEvent() == getClickEvent();
    }

    // Resolves the hover content once; later calls return the cached stack or tooltip lines.
    private Object getTooltip() {
        if (readHover) {
            // This may return null, for example after a failed item parse, an unhandled action, or
            // an entity hover with the flag off.
            return !toRenderStack.func_190926_b() ? toRenderStack : tooltip;
        }
        readHover = true;
        // Needs a non-null hoverEvent, which both callers check before calling.
        switch (hoverEvent.func_150701_a()) {
            case SHOW_TEXT:
                // Splits the component's func_150254_d string on newlines, so "a\nb" gives two
                // tooltip lines.
                tooltip = Arrays.asList(hoverEvent.func_150702_b().func_150254_d().split("\n"));
                return tooltip;
            case SHOW_ITEM:
                return toRenderStack = parseItemStack();
            case SHOW_ENTITY:
                // Entity lines are built only while field_82882_x of field_71474_y is true;
                // otherwise tooltip stays null and nothing is shown.
                if (Minecraft.func_71410_x().field_71474_y.field_82882_x) {
                    List<String> list;
                    try {
                        final NBTTagCompound entityNbt = JsonToNBT.func_180713_a(hoverEvent.func_150702_b().func_150260_c());
                        list = Lists.newArrayList();
                        list.add(entityNbt.func_74779_i("name"));

                        // The type line is optional, while name and id are always added, in that
                        // order.
                        if (entityNbt.func_150297_b("type", 8)) {
                            list.add("Type: " + entityNbt.func_74779_i("type"));
                        }

                        list.add(entityNbt.func_74779_i("id"));
                    } catch (NBTException e) {
                        // Malformed NBT gives a single red error line instead of an exception.
                        list = Collections.singletonList(TextFormatting.RED + "Invalid Entity!");
                    }
                    tooltip = list;
                }
                return tooltip;
            default:
                // tooltip stays null here, so later calls return null instead of an empty list.
                return Lists.newArrayList();
        }
    }

    @NotNull
    private ItemStack parseItemStack() {
        try {
            return new ItemStack(JsonToNBT.func_180713_a(hoverEvent.func_150702_b().func_150260_c()));
        } catch (NBTException ignored) {
            // Bad NBT yields the empty stack, so getTooltip falls back to tooltip.
            return ItemStack.field_190927_a;
        }
    }
}
