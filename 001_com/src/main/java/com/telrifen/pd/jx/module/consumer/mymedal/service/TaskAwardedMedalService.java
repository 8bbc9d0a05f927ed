package com.telrifen.pd.jx.module.consumer.mymedal.service;

import com.telrifen.core.service.BaseService;

/**
 * <p>
 * 任务颁发奖章 服务类
 * </p>
 *
 */
public interface TaskAwardedMedalService extends BaseService<TaskAwardedMedal> {

}
