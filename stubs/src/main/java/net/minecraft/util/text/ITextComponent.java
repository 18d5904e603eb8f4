// Stand-in for Minecraft 1.12.2's ITextComponent: a chat component with a style and siblings;
// iterating it gives the component itself, then its siblings in order (depth first). Serializer
// reads the JSON form (text, extra, color, bold..., clickEvent, hoverEvent) with gson.
package net.minecraft.util.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

public interface ITextComponent extends Iterable<ITextComponent> {
    /** getStyle */
    Style func_150256_b();

    /** appendSibling */
    ITextComponent func_150257_a(ITextComponent sibling);

    /** getUnformattedComponentText: this component's own text. */
    String func_150261_e();

    /** getUnformattedText: the text of this component and all its siblings. */
    String func_150260_c();

    /** getFormattedText: each non-empty part as its formatting code, its text and a reset. */
    String func_150254_d();

    /**
     * Only reads; the game's Serializer also writes components to JSON.
     */
    class Serializer {
        private Serializer() {
        }

        /** jsonToComponent */
        public static ITextComponent func_150699_a(String json) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            return read(JsonParser.parseReader(reader));
        }

        private static ITextComponent read(JsonElement json) {
            if (json.isJsonPrimitive()) return new TextComponentString(json.getAsString());
            if (json.isJsonArray()) {
                ITextComponent first = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    if (first == null) first = read(e);
                    else first.func_150257_a(read(e));
                }
                if (first == null) throw new JsonParseException("Empty component array");
                return first;
            }
            if (!json.isJsonObject()) throw new JsonParseException("Not a component: " + json);
            JsonObject o = json.getAsJsonObject();
            // Only text components are read, and insertion is ignored; the game also reads
            // translate, score, selector and keybind ones.
            if (!o.has("text")) throw new JsonParseException("Component without text: " + json);
            ITextComponent c = new TextComponentString(o.get("text").getAsString());
            Style s = c.func_150256_b();
            if (o.has("color")) s.color = named(TextFormatting.class, o.get("color").getAsString());
            if (o.has("bold")) s.bold = o.get("bold").getAsBoolean();
            if (o.has("italic")) s.italic = o.get("italic").getAsBoolean();
            if (o.has("underlined")) s.underlined = o.get("underlined").getAsBoolean();
            if (o.has("strikethrough")) s.strikethrough = o.get("strikethrough").getAsBoolean();
            if (o.has("obfuscated")) s.obfuscated = o.get("obfuscated").getAsBoolean();
            if (o.has("clickEvent")) {
                JsonObject e = o.getAsJsonObject("clickEvent");
                ClickEvent.Action action = named(ClickEvent.Action.class, e.get("action").getAsString());
                if (action != null) s.clickEvent = new ClickEvent(action, e.get("value").getAsString());
            }
            if (o.has("hoverEvent")) {
                JsonObject e = o.getAsJsonObject("hoverEvent");
                HoverEvent.Action action = named(HoverEvent.Action.class, e.get("action").getAsString());
                if (action != null) s.hoverEvent = new HoverEvent(action, read(e.get("value")));
            }
            if (o.has("extra")) {
                JsonArray extra = o.getAsJsonArray("extra");
                for (JsonElement e : extra) c.func_150257_a(read(e));
            }
            return c;
        }

        /** The constant whose name matches, ignoring case ("open_url", "red"); null when none does. */
        private static <E extends Enum<E>> E named(Class<E> type, String name) {
            for (E e : type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(name)) return e;
            }
            return null;
        }
    }
}
