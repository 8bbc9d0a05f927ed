/*
 * Spring REST endpoints under /portal/feedback for performance feedback: listing years, plans and
 * feedback, launching and confirming feedback, tracking progress, exporting one record to Excel,
 * and building reminder lists. Most handlers pass their parameters straight to FeedbackService and
 * wrap the result in a JSON success object. Several handlers take the caller's position id from
 * LoginRequestService, which scopes the result or the permission to the current user. Confirmation
 * updates the record first, then reloads it to notify the feedback launcher. Progress details turn
 * the position ids stored on each feedback into person names through BizUserService.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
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
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackCondition;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackAndAssessresultModel;
import com.telrifen.pd.jx.module.utils.excelexport.ExcelJxslExport;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Controller for the PC feedback module; every handler is tagged with operate group 2 for the
 * module's permission model.
 */
@RestController
@RequestMapping("/portal/feedback")
@SwaggerGroup()
@Api(tags = "绩效反馈")
@ModelResource(value = "PC绩效反馈")
public class FeedbackController {
    /**
     * Handles record queries, updates and the aggregated list and detail views; the controller
     * builds its own query wrappers only for the year list and the paged progress details.
     */
    @Autowired
    private FeedbackService feedbackService;

    /**
     * Resolves the logged-in user from the request; handlers use only its position id, which
     * Feedback stores in objectId and feedbackUser.
     */
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * Maps position ids to BizUser records so names can be shown or put into message parameters.
     */
    @Autowired
    private BizUserService userService;

    /**
     * Sends the notification after a feedback is confirmed.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    /**
     * Turns the feedbackUser position id into user ids, because messages are addressed to users
     * rather than positions.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Returns the distinct years that have feedback records, newest first, for a year selector.
     */
    @GetMapping("/getYear")
    @ApiOperation("获得有反馈的年份")
    @ModelOperate(group = "2")
    public JsonObject getYear() {
        // Selects only the year column and groups by it, so each returned entity carries just one
        // distinct year and its other fields stay unset.
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.select(Feedback::getYear)
                .groupBy(Feedback::getYear)
                .orderByDesc(Feedback::getYear);
        List<Feedback> list = feedbackService.getBaseMapper().selectList(wrapper);
        // Unwraps the year-only entities into plain integers, keeping the descending order set by
        // the query.
        List<Integer> result = list.stream().map(Feedback::getYear).collect(Collectors.toList());
        return new JsonSuccessObject(result);
    }

    /**
     * @param year
     * @return com.telrifen.core.web.result.JsonObject
     * @description 发起反馈 列表
     */
    @GetMapping("/listLaunchFeedback")
    @ApiOperation("发起反馈列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="year", value="年份", paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listLaunchFeedback(HttpServletRequest request, Integer year,Integer objectType) {
        // The list is scoped to the caller's position, so a client cannot request another
        // position's launch list.
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(feedbackService.listLaunchFeedback(user.getPositionId(), year,objectType));
    }

