/*
 * REST endpoints under /workbench/taskAwardedMedal for award records, each one delegating a single
 * call to TaskAwardedMedalService and wrapping the result. These handlers store whatever
 * grantUser, grantTime, grantee and myMedalId the client binds, without the ownership check,
 * server-set grant time, grant flag update or notice that MyMedalController.issueMedal applies
 * around the same save.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedalService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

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
 * @描述 PC绩效任务获得奖章控制器
 */
@RestController
@RequestMapping("/workbench/taskAwardedMedal")
@SwaggerGroup
@Api(tags = "绩效任务获得奖章")
@ModelResource("PC绩效任务获得奖章")
public class TaskAwardedMedalController {

    /**
     * Sole dependency; every handler below is one call on this service.
     */
    @Autowired
    private TaskAwardedMedalService taskAwardedMedalService;

    @PostMapping
    @ApiOperation("新增绩效任务获得奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "grantReason", value = "授予理由", paramType = "query"),
        @ApiImplicitParam(name = "grantUser", value = "授予人", paramType = "query"),
        @ApiImplicitParam(name = "grantTime", value = "授予时间", paramType = "query"),
        @ApiImplicitParam(name = "grantee", value = "被授予人", paramType = "query"),
        @ApiImplicitParam(name = "planTaskId", value = "计划任务id", paramType = "query"),
        @ApiImplicitParam(name = "myMedalId", value = "我的奖章id", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject addTaskAwardedMedal(@ApiIgnore TaskAwardedMedal taskAwardedMedal) {
        // The bound record is saved exactly as submitted and that same object is returned.
        taskAwardedMedalService.save(taskAwardedMedal);
        return new JsonSuccessObject(taskAwardedMedal);
    }
    @PutMapping
    @ApiOperation("修改绩效任务获得奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "taskAwardedMedalId", value = "绩效任务获得奖章id", paramType = "query", required = true),
        @ApiImplicitParam(name = "grantReason", value = "授予理由", paramType = "query"),
        @ApiImplicitParam(name = "grantUser", value = "授予人", paramType = "query"),
        @ApiImplicitParam(name = "grantTime", value = "授予时间", paramType = "query"),
        @ApiImplicitParam(name = "grantee", value = "被授予人", paramType = "query"),
        @ApiImplicitParam(name = "planTaskId", value = "计划任务id", paramType = "query"),
        @ApiImplicitParam(name = "myMedalId", value = "我的奖章id", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject updateTaskAwardedMedal(@RequestParam("taskAwardedMedalId") String taskAwardedMedalId,@ApiIgnore TaskAwardedMedal taskAwardedMedal) {
        // The target row is chosen by the taskAwardedMedalId request parameter, not by any id
        // inside the bound object.
        taskAwardedMedalService.updateById(taskAwardedMedal,taskAwardedMedalId);
        return new JsonSuccessObject(taskAwardedMedal);
    }

    @DeleteMapping
    @ApiOperation("删除绩效任务获得奖章")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true))
    @ModelOperate(group = "2")
    public JsonObject deleteTaskAwardedMedal(String[] ids) {
        // A request without ids leaves the array null, and Arrays.asList then throws
        // NullPointerException before any delete.
        taskAwardedMedalService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation("查看绩效任务获得奖章")
    @ApiImplicitParams(@ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true))
    @ModelOperate(group = "2")
    public JsonObject getTaskAwardedMedal(@PathVariable("id") String id) {
        // An unknown id gives a success wrapper around the service's null result rather than an
        // error.
        return new JsonSuccessObject(taskAwardedMedalService.getById(id));
    }

    @GetMapping
    @ApiOperation("分页查询查询绩效任务获得奖章")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
        @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listTaskAwardedMedal(@ApiIgnore Page page) {
        // size and current bind into the Page; JsonPageObject returns the page with its paging
        // data.
        return new JsonPageObject(taskAwardedMedalService.page(page));
    }
}
