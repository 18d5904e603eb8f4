/*
 * Renders one chat message entry and handles clicks on it, using a list of wrapped lines built
 * from the base line by clearMessages. update resolves the sender player and rank prefix from the
 * sender text, and only for player messages. drawEntry and mouseClicked both run the same layout:
 * avatar or frame, then prefix badge, then name, then lines. They pick one of two layouts through
 * ChatLayout.isBasicDraw(), so any change to offsets in one method must be copied to the other.
 * getHeight caches its value until clearMessages resets it. Subclasses supply the tab and decide
 * whether the message is a player message.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

// Base abstract class for chat messages
public abstract class BaseMessage implements ChatPanel {

    /**
     * Wrapped display lines in drawing order; getText, getHeight, drawEntry and mouseClicked all
     * read this list.
     */
    protected List<ChatLine> lines = new ArrayList<>();

    /**
     * -1 means not computed yet; getHeight fills it, clearMessages resets it and setHeight can
     * force a value.
     */
    protected int cachedHeight = -1;
    /**
     * Stays null until update parses the sender; drawing checks it before using it.
     */
    protected ChatPlayer player = null;
    protected ChatLine base;
    protected long timeCreated;
    /**
     * One-shot flag: handleWord consumes only the first word that matches the nickname.
     */
    protected boolean removeNickName = false;
    /**
     * One-shot flag: handleWord consumes only the first ">>" word.
     */
    protected boolean removeStartMessage = false;
    /**
     * Rank text taken from the sender by update; it is upper-cased when it has a rank color or is
     * tiktoker/youtuber.
     */
    public String prefix;
    /**
     * RGB color that tints the prefix badge; when it is gray, addComponent may replace it with the
     * first colored letter it finds.
     */
    public int prefixColor;

    public BaseMessage() {
    }

    public BaseMessage(ChatLine base) {
        this.base = base;
    }

    @Override
    public void removeMessage(ChatLine base) {
        // Replaces only the base line; lines are not re-wrapped until clearMessages runs.
        this.base = base;
    }

    @Override
    public void clearMessages() {
        lines.clear();
        // Wraps the base line for the current tab, so base must be set before this is called. A
        // null or empty result leaves the message with no lines.
        List<ChatLine> tempLines = base.wrapLines(this, getTab());
        if (tempLines != null && !tempLines.isEmpty()) {
            lines.addAll(tempLines);
        }
        // The line count may have changed, so the cached height must be recomputed.
        cachedHeight = -1;
    }

    @Override
    public void addLine(ChatLine line) {
        lines.add(line);
    }

    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        // Joins the lines with no separator between them.
        for (ChatLine line : lines)
            text.append(line.getText());
        return text.toString();
    }

    @Override
    public int getLineOffset(int position) {
        if (ChatLayout.isBasicDraw()) {
            int offset = ChatLayout.getWidth() - 10;
            if (position == 0) {
                if (getTab().getFrame() != null)
                    offset -= 12;
                if (prefix != null) {
                    // 43 and 46 are the fixed badge widths that drawEntry and mouseClicked also
                    // use.
                    if (prefix.equalsIgnoreCase("tiktoker"))
                        offset -= 43;
                    else if (prefix.equalsIgnoreCase("youtuber"))
                        offset -= 46;
                    else offset -= ChatFonts.smallExtraBold.width(prefix) + 13;
                }
                if (player != null) {
                    offset -= MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + player.getPlayerName()));
                }
            }
            return offset;
        }
        return ChatLayout.getWidth() - 40;
    }

    @Override
    public String getSender() {
        // Raw base text; update passes it to parseWhisper.
        return base.getText();
    }

    @Override
    public void drawEntry(int x, int y, int mouseX, int mouseY, float partialTicks, float alpha) {
        boolean basic = ChatLayout.isBasicDraw();
        ChatTabType tab = getTab();
        int color = tab.getColor();
        int stX = 0;
        // The background spans the layout width minus 6 and the full cached height.
        drawBackground(x, y, ChatLayout.getWidth() - 6, getHeight(), color, alpha);
        int w = 0;
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

        if (basic) {
            // In basic layout the frame sits inline and reserves 12 px only when drawFrame reports
            // that it drew.
            w += tab.drawFrame(x, y, true, alpha) ? 12 : 0;
        } else if (player != null) {
            // Non-basic layout draws a 19x19 image at (x+1, y+1): the logo for a WARP trade
            // message, otherwise the avatar. 26 px is reserved for it.
            if (this instanceof TradeMessage && prefix != null && prefix.equals("WARP"))
                GuiApi.drawTexturedQuadFitBLEND(ChatTextures.logoTexture, x + 1, y + 1, 19.0D, 19.0D);
            else player.drawAvatar(x + 1, y + 1, 19, 19, alpha);
            tab.drawFrame(x, y, false, alpha);
            w += 26;

        }
        int prefixWidth = 0;
        if (prefix != null) {
            int badgeX = x + w;
            if (prefix.equalsIgnoreCase("tiktoker")) {
                GuiApi.drawTexturedQuadFitBLEND(ChatTextures.tiktokerPrefixTexture, badgeX, y, 39.5d, 10.0d);
                ChatFonts.drawStringWithShadow(ChatFonts.smallExtraBold, prefix, badgeX + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, alpha), 0.5F * alpha);
                prefixWidth += 43;
            } else if (prefix.equalsIgnoreCase("youtuber")) {
                GuiApi.drawTexturedQuadFitBLEND(ChatTextures.youtuberPrefixTexture, badgeX, y, 43.0d, 10.0d);
                ChatFonts.drawStringWithShadow(ChatFonts.smallExtraBold, prefix, badgeX + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, alpha), 0.5F * alpha);
                prefixWidth += 46;
            } else {
                // Custom badge: the text width plus 2 becomes the width of the stretched middle
                // part.
                float width = ChatFonts.smallExtraBold.width(prefix) + 2.0F;
                {
                    GlStateManager.func_179094_E();
                    GlStateManager.func_179147_l();
                    GuiApi.bindTexture(ChatTextures.prefixTexture);
                    // The prefix color channels tint every vertex, so the badge texture is shown
                    // in the rank color.
                    float r = (prefixColor >> 16 & 255) / 255.0F;
                    float g = (prefixColor >> 8 & 255) / 255.0F;
                    float b = (prefixColor & 255) / 255.0F;
                    // Draws three 10 px tall quads from a 40x20 texture area: a 4 px left cap (u 0
                    // to 0.2), a middle of text width (u 0.2 to 0.4) and a 4 px right cap (u 0.8
                    // to 1.0).
                    float uScale = 0.025F;
                    float vScale = 0.05F;
                    float height = 10.0F;
                    float tw = 8.0F;
                    float th = 20.0F;
                    Tessellator tessellator = Tessellator.func_178181_a();
                    BufferBuilder buffer = tessellator.func_178180_c();
                    // Each vertex must give position, texture and color in this order, then end
                    // the vertex, to match this vertex format.
                    buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
                    buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a(0.0f, th * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + 4, y + height, 0.0D).func_187315_a(tw * uScale, th * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + 4, y, 0.0D).func_187315_a(tw * uScale, 0.0f).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a(0.0f, 0.0f).func_181666_a(r, g, b, alpha).func_181675_d();
                    // Each step moves badgeX to the left edge of the next quad; the cast truncates the
                    // fractional text width.
                    badgeX += 4;
                    buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a(8.0F * uScale, th * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + width, y + height, 0.0D).func_187315_a((8.0F + tw) * uScale, th * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + width, y, 0.0D).func_187315_a((8.0F + tw) * uScale, 0.0f).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a(8.0F * uScale, 0.0f).func_181666_a(r, g, b, alpha).func_181675_d();
                    badgeX = (int) (badgeX + width);
                    buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a(32.0F * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + 4, y + height, 0.0D).func_187315_a((32.0F + tw) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX + 4, y, 0.0D).func_187315_a((32.0F + tw) * uScale, 0.0F * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a(32.0F * uScale, 0.0F * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
                    // Draws the three quads, then disables blending and pops the matrix that was
                    // pushed before them.
                    tessellator.func_78381_a();
                    GlStateManager.func_179084_k();
                    GlStateManager.func_179121_F();
                }
                // Text starts 4.5 px in, just past the left cap; the alpha clamp keeps a fully
                // faded text from getting a zero alpha.
                ChatFonts.drawStringWithShadow(ChatFonts.smallExtraBold, prefix, x + w + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, Math.max(0.01F, alpha)), 0.5F * alpha);
                // Example: text 20 px wide gives width 22 and prefixWidth 33. This equals the
                // text+13 used by getLineOffset and mouseClicked.
                prefixWidth += width + 11;
            }
        }
        if (player != null) {
            if (basic) {
                // In basic layout w becomes the rounded-up return value of drawString, and that
                // value sets where the first line starts.
                w = MathHelper.func_76123_f(ChatFonts.regular.drawString(TextFormatting.GRAY + player.getPlayerName(), x + w + prefixWidth, y + 0.6f, ColorUtils.mulAlpha(16777215, alpha)));
            } else
                ChatFonts.regular.drawString(TextFormatting.GRAY + player.getPlayerName(), x + w + prefixWidth, y + 0.6f, ColorUtils.mulAlpha(16777215, alpha));
        }
        // The first line starts one pixel right of the header content.
        stX += w + 1;
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);
        // Basic layout puts the first line on the name row; non-basic puts it 11 px below, under
        // the name.
        int ys = y + 1;
        if (basic) {
            GlStateManager.func_179109_b(0.0F, 0.5F, 0.0F);
        } else {
            GlStateManager.func_179109_b(0.0F, -0.5F, 0.0F);
            ys += 11;
        }

        boolean first = true;
        // Each line moves down one font height. In basic layout the first line adds an extra
        // pixel, and later lines restart at the left, 12 px in when a frame is shown.
        for (ChatLine line : lines) {
            line.renderWords(x + stX, ys, Color.white.getRGB(), mouseX, mouseY, alpha);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = tab.getFrame() != null ? 12 : 0;
            }
        }
        // Undoes the half-pixel shift made before the loop, so the matrix state is the same as on
        // entry.
        if (basic) {
            GlStateManager.func_179109_b(0.0F, -0.5F, 0.0F);
        } else {
            GlStateManager.func_179109_b(0.0F, 0.5F, 0.0F);
        }
    }

    @Override
    public int getHeight() {
        // With a line height of 9 in basic layout, 1 line gives 1+9+1 = 11 and 3 lines give 1+27+2
        // = 30. Non-basic gives max(21, 12+9n): 21 for 1 line, which fits the 19 px avatar, and 30
        // for 2 lines.
        if (this.cachedHeight == -1)
            if (ChatLayout.isBasicDraw())
                this.cachedHeight = 1 + ChatHub.getInstance().getFontRenderer().field_78288_b * this.lines.size() + (this.lines.size() == 1 ? 1 : 0) + (this.lines.size() > 1 ? 2 : 0);
            else this.cachedHeight = Math.max(21, 12 + ChatHub.getInstance().getFontRenderer().field_78288_b * this.lines.size());
        return this.cachedHeight;
    }

    public abstract boolean isPlayerMessage();

    @Override
    public void update() {
        // Runs its parsing once, because player is non-null afterwards. parseWhisper must return
        // the name at index 0 and the prefix at index 1.
        if (isPlayerMessage() && player == null) {
            String[] data = getTab().parseWhisper(getSender());
            player = new ChatPlayer(data[0]);
            prefix = data[1];
            prefixColor = RankColors.getColor(prefix);
            // A gray, non-special prefix keeps its case. Later checks use equalsIgnoreCase, so
            // upper-casing does not affect them.
            if (prefix != null && (prefixColor != Color.GRAY.getRGB() || (prefix.equalsIgnoreCase("tiktoker") || prefix.equalsIgnoreCase("youtuber")))) {
                prefix = prefix.toUpperCase();
            }
        }
    }

    @Override
    public boolean handleWord(ChatWord word) {
        // Returning true consumes the word. Spaces are removed before comparing, and each of the
        // two one-shot cases fires only once per message.
        String stripped = word.getPlainText().replace(" ", "");
        if (player != null && stripped.equals(player.getPlayerName()) && !removeNickName) {
            removeNickName = true;
            return true;
        }
        if (stripped.equals(">>") && !removeStartMessage) {
            removeStartMessage = true;
            return true;
        }
        return getTab().matchTag(word, "[" + prefix + "]", this);
    }

    @Override
    public String getTooltip() {
        // Debug text built from the class name, player and prefix.
        return getClass().getSimpleName() + ":{player: \"" + player + "\", prefix: \"" + prefix + "\"}";
    }

    @Override
    public ChatWord processWord(ChatWord word) {
        // Refreshes the word's letters and returns the same instance.
        word.refreshLetters();
        return word;
    }

    @Override
    public void mouseClicked(int x, int y, int mouseX, int mouseY, int mouseButton) {
        boolean basic = ChatLayout.isBasicDraw();
        ChatTabType tab = getTab();
        int stX = 0;
        int w = 0;
        if (isPlayerMessage()) {
            int prefixWidth = 0;
            if (prefix != null) {
                if (prefix.equalsIgnoreCase("tiktoker"))
                    prefixWidth += 43;
                else if (prefix.equalsIgnoreCase("youtuber"))
                    prefixWidth += 46;
                else prefixWidth = (int) (prefixWidth + (ChatFonts.smallExtraBold.width(prefix) + 13));
            }

            int width = MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + player.getPlayerName()));
            if (basic) {
                w += 12 + prefixWidth;
                // Basic layout: the name's hit box starts after 12 px plus the prefix, is the
                // rounded-up name width wide and 9 px tall. Adding the name width then makes the
                // lines start after it.
                if (mouseX >= x + w && mouseY >= y && mouseX <= x + w + width && mouseY <= y + 9)
                    ChatHub.getInstance().getChatWindow().ifPresent(win -> win.openPlayerPopup(this.player, mouseX, mouseY));
                w += width;
            } else {
                // Non-basic layout: w stays 26, so lines start at x+27, matching drawEntry.
                w += 26;
                if (mouseX >= x + w + prefixWidth && mouseY >= y && mouseX <= x + w + prefixWidth + width && mouseY <= y + 9)
                    ChatHub.getInstance().getChatWindow().ifPresent(win -> win.openPlayerPopup(this.player, mouseX, mouseY));
            }
        }

        stX += w + 1;
        // Same starting row as drawEntry, so clicks line up with the drawn words.
        int ys = y + 1 + (basic ? 0 : 11);
        boolean first = true;
        // Steps through rows the same way drawEntry does, so click positions match what was drawn.
        for (ChatLine line : lines) {
            line.clickWords(x + stX, ys, mouseX, mouseY, mouseButton);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = tab.getFrame() != null ? 12 : 0;
            }
        }
    }

    @Override
    public int getOffsetAt(int position) {
        // Fixed width, whatever the position.
        return ChatLayout.getWidth() - 38;
    }

    @Override
    public void addComponent(ChatWord word) {
        // a gray prefix takes the color of the first colored letter
        if (prefix != null && prefixColor == Color.GRAY.getRGB()) {
            // Brackets and spaces are skipped. The first letter with a color format sets
            // prefixColor from the color code table by the format's ordinal, and the loop then
            // stops.
            for (Letter2 letter : word.getLetters()) {
                if (letter.getText().equals("[") || letter.getText().equals("]") || letter.getText().equals(" "))
                    continue;
                List<TextFormatting> formats = letter.getFormats();
                if (formats == null || formats.isEmpty())
                    continue;
                // Keeps the first format that is not a styling code, for example skipping bold to
                // reach a color.
                TextFormatting format = formats.stream().filter(f -> !f.func_96301_b()).findFirst().orElse(null);
                if (format != null) {
                    prefixColor = ColorUtils.getColorCodes()[format.ordinal()];
                    break;
                }
            }
        }
    }

    @Override
    public abstract ChatTabType getTab();


    public static void drawBackground(int x, int y, int width, int height, int color, float alpha) {
        // Returns without drawing when message backgrounds are turned off.
        if (!ChatLayout.isBackMessageDraw()) return;
        GlStateManager.func_179094_E();
        Minecraft.func_71410_x().func_110434_K().func_110577_a(ChatEvents.getHudTexture());
        // The ARGB channels are divided by 256, and the color's own alpha is multiplied by the
        // fade alpha.
        GlStateManager.func_179131_c((color >> 16 & 255) / 256.0F, (color >> 8 & 255) / 256.0F, (color & 255) / 256.0F, (color >> 24 & 255) / 256.0F * alpha);
        GlStateManager.func_179109_b(x, y, 0.0F);
        GlStateManager.func_179147_l();
        // Draws a three-part strip, 22 texture pixels tall, scaled so the strip is exactly the
        // given height. Example: height 30 gives scale about 1.36 and caps about 5.5 px wide.
        float scale = height / 22.0F;
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(scale, scale, 1.0F);
        GuiApi.drawTexturedModalRect(0.0F, 0.0F, 191, 18, 4, 22);
        GlStateManager.func_179121_F();
        // Width left for the stretched middle; with width 294 and height 30 this is about 283, a
        // 14 px slice scaled about 20 times.
        float middleWidth = width - 8.0F * scale;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(4.0F * scale, 0.0F, 0.0F);
        GlStateManager.func_179152_a(middleWidth / 14.0F, scale, 1.0F);
        GuiApi.drawTexturedModalRect(0.0F, 0.0F, 195, 18, 14, 22);
        GlStateManager.func_179121_F();
        // The right cap is placed at the far edge, still inside the outer translate.
        GlStateManager.func_179109_b(width - 4.0F * scale, 0.0F, 0.0F);
        GlStateManager.func_179152_a(scale, scale, 1.0F);
        GuiApi.drawTexturedModalRect(0.0F, 0.0F, 209, 18, 4, 22);
        GlStateManager.func_179084_k();
        // Pops the outer matrix, undoing the translate to (x, y).
        GlStateManager.func_179121_F();
    }

    public List<ChatLine> getLines() {
        return lines;
    }

    public ChatPlayer getPlayer() {
        return player;
    }

    public ChatLine getBase() {
        return base;
    }

    @Override
    public long getTimeCreated() {
        return timeCreated;
    }

    public boolean isRemoveNickName() {
        return removeNickName;
    }

    public boolean isRemoveStartMessage() {
        return removeStartMessage;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getPrefixColor() {
        return prefixColor;
    }

    /**
     * Replaces the list itself and leaves the cached height as it is.
     */
    public void setLines(List<ChatLine> lines) {
        this.lines = lines;
    }

    /**
     * Overrides the cached height; -1 makes getHeight compute it again.
     */
    public void setHeight(int height) {
        this.cachedHeight = height;
    }

    @Override
    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setRemoveNickName(boolean removeNickName) {
        this.removeNickName = removeNickName;
    }

    public void setRemoveStartMessage(boolean removeStartMessage) {
        this.removeStartMessage = removeStartMessage;
    }

    public void setPrefixColor(int prefixColor) {
        this.prefixColor = prefixColor;
    }

    /**
     * Compares through getHeight, so calling equals can compute and cache the height of both
     * messages.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseMessage)) return false;
        BaseMessage other = (BaseMessage) o;
        if (!other.canEqual(this)) return false;
        if (getHeight() != other.getHeight()) return false;
        if (getTimeCreated() != other.getTimeCreated()) return false;
        if (isRemoveNickName() != other.isRemoveNickName()) return false;
        if (isRemoveStartMessage() != other.isRemoveStartMessage()) return false;
        if (getPrefixColor() != other.getPrefixColor()) return false;
        return Objects.equals(getLines(), other.getLines())
                && Objects.equals(getPlayer(), other.getPlayer())
                && Objects.equals(getBase(), other.getBase())
                && Objects.equals(getPrefix(), other.getPrefix());
    }

    /**
     * Lets a subclass narrow equality; both sides must accept each other before any field is
     * compared.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BaseMessage;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. true hashes as 79, false as 97 and null as 43, and the
        // time is folded into one int by XOR of its high and low halves.
        final int prime = 59;
        int result = 1;
        result = result * prime + getHeight();
        long time = getTimeCreated();
        result = result * prime + (int) (time >>> 32 ^ time);
        result = result * prime + (isRemoveNickName() ? 79 : 97);
        result = result * prime + (isRemoveStartMessage() ? 79 : 97);
        result = result * prime + getPrefixColor();
        result = result * prime + (getLines() == null ? 43 : getLines().hashCode());
        result = result * prime + (getPlayer() == null ? 43 : getPlayer().hashCode());
        result = result * prime + (getBase() == null ? 43 : getBase().hashCode());
        result = result * prime + (getPrefix() == null ? 43 : getPrefix().hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Also calls getHeight, so printing a message can fill its height cache.
        return "BaseMessage(list=" + getLines() + ", height=" + getHeight() + ", player=" + getPlayer() + ", base=" + getBase()
                + ", timeCreated=" + getTimeCreated() + ", removeNickName=" + isRemoveNickName() + ", removeStartMessage="
                + isRemoveStartMessage() + ", prefix=" + getPrefix() + ", prefixColor=" + getPrefixColor() + ")";
    }

    /**
     * A non-null player set here makes update skip parsing the sender.
     */
    public void setPlayer(ChatPlayer player) {
        this.player = player;
    }
}
