// Stand-in for Minecraft 1.12.2's GuiSleepMP: the chat screen shown while the player is in bed.
package net.minecraft.client.gui;

/**
 * It has no stop-sleeping button and no Escape wake-up, unlike the game's screen.
 */
public class GuiSleepMP extends GuiChat {
}
