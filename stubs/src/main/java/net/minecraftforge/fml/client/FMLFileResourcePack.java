// Stand-in for Forge 1.12.2's FMLFileResourcePack: a mod jar as a resource pack.
package net.minecraftforge.fml.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.client.resources.AbstractResourcePack;

public class FMLFileResourcePack extends AbstractResourcePack {
    private ZipFile zip;

    public FMLFileResourcePack(File jar) {
        super(jar);
    }

    private ZipFile zip() throws IOException {
        if (zip == null) zip = new ZipFile(resourcePackFile);
        return zip;
    }

    @Override
    protected InputStream func_110591_a(String name) throws IOException {
        ZipEntry entry = zip().getEntry(name);
        // A missing pack.mcmeta throws here, unlike Forge, which supplies a generated one.
        if (entry == null) throw new FileNotFoundException(resourcePackFile + ": " + name);
        return zip().getInputStream(entry);
    }

    @Override
    protected boolean func_110593_b(String name) {
        try {
            return zip().getEntry(name) != null;
        } catch (IOException e) {
            return false;
        }
    }
}
