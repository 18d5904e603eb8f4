// Stand-in for Forge's MinecraftForge: holds the main event bus that the mod registers its
// handlers on and the host posts the game's events to.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
