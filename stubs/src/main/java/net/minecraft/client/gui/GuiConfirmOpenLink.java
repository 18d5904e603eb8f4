// Stand-in for Minecraft 1.12.2's GuiConfirmOpenLink: asks whether to open a link, with Open
// and Cancel buttons; the answer goes to the callback as
// (true for Open, the id it was given).
package net.minecraft.client.gui;

import java.io.IOException;

public class GuiConfirmOpenLink extends GuiScreen {
    private final GuiYesNoCallback parent;
    private final String link;
    private final int id;

    public GuiConfirmOpenLink(GuiYesNoCallback parent, String link, int id, boolean trusted) {
        this.parent = parent;
        this.link = link;
        this.id = id;
    }

    @Override
    public void func_73866_w_() {
        int y = field_146295_m / 6 + 96;
        // The game adds a third button, Copy (id 2), between these two.
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 155, y, 100, 20, "Open"));
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 + 55, y, 100, 20, "Cancel"));
    }

    @Override
    protected void func_146284_a(GuiButton button) throws IOException {
        parent.func_73878_a(button.field_146127_k == 0, id);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73732_a(field_146289_q, link, field_146294_l / 2, 90, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
