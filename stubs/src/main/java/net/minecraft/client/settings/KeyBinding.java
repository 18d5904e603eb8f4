// Stand-in for Minecraft 1.12.2's KeyBinding: a named key, down while the Keyboard stand-in holds
// its key code.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private final int keyCode;

    /**
     * Description and category are dropped; the game keeps both.
     */
    public KeyBinding(String description, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /** isKeyDown */
    public boolean func_151470_d() {
        return Keyboard.isKeyDown(keyCode);
    }
}
