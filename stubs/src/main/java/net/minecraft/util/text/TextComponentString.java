// Stand-in for Minecraft 1.12.2's TextComponentString: a chat component holding plain text.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextComponentString implements ITextComponent {
    private final String text;
    private final Style style = new Style();
    private final List<ITextComponent> siblings = new ArrayList<>();

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent sibling) {
        sibling.func_150256_b().parent = style;
        siblings.add(sibling);
        return this;
    }

    @Override
    public String func_150261_e() {
        return text;
    }

    @Override
    public String func_150260_c() {
        StringBuilder sb = new StringBuilder();
        for (ITextComponent c : this) sb.append(c.func_150261_e());
        return sb.toString();
    }

    @Override
    public String func_150254_d() {
        StringBuilder sb = new StringBuilder();
        for (ITextComponent c : this) {
            String s = c.func_150261_e();
            if (!s.isEmpty()) sb.append(c.func_150256_b().func_150218_j()).append(s).append(TextFormatting.RESET);
        }
        return sb.toString();
    }

    /**
     * Yields the sibling objects themselves, unlike Minecraft, whose iterator gives deep copies of
     * the siblings.
     */
    @Override
    public Iterator<ITextComponent> iterator() {
        List<ITextComponent> all = new ArrayList<>();
        all.add(this);
        for (ITextComponent sibling : siblings) sibling.forEach(all::add);
        return all.iterator();
    }

    @Override
    public String toString() {
        return "TextComponentString[" + func_150254_d() + "]";
    }
}
