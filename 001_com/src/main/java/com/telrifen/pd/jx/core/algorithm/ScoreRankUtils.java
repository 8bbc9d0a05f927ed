/*
 * Assigns rank bands to scores. regionArrayCalc returns the first RegionRank whose bounds contain
 * a score. The two forced-distribution entry points sort the ForceObject array in place with
 * ScoreCompare and turn each band's upLimit fractions into headcounts for that array size. They
 * then walk the bands in order, give each band a run of the sorted objects, and write its rank and
 * ratio onto them; one variant also checks scores and keeps ties together, the other splits purely
 * by count. Bands must be listed in the order they are to fill, and the last band absorbs whatever
 * is left.
 */
package com.telrifen.pd.jx.core.algorithm;

import com.telrifen.pd.jx.core.algorithm.bean.ForceObject;
import com.telrifen.pd.jx.core.algorithm.bean.ForceRegionRank;
import com.telrifen.pd.jx.core.algorithm.bean.RegionRank;
import com.telrifen.pd.jx.core.algorithm.utils.MathUtils;
import com.telrifen.pd.jx.core.algorithm.utils.ScoreCompare;

import java.util.Arrays;
import java.util.Objects;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public class ScoreRankUtils {

    /**
     * 区间计算
     * @param rrs
     * @param actualScore
     * @return
     */
    public RegionRank regionArrayCalc(RegionRank[] rrs, Double actualScore) {
        // An empty RegionRank comes back when nothing matches; the first matching band in array
        // order is taken.
        RegionRank rr = new RegionRank();
        for (RegionRank regionRank : rrs) {
            if(this.regionCalc(regionRank , actualScore)) {
                rr = regionRank;
                break;
            }
        }
        return rr;
    }

    /**
     * 分数区间判断
     * @param rr
     * @param actualScore
     * @return
     */
    private Boolean regionCalc(RegionRank rr, Double actualScore) {
        // For ceiling 90 and floor 80, both inclusive, and score 85, this builds 90>=85&&85>=80
        // and evaluates it with a fresh JavaScript engine. A missing bound drops its half, and any
        // evaluation error counts as no match.
        StringBuilder formula = new StringBuilder();
        if (rr.getCeil() != null) {
            formula.append(rr.getCeil());
            if (rr.getEqualOnCeil() != null && rr.getEqualOnCeil()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(actualScore);
        }
        if (rr.getFloor() != null) {
            if (formula.length() > 0) {
                formula.append("&&");
            }
            formula.append(actualScore);
            if (rr.getEqualOnFloor() != null && rr.getEqualOnFloor()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(rr.getFloor());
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
     * 简单分档分段 分数强排计算
     * @param forceRegionRanks
     */
    public void simpleScoreForceRegionCalc(ForceRegionRank[] forceRegionRanks, ForceObject[] forceObjects, Integer mathMethod) {
        // 进行分数降序排列
        Arrays.sort(forceObjects, new ScoreCompare());
        // 根据人数上限计算各个档次待排入人数上限
        this.forceUpLimitValue(forceRegionRanks, forceObjects.length, mathMethod);
        // Both entry points pass index 0, so only the first entry of each band's upLimit array is
        // used.
        this.confirmScoreForceRegionRank(forceRegionRanks, forceObjects, 0);
    }

    /**
     * 简单分档分段强排计算
     * @param forceRegionRanks
     */
    public void simpleForceRegionCalc(ForceRegionRank[] forceRegionRanks, ForceObject[] forceObjects, Integer mathMethod) {
        // 进行分数降序排列
        Arrays.sort(forceObjects, new ScoreCompare());
        // 根据人数上限计算各个档次待排入人数上限
        this.forceUpLimitValue(forceRegionRanks, forceObjects.length, mathMethod);
        // 将每条记录归入相应等级中
        this.confirmForceRegionRank(forceRegionRanks, forceObjects, 0);
    }

    /**
     * 根据人数上限计算各个档次待排入人数上限
     * @param forceRegionRanks
     */
    private void forceUpLimitValue(ForceRegionRank[] forceRegionRanks, int forceObjectlength, Integer mathMethod) {
        // Results are stored back on each band as upLimitValue, which the assignment step reads,
        // so this must run first.
        for (ForceRegionRank frr : forceRegionRanks) {
            Double[] upLimit = frr.getUpLimit();
            Integer[] upLimitValue = new Integer[upLimit.length];

            for (int i = 0; i < upLimit.length; i++) {
                // A null or infinite fraction means no cap, stored as Integer.MAX_VALUE.
                if (upLimit[i] == null || upLimit[i] == Double.POSITIVE_INFINITY)
                    upLimitValue[i] = Integer.MAX_VALUE;
                else {
                    // The fraction times the head count becomes a whole number by the chosen mode:
                    // 0.2 of 12 people is 2.4, giving 2 for ROUND, 3 for UP and 2 for any other
                    // mode.
                    if (Objects.equals(mathMethod, ForceObject.ROUND)) {
                        upLimitValue[i] = MathUtils.formatDoubleToIntRound(MathUtils.mul(upLimit[i], forceObjectlength)).intValue();
                    } else if (mathMethod.equals(ForceObject.UP)) {
                        upLimitValue[i] = MathUtils.formatDoubleToIntUp(MathUtils.mul(upLimit[i], forceObjectlength)).intValue();
                    } else {
                        upLimitValue[i] = MathUtils.formatDoubleToIntDown(MathUtils.mul(upLimit[i], forceObjectlength)).intValue();
                    }

                }
            }
            frr.setUpLimitValue(upLimitValue);
        }
    }

    /**
     * 分数区间判断
     * @param rr
     * @param actualScore
     * @return
     */
    private Boolean isInForceRegionRank(ForceRegionRank rr, Double actualScore) {
        StringBuilder formula = new StringBuilder();
        if (rr.getCeil() != null) {
            formula.append(rr.getCeil());
            if (rr.getEqualOnCeil() != null && rr.getEqualOnCeil()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(actualScore);
        }
        if (rr.getFloor() != null) {
            if (formula.length() > 0) {
                formula.append("&&");
            }
            formula.append(actualScore);
            if (rr.getEqualOnFloor() != null && rr.getEqualOnFloor()) {
                formula.append(">=");
            } else {
                formula.append(">");
            }
            formula.append(rr.getFloor());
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
     * 是否在高分档次
     * @param rr
     * @param actualScore
     * @return
     */
    private Boolean isInHighForceRegionRank(ForceRegionRank rr, Double actualScore) {
        // Tests only whether the score lies above the band's ceiling: with an inclusive ceiling of
        // 90, score 95 builds 90<95 and is true, while 90 itself is false since it belongs inside
        // the band.
        StringBuilder formula = new StringBuilder();

        if (rr.getCeil() != null) {
            formula.append(rr.getCeil());
            if (rr.getEqualOnCeil() != null && rr.getEqualOnCeil()) {
                formula.append("<");
            } else {
                formula.append("<=");
            }
            formula.append(actualScore);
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
     * 将每条记录归入相应等级中
     * 这里可以区分考虑高分与低档相等的情况
     * @param forceRegionRanks
     * @param forceObjects
     */
    private void confirmScoreForceRegionRank(ForceRegionRank[] forceRegionRanks, ForceObject[] forceObjects, Integer upLimitValueSeq) {
        // foPostion carries the first unassigned object from one band to the next, so each object
        // is placed at most once and bands take consecutive runs of the sorted array.
        int foPostion = 0;
        for (int i = 0; i < forceRegionRanks.length; i++) {
            int upLimitCount = 0;
            Integer[] upLimitValue = forceRegionRanks[i].getUpLimitValue();
            for (int j = foPostion; j < forceObjects.length; j++) {
                // 是否在正在处理的档次，是否到达人数上限
                boolean condition1 = (this.isInForceRegionRank(forceRegionRanks[i], forceObjects[j].getScore()) || this.isInHighForceRegionRank(forceRegionRanks[i], forceObjects[j].getScore()))
                        && upLimitCount < upLimitValue[upLimitValueSeq];
                // 在正在处理的档次且到达人数上限，但是与上一个名次的值相等
                boolean condition2 = (this.isInForceRegionRank(forceRegionRanks[i], forceObjects[j].getScore()) || this.isInHighForceRegionRank(forceRegionRanks[i], forceObjects[j].getScore()))
                        && upLimitCount >= upLimitValue[upLimitValueSeq] && j > 0
                        && Objects.equals(forceObjects[j].getScore(), forceObjects[j - 1].getScore());
                // 是否在最后一档
                boolean condition3 = i == forceRegionRanks.length - 1;
                // A score in or above the band is taken while under the cap; past the cap it still
                // joins if it ties the previous score, so ties stay together and a band can exceed
                // its cap. With a cap of 2 and scores 95, 90, 90, 80 in range, the second 90 joins
                // and 80 goes on.
                if (condition1 || condition2 || condition3) {
                    forceObjects[j].setRankResult(forceRegionRanks[i].getRank());
                    forceObjects[j].setRatioResult(forceRegionRanks[i].getRatio());
                    upLimitCount++;
                    foPostion = j + 1;
                } else {
                    // The first rejected object, including one below this band's floor while the
                    // band is still under its cap, becomes the starting point of the next band.
                    foPostion = j;
                    break;
                }
            }
        }
    }

    /**
     * 将每条记录归入相应等级中
     * @param forceRegionRanks
     * @param forceObjects
     */
    private void confirmForceRegionRank(ForceRegionRank[] forceRegionRanks, ForceObject[] forceObjects, int upLimitValueSeq) {
        int foPostion = 0;
        for (int i = 0; i < forceRegionRanks.length; i++) {
            // upLimitCount is the 1-based position the next object would take, so a cap of 2
            // admits two objects and stops at the third; with caps 2 and 3 and a final band, seven
            // objects split 2, 3, 2.
            int upLimitCount = 1;
            Integer[] upLimitValue = forceRegionRanks[i].getUpLimitValue();
            for (int j = foPostion; j < forceObjects.length; j++) {
                // Pure headcount split: scores are ignored, and the last band takes everyone left
                // when the rounded limits add up to fewer people.
                if (upLimitValue[upLimitValueSeq] < upLimitCount && i < forceRegionRanks.length - 1) {
                    foPostion = j;
                    break;
                }
                // Rank and ratio are copied onto the object, and the array keeps its sorted order
                // after the call.
                forceObjects[j].setRankResult(forceRegionRanks[i].getRank());
                forceObjects[j].setRatioResult(forceRegionRanks[i].getRatio());
                upLimitCount++;
                foPostion = j + 1;
            }
        }
    }

}
