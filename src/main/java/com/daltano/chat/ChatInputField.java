/*
 * Keeps a chat message as an ordered list of ChatSymbol objects with ColorSymbol markers mixed in,
 * and edits, wraps and draws that list. cursorPosition is a gap index from 0 to symbols.size(),
 * and selectionAnchor, when not -1, is the other end of a selection covering the symbols between
 * it and the cursor. Key, mouse and clipboard handlers change the list and these two indices.
 * func_146194_f then lays the symbols out into wrapped lines, draws them with the cursor or
 * selection, and stores lineCount, which the next draw uses to grow the field upward. Pasted text
 * moves the cursor through pendingCursorMove, so the new position appears only at the next draw.
 */
package com.daltano.chat;

import brain.gravityexpansion.helper.guis.GuiApi;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public class ChatInputField extends GuiTextField {

    /**
     * Ordered content of the field. Each ColorSymbol sets the colour for the symbols drawn after
     * it. Assigned only in the constructor; setSymbols and the edits below change its contents in
     * place.
     */
    List<ChatSymbol> symbols;
    /**
     * Gap index from 0 to symbols.size(): the cursor stands before the symbol at this index, so
     * symbols.size() means after the last one. After construction it is set only through
     * func_146190_e.
     */
    private int cursorPosition;

    /**
     * -1 means no selection. Otherwise the selection is the half-open range from the smaller to
     * the larger of this and cursorPosition, so equal values select nothing.
     */
    private int selectionAnchor = -1;
    ChatWindow chatWindow;

    /**
     * Key recorded by tickKeyRepeat when one of the four repeatable keys went down, or -1 when
     * none is held; keyHeldSince is the counter value at that moment.
     */
    private int heldKeyCode = -1;
    private int keyHeldSince = 0;
    /**
     * Number of gap positions the cursor still has to move, positive meaning forward.
     * func_146191_b sets it and applyPendingCursorMove uses it up at the start of the next draw.
     */
    int pendingCursorMove = 0;
    /**
     * Wrapped line count from the previous draw. func_146194_f sizes the field from it before
     * laying out the text, so a new line shows in the field height one draw later.
     */
    int lineCount = 1;

    public ChatInputField(ChatWindow chat) {
        // Position and size start at zero and stay so until setBounds is called.
        super(0, chat.getFontRenderer(), 0, 0, 0, 0);
        symbols = new ArrayList<>();
        cursorPosition = 0;
        chatWindow = chat;
    }

    /**
     * Writes straight into the inherited fields that the rest of the class reads as x, y, width
     * and height. func_146194_f recomputes y and height on each draw, so only x and width set here
     * last past a draw.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    /**
     * Relative cursor move; the result goes through the same bounds as func_146190_e.
     */
    public void func_146182_d(int offset) {
        this.func_146190_e(this.func_146198_h() + offset);
    }

    public void func_146190_e(int position) {
        // Every cursor change after construction passes through here, with 0 and the current
        // symbol count as the bounds.
        this.cursorPosition = MathHelper.func_76125_a(position, 0, this.symbols.size());
    }

    public int func_146198_h() {
        return this.cursorPosition;
    }

    /**
     * Draws the frame as a three by three grid of pieces taken from 16-pixel cells of a 48 by 48
     * texture. Columns sit at x, x + 8 and x + rightColumnX with widths 8, rightColumnX - 8 and 8.
     * Rows sit at y, y + 8 and y + height - 8 with heights 8, height - 16 and 8. The width follows
     * ChatLayout.getWidth() rather than the field width, and the height is the field height plus
     * 4.
     */
    private void drawBackground(int x, int y) {
        int rightColumnX = ChatLayout.getWidth() - 94;
        int height = this.field_146219_i + 4;

        GlStateManager.func_179094_E();
        GlStateManager.func_179147_l();
        GuiApi.bindTexture(new ResourceLocation("daltano", "textures/utils/input_field.png"));
        GuiApi.drawTexturedModalRect(x, y, 0, 0, 16, 16, 8.0, 8.0,
                48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x, y + 8, 0, 16, 16, 16, 8.0, height - 16,
                48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x, y + height - 8, 0, 32,
                16, 16, 8.0, 8.0, 48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + 8, y, 16, 0, 16, 16, rightColumnX - 8, 8.0,
                48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + 8, y + 8, 16, 16,
                16, 16, rightColumnX - 8, height - 16, 48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + 8, y + height - 8, 16, 32,
                16, 16, rightColumnX - 8, 8.0, 48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + rightColumnX, y, 32, 0,
                16, 16, 8.0, 8.0, 48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + rightColumnX, y + 8, 32,
                16, 16, 16, 8.0, height - 16, 48.0f, 48.0f);
        GuiApi.drawTexturedModalRect(x + rightColumnX, y + height - 8,
                32, 32, 16, 16, 8.0, 8.0, 48.0f, 48.0f);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179084_k();
        GlStateManager.func_179121_F();
    }

    /**
     * Inclusive on all four edges, so a point exactly on the right or bottom border counts.
     * func_146192_a repeats the same test inline.
     */
    public boolean contains(int mouseX, int mouseY) {
        return mouseX >= field_146209_f && mouseX <= field_146209_f +
                field_146218_h && mouseY >= field_146210_g &&
                mouseY <= field_146210_g + field_146219_i;
    }

    @Override
    public void func_146194_f() {
        // While func_146176_q() is false nothing is drawn, and lineCount and pendingCursorMove
        // stay as they are.
        if (!func_146176_q()) {
            return;
        }

        // The bottom edge is pinned to chatWindow.field_146295_m, and the field grows upward by
        // one line height per extra line. Example with a line height of 9 and lineCount 2: height
        // is 9 + 14 = 23 and y is field_146295_m - 23. The background starts 4 higher still, at
        // field_146295_m - 27, and is 27 tall, so it also ends at field_146295_m.
        field_146210_g = chatWindow.field_146295_m - 14 - ((lineCount - 1) * chatWindow.getFontRenderer().field_78288_b);
        field_146219_i = ((lineCount - 1) * chatWindow.getFontRenderer().field_78288_b) + 14;
        drawBackground(0, chatWindow.field_146295_m - field_146219_i - 4);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // Applied before the layout loop, so the cursor index the loop compares against already
        // includes the move queued by a paste.
        applyPendingCursorMove();

        // When func_146181_i() is true, an area one pixel larger on each side is filled first and
        // the field area is filled over it, leaving a one-pixel border.
        if (this.func_146181_i()) {
            func_73734_a(
                    field_146209_f - 1,
                    field_146210_g - 1,
                    field_146209_f + field_146218_h + 1,
                    field_146210_g + field_146219_i + 1,
                    0xFFA0A0A0
            );
            func_73734_a(
                    field_146209_f,
                    field_146210_g,
                    field_146209_f + field_146218_h,
                    field_146210_g + field_146219_i,
                    0xFF000000
            );
        }

        // lineX is the x offset inside the current line. cursorX and anchorX are the x offsets of
        // the cursor and the anchor, and cursorLineY is the line y where the cursor or anchor was
        // last seen.
        int lineX = 0;
        int cursorX = -1;
        int anchorX = -1;
        GlStateManager.func_179094_E();
        // The loop below draws at lineX and lineY counted from 0. The boxes drawn after
        // func_179121_F add the field offsets back themselves, x + 1 or + 2 and y + 1.
        GlStateManager.func_179109_b(this.field_146209_f + 2, field_146210_g + 1, 0);

        // Current text colour. Each ColorSymbol replaces it, and it is passed to every symbol
        // drawn after that marker.
        int clr = 14737632;
        int lineY = 0;
        int cursorLineY = 0;
        // Per wrapped line: selection start x, selection end x and line y offset
        List<Integer[]> select = new ArrayList<>();
        // Open row for the current line. Index 0 holds the cursor's x and index 1 the anchor's x
        // once met on this line, and each is -1 until then.
        int[] cache_select = new int[]{-1, -1};
        for (int i = 0; i < symbols.size(); i++) {
            ChatSymbol symbol = symbols.get(i);

            // Checked before the wrap test, so positions come from lineX as it stands before this
            // symbol is drawn.
            if (i == func_146198_h()) {
                cursorX = lineX;
                cursorLineY = lineY;
                cache_select[0] = cursorX;
            }

            if (i == selectionAnchor) {
                anchorX = lineX;
                cursorLineY = lineY;
                cache_select[1] = anchorX;
            }

            if (symbol instanceof ColorSymbol) {
                clr = symbol.getColor();
            }

            // Wraps when the symbol would reach or pass the field width. Example with width 100
            // and lineX 96: a symbol 4 wide gives 100 >= 100 and starts the next line.
            if (lineX + symbol.measureWidth() >= field_146218_h) {

                // A row is closed only while a selection end is open on this line. The missing end
                // becomes the line end, so a selection that starts mid-line covers the rest of
                // that line.
                if (cache_select[0] != -1 || cache_select[1] != -1) {
                    if (cache_select[0] == -1) {
                        cache_select[0] = lineX;
                    } else if (cache_select[1] == -1) {
                        cache_select[1] = lineX;
                    }
                    select.add(
                            new Integer[]{cache_select[0], cache_select[1], lineY}
                    );
                    int selectionEnd = (func_146198_h() > selectionAnchor ? func_146198_h() : selectionAnchor);
                    // If the later of cursor and anchor lies beyond i, the selection carries over,
                    // so the next line starts at x 0 and its end stays open for that later one.
                    // Otherwise nothing remains open.
                    cache_select = new int[]{selectionEnd <= i || selectionEnd == func_146198_h() ? -1 : 0, selectionEnd <= i || selectionEnd == selectionAnchor ? -1 : 0};
                }

                lineY += chatWindow.getFontRenderer().field_78288_b;
                lineX = 0;
            }

            // The value returned by draw is taken as the x where the next symbol starts.
            lineX = symbol.draw(lineX, lineY, chatWindow.getFontRenderer(), clr);

        }

        // A cursor or anchor at symbols.size() is never met in the loop and takes the x after the
        // last symbol. The cursor branch needs a position above 0, so an empty field leaves both
        // row entries at -1. Only one branch runs, so when both ends sit at the end only the
        // cursor gets a position.
        if (func_146198_h() > 0 && cursorX == -1) {
            cursorX = lineX;
            cursorLineY = lineY;
            cache_select[0] = cursorX;
        } else if (selectionAnchor != -1 && anchorX == -1) {
            anchorX = lineX;
            cursorLineY = lineY;
            cache_select[1] = anchorX;
        }

        // Closes the last line's row the same way as at a wrap, using the final lineX and lineY.
        if (cache_select[0] != -1 || cache_select[1] != -1) {
            if (cache_select[0] == -1) {
                cache_select[0] = lineX;
            } else if (cache_select[1] == -1) {
                cache_select[1] = lineX;
            }
            select.add(
                    new Integer[]{cache_select[0], cache_select[1], lineY}
            );
        }
        // Each wrap adds one line height to lineY. A lineY of 18 with a line height of 9 gives 3
        // lines.
        lineCount = lineY / chatWindow.getFontRenderer().field_78288_b + 1;
        GlStateManager.func_179121_F();

        // Each row's two x values come in either order, depending on which end was met first, so
        // they are sorted into left and right. Boxes are 8 pixels tall, starting 1 below the
        // line's y, whatever the font height.
        if (selectionAnchor != -1) {
            for (Integer[] row : select) {
                int left = row[0] > row[1] ? row[1] : row[0];
                int right = row[0] > row[1] ? row[0] : row[1];

                drawSelectionBox(
                        left + field_146209_f + 1,
                        field_146210_g + 1 + row[2],
                        right + field_146209_f + 2,
                        field_146210_g + 9 + row[2]
                );
            }
        } else if (func_146198_h() < symbols.size() && Minecraft.func_71410_x().field_71439_g.field_70173_aa % 20 < 10) {
            // Without a selection, a cursor inside the text is a box 1 pixel wide at cursorX. It
            // is drawn only while field_70173_aa modulo 20 is below 10, that is, for 10 of every
            // 20 counts.
            drawSelectionBox(cursorX + field_146209_f + 1, field_146210_g + 1 + cursorLineY, cursorX + field_146209_f + 2, field_146210_g + 9 + cursorLineY);
        } else if (func_146198_h() >= symbols.size() && Minecraft.func_71410_x().field_71439_g.field_70173_aa % 20 < 10) {
            chatWindow.getFontRenderer().func_175063_a("_", lineX + field_146209_f + 1,
                    field_146210_g + 1 + cursorLineY, 14737632);
        }
    }

    /**
     * Orders each pair so that x1 and y1 hold the larger values, and limits both x values to the
     * field's right edge. It then draws one quad between the corners with vertex colour 0, 0, 1, 1
     * under GL11.GL_OR_REVERSE. That logic operation combines the source with the inverted
     * destination, so the result depends on what is already drawn underneath.
     */
    private void drawSelectionBox(int x1, int y1, int x2, int y2) {
        if (x1 < x2) {
            int temp = x1;
            x1 = x2;
            x2 = temp;
        }

        if (y1 < y2) {
            int temp = y1;
            y1 = y2;
            y2 = temp;
        }

        if (x2 > this.field_146209_f + this.field_146218_h) {
            x2 = this.field_146209_f + this.field_146218_h;
        }

        if (x1 > this.field_146209_f + this.field_146218_h) {
            x1 = this.field_146209_f + this.field_146218_h;
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        GlStateManager.func_179090_x();
        GlStateManager.func_179115_u();
        GlStateManager.func_179116_f(GL11.GL_OR_REVERSE);
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        buffer.func_181662_b(x1, y2, 0.0D).func_181666_a(0.0F, 0.0F, 1.0f, 1.0F).func_181675_d();
        buffer.func_181662_b(x2, y2, 0.0D).func_181666_a(0.0F, 0.0F, 1.0f, 1.0F).func_181675_d();
        buffer.func_181662_b(x2, y1, 0.0D).func_181666_a(0.0F, 0.0F, 1.0f, 1.0F).func_181675_d();
        buffer.func_181662_b(x1, y1, 0.0D).func_181666_a(0.0F, 0.0F, 1.0f, 1.0F).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179134_v();
        GlStateManager.func_179098_w();
    }

    /**
     * Matches on the char code first and falls back to the key code. Returns true for every input,
     * whether it was handled or not.
     */
    @Override
    public boolean func_146201_a(char typedChar, int keyCode) {
        switch (typedChar) {
            // Char code 1 selects everything: the anchor goes to 0 and the cursor to the end.
            case 1:
                this.selectionAnchor = 0;
                this.func_146202_e();
                break;
            case 3:
                performClipboardAction(InputAction.COPY);
                break;
            // Char code 22 inserts func_146277_j() at once through func_146191_b. It skips the
            // character filter and the deferred task that the PASTE action uses.
            case 22:
                func_146191_b(GuiScreen.func_146277_j());
                break;
            case 24:
                performClipboardAction(InputAction.CUT);
                break;
            default:
                switch (keyCode) {
                    case Keyboard.KEY_BACK:
                        // With func_146271_m() true the deletion goes through func_146177_a;
                        // otherwise the one symbol before the cursor is removed. Either way an
                        // active selection is deleted instead.
                        if (GuiScreen.func_146271_m()) {
                            this.func_146177_a(-1);
                        } else {
                            this.func_146175_b(-1);
                        }
                        break;
                    case Keyboard.KEY_HOME:
                        // With func_146272_n() true only the anchor moves, to 0, and the cursor
                        // stays, selecting from the start to the cursor. Otherwise the selection
                        // is cleared and func_146196_d() is called.
                        if (GuiScreen.func_146272_n()) {
                            this.selectionAnchor = 0;
                        } else {
                            this.selectionAnchor = -1;
                            this.func_146196_d();
                        }
                        break;
                    case Keyboard.KEY_LEFT:
                        // With func_146272_n() true, the anchor is fixed at the cursor before the
                        // first move and kept on later moves, so repeated presses extend the same
                        // selection. Otherwise any selection is dropped.
                        if (this.func_146198_h() > 0) {
                            if (GuiScreen.func_146272_n()) {
                                if (this.selectionAnchor == -1) {
                                    this.selectionAnchor = this.func_146198_h();
                                }
                            } else {
                                this.selectionAnchor = -1;
                            }
                            // Ctrl first passes every symbol next to the cursor that is not a single
                            // \w character (spaces, punctuation, a ColorSymbol), then jumps over word
                            // characters up to the next such symbol.
                            if (GuiScreen.func_146271_m()) {
                                while (this.func_146198_h() > 0 && !symbols.get(func_146198_h() - 1).getText().matches("\\w")) {
                                    this.func_146190_e(this.func_146198_h() - 1);
                                }
                                while (this.func_146198_h() > 0 &&
                                        !(symbols.get(func_146198_h() - 1) instanceof ColorSymbol) &&
                                        symbols.get(func_146198_h() - 1).getText().matches("\\w")) {
                                    this.func_146190_e(this.func_146198_h() - 1);
                                }
                            } else {
                                this.func_146190_e(this.func_146198_h() - 1);
                            }
                        }
                        break;
                    case Keyboard.KEY_RIGHT:
                        if (this.func_146198_h() < symbols.size()) {
                            if (GuiScreen.func_146272_n()) {
                                if (this.selectionAnchor == -1) {
                                    this.selectionAnchor = this.func_146198_h();
                                }
                            } else {
                                this.selectionAnchor = -1;
                            }
                            // Mirror of KEY_LEFT. String.matches needs the whole text to be one \w
                            // character, so a symbol with longer text stops the word jump just as
                            // a space does.
                            if (GuiScreen.func_146271_m()) {
                                while (this.func_146198_h() < symbols.size() && !symbols.get(func_146198_h()).getText().matches("\\w")) {
                                    this.func_146190_e(this.func_146198_h() + 1);
                                }
                                while (this.func_146198_h() < symbols.size() && !(symbols.get(func_146198_h()) instanceof ColorSymbol) &&
                                        symbols.get(func_146198_h()).getText().matches("\\w")) {
                                    this.func_146190_e(this.func_146198_h() + 1);
                                }
                            } else {
                                this.func_146190_e(this.func_146198_h() + 1);
                            }
                        }
                        break;
                    case Keyboard.KEY_END:
                        // Like KEY_HOME: with func_146272_n() the anchor goes to symbols.size()
                        // and the cursor stays, selecting from the cursor to the end.
                        if (GuiScreen.func_146272_n()) {
                            this.selectionAnchor = symbols.size();
                        } else {
                            this.selectionAnchor = -1;
                            this.func_146202_e();
                        }
                        break;
                    case Keyboard.KEY_DELETE:
                        // Forward counterpart of KEY_BACK, and func_146175_b leaves the cursor
                        // where it is.
                        if (GuiScreen.func_146271_m()) {
                            this.func_146177_a(1);
                        } else {
                            this.func_146175_b(1);
                        }
                        break;
                    default:
                        // Characters rejected by ChatAllowedCharacters.func_71566_a are dropped.
                        if (ChatAllowedCharacters.func_71566_a(typedChar)) {
                            insertChar(typedChar);
                        }
                }
        }
        return true;
    }

    public void saveSymbols() {
        // Hands over this field's own symbols list, which later edits keep changing.
        ChatCore.getInstance().addToHistory(this.symbols);
    }

    /**
     * direction goes unchanged to ChatCore.navigateHistory, and a null entry leaves the field as
     * it is. setSymbols moves neither cursor nor anchor, so both are reset here after the entry is
     * copied in.
     */
    public void loadHistoryEntry(int direction) {
        List<ChatSymbol> entry = ChatCore.navigateHistory(direction);

        if (entry == null)
            return;

        setSymbols(entry);
        this.selectionAnchor = -1;
        this.func_146202_e();
    }

    /**
     * COPY, PASTE and CUT do their clipboard work as tasks on func_152344_a. COLOR and EMOJI
     * toggle the chat window's tool panel and side panel, and do nothing when ChatHub has no chat
     * window.
     */
    public void performClipboardAction(InputAction action) {
        switch (action) {
            case COPY: {
                // The selected text is read before the task runs. The selection indices in CUT,
                // however, are read inside the task. The tasks run on the game thread, which also
                // draws the field.
                String toCopy = this.func_146207_c();
                CompletableFuture.runAsync(() -> {
                    GuiScreen.func_146275_d(toCopy);
                    this.selectionAnchor = -1;
                }, Minecraft.func_71410_x()::func_152344_a);
                break;
            }
            case PASTE: {
                // The clipboard is read when the task runs and filtered through
                // ChatAllowedCharacters.func_71565_a. An empty result inserts nothing and leaves
                // any selection in place.
                CompletableFuture.runAsync(() -> {
                    String toInsert = ChatAllowedCharacters.func_71565_a(GuiScreen.func_146277_j());
                    if (toInsert.isEmpty()) return;
                    this.func_146191_b(toInsert);
                }, Minecraft.func_71410_x()::func_152344_a);
                break;
            }
            case CUT: {
                String toDelete = this.func_146207_c();
                CompletableFuture.runAsync(() -> {
                    GuiScreen.func_146275_d(toDelete);
                    // Same range rule as deleteSelection. When end equals start nothing is
                    // removed, but the cursor still moves to start.
                    int start = this.selectionAnchor > this.func_146198_h() ? this.func_146198_h() : this.selectionAnchor;
                    int end = this.selectionAnchor > this.func_146198_h() ? this.selectionAnchor : this.func_146198_h();
                    if (end > start) {
                        this.symbols.subList(start, end).clear();
                    }
                    this.func_146190_e(start);
                    this.selectionAnchor = -1;
                }, Minecraft.func_71410_x()::func_152344_a);
                break;
            }
            case COLOR: {
                ChatHub.getInstance().getChatWindow().ifPresent(screen -> screen.setToolPanelOpen(!screen.isToolPanelOpen()));
                break;
            }
            case EMOJI: {
                ChatHub.getInstance().getChatWindow().ifPresent(screen -> screen.setSidePanelOpen(!screen.isSidePanelOpen()));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Without a selection, one ColorSymbol goes in at the cursor and the cursor moves past it.
     * With a selection, the range is wrapped in the new colour and a closing
     * ColorSymbol(14737632), and the colour markers inside the range are removed.
     */
    public void insertColorCode(int color) {
        if (this.selectionAnchor == -1) {
            this.symbols.add(this.func_146198_h(), new ColorSymbol(color));
            this.func_146190_e(this.func_146198_h() + 1);
        } else {
            int start = this.selectionAnchor > this.func_146198_h() ? this.func_146198_h() : this.selectionAnchor;
            int end = this.selectionAnchor > this.func_146198_h() ? this.selectionAnchor : this.func_146198_h();

            // Collected from the end, at their places after the marker inserted at start, so each
            // removal leaves the earlier indices valid.
            List<Integer> toRemove = Lists.newArrayList();
            for (int i = end - 1; i >= start; i--) {
                if (symbols.get(i) instanceof ColorSymbol)
                    toRemove.add(i + 1);
            }
            // Inserting at start shifts the selected symbols one place right, so the old end is
            // now end + 1 and the closing marker lands right after them. The cursor moves by one
            // too when it was the right end of the range.
            this.symbols.add(start, new ColorSymbol(color));
            this.symbols.add(end + 1, new ColorSymbol(14737632));
            if (this.func_146198_h() > start) this.func_146182_d(1);

            // Example: symbols a, C, b with anchor 0 and cursor 3 give toRemove [2]. After the two
            // inserts the list is N, a, C, b, D and the cursor is 4. Removing index 2 gives N, a,
            // b, D, and since 2 <= 4 the cursor becomes 3, just before D.
            toRemove.forEach(i -> {
                // The cast selects List.remove(int index); with the boxed Integer the call would
                // be remove(Object) and would look for an equal element instead.
                this.symbols.remove((int) i);
                if (i <= this.func_146198_h()) {
                    this.func_146190_e(this.func_146198_h() - 1);
                }
            });

            this.selectionAnchor = -1;
        }
    }

    /**
     * Empty string when there is no selection. Otherwise it joins the text of each symbol from the
     * smaller to the larger end, half-open, with ColorSymbol entries included.
     */
    public String func_146207_c() {
        if (this.selectionAnchor == -1)
            return "";

        int start = this.selectionAnchor > this.func_146198_h() ? this.func_146198_h() : this.selectionAnchor;
        int end = this.selectionAnchor > this.func_146198_h() ? this.selectionAnchor : this.func_146198_h();

        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(symbols.get(i).getText());
        }
        return sb.toString();
    }

    /**
     * Returns false without changes when the click is outside the field, using the same inclusive
     * test as contains. Inside, the selection is anchored at the cursor's position from before the
     * click when func_146272_n() is true, and cleared otherwise; the cursor is then placed from
     * the click position.
     */
    @Override
    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseX >= field_146209_f && mouseX <= field_146209_f +
                field_146218_h && mouseY >= field_146210_g &&
                mouseY <= field_146210_g + field_146219_i) {
            if (GuiScreen.func_146272_n()) {
                selectionAnchor = this.func_146198_h();
            } else {
                if (selectionAnchor != -1) {
                    selectionAnchor = -1;
                }
            }

            // x relative to the text, which is drawn 2px inside the field's left edge.
            int clickX = mouseX - field_146209_f - 2;

            int lineX = 0;
            int lineY = 0;

            // Walks the non-colour symbols, adding their widths. The first symbol whose right edge
            // reaches clickX, while mouseY lies in that line's band, puts the cursor in front of
            // it. Example with symbols 6 wide and clickX 8: the second symbol's edge at 12 reaches
            // 8, so the cursor goes to index 1.
            for (int i = 0; i < this.symbols.size(); i++) {
                ChatSymbol symbol = this.symbols.get(i);
                if (symbol instanceof ColorSymbol) {
                    continue;
                }

                lineX += symbol.measureWidth();
                if (lineX >= clickX && mouseY >= field_146210_g + lineY && mouseY <= field_146210_g + lineY +
                        chatWindow.getFontRenderer().field_78288_b) {
                    this.func_146190_e(i);
                    break;
                }

                if (lineX + symbol.measureWidth() >= this.field_146218_h) {
                    lineY += chatWindow.getFontRenderer().field_78288_b;
                    lineX = 0;
                }
            }
            // After a break lineX is at least clickX, so this takes effect only when the loop ran
            // out. A click past the last symbol then puts the cursor at the end.
            if (clickX > lineX) {
                this.func_146190_e(symbols.size());
            }
            return true;
        }
        return false;
    }

    /**
     * Single-symbol moves and deletions for tickKeyRepeat; unlike func_146201_a it ignores the
     * selection and modifier state. KEY_BACK removes the symbol before the cursor and steps back.
     * KEY_DELETE removes the symbol at the cursor and keeps the cursor in place. At the matching
     * end of the list each key does nothing.
     */
    public void handleNavigationKey(int keyCode) {
        if (keyCode == Keyboard.KEY_LEFT && this.func_146198_h() > 0) {
            this.func_146190_e(this.func_146198_h() - 1);
        } else if (keyCode == Keyboard.KEY_RIGHT && this.func_146198_h() < symbols.size()) {
            this.func_146190_e(this.func_146198_h() + 1);
        } else if (keyCode == Keyboard.KEY_BACK && !this.symbols.isEmpty()) {
            if (this.func_146198_h() > 0) {
                this.symbols.remove(this.func_146198_h() - 1);
                this.func_146190_e(this.func_146198_h() - 1);
            }
        } else if (keyCode == Keyboard.KEY_DELETE && !this.symbols.isEmpty()) {
            if (this.func_146198_h() < symbols.size()) {
                this.symbols.remove(this.func_146198_h());
            }
        }
    }

    // Repeats arrow, backspace and delete keys once they are held for more than 5 ticks
    public void tickKeyRepeat() {
        // Releasing all four keys resets the held key, so the next press starts a fresh delay.
        if (!Keyboard.isKeyDown(Keyboard.KEY_LEFT) && !Keyboard.isKeyDown(Keyboard.KEY_RIGHT) &&
                !Keyboard.isKeyDown(Keyboard.KEY_BACK) && !Keyboard.isKeyDown(Keyboard.KEY_DELETE)) {
            heldKeyCode = -1;
            return;
        }

        // The first call while a key is down only records Keyboard.getEventKey() and the counter,
        // and does not act.
        if (heldKeyCode == -1) {
            heldKeyCode = Keyboard.getEventKey();
            keyHeldSince = Minecraft.func_71410_x().field_71439_g.field_70173_aa;
            return;
        }

        // Repeats pause while the latest event key differs from the recorded one. Example:
        // recorded at 100, calls at 106 and later each act once; a call at 105 does not.
        if (heldKeyCode == Keyboard.getEventKey()) {
            if (Minecraft.func_71410_x().field_71439_g.field_70173_aa - keyHeldSince > 5) {
                handleNavigationKey(heldKeyCode);
            }
        }
    }

    /**
     * Built fresh on each call by joining every symbol's getText(), ColorSymbol entries included.
     */
    @Override
    public String func_146179_b() {
        StringBuilder sb = new StringBuilder();
        for (ChatSymbol symbol : this.symbols) {
            sb.append(symbol.getText());
        }
        return sb.toString();
    }

    /**
     * Colour in effect at a gap position: the last ColorSymbol before it, or 14737632 when there
     * is none. A position past the end acts like symbols.size().
     */
    private int getColorAt(int position) {
        int color = 14737632;
        for (int i = 0; i < position; i++) {
            if (symbols.size() > i && symbols.get(i) instanceof ColorSymbol)
                color = symbols.get(i).getColor();
        }
        return color;
    }

    /**
     * Adds one plain ChatSymbol per char without parsing, so no ColorSymbol or smile is created.
     * The cursor goes to the end, any selection is dropped, and the chat window's tool panel, if
     * there is one, is closed.
     */
    public void func_146180_a(String text) {
        this.symbols.clear();

        for (char c : text.toCharArray()) {
            this.symbols.add(new ChatSymbol(c));
        }

        this.func_146190_e(this.symbols.size());
        this.selectionAnchor = -1;
        ChatHub.getInstance().getChatWindow().ifPresent(screen -> screen.setToolPanelOpen(false));
    }

    /**
     * Replaces the contents in place and closes the tool panel. Cursor and anchor are not touched,
     * so the cursor may exceed the new size. Each caller in this class moves it afterwards or
     * keeps a position that is still in range.
     */
    public void setSymbols(List<ChatSymbol> newSymbols) {
        this.symbols.clear();
        this.symbols.addAll(newSymbols);
        ChatHub.getInstance().getChatWindow().ifPresent(screen -> screen.setToolPanelOpen(false));
    }

    /**
     * Replaces any selection, inserts c at the cursor and moves past it, then checks the word
     * ending at the cursor with SidePanel.findSmile.
     */
    public void insertChar(char c) {
        this.deleteSelection();

        int cursorPos = this.func_146198_h();
        this.symbols.add(cursorPos, new ChatSymbol(c));
        this.func_146190_e(cursorPos + 1);
        // A typed ":name:" of a known smile becomes that smile.
        String word = getCurrentWord();
        // Counts one character per symbol. The equality check skips the replacement when the last
        // word.length() symbols do not spell word exactly. Example: symbols a, b, space, :, o, :
        // with the last ':' at cursorPos 5 give word ':o:' and start 3; symbols 3 to 5 spell it,
        // so they become the smile.
        int start = cursorPos + 1 - word.length();
        if (start >= 0 && getTextBetween(start, cursorPos + 1).equals(word))
            SidePanel.findSmile(word).ifPresent(smile -> {
                // Removes the typed symbols and inserts the smile at start, which leaves the
                // cursor after it.
                this.symbols.subList(start, cursorPos + 1).clear();
                this.func_146190_e(start);
                insertSymbol(new ChatSymbol(smile));
            });
    }

    /**
     * Parses text with the chat window's parseMessage and inserts the resulting symbols in order
     * at the cursor. A selection is deleted first even when there is no chat window and nothing is
     * inserted. Example: three parsed symbols at cursor 5 end with insertAt 8 and a pending move
     * of 3.
     */
    public void func_146191_b(String text) {
        this.deleteSelection();

        ChatHub.getInstance().getChatWindow().ifPresent(screen -> {
            List<ChatSymbol> parsed = screen.parseMessage(text);
            int insertAt = func_146198_h();
            for (ChatSymbol symbol : parsed) {
                symbols.add(insertAt, symbol);
                insertAt++;
            }
            // The cursor is advanced on the next render pass
            this.pendingCursorMove = insertAt - this.func_146198_h();
        });
    }

    /**
     * Removes the half-open range between anchor and cursor, leaves the cursor at its lower end
     * and clears the anchor. Without a selection nothing happens.
     */
    private void deleteSelection() {
        if (this.selectionAnchor != -1) {
            int start = this.selectionAnchor > this.func_146198_h() ? this.func_146198_h() : this.selectionAnchor;
            int end = this.selectionAnchor > this.func_146198_h() ? this.selectionAnchor : this.func_146198_h();
            if (end > start) {
                this.symbols.subList(start, end).clear();
            }
            this.func_146190_e(start);
            this.selectionAnchor = -1;
        }
    }

    /**
     * The counter is zeroed before moving, so each queued move is applied only once. Each step
     * moves one place and stops at 0 or symbols.size(), so text removed in the meantime cannot
     * push the cursor out of range.
     */
    private void applyPendingCursorMove() {
        if (this.pendingCursorMove == 0) return;
        int steps = this.pendingCursorMove;
        this.pendingCursorMove = 0;

        if (steps > 0) {
            for (int i = 0; i < steps; i++) {
                this.func_146190_e(Math.min(this.symbols.size(),
                        this.func_146198_h() + 1));
            }
        } else {
            for (int i = steps; i < 0; i++) {
                this.func_146190_e(Math.max(0,
                        this.func_146198_h() - 1));
            }
        }
    }

    /**
     * Inserts at the cursor and moves past it. It does not touch any selection or check for
     * smiles.
     */
    public void insertSymbol(ChatSymbol symbol) {
        symbols.add(func_146198_h(), symbol);
        this.func_146190_e(this.func_146198_h() + 1);
    }

    /**
     * Scans back from the cursor, skipping ColorSymbol entries, for a symbol whose text is exactly
     * one space. The word runs from after that symbol up to the cursor, or from index 0 when there
     * is none, and colour symbols inside it still add their text. Example: a, space, b with the
     * cursor at 3 gives "b".
     */
    public String getCurrentWord() {
        int end = this.func_146198_h();
        int start = -1;
        for (int i = end - 1; i >= 0; i--) {
            ChatSymbol s = this.symbols.get(i);
            if (s instanceof ColorSymbol) {
                continue;
            }
            if (s.getText().equals(" ")) {
                start = i;
                break;
            }
        }
        return getTextBetween(start + 1, end);
    }

    /**
     * Joins symbol text over the half-open range. Both bounds must lie within 0 and
     * symbols.size(), since List.get throws IndexOutOfBoundsException otherwise; start >= end
     * gives an empty string.
     */
    String getTextBetween(int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            sb.append(symbols.get(i).getText());
        }
        return sb.toString();
    }

    String getTextFrom(int start) {
        return getTextBetween(start, symbols.size());
    }

    public void func_146202_e() {
        this.func_146190_e(this.symbols.size());
    }


    /**
     * Finds a position |fragments| words away from index: forward when positive, backward when
     * negative, and index itself for zero. A symbol counts as a space when its text begins with '
     * '. Forward steps go to the next space, then past a run of spaces if skipSpaces is set, or to
     * symbols.size() when no space follows. Example with a, b, space, c, d: index 0 and fragments
     * 1 with skipSpaces give 3, and index 5 with fragments -1 gives 3.
     */
    public int func_146197_a(int fragments, int index, boolean skipSpaces) {
        int position = index;
        boolean backwards = fragments < 0;
        int count = Math.abs(fragments);

        for (int step = 0; step < count; ++step) {
            if (!backwards) {
                int size = this.symbols.size();
                int spaceIndex = -1;

                for (int i = position; i < size; i++) {
                    ChatSymbol symbol = this.symbols.get(i);
                    if (symbol.getText().charAt(0) == ' ') {
                        spaceIndex = i;
                        break;
                    }
                }
                position = spaceIndex;
                // Without skipSpaces, a position already on a space finds that same space, so a
                // forward step there does not move.
                if (position == -1) {
                    position = size;
                } else {
                    while (skipSpaces && position < size && this.symbols.get(position).getText().charAt(0) == ' ') {
                        ++position;
                    }
                }
            } else {
                while (skipSpaces && position > 0 && this.symbols.get(position - 1).getText().charAt(0) == ' ') {
                    --position;
                }
                while (position > 0 && this.symbols.get(position - 1).getText().charAt(0) != ' ') {
                    --position;
                }
            }
        }
        return position;
    }

    /**
     * Deletes by word. An active selection is deleted instead; otherwise the distance from the
     * cursor to func_146187_c(wordShift) goes to func_146175_b as a signed count. An empty list is
     * left as it is.
     */
    public void func_146177_a(int wordShift) {
        if (this.symbols.size() > 0) {
            if (selectionAnchor != -1) {
                this.deleteSelection();
            } else {
                this.func_146175_b(this.func_146187_c(wordShift) - this.cursorPosition);
            }
        }
    }

    /**
     * Deletes symbolShift symbols before the cursor when negative and after it when positive,
     * rebuilding the list from the kept prefix and suffix. newList takes the elements before
     * setSymbols clears symbols, since subList views of symbols would not survive that clear.
     * Example: a, b, c, d with the cursor at 2: shift -1 keeps a, c, d and moves the cursor to 1,
     * and shift 1 keeps a, b, d with the cursor left at 2.
     */
    public void func_146175_b(int symbolShift) {
        int size = this.symbols.size();
        if (size > 0) {
            if (selectionAnchor != -1) {
                this.deleteSelection();
            } else {
                List<ChatSymbol> newList = new ArrayList<>();
                boolean backwards = symbolShift < 0;
                int start = backwards ? this.cursorPosition + symbolShift : this.cursorPosition;
                int end = backwards ? this.cursorPosition : this.cursorPosition + symbolShift;

                // A negative start means the deletion reaches the start of the text, so no prefix
                // is kept.
                if (start >= 0) {
                    newList.addAll(this.symbols.subList(0, start));
                }

                // An end at or past the size means the deletion runs to the end of the text, so no
                // suffix is kept.
                if (end < size) {
                    newList.addAll(this.symbols.subList(end, size));
                }

                this.setSymbols(newList);
                // A forward delete already leaves the cursor in front of the first kept suffix
                // symbol. A backward one moves the cursor to start.
                if (backwards) {
                    this.func_146182_d(symbolShift);
                }
            }
        }
    }
}
