// Stand-in for Minecraft 1.12.2's NBTTagCompound: named tags, held here as plain Java values
// (Byte, Integer, String, NBTTagCompound).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
    final Map<String, Object> tags = new LinkedHashMap<>();

    /** The NBT type id of a value: 1 byte ... 6 double, 8 string, 10 compound. */
    private static int typeOf(Object v) {
        if (v instanceof Byte) return 1;
        if (v instanceof Integer) return 3;
        if (v instanceof String) return 8;
        if (v instanceof NBTTagCompound) return 10;
        return 0;
    }

    /** hasKey with a type. */
    public boolean func_150297_b(String key, int type) {
        int t = typeOf(tags.get(key));
        return t == type;
    }

    /** getString: "" when absent or not a string. */
    public String func_74779_i(String key) {
        Object v = tags.get(key);
        return v instanceof String ? (String) v : "";
    }

    /** getByte: 0 when absent or not a number. */
    public byte func_74771_c(String key) {
        Object v = tags.get(key);
        return v instanceof Number ? ((Number) v).byteValue() : 0;
    }

    /** getCompoundTag: an empty compound when absent. */
    public NBTTagCompound func_74775_l(String key) {
        Object v = tags.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
