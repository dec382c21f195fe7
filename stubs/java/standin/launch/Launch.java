// Stand-in for Forge's launcher: boots Mixin and starts the server through a transforming class loader.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    public static final String MIXIN_CONFIG = "spawnstructures.mixins.json";

    private static final Map<String, byte[]> TRANSFORMED = new ConcurrentHashMap<>();
    private static boolean booted;

    private Launch() {
    }

    /** Initialises Mixin once per JVM and returns a new loader, so each call starts with fresh static state. */
    public static ClassLoader boot() {
        synchronized (Launch.class) {
            if (!booted) {
                MixinBootstrap.init();
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
                Mixins.addConfiguration(MIXIN_CONFIG);
                MixinService.enterDefaultPhase();
                booted = true;
            }
        }
        return new TransformingClassLoader(Launch.class.getClassLoader());
    }

    /** The class's bytes after Mixin, transformed once and reused by every later loader. */
    static byte[] transformedBytes(String name, ClassLoader resources) throws ClassNotFoundException {
        // Bytes are cached by class name for the whole JVM, so every later loader reuses the first
        // transformation; Forge's loader transforms a class each time it defines it.
        byte[] cached = TRANSFORMED.get(name);
        if (cached != null) {
            return cached;
        }
        synchronized (Launch.class) {
            cached = TRANSFORMED.get(name);
            if (cached != null) {
                return cached;
            }
            byte[] bytes;
            try (InputStream in = resources.getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (MixinService.transformer == null) {
                throw new IllegalStateException("Mixin is not booted: call Launch.boot() first");
            }
            byte[] transformed = MixinService.transformer.transformClassBytes(name, name, bytes);
            if (transformed == null) {
                transformed = bytes;
            }
            TRANSFORMED.put(name, transformed);
            return transformed;
        }
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Method start = Class.forName("standin.Server", true, loader).getDeclaredMethod("start", String[].class);
        start.setAccessible(true);
        try {
            start.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
