// Stand-in for the kduck framework's ApiField (the maker's library is not served by any registry).
package com.belvefen.kduck.web.swagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One field of a documented JSON response (see ApiJsonResponse).
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiField {

    String name();

    String value();

    String paramType();

    String dataType();
}
