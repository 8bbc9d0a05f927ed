/*
 * Pairs one feedback object's id, organisation and position with its Feedback detail and
 * achievement plan list, holding data only.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web.model;

import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.util.List;

@Data
public class FeedbackAndAssessresultModel {

    //反馈对象id
    private String ObjectId;
    //反馈对象
    private String orgName;
    //职位
    private String positionName;
    //绩效反馈详情
    private Feedback feedback;

    /**
     * The capitalised field name still yields getAchievementsPlans and setAchievementsPlans
     * through Lombok.
     */
    private List<AchievementsPlan> AchievementsPlans;

}
