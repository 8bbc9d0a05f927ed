/*
 * Exposes two read-only GET endpoints under /workbench/index that return progress summaries for
 * the admin dashboard. Each takes the same five query parameters, passes them unchanged and in the
 * same order to IndexService, and wraps whatever the service returns in a JsonSuccessObject. The
 * controller holds no state of its own beyond the injected service, so the filtering and counting
 * all happen in the service.
 */
package com.telrifen.pd.jx.module.admin.index.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.index.service.IndexService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/index")
@SwaggerGroup("后台-首页仪表盘")
@Api(tags = "首页仪表盘")
@ModelResource("PCM首页仪表盘")
public class AdminIndexController {

    /**
     * Injected by Spring; both handlers delegate to it, so it must be present before any request
     * is served.
     */
    @Autowired
    private IndexService indexService;

    @GetMapping("/listAchievementSchedule")
    @ApiOperation("绩效进度汇总")
    @ApiImplicitParams({
            // These Swagger annotations only document the parameters; the required checks actually
            // come from the @RequestParam annotations in the method signature.
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query", required = true),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query", required = true),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query", required = true),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listAchievementSchedule(@RequestParam Integer year,@RequestParam Integer cycleTimeType
            ,@RequestParam Integer timeDescribe, Integer achievementsType, String objectGroupId) {
        // Argument order must match the service signature; the result is wrapped as-is, with no
        // null check.
        return new JsonSuccessObject(indexService.listAchievementSchedule(year, cycleTimeType,timeDescribe, achievementsType,objectGroupId));
    }

    /**
     * Feedback summary, same parameters, binding and required rules as the achievement endpoint
     * above.
     */
    @GetMapping("/listFeedbackSchedule")
    @ApiOperation("反馈进度汇总")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query", required = true),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query", required = true),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query", required = true),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组id", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listFeedbackSchedule(@RequestParam Integer year,@RequestParam Integer cycleTimeType
            ,@RequestParam Integer timeDescribe, Integer achievementsType, String objectGroupId) {
        // Same pass-through as above, but to the feedback summary query.
        return new JsonSuccessObject(indexService.listFeedbackSchedule(year, cycleTimeType,timeDescribe,achievementsType,objectGroupId));
    }

}
