package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.text.ITextComponent;

import org.lwjgl.opengl.GL11;

/**
 * Lists the chat channels. Each constant holds a regex for its line tag, a factory that builds the
 * matching panel, colors, a frame letter, a send-prefix format and a tab-icon flag. fromComponent
 * strips formatting codes and returns the first constant whose pattern matches, falling back to
 * DEFAULT, and createMessage then builds the panel. drawTab and drawBadge pick texture cells by
 * ordinal and skip constants after PERSONAL, so declaration order decides both the match priority
 * and the art used. hoverAlpha is mutable state held on the constant, so every tab of one type
 * shares it.
 */
public enum ChatTabType {
    /**
     * Arguments in order are the tag regex, the panel factory, the background color, the frame
     * letter, the frame tint, the send-prefix format and the tab-icon flag. DEFAULT has no
     * pattern, so it is only reached as the fallback.
     */
    DEFAULT     (null       , ChatMessage       ::new, 0x426B7075, "S",  0x6B7075, null, false   ),

    GLOBAL      ("^\\[G\\]" , GlobalChannel     ::new, 0x27257A23, "G", 0x42A931, "!%s", true  ),
    LOCAL       ("^\\[L\\]" , LocalLetter       ::new, 0x42425A76, "L",  0x425A76, null, true    ),

    TRADE       ("^\\[T\\]" , TradeMessage      ::new, 0x27928E2D, "T", 0x9D9F23, "@%s", true  ),
    MODER       ("^\\[M\\]" , ModeratorMessage  ::new, 0x4221257D, "M",  0x21257D, "*%s", true  ),
    PERSONAL    ("^\\[P\\]" , WhisperLine     ::new, 0x27652222, "P", 0x9A3030, "/m %s %s", true ),
    DISCORD     ("^\\[D\\]" , DiscordMessageButton   ::new, 0x274B9AC0, "D", 0x53B9EA, null, false  ),

    /**
     * SYSTEM and WELCOME have no frame letter, so drawFrame draws nothing for them.
     */
    SYSTEM      ("^\\[S\\]" , LinkableChatMessage  ::new, 0x000000, null, 0x000000, null, false ),
    WELCOME      ("^\\[W\\]" , SystemMessage  ::new, 0x000000, null, 0x000000, null, false ),
    DELAY       ("^\\[DELAY\\]" , DelayMessage::new, 0x426B7075, "S",  0x6B7075, null, false   );

    private final Function<ChatLine, ? extends ChatPanel> factory;
    @Getter
    private final Pattern pattern;
    private final Pattern whisperPattern;
    @Getter
    private final int color;
    @Getter
    private final String frame;
    private final int frameColor;
    @Getter
    private final String tag;
    @Getter
    private final String prefix;
    @Getter
    private final boolean tabIcon;
    /**
     * Hover fade level from 0 to 1, moved 0.05 per drawTab call, so a full fade takes 20 frames.
     */
    private float hoverAlpha;

    ChatTabType(String pattern, Function<ChatLine, ? extends ChatPanel> factory,
             int color, String frame, int frameColor, String prefix, boolean tabIcon){
        this.factory = factory;
        if(pattern != null) {
            // "^\\[G\\]" becomes the regex ^\[G\] ?.*, which matches text that starts with [G].
            // MULTILINE lets ^ also match at the start of any later line.
            this.pattern = Pattern.compile(pattern + " ?.*", Pattern.MULTILINE);
            // Drops the leading ^ and the backslashes, so "^\\[G\\]" gives the tag "[G]".
            this.tag = pattern.substring(1).replace("\\", "");
            // Unanchored. Group 1 is the text between the tag and the nick, which can hold a
            // bracketed sub-tag. Group 2 is the word right before " >> ".
            this.whisperPattern = Pattern.compile(pattern.substring(1) + "([^>]*?)\\s(\\w+)\\s>>\\s");
        } else {
            this.pattern = null;
            this.tag = null;
            this.whisperPattern = null;
        }
        this.color = color;
        this.frame = frame;
        this.frameColor = frameColor;
        this.prefix = prefix;
        this.tabIcon = tabIcon;
    }

