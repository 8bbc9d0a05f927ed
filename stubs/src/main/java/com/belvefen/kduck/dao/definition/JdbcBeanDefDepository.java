// Stand-in for the kduck framework's entity-definition store (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.definition;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads table and view definitions from the database's own metadata on first use and keeps them.
 * Codes are matched without regard to case; each attribute is the camelCase of its column
 * (ACCOUNT_ID becomes accountId).
 */
@Component
public class JdbcBeanDefDepository implements BeanDefDepository {

    private final Map<String, BeanEntityDef> cache = new ConcurrentHashMap<>();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public BeanEntityDef getEntityDef(String entityCode) {
        String key = entityCode.toUpperCase(Locale.ROOT);
        BeanEntityDef def = cache.get(key);
        if (def == null) {
            def = jdbcTemplate.execute((ConnectionCallback<BeanEntityDef>) con -> readEntityDef(con, entityCode));
            if (def == null) {
                throw new IllegalArgumentException("实体定义不存在：" + entityCode);
            }
            cache.put(key, def);
        }
        return def;
    }

    private BeanEntityDef readEntityDef(Connection con, String entityCode) throws SQLException {
        DatabaseMetaData meta = con.getMetaData();
        String catalog = con.getCatalog();
        String schema = con.getSchema();
        String tableName = null;
        try (ResultSet rs = meta.getTables(catalog, schema, "%", null)) {
            while (rs.next()) {
                String name = rs.getString("TABLE_NAME");
                if (name.equalsIgnoreCase(entityCode)) {
                    tableName = name;
                    break;
                }
            }
        }
        if (tableName == null) {
            return null;
        }
        Set<String> pkColumns = new HashSet<>();
        try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, tableName)) {
            while (rs.next()) {
                pkColumns.add(rs.getString("COLUMN_NAME"));
            }
        }
        List<BeanFieldDef> fields = new ArrayList<>();
        try (ResultSet rs = meta.getColumns(catalog, schema, tableName, "%")) {
            while (rs.next()) {
                String column = rs.getString("COLUMN_NAME");
                fields.add(new BeanFieldDef(toAttrName(column), column, rs.getInt("DATA_TYPE"), pkColumns.contains(column)));
            }
        }
        return new BeanEntityDef(entityCode, tableName, fields);
    }

    /** ACCOUNT_ID or account_id gives accountId. */
    public static String toAttrName(String column) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase(Locale.ROOT).toCharArray()) {
            if (c == '_') {
                upper = sb.length() > 0;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }
}
