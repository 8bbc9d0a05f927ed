/*
 * Exposes create, update, delete, single lookup and paged listing of plan task modification detail
 * records over REST. Each handler binds request parameters straight into a TaskModify or Page
 * object and passes it to TaskModifyService in one call. The handlers hold no state of their own
 * beyond the injected service, and the endpoints need no particular call order. Results are
 * wrapped in JsonSuccessObject, or in JsonPageObject for the page, and every handler carries the
 * same ModelOperate group.
 */
package com.telrifen.pd.jx.module.consumer.taskmodify.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModify;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModifyService;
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
* 计划任务修改明细
*/
@RestController
@RequestMapping("/workbench/taskModify")
@SwaggerGroup
@Api(tags = "计划任务修改明细")
@ModelResource("PC计划任务修改明细")
public class TaskModifyController {

    @Autowired
    private TaskModifyService taskModifyService;

    @PostMapping
    @ApiOperation(value = "新增计划任务修改明细")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "planTaskId",value = "计划任务ID",paramType = "query"),
        @ApiImplicitParam(name = "modifyField",value = "修改字段",paramType = "query"),
        @ApiImplicitParam(name = "modifyFront",value = "修改前",paramType = "query"),
        @ApiImplicitParam(name = "modifyAfter",value = "修改后",paramType = "query"),
        @ApiImplicitParam(name = "modifyUser",value = "修改人",paramType = "query"),
        @ApiImplicitParam(name = "modifyTime",value = "修改时间",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addTaskModify(@ApiIgnore TaskModify taskModify) {
        // Fields are bound from query parameters onto a fresh TaskModify. The response echoes that
        // same object after save, so it shows whatever the service wrote into it rather than a
        // reread from storage.
        taskModifyService.save(taskModify);
        return new JsonSuccessObject(taskModify);
    }

    @PutMapping
    @ApiOperation(value = "修改计划任务修改明细")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskModifyId",value = "计划任务修改明细ID",paramType = "query",required = true),
        @ApiImplicitParam(name = "planTaskId",value = "计划任务ID",paramType = "query"),
        @ApiImplicitParam(name = "modifyField",value = "修改字段",paramType = "query"),
        @ApiImplicitParam(name = "modifyFront",value = "修改前",paramType = "query"),
        @ApiImplicitParam(name = "modifyAfter",value = "修改后",paramType = "query"),
        @ApiImplicitParam(name = "modifyUser",value = "修改人",paramType = "query"),
        @ApiImplicitParam(name = "modifyTime",value = "修改时间",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateTaskModify(@RequestParam("taskModifyId") String taskModifyId,@ApiIgnore TaskModify taskModify) {
        // taskModifyId goes to the service as its own argument next to the bound object. The
        // response returns the bound object as it was sent, not the stored row.
        taskModifyService.updateById(taskModify,taskModifyId);
        return new JsonSuccessObject(taskModify);
    }

    @DeleteMapping
    @ApiOperation(value = "删除计划任务修改明细")
    @ApiImplicitParams( {
            @ApiImplicitParam(name = "ids",value = "要删除的数据主键数组", paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteTaskModify(String[] ids) {
        // Repeated parameters such as ids=a&ids=b bind into the array and are removed in one batch
        // call. The reply is the shared SUCCESS constant whatever the service removed.
        taskModifyService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation(value = "查看计划任务修改明细")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id",value = "查询的数据ID",paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getTaskModify(@PathVariable("id") String id) {
        // Whatever getById yields, including for an id with no row, is wrapped without a check.
        return new JsonSuccessObject(taskModifyService.getById(id));
    }

    @GetMapping
    @ApiOperation(value = "分页查询查询计划任务修改明细")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskModify(@ApiIgnore Page page) {
        // Page binds size and current from the query, so size=20&current=3 asks for the third page
        // of 20 rows. When they are left out, MyBatis-Plus Page defaults to 10 rows on page 1. No
        // filter is passed, so the service pages over its whole table.
        return new JsonPageObject(taskModifyService.page(page));
    }
}
