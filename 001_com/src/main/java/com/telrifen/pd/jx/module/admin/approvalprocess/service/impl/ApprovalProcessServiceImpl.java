/*
 * Manages approval processes per cycle time, their approval periods (tasks) and per-position
 * exception users. Reading goes from an object group's cycles to their processes and then to their
 * tasks, pads any process without tasks with two default periods, and groups the result by cycle
 * type. Writing replaces a process's tasks wholesale and may update the object group's
 * approval-configured flag. Exception users are written through one ApprovalProcessExpo row per
 * task and position, created on first use, with deletions applied before additions. Several
 * methods reuse one condition object across steps, so values set earlier still apply later.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.approvalprocess.dao.ApprovalProcessDao;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcess;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpo;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpoCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpoService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTaskService;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.ApprovalProcessModel;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.UserExceCustomModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomModel;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApprovalProcessServiceImpl
        extends BaseServiceImpl<ApprovalProcessDao, ApprovalProcess>
        implements ApprovalProcessService {

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private ApprovalTaskService approvalTaskService;

    @Autowired
    private ApprovalProcessExpoService approvalProcessExpoService;

    @Autowired
    private ApprovalExpoUserService approvalExpoUserService;

    @Autowired
    private ObjectGroupService objectGroupService;

    @Override
    protected Wrapper<ApprovalProcess> buildListWrapper(QueryCondition condition) {
        // A type of null or 0 means no type filter. getCycleTimeIds must not be null, since
        // isEmpty is called on it; an empty list drops the IN filter.
        ApprovalProcessCondition c = (ApprovalProcessCondition) condition;
        MpLambdaQueryWrapper<ApprovalProcess> q = new MpLambdaQueryWrapper<ApprovalProcess>()
                .eq((c.getApprovalProcessType() != null && c.getApprovalProcessType() != 0),
                        ApprovalProcess::getApprovalProcessType, c.getApprovalProcessType())
                .in(!c.getCycleTimeIds().isEmpty(), ApprovalProcess::getCycleTimeId, c.getCycleTimeIds());
        return q;
    }

    @Override
    public List<ApprovalProcessModel> listApprovalProcess(String objectGroupId, Integer approvalProcessType) {
        //查询该对象组下已启用的周期
        CycleTimeCondition condition = new CycleTimeCondition();
        condition.setObjectGroupId(objectGroupId);
        // Only enabled cycles (isEnable 1) whose timeDeTypes value is 1 or 2 are considered.
        condition.setTimeDeTypes(new Integer[]{1, 2});
        condition.setIsEnable(1);
        List<CycleTime> cycleTimes = cycleTimeService.list(condition);
        List<String> cycleTimeIDs = cycleTimes.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());

        //1、查询这些周期对应的审批流程
        ApprovalProcessCondition approvalCondition = new ApprovalProcessCondition();
        // If the group has no enabled cycles, no processes are queried, and the grouping below
        // leaves every model empty.
        approvalCondition.setCycleTimeIds(cycleTimeIDs);
        approvalCondition.setApprovalProcessType(approvalProcessType);
        // The query is skipped when there are no cycles because buildListWrapper drops an empty
        // IN, which would otherwise list the processes of every cycle.
        List<ApprovalProcess> processList = cycleTimeIDs.isEmpty() ? new ArrayList<>() : this.list(approvalCondition);
        List<String> processIDs = processList.stream().map(ApprovalProcess::getApprovalProcessId).collect(Collectors.toList());
        //2、查询审批期
        //没有审批期的流程补齐默认审批期
        approvalCondition.setApprovalProcessIds(processIDs);
        // The same condition object goes to the task service, whose wrapper reads only the process
        // id fields; approvalProcessIds now holds the ids just found.
        List<ApprovalTask> taskList = approvalTaskService.list(approvalCondition);
        processList.forEach(approvalProcess -> {
            // Tasks are matched to processes in memory, so P processes and T tasks cost P×T
            // comparisons.
            List<ApprovalTask> tasks = taskList.stream().filter(item -> approvalProcess.getApprovalProcessId().equals(item.getApprovalProcessId()))
                    .collect(Collectors.toList());
            
            // A process with no periods gets two, saved at once with order numbers 1 and 2 and
            // added to this same list. Reading the processes therefore also writes to the task
            // table, and later reads find the saved rows instead of creating them again.
            if(tasks.isEmpty()){
                //创建默认审批期
                addEmptyTask(tasks,approvalProcess.getApprovalProcessId());
            }
            approvalProcess.setTaskList(tasks);
        });

        List<ApprovalProcessModel> modelList = new ArrayList<>();

        //按周期类型分组
        for (int i : Constants.CYCLE_TIME_TYPE_ARRAY) {
            ApprovalProcessModel model = new ApprovalProcessModel();
            model.setCycleTimeType(i);
            //先查出该类型的周期id
            List<String> ids = cycleTimes.stream().filter(cycleTime -> cycleTime.getCycleTimeType() == i).map(CycleTime::getCycleTimeId).collect(Collectors.toList());
            //再按cycleTimeId筛选对应的审批流程
            List<ApprovalProcess> approvalProcesses = processList.stream().filter(approvalProcess -> ids.contains(approvalProcess.getCycleTimeId())).collect(Collectors.toList());

            model.setApprovalProcesses(approvalProcesses);
            modelList.add(model);
        }

        return modelList;
    }

    /**
     * Mutates and returns the given list. The two tasks carry only the process id and the order
     * number.
     */
    private List<ApprovalTask> addEmptyTask(List<ApprovalTask> tasks, String approvalProcessId) {
        ApprovalTask task = new ApprovalTask();
        task.setApprovalProcessId(approvalProcessId);
        task.setOrderNum(1);
        approvalTaskService.save(task);
        tasks.add(task);
        //创建第二期
        ApprovalTask tasknew = new ApprovalTask();
        tasknew.setApprovalProcessId(approvalProcessId);
        tasknew.setOrderNum(2);
        approvalTaskService.save(tasknew);
        tasks.add(tasknew);

        return tasks;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdateApprovalProcess(ApprovalProcessModel model) {
        //第一步，删除对应的审批期信息
        List<ApprovalProcess> approvalProcesses = model.getApprovalProcesses();
        // Every task of every submitted process is deleted first, and then the tasks from the
        // model are saved again. Any task missing from a process's taskList is therefore gone
        // afterwards. A null taskList throws in the loop below, and with rollbackFor Exception the
        // deletion is rolled back as well.
        List<String> approvalProcessIds = approvalProcesses.stream().map(ApprovalProcess::getApprovalProcessId).collect(Collectors.toList());
        MpLambdaQueryWrapper<ApprovalTask> wrapper = new MpLambdaQueryWrapper<>();
        // With no process ids the IN condition is skipped, so the remove is skipped as well, since
        // it would have no filter.
        wrapper.in(!approvalProcessIds.isEmpty(),ApprovalTask::getApprovalProcessId,approvalProcessIds);
        if (!approvalProcessIds.isEmpty()) {
            approvalTaskService.remove(wrapper);
        }


        //修改审批流程
        approvalProcesses.forEach(approvalProcess->{
            //重新保存审批期
            List<ApprovalTask> taskList = approvalProcess.getTaskList();
            taskList.forEach(approvalTask -> {
                approvalTaskService.save(approvalTask);
            });

        });

        // Only the first process's cycle is used to find the object group. When that group's
        // isConfigApproval is 2, the group service is asked to update the flag.
        if(approvalProcesses !=null && !approvalProcesses.isEmpty()){
            CycleTime cycleTime = cycleTimeService.getById(approvalProcesses.get(0).getCycleTimeId());
            ObjectGroup group = objectGroupService.getById(cycleTime.getObjectGroupId());
            //判断是否需要更新对象组的审批配置状态
            if(group.getIsConfigApproval() == 2){
                objectGroupService.updateIsConfigApproval(group.getObjectGroupId());
            }
        }



    }

    @Override
    @Transactional
    public void deleteByCycleTimeIDs(List<String> cycleTimeIDs) {
        // Removes the processes of all given cycles in one statement. Under this plain
        // @Transactional, only unchecked exceptions cause a rollback.
        MpLambdaQueryWrapper<ApprovalProcess> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.in(!cycleTimeIDs.isEmpty(), ApprovalProcess::getCycleTimeId, cycleTimeIDs);
        this.remove(wrapper);
    }

    @Override
    @Transactional
    public void addApprovalProcess(String cycleTimeId, Integer timeDeType) {
        // timeDeType is stored as the process type, the value that the type filter in
        // buildListWrapper and listApprovalProcess compares against.
        ApprovalProcess approvalProcess = new ApprovalProcess();
        approvalProcess.setCycleTimeId(cycleTimeId);
        approvalProcess.setApprovalProcessType(timeDeType);
        this.save(approvalProcess);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdateExceptionUser(List<UserExceCustomModel> userList, String currectPosition) {
        // One condition is shared by all items: the position stays fixed and only the task id is
        // reset on each pass.
        ApprovalProcessExpoCondition expoCondition = new ApprovalProcessExpoCondition();
        expoCondition.setCurrectPosition(currectPosition);
        userList.forEach(item -> {
            //判断当前审批期的例外人员是否有变更
            ApprovalTask approvalTask = item.getApprovalTask();
            List<UserCustomModel> addList = item.getAddList();
            List<UserCustomModel> deleteList = item.getDeleteList();
            // An item with nothing to add or remove is skipped before any lookup, so no
            // configuration row is created for it.
            if(deleteList.isEmpty() && addList.isEmpty()) {
                return;
            }
            expoCondition.setApprovalTaskId(approvalTask.getApprovalTaskId());
            List<ApprovalProcessExpo> expoList = approvalProcessExpoService.list(expoCondition);
            String approvalProcessExpoId = null;
            // The configuration for a task and position is created on first use, and its id is
            // read from the entity after save. If several configurations exist, the first one is
            // used.
            if(expoList.isEmpty()){
                ApprovalProcessExpo approvalProcessExpo = new ApprovalProcessExpo();
                approvalProcessExpo.setApprovalTaskId(approvalTask.getApprovalTaskId());
                approvalProcessExpo.setCurrectPosition(currectPosition);
                approvalProcessExpoService.save(approvalProcessExpo);
                approvalProcessExpoId = approvalProcessExpo.getApprovalProcessExpoId();

            }else{
                approvalProcessExpoId=expoList.get(0).getApprovalProcessExpoId();
            }

            /**
             * 更新例外人员
             */
            upgradeExceptionUser(deleteList,2,approvalProcessExpoId,approvalTask.getLevelCode());
            upgradeExceptionUser(addList,1,approvalProcessExpoId,approvalTask.getLevelCode());

        });
    }

    /**
     * 自定义级别的删除直接移除人员，其余按操作类型新增或更新人员
     *
     * @param list 人员列表
     * @param type 操作类型
     * @param approvalProcessExpoId 例外配置id
     * @param levelCode 审批级别
     */
    private void upgradeExceptionUser(List<UserCustomModel> list,Integer type,String approvalProcessExpoId,String levelCode) {
        ApprovalExpoUserCondition userCondition = new ApprovalExpoUserCondition();
        userCondition.setApprovalProcessExpoId(approvalProcessExpoId);
        // Only a deletion at the custom level removes rows. Removal stays within the current
        // configuration, because the expo id filter remains set alongside the positions.
        if (type == 2 && "custom".equals(levelCode)) {
            List<String> positions = list.stream().map(UserCustomModel::getPosition).collect(Collectors.toList());
            //没有要删除的人员时不做处理，否则条件为空会查出全部人员
            if (positions.isEmpty()) {
                return;
            }
            userCondition.setPositions(positions);
            List<ApprovalExpoUser> expoUsers = approvalExpoUserService.list(userCondition);
            List<String> ids = expoUsers.stream().map(ApprovalExpoUser::getApprovalExpoUserId).collect(Collectors.toList());
            approvalExpoUserService.removeByIds(ids);
        }else{
            // For additions, and for deletions at any other level, no row is removed; a deletion
            // is recorded as operate type 2 on the row. Each pass overwrites the position filter
            // on the shared condition before listing, and when several rows match only the first
            // is updated.
            list.forEach(item -> {
                userCondition.setPosition(item.getPosition());
                List<ApprovalExpoUser> userList = approvalExpoUserService.list(userCondition);

                if (userList.isEmpty()) {
                    //第一次配置，创建
                    ApprovalExpoUser user = new ApprovalExpoUser();
                    user.setApprovalProcessExpoId(approvalProcessExpoId);
                    user.setOperateType(type);
                    user.setPosition(item.getPosition());
                    approvalExpoUserService.save(user);
                } else {
                    ApprovalExpoUser expoUser = userList.get(0);
                    expoUser.setOperateType(type);
                    approvalExpoUserService.updateById(expoUser, expoUser.getApprovalExpoUserId());
                }
            });
        }

    }

    @Override
    public List<ApprovalProcess> listByCycleTimeIds(List<String> cycleTimeIds) {
        // A null list throws in buildListWrapper. An empty list lists no processes.
        if (cycleTimeIds.isEmpty()) {
            return Collections.emptyList();
        }
        ApprovalProcessCondition c = new ApprovalProcessCondition();
        c.setCycleTimeIds(cycleTimeIds);
        return this.list(c);
    }

    @Override
    public List<ApprovalTask> listByCycleTimeId(String cycleTimeId) {

        // selectOne expects at most one process per cycle, and MyBatis-Plus raises an error if
        // more than one row matches. A cycle without a process yields an empty list.
        MpLambdaQueryWrapper<ApprovalProcess> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(ApprovalProcess::getCycleTimeId,cycleTimeId);
        ApprovalProcess approvalProcess = this.getBaseMapper().selectOne(wrapper);
        if(approvalProcess == null){
            return Collections.emptyList();
        }
        // Arrays.asList with one id gives a non-empty list, so the task service applies its IN
        // filter.
        List<ApprovalTask> approvalTaskList = approvalTaskService.listByApprovalProcessIds(
                Arrays.asList(approvalProcess.getApprovalProcessId()));
        return approvalTaskList;
    }
}
