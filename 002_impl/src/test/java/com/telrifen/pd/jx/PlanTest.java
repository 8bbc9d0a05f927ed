/*
 * Tests plans end to end. It covers submission checks on targets and group weights, two approval
 * layers with one rejection, the Excel export of one plan and a zip of plans, and the life of plan
 * tasks inside their group. Most tests share one lazily built period and keep to different people:
 * PU3 for approval and export, PU4 for tasks and PU2 for an approved plan. The last two tests
 * build their own period so their changes stay out of the shared one, and state is read back
 * through period.plan and the plan task endpoints.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * Plans (submit, approve or reject layer by layer, export) and plan tasks and plan groups, on a period of their
 * own: 李四's plan for the plans, 王五's and 张三's for the tasks.
 */
class PlanTest extends ApiTestSupport {

    /**
     * Static so every test instance shares the period; it is set on the first period() call.
     */
    private static AppraisalCycle.Period period;

    private synchronized AppraisalCycle.Period period() {
        if (period == null) {
            period = AppraisalCycle.period(this);
        }
        return period;
    }

    /**
     * Submission is refused until the preset task has a target and the KPI group's task weights
     * add up to the group weight; 30 for 拓展客户 is refused, and 40 passes.
     */
    @Test
    void planIsSubmittedRejectedOnceAndApprovedLayerByLayer() {
        AppraisalCycle.Period period = period();
        String plan = period.plans.get("PU3");
        assertThat(error(get("lisi", "/portal/achievementsPlan/submitExamine", "planId", plan)))
                .isEqualTo("周期营业收入任务没有目标值，无法提交审批");
        period.updateTask("PU3", period.presetTasks.get("PU3"), "targetNumber", 100);
        String task = period.addTask("PU3", "拓展客户", 30).get("planTaskId").asText();
        assertThat(error(get("lisi", "/portal/achievementsPlan/submitExamine", "planId", plan)))
                .isEqualTo("关键业绩绩效分组下任务权重之和不等于该分组的权重，请调整");
        period.updateTask("PU3", task, "weight", 40);

        data(get("lisi", "/portal/achievementsPlan/submitExamine", "planId", plan));
        // planAuditState is 2 while waiting, 3 after the rejection, 2 again while layer 2 waits,
        // and 4 once approved.
        assertThat(auditState(period)).isEqualTo(2);
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan")).contains("李四提交了" + period.time() + "绩效计划，请审批。");
        JsonNode waiting = data(get("zhangsan", "/portal/achievementsPlan/listPlanByApproval", "current", 1, "size", 100,
                "year", period.year));
        assertThat(waiting.findValuesAsText("achievementsPlanId")).contains(plan);
        // A page past the end answers with an empty list.
        assertThat(data(get("zhangsan", "/portal/achievementsPlan/listPlanByApproval", "current", 9, "size", 100,
                "year", period.year))).isEmpty();

        data(get("zhangsan", "/portal/achievementsPlan/updatePlanState", "planId", plan, "pass", false,
                "handleOpinion", "目标偏低"));
        assertThat(auditState(period)).isEqualTo(3);
        // After the rejection, only the second-layer approver is left in taskList.
        assertThat(data(get("lisi", "/portal/planExamine/listHistory", "planId", plan)).get("taskList")
                .findValuesAsText("examineName")).containsExactly("刘总");
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).contains("您的" + period.time() + "绩效计划被驳回，请修改后重新提交。");

