package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

/**
 * An element that draws a texture converted by {@link GuiApi#toDynamicTexture}.
 */
public class TextureElement extends TabIcon {

	/**
	 * The dynamic texture.
	 */
	private final ResourceLocation dynamicTexture;

	/**
	 * The resource location
	 */
	private final ResourceLocation resourceLocation;

	/**
	 * @param key
	 *  the texture key.
	 * @param location
	 *  the texture.
	 */
	public TextureElement(String key, ResourceLocation location) {
		// Create resource location
		this.resourceLocation = new ResourceLocation(ChatMod.MOD_ID, key);

		// Register the image
		this.dynamicTexture = GuiApi.toDynamicTexture(location);
	}

	@Override
	public void draw(double x, double y, double width, double height, float alpha) {
		// The matrix push and pop pair keeps any transform from leaking into later drawing; the
		// colour is reset by hand, since the pop does not restore it.
		GlStateManager.func_179094_E();

		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, alpha);

		// Draw the pictures
		GuiApi.drawTexturedQuadFitBLEND(dynamicTexture, x, y, width, height);

		// Colour goes back to opaque white after the draw, so the tint does not reach later drawing.
		GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
		GlStateManager.func_179121_F();
	}

	@Override
	public int getWidth() {
		// The icon reports a fixed 16 by 16 size whatever the size of the source texture.
		return 16;
	}

	@Override
	public int getHeight() {
		return 16;
	}

	@Override
	public ResourceLocation getTexture() {
		return resourceLocation;
	}

}
