/*
 * Serves REST endpoints under /workbench/levelComputePlan for creating, editing, deleting and
 * reading level computation plans, each of which carries a nested list of rank rules. Create and
 * edit first check that the plan name and its rule names are unique, then pass the whole plan with
 * its rules to levelComputePlanService.addOrSave. Edit and delete are refused while any assess
 * level plan still references the plan by computePlanId. Reads build a tree from separate queries:
 * the plan, then its rank rules, then each rule's special treatments and rule links, matched to
 * the rule in memory by rankRulesId.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.web;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesLinkService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.SpecialTreatmentService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWayCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLink;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLinkCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatment;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatmentCondition;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * 等级计算方案 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/workbench/levelComputePlan")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "等级计算方案")
@ModelResource(value = "PCM等级计算方案")
public class LevelComputePlanController {

    /**
     * Used only by listPlan, to find the enabled level way whose plans can be linked.
     */
    @Autowired
    private AssessLevelWayService assessLevelWayService;

    @Autowired
    private LevelComputePlanService levelComputePlanService;

    @Autowired
    private RankRulesService rankRulesService;

    @Autowired
    private SpecialTreatmentService specialTreatmentService;

    @Autowired
    private RankRulesLinkService rankRulesLinkService;

    /**
     * Queried by computePlanId before edit and delete, to tell whether a plan is already in use.
     */
    @Autowired
    private AssessLevelPlanService assessLevelPlanService;

    /**
     * Used only by add, to resolve the user whose id is stamped as createUser.
     */
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * 新增
     *
     * @param levelComputePlan
     * @return
     */
    @PostMapping
    @ApiOperation(value = "新增等级计算方案-新增")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelExplain", value = "等级方案说明", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "方案名称", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", paramType = "query"),
            @ApiImplicitParam(name = "createUser", value = "创建用户", paramType = "query"),
            @ApiImplicitParam(name = "levelWayId", value = "评估等级方法ID", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject addLevelComputePlan(@RequestBody LevelComputePlan levelComputePlan, HttpServletRequest request) {
        // The user is resolved before any checks so that its userId can be written to createUser
        // just before saving.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The condition carries only planName, so any existing plan that matches the name makes
        // creation fail.
        LevelComputePlanCondition lcpc = new LevelComputePlanCondition();
        lcpc.setPlanName(levelComputePlan.getPlanName());
        List<LevelComputePlan> planList = levelComputePlanService.list(lcpc);
        if(!planList.isEmpty()){
            return new JsonErrorObject("名称重复");
        }

        // The rules come nested in the JSON body. An empty list skips the duplicate-name check.
        List<RankRules> rulesList = levelComputePlan.getRuleList();
        if(!rulesList.isEmpty()){
            List<String> nameList = rulesList.stream().map(RankRules::getRulesName).collect(Collectors.toList());
            // Duplicates are found by comparing the list size with the size of a set built from
            // the same names. For example, names [A, B, A] give a list size of 3 and a set size of
            // 2, so the request is rejected.
            Integer size = new HashSet<String>(nameList).size();
            if(nameList.size()!=size){
                return new JsonErrorObject("规则名称重复");
            }
        }

        // The server sets createDate, createUser and isEnable here, replacing any values the
        // client sent for these fields. A new plan therefore always starts enabled.
        levelComputePlan.setCreateDate(new Date());
        levelComputePlan.setCreateUser(currentUser.getUserId());
        levelComputePlan.setIsEnable(Constants.IS_ENABLE_Y);
        // The plan is handed to addOrSave together with its nested rules. The response returns the
        // same object that was passed in.
        levelComputePlanService.addOrSave(levelComputePlan);
        return new JsonSuccessObject(levelComputePlan);
    }

    /**
     * 修改
     *
     * @param levelComputePlan
     * @return
     */
    @PutMapping
    @ApiOperation(value = "修改等级计算方案-修改")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "computePlanId", value = "主键", required = true, paramType = "query"),
            @ApiImplicitParam(name = "levelExplain", value = "等级方案说明", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "方案名称", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query"),
            @ApiImplicitParam(name = "createDate", value = "创建时间", paramType = "query"),
            @ApiImplicitParam(name = "createUser", value = "创建用户", paramType = "query"),
            @ApiImplicitParam(name = "levelWayId", value = "评估等级方法ID", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updateLevelComputePlan(@RequestBody LevelComputePlan levelComputePlan) {
        // checkValNull treats a null id, or an empty string id, as missing. Such a request is
        // rejected before any query runs.
        if(StringUtils.checkValNull(levelComputePlan.getComputePlanId())){
            return new JsonErrorObject("主键ID不能为空");
        }

        // Once any assess level plan points at this plan, the plan is frozen. This stops an edit
        // from changing rules that are already applied.
        AssessLevelPlanCondition alpc = new AssessLevelPlanCondition();
        alpc.setComputePlanId(levelComputePlan.getComputePlanId());
        List<AssessLevelPlan> plan = assessLevelPlanService.list(alpc);
        if(!plan.isEmpty()){
            return new JsonErrorObject("该等级计算方案已使用，无法修改");
        }

        LevelComputePlanCondition lcpc = new LevelComputePlanCondition();
        // The plan being edited is excluded from the name lookup, so keeping its current name is
        // not reported as a duplicate.
        lcpc.setNotComputePlanId(levelComputePlan.getComputePlanId());
        lcpc.setPlanName(levelComputePlan.getPlanName());
        List<LevelComputePlan> planList = levelComputePlanService.list(lcpc);
        if(!planList.isEmpty()){
            return new JsonErrorObject("等级计算方案名称重复");
        }

        List<RankRules> rulesList = levelComputePlan.getRuleList();
        if(!rulesList.isEmpty()){
            List<String> nameList = rulesList.stream().map(RankRules::getRulesName).collect(Collectors.toList());
            Integer size = new HashSet<String>(nameList).size();
            if(nameList.size()!=size){
                return new JsonErrorObject("等级计算方案规则名称重复");
            }
        }

        // Unlike add, this path does not set createDate, createUser or isEnable. They are saved as
        // they arrive in the body.
        levelComputePlanService.addOrSave(levelComputePlan);
        return new JsonSuccessObject(levelComputePlan);
    }

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    @DeleteMapping
    @ApiOperation(value = "删除等级计算方案")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", paramType = "query", allowMultiple = true, value = "要删除的数据主键数组"),
    })
    @ModelOperate(group = "2")
    public JsonObject deleteLevelComputePlan(String[] ids) {
        // All ids are checked in one query. If even one of them is referenced, nothing is deleted,
        // so the delete is all-or-nothing.
        AssessLevelPlanCondition alpc = new AssessLevelPlanCondition();
        alpc.setComputePlanIds(Arrays.asList(ids));
        List<AssessLevelPlan> plan = assessLevelPlanService.list(alpc);
        if(!plan.isEmpty()){
            return new JsonErrorObject("删除失败，等级计算方案已被使用");
        }

        levelComputePlanService.deleteByIDs(ids);
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 查看
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "查看等级计算方案-查看")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getLevelComputePlan(@PathVariable("id") String id) {
        // When no plan has this id, the result stays null and the method still returns a success
        // object holding null.
        LevelComputePlan plan = levelComputePlanService.getById(id);
        if(plan!=null){
            RankRulesCondition rrc = new RankRulesCondition();
            rrc.setPlanIDs(Arrays.asList(plan.getComputePlanId()));
            // The rules are fetched through the multi-plan condition, using a one-element id list.
            List<RankRules> ruleList = rankRulesService.list(rrc);

            SpecialTreatmentCondition stc = new SpecialTreatmentCondition();
            rrc.setComputePlanId(plan.getComputePlanId());
            List<SpecialTreatment> specialList = specialTreatmentService.list(stc);

            // Rule links are queried only when the plan has rules. With no rules, the plan simply
            // gets the empty list.
            if(!ruleList.isEmpty()){
                RankRulesLinkCondition rrlc = new RankRulesLinkCondition();
                rrlc.setRankRulesIds(ruleList.stream().map(RankRules::getRankRulesId).collect(Collectors.toList()));
                List<RankRulesLink> rulesLinkList = rankRulesLinkService.list(rrlc);

                // Each rule receives its own sublists, filtered by rankRulesId from the lists
                // already loaded. This avoids one query per rule, and the cost grows with the
                // number of rules times the number of loaded items.
                ruleList.forEach(rule->{
                    rule.setSpecialList(specialList.stream().filter(special->rule.getRankRulesId().equals(special.getRankRulesId())).collect(Collectors.toList()));
                    rule.setLinkList(rulesLinkList.stream().filter(link->rule.getRankRulesId().equals(link.getRankRulesId())).collect(Collectors.toList()));
                });
            }
            plan.setRuleList(ruleList);
        }

        return new JsonSuccessObject(plan);
    }

    /**
     * 列表（不分页）
     *
     * @param condition
     * @return
     */
    @GetMapping
    @ApiOperation(value = "查询查询等级计算方案")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelWayId", value = "评估等级方法Id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listLevelComputePlan(@ApiIgnore LevelComputePlanCondition condition) {
        // The condition is bound from query parameters such as levelWayId and passed to the
        // service without further checks.
        return new JsonSuccessObject(levelComputePlanService.list(condition));
    }

    /**
     * 查询可挂钩的等级方法
     *
     * @return
     */
    @GetMapping("/listActivePlan")
    @ApiOperation(value = "查询可挂钩的组织等级方法")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject listPlan() {
        // The search is for enabled level ways with achievementsType 2. The endpoint documentation
        // describes these as organisation ways.
        AssessLevelWayCondition alwc = new AssessLevelWayCondition();
        alwc.setAchievementsType(2);
        alwc.setIsEnable(Constants.IS_ENABLE_Y);
        List<AssessLevelWay> wayList = assessLevelWayService.list(alwc);
        // Only the first matching way is used, even when the query returns several.
        if(!wayList.isEmpty()){
            if(wayList.get(0).getWayCode().equals("zz_bfj")){
                //该方法下没有可挂钩的方案
                return new JsonSuccessObject(Collections.emptyList());
            }
            LevelComputePlanCondition condition = new LevelComputePlanCondition();
            condition.setLevelWayId(wayList.get(0).getLevelWayId());
            List<LevelComputePlan> planList = levelComputePlanService.list(condition);
            if(!planList.isEmpty()){
                // All rules for all the plans are loaded in one query. They are then assigned to
                // their plans in memory by matching computePlanId.
                List<String> planIDs = planList.stream().map(LevelComputePlan::getComputePlanId).collect(Collectors.toList());
                RankRulesCondition rrc = new RankRulesCondition();
                rrc.setPlanIDs(planIDs);
                List<RankRules> ruleList = rankRulesService.list(rrc);

                planList.forEach(plan->{
                    plan.setRuleList(ruleList.stream().filter(rule->plan.getComputePlanId().equals(rule.getComputePlanId())).collect(Collectors.toList()));
                });
                return new JsonSuccessObject(planList);
            }
        }

        // An empty list is returned when no matching way exists or when that way has no plans.
        return new JsonSuccessObject(Collections.emptyList());
    }

    @GetMapping("/listByObjectType")
    @ApiOperation(value = "根据绩效类型查询等级计算方案")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectType", value = "对象类型（1个人  2组织）", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listByObjectType(@ApiIgnore Integer objectType) {
        // Filtering by objectType is done entirely by the service.
        return new JsonSuccessObject(levelComputePlanService.listByObjectType(objectType));
    }
}
