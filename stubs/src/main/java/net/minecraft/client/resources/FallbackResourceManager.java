// Stand-in for Minecraft 1.12.2's FallbackResourceManager: the packs of one domain; the pack added
// last wins.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class FallbackResourceManager implements IResourceManager {
    private final List<IResourcePack> resourcePacks = new ArrayList<>();

    /** addResourcePack */
    public void func_110538_a(IResourcePack pack) {
        resourcePacks.add(pack);
    }

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        for (int i = resourcePacks.size() - 1; i >= 0; i--) {
            IResourcePack pack = resourcePacks.get(i);
            if (pack.func_110589_b(location)) {
                InputStream in = pack.func_110590_a(location);
                // The game returns a SimpleResource also carrying the pack name and any .mcmeta
                // metadata; this stub wraps only the stream.
                return new IResource() {
                    @Override
                    public InputStream func_110527_b() {
                        return in;
                    }

                    @Override
                    public void close() throws IOException {
                        in.close();
                    }
                };
            }
        }
        throw new FileNotFoundException(location.toString());
    }
}
