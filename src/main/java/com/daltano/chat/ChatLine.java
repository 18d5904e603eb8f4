/*
 * Holds one chat line, first as letters and then as words, and turns it into a wrapped, renderable
 * ChatPanel. kernLetters and ligateLetters each run the letters through a helper into a new list.
 * buildWords applies gradients, drops empty hex-coded letters, splits on spaces and turns tag
 * words into ButtonWord or LinkComponent. toMessage needs words to be built, because it copies the
 * list. It passes the words through the panel and then has wrapLines fill new ChatLine instances.
 * renderWords and clickWords walk the same words left to right, each word returning how far x
 * moves on.
 */
package com.daltano.chat;


import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;

public class ChatLine {

    /**
     * Stays null until addLetter or one of the build steps creates it.
     */
    List<Letter2> letters;
    List<ChatWord> words;

    /**
     * -1 unless set from outside; wrapLines puts it back to -1.
     */
    private int wrapIndex = -1;

    /**
     * The lazy groups stop the label at the first ':' and the tooltip at the first '>'. Because
     * find() is used, a tag anywhere in a word matches, and the text around it is dropped.
     */
    private static final Pattern buttonPattern = Pattern.compile("<button:(.+?):(.+?)>");
    private static final Pattern linkPattern = Pattern.compile("<link:(.+?):(.+?)>");

    public void addLetter(Letter2 letter) {
        if (letters == null) letters = new ArrayList<>();
        letters.add(letter);
    }

    protected void addWord(ChatWord word) {
        if (words == null) words = new ArrayList<>();
        words.add(word);
    }

    public void removeWord(int index) {
        words.remove(index);
    }

    public void kernLetters() {
        ChatColorParser colorParser = new ChatColorParser();
        List<Letter2> newList = new ArrayList<>();
        if (letters == null) letters = new ArrayList<>();
        for (int i = 0; i < letters.size(); i++) {
            Letter2 letter = letters.get(i);
            colorParser.addLetter(newList, letter, i);
        }
        // finish must come after the loop so that anything the parser is still holding reaches the
        // new list.
        colorParser.finish(newList);
        letters = newList;
    }

    public void ligateLetters() {
        LineBreaker breaker = new LineBreaker();
        List<Letter2> newList = new ArrayList<>();
        if (letters == null) letters = new ArrayList<>();
        for (int i = 0; i < letters.size(); i++) {
            Letter2 letter = letters.get(i);
            breaker.addLetter(newList, letter, i);
        }
        // Without this flush, letters still pending in the breaker after the last one would be
        // lost.
        breaker.flushPending(newList);
        letters = newList;
    }

    /**
     * The gradient sees every letter, hex markers included, before the empty hex-coded letters are
     * filtered out. Each remaining letter is then given 0xE0E0E0 through updateColor.
     */
    private void cleanLetters() {
        GradientApplier gradientApplier = new GradientApplier();
        for (Letter2 letter : letters) {
            gradientApplier.addLetter(letter);
        }
        gradientApplier.flush();
        List<Letter2> list = new ArrayList<>();
        for (Letter2 letter : letters) {
            if (letter.hasHex() && letter.getText().isEmpty()) continue;
            list.add(letter);
        }
        list.forEach(letter -> letter.updateColor(0xE0E0E0));
        letters = list;
    }

    public void buildWords() {
        // cleanLetters iterates letters directly, so they must not be null before it runs.
        if (letters == null) letters = new ArrayList<>();
        cleanLetters();
        words = new ArrayList<>();
        ChatWord word = new ChatWord();
        for (Letter2 letter : letters) {
            // Split on spaces; a finished word may turn out to be a button or link tag
            if (!letter.isImage() && (letter.getText().equals(" "))) {
                // The space is added before the word closes, so every word except perhaps the last
                // carries its trailing space. For example, "hi there" becomes "hi " and "there".
                // Image letters never end a word.
                word.addLetter(letter);
                String text = word.getPlainText();
                Matcher matcher;
                if ((matcher = buttonPattern.matcher(text)).find()) {
                    // A space would end the word before the tag closed, so a tooltip writes its
                    // spaces as '-', and they are put back here. For example,
                    // "<button:F4:Open-menu>" gives the label "F4" and the tooltip "Open menu".
                    words.add(new ButtonWord(matcher.group(1), matcher.group(2).replace("-", " ")));
                } else if ((matcher = linkPattern.matcher(text)).find()) {
                    words.add(new LinkComponent(matcher.group(1), matcher.group(2)));
                } else {
                    words.add(word);
                }
                word = new ChatWord();
                continue;
            }
            word.addLetter(letter);
        }
        // Handles the text after the last space; if nothing follows it, no empty word is added.
        if (!word.isEmpty()) {
            String text = word.getPlainText();
            Matcher matcher;
            if ((matcher = buttonPattern.matcher(text)).find()) {
                words.add(new ButtonWord(matcher.group(1), matcher.group(2).replace("-", " ")));
            } else if ((matcher = linkPattern.matcher(text)).find()) {
                words.add(new LinkComponent(matcher.group(1), matcher.group(2)));
            } else {
                words.add(word);
            }
        }
    }

    public double getWidth() {
        // Adds up the cached word lengths, and is 0 when words were never built.
        return words == null ? 0 : words.stream().mapToDouble(ChatWord::getCachedLength).sum();
    }

    public boolean isEmpty() {
        return words == null || words.isEmpty();
    }

    public String getLetterString() {
        if (words == null) return "";
        StringBuilder sb = new StringBuilder();
        for (ChatWord word : words) {
            sb.append(word.getFormattedText());
        }
        return sb.toString();
    }

    public String getText() {
        if (words == null) return "";
        StringBuilder sb = new StringBuilder();
        for (ChatWord word : words) {
            sb.append(word.getPlainText());
        }
        return sb.toString();
    }

