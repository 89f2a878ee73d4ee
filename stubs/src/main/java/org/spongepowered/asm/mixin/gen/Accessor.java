// Stand-in for Mixin's @Accessor (host program, not rebuilt): a method reading (or writing) a field of the target.
package org.spongepowered.asm.mixin.gen;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Accessor {
    String value() default "";
}
