/*
 * Carries one named score with the grade label and ratio assigned to it. An instance is built from
 * name and score alone, or from all four values, and the setters can fill in the result fields
 * later; ScoreCompare orders these objects by score.
 */
package com.telrifen.pd.jx.core.algorithm.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ForceObject {
    public static final Integer ROUND = 1;
    public static final Integer UP = 2;
    public static final Integer DOWN = 3;

    private String name;
    private Double score;//得分
    private String rankResult;//档次
    private Double ratioResult;//占比

    /**
     * rankResult and ratioResult stay null until they are set or the four-argument constructor is
     * used.
     */
    public ForceObject(String name, Double score){
        this.name = name;
        this.score = score;
    }

    public ForceObject(String name, Double score, String rankResult, Double ratioResult) {
        this.name = name;
        this.score = score;
        this.rankResult = rankResult;
        this.ratioResult = ratioResult;
    }

    @Override
    public String toString() {
        return "com.telrifen.pd.jx.core.algorithm.bean.ForceObject{" +
                ", score=" + score +
                ", rankResult='" + rankResult + '\'' +
                ", ratioResult=" + ratioResult +
                '}';
    }
}
