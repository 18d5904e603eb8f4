/*
 * System-tab chat entry whose words marked "#link" become MessageButton buttons, laid out in
 * wrapping rows beneath the centred text lines inside a tinted frame. handleWord collects the
 * buttons, a bracketed suggestion text and the last hover word; getHeight then measures text plus
 * button rows and stores the row count in linkRows. drawEntry, mouseClicked and clearMessages all
 * call getHeight before reading linkRows, so the rows are counted before the vertical layout is
 * computed. Buttons are drawn and clicked in coordinates relative to the entry's top-left corner.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

public class LinkableChatMessage extends BaseMessage {
    private static final ResourceLocation TEXTURE = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/message_frame.png"));
    private final List<MessageButton> links = new ArrayList<>();

    /**
     * Group 1 of the last word matching DelayMessage.BRACKET_PATTERN; null until such a word is
     * handled.
     */
    private String suggestionText;

    /**
     * Only valid after getHeight has run with links present; every reader calls getHeight first.
     */
    private int linkRows = 0;

    private LinkComponent hoverLink;

    private ButtonWord hoverText;

    public LinkableChatMessage(ChatLine line) {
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
        // A cachedHeight of -1 means not yet measured. Example with fontHeight 9, two lines and
        // one row of buttons: 10 + 18 + 20 = 48.
        if (cachedHeight == -1) {
            cachedHeight = 10;
            int fontHeight = ChatHub.getInstance().getFontRenderer().field_78288_b;
            cachedHeight += fontHeight * getLines().size();
            if (!links.isEmpty()) {
                // Number of button rows, counted with the wrap clearMessages lays the buttons out
                // by. Each row adds 20 px.
                linkRows = 1;
                int rowX = 0;
                for (MessageButton button : links) {
                    if (wrapsBefore(rowX, button)) {
                        linkRows++;
                        rowX = 0;
                    }
                    rowX += button.getWidth() + 4;
                }
                cachedHeight += 20 * linkRows;
            }
        }
        return cachedHeight;
    }

    @Override
    public int getLineOffset(int line) {
        // The same value for every line: the layout width minus 40, which wrapsBefore also uses as
        // the right limit for buttons.
        return ChatLayout.getWidth() - 40;
    }

    /**
     * A button starts a new row when, placed at rowX past the 150 px offset, it would reach the
     * line width; the first button of a row never wraps.
     */
    private boolean wrapsBefore(int rowX, MessageButton button) {
        // Example: with layout width 300 the limit is 260; a 50 px button at rowX 60 gives 60 +
        // 150 + 54 = 264, which is at least 260, so it wraps.
        return rowX > 0 && (rowX + 150 + button.getWidth() + 4) >= getLineOffset(0);
    }

    @Override
    public void drawEntry(int x, int y, int mx, int my, float partialTicks, float alpha) {
        // The frame switches to the lighter colour only when a hover word was recorded and the
        // mouse lies inside the entry.
        boolean hover = (hoverLink != null || hoverText != null) && mx >= x && mx <= x + ChatLayout.getWidth() - 10 && my >= y && my < y + getHeight();
        drawFrame(this, x, y, 45 / 4f, hover ? 0xA5D8A4 : 0x39FF35, alpha);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        GlStateManager.func_179147_l();
        int width = ChatLayout.getWidth() - 10;
        int height = getHeight();
        FontRenderer fontRenderer = ChatHub.getInstance().getFontRenderer();
        int fontHeight = fontRenderer.field_78288_b;
        // Text is centred in the entry and then lifted by half the button rows' height (10 px per
        // row). With height 48, two 9 px lines and one row: y + 15 - 10 = y + 5.
        int stY = y + (height - fontHeight * lines.size()) / 2 - (links.size() > 0 ? linkRows * 10 : 0);
        for (ChatLine line : lines) {
            int halfWidth = (int) line.getWidth() / 2;
            line.renderWords(x + width / 2 - halfWidth, stY, -1, mx, my, alpha);
            stY += fontHeight;
        }
        GlStateManager.func_179094_E();
        // Buttons hold positions relative to the entry, so drawing is translated to x, y and the
        // mouse is passed in the same relative form.
        GlStateManager.func_179109_b(x, y, 0);
        for (MessageButton button : links) {
            button.drawAt(mx - x, my - y, alpha);
        }
        GlStateManager.func_179121_F();
        if (hover) {
            if (hoverLink != null) {
                ChatWindow.setTooltip(Collections.singletonList(I18n.func_135052_a("tooltip.gravityexpansion.chat.link.hover.click")));
            } else if (hoverText != null) {
                ChatWindow.setTooltip(Collections.singletonList(hoverText.tooltip));
            }
        }
    }

    @Override
    public boolean handleWord(ChatWord word) {
        // Spaces are removed before every check below, so "# link" also counts as a link marker.
        String stripped = word.getPlainText().replaceAll(" ", "");
        if (stripped.contains("#link")) {
            // Hover and click events come from the first letter only. This assumes the word has at
            // least one letter.
            MessageButton button = MessageButton.builder().text(stripped.replace("#link", ""))
                    .hover(word.getLetters().get(0).getHoverEvent())
                    .click(word.getLetters().get(0).getClickEvent())
                    .build();
            links.add(button);
            return true;
        }
        // Checked only after the link test; such a word is kept as suggestion text and not
        // rendered.
        Matcher matcher = DelayMessage.BRACKET_PATTERN.matcher(stripped);
        if (matcher.find()) {
            suggestionText = matcher.group(1);
            return true;
        }
        // Only the last ButtonWord or LinkComponent seen is kept for the tooltip, and such words
        // still render because false is returned unless the word is "[s]".
        if (word instanceof ButtonWord) {
            hoverText = (ButtonWord) word;
        } else if (word instanceof LinkComponent) {
            hoverLink = (LinkComponent) word;
        }
        return stripped.equalsIgnoreCase("[s]");
    }

    /**
     * Draws a gradient band of bandHeight at the top and bottom edges (alpha scaled by 0.19 and
     * 0.02), then frame pieces from the 104 by 52 texture tinted with color's RGB channels.
     * Corners are drawn at 6 by 6 with texture offsets 0 or 92 horizontally and 0 or 40
     * vertically; edge strips stretch over width - 12 or height - 12 between them.
     */
    static void drawFrame(BaseMessage message, int x, int y, float bandHeight, int color, float alpha) {
        x += 4;
        int width = ChatLayout.getWidth() - 15;
        int height = message.getHeight();
        GlStateManager.func_179094_E();
        int edgeColor = ColorUtils.mulAlpha(color, alpha * 0.19f);
        int fadeColor = ColorUtils.mulAlpha(color, alpha * 0.02f);
        GuiApi.drawGradientRect(x + 2, y + 2, x + width - 2, y + bandHeight + 2, edgeColor, fadeColor);
        GuiApi.drawGradientRect(x + 2, y - 2 + height - bandHeight, x + width - 2, y - 2 + height, fadeColor, edgeColor);
        GlStateManager.func_179147_l();
        int imageWidth = 104;
        int imageHeight = 52;
        int border = 2;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        GlStateManager.func_179131_c(((color >> 16) & 0xff) / 255.0f, ((color >> 8) & 0xff) / 255.0f, (color & 0xff) / 255.0f, alpha);
        GuiApi.drawTexturedModalRect(x, y, 0, 0, 12, 12, 6d, 6d, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x, y + height - 6, 0, 40, 12, 12, 6d, 6d, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x + width - 6, y, 92, 0, 12, 12, 6d, 6d, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x + width - 6, y + height - 6, 92, 40, 12, 12, 6d, 6d, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x + 6, y, 12, 0, 80, border * 2, width - 12, border, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x + 6, y + height - border, 12, imageHeight - border, 80, border * 2, width - 12, border, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x, y + 6, 0, 12, border * 2, 28, border, height - 12, imageWidth, imageHeight);
        GuiApi.drawTexturedModalRect(x + width - border, y + 6, imageWidth - border * 2, 12, border * 2, 28, border, height - 12, imageWidth, imageHeight);
        GlStateManager.func_179131_c(1, 1, 1, alpha);
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int mouseButton) {
        // Same centred start as drawEntry, so click areas line up with the drawn text.
        int stY = y + (getHeight() - ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size()) / 2 - (links.size() > 0 ? linkRows * 10 : 0);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        for (ChatLine line : lines) {
            int halfWidth = (int) line.getWidth() / 2;
            line.clickWords(x + (ChatLayout.getWidth() - 8) / 2 - halfWidth, stY, mx, my, mouseButton);
            stY += ChatHub.getInstance().getFontRenderer().field_78288_b;
        }
        for (MessageButton button : links) {
            button.handleClick(mx - x, my - y, mouseButton);
        }
    }

    @Override
    public void clearMessages() {
        super.clearMessages();
        // First button row sits 2 px below the centred text. With height 48, two 9 px lines and
        // one row: 2 + (48 + 18) / 2 - 10 = 25, just under the text that ends at 23.
        int stX = 0, stY = 2 + (getHeight() + ChatHub.getInstance().getFontRenderer().field_78288_b * lines.size()) / 2 - (links.size() > 0 ? linkRows * 10 : 0);
        for (MessageButton button : links) {
            // The 150 px x offset is added on top of the running position, and counts for the wrap.
            if (wrapsBefore(stX, button)) {
                stY += 20;
                stX = 0;
            }
            button.setX(stX + 150);
            button.setY(stY);
            stX += button.getWidth() + 4;
        }
    }

    public LinkableChatMessage() {}

    /**
     * Null unless handleWord saw a word matching the bracket pattern.
     */
    public String getSuggestionText() {
        return suggestionText;
    }
}
