// Stand-in for Minecraft 1.12.2's AbstractResourcePack: a pack backed by a file, holding a
// resource "domain:path" at "assets/domain/path".
package net.minecraft.client.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

public abstract class AbstractResourcePack implements IResourcePack {
    protected final File resourcePackFile;

    public AbstractResourcePack(File file) {
        this.resourcePackFile = file;
    }

    private static String name(ResourceLocation location) {
        return "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }

    @Override
    public InputStream func_110590_a(ResourceLocation location) throws IOException {
        return func_110591_a(name(location));
    }

    @Override
    public boolean func_110589_b(ResourceLocation location) {
        return func_110593_b(name(location));
    }

    /** getInputStreamByName */
    protected abstract InputStream func_110591_a(String name) throws IOException;

    /** hasResourceName */
    protected abstract boolean func_110593_b(String name);
}
