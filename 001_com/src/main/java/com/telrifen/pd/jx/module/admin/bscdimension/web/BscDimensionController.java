/*
 * Exposes REST endpoints under /workbench/bsc to create, rename, delete, view and page BSC
 * dimensions, and to list dimensions with their indicators. Create and rename first look up the
 * requested name through getBscByName and refuse to write when another dimension already uses it.
 * Deletion delegates to the service and turns its IllegalArgumentException into an error response.
 * Results are wrapped in JsonSuccessObject, JsonErrorObject or JsonPageObject.
 */
package com.telrifen.pd.jx.module.admin.bscdimension.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimension;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimensionService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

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
@RequestMapping("/workbench/bsc")
@SwaggerGroup
@Api(tags = "BSC维度")
@ModelResource(value = "PCM BSC维度")
public class BscDimensionController {

    @Autowired
    private BscDimensionService bscDimensionService;
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * 新增BSC维度
     */
    @PostMapping
    @ApiOperation("新增BSC维度")
    @ApiImplicitParams({
            // These entries only document the query parameters; they are actually bound into the
            // BscDimension argument, which @ApiIgnore hides from the generated docs.
            @ApiImplicitParam(name = "bscName", value = "维度名称", paramType = "query"),
            @ApiImplicitParam(name = "orderNum", value = "排序", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addBscDimension(HttpServletRequest request, @ApiIgnore BscDimension bscDimension) {
        // The current login user supplies the creator recorded on the new row.
        LoginUser user = loginRequestService.getCurrentUser(request);

        List<BscDimension> list = bscDimensionService.getBscByName(bscDimension.getBscName());
        if (list.isEmpty()) {
            // Creator and create time are set on the server, replacing any values bound from the
            // request; orderNum keeps the bound value.
            bscDimension.setCreateUser(user.getPositionId());
            bscDimension.setCreateDate(LocalDateTime.now());
            bscDimensionService.save(bscDimension);
            return new JsonSuccessObject(bscDimension);
        }
        // Any existing row with the same name blocks the insert.
        return new JsonErrorObject("名字重复，请重新输入");
    }

    /**
     * 修改BSC维度
     */
    @PutMapping
    @ApiOperation("修改BSC维度")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "bscDimensionId", value = "bsc维度id", paramType = "query", required = true),
            @ApiImplicitParam(name = "bscName", value = "维度名称", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateBscDimension(@RequestParam("bscDimensionId") String bscDimensionId, @ApiIgnore String bscName) {
        // The lookup may return the record being edited itself.
        List<BscDimension> list = bscDimensionService.getBscByName(bscName);
        // Excludes the record being renamed, so saving its current name succeeds: renaming
        // "Finance" to "Finance" leaves an empty list and the update proceeds.
        list = list.stream().filter(item -> !item.getBscDimensionId().equals(bscDimensionId)).collect(Collectors.toList());
        if (list.isEmpty()) {
            // Only the name is set on the object passed to updateById, and the response echoes
            // this object without its id.
            BscDimension bscDimension = new BscDimension();
            bscDimension.setBscName(bscName);
            bscDimensionService.updateById(bscDimension,bscDimensionId);
            return new JsonSuccessObject(bscDimension);
        }
        return new JsonErrorObject("名字重复，请重新输入");
    }

    /**
     * 删除BSC维度
     */
    @DeleteMapping
    @ApiOperation("删除BSC维度")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "要删除的数据主键", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject deleteBscDimension(String id) {
        try {
            bscDimensionService.delBscDimension(id);
        } catch (IllegalArgumentException e) {
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * 查看BSC维度
     */
    @GetMapping("/{id}")
    @ApiOperation("查看BSC维度")
    @ApiImplicitParams(
            {@ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)}
    )
    @ModelOperate(group = "2")
    public JsonObject getBscDimension(@PathVariable("id") String id) {
        return new JsonSuccessObject(bscDimensionService.getById(id));
    }

    /**
     * 分页查询BSC维度
     */
    @GetMapping
    @ApiOperation("分页查询BSC维度")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listBscDimension(@ApiIgnore Page page) {
        // The Page argument is bound from the size and current request parameters and passed
        // straight to the base service's paging.
        return new JsonPageObject(bscDimensionService.page(page));
    }

    @GetMapping("/listBscHaveIndex")
    @ApiOperation("BSC维度列表包含指标数")
    @ModelOperate(group = "2")
    public JsonObject listBscHaveIndex(Integer groupNature) {
        return new JsonSuccessObject(bscDimensionService.listBscHaveIndex(groupNature));
    }
}
