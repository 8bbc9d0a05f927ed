// Stand-in for the maker's com.telrifen.core library (not served by any registry): the lambda query wrapper with
// accumulating select, max and inner joins.
package com.telrifen.core.component.mp.conditions.query;

import com.baomidou.mybatisplus.core.conditions.AbstractLambdaWrapper;
import com.baomidou.mybatisplus.core.conditions.SharedString;
import com.baomidou.mybatisplus.core.conditions.query.Query;
import com.baomidou.mybatisplus.core.conditions.segments.MergeSegments;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.ColumnCache;
import com.baomidou.mybatisplus.core.toolkit.support.LambdaMeta;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.enums.QueryKeyword;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.ibatis.reflection.property.PropertyNamer;

/**
 * A lambda query wrapper whose select calls add to the selected columns, and whose inner joins keep the rows
 * of the main table that have a matching row in the joined tables (written as EXISTS sub-queries, so the
 * result holds the main table's columns only).
 */
public class MpLambdaQueryWrapper<T> extends AbstractLambdaWrapper<T, MpLambdaQueryWrapper<T>>
        implements Query<MpLambdaQueryWrapper<T>, T, SFunction<T, ?>> {

    private SharedString sqlSelect = new SharedString();

    private final List<Join<T, ?, ?>> joins = new ArrayList<>();

    public MpLambdaQueryWrapper() {
        this((T) null);
    }

    public MpLambdaQueryWrapper(T entity) {
        super.setEntity(entity);
        super.initNeed();
    }

    MpLambdaQueryWrapper(T entity, Class<T> entityClass, AtomicInteger paramNameSeq,
                         Map<String, Object> paramNameValuePairs, SharedString paramAlias) {
        super.setEntity(entity);
        super.setEntityClass(entityClass);
        this.paramNameSeq = paramNameSeq;
        this.paramNameValuePairs = paramNameValuePairs;
        this.expression = new MergeSegments();
        this.paramAlias = paramAlias;
        this.lastSql = SharedString.emptyString();
        this.sqlComment = SharedString.emptyString();
        this.sqlFirst = SharedString.emptyString();
    }

    /** Adds the columns to the selected ones. */
    @SafeVarargs
    @Override
    public final MpLambdaQueryWrapper<T> select(SFunction<T, ?>... columns) {
        for (SFunction<T, ?> column : columns) {
            addSelect(columnToString(column, false));
        }
        return typedThis;
    }

    @Override
    public MpLambdaQueryWrapper<T> select(Class<T> entityClass, Predicate<TableFieldInfo> predicate) {
        if (entityClass == null) {
            entityClass = getEntityClass();
        } else {
            setEntityClass(entityClass);
        }
        Assert.notNull(entityClass, "entityClass can not be null");
        this.sqlSelect.setStringValue(TableInfoHelper.getTableInfo(entityClass).chooseSelect(predicate));
        return typedThis;
    }

    /** Adds MAX(column) to the selected columns, named after alias, or after the column's own property. */
    public MpLambdaQueryWrapper<T> max(SFunction<T, ?> column, SFunction<T, ?> alias) {
        String name = propertyOf(alias == null ? column : alias);
        addSelect("MAX(" + columnToString(column) + ") AS " + name);
        return typedThis;
    }

    private void addSelect(String column) {
        String current = sqlSelect.getStringValue();
        sqlSelect.setStringValue(StringUtils.isBlank(current) ? column : current + "," + column);
    }

    @Override
    public String getSqlSelect() {
        return sqlSelect.getStringValue();
    }

    /** Joins the table of the entity R to the main table. */
    public <R> Join<T, T, R> innerJoin(Class<R> right) {
        return addJoin(null, right);
    }

    /** Joins the table of the entity R to the already joined table of the entity L. */
    public <L, R> Join<T, L, R> innerJoin(Class<L> left, Class<R> right) {
        return addJoin(left, right);
    }

    private <L, R> Join<T, L, R> addJoin(Class<L> left, Class<R> right) {
        Join<T, ?, ?> parent = null;
        if (left != null) {
            for (Join<T, ?, ?> join : joins) {
                if (join.right == left) {
                    parent = join;
                }
            }
            Assert.notNull(parent, "%s must be joined before %s", left.getSimpleName(), right.getSimpleName());
        }
        Join<T, L, R> join = new Join<>(this, parent, right, "J" + (joins.size() + 1));
        joins.add(join);
        return join;
    }

    @Override
    public String getSqlSegment() {
        if (joins.isEmpty()) {
            return super.getSqlSegment();
        }
        MergeSegments segments = getExpression();
        String normal = segments.getNormal().isEmpty() ? "" : segments.getNormal().getSqlSegment() + " AND ";
        String existing = joins.stream().filter(join -> join.parent == null)
                .map(Join::existsSql).collect(Collectors.joining(" AND "));
        return normal + existing + segments.getGroupBy().getSqlSegment() + segments.getHaving().getSqlSegment()
                + segments.getOrderBy().getSqlSegment() + lastSql.getStringValue();
    }

    @Override
    public String getCustomSqlSegment() {
        if (joins.isEmpty()) {
            return super.getCustomSqlSegment();
        }
        return "WHERE " + getSqlSegment();
    }

    @Override
    public boolean isEmptyOfNormal() {
        return joins.isEmpty() && super.isEmptyOfNormal();
    }

    @Override
    protected MpLambdaQueryWrapper<T> instance() {
        return new MpLambdaQueryWrapper<>(getEntity(), getEntityClass(), paramNameSeq, paramNameValuePairs, paramAlias);
    }

    @Override
    public void clear() {
        super.clear();
        sqlSelect.toNull();
        joins.clear();
    }

    private static String propertyOf(SFunction<?, ?> column) {
        return PropertyNamer.methodToProperty(LambdaUtils.extract(column).getImplMethodName());
    }

    private static String qualified(String alias, SFunction<?, ?> column) {
        LambdaMeta meta = LambdaUtils.extract(column);
        String property = PropertyNamer.methodToProperty(meta.getImplMethodName());
        Map<String, ColumnCache> columns = LambdaUtils.getColumnMap(meta.getInstantiatedClass());
        Assert.notNull(columns, "no table info for %s", meta.getInstantiatedClass().getName());
        ColumnCache cache = columns.get(LambdaUtils.formatKey(property));
        Assert.notNull(cache, "no column for %s.%s", meta.getInstantiatedClass().getSimpleName(), property);
        return (alias == null ? tableOf(meta.getInstantiatedClass()) : alias) + "." + cache.getColumn();
    }

    private static String tableOf(Class<?> entityClass) {
        return TableInfoHelper.getTableInfo(entityClass).getTableName();
    }

    /**
     * An inner join of the table of R to the table of L: the main table, or a table joined before.
     */
    public static class Join<T, L, R> {

        private final MpLambdaQueryWrapper<T> wrapper;
        private final Join<T, ?, ?> parent;
        private final Class<R> right;
        private final String alias;
        private final List<String> conditions = new ArrayList<>();

        Join(MpLambdaQueryWrapper<T> wrapper, Join<T, ?, ?> parent, Class<R> right, String alias) {
            this.wrapper = wrapper;
            this.parent = parent;
            this.right = right;
            this.alias = alias;
        }

        /** The two columns are equal. */
        public Join<T, L, R> on(SFunction<L, ?> leftColumn, SFunction<R, ?> rightColumn) {
            conditions.add(qualified(leftAlias(), leftColumn) + " = " + qualified(alias, rightColumn));
            return this;
        }

        /** A condition on the left table; skipped when the value is null. */
        public Join<T, L, R> onL(SFunction<L, ?> column, Object value) {
            return condition(qualified(leftAlias(), column), QueryKeyword.EQ, value);
        }

        /** A condition on the joined table; skipped when the value is null. */
        public Join<T, L, R> onR(SFunction<R, ?> column, Object value) {
            return onR(column, QueryKeyword.EQ, value);
        }

        public Join<T, L, R> onR(SFunction<R, ?> column, QueryKeyword keyword, Object value) {
            return condition(qualified(alias, column), keyword, value);
        }

        /** Goes back to the wrapper. */
        public MpLambdaQueryWrapper<T> and() {
            return wrapper;
        }

        private Join<T, L, R> condition(String column, QueryKeyword keyword, Object value) {
            if (value == null) {
                return this;
            }
            if (keyword == QueryKeyword.IN) {
                Collection<?> values = (Collection<?>) value;
                conditions.add(values.isEmpty() ? "1 = 0" : column + " IN ("
                        + values.stream().map(v -> wrapper.formatParam(null, v)).collect(Collectors.joining(",")) + ")");
            } else {
                conditions.add(column + " " + keyword.getSql() + " " + wrapper.formatParam(null, value));
            }
            return this;
        }

        /** The main table is named by its table name, a joined one by its alias. */
        private String leftAlias() {
            return parent == null ? null : parent.alias;
        }

        private String existsSql() {
            List<String> all = new ArrayList<>(conditions);
            wrapper.joins.stream().filter(join -> join.parent == this).map(Join::existsSql).forEach(all::add);
            return "EXISTS (SELECT 1 FROM " + tableOf(right) + " " + alias
                    + (all.isEmpty() ? "" : " WHERE " + String.join(" AND ", all)) + ")";
        }
    }
}
