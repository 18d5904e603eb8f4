package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * An element that draws a region of a texture, cached in a display list.
 */
public class SpriteElement extends TabIcon {

	/**
	 * The texture resource for this sprite element.
	 */
	protected final ResourceLocation texture;

	protected final int u, v;

	protected final int width, height;

	/**
	 * The GL display list id, or -1 before it is compiled.
	 */
	protected int displayListId = -1;

	public SpriteElement(ResourceLocation texture,
	                     int u,
	                     int v,
	                     int width,
	                     int height) {
		this.texture = texture;
		this.u = u;
		this.v = v;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(double x, double y, double width, double height, float alpha) {
		// The first call records the sprite into a display list, and every later call only replays
		// it with that call's own scale and alpha.
		if (this.displayListId != -1) {
			GlStateManager.func_179094_E();
			GlStateManager.func_179131_c(1F, 1F, 1F, alpha);
			GlStateManager.func_179147_l();

			// Setup default translation and scale
			GlStateManager.func_179137_b(
					x,
					y,
					0.0d
			);

			// The scale is relative to the native size of the sprite, so the list is recorded once
			// at its width and height in pixels.
			GlStateManager.func_179139_a((width/this.width), (height/this.height),
					0.0d);

			// Draw the compiled display list
			GlStateManager.func_179148_o(this.displayListId);
			GlStateManager.func_179084_k();

			GlStateManager.func_179131_c(1F, 1F, 1F, alpha);
			GlStateManager.func_179121_F();
		} else {
			GlStateManager.func_179094_E();
			// On the compile pass the alpha passed in is ignored and the sprite draws fully
			// opaque.
			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1);

			GlStateManager.func_179147_l();
			// Setup default translation and scale
			GlStateManager.func_179137_b(
					x,
					y,
					0.0d
			);

			GlStateManager.func_179139_a((width/this.width), (height/this.height),
					0.0d);

			// Create a display list
			this.displayListId = GlStateManager.func_187442_t(1);

			// Start compiling the display list
			GlStateManager.func_187423_f(this.displayListId, GL11.GL_COMPILE_AND_EXECUTE);

			// Bind texture
			Minecraft.func_71410_x().func_110434_K().func_110577_a(this.texture);

			// Record the sprite region into the list
			GuiApi.drawTexturedModalRect(
					0.0F,
					0.0F,
					this.u,
					this.v,
					this.width,
					this.height
			);

			// End the display list.
			GlStateManager.func_187415_K();

			GlStateManager.func_179084_k();

			GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1);
			GlStateManager.func_179121_F();
		}
	}

	@Override
	public int getWidth() {
		return this.width;
	}

	@Override
	public int getHeight() {
		return this.height;
	}

	@Override
	public ResourceLocation getTexture() {
		return this.texture;
	}

}
