/*
 * Serves REST endpoints under /workbench/rankRulesLink to add, change, delete, read and page
 * records that tie a rank rule to a department rank rule with a share upper limit. Each handler
 * binds request parameters into a RankRulesLink or a Page and passes it unchanged to the injected
 * RankRulesLinkService. The service result is then wrapped in a JSON success or page envelope.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesLinkService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLink;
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
 * 个人组织定级关联表 接口层
 */
@RestController
@RequestMapping("/workbench/rankRulesLink")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "个人组织定级关联表")
@ModelResource("PCM个人组织定级关联表")
public class RankRulesLinkController {
    @Autowired
    private RankRulesLinkService rankRulesLinkService;

    @PostMapping
    @ApiOperation("新增个人组织定级关联表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="upperLimit",value="占比上限",paramType="query"),
            @ApiImplicitParam(name="rankRulesId",value="定级规则ID",paramType="query"),
            @ApiImplicitParam(name="deptRankRulesId",value="部门定级规则ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject addRankRulesLink(@ApiIgnore RankRulesLink rankRulesLink){
        // Spring fills the unannotated RankRulesLink from query or form fields whose names match
        // its properties. Any field the request leaves out stays unset, and that partial object is
        // what gets saved.
        rankRulesLinkService.save(rankRulesLink);
        // The response echoes the same instance passed to save, so anything the service set on it
        // while saving appears in the returned JSON.
        return new JsonSuccessObject(rankRulesLink);
    }

    @PutMapping
    @ApiOperation("修改个人组织定级关联表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="rankRulesLinkId",value="主键ID",paramType="query",required = true),
            @ApiImplicitParam(name="upperLimit",value="占比上限",paramType="query"),
            @ApiImplicitParam(name="rankRulesId",value="定级规则ID",paramType="query"),
            @ApiImplicitParam(name="deptRankRulesId",value="部门定级规则ID",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateRankRulesLink(@RequestParam("rankRulesLinkId")String rankRulesLinkId, @ApiIgnore RankRulesLink rankRulesLink){
        // The key arrives as a separate required parameter and is passed next to the bound object.
        // Spring rejects a request without rankRulesLinkId before this line runs.
        rankRulesLinkService.updateById(rankRulesLink,rankRulesLinkId);
        return new JsonSuccessObject(rankRulesLink);
    }

    @DeleteMapping
    @ApiOperation("删除个人组织定级关联表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="ids",value="要删除的数据主键数组",paramType="query", allowMultiple=true)
    })
    @ModelOperate(group = "2")
    public JsonObject deleteRankRulesLink(String[] ids){
        // Spring builds the array from repeated ids parameters or from one comma-separated value,
        // so ids=a,b gives ["a","b"]. The whole list is removed in a single service call.
        rankRulesLinkService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping("/{id}")
    @ApiOperation("查看个人组织定级关联表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id",value="查询的数据ID",paramType="path",required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getRankRulesLink(@PathVariable("id") String id){
        // The lookup result is wrapped as success unconditionally, so the envelope's data is
        // whatever getById returned for that id.
        return new JsonSuccessObject(rankRulesLinkService.getById(id));
    }

    @GetMapping
    @ApiOperation("分页查询查询个人组织定级关联表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="size",value="每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current",value="当前页",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject listRankRulesLink(@ApiIgnore Page page){
        // Spring binds current and size onto the MyBatis-Plus Page. When they are absent, the Page
        // keeps its own defaults of page 1 and 10 rows.
        return new JsonPageObject(rankRulesLinkService.page(page));
    }

}
