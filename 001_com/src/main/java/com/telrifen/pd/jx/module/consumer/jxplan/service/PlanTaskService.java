/*
 * Declares the service operations for PlanTask records on top of the generic BaseService. It
 * covers lookups by group, parent task, superior task, subject plan ids and end-time window, and
 * it adds, updates and deletes tasks on behalf of a LoginUser. It also declares state and score
 * updates and per-user task views.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.Index.web.model.MyTaskModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTaskModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.TaskPerspective;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;

import java.time.LocalDateTime;
import java.util.List;

/**
 * <p>
 * 计划表 服务类
 * </p>
 *
 */
public interface PlanTaskService extends BaseService<PlanTask> {

    List<PlanTask> listByPlanGroupId(String planGroupId);

    List<PlanTask> listByPlanGroupIds(List<String> planGroupIds);

    List<PlanTask> listByParentTaskId(String parentTaskId);

    List<PlanTask> listByParentTaskIds(List<String> parentTaskIds);

    /**
     * Adding and updating both take the task, a ProgressReportRemind and the acting LoginUser
     * together in one call.
     */
    void addPlanTask(PlanTask planTask, ProgressReportRemind progressReportRemind, LoginUser loginUser);

    void updatePlanTask(PlanTask planTask, ProgressReportRemind progressReportRemind, LoginUser loginUser);

    /**
     * 更新计划状态
     * @param planTaskId
     * @param state
     */
    void updateTaskState(String planTaskId, Integer state, LoginUser loginUser);

    List<PlanTaskModel> listPlanTaskByUser(Integer year, Integer taskNature, Integer timeDescribe, LoginUser loginUser);

    /**
     * 根据id获取层级透视
     * @param planTaskId
     * @return
     */
    TaskPerspective taskPerspective(String planTaskId);

    void updateUpdateTime(String planTaskId);

    /**
     * Unlike updateTaskState, this selects tasks by plan id, task nature and responsible person
     * rather than by a task id, and it takes no LoginUser.
     */
    void updateTaskStateByPlanId(String achievementsPlanId, Integer taskNature, Integer state, String personLiable);

    /**
     * 更新计划最终得分
     * @param planTaskId
     * @param finalScore
     */
    void updateFinalScore(String planTaskId, Double finalScore);

    List<PlanTask> listBySuperiorTask(String superiorTaskId, Integer taskType);

    /**
     * 获取子计划最后创建的一个
     * @param parentTaskId
     * @return
     */
    PlanTask getLastTask(String planGroupId, String parentTaskId);
    /**
     * 当子计划跟计划为同一个责任人则初始化为审批中
     * @param planTaskId
     */
    void initPlanStateByTaskId(String planTaskId);

    /**
     * 删除计划
     * @param planTaskId
     * @param loginUser
     */
    void deletePlanTask(String planTaskId, LoginUser loginUser);

    List<MyTaskModel> getMyTask(String userId, Integer objectType, String planId);

    /**
     * isDelayed is a boxed Boolean, so null can be passed as a third value besides true and false.
     */
    List<PlanTask> listBySubjectPlanIds(List<String> planIds, Boolean isDelayed);

    /**
     * 是否有子计划
     * @param planTaskId
     * @return
     */
    boolean isHaveChildTask(String planTaskId);

    /**
     * The window is given as two LocalDateTime values plus a task state. The signature itself sets
     * no rule on the order of the two times or on null.
     */
    List<PlanTask> listByEndTime(LocalDateTime startTime, LocalDateTime endTime, Integer taskState);
}
