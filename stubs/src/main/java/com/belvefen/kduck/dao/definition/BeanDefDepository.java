// Stand-in for the kduck framework's BeanDefDepository (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.definition;

public interface BeanDefDepository {

    /** The definition of the table or view with this name, matched without regard to case. */
    BeanEntityDef getEntityDef(String entityCode);
}