        data(get("lisi", "/portal/achievementsPlan/submitExamine", "planId", plan));
        // A resubmission after a rejection sends the first-layer approver a different notice from
        // the first submission's.
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan")).contains("李四修改了" + period.time() + "绩效计划，请重新审批。");
        data(get("zhangsan", "/portal/achievementsPlan/updatePlanState", "planId", plan, "pass", true, "handleOpinion", "同意"));
        assertThat(auditState(period)).isEqualTo(2);
        assertThat(AppraisalCycle.messages(this, "wx_liuzong")).contains("李四的" + period.time() + "绩效计划待您审批。");
        data(get("liuzong", "/portal/achievementsPlan/updatePlanState", "planId", plan, "pass", true, "handleOpinion", "同意"));
        assertThat(auditState(period)).isEqualTo(4);
        // Approval sets both tasks' taskState to 1.
        assertThat(period.plan("PU3").findValues("taskState")).extracting(JsonNode::asInt).containsExactly(1, 1);
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).contains("您的" + period.time() + "绩效计划已审批通过。");
    }

    @Test
    void plansExportAsWorkbookAndAsZipOfWorkbooks() throws Exception {
        AppraisalCycle.Period period = period();
        // Row 0 holds the full plan name, row 1 the owner and row 3 the first task.
        Sheet sheet = workbook(download("lisi", "/portal/achievementsPlan/exportPlan", "planId", period.plans.get("PU3"))
                .getBody()).getSheetAt(0);
        assertThat(sheet.getRow(0).getCell(0).getStringCellValue())
                .isEqualTo(period.plan("PU3").get("planCompleteName").asText());
        assertThat(sheet.getRow(1).getCell(1).getStringCellValue()).isEqualTo("李四");
        assertThat(sheet.getRow(3).getCell(2).getStringCellValue()).isEqualTo("周期营业收入");

        // zhangsan exports two plans of the same org; the zip entry is named after the org and has
        // one sheet per owner, in the order the ids were given.
        byte[] zip = download("zhangsan", "/portal/achievementsPlan/batchexport", "planIds",
                new String[] {period.plans.get("PU3"), period.plans.get("PU4")}).getBody();
        // try-with-resources closes the zip stream; readAllBytes reads only up to the end of the
        // current entry.
        try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry = entries.getNextEntry();
            assertThat(entry.getName()).isEqualTo("研发部.xlsx");
            XSSFWorkbook book = workbook(entries.readAllBytes());
            List<String> sheets = new ArrayList<>();
            book.forEach(each -> sheets.add(each.getSheetName()));
            assertThat(sheets).containsExactly("李四", "王五");
            assertThat(book.getSheet("王五").getRow(1).getCell(1).getStringCellValue()).isEqualTo("王五");
        }
    }

    @Test
    void tasksAreAddedViewedChangedAndDeletedInTheirPlanGroup() {
        AppraisalCycle.Period period = period();
        // PU4's KPI group, which already holds the preset task 周期营业收入.
        String group = period.kpiGroups.get("PU4");
        JsonNode groups = data(get("wangwu", "/portal/planGroup/getPlanGroupByPlanId", "planId", period.plans.get("PU4"),
                "taskNature", 1));
        assertThat(groups.findValuesAsText("planGroupId")).contains(group);
        JsonNode index = data(get("wangwu", "/portal/planTask/listIndexLibrary", "current", 1, "size", 10, "indexName",
                "周期营业收入")).get(0);
        assertThat(index.get("bscName").asText()).isEqualTo("周期财务");
        // checkTaskName refuses a name already used in the group.
        assertThat(error(get("wangwu", "/portal/planTask/checkTaskName", "taskName", "周期营业收入", "groupId", group)))
                .isEqualTo("任务名称不可以与本分组内其他名称相同，请重新输入");
        // 50 is refused because, with the preset task's weight, it would pass the group weight; 30
        // is accepted below.
        assertThat(error(post("wangwu", "/portal/planTask", "planGroupId", group, "taskName", "招聘", "weight", 50)))
                .isEqualTo("任务权重超过了该分组权重，请重新分配");

        // Creates the task for PU4 with its reminder settings, which are read back under /remind.
        String task = data(post("wangwu", "/portal/planTask", "planGroupId", group, "taskName", "招聘", "taskNature", 1,
                "taskType", 2, "weight", 30, "personType", 1, "personLiable", "PU4", "isSuperiorSee", 1,
                "cycleTimeType", period.cycleTimeType, "timeDescribe", period.timeDescribe, "year", period.year,
                "remindType", 3, "remindDay", 5, "remindReportTime", "09:00:00")).get("planTaskId").asText();
        // updateTask changes name and weight together; 40 still fits the group.
        period.updateTask("PU4", task, "taskName", "招聘两人", "weight", 40);
        JsonNode detail = data(get("wangwu", "/portal/planTask/" + task));
        assertThat(detail.at("/planTask/taskName").asText()).isEqualTo("招聘两人");
        assertThat(detail.at("/planTask/weight").asInt()).isEqualTo(40);
        assertThat(detail.at("/planTask/taskGroupName").asText()).isEqualTo("关键业绩");
        // belongMe is true because wangwu holds PU4, the task's personLiable.
        assertThat(detail.at("/planTask/belongMe").asBoolean()).isTrue();
        assertThat(detail.at("/remind/remindType").asInt()).isEqualTo(3);
        assertThat(myTasks(period)).contains("招聘两人");

        // Deleting leaves the preset task in wangwu's list.
        data(delete("wangwu", "/portal/planTask", "planTaskId", task));
        assertThat(myTasks(period)).doesNotContain("招聘两人").contains("周期营业收入");
    }

    @Test
    void tasksOfAnApprovedPlanChangeStateAndAnEditSendsThePlanBack() {
        // approve returns the period, so PU2's plan is approved before its added task is used.
        AppraisalCycle.Period period = period().approve("PU2");
        String task = period.addedTasks.get("PU2");
        // State 4 needs 100% progress; state 2 is allowed without it.
        assertThat(error(put("zhangsan", "/portal/planTask/updateTaskState", "planTaskId", task, "taskState", 4)))
                .isEqualTo("完成失败，该任务进度未达到100%");
        data(put("zhangsan", "/portal/planTask/updateTaskState", "planTaskId", task, "taskState", 2));
        assertThat(data(get("zhangsan", "/portal/planTask/" + task)).at("/planTask/taskState").asInt()).isEqualTo(2);

        // Editing a task of an approved plan sends the plan back to state 1 and resets every
        // task's state to 0.
        period.updateTask("PU2", task, "targetDescribe", "新增客户30户");
        JsonNode plan = period.plan("PU2");
        assertThat(plan.at("/plan/planAuditState").asInt()).isEqualTo(1);
        assertThat(plan.findValues("taskState")).extracting(JsonNode::asInt).containsOnly(0);
    }

    @Test
    void anEditedReportedTaskIsResetWithTheOthersAndTheNewestTaskIsTheLast() {
        // Uses its own period, so the progress report and edits below leave the shared PU2 plan
        // unchanged.
        AppraisalCycle.Period own = AppraisalCycle.period(this).approve("PU2");
        String preset = own.presetTasks.get("PU2");
        // A progress report of 30 on the preset task; editing the task afterwards still resets
        // every task to 0.
        data(post("zhangsan", "/mobile/progressReport", "planTaskId", preset, "reportNumber", 30, "stateDescribe", "三成"));
        own.updateTask("PU2", preset, "targetDescribe", "营收三十");
        assertThat(own.plan("PU2").findValues("taskState")).extracting(JsonNode::asInt).containsOnly(0);

        // nextSecond() before adding, so the new task is the newest when getLastTask picks the
        // last one.
        nextSecond();
        own.addTask("PU2", "回访客户", 0);
        assertThat(data(get("zhangsan", "/portal/planTask/getLastTask")).get("taskName").asText()).isEqualTo("回访客户");
    }

    @Test
    void noTaskIsAddedOnceTheAssessmentIsOpen() {
        // Once the assessment window is open, new tasks are refused even at weight 0.
        AppraisalCycle.Period open = AppraisalCycle.openAssessment(this);
        assertThat(error(post("lisi", "/portal/planTask", "planGroupId", open.kpiGroups.get("PU3"), "taskName", "招聘",
                "weight", 0))).isEqualTo("该时间周期已经开启评估 无法新建任务");
    }

    /**
     * Audit state of PU3's plan, read again on each call.
     */
    private int auditState(AppraisalCycle.Period period) {
        return period.plan("PU3").at("/plan/planAuditState").asInt();
    }

    /**
     * Names of wangwu's own tasks in the period.
     */
    private List<String> myTasks(AppraisalCycle.Period period) {
        return data(get("wangwu", "/portal/planTask", "cycleTimeType", period.cycleTimeType, "timeDescribe",
                period.timeDescribe, "year", period.year)).findValuesAsText("taskName");
    }

    /**
     * Reads an .xlsx workbook from bytes.
     */
    private static XSSFWorkbook workbook(byte[] bytes) throws Exception {
        return new XSSFWorkbook(new ByteArrayInputStream(bytes));
    }
}
