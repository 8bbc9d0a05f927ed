/*
 * Offers create, update, delete, single-read and paged-list endpoints for JxRoleUser link records
 * under /workbench/roleUser, each passing straight through to JxRoleUserService. Query parameters
 * bind onto a JxRoleUser by property name, and the ApiImplicitParam lists document those fields
 * because the bound parameter is hidden from Swagger. No check that the named user or role exists
 * is made here; the rows read by JxRoleServiceImpl.listRoleByUserId are the ones this controller
 * writes.
 */
package com.telrifen.pd.jx.core.role.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.role.service.JxRoleUser;
import com.telrifen.pd.jx.core.role.service.JxRoleUserService;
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
 * 绩效-角色人员
 */
@RestController
@RequestMapping("/workbench/roleUser")
@SwaggerGroup
@Api(tags = "角色人员")
public class JxRoleUserController  {

    @Autowired
     private JxRoleUserService roleUserService;

    @ApiOperation("新增角色人员")
    @ApiImplicitParams({
            @ApiImplicitParam(name="userId", value = "用户ID",paramType="query"),
            @ApiImplicitParam(name="roleId", value = "角色ID",paramType="query"),
    })
    @PostMapping
    public JsonObject addRoleUser(@ApiIgnore JxRoleUser roleUser) {
        // The link is bound from userId and roleId, saved, and returned as the same object, so any
        // value the save sets on it shows in the response.
        roleUserService.save(roleUser);
        return new JsonSuccessObject(roleUser);
    }

    @ApiOperation("修改角色人员")
    @ApiImplicitParams({
            @ApiImplicitParam(name="roleUserId", value = "角色用户ID",paramType="query",required = true),
            @ApiImplicitParam(name="userId", value = "用户ID",paramType="query"),
            @ApiImplicitParam(name="roleId", value = "角色ID",paramType="query")
    })
    @PutMapping
    public JsonObject updateRoleUser(@RequestParam("roleUserId") String roleUserId ,@ApiIgnore JxRoleUser roleUser){
        // roleUserId names the row to update and is passed to updateById separately from the bound
        // fields; the bound object, not a fresh read, is echoed.
        roleUserService.updateById(roleUser, roleUserId);
        return new JsonSuccessObject(roleUser);
    }

    @ApiOperation("删除角色人员")
    @ApiImplicitParams({
            @ApiImplicitParam(name="ids", value = "要删除的数据主键数组",paramType="query",allowMultiple=true),
    })
    @DeleteMapping
    public JsonObject deleteRoleUser(String[] ids){
        // ids come as a repeated query parameter; with none given the array is null and
        // Arrays.asList throws a NullPointerException before any delete.
        roleUserService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @ApiOperation("查看角色人员")
    @GetMapping("/{id}")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id", value = "查询的数据ID",paramType="path",required = true),
    })
    public JsonObject getRoleUser(@PathVariable("id") String id){
        // The path segment is used directly as the key for getById.
        return new JsonSuccessObject(roleUserService.getById(id));
    }

    @ApiOperation("分页查询查询角色人员")
    @GetMapping
    @ApiImplicitParams({
            @ApiImplicitParam(name="size", value = "每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current", value = "当前页",paramType="query")
    })
    public JsonObject listRoleUser(@ApiIgnore Page page){
        // Page binds size and current from the query, with Page's own default size of 10; the
        // service fills in rows and totals and JsonPageObject wraps them.
        return new JsonPageObject(roleUserService.page(page));
    }

}
