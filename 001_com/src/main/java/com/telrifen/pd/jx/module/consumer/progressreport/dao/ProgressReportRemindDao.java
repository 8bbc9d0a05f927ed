package com.telrifen.pd.jx.module.consumer.progressreport.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;

import org.apache.ibatis.annotations.Mapper;

/**
 * <pre>
 *  绩效填报 对应的提醒设置 dao
 * </pre>
 */
@Mapper
public interface ProgressReportRemindDao extends BaseMapper<ProgressReportRemind> {
}
