/*
 * Serves REST endpoints under /workbench/approvalProcess for setting up approval processes and for
 * showing who would approve for each person in an object group. Writes go straight to
 * ApprovalProcessService, while the read endpoints build their responses from approval tasks,
 * group members, users and position layers. The shared helper userExceptionPosition finds the
 * approver positions for one task and one position. It starts from the layer hierarchy and then
 * applies per-task exception records that add or remove positions. listCustomHeader supplies the
 * column keys that the per-user level map from listUserApproval fills, and userCustomList returns
 * the same model type that updateApprovalUser accepts back.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTaskService;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.ApprovalProcessModel;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.UserAppUpgradeModel;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.UserApprovalListModel;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.UserExceCustomModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserListTableHeader;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 审核流程
 *
 */
@RestController
@RequestMapping("/workbench/approvalProcess")
@SwaggerGroup
@Api(tags = {"审批流程"})
@ModelResource("PCM审批流程")
public class ApprovalProcessController {

    @Autowired
    private ApprovalProcessService approvalProcessService;

    @Autowired
    private GlobalConfigService globalConfigService;

    @Autowired
    private ApprovalTaskService approvalTaskService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private ApprovalExpoUserService approvalExpoUserService;
    @Autowired
    private BizUserService userService;
    @Autowired
    private KPositionUserService kPositionUserService;
    // Comma-separated list of global-config rule codes offered as selectable levels; because no
    // default is given, Spring fails to create the bean if the approvalProcess.selectLevel
    // property is absent.
    @Value("${approvalProcess.selectLevel}")
    private String selectLevel;

    /**
     * 修改审核流程和任务
     */
    @PutMapping
    @ApiOperation(value = "修改审批流程和任务")
    @ApiImplicitParams({
    })
    @ModelOperate(name = "修改审批流程和任务", group = "2")
    public JsonObject updateApprovalProcess(@RequestBody ApprovalProcessModel model) {
        // The whole model goes to the service, which decides between insert and update; nothing
        // from the call is echoed back, only a bare success object.
        approvalProcessService.addOrUpdateApprovalProcess(model);

        return new JsonSuccessObject();
    }

