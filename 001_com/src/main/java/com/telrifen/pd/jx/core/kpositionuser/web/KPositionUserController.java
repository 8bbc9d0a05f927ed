/*
 * REST endpoints under /workbench/relation for reading and changing the direct-superior
 * relationships between position users, and for checking which organisations have a leader. Every
 * handler except the org tree delegates straight to KPositionUserService; the org tree comes from
 * HRTreeService. Results are wrapped in JsonSuccessObject, or in JsonPageObject for the paged
 * list. The two injected services are the only shared state, and no call order is required between
 * endpoints.
 */
package com.telrifen.pd.jx.core.kpositionuser.web;

import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.telrifen.core.util.TreeNodeUtils;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.tree.HRTreeType;
import com.telrifen.pd.jx.core.tree.service.HRTreeNode;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/relation")
@SwaggerGroup
@Api(tags = {"管理关系"})
@ModelResource("PCM管理关系")
public class KPositionUserController {

    @Autowired
    private KPositionUserService kPositionUserService;

    @Autowired
    private HRTreeService treeService;

    // Sets the same parent for every id in positionUserIds in a single service call. If
    // parentPositionUserId is omitted, null is passed to the service.
    @PutMapping
    @ApiOperation("修改直接上级")
    @ApiImplicitParams({
        // Spring binds repeated or comma-separated positionUserIds query values into the String
        // array.
        @ApiImplicitParam(name = "positionUserIds", value = "岗位用户id",paramType = "query",required = true),
        @ApiImplicitParam(name = "parentPositionUserId", value = "直接上级的岗位用户id",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updatePersonnelHierarchy(@RequestParam("positionUserIds") String[] positionUserIds,
                                               @RequestParam(value = "parentPositionUserId", required = false) String parentPositionUserId){
        kPositionUserService.updateParentPositionUserId(positionUserIds,parentPositionUserId);
        return new JsonSuccessObject();
    }

    @GetMapping
    @ApiOperation("根据基础配置获得用户的管理关系")
    @ApiImplicitParams(
        @ApiImplicitParam(name = "positionUserId", value = "岗位用户id",paramType = "query",required = true)
    )
    @ModelOperate(group = "2")
    public JsonObject get(@RequestParam("positionUserId")String positionUserId) {
        return new JsonSuccessObject(kPositionUserService.listByPositionUserId(positionUserId));
    }

    // Reached with PUT even though it only returns the service's answer for the whole array of
    // ids.
    @PutMapping("/isHaveUplevel")
    @ApiOperation("是否拥有直接上级")
    @ApiImplicitParams(
        @ApiImplicitParam(name = "positionUserIds", value = "岗位用户id",paramType = "query",required = true)
    )
    @ModelOperate(group = "2")
    public JsonObject isHaveUplevel(@RequestParam("positionUserIds") String[] positionUserIds){
        return new JsonSuccessObject(kPositionUserService.isHaveUplevel(positionUserIds));
    }

    @GetMapping("/list")
    @ApiOperation("分页查询岗位用户")
    @ApiImplicitParams({
        @ApiImplicitParam(name = "orgId", value = "机构id",paramType = "query",required = true),
        @ApiImplicitParam(name = "pageSize", value = "每页显示条数",paramType = "query",required = true),
        @ApiImplicitParam(name = "currentPage", value = "当前页",paramType = "query",required = true)
    })
    @ModelOperate(group = "2")
    public JsonPageObject listPositionUser(@RequestParam("orgId") String orgId, @ApiIgnore Page page){
        return new JsonPageObject(page, kPositionUserService.listPositionUser(orgId,page));
    }

    @GetMapping("/orgTree")
    @ApiOperation("查询组织机构树")
    @ModelOperate(group = "2")
    public JsonObject treeOrganization() {

        // Builds the tree of HRTreeType.ORG restricted to ORG-type nodes, with null as the third
        // argument, so no request parameter narrows the result.
        List<TreeNodeUtils.Node<HRTreeNode>> tree = treeService.getTree(HRTreeType.ORG, HRTreeNode.NodeType.ORG, null);
        return new JsonSuccessObject(tree);
    }

    @GetMapping("/getNoHaveLeaderOrgNum")
    @ApiOperation("获得没有部门负责人的机构数量")
    @ModelOperate(group = "2")
    public JsonObject getNoHaveLeaderOrgNum() {
        // The count is wrapped under the key "number", so the payload is an object such as
        // {"number": 3} rather than a bare integer.
        Map<String,Integer> result = new HashMap<>();
        result.put("number",kPositionUserService.getNoHaveLeaderOrgNum());
        return new JsonSuccessObject(result);
    }

    @GetMapping("/checkOrgLeader")
    @ApiOperation("校验指定机构有无负责人")
    @ApiImplicitParams(
        @ApiImplicitParam(name = "orgId", value = "机构id",paramType = "query",required = true)
    )
    @ModelOperate(group = "2")
    public JsonObject checkOrgLeader(@RequestParam String orgId){
        // orgId is required because @RequestParam defaults to required = true; a missing value is
        // rejected before the service is called.
        return new JsonSuccessObject(kPositionUserService.checkOrgLeader(orgId));
    }


}
