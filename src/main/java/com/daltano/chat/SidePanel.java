/*
 * An emoticon board: loadSmiles fills a static registry once from image files in the mod's
 * resource jar, and each panel draws them as a grid of 7 columns by 5 visible rows on a 70 px
 * background, scrolled by whole rows. drawAt and mouseClicked walk the grid the same way, so a
 * clicked cell maps to the drawn smile and its symbol goes into the chat input field. The mouse
 * position from the last draw is kept so scroll events act only while the pointer is over the
 * board.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.AbstractResourcePack;
import net.minecraft.client.resources.FallbackResourceManager;
import net.minecraft.client.resources.IResourcePack;
import net.minecraft.client.resources.LegacyV2Adapter;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.FMLFileResourcePack;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public class SidePanel implements ChatScreenInput {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("daltano", "textures/smile_board.png");
    /**
     * Keyed by file name without extension; filled only by loadSmiles.
     */
    private static final Map<String, TabIcon> SMILES = new HashMap<>();
    private static final int BOARD_WIDTH = 70;
    private static final int BOARD_HEIGHT = 70;
    /**
     * Set even when loading fails, so a failed load is never retried.
     */
    private static boolean loaded = false;

    public static void loadSmiles() {
        if (loaded) return;
        try {
            // Follows private fields from the client resource manager to the first pack of the
            // daltano domain and its backing file; a failure at any step, including a cast when
            // that pack is another type, lands in the catch below.
            Map<String, FallbackResourceManager> domainResourceManagers = ReflectionHelper.getPrivateValue(
                    SimpleReloadableResourceManager.class,
                    (SimpleReloadableResourceManager) Minecraft.func_71410_x().func_110442_L(),
                    "domainResourceManagers",
                    "field_110548_a");
            FallbackResourceManager resourceManager = domainResourceManagers.get("daltano");
            List<IResourcePack> packs = ReflectionHelper.getPrivateValue(FallbackResourceManager.class, resourceManager, "resourcePacks", "field_110540_a");
            LegacyV2Adapter adapter = (LegacyV2Adapter) packs.get(0);
            FMLFileResourcePack resourcePack = ReflectionHelper.getPrivateValue(LegacyV2Adapter.class, adapter, "pack", "field_191383_a");
            File file = ReflectionHelper.getPrivateValue(AbstractResourcePack.class, resourcePack, "resourcePackFile", "field_110597_b");
            JarFile jarFile = new JarFile(file);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().startsWith("assets/daltano/textures/smiles/") && !entry.isDirectory()) {
                    // For example assets/daltano/textures/smiles/happy.png becomes path
                    // textures/smiles/happy.png and key happy; same-named files in different
                    // subfolders overwrite each other.
                    String path = entry.getName().replace("assets/daltano/", "");
                    ResourceLocation loc = new ResourceLocation("daltano", path);
                    if ( !canLoad( loc ) )
                        continue;

                    String key = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
                    SMILES.put(key, new TextureElement( key, loc ));
                }
            }
            jarFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded = true;
    }

    /**
     * Only the :name: form is looked up, with every colon removed, so :happy: finds happy.
     */
    public static Optional<TabIcon> findSmile(String name) {
        if (name.startsWith(":") && name.endsWith(":")) {
            return Optional.ofNullable(SMILES.get(name.replace(":", "")));
        }
        return Optional.empty();
    }

    /**
     * A resource counts as loadable if it can be opened and closed without an exception.
     */
    private static boolean canLoad( ResourceLocation location )
    {
        try
        {
            Minecraft.func_71410_x().func_110442_L().func_110536_a( location ).close();

            return true;
        }
        catch( Exception ex )
        {
            return false;
        }
    }

    private boolean visible = false;
    @Setter
    private int posX = 0;
    @Setter
    private int posY = 0;
    @Setter
    private int scrollOffset = 0;
    /**
     * Last mouse position seen by drawAt, -1 until the first draw; isMouseOverBoard uses it for
     * scroll events.
     */
    private int mouseX = -1;
    private int mouseY = -1;

    @Override
    public boolean isMouseOver(int mx, int my) {
        return mx >= posX && mx <= posX + BOARD_WIDTH && my >= posY && my <= posY + BOARD_HEIGHT;
    }

    public boolean isMouseOverBoard() {
        return isMouseOver(mouseX, mouseY);
    }

    @Override
    public void drawAt(int mouseX, int mouseY, float parTick) {
        if (!isVisible()) return;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        GlStateManager.func_179094_E();
        {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_110434_K().func_110577_a(BACKGROUND_TEXTURE);
            GlStateManager.func_179109_b(posX, posY, 0.0F);
            // 256 px scaled by 0.2734375 gives 70 px, the board size; push and pop keep this
            // translate and scale away from the smile draws.
            GlStateManager.func_179152_a(0.2734375F, 0.2734375F, 1f);
            GlStateManager.func_179124_c(1f, 1f, 1f);
            GuiApi.drawTexturedModalRect(0f, 0f, 0, 0, 256, 256);
        }
        GlStateManager.func_179121_F();
        GuiApi.drawTexturedQuadFitBLEND(new ResourceLocation("daltano", "textures/smile1.png"), posX + 5, posY + BOARD_HEIGHT - 14, 35, 11);
        // Rows above the scroll offset are walked with a negative line and skipped so columns stay
        // aligned; with offset 1 the tenth smile lands in column 2 of the first visible row, at
        // posX+23, posY+5.
        int line = -scrollOffset;
        int index = 0;
        for (Map.Entry<String, TabIcon> entry : SMILES.entrySet()) {
            if (index >= 7) {
                index = 0;
                line++;
            }
            if (line >= 5) break;
            if (line >= 0) {
                int x = posX + 5 + index * 9;
                int y = posY + 5 + line * 9;
                entry.getValue().draw(x, y, 8.0d, 8.0d, mouseX >= x && mouseX <= x + 8 && mouseY >= y && mouseY <= y + 8 ? 0.5f : 1.0f);
            }
            index++;
        }
    }

    @Override
    public void mouseDragged(int mouseX, int mouseY, int button, long time) {

    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int button) {
        // Must mirror drawAt's layout and HashMap order exactly, or clicks hit a different smile
        // than the one drawn.
        int line = -scrollOffset;
        int index = 0;
        for (Map.Entry<String, TabIcon> entry : SMILES.entrySet()) {
            if (index >= 7) {
                index = 0;
                line++;
            }
            if (line >= 5) break;
            if (line >= 0) {
                int x = posX + 5 + index * 9;
                int y = posY + 5 + line * 9;
                if (mouseX >= x && mouseX <= x + 8 && mouseY >= y && mouseY <= y + 8) {
                    ChatHub.getInstance().getOptionalInputField().ifPresent(field -> field.insertSymbol(new ChatSymbol(entry.getValue())));
                    return;
                }
            }
            index++;
        }
    }

    @Override
    public void setActive(boolean show) {
        this.visible = show;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onMouseScroll(int scroll) {
        if (!isMouseOverBoard()) return;
        // Positive scroll moves up one row until the offset reaches 0.
        if (scroll > 0 && scrollOffset > 0) {
            scrollOffset--;
        } else if (scroll < 0) {
            // Max offset is total rows minus the 5 visible, e.g. 40 smiles give 6 rows and max 1,
            // while 35 or fewer give 0 or less and block downward scrolling.
            int max = (int) Math.ceil(SMILES.size() / 7.0) - 5;
            if (scrollOffset >= max) return;
            scrollOffset++;
        }
    }
}
