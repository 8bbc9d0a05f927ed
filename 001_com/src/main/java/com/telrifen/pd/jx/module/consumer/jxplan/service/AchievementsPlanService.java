package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.belvefen.kduck.service.ValueMap;
import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.Index.web.model.HistoryScoreModel;
import com.telrifen.pd.jx.module.consumer.Index.web.model.TeamTaskModel;
import com.telrifen.pd.jx.module.consumer.analyze.web.PlanScoreStatModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.ApprovalPlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.AssessAuditModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.CycTimeTypeModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.GroupAssessUserModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanAssessResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanScheduleModel;

import java.util.List;
import java.util.Map;

/**
 * 个人/团队绩效计划表(PdJxAchievementsPlan)表服务接口
 */
public interface AchievementsPlanService extends BaseService<AchievementsPlan> {
    /**
     * 生成个人绩效计划
     * @param dateDetailedId
     * @param userId
     */
    void generatePlan(String dateDetailedId, String userId);

    /**
     * 根据ID查询计划
     * @param planId
     * @return
     */
    PlanModel getPlanById(String planId);

    /**
     * 根据ID查询计划,用于提测评页面初始化显示
     * @param planId
     * @return
     */
    PlanModel getPlanById(String planId,String userId);

    /**
     * 提交审核
     * @param planId
     */
    void submitExamine(String planId,LoginUser loginUser);
    /**
     * 绩效计划审核结果
     * @param planId
     */
    void updatePlanState(String planId, boolean result, String examinerOpinion,LoginUser loginUser);

    /**
     * 按照周期查询
     * @param year
     * @param cycleTimeType
     * @param timeDescribe
     * @return
     */
    List<PlanModel> getByTime(Integer year, Integer cycleTimeType, Integer timeDescribe,LoginUser loginUser);

    /**
     * 根据时间维度查询审批的绩效计划列表
     */
    List<ApprovalPlanModel> listPlanByApproval(AchievementsPlanCondition condition);

    /**
     * 权重校验
     * @param planId
     */
    void checkWeight(String planId);

    /**
     * 根据时间维度查询管理岗
     */
    Map<String, String> getManagePosition(String organizationId, Integer year, Integer cycleTimeType);

    /**
     * 查询计划概要
     * @param year
     * @param cycleTimeType
     * @param position
     * @return
     */
    List<ApprovalPlanModel> listPlan(Integer year, Integer cycleTimeType, String position,String organizationId);
    /**
     * 查询个人/团队计划概要
     * @param organizationId
     * @param year
     * @param cycleTimeType
     * @param timeDescribe
     * @return
     */
    ApprovalPlanModel listByObjectId(String organizationId, Integer year, Integer cycleTimeType, Integer timeDescribe);

    /**
     * 查询报表-绩效计划进度
     * @param year
     * @param cycleTimeType
     * @param objectType
     * @return
     */
    List<PlanScheduleModel> listPlanSchedule(Integer year, Integer cycleTimeType, Integer objectType);

    /**
     * 查询报表-绩效计划进度明细
     * @param year
     * @param dateDetailedId
     * @param cycleTimeType
     * @param organizationId
     * @param objectId
     * @return
     */
    List<AchievementsPlan> listPlanScheduleDetailed(Integer year, String dateDetailedId, Integer cycleTimeType, String organizationId, Integer objectId);

    /**
     * 查询审核管理
     * @param year
     * @param cycleTimeType
     * @return
     */
    List<AssessAuditModel> listAssessAudit(String assessDateDetailedId, Integer year, Integer cycleTimeType);

    /**
     * 查询绩效审核人员名单和审核打分
     * @param assessDateDetailedId
     * @param year
     * @param cycleTimeType
     * @param objectType
     * @return
     */
    List<PlanAssessResultModel> listAssessAuditDetailed(String assessDateDetailedId, Integer year, Integer cycleTimeType, String objectType, String position);

    /**
     * 全部通过
     * @param planIds
     * @param loginUser
     */
    void assessAllPass(String[] planIds,LoginUser loginUser);

    /**
     * 绩效历史纪录
     * @param userId
     * @param cycleTimeType 周期类型
     * @param timeDescribe 时间
     * @return
     */
    List<HistoryScoreModel> historyScore(String userId, Integer cycleTimeType, Integer timeDescribe);

    /**
     * 流程查询
     * @param planId
     * @return
     */
    GroupAssessUserModel listEvaluationProcess(String planId);

    /**
     * 查询团队任务（定义框架）
     * @param userIds
     * @return
     */
    List<TeamTaskModel> listTeamTask(Integer year, Integer objectType, String[] userIds);

    /**
     * Sets the same feedback state on every plan id in the array; the state is a raw int code.
     */
    void updatePlanFeedbackState(String[] planIds, int state);

    /**
     * Batch export data keyed by String, each key mapping to its list of plans, for the given
     * period detail ids.
     */
    Map<String,List<PlanModel>> getbatchexportInfo(String[] dateDetailedIds);

    /**
     * Lists the cycle time options offered for batch export in the given year and cycle type.
     */
    List<CycTimeTypeModel> getbatchexportchooseInfo(Integer year, Integer cycleTimeType);
    /**
     * 发布结果
     * @param ids 考核名单的ids
     */
    void publishAssessResult(String[] ids);
    /**
     * 特殊得分统计
     * @param ids 考核名单的ids
     */
    List<PlanScoreStatModel> planScoreStat(String[] ids);

    /**
     * 根据考核周期明细ID获取绩效计划列表
     */
    List<AchievementsPlan> listByAssessDateDetailedId(String assessDateDetailedId);

    /**
     * Plans not yet submitted in the given period, returned as loose key-value rows instead of
     * typed models.
     */
    List<ValueMap> noSubmitPlanList(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer objectType);

    /**
     * Plans submitted but not yet examined, filtered by the same period and object type arguments.
     */
    List<ValueMap> noExaminePlanList(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer objectType);

    /**
     * Plans not yet assessed in the given period, for the given object type.
     */
    List<ValueMap> noAssessPlanList(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer objectType);

    /**
     * Plans whose assessment has not yet been examined.
     */
    List<ValueMap> noExamineAssessPlanList(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer objectType);

    /**
     * Plans whose result has not yet been confirmed, the last of these status lists.
     */
    List<ValueMap> noConfimPlanList(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer objectType);

}
