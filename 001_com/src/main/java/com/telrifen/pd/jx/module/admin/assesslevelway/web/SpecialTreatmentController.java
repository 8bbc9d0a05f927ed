/*
 * Exposes add, update, delete, single-read and paged-list endpoints under
 * /workbench/specialTreatment for special-count handling records. Each record carries a rule, a
 * processing value, a compute plan ID and a rank rule ID. Handlers bind the request into a
 * SpecialTreatment or Page and hand it straight to SpecialTreatmentService, wrapping whatever
 * comes back in a JSON envelope. The controller keeps no state of its own beyond the service
 * reference, so calls need no particular order.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.SpecialTreatmentService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatment;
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
 * 特殊数量处理 接口层
 */
@RestController
@RequestMapping("/workbench/specialTreatment")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "特殊数量处理")
@ModelResource("PCM特殊数量处理")
public class SpecialTreatmentController {
    @Autowired
    private SpecialTreatmentService specialTreatmentService;

    @PostMapping
    @ApiOperation("新增特殊数量处理")
    @ApiImplicitParams({
            // These Swagger entries only document the fields. Binding is driven by the
            // SpecialTreatment property names, so renaming a property stops it receiving the value
            // even if this list still names it.
            @ApiImplicitParam(name="rules",value="特殊处理规则",paramType="query"),
            @ApiImplicitParam(name="processingValue",value="处理值",paramType="query"),
            @ApiImplicitParam(name="computePlanId",value="等级计算方案",paramType="query"),
            @ApiImplicitParam(name="rankRulesId",value="定级规则ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject addSpecialTreatment(@ApiIgnore SpecialTreatment specialTreatment){
        // Nothing is checked here: the bound object, with any fields the caller omitted left
        // unset, goes directly to save.
        specialTreatmentService.save(specialTreatment);
        return new JsonSuccessObject(specialTreatment);
    }

    @PutMapping
    @ApiOperation("修改特殊数量处理")
    @ApiImplicitParams({
            @ApiImplicitParam(name="specialTreatmentId",value="主键ID",paramType="query",required = true),
            @ApiImplicitParam(name="rules",value="特殊处理规则",paramType="query"),
            @ApiImplicitParam(name="processingValue",value="处理值",paramType="query"),
            @ApiImplicitParam(name="computePlanId",value="等级计算方案",paramType="query"),
            @ApiImplicitParam(name="rankRulesId",value="定级规则ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateSpecialTreatment(@RequestParam("specialTreatmentId")String specialTreatmentId, @ApiIgnore SpecialTreatment specialTreatment){
        // The primary key comes from the required specialTreatmentId parameter rather than from
        // the bound object. Spring refuses the request before this point if that parameter is
        // missing.
        specialTreatmentService.updateById(specialTreatment,specialTreatmentId);
        // Returns the bound instance rather than a fresh read of the stored row. The response
        // therefore shows what the request supplied plus anything the service set on that
        // instance.
        return new JsonSuccessObject(specialTreatment);
    }

    @DeleteMapping
    @ApiOperation("删除特殊数量处理")
    @ApiImplicitParams({
            @ApiImplicitParam(name="ids",value="要删除的数据主键数组",paramType="query", allowMultiple=true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteSpecialTreatment(String[] ids){
        // Repeated ids parameters or a comma-separated value such as ids=x,y,z become a
        // three-element array. It is turned into a fixed-size list for one batch removal.
        specialTreatmentService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation("查看特殊数量处理")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id",value="查询的数据ID",paramType="path",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getSpecialTreatment(@PathVariable("id") String id){
        // The success envelope is built regardless of what getById yields, so callers must inspect
        // the data field to tell whether a record was found.
        return new JsonSuccessObject(specialTreatmentService.getById(id));
    }

    @GetMapping
    @ApiOperation("分页查询查询特殊数量处理")
    @ApiImplicitParams({
            @ApiImplicitParam(name="size",value="每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current",value="当前页",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject listSpecialTreatment(@ApiIgnore Page page){
        // current and size from the query are bound onto the Page by Spring. If they are omitted,
        // MyBatis-Plus page defaults of the first page and 10 rows apply.
        return new JsonPageObject(specialTreatmentService.page(page));
    }

}
