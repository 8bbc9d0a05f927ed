/*
 * Exercises the assessment stage on one period opened by AssessmentSteps.openAssessment. It covers
 * the scorers' waiting counts and lists, batch and single scoring with submission, the data
 * provider's uploads with the task scores computed from them, and add and subtract score records
 * kept by hand. period() builds the period lazily, and all three tests reuse it. The helpers
 * waiting and scored read period.year directly, so they must only be called after period() has
 * run.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Scoring oneself and others, data upload and assessment-subject scoring, and add and subtract score records, on
 * a period of their own with its assessment window open; the admin dashboard counts the
 * scored plans.
 */
class ScoringTest extends ApiTestSupport {

    /**
     * Static, so every test instance shares the one opened period.
     */
    private static AppraisalCycle.Period period;

    private synchronized AppraisalCycle.Period period() {
        // Opens the assessment only on the first call; later calls return the cached period.
        if (period == null) {
            period = AssessmentSteps.openAssessment(this);
        }
        return period;
    }

    @Test
    void scorersScoreThemselvesAndTheirPeopleAndSubmit() {
        AppraisalCycle.Period period = period();
        String planName = AssessmentSteps.planName(this, period);
        // At dlevel1 the "zhangsan" account waits on two plans, PU3 and PU4; on its own level
        // "lisi" waits on one.
        assertThat(waiting("zhangsan", "dlevel1", planName).get("needUpNum").asInt()).isEqualTo(2);
        assertThat(waiting("lisi", "oneself", planName).get("needUpNum").asInt()).isEqualTo(1);

        // Several people at once, per index: the preset task's value comes from 管理员, so only the add score is his.
        String[] plans = {period.plans.get("PU3"), period.plans.get("PU4")};
        // One request fetches both plans' index models for batch scoring.
        JsonNode many = data(get("zhangsan", "/workbench/groupAssessUser/morePeopleAssess", "levelName", "dlevel1",
                "achievementsPlanIds", plans));
        assertThat(many.at("/indexModels/0/indexName").asText()).isEqualTo("周期营业收入");
        // After this check the response node is changed in place, with changeScore 5 on PU3's add
        // entry, and posted back whole. The add score of 5 asserted later comes from that keep
        // call, even though it answers false.
        assertThat(many.at("/indexModels/0/indexModels").findValuesAsText("canAssess")).containsOnly("false");
        ((ObjectNode) AppraisalCycle.find(many.get("addSubtractScoreList"), "achievementsPlanId", plans[0]))
                .put("changeScore", 5);
        // Not all of 拓展客户 is scored yet, so no total is kept for the scorer.
        assertThat(data(json(HttpMethod.POST, "zhangsan", "/workbench/groupAssessUser/morePeopleAssessKeep", many))
                .asBoolean()).isFalse();

        // Oneself: 拓展客户 only, and the add and subtract scores are not shown.
        JsonNode own = AssessmentSteps.score(this, period, "lisi", "oneself", "PU3", 80, null);
        // Keeps only parents that carry a planTask and can be scored, then takes their task names.
        assertThat(own.findParents("canAssess").stream().filter(task -> task.has("planTask") && task.get("canAssess")
                .asBoolean()).map(task -> task.at("/planTask/taskName").asText())).containsExactly("拓展客户");
        // The group whose groupType is 3 shows only zero change scores to the person scoring
        // himself.
        assertThat(AppraisalCycle.find(own.get("groupList"), "/planGroup/groupType", "3").get("addSubtractScoreList")
                .findValuesAsText("changeScore")).containsOnly("0.0");

        AssessmentSteps.score(this, period, "zhangsan", "dlevel1", "PU3", 90, null);
        AssessmentSteps.score(this, period, "zhangsan", "dlevel1", "PU4", 60, null);
        // State 2 after scoring but before submitting; state 3 is asserted after the submit.
        assertThat(scored("zhangsan", "dlevel1", planName, "PU4").get("scoreState").asInt()).isEqualTo(2);
        // Both submit within one second: the evaluation process groups the submitted scorers of 李四's plan by
        // submit time, so it lists one entry for that second.
        nextSecond();
        // The person scoring himself submits first, then "zhangsan" submits both plans in one
        // call.
        AssessmentSteps.submit(this, period, "lisi", "PU3");
        AssessmentSteps.submit(this, period, "zhangsan", "PU3", "PU4");
        assertThat(data(get("zhangsan", "/portal/achievementsPlan/listEvaluationProcess", "planId", period.plans.get("PU3")))
                .get("assessList").findValuesAsText("userName")).containsAnyOf("李四", "张三");
        // 32 is 0.4 × the 80 entered.
        assertThat(scored("lisi", "oneself", planName, "PU3").get("score").asDouble()).isEqualTo(32);
        JsonNode lisi = scored("zhangsan", "dlevel1", planName, "PU3");
        // Likewise 36 is 0.4 × 90.
        assertThat(lisi.get("score").asDouble()).isEqualTo(36);
        assertThat(lisi.get("scoreState").asInt()).isEqualTo(3);
        // The type 1 entry is the add score of 5 kept by the batch call above.
        assertThat(AppraisalCycle.find(lisi.get("addSubList"), "changeScoreType", "1").get("changeScore").asDouble())
                .isEqualTo(5);
        // Both plans now count as submitted for "zhangsan".
        assertThat(waiting("zhangsan", "dlevel1", planName).get("upNum").asInt()).isEqualTo(2);
        // The dashboard counts the plans with submitted scores (each has several).
        JsonNode schedule = data(get("admin", "/workbench/index/listAchievementSchedule", "year", period.year,
                "cycleTimeType", period.cycleTimeType, "timeDescribe", period.timeDescribe, "objectGroupId",
                AppraisalCycle.get(this).groupId));
        // One entry is expected, counting two plans: PU3's and PU4's.
        assertThat(schedule.findValuesAsText("achievementMarkNum")).containsExactly("2");

        // An unknown plan id gives an error message instead of data.
        assertThat(error(get("zhangsan", "/workbench/groupAssessUser/morePeopleAssess", "levelName", "dlevel1",
                "achievementsPlanIds", "none"))).isEqualTo("没有可以进行打分的同类指标");
    }

