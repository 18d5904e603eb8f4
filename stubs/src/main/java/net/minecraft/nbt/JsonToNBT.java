// Stand-in for Minecraft 1.12.2's JsonToNBT: reads NBT text such as
// {id:"minecraft:stone",Count:1b,tag:{display:{Name:"Rock"}}} (compounds, quoted and bare
// strings, numbers with the b suffix, and plain lists [value, value, ...] held as a java.util.List).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class JsonToNBT {
    private static final Pattern INTEGER = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final String text;
    private int pos;

    private JsonToNBT(String text) {
        this.text = text;
    }

    /** getTagFromJson: the text must be one compound. */
    public static NBTTagCompound func_180713_a(String json) throws NBTException {
        JsonToNBT p = new JsonToNBT(json);
        NBTTagCompound c = p.compound();
        p.skip();
        if (p.pos < json.length()) throw p.error("Trailing data");
        return c;
    }

    private NBTException error(String what) {
        return new NBTException(what + " at: " + text.substring(0, Math.min(pos, text.length())) + "<--[HERE]");
    }

    private void skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private boolean at(char c) {
        skip();
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws NBTException {
        if (!at(c)) throw error("Expected '" + c + "'");
        pos++;
    }

    private NBTTagCompound compound() throws NBTException {
        expect('{');
        NBTTagCompound c = new NBTTagCompound();
        while (!at('}')) {
            String key = at('"') || at('\'') ? quoted() : bare();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            c.tags.put(key, value());
            if (!at(',')) break;
            pos++;
        }
        expect('}');
        return c;
    }

    private Object value() throws NBTException {
        if (at('{')) return compound();
        if (at('[')) return list();
        if (at('"') || at('\'')) return quoted();
        String s = bare();
        if (s.isEmpty()) throw error("Expected value");
        return typed(s);
    }

    /**
     * Returns a java.util.List that may mix types, where the game builds an NBTTagList that
     * rejects mixed types; typed arrays like [I;1,2] fail here.
     */
    private List<Object> list() throws NBTException {
        expect('[');
        List<Object> l = new ArrayList<>();
        while (!at(']')) {
            l.add(value());
            if (!at(',')) break;
            pos++;
        }
        expect(']');
        return l;
    }

    private String quoted() throws NBTException {
        char q = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == q) return sb.toString();
            if (c == '\\' && pos < text.length()) c = text.charAt(pos++);
            sb.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String bare() {
        skip();
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_-.+".indexOf(text.charAt(pos)) >= 0)) pos++;
        return text.substring(start, pos);
    }

    /**
     * Only a b suffix makes a byte and only plain integers make ints; the game also reads s, L, f
     * and d suffixes, decimals and true/false, which stay strings here.
     */
    private static Object typed(String s) {
        try {
            String body = s.substring(0, s.length() - 1);
            switch (Character.toLowerCase(s.charAt(s.length() - 1))) {
                case 'b':
                    if (INTEGER.matcher(body).matches()) return Byte.parseByte(body);
                    break;
                default:
                    break;
            }
            if (INTEGER.matcher(s).matches()) return Integer.parseInt(s);
        } catch (NumberFormatException ignored) {
            // out of range: kept as a string, as the game does
        }
        return s;
    }
}
