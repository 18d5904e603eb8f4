// Stand-in for Minecraft 1.12.2's GuiScreen: a screen sized to the GUI, with buttons, reading the
// Mouse and Keyboard stand-ins' event queues into mouseClicked / mouseReleased / mouseClickMove /
// keyTyped; shift and ctrl come from the held keys, the clipboard is kept in memory.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui implements GuiYesNoCallback {
    /** PROTOCOLS: the link schemes chat may open. */
    protected static final Set<String> field_175284_f = new HashSet<>(Arrays.asList("http", "https"));
    private static String clipboard = "";

    /** mc */
    public Minecraft field_146297_k;
    /** width */
    public int field_146294_l;
    /** height */
    public int field_146295_m;
    /** buttonList */
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    /** fontRenderer */
    protected FontRenderer field_146289_q;
    /** The button held down since the last press, -1 for none. */
    private int heldButton = -1;
    private long pressTime;

    /** drawScreen: draws the buttons. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) button.func_191745_a(field_146297_k, mouseX, mouseY, partialTicks);
    }

    /** keyTyped: Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    /** renderToolTip: draws the stack's name beside the mouse. */
    protected void func_146285_a(ItemStack stack, int x, int y) {
        field_146289_q.func_175063_a(stack.func_82833_r(), x + 12, y - 12, -1);
    }

    /** getClipboardString */
    public static String func_146277_j() {
        return clipboard;
    }

    /** setClipboardString */
    public static void func_146275_d(String text) {
        // Null or empty clears the clipboard here, while the game leaves the system clipboard
        // unchanged for those.
        clipboard = text == null ? "" : text;
    }

    /** mouseClicked: a left click on a button performs it. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        if (mouseButton != 0) return;
        for (GuiButton button : new ArrayList<>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                func_146284_a(button);
                return;
            }
        }
    }

    /** mouseReleased */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    /** mouseClickMove: the mouse moved while a button is held. */
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    /** actionPerformed */
    protected void func_146284_a(GuiButton button) throws IOException {
    }

    /** setWorldAndResolution: sizes the screen, builds it (initGui) and posts InitGuiEvent.Post. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        // No InitGuiEvent.Pre is posted first, so nothing can cancel the clear and initGui, as it
        // can in Forge.
        this.field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this));
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** handleInput: every queued mouse event, then every queued key event. */
    public void func_146269_k() throws IOException {
        while (Mouse.next()) func_146274_d();
        while (Keyboard.next()) func_146282_l();
    }

    /**
     * handleMouseInput: the event's display position becomes GUI coordinates (y flipped, since
     * LWJGL counts from the bottom); a press is a click, a release with a button a release, and a
     * move while a button is held a drag.
     */
    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            heldButton = button;
            pressTime = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            heldButton = -1;
            func_146286_b(x, y, button);
        } else if (heldButton != -1) {
            func_146273_a(x, y, heldButton, System.currentTimeMillis() - pressTime);
        }
    }

    /** handleKeyboardInput: a pressed key (or a typed character) goes to keyTyped. */
    public void func_146282_l() throws IOException {
        char c = Keyboard.getEventCharacter();
        if (Keyboard.getEventKeyState() || (Keyboard.getEventKey() == 0 && c >= ' ')) {
            func_73869_a(c, Keyboard.getEventKey());
        }
    }

    /** updateScreen: called every tick. */
    public void func_73876_c() {
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** confirmClicked */
    @Override
    public void func_73878_a(boolean result, int id) {
    }

    /** isCtrlKeyDown */
    public static boolean func_146271_m() {
        // Left or right Ctrl only; the game checks the Command keys instead on macOS.
        return Keyboard.isKeyDown(29) || Keyboard.isKeyDown(157);
    }

    /** isShiftKeyDown */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(42) || Keyboard.isKeyDown(54);
    }
}
