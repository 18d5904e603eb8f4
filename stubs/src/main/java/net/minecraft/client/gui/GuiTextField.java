// Stand-in for Minecraft 1.12.2's GuiTextField: a working one-line text field (typing, backspace,
// arrows, focus by click), whose visible text is drawn through the font renderer.
package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

public class GuiTextField extends Gui {
    private final FontRenderer font;
    /** x */
    public int field_146209_f;
    /** y */
    public int field_146210_g;
    /** width */
    public int field_146218_h;
    /** height */
    public int field_146219_i;
    private String text = "";
    private int maxLength = 32;
    private int cursorCounter;
    private boolean background = true;
    private boolean canLoseFocus = true;
    private boolean focused;
    private int cursor;
    /** The other end of the selection; equal to cursor when nothing is selected. */
    private int selectionEnd;

    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.field_146219_i = height;
    }

    /** updateCursorCounter: one tick of the cursor blink. */
    public void func_146178_a() {
        cursorCounter++;
    }

    /** setText: cut to the maximum length; the cursor goes to the end. */
    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        func_146202_e();
    }

    /** getText */
    public String func_146179_b() {
        return text;
    }

    /** getSelectedText */
    public String func_146207_c() {
        return text.substring(Math.min(cursor, selectionEnd), Math.max(cursor, selectionEnd));
    }

    /** writeText: replaces the selection with the allowed characters of the given text. */
    public void func_146191_b(String insert) {
        int start = Math.min(cursor, selectionEnd);
        int end = Math.max(cursor, selectionEnd);
        String add = ChatAllowedCharacters.func_71565_a(insert);
        int room = maxLength - text.length() + (end - start);
        if (add.length() > room) add = add.substring(0, Math.max(0, room));
        text = text.substring(0, start) + add + text.substring(end);
        func_146190_e(start + add.length());
    }

    /** deleteWords: deletes to the n-th word boundary from the cursor (or the selection). */
    public void func_146177_a(int num) {
        if (text.isEmpty()) return;
        if (selectionEnd != cursor) func_146191_b("");
        else func_146175_b(func_146187_c(num) - cursor);
    }

    /** deleteFromCursor: deletes num characters after (or, negative, before) the cursor. */
    public void func_146175_b(int num) {
        if (text.isEmpty()) return;
        if (selectionEnd != cursor) {
            func_146191_b("");
            return;
        }
        int other = Math.max(0, Math.min(text.length(), cursor + num));
        int start = Math.min(cursor, other);
        int end = Math.max(cursor, other);
        text = text.substring(0, start) + text.substring(end);
        func_146190_e(start);
    }

    /** getNthWordFromCursor */
    public int func_146187_c(int n) {
        return func_146197_a(n, func_146198_h(), true);
    }

    /**
     * getNthWordFromPosWS: the position n words before (negative n) or after pos; skipSpaces also
     * passes over the spaces next to the word.
     */
    public int func_146197_a(int n, int pos, boolean skipSpaces) {
        int i = pos;
        for (int k = 0; k < Math.abs(n); k++) {
            if (n > 0) {
                int space = text.indexOf(' ', i);
                if (space == -1) {
                    i = text.length();
                } else {
                    i = space;
                    while (skipSpaces && i < text.length() && text.charAt(i) == ' ') i++;
                }
            } else {
                while (skipSpaces && i > 0 && text.charAt(i - 1) == ' ') i--;
                while (i > 0 && text.charAt(i - 1) != ' ') i--;
            }
        }
        return i;
    }

    /** moveCursorBy */
    public void func_146182_d(int num) {
        func_146190_e(selectionEnd + num);
    }

    /** setCursorPosition: also clears the selection. */
    public void func_146190_e(int pos) {
        cursor = Math.max(0, Math.min(text.length(), pos));
        setSelectionPos(cursor);
    }

    /** setCursorPositionZero */
    public void func_146196_d() {
        func_146190_e(0);
    }

    /** setCursorPositionEnd */
    public void func_146202_e() {
        func_146190_e(text.length());
    }

    /** getCursorPosition */
    public int func_146198_h() {
        return cursor;
    }

    /**
     * Moves the selection's other end.
     */
    private void setSelectionPos(int pos) {
        selectionEnd = Math.max(0, Math.min(text.length(), pos));
    }

    private int innerWidth() {
        return background ? field_146218_h - 8 : field_146218_h;
    }

    /** textboxKeyTyped: handles one key while focused; true when the key was used. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        // Only Backspace, Left, Right and allowed characters are taken; the game's field also
        // handles Delete, Home, End, Shift selection, Ctrl word moves and Ctrl+A/C/V/X.
        if (!focused) return false;
        if (keyCode == 14) { // Backspace
            func_146175_b(-1);
        } else if (keyCode == 203 || keyCode == 205) { // Left, Right
            int dir = keyCode == 203 ? -1 : 1;
            func_146182_d(dir);
        } else if (ChatAllowedCharacters.func_71566_a(typedChar)) {
            func_146191_b(Character.toString(typedChar));
        } else {
            return false;
        }
        return true;
    }

    /** mouseClicked: focuses the field when clicked (if it may lose focus). */
    public boolean func_146192_a(int mouseX, int mouseY, int mouseButton) {
        boolean inside = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + field_146219_i;
        // Set directly, so a focusing click keeps the blink counter, unlike the game's setFocused;
        // nor does the cursor move to the clicked character.
        if (canLoseFocus) focused = inside;
        if (!focused || !inside || mouseButton != 0) return false;
        return true;
    }

    /** drawTextBox: draws the shown part of the text and, while blinking on at the end, "_". */
    public void func_146194_f() {
        if (!func_146176_q()) return;
        int x = background ? field_146209_f + 4 : field_146209_f;
        int y = background ? field_146210_g + (field_146219_i - 8) / 2 : field_146210_g;
        String shown = font.func_78269_a(text, innerWidth());
        // No background box, scrolling or selection highlight is drawn; the game also shows a bar
        // for a cursor inside the text.
        int end = shown.isEmpty() ? x : font.func_175063_a(shown, x, y, 14737632);
        if (focused && cursorCounter / 6 % 2 == 0 && cursor == text.length() && cursor <= shown.length()) {
            font.func_175063_a("_", shown.isEmpty() ? x : end - 1, y, 14737632);
        }
    }

    /** setMaxStringLength: cuts the text if it is longer. */
    public void func_146203_f(int length) {
        maxLength = length;
        if (text.length() > length) {
            text = text.substring(0, length);
            func_146190_e(cursor);
        }
    }

    /** getEnableBackgroundDrawing */
    public boolean func_146181_i() {
        return background;
    }

    /** setEnableBackgroundDrawing */
    public void func_146185_a(boolean enable) {
        background = enable;
    }

    /** setFocused */
    public void func_146195_b(boolean focused) {
        if (focused && !this.focused) cursorCounter = 0;
        this.focused = focused;
    }

    /** setCanLoseFocus */
    public void func_146205_d(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    /** getVisible: the field is never hidden here. */
    public boolean func_146176_q() {
        return true;
    }
}
