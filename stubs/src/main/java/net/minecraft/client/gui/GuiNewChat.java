// Stand-in for Minecraft 1.12.2's GuiNewChat, the HUD chat (a mixin target: the mod overwrites
// drawChat and printChatMessageWithOptionalDeletion). Its logger prints each line through the host
// as "log: <message>".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import host.HostOut;

import net.minecraft.client.Minecraft;
import net.minecraft.util.text.ITextComponent;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.simple.SimpleLogger;
import org.apache.logging.log4j.util.PropertiesUtil;

public class GuiNewChat extends Gui {
    /** LOGGER */
    private static final Logger field_146249_a = new HostLogger();
    /** mc */
    private final Minecraft field_146247_f;
    private final List<String> sentMessages = new ArrayList<>();

    public GuiNewChat(Minecraft mc) {
        this.field_146247_f = mc;
    }

    /** drawChat: the stand-in keeps no chat lines of its own, so it draws nothing. */
    public void func_146230_a(int updateCounter) {
    }

    /** printChatMessage */
    public void func_146227_a(ITextComponent component) {
        func_146234_a(component, 0);
    }

    /** printChatMessageWithOptionalDeletion: the stand-in keeps no chat lines of its own. */
    public void func_146234_a(ITextComponent component, int chatLineId) {
    }

    /** addToSentMessages: a message is not added twice in a row. */
    public void func_146239_a(String message) {
        if (sentMessages.isEmpty() || !sentMessages.get(sentMessages.size() - 1).equals(message)) {
            sentMessages.add(message);
        }
    }

    /** scroll: the stand-in keeps no chat lines, so there is nothing to scroll. */
    public void func_146229_b(int amount) {
    }

    /** getLineCount: the lines of the open chat (180 px high, 9 px a line). */
    public int func_146232_i() {
        // Fixed at 20 here; the game divides the chat height setting (focused or unfocused) by 9,
        // so its count varies.
        return 180 / 9;
    }

    /** A log4j logger at INFO that hands each message to the host. */
    private static final class HostLogger extends SimpleLogger {
        HostLogger() {
            super("chat", Level.INFO, false, false, false, false, null, null,
                    new PropertiesUtil(new Properties()), System.out);
        }

        @Override
        public void logMessage(String fqcn, Level level, Marker marker, Message message, Throwable t) {
            HostOut.say("log: " + message.getFormattedMessage());
        }
    }
}
