/*
 * Draws one 32 by 32 cell of a shared icon sheet as a tab icon with a fixed size of 40 by 40.
 * iconU picks the horizontal offset and the hover state picks the vertical one.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

public class IconButton extends TabIcon {
    private static final ResourceLocation iconsLocation = new ResourceLocation("daltano", "textures/icons.png");

    /**
     * Built once in the static initializer and shared by every instance; drawIcon binds this, not
     * iconsLocation.
     */
    private static final ResourceLocation boundTexture = GuiApi.toDynamicTexture(iconsLocation);

    protected final int iconU;

    public IconButton(int iconU) {
        this.iconU = iconU;
    }

    /**
     * Left empty: this icon is drawn only through drawIcon.
     */
    @Override
    public void draw(double x, double y, double w, double h, float alpha) {
    }

    @Override
    public void drawIcon(int x, int y, int w, int h, float alpha, float alphaBack, boolean hover) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GuiApi.bindTexture(boundTexture);
        // The source offset is iconU across and 32 when hovered, else 0, within a 384 by 64 sheet,
        // and the cell is stretched to w by h.
        GuiApi.drawTexturedModalRect(x, y, this.iconU, hover ? 32 : 0, 32, 32, w, h, 384.0F, 64.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    @Override
    public int getWidth() {
        return 40;
    }

    @Override
    public int getHeight() {
        return 40;
    }

    @Override
    public ResourceLocation getTexture() {
        return iconsLocation;
    }
}
