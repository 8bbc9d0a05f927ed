package com.telrifen.pd.jx.module.admin.assesslevelplan.web.model;

import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;

import lombok.Data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *
 *  评级方案模型
 *
 */
@Data
public class AssessLevelPlanModel {

    /** 对象组 list */
    private List<ObjectGroup> objectGroupList = Collections.emptyList();
    /** 年  多维度map */
    private Map<String, LevelPlanListModel>   yearMap   = Collections.emptyMap();
    /** 季度 多维度map */
    private Map<String, LevelPlanListModel> seasonMap = Collections.emptyMap();
    /** 月  多维度map*/
    private Map<String, LevelPlanListModel>  monthMap  = Collections.emptyMap();


}
