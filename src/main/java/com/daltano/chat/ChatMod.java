/*
 * Forge entry point for the chat mod, which requires gravityexpansion to load first. A static
 * block builds the network channel named by MOD_ID before any lifecycle handler runs. Pre-init
 * registers three client-bound message types and the layout, init puts the overlay on the event
 * bus, and load-complete sets up the remaining chat systems.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.font.FontType;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

@Mod(modid = ChatMod.MOD_ID, name = "GravityExpansion-Chat", dependencies = "required-after:gravityexpansion")
public class ChatMod {

	public static final String MOD_ID = "daltano";

	public static final SimpleNetworkWrapper NETWORK;

	private static int packetVersion = 1;

	/**
	 * Pre initialization phase.
	 */
	@Mod.EventHandler
	public void onPreInit(FMLPreInitializationEvent event) {
		// Discriminators 1 to 3 identify each message type on this channel and must not repeat;
		// Side.CLIENT means these messages are received on the client.
		NETWORK.registerMessage(ChannelListMessage.class, ChannelListMessage.class, 1, Side.CLIENT);
		NETWORK.registerMessage(SyncDelayMessage.class, SyncDelayMessage.class, 2, Side.CLIENT);
		NETWORK.registerMessage(SyncChatDelayPacket.class, SyncChatDelayPacket.class, 3, Side.CLIENT);

		ChatLayout.preInit(event);
	}

	/**
	 * Initialization phase.
	 */
	@Mod.EventHandler
	public void onInit(FMLInitializationEvent event) {
		// Register handler for ingame gui events.
		MinecraftForge.EVENT_BUS.register(ChatOverlay.getInstance());
	}

	/**
	 * Loading completed.
	 */
	@Mod.EventHandler
	public void onLoadComplete(FMLLoadCompleteEvent event) {
		ChatHub.init();

		// Init core.
		ChatCore.ensureInstance();

		SidePanel.loadSmiles();

		ChatEvents.initInstance();

		// Register rank colors.
		RankColors.registerColors();

		// Make sure all font types get initialized
		for (FontType fontType : FontType.values()) {
			// Drawing an empty string at the origin forces each font container to be set up now
			// rather than on its first real draw.
			fontType.getFontContainer().drawString("", 0, 0, 0);
		}
	}

	static {
		NETWORK = new SimpleNetworkWrapper(MOD_ID);
	}
}
