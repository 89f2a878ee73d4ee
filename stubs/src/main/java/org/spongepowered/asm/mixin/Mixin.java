// Stand-in for Mixin's @Mixin (host program, not rebuilt): names the classes an accessor interface targets; read by standin.MixinApplier.
package org.spongepowered.asm.mixin;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mixin {
    Class<?>[] value();
}
