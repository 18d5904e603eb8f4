/*
 * Chat screen base that turns key presses into sending, history scrolling and Tab completion, and
 * draws simple framed boxes. Tab completion is two-phase: autoComplete sends a completion request
 * and sets awaitingCompletion, and handleArgs later receives the answer, merges it with client
 * command suggestions and either inserts the shared prefix or starts cycling. Further Tab presses
 * then step through the stored completions until another key resets cycling. parseMessage
 * separately turns raw text with #RRGGBB colour markers and :name: emoji tokens into a list of
 * ChatSymbol.
 */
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

import org.lwjgl.input.Keyboard;

public abstract class BaseChatScreen extends GuiScreen implements StringArrayHandler {
    /**
     * Alpha 0x86 over black, because the second argument keeps the top byte as alpha;
     * drawBackground scales it further by the alpha argument through ColorUtils.mulAlpha.
     */
    private static final Color BACKGROUND_COLOR = new Color(0x86000000, true);
    private static final Color BORDER_COLOR = new Color(0);

    /**
     * Set only after autoComplete sends a completion request, and cleared by every key press, so
     * handleArgs ignores any answer that arrives after the user typed something else.
     */
    private boolean awaitingCompletion = false;
    /**
     * True while successive Tab presses should step through completions instead of asking for new
     * ones; any key other than Tab clears it.
     */
    private boolean cyclingCompletions = false;
    /**
     * Position of the next completion to insert; autoComplete wraps it to 0 once it reaches
     * completions.size().
     */
    private int completionIndex;

    private final List<String> completions = new ArrayList<>();

    public void drawBackground(int x, int y, int w, int h, float alpha) {
        int color = ColorUtils.mulAlpha(BACKGROUND_COLOR.getRGB(), alpha);
        GuiApi.drawRect(x, y, x + w, y + h, color);
        drawBorder(x, y, w, h, 1);
    }

    /**
     * Four strips of thickness borderSize along the inside of the w by h box: top, bottom, left,
     * right. The corners are covered twice, so with a translucent colour they would look darker.
     */
    public void drawBorder(int x, int y, int w, int h, int borderSize) {
        func_73733_a(x, y, x + w, y + borderSize, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x, y + h - borderSize, x + w, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x, y, x + borderSize, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
        func_73733_a(x + w - borderSize, y, x + w, y + h, BORDER_COLOR.getRGB(), BORDER_COLOR.getRGB());
    }

    public void drawColoredBorder(int x, int y, int w, int h, int borderSize, int clr) {
        func_73733_a(x, y, x + w, y + borderSize, clr, clr);
        func_73733_a(x, y + h - borderSize, x + w, y + h, clr, clr);
        func_73733_a(x, y, x + borderSize, y + h, clr, clr);
        func_73733_a(x + w - borderSize, y, x + w, y + h, clr, clr);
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
    protected void func_73869_a(final char typedChar, final int keyCode) {
        // Cleared before anything else so a late completion answer is dropped even when this key
        // is Tab; autoComplete sets it again if it sends a new request.
        this.awaitingCompletion = false;
        if (keyCode == Keyboard.KEY_TAB) {
            this.autoComplete();
        } else {
            this.cyclingCompletions = false;
        }

        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            // Surrounding whitespace is trimmed, and a blank line is not sent, though the screen
            // still closes below.
            final String message = this.getTextField().func_146179_b().trim();
            if (!message.isEmpty()) {
                this.sendChatMessage(message);
            }

            this.field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_UP) {
            this.scrollHistory(-1);
        } else if (keyCode == Keyboard.KEY_DOWN) {
            this.scrollHistory(1);
        } else if (keyCode == Keyboard.KEY_PRIOR) {
            // PRIOR passes func_146232_i() minus 1 and NEXT its negation plus 1 to func_146229_b,
            // so the two keys move by the same amount in opposite directions.
            this.field_146297_k.field_71456_v.func_146158_b().func_146229_b(this.field_146297_k.field_71456_v.func_146158_b().func_146232_i() - 1);
        } else if (keyCode == Keyboard.KEY_NEXT) {
            this.field_146297_k.field_71456_v.func_146158_b().func_146229_b(-this.field_146297_k.field_71456_v.func_146158_b().func_146232_i() + 1);
        } else {
            this.getTextField().func_146201_a(typedChar, keyCode);
        }
    }

    public void scrollHistory(int direction) {
        // No-op while ChatHub has no input field; -1 comes from the up key and 1 from the down
        // key.
        ChatHub.getInstance().getOptionalInputField().ifPresent(e -> e.loadHistoryEntry(direction));
    }

    public void autoComplete() {
        ChatInputField field = ChatHub.getInstance().getInputField();
        if (field == null) {
            return;
        }
        // Repeat Tab: removes the current word up to the cursor (the func_146175_b(0) call comes
        // first), then inserts the next stored completion at the end of the method.
        if (this.cyclingCompletions) {
            field.func_146175_b(0);
            field.func_146175_b(field.func_146197_a(-1, field.func_146198_h(), false) - field.func_146198_h());

            if (this.completionIndex >= this.completions.size()) {
                this.completionIndex = 0;
            }
        } else {
            int start = field.func_146197_a(-1, field.func_146198_h(), false);
            // A first Tab starts from scratch; completions stays empty here, so this branch always
            // returns at the isEmpty check below and the list is filled later by handleArgs.
            this.completions.clear();
            this.completionIndex = 0;
            String textBeforeCursor = field.getTextBetween(0, field.func_146198_h());
            if (textBeforeCursor.length() >= 1) {
                ClientCommandHandler handler = ClientCommandHandler.instance;
                // Reset so handleArgs only merges suggestions computed for this request.
                handler.latestAutoComplete = null;
                // When the text starts with character 47 the rest is passed to the client command
                // handler. Without a space, only a command name is being completed, so each
                // suggestion gets "/" put back in front; all suggestions are wrapped in GRAY and
                // RESET.
                if (textBeforeCursor.charAt(0) == 47) {
                    String command = textBeforeCursor.substring(1);
                    List<String> commands = handler.func_180524_a(this.field_146297_k.field_71439_g, command, this.field_146297_k.field_71439_g.func_180425_c());
                    if (!commands.isEmpty()) {
                        if (command.indexOf(' ') == -1) {
                            commands.replaceAll(suggestion -> TextFormatting.GRAY + "/"+ suggestion + TextFormatting.RESET);
                        } else {
                            commands.replaceAll(suggestion -> TextFormatting.GRAY + suggestion + TextFormatting.RESET);
                        }
                        handler.latestAutoComplete = commands.toArray(new String[0]);
                    }
                }

                BlockPos targetBlockIn = null;

                if (this.field_146297_k.field_71476_x != null && this.field_146297_k.field_71476_x.field_72313_a == RayTraceResult.Type.BLOCK) {
                    targetBlockIn = this.field_146297_k.field_71476_x.func_178782_a();
                }

                // Sent for any non-empty text, command or not; the block position is attached only
                // when the current ray trace hit a block.
                this.field_146297_k.field_71439_g.field_71174_a.func_147297_a(new CPacketTabComplete(textBeforeCursor, targetBlockIn, false));
                this.awaitingCompletion = true;
            }

            if (this.completions.isEmpty()) {
                return;
            }

            this.cyclingCompletions = true;
            field.func_146175_b(start - field.func_146198_h());
        }

        // With more than one option, all of them are printed as one comma-separated chat line so
        // the user sees the choices.
        if (this.completions.size() > 1) {
            StringBuilder sb = new StringBuilder();

            for (String completion : this.completions) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }

                sb.append(completion);
            }

            ChatCore.getInstance().printChatMessage(new TextComponentString(sb.toString()), 0, true, true);
        }

