package com.telrifen.pd.jx.module.admin.indexlibrary.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;

import org.apache.ibatis.annotations.Mapper;

/**  @description:  指标库   
 */
@Mapper
public interface IndexLibraryDao extends BaseMapper<IndexLibrary> {

}
