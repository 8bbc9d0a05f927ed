// Stand-in for the kduck framework's ApiJsonResponse (the maker's library is not served by any registry).
package com.belvefen.kduck.web.swagger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the JSON response model of a handler method for the API documentation.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiJsonResponse {

    String name();

    boolean isArray() default false;

    ApiField[] value();
}
