/*
 * Carries one feedback record's evaluation text, agreement flag and state, together with the
 * quantified achievement plans, as a plain data holder with no logic.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web.model;

import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.util.List;
import java.util.Map;

@Data
public class FeedbackAndAchievementsModel {

    // 总体评价
    private String overallEvaluation;
    // 建议
    private String suggestions;
    // 被评估者自我评价
    private String oneselfOpinion;
    // 反馈状态
    private Integer feedbackState;
    // 被评估者是否认可
    private Integer isAgree;
    //反馈执行人
    private Map<String,BizUser> feedbackUser;
    // 绩效成果量化一组
    private List<AchievementsPlan> achievementsPlans;
}
