package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.ObjectArrays;

import java.awt.Color;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.network.play.client.CPacketTabComplete;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraftforge.client.ClientCommandHandler;

import org.apache.commons.lang3.StringUtils;

/**
 * Base chat GUI. It handles key input, history, tab completion, message prefixing and parsing of
 * inline hex colours and emoji.
 */
public abstract class BaseChatScreen extends GuiScreen implements StringArrayHandler {
    private static final Color BACKGROUND_COLOR = new Color(0x86000000, true);
    private static final Color BORDER_COLOR = new Color(0);

    private boolean awaitingCompletion = false;
    private boolean cyclingCompletions = false;
    private int completionIndex;

    private final List<String> completions = new ArrayList<>();

    public void drawBackground(int x, int y, int w, int h, float alpha) {
        int color = ColorUtils.mulAlpha(BACKGROUND_COLOR.getRGB(), alpha);
        GuiApi.drawRect(x, y, x + w, y + h, color);
        drawBorder(x, y, w, h, 1);
    }

    public void drawBorder(int x, int y, int w, int h, int bs) {
        func_73733_a(x, y, x + w, y + bs, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x, y + h - bs, x + w, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x, y, x + bs, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x + w - bs, y, x + w, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
    }

    public void drawColoredBorder(int x, int y, int w, int h, int bs, int clr) {
        func_73733_a(x, y, x + w, y + bs, clr, clr);
        func_73733_a(x, y + h - bs, x + w, y + h, clr, clr);
        func_73733_a(x, y, x + bs, y + h, clr, clr);
        func_73733_a(x + w - bs, y, x + w, y + h, clr, clr);
    }

    public int getBorderColor() {
        return BORDER_COLOR.getRGB();
    }

    public FontRenderer getFontRenderer() {
        return field_146289_q;
    }

    public void drawCenteredText(String text, int x, int y, int clr) {
        super.func_73732_a(getFontRenderer(), text, x, y, clr);
    }

    public abstract GuiTextField getTextField();

    @Override
    protected void func_73869_a(final char p_73869_1_, final int p_73869_2_) {
        // Any key cancels a pending server completion. Any key other than Tab also ends cycling,
        // so the next Tab starts a fresh completion request.
        this.awaitingCompletion = false;
        if (p_73869_2_ == 15) {
            this.autoComplete();
        } else {
            this.cyclingCompletions = false;
        }

        if (p_73869_2_ == 1) {
            this.field_146297_k.func_147108_a((GuiScreen) null);
        } else if (p_73869_2_ == 28 || p_73869_2_ == 156) {
            final String s = this.getTextField().func_146179_b().trim();
            if (!s.isEmpty()) {
                this.sendChatMessage(s);
            }

            this.field_146297_k.func_147108_a((GuiScreen) null);
        } else if (p_73869_2_ == 200) {
            this.scrollHistory(-1);
        } else if (p_73869_2_ == 208) {
            this.scrollHistory(1);
        } else if (p_73869_2_ == 201) {
            // Page Up and Page Down scroll the vanilla chat GUI by one step less than its line
            // count.
            this.field_146297_k.field_71456_v.func_146158_b().func_146229_b(this.field_146297_k.field_71456_v.func_146158_b().func_146232_i() - 1);
        } else if (p_73869_2_ == 209) {
            this.field_146297_k.field_71456_v.func_146158_b().func_146229_b(-this.field_146297_k.field_71456_v.func_146158_b().func_146232_i() + 1);
        } else {
            this.getTextField().func_146201_a(p_73869_1_, p_73869_2_);
        }
    }

    public void scrollHistory(int s) {
        ChatHub.getInstance().getOptionalInputField().ifPresent(e -> e.loadHistoryEntry(s));
    }

    public void autoComplete() {
        ChatInputField field = ChatHub.getInstance().getInputField();
        if (field == null) {
            return;
        }
        // While cycling, the previously inserted completion is deleted back to the word start
        // before the next one is inserted. The index wraps to 0 after the last entry.
        if (this.cyclingCompletions) {
            field.func_146175_b(0);
            field.func_146175_b(field.func_146197_a(-1, field.func_146198_h(), false) - field.func_146198_h());

            if (this.completionIndex >= this.completions.size()) {
                this.completionIndex = 0;
            }
        } else {
            int start = field.func_146197_a(-1, field.func_146198_h(), false);
            this.completions.clear();
            this.completionIndex = 0;
            String s = field.getTextBetween(0, field.func_146198_h());
            if (s.length() >= 1) {
                ClientCommandHandler handler = ClientCommandHandler.instance;
                // Stale client-side results are cleared so that handleArgs only merges results
                // from this request.
                handler.latestAutoComplete = null;
                // 47 is '/'. Client command suggestions get a leading '/' only while the first
                // word is still being completed.
                if (s.charAt(0) == 47) {
                    String command = s.substring(1);
                    List<String> commands = handler.func_180524_a(this.field_146297_k.field_71439_g, command, this.field_146297_k.field_71439_g.func_180425_c());
                    if (!commands.isEmpty()) {
                        if (command.indexOf(' ') == -1) {
                            commands.replaceAll(s1 -> TextFormatting.GRAY + "/"+ s1 + TextFormatting.RESET);
                        } else {
                            commands.replaceAll(s1 -> TextFormatting.GRAY + s1 + TextFormatting.RESET);
                        }
                        handler.latestAutoComplete = commands.toArray(new String[0]);
                    }
                }

                BlockPos targetBlockIn = null;

                if (this.field_146297_k.field_71476_x != null && this.field_146297_k.field_71476_x.field_72313_a == RayTraceResult.Type.BLOCK) {
                    targetBlockIn = this.field_146297_k.field_71476_x.func_178782_a();
                }

                // Asks the server for completions and sends the looked-at block when there is one.
                // Results arrive later through handleArgs, which sees awaitingCompletion.
                this.field_146297_k.field_71439_g.field_71174_a.func_147297_a(new CPacketTabComplete(s, targetBlockIn, false));
                this.awaitingCompletion = true;
            }

            // On a first Tab the list was just cleared, so this normally returns here. Cycling
            // starts once handleArgs has filled the list.
            if (this.completions.isEmpty()) {
                return;
            }

            this.cyclingCompletions = true;
            field.func_146175_b(start - field.func_146198_h());
        }

        if (this.completions.size() > 1) {
            StringBuilder sb = new StringBuilder();

            for (String s : this.completions) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }

                sb.append(s);
            }

            // When there are several candidates, all of them are printed to the chat log so the
            // user can see the choices.
            ChatCore.getInstance().printChatMessage(new TextComponentString(sb.toString()), 0, true, true);
        }

