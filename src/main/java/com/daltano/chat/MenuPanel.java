/*
 * A player picker drawn over the chat window. It lists the players from the permissions client
 * data, leaving out the local player and anyone who already has a personal tab, and narrows the
 * list by a search field. onTick rebuilds and sorts the entries every 11 ticks, and drawAt lays
 * the matching ones out in a grid and stores their positions. mouseClicked hit-tests against those
 * positions, opens a personal tab for the player clicked and hides the panel. ChatPlayer objects
 * are shared through a static cache keyed by profile name.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.permissions.api.PermissionsApi;
import brain.gravityexpansion.permissions.data.PlayerData;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;
import com.mojang.authlib.GameProfile;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;

public class MenuPanel implements ChatScreenInput {

    /**
     * Shared by every panel. Entries expire 10 minutes after being written, after which a fresh
     * ChatPlayer is built for that name.
     */
    private static Cache<String, ChatPlayer> profileCache = CacheBuilder.newBuilder().expireAfterWrite(10, TimeUnit.MINUTES).build();

    boolean visible = false;
    GuiTextField searchField;
    List<ChatPlayer> entries = Lists.newArrayList();
    private final ChatWindow chat;

    private int refreshTicks = 0;

    public MenuPanel(ChatWindow chat) {
        this.chat = chat;
    }

    @Override
    public boolean isMouseOver(int mx, int my) {
        // Claims every mouse position, so the panel takes all pointer input while it is shown.
        return true;
    }

    @Override
    public void drawAt(int mouseX, int mouseY, float parTick) {
        float hSize = ChatLayout.getHeight() - 4;
        float wSize = ChatLayout.getWidth() - 2;
        ChatWindow.drawFrame(2, chat.field_146295_m - 2 - hSize, wSize, hSize);

        int width = ChatLayout.getWidth() - 18;

        float y = (chat.field_146295_m - hSize);

        GuiApi.bindTexture(ChatTextures.searchTexture);
        GlStateManager.func_179147_l();
        // Three-slice search bar from a 114x36 sheet: 18 px end caps and a middle stretched to
        // width - 26.
        GuiApi.drawTexturedModalRect(5, y, 0, 0, 36, 36, 18, 18, 114, 36);
        GuiApi.drawTexturedModalRect(23, y, 36, 0, 42, 36, width - 26, 18, 114, 36);
        GuiApi.drawTexturedModalRect(width - 3, y, 78, 0, 36, 36, 18, 18, 114, 36);

        // Created on the first draw. Until then, clicks, keys, ticks and relayout all skip the
        // field.
        if (searchField == null) {
            searchField = new GuiTextField(0, chat.getFontRenderer(), 20, (int)(chat.field_146295_m - hSize + 5), width - 30, 14);
            searchField.func_146195_b(true);
            searchField.func_146185_a(false);
            searchField.func_146205_d(false);
        }

        if (searchField.func_146179_b().isEmpty()) {
            // The placeholder is drawn only while the search text is empty.
            ChatFonts.regular.drawString(I18n.func_135052_a("text.gravityexpansion.chat.friend.search", new Object[0]), 19, chat.field_146295_m - hSize + 4, -8947849);
        }

        searchField.func_146194_f();

        float y1 = chat.field_146295_m - hSize + 20;
        int maxWidth = -1;
        for (ChatPlayer player : entries) {
            maxWidth = Math.max(maxWidth, player.getWidth() + 4);
        }
        // Column width is the widest entry plus 4, with at least one column. For example, width
        // 182 and maxWidth 60 give 182 / 64 = 2 columns.
        int countColumn = Math.max(1, width / (maxWidth + 4));
        int indexColumn = 0;

        // Entries not drawn this frame are moved far off-screen instead of keeping a stale spot,
        // because mouseClicked tests every entry, not just the shown ones.
        entries.forEach(entry -> entry.setPosX(-999));

        // Case-insensitive substring match on the name, which also drops names whose lowercase
        // form has a personal tab.
        List<ChatPlayer> toShow = entries.stream().filter(entry -> entry.getPlayerName().toLowerCase().contains(searchField.func_146179_b().toLowerCase()) && !ChatEvents.hasPersonalTab(entry.getPlayerName().toLowerCase())).collect(Collectors.toList());

        for(ChatPlayer player : toShow) {
            player.setPosX(7 + indexColumn * (maxWidth + 4));
            player.setPosY((int) y1);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            if (player.isMouseOver(mouseX, mouseY)) {
                GuiApi.drawRect(player.getPosX() - 1, player.getPosY() - 1, maxWidth, 21, 603976960);
            }
            player.drawAt(player.getPosX(), player.getPosY(), parTick);
            player.drawName(player.getPosX() + 22, player.getPosY() + 5, mouseX, mouseY);

            // Rows are 23 px apart, and drawing stops once the next row would reach the bottom.
            // Entries after that stay off-screen and cannot be clicked.
            if (++indexColumn >= countColumn) {
                indexColumn = 0;
                y1 += 23;
                if (y1 + 23 >= chat.field_146295_m) break;
            }
        }

    }

    /**
     * Only moves the field's y and width after a resize, and does nothing before the first draw.
     */
    public void relayout() {
        if (searchField == null) return;
        float hSize = ChatLayout.getHeight() - 4;
        int width = ChatLayout.getWidth() - 18;
        searchField.field_146210_g = (int)(chat.field_146295_m - hSize + 3);
        searchField.field_146218_h = width - 12;
    }

    @Override
    public void mouseDragged(int mouseX, int mouseY, int button, long time) {

    }

    @Override
    public void mouseClicked(int mouseX, int mouseY, int button) {
        if (searchField != null) searchField.func_146192_a(mouseX, mouseY, button);
        for (ChatPlayer player : entries) {
            if (player.isMouseOver(mouseX, mouseY)) {
                // The first entry under the mouse wins, and the panel closes straight away.
                ChatEvents.getInstance().getOrCreatePersonalTab(player);
                setActive(false);
                return;
            }
        }
    }

    @Override
    public void setActive(boolean show) {
        this.visible = show;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public boolean onKeyTyped(char key, int keyCode) {
        if (searchField != null) searchField.func_146201_a(key, keyCode);

        // Reports every key as handled, so typing goes only to the search field while the panel is
        // open.
        return true;
    }

    @Override
    public void onTick() {
        if (searchField != null) searchField.func_146178_a();
        // The counter starts at 0, so the first tick refreshes. Resetting it to 10 and counting
        // down to 0 means a refresh every 11 ticks.
        if (refreshTicks-- <= 0) {
            refreshTicks = 10;
            EntityPlayerSP player = Minecraft.func_71410_x().field_71439_g;
            entries.clear();
            for (PlayerData data : PermissionsApi.getClientPlayersData()) {
                String name = data.getName();
                // Skips the local player, matching names without regard to case.
                if (name.equalsIgnoreCase(player.func_70005_c_())) continue;
                entries.add(getOrCreatePlayer(data.getProfile()));
            }

            List<String> curTabs = ChatEvents.getInstance().getPersonalTabNames();

            // Removes players named exactly in the current personal tabs, and those for which
            // hasPersonalTab is true.
            entries = entries.stream().filter(entry -> !curTabs.contains(entry.getPlayerName()) && !ChatEvents.hasPersonalTab(entry.getPlayerName())).collect(Collectors.toList());

            // Orders entries by the case-sensitive natural order of their names.
            entries.sort(Comparator.comparing(ChatPlayer::getPlayerName));
        }
    }

    private ChatPlayer getOrCreatePlayer(GameProfile profile) {
        // Reusing the cached ChatPlayer keeps the same object across refreshes while its cache
        // entry lives.
        ChatPlayer inCache = profileCache.getIfPresent(profile.getName());
        if (inCache != null) return inCache;
        inCache = new ChatPlayer(profile);
        profileCache.put(profile.getName(), inCache);
        return inCache;
    }
}
