// Part of the stand-in host: applies the mod's mixin configs with the real Mixin library, as the
// game's launcher does: bootstrap Mixin over host.MixinHostService, add the configs the mod jar's
// manifest names (MixinConfigs), go to the DEFAULT phase and hand Mixin's transformer to host.Agent.
package host;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Mixins {
    static volatile IMixinTransformer transformer;
    private static final List<String> PACKAGES = new ArrayList<>();
    /** Where class bytes and configs are read from (the mod jar is on it). */
    static ClassLoader loader = ClassLoader.getSystemClassLoader();

    private Mixins() {
    }

    /** Applies the configs named by the jar manifest's MixinConfigs attribute. */
    public static void apply(File modJar) throws IOException {
        List<String> configs = new ArrayList<>();
        try (JarFile jar = new JarFile(modJar)) {
            Manifest manifest = jar.getManifest();
            String names = manifest == null ? null : manifest.getMainAttributes().getValue("MixinConfigs");
            if (names != null)
                for (String name : names.split(","))
                    if (!name.trim().isEmpty()) configs.add(name.trim());
        }
        apply(ClassLoader.getSystemClassLoader(), configs);
    }

    /**
     * Applies the named mixin configs (resources of the given loader), before the target classes load.
     * Mixin can be set up once per JVM: later calls do nothing.
     */
    public static synchronized void apply(ClassLoader classLoader, List<String> configs) {
        if (transformer != null) return;
        if (Agent.instrumentation == null)
            throw new IllegalStateException("host.Agent is not loaded: start the JVM with -javaagent:<stubs jar>");
        loader = classLoader;
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", MixinHostService.class.getName());
        MixinBootstrap.init();
        for (String config : configs) org.spongepowered.asm.mixin.Mixins.addConfiguration(config);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to the DEFAULT phase", e);
        }
        for (Config config : org.spongepowered.asm.mixin.Mixins.getConfigs())
            PACKAGES.add(config.getConfig().getMixinPackage());
        transformer = MixinHostService.factory.createTransformer();
    }

    static boolean isMixinClass(String className) {
        for (String pkg : PACKAGES)
            if (className.startsWith(pkg)) return true;
        return false;
    }
}
