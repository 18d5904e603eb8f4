/*
 * A chat word that shows link text in color with a link icon at its end. Hovering it shows a
 * tooltip, and clicking it opens Minecraft's confirm-link screen before passing the address to the
 * system browser. Its formatted, edit and plain forms are all "<link:text:link>". It has no
 * letters and is never split, so the letter-editing hooks do nothing. Its length is the font width
 * of the text plus 10, cached in cachedLength, and render and advance both report that length plus
 * 6.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiConfirmOpenLink;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

public class LinkComponent extends ChatWord {

    /**
     * Loaded once and shared by every link.
     */
    private static final ResourceLocation LINK_ICON = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/icons/link.png"));
    public final String text;
    public final String link;

    public LinkComponent(String text, String link){
        this.text = text;
        this.link = link;
    }

    @Override
    public void addLetter(Letter2 letter) {
    }

    @Override
    public double getCachedLength() {
        // A cachedLength of -1 means not yet measured, so the width is measured on first use.
        if(cachedLength == -1) cachedLength = calculateLength();
        return cachedLength;
    }

    @Override
    public void trimTrailingSpaces() {
    }

    @Override
    public double calculateLength() {
        // The extra 10 holds the 8-wide icon; text 40 wide gives a length of 50.
        return ChatHub.getInstance().getFontRenderer().func_78256_a(text) + 10;
    }

    @Override
    public double getLength() {
        // Unlike getCachedLength, this measures the text again on every call.
        return calculateLength();
    }

    @Override
    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String getFormattedText() {
        // Text "site" with link "u" gives "<link:site:u>".
        return "<link:"+text+":"+link+">";
    }

    @Override
    public String getEditText() {
        return getFormattedText();
    }

    @Override
    public String getPlainText() {
        return getFormattedText();
    }

    @Override
    public List<ChatWord> splitToWidth(double length) {
        // An empty list; the link is kept whole whatever the width.
        return new ArrayList<ChatWord>();
    }

    @Override
    public double render(double x, int y, int clr, FontRenderer font, int mouseX, int mouseY) {
        return render(x, y, clr, font, mouseX, mouseY, 1);
    }

    @Override
    public double render(double x, int y, int clr, FontRenderer font, int mouseX, int mouseY, float alpha) {
        GlStateManager.func_179094_E();

        double length = getCachedLength();
        TextRenderUtils.drawText(text, x,y, ColorUtils.mulAlpha(0x55FFFF, alpha), false);
        GlStateManager.func_179131_c(1,1,1,alpha);
        // The icon sits at x+length-8.5, inside the 10 units reserved after the text.
        GlStateManager.func_179137_b(x+ length-8.5, y-0.4, 0 );
        GuiApi.drawTexturedQuadFitBLEND(LINK_ICON, 0,0, 8,8);
        GlStateManager.func_179121_F();

        // The hover area is the link's length wide and one largeExtraBold font height tall.
        if(mouseX >= x && mouseX <= x+length && mouseY >= y && mouseY <= y+ChatFonts.largeExtraBold.height()){
            ChatWindow.setTooltip(Collections.singletonList(I18n.func_135052_a("tooltip.gravityexpansion.chat.link.hover.click")));
        }
        // Returns the same advance as advance(), so layout and drawing agree.
        return length+6;
    }

    @Override
    public double advance(double x, int y, int clr, FontRenderer font, int mouseX, int mouseY, float alpha) {
        return getCachedLength()+6;
    }

    @Override
    public void refreshLetters() {

    }

    /**
     * A click on the link's own box (its length, the row of its line) opens the confirm screen;
     * the click type is not used. It only works while a ChatScreen is open.
     */
    @Override
    public double mouseClicked(double x, int y, double mouseX, int mouseY, int type) {
        double length = getCachedLength();
        // A click outside the link still returns the advance, so callers can keep walking the
        // line.
        if (!isOver(x, y, mouseX, mouseY)) return length + 6;
        final Minecraft minecraft = Minecraft.func_71410_x();

        GuiScreen screen = minecraft.field_71462_r;
        if(screen instanceof ChatWindow) {
            final ChatWindow chat = (ChatWindow) screen;
            if (link != null) {
                // Confirming opens the browser when the desktop supports it, ignores any error and
                // closes all screens. Cancelling goes back to the same chat window.
                minecraft.func_147108_a(new GuiConfirmOpenLink((result, id) -> {
                    if (result) {
                        try {
                            if (Desktop.isDesktopSupported()) {
                                Desktop.getDesktop().browse(new URI(link));
                            }
                        } catch (Exception ignored) {
                        }
                        minecraft.func_147108_a(null);
                    } else {
                        minecraft.func_147108_a(chat);
                    }
                }, link, 0, true));
            }
        }
        return length+6;
    }

    @Override
    public void removeLast() {

    }

    @Override
    public LinkComponent copy() {
        return new LinkComponent(text, link);
    }

}
