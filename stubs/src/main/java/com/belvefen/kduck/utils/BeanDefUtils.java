// Stand-in for the kduck framework's BeanDefUtils (the maker's library is not served by any registry).
package com.belvefen.kduck.utils;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BeanDefUtils {

    private BeanDefUtils() {
    }

    /** The fields whose attribute name is one of the given names, in field order. */
    public static List<BeanFieldDef> includeField(List<BeanFieldDef> fields, String... attrNames) {
        List<String> names = Arrays.asList(attrNames);
        List<BeanFieldDef> result = new ArrayList<>();
        for (BeanFieldDef field : fields) {
            if (names.contains(field.getAttrName())) {
                result.add(field);
            }
        }
        return result;
    }
}
