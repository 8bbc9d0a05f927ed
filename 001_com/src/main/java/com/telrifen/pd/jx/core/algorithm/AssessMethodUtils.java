/*
 * Turns an actual value into an assessment score in three ways. The first is a ratio to the
 * target, scaled to 100, forward or reversed, and clamped to optional bounds. The second finds the
 * first band whose ceiling and floor contain the value. The third starts at 100 and adds
 * whole-step rewards or penalties per band. Band membership is decided by writing a comparison as
 * text and evaluating it with a JavaScript engine created for that call.
 */
package com.telrifen.pd.jx.core.algorithm;

import com.telrifen.pd.jx.core.algorithm.bean.DiffRegionAssess;
import com.telrifen.pd.jx.core.algorithm.bean.RegionAssess;
import com.telrifen.pd.jx.core.algorithm.utils.MathUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class AssessMethodUtils {

    /**
     * 正向直观计算
     * 计划目标值: 60
     * 实际值: 75
     * 上限: 100;下限: 50
     * 结果分数: 100
     */
    public Double forwardDirectCalc(Double actualValue, Double targetValue, Double topScore, Double bottomScore) {
        // Score is actual over target, rounded to 6 places, times 100: target 60 and actual 75
        // give 125, which the top bound cuts to 100. The else-if means a value over the top is
        // never also tested against the bottom.
        Double resultScore = MathUtils.mul(MathUtils.divRound(actualValue, targetValue, 6), 100D);
        if (topScore != null && resultScore > topScore)
            resultScore = topScore;
        else if (bottomScore != null && resultScore < bottomScore)
            resultScore = bottomScore;
        resultScore = MathUtils.formatDouble(resultScore);
        return resultScore;
    }

    /**
     * 反向直观计算
     * 计划目标值: 60
     * 实际值: 75
     * 上限: 100;下限: 50
     * 结果分数: 75
     */
    public Double backwardDirectCalc(Double actualValue, Double targetValue, Double topScore, Double bottomScore) {
        // Score is 100 times one minus the relative overshoot: target 60 and actual 75 give 1 -
        // 15/60 = 0.75, so 75. An actual below target scores over 100, e.g. 45 gives 125 before
        // clamping.
        Double resultScore = MathUtils.mul(MathUtils.sub(1D, MathUtils.divRound(MathUtils.sub(actualValue, targetValue), targetValue, 6)), 100D);
        if (topScore != null && resultScore > topScore)
            resultScore = topScore;
        else if (bottomScore != null && resultScore < bottomScore)
            resultScore = bottomScore;
        return MathUtils.formatDouble(resultScore);
    }

    /**
     * 区间计算
     */
    public RegionAssess regionArrayCalc(RegionAssess[] ras, Double actualPercent) {
        // When no band matches, an empty RegionAssess is returned rather than null; bands are
        // tried in array order, so the first match wins where ranges overlap.
        RegionAssess ra = new RegionAssess();
        for (RegionAssess regionAssess : ras) {
            if (this.regionCalc(regionAssess, actualPercent)) {
                ra = regionAssess;
                break;
            }
        }
        return ra;
    }

    /**
     * 分数区间判断
     * @param ra
     * @param actualPercent
     * @return
     */
    private Boolean regionCalc(RegionAssess ra, Double actualPercent) {
        // For an inclusive ceiling of 100, an exclusive floor of 80 and value 90, the text is
        // 100>=90&&90>80 (numbers in Java's string form), which is true; a missing bound drops its
        // half.
        StringBuilder formula = new StringBuilder();
        if (ra.getCeil() != null) {
            formula.append(ra.getCeil());
            if (ra.getEqualOnCeil() != null && ra.getEqualOnCeil()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(actualPercent);
        }
        if (ra.getFloor() != null) {
            if (formula.length() > 0) {
                formula.append("&&");
            }
            formula.append(actualPercent);
            if (ra.getEqualOnFloor() != null && ra.getEqualOnFloor()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(ra.getFloor());
        }
        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine jse = manager.getEngineByName("JavaScript");

        // Any evaluation failure, including a null engine when no JavaScript engine is installed,
        // counts as outside the band.
        try {
            return (Boolean) jse.eval(formula.toString());
        } catch (Exception t) {
            return false;
        }
    }

    /**
     * 阶梯计算
     */
    public Double diffArrayCalc(DiffRegionAssess[] das, Double actualPercent) {
        List<DiffRegionAssess> daList = new ArrayList<>();
        // Percent 1 is the dividing point: at or above it only non-negative-step bands count,
        // below it only negative-step ones, so one call never mixes rewards and penalties.
        if (actualPercent - 1D >= 0) {
            daList = Arrays.asList(das).stream().filter(item -> item.getStepPercent() >= 0D).collect(Collectors.toList());
        } else
            daList = Arrays.asList(das).stream().filter(item -> item.getStepPercent() < 0D).collect(Collectors.toList());
        // Contributions add onto 100: with bands [1.0,1.2] step 0.05 score 2 and [1.2,1.5] step
        // 0.1 score 3, percent 1.25 gives 4 steps (+8) plus 0 whole steps, so 108.
        double resultScore = 100D;
        for (DiffRegionAssess item : daList) {
            Double diffCalc = this.diffCalc(item, actualPercent);
            System.err.println(diffCalc);
            resultScore = MathUtils.sum(resultScore, diffCalc);
        }
        // Clamping reads the absolute limits from the first element of the unfiltered array, so
        // das must not be empty.
        if (resultScore > das[0].getMaxAbsScore())
            resultScore = das[0].getMaxAbsScore();
        if (resultScore < das[0].getMinAbsScore())
            resultScore = das[0].getMinAbsScore();
        return resultScore;
    }

    /**
     * 阶梯递增区间/阶梯递减区间判断
     * @param da
     * @param actualPercent
     * @return
     */
    private Boolean diffRegionCalc(DiffRegionAssess da, Double actualPercent) {
        StringBuilder formula = new StringBuilder();
        if (da.getCeil() != null) {
            formula.append(da.getCeil());
            if (da.getEqualOnCeil() != null && da.getEqualOnCeil()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(actualPercent);
        }
        if (da.getFloor() != null) {
            if (formula.length() > 0) {
                formula.append("&&");
            }
            formula.append(actualPercent);
            if (da.getEqualOnFloor() != null && da.getEqualOnFloor()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(da.getFloor());
        }
        ScriptEngineManager manager = new ScriptEngineManager();
        ScriptEngine jse = manager.getEngineByName("JavaScript");

        try {
            return (Boolean) jse.eval(formula.toString());
        } catch (Exception t) {
            return false;
        }
    }

    /**
     * 阶梯区间计算方法
     * @param da
     * @param actualPercent
     * @return
     */
    private Double diffCalc(DiffRegionAssess da, Double actualPercent) {
        int times = 0;
        double diff;
        double resultScore = 0D;
        if (da.getStepPercent() >= 0D) {
            if (actualPercent < da.getFloor())
                return 0D;
            if (actualPercent > da.getCeil())
                actualPercent = da.getCeil();
            diff = MathUtils.sub(actualPercent, da.getFloor());
            // The int cast drops partial steps: a difference of 0.18 at step 0.05 is 3.6 and earns
            // 3 steps.
            times = (int) MathUtils.div(diff, da.getStepPercent(), 6);
            resultScore = MathUtils.mul(da.getStepScore(), times);
        } else {
            if (actualPercent > da.getCeil())
                return 0D;
            if (actualPercent < da.getFloor())
                actualPercent = da.getFloor();
            // Falling bands measure down from the ceiling: both difference and step are negative,
            // so times is positive and the sign follows stepScore; ceiling 1.0, step -0.1, score
            // -5 and value 0.85 give 1 step, so -5.
            diff = MathUtils.sub(actualPercent, da.getCeil());
            times = (int) MathUtils.div(diff, da.getStepPercent(), 6);
            resultScore = MathUtils.mul(da.getStepScore(), times);
        }
        return MathUtils.formatDouble(resultScore);
    }
}
