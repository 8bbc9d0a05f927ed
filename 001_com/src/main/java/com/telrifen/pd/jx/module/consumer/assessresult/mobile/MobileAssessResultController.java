/*
 * Serves the mobile variants of assessment result endpoints under /mobile/assessResult, using
 * AssessResultController as a base and overriding three of its handlers with mobile paths and
 * descriptions. Each read handler first resolves the logged-in user from the request through
 * LoginRequestService, then delegates to AssessResultService, passing the user's position id or
 * the whole user. jxResultListFloor adds a mobile-only reshaping step that flattens the yearly,
 * seasonal and monthly result lists of each object into one filtered list with a count. Results
 * are wrapped in JsonSuccessObject, and confirmation returns the shared SUCCESS constant.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.mobile;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.AssessResultController;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.JxResultModel;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.PlanResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.MobileAchievementsPlanModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效评估及结果(移动端)接口
 */
@RestController
@RequestMapping("/mobile/assessResult")
@SwaggerGroup
@Api(tags = "绩效评估结果(移动端)")
@ModelResource("APP绩效评估结果")
public class MobileAssessResultController extends AssessResultController {

    /**
     * The handlers below call these private fields, not anything from the superclass.
     */
    @Autowired
    private AssessResultService assessResultService;
    @Autowired
    private LoginRequestService loginRequestService;

    @Override
    @GetMapping("/{planId}")
    @ApiOperation("查看绩效评估结果(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name="planId",value="查询的数据ID",paramType="path",required=true)
    })
    @ModelOperate(group = "2")
    public JsonObject getAssessResult(@PathVariable("planId") String planId, HttpServletRequest request){
        // Results are scoped to the caller's position id taken from the login, not to any id sent
        // by the client.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(assessResultService.getResultByPlanId(planId, currentUser.getPositionId()));
    }

    @GetMapping("/jxResultListFloor")
    @ApiOperation("绩效结果二级页面(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name="size",value="每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current",value="当前页",paramType="query"),
            @ApiImplicitParam(name="year",value="年份",paramType="query"),
            @ApiImplicitParam(name="objectType",value="绩效类型",paramType="query"),
            @ApiImplicitParam(name="objectID",value="对象ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject jxResultListFloor(@ApiIgnore Page page, @RequestParam("year") Integer year, @RequestParam("objectType") Integer objectType, @RequestParam(value = "objectID",required = false) String objectID, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The value "-1" from the client is treated like an absent objectID, so the service
        // receives null in both cases.
        if (objectID != null && objectID.equals("-1")){
            objectID = null;
        }
        // The page is passed through, but only the reshaped list is returned below, so page totals
        // do not reach the client from this endpoint.
        List<JxResultModel> models = assessResultService.listResultByPage(page, year, objectType, objectID, currentUser);
        List<MobileAchievementsPlanModel> achievementsPlanModels = new ArrayList<>();
        models.forEach(item -> {
            //装载条目
            List<PlanResultModel> planResultModels = new LinkedList<>();
            // Order is fixed: yearly entries first, then seasonal, then monthly, and this order
            // carries into propertys.
            planResultModels.addAll(item.getYearList());
            planResultModels.addAll(item.getSeasonList());
            planResultModels.addAll(item.getMonthList());
            //包装model
            MobileAchievementsPlanModel planModel = new MobileAchievementsPlanModel();
            planModel.setObjectId(item.getObjectId());
            planModel.setObjectName(item.getObjectName());
            planModel.setObjectType(item.getObjectType());
            //过滤掉状态为1的条目
            List<PlanResultModel> propertys = planResultModels.stream().filter(planResult -> planResult.getState() != 1).collect(Collectors.toList());
            planModel.setPropertys(propertys);
            planModel.setAgentCount(propertys.size());
            achievementsPlanModels.add(planModel);
        });
        return new JsonSuccessObject(achievementsPlanModels);
    }

    @Override
    @GetMapping("/jxResultList")
    @ApiOperation("查询绩效评估结果(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name="size",value="每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current",value="当前页",paramType="query"),
            @ApiImplicitParam(name="year",value="年份",paramType="query"),
            @ApiImplicitParam(name="objectType",value="绩效类型",paramType="query"),
            @ApiImplicitParam(name="objectID",value="对象ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject jxResultList(@ApiIgnore Page page, @RequestParam("year") Integer year, @RequestParam("objectType") Integer objectType, @RequestParam(value = "objectID",required = false) String objectID, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // Same "-1" handling as jxResultListFloor, but the service result is returned unchanged,
        // with its year, season and month lists unflattened and no state filtering.
        if (objectID != null && objectID.equals("-1")){
            objectID = null;
        }
        return new JsonSuccessObject(assessResultService.listResultByPage(page, year, objectType, objectID, currentUser));
    }


    /**
     * 确认绩效结果
     */
    @Override
    @PutMapping("/confirmAssessResult")
    @ApiOperation("确认绩效结果(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "assessResultId", value = "绩效结果id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject confirmAssessResult( String assessResultId){
         // Nothing from the service is reported back; success is returned whenever
         // confirmAssessResult finishes without throwing.
         assessResultService.confirmAssessResult(assessResultId);
        return JsonSuccessObject.SUCCESS;
    }

}
