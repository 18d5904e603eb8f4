/*
 * Static texture locations in the "daltano" namespace, created once when the class is first used.
 * All entries except frameTexture pass through GuiApi.toDynamicTexture before use, so the draw
 * code gets the wrapped locations directly.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import net.minecraft.util.ResourceLocation;

public class ChatTextures {

    /**
     * The only entry kept as a plain location, not passed through toDynamicTexture.
     */
    public static final ResourceLocation frameTexture = new ResourceLocation("daltano", "textures/utils/frame.png");
    /**
     * Each wrapped entry is converted during class initialisation, so the first access to any
     * field triggers the conversion of all of them.
     */
    public static final ResourceLocation searchTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/search.png"));
    public static final ResourceLocation tabsTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/tabs.png"));
    public static final ResourceLocation tabCountersTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/tab_counters.png"));
    public static final ResourceLocation tabMessageTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/tab_message.png"));
    public static final ResourceLocation avatarFrameTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/avatar_frame.png"));
    public static final ResourceLocation prefixTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/prefix.png"));
    public static final ResourceLocation youtuberPrefixTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/youtuber_prefix.png"));
    public static final ResourceLocation tiktokerPrefixTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/tiktoker_prefix.png"));
    public static final ResourceLocation messageButtonTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/message_button.png"));
    public static final ResourceLocation logoTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/logo.png"));
    public static final ResourceLocation tooltipsTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/tooltips.png"));
    public static final ResourceLocation scrollTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/scroll.png"));
    public static final ResourceLocation titleTexture = GuiApi.toDynamicTexture(new ResourceLocation("daltano", "textures/utils/title.png"));

}
