/*
 * Holds one plan's id and name with its own, highest, lowest and average scores.
 */
package com.telrifen.pd.jx.module.consumer.analyze.web;

import lombok.Data;

@Data
public class PlanScoreStatModel {

    private String planId;

    private String planName;

    private Double myScore;

    private Double maxScore;

    private Double minScore;

    private Double avgScore;

}
