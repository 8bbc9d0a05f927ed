/*
 * Exposes REST endpoints that send batch reminder messages for performance plans and feedback
 * items, and one that lists past reminder sends. Each send endpoint maps its listType to a message
 * code and a send group, then hands off to one of two private helpers. Each helper loads the
 * referenced plans or feedback records, builds a "time" parameter from the first record's cycle
 * fields, adds the group, and calls the message sender for the given user ids. historyMessage
 * looks up call records by the same group constants and expands each one into its send details.
 */
package com.telrifen.pd.jx.module.message.web;

import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.message.service.MessageService;
import com.belvefen.kduck.module.message.service.valuemap.MessageSendRecord;
import com.belvefen.kduck.module.message.service.valuemap.MsgCallRecord;
import com.belvefen.kduck.module.message.service.valuemap.query.HistorySendDetailsQuery;
import com.belvefen.kduck.service.Page;
import com.belvefen.kduck.service.ValueMap;
import com.belvefen.kduck.service.ValueMapList;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.belvefen.kduck.web.json.JsonObject;
import com.belvefen.kduck.web.json.JsonPageObject;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.message.service.KMessageService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效计划消息提醒
 */
@RestController
@RequestMapping("/portal/message")
@SwaggerGroup
@Api(tags = "绩效计划-发送消息提醒")
@ModelResource(value = "PC发送消息提醒")
public class PlanMessageController {

    // 计划提交与审批催促的分组
    private static final String SEND_GROUP_PLAN = "jhtjspcc";
    // 绩效评估、审批与确认催促的分组
    private static final String SEND_GROUP_ASSESS = "pgjdjgcc";
    // 反馈进度催促的分组
    private static final String SEND_GROUP_FEEDBACK = "fkjdqrcc";
    // 计划提交提醒
    private static final String MESSAGE_CODE_JHTXCC = "jhtxcc";
    // 计划审批提醒
    private static final String MESSAGE_CODE_JHSPCC = "jhspcc";
    // 绩效评估提醒
    private static final String MESSAGE_CODE_PGJDCC = "pgjdcc";
    // 绩效结果审批
    private static final String MESSAGE_CODE_JXJGSPCC = "jxjgspcc";
    // 绩效结果确认
    private static final String MESSAGE_CODE_JXJGQRCC = "jxjgqrcc";
    // 反馈进度提醒
    private static final String MESSAGE_CODE_FKJDCC = "fkjdcc";
    // 员工反馈确认
    private static final String MESSAGE_CODE_YGFKQRCC = "ygfkqrcc";

    /**
     * Loads plans by id; used here only to derive the time text of plan reminders.
     */
    @Autowired
    private AchievementsPlanService achievementsPlanService;

    /**
     * Performs the delivery; both send helpers end with a call to it.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    /**
     * Supplies the per-recipient send detail rows for each call record in historyMessage.
     */
    @Autowired
    private MessageService messageService;

    /**
     * Loads feedback records by id for the time text of feedback reminders.
     */
    @Autowired
    private FeedbackService feedbackService;

    /**
     * Provides the paged call records that historyMessage expands.
     */
    @Autowired
    private KMessageService kMessageService;

