// Stand-in for Minecraft 1.12.2's ItemStack: read from NBT (id, Count, tag); there is no item
// registry here, so an item is known by its id and shown by its custom name or its id.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack field_190927_a = new ItemStack("minecraft:air", 0, null);

    private final String id;
    private final int count;
    private final NBTTagCompound tag;

    private ItemStack(String id, int count, NBTTagCompound tag) {
        this.id = id;
        this.count = count;
        this.tag = tag;
    }

    /**
     * Damage is not read here; the game's constructor reads it too.
     */
    public ItemStack(NBTTagCompound compound) {
        this(compound.func_74779_i("id"), compound.func_74771_c("Count"),
                compound.func_150297_b("tag", 10) ? compound.func_74775_l("tag") : null);
    }

    /** isEmpty */
    public boolean func_190926_b() {
        return this == field_190927_a || id.isEmpty() || id.equals("minecraft:air") || count <= 0;
    }

    /** getDisplayName: display.Name from the tag, else the item id. */
    public String func_82833_r() {
        if (tag != null && tag.func_74775_l("display").func_150297_b("Name", 8)) {
            return tag.func_74775_l("display").func_74779_i("Name");
        }
        return id;
    }

    @Override
    public String toString() {
        return count + "x" + id;
    }
}
