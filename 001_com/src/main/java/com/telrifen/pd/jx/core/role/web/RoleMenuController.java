/*
 * Offers create, update, delete, single-read and paged-list endpoints for RoleMenu records, which
 * pair a role with a menu, under /workbench/roleMenu. Each handler passes straight through to
 * RoleMenuService with no extra checks. Query parameters bind onto a RoleMenu by property name,
 * and the ApiImplicitParam lists document those fields because the bound parameter is hidden from
 * Swagger. Create and update echo the bound object, delete returns the shared SUCCESS result, and
 * listing wraps the page in JsonPageObject.
 */
package com.telrifen.pd.jx.core.role.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.role.service.RoleMenu;
import com.telrifen.pd.jx.core.role.service.RoleMenuService;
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
 * 绩效-角色菜单
 */
@RestController
@RequestMapping("/workbench/roleMenu")
@SwaggerGroup
@Api(tags = "角色菜单")
public class RoleMenuController  {

    @Autowired
     private RoleMenuService roleMenuService;

    @ApiOperation("新增角色菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name="roleId", value = "角色ID",paramType="query"),
            @ApiImplicitParam(name="menuId", value = "菜单ID",paramType="query"),
    })
    @PostMapping
    public JsonObject addRoleMenu(@ApiIgnore RoleMenu roleMenu) {
        // roleId and menuId bind onto the RoleMenu, which is saved and returned as the same
        // object, so any value the save sets on it is visible.
        roleMenuService.save(roleMenu);
        return new JsonSuccessObject(roleMenu);
    }

    @ApiOperation("修改角色菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name="roleMenuId", value = "角色菜单ID",paramType="query",required = true),
            @ApiImplicitParam(name="roleId", value = "角色ID",paramType="query"),
            @ApiImplicitParam(name="menuId", value = "菜单ID",paramType="query")
    })
    @PutMapping
    public JsonObject updateRoleMenu(@RequestParam("roleMenuId") String roleMenuId ,@ApiIgnore RoleMenu roleMenu){
        // roleMenuId is the update target passed to updateById beside the bound fields; the
        // response is the bound object rather than the stored row.
        roleMenuService.updateById(roleMenu, roleMenuId);
        return new JsonSuccessObject(roleMenu);
    }

    @ApiOperation("删除角色菜单")
    @ApiImplicitParams({
            @ApiImplicitParam(name="ids", value = "要删除的数据主键数组",paramType="query",allowMultiple=true),
    })
    @DeleteMapping
    public JsonObject deleteRoleMenu(String[] ids){
        // ids come as a repeated query parameter wrapped as a list without copying; a request with
        // no ids gives a null array and Arrays.asList throws.
        roleMenuService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    @ApiOperation("查看角色菜单")
    @GetMapping("/{id}")
    @ApiImplicitParams({
            @ApiImplicitParam(name="id", value = "查询的数据ID",paramType="path",required = true),
    })
    public JsonObject getRoleMenu(@PathVariable("id") String id){
        // The path segment is passed directly to getById as the key.
        return new JsonSuccessObject(roleMenuService.getById(id));
    }

    @ApiOperation("分页查询查询角色菜单")
    @GetMapping
    @ApiImplicitParams({
            @ApiImplicitParam(name="size", value = "每页显示条数，默认 10",paramType="query"),
            @ApiImplicitParam(name="current", value = "当前页",paramType="query")
    })
    public JsonObject listRoleMenu(@ApiIgnore Page page){
        // Page binds size and current from the query, with Page's own default size of 10; the
        // service fills in rows and totals and JsonPageObject wraps them.
        return new JsonPageObject(roleMenuService.page(page));
    }

}
