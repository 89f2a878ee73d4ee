// Stand-in for Forge's @SubscribeEvent (host program, not rebuilt): marks event listener methods.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {}
