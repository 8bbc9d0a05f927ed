/*
 * REST endpoints for the performance-appeal workflow. They list the years that have appeals, let a
 * user launch an appeal, list one's own or all appeals, show details, and record the confirm,
 * accept and handle steps, and they also export an appeal to a spreadsheet. Caller identity always
 * comes from LoginRequestService as a position id, which is stored as appellant, acceptor or
 * handler. The state-changing endpoints set appealState on the server (accept 3 or 2, handle 4,
 * confirm 5), write through TaskAppealService.updateById, then re-read the row to find whom to
 * notify. The list endpoints enrich each page record with a plan display name and person names.
 */
package com.telrifen.pd.jx.module.consumer.appeal.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppeal;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealQuery;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealService;
import com.telrifen.pd.jx.module.consumer.appeal.web.model.AppealAndAchievementsModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelJxslExport;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效申诉 前端控制器
 */
@RestController
@RequestMapping("/workbench/taskAppeal")
@SwaggerGroup
@Api(tags="绩效申诉")
@ModelResource("PC绩效申诉")
public class TaskAppealController {

    /**
     * Backs every read and write here: paged queries with TaskAppealQuery, updates by id, detail
     * models and export data.
     */
    @Autowired
    private TaskAppealService taskAppealService;
    /**
     * Resolves the caller from the request; its position id is the only identity this controller
     * uses.
     */
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private AchievementsPlanService achievementsPlanService;
    /**
     * Looks up BizUser rows by position id so the position ids stored on appeals can be shown as
     * names.
     */
    @Autowired
    private BizUserService userSerivce;
    /**
     * Sends a notification, keyed by its first argument, to the given user ids with the given
     * parameter map.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    /**
     * Turns position ids into PositionUser rows, because notifications go to user ids rather than
     * position ids.
     */
    @Autowired
    private KPositionUserService kPositionUserService;


    /**
     * Selects only the year column, grouped and sorted descending, so each year with appeals
     * appears once, newest first. For example, rows with years 5, 5 and 3 give [5, 3].
     */
    @GetMapping("/getYear")
    @ApiOperation(value="获得有申诉的年份")
    @ModelOperate(group = "2")
    public JsonObject getYear(){
        MpLambdaQueryWrapper<TaskAppeal> wrapper =new MpLambdaQueryWrapper<>();
        wrapper.select(TaskAppeal::getYear).groupBy(TaskAppeal::getYear).orderByDesc(TaskAppeal::getYear);
        List<TaskAppeal> list=taskAppealService.getBaseMapper().selectList(wrapper);
       List<Integer> result= list.stream().map(TaskAppeal::getYear).collect(Collectors.toList());
       return new JsonSuccessObject(result);
    }

