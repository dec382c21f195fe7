// Stand-in for Forge's launcher: the class loader that applies Mixins to game and mod classes.
package standin.launch;

/**
 * Loads classes under the listed prefixes itself, from the bytes Launch.transformedBytes returns,
 * and hands all others, standin.launch included, to the parent; mixin-package classes are refused.
 */
public class TransformingClassLoader extends ClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private static final String MIXIN_PACKAGE = "net.evnenia.spawnstructures.forge.mixin.";
    private static final String[] CHILD_FIRST = {"net.minecraft.", "net.minecraftforge.", "net.evnenia.", "standin."};

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    static boolean isChildFirst(String name) {
        if (name.startsWith("standin.launch.")) {
            return false;
        }
        for (String prefix : CHILD_FIRST) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isChildFirst(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (!isChildFirst(name)) {
            throw new ClassNotFoundException(name);
        }
        if (name.startsWith(MIXIN_PACKAGE)) {
            throw new ClassNotFoundException(name + " is a mixin class and is never loaded as a class");
        }
        byte[] bytes = Launch.transformedBytes(name, getParent());
        return defineClass(name, bytes, 0, bytes.length);
    }
}
