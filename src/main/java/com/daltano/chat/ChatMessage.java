/*
 * A system chat entry: it keeps a base ChatLine, wraps it into display lines, draws a grey
 * "Console" or "NovaRealm" label with the lines under or beside it, and sends clicks to words at
 * the same positions. clearMessages rebuilds the lines from base and drops the cached height,
 * which getHeight then recomputes lazily. handleWord picks service tokens out of words and sets
 * delayKey, avatar or the console flag, which in turn change the label, offsets and height.
 * drawLines and mouseClicked compute the same text start points, so a layout change in one must be
 * mirrored in the other.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.AvatarUtils;
import brain.gravityexpansion.helper.utils.ColorUtils;


import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Data;
import lombok.Setter;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextFormatting;

@Data
public class ChatMessage implements ChatPanel {
    /**
     * The lazy group stops at the first ">" after "<avatar:", so "<avatar:Steve>" captures
     * "Steve".
     */
    private static final Pattern AVATAR_PATTERN = Pattern.compile("<avatar:(.+?)>");
    /**
     * -1 means not measured yet; getHeight fills it and clearMessages resets it.
     */
    protected int height = -1;

    List<ChatLine> lines = new ArrayList<>();
    @Setter(AccessLevel.NONE)
    ChatLine base;
    long timeCreated;
    private String delayKey;
    private String avatar;
    protected boolean console;

    public ChatMessage(ChatLine line) {
        this.base = line;
    }

    @Override
    public void clearMessages() {
        lines.clear();
        // The base line is wrapped with this panel and the DEFAULT tab; a null or empty result
        // leaves the entry with no lines.
        List<ChatLine> wrappedLines = base.wrapLines(this, getTab());
        if (wrappedLines != null && !wrappedLines.isEmpty()) this.lines.addAll(wrappedLines);
        // The line count may have changed, so the cached height is dropped.
        height = -1;
    }

    @Override
    public void removeMessage(ChatLine base) {
        // Only swaps the base line; the wrapped lines stay as they are until clearMessages runs
        // again.
        this.base = base;
    }

    @Override
    public void addLine(ChatLine line) {
        lines.add(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.DEFAULT;
    }

    @Override
    public String getSender() {
        if (lines == null || lines.isEmpty()) return "";
        // The sender is taken as the text of the first wrapped line, or "" when there are none.
        return lines.get(0).getText();
    }

    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (ChatLine line : this.lines) {
            sb.append(line.getLetterString());
        }
        return sb.toString();
    }

    @Override
    public void drawEntry(int x, int y, int mx, int my, float partialTicks, float alpha) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

        int clrBack = getTab().getColor();
        // The background spans the layout width minus 6 and the lazily cached height.
        BaseMessage.drawBackground(x, y, ChatLayout.getWidth() - 6, getHeight(), clrBack, alpha);

        // Basic layout puts the label at x+12 after the frame; otherwise a 19x19 logo sits at x+1
        // and the label moves to x+26.
        if (ChatLayout.isBasicDraw()) {
            getTab().drawFrame(x, y, true, alpha);

            ChatFonts.regular.drawString(TextFormatting.GRAY + (console ? "Console" : "NovaRealm"), x + 12, y + 0.6F, ColorUtils.mulAlpha(0xffffff, alpha));
        } else {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
            GuiApi.drawTexturedQuadFitBLEND(ChatTextures.logoTexture, x + 1, y + 1, 19, 19);

            getTab().drawFrame(x, y, false, alpha);

            ChatFonts.regular.drawString(TextFormatting.GRAY + (console ? "Console" : "NovaRealm"), x + 26, y + 0.6F, ColorUtils.mulAlpha(0xffffff, alpha));
        }

        drawLines(x, y, mx, my, partialTicks, alpha);
    }

    private void drawLines(int x, int y, int mx, int my, float partialTicks, float alpha) {
        boolean basic = ChatLayout.isBasicDraw();

        // Text start: in basic layout 50 for console or 70 otherwise, past the label; in full
        // layout 27, just right of the logo.
        int stX = basic ? console ? 50 : 70 : 27;
        int ys = y + 1;

        if (basic) {
            // Half-pixel vertical shift, undone by the opposite shift at the end of the method;
            // the two must stay paired.
            GlStateManager.func_179109_b(0, 0.5F, 0);
        } else {
            GlStateManager.func_179109_b(0, -0.5F, 0);
            // In full layout the text begins one row (11 px) below the label.
            ys += 11;

            // The avatar is drawn 10x10 inside a tinted 12x12 frame, then the text moves 16 px
            // right and 1 px down, so stX goes from 27 to 43.
            if (avatar != null) {
                AvatarUtils.getAvatar(avatar).draw(stX + 5, ys, 10, 10, alpha);

                GlStateManager.func_179131_c(66 / 255.0F, 90 / 255.0F, 118 / 255.0F, alpha);
                GuiApi.drawTexturedQuadFitBLEND(ChatTextures.avatarFrameTexture, stX + 4, ys - 1, 12, 12);
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

                stX += 16;
                ys += 1;
            }
        }

        boolean first = true;
        // Each line moves down by the font height; in basic layout the first line gets one extra
        // pixel and later lines start at x+12, under the label.
        for (ChatLine line : lines) {
            line.renderWords(x + stX, ys, Color.white.getRGB(), mx, my, alpha);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = 12;
            }
        }

        if (basic) {
            GlStateManager.func_179109_b(0, -0.5F, 0);
        } else {
            GlStateManager.func_179109_b(0, 0.5F, 0);
        }
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int mouseButton) {
        boolean basic = ChatLayout.isBasicDraw();

        int stX = 0;
        int w = 0;

        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (basic) {
            // Basic layout: the click start is measured from the label width plus 12.
            w += 12 + MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + (console ? "Console" : "NovaRealm")));
        } else {
            // The avatar slot moves the text 16px right and 1px down, as in drawLines.
            w += 26 + (avatar != null ? 16 : 0);
        }

        // The extra pixel gives 27, or 43 with an avatar, in full layout, the same starts
        // drawLines uses.
        stX += w + 1;

        // Matches drawLines: 1 px down, plus 11 in full layout, plus 1 more with an avatar.
        int ys = y + 1 + (basic ? 0 : 11 + (avatar != null ? 1 : 0));

        boolean first = true;
        for (ChatLine line : lines) {
            line.clickWords(x + stX, ys, mx, my, mouseButton);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = 12;
            }
        }
    }

    @Override
    public int getHeight() {
        if (height == -1) {
            if (ChatLayout.isBasicDraw()) {
                // Basic layout: 1 + font height × lines, +1 for one line or +2 for more; e.g. font
                // height 9 and 3 lines give 1 + 27 + 2 = 30.
                height = 1 + (ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size() + (lines.size() == 1 ? 1 : 0) + (lines.size() > 1 ? 2 : 0));
            } else {
                // Full layout is at least 21 tall; e.g. one line at font height 9 gives max(21,
                // 21) = 21, plus 2 with an avatar = 23.
                height = Math.max(21, 12 + ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size()) + (avatar != null && lines.size() == 1 ? 2 : 0);
            }
        }
        return height;
    }

    @Override
    public void update() {

    }

    @Override
    public String getTooltip() {
        return null;
    }

    // Consumes service tokens: delay key, avatar tag and console marker
    @Override
    public boolean handleWord(ChatWord word) {
        // Spaces are stripped first, so a token split by spaces still matches.
        String stripped = word.getPlainText().replaceAll(" ", "");
        Matcher matcher = DelayMessage.BRACKET_PATTERN.matcher(stripped);
        // Checks run in order delay key, avatar, console; the first match consumes the word and
        // returns true, otherwise false.
        if (matcher.find()) {
            this.delayKey = matcher.group(1);
            return true;
        }

        matcher = AVATAR_PATTERN.matcher(stripped);
        if (matcher.find()) {
            this.avatar = matcher.group(1);
            return true;
        }

        if (stripped.equals("[CONSOLE]")) {
            console = true;
            return true;
        }

        return false;
    }

    @Override
    public int getLineOffset(int line) {
        if (ChatLayout.isBasicDraw()) {
            // Basic layout: every line gets width - 10, and the first line loses the label area as
            // well.
            int width = ChatLayout.getWidth() - 10;
            if (line == 0) {
                width -= 12 + MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + (console ? "Console" : "NovaRealm")));
            }
            return width;
        } else return ChatLayout.getWidth() - (38 + (avatar != null ? 16 : 0));
    }

    @Override
    public int getOffsetAt(int line) {
        // Same value for every line; the line index is not used.
        return ChatLayout.getWidth() - 38;
    }

    public void onText(String text) {

    }

    @Override
    public void addComponent(ChatWord word) {

    }

    @Override
    public String toString() {
        // Calling getHeight here computes and caches the height if it has not been set.
        return "DefaultMessage(height=" + getHeight() + ", lines=" + getLines() + ", base=" + getBase()
                + ", timeCreated=" + getTimeCreated() + ", delayKey=" + getDelayKey() + ", avatar=" + getAvatar()
                + ", console=" + isConsole() + ")";
    }

}
