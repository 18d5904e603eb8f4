package com.daltano.chat;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Groups letters into ':name:' sequences and replaces each known one with a single smile letter;
 * everything else goes through unchanged in order. Its state carries across calls, so flushPending
 * must run at the end of input.
 */
public class LineBreaker {
    // parser state
    boolean pendingWord = false;
    boolean colonSeen = false;   // true after reading an opening ':'

    // characters allowed inside a ':name:' sequence
    private static final List<String> wordChars =
            Arrays.asList("q,w,e,r,t,y,u,i,o,p,a,s,d,f,g,h,j,k,l,z,x,c,v,b,n,m,1,2,3,4,5,6,7,8,9,0,_".split(","));

    private final List<Letter2> buffer = new ArrayList<>();

    private int lastIndex = -1;

    /**
     * @param list the template where result will be recorded
     * @param let  current processed letter
     * @param i    index in template
     */
    public void addLetter(List<Letter2> list, Letter2 let, int i) {
        // protect hex format
        if (let.hasHex()) {
            // Letters carrying a hex color go straight out and do not touch the buffer; inside an
            // open sequence this puts them ahead of the buffered letters.
            appendLetter(list, let);
            return;
        }

        // -------------------------
        // start emoji search ':'
        // -------------------------
        if (let.getText().equals(":")) {
            // ':' while a sequence is open — closing
            if (colonSeen || pendingWord) {
                // A second ':' closes the sequence, so "::" is also looked up as a name.
                buffer.add(let);
                emitWord(list);
                return;
            }
            // first ':' — open
            colonSeen = true;
            buffer.add(let);
            return;
        }

        // -------------------------
        // emoji search continuation
        // -------------------------
        if (wordChars.contains(let.getText().toLowerCase()) && (pendingWord || colonSeen)) {
            buffer.add(let);
            return;
        }

        // -------------------------
        // regular text
        // -------------------------
        if (pendingWord || colonSeen) {
            // when invalid char inside word: flush the buffered word + add invalid letter
            flushPending(list);
            appendLetter(list, let);
        } else {
            appendLetter(list, let);
        }
    }

    /**
     * Flushes an open ':' sequence into the list
     */
    public void flushPending(List<Letter2> list) {
        if (pendingWord || colonSeen) {
            emitWord(list);
        }
    }

    /**
     * Looking for a smile based on buffer string
     * If found → create 1 smile letter
     * Else → insert the buffered letters
     */
    private void emitWord(List<Letter2> list) {
        String word = joinBuffer();

        Optional<TabIcon> icon = SidePanel.findSmile(word);

        if (icon.isPresent()) {
            // The smile letter keeps the full ':name:' text, so its plain text still reads like
            // the source.
            Letter2 smile = new Letter2(word, new ArrayList<>(), null, true, null, null);
            smile.setPic(icon.get());
            list.add(smile);
        } else {
            // emoji not found — return original letters
            list.addAll(buffer);
        }

        buffer.clear();
        // Resets the state so the next ':' opens a new sequence.
        pendingWord = colonSeen = false;
    }

    // Utilities

    private void appendLetter(List<Letter2> list, Letter2 letter) {
        list.add(letter);
    }

    private String joinBuffer() {
        StringBuilder builder = new StringBuilder();
        buffer.forEach(letter -> builder.append(letter.getText()));
        return builder.toString();
    }
}