    /**
     * 计划提交与审批的批量提醒
     */
    @PostMapping("/sendMessageRemind")
    @ApiOperation(value = "计划提交与审批的批量提醒")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "listType", value = "列表类型（1计划提交  2计划审批）", paramType = "query"),
            @ApiImplicitParam(name = "userIds", value = "用户Ids", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "planIds", value = "计划Ids", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject sendMessageRemind(String[] userIds, String[] planIds, Integer listType) {
        // 计划提交
        if (listType == 1) {
            // listType 1 picks the submission reminder, and any other value falls to the approval
            // reminder. listType must be non-null, because the comparison unboxes it.
            sendMessage(userIds, planIds, SEND_GROUP_PLAN, MESSAGE_CODE_JHTXCC);
        } else {
            sendMessage(userIds, planIds, SEND_GROUP_PLAN, MESSAGE_CODE_JHSPCC);
        }

        // The response is the same fixed success object whatever the sender does, so it carries no
        // per-recipient result.
        return JsonObject.SUCCESS;
    }

    /**
     * 绩效评估，绩效审批与绩效确认的批量提醒
     */
    @PostMapping("/planAssess/sendMessageRemind")
    @ApiOperation(value = "绩效评估，绩效审批与绩效确认的批量提醒")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "listType", value = "列表类型（1绩效评估  2绩效审批 3绩效确认）", paramType = "query"),
            @ApiImplicitParam(name = "userIds", value = "用户Ids", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "planIds", value = "计划Ids", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject sendMessageRemindByAssess(String[] userIds, String[] planIds, Integer listType) {
        // 绩效评估
        if (listType == 1) {
            // All three assessment reminders share one send group, so historyMessage lists them
            // under that group. Any listType other than 1 and 2 sends the confirmation message.
            sendMessage(userIds, planIds, SEND_GROUP_ASSESS, MESSAGE_CODE_PGJDCC);
        } else if (listType == 2) {
            sendMessage(userIds, planIds, SEND_GROUP_ASSESS, MESSAGE_CODE_JXJGSPCC);
        } else {
            sendMessage(userIds, planIds, SEND_GROUP_ASSESS, MESSAGE_CODE_JXJGQRCC);
        }

        return JsonObject.SUCCESS;
    }

    /**
     * 反馈进度的批量提醒
     */
    @PostMapping("/feedback/sendMessageRemind")
    @ApiOperation(value = "反馈进度跟反馈进度的批量提醒")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "listType", value = "列表类型（1反馈进度  2反馈进度）", paramType = "query"),
            @ApiImplicitParam(name = "userIds", value = "用户Ids", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "feedbackIds", value = "计划Ids", paramType = "query", allowMultiple = true)
    })
    @ModelOperate(group = "2")
    public JsonObject sendMessageRemindByFeedback(String[] userIds, String[] feedbackIds, Integer listType) {
        // 反馈进度
        if (listType == 1) {
            // Both branches use the feedback group. listType 1 selects the progress reminder, and
            // any other value selects the employee confirmation reminder.
            sendMessageByFeedback(userIds, feedbackIds, SEND_GROUP_FEEDBACK, MESSAGE_CODE_FKJDCC);
        } else {
            sendMessageByFeedback(userIds, feedbackIds, SEND_GROUP_FEEDBACK, MESSAGE_CODE_YGFKQRCC);
        }

        return JsonObject.SUCCESS;
    }

    /**
     * 发送消息
     */
    private void sendMessage(String[] userIds, String[] planIds, String sendGroup, String messageCode) {
        // 获取计划信息
        List<AchievementsPlan> planList = achievementsPlanService.listByIds(Arrays.asList(planIds)).stream().collect(Collectors.toList());

        // 消息参数
        Map<String, String> paramMap = new HashMap<>();

        // 构造时间参数
        switch (planList.get(0).getCycleTimeType()) {
            //年
            case 1:
                // Only the first plan's cycle fields are read, so all planIds are expected to
                // share one cycle. planIds must resolve to at least one plan for get(0) to
                // succeed. For the yearly type, timeDescribe X gives "X年度".
                paramMap.put("time", planList.get(0).getTimeDescribe() + "年度");
                break;
            //季度
            case 2:
                // For the quarterly type, year Y and timeDescribe 3 give "Y年3季度".
                paramMap.put("time", planList.get(0).getYear() + "年" + planList.get(0).getTimeDescribe() + "季度");
                break;
            //月
            case 3:
                // The monthly type follows the same pattern with "月" as the suffix, e.g. year Y
                // and timeDescribe 7 give "Y年7月".
                paramMap.put("time", planList.get(0).getYear() + "年" + planList.get(0).getTimeDescribe() + "月");
                break;
        }
        // A cycle type outside 1–3 matches no case, so the map has no "time" entry and only the
        // group is passed on.
        paramMap.put("sendGroup", sendGroup);
        // 发送消息
        messageSenderFactoryBean.sendMessage(messageCode, userIds, paramMap, true);
    }


    /**
     * 发送反馈相关消息
     */
    private void sendMessageByFeedback(String[] userIds, String[] feedbackIds, String sendGroup, String messageCode) {
        // 获取反馈信息
        List<Feedback> feedbackList = feedbackService.listByIds(Arrays.asList(feedbackIds)).stream().collect(Collectors.toList());

        // 消息参数
        Map<String, String> paramMap = new HashMap<>();

        // 构造时间参数
        switch (feedbackList.get(0).getCycleTimeType()) {
            //年
            case 1:
                // Mirrors the plan helper but reads the cycle fields from the first feedback
                // record, so feedbackIds must resolve to at least one record.
                paramMap.put("time", feedbackList.get(0).getTimeDescribe() + "年度");
                break;
            //季度
            case 2:
                paramMap.put("time", feedbackList.get(0).getYear() + "年" + feedbackList.get(0).getTimeDescribe() + "季度");
                break;
            //月
            case 3:
                paramMap.put("time", feedbackList.get(0).getYear() + "年" + feedbackList.get(0).getTimeDescribe() + "月");
                break;
        }

        // The group is added regardless of cycle type, so it is present even when no time entry
        // was built.
        paramMap.put("sendGroup", sendGroup);
        // 发送消息
        messageSenderFactoryBean.sendMessage(messageCode, userIds, paramMap, true);
    }


    /**
     * 发送历史
     */
    @GetMapping("/historyMessage")
    @ApiOperation(value = "计划提交与审批催促的历史发送")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "sendGroup", value = "发送分组", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "size", value = "页面条数", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject historyMessage(String sendGroup, @ApiIgnore Page page) {
        ValueMapList result = new ValueMapList();

        // When sendGroup is absent, the query defaults to the plan submission and approval group.
        if (sendGroup == null) {
            sendGroup = SEND_GROUP_PLAN;
        }

        // Paging applies to call records, so each row on a page is one batch send rather than one
        // recipient.
        List<MsgCallRecord> callRecordList = kMessageService.listCallRecord(sendGroup, page);

        // With no call records, the empty list is returned inside the same page wrapper, so the
        // response shape does not change.
        if (callRecordList.isEmpty()) {
            return new JsonPageObject(page, result);
        }

        callRecordList.forEach(item -> {
            // Each call record triggers its own details query, so a page of n records makes n
            // further service calls.
            HistorySendDetailsQuery query = new HistorySendDetailsQuery();
            query.setCallRecordId(item.getCallRecordId());
            // 获取历史发送详情
            List<MessageSendRecord> record = messageService.listSendHistoryDetails(query, null);

            // 初始化一个返回前端的valueMap
            ValueMap map = new ValueMap();
            // Name and content come from the first detail row, so all rows of one call record are
            // treated as sharing them. Each call record is expected to have at least one row.
            map.put("messageName", record.get(0).getMessageName());
            // The time shown is the call record's call time, not a per-recipient send time.
            map.put("sendTime", item.getCallTime());
            // 消息内容
            map.put("content", record.get(0).getSendContent());
            // Receiver names are de-duplicated in first-seen order, e.g. rows for A, B, A give [A,
            // B].
            map.put("userList", record.stream().map(MessageSendRecord::getReceiverName).distinct().collect(Collectors.toList()));

            result.add(map);
        });

        // The same page passed to listCallRecord is returned together with the built rows.
        return new JsonPageObject(page, result);
    }
}
