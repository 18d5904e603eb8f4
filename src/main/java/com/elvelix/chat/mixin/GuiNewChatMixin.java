/*
 * Routes the chat GUI's drawing and line printing to the ChatCore singleton, and writes each
 * printed message to the game logger as plain text. Drawing is skipped entirely when the chat
 * visibility option is HIDDEN. When a message is printed, it is first handed to ChatCore, then
 * stripped of codes and classified by the first matching ChatTabType pattern, and that type
 * decides how it is cleaned before it is logged.
 */
package com.elvelix.chat.mixin;


import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiNewChat;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.ITextComponent;

import com.daltano.chat.ChatCore;
import com.daltano.chat.ChatTabType;

import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(GuiNewChat.class)
public class GuiNewChatMixin {
    /**
     * Both patterns ignore case and match an ampersand or section sign plus one code character,
     * e.g. "§aHi &lthere" becomes "Hi there".
     */
    @Unique
    private static final Pattern COLOR_REGEX_CLEAN = Pattern.compile("(?i)[&§][0-9A-F]");
    @Unique
    private static final Pattern FORMATTING_REGEX_CLEAN = Pattern.compile("(?i)[&§][K-R]");

    @Shadow
    @Final
    private Minecraft field_146247_f;

    @Shadow
    @Final
    private static Logger field_146249_a;


    @Overwrite
    public void func_146230_a(int updateCounter)
    {
        // Any visibility value other than HIDDEN still reaches ChatCore.
        if (this.field_146247_f.field_71474_y.field_74343_n != EntityPlayer.EnumChatVisibility.HIDDEN)
        {
            ChatCore.getInstance().render(updateCounter);
        }
    }

    @Overwrite
    public void func_146234_a(ITextComponent component, int deleteChatLine)
    {
        // ChatCore receives the line before classification, so DELAY messages are still printed
        // even though they are never logged.
        ChatCore.getInstance().printChatLine(component, deleteChatLine);
        // Strip color and formatting codes so the message can be classified and logged as plain text
        String logMsg = component.func_150260_c();
        logMsg = COLOR_REGEX_CLEAN.matcher(logMsg).replaceAll("");
        logMsg = FORMATTING_REGEX_CLEAN.matcher(logMsg).replaceAll("");
        ChatTabType type = ChatTabType.DEFAULT;
        // The first type in declaration order with a non-null pattern that finds a match wins;
        // with no match the message stays DEFAULT.
        for (ChatTabType candidate : ChatTabType.values())
            if (candidate.getPattern() != null && candidate.getPattern().matcher(logMsg).find()) {
                type = candidate;
                break;
            }
        // Keep only the visible label of button and link tags
        logMsg = logMsg.replaceAll("<button:(.+?):.+?>", "$1");
        logMsg = logMsg.replaceAll("<link:(.+?):.+?>", "$1");
        if (type == ChatTabType.DELAY)
            return;
        if (type == ChatTabType.DEFAULT) {
            logMsg = logMsg.replaceAll("<avatar:.+?> ", "");
            logMsg = logMsg.replaceAll("\\{.+?\\} ", "");
            logMsg = logMsg.replace("[CONSOLE]", "[SAY]");
        }
        if (type == ChatTabType.SYSTEM)
            logMsg = logMsg.replaceAll("\\[[a-z0-9A-Z]{6}\\] ", "");
        field_146249_a.info(logMsg);
    }
}
