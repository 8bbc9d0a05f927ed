/*
 * REST endpoints that create, rename, delete, page and list object groups, and build the
 * organization tree used to maintain a group's members. Writes check group-name uniqueness through
 * ObjectGroupService before saving. Listing by type adds per-group member counts from
 * IntragroupObjectService. The maintenance view fetches an HR tree from HRTreeService and marks
 * its nodes in place using two ID lists: IDs already maintained for any matching group, and
 * members of the selected group.
 */
package com.telrifen.pd.jx.module.admin.objectgroup.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.util.TreeNodeUtils;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.tree.HRTreeType;
import com.telrifen.pd.jx.core.tree.service.HRTreeNode;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupCondition;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/objectgroup")
@SwaggerGroup
@Api(tags = "对象分组")
@ModelResource("PCM对象分组")
public class ObjectGroupController {

    /**
     * Service for group records; it handles name lookup, insert, update, delete and paging.
     */
    @Autowired
    private ObjectGroupService objectGroupService;
    /**
     * Service for the objects held inside groups; it supplies member counts, maintained IDs and
     * the members of one group.
     */
    @Autowired
    private IntragroupObjectService intragroupObjectService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private HRTreeService treeService;

    /**
     * Creation fails when any existing group already has the submitted name. Otherwise the server
     * fills the audit fields and default flags and ignores any client values for them.
     */
    @PostMapping
    @ApiOperation(value = "新增对象分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "groupName", value = "分组名称", paramType = "query"),
            @ApiImplicitParam(name = "managerPlanId", value = "绩效管理方案ID", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject addObjectGroup(HttpServletRequest request, @ApiIgnore ObjectGroup objectGroup){
        // The creator is recorded as the current user's position ID, not a user ID.
        LoginUser user = this.loginRequestService.getCurrentUser(request);

        List<ObjectGroup> list = this.objectGroupService.getListByName(objectGroup.getGroupName());
        if(list.isEmpty()) {
            objectGroup.setCreateDate(LocalDateTime.now());
            objectGroup.setCreateUser(user.getPositionId());

            // The three flags start at fixed defaults on every new group: use state 0, and 2 for
            // both configuration flags.
            objectGroup.setGroupUseState(0);
            objectGroup.setIsConfigApproval(2);
            objectGroup.setIsConfigLevel(2);
            this.objectGroupService.addObjectGroup(objectGroup);
            return new JsonSuccessObject(objectGroup);
        }
        return new JsonErrorObject("对象名称已存在，请重新输入");
    }

    /**
     * The group ID comes from a required query parameter and not from the bound body, so the
     * update targets that row.
     */
    @PutMapping
    @ApiOperation(value = "修改对象分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组ID", paramType = "query", required = true),
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query"),
            @ApiImplicitParam(name = "groupName", value = "分组名称", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updateObjectGroup(@RequestParam("objectGroupId") String objectGroupId, @ApiIgnore ObjectGroup objectGroup){
        List<ObjectGroup> list = this.objectGroupService.getListByName(objectGroup.getGroupName());
        // The group being edited is dropped from the duplicates, so keeping its own name passes.
        // For example, saving group x under its current name "A" finds only x, filters it out and
        // leaves an empty list.
        list = list.stream().filter(item -> !item.getObjectGroupId().equals(objectGroupId)).collect(Collectors.toList());

        if(list.isEmpty()) {
            this.objectGroupService.updateById(objectGroup, objectGroupId);
            return new JsonSuccessObject(objectGroup);
        }
        return new JsonErrorObject("对象名称已存在，请重新输入");
    }

    @DeleteMapping
    @ApiOperation(value = "删除对象分组")
    @ApiImplicitParams(@ApiImplicitParam(name = "ids", value = "要删除的数据主键数组", paramType = "query", allowMultiple = true))
    @ModelOperate(group = "2")
    public JsonObject deleteObjectGroup(String[] ids){
        try {
            this.objectGroupService.delObjectGroup(Arrays.asList(ids));
        }catch (IllegalArgumentException e){
            return new JsonErrorObject(e.getMessage());
        }
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping
    @ApiOperation(value = "分页查询查询对象分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listObjectGroup(@ApiIgnore Page page, ObjectGroupCondition objectGroupCondition){
        return new JsonPageObject(this.objectGroupService.page(page, objectGroupCondition));
    }

    @GetMapping("/getListByType")
    @ApiOperation(value = "按类型获得对象分组")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject getListByType(ObjectGroupCondition objectGroupCondition){
        List<ObjectGroup> list = this.objectGroupService.list(objectGroupCondition);

        List<String> objectGroupIds = list.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList());
        if(objectGroupIds != null && !objectGroupIds.isEmpty()){
            //统计每个分组内的对象数量
            Map<String, Long> map = this.intragroupObjectService.countMap(IntragroupObject::getObjectGroupId, objectGroupIds);
            // A group with no entry in the count map gets null, because that is what Map.get
            // returns for a missing key.
            list.forEach(item -> item.setObjectNumber(map.get(item.getObjectGroupId())));
        }
        return new JsonSuccessObject(list);
    }

    @GetMapping("/maintainObject")
    @ApiOperation(value = "维护组内部门/人员")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsType", value = "绩效类型", paramType = "query", required = true),
            @ApiImplicitParam(name = "objectGroupId", value = "绩效类型", paramType = "query", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject maintainObject(ObjectGroupCondition objectGroupCondition, String objectGroupId){
        List<ObjectGroup> list = this.objectGroupService.list(objectGroupCondition);

        List<String> objectGroupIds = list.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList());

        List<String> ids = Collections.emptyList();
        if(!objectGroupIds.isEmpty()){
            //查询已维护的数据
            ids = this.intragroupObjectService.listByObjectGroupIds(objectGroupIds, objectGroupCondition.getAchievementsType());
        }

        List<TreeNodeUtils.Node<HRTreeNode>> tree = null;

        List<IntragroupObject> intragroupObjectList = this.intragroupObjectService.listByObjectGroupId(objectGroupId);
        List<String> groupIds = new ArrayList<>();
        // Type 2 groups hold organizations, so their members are matched by organization ID. Every
        // other type is matched by user ID.
        if(objectGroupCondition.getAchievementsType() == 2){
            groupIds = intragroupObjectList.stream().map(IntragroupObject::getOrganizationId).collect(Collectors.toList());
        }else {
            groupIds = intragroupObjectList.stream().map(IntragroupObject::getUserId).collect(Collectors.toList());
        }

        // Type 1 loads the org/post/user tree and type 2 loads the org-only tree. No other type
        // has a case here, so tree stays null.
        switch (objectGroupCondition.getAchievementsType()){
            case 1:
                tree = treeService.getTree(HRTreeType.ORG_POST_USER);
                break;
            case 2:
                tree = treeService.getTree(HRTreeType.ORG);
                break;
        }
        filterMaintainObject(tree, ids, groupIds);

        return new JsonSuccessObject(tree);
    }

    /**
     * 过滤【已关联对象】
     */
    private void filterMaintainObject(List<TreeNodeUtils.Node<HRTreeNode>> treeList, List<String> ids, List<String> groupIds) {
        if(!treeList.isEmpty()) {
            treeList.forEach(tree -> {
                if (ids.contains(tree.getId())) {
                    tree.getData().setIsUse(2);
                }
                if (groupIds.contains(tree.getId())) {
                    tree.getData().setIsUse(3);
                }
                // Recurses into each node's children so that matches at every depth are marked.
                this.filterMaintainObject(tree.getChildren(), ids, groupIds);
            });
        }
    }
}
