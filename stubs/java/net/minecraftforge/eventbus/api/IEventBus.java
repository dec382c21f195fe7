// Stand-in for Forge's IEventBus: registers @SubscribeEvent listeners and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods; any other object its instance ones. */
    void register(Object target);

    /** Calls each listener whose parameter type accepts the event, in registration order; true if it was cancelled. */
    boolean post(Event event);
}
