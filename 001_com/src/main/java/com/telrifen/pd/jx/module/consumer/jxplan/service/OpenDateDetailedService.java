package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;

import java.util.List;

/** 打开周期明细服务接口*/

public interface OpenDateDetailedService {
    /**
     * 获取时间维度类型
     *
     * @return Integer
     */
    Integer getTimeDeType();

    /**
     * 生成绩效计划信息
     *
     * @param dateDetailed     开放周期明细
     * @param cycleTime        考核周期
     * @param objectGroup      对象组
     * @param intragroupObject 考核对象
     * @param userId           用户id
     */
    void generatePortalData(DateDetailed dateDetailed, CycleTime cycleTime, ObjectGroup objectGroup, List<IntragroupObject> intragroupObject, String userId);
}
