/*
 * Renders a system chat entry as a frame holding a scaled, centered title, a divider, centered
 * text lines and a row of buttons. handleWord turns words containing #link into MessageButtons.
 * clearMessages lays those buttons out in a centered row near the bottom, using getHeight. Button
 * positions are set only there, so drawEntry and mouseClicked place buttons correctly once it has
 * run. mouseClicked walks the same row positions as drawEntry so that clicks line up with the
 * drawn words.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

public class SystemMessage extends BaseMessage {
    /**
     * Filled by handleWord in word order, then drawn, clicked and laid out in that order.
     */
    private final List<MessageButton> buttons = new ArrayList();

    public SystemMessage(ChatLine line) {
        super(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.SYSTEM;
    }

    @Override
    public boolean isPlayerMessage() {
        return false;
    }

    @Override
    public int getHeight() {
        // -1 marks an unset height, and the value is computed only on the first call. Because the
        // sum starts from -1, a line height of 9 with 2 lines and at least one button gives -1 +
        // 38 + 18 + 20 = 75.
        if (this.cachedHeight == -1) {
            this.cachedHeight += 38;
            this.cachedHeight += ChatHub.getInstance().getFontRenderer().field_78288_b * this.getLines().size();
            this.cachedHeight += this.buttons.isEmpty() ? 0 : 20;
        }

        return this.cachedHeight;
    }

    @Override
    public void drawEntry(int x, int y, int mx, int my, float partialTicks, float alpha) {
        // The frame is drawn first so the title, text and buttons paint over it.
        LinkableChatMessage.drawFrame(this, x, y, 18.0F, 5487082, alpha);
        GlStateManager.func_179094_E();
        // The offset centers text whose width is scaled by the 1.35 factor passed on the next
        // line: a layout width of 300 and a title width of 100 give (300 - 135) / 2 = 82.5.
        GlStateManager.func_179109_b(x + (ChatLayout.getWidth() - ChatFonts.largeExtraBold.width("Nova Realm") * 1.35F) / 2.0F, y + 5.5F, 0.0F);
        GlStateManager.func_179152_a(1.35F, 1.35F, 0.0F);
        ChatFonts.largeExtraBold.drawString("Nova Realm", 0.0F, 0.0F, ColorUtils.mulAlpha(3529727, alpha));
        GlStateManager.func_179121_F();
        GuiApi.drawRect(x + 8, y + 23, ChatLayout.getWidth() - 23, 1.0, ColorUtils.mulAlpha(5487082, alpha));
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        // Text rows begin 30 below the entry top, under the title and the rule at y + 23, and
        // advance by the font renderer's field_78288_b per line.
        int stY = y + 30;

        int halfWidth;
        for(Iterator lineIterator = this.lines.iterator(); lineIterator.hasNext(); stY += ChatHub.getInstance().getFontRenderer().field_78288_b) {
            ChatLine line = (ChatLine)lineIterator.next();
            // Each line is centered in the layout width minus 8: with width 300 and a line width
            // of 101, the left edge is x + 146 - 50 = x + 96.
            halfWidth = (int)line.getWidth() / 2;
            line.renderWords(x + (ChatLayout.getWidth() - 8) / 2 - halfWidth, stY, 14737632, mx, my, alpha);
        }

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0.0F);
        Iterator buttonIterator = this.buttons.iterator();

        while(buttonIterator.hasNext()) {
            MessageButton button = (MessageButton)buttonIterator.next();
            // Buttons hold positions relative to the entry, so the mouse is shifted by -x, -y to
            // match.
            button.drawAt(mx - x, my - y, alpha);
        }

        GlStateManager.func_179121_F();
    }

    @Override
    public boolean handleWord(ChatWord word) {
        // Spaces are removed before matching, so "Open map #link" becomes a button labelled
        // "Openmap", with hover and click events taken from the word's first letter.
        String stripped = word.getPlainText().replaceAll(" ", "");
        if (stripped.contains("#link")) {
            MessageButton button = MessageButton.builder().text(stripped.replace("#link", "")).hover(word.getLetters().get(0).getHoverEvent()).click(word.getLetters().get(0).getClickEvent()).build();
            this.buttons.add(button);
            return true;
        } else {
            // True is returned for #link words and for "[w]" in any case; any other word gives
            // false.
            return stripped.equalsIgnoreCase("[w]");
        }
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int mouseButton) {
        // Starts at 30, as drawing does, so hit rows are the drawn rows.
        int stY = y + 30;
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);

        int halfWidth;
        for(Iterator lineIterator = this.lines.iterator(); lineIterator.hasNext(); stY += ChatHub.getInstance().getFontRenderer().field_78288_b) {
            ChatLine line = (ChatLine)lineIterator.next();
            halfWidth = (int)line.getWidth() / 2;
            // Uses the same x centering and row step as drawEntry, so each line's hit areas match
            // its drawn words.
            line.clickWords(x + (ChatLayout.getWidth() - 8) / 2 - halfWidth, stY, mx, my, mouseButton);
        }

        Iterator buttonIterator = this.buttons.iterator();

        while(buttonIterator.hasNext()) {
            MessageButton button = (MessageButton)buttonIterator.next();
            button.handleClick(mx - x, my - y, mouseButton);
        }

    }

    @Override
    public void clearMessages() {
        // Row width is the sum of the button widths plus a gap of 4 between neighbors: widths 40
        // and 60 give 104. An empty list gives -4, but the loop below then does nothing.
        float sum = (float)this.buttons.stream().mapToDouble(MessageButton::getWidth).sum() + (this.buttons.size() - 1) * 4;
        // Centers the row in the layout width minus 8: width 300 and a row width of 104 give (292
        // - 104) / 2 = 94.
        int stX = (int)((ChatLayout.getWidth() - 8 - sum) / 2.0F);

        MessageButton button;
        // Each following button starts at the previous x plus its width plus 4.
        for(Iterator buttonIterator = this.buttons.iterator(); buttonIterator.hasNext(); stX = (int)(stX + (button.getWidth() + 4.0F))) {
            button = (MessageButton)buttonIterator.next();
            button.setX(stX);
            // Every button gets the same y, 24 above the bottom of the height from getHeight.
            button.setY(this.getHeight() - 24);
        }

    }

    public SystemMessage() {
    }
}
