// Stand-in for the kduck framework's DefaultService (the maker's library is not served by any registry).
package com.belvefen.kduck.service;

import com.belvefen.kduck.dao.FieldFilter;
import com.belvefen.kduck.dao.definition.BeanDefDepository;
import com.belvefen.kduck.dao.definition.BeanEntityDef;
import com.belvefen.kduck.dao.definition.BeanFieldDef;
import com.belvefen.kduck.dao.definition.JdbcBeanDefDepository;
import com.belvefen.kduck.dao.query.QueryCreator;
import com.belvefen.kduck.dao.query.QuerySupport;
import com.belvefen.kduck.dao.sqlbuilder.SqlObject;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.stereotype.Service;

/**
 * Generic data access over the tables and views that BeanDefDepository describes. Rows are
 * ValueMaps keyed by camelCase attribute names. Subclasses are services of their own; this class
 * is also a bean named "defaultService".
 */
@Service("defaultService")
public class DefaultService {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private BeanDefDepository beanDefDepository;
    @Autowired
    private ApplicationContext applicationContext;

    public BeanEntityDef getEntityDef(String entityCode) {
        return beanDefDepository.getEntityDef(entityCode);
    }

    /**
     * The first row whose attribute attrName equals attrValue, or null. The filter (null for all)
     * chooses the fields read.
     */
    public ValueMap get(String entityCode, String attrName, String attrValue, FieldFilter filter) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        BeanFieldDef field = requireField(entityDef, attrName);
        List<String> columns = new ArrayList<>();
        for (BeanFieldDef f : entityDef.getFieldList()) {
            if (filter == null || filter.accept(f)) {
                columns.add(f.getFieldName());
            }
        }
        String sql = "SELECT " + (columns.isEmpty() ? "*" : String.join(", ", columns)) + " FROM "
                + entityDef.getTableName() + " WHERE " + field.getFieldName() + " = ?";
        return first(new SqlObject(sql, Collections.singletonList(attrValue)));
    }

    /** The first row of the query, or null. */
    public ValueMap get(QuerySupport query) {
        return first(query.getQuery());
    }

    public ValueMapList list(QuerySupport query) {
        return list(query, null);
    }

    /**
     * The rows of the current page; fills page.count and page.maxPage. A null page means all rows.
     */
    public ValueMapList list(QuerySupport query, Page page) {
        SqlObject sqlObject = query.getQuery();
        if (page == null) {
            return queryRows(sqlObject.getSql(), sqlObject.getParams());
        }
        SqlObject countQuery = query.getCountQuery();
        Long count = jdbcTemplate.queryForObject(countQuery.getSql(), Long.class, countQuery.getParams().toArray());
        List<Object> params = new ArrayList<>(sqlObject.getParams());
        return queryRows(sqlObject.getSql() + page.limit(count == null ? 0 : count, params), params);
    }

    /** All rows, each turned into a bean by the factory (for example PositionUser::new). */
    public <R> List<R> listForBean(QuerySupport query, Function<Map<String, Object>, R> factory) {
        List<R> result = new ArrayList<>();
        for (ValueMap row : list(query)) {
            result.add(factory.apply(row));
        }
        return result;
    }

    /**
     * Inserts one row from the attributes of the map that are fields of the table. A missing
     * primary key is generated (a UUID without dashes) and put into the map. Returns the key.
     */
    public Serializable add(String entityCode, Map<String, Object> valueMap) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        Serializable id = fillPrimaryKey(entityDef, valueMap);
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (BeanFieldDef field : entityDef.getFieldList()) {
            if (valueMap.containsKey(field.getAttrName())) {
                columns.add(field.getFieldName());
                values.add(valueMap.get(field.getAttrName()));
            }
        }
        jdbcTemplate.update(insertSql(entityDef, columns), values.toArray());
        return id;
    }

    /**
     * Inserts the rows in one batch, as add does for each. Every row gets the fields that any row
     * carries (null where it has none).
     */
    public Serializable[] batchAdd(String entityCode, List<? extends Map<String, Object>> valueMaps) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        Serializable[] ids = new Serializable[valueMaps.size()];
        Set<String> attrNames = new LinkedHashSet<>();
        for (int i = 0; i < valueMaps.size(); i++) {
            ids[i] = fillPrimaryKey(entityDef, valueMaps.get(i));
            attrNames.addAll(valueMaps.get(i).keySet());
        }
        List<BeanFieldDef> fields = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        for (BeanFieldDef field : entityDef.getFieldList()) {
            if (attrNames.contains(field.getAttrName())) {
                fields.add(field);
                columns.add(field.getFieldName());
            }
        }
        if (valueMaps.isEmpty() || columns.isEmpty()) {
            return ids;
        }
        List<Object[]> batch = new ArrayList<>();
        for (Map<String, Object> valueMap : valueMaps) {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < fields.size(); i++) {
                values[i] = valueMap.get(fields.get(i).getAttrName());
            }
            batch.add(values);
        }
        jdbcTemplate.batchUpdate(insertSql(entityDef, columns), batch);
        return ids;
    }

    /**
     * Updates by primary key: the map must hold the key; every other attribute of the map that is
     * a field of the table is set, null values included.
     */
    public void update(String entityCode, Map<String, Object> valueMap) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        BeanFieldDef pk = requirePk(entityDef);
        Object id = valueMap.get(pk.getAttrName());
        if (id == null || "".equals(id)) {
            throw new IllegalArgumentException("更新" + entityCode + "时缺少主键" + pk.getAttrName());
        }
        List<String> sets = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (BeanFieldDef field : entityDef.getFieldList()) {
            if (!field.isPk() && valueMap.containsKey(field.getAttrName())) {
                sets.add(field.getFieldName() + " = ?");
                values.add(valueMap.get(field.getAttrName()));
            }
        }
        if (sets.isEmpty()) {
            return;
        }
        values.add(id);
        jdbcTemplate.update("UPDATE " + entityDef.getTableName() + " SET " + String.join(", ", sets)
                + " WHERE " + pk.getFieldName() + " = ?", values.toArray());
    }

    /** Deletes the rows with these primary keys; an empty array deletes nothing. */
    public void delete(String entityCode, Serializable[] ids) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        deleteIn(entityDef, requirePk(entityDef), ids);
    }

    /** Deletes the rows whose attribute attrName is one of the values; an empty array deletes nothing. */
    public void delete(String entityCode, String attrName, Serializable[] values) {
        BeanEntityDef entityDef = getEntityDef(entityCode);
        deleteIn(entityDef, requireField(entityDef, attrName), values);
    }

    /**
     * The query built by the QueryCreator bean of this class from a copy of the parameters (null
     * means none).
     */
    public QuerySupport getQuery(Class<? extends QueryCreator> queryClass, Map<String, Object> paramMap) {
        QueryCreator creator = applicationContext.getBean(queryClass);
        Map<String, Object> params = paramMap == null ? new HashMap<>() : new HashMap<>(paramMap);
        return creator.createQuery(params, beanDefDepository);
    }

    /** Runs a statement built by UpdateBuilder; returns the number of rows changed. */
    public int executeUpdate(SqlObject sqlObject) {
        return jdbcTemplate.update(sqlObject.getSql(), sqlObject.getParams().toArray());
    }

    private void deleteIn(BeanEntityDef entityDef, BeanFieldDef field, Serializable[] values) {
        if (values == null || values.length == 0) {
            return;
        }
        String marks = String.join(", ", Collections.nCopies(values.length, "?"));
        jdbcTemplate.update("DELETE FROM " + entityDef.getTableName() + " WHERE " + field.getFieldName()
                + " IN (" + marks + ")", (Object[]) values);
    }

    private ValueMap first(SqlObject sqlObject) {
        return jdbcTemplate.query(sqlObject.getSql(), rs -> rs.next() ? toValueMap(rs) : null,
                sqlObject.getParams().toArray());
    }

    private ValueMapList queryRows(String sql, List<Object> params) {
        ValueMapList list = new ValueMapList();
        jdbcTemplate.query(sql, rs -> {
            list.add(toValueMap(rs));
        }, params.toArray());
        return list;
    }

    /** One row keyed by the camelCase of each column label; a later equal label overwrites. */
    private static ValueMap toValueMap(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        ValueMap row = new ValueMap();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            row.put(JdbcBeanDefDepository.toAttrName(JdbcUtils.lookupColumnName(meta, i)),
                    JdbcUtils.getResultSetValue(rs, i));
        }
        return row;
    }

    private static Serializable fillPrimaryKey(BeanEntityDef entityDef, Map<String, Object> valueMap) {
        BeanFieldDef pk = entityDef.getPkFieldDef();
        if (pk == null) {
            return null;
        }
        Object id = valueMap.get(pk.getAttrName());
        if ((id == null || "".equals(id)) && isText(pk.getJdbcType())) {
            id = UUID.randomUUID().toString().replace("-", "");
            valueMap.put(pk.getAttrName(), id);
        }
        return (Serializable) id;
    }

    private static boolean isText(int jdbcType) {
        return jdbcType == Types.VARCHAR || jdbcType == Types.CHAR || jdbcType == Types.NVARCHAR
                || jdbcType == Types.NCHAR || jdbcType == Types.LONGVARCHAR;
    }

    private static String insertSql(BeanEntityDef entityDef, List<String> columns) {
        return "INSERT INTO " + entityDef.getTableName() + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
    }

    private static BeanFieldDef requireField(BeanEntityDef entityDef, String attrName) {
        BeanFieldDef field = entityDef.getFieldDef(attrName);
        if (field == null) {
            throw new IllegalArgumentException(entityDef.getEntityCode() + "没有属性" + attrName);
        }
        return field;
    }

    private static BeanFieldDef requirePk(BeanEntityDef entityDef) {
        BeanFieldDef pk = entityDef.getPkFieldDef();
        if (pk == null) {
            throw new IllegalArgumentException(entityDef.getEntityCode() + "没有主键");
        }
        return pk;
    }
}
