/*
 * Drives one appraisal period in order through the HTTP helpers of ApiTestSupport. It checks the
 * plan made for each person when the plan window opens, then closes that window and checks its
 * notice records. It then opens and closes assessment, checking scorer counts and the default
 * results. Last, it opens feedback and checks whom each superior gives feedback to. The steps
 * depend on the state left by the previous ones, so their order matters.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Opening and closing the plan, assessment and feedback windows of a period. */
class AppraisalWindowTest extends ApiTestSupport {

    @Test
    void windowsCreatePlansScorersResultsAndFeedback() {
        // period carries the ids used below: plans by person, windows by index, the year and
        // cycleTimeType.
        AppraisalCycle.Period period = AppraisalCycle.period(this);
        for (String person : AppraisalCycle.PEOPLE) {
            JsonNode model = period.plan(person);
            assertThat(model.at("/plan/objectId").asText()).isEqualTo(person);
            assertThat(model.at("/plan/planAuditState").asInt()).isEqualTo(1);
            assertThat(model.at("/plan/planOpenState").asInt()).isEqualTo(1);
            JsonNode group = model.at("/planGroupList/0");
            assertThat(group.at("/planGroup/planGroupName").asText()).isEqualTo("关键业绩");
            assertThat(group.at("/planGroup/weight").asInt()).isEqualTo(100);
            assertThat(group.at("/taskList/0/taskName").asText()).isEqualTo("周期营业收入");
            assertThat(group.at("/taskList/0/personLiable").asText()).isEqualTo(person);
        }
        // Asking to open window 1 again must return exactly this error text.
        assertThat(error(period.state(1, true))).isEqualTo("已开启过，不可重复开启！");
        // Only PU3's plan is approved, and only PU3's plan is read again after the plan window
        // closes.
        period.approve("PU3");

        nextSecond();
        data(period.state(1, false));
        // The window list carries a notice record of each window; the plan window has two (opened, closed).
        JsonNode records = data(get("admin", "/workbench/dateMassRecord/listByDateDetailedId", "dateDetailedId",
                period.windows.get(1)));
        assertThat(records).hasSize(2);
        JsonNode windows = data(get("admin", "/workbench/dateDetailed", "cycleTimeId",
                AppraisalCycle.get(this).cycles.get(period.cycleTimeType).get(1), "year", period.year, "current", 1, "size", 20));
        assertThat(records.findValuesAsText("massRecordId")).contains(AppraisalCycle.find(windows, "dateDetailedId",
                period.windows.get(1)).at("/dateMassRecord/massRecordId").asText());
        // It is the latest one, the closing record.
        assertThat(AppraisalCycle.find(windows, "dateDetailedId", period.windows.get(1)).at("/dateMassRecord/massRecordId")
                .asText()).isEqualTo(AppraisalCycle.find(records, "oprateType", "2").get("massRecordId").asText());
        // planOpenState goes from 1 while the window is open to 2 once it is closed.
        assertThat(period.plan("PU3").at("/plan/planOpenState").asInt()).isEqualTo(2);
        period.openAssessment();
        JsonNode plan = period.plan("PU3");
        assertThat(plan.at("/plan/assessOpenState").asInt()).isEqualTo(1);
        assertThat(plan.findValues("isEnd")).extracting(JsonNode::asInt).containsExactly(2, 2);
        String planName = plan.at("/plan/planName").asText();
        // The count is needUpNum for this plan name under each scorer level: two for zhangsan at
        // dlevel1, one for lisi as oneself and one for liuzong at dlevel1.
        assertThat(scorerPlans("zhangsan", "dlevel1", planName, period.year)).isEqualTo(2);
        assertThat(scorerPlans("lisi", "oneself", planName, period.year)).isEqualTo(1);
        assertThat(scorerPlans("liuzong", "dlevel1", planName, period.year)).isEqualTo(1);

        period.closeAssessment();
        for (String person : AppraisalCycle.PEOPLE) {
            JsonNode result = data(get("admin", "/workbench/assessResult/" + period.plans.get(person)));
            assertThat(result.at("/plan/assessOpenState").asInt()).isEqualTo(2);
            // Nothing is scored in this test, so each closed result reads total 0, level C and
            // coefficient 0.8.
            assertThat(result.at("/result/totalScore").asDouble()).isZero();
            assertThat(result.at("/result/level").asText()).isEqualTo("C");
            assertThat(result.at("/result/coefficient").asDouble()).isEqualTo(0.8);
        }
        // The approval message to zhangsan must contain period.time() followed by the
        // pending-approval text.
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan")).anyMatch(text -> text.contains(period.time() + "绩效结果待您审批"));

        period.openFeedback();
        String window = period.windows.get(3);
        // zhangsan gets rows for PU3 and PU4 in any order, and liuzong gets one row, for PU2.
        assertThat(feedbackObjects("zhangsan", period.year, window)).containsExactlyInAnyOrder("PU3", "PU4");
        assertThat(feedbackObjects("liuzong", period.year, window)).containsExactly("PU2");
    }

    /**
     * Reads needUpNum for one plan name under one scorer level from the account's needAssessList
     * for the year.
     */
    private int scorerPlans(String account, String level, String planName, int year) {
        JsonNode levels = data(get(account, "/workbench/groupAssessUser/needAssessList", "year", year));
        JsonNode plans = AppraisalCycle.find(levels, "levelName", level).get("achPlans");
        return AppraisalCycle.find(plans, "planName", planName).get("needUpNum").asInt();
    }

    /**
     * findParents collects every node that holds feedbackDateDetailedId at any depth. Only rows of
     * the given window are kept, and their objectId values are returned.
     */
    private List<String> feedbackObjects(String account, int year, String window) {
        JsonNode list = data(get(account, "/portal/feedback/listLaunchFeedback", "year", year, "objectType", 1));
        return list.findParents("feedbackDateDetailedId").stream()
                .filter(feedback -> feedback.get("feedbackDateDetailedId").asText().equals(window))
                .map(feedback -> feedback.get("objectId").asText()).collect(Collectors.toList());
    }
}
