/*
 * Exercises activity around plan tasks over the workbench, portal and mobile paths: following,
 * progress reports, comments, likes, state changes and the modification log. The tests share one
 * lazily built period in which PU2 and PU3 are approved. Each test checks the notice the other
 * side receives through AppraisalCycle.messages and the counters that detail() reads from the task
 * page. Several tests check that a counter falls to zero once the reader lists the items, so the
 * listing call must come before that check.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * Progress reports, comments, following, likes, state history and the task modification log, in a period of their own: 张三's and 李四's plans are approved (their tasks run), 王五's is a
 * draft he still edits. The superior sees each subordinate's 拓展客户 task (it was added with isSuperiorSee), so it
 * is recommended to him to follow.
 */
class TaskActivityTest extends ApiTestSupport {

    /**
     * Static so that every test instance shares the period. It stays null until period() builds
     * it.
     */
    private static AppraisalCycle.Period period;

    private synchronized AppraisalCycle.Period period() {
        if (period == null) {
            period = AppraisalCycle.period(this);
            // approve returns the period, so the two calls chain. PU4's plan is left unapproved.
            period.approve("PU2").approve("PU3");
        }
        return period;
    }

    @Test
    void followerSeesProgressReportsAsUnreadUntilHeListsThem() {
        AppraisalCycle.Period period = period();
        String task = period.addedTasks.get("PU3");
        // searchFollowType 2 returns the tasks recommended to follow, and 1 the followed ones. A
        // size of 1000 is taken to hold them all.
        JsonNode recommended = data(get("zhangsan", "/workbench/taskFollow", "searchFollowType", 2, "current", 1,
                "size", 1000));
        assertThat(recommended.findValuesAsText("planTaskId")).contains(task);

        // searchFollowType 1 follows the listed task ids and notifies the task owner.
        data(put("zhangsan", "/workbench/taskFollow/focusOrCanelTasks", "planTaskIds", task, "searchFollowType", 1));
        assertThat(AppraisalCycle.messages(this, "wx_lisi"))
                .contains("张三关注了您" + period.time() + "的任务“拓展客户”。");
        assertThat(data(get("zhangsan", "/workbench/taskFollow", "searchFollowType", 1, "current", 1, "size", 1000))
                .findValuesAsText("planTaskId")).contains(task);
        assertThat(data(get("lisi", "/workbench/taskFollow/listByTaskId", "taskId", task)).findValuesAsText("userName"))
                .containsExactly("张三");

        data(post("lisi", "/workbench/progressReport", "planTaskId", task, "targetFinish", 40, "stateDescribe", "已签约8户"));
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan"))
                .contains("李四更新了" + period.time() + "任务“拓展客户”的进度。");
        // The new report counts as one unread item for the follower.
        assertThat(detail("zhangsan", task).get("progressReportNum").asInt()).isEqualTo(1);
        assertThat(detail("lisi", task).get("planSpeed").asInt()).isEqualTo(40);

        JsonNode reports = data(get("zhangsan", "/workbench/progressReport", "planTaskId", task));
        assertThat(reports.findValuesAsText("reportUserName")).containsExactly("李四");
        assertThat(reports.findValuesAsText("stateDescribe")).containsExactly("已签约8户");
        // Listing the reports above reset the follower's unread count to zero.
        assertThat(detail("zhangsan", task).get("progressReportNum").asInt()).isZero();

        // followTask on a task already followed unfollows it: follow turns false and the follower
        // list empties.
        data(put("zhangsan", "/workbench/taskFollow/followTask", "planTaskId", task));
        assertThat(detail("zhangsan", task).get("follow").asBoolean()).isFalse();
        assertThat(data(get("lisi", "/workbench/taskFollow/listByTaskId", "taskId", task))).isEmpty();
    }

    @Test
    void quantitativeProgressCountsAgainstTheTarget() {
        AppraisalCycle.Period period = period();
        String task = period.presetTasks.get("PU3");
        // reportNumber 30 against the preset task's target of 100 (the log test finds targetNumber
        // 100) gives planSpeed 30 and finishNumber 30.0.
        data(post("lisi", "/mobile/progressReport", "planTaskId", task, "reportNumber", 30, "stateDescribe", "三成"));
        JsonNode detail = detail("lisi", task);
        assertThat(detail.get("planSpeed").asInt()).isEqualTo(30);
        assertThat(detail.get("finishNumber").asDouble()).isEqualTo(30.0);
        JsonNode report = data(get("lisi", "/mobile/progressReport", "planTaskId", task)).get(0);
        // The report stores the reported number as targetFinish and carries the task's unit.
        assertThat(report.get("targetFinish").asInt()).isEqualTo(30);
        assertThat(report.get("meteringUnit").asText()).isEqualTo("万元");
    }

