/*
 * A player entry drawn as a framed avatar with the name beside it. The width is the name's text
 * width plus 22, measured once and cached. isMouseOver tests a box at posX/posY, which must be set
 * through the Lombok setters before hover checks mean anything.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.AvatarUtils;

import com.mojang.authlib.GameProfile;

import java.awt.Color;

import lombok.Data;

import net.minecraft.client.renderer.GlStateManager;

@Data
public class ChatPlayer implements PositionedRenderer {

    String playerName;
    int width = -1;

    /**
     * Both colors are built with their alpha bits kept, so 0xFF gives full opacity.
     */
    static Color normalColor = new Color(0xFF3F5567, true), hoverColor = new Color(0xFF1B3041, true);

    private int posX, posY;

    @Override
    public void drawAt(int x, int y, float parTick) {

        // The 19x19 avatar sits inside a 21x21 frame drawn one pixel out on each side.
        drawAvatar(x, y, 19, 19, 1.0f);
        GlStateManager.func_179131_c(66 / 255f, 90 / 255f, 118 / 255f, 1);
        GuiApi.drawTexturedQuadFitBLEND(ChatTextures.avatarFrameTexture, x - 1, y - 1, 21.0, 21.0);
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    public void drawAvatar(int x, int y, int sx, int sy, float alpha) {
        AvatarUtils.getAvatar(playerName).draw(x, y, sx, sy, alpha);
    }

    public void drawName(int x, int y, int mx, int my) {
        ChatHub.getInstance().getFontRenderer().func_175065_a(this.playerName, x + 1, y + 1, 8746387, true);
    }

    // Measured once and cached; -1 means not measured yet
    public int getWidth() {
        if (this.width == -1)
            this.width = ChatHub.getInstance().getFontRenderer().func_78256_a(this.playerName) + 22;
        return this.width;
    }

    public boolean isMouseOver(int mx, int my) {
        // Edges are inclusive; the box is the cached width wide and 20 high.
        return mx >= this.posX && my >= this.posY && mx <= this.posX + this.getWidth() && my <= this.posY + 20;
    }

    public ChatPlayer(String playerName) {
        this.playerName = playerName;
    }

    public ChatPlayer(GameProfile gameProfile) {
        // Only the name is kept from the profile.
        this.playerName = gameProfile.getName();
    }

    @Override
    public String toString() {
        return "Player(name=" + getPlayerName() + ", width=" + getWidth() + ", posX=" + getPosX() + ", posY="
                + getPosY() + ")";
    }
}