    public static ChatTabType fromComponent(ITextComponent component) {
        // Matching runs on plain text with § formatting codes removed, so colored tags are still
        // recognised.
        String plain = component.func_150260_c().replaceAll("§[a-zA-Z0-9]", "");

        for (ChatTabType type : values())
            if (type.pattern != null && type.pattern.matcher(plain).find()) {
                return type;
            }
        return DEFAULT;
    }

    public ChatPanel createMessage(ChatLine line){
        return factory.apply(line);
    }

    /**
     * Returns {nick, tag}, and both stay null when there is no pattern or no match. "[P] [VIP]
     * Steve >> hi" gives {"Steve", "VIP"}, while "[P] Steve >> hi" gives {"Steve", null}.
     */
    public String[] parseWhisper(String message){
        String[] result = new String[2];
        message = message.replaceAll("§[0-9a-zA-Z]", "");
        if(whisperPattern!= null) {
            Matcher matcher = whisperPattern.matcher(message);
            if(matcher.find()) {
                result[0] = matcher.group(2); //nick
                result[1] = matcher.group(1).trim().replace("[", "").replace("]", ""); //tag
                if(result[1].isEmpty()) result[1] = null;
            }
        }
        return result;
    }

    /**
     * Returns true when the word, with trailing spaces cut, equals this type's tag ignoring case.
     * When it equals the given prefix instead, the word is also added to the message. PERSONAL and
     * DEFAULT never match.
     */
    public boolean matchTag(ChatWord word, String prefix, ChatPanel message){
        if(tag == null || this == PERSONAL || this == DEFAULT)  return false;
        String text = word.getPlainText();
        while (text.endsWith(" ")) text = text.substring(0, text.length() - 1);
        if(text.equalsIgnoreCase(tag)) return true;
        else if(prefix == null) return false;
        else if(prefix.equalsIgnoreCase(text)){
            message.addComponent(word);
            // For a "[P]" prefix on a Discord panel, the panel's own prefix is cleared and its
            // prefix color is set to gray.
            if(prefix.equals("[P]") && message instanceof DiscordMessageButton){
                ((DiscordMessageButton)message).prefix = null;
                ((DiscordMessageButton)message).prefixColor = Color.GRAY.getRGB();
            }
            return true;
        }
        return false;
    }

    public void drawTab(ChatTab tab, float top, float width, boolean hover){
        // Only the constants up to PERSONAL have cells on the tab sheet; later ones draw nothing.
        if(ordinal() > PERSONAL.ordinal()) return;
        // Each type's tile is 88 wide on the sheet, starting at 8, so TRADE at ordinal 3 starts at
        // 272.
        float tabX = 8 + ordinal()*88;
        float x = tab.getX();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        GuiApi.bindTexture(ChatTextures.tabsTexture);

        // The selected tab is drawn only in its normal style, as a 4-wide left edge, a middle
        // stretched to width-8 and a 4-wide right edge, and the method returns here.
        if(ChatCore.getInstance().getCurrentTab() == tab){
            GuiApi.drawTexturedModalRect(x, top, tabX,8,  8, 32,  4, 16, 520,88);
            GuiApi.drawTexturedModalRect(x+4, top, tabX +8,8,  48, 32,  width-8, 16, 520,88);
            GuiApi.drawTexturedModalRect(x+width-4, top, tabX +56,8,  8, 32,  4, 16, 520,88);
            return;
        } else {
            if(hover) hoverAlpha = Math.min(hoverAlpha+0.05f, 1);
            else if(hoverAlpha > 0) hoverAlpha = Math.max(hoverAlpha-0.05f, 0);

            // The dimmed base is drawn only while the tab is not fully hovered.
            if(hoverAlpha < 1) {
                GuiApi.drawTexturedModalRect(x, top, tabX, 56, 8, 32, 4, 16, 520, 88);
                GuiApi.drawTexturedModalRect(x + 4, top, tabX +8, 56, 48, 32, width - 8, 16, 520, 88);
                GuiApi.drawTexturedModalRect(x + width - 4, top, tabX + 56, 56, 8, 32, 4, 16, 520, 88);
            }
            // A glow, 4 larger on each side, is faded in at hoverAlpha.
            if(hoverAlpha > 0) {
                GlStateManager.func_179131_c(1f, 1f, 1f, hoverAlpha);
                GuiApi.drawTexturedModalRect(x-4, top-4,tabX-8, 0, 16, 48, 8, 24, 520, 88);
                GuiApi.drawTexturedModalRect(x+4, top-4,tabX+8, 0, 48, 48, width - 8, 24, 520, 88);
                GuiApi.drawTexturedModalRect(x+width-4, top-4,tabX+56, 0, 16, 48, 8, 24, 520, 88);
            }
            GlStateManager.func_179131_c(1, 1f, 1f, 1f);
            // The normal strip is then drawn at full opacity on top of the base and glow.
            GuiApi.drawTexturedModalRect(x, top, tabX,8,  8, 32,  4, 16, 520,88);
            GuiApi.drawTexturedModalRect(x+4, top, tabX +8,8,  48, 32,  width-8, 16, 520,88);
            GuiApi.drawTexturedModalRect(x+width-4, top, tabX +56,8,  8, 32,  4, 16, 520,88);

            // For input and system tabs, hovering shows the tab label as a tooltip, with one line
            // for each ";"-separated part.
            if(hover && (tab.getLogicType() == MessageType.INPUT || tab.getLogicType() == MessageType.SYSTEM)){
                ChatWindow.setTooltip(Arrays.asList(tab.label.split(";")));
            }
        }

        GlStateManager.func_179084_k();
    }

