package com.telrifen.pd.jx.module.admin.assessway.service;

import com.telrifen.core.service.BaseService;

/**
 * (AssessWay)表服务接口
 *
 */
public interface AssessWayService extends BaseService<AssessWay> {}
