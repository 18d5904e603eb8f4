// Stand-in for Forge's config Property: one named value of a Configuration, kept as text with its
// type and comment; the getters parse it and fall back to the default when it does not parse.
package net.minecraftforge.common.config;

public class Property {
    public enum Type {
        /**
         * Forge also defines STRING, COLOR and MOD_ID; this stub has only these three.
         */
        INTEGER, BOOLEAN, DOUBLE
    }

    final String name;
    final Type type;
    String value;
    String comment;
    final String defaultValue;

    public Property(String name, String value, Type type, String comment) {
        this(name, value, type, comment, value);
    }

    Property(String name, String value, Type type, String comment, String defaultValue) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.comment = comment;
        this.defaultValue = defaultValue;
    }

    public int getInt() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(defaultValue);
        }
    }

    public double getDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.parseDouble(defaultValue);
        }
    }

    public boolean getBoolean() {
        String v = value.trim();
        if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) return Boolean.parseBoolean(v);
        return Boolean.parseBoolean(defaultValue);
    }
}
