// Stand-in for FML's FMLClientSetupEvent (host program, not rebuilt): posted by standin.Loader.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {}
