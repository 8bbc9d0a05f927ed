// Stand-in for the maker's com.telrifen.core library (not served by any registry): the base service interface.
package com.telrifen.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.service.IService;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.mapper.BaseMapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BaseService<T> extends IService<T> {

    @Override
    BaseMapper<T> getBaseMapper();

    /** Rows matching the condition (the implementation's list wrapper). */
    List<T> list(QueryCondition condition);

    /** Fills the given page with the rows matching the condition and returns it. */
    <E extends IPage<T>> E page(E page, QueryCondition condition);

    /** Updates the non-null fields of the entity on the row whose primary key is id. */
    boolean updateById(T entity, Serializable id);

    /** The number of matching rows, as the callers' int counts take it. */
    int count(MpLambdaQueryWrapper<T> wrapper);

    /** Number of rows per value of the column, for the given values; values without rows have no entry. */
    Map<String, Long> countMap(SFunction<T, ?> column, Collection<?> values);
}
