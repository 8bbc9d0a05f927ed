package com.telrifen.pd.jx.module.admin.indexlibrary.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * @description:  指标库   
 */
public interface IndexLibraryService extends BaseService<IndexLibrary> {

    /**
     * 获取指标库
     */
    List<IndexLibrary> getListByName(String wayPlanId);
}
