/*
 * Checks plan approval history, moving a pending approval layer to another approver, and the
 * progress lists and bulk reminders that managers use. Two tests share one period built lazily by
 * period() and keep to different people: PU3's plan in one, PU2 and PU4 in the other, so neither
 * test's steps touch the other's plans. The assessment tests build their own open or closed period
 * through AppraisalCycle. Each request goes through get or post with an account name, and data
 * unwraps the JSON answer that the assertions read.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Approval history and approver reassignment; progress monitoring and batch reminders. All in a period
 * of their own: 李四's plan is rejected once and reassigned, 王五's is left unsubmitted, 张三's waits for 刘总.
 */
class ApprovalProgressTest extends ApiTestSupport {

    /**
     * Static so the instances JUnit creates per test method can share one period; it stays null
     * until the first period() call.
     */
    private static AppraisalCycle.Period period;

    /**
     * Creates the shared period on the first call and returns the same one afterwards.
     */
    private synchronized AppraisalCycle.Period period() {
        if (period == null) {
            period = AppraisalCycle.period(this);
        }
        return period;
    }

    /**
     * Builds PU3's history as submit, reject with an opinion, then resubmit, with nextSecond()
     * between the steps because the round checks below depend on their order. It then moves the
     * first pending layer to PU1 and on to liuzong, who approves both layers.
     */
    @Test
    void historyShowsRejectionsAndPendingApproversWhoCanBeReassigned() {
        AppraisalCycle.Period period = period();
        String plan = period.plans.get("PU3");
        period.prepare("PU3");
        nextSecond();
        period.submit("PU3");
        nextSecond();
        period.reject("PU3", "目标偏低");
        nextSecond();
        period.submit("PU3");

        JsonNode history = data(get("lisi", "/portal/planExamine/listHistory", "planId", plan));
        // The rejection is the history entry whose examineHandle is 3; it was made by the
        // first-layer approver, 张三.
        JsonNode rejection = AppraisalCycle.find(history.get("historyList"), "examineHandle", "3");
        assertThat(rejection.get("handleUserName").asText()).isEqualTo("张三");
        assertThat(rejection.get("handleOpinion").asText()).isEqualTo("目标偏低");
        // After resubmission the two pending layers are listed in order, first layer first.
        assertThat(history.get("taskList").findValuesAsText("examineName")).containsExactly("张三", "刘总");

        // examineOrderNum 1 picks the first layer; its examineTaskId is the handle that
        // assignOtherUser and assignOneself act on.
        String firstLayer = AppraisalCycle.find(history.get("taskList"), "examineOrderNum", "1").get("examineTaskId").asText();
        // Reassigning to position PU1 puts the plan on admin's approval list, since admin holds
        // PU1.
        data(get("admin", "/portal/planExamine/assignOtherUser", "examineTaskId", firstLayer, "positionId", "PU1"));
        assertThat(approvals("admin", period)).contains(plan);
        // liuzong then takes the same task for himself through the mobile path; both layers now
        // name 刘总, and the plan leaves zhangsan's list.
        data(get("liuzong", "/mobile/planExamine/assignOneself", "examineTaskId", firstLayer));
        assertThat(data(get("lisi", "/mobile/planExamine/listHistory", "planId", plan)).get("taskList")
                .findValuesAsText("examineName")).containsExactly("刘总", "刘总");
        assertThat(approvals("liuzong", period)).contains(plan);
        assertThat(approvals("zhangsan", period)).doesNotContain(plan);

        nextSecond();
        // Both layers now belong to liuzong, so the same pass request is sent twice: the first
        // approves layer 1 and the second approves layer 2, which brings planAuditState to 4.
        for (int layer = 1; layer <= 2; layer++) {
            data(get("liuzong", "/portal/achievementsPlan/updatePlanState", "planId", plan, "pass", true, "handleOpinion", "同意"));
        }
        JsonNode rounds = data(get("lisi", "/portal/planExamine", "planId", plan));
        // Handles in time order: 2 for the first submission, 3 for the rejection, 2 for the
        // resubmission, then 4 and 4 for the two passes.
        assertThat(rounds.findValues("history")).extracting(round -> round.get("examineHandle").asInt())
                .containsExactly(2, 3, 2, 4, 4);
        // The first round's modifyList is keyed by task name.
        assertThat(rounds.get(0).get("modifyList").has("拓展客户")).isTrue();
        assertThat(period.plan("PU3").at("/plan/planAuditState").asInt()).isEqualTo(4);

        // A history record can be posted with planExamineId none and is read back by the returned
        // examineHistoryId.
        String id = data(post("admin", "/portal/examineHistory", "planExamineId", "none", "handleOpinion", "补记"))
                .get("examineHistoryId").asText();
        assertThat(data(get("admin", "/portal/examineHistory/" + id)).get("handleOpinion").asText()).isEqualTo("补记");
    }

