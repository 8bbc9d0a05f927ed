// Stand-in for the kduck framework's BeanFieldDef (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.definition;

/**
 * One column of a table or view: the camelCase attribute name and the column name.
 */
public class BeanFieldDef {

    private final String attrName;
    private final String fieldName;
    private final int jdbcType;
    private final boolean pk;

    public BeanFieldDef(String attrName, String fieldName, int jdbcType, boolean pk) {
        this.attrName = attrName;
        this.fieldName = fieldName;
        this.jdbcType = jdbcType;
        this.pk = pk;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public boolean isPk() {
        return pk;
    }
}
