package com.telrifen.pd.jx.module.consumer.progressreport.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;

import org.apache.ibatis.annotations.Mapper;

/**
 * <pre>
 *  绩效填报 dao
 * </pre>
 */
@Mapper
public interface ProgressReportDao extends BaseMapper<ProgressReport> {
}
