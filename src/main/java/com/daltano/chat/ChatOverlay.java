package com.daltano.chat;

import brain.cabinet.BrainCabinet;
import brain.gravityexpansion.helper.font.FontType;
import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.guis.ScaleGui;
import brain.gravityexpansion.helper.utils.AvatarUtils;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.helper.utils.NumberUtils;
import brain.gravityexpansion.permissions.api.PermissionsApi;
import brain.gravityexpansion.permissions.data.GroupType;
import brain.gravityexpansion.permissions.data.PlayerData;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSleepMP;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * A class that replaces the chat guis and the player list overlay.
 */
public class ChatOverlay {

	/**
	 * An instance of the chat overlay.
	 */
	private static final ChatOverlay INSTANCE = new ChatOverlay();

	@SubscribeEvent
	public void onGuiOpen(GuiOpenEvent event) {
		GuiScreen screen = event.getGui();

		// This check must come before the GuiChat check, because GuiSleepMP is a subclass of
		// GuiChat and would otherwise be caught as a plain chat screen.
		if (screen instanceof GuiSleepMP) {
			// Cancel the vanilla screen
			event.setCanceled(true);

			// Open the sleep chat screen instead
			Minecraft.func_71410_x().func_147108_a(
					new SleepChatScreen(((GuiChat) screen).field_146409_v)
			);
		} else if (screen instanceof GuiChat) {
			// Cancel the vanilla screen
			event.setCanceled(true);

			// Replace with our implementation.
			Minecraft.func_71410_x().func_147108_a(
					new ChatWindow(((GuiChat) screen).field_146409_v)
			);
		}
	}

	@SubscribeEvent
	public void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			// Update of the core
			ChatCore core = ChatCore.getInstance();

			// The lock guards the list, which can be changed from outside the client tick.
			synchronized (core.delayMessages) {
				core.delayMessages.removeIf(DelayMessage::isExpired);
			}

