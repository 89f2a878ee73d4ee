// Stand-in for Forge's RegisterEvent (host program, not rebuilt): posted once on each mod bus; DeferredRegisters create their entries on it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/**
 * Posted once here; Forge posts one per registry, each naming its registry.
 */
public class RegisterEvent extends Event {}