    /**
     * @param year
     * @return com.telrifen.core.web.result.JsonObject
     * @description 获得指定人的绩效计划列表
     */
    @GetMapping("/listPlan")
    @ApiOperation("获得指定人的绩效计划列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="year", value="年份", paramType = "query"),
            @ApiImplicitParam(name="objectId", value="对象id", paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listPlan(Integer year,String objectId,Integer objectType) {
        // Not scoped to the caller: any objectId supplied in the query is passed through as given.
        return new JsonSuccessObject(feedbackService.listPlanByObjectId(year,objectId,objectType));
    }

    /**
     * @param request
     * @return com.telrifen.core.web.result.JsonObject
     * @description 已收反馈列表
     */
    @GetMapping("/listReceivedFeedback")
    @ApiOperation("已收反馈列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listReceivedFeedback(HttpServletRequest request, @ApiIgnore Page page,
                                           @ApiIgnore FeedbackCondition condition) {
        // objectId is overwritten with the caller's position id after binding, so any objectId
        // sent by the client is ignored.
        LoginUser user = loginRequestService.getCurrentUser(request);
        condition.setObjectId(user.getPositionId());
        // Adds a fixed filter value of 1 on the feedback state before the service query.
        condition.setExistFeedbackState(1);
        List<Feedback> feedbacks =feedbackService.getlistReceivedFeedback(page,condition);
        // The page object only drives the service query; the reply is a plain list, not a
        // JsonPageObject, so totals are not returned.
        return new JsonSuccessObject(feedbacks);
    }

    /**
     * @param planIds
     * @return com.telrifen.core.web.result.JsonObject
     * @description 发起反馈
     */
    @PostMapping
    @ApiOperation("发起反馈")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planIds", value = "绩效计划id", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name="feedbackId",value="反馈id",paramType = "query"),
            @ApiImplicitParam(name = "overallEvaluation", value = "总体评价", paramType = "query"),
            @ApiImplicitParam(name="suggestions",value="发展建议",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject launchFeedback(String[] planIds,@ApiIgnore Feedback feedback) {
        // planIds and the Feedback fields (feedbackId, overallEvaluation, suggestions) are both
        // bound from query parameters and handed to the service together.
        feedbackService.launchFeedback(planIds,feedback);
        return new JsonSuccessObject();
    }
    /**
     * @param feedback
     * @return com.telrifen.core.web.result.JsonObject
     * @description 确认反馈
     */
    @PutMapping
    @ApiOperation("确认反馈")
    @ApiImplicitParams({
            @ApiImplicitParam(name="feedbackId",value="反馈id",paramType = "query"),
            @ApiImplicitParam(name="oneselfOpinion",value="本人意见",paramType = "query"),
            @ApiImplicitParam(name="isAgree",value="本人是否同意",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject confirmFeedback(HttpServletRequest request, @ApiIgnore Feedback feedback) {
        // Loads the stored record so that ownership is checked against saved data rather than
        // against request fields.
        Feedback received = feedbackService.getById(feedback.getFeedbackId());
        // Rejects the call only when a stored record exists and its objectId differs from the
        // caller's position id.
        if (received != null && !received.getObjectId().equals(loginRequestService.getCurrentUser(request).getPositionId())) {
            return new JsonErrorObject("只能确认本人收到的反馈");
        }
        // Sets the state to 3 and stamps the reply time on the request object, so the update
        // writes these together with oneselfOpinion and isAgree.
        feedback.setFeedbackState(3);
        feedback.setReplyTime(LocalDateTime.now());
        feedbackService.updateById(feedback,feedback.getFeedbackId());

        // Reloads after the update because the request object holds only the submitted fields,
        // while the notification needs the stored objectId and feedbackUser.
        Feedback feed = feedbackService.getById(feedback.getFeedbackId());
        // 发送消息通知反馈人
        Map<String,String> paramMap = new HashMap<>();
        // The name of the first user found for the object's position fills the "username" message
        // parameter; when nobody holds that position the map stays empty.
        List<BizUser> userList = userService.listUserByPositions(new String[]{feed.getObjectId()});
        if(!userList.isEmpty()){
            paramMap.put("username",userList.get(0).getName());
        }
        // feedbackUser holds a position id; it is mapped to position-user links and then to user
        // ids, which are the message recipients.
        List<String> userIds = kPositionUserService.listByIds(new String[]{feed.getFeedbackUser()})
                .stream()
                .map(PositionUser::getUserId)
                .collect(Collectors.toList());
        // The message is sent only when the launcher's position has at least one linked user, so
        // confirmation still succeeds without a recipient.
        if(!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("ygfkqr",userIds.toArray(new String[0]),paramMap,true);
        }
        return new JsonSuccessObject();
    }

    /**
     * @description 绩效反馈进度列表
     * @return com.telrifen.core.web.result.JsonObject
     */
    @GetMapping("/feedbackSchedule")
    @ApiOperation("反馈进度列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="year",value="年份",paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型(1个人  2组织)", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject feedbackSchedule(Integer year,Integer objectType){
        // Summary progress per year and object type, computed entirely by the service.
        return new JsonSuccessObject(feedbackService.feedbackSchedule(year,objectType));
    }

    /**
     * @description 查看反馈详情
     * @return com.telrifen.core.web.result.JsonObject
     */
    @GetMapping("/showFeedbackinfo")
    @ApiOperation("查看反馈详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name="feedbackid",value="反馈id",paramType = "query"),
            @ApiImplicitParam(name="planIds",value="计划id",paramType = "query",allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject showFeedbackinfo(HttpServletRequest request, String feedbackid,String[] planIds){
        // The caller's position id is passed along so the service can tailor the detail view to
        // the viewer.
        return new JsonSuccessObject(feedbackService.getFeedbackAndAchievement(feedbackid,planIds,
                loginRequestService.getCurrentUser(request).getPositionId()));
    }

    /**
     * Paged progress details with person names added for both the launcher and the recipient of
     * each feedback.
     */
    @GetMapping("/feedbackScheduleDetails")
    @ApiOperation("分页查询反馈进度列表详情")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "feedbackName", value = "反馈名称", paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型(1个人  2组织)", paramType = "query"),
            @ApiImplicitParam(name="year", value="年份", paramType = "query"),
            @ApiImplicitParam(name="orgId",value="机构id",paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject feedbackScheduleDetails(@ApiIgnore Page page,String feedbackName,Integer objectType
            ,Integer year,String orgId){
        // Conditions are combined with AND on name, object type, year and organisation.
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getFeedbackName,feedbackName)
                .eq(Feedback::getObjectType,objectType)
                .eq(Feedback::getYear,year)
                .eq(Feedback::getOrgId,orgId);
        IPage<Feedback> result = feedbackService.getBaseMapper().selectPage(page,wrapper);
        List<Feedback> feedList = result.getRecords();
        // Launcher and recipient position ids go into one list so names come from a single lookup;
        // a page of 10 records yields 20 ids, duplicates included.
        List<String> userIds = feedList.stream().map(Feedback::getFeedbackUser).collect(Collectors.toList());
        userIds.addAll(feedList.stream().map(Feedback::getObjectId).collect(Collectors.toList()));
        List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[0]));

        // Each record takes the first user whose positionId matches; a missing match leaves the
        // name null rather than failing.
        feedList.forEach(feedback -> {
            feedback.setFeedbackUserName(userList.stream()
                    .filter(item -> item.getPositionId().equals(feedback.getFeedbackUser())).findFirst().map(BizUser::getName).orElse(null));
            feedback.setObjectName(userList.stream()
                    .filter(item -> item.getPositionId().equals(feedback.getObjectId())).findFirst().map(BizUser::getName).orElse(null));
        });
        // The records are changed in place; setting them again keeps the page's totals and paging
        // values for JsonPageObject.
        result.setRecords(feedList);
        return new JsonPageObject(result);
    }

    /**
     * Writes one feedback record as an Excel download, filling a fixed template with the record
     * and formatted times.
     */
    @GetMapping("/feedbackExport")
    @ApiOperation("绩效反馈导出")
    @ApiImplicitParams({
            @ApiImplicitParam(name="feedbackId", value="反馈id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public void feedbackExport(String feedbackId, HttpServletResponse response){
        // The model holds the feedback and its assessment results; the whole model is exposed to
        // the template under the key "feedbacks".
        FeedbackAndAssessresultModel feedbackAndAssessresultModel = feedbackService.getFeedbackAndAssessresultModel(feedbackId);
        Map<String, Object> feedback = new HashMap<>();
        feedback.put("feedbacks",feedbackAndAssessresultModel);
        // 日期格式
        DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm");
        feedback.put("nowTime",dateFormat.format(LocalDateTime.now()));
        feedback.put("lunchTime",dateFormat.format(feedbackAndAssessresultModel.getFeedback().getLaunchTime()));
        // 是否同意
        switch (feedbackAndAssessresultModel.getFeedback().getIsAgree()){
            case 1:
                feedback.put("isagree","☑ 同意");
                feedback.put("isagree2","□不同意");
                break;
            case 2:
                feedback.put("isagree","□同意");
                feedback.put("isagree2","☑ 不同意");
                break;
            default:
                feedback.put("isagree","□同意");
                feedback.put("isagree2","□不同意");
        }
        try {
            // The download file name is the record's objectId followed by the feedback label; the
            // template is loaded from the classpath path given.
            ExcelJxslExport.exportExcel("/template/feedbacktemplet.xlsx",response,feedbackAndAssessresultModel.getObjectId()+"绩效反馈",feedback);
        } catch (Exception e) {
            // Export errors are printed to standard error and not rethrown, so the method returns
            // normally whatever happened.
            e.printStackTrace();
        }
    }

    /**
     * Builds the list of records to remind in bulk, either for feedback not yet submitted or for
     * feedback not yet confirmed.
     */
    @GetMapping("/feedbackRemindList")
    @ApiOperation("反馈进度批量提醒列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name="year", value="年份", paramType = "query"),
            @ApiImplicitParam(name="timeDescribe", value="时间描述", paramType = "query"),
            @ApiImplicitParam(name="cycleTimeType", value="时间周期类型", paramType = "query"),
            @ApiImplicitParam(name="objectType", value="绩效类型", paramType = "query"),
            @ApiImplicitParam(name="listType", value="列表类型（1反馈进度 2反馈确认）", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject feedbackRemindList(Integer year,Integer timeDescribe,Integer cycleTimeType,Integer objectType,Integer listType){
        // Only listType 1 selects the not-submitted list; any other value returns the
        // not-confirmed list.
        if(listType==1){
            return new JsonSuccessObject(feedbackService.noSubmitFeedbackList(year,timeDescribe,cycleTimeType,objectType));
        }else {
            return new JsonSuccessObject(feedbackService.noConfimFeedbackList(year,timeDescribe,cycleTimeType,objectType));
        }
    }
}
