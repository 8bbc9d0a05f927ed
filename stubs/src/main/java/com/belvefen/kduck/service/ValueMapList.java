// Stand-in for the kduck framework's ValueMapList (the maker's library is not served by any registry).
package com.belvefen.kduck.service;

import java.util.ArrayList;
import java.util.List;

public class ValueMapList extends ArrayList<ValueMap> {

    public ValueMapList() {
    }

    public ValueMapList(List<? extends ValueMap> list) {
        super(list);
    }

    /**
     * Copies every row into a new instance of the given ValueMap subclass.
     */
    public <T extends ValueMap> List<T> convertList(Class<T> cls) {
        List<T> result = new ArrayList<>(size());
        for (ValueMap row : this) {
            try {
                T bean = cls.getDeclaredConstructor().newInstance();
                bean.putAll(row);
                result.add(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("不能创建" + cls.getName(), e);
            }
        }
        return result;
    }
}
