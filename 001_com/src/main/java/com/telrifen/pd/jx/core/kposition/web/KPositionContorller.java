/*
 * Exposes REST endpoints under /workbench/position that update a position, report whether an
 * organization already has a department-leader position, and create positions for several
 * organizations from benchmark positions. The update endpoint checks the
 * one-leader-per-organization rule through KPositionService before it saves through
 * PositionService. Every endpoint answers with a JsonObject, and failures carry code -1 and a
 * message.
 */
package com.telrifen.pd.jx.core.kposition.web;

import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionService;
import com.belvefen.kduck.web.json.JsonObject;
import com.telrifen.pd.jx.core.kposition.service.KPositionService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 维持机构与岗位是一对多的关系，且部门负责人岗位是一个机构下的唯一岗位。
 *
 */
@RestController
@RequestMapping("/workbench/position")
@Api(tags = {"绩效岗位管理"})
@SwaggerGroup()
public class KPositionContorller {
    // PositionService stores the position, while KPositionService performs the leader check and
    // the benchmark-based creation.
    @Autowired
    private PositionService positionService;
    @Autowired
    private KPositionService kPositionService;

    @ApiOperation("更新岗位")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "positionId", value = "岗位主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "orgId", value = "部门主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "positionName", value = "岗位名称", paramType = "query", required = true),
            @ApiImplicitParam(name = "isLeader", value = "是否是部门负责人（1是 2否）", paramType = "query")
    })
    @PutMapping
    public JsonObject updatePosition(@RequestParam(value = "positionId") String positionId,
                                     @RequestParam(value = "orgId") String orgId,
                                     @RequestParam(value = "positionName") String positionName,
                                     @RequestParam(value = "isLeader") Integer isLeader) {
        Position position = new Position();
        position.setPositionName(positionName);
        // isLeader is stored as a named dynamic value on the Position rather than through a typed
        // setter; 1 means leader and 2 means not.
        position.setValue("isLeader", isLeader);
        position.setOrgId(orgId);
        // The leader check runs only when the position is being marked as leader, so saving a
        // non-leader (for example isLeader=2) never hits the conflict branch.
        if(isLeader==1){
            // positionId is passed as the position the check should ignore, as the check endpoint
            // documents, so an existing leader position can be saved again without conflicting
            // with itself.
            if( kPositionService.checkIsLeader(orgId,positionId)){
                return new JsonObject(null, -1, "该机构下已有部门负责人岗位");
            }
        }
        // The rule is checked before this call, so a rejected leader change never reaches the
        // update.
        int state = positionService.updatePosition(positionId, position);

        // Code 2 from updatePosition is reported as a duplicate position name, and any other code
        // is treated as success.
        if (state == 2) {
            return new JsonObject(null, -1, "岗位名称重复");
        }
        return JsonObject.SUCCESS;
    }

    @ApiOperation("校验是否有部分负责人岗位")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "orgId", value = "部门主键", paramType = "query", required = true),
            @ApiImplicitParam(name = "positionId", value = "需要忽略的岗位id", paramType = "query")
    })
    @GetMapping("/check")
    public JsonObject checkIsLeader(String orgId,String positionId) {
        // Wraps the boolean directly; true means the organization already has a leader position,
        // which is the same meaning updatePosition relies on.
        return new JsonObject(kPositionService.checkIsLeader(orgId,positionId));
    }

    @ApiOperation("为所选的组织机构添加基准岗位实现")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "benchmarkIds", value = "基准岗位主键数组", paramType = "query", required = true,allowMultiple=true),
            @ApiImplicitParam(name = "orgIds", value = "要添加的组织机构主键数组", paramType = "query", required = true,allowMultiple=true)
    })
    @PostMapping(value = "/addByBenchmark")
    public JsonObject addByBenchmark(@RequestParam String[] benchmarkIds,@RequestParam String[] orgIds) throws Exception {
        // Any exception from the batch creation is turned into a -1 response carrying the
        // exception message, so service failures reach the client as JSON rather than propagating.
        try {
            kPositionService.addPositionByBenchmark(benchmarkIds,orgIds);
        } catch (Exception e) {
            JsonObject jsonObject = new JsonObject(null,-1,e.getMessage());
            return jsonObject;
        }
        return JsonObject.SUCCESS;
    }
}
