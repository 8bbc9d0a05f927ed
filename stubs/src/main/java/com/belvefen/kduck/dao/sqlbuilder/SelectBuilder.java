// Stand-in for the kduck framework's SelectBuilder (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.query.QuerySupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a select. Single-table form: SelectBuilder(def, params) selects every field of the table.
 * Multi-table form: SelectBuilder(params), bindFields(alias, fields) for each table, then
 * from(alias, def) and the joins. Each join links the new table to the table added just before it.
 * Result keys are the camelCase attribute names without the alias.
 */
public class SelectBuilder {

    private final Map<String, Object> paramMap;
    private final List<String> selectColumns = new ArrayList<>();
    private final StringBuilder from = new StringBuilder();
    private ConditionBuilder conditionBuilder;

    public SelectBuilder(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public SelectBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this.paramMap = paramMap;
        for (BeanFieldDef field : entityDef.getFieldList()) {
            selectColumns.add(field.getFieldName());
        }
        from.append(entityDef.getTableName());
    }

    /** Selects alias.COLUMN for each field; once fields are bound only bound fields are selected. */
    public SelectBuilder bindFields(String alias, List<BeanFieldDef> fields) {
        for (BeanFieldDef field : fields) {
            selectColumns.add(alias + "." + field.getFieldName());
        }
        return this;
    }

    public JoinTable from(String alias, BeanEntityDef entityDef) {
        from.setLength(0);
        from.append(entityDef.getTableName()).append(' ').append(alias);
        return new JoinTable(alias, entityDef);
    }

    public ConditionBuilder where() {
        if (conditionBuilder == null) {
            conditionBuilder = new ConditionBuilder(paramMap);
        }
        return conditionBuilder;
    }

    public ConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramName) {
        return where().and(column, type, paramName);
    }

    public QuerySupport build() {
        if (from.length() == 0) {
            throw new IllegalStateException("查询没有指定数据表");
        }
        String select = selectColumns.isEmpty() ? "*" : String.join(", ", selectColumns);
        String whereSql = conditionBuilder == null ? "" : conditionBuilder.toWhereSql();
        String orderSql = conditionBuilder == null ? "" : conditionBuilder.toOrderSql();
        List<Object> values = conditionBuilder == null ? new ArrayList<>() : conditionBuilder.getValues();
        SqlObject query = new SqlObject("SELECT " + select + " FROM " + from + whereSql + orderSql, values);
        SqlObject countQuery = new SqlObject("SELECT COUNT(*) FROM " + from + whereSql, values);
        return new QuerySupport() {
            @Override
            public SqlObject getQuery() {
                return query;
            }

            @Override
            public SqlObject getCountQuery() {
                return countQuery;
            }
        };
    }

    /**
     * The FROM part. The attribute argument of a join is either one name, the same attribute on
     * both sides, or "left:right", the attribute of the previous table and of the new one.
     */
    public class JoinTable {

        private String lastAlias;
        private BeanEntityDef lastDef;

        JoinTable(String alias, BeanEntityDef entityDef) {
            this.lastAlias = alias;
            this.lastDef = entityDef;
        }

        public JoinTable leftJoinOn(String alias, BeanEntityDef entityDef, String attrNames) {
            return join("LEFT JOIN", alias, entityDef, attrNames);
        }

        public JoinTable innerJoinOn(String alias, BeanEntityDef entityDef, String attrNames) {
            return join("INNER JOIN", alias, entityDef, attrNames);
        }

        public ConditionBuilder where() {
            return SelectBuilder.this.where();
        }

        private JoinTable join(String joinType, String alias, BeanEntityDef entityDef, String attrNames) {
            String[] names = attrNames.split(":");
            String leftAttr = names[0].trim();
            String rightAttr = names.length > 1 ? names[1].trim() : leftAttr;
            from.append(' ').append(joinType).append(' ').append(entityDef.getTableName()).append(' ').append(alias)
                    .append(" ON ").append(lastAlias).append('.').append(column(lastDef, leftAttr))
                    .append(" = ").append(alias).append('.').append(column(entityDef, rightAttr));
            lastAlias = alias;
            lastDef = entityDef;
            return this;
        }

        private String column(BeanEntityDef entityDef, String attrName) {
            BeanFieldDef field = entityDef.getFieldDef(attrName);
            if (field == null) {
                throw new IllegalArgumentException(entityDef.getEntityCode() + "没有属性" + attrName);
            }
            return field.getFieldName();
        }
    }
}
