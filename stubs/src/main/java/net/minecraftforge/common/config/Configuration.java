// Stand-in for Forge's Configuration: a config file read when created and written by save().
// Its own plain text format:
//   [category]
//   # comment
//   I:key=value        (I integer, B boolean, D double)
// A get for a missing key adds it with the given default and writes the file at once, so a
// missing file comes out with every default the mod asked for.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
        if (file.isFile()) read();
    }

    private void read() {
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + file, e);
        }
        ConfigCategory category = null;
        String comment = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) {
                comment = line.substring(1).trim();
            } else if (line.startsWith("[") && line.endsWith("]")) {
                category = getCategory(line.substring(1, line.length() - 1).trim());
                comment = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
                Property.Type type = typeOf(line.charAt(0));
                int eq = line.indexOf('=');
                String key = line.substring(2, eq).trim();
                // Only the I, B and D letters load; a line with another letter, such as Forge's S
                // for strings, is skipped and lost on the next save.
                if (type != null) {
                    String value = line.substring(eq + 1).trim();
                    category.put(key, new Property(key, value, type, comment));
                }
                comment = null;
            }
        }
    }

    private static Property.Type typeOf(char letter) {
        for (Property.Type type : Property.Type.values()) {
            if (type.name().charAt(0) == letter) return type;
        }
        return null;
    }

    public ConfigCategory getCategory(String name) {
        return categories.computeIfAbsent(name.toLowerCase(), ConfigCategory::new);
    }

    public Property get(String category, String key, int defaultValue, String comment) {
        return get(category, key, String.valueOf(defaultValue), Property.Type.INTEGER, comment);
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, String.valueOf(defaultValue), Property.Type.BOOLEAN, comment);
    }

    public Property get(String category, String key, double defaultValue, String comment) {
        return get(category, key, String.valueOf(defaultValue), Property.Type.DOUBLE, comment);
    }

    private Property get(String category, String key, String defaultValue, Property.Type type, String comment) {
        ConfigCategory cat = getCategory(category);
        Property old = cat.properties.get(key);
        Property property = new Property(key, old != null ? old.value : defaultValue, type, comment, defaultValue);
        cat.put(key, property);
        if (old == null) save();
        return property;
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");
        for (ConfigCategory category : categories.values()) {
            lines.add("");
            lines.add("[" + category.name + "]");
            for (Property property : category.properties.values()) {
                if (property.comment != null && !property.comment.isEmpty()) {
                    // Joins a multi-line comment into one line, where Forge writes each of its
                    // lines as its own # line.
                    lines.add("# " + property.comment.replace('\n', ' '));
                }
                lines.add(property.type.name().charAt(0) + ":" + property.name + "=" + property.value);
            }
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) Files.createDirectories(dir.toPath());
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + file, e);
        }
    }
}