			Minecraft minecraft = Minecraft.func_71410_x();
			// The sleep chat screen closes as soon as the player is no longer in bed.
			if (minecraft.field_71462_r instanceof SleepChatScreen && !minecraft.field_71439_g.func_70608_bn()) {
				minecraft.func_147108_a(null);
			}
		}
	}

	/**
	 * ScaleGUI update.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
		ScaleGui.update();
	}

	@SubscribeEvent
	public void onMouseInput(InputEvent.MouseInputEvent event) {
		Minecraft mc = Minecraft.func_71410_x();
		// Scroll the player list while its key is held
		if (mc.field_71474_y.field_74321_H.func_151470_d()) {
			int delta = Mouse.getDWheel();
			if (delta != 0) {
				// There are 5 players per row and 7 visible rows, so 41 players give ceil(8.2) = 9
				// rows and 2 rows of scroll.
				int rows = (int) MathHelper.func_76123_f(PermissionsApi.getClientPlayersData()
						.size()/5.0F) - 7;

				if (rows > 0) {
					// One wheel notch reports 120, which moves the scroll by one row.
					targetScroll -= delta / 120.0f;

					// Clamp to min and max
					targetScroll = MathHelper.func_76131_a(targetScroll, 0.0F, (float) rows);
				}
			}
		}
	}

	private static float renderedScroll, targetScroll;

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
		if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
			// Just cancel event
			event.setCanceled(true);

			// Update scroll
			if (renderedScroll != targetScroll) {
				// The scroll moves at least 10 rows per second, spread over the frame rate, and
				// never passes the target. At 60 fps with a distance of 2, each frame moves about
				// 0.17 rows.
				float distance = Math.abs(targetScroll - renderedScroll);
				float fff = Math.min(
						Math.max(10.0f, distance)/Minecraft.func_175610_ah(),
						distance
				);

				if (renderedScroll < targetScroll) {
					renderedScroll += fff;
				} else {
					renderedScroll -= fff;
				}
			}

			// Max scroll
			int maxScroll = (int) MathHelper.func_76123_f(
					(float) PermissionsApi.getClientPlayersData().size()/5.0F
			) - 7;

			// Pulls the target back when players leave and the current scroll is past the new end.
			if (maxScroll > 0 && maxScroll < renderedScroll) {
				// Set target scroll (auto scroll)
				targetScroll = maxScroll;
			} else if (maxScroll <= 0 && renderedScroll > 0) {
				// Reset to top
				targetScroll = 0;
			}

			/////////////////////////////////////////////////////////////////////////
			// We override the overlay here
			/////////////////////////////////////////////////////////////////////////

			final float ss = 1.5f;

			float p = ScaleGui.get(1.0f) * ss;
			float pp = ScaleGui.get(20.0f) * ss;
			float width = ScaleGui.get(890.0f) * ss; // 890
			float height = ScaleGui.get(436.5f) * ss; // 436.5
			float x = (float) ((event.getResolution().func_78327_c() - width)/2.0);
			float y = (float) ((event.getResolution().func_78324_d() - height)/2.0);

			// Draw frame
			GlStateManager.func_179131_c(1, 1, 1, 0.8f);

			GuiApi.bindTexture(
					ChatTextures.frameTexture
			);
			GlStateManager.func_179147_l();

			// The frame is a nine-slice: fixed 4 px corners and edges taken from an 8 px border of
			// a 256 by 256 texture, with the middle strip stretched.
			GuiApi.drawTexturedModalRect(x, y, 0, 0, 8, 8, 4.0, 4.0, 256.0f, 256.0f);
			GuiApi.drawTexturedModalRect(x, y + 4.0f, 0, 8, 8, 240, 4.0, height - 8.0f, 256.0f,
					256.0f);
			GuiApi.drawTexturedModalRect(x, y + height - 4.0f, 0, 248, 8, 8, 4.0, 4.0, 256.0f,
					256.0f);

			GuiApi.drawTexturedModalRect(x + 4.0f, y, 8, 0, 240, 256, width - 8.0f, height, 256.0f,
					256.0f);

			GuiApi.drawTexturedModalRect(x + width - 4.0f, y, 248, 0, 8, 8, 4.0, 4.0, 256.0f,
					256.0f);
			GuiApi.drawTexturedModalRect(x + width - 4.0f, y + 4.0f, 248, 8, 8, 240, 4.0, height
					- 8.0f, 256.0f, 256.0f);
			GuiApi.drawTexturedModalRect(x + width - 4.0f, y + height - 4.0f, 248, 248, 8, 8,
							4.0, 4.0, 256.0f,
					256.0f);

			GlStateManager.func_179131_c(1, 1, 1, 1);

			x += pp;
			y += pp;

			// Info header
			{
				float logoWidth = ScaleGui.get(108.0f) * ss;
				float logoHeight = ScaleGui.get(16.0f) * ss;

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						"Gravity Craft",
						x,
						y + logoHeight/2.0f - p,
						p,
						0xFF35DBFF
				);

				GuiApi.drawRect(x + logoWidth + pp, y, p, logoHeight, 0xFF35DBFF);
				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						BrainCabinet.TAB_SERVER_NAME + " 1.12.2",
						x + logoWidth + (pp*2.0f) + p,
						y + logoHeight/2.0f - p,
						p,
						0xFFFFFFFF
				);

				// Render online
				int onlineCount = PermissionsApi.getClientPlayersData().size();
				// This chooses the plural form key: 1, 21 and 31 give form 1; 2 to 4 and 22 to 24
				// give form 2; 11 to 14 and everything else give form 0.
				int modulo100 = (int) (onlineCount % 100L);
				int modulo10 = (int) (onlineCount % 10L);

				String pluralFormat;
				if (onlineCount == 0) {
					pluralFormat = "0";
				} else if (modulo10 == 1 && modulo100 != 11) {
					pluralFormat = "1";
				} else if (modulo10 >= 2 && modulo10 <= 4 && (modulo100 < 10 || modulo100 >= 20)) {
					pluralFormat = "2";
				} else {
					pluralFormat = "0";
				}

				String playerCount = I18n.func_135052_a(
						"tooltip.gravityexpansion.chat.online",
						onlineCount,
						I18n.func_135052_a("format.helper.name.players." + pluralFormat)
				);
				// Places the count flush with the right edge, measuring the text at scale p.
				float nx = x + width - (pp * 2.0f) - FontType.OpenSans_ExtraBold
						.getFontContainer()
						.width(playerCount)*p;

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						playerCount,
						nx,
						y + logoHeight/2.0f - p,
						p,
						0xFFFFFFFF
				);

				nx -= pp * 2.0f;

				// Tick and ping info
				String tpsString = "TPS: " + NumberUtils.formatDoubleRound(ChatSettings.chatDelay/100d);
				String pingString = ChatSettings.moderChatDelay < 0 ? "Ping: \u221e ms" :
						"Ping: "
						+ ChatSettings.moderChatDelay
						+ " ms";

				// Calculate the max width
				float dim = Math.max(
						FontType.OpenSans_ExtraBold.getFontContainer().width(tpsString),
						FontType.OpenSans_ExtraBold.getFontContainer().width(pingString)
				) * p;

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						tpsString,
						nx - dim,
						y + logoHeight/4.0f - (p*1.5f),
						p/1.5f,
						0xFFFFFFFF
				);

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						pingString,
						nx - dim,
						y + logoHeight - (p*1.5f),
						p/1.5f,
						0xFFFFFFFF
				);
			}

			y += ScaleGui.get(16.0f) * ss;
			y += pp;

			// Seperator
			{
				GuiApi.drawRect(x, y, ScaleGui.get(850.0f) * ss, p, 0xFF35DBFF);
			}

			// Unlike the other spacing steps, this one is not multiplied by ss.
			y += ScaleGui.get(1.0f) + pp;

			float playerWidth = ScaleGui.get(160.0f) * ss;
			float playerHeight = ScaleGui.get(40.0f) * ss;
			float prefixHeight = ScaleGui.get(12.0f) * ss;

			float padding = ScaleGui.get(8.0f) * ss;
			float pXP = ScaleGui.get(0.75f) * ss; // Nickname scale
			float pD = ScaleGui.get(0.625f) * ss; // prefix scale

			int x2 = 0, y2 = 0;
			float pad = pp/2.0f;
			float w = (playerWidth + pad) * 5;
			float h = (playerHeight + pad) * 7;

			// Render all
			GlStateManager.func_179094_E();
			// The scissor clips the grid to 5 by 7 cells while the translate below scrolls it up
			// by whole rows.
			GL11.glEnable(GL11.GL_SCISSOR_TEST);

			GuiApi.glScissor((int) x, (int) (y - (pp/2.0f)), (int) w, (int) (h + (pp/2.0f)),
					false);
			GlStateManager.func_179109_b(0, - (renderedScroll * (playerHeight + pad)), 0);

			for (PlayerData data : PermissionsApi.getClientPlayersData()) {
				String name = data.getName();

				// Converts & colour codes into section-sign codes so prefixes can be compared and
				// rendered.
				String prefix = data.getPrefix().replace('&', '\u00a7');

				// Calculate new itemX and itemY position
				float itemX = x + ((playerWidth + pad) * x2);
				float itemY = y + ((playerHeight + pad) * y2);

				// Render face
				AvatarUtils
						.getAvatar(name)
						.draw(
								itemX + (p*2.0f),
								itemY + (p*2.0f),
								playerHeight - (p*4.0f),
								playerHeight - (p*4.0f),
								1
						);

				GlStateManager.func_179131_c(0.2588235294117647f, 0.35294117647058826f,
						0.4627450980392157f, 1);
				GuiApi.drawTexturedQuadFitBLEND(
						ChatTextures.avatarFrameTexture,
						itemX,
						itemY,
						playerHeight,
						playerHeight
				);
				GlStateManager.func_179131_c(1, 1, 1, 1);

				// Continue with rest
				itemX += playerHeight + padding;
				itemY += ScaleGui.get(3.0f) * ss;

				// Render name
				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						name,
						itemX,
						itemY + ScaleGui.get(FontType
								.OpenSans_ExtraBold.getFontContainer().height()/4.0f) * ss,
						pXP,
						prefix.equalsIgnoreCase("\u00a77") ? 0xFFAAAAAA :
								data.isVanish() ?
								0xC0FFFFFF :
								0xFFFFFFFF
				);

				itemY += ScaleGui.get(18.0f) * ss;

				// An invisible player who is not an intern keeps a grid cell but gets no rank tag,
				// so the cell still has to advance here.
				if (!data.hasGroup(GroupType.INTERN) && data.isInvis()) {
					// Switch x, y
					if (x2 == 4) {
						x2 = 0;
						y2++;
					} else {
						x2++;
					}

					continue;
				}

				// Render prefix
				String roleString = data.getMaxGroup()
						.getPrefix()
						.replace('&', '\u00a7')
						.replaceFirst("\u00a7[0-9a-zA-Z]\\[", "") // Strip the opening bracket
						.replaceFirst("\u00a7[0-9a-zA-Z]].*", ""); // Strip the closing bracket and the rest

				String roleText = roleString
						.replaceAll("\u00a7[0-9a-zA-Z]", ""); // Strips all color codes

				if (!roleText.isEmpty()) {
					int color = RankColors.getColor(roleText);

					// Gray is the fallback colour, so only registered ranks and the two media
					// roles are shown in uppercase.
					if (color != Color.GRAY.getRGB()
							|| roleText.equalsIgnoreCase("tiktoker")
							|| roleText.equalsIgnoreCase("youtuber")) {
						roleText = roleText.toUpperCase();
					}

					// Without a rank color, use the prefix's own color code
					if (color == Color.GRAY.getRGB() && roleString.length() > 2 && roleString
							.startsWith("\u00a7")) {
						// This is the code character that follows the leading section sign.
						char chars = roleString.charAt(1);
						if ("0123456789abcdefs"
								.contains(Character.toString(chars))) {
							color = ColorUtils.getIntFromCode(chars);
						}
					}

					String prefixText = roleText;

					if (prefixText.equalsIgnoreCase("tiktoker")) {
						// Render prefix texture
						GuiApi.drawTexturedQuadFitBLEND(
								ChatTextures.tiktokerPrefixTexture,
								itemX,
								itemY,
								39.5,
								10.0
						);

						// Render tiktoker prefix text
						GuiApi.drawString(
								FontType.OpenSans_ExtraBold,
								prefixText,
								itemX + (pD * 4),
								itemY + (pD * 9),
								pD,
								0xFFFFFF
						);
					} else if (prefixText.equalsIgnoreCase("youtuber")) {
						// Render prefix texture
						GuiApi.drawTexturedQuadFitBLEND(
								ChatTextures.youtuberPrefixTexture,
								itemX,
								itemY,
								43.0,
								10.0
						);

						// Render youtuber prefix text
						GuiApi.drawString(
								FontType.OpenSans_ExtraBold,
								prefixText,
								itemX + (pD * 4),
								itemY + (pD * 9),
								pD,
								0xFFFFFF
						);
					} else {
						// Calculate the width from the role.
						float roleWidth = ((float) FontType.OpenSans_ExtraBold
								.getFontContainer()
								.width(prefixText)*pD) + (pD*2.0f);

						GlStateManager.func_179094_E();
						GlStateManager.func_179147_l();
						GlStateManager.func_179131_c(
								(float) ((color >> 16) & 255)/255.0F,
								(float) ((color >> 8) & 255)/255.0F,
								(float) (color & 255)/255.0F,
								1.0f
						);

						GuiApi.bindTexture(ChatTextures.prefixTexture);

						float texX = itemX;

						// The prefix tag is also a nine-slice: 8 px left and right caps from a 40
						// by 20 texture, with the middle stretched to the width of the text plus
						// 2·pD.
						float start = ScaleGui.get(7.0f);

						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY,
										0,
										0,
										8,
										8,
										start,
										start,
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + start,
										0,
										8,
										8,
										4,
										start,
										prefixHeight - (start*2.0f),
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + prefixHeight - start,
										0,
										12,
										8,
										8,
										start,
										start,
										40.0f,
										20.0f
								);

						texX += start; // Move the texture to the right

						// Render center. Scale texture.
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY,
										8,
										0,
										24,
										20,
										roleWidth,
										prefixHeight,
										40.0f,
										20.0f
								);

						texX += roleWidth;

						// Render right side
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY,
										32,
										0,
										8,
										8,
										start,
										start,
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + start,
										32,
										8,
										8,
										4,
										start,
										prefixHeight - (start*2.0f),
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + prefixHeight - start,
										32,
										12,
										8,
										8,
										start,
										start,
										40.0f,
										20.0f
								);
						GlStateManager.func_179084_k();
						GlStateManager.func_179121_F();

						// Render role text
						GuiApi.drawString(
								FontType.OpenSans_ExtraBold,
								roleText,
								itemX + (pD * 8),
								itemY + (pD * 8),
								pD,
								0xFFFFFF
						);
					}
				}

				// Switch x, y
				if (x2 == 4) {
					x2 = 0;
					y2++;
				} else {
					x2++;
				}
			}

			// Clear scissor again
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			GlStateManager.func_179121_F();

			// Render scroll bar
			if (maxScroll > 0) {
				float s0 = ScaleGui.get(30.0f);
				float s1 = ScaleGui.get(100.0f);
				GuiApi.drawTexturedQuadFitBLEND(
						ChatTextures.scrollTexture,
						x + w,
						y - pp + ((renderedScroll/maxScroll) * (h + pp - s1)),
						s0,
						s1
				);
			}
		}
	}

	/**
	 * @return
	 *  The chat overlay instance.
	 */
	public static ChatOverlay getInstance() {
		return INSTANCE;
	}

}
