// Stand-in for Forge's ConfigCategory: the properties of one category of a Configuration, by key,
// in the order they were added.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigCategory {
    final String name;
    final Map<String, Property> properties = new LinkedHashMap<>();

    ConfigCategory(String name) {
        this.name = name;
    }

    public Property put(String key, Property property) {
        return properties.put(key, property);
    }
}
