package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.pd.jx.core.algorithm.ScoreRankUtils;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 *
 *  计算 评级 系数  接口
 */
public interface AssessLevelComputeService {

    /**
     *
     * @return 获取 code
     */
    String code();

    /**
     *
     *   以系数形式  计算单条 数据结果
     * @param model
     * @param assessScore
     * @param levelComputePlan
     */
    AssessResult compute(PlanModel model, Double assessScore, LevelComputePlan levelComputePlan);


    // JavaScript 脚本引擎
    default ScriptEngine getEnginie(){
        // A new manager and engine are built on every call, so no script state is shared between
        // callers.
        ScriptEngineManager manager = new ScriptEngineManager();
        // Returns null when no engine is registered under the name "js", so callers must check
        // before evaluating.
        return manager.getEngineByName("js");
    }

    /**
     *
     *   以系数形式  计算 结果
     * @param models
     * @param levelComputePlan
     */
    void compute(List<PlanModel> models, LevelComputePlan levelComputePlan);

    /**
     * A fresh ScoreRankUtils on each call; instances are not shared between computations.
     */
    default ScoreRankUtils getCalculation(){
        return new ScoreRankUtils();
    }

}
