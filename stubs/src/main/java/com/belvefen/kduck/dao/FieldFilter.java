// Stand-in for the kduck framework's FieldFilter (the maker's library is not served by any registry).
package com.belvefen.kduck.dao;

import com.belvefen.kduck.dao.definition.BeanFieldDef;

/**
 * Chooses the fields a single-row read returns; null means all fields.
 */
public interface FieldFilter {

    boolean accept(BeanFieldDef field);
}
