// Stand-in for the kduck framework's ParamMap (the maker's library is not served by any registry).
package com.belvefen.kduck.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder of query and update parameter maps. Values may be null (the condition is then dropped);
 * arrays and collections are single values for IN conditions.
 */
public class ParamMap {

    private final Map<String, Object> map = new HashMap<>();

    private ParamMap() {
    }

    public static ParamMap create() {
        return new ParamMap();
    }

    public static ParamMap create(String name, Object value) {
        return new ParamMap().set(name, value);
    }

    public ParamMap set(String name, Object value) {
        map.put(name, value);
        return this;
    }

    public Map<String, Object> toMap() {
        return map;
    }
}
