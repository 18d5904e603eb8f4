// Part of the stand-in host: the Java agent (Premain-Class) that keeps the Instrumentation and, once
// host.Mixins has set up the real Mixin library, passes each class being loaded through Mixin's
// transformer, the way the game's class loader does.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent implements ClassFileTransformer {
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "com/google/", "org/apache/logging/", "host/"};
    private static final ThreadLocal<Boolean> BUSY = new ThreadLocal<>();
    public static Instrumentation instrumentation;

    private Agent() {
    }

    public static void premain(String args, Instrumentation inst) {
        // CompletableFuture's async work goes to the common pool only when that pool has two
        // threads or more, as on a game machine's cores.
        if (Runtime.getRuntime().availableProcessors() < 3)
            System.setProperty("java.util.concurrent.ForkJoinPool.common.parallelism", "2");
        instrumentation = inst;
        inst.addTransformer(new Agent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        IMixinTransformer transformer = Mixins.transformer;
        if (transformer == null || loader == null || name == null || redefined != null || BUSY.get() != null) return null;
        for (String prefix : SKIP)
            if (name.startsWith(prefix)) return null;
        String className = name.replace('/', '.');
        if (Mixins.isMixinClass(className)) return null;
        BUSY.set(Boolean.TRUE);
        try {
            byte[] out = transformer.transformClassBytes(className, className, bytes);
            return out == bytes ? null : out;
        } catch (Throwable t) {
            // The JVM drops exceptions thrown by a transformer, so show them here.
            System.err.println("[host] Mixin failed on " + className + ": " + t);
            t.printStackTrace();
            return null;
        } finally {
            BUSY.remove();
        }
    }
}