    @Test
    void assessmentApprovalHistoryListsTheWaitingResultApprovers() {
        AppraisalCycle.Period closed = AppraisalCycle.closedAssessment(this);
        JsonNode steps = data(get("lisi", "/portal/planExamine/listAssessHistoryAndTask", "planId", closed.plans.get("PU3")));
        assertThat(steps.findValues("examinetask")).extracting(step -> step.get("examineName").asText())
                .containsExactly("张三", "刘总");
    }

    /**
     * Submits PU2 so it drops out of the not-submitted list while PU4, never submitted, stays in
     * it. It then reminds PU4's user and checks both the message to wx_wangwu and the send
     * history.
     */
    @Test
    void managersSeeWhoIsBehindAndRemindThemInBulk() {
        AppraisalCycle.Period period = period();
        period.submit("PU2");
        // listType 1 is the list of those who have not yet submitted their plan.
        JsonNode behind = remindList("/portal/achievementsPlan/planRemindList", period, 1);
        JsonNode wangwu = AppraisalCycle.find(behind, "positionUserId", "PU4");
        assertThat(wangwu.get("planId").asText()).isEqualTo(period.plans.get("PU4"));
        assertThat(behind.findValuesAsText("positionUserId")).doesNotContain("PU2");

        data(post("admin", "/portal/message/sendMessageRemind", "userIds", wangwu.get("userId").asText(), "planIds",
                period.plans.get("PU4"), "listType", 1));
        // The reminder text is built from period.time(), so it names this period.
        String notice = "请尽快提交" + period.time() + "绩效计划。";
        assertThat(AppraisalCycle.messages(this, "wx_wangwu")).contains(notice);
        // Size 1000 on page 1 so the notice is found among all reminders sent under group
        // jhtjspcc.
        JsonNode sent = data(get("admin", "/portal/message/historyMessage", "sendGroup", "jhtjspcc", "current", 1, "size", 1000));
        assertThat(sent.findValuesAsText("content")).contains(notice);

        // listType 2 lists submitted plans waiting for approval, and userName is the approver each
        // one waits for; PU2's plan waits for 刘总.
        JsonNode waiting = remindList("/portal/achievementsPlan/planRemindList", period, 2);
        assertThat(AppraisalCycle.find(waiting, "planId", period.plans.get("PU2")).get("userName").asText()).isEqualTo("刘总");

        // Schedule rows are per org. ORG2's row lists PU4's plan name, and the detailed query
        // filtered by that name returns the plan id.
        JsonNode schedule = AppraisalCycle.find(data(get("admin", "/portal/achievementsPlan/listPlanSchedule", "year",
                period.year, "objectType", 1)), "orgId", "ORG2");
        assertThat(schedule.findValuesAsText("planName")).contains(period.plan("PU4").at("/plan/planName").asText());
        assertThat(data(get("admin", "/portal/achievementsPlan/listPlanScheduleDetailed", "year", period.year, "orgId",
                "ORG2", "objectType", 1, "planName", period.plan("PU4").at("/plan/planName").asText()))
                .findValuesAsText("achievementsPlanId")).contains(period.plans.get("PU4"));
    }

    /**
     * Uses its own open assessment; here listType 1 lists the scorers still to score.
     */
    @Test
    void assessmentProgressListsScorersStillToScore() {
        AppraisalCycle.Period open = AppraisalCycle.openAssessment(this);
        JsonNode behind = remindList("/portal/achievementsPlan/planAssessRemindList", open, 1);
        assertThat(behind.findValuesAsText("userName")).contains("张三", "李四", "王五", "刘总");
        // U3 is lisi's user id, so the reminder arrives as wx_lisi.
        data(post("admin", "/portal/message/planAssess/sendMessageRemind", "userIds", "U3", "planIds",
                open.plans.get("PU3"), "listType", 1));
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).contains("请尽快完成" + open.time() + "绩效评估。");
        JsonNode schedule = data(get("admin", "/portal/achievementsPlan/listAssessSchedule", "year", open.year,
                "objectType", 1));
        assertThat(schedule.findValuesAsText("orgId")).contains("ORG2");
    }

    /**
     * Plan ids on the account's first approval page, up to 100, for the period's year.
     */
    private List<String> approvals(String account, AppraisalCycle.Period period) {
        return data(get(account, "/portal/achievementsPlan/listPlanByApproval", "current", 1, "size", 100, "year",
                period.year)).findValuesAsText("achievementsPlanId");
    }

    /**
     * Always queried as admin with objectType 1; the period fields pick the cycle, and listType
     * picks the list.
     */
    private JsonNode remindList(String path, AppraisalCycle.Period period, int listType) {
        return data(get("admin", path, "year", period.year, "timeDescribe", period.timeDescribe, "cycleTimeType",
                period.cycleTimeType, "objectType", 1, "listType", listType));
    }
}
