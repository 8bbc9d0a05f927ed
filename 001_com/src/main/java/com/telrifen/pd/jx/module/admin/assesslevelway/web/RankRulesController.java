/*
 * Serves REST endpoints under /workbench/rankRules to create, update, delete, view and page single
 * rank rules. Each write binds the rule from request parameters rather than a JSON body and passes
 * it straight to RankRulesService, with no name-uniqueness check and no check that the rule's plan
 * is in use. Reads return either one entity or a JsonPageObject page.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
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
 * <p>
 * 定级规则 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/workbench/rankRules")
@SwaggerGroup("管理平台-业务基础设置")
@Api(tags = "定级规则")
@ModelResource(value = "PCM定级规则")
public class RankRulesController {

   /**
    * This is the only collaborator. Every endpoint delegates to it directly.
    */
   @Autowired
   private RankRulesService rankRulesService;
    
    /**
     * 新增
     *
     * @param rankRules
     * @return
     */
    @PostMapping
    @ApiOperation(value = "新增定级规则")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "rulesGroup", value = "规则分组", paramType = "query"),
   		    @ApiImplicitParam(name = "rulesName", value = "规则名称", paramType = "query"),
   	        @ApiImplicitParam(name = "rankRules", value = "定级规则", paramType = "query"),
            @ApiImplicitParam(name = "achievementsRatio", value = "绩效系数", paramType = "query"),
            @ApiImplicitParam(name = "rulesType", value = "规则类型", paramType = "query"),
            @ApiImplicitParam(name = "upperLimit", value = "上限", paramType = "query"),
            @ApiImplicitParam(name = "computePlanId", value = "等级计算方案", paramType = "query"),
    })
    @ModelOperate(group="2")
    public JsonObject addRankRules(@ApiIgnore RankRules rankRules) {
          // The rule is filled from query or form parameters, because it has no @RequestBody. The
          // same bound object is returned after saving.
          rankRulesService.save(rankRules);
          return new JsonSuccessObject(rankRules);
    }
    
    /**
     * 修改
     *
     * @param rankRules
     * @return
     */
    @PutMapping
    @ApiOperation(value = "修改定级规则")
    @ApiImplicitParams({
                @ApiImplicitParam(name = "rankRulesId", value = "主键", required = true, paramType = "query"),
                @ApiImplicitParam(name = "rulesGroup", value = "规则分组", paramType = "query"),
                @ApiImplicitParam(name = "rulesName", value = "规则名称", paramType = "query"),
                @ApiImplicitParam(name = "rankRules", value = "定级规则", paramType = "query"),
                @ApiImplicitParam(name = "achievementsRatio", value = "绩效系数", paramType = "query"),
                @ApiImplicitParam(name = "rulesType", value = "规则类型", paramType = "query"),
                @ApiImplicitParam(name = "upperLimit", value = "上限", paramType = "query"),
                @ApiImplicitParam(name = "computePlanId", value = "等级计算方案", paramType = "query"),
    })
    @ModelOperate(group="2")
    public JsonObject updateRankRules(@RequestParam("rankRulesId") String rankRulesId,@ApiIgnore RankRules rankRules) {
        // The primary key arrives as a separate required request parameter and is passed to the
        // service together with the bound rule. Without it, the request fails before reaching this
        // method.
        rankRulesService.updateById(rankRules,rankRulesId);
        return new JsonSuccessObject(rankRules);
    }
    
    /**
     * 删除
     *
     * @param ids
     * @return
     */
    @DeleteMapping
    @ApiOperation(value = "删除定级规则")
    @ApiImplicitParams({
          @ApiImplicitParam(name = "ids", paramType = "query", allowMultiple=true, value = "要删除的数据主键数组"),
    })
    @ModelOperate(group="2")
    public JsonObject deleteRankRules(String[] ids) {
          // Every given id is removed directly. This skips the in-use check that the plan
          // controller performs before deleting plans.
          rankRulesService.removeByIds(Arrays.asList(ids));
          return JsonSuccessObject.SUCCESS;
    }
    
    /**
     * 查看
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    @ApiOperation(value = "查看定级规则")
    @ApiImplicitParams({
          @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group="2")
    public JsonObject getRankRules(@PathVariable("id") String id) {
          // When the id does not exist, the response is still a success object, wrapping the null
          // that getById returns.
          return new JsonSuccessObject(rankRulesService.getById(id));
    }
    
    /**
     * 分页列表
     *
     * @param page
     * @return
     */
    @GetMapping
    @ApiOperation(value = "分页查询查询定级规则")
    @ApiImplicitParams({
                @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
                @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
    })
    @ModelOperate(group="2")
    public JsonObject listRankRules(@ApiIgnore Page page) {
          // The Page is bound from the size and current parameters, and the service fills in its
          // records and total before it is wrapped.
          return new JsonPageObject(rankRulesService.page(page));
    }
}
