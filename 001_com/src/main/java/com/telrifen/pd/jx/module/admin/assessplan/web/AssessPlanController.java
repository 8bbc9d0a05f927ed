/*
 * Exposes assessment plan endpoints under /workbench/assessPlan. preadd returns an unsaved
 * template plan: a fixed self-assessment rule, then one rule per global config entry for the
 * upcode, samecode and downcode codes, numbered consecutively. PUT rejects duplicate names before
 * delegating the save, and DELETE delegates to the service, which refuses plans in use. GET
 * returns a page of plans, each flagged as used or unused and carrying its own rules.
 */
package com.telrifen.pd.jx.module.admin.assessplan.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlan;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanCondition;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesCondition;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/assessPlan")
@SwaggerGroup
@Api(tags = "评估方案")
@ModelResource("PCM评估方案")
public class AssessPlanController {

    @Autowired
    private AssessPlanService assessPlanService;

    @Autowired
    private GlobalConfigService globalConfigService;

    @Autowired
    private AssessPlanRulesService assessPlanRulesService;

    @Autowired
    private AssessRelationPlanService assessRelationPlanService;

    @Autowired
    private LoginRequestService loginRequestService;

    @GetMapping("/preadd")
    @ApiOperation("预新增评估方案")
    @ApiImplicitParams({

    })
    @ModelOperate(group = "2")
    public JsonObject getAssessPlan(){
        // Nothing is saved here, and the plan has no id until it is sent back through PUT.
        AssessPlan plan = new AssessPlan();
        List<AssessPlanRules> list = new ArrayList<>();
        // 添加自评默认项
        AssessPlanRules planRules = new AssessPlanRules();
        planRules.setLevelCode("oneself");
        planRules.setLevelName("oneself");
        planRules.setRuleName("自评");
        planRules.setOrderNum(1);
        // These state, weight and join type values match the defaults packPreAddData gives every
        // config-derived rule.
        planRules.setRuleState(2);
        planRules.setWeight(0);
        planRules.setStringJoinType(1);
        list.add(planRules);
        // The call order fixes the orderNum sequence. With two upcode entries and one samecode
        // entry, the self rule is 1, the upcode rules are 2 and 3, and the samecode rule is 4.
        packPreAddData(list,"upcode");
        packPreAddData(list,"samecode");
        packPreAddData(list,"downcode");
        plan.setList(list);
        return new JsonSuccessObject(plan);
    }

    /**
     * Appends to the caller's list in place, and a code with no config entries adds nothing.
     */
    public void packPreAddData(List<AssessPlanRules> list, String code){
        GlobalConfigCondition configCondition = new GlobalConfigCondition();
        configCondition.setRuleCode(code);
        List<GlobalConfig> globalConfigList = globalConfigService.list(configCondition);
        globalConfigList.forEach(globalConfig -> {
            AssessPlanRules planRules = new AssessPlanRules();
            planRules.setLevelCode(globalConfig.getRuleCode());
            planRules.setLevelName(globalConfig.getRuleName());
            planRules.setRuleName(globalConfig.getRulesValue());
            // The size is read before the add, so each new rule takes the next number. A list of 3
            // gives the new rule 4.
            planRules.setOrderNum(list.size()+1);
            planRules.setRuleState(2);
            planRules.setWeight(0);
            planRules.setStringJoinType(1);
            list.add(planRules);
        });
    }

    @PutMapping
    @ApiOperation("新增或修改评估方案")
    @ApiImplicitParams({

    })
    @ModelOperate(group = "2")
    public JsonObject addAssessPlan(@RequestBody AssessPlan plan, HttpServletRequest request){
        // The user is only used to stamp the creator of a new plan.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        AssessPlanCondition planCondition = new AssessPlanCondition();
        planCondition.setAssessPlanName(plan.getAssessPlanName());
        // 先查询是否存在
        List<AssessPlan> assessPlans = assessPlanService.list(planCondition);
        // A new plan, meaning one without an id, fails if the name exists at all. An existing plan
        // fails only if the first match is a different plan. Renaming plan B to plan A's name
        // finds A and is rejected, while resaving A unchanged finds A itself and passes.
        if(!assessPlans.isEmpty() && !StringUtils.checkValNotNull(plan.getAssessPlanId())) return new JsonErrorObject("方案名称重复");
        if(!assessPlans.isEmpty() && !assessPlans.get(0).getAssessPlanId().equals(plan.getAssessPlanId()))
            return new JsonErrorObject("方案名称重复");
        // Creation date and creator are set only on insert, while the modify time is refreshed on
        // every save.
        if(!StringUtils.checkValNotNull(plan.getAssessPlanId())){
            plan.setCreateDate(LocalDateTime.now());
            plan.setCreateUser(currentUser.getUserId());
        }
        plan.setLastModifyTime(LocalDateTime.now());
        assessPlanService.addOrupdateAssessPlan(plan);
        return new JsonSuccessObject();
    }

    @DeleteMapping
    @ApiOperation("删除评估方案")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组",
                    paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteAssessPlan(String id){
        // The service's Assert failure is not caught here, so it propagates out of this method
        // instead of returning an error object.
        assessPlanService.deleteAssessPlan(id);
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping
    @ApiOperation("分页查询查询评估方案")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listAssessPlan(@ApiIgnore Page page){
        IPage iPage = assessPlanService.page(page);
        // 查询是否被评估关系使用
        List<AssessPlan> list = iPage.getRecords();
        // Collects the ids on this page, so the relation lookup covers only these plans.
        List<String> assessPlanIds = list.stream().map(AssessPlan::getAssessPlanId).collect(Collectors.toList());
        AssessRelationPlanCondition relationPlanCondition = new AssessRelationPlanCondition();
        relationPlanCondition.setAssessPlanIds(assessPlanIds);
        List<AssessRelationPlan> assessRelationPlans = assessRelationPlanService.list(relationPlanCondition);
        // A plan id appears once per relation that uses it, and contains below only needs one
        // match.
        List<String> assessPlanIdList = assessRelationPlans.stream().map(AssessRelationPlan::getAssessPlanId).collect(Collectors.toList());
        // 查询组装评估方案项
        AssessPlanRulesCondition condition = new AssessPlanRulesCondition();
        // An empty condition sets none of the buildListWrapper filters, so all rules come back in
        // one query sorted by orderNum. They are then split per plan in memory.
        List<AssessPlanRules> assessPlanRuleslist = assessPlanRulesService.list(condition);
        list.forEach(assessPlan -> {
            // 判断是否被使用
            if(assessPlanIdList.contains(assessPlan.getAssessPlanId())) assessPlan.setIsUse(1);
            else assessPlan.setIsUse(2);
            // The filter keeps the orderNum order of the full list, and a plan without rules gets
            // an empty list.
            assessPlan.setList(assessPlanRuleslist.stream().filter(assessPlanRules -> assessPlan.getAssessPlanId().equals(assessPlanRules.getAssessPlanId()))
                    .collect(Collectors.toList()));
        });
        // Records are mutated in place, so this puts the same enriched list back into the page.
        iPage.setRecords(list);
        return new JsonPageObject(iPage);
    }

    @GetMapping("/allAssessPlan")
    @ApiOperation("获取全部的评估方案")
    @ApiImplicitParams({

    })
    @ModelOperate(group = "2")
    public JsonObject allAssessPlan(){
        // The empty condition has a null name, so buildListWrapper adds no name filter and only
        // sorts newest first.
        List<AssessPlan> list = assessPlanService.list(new AssessPlanCondition());
        return new JsonSuccessObject(list);
    }
}
