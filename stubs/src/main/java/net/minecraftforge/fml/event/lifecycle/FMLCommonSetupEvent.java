// Stand-in for FML's FMLCommonSetupEvent (host program, not rebuilt): posted by standin.Loader.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {}
