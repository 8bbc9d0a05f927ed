/*
 * Builds MyBatis-Plus lambda query wrappers from an IndexLibraryCondition for the paged and list
 * queries inherited from BaseServiceImpl, and fetches rows by exact index name. Each filter clause
 * is added only when its condition value is present, so an unset field leaves that column
 * unrestricted. A null condition falls back to the base class wrapper. The controller uses
 * getListByName to reject duplicate index names.
 */
package com.telrifen.pd.jx.module.admin.indexlibrary.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.indexlibrary.dao.IndexLibraryDao;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 *  指标库信息表 服务实现类
 */
@Service
public class IndexLibraryServiceImpl extends BaseServiceImpl<IndexLibraryDao, IndexLibrary> implements IndexLibraryService {

    /**
     * Paged filter: BSC dimension and way id must be non-null and non-empty to apply, and name
     * uses LIKE. For example, bscDimensionId "" with indexName "sales" yields only a LIKE on index
     * name, with results ordered by BSC dimension ascending.
     */
    @Override
    protected Wrapper<IndexLibrary> buildPageWrapper(QueryCondition condition) {
        if(condition == null){
            return super.buildPageWrapper(condition);
        }
        // The cast assumes callers pass an IndexLibraryCondition; any other QueryCondition subtype
        // throws ClassCastException here.
        IndexLibraryCondition c = (IndexLibraryCondition) condition;
        MpLambdaQueryWrapper<IndexLibrary> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper
                .eq(c.getBscDimensionId() != null && !"".equals(c.getBscDimensionId()),IndexLibrary::getBscDimensionId,c.getBscDimensionId())
                .like(c.getIndexName() != null && !"".equals(c.getIndexName()),IndexLibrary::getIndexName,c.getIndexName())
                .eq(c.getIndexNature() != null,IndexLibrary::getIndexNature,c.getIndexNature())
                .eq(c.getIndexType() != null, IndexLibrary::getIndexType,c.getIndexType())
                .eq(c.getWayId() != null && !"".equals(c.getWayId()), IndexLibrary::getWayId,c.getWayId())
                .orderByAsc(IndexLibrary::getBscDimensionId);

        return queryWrapper;
    }

    /**
     * The list filter differs from the paged one: BSC dimension is only null-checked, there is no
     * way id clause, way plan ids are matched with IN, and no ordering is applied.
     */
    @Override
    protected Wrapper<IndexLibrary> buildListWrapper(QueryCondition condition) {
        if(condition == null){
            return super.buildListWrapper(condition);
        }
        IndexLibraryCondition c = (IndexLibraryCondition) condition;
        MpLambdaQueryWrapper<IndexLibrary> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper
                .eq(c.getBscDimensionId() != null, IndexLibrary::getBscDimensionId,c.getBscDimensionId())
                .like(c.getIndexName() != null && !"".equals(c.getIndexName()), IndexLibrary::getIndexName,c.getIndexName())
                .eq(c.getIndexNature() != null, IndexLibrary::getIndexNature,c.getIndexNature())
                .eq(c.getIndexType() != null, IndexLibrary::getIndexType,c.getIndexType())
                .in(!c.getWayPlanId().isEmpty(),IndexLibrary::getWayPlanId,c.getWayPlanId());

        return queryWrapper;
    }

    /**
     * Exact equality on index name, not LIKE, so it returns every row whose name equals the
     * argument; the controller treats a non-empty result as a duplicate.
     */
    @Override
    public List<IndexLibrary> getListByName(String indexName) {
        MpLambdaQueryWrapper<IndexLibrary> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper.eq(IndexLibrary::getIndexName,indexName);

        return getBaseMapper().selectList(queryWrapper);

    }
}
