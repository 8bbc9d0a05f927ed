// Stand-in for the kduck framework's ModelOperate (the maker's library is not served by any registry): names an
// operation of a resource.
package com.belvefen.kduck.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ModelOperate {
    String name() default "";

    String group() default "";
}
