// Stand-in for the kduck framework's UpdateBuilder (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.sqlbuilder;

import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * UPDATE table SET col = ? for every parameter that is a field of the table and is not named in a
 * condition, WHERE the conditions. It refuses to build without a written condition.
 */
public class UpdateBuilder {

    private final BeanEntityDef entityDef;
    private final Map<String, Object> paramMap;
    private final ConditionBuilder conditionBuilder;

    public UpdateBuilder(BeanEntityDef entityDef, Map<String, Object> paramMap) {
        this.entityDef = entityDef;
        this.paramMap = paramMap;
        this.conditionBuilder = new ConditionBuilder(paramMap);
    }

    public ConditionBuilder where(String column, ConditionBuilder.ConditionType type, String paramName) {
        return conditionBuilder.and(column, type, paramName);
    }

    public SqlObject build() {
        if (!conditionBuilder.hasConditions()) {
            throw new IllegalStateException("更新语句没有条件：" + entityDef.getEntityCode());
        }
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            BeanFieldDef field = entityDef.getFieldDef(entry.getKey());
            if (field != null && !conditionBuilder.getParamNames().contains(entry.getKey())) {
                sets.add(field.getFieldName() + " = ?");
                values.add(entry.getValue());
            }
        }
        if (sets.isEmpty()) {
            throw new IllegalStateException("更新语句没有要设置的字段：" + entityDef.getEntityCode());
        }
        values.addAll(conditionBuilder.getValues());
        return new SqlObject("UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets)
                + conditionBuilder.toWhereSql(), values);
    }
}
