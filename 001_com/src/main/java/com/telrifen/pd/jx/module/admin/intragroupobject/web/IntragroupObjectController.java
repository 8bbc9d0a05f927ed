/*
 * REST endpoints under /workbench/intragroup that add objects to an object group, move them to
 * another group, delete them and list them a page at a time. Adding loads the target group first,
 * because its achievements type decides which id array must be filled in, and then hands the type
 * and the whole model to the service. Moving runs a single bulk update that rewrites the group id
 * of every chosen row. Deleting removes rows by primary key, and listing passes the paging and
 * filter conditions to the position-org-user service. The endpoints share no state except the
 * injected services.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.web;

import org.springframework.util.Assert;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.pd.jx.module.admin.positionorguser.service.PositionOrgUserService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/intragroup")
@SwaggerGroup()
@Api(tags = "组内对象")
@ModelResource(value = "PCM组内对象")
public class IntragroupObjectController {
    @Autowired
    private IntragroupObjectService intragroupObjectService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private PositionOrgUserService positionOrgUserService;

    @PostMapping()
    @ApiOperation(value = "批量新增组内对象")
    @ModelOperate(group ="2" )
    public JsonObject addIntragroupObject(AddObjectModel model) {
        // The group has to be loaded before validation, because its achievements type sets which
        // id array is required.
        ObjectGroup objectGroup = objectGroupService.getById(model.getObjectGroupId());
        try {
            // Type 2 requires at least one org id and type 1 requires at least one position id.
            // Any other type skips both checks and goes straight to the service.
            if (objectGroup.getAchievementsType() == 2) {
                Assert.isTrue(model.getOrgIds() != null && model.getOrgIds().length > 0, "请选择机构!");
            }
            if (objectGroup.getAchievementsType() == 1) {
                Assert.isTrue(model.getPositionIds() != null && model.getPositionIds().length > 0, "请选择人员!");
            }
            // The service gets the type along with the whole model. Any IllegalArgumentException
            // it throws is caught below just like a failed assertion.
            intragroupObjectService.addIntragroupObjects(objectGroup.getAchievementsType(), model);
        } catch (IllegalArgumentException e) {
            // The assertion message becomes the error text. For example, a type-2 group with an
            // empty orgIds array returns the choose-organization message instead of saving.
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    @PutMapping()
    @ApiOperation(value = "移动组内对象")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "intragroupObjectIds", value = "组内对象id", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "targetObjectGroupId", value = "目标对象分组id", paramType = "query"),
    })
    @ModelOperate(group ="2")
    public JsonObject updateIntragroupObject(String[] intragroupObjectIds, String targetObjectGroupId) {
        // Missing or empty inputs are rejected here with an error response, before any database
        // work is done.
        if(null==intragroupObjectIds||intragroupObjectIds.length==0){
            return  new JsonErrorObject("请选择要移动的对象！");
        }
        if(null==targetObjectGroupId||"".equals(targetObjectGroupId)){
            return  new JsonErrorObject("请选择目标分组！");
        }
        IntragroupObject intragroupObject = new IntragroupObject();
        intragroupObject.setObjectGroupId(targetObjectGroupId);
        // The chain wrapper is bound to the service's base mapper. Together with the set and in
        // calls, it builds one statement shaped like SET objectGroupId = target WHERE
        // intragroupObjectId IN (ids).
        MpLambdaUpdateChainWrapper<IntragroupObject> updateWrapper = new MpLambdaUpdateChainWrapper<IntragroupObject>(intragroupObjectService.getBaseMapper());
        updateWrapper.set(IntragroupObject::getObjectGroupId,targetObjectGroupId)
                .in(IntragroupObject::getIntragroupObjectId,intragroupObjectIds);
        // update() runs that statement once for all ids. Ids that match no row are simply not
        // updated, and the affected-row count is not inspected.
        updateWrapper.update();
        return new JsonSuccessObject();
    }

    @DeleteMapping()
    @ApiOperation(value = "删除组内对象")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group ="2")
    public JsonObject deleteIntragroupObject(String[] ids) {
        // Arrays.asList gives a fixed-size list view of the ids array, which is passed to the
        // batch remove.
        intragroupObjectService.removeByIds(Arrays.asList(ids));
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Filters are bound from query parameters into IntragroupObjectCondition. The fully qualified
     * return type is the kduck JsonObject, not the core JsonObject used by the other endpoints.
     */
    @GetMapping()
    @ApiOperation(value = "分页查询查询组内对象")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组id", paramType = "query"),
            @ApiImplicitParam(name = "userName", value = "用户名字", paramType = "query"),
            @ApiImplicitParam(name = "postName", value = "岗位名字", paramType = "query"),
            @ApiImplicitParam(name = "organizationName", value = "机构名字", paramType = "query"),
    })
    @ModelOperate(group ="2")
    public com.belvefen.kduck.web.json.JsonObject listIntragroupObject(@ApiIgnore Page page, IntragroupObjectCondition intragroupObjectCondition) {
        // The same Page instance goes both to the query and to JsonPageObject, which wraps the
        // returned list with that page's data.
        return new JsonPageObject(page,positionOrgUserService.listIntragroupObject(page, intragroupObjectCondition));
    }

}
