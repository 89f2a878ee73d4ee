// Stand-in for Forge's IEventBus (host program, not rebuilt): register listeners, post events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, any other object its instance ones. */
    void register(Object target);

    /** Calls every listener whose parameter type accepts the event, in registration order. */
    boolean post(Event event);
}
