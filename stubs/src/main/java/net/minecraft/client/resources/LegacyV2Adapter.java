// Stand-in for Minecraft 1.12.2's LegacyV2Adapter: wraps an older-style pack as a resource pack.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

public class LegacyV2Adapter implements IResourcePack {
    private final IResourcePack pack;

    public LegacyV2Adapter(IResourcePack pack) {
        this.pack = pack;
    }

    @Override
    public InputStream func_110590_a(ResourceLocation location) throws IOException {
        return pack.func_110590_a(location);
    }

    @Override
    public boolean func_110589_b(ResourceLocation location) {
        return pack.func_110589_b(location);
    }
}
