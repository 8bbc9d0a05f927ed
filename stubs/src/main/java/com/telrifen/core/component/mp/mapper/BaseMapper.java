// Stand-in for the maker's com.telrifen.core library (not served by any registry): the base mapper of the DAOs.
package com.telrifen.core.component.mp.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;

import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;

import java.io.Serializable;

public interface BaseMapper<T> extends com.baomidou.mybatisplus.core.mapper.BaseMapper<T> {

    /** Updates the non-null fields of the entity on the row whose primary key is id. */
    default int updateById(T entity, Serializable id) {
        String keyColumn = TableInfoHelper.getTableInfo(entity.getClass()).getKeyColumn();
        return update(entity, new UpdateWrapper<T>().eq(keyColumn, id));
    }

    /** The number of matching rows, as the callers' int counts take it. */
    default Integer selectCount(MpLambdaQueryWrapper<T> wrapper) {
        return selectCount((Wrapper<T>) wrapper).intValue();
    }
}
