// Stand-in for the maker's com.telrifen.swagger library (not served by any registry): the API document group of a
// controller.
package com.telrifen.swagger.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SwaggerGroup {
    String value() default "";
}
