/*
 * Turns a chat line into a countdown message. handleWord consumes control words from the line to
 * set a label and a duration. drawEntry shows the remaining time both in the text and as a
 * shrinking bar, measured from the parent's timeCreated. Two delay messages with the same
 * non-empty label are equal and hash alike, so hash-based collections treat a repeated labelled
 * message as one entry.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.helper.utils.NumberUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;

/**
 * Timed chat line with a countdown bar.
 * Words: [DELAY] marks the line, {label} sets the key used by equals / hashCode,
 * <n> sets the duration in seconds, <nm> sets it as a raw millisecond value.
 */
public class DelayMessage extends ChatMessage {
    /**
     * Non-greedy, so only the first {...} pair is taken.
     */
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\{(.+?)\\}");
    /**
     * The digits must be followed directly by '>', so a word like <10m> does not match here.
     */
    private static final Pattern SECONDS_PATTERN = Pattern.compile("<(\\d+)>");
    private static final Pattern MINUTES_PATTERN = Pattern.compile("<(\\d+)m>");
    private static final ResourceLocation CYCLE_TEXTURE = new ResourceLocation("daltano", "textures/utils/cycle_line.png");
    private String label; //for equals / hashing
    /**
     * Stays 0 when no duration word is found, which makes the message expired from the moment it
     * is created.
     */
    private long durationMs;
    /**
     * The message text is cached on the first draw and used as the template for the countdown.
     */
    private String timeFormat;

    public DelayMessage(ChatLine line) {
        super(line);
    }

    /**
     * Expired once the current time reaches creation time plus duration: created at t with <5>, it
     * expires from t + 5000 ms.
     */
    public boolean isExpired() {
        return (this.timeCreated + this.durationMs) <= System.currentTimeMillis();
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.DELAY;
    }

    @Override
    public void drawEntry(int x, int y, int mx, int my, float partialTicks, float alpha) {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha); //reset alpha
        int clrBack = getTab().getColor();
        BaseMessage.drawBackground(x, y, ChatLayout.getWidth() - 6, getHeight(), clrBack, alpha);
        //========Overlay=========
        if (ChatLayout.isBasicDraw()) {
            getTab().drawFrame(x, y, true, alpha);
            ChatFonts.extraBold.drawString(TextFormatting.GRAY + (console ? "Console" : "GravityCraft"), x + 12, y + .6f, ColorUtils.mulAlpha(0xFFFFFF, alpha));
        } else {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
            GuiApi.drawTexturedQuadFitBLEND(ChatTextures.logoTexture, x + 1, y + 1, 19.0, 19.0);
            getTab().drawFrame(x, y, false, alpha);
            ChatFonts.extraBold.drawString(TextFormatting.GRAY + (console ? "Console" : "GravityCraft"), x + 26, y + .6f, ColorUtils.mulAlpha(0xFFFFFF, alpha));
        }
        final boolean basicDraw = ChatLayout.isBasicDraw();
        //Time draw
        Minecraft mc = Minecraft.func_71410_x();

        // The message text's %s is replaced by the time left; other % signs stay as they are.
        if (timeFormat == null) timeFormat = getText();
        // Remaining time is the duration minus the elapsed time, in milliseconds.
        String text = timeFormat.replace("%s", NumberUtils.formatTime(TimeUnit.MILLISECONDS, durationMs - (System.currentTimeMillis() - timeCreated), true, NumberUtils.FormatTimeType.FIRST_DOUBLE));
        TextRenderUtils.drawText(text, x + (basicDraw ? 68 : 32), y + 1 + (basicDraw ? 0 : 14), ColorUtils.mulAlpha(0xFFFFFF, alpha), false);

