// Stand-in for Minecraft 1.12.2's GuiButton: a clickable rectangle whose label is drawn centred.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiButton extends Gui {
    /** id */
    public int field_146127_k;
    /** x */
    public int field_146128_h;
    /** y */
    public int field_146129_i;
    /** width */
    protected int field_146120_f;
    /** height */
    protected int field_146121_g;
    /** displayString */
    public String field_146126_j;

    public GuiButton(int id, int x, int y, int width, int height, String text) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = text;
    }

    /** drawButton */
    public void func_191745_a(Minecraft mc, int mouseX, int mouseY, float partialTicks) {
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2, 14737632);
    }

    /** mousePressed: whether the point is on the button. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        // Unlike the game's, this ignores whether the button is enabled or visible.
        return mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }
}