        // Formatting codes added for display are stripped before the text is inserted into the
        // field.
        field.func_146191_b(TextFormatting.func_110646_a(this.completions.get(this.completionIndex++)));
    }

    public void sendChatMessage(String p_146403_1_) {
        this.field_146297_k.field_71456_v.func_146158_b().func_146239_a(p_146403_1_);
        // A non-zero result means a client-side command handled the input, so nothing is sent to
        // the server.
        if (ClientCommandHandler.instance.func_71556_a(this.field_146297_k.field_71439_g, p_146403_1_) != 0) {
            return;
        }
        // Plain messages get the current tab's format prefix. The PERSONAL format takes the tab's
        // text (the target) and then the message. Other formats drop a leading copy of their first
        // character so it is not doubled.
        if (!p_146403_1_.startsWith("/")) {
            ChatTab current = ChatCore.getInstance().getCurrentTab();
            if (current != null) {
                ChatTabType type = current.getPrimaryType();
                if (type != null) {
                    if (type.getPrefix() != null) {
                        String prefix = type.getPrefix();
                        if (type == ChatTabType.PERSONAL) {
                            p_146403_1_ = String.format(prefix, current.getText(), p_146403_1_);
                        } else {
                            if (p_146403_1_.startsWith(String.valueOf(prefix.charAt(0))))
                                p_146403_1_ = p_146403_1_.substring(1);
                            p_146403_1_ = String.format(prefix, p_146403_1_);
                        }
                    }
                }
            }
        }
        this.field_146297_k.field_71439_g.func_71165_d(p_146403_1_);
        // Stored symbols are saved only after the send, and this step is skipped when a client
        // command consumed the input.
        ChatHub.getInstance().getOptionalInputField().ifPresent(ChatInputField::saveSymbols);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
    }

    /**
     * Parsing runs in two passes. "#rrggbb" tokens split the text into coloured segments, starting
     * from the default 0xe0e0e0. Each segment is then scanned for ":name:" emoji, and unknown
     * names stay as plain text.
     */
    public List<ChatSymbol> parseMessage(String text) {
        final List<ChatSymbol> symbols = Lists.newArrayList();
        final List<HexColoredText> hexes = Lists.newArrayList();
        final Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");
        final Matcher matcher = pattern.matcher(text);
        String hex = "#e0e0e0";
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() != start) {
                hexes.add(new HexColoredText(hex, text.substring(start, matcher.start())));
            }
            hex = matcher.group();
            start = matcher.end();
        }
        if (start != text.length()) {
            hexes.add(new HexColoredText(hex, text.substring(start)));
        }
        final Consumer<HexColoredText> onInsert = coloredText -> {
            final String content = coloredText.getText();
            if (content.isEmpty()) {
                return;
            }
            String hexCode = coloredText.getHex();
            if (hexCode.startsWith("#")) {
                hexCode = hexCode.substring(1);
            }
            final int r = Integer.parseInt(hexCode.substring(0, 2), 16);
            final int g = Integer.parseInt(hexCode.substring(2, 4), 16);
            final int b = Integer.parseInt(hexCode.substring(4, 6), 16);
            final int rgb = (r << 16) + (g << 8) + b;
            // Non-default colours are wrapped in colour-change symbols and reset to 14737632
            // (0xe0e0e0) afterwards, so each colour applies only to its own run.
            if (rgb != 0xe0e0e0) {
                symbols.add((ChatSymbol)new ColorSymbol(rgb));
            }
            for (int i = 0; i < content.length(); ++i) {
                symbols.add(new ChatSymbol(content.charAt(i), rgb));
            }
            if (rgb != 0xe0e0e0) {
                symbols.add((ChatSymbol)new ColorSymbol(14737632));
            }
        };
        final Pattern emojiPattern = Pattern.compile(":[a-zA-Z0-9_]{1,32}:");
        for (final HexColoredText textHex : hexes) {
            final String segmentText = textHex.getText();
            final Matcher emojiMatcher = emojiPattern.matcher(segmentText);
            int startEmoji = 0;
            while (emojiMatcher.find()) {
                if (emojiMatcher.start() != startEmoji) {
                    onInsert.accept(new HexColoredText(textHex.getHex(), segmentText.substring(startEmoji, emojiMatcher.start())));
                }
                final String emoji = emojiMatcher.group();
                startEmoji = emojiMatcher.end();
                final String emojiName = emoji.substring(1, emoji.length() - 1);
                final Optional<TabIcon> loc = (Optional<TabIcon>) (Optional) SidePanel.findSmile(emoji);
                if (loc.isPresent()) {
                    symbols.add(new ChatSymbol((TabIcon) loc.get()));
                }
                else {
                    onInsert.accept(new HexColoredText(textHex.getHex(), emoji));
                }
            }
            if (startEmoji != segmentText.length()) {
                onInsert.accept(new HexColoredText(textHex.getHex(), segmentText.substring(startEmoji)));
            }
        }
        return (List<ChatSymbol>) (List) symbols;
    }

    @Override
    public void func_73733_a(final int x, final int y, final int fnx, final int fny, final int stClr, final int fnClr) {
        super.func_73733_a(x, y, fnx, fny, stClr, fnClr);
    }

    @Override
    public void handleArgs(String[] data) {
        ChatInputField field = ChatHub.getInstance().getInputField();
        if (field == null) {
            return;
        }
        // Replies are ignored unless a Tab request is still pending. Server results are appended
        // after any client command results.
        if (this.awaitingCompletion) {
            this.cyclingCompletions = false;
            this.completions.clear();

            String[] complete = ClientCommandHandler.instance.latestAutoComplete;
            if (complete != null) {
                data = ObjectArrays.concat(complete, data, String.class);
            }

            for (String s : data) {
                if (!s.isEmpty()) {
                    this.completions.add(s);
                }
            }

            String s1 = field.getTextFrom(field.func_146197_a(-1, field.func_146198_h(), false));
            String s2 = StringUtils.getCommonPrefix(data);
            s2 = TextFormatting.func_110646_a(s2);
            // When the candidates share a longer common prefix, the current word is replaced with
            // that prefix. Otherwise cycling starts at once through autoComplete.
            if (s2 != null && !s2.isEmpty() && !s1.equalsIgnoreCase(s2)) {
                field.func_146175_b(0);
                field.func_146175_b(field.func_146197_a(-1, field.func_146198_h(), false) - field.func_146198_h());
                field.func_146191_b(s2);
            } else if (!this.completions.isEmpty()) {
                this.cyclingCompletions = true;
                this.autoComplete();
            }
        }
    }

    /**
     * Returns null when the click value is not a valid URI, has no scheme, or uses a scheme not in
     * the screen's allowed protocol set.
     */
    public URI parseLinkUri(ClickEvent clickevent) {
        try {
            URI uri = new URI(clickevent.func_150668_b());
            String s = uri.getScheme();
            if (s == null) {
                throw new URISyntaxException(clickevent.func_150668_b(), "Missing protocol");
            }
            if (!field_175284_f.contains(uri.getScheme().toLowerCase())) {
                throw new URISyntaxException(clickevent.func_150668_b(), "Unsupported protocol: " + uri.getScheme().toLowerCase());
            }
            return uri;
        } catch (URISyntaxException exception) {
            return null;
        }
    }

    public static Color getBackgroundColor() {
        return BACKGROUND_COLOR;
    }
}
