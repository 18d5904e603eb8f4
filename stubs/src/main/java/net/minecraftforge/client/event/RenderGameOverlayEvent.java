// Stand-in for Forge's RenderGameOverlayEvent: posted while the in-game HUD is drawn; Pre comes
// before one HUD element is drawn and cancelling it hides the vanilla element.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.ScaledResolution;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderGameOverlayEvent extends Event {
    public enum ElementType {
        /**
         * The game has many more types, such as ALL and CHAT.
         */
        PLAYER_LIST
    }

    private final ScaledResolution resolution;
    private final ElementType type;

    public RenderGameOverlayEvent(ScaledResolution resolution, ElementType type) {
        this.resolution = resolution;
        this.type = type;
    }

    public ScaledResolution getResolution() {
        return resolution;
    }

    public ElementType getType() {
        return type;
    }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(ScaledResolution resolution, ElementType type) {
            super(resolution, type);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
