package com.daltano.chat;


import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

@Data
public class ChatWord {
    List<Letter2> letters;

    /**
     * -1 marks an unresolved length; getCachedLength fills it once and it is never reset, so later
     * letter changes leave it stale.
     */
    double cachedLength = -1;
    ITextComponent component;
    boolean initComponent = false;
    List<Letter2> base;

    public void addLetter(Letter2 let) {
        if (letters == null) letters = new ArrayList<>();
        letters.add(let);
    }

    /** Whether (mx, my) is on the word drawn at (x, y): its length along the line, the row of its line. */
    protected boolean isOver(double x, int y, double mx, int my) {
        return mx >= x && mx < x + getCachedLength() && my >= y && my < y + ChatHub.getInstance().getFontRenderer().field_78288_b;
    }

    /**
     * Caches the length and, if all letters share the same events,
     * takes the component of the first letter.
     *
     * @return length of word
     */
    public double getCachedLength() {
        if (cachedLength == -1) {
            cachedLength = calculateLength();

            if (letters == null || letters.isEmpty()) return cachedLength;
            Letter2 first = letters.get(0);
            // Newline letters are ignored; any letter whose events differ from the first leaves
            // initComponent false and component unset.
            for (Letter2 s : letters) {
                if ("\n".equals(s.getText()) || s.hasSameEvents(first)) continue;
                return cachedLength;
            }
            initComponent = true;
            component = first.getComponent();
        }
        return cachedLength;
    }

    /**
     * Fails if letters is null or every letter is a space, because getPlainText then still returns
     * a non-empty string or the list runs empty.
     */
    public void trimTrailingSpaces() {
        while (getPlainText().endsWith(" ")) letters.remove(letters.size() - 1);
    }

    /**
     * Fast length that ignores resolving
     *
     * @return length (from raw data)
     */
    public double calculateLength() {
        double length = 0;
        if (letters == null) return length;
        for (Letter2 s : letters) {
            if ("\n".equals(s.getText())) continue;
            length += s.getWidth();
        }

        return length;
    }


    /**
     * Get length of this word
     *
     * @return length
     */
    public double getLength() {
        double length = 0;
        if (letters == null) return length;
        for (Letter2 s : letters) {
            if ("\n".equals(s.getText())) continue;
            length += s.getWidth();
        }

        return length;
    }

    public boolean isEmpty() {
        return this.letters == null || letters.isEmpty();
    }

    public String getFormattedText() {
        StringBuilder sb = new StringBuilder();
        // A word with no letter list yields a single space, not an empty string.
        if (this.letters == null) return " ";
        for (Letter2 let : letters) {
            sb.append(let.getFullText());
        }
        return sb.toString();
    }

    public String getEditText() {
        StringBuilder sb = new StringBuilder();
        if (this.letters == null) return " ";
        for (Letter2 let : letters) {
            sb.append(let.getPrefixedText());
        }
        return sb.toString();
    }

    /**
     * Gets the raw text of all letters.
     *
     * @return String
     */
    public String getPlainText() {
        StringBuilder sb = new StringBuilder();
        if (this.letters == null) return " ";
        for (Letter2 let : letters) {
            sb.append(let.getRawText());
        }
        return sb.toString();
    }

    /**
     * Wraps word to length
     *
     * @param length Desired length
     * @return Wrapped words
     */
    public List<ChatWord> splitToWidth(double length) {
        // Cuts the word into pieces strictly shorter than the given length; a single letter wider
        // than the length still forms its own piece. With letters of width 4 and length 10, each
        // piece holds two letters. Requires letters to be non-null.
        List<ChatWord> res = new ArrayList<>();
        ChatWord current = new ChatWord();

        for (Letter2 s : letters) {
            if ("\n".equals(s.getText())) continue;
            if (current.getLength() + s.getWidth() < length) {
                current.addLetter(s);
                continue;
            }

            if (!current.isEmpty()) res.add(current);

            current = new ChatWord();
            current.addLetter(s);
        }

        if (!current.isEmpty()) {
            res.add(current);
        }

        return res;
    }

    /**
     * Draw word with full alpha
     *
     * @param x      X pos
     * @param y      Y pos
     * @param clr    Color
     * @param font   Font
     * @param mx     Mouse X
     * @param my     Mouse Y
     * @return Width
     */
    public double render(double x, int y, int clr, FontRenderer font, int mx, int my) {
        return render(x, y, clr, font, mx, my, 1f);
    }

    /**
     * Draw word with custom alpha channel
     *
     * @param x      X pos
     * @param y      Y pos
     * @param clr    Color
     * @param font   Font
     * @param mx     Mouse X
     * @param my     Mouse Y
     * @param alpha  Alpha channel
     * @return Width
     */
    public double render(double x, int y, int clr, FontRenderer font, int mx, int my, float alpha) {
        double length = 0;

        if (letters == null || letters.isEmpty()) return 0;

        for (Letter2 let : letters) {
            if ("\n".equals(let.getText())) continue;
            // Each letter is drawn right after the previous one; the summed widths give the word
            // width for the caller's next x.
            length += let.drawLetter(x + length, y, clr, font, mx, my, alpha);
        }

        return length;
    }

    public double advance(double x, int y, int clr, FontRenderer font, int mx, int my, float alpha) {
        double length = 0;

        if (letters == null || letters.isEmpty()) return 0;

        for (Letter2 let : letters) {
            if ("\n".equals(let.getText())) continue;
            length += let.checkHover(x + length, y, clr, font, mx, my, alpha);
        }

        return length;
    }

    public void refreshLetters() {
        // Assumes letters is non-null; an empty word throws here.
        letters.forEach(Letter2::replaceGrayWithWhite);
    }

    /**
     * Runs the click on each letter; draws nothing.
     *
     * @param x    X
     * @param y    Y
     * @param mx   Mouse X
     * @param my   Mouse Y
     * @param type Click type.
     * @return Length
     */
    public double mouseClicked(double x, int y, double mx, int my, int type) {
        double length = 0;

        if (letters == null || letters.isEmpty()) return 0;

        for (Letter2 let : letters) {
            if ("\n".equals(let.getText())) continue;
            length += let.mouseClicked(x + length, y, mx, my, type);
        }

        return length;
    }

    public void removeLast() {
        if (letters == null || letters.isEmpty()) return;
        letters.remove(letters.size() - 1);
    }

    /**
     * Shallow copy: the new word shares the same letter objects, and the cached length and
     * component are not carried over.
     */
    public ChatWord copy() {
        ChatWord word = new ChatWord();
        if (letters != null) {
            for (Letter2 letter : letters) {
                word.addLetter(letter);
            }
        }
        return word;
    }

    @Override
    public String toString() {
        return "Word(list=" + getLetters() + ", cache_length=" + getCachedLength() + ", component=" + getComponent()
                + ", initComponent=" + isInitComponent() + ", base=" + getBase() + ")";
    }
}
