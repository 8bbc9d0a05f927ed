package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.AssessResultModel;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.JxResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import java.util.List;

/**
 * <p>
 * 考核结果表 服务类
 * </p>
 *
 */
public interface AssessResultService extends BaseService<AssessResult> {

    /**
     * 根据考核计划id列表，列出考核结果
     *
     * @param achievementsPlanIds
     * @return
     */
    List<AssessResult> listByAchievementsPlanIds(List<String> achievementsPlanIds);

    /**
     * 分页显示考核结果列表
     *
     * @param page
     * @param pageNum
     * @param pageSize
     * @param keyword
     * @param loginUser
     * @return
     */
    List<JxResultModel> listResultByPage(Page page, Integer pageNum, Integer pageSize, String keyword, LoginUser loginUser);

    /**
     * 根据考核计划id，获取考核结果
     *
     * @param achievementsPlanId 考核计划id
     * @param tableType          表格类型
     * @return
     */
    AssessResultModel getResultByPlanId(String achievementsPlanId, String tableType);

    /**
     * 根据考核计划id，获取考核结果
     *
     * @param planId
     * @return
     */
    AssessResult getByPlanId(String planId);

    /**
     * 确认考核结果
     *
     * @param planId
     */
    void confirmAssessResult(String planId);

    /**
     * 修改考核结果
     */
    void updateAssessResult(String planId, String updateField, Double value, String updateFieldDes);

    /**
     * 发布考核结果
     *  @param planId
     */
    void publishAssessResult(String[] planId);
    /**
     * 根据考核计划id，列出考核计划
     * @param planIds
     * @return
     */
    List<AchievementsPlan> listResultByPlanIds(String[] planIds);

    /**
     * 根据考核计划id，列出考核计划及考核结果
     * @param planIds
     * @return
     */
    List<AchievementsPlan> listAsessResultByPlanIds(String[] planIds);
}
