/*
 * Serves REST endpoints under /workbench/assessLevelWay for adding, updating, deleting, viewing,
 * listing and enabling assessment level ways. Each endpoint delegates to AssessLevelWayService and
 * wraps the outcome in a JsonSuccessObject. Request parameters are bound onto an AssessLevelWay or
 * its condition object. The list endpoint alone joins data: it attaches each way's level compute
 * plans and flags each plan as in use when some AssessLevelPlan refers to it.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWayCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlanCondition;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>Description: [评估等级方法]</p>
 */
@RestController
@RequestMapping("/workbench/assessLevelWay")
@SwaggerGroup(value = "管理平台-业务基础设置")
@Api(tags = "评估等级方法")
@ModelResource("PCM评估等级方法")
public class AssessLevelWayController {

    @Autowired
    private AssessLevelWayService assessLevelWayService;
    /**
     * Compute plans are loaded all at once by the list endpoint and hung under their ways.
     */
    @Autowired
    private LevelComputePlanService levelComputePlanService;

    /**
     * Level plans are read only to decide whether a compute plan is already referenced.
     */
    @Autowired
    private AssessLevelPlanService  assessLevelPlanService;


    /**
     * 新增评估等级方法
     */
    @PostMapping
    @ApiOperation(value = "新增评估等级方法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "wayCode", value = "方法code", paramType = "query"),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型1组织绩效2个人绩效", paramType = "query"),
            @ApiImplicitParam(name = "wayName", value = "方法名称", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query"),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addAssessLevelWay(@ApiIgnore AssessLevelWay assessLevelWay){

        // Persists the bound way and echoes the same object back, so the response shows whatever
        // the save left on it.
        assessLevelWayService.save(assessLevelWay);
        return new JsonSuccessObject(assessLevelWay);
    }

    /**
     * 修改评估等级方法
     */
    @PutMapping
    @ApiOperation(value = "修改评估等级方法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelWayId", value = "主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "wayCode", value = "方法code", paramType = "query"),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型1组织绩效2个人绩效", paramType = "query"),
            @ApiImplicitParam(name = "wayName", value = "方法名称", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query"),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateAssessLevelWay(@RequestParam("levelWayId") String levelWayId, @ApiIgnore AssessLevelWay assessLevelWay){

        // The primary key comes from the required levelWayId parameter and is handed over
        // separately from the bound object. The response is the request object, not a fresh read.
        assessLevelWayService.updateById(assessLevelWay,levelWayId);
        return new JsonSuccessObject(assessLevelWay);
    }

    /**
     * 删除评估等级方法
     */
    @DeleteMapping
    @ApiOperation(value = "删除评估等级方法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteAssessLevelWay(String[] ids){

        // Arrays.asList needs a non-null array, so a request without ids fails here; otherwise all
        // listed ids are removed in one call.
        assessLevelWayService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 查看评估等级方法
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "查看评估等级方法")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getAssessLevelWay(@PathVariable("id") String id){

        // Looks the way up by the path id and wraps the returned record as is.
        return new JsonSuccessObject(assessLevelWayService.getById(id));
    }

    /**
     * 分页查询查询评估等级方法-列表
     */
    @GetMapping
    @ApiOperation(value = "分页查询查询评估等级方法-列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listAssessLevelWay(@ApiIgnore AssessLevelWayCondition condition){

        // The way list is narrowed by the request condition, but compute plans are loaded with an
        // empty condition. Every plan is therefore fetched, and those belonging to ways outside
        // the result are simply not attached.
        List<AssessLevelWay> levelWayList = assessLevelWayService.list(condition);
        LevelComputePlanCondition planCondition = new LevelComputePlanCondition();
        List<LevelComputePlan> planList = levelComputePlanService.list(planCondition);
        //封装等级方法下的等级计算方案
        levelWayList.forEach(assessLevelWay->{
            // Each way gets the plans whose levelWayId equals its own id, so every way needs a
            // non-null id. The lists hold the same plan objects as planList, which is why the
            // isUse flags set below still appear in the response.
            assessLevelWay.setPlanList(planList.stream().filter(item-> assessLevelWay.getLevelWayId().equals(item.getLevelWayId())).collect(Collectors.toList()));
        });

            // Ids of all loaded plans become the filter for the level plans that reference them.
            List<String> planIds = planList.stream().map(LevelComputePlan::getComputePlanId).collect(Collectors.toList());
            AssessLevelPlanCondition alpc =  new AssessLevelPlanCondition();
            alpc.setComputePlanIds(planIds);
        List<AssessLevelPlan> levelList = assessLevelPlanService.list(alpc);
        //计算方案已被等级方案引用时标记为已使用
        planList.forEach(plan -> {
            // A plan counts as used when at least one level plan carries its compute plan id. For
            // example, a plan referenced by two level plans gets IS_ENABLE_Y and one referenced by
            // none gets IS_ENABLE_N. Each plan scans the whole level-plan list.
            plan.setIsUse(levelList.stream().filter(index -> plan.getComputePlanId().equals(index.getComputePlanId())).count() > 0
                    ?  Constants.IS_ENABLE_Y : Constants.IS_ENABLE_N);
        });

        return new JsonSuccessObject(levelWayList);
    }

    /**
     * 发布评估等级方法-启用停用
     */
    @PutMapping("/enable")
    @ApiOperation(value = "发布评估等级方法-启用停用")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelWayId", value = "主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型1组织绩效2个人绩效", paramType = "query"),
            @ApiImplicitParam(name = "isEnable", value = "启用状态", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject enableAssessLevelWay(@RequestParam("levelWayId") String levelWayId, @ApiIgnore AssessLevelWay assessLevelWay){
        // Passes the bound fields and the required levelWayId to enableById, then echoes the
        // request object rather than re-reading the record.
        assessLevelWayService.enableById(assessLevelWay,levelWayId);

        return new JsonSuccessObject(assessLevelWay);
    }



}
