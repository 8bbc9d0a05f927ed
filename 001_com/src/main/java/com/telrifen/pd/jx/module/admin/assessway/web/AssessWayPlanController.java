/*
 * Exposes create, update, delete, lookup, list and scoring operations for assessment method plans
 * and their rules over REST. Create checks for a body, a non-empty rules list, no compute rule
 * repeated within the request, and no other plan of the same name under the same method. Update
 * runs the same checks but first refuses a plan that an index library entry already references,
 * and delete refuses on the same ground. Plans are written through addOrUpdatePlan, while lookup
 * and scoring reload the plan's rules from AssessWayRulesService by plan id.
 */
package com.telrifen.pd.jx.module.admin.assessway.web;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.ibatis.annotations.Param;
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
 * 评估方法方案
 */
@RestController
@RequestMapping("/workbench/assesswayplan")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "评估方法方案")
@ModelResource("PCM评估方法方案")
public class AssessWayPlanController {

    @Autowired
    private AssessWayPlanService assessWayPlanService;

    @Autowired
    private AssessWayRulesService assessWayRulesService;

    @Autowired
    private IndexLibraryService indexLibraryService;


    /**
     * Supplies the creating user on add.
     */
    @Autowired
    private LoginRequestService loginRequestService ;

    /**
     * 新增
     */
    @PostMapping
    @ApiOperation(value = "评估方法方案新增")
    @ApiImplicitParams({
    })
    @ModelOperate(group="2")
    public JsonObject addAssessWayPlan(@RequestBody AssessWayPlan bean,HttpServletRequest request){
        // The current user is read before any validation; its id is stored as the creator further
        // down.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        if(bean == null){
            return new JsonErrorObject("请填写评估方法方案信息!");
        }
        List<AssessWayRules> ruleList = bean.getRulesList();
        // Null and empty rule lists are both rejected.
        if(ruleList == null || ruleList.isEmpty()){
            return new JsonErrorObject("请填写评估方法方案规则!");
        }
        // Each non-empty compute rule must occur exactly once in the list. The count includes the
        // rule itself, so two rules both reading "80&<=" give a count of 2 and the request fails.
        // Rules without a compute rule are not compared.
        for (AssessWayRules rule : ruleList) {
            String computeRule = rule.getComputeRule();
            if(StringUtils.checkValNotNull(computeRule)){
                if (ruleList.stream().filter(item ->  computeRule.equals(item.getComputeRule())).collect(Collectors.toList()).size() != 1) {
                    return new JsonErrorObject("规则重复，请重新输入");
                }
            }
        }