    @Test
    void theDataProviderUploadsActualValuesAndTheSubjectScores() throws Exception {
        AppraisalCycle.Period period = period();
        AppraisalCycle cycle = AppraisalCycle.get(this);
        String planName = AssessmentSteps.planName(this, period);
        // Two plans wait for data before any upload.
        assertThat(uploaded(planName).get("needUpNum").asInt()).isEqualTo(2);
        // The upload returns the row for that person, which is now open to scoring.
        JsonNode row = AssessmentSteps.upload(this, period, "PU3", 95);
        assertThat(row.get("userName").asText()).isEqualTo("李四");
        assertThat(row.get("canScore").asInt()).isEqualTo(1);
        AssessmentSteps.upload(this, period, "PU4", 110);
        // Both uploads are counted.
        assertThat(uploaded(planName).get("upNum").asInt()).isEqualTo(2);

        // The task's method (direct, forward, at most 120) scores the actual value against the target (100).
        JsonNode task = data(get("lisi", "/portal/planTask/" + period.presetTasks.get("PU3"))).get("planTask");
        assertThat(task.get("finishNumber").asDouble()).isEqualTo(95);
        // 95 against the target of 100 scores 95.
        assertThat(task.get("autoScore").asDouble()).isEqualTo(95);
        // An actual value of 130 against 100 scores 120, the method's cap.
        assertThat(data(get("admin", "/workbench/taskScore/computeScore", "wayId", cycle.wayId, "wayPlanId",
                cycle.wayPlanId, "targetNumber", 100, "numberOff", 130)).asDouble()).isEqualTo(120);

        // 管理员 is the assessment subject too: the uploads count as scored, and he may set a task's score himself.
        JsonNode table = AppraisalCycle.find(data(get("admin", "/workbench/taskScore/showUploadTable")), "indexId",
                cycle.indexId).get("infoModels");
        // Both uploads show as scored for this plan.
        assertThat(AppraisalCycle.find(table, "planName", planName).get("scoreCount").asInt()).isEqualTo(2);
        // Sets PU4's task score by hand, to 100.
        data(put("admin", "/workbench/taskScore/saveScore", "taskId", period.presetTasks.get("PU4"), "score", 100));
        JsonNode subject = data(get("admin", "/workbench/taskScore/showUploadlist", "indexId", cycle.indexId,
                "current", 1, "size", 100)).get("records");
        JsonNode wangwu = AppraisalCycle.find(subject, "taskId", period.presetTasks.get("PU4"));
        // The computed 110 is kept in autoScore, while finalScore holds the 100 set by hand.
        assertThat(wangwu.get("autoScore").asDouble()).isEqualTo(110);
        assertThat(wangwu.get("finalScore").asDouble()).isEqualTo(100);

        byte[] sheet = download("admin", "/workbench/taskScore/exportData", "planName", planName, "indexId",
                cycle.indexId).getBody();
        // The last row whose third cell is 李四 is kept.
        Row lisi = null;
        for (Row each : new XSSFWorkbook(new ByteArrayInputStream(sheet)).getSheetAt(0)) {
            if (each.getCell(2).getStringCellValue().equals("李四")) {
                lisi = each;
            }
        }
        // In that row, column 3 holds the index name, and columns 5 and 6 hold 95 each.
        assertThat(lisi.getCell(3).getStringCellValue()).isEqualTo("周期营业收入");
        assertThat(lisi.getCell(5).getNumericCellValue()).isEqualTo(95);
        assertThat(lisi.getCell(6).getNumericCellValue()).isEqualTo(95);
        // Without indexId the export still answers 200.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "admin", "/workbench/taskScore/exportData", "planName",
                planName)).isEqualTo(200);
    }

    @Test
    void addAndSubtractScoreRecordsAreKeptByHand() {
        String plan = period().plans.get("PU4");
        // A page size of 1000 returns every record in one page.
        JsonNode all = data(get("admin", "/workbench/addSubtractScore", "current", 1, "size", 1000));
        JsonNode subtract = null;
        for (JsonNode item : all) {
            // Keeps the last type 2 record of the PU4 plan.
            if (item.get("achievementsPlanId").asText().equals(plan) && item.get("changeScoreType").asInt() == 2) {
                subtract = item;
            }
        }
        String id = subtract.get("addSubtractScoreId").asText();
        assertThat(subtract.get("scorerPosition").asText()).isEqualTo("PU2");
        // Changes the score and the reason of that record.
        data(put("admin", "/workbench/addSubtractScore", "addSubtractScoreId", id, "changeScore", 2,
                "changeExplan", "迟到"));
        assertThat(data(get("admin", "/workbench/addSubtractScore/" + id)).get("changeScore").asDouble()).isEqualTo(2);
        // A PUT without addSubtractScoreId is rejected with 400.
        assertThat(AssessmentSteps.status(this, HttpMethod.PUT, "admin", "/workbench/addSubtractScore", "changeScore", 3))
                .isEqualTo(400);

        // Adds a type 1 record by hand for the same plan and scorer position.
        String added = data(post("admin", "/workbench/addSubtractScore", "changeScoreType", 1, "changeScore", 1,
                "changeExplan", "补录", "scorerPosition", "PU2", "achievementsPlanId", plan)).get("addSubtractScoreId")
                .asText();
        assertThat(data(get("admin", "/workbench/addSubtractScore/" + added)).get("changeExplan").asText()).isEqualTo("补录");
        data(delete("admin", "/workbench/addSubtractScore", "ids", added));
        // After the delete, the read returns a null data node.
        assertThat(data(get("admin", "/workbench/addSubtractScore/" + added)).isNull()).isTrue();
    }

    /** The scorer's count of plans of the period at the level (needAssessList). */
    private JsonNode waiting(String account, String level, String planName) {
        JsonNode levels = data(get(account, "/workbench/groupAssessUser/needAssessList", "year", period.year));
        // First finds the level by name, then the plan by name inside that level's achPlans.
        return AppraisalCycle.find(AppraisalCycle.find(levels, "levelName", level).get("achPlans"), "planName", planName);
    }

    /** The person's row in the scorer's list of the level (needAssessScoreList). */
    private JsonNode scored(String account, String level, String planName, String person) {
        // Lists the level's rows for the plan name and year, then picks the row whose position
        // matches.
        return AppraisalCycle.find(data(get(account, "/workbench/groupAssessUser/needAssessScoreList", "levelName", level,
                "planName", planName, "year", period.year)), "position", person);
    }

    /** The period's counts in the data provider's upload overview (uploadDataList). */
    private JsonNode uploaded(String planName) {
        JsonNode list = data(get("admin", "/workbench/taskScore/uploadDataList"));
        // Picks the entry of the cycle's index, then the plan by name in its achPlans.
        return AppraisalCycle.find(AppraisalCycle.find(list, "indexId", AppraisalCycle.get(this).indexId).get("achPlans"),
                "planName", planName);
    }
}
