// Stand-in for Forge's event base class (host program, not rebuilt): every posted event extends it.
package net.minecraftforge.eventbus.api;

public class Event {
    public Event() {}
}
