// Stand-in for Forge's FMLJavaModLoadingContext: gives the mod its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** For the host: a new context with an empty mod bus, for the next start of the mod in the same JVM. */
    public static void reset() {
        current = new FMLJavaModLoadingContext();
    }
}
