/*
 * Replaces the vanilla chat and sleep screens with this mod's own screens, and redraws the
 * player-list overlay as a centred panel with a grid of player cards, five across and seven
 * visible rows. The single instance is put on the Forge event bus during initialisation, and each
 * handler then runs on its own event. The tick handler prunes expired delay messages and closes
 * the sleep chat once sleeping stops. The mouse handler moves targetScroll while the player-list
 * key is held, and the render handler eases renderedScroll toward it before drawing; both scroll
 * fields are static and shared by those two handlers.
 */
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

	/**
	 * The sleep check must come first: the cast in that branch shows the sleep screen is itself a
	 * GuiChat, so it would otherwise get the ordinary chat window. In both branches the vanilla
	 * screen is cancelled and its initial input text goes to the replacement.
	 */
	@SubscribeEvent
	public void onGuiOpen(GuiOpenEvent event) {
		GuiScreen screen = event.getGui();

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
		// Only the END phase does work, so pruning and the sleep check run once per tick rather
		// than twice.
		if (event.phase == TickEvent.Phase.END) {
			// Update of the core
			ChatCore core = ChatCore.getInstance();

			// The removal holds the list's monitor, so other code synchronising on the same list
			// cannot touch it while expired entries are dropped.
			synchronized (core.delayMessages) {
				core.delayMessages.removeIf(DelayMessage::isExpired);
			}

			Minecraft minecraft = Minecraft.func_71410_x();
			// Closes the sleep chat by opening no screen as soon as the player's sleeping check
			// turns false.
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
				// These are the hidden rows beyond the seven shown: 48 players give ceil(48/5) =
				// 10 rows, minus 7 is 3; nothing scrolls when the result is 0 or less.
				int rows = MathHelper.func_76123_f(PermissionsApi.getClientPlayersData()
						.size()/5.0F) - 7;

				if (rows > 0) {
					// A delta of 120 moves the target one row, with upward wheel motion (positive
					// delta) lowering it; the clamp keeps it between 0 and the hidden-row count, 0
					// to 3 in the example above.
					targetScroll -= delta / 120.0f;

					// Clamp to min and max
					targetScroll = MathHelper.func_76131_a(targetScroll, 0.0F, rows);
				}
			}
		}
	}

	/**
	 * Both count card rows, not pixels; only the render handler moves renderedScroll toward
	 * targetScroll.
	 */
	private static float renderedScroll, targetScroll;

	/**
	 * Runs at highest priority and cancels only the PLAYER_LIST element, so all other overlay
	 * elements are drawn normally.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public void onRenderOverlay(RenderGameOverlayEvent.Pre event) {
		if (event.getType() == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
			// Just cancel event
			event.setCanceled(true);

			// Update scroll
			if (renderedScroll != targetScroll) {
				// Eases instead of jumping: each frame moves max(10, distance) divided by
				// Minecraft.func_175610_ah(), capped at the remaining distance so it never
				// overshoots. With 60 there and 2 rows left the step is 10/60 ≈ 0.17 rows; with 30
				// rows left it is 0.5 rows.
				float distance = Math.abs(targetScroll - renderedScroll);
				float scrollStep = Math.min(
						Math.max(10.0f, distance)/Minecraft.func_175610_ah(),
						distance
				);

				if (renderedScroll < targetScroll) {
					renderedScroll += scrollStep;
				} else {
					renderedScroll -= scrollStep;
				}
			}

			// Max scroll
			int maxScroll = MathHelper.func_76123_f(
					PermissionsApi.getClientPlayersData().size()/5.0F
			) - 7;

			// If players leave and the end of the list moves above the current position, the
			// target is pulled back to the new end; when everything fits, it returns to 0 and the
			// easing above carries the list back to the top.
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

			final float overlayScale = 1.5f;

			// Sizes are design units of an 890 by 436.5 layout passed through ScaleGui and
			// enlarged 1.5 times, so proportions hold at any GUI scale; x and y centre the panel.
			float unit = ScaleGui.get(1.0f) * overlayScale;
			float margin = ScaleGui.get(20.0f) * overlayScale;
			float width = ScaleGui.get(890.0f) * overlayScale; // 890
			float height = ScaleGui.get(436.5f) * overlayScale; // 436.5
			float x = (float) ((event.getResolution().func_78327_c() - width)/2.0);
			float y = (float) ((event.getResolution().func_78324_d() - height)/2.0);

			// Draw frame
			GlStateManager.func_179131_c(1, 1, 1, 0.8f);

			GuiApi.bindTexture(
					ChatTextures.frameTexture
			);
			GlStateManager.func_179147_l();

			// The frame is three columns of a 256 by 256 texture: the left 8-pixel column gives
			// the corners and the stretched left edge at 4 pixels wide, the 240-pixel middle
			// stretches over the remaining width and full height, and the column from u=248
			// mirrors the left.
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

			// Restores opaque white after the 0.8-alpha tint so later drawing is not faded.
			GlStateManager.func_179131_c(1, 1, 1, 1);

			// From here x and y are the content origin, one margin inside the frame.
			x += margin;
			y += margin;

			// Info header
			{
				// logoWidth reserves room for the logo text, so the divider and server name follow
				// one margin and one unit further right.
				float logoWidth = ScaleGui.get(108.0f) * overlayScale;
				float logoHeight = ScaleGui.get(16.0f) * overlayScale;

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						"Gravity Craft",
						x,
						y + logoHeight/2.0f - unit,
						unit,
						0xFF35DBFF
				);

				GuiApi.drawRect(x + logoWidth + margin, y, unit, logoHeight, 0xFF35DBFF);
				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						BrainCabinet.TAB_SERVER_NAME + " 1.12.2",
						x + logoWidth + (margin*2.0f) + unit,
						y + logoHeight/2.0f - unit,
						unit,
						0xFFFFFFFF
				);

				// Render online
				int onlineCount = PermissionsApi.getClientPlayersData().size();
				// Picks a plural key suffix from the last one and two digits: 1, 21 or 101 give
				// "1"; 2 to 4, 22 or 34 give "2"; 0, 5 to 20 and 25 give "0".
				int modulo100 = onlineCount % 100;
				int modulo10 = onlineCount % 10;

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
				// Places the count flush with the right edge, measuring the text at the unit scale.
				float textX = x + width - (margin * 2.0f) - FontType.OpenSans_ExtraBold
						.getFontContainer()
						.width(playerCount)*unit;

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						playerCount,
						textX,
						y + logoHeight/2.0f - unit,
						unit,
						0xFFFFFFFF
				);

				// Steps two margins left of the count so the stats column ends clear of it.
				textX -= margin * 2.0f;

				// Tick and ping info
				String tpsString = "TPS: " + NumberUtils.formatDoubleRound(ChatSettings.chatDelay/100d);
				// TPS is ChatSettings.chatDelay divided by 100, so 2000 gives 20.0 before
				// formatting; a negative ChatSettings.moderChatDelay shows the ping as infinite.
				String pingString = ChatSettings.moderChatDelay < 0 ? "Ping: \u221e ms" :
						"Ping: "
						+ ChatSettings.moderChatDelay
						+ " ms";

				// Calculate the max width
				float statsWidth = Math.max(
						FontType.OpenSans_ExtraBold.getFontContainer().width(tpsString),
						FontType.OpenSans_ExtraBold.getFontContainer().width(pingString)
				) * unit;

				// Both stats lines start at one x, set by the wider string measured at unit scale,
				// and are drawn at two-thirds size, stacked within the logo height.
				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						tpsString,
						textX - statsWidth,
						y + logoHeight/4.0f - (unit*1.5f),
						unit/1.5f,
						0xFFFFFFFF
				);

				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						pingString,
						textX - statsWidth,
						y + logoHeight - (unit*1.5f),
						unit/1.5f,
						0xFFFFFFFF
				);
			}

			y += ScaleGui.get(16.0f) * overlayScale;
			y += margin;

			// Seperator
			{
				// The separator spans 850 design units: the 890 panel width less a 20-unit margin
				// on each side.
				GuiApi.drawRect(x, y, ScaleGui.get(850.0f) * overlayScale, unit, 0xFF35DBFF);
			}

			// Unlike the other spacing steps, this one is not multiplied by overlayScale.
			y += ScaleGui.get(1.0f) + margin;

			float playerWidth = ScaleGui.get(160.0f) * overlayScale;
			float playerHeight = ScaleGui.get(40.0f) * overlayScale;
			float prefixHeight = ScaleGui.get(12.0f) * overlayScale;

			float padding = ScaleGui.get(8.0f) * overlayScale;
			float nameScale = ScaleGui.get(0.75f) * overlayScale;
			float prefixScale = ScaleGui.get(0.625f) * overlayScale;

			int column = 0, row = 0;
			float pad = margin/2.0f;
			// w and h are the visible grid box, five cards across and seven down with half-margin
			// gaps, the same 5 and 7 used in the scroll limits.
			float w = (playerWidth + pad) * 5;
			float h = (playerHeight + pad) * 7;

			// Render all
			GlStateManager.func_179094_E();
			// The scissor clips cards scrolled out of that box, which is extended half a margin
			// upward.
			GL11.glEnable(GL11.GL_SCISSOR_TEST);

			GuiApi.glScissor((int) x, (int) (y - (margin/2.0f)), (int) w, (int) (h + (margin/2.0f)),
					false);
			// Shifts the grid up by renderedScroll card rows; 1.5 moves it one and a half rows.
			GlStateManager.func_179109_b(0, - (renderedScroll * (playerHeight + pad)), 0);

			for (PlayerData data : PermissionsApi.getClientPlayersData()) {
				String name = data.getName();

				String prefix = data.getPrefix().replace('&', '\u00a7');

				// Calculate new itemX and itemY position
				float itemX = x + ((playerWidth + pad) * column);
				float itemY = y + ((playerHeight + pad) * row);

				// Render face
				AvatarUtils
						.getAvatar(name)
						.draw(
								itemX + (unit*2.0f),
								itemY + (unit*2.0f),
								playerHeight - (unit*4.0f),
								playerHeight - (unit*4.0f),
								1
						);

				// The avatar frame gets a fixed tint, and white is restored afterwards so the name
				// is not tinted.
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
				// The name starts beside the avatar, 3 design units down; it is grey when the
				// whole prefix is "§7", white at alpha 0xC0 when vanished, otherwise white.
				itemY += ScaleGui.get(3.0f) * overlayScale;

				// Render name
				GuiApi.drawString(
						FontType.OpenSans_ExtraBold,
						name,
						itemX,
						itemY + ScaleGui.get(FontType
								.OpenSans_ExtraBold.getFontContainer().height()/4.0f) * overlayScale,
						nameScale,
						prefix.equalsIgnoreCase("\u00a77") ? 0xFFAAAAAA :
								data.isVanish() ?
								0xC0FFFFFF :
								0xFFFFFFFF
				);

				itemY += ScaleGui.get(18.0f) * overlayScale;

				// Invisible players outside INTERN show only avatar and name; the cursor is
				// advanced here because continue skips the advance at the loop's end, and without
				// it the next card would overwrite this one.
				if (!data.hasGroup(GroupType.INTERN) && data.isInvis()) {
					// Switch x, y
					if (column == 4) {
						column = 0;
						row++;
					} else {
						column++;
					}

					continue;
				}

				// Render prefix
				String roleString = data.getMaxGroup()
						.getPrefix()
						.replace('&', '\u00a7')
						.replaceFirst("\u00a7[0-9a-zA-Z]\\[", "") // Strip the opening bracket
						.replaceFirst("\u00a7[0-9a-zA-Z]].*", ""); // Strip the closing bracket and the rest

				// roleString keeps inner colour codes, roleText drops them: "&7[&bVIP&7]" becomes
				// roleString "§bVIP" and roleText "VIP".
				String roleText = roleString
						.replaceAll("\u00a7[0-9a-zA-Z]", ""); // Strips all color codes

				if (!roleText.isEmpty()) {
					int color = RankColors.getColor(roleText);

					// Gray counts as no rank colour; coloured ranks and the two texture ranks are
					// upper-cased.
					if (color != Color.GRAY.getRGB()
							|| roleText.equalsIgnoreCase("tiktoker")
							|| roleText.equalsIgnoreCase("youtuber")) {
						roleText = roleText.toUpperCase();
					}

					// Without a rank color, use the prefix's own color code
					if (color == Color.GRAY.getRGB() && roleString.length() > 2 && roleString
							.startsWith("\u00a7")) {
						// In the VIP example the code is 'b'; a character outside the listed set
						// leaves the tag gray.
						char colorCode = roleString.charAt(1);
						if ("0123456789abcdefs"
								.contains(Character.toString(colorCode))) {
							color = ColorUtils.getIntFromCode(colorCode);
						}
					}

					String prefixText = roleText;

					// The two special ranks use their own prefix images at fixed sizes not passed
					// through ScaleGui; their label was upper-cased above.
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
								itemX + (prefixScale * 4),
								itemY + (prefixScale * 9),
								prefixScale,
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
								itemX + (prefixScale * 4),
								itemY + (prefixScale * 9),
								prefixScale,
								0xFFFFFF
						);
					} else {
						// Calculate the width from the role.
						float roleWidth = (FontType.OpenSans_ExtraBold
								.getFontContainer()
								.width(prefixText)*prefixScale) + (prefixScale*2.0f);

						GlStateManager.func_179094_E();
						GlStateManager.func_179147_l();
						// Splits packed RGB into 0 to 1 channels; 0x35DBFF gives about 0.21, 0.86
						// and 1.0.
						GlStateManager.func_179131_c(
								((color >> 16) & 255)/255.0F,
								((color >> 8) & 255)/255.0F,
								(color & 255)/255.0F,
								1.0f
						);

						GuiApi.bindTexture(ChatTextures.prefixTexture);

						float texX = itemX;

						// The prefix tag is also a nine-slice: 8 px left and right caps from a 40
						// by 20 texture, with the middle stretched to the width of the text plus
						// 2·prefixScale.
						float capSize = ScaleGui.get(7.0f);

						// The left column, top to bottom, uses a corner from (0,0), an 8 by 4
						// strip from (0,8) stretched between the corners, and a corner from
						// (0,12).
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY,
										0,
										0,
										8,
										8,
										capSize,
										capSize,
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + capSize,
										0,
										8,
										8,
										4,
										capSize,
										prefixHeight - (capSize*2.0f),
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + prefixHeight - capSize,
										0,
										12,
										8,
										8,
										capSize,
										capSize,
										40.0f,
										20.0f
								);

						texX += capSize; // Move the texture to the right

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

						// texX now sits at the right cap, sampled from u=32, the last 8 columns of
						// the 40-wide texture.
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
										capSize,
										capSize,
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + capSize,
										32,
										8,
										8,
										4,
										capSize,
										prefixHeight - (capSize*2.0f),
										40.0f,
										20.0f
								);
						GuiApi
								.drawTexturedModalRect(
										texX,
										itemY + prefixHeight - capSize,
										32,
										12,
										8,
										8,
										capSize,
										capSize,
										40.0f,
										20.0f
								);
						// Blending off and the matrix pop close the state opened for the tag.
						GlStateManager.func_179084_k();
						GlStateManager.func_179121_F();

						// Render role text
						GuiApi.drawString(
								FontType.OpenSans_ExtraBold,
								roleText,
								itemX + (prefixScale * 8),
								itemY + (prefixScale * 8),
								prefixScale,
								0xFFFFFF
						);
					}
				}

				// Switch x, y
				if (column == 4) {
					// After column 4 the cursor wraps to column 0 of the next row, giving five
					// cards per row.
					column = 0;
					row++;
				} else {
					column++;
				}
			}

			// Clear scissor again
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			// Pops the matrix pushed before the loop, removing the scroll translation so the bar
			// is placed unscrolled.
			GlStateManager.func_179121_F();

			// Render scroll bar
			if (maxScroll > 0) {
				float scrollBarWidth = ScaleGui.get(30.0f);
				float scrollBarHeight = ScaleGui.get(100.0f);
				// The bar sits right of the grid; its top moves from y - margin at scroll 0 down
				// the h + margin - bar height track, reaching the end at maxScroll.
				GuiApi.drawTexturedQuadFitBLEND(
						ChatTextures.scrollTexture,
						x + w,
						y - margin + ((renderedScroll/maxScroll) * (h + margin - scrollBarHeight)),
						scrollBarWidth,
						scrollBarHeight
				);
			}
		}
	}

	/**
	 * @return
	 *  The chat overlay instance.
	 */
	public static ChatOverlay getInstance() {
		// Returns the one instance ChatMod registers on the event bus.
		return INSTANCE;
	}

}
