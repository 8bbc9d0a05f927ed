// Stand-in for the maker's com.telrifen.core library (not served by any registry): comparison keywords of join conditions.
package com.telrifen.core.component.mp.enums;

public enum QueryKeyword {
    EQ("="),
    NE("<>"),
    IN("IN");

    private final String sql;

    QueryKeyword(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
