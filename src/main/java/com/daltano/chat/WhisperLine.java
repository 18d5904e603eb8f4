/*
 * Represents a private-message chat entry. update parses the sender text into sender and recipient
 * names, creates the sender's ChatPlayer and sets a red "to" prefix when the recipient is not the
 * client player. drawEntry and mouseClicked lay out the same header: a frame icon or avatar, the
 * sender name, and an optional prefix badge with the recipient name. Both compute the same start x
 * for each wrapped line, so clicks land on the drawn words. ChatLayout.isBasicDraw switches
 * between a compact single-row layout and an avatar layout throughout.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

public class WhisperLine extends BaseMessage {

    /**
     * Matches a space followed by a bracketed "from->to" pair, using lazy groups; for example, "
     * [Alex->Sam]" yields Alex and Sam. Because update uses find(), the pair may appear anywhere
     * in the sender text.
     */
    private static final Pattern WHISPER_PATTERN = Pattern.compile(" \\[(.+?)->(.+?)\\]");

    /**
     * Assigned only by update, when the sender text matches WHISPER_PATTERN.
     */
    public String fromName;
    public String toName;

    public WhisperLine(ChatLine line) {
        super(line);
    }

    @Override
    public ChatTabType getTab() {
        return ChatTabType.PERSONAL;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    @Override
    public int getLineOffset(int line) {
        // In basic mode this returns the width available to a line. Only the first line loses the
        // frame icon, the prefix badge and both names. Example: a layout width of 200 gives 190;
        // with a frame and a prefix 8px wide, 190 - 12 - (8 + 13) = 157 before the name widths are
        // subtracted. Later lines keep 190.
        if (ChatLayout.isBasicDraw()) {
            int width = ChatLayout.getWidth() - 10;
            if (line == 0) {
                if (getTab().getFrame() != null)
                    width -= 12;
                if (prefix != null) {
                    // "tiktoker" and "youtuber" use fixed widths; any other prefix uses its bold
                    // text width plus 13.
                    if (prefix.equalsIgnoreCase("tiktoker"))
                        width -= 43;
                    else if (prefix.equalsIgnoreCase("youtuber"))
                        width -= 46;
                    else
                        width -= ChatFonts.smallExtraBold.width(prefix) + 13F;
                }

                width -= ChatFonts.regular.width(TextFormatting.GRAY + fromName);
                width -= ChatFonts.regular.width(TextFormatting.GRAY + toName);
            }
            return width;
        } else {
            return super.getLineOffset(line);
        }
    }

    @Override
    public void drawEntry(int x, int y, int mx, int my, float partialTicks, float alpha) {
        boolean basic = ChatLayout.isBasicDraw();
        ChatTabType type = getTab();
        int clrBack = type.getColor();
        int stX = 0;

        // The header is drawn left to right. w holds the offset from x where the next piece
        // starts, wh holds extra advance used by the sender name in avatar mode and by the badge,
        // and the final stX is where the first text line starts.
        drawBackground(x, y, ChatLayout.getWidth() - 6, getHeight(), clrBack, alpha);

        int w = 0;
        GlStateManager.func_179131_c(1F, 1F, 1F, alpha);

        if (basic) {
            // The icon adds 12px only when drawFrame reports it drew something.
            w += type.drawFrame(x, y, true, alpha) ? 12 : 0;
        } else {
            // Avatar mode reserves 26px for the 19px avatar, but only after update has parsed a
            // sender.
            if (player != null) {
                player.drawAvatar(x + 1, y + 1, 19, 19, alpha);
                type.drawFrame(x, y, false, alpha);
                w += 26;
            }
        }

        int wh = 0;
        if (player != null) {
            if (basic) {
                // In basic mode w becomes the end x returned by drawString, less x, as later uses
                // add x again.
                w = MathHelper.func_76123_f(ChatFonts.regular.drawString(TextFormatting.GRAY + fromName, x + w, y + 0.6F, ColorUtils.mulAlpha(0xFFFFFF, alpha))) - x;
            } else {
                // In avatar mode the name width goes into wh rather than w, so w stays at the
                // avatar edge and later becomes the indent for every text line.
                wh = (int) (wh + ChatFonts.regular.width(TextFormatting.GRAY + fromName));
                ChatFonts.regular.drawString(TextFormatting.GRAY + fromName, x + w, y + 0.6F, ColorUtils.mulAlpha(0xFFFFFF, alpha));
            }
        }

        ChatTab tab = ChatCore.getInstance().getCurrentTab();
        // The badge and the recipient name are drawn only outside the personal tab and only when a
        // prefix exists; in the personal tab the recipient name is not drawn at all.
        if (tab != null && tab.getPrimaryType() != ChatTabType.PERSONAL && prefix != null) {
            int badgeX = x + w + wh;
            float width = ChatFonts.smallExtraBold.width(prefix) + 2.0F;
            GlStateManager.func_179094_E();
            GlStateManager.func_179147_l();
            GuiApi.bindTexture(ChatTextures.prefixTexture);
            // The tint uses only the RGB bytes of prefixColor; the entry's alpha replaces its
            // alpha byte.
            float r = (prefixColor >> 16 & 0xFF) / 255F;
            float g = (prefixColor >> 8 & 0xFF) / 255F;
            float b = (prefixColor & 0xFF) / 255F;
            float uScale = 1.0F / 40;
            float vScale = 1.0F / 20;
            float height = 10;
            float tw = 8;
            float th = 20;

            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder buffer = tessellator.func_178180_c();
            // This builds three textured quads, each 10px high and spanning the full texture
            // height (20 / 20). They are a 4px left cap from u 0-8 of 40, a middle stretched to
            // width from u 8-16, and a 4px right cap from u 32-40. Example: prefix text 20px wide
            // gives width 22 and a badge 30px wide.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
            buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a(0.0D, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + 4, y + height, 0.0D).func_187315_a((0.0F + tw) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + 4, y, 0.0D).func_187315_a((0.0F + tw) * uScale, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a(0.0D, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            badgeX += 4;
            buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a((tw + 0.0F) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + width, y + height, 0.0D).func_187315_a((tw + tw) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + width, y, 0.0D).func_187315_a((tw + tw) * uScale, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a((tw + 0.0F) * uScale, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            badgeX = (int) (badgeX + width);
            buffer.func_181662_b(badgeX, y + height, 0.0D).func_187315_a((tw * 4 + 0.0F) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + 4, y + height, 0.0D).func_187315_a((tw * 4 + tw) * uScale, (0.0F + th) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX + 4, y, 0.0D).func_187315_a((tw * 4 + tw) * uScale, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            buffer.func_181662_b(badgeX, y, 0.0D).func_187315_a((tw * 4 + 0.0F) * uScale, (0.0F + 0) * vScale).func_181666_a(r, g, b, alpha).func_181675_d();
            tessellator.func_78381_a();
            GlStateManager.func_179084_k();
            GlStateManager.func_179121_F();

            // The prefix text starts 4.5px in, past the left cap. wh then grows by width + 11,
            // e.g. 33 for width 22, which covers the badge plus a gap before the recipient name.
            ChatFonts.drawStringWithShadow(ChatFonts.smallExtraBold, prefix, x + w + wh + 4.5F, y - 0.4F, ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5F * alpha);
            wh = (int) (wh + (width + 11F));

            if (basic) {
                // drawString returns the end x, so w becomes the right edge of the recipient name
                // minus x, which covers the whole header.
                w = MathHelper.func_76123_f(ChatFonts.regular.drawString(TextFormatting.GRAY + toName, x + w + wh, y + 0.6F, ColorUtils.mulAlpha(0xFFFFFF, alpha))) - x;
            } else {
                ChatFonts.regular.drawString(TextFormatting.GRAY + toName, x + w + wh, y + 0.6F, ColorUtils.mulAlpha(0xFFFFFF, alpha));
            }
        }
        // Leaves a one-pixel gap between the header and the first line of text.
        stX += w + 1;

        GlStateManager.func_179131_c(1F, 1F, 1F, alpha);
        // Basic mode puts text on the header row; avatar mode starts it 11px lower, below the name
        // row.
        int ys = y + 1;
        if (basic) {
            // This vertical shift is undone by the opposite-signed call after the loop.
            GlStateManager.func_179109_b(0, 0.5F, 0);
        } else {
            GlStateManager.func_179109_b(0, -0.5F, 0);
            ys += 11;
        }

        boolean first = true;
        // Each wrapped line moves down one font height, and in basic mode the first line gets one
        // extra pixel. In basic mode, lines after the first restart at x + 12 when the tab type
        // has a frame, or at x otherwise, rather than following the header.
        for (ChatLine line : lines) {
            line.renderWords(x + stX, ys, Color.white.getRGB(), mx, my, alpha);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = type.getFrame() != null ? 12 : 0;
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
        ChatTabType type = getTab();
        int stX = 0;

        int w = 0;
        if (basic) {
            w += type.getFrame() != null ? 12 : 0;
        } else {
            if (player != null) {
                w += 26;
            }
        }

        int wh = 0;
        if (player != null) {
            if (basic) {
                w += MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + fromName));
            } else {
                wh = (int) (wh + ChatFonts.regular.width(TextFormatting.GRAY + fromName));
            }
        }

        ChatTab tab = ChatCore.getInstance().getCurrentTab();
        if (tab != null && tab.getPrimaryType() != ChatTabType.PERSONAL && prefix != null) {
            float width = ChatFonts.smallExtraBold.width(prefix) + 2.0F;
            wh = (int) (wh + (width + 11F));
            if (basic) {
                // The badge advance plus the rounded-up recipient width mirrors the end x that
                // drawEntry reads back from drawString.
                w += wh + MathHelper.func_76123_f(ChatFonts.regular.width(TextFormatting.GRAY + toName));
            }
        }
        stX += w + 1;

        int ys = y + 1;
        if (!basic) {
            ys += 11;
        }

        boolean first = true;
        for (ChatLine line : lines) {
            line.clickWords(x + stX, ys, mx, my, mouseButton);
            ys += ChatHub.getInstance().getFontRenderer().field_78288_b;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = type.getFrame() != null ? 12 : 0;
            }
        }
    }

    @Override
    public void update() {
        // Parsing repeats on each call until a sender is parsed; once player is set, later calls
        // do nothing. Sender text without the bracket pair leaves player null. Example: "
        // [Alex->Sam]" received by a client player named Alex gives from Alex and to Sam, and the
        // "to" prefix is set.
        if (isPlayerMessage() && player == null) {
            Matcher matcher = WHISPER_PATTERN.matcher(getSender());
            if (matcher.find()) {
                fromName = matcher.group(1);
                toName = matcher.group(2);

                player = new ChatPlayer(fromName);

                // The name comparison ignores case. A message addressed to the client player keeps
                // whatever prefix it already had.
                if (!toName.equalsIgnoreCase(Minecraft.func_71410_x().field_71439_g.func_70005_c_())) {
                    prefix = "to";
                    prefixColor = 0xFF9A3030;
                }
            }
        }
    }

    @Override
    public boolean handleWord(ChatWord word) {
        String text = word.getPlainText();
        // Both header forms match only with a trailing space, so a bare "[p]" falls through. Any
        // other word goes to the tab type's matchTag together with this message's prefix.
        if (text.matches("\\[.+?->.+?\\] ")) {
            return true;
        }
        if (text.equalsIgnoreCase("[p] ")) {
            return true;
        }
        return getTab().matchTag(word, prefix, this);
    }

    public WhisperLine() {
    }
}