    public ChatPanel toMessage(int width, ChatTabType type) {
        ChatPanel message = type.createMessage(this);
        message.update();

        message.setTimeCreated(System.currentTimeMillis());

        // A copy is iterated because words is replaced and refilled inside the loop. Words for
        // which handleWord returns true are dropped.
        List<ChatWord> wordCopy = new ArrayList<>(words);
        words = new ArrayList<>();

        for (ChatWord word : wordCopy) {
            if (!message.handleWord(word)) {
                // The first kept word goes through the message's own processing
                words.add(words.isEmpty() ? message.processWord(word) : word);
            }
        }

        // Distribute the words across lines that fit the message width
        for (ChatLine line : wrapLines(message, type)) {
            message.addLine(line);
        }

        message.onTick();
        message.clearMessages();

        return message;
    }

    /**
     * Greedy wrap in which each line index asks the panel for its own width limit. A word that
     * does not fit closes a non-empty line and is tried again on the next line. A word too long
     * for an empty line is split instead.
     */
    public List<ChatLine> wrapLines(ChatPanel message, ChatTabType type) {
        List<ChatLine> lines = new ArrayList<>();
        ChatLine current = new ChatLine();

        for (int i = 0; i < words.size(); i++) {
            ChatWord word = words.get(i);
            String text = word.getPlainText();
            // A word starting with a newline closes the current line first, even an empty one, so
            // it can produce a blank line.
            if (text.startsWith("\n")) {
                lines.add(current);
                current = new ChatLine();
            }

            for (; text.endsWith(" "); text = text.substring(0, text.length() - 1)) {

            }

            double maxWidth = message.getLineOffset(lines.size());

            if (current.getWidth() + word.getCachedLength() > maxWidth) {
                if (current.isEmpty()) {
                    List<ChatWord> pieces = word.splitToWidth(maxWidth);

                    for (int j = 0; j < pieces.size(); j++) {
                        ChatWord part = pieces.get(j);

                        // With up to two pieces, each piece closes its own line. With more, every
                        // piece but the last closes a line, and the last stays open so later words
                        // can join it. For example, pieces A, B, C give the lines [A] and [B],
                        // with C left in current.
                        if ((pieces.size() <= 2) || (j != pieces.size() - 1)) {
                            current.addWord(part);
                            lines.add(current);
                            current = new ChatLine();
                        } else {
                            current.addWord(part);
                        }
                    }
                } else {
                    lines.add(current);
                    current = new ChatLine();
                    // The retry meets an empty line, so it either fits or takes the split path,
                    // and the loop always moves forward.
                    i--;
                }
            } else {
                current.addWord(word);
            }
        }

        if (!current.isEmpty()) {
            lines.add(current);
        }

        wrapIndex = -1;
        return lines;
    }

    public void resetLastWord() {
        if (words == null || words.isEmpty()) return;
        ChatWord word = words.get(words.size() - 1);
        word.trimTrailingSpaces();
    }

    protected FontRenderer getFontRenderer() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    public void renderWords(int x, int y, int clr, int mx, int my, float alpha) {
        double skip = 0;
        if (words == null || words.isEmpty()) return;

        // Words draw from local x 0 and y 0, so the mouse is shifted by the same origin to keep
        // hover tests in one frame.
        GlStateManager.func_179094_E();

        GlStateManager.func_179109_b((float) x, (float) y + 0.5f, 0);

        mx -= x; my -= y;

        for (ChatWord word : words) {
            // Each word returns its own step. For example, a 20 px word followed by a 16 px button
            // puts the button at 20 and the next word at 42.
            skip += word.render(skip, 0, clr, getFontRenderer(), mx, my, alpha);
        }

        GlStateManager.func_179121_F();
    }

    /**
     * Must produce the same steps as renderWords, or clicks would land on the wrong word. No
     * translation is applied here, only the mouse shift.
     */
    public void clickWords(int x, int y, int mx, int my, int mouseButton) {
        double skip = 0;
        if (words == null || words.isEmpty()) return;

        mx -= x; my -= y;

        for (ChatWord word : words) {
            skip += word.mouseClicked(skip, 0, mx, my, mouseButton);
        }
    }

    public String toString() {
        return this.getText();
    }

    public List<Letter2> getLetters() {
        return this.letters;
    }

    public List<ChatWord> getWords() {
        return this.words;
    }

    public int getWrapIndex() {
        return this.wrapIndex;
    }

    public void setLetters(List<Letter2> letters) {
        this.letters = letters;
    }

    public void setWords(List<ChatWord> words) {
        this.words = words;
    }

    public void setWrapIndex(int wrapIndex) {
        this.wrapIndex = wrapIndex;
    }

    /**
     * Equality and hashCode follow the mutable letters and words lists, so the hash changes after
     * buildWords or toMessage.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ChatLine)) return false;
        ChatLine other = (ChatLine) o;
        if (!other.canEqual(this)) return false;
        if (this.getWrapIndex() != other.getWrapIndex()) return false;
        Object this$letters = this.getLetters();
        Object other$letters = other.getLetters();
        if (this$letters == null ? other$letters != null : !this$letters.equals(other$letters)) return false;
        Object this$words = this.getWords();
        Object other$words = other.getWords();
        return (this$words == null ? other$words == null : this$words.equals(other$words));
    }

    /**
     * Lets a subclass refuse equality with a plain ChatLine, keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ChatLine;
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getWrapIndex();
        Object $letters = this.getLetters();
        result = result * PRIME + ($letters == null ? 43 : $letters.hashCode());
        Object $words = this.getWords();
        result = result * PRIME + ($words == null ? 43 : $words.hashCode());
        return result;
    }
}