    public void drawBadge(float x, float y, int value){
        if(ordinal() > PERSONAL.ordinal()) return;
        // Counts above 99 show "*", so 150 is drawn as "*".
        String text = value <= 99 ? ""+value : "*";
        GuiApi.bindTexture(ChatTextures.tabCountersTexture);
        // Cells on the counter sheet are 22 wide and are chosen by ordinal; the cell is drawn at
        // 11 by 11.
        GuiApi.drawTexturedModalRect(x, y,ordinal()*22,  0, 22, 22, 11.0, 11.0, 132,22);
        ChatFonts.regular.drawString(text, x-ChatFonts.regular.width(text)/2f+6, y-0.8f, -1);
    }

    public boolean drawFrame(float x, float y, boolean basic, float alpha){
        // Types without a frame letter draw nothing and return false.
        if(frame == null) return false;
        GlStateManager.func_179094_E();
        // The tint splits frameColor into red, green and blue fractions and keeps the given alpha;
        // a frameColor of 0 skips the tint.
        if(frameColor != 0) GlStateManager.func_179131_c((frameColor >> 16 & 0xFF)/255f, (frameColor >> 8 & 0xFF)/255f, (frameColor & 0xFF)/255f, alpha);
        // In basic mode only the small 10-unit badge is drawn. Otherwise a 21-unit avatar frame is
        // drawn with the badge shifted 2 up and to the left.
        if(basic){
            GuiApi.drawTexturedQuadFitBLEND(ChatTextures.tabMessageTexture, x,y, 10.0, 10.0);
            GlStateManager.func_179109_b(x-ChatFonts.regular.width(frame)/2f+4.5f, y-0.5f, 0);
        } else {
            GuiApi.drawTexturedQuadFitBLEND(ChatTextures.avatarFrameTexture, x,y, 21.0, 21.0);
            GuiApi.drawTexturedQuadFitBLEND(ChatTextures.tabMessageTexture, x-2,y-2, 10.0, 10.0);
            GlStateManager.func_179109_b(x-ChatFonts.regular.width(frame)/2f+2.5f, y-2.5f, 0);
        }
        ChatFonts.drawStringWithShadow(ChatFonts.regular, frame, 0, 0, ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5f*alpha);
        // Resets the color to white with the same alpha before the matrix push is undone.
        GlStateManager.func_179131_c(1, 1, 1, alpha);
        GlStateManager.func_179121_F();
        return true;
    }


}
