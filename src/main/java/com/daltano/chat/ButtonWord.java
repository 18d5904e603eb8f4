/*
 * A chat word drawn as a textured button with a text label, which shows its tooltip while the
 * mouse is over it and, for four particular labels, opens a menu screen or sends a packet when
 * clicked. ChatLine builds it from a "<button:label:tooltip>" tag, and getFormattedText gives that
 * tag form back. render, advance and mouseClicked each move x on by the cached length plus 6, so
 * drawing and clicking place every following word at the same x. The hover highlight fades through
 * per-instance state that changes once per render call.
 */
package com.daltano.chat;

import brain.cabinet.BrainCabinet;
import brain.cabinet.network.PacketGuiKit;
import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.menu.api.ApiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

public class ButtonWord extends ChatWord {

    public final String text;
    public final String tooltip;
    /**
     * Hover fade level, raised or lowered by 0.05 per render call, so a full fade-in takes about
     * 20 frames of hovering.
     */
    private float hoverAlpha = 0f;

    public ButtonWord(String text, String tooltip) {
        this.text = text;
        this.tooltip = tooltip;
    }

    /**
     * The label is fixed when the button is built, so letter edits, trimming, refreshing and
     * removeLast all do nothing here.
     */
    @Override
    public void addLetter(Letter2 letter) {

    }

    @Override
    public double getCachedLength() {
        // The value -1.0 marks "not yet measured". The width depends only on the label and font,
        // so it is measured once: a label 10 px wide gives 16.
        if (cachedLength == -1.0) cachedLength = calculateLength();
        return cachedLength;
    }

    @Override
    public void trimTrailingSpaces() {

    }

    @Override
    public double calculateLength() {
        // The extra 6 px holds the two 3 px end caps, and the label is drawn starting after the
        // left cap.
        return ChatFonts.largeExtraBold.width(text) + 6f;
    }

    @Override
    public double getLength() {
        // Unlike getCachedLength, this measures again on every call.
        return this.calculateLength();
    }

    @Override
    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String getFormattedText() {
        return "<button:" + text + ":" + tooltip + ">";
    }

    @Override
    public String getEditText() {
        return this.getFormattedText();
    }

    @Override
    public String getPlainText() {
        return this.getFormattedText();
    }

    @Override
    public List<ChatWord> splitToWidth(double length) {
        // Returns no pieces, so a button is never broken across lines.
        return new ArrayList<>();
    }

    @Override
    public double render(double x, int y, int clr, FontRenderer font, int mx, int my) {
        return render(x, y, clr, font, mx, my, 1f);
    }

    @Override
    public double render(double x, int baseY, int clr, FontRenderer font, int mx, int my, float alpha) {
        double y = baseY - 1.5;
        double length = getCachedLength();
        double height = font.field_78288_b + 2;

        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha); // Apply alpha
        GuiApi.bindTexture(ChatTextures.messageButtonTexture);
        // Three-slice draw from a 144x72 sheet: a 3 px left cap, a middle stretched to length - 6,
        // and a 3 px right cap. For length 16, the caps sit at x and x + 13 and the middle is 10
        // px wide. The top row (v 0) is the normal look.
        GuiApi.drawTexturedModalRect(x, y, 0, 0, 6, 36, 3, height, 144, 72);
        GuiApi.drawTexturedModalRect(x + 3, y, 6, 0, 132, 36, length - 6, height, 144, 72);
        GuiApi.drawTexturedModalRect(x + length - 3, y, 138, 0, 6, 36, 3, height, 144, 72);

        // Hover
        if (mx >= x && mx <= x + length && my >= y && my <= y + height) {
            ChatWindow.setTooltip(Collections.singletonList(tooltip));
            if (hoverAlpha < 1f) hoverAlpha += 0.05f;
        } else {
            if (hoverAlpha > 0.0f) hoverAlpha -= 0.05f;
        }

        // Draws the second texture row (v 36) over the base. Its alpha is multiplied by the outer
        // alpha, so a fading message also fades its highlight.
        if (hoverAlpha > 0.0f) {
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, hoverAlpha * alpha);
            GuiApi.bindTexture(ChatTextures.messageButtonTexture);
            GuiApi.drawTexturedModalRect(x, y, 0, 36, 6, 36, 3, height, 144, 72);
            GuiApi.drawTexturedModalRect(x + 3, y, 6, 36, 132, 36, length - 6, height, 144, 72);
            GuiApi.drawTexturedModalRect(x + length - 3, y, 138, 36, 6, 36, 3, height, 144, 72);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha); // Restore alpha
        }

        ChatFonts.drawStringWithShadow(ChatFonts.largeExtraBold, text, (float)(x + 3), (float) (y + 1), ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5f * alpha);
        // The 6 extra pixels leave a gap after the button, matching advance and mouseClicked.
        return length + 6;
    }

    @Override
    public double advance(double x, int baseY, int clr, FontRenderer font, int mx, int my, float alpha) {
        // Gives the same step as render without drawing anything, so layout code can lay words out
        // without side effects.
        return getCachedLength() + 6;
    }

    @Override
    public void refreshLetters() {

    }

    @Override
    public double mouseClicked(double x, int y, double mx, int my, int type) {
        // A click on the button's own box (its length, the row of its line) triggers the action
        // for these labels; the type is not used.
        double length = getCachedLength();
        // Even a miss returns the full step, so clickWords keeps adding the same offsets that
        // renderWords used.
        if (!isOver(x, y, mx, my)) return length + 6;
        // The labels differ, so at most one action fires, and any other label does nothing on
        // click.
        if (text.equals("F4"))
            ApiMenu.openScreen("main");
        if (text.equals("L"))
            ApiMenu.openScreen("warp");
        if (text.equals("J"))
            ApiMenu.openScreen("shop");
        if (text.equals("K"))
            BrainCabinet.networkWrapper.sendToServer(new PacketGuiKit());
        return length + 6;
    }

    @Override
    public void removeLast() {

    }

    @Override
    public ButtonWord copy() {
        // The copy starts with its hover fade at zero.
        return new ButtonWord(text, tooltip);
    }
}
