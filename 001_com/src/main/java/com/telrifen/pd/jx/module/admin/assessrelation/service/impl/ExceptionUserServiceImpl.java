/*
 * Saves a custom, per-position rule setup for an assessment relation plan.
 * addOrUpdateExceptionUser replaces the UserPlanException header row for one plan and position. It
 * then writes one ExceptionUserRules row for each submitted plan rule, linked to the header's
 * generated id, and one ExceptionUser row for each user under that rule row, linked to the rule
 * row's id. buildListWrapper turns an ExceptionUserCondition into the query behind the inherited
 * list method, which listByExceptionUserRulesId uses.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessrelation.dao.ExceptionUserDao;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUser;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomListModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserUpdateModel;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 考核关系异常人员表Service实现类
 */
@Service
public class ExceptionUserServiceImpl extends BaseServiceImpl<ExceptionUserDao, ExceptionUser> implements ExceptionUserService {


    @Autowired
    private ExceptionUserRulesService exceptionUserRulesService;

    @Autowired
    private UserPlanExceptionService userPlanExceptionService;

    /**
     * Each filter is added only when its condition value is non-null, and the added filters are
     * ANDed. A condition with both fields null therefore matches every row.
     */
    @Override
    protected Wrapper<ExceptionUser> buildListWrapper(QueryCondition condition) {
        ExceptionUserCondition c = (ExceptionUserCondition) condition;
        MpLambdaQueryWrapper<ExceptionUser> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(StringUtils.checkValNotNull(c.getExceptionUserRulesId()), ExceptionUser::getExceptionUserRulesId, c.getExceptionUserRulesId())
                .eq(StringUtils.checkValNotNull(c.getPosition()), ExceptionUser::getPosition, c.getPosition());
        return wrapper;
    }

    /**
     * 逻辑保证：用户当前计划岗位，自定义规则权重计数为100。
     *
     * @param updateModel
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addOrUpdateExceptionUser(UserUpdateModel updateModel) {
        AssessRelationPlan assessRelationPlan = updateModel.getAssessRelationPlan();
        String position = updateModel.getPosition();
        List<UserCustomListModel> customListModels = updateModel.getUserlist();
        // 先删除 UserPlanException
        MpLambdaQueryWrapper<UserPlanException> userWrapper = new MpLambdaQueryWrapper<>();
        // Deleting by plan id and position first makes a repeat call for the same pair replace the
        // earlier header rather than add a second one.
        userWrapper.eq(UserPlanException::getCurrectPosition, position)
                .eq(UserPlanException::getAssessRelationPlanId, assessRelationPlan.getAssessRelationPlanId());
        userPlanExceptionService.remove(userWrapper);
        //添加 UserPlanException
        UserPlanException userPlanException = new UserPlanException();
        userPlanException.setAssessRelationPlanId(assessRelationPlan.getAssessRelationPlanId());
        userPlanException.setCurrectPosition(position);
        userPlanExceptionService.save(userPlanException);
        // The id is read back after save, so this relies on save filling the generated key into
        // the entity. Every rule row created below is linked to it.
        String userPlanExceptionId = userPlanException.getUserPlanExceptionId();
        // weight 之和为100
        Integer weightCount = customListModels.stream().map(item -> item.getAssessPlanRules().getWeight()).reduce(Integer::sum)
                .get();
        // This check runs after the header was already deleted and saved again. The method is
        // transactional with rollbackFor Exception, so the IllegalArgumentException from Assert
        // rolls that work back.
        Assert.isTrue(weightCount == 100, "权重之和不满100，请重新维护");
        for (UserCustomListModel customListModel : customListModels) {
            AssessPlanRules assessPlanRules = customListModel.getAssessPlanRules();
            ExceptionUserRules exceptionUserRules = new ExceptionUserRules();
            exceptionUserRules.setPlanRuleId(assessPlanRules.getPlanRuleId());
            exceptionUserRules.setUserPlanExceptionId(userPlanExceptionId);
            exceptionUserRules.setWeight(assessPlanRules.getWeight());
            // The rule row is saved before its users so that its generated id can be passed to
            // upgradeExceptionUser.
            exceptionUserRulesService.save(exceptionUserRules);
            String exceptionUserRulesId = exceptionUserRules.getExceptionUserRulesId();
            List<UserCustomModel> userList = customListModel.getUserList();
            upgradeExceptionUser(userList, exceptionUserRulesId);
        }
    }

    /**
     * Writes one ExceptionUser for each entry, holding only the rule row id, the entry's position
     * and operate type 1. An empty list writes nothing.
     */
    private void upgradeExceptionUser(List<UserCustomModel> list, String exceptionUserRulesId) {
        for (UserCustomModel customModel : list) {
            ExceptionUser exceptionUser = new ExceptionUser();
            exceptionUser.setExceptionUserRulesId(exceptionUserRulesId);
            exceptionUser.setOperateType(1);
            exceptionUser.setPosition(customModel.getPosition());
            this.save(exceptionUser);
        }
    }

    @Override
    public List<ExceptionUser> listByExceptionUserRulesId(String exceptionUserRulesId) {
        // Without this check, a null id would make buildListWrapper skip the filter and return
        // every row. checkValNotNull does not reject an empty string, which is why that case is
        // tested here too.
        if (exceptionUserRulesId == null || "".equals(exceptionUserRulesId)) {
            return Collections.emptyList();
        }
        ExceptionUserCondition condition = new ExceptionUserCondition();
        condition.setExceptionUserRulesId(exceptionUserRulesId);
        return this.list(condition);
    }


}
