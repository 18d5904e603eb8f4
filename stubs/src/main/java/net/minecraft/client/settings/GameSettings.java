// Stand-in for Minecraft 1.12.2's GameSettings: the options the mod reads.
package net.minecraft.client.settings;

import net.minecraft.entity.player.EntityPlayer;

public class GameSettings {
    /** chatVisibility */
    public EntityPlayer.EnumChatVisibility field_74343_n = EntityPlayer.EnumChatVisibility.FULL;
    /** advancedItemTooltips (F3+H) */
    public boolean field_82882_x;
    /** keyBindPlayerList: Tab */
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");
}
