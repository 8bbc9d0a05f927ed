/*
 * Exposes read-only GET endpoints under /portal/analyze for performance analysis. Each handler
 * takes its query parameters and wraps the outcome in a JsonSuccessObject. getYear builds its own
 * year query against the plan mapper. The other handlers hand their arguments to
 * AchievementsPlanService or PlanTaskService, sometimes adding a fixed integer argument. The class
 * holds no state beyond the two injected services, and no handler depends on another being called
 * first.
 */
package com.telrifen.pd.jx.module.consumer.analyze.web;

import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/portal/analyze")
@SwaggerGroup("绩效分析")
@Api(tags="绩效分析")
@ModelResource("PC绩效分析")
public class AchievementAnalyzeController {

    /**
     * Spring injects this service; only taskStateStat uses it.
     */
    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    /**
     * Returns the distinct years of plans for one object and type, newest first; for example,
     * three matching plans spread over two years produce a two-element list.
     */
    @GetMapping("/getYear")
    @ApiOperation("获得有数据的年份")
    @ApiImplicitParams({
            // The positionId value is compared with the plan's objectId column, not with a
            // separate position field.
            @ApiImplicitParam(name = "positionId",value = "用户职位id",paramType = "query",required = true),
            @ApiImplicitParam(name = "objectType",value = "绩效类型  1个人  2组织",paramType = "query",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getYear(@RequestParam String positionId,
                              @RequestParam Integer objectType){
        // The query selects only the year column. It filters on objectType and objectId, groups by
        // year so each year appears once, and sorts in descending order.
        MpLambdaQueryWrapper<AchievementsPlan> planMpLambdaQueryWrapper = new MpLambdaQueryWrapper<>();
        planMpLambdaQueryWrapper
                .select(AchievementsPlan::getYear)
                .eq(AchievementsPlan::getObjectType,objectType)
                .eq(AchievementsPlan::getObjectId,positionId)
                .groupBy(AchievementsPlan::getYear)
                .orderByDesc(AchievementsPlan::getYear);
        // The query goes straight to the base mapper rather than through a service method; when
        // nothing matches, the list is empty and so is the returned result.
        List<AchievementsPlan> list = achievementsPlanService.getBaseMapper().selectList(planMpLambdaQueryWrapper);
        // The rows are reduced to plain Integer years, so the client receives a list of numbers
        // instead of plan objects.
        List<Integer> result = list.stream().map(AchievementsPlan::getYear).collect(Collectors.toList());
        return new JsonSuccessObject(result);
    }

    /**
     * 获得指定年份有数据的绩效计划列表
     * 用户id
     * 绩效类型
     * 年份
     */
    @GetMapping("/listPlan")
    @ApiOperation("根据用户id，绩效类型，年份 获得已存在的绩效计划")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectId",value = "用户职位id",paramType = "query",required = true),
            @ApiImplicitParam(name = "objectType",value = "绩效类型  1个人  2组织",paramType = "query",required = true),
            @ApiImplicitParam(name = "year",value = "年份",paramType = "query",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject listByObjectId(@RequestParam String objectId,
                                                   @RequestParam Integer objectType,
                                                   @RequestParam Integer year){
        // This endpoint and listPublishPlan differ only in the fourth argument to listByObjectId,
        // which is 2 here and 3 there.
        return new JsonSuccessObject(achievementsPlanService.listByObjectId(objectId,objectType,year,2));
    }

    @GetMapping("/taskStateStat")
    @ApiOperation("任务状态统计")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "positionId",value = "用户职位id",paramType = "query",required = true),
            @ApiImplicitParam(name = "planId",value = "计划id",paramType = "query",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject taskStateStat(@RequestParam String positionId,
                                        @RequestParam String planId){

        // The fixed value 1 is passed as getMyTask's second argument between the position and plan
        // ids.
        return new JsonSuccessObject(planTaskService.getMyTask(positionId, 1,planId));
    }

    /**
     * 根据用户id，绩效类型，年份 获得已发布结果的绩效计划列表
     * 用户id
     * 绩效类型
     * 年份
     */
    @GetMapping("/listPublishPlan")
    @ApiOperation("根据用户id，绩效类型，年份 获得已发布结果的绩效计划")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectId",value = "用户职位id",paramType = "query",required = true),
            @ApiImplicitParam(name = "objectType",value = "绩效类型  1个人  2组织",paramType = "query",required = true),
            @ApiImplicitParam(name = "year",value = "年份",paramType = "query",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject listPublishPlan(@RequestParam String objectId,
                                      @RequestParam Integer objectType,
                                      @RequestParam Integer year){
        // This is the same call as listByObjectId, but with 3 as the final argument instead of 2.
        return new JsonSuccessObject(achievementsPlanService.listByObjectId(objectId,objectType,year,3));
    }

    @GetMapping("/planScoreStat")
    @ApiOperation("绩效计划得分统计")
    @ApiImplicitParams({
            // allowMultiple marks planIds as repeatable in the API docs.
            @ApiImplicitParam(name = "planIds",value = "计划ids",paramType = "query",required = true,allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject planScoreStat(@RequestParam String[] planIds){
        return new JsonSuccessObject(achievementsPlanService.planScoreStat(planIds));
    }

}