    /**
     * 根据时间周期查看审核流程列表
     *
     * @param objectGroupId 分组id
     * @param approvalProcessType 审批流程类型1计划2评估
     */
    @GetMapping("/listApproval")
    @ApiOperation(value = "根据时间周期查看审核流程列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "objectGroupId", value = "分组Id", paramType = "query"),
            @ApiImplicitParam(name = "approvalProcessType", value = "审批流程类型1计划2评估", paramType = "query")
    })
    @ModelOperate(name = "根据时间周期查看审核流程列表", group = "2")
    public JsonObject listApproval(@RequestParam("objectGroupId") String objectGroupId,
                                   @RequestParam(value = "approvalProcessType", required = false) Integer approvalProcessType) {


        // approvalProcessType is optional, so null reaches the service when the caller omits it.
        List<ApprovalProcessModel> modelList = approvalProcessService.listApprovalProcess(objectGroupId, approvalProcessType);

        return new JsonSuccessObject(modelList);
    }

    @GetMapping("/listLevelManage")
    @ApiOperation(value = "流程待选层级")
    @ApiImplicitParams({
    })
    @ModelOperate(name = "流程待选层级", group = "2")
    public JsonObject listLevelManage() {
        List<GlobalConfig> list = new ArrayList<>();
        // Codes are used exactly as written, with no trimming of spaces, so a value like A,B runs
        // two config lookups and appends their results in that order.
        String[] split = selectLevel.split(",");
        Arrays.asList(split).forEach(levelCode -> {
            GlobalConfigCondition configCondition = new GlobalConfigCondition();
            configCondition.setRuleCode(levelCode);
            // Each rule code may match several configs, and all of them are collected into one
            // flat list without de-duplication.
            list.addAll(globalConfigService.list(configCondition));
        });
        return new JsonSuccessObject(list);
    }

    @GetMapping("/listCustomHeader")
    @ApiOperation(value = "具体人员定制表头")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "approvalProcessId", value = "审批流程ID", paramType = "query")
    })
    @ModelOperate(name = "具体人员定制表头", group = "2")
    public JsonObject listCustomHeader(@RequestParam("approvalProcessId") String approvalProcessId) {
        // The first three columns are fixed person details in department, post, name order, and
        // the task columns follow in the order the task service returns them.
        List<UserListTableHeader> list = new ArrayList<>();
        UserListTableHeader header = new UserListTableHeader();
        header.setTitle("所在部门");
        header.setKey("organizationName");
        list.add(header);
        header = new UserListTableHeader();
        header.setTitle("岗位");
        header.setKey("postName");
        list.add(header);
        header = new UserListTableHeader();
        header.setTitle("姓名");
        header.setKey("userName");
        list.add(header);
        ApprovalProcessCondition processCondition = new ApprovalProcessCondition();
        List<String> idList = new ArrayList<>();
        idList.add(approvalProcessId);
        processCondition.setApprovalProcessIds(idList);
        List<ApprovalTask> approvalTasks = approvalTaskService.list(processCondition);
        approvalTasks.forEach(approvalTask -> {
            UserListTableHeader headerNew = new UserListTableHeader();
            // A task whose level name is oneself becomes the self column; every other task is
            // titled by its task name and keyed by its level name, which matches the keys
            // listUserApproval writes into each row's userLevelName map for non-self tasks.
            if ("oneself".equals(approvalTask.getLevelName())) {
                headerNew.setTitle("本人");
                headerNew.setKey("oneself");
                list.add(headerNew);
            } else {
                headerNew.setTitle(approvalTask.getTaskName());
                headerNew.setKey(approvalTask.getLevelName());
                list.add(headerNew);
            }
        });

        return new JsonSuccessObject(list);
    }

    @GetMapping("/listUserApproval")
    @ApiOperation(value = "分页查询具体人员列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "objectGroupId", value = "对象分组ID", paramType = "query"),
            @ApiImplicitParam(name = "approvalProcessId", value = "审批流程ID", paramType = "query"),
            @ApiImplicitParam(name = "userName", value = "姓名", paramType = "query"),
            @ApiImplicitParam(name = "organizationName", value = "机构", paramType = "query"),
            @ApiImplicitParam(name = "postName", value = "岗位", paramType = "query")

    })
    @ModelOperate(name = "分页查询具体人员列表", group = "2")
    public JsonObject listUserApproval(@ApiIgnore Page page, @ApiIgnore IntragroupObjectCondition intragroupObjectCondition,
                                       @RequestParam("approvalProcessId") String approvalProcessId) {

        // The service does the paging and filtering of group members, and only the records of this
        // one page are enriched below, so the work per request grows with page size times task
        // count.
        IPage pageNew = this.intragroupObjectService.page(page, intragroupObjectCondition);

        List<IntragroupObject> intragroupObjectList = pageNew.getRecords();
        List<UserApprovalListModel> listModels = new ArrayList<>();
        //查询审核任务
        ApprovalProcessCondition processCondition = new ApprovalProcessCondition();
        processCondition.setApprovalProcessId(approvalProcessId);
        // Tasks are loaded once and reused for every row of the page.
        List<ApprovalTask> taskList = this.approvalTaskService.list(processCondition);

        String[] userIds = intragroupObjectList.stream()
                .map(IntragroupObject::getUserId)
                .toArray(String[]::new);
        // One batch lookup fetches the users for the whole page instead of one query per member.
        List<BizUser> listUser = this.userService.listUser(userIds);
        // The map is keyed by position id; Collectors.toMap throws IllegalStateException if two
        // returned users share a position id.
        Map<String, BizUser> userMap = listUser.stream().collect(Collectors.toMap(BizUser::getPositionId, user -> user));
        intragroupObjectList.forEach(intragroupObject -> {
            UserApprovalListModel model = new UserApprovalListModel();
            // Every row carries the requested process id so the client can tie it back to the
            // process.
            model.setApprovalProcessId(approvalProcessId);
            BizUser user = userMap.get(intragroupObject.getUserId());
            String position = user.getPositionId();
            model.setOrganizationName(user.getOrgName());
            model.setPostName(user.getPostName());
            model.setUserName(user.getName());
            model.setPosition(position);
            Map<String, String> map = new HashMap<>();
            // Each task yields exactly one entry in the row's map: the person's own name for the
            // oneself level code, or else the comma-joined names of the resolved approvers keyed
            // by level name, or an empty string when no position resolves.
            taskList.forEach(approvalTask -> {
                if ("oneself".equals(approvalTask.getLevelCode())) {
                    map.put("oneself", user.getName());
                } else {
                    List<String> positions = userExceptionPosition(approvalTask, position);
                    String positionStr = "";
                    if (!positions.isEmpty()) {

                        // Names are looked up only when at least one position resolved, which
                        // avoids an empty batch query.
                        List<BizUser> userList = this.userService.listUserByPositions(positions.toArray(new String[positions.size()]));
                        positionStr = packUserName(userList);
                    }
                    map.put(approvalTask.getLevelName(), positionStr);
                }
            });
            model.setUserLevelName(map);
            listModels.add(model);
        });

        // The incoming page object carries the response, and its records are replaced with the
        // built row models in the same order as the member records.
        page.setRecords(listModels);
        return new JsonPageObject(page);
    }

    // Joins names with commas in list order, so users A and B give A,B; an empty list returns null
    // rather than an empty string.
    private String packUserName(List<BizUser> userList) {
        String userName = null;
        for (BizUser user : userList) {
            if (userName == null) {
                userName = user.getName();
            } else {
                userName = userName + "," + user.getName();
            }
        }

        return userName;
    }

    // Finds the approver positions for one task relative to the given position. For example, if
    // the layers that match the task's level code and name give P1 and P2, and the exception
    // records add P3 and remove P2, the result is P1, P3.
    private List<String> userExceptionPosition(ApprovalTask approvalTask, String currentPositionUserId) {
        // A layer entry counts as a default approver only when both its level code and its level
        // name equal the task's.
        List<LayersManage> layersManages = this.kPositionUserService.listByPositionUserId(currentPositionUserId)
                .stream().filter(item -> item.getLevelCode().equals(approvalTask.getLevelCode())
                        &&
                        item.getLevelName().equals(approvalTask.getLevelName()))
                .collect(Collectors.toList());

        List<String> positionList = layersManages.stream().map(LayersManage::getPositionUserId).collect(Collectors.toList());


        // Exception records are scoped to this task and this position, so changing one person's
        // approvers does not affect anyone else.
        List<ApprovalExpoUser> approvalExpoUsers = this.approvalExpoUserService.listUserByTaskID(approvalTask.getApprovalTaskId(), currentPositionUserId);

        if (approvalExpoUsers != null && !approvalExpoUsers.isEmpty()) {

            List<String> addlist = approvalExpoUsers.stream().filter(approvalExpoUser -> approvalExpoUser.getOperateType() == 1)
                    .map(ApprovalExpoUser::getPosition)
                    .collect(Collectors.toList());
            List<String> dellist = approvalExpoUsers.stream().filter(approvalExpoUser -> approvalExpoUser.getOperateType() == 2)
                    .map(ApprovalExpoUser::getPosition)
                    .collect(Collectors.toList());
            // Additions are applied before removals, so a position listed both ways ends up
            // removed, and removeAll also drops every duplicate of a removed position.
            positionList.addAll(addlist);
            positionList.removeAll(dellist);
        }
        return positionList;
    }

    @GetMapping("/userCustomList")
    @ApiOperation(value = "具体人员列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "approvalProcessId", value = "审批流程ID", paramType = "query"),
            @ApiImplicitParam(name = "position", value = "职位", paramType = "query"),
    })
    @ModelOperate(name = "具体人员列表", group = "2")
    public JsonObject userCustomList(@RequestParam("approvalProcessId") String approvalProcessId, @RequestParam("position") String position) {

        // Tasks are loaded by the single process id, and each task is then resolved against the
        // one position given.
        ApprovalProcessCondition processCondition = new ApprovalProcessCondition();
        processCondition.setApprovalProcessId(approvalProcessId);
        //查询审核任务
        List<ApprovalTask> taskList = this.approvalTaskService.list(processCondition);

        List<UserExceCustomModel> userList = new ArrayList<>();

        // Only non-self tasks produce entries, one model per task that carries the task itself and
        // its resolved approvers.
        taskList.forEach(approvalTask -> {
            //排除本人
            if (!"oneself".equals(approvalTask.getLevelName())) {
                UserExceCustomModel model = new UserExceCustomModel();
                model.setApprovalTask(approvalTask);
                List<UserCustomModel> userCustoms = new ArrayList<>();
                List<String> positionList = userExceptionPosition(approvalTask, position);
                // When no position resolves, the model's user list is left unset rather than set
                // to an empty list.
                if (!positionList.isEmpty()) {
                    List<BizUser> listUserByPositions = this.userService.listUserByPositions(positionList.toArray(new String[positionList.size()]));
                    // Positions with no matching user are skipped, and the output follows the
                    // order of the resolved position list, not the order in which users come back
                    // from the lookup.
                    Map<String, BizUser> userMap = listUserByPositions.stream().collect(Collectors.toMap(BizUser::getPositionId, user1 -> user1));
                    for (String posi : positionList) {
                        BizUser user = userMap.get(posi);
                        if (user != null) {
                            UserCustomModel customModel = new UserCustomModel();
                            customModel.setIsCurrectPerson(2);
                            customModel.setLevelCode(approvalTask.getLevelCode());
                            customModel.setLevelName(approvalTask.getLevelName());
                            customModel.setPosition(posi);
                            customModel.setPostName(user.getPostName());
                            customModel.setUserName(user.getName());
                            userCustoms.add(customModel);
                        }
                    }

                    model.setUserList(userCustoms);
                }
                userList.add(model);
            }
        });

        // The response has the same shape that updateApprovalUser takes, so a client can edit this
        // list and send it back.
        UserAppUpgradeModel upgradeModel = new UserAppUpgradeModel();
        upgradeModel.setPosition(position);
        upgradeModel.setUserList(userList);
        return new JsonSuccessObject(upgradeModel);
    }

    @PutMapping("updateApprovalUser")
    @ApiOperation(value = "修改人员关系定制列表")
    @ApiImplicitParams({
    })
    @ModelOperate(name = "修改人员关系定制列表", group = "2")
    public JsonObject updateApprovalUser(@RequestBody UserAppUpgradeModel model) {
        // Only the per-task user list and the owning position are passed on, and the service
        // decides how they become exception records.
        this.approvalProcessService.addOrUpdateExceptionUser(model.getUserList(), model.getPosition());

        return new JsonSuccessObject();
    }

}
