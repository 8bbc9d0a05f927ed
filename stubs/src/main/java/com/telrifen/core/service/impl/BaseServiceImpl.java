// Stand-in for the maker's com.telrifen.core library (not served by any registry): the base service implementation.
package com.telrifen.core.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.LambdaUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.conditions.AbstractChainWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.core.service.BaseService;
import com.telrifen.core.service.QueryCondition;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.reflection.property.PropertyNamer;

public abstract class BaseServiceImpl<M extends BaseMapper<T>, T> extends ServiceImpl<M, T> implements BaseService<T> {

    /** The filter of list(condition); without an override it is the page filter. */
    protected Wrapper<T> buildListWrapper(QueryCondition condition) {
        return condition == null ? new MpLambdaQueryWrapper<>() : buildPageWrapper(condition);
    }

    /** The filter of page(page, condition); without an override there is none. */
    protected Wrapper<T> buildPageWrapper(QueryCondition condition) {
        return new MpLambdaQueryWrapper<>();
    }

    @Override
    public List<T> list(QueryCondition condition) {
        return getBaseMapper().selectList(buildListWrapper(condition));
    }

    @Override
    public <E extends IPage<T>> E page(E page, QueryCondition condition) {
        return getBaseMapper().selectPage(page, buildPageWrapper(condition));
    }

    @Override
    public boolean updateById(T entity, Serializable id) {
        return retBool(getBaseMapper().updateById(entity, id));
    }

    @Override
    public int count(MpLambdaQueryWrapper<T> wrapper) {
        return getBaseMapper().selectCount(wrapper);
    }

    @Override
    public boolean update(Wrapper<T> updateWrapper) {
        return super.update(unwrap(updateWrapper));
    }

    @Override
    public boolean update(T entity, Wrapper<T> updateWrapper) {
        return super.update(entity, unwrap(updateWrapper));
    }

    /** A chain wrapper carries the real wrapper inside. */
    private Wrapper<T> unwrap(Wrapper<T> wrapper) {
        return wrapper instanceof AbstractChainWrapper ? ((AbstractChainWrapper) wrapper).getWrapper() : wrapper;
    }

    @Override
    public Map<String, Long> countMap(SFunction<T, ?> column, Collection<?> values) {
        Map<String, Long> counts = new HashMap<>();
        if (values.isEmpty()) {
            return counts;
        }
        String property = PropertyNamer.methodToProperty(LambdaUtils.extract(column).getImplMethodName());
        String name = LambdaUtils.getColumnMap(getEntityClass()).get(LambdaUtils.formatKey(property)).getColumn();
        QueryWrapper<T> wrapper = new QueryWrapper<T>().select(name + " AS K", "COUNT(*) AS N")
                .in(name, values).groupBy(name);
        for (Map<String, Object> row : getBaseMapper().selectMaps(wrapper)) {
            counts.put(String.valueOf(row.get("K")), ((Number) row.get("N")).longValue());
        }
        return counts;
    }
}
