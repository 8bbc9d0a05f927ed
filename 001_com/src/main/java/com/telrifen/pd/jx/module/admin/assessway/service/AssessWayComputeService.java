package com.telrifen.pd.jx.module.admin.assessway.service;

import com.telrifen.pd.jx.core.algorithm.AssessMethodUtils;

import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

/**
 * 打分方式计算
 */
public interface AssessWayComputeService {

    /**
     * Identifier string for this calculation implementation.
     */
    String code();

    /**
     * 计算方式
     * @param rules 打分策略
     * @param score 完成值
     * @param plandiff 计划值
     * @return 得分
     */
    double compute(List<AssessWayRules> rules, Double score, Double plandiff);

    /**
     * js引擎
     * @return ScriptEngine
     */
    default ScriptEngine getEnginie() {
        // A new manager and engine are built on every call. getEngineByName returns null when the
        // runtime has no "js" engine, so callers must handle null.
        ScriptEngineManager manager = new ScriptEngineManager();
        return manager.getEngineByName("js");
    }

    /**
     * 简单计算工具方法
     * @return 计算工具
     */
    default AssessMethodUtils getCalculation() {
        // Returns a fresh instance on each call.
        return new AssessMethodUtils();
    }
}
