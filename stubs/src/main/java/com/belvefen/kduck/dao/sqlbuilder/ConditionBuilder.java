// Stand-in for the kduck framework's ConditionBuilder (the maker's library is not served by any registry).
package com.belvefen.kduck.dao.sqlbuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WHERE conditions joined with AND, plus the ORDER BY of a select. A condition is written only
 * when its parameter has a value: null, "" and an empty array or collection drop it. The column is
 * written as given; the value is bound as a '?' parameter.
 */
public class ConditionBuilder {

    public enum ConditionType {
        /** column = value */
        EQUALS,
        /** column <> value */
        NOT_EQUALS,
        /** column IN (values); the value is an array or a collection */
        IN,
        /** column LIKE %value% */
        CONTAINS
    }

    private final Map<String, Object> paramMap;
    private final List<String> conditions = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final Set<String> paramNames = new HashSet<>();
    private final List<String> orders = new ArrayList<>();

    ConditionBuilder(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public ConditionBuilder and(String column, ConditionType type, String paramName) {
        return and(column, type, paramName, true);
    }

    /**
     * Adds the condition only when include is true (and the parameter has a value).
     */
    public ConditionBuilder and(String column, ConditionType type, String paramName, boolean include) {
        paramNames.add(paramName);
        Object value = paramMap == null ? null : paramMap.get(paramName);
        if (!include || isEmpty(value)) {
            return this;
        }
        switch (type) {
            case EQUALS:
                conditions.add(column + " = ?");
                values.add(value);
                break;
            case NOT_EQUALS:
                conditions.add(column + " <> ?");
                values.add(value);
                break;
            case CONTAINS:
                conditions.add(column + " LIKE ?");
                values.add("%" + value + "%");
                break;
            case IN:
                List<Object> items = toList(value);
                StringBuilder marks = new StringBuilder();
                for (Object item : items) {
                    marks.append(marks.length() == 0 ? "?" : ", ?");
                    values.add(item);
                }
                conditions.add(column + " IN (" + marks + ")");
                break;
            default:
                throw new IllegalArgumentException("不支持的条件类型：" + type);
        }
        return this;
    }

    public OrderBuilder orderBy() {
        return new OrderBuilder();
    }

    public DynamicOrderBuilder orderByDynamic() {
        return new DynamicOrderBuilder();
    }

    /** " WHERE a = ? AND b IN (?, ?)" or "" when no condition was written. */
    String toWhereSql() {
        return conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions);
    }

    String toOrderSql() {
        return orders.isEmpty() ? "" : " ORDER BY " + String.join(", ", orders);
    }

    List<Object> getValues() {
        return values;
    }

    boolean hasConditions() {
        return !conditions.isEmpty();
    }

    /** The parameter names named in conditions, whether or not the condition was written. */
    Set<String> getParamNames() {
        return paramNames;
    }

    private static boolean isEmpty(Object value) {
        if (value == null || "".equals(value)) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    /** Fixed ORDER BY columns, in the order given. */
    public class OrderBuilder {

        public OrderBuilder asc(String column) {
            orders.add(column + " ASC");
            return this;
        }

        public OrderBuilder desc(String column) {
            orders.add(column + " DESC");
            return this;
        }
    }

    /** ORDER BY columns whose direction ("asc" or "desc") is read from a parameter. */
    public class DynamicOrderBuilder {

        public DynamicOrderBuilder mapping(String column, String paramName) {
            Object direction = paramMap == null ? null : paramMap.get(paramName);
            if (direction != null) {
                String text = direction.toString().trim();
                if ("asc".equalsIgnoreCase(text) || "desc".equalsIgnoreCase(text)) {
                    orders.add(column + " " + text.toUpperCase());
                }
            }
            return this;
        }
    }
}
