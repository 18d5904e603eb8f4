/*
 * Colours runs of text letters with a gradient spec taken from a coloured letter. Letters are fed
 * in order through addLetter. A letter carrying a hex value opens a gradient, and the uncoloured
 * letters after it are buffered. The next hex or RESET letter, or a final flush, writes one
 * computed colour into each buffered text letter. The spec is one colour or several joined by '-',
 * spread across the buffered text.
 */
package com.daltano.chat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.text.TextFormatting;

public class GradientApplier {

    /**
     * Spec of the open gradient, or null when none is open.
     */
    String gradient;
    List<Letter2> letters = new ArrayList<>();

    public void addLetter(Letter2 letter) {
        // Plain letters are buffered only while a gradient is open; otherwise they are left
        // untouched.
        if (letter.getHex() == null && !letter.getFormats().contains(TextFormatting.RESET)) {
            if (gradient != null) {
                letters.add(letter);
            }
            return;
        }
        // A new colour or a reset closes the previous run first, so each run gets only its own
        // spec.
        if (gradient != null && !letters.isEmpty()) {
            applyGradient();
        }
        if (letter.getFormats().contains(TextFormatting.RESET)) {
            gradient = null;
            return;
        }
        // The letter carrying the spec is not itself buffered.
        gradient = letter.getHex();
    }

    /**
     * Must be called after the last letter, or a run that is still open is never coloured.
     */
    public void flush() {
        if (gradient != null && !letters.isEmpty()) {
            applyGradient();
        }
    }

    private void applyGradient() {
        List<String> hexColors = buildColors(joinLetters(), gradient);
        int colorIndex = 0;
        for (int i = 0; i < letters.size(); i++) {
            Letter2 letter = letters.get(i);
            // Images take no colour, so colorIndex counts text letters only and stays in step
            // with the colours built for them.
            if (letter.isImage()) continue;
            letter.setHex(hexColors.get(colorIndex));
            colorIndex++;
        }
        gradient = null;
        letters.clear();
    }

    private String joinLetters() {
        StringBuilder sb = new StringBuilder();
        for (Letter2 letter : letters) {
            if (!letter.isImage()) sb.append(letter.getText());
        }
        return sb.toString();
    }

    private List<String> buildColors(String word, String hexInput) {
        List<String> hexColors = new ArrayList<>();
        String[] hexParts = hexInput.split("-");
        int gradientParts = hexParts.length;

        if (gradientParts == 1) {
            // Single color code
            for (int i = 0; i < word.length(); i++) {
                hexColors.add(hexParts[0]);
            }
            return hexColors;
        }

        int wordLength = word.length();
        int[] charsInParts = new int[gradientParts - 1];
        // Characters are split across the gaps between colours, with the first gaps taking one
        // extra each: 7 characters over ff0000-00ff00-0000ff give 4 and 3. With fewer characters
        // than gaps, the later gaps stay empty.
        int charsPerPart = wordLength / (gradientParts - 1);
        int remainder = wordLength % (gradientParts - 1);

        // Calculate characters per part
        for (int i = 0; i < gradientParts - 1; i++) {
            charsInParts[i] = charsPerPart + (remainder > 0 ? 1 : 0);
            if (remainder > 0) remainder--;
        }

        // Start interpolation
        int startIndex = 0;
        for (int i = 0; i < gradientParts - 1; i++) {
            // A six-character part gets a '#' prefix so Color.decode reads it as hex.
            Color startColor = Color.decode(hexParts[i].length() == 6 ? "#" + hexParts[i] : hexParts[i]);
            Color endColor = Color.decode(hexParts[i + 1].length() == 6 ? "#" + hexParts[i + 1] : hexParts[i + 1]);
            // Calculate step size for each component
            float deltaR = (float) (endColor.getRed() - startColor.getRed()) / Math.max(1, charsInParts[i] - 1);
            float deltaG = (float) (endColor.getGreen() - startColor.getGreen()) / Math.max(1, charsInParts[i] - 1);
            float deltaB = (float) (endColor.getBlue() - startColor.getBlue()) / Math.max(1, charsInParts[i] - 1);

            // Generate color codes for each character in this section
            for (int j = 0; j < charsInParts[i]; j++) {
                int r = (int) (startColor.getRed() + deltaR * j);
                int g = (int) (startColor.getGreen() + deltaG * j);
                int b = (int) (startColor.getBlue() + deltaB * j);
                hexColors.add(String.format("#%02x%02x%02x", r, g, b));
            }
        }

        return hexColors;
    }
}
