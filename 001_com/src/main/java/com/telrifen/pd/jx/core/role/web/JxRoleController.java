/*
 * Offers create, update, delete, single-read and paged-list endpoints for JxRole under
 * /workbench/role, each passing straight through to JxRoleService. Request parameters bind onto a
 * JxRole by property name; the bound parameter is hidden from Swagger with @ApiIgnore, so the
 * ApiImplicitParam lists document the fields instead. Create and update echo the bound object,
 * delete returns the shared SUCCESS result, and listing wraps the page in JsonPageObject.
 */
package com.telrifen.pd.jx.core.role.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.role.service.JxRole;
import com.telrifen.pd.jx.core.role.service.JxRoleService;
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
 * 绩效-角色
 */
@RestController
@RequestMapping("/workbench/role")
@SwaggerGroup
@Api(tags = "角色")
public class JxRoleController  {

    @Autowired
     private JxRoleService roleService;

    @ApiOperation("新增角色")
    @ApiImplicitParams({
            @ApiImplicitParam(name="roleName", value = "角色名称",paramType="query"),
            @ApiImplicitParam(name="roleCode", value = "角色编码",paramType="query"),
            @ApiImplicitParam(name="orderNum", value = "排序",paramType="query"),
    })
    @PostMapping
    public JsonObject addRole(@ApiIgnore JxRole role) {
        // The role is bound from query parameters, saved, then returned as the same object, so any
        // value the save sets on it shows in the response.
        roleService.save(role);
        return new JsonSuccessObject(role);
    }

    @ApiOperation("修改角色")
    @ApiImplicitParams({
            @ApiImplicitParam(name="roleId", value = "角色ID",paramType="query",required = true),
            @ApiImplicitParam(name="roleName", value = "角色名称",paramType="query"),
            @ApiImplicitParam(name="roleCode", value = "角色编码",paramType="query"),
            @ApiImplicitParam(name="orderNum", value = "排序",paramType="query")
    })
    @PutMapping
    public JsonObject updateRole(@RequestParam("roleId") String roleId ,@ApiIgnore JxRole role){
        // roleId is passed to updateById as a separate argument; the response echoes the bound
        // role rather than a fresh read.
        roleService.updateById(role, roleId);
        return new JsonSuccessObject(role);
    }

    @ApiOperation("删除角色")
    @ApiImplicitParams({
            @ApiImplicitParam(name="ids", value = "要删除的数据主键数组",paramType="query",allowMultiple=true),
    })
    @DeleteMapping
    public JsonObject deleteRole(String[] ids){
        // ids arrive as a repeated query parameter and are wrapped as a list without copying; with
        // no ids the array is null and Arrays.asList throws a NullPointerException.
        roleService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @ApiOperation("查看角色")
    @GetMapping("/{id}")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id", value = "查询的数据ID",paramType="path",required = true),
    })
    public JsonObject getRole(@PathVariable("id") String id){
        // The path segment is handed straight to getById as the key and the result is wrapped as a
        // success.
        return new JsonSuccessObject(roleService.getById(id));
    }

    @ApiOperation("分页查询查询角色")
    @GetMapping
    @ApiImplicitParams({
            @ApiImplicitParam(name="size", value = "每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current", value = "当前页",paramType="query")
    })
    public JsonObject listRole(@ApiIgnore Page page){
        // Page binds size and current from the query, with Page's own default size of 10; the
        // service fills in rows and totals and JsonPageObject wraps them.
        return new JsonPageObject(roleService.page(page));
    }

}