    @Test
    void ownerSeesCommentsAsUnreadUntilHeListsThem() {
        AppraisalCycle.Period period = period();
        // The task is added to PU4's plan, which is still a draft, so updateTask can change it.
        String task = period.addTask("PU4", "招聘", 0).get("planTaskId").asText();
        period.updateTask("PU4", task, "targetDescribe", "招聘两人");
        // On a task not yet followed, the same toggle call follows it.
        data(put("zhangsan", "/workbench/taskFollow/followTask", "planTaskId", task));
        assertThat(detail("zhangsan", task).get("follow").asBoolean()).isTrue();
        // 刘总 follows it too, and an edit keeps everyone who follows the task.
        data(put("liuzong", "/workbench/taskFollow/followTask", "planTaskId", task));
        period.updateTask("PU4", task, "targetDescribe", "招聘三人");
        assertThat(data(get("wangwu", "/workbench/taskFollow/listByTaskId", "taskId", task)).findValuesAsText("userName"))
                .containsExactlyInAnyOrder("张三", "刘总");

        data(post("zhangsan", "/workbench/taskCommunicate", "planTaskId", task, "communicateContent", "请补充合同"));
        assertThat(AppraisalCycle.messages(this, "wx_wangwu"))
                .contains("张三就" + period.time() + "的任务“招聘”与您沟通。");
        // The comment counts as one unread item for the task owner until he lists the comments.
        assertThat(detail("wangwu", task).get("taskCommunicationNum").asInt()).isEqualTo(1);

        JsonNode comments = data(get("wangwu", "/workbench/taskCommunicate", "planTaskId", task));
        assertThat(comments.findValuesAsText("communicateContent")).containsExactly("请补充合同");
        assertThat(comments.findValuesAsText("communicateUserName")).containsExactly("张三");
        assertThat(detail("wangwu", task).get("taskCommunicationNum").asInt()).isZero();
    }

    @Test
    void likesAreCountedAndWithdrawn() {
        AppraisalCycle.Period period = period();
        String task = period.presetTasks.get("PU2");
        data(post("liuzong", "/workbench/taskFabulous", "planTaskId", task));
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan"))
                .contains("刘总赞了您" + period.time() + "的任务“周期营业收入”。");
        JsonNode detail = detail("liuzong", task);
        assertThat(detail.get("taskFabulousNum").asInt()).isEqualTo(1);
        // fabulous shows that the reading account itself has liked the task.
        assertThat(detail.get("fabulous").asBoolean()).isTrue();
        assertThat(data(get("zhangsan", "/workbench/taskFabulous", "planTaskId", task)).findValuesAsText("userName"))
                .containsExactly("刘总");

        // DELETE withdraws the like. Afterwards the count is zero and the mobile list of likers is
        // empty.
        data(delete("liuzong", "/workbench/taskFabulous", "planTaskId", task));
        assertThat(detail("liuzong", task).get("taskFabulousNum").asInt()).isZero();
        assertThat(data(get("zhangsan", "/mobile/taskFabulous", "planTaskId", task))).isEmpty();
    }

    @Test
    void followerSeesStateChangesAsUnreadUntilHeListsThem() {
        AppraisalCycle.Period period = period();
        String task = period.addedTasks.get("PU2");
        data(put("liuzong", "/mobile/taskFollow/focusOrCanelTasks", "planTaskIds", task, "searchFollowType", 1));

        nextSecond();
        // taskState 2 is announced to followers as 已暂停.
        data(put("zhangsan", "/portal/planTask/updateTaskState", "planTaskId", task, "taskState", 2));
        assertThat(AppraisalCycle.messages(this, "wx_liuzong"))
                .contains("张三的" + period.time() + "任务“拓展客户”已变为已暂停。");
        assertThat(detail("liuzong", task).get("taskStatusNum").asInt()).isEqualTo(1);

        JsonNode changes = data(get("liuzong", "/mobile/taskStateChange", "planTaskId", task));
        // The first entry carries changeHandle 2, the state just set, and an entry with 1 is also
        // present.
        assertThat(changes.findValues("changeHandle")).extracting(JsonNode::asInt).startsWith(2).contains(1);
        assertThat(changes.get(0).get("changeUserName").asText()).isEqualTo("张三");
        assertThat(detail("liuzong", task).get("taskStatusNum").asInt()).isZero();
        // The workbench path returns as many changes as the mobile one.
        assertThat(data(get("zhangsan", "/workbench/taskStateChange", "planTaskId", task)).size()).isEqualTo(changes.size());
    }

    @Test
    void taskEditsAreLoggedAndTheLogCanBeKeptByHand() {
        AppraisalCycle.Period period = period();
        String task = period.presetTasks.get("PU3");
        // The period's setup already logged PU3's preset task with targetNumber set to 100.
        JsonNode log = data(get("admin", "/workbench/taskModify", "current", 1, "size", 10000));
        assertThat(log.findParents("planTaskId")).filteredOn(row -> row.get("planTaskId").asText().equals(task))
                .extracting(row -> row.get("modifyField").asText() + " " + row.get("modifyAfter").asText())
                .contains("targetNumber 100");

        String id = data(post("admin", "/workbench/taskModify", "planTaskId", task, "modifyField", "taskName",
                "modifyFront", "周期营业收入", "modifyAfter", "营业收入", "modifyUser", "PU3")).get("taskModifyId").asText();
        // The update sends only modifyAfter, so modifyFront keeps its first value.
        data(put("admin", "/workbench/taskModify", "taskModifyId", id, "modifyAfter", "年度营业收入"));
        JsonNode row = data(get("admin", "/workbench/taskModify/" + id));
        assertThat(row.get("modifyFront").asText()).isEqualTo("周期营业收入");
        assertThat(row.get("modifyAfter").asText()).isEqualTo("年度营业收入");
        data(delete("admin", "/workbench/taskModify", "ids", id));
        // A deleted id reads back as a null data node, not an error.
        assertThat(data(get("admin", "/workbench/taskModify/" + id)).isNull()).isTrue();
    }

    /** The task as the account sees it in the task's detail page. */
    private JsonNode detail(String account, String task) {
        // Each call is a fresh GET, so the counters reflect every call made before it.
        return data(get(account, "/portal/planTask/" + task)).get("planTask");
    }
}
