/*
 * Service contract for level compute plans. On top of BaseService it saves and deletes plans and
 * computes a plan model's score. It turns a score into an AssessResult from a fraction expression
 * and a compute plan, for one model or a list, and looks plans up by cycle time or object type.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.List;

/**
 * 评级计算方案接口
 */
public interface LevelComputePlanService extends BaseService<LevelComputePlan> {


    //添加或者修改
    void addOrSave(LevelComputePlan compute);

    //批量删除
    void  deleteByIDs(String[] ids);


    // 计算 得分
    Double  calculatedScore(PlanModel model);

    // 返回计算结果数据 集
    AssessResult calculatedRankCoefficient(PlanModel model, String fractionExpression, Double assessScore, LevelComputePlan levelComputePlan);

    // 批量
    void calculatedRankCoefficient(List<PlanModel> models, String fractionExpression, LevelComputePlan levelComputePlan);

    /**
     * Returns a single plan for one cycle time id.
     */
    LevelComputePlan getByCycleTimeId(String cycleTimeId);


    void generageAssessResult(List<AchievementsPlan> plans);

    /**
     * List form of the cycle time lookup, taking many ids at once.
     */
    List<LevelComputePlan> listByCycleTimeIds(List<String> cycleTimeIds);

    List<LevelComputePlan> listByObjectType(Integer objectType);
}
