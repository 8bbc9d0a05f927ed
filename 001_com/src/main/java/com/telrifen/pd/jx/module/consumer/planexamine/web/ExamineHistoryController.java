/*
 * Exposes HTTP endpoints under /portal/examineHistory for creating and reading single examine
 * history records, handing all storage to ExamineHistoryService. The POST endpoint binds request
 * parameters into an ExamineHistory, saves it and returns it; the GET endpoint looks one up by its
 * path id. The injected service is the only state.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistoryService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/portal/examineHistory")
@SwaggerGroup
@Api(tags = "审核历史")
@ModelResource("PC审核历史")
public class ExamineHistoryController {

    @Autowired
    private ExamineHistoryService examineHistoryService;

    @PostMapping
    @ApiOperation("新增审核历史")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "examineTime", value = "审核时间", paramType = "query"),
            @ApiImplicitParam(name = "examineUser", value = "审核人", paramType = "query"),
            @ApiImplicitParam(name = "examineHandle", value = "审核操作", paramType = "query"),
            @ApiImplicitParam(name = "handleOpinion", value = "处理意见", paramType = "query"),
            @ApiImplicitParam(name = "planExamineId", value = "绩效计划和评估审核ID", paramType = "query")
    })

    @ModelOperate(group = "2")
    public JsonObject addExamineHistory(@ApiIgnore ExamineHistory examineHistory) {
        // The entity is a plain bean argument without @RequestBody, so Spring fills its fields
        // from query or form parameters by name; @ApiIgnore only hides it from the docs, which
        // list those fields one by one above.
        examineHistoryService.save(examineHistory);
        // The same instance passed to save is echoed back, so any fields the service sets while
        // saving show up in the response.
        return new JsonSuccessObject(examineHistory);
    }

    @GetMapping("/{id}")
    @ApiOperation("查看审核历史")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })

    @ModelOperate(group = "2")
    public JsonObject getExamineHistory(@PathVariable("id") String id) {
        // There is no not-found check here: whatever getById returns for the id is wrapped in the
        // success result.
        return new JsonSuccessObject(examineHistoryService.getById(id));
    }
}
