/*
 * REST endpoints under /workbench/addSubtractScore create, update, delete, read and page score
 * adjustments. Each handler passes its input straight to AddSubtractScoreService and wraps the
 * result in a JsonObject. Request fields arrive as query or form parameters, which Spring binds
 * onto an AddSubtractScore or a Page. @ApiIgnore keeps those bound objects out of the Swagger
 * docs, so the parameter lists are declared by hand in @ApiImplicitParams.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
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

@RestController
@RequestMapping("/workbench/addSubtractScore")
@SwaggerGroup
@Api(tags = "绩效计划加减分")
@ModelResource("PC绩效计划加减分")
public class AddSubtractScoreController {

    /**
     * Field-injected by Spring; every handler delegates to it.
     */
    @Autowired
    private AddSubtractScoreService addSubtractScoreService;


    @PostMapping
    @ApiOperation(value = "新增绩效计划加减分")
    @ApiImplicitParams({
            // These entries only document the parameters. Binding comes from matching the names to
            // the entity's setters, so renaming a field means changing it in both places.
            @ApiImplicitParam(name="changeScoreType", value = "加减分类型",paramType = "query"),
            @ApiImplicitParam(name="changeScore", value = "加减分分值",paramType = "query"),
            @ApiImplicitParam(name="changeExplan", value = "加减分说明",paramType = "query"),
            @ApiImplicitParam(name="scorerPosition", value = "打分人职位",paramType = "query"),
            @ApiImplicitParam(name="achievementsPlanId", value = "绩效计划ID",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject addAddSubtractScore(@ApiIgnore AddSubtractScore addSubtractScore){
        // The response echoes the same object that was passed to save, not a fresh read from the
        // table.
        addSubtractScoreService.save(addSubtractScore);
        return new JsonSuccessObject(addSubtractScore);
    }

    @PutMapping
    @ApiOperation(value = "修改绩效计划加减分")
    @ApiImplicitParams({
            // addSubtractScoreId is a required request parameter and is also bound onto the entity
            // by its name. The entity therefore carries the same ID that is passed separately to
            // updateById.
            @ApiImplicitParam(name="addSubtractScoreId", value = "主键", paramType = "query",required = true),
            @ApiImplicitParam(name="changeScoreType", value = "加减分类型",paramType = "query"),
            @ApiImplicitParam(name="changeScore", value = "加减分分值",paramType = "query"),
            @ApiImplicitParam(name="changeExplan", value = "加减分说明",paramType = "query"),
            @ApiImplicitParam(name="scorerPosition", value = "打分人职位",paramType = "query"),
            @ApiImplicitParam(name="achievementsPlanId", value = "绩效计划ID",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updateAddSubtractScore(@RequestParam("addSubtractScoreId") String addSubtractScoreId,
                                              @ApiIgnore AddSubtractScore addSubtractScore){
        // Fields the request leaves out stay null on the bound entity, and the response returns
        // that partial object rather than the stored row.
        addSubtractScoreService.updateById(addSubtractScore, addSubtractScoreId);
        return new JsonSuccessObject(addSubtractScore);
    }

    @DeleteMapping
    @ApiOperation(value = "删除绩效计划加减分")
    @ApiImplicitParams({
            // allowMultiple lets clients repeat the key, for example ids=a&ids=b, which Spring
            // binds into a two-element array.
            @ApiImplicitParam(name="ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group = "2")
    public JsonObject deleteAddSubtractScore(String [] ids){
        // The array is wrapped as a fixed-size list view, and all the listed keys go to the
        // service in a single call.
        addSubtractScoreService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation(value = "查看绩效计划加减分")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getAddSubtractScore(@PathVariable("id") String id){
        // The row is fetched by the path segment; for example, GET /workbench/addSubtractScore/abc
        // reads ID abc.
        return new JsonSuccessObject(addSubtractScoreService.getById(id));
    }

    @GetMapping
    @ApiOperation(value = "分页查询查询绩效计划加减分")
    @ApiImplicitParams({
            // Page binds size and current from the query string; a MyBatis-Plus Page defaults to
            // size 10 and current page 1 when they are absent.
            @ApiImplicitParam(name="size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name="current", value = "当前页", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listAddSubtractScore(@ApiIgnore Page page){
        // No filter condition is passed from this handler, only the paging values.
        return new JsonPageObject(addSubtractScoreService.page(page));
    }
}