        // Moves the origin to the bar, 9 or 32 px in and 9 or 10 px above the entry's bottom. The
        // bar is 27 or 50 px narrower than the layout.
        x += basicDraw ? 9 : 32;
        y += getHeight() - (basicDraw ? 9 : 10);
        float width = (ChatLayout.getWidth() - (basicDraw ? 27 : 50));
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        GlStateManager.func_179147_l();
        // The first three draws lay the empty track from the texture's top row: a left cap, a
        // middle stretched to width - 8, and a right cap.
        mc.field_71446_o.func_110577_a(CYCLE_TEXTURE);
        GuiApi.drawTexturedModalRect(x, y, 0, 0, 8, 12, 4.0, 4.0, 520f, 24f);
        GuiApi.drawTexturedModalRect(x + 4, y, 8, 0, 504, 12, width - 8f, 4.0, 520f, 24f);
        GuiApi.drawTexturedModalRect(x + width - 4f, y, 512, 0, 8, 12, 4.0, 4.0, 520f, 24f);
        // Shrinks the fill by the elapsed fraction: a width of 200 with 2500 of 10000 ms gone
        // leaves 150. After expiry the result is negative. With a zero duration it is infinite or
        // NaN, so no fill is drawn.
        width -= width * ((float) (System.currentTimeMillis() - timeCreated) / durationMs);
        // The fill uses the texture's second row; above 8 px it draws both caps and a middle.
        if (width > 8) {
            GuiApi.drawTexturedModalRect(x, y, 0, 12, 8, 12, 4.0, 4.0, 520f, 24f);
            GuiApi.drawTexturedModalRect(x + 4, y, 8, 12, 504, 12, width - 8f, 4.0, 520f, 24f);
            GuiApi.drawTexturedModalRect(x + width - 4f, y, 512, 12, 8, 12, 4.0, 4.0, 520f, 24f);
        } else if (width > 4) {
            GuiApi.drawTexturedModalRect(x, y, 0, 12, 8, 12, 4.0, 4.0, 520f, 24f);
            GuiApi.drawTexturedModalRect(x + 4, y, 512f, 12f, (width - 4f) * 2f, 12f, width - 4f, 4.0, 520f, 24f);
        } else if (width > 0) {
            GuiApi.drawTexturedModalRect(x, y, 0f, 12f, width * 2f, 12f, width, 4.0, 520f, 24f);
        }
        GlStateManager.func_179084_k();
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int mouseButton) {
        super.mouseClicked(x, y, mx, my, mouseButton);
    }

    @Override
    public int getHeight() {
        // Computed once and cached. With line height value h and n lines, the basic layout gives 1
        // + h*n, plus 1 for a single line or 2 for several, plus 12 for the bar, so one line is h
        // + 14. The full layout is 18 + h*n, but at least 38.
        if (height == -1) {
            if (ChatLayout.isBasicDraw())
                this.height = 1 + ((ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size()) + (lines.size() == 1 ? 1 : 0) + (lines.size() > 1 ? 2 : 0)) + 12; //12 for our cycle
            else
                this.height = Math.max(38, 18 + ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size());
        }
        return height;
    }

    @Override
    public boolean handleWord(ChatWord word) {
        // Spaces are removed first, so '< 30 >' still counts as a duration.
        String stripped = word.getPlainText().replace(" ", "");
        if (stripped.equals("[DELAY]"))
            return true; //Ignore that word - not a visible part of the message
        // Returning true consumes the word. The patterns use find, so a word with a match anywhere
        // in it is consumed whole. The label is checked first, then seconds, then the m form. For
        // example, <30> gives 30000 ms and <1500m> gives 1500 ms.
        Matcher matcher = BRACKET_PATTERN.matcher(stripped);
        if (matcher.find()) {
            this.label = matcher.group(1);
            return true;
        }
        matcher = SECONDS_PATTERN.matcher(stripped);
        if (matcher.find()) {
            this.durationMs = Long.parseLong(matcher.group(1)) * 1000L;
            return true;
        }
        matcher = MINUTES_PATTERN.matcher(stripped);
        if (matcher.find()) {
            this.durationMs = Long.parseLong(matcher.group(1));
            return true;
        }
        return false;
    }

    //---- Equals & hash code by label when one is set ----//
    @Override
    public int hashCode() {
        // Keeps hashCode consistent with equals: labelled messages hash by label, unlabelled ones
        // by the parent rule.
        if (this.label == null || this.label.isEmpty()) return super.hashCode();
        return this.label.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this.label == null || this.label.isEmpty()) return super.equals(o);
        if (o == this) return true;
        // Only exact DelayMessage instances can match by label; subclasses never do.
        if (o.getClass() != DelayMessage.class) return false;
        DelayMessage message = (DelayMessage) o;
        // A labelled message compared with an unlabelled one falls back to the parent equality.
        if (message.label == null || message.label.isEmpty()) return super.equals(o);
        return message.label.equals(this.label);
    }

    //--- Getter & Setter ----//
    public String getLabel() {
        return label;
    }


}
