/*
 * Level way service contract: the common BaseService operations plus one enable call that takes a
 * record and a string flag.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;

/**
 * 绩效考核评级方式定义表  接口
 */
public interface AssessLevelWayService extends BaseService<AssessLevelWay> {



    void enableById(AssessLevelWay levelWay, String enable);
}
