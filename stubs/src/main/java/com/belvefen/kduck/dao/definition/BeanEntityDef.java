// Stand-in for the kduck framework's BeanEntityDef (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.definition;

import java.util.Collections;
import java.util.List;

/**
 * Definition of one table or view: its name, its fields and its primary-key field (null for views).
 */
public class BeanEntityDef {

    private final String entityCode;
    private final String tableName;
    private final List<BeanFieldDef> fieldList;

    public BeanEntityDef(String entityCode, String tableName, List<BeanFieldDef> fieldList) {
        this.entityCode = entityCode;
        this.tableName = tableName;
        this.fieldList = Collections.unmodifiableList(fieldList);
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getTableName() {
        return tableName;
    }

    public List<BeanFieldDef> getFieldList() {
        return fieldList;
    }

    public BeanFieldDef getPkFieldDef() {
        for (BeanFieldDef field : fieldList) {
            if (field.isPk()) {
                return field;
            }
        }
        return null;
    }

    /** The field with this attribute name, or null. */
    public BeanFieldDef getFieldDef(String attrName) {
        for (BeanFieldDef field : fieldList) {
            if (field.getAttrName().equalsIgnoreCase(attrName)) {
                return field;
            }
        }
        return null;
    }
}
