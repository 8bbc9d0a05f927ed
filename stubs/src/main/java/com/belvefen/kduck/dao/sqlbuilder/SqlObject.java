// Stand-in for the kduck framework's SqlObject (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.sqlbuilder;

import java.util.Collections;
import java.util.List;

/**
 * A SQL statement with its parameter values in the order of its '?' marks.
 */
public class SqlObject {

    private final String sql;
    private final List<Object> params;

    public SqlObject(String sql, List<Object> params) {
        this.sql = sql;
        this.params = Collections.unmodifiableList(params);
    }

    public String getSql() {
        return sql;
    }

    public List<Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return sql + " " + params;
    }
}
