/*
 * Holds the chat's size, line limit, drawing flags and background alpha, backed by a Forge
 * Configuration file. load must run first: it creates the shared static Configuration for chat.cfg
 * in the mod config directory. It then reads every field from the 'general' category, creating
 * missing entries with defaults. save writes the current field values back into that category and
 * then to the file, while the getters just expose the fields.
 */
package com.daltano.chat;

import java.io.File;

import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

class ChatConfig {

    private static Configuration configuration;

    // Настройки
    int width = 300;
    int height = 140;
    int maxLines = 100;
    boolean basicDraw = false;
    boolean backMessageDraw = true;
    float alpha = 0.8f;

    public void load(FMLPreInitializationEvent event) {
        configuration = new Configuration(new File(event.getModConfigurationDirectory(), "chat.cfg"));

        width = configuration.get("general", "width", 300, "Width Chat").getInt();
        height = configuration.get("general", "height", 300, "Height Chat").getInt();
        maxLines = configuration.get("general", "maxLines", 300, "Maximum lines Chat").getInt();

        basicDraw = configuration.get("general", "basicDraw", false, "Base draw chat line").getBoolean();
        backMessageDraw = configuration.get("general", "backMessageDraw", true, "Render background message frame").getBoolean();
        // The default is the double closest to the float 0.8f, and the value read is narrowed back
        // to float.
        alpha = (float) configuration.get("general", "alpha", 0.800000011920929, "alpha background").getDouble();
    }

    public void save() {
        // Each put replaces the existing Property with one built from the field's current value.
        // Entries not replaced here, such as maxLines, are written as they were loaded.
        ConfigCategory category = configuration.getCategory("general");

        category.put("width", new Property("width", String.valueOf(width), Property.Type.INTEGER, "Width Chat"));
        category.put("height", new Property("height", String.valueOf(height), Property.Type.INTEGER, "Height Chat"));
        category.put("basicDraw", new Property("basicDraw", String.valueOf(basicDraw), Property.Type.BOOLEAN, "Base draw chat line"));
        category.put("backMessageDraw", new Property("backMessageDraw", String.valueOf(backMessageDraw), Property.Type.BOOLEAN, "Render background message frame"));
        // Alpha is stored as a DOUBLE property holding the float's decimal text, for example 0.8.
        category.put("alpha", new Property("alpha", String.valueOf(alpha), Property.Type.DOUBLE, "alpha background"));

        configuration.save();
    }
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public boolean isBasicDraw() {
        return basicDraw;
    }

    public boolean isBackMessageDraw() {
        return backMessageDraw;
    }

    public float getAlpha() {
        return alpha;
    }
}