        // Formatting codes are removed by func_110646_a before insertion; the post-increment makes
        // the next Tab take the following entry, e.g. with three completions the indexes go 0, 1,
        // 2, then wrap to 0.
        field.func_146191_b(TextFormatting.func_110646_a(this.completions.get(this.completionIndex++)));
    }

    public void sendChatMessage(String message) {
        this.field_146297_k.field_71456_v.func_146158_b().func_146239_a(message);
        // A non-zero result from the client handler means it took the message, so it is neither
        // reformatted nor sent on.
        if (ClientCommandHandler.instance.func_71556_a(this.field_146297_k.field_71439_g, message) != 0) {
            return;
        }
        // Only plain chat is fitted to the current tab's prefix format; slash commands go out
        // unchanged.
        if (!message.startsWith("/")) {
            ChatTab current = ChatCore.getInstance().getCurrentTab();
            if (current != null) {
                ChatTabType type = current.getPrimaryType();
                if (type != null) {
                    if (type.getPrefix() != null) {
                        String prefix = type.getPrefix();
                        if (type == ChatTabType.PERSONAL) {
                            // PERSONAL prefixes take two arguments: the tab's text first, then the
                            // message.
                            message = String.format(prefix, current.getText(), message);
                        } else {
                            // Drops a leading copy of the prefix's first character so it isn't
                            // doubled; e.g. prefix "!%s" and input "!hi" give "hi", then "!hi".
                            // The prefix must be non-empty for charAt(0).
                            if (message.startsWith(String.valueOf(prefix.charAt(0))))
                                message = message.substring(1);
                            message = String.format(prefix, message);
                        }
                    }
                }
            }
        }
        this.field_146297_k.field_71439_g.func_71165_d(message);
        ChatHub.getInstance().getOptionalInputField().ifPresent(ChatInputField::saveSymbols);
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
    }

    public List<ChatSymbol> parseMessage(String text) {
        final List<ChatSymbol> symbols = Lists.newArrayList();
        final List<HexColoredText> hexes = Lists.newArrayList();
        // First pass: splits the text at each #RRGGBB marker; the marker itself is dropped and the
        // text after it takes its colour. Text before the first marker uses the default #e0e0e0,
        // and empty runs are skipped.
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
        // Emits one ChatSymbol per character. A run in a colour other than the default 0xe0e0e0 is
        // wrapped in a ColorSymbol of its colour and a closing ColorSymbol(14737632), which equals
        // 0xe0e0e0. E.g. "a#ff0000b" gives 'a', ColorSymbol(0xff0000), 'b', ColorSymbol(0xe0e0e0).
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
            if (rgb != 0xe0e0e0) {
                symbols.add(new ColorSymbol(rgb));
            }
            for (int i = 0; i < content.length(); ++i) {
                symbols.add(new ChatSymbol(content.charAt(i), rgb));
            }
            if (rgb != 0xe0e0e0) {
                symbols.add(new ColorSymbol(14737632));
            }
        };
        // Second pass, within each colour segment: a :name: token of 1 to 32 letters, digits or
        // underscores becomes one icon symbol when SidePanel.findSmile knows it, and is otherwise
        // kept as coloured text.
        final Pattern emojiPattern = Pattern.compile(":[a-zA-Z0-9_]{1,32}:");
        for (final HexColoredText segment : hexes) {
            final String segmentText = segment.getText();
            final Matcher emojiMatcher = emojiPattern.matcher(segmentText);
            int startEmoji = 0;
            while (emojiMatcher.find()) {
                if (emojiMatcher.start() != startEmoji) {
                    onInsert.accept(new HexColoredText(segment.getHex(), segmentText.substring(startEmoji, emojiMatcher.start())));
                }
                final String emoji = emojiMatcher.group();
                startEmoji = emojiMatcher.end();
                final Optional<TabIcon> smile = SidePanel.findSmile(emoji);
                if (smile.isPresent()) {
                    symbols.add(new ChatSymbol(smile.get()));
                }
                else {
                    onInsert.accept(new HexColoredText(segment.getHex(), emoji));
                }
            }
            if (startEmoji != segmentText.length()) {
                onInsert.accept(new HexColoredText(segment.getHex(), segmentText.substring(startEmoji)));
            }
        }
        return symbols;
    }

    @Override
    public void func_73733_a(final int left, final int top, final int right, final int bottom, final int startColor, final int endColor) {
        super.func_73733_a(left, top, right, bottom, startColor, endColor);
    }

    @Override
    public void handleArgs(String[] matches) {
        ChatInputField field = ChatHub.getInstance().getInputField();
        if (field == null) {
            return;
        }
        // Only reacts while a request from autoComplete is still pending; otherwise the answer is
        // dropped.
        if (this.awaitingCompletion) {
            this.cyclingCompletions = false;
            this.completions.clear();

            String[] clientMatches = ClientCommandHandler.instance.latestAutoComplete;
            if (clientMatches != null) {
                // Client suggestions are placed ahead of the server's matches, so they come first
                // when cycling.
                matches = ObjectArrays.concat(clientMatches, matches, String.class);
            }

            for (String match : matches) {
                if (!match.isEmpty()) {
                    this.completions.add(match);
                }
            }

            String currentWord = field.getTextFrom(field.func_146197_a(-1, field.func_146198_h(), false));
            // The prefix is taken from the merged array, empty strings included. When it adds
            // something beyond the word already typed, the word is replaced by the prefix and
            // cycling does not start; otherwise the first completion is inserted right away.
            String commonPrefix = TextFormatting.func_110646_a(StringUtils.getCommonPrefix(matches));
            if (commonPrefix != null && !commonPrefix.isEmpty() && !currentWord.equalsIgnoreCase(commonPrefix)) {
                field.func_146175_b(0);
                field.func_146175_b(field.func_146197_a(-1, field.func_146198_h(), false) - field.func_146198_h());
                field.func_146191_b(commonPrefix);
            } else if (!this.completions.isEmpty()) {
                // Setting the flag first makes autoComplete take its cycling branch instead of
                // sending another request.
                this.cyclingCompletions = true;
                this.autoComplete();
            }
        }
    }

    /**
     * Returns null instead of throwing when the click value can't be parsed, has no scheme, or its
     * lower-cased scheme is not in field_175284_f; the two explicit throws send those cases to the
     * same catch.
     */
    public URI parseLinkUri(ClickEvent event) {
        try {
            URI uri = new URI(event.func_150668_b());
            if (uri.getScheme() == null) {
                throw new URISyntaxException(event.func_150668_b(), "Missing protocol");
            }
            if (!field_175284_f.contains(uri.getScheme().toLowerCase())) {
                throw new URISyntaxException(event.func_150668_b(), "Unsupported protocol: " + uri.getScheme().toLowerCase());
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
