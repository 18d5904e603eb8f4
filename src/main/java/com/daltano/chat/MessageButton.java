/*
 * A chat button that sizes itself to its text and an optional platform icon, fades in a highlight
 * while hovered, shows its hover content as an item or text tooltip, and passes clicks to the open
 * chat window. Width and hover content are both computed on first use and cached, so changing text
 * or events later does not resize the button or refresh its tooltip.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

import org.jetbrains.annotations.NotNull;

@Data
@Builder
@NoArgsConstructor
public class MessageButton implements PositionedRenderer {
    /**
     * Keys are lower-case words matched by contains against the button text, so any text holding
     * one of these words gets its icon.
     */
    private static final HashMap<String, ResourceLocation> ICON_TEXTURES = new HashMap<>();

    static {
        ICON_TEXTURES.put("discord", GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/icons/discord.png")));
        ICON_TEXTURES.put("telegram", GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/icons/telegram.png")));
        ICON_TEXTURES.put("vkontakte", GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/icons/vk.png")));
        ICON_TEXTURES.put("youtube", GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/icons/youtube.png")));
    }

    int x;
    int y;

    String text;
    HoverEvent hover;
    ClickEvent click;
    /**
     * Non-positive means not yet measured; getWidth fills it on first use.
     */
    float width = -1;
    List<String> tooltip;
    @NotNull
    ItemStack toRenderStack = ItemStack.field_190927_a;
    /**
     * Set once getTooltip has resolved the hover event; from then on the cached stack or list is
     * returned.
     */
    boolean readHover = false;

    ResourceLocation resource;
    /**
     * Hover highlight strength, stepped by 0.05 per drawn frame between 0 and 1, so a full fade
     * takes about 20 frames.
     */
    float alpha = 0;

    /**
     * The icon is the first key, in HashMap iteration order, found in the lower-cased text; text
     * must be non-null or toLowerCase throws.
     */
    public MessageButton(int x, int y, String text, HoverEvent hover, ClickEvent click, float width, List<String> tooltip, ItemStack toRenderStack, boolean readHover, ResourceLocation resource, float alpha) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.hover = hover;
        this.click = click;
        for (String key : ICON_TEXTURES.keySet()) {
            if (text.toLowerCase().contains(key)) {
                this.resource = ICON_TEXTURES.get(key);
                break;
            }
        }
    }

    @Override
    public void drawAt(int mouseX, int mouseY, float alpha) {
        float width = getWidth();
        if (mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY < y + 18) {
            if (this.alpha < 1) this.alpha += 0.05F;
        } else {
            if (this.alpha > 0) this.alpha -= 0.05F;
        }
        GlStateManager.func_179131_c(1, 1, 1, alpha);
        GlStateManager.func_179147_l();
        GuiApi.bindTexture(ChatTextures.messageButtonTexture);
        // Three-slice draw: a 3 px left cap, a middle piece stretched to width minus 6, and a 3 px
        // right cap, all from the top row of the 144 by 72 sheet.
        GuiApi.drawTexturedModalRect(x, y, 0, 0, 6, 36, 3, 18, 144, 72);
        GuiApi.drawTexturedModalRect(x + 3, y, 6, 0, 132, 36, width - 6, 18, 144, 72);
        GuiApi.drawTexturedModalRect(x + width - 3, y, 138, 0, 6, 36, 3, 18, 144, 72);
        // The highlight slices come from the sheet's lower half (v 36) at hover strength times the
        // caller's alpha; the colour is reset afterwards so the text pass uses the plain alpha.
        if (this.alpha > 0) {
            GlStateManager.func_179131_c(1, 1, 1, this.alpha * alpha);
            GuiApi.drawTexturedModalRect(x, y, 0, 36, 6, 36, 3, 18, 144, 72);
            GuiApi.drawTexturedModalRect(x + 3, y, 6, 36, 132, 36, width - 6, 18, 144, 72);
            GuiApi.drawTexturedModalRect(x + width - 3, y, 138, 36, 6, 36, 3, 18, 144, 72);
            GlStateManager.func_179131_c(1, 1, 1, alpha);
        }
        GlStateManager.func_179084_k();
        // Text is centred right of the icon: text width 40 with an icon gives width 66 and cx 40,
        // so the text starts at x+20, clear of the icon at x+6 to x+18.
        float cx = width / 2.0f;
        if (resource != null) {
            cx += 7;
            GuiApi.drawTexturedQuadFitBLEND(resource, x + 6, y + 3, 12, 12);
        }
        ChatFonts.drawStringWithShadow(ChatFonts.largeExtraBold, text, x + cx - ChatFonts.largeExtraBold.width(text) / 2.0f, y + 4.5f, ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5f * alpha);
        // Tooltips are pushed only while a chat window exists; item stacks go to the hovered-stack
        // slot, text lines to the tooltip.
        if (ChatHub.getInstance().getChatWindow().isPresent() && mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + 17) {
            Object toRender = getTooltip();
            if (toRender != null) {
                if (toRender instanceof ItemStack) {
                    ChatWindow.setHoveredStack((ItemStack) toRender);
                } else
                    ChatWindow.setTooltip((List<String>) toRender);
            }
        }
    }

    public void handleClick(int mx, int my, int button) {
        // Uses the same 18 px box as drawAt; with no click event the click is ignored.
        if (mx >= x && mx <= (x + getWidth()) && my >= y && my <= (y + 17) && click != null) {
            ChatHub.getInstance().getChatWindow().ifPresent(gui -> gui.handleClickEvent(click, button));
        }
    }

    public float getWidth() {
        // 8 px padding plus 18 px for an icon, e.g. text width 40 gives 48, or 66 with an icon.
        if (width <= 0)
            width = ChatFonts.largeExtraBold.width(text) + 8 + (resource != null ? 18 : 0);
        return width;
    }

    // Resolves the hover content once; afterwards returns the cached stack or text lines.
    private Object getTooltip() {
        if (readHover) {
            // An empty stack falls back to the text list, which stays null if no text was ever
            // stored.
            return !toRenderStack.func_190926_b() ? toRenderStack : tooltip;
        }
        readHover = true;
        switch (hover.func_150701_a()) {
            case SHOW_TEXT: {
                tooltip = Arrays.asList(this.hover.func_150702_b().func_150254_d().split("\n"));
                return tooltip;
            }
            case SHOW_ITEM:
                // A stack that fails to parse is empty, so later calls fall back to tooltip.
                return toRenderStack = parseItemStack();
            case SHOW_ENTITY: {
                // Entity lines are built only while this game-settings flag is set; otherwise
                // whatever tooltip holds is returned.
                if (Minecraft.func_71410_x().field_71474_y.field_82882_x) {
                    NBTTagCompound nbttagcompound;
                    try {
                        nbttagcompound = JsonToNBT.func_180713_a(hover.func_150702_b().func_150260_c());
                        List<String> list = Lists.newArrayList();
                        list.add(nbttagcompound.func_74779_i("name"));
                        if (nbttagcompound.func_150297_b("type", 8)) {
                            list.add("Type: " + nbttagcompound.func_74779_i("type"));
                        }
                        list.add(nbttagcompound.func_74779_i("id"));
                        tooltip = list;
                    } catch (NBTException e) {
                        // Unparseable entity data yields one red error line instead of an
                        // exception.
                        tooltip = Collections.singletonList(TextFormatting.RED + "Invalid Entity!");
                    }
                }
                return tooltip;
            }
            default:
                // This empty list is not stored, so later calls return tooltip, which is still
                // null.
                return Lists.newArrayList();
        }
    }

    @NotNull
    private ItemStack parseItemStack() {
        try {
            return new ItemStack(JsonToNBT.func_180713_a(hover.func_150702_b().func_150260_c()));
        } catch (NBTException e) {
        }
        return ItemStack.field_190927_a;
    }
}
