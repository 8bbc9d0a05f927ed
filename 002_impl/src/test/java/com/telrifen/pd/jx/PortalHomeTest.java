/*
 * Checks the portal home and analysis endpoints against one period that period() builds lazily. In
 * that period every plan is approved, the "lisi" account reports 30 on the PU3 preset task, the
 * assessment is closed, and only the PU3 and PU4 plans are published. Each test calls period()
 * first, so the first one to run does the setup and the other reuses the static result. The
 * assertions compare task counts, published scores, leader flags, score statistics and the
 * organisation tree with what that setup leaves behind.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The portal home and the performance analysis, in a period of their own: all plans approved, 李四
 * reports 30 of his 100 target, the assessment opened and closed, and the results of 李四 and 王五 published
 * (张三's not).
 */
class PortalHomeTest extends ApiTestSupport {

    /**
     * Static, so the period outlives the per-test instances; it stays null until period() first
     * runs.
     */
    private static AppraisalCycle.Period period;

    private synchronized AppraisalCycle.Period period() {
        // Setup runs only while the cached period is null, so each later call returns the same
        // period unchanged.
        if (period == null) {
            period = AppraisalCycle.period(this);
            for (String person : AppraisalCycle.PEOPLE) {
                period.approve(person);
            }
            // This is the only progress report in the setup, so the PU4 plan gets no reported
            // value.
            data(post("lisi", "/workbench/progressReport", "planTaskId", period.presetTasks.get("PU3"), "reportNumber", 30));
            // The steps run in order: report, then close, then publish. The publish call names
            // only PU3's and PU4's plans, so PU2's plan stays unpublished, which listPublishPlan
            // later checks.
            period.closeAssessment();
            data(put("admin", "/workbench/assessResult/publishAssessResult", "planIds",
                    new String[] {period.plans.get("PU3"), period.plans.get("PU4")}));
        }
        return period;
    }

    @Test
    void homeShowsCurrentTasksTeamTasksAndPublishedScores() {
        AppraisalCycle.Period period = period();
        // Builds the name the way the portal lists plans: the year, then 年, then the PU2 plan's
        // name.
        String name = period.year + "年" + period.plan("PU2").at("/plan/planName").asText();
        // Takes the "zhangsan" task group whose objectType is "1", then this period's entry inside
        // it.
        JsonNode mine = AppraisalCycle.find(data(get("zhangsan", "/portal/index/myTask")), "objectType", "1");
        JsonNode current = AppraisalCycle.find(mine.get("taskModel"), "planName", name);
        // Two tasks, both started; the last assertion checks the same two tasks by name.
        assertThat(current.get("taskNumber").asInt()).isEqualTo(2);
        assertThat(current.get("startNumber").asInt()).isEqualTo(2);
        // The "lisi" account's task list has no entry under this plan name.
        assertThat(data(get("lisi", "/portal/index/myTask")).findValuesAsText("planName")).doesNotContain(name);

        // Filters the history by year and picks the result whose plan id is PU3's, which the setup
        // published.
        JsonNode score = AppraisalCycle.find(data(get("lisi", "/portal/index/historyScore", "objectType", 1, "year",
                period.year)), "/plan/achievementsPlanId", period.plans.get("PU3")).get("result");
        // The analysis test sees the same 18.0 as PU3's myScore and maxScore.
        assertThat(score.get("totalScore").asDouble()).isEqualTo(18.0);
        assertThat(score.get("level").asText()).isEqualTo("C");

        // Only the "zhangsan" account is reported as an organisation leader.
        assertThat(data(get("zhangsan", "/portal/index/isOrgLeader")).asBoolean()).isTrue();
        assertThat(data(get("lisi", "/portal/index/isOrgLeader")).asBoolean()).isFalse();
        // The PU2 plan shows among the "liuzong" team tasks, while the PU3 and PU4 plans are not
        // among the "zhangsan" team tasks.
        assertThat(data(get("liuzong", "/portal/index/teamTask")).findValuesAsText("achievementsPlanId"))
                .contains(period.plans.get("PU2"));
        assertThat(data(get("zhangsan", "/portal/index/teamTask")).findValuesAsText("achievementsPlanId"))
                .doesNotContain(period.plans.get("PU3"), period.plans.get("PU4"));
        JsonNode plan = data(get("liuzong", "/portal/index/taskAndHistoryScore", "planId", period.plans.get("PU2")));
        // The two task names match the taskNumber of 2 asserted above.
        assertThat(plan.at("/taskModel/taskList").findValuesAsText("taskName")).containsExactlyInAnyOrder("周期营业收入", "拓展客户");
    }

    @Test
    void analysisShowsYearsPlansTaskStatesAndScoreStatistics() {
        AppraisalCycle.Period period = period();
        String plan = period.plans.get("PU3");
        // The period's year must be among the years offered for position PU3.
        assertThat(data(get("zhangsan", "/portal/analyze/getYear", "positionId", "PU3", "objectType", 1)))
                .extracting(JsonNode::asInt).contains(period.year);
        assertThat(data(get("zhangsan", "/portal/analyze/listPlan", "objectId", "PU3", "objectType", 1, "year",
                period.year)).findValuesAsText("achievementsPlanId")).contains(plan);
        // The published list holds PU3's plan but not PU2's, because the setup published only PU3
        // and PU4.
        assertThat(data(get("zhangsan", "/portal/analyze/listPublishPlan", "objectId", "PU3", "objectType", 1, "year",
                period.year)).findValuesAsText("achievementsPlanId")).contains(plan).doesNotContain(period.plans.get("PU2"));
        // Only the first element of the returned array is checked.
        JsonNode states = data(get("liuzong", "/portal/analyze/taskStateStat", "positionId", "PU2", "planId",
                period.plans.get("PU2"))).get(0);
        assertThat(states.get("taskNumber").asInt()).isEqualTo(2);
        assertThat(states.get("startNumber").asInt()).isEqualTo(2);

        // Statistics for PU3's plan; the 18.0 matches the history score above.
        JsonNode stat = data(get("zhangsan", "/portal/analyze/planScoreStat", "planIds", plan)).get(0);
        assertThat(stat.get("myScore").asDouble()).isEqualTo(18.0);
        assertThat(stat.get("maxScore").asDouble()).isEqualTo(18.0);
        assertThat(stat.get("minScore").asDouble()).isZero();
        // 9.0 lies midway between the 18.0 maximum and the 0 minimum.
        assertThat(stat.get("avgScore").asDouble()).isEqualTo(9.0);

        // With planOrresult "result" the call returns a JSON tree: the root is 总公司 and 研发部 is
        // among its children.
        JsonNode tree = data(get("admin", "/portal/achievementsPlan/batchexportTable", "objectType", 1, "year",
                period.year, "cycleTimeType", period.cycleTimeType, "timeDescribe", period.timeDescribe,
                "planOrresult", "result"));
        assertThat(tree.get("itemtype_name").asText()).isEqualTo("总公司");
        assertThat(tree.get("children").findValuesAsText("itemtype_name")).contains("研发部");
    }
}
