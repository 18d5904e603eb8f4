// Stand-in for Minecraft 1.12.2's SimpleReloadableResourceManager: the game's resource manager,
// one FallbackResourceManager per domain.
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.FMLFileResourcePack;

public class SimpleReloadableResourceManager implements IResourceManager {
    private final Map<String, FallbackResourceManager> domainResourceManagers = new HashMap<>();

    /**
     * Host hook: serves a mod jar's "assets/DOMAIN/..." files under DOMAIN, as the game does for a
     * loaded mod (an FMLFileResourcePack wrapped in a LegacyV2Adapter).
     */
    public static void addModJar(String domain, File jar) {
        SimpleReloadableResourceManager manager = (SimpleReloadableResourceManager) Minecraft.func_71410_x().func_110442_L();
        manager.domainResourceManagers.computeIfAbsent(domain, d -> new FallbackResourceManager())
                .func_110538_a(new LegacyV2Adapter(new FMLFileResourcePack(jar)));
    }

    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        FallbackResourceManager manager = domainResourceManagers.get(location.func_110624_b());
        if (manager == null) throw new FileNotFoundException(location.toString());
        return manager.func_110536_a(location);
    }
}
