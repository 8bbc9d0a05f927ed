/*
 * Checks the admin dashboard's plan-progress rows for a new two-member person group whose first
 * plan window is opened for the test and closed again in finally, so the open window does not
 * carry over into other tests. Rows are filtered by the current year, cycle type 2 (quarter) and
 * time description, and optionally by achievements type and group.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** The admin dashboard counts the plans of each group and window. */
class AdminDashboardTest extends AdminTestSupport {

    @Test
    void planProgressPerGroupAndWindow() {
        int year = LocalDate.now().getYear();
        String group = group("进度组-看板", 1, "PU5", "PU1");
        String cycle = quarterlyPlanWithContent(group, "看板");
        // Takes the first window listed for the quarterly plan cycle, so the test depends on the
        // listing's order.
        String window = data(get(ADMIN, "/workbench/dateDetailed/listByCycleTimeId", "cycleTimeId", cycle))
                .at("/0/dateDetailedId").asText();
        // Opening the first quarter's plan window gives each member a plan.
        data(put(ADMIN, "/workbench/dateDetailed/updateDetailedState", "dateDetailedId", window, "isEnable", true));
        try {
            JsonNode rows = data(get(ADMIN, "/workbench/index/listAchievementSchedule", "year", year, "cycleTimeType", 2,
                    "timeDescribe", 1, "achievementsType", 1, "objectGroupId", group));
            // With the group filter there is exactly one row; planNum 2 matches the two members,
            // PU5 and PU1, and the submit and achievement counters are still zero because nothing
            // has been submitted.
            assertThat(rows).hasSize(1);
            JsonNode row = rows.get(0);
            assertThat(row.get("cycleName").asText()).isEqualTo("1季度");
            assertThat(row.get("objectGroupName").asText()).isEqualTo("进度组-看板");
            assertThat(row.get("planNum").asInt()).isEqualTo(2);
            assertThat(row.get("planSubmitNum").asInt()).isZero();
            assertThat(row.get("achievementNum").asInt()).isZero();
            assertThat(row.get("isOpenMark").asInt()).isZero();
            // Without objectGroupId the list also holds other groups, so the row is picked out by
            // its id.
            assertThat(find(data(get(ADMIN, "/workbench/index/listAchievementSchedule", "year", year, "cycleTimeType", 2,
                    "timeDescribe", 1)), "objectGroupId", group).get("planNum").asInt()).isEqualTo(2);
            // Another time description gives no row, and the feedback list is empty because only
            // the plan cycle (phase 1) was enabled for this group.
            assertThat(data(get(ADMIN, "/workbench/index/listAchievementSchedule", "year", year, "cycleTimeType", 2,
                    "timeDescribe", 2, "objectGroupId", group))).isEmpty();
            assertThat(data(get(ADMIN, "/workbench/index/listFeedbackSchedule", "year", year, "cycleTimeType", 2,
                    "timeDescribe", 1, "objectGroupId", group))).isEmpty();
        } finally {
            // Closing the window in finally puts it back even when an assertion fails.
            data(put(ADMIN, "/workbench/dateDetailed/updateDetailedState", "dateDetailedId", window, "isEnable", false));
        }
    }
}