    //发起申诉
    @PostMapping("/launchAppeal")
    @ApiOperation(value="发起绩效申诉")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsPlanId", value = "绩效计划id" , paramType = "query"),
            @ApiImplicitParam(name = "appealCause", value = "申诉事由" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject addTaskAppeal(HttpServletRequest request,@ApiIgnore TaskAppeal taskAppeal){
        // The appellant is taken from the session, not the form. Only the bound fields such as
        // achievementsPlanId and appealCause come from the client.
        LoginUser user =loginRequestService.getCurrentUser(request);
        taskAppealService.launchAppeal(user.getPositionId(),taskAppeal);
        return new JsonSuccessObject();
    }

    //个人申诉列表
    @GetMapping("/listUserApperal")
    @ApiOperation(value="个人申诉列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10" , paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页" , paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份" , paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listUserApperal(@ApiIgnore Page page,HttpServletRequest request, @ApiIgnore TaskAppealQuery query){
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // Overwrites any client-sent positionid, so this list is always limited to the caller's
        // own appeals.
        query.setPositionid(loginUser.getPositionId());
        IPage<TaskAppeal> page1 =  taskAppealService.page(page, query);
        List<TaskAppeal> taskAppeals =page1.getRecords();
        // An empty page returns early, before the plan and user lookups that would otherwise run
        // with empty id lists.
        if (taskAppeals.isEmpty()){
            return new JsonPageObject(page1);
        }
        // Loads the plans for every appeal on the page in one batch call; each appeal is then
        // matched to its plan by a linear search.
        List<AchievementsPlan> achievementsPlans =  achievementsPlanService.listByIds(taskAppeals.stream().map(TaskAppeal::getAchievementsPlanId).
                collect(Collectors.toList())).stream().collect(Collectors.toList());
        // Appellant and acceptor ids share one list so a single user query can resolve both names.
        // Acceptor ids are null until an appeal is accepted, and the list can hold duplicates.
        List<String> userIds = taskAppeals.stream().map(TaskAppeal::getAppealUser).collect(Collectors.toList());
        userIds.addAll(taskAppeals.stream().map(TaskAppeal::getAcceptUser).collect(Collectors.toList()));
        List<BizUser> userList = userSerivce.listUserByPositions(userIds.toArray(new String[0]));
        taskAppeals.forEach(item->{
            // Assumes each appeal's plan is among the loaded ones; if it is not, get() throws
            // NoSuchElementException and the whole request fails.
            AchievementsPlan achievementsPlan=achievementsPlans.stream().filter(x->x.getAchievementsPlanId().
                    equals(item.getAchievementsPlanId())).findFirst().get();
            int  cycleTime =achievementsPlan.getCycleTimeType();
            String jxName="";
            // Plans whose cycle type is not 1 get the year in front of the name. For example, year
            // Y with plan name P becomes "Y年P", while type 1 keeps just P.
            if(cycleTime !=1){
                jxName =achievementsPlan.getYear() + "年"+achievementsPlan.getPlanName();
            }else {
                jxName =achievementsPlan.getPlanName();
            }
            item.setAchievementsPlanName(jxName);
            // The acceptor name is filled only once an acceptor is set. The appellant name below
            // is always looked up and must exist in userList, or get() throws.
            if (StringUtils.checkValNotNull(item.getAcceptUser())) {// 受理人
                item.setAcceptUserName( userList.stream().filter(user -> user.getPositionId().equals(item.getAcceptUser()))
                        .findFirst().get().getName());
            }
            item.setAppealUserName(userList.stream().filter(user -> user.getPositionId().equals(item.getAppealUser()))
                    .findFirst().get().getName());
        });
        // The records list is the same object that was just modified, so this passes the filled-in
        // names back through the page.
        page1.setRecords(taskAppeals);
        return new JsonPageObject(page1);
    }

    //查看申诉详情
    @GetMapping("/showAppealinfo")
    @ApiOperation(value="查看申诉详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "appealId", value = "申诉id" , paramType = "query"),
            @ApiImplicitParam(name = "planId", value = "计划id" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject showAppealinfo(String appealId,String planId,HttpServletRequest request) {
        LoginUser currentUser =loginRequestService.getCurrentUser(request);
        AppealAndAchievementsModel appealAndAchievementsModel =  taskAppealService.getAppealAndAchievementsModel(appealId,planId,currentUser.getPositionId());
        return new JsonSuccessObject(appealAndAchievementsModel);
    }

    //确认申诉
    @PostMapping("/appealComfirm")
    @ApiOperation(value="确认申诉")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskAppealId", value = "申诉id" , paramType = "query"),
            @ApiImplicitParam(name = "oneselfOpinion", value = "本人意见" , paramType = "query"),
            @ApiImplicitParam(name = "isOneselfAgree", value = "本人是否同意" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject confirmFeedback(HttpServletRequest request, @ApiIgnore TaskAppeal taskAppeal) {
        // The ownership check applies only when a row with this id exists; the caller's position
        // must equal the stored appellant.
        TaskAppeal appeal = taskAppealService.getById(taskAppeal.getTaskAppealId());
        if (appeal != null && !appeal.getAppealUser().equals(loginRequestService.getCurrentUser(request).getPositionId())) {
            return new JsonErrorObject("只能确认本人的申诉");
        }
        // State 5 and the reply time are set on the server and overwrite any client values. The
        // other bound fields, such as the opinion and agreement flag, are written by updateById.
        taskAppeal.setAppealState(5);
        taskAppeal.setReplyTime(LocalDateTime.now());
        taskAppealService.updateById(taskAppeal,  taskAppeal.getTaskAppealId());
        // Re-reads the row because the request object may hold only the id and opinion fields, not
        // the appellant.
        TaskAppeal appeal2 = taskAppealService.getById(taskAppeal.getTaskAppealId());
        Map<String,String> paramMap=new HashMap<>();
        // The time parameter is the current moment formatted to the hour with Chinese unit
        // characters.
        paramMap.put("time", DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时").format(LocalDateTime.now()));
        List<BizUser> userList = userSerivce.listUserByPositions(new String[]{appeal2.getAppealUser()});
        if(!userList.isEmpty()) {
            paramMap.put("username", userList.get(0).getName());
        }
        List<String> userIds=  new ArrayList<>();
        if (!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("sscljgqr", userIds.toArray(new String[]{}), paramMap, true);
        }
        return  new JsonSuccessObject();
    }
    //受理提交
    @PostMapping("/acceptsubmit")
    @ApiOperation(value="受理提交")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskAppealId", value = "申诉id" , paramType = "query"),
            @ApiImplicitParam(name = "acceptReason", value = "受理理由" , paramType = "query"),
            @ApiImplicitParam(name = "appealState", value = "申诉状态" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject appealAccept(HttpServletRequest request,@ApiIgnore TaskAppeal taskAppeal) {
        LoginUser user =loginRequestService.getCurrentUser(request);
        // An appealState of exactly 2 from the client is kept; any other value, including null,
        // becomes 3.
        if (!Integer.valueOf(2).equals(taskAppeal.getAppealState())){
            taskAppeal.setAppealState(3);
        }
        // The caller becomes the acceptor. This id later resolves the acceptor name in the list
        // endpoints.
        taskAppeal.setAcceptUser(user.getPositionId());
        taskAppealService.updateById(taskAppeal, taskAppeal.getTaskAppealId());
        // Re-reads the row to obtain the appellant's position id for the notification.
        TaskAppeal appeal1 = taskAppealService.getById(taskAppeal.getTaskAppealId());
        //给申诉人發消息
        Map<String,String> paramMap=new HashMap<>();
        paramMap.put("time", DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时").format(LocalDateTime.now()));
        // Maps the appellant's position to user ids; if no PositionUser matches, the list is empty
        // and no message is sent.
        List<String> userIds = kPositionUserService.listByIds(new String[]{appeal1.getAppealUser()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        if (!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("sssl", userIds.toArray(new String[]{}), paramMap, true);
        }
        return new JsonSuccessObject();
    }
    //处理申诉
    @PostMapping("/handlesubmit")
    @ApiOperation(value="处理提交")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskAppealId", value = "申诉id" , paramType = "query"),
            @ApiImplicitParam(name = "handleOpinion", value = "处理意见" , paramType = "query"),

    })
    @ModelOperate(group = "2")
    public JsonObject handleubmit(HttpServletRequest request,@ApiIgnore TaskAppeal taskAppeal) {
        LoginUser user =loginRequestService.getCurrentUser(request);
        // Sets state 4, records the caller as handler and stamps the processing time; the handle
        // opinion comes from the bound request fields.
        taskAppeal.setAppealState(4);
        taskAppeal.setHandle(user.getPositionId());
        taskAppeal.setProcessingTime(LocalDateTime.now());
        taskAppealService.updateById(taskAppeal, taskAppeal.getTaskAppealId());
        TaskAppeal appeal3 = taskAppealService.getById(taskAppeal.getTaskAppealId());
        //给申诉人發消息
        Map<String,String> paramMap=new HashMap<>();
        // Unlike the other notifications, this uses the stored appeal time at day precision, so
        // the row must have a non-null appealTime or format throws.
        paramMap.put("time", DateTimeFormatter.ofPattern("yyyy年MM月dd日").format(appeal3.getAppealTime()));
        // Notifies the appellant's user ids in the same way as appealAccept, skipping the send
        // when none are found.
        List<String> userIds = kPositionUserService.listByIds(new String[]{appeal3.getAppealUser()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        if (!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("sscljg", userIds.toArray(new String[]{}), paramMap, true);
        }
        return  new JsonSuccessObject();
    }

    //员工申诉列表
    @GetMapping("/listStaffAppeal")
    @ApiOperation(value="员工申诉列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10" , paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页" , paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份" , paramType = "query"),
            @ApiImplicitParam(name = "objectType", value = "绩效类型(1个人  2组织)" , paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listReceivedFeedback(@ApiIgnore Page page, @ApiIgnore TaskAppealQuery query){
        // No position filter is added here, so the scope depends only on the query parameters the
        // client sends.
        IPage<TaskAppeal> page1 =  taskAppealService.page(page, query);
        List<TaskAppeal> taskAppeals =page1.getRecords();
        if (taskAppeals.isEmpty()){
            return new JsonPageObject(page1);
        }
        // The same batch enrichment as listUserApperal, with the same rule that every plan and
        // appellant must be found.
        List<AchievementsPlan> achievementsPlans =  achievementsPlanService.listByIds(taskAppeals.stream().map(TaskAppeal::getAchievementsPlanId).
                collect(Collectors.toList())).stream().collect(Collectors.toList());
        List<String> userIds = taskAppeals.stream().map(TaskAppeal::getAppealUser).collect(Collectors.toList());
        userIds.addAll(taskAppeals.stream().map(TaskAppeal::getAcceptUser).collect(Collectors.toList()));
        List<BizUser> userList = userSerivce.listUserByPositions(userIds.toArray(new String[0]));
        taskAppeals.forEach(item->{
            AchievementsPlan achievementsPlan=achievementsPlans.stream().filter(x->x.getAchievementsPlanId().
                    equals(item.getAchievementsPlanId())).findFirst().get();
            int  cycleTime =achievementsPlan.getCycleTimeType();
            String jxName="";
            if(cycleTime !=1){
                jxName =achievementsPlan.getYear() + "年"+achievementsPlan.getPlanName();
            }else {
                jxName =achievementsPlan.getPlanName();
            }
            item.setAchievementsPlanName(jxName);
            if (StringUtils.checkValNotNull(item.getAcceptUser())) {// 受理人
                item.setAcceptUserName( userList.stream().filter(user -> user.getPositionId().equals(item.getAcceptUser()))
                        .findFirst().get().getName());
            }
            item.setAppealUserName(userList.stream().filter(user -> user.getPositionId().equals(item.getAppealUser()))
                    .findFirst().get().getName());
        });
        page1.setRecords(taskAppeals);
        return new JsonPageObject(page1);
    }

    /**
     * Writes a spreadsheet straight into the response, built from the classpath template with the
     * service's data map for one appeal.
     */
    @GetMapping("/appealDocumentExport")
    @ApiOperation(value = "申诉文档导出")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "appealId", value = "申诉id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public void appealDocumentExport(HttpServletResponse response, String appealId) {
        // The map's keys must match the placeholders that ExcelJxslExport fills in the template.
        Map<String,Object> appealData=taskAppealService.getAppealData(appealId);
        try {
            // "申诉文档" is passed as the export name. An IOException is only printed, so the client
            // gets no error body and may receive a partial response.
            ExcelJxslExport.exportExcel("/template/appealTemptle.xlsx", response, "申诉文档", appealData);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
