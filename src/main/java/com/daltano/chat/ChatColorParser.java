/*
 * Groups a stream of Letter2 objects into hex color tokens. addLetter is fed one letter at a time.
 * A '#' starts collecting, hex digits and dashes extend the buffer, and any other letter ends it.
 * On each flush the buffered text either becomes one Letter2 holding the whole code, or its
 * letters pass through unchanged. finish must follow the last letter of a line, or a pending code
 * is never written.
 */
package com.daltano.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class ChatColorParser {
    private static final List<String> hexDigits = Arrays.asList("a,b,c,d,e,f,0,1,2,3,4,5,6,7,8,9,0,A,B,C,D,E,F".split(","));
    private static final Pattern hexPattern = Pattern.compile("(#[0-9A-Fa-f]{6}(?:-[0-9A-Fa-f]{6}){0,})");

    /**
     * Set while a '#' run is buffered. hexComplete turns true once the digits after '#' total a
     * multiple of six and the text does not end in '-'; from then on only '-' is accepted, not
     * more digits.
     */
    boolean collecting = false;
    boolean hexComplete = false;
    private final List<Letter2> buffer = new ArrayList<>();

    private int startIndex = -1;

    public void addLetter(List<Letter2> outputLine, Letter2 letter, int i) {
        if (letter.getText().equals("#")) {
            if (collecting) {
                flushBuffer(outputLine);
            }
            collecting = true;
            startIndex = i;
            buffer.add(letter);
        } else if (collecting && ((hexComplete && letter.getText().equals("-"))
                || (!hexComplete && hexDigits.contains(letter.getText())))) {
            // Example: '#ff0000-00ff00x' buffers up to the second code, then 'x' flushes one token
            // and is emitted after it. '#abcdef1' gives a token plus '1'.
            buffer.add(letter);
            checkHexComplete();
        } else {
            if (collecting) {
                flushBuffer(outputLine);
            }
            emitLetter(outputLine, letter);
        }
    }

    public void finish(List<Letter2> outputLine) {
        if (!collecting) return;
        flushBuffer(outputLine);
    }

    private void flushBuffer(List<Letter2> outputLine) {
        // Anything short of full six-digit groups, such as '#abc' or '#abcdef-', fails the match,
        // and its original letters are re-emitted in order.
        if (hexPattern.matcher(getBufferText()).matches()) {
            outputLine.add(new Letter2("", new ArrayList<>(), getBufferText(), false, null, null));
        } else {
            outputLine.addAll(buffer);
        }
        hexComplete = false;
        buffer.clear();
        collecting = false;
    }

    private void emitLetter(List<Letter2> outputLine, Letter2 letter) {
        outputLine.add(letter);
    }

    private String getBufferText() {
        StringBuilder builder = new StringBuilder();
        buffer.forEach(letter -> builder.append(letter.getText()));
        return builder.toString();
    }

    private void checkHexComplete() {
        int length = getBufferText().replace("#", "").replace("-", "").length();
        // Проверяем, что суммарная длина кратна 6 и не заканчивается дефисом
        hexComplete = (length % 6 == 0) && !getBufferText().endsWith("-");
    }
}