        // Names clash only within the same method: an equal name under another wayId passes.
        AssessWayCondition awc = new AssessWayCondition();
        awc.setWayPlanName(bean.getWayPlanName());
        awc.setWayID(bean.getWayId());
        List<AssessWayPlan> planList = assessWayPlanService.list(awc);
        if(!planList.isEmpty()){
            return new JsonErrorObject("名称重复");
        }
        // Server-side values replace whatever the body sent: creation time, creator, enabled flag
        // and plan type 1, the type that AssessWayController's list loads.
        bean.setCreateDate(new Date());
        bean.setCreateUser(currentUser.getUserId());
        bean.setIsEnable(Constants.IS_ENABLE_Y);
        bean.setWayPlanType(1);
        // The plan and its rules list go to the service together.
        assessWayPlanService.addOrUpdatePlan(bean);
        return new JsonSuccessObject(bean);
    }

    /**
     * 修改
     */
    @PutMapping
    @ApiOperation(value = "评估方法方案修改")
    @ApiImplicitParams({
    })
    @ModelOperate(group="2")
    public JsonObject updateAssessWayPlan(@RequestBody AssessWayPlan bean){
        if(bean == null){
            return new JsonErrorObject("请填写评估方法方案信息!");
        }
        List<AssessWayRules> ruleList = bean.getRulesList();
        if(ruleList == null || ruleList.isEmpty()){
            return new JsonErrorObject("请填写评估方法方案规则!");
        }

        //被使用的不可修改
        IndexLibraryCondition ilc = new IndexLibraryCondition();
        // The single plan id is wrapped in a list because the condition takes several ids.
        ilc.setWayPlanId(Arrays.asList(bean.getWayPlanId()));
        List<IndexLibrary> libraryList = indexLibraryService.list(ilc);
        // The in-use check comes before rule validation, so a referenced plan is refused even when
        // its rules are also invalid.
        if(!libraryList.isEmpty()){
            return new JsonErrorObject("评估方法方案已经被使用，修改失败");
        }

        for (AssessWayRules rule : ruleList) {
            String computeRule = rule.getComputeRule();
            if(StringUtils.checkValNotNull(computeRule)){
                if (ruleList.stream().filter(item ->  computeRule.equals(item.getComputeRule())).collect(Collectors.toList()).size() != 1) {
                    return new JsonErrorObject("规则重复，请重新输入");
                }
            }
        }

        AssessWayCondition awc = new AssessWayCondition();
        awc.setWayPlanName(bean.getWayPlanName());
        // Excluding the plan's own id lets an update keep its current name without clashing with
        // itself.
        awc.setNotWayPlanID(bean.getWayPlanId());
        awc.setWayID(bean.getWayId());

        List<AssessWayPlan> planList = assessWayPlanService.list(awc);
        if(!planList.isEmpty()){
            return new JsonErrorObject("名称重复");
        }

        // Unlike add, update sets no creation fields, type or enabled flag; these are stored as
        // the body carries them.
        assessWayPlanService.addOrUpdatePlan(bean);
        return new JsonSuccessObject(bean);
    }

    /**
     * 删除
     */
    @DeleteMapping
    @ApiOperation(value = "评估方法方案删除")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group="2")
    public JsonObject deleteAssessWayPlan(String[] ids){

        //判断 存在，不可删除；不存在，可删除
        //被使用的不可删除
        IndexLibraryCondition ilc = new IndexLibraryCondition();
        // All requested ids are checked together: if any one is referenced, the whole batch is
        // refused and nothing is deleted.
        ilc.setWayPlanId(Arrays.asList(ids));
        List<IndexLibrary> libraryList = indexLibraryService.list(ilc);
        if(!libraryList.isEmpty()){
            return new JsonErrorObject("删除失败，评估方法方案已经被使用");
        }
        // Removes the plan rows by id; this method makes no call to the rules service.
        assessWayPlanService
                .removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 根据id查询
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "评估方法方案查看")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true),
    })
    @ModelOperate(group="2")
    public JsonObject getAssessWayPlan(@PathVariable("id") String id){
        // Rules are not part of the plan row, so they are loaded separately by plan id and
        // attached before returning.
        AssessWayPlan awp = assessWayPlanService.getById(id);
        if (awp != null){
            AssessWayCondition condition = new AssessWayCondition();
            condition.setWayPlanID(id);
            awp.setRulesList(assessWayRulesService.list(condition));
            return new JsonSuccessObject(awp);
        }else{
            // Unlike the method lookup in AssessWayController, a missing plan gives an error
            // object here.
            return new JsonErrorObject("该评估方法方案不存在!");
        }
    }

    /**
     * 列表
     */
    @GetMapping
    @ApiOperation(value = "评估方法方案分页查询查询")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayID", value = "评估方法ID", paramType = "query")
    })
    @ModelOperate(group="2")
    public JsonObject listAssessWayPlan(@ApiIgnore AssessWayCondition awc){
        // The bound condition is passed unchanged and the full matching list is returned.
        List<AssessWayPlan> planList = assessWayPlanService.list(awc);
        return new JsonSuccessObject(planList);
    }


    /**
     * 获取计算得分
     */
    @GetMapping("/getScore")
    @ApiOperation(value = "评估方法方案计算得分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "评估方法方案", paramType = "query"),
            @ApiImplicitParam(name = "code", value = "评估CODE", paramType = "query"),
            @ApiImplicitParam(name = "targetValue", value = "目标值", paramType = "query"),
            @ApiImplicitParam(name = "completionValue", value = "完成值", paramType = "query")
    })
    @ModelOperate(group="2")
    public JsonObject getAssessWayPlanScore(@Param("id") String id, @Param("code") String code,@Param("targetValue")Double targetValue,@Param("completionValue")Double  completionValue){
        AssessWayPlan awp = assessWayPlanService.getById(id);
        // The plan row is read only to confirm it exists; its own fields play no part in the
        // score.
        if (awp != null){
            AssessWayCondition condition = new AssessWayCondition();
            condition.setWayPlanID(id);

            // Argument order is completion before target, the same order as compute in
            // IntervalAssessWayComputeServiceImpl, where the rate is completion divided by target
            // times 100.
            return new JsonSuccessObject(assessWayPlanService.computingAssessWay(code,assessWayRulesService.list(condition),completionValue,targetValue));
        }else{
            return new JsonErrorObject("该评估方法方案不存在!");
        }
    }


}
