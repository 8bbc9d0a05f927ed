/*
 * Tests appraisal groups, their member rows and each group's calendar through the admin endpoints,
 * using the group and cycle helpers of AdminTestSupport. groupsAndMembers builds a group of people
 * and a group of organisations, then checks listing, name search, the maintainObject tree, and
 * moving and deleting members. calendarRulesGenerateTheYearsWindows configures cycles with
 * fastConfiguration and checks the dates of the windows made for the current year. It also checks
 * the order that enabling and disabling plan and assessment cycles must follow, and the copying
 * and clearing of a calendar. Expected dates are built from LocalDate.now(), so they follow the
 * year the test runs in.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

/** Appraisal groups and their members; calendar rules per group and the year's windows. */
class ObjectGroupTest extends AdminTestSupport {

    /**
     * Lists one group's members, 10 to a page; the optional first name becomes the userName
     * filter, and null is passed when none is given.
     */
    private JsonNode members(String groupId, String... userName) {
        return get(ADMIN, "/workbench/intragroup", "objectGroupId", groupId, "current", 1, "size", 10,
                "userName", userName.length == 0 ? null : userName[0]);
    }

    /**
     * The windows generated for one cycle, in the order the endpoint answers them; the assertions
     * pick them by position.
     */
    private JsonNode windows(String cycleTimeId) {
        return data(get(ADMIN, "/workbench/dateDetailed/listByCycleTimeId", "cycleTimeId", cycleTimeId));
    }

    /**
     * Depth-first search that returns the first node whose id matches, or null; every node whose
     * id doesn't match must have a children array to recurse into.
     */
    private static JsonNode node(JsonNode tree, String id) {
        for (JsonNode node : tree) {
            JsonNode found = node.get("id").asText().equals(id) ? node : node(node.get("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void groupsAndMembers() {
        // By the member listings below, type 1 groups hold position users (PU5, PU1) and type 2
        // groups hold organisations (ORG3).
        String managers = group("市场经理组-分组", 1, "PU5", "PU1");
        String departments = group("市场部门组-分组", 2, "ORG3");
        assertThat(error(post(ADMIN, "/workbench/objectgroup", "groupName", "市场经理组-分组", "achievementsType", 1)))
                .isEqualTo("对象名称已存在，请重新输入");
        // Adding members with no one selected is refused.
        assertThat(error(post(ADMIN, "/workbench/intragroup", "objectGroupId", managers))).isEqualTo("请选择人员!");

        assertThat(texts(data(members(managers)), "userName")).containsExactlyInAnyOrder("赵六", "管理员");
        // The userName filter narrows the list to the one member, PU5.
        assertThat(texts(data(members(managers, "赵六")), "positionUserId")).containsExactly("PU5");
        assertThat(texts(data(members(departments)), "orgName")).containsExactly("市场部");
        // getListByType reports objectNumber, the member count, which is 2 for managers.
        assertThat(find(data(get(ADMIN, "/workbench/objectgroup/getListByType", "achievementsType", 1)), "objectGroupId", managers)
                .get("objectNumber").asInt()).isEqualTo(2);
        assertThat(texts(data(get(ADMIN, "/workbench/objectgroup", "current", 1, "size", 100)), "objectGroupId"))
                .contains(managers, departments);
        JsonNode orgTree = data(get(ADMIN, "/workbench/objectgroup/maintainObject", "achievementsType", 2,
                "objectGroupId", departments));
        // ORG3, already a member of departments, carries data.isUse 3 in the tree.
        assertThat(node(orgTree, "ORG3").at("/data/isUse").asInt()).isEqualTo(3);

        // Members move to another group; a group is renamed, and deleted with its calendar.
        String other = group("临时组-分组", 1);
        // Member rows have their own intragroupObjectId, distinct from the user id; moving and
        // deleting take these row ids.
        String adminRow = data(members(managers, "管理员")).get(0).get("intragroupObjectId").asText();
        // The moved row keeps its id, since deleting the same adminRow below empties other.
        data(put(ADMIN, "/workbench/intragroup", "intragroupObjectIds", adminRow, "targetObjectGroupId", other));
        assertThat(texts(data(members(managers)), "userName")).containsExactly("赵六");
        assertThat(texts(data(members(other)), "userName")).containsExactly("管理员");
        assertThat(error(put(ADMIN, "/workbench/objectgroup", "objectGroupId", other, "groupName", "市场经理组-分组")))
                .isEqualTo("对象名称已存在，请重新输入");
        data(put(ADMIN, "/workbench/objectgroup", "objectGroupId", other, "groupName", "临时组二-分组"));
        data(delete(ADMIN, "/workbench/intragroup", "ids", adminRow));
        assertThat(data(members(other))).isEmpty();
        // A group made here already has 9 cycle rows before any set-up; deleting the group takes
        // the count to 0.
        assertThat(get(ADMIN, "/workbench/cycleTime", "objectGroupId", other, "current", 1, "size", 20).get("count").asInt())
                .isEqualTo(9);
        data(delete(ADMIN, "/workbench/objectgroup", "ids", other));
        assertThat(get(ADMIN, "/workbench/cycleTime", "objectGroupId", other, "current", 1, "size", 20).get("count").asInt())
                .isZero();
    }

    @Test
    void calendarRulesGenerateTheYearsWindows() {
        int year = LocalDate.now().getYear();
        String group = group("日历组-分组", 1, "PU5");
        // Going by the window names below, cycle(group, 2, 1) gives quarterly plan windows and
        // cycle(group, 1, 2) yearly assessment ones.
        String quarterPlan = cycle(group, 2, 1);
        String quarterAssess = cycle(group, 2, 2);
        // Start rule 1: open on day 3 of each period at 09:00 and close 10 days after the start at
        // 18:00.
        data(put(ADMIN, "/workbench/cycleTime/fastConfiguration", "cycleTimeId", quarterPlan, "startRule", 1,
                "startRuleDay", 3, "startRulesHour", "09:00:00", "endRulesDay", 10, "endRulesHour", "18:00:00"));
        JsonNode quarters = windows(quarterPlan);
        assertThat(texts(quarters, "name")).containsExactly("【1季度】绩效计划", "【2季度】绩效计划", "【3季度】绩效计划", "【4季度】绩效计划");
        // Worked example: Q2 begins on April 1, so day 3 is April 3, and 10 days later is April
        // 13.
        assertThat(quarters.at("/1/startTime").asText()).isEqualTo(year + "-04-03 09:00:00");
        assertThat(quarters.at("/1/endTime").asText()).isEqualTo(year + "-04-13 18:00:00");
        // Before anything is enabled, the Q4 window reads isEnable 0.
        assertThat(quarters.at("/3/isEnable").asInt()).isZero();
        // Start rule 2 counts back from the first day of the period.
        String yearAssess = cycle(group, 1, 2);
        data(put(ADMIN, "/workbench/cycleTime/fastConfiguration", "cycleTimeId", yearAssess, "startRule", 2,
                "startRuleDay", 10, "startRulesHour", "09:00:00", "endRulesDay", 20, "endRulesHour", "18:00:00"));
        JsonNode yearly = windows(yearAssess);
        assertThat(texts(yearly, "name")).containsExactly("【" + year + "年度】绩效评估");
        // Worked example: the period begins on January 1, 10 days back is December 22 of last
        // year, and 20 days on from that is January 11.
        assertThat(yearly.at("/0/startTime").asText()).isEqualTo((year - 1) + "-12-22 09:00:00");
        assertThat(yearly.at("/0/endTime").asText()).isEqualTo(year + "-01-11 18:00:00");
        // Configuring again re-times the windows that were not opened.
        data(put(ADMIN, "/workbench/cycleTime/fastConfiguration", "cycleTimeId", quarterPlan, "startRule", 1,
                "startRuleDay", 1, "startRulesHour", "08:00:00", "endRulesDay", 5, "endRulesHour", "17:00:00"));
        // The Q3 window now starts on July 1 at 08:00, and the count stays at 4, so the windows
        // were re-timed, not added to.
        assertThat(windows(quarterPlan).at("/2/startTime").asText()).isEqualTo(year + "-07-01 08:00:00");
        assertThat(windows(quarterPlan)).hasSize(4);

        // Assessment after plan on, plan after assessment off; a calendar with approval processes is not cleared.
        assertThat(error(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterAssess,
                "isEnable", true))).isEqualTo("请先启用绩效计划时间!");
        data(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterPlan, "isEnable", true));
        // Configures the assessment cycle before enabling it: its windows open on day 60 of each
        // quarter and close 20 days after.
        data(put(ADMIN, "/workbench/cycleTime/fastConfiguration", "cycleTimeId", quarterAssess, "startRule", 1,
                "startRuleDay", 60, "startRulesHour", "09:00:00", "endRulesDay", 20, "endRulesHour", "18:00:00"));
        data(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterAssess, "isEnable", true));
        assertThat(data(get(ADMIN, "/workbench/cycleTime/" + quarterAssess)).get("isEnable").asInt()).isEqualTo(1);
        // An assessment window can be closed without having been opened (a skipped quarter).
        String skipped = windows(quarterAssess).at("/3/dateDetailedId").asText();
        data(put(ADMIN, "/workbench/dateDetailed/updateDetailedState", "dateDetailedId", skipped, "isEnable", false));
        // The closed window reads isEnable 2, while untouched windows read 0.
        assertThat(windows(quarterAssess).at("/3/isEnable").asInt()).isEqualTo(2);
        assertThat(error(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterPlan,
                "isEnable", false))).isEqualTo("请先停用绩效评估时间!");
        // This refusal comes while both cycles are on; the clear at the end succeeds once both are
        // disabled.
        assertThat(error(put(ADMIN, "/workbench/cycleTime/clearSetUp", "objectGroupId", group)))
                .isEqualTo("时间周期已配置审批流程，无法清空设置");

        // The calendar copies only into a group without windows.
        String copy = group("日历副本-分组", 1, "PU1");
        // The target group has no windows yet; it gets the 4 quarterly plan windows, and its
        // yearly assessment keeps the December 22 start.
        data(put(ADMIN, "/workbench/cycleTime/copySetUp", "sourceObjectId", group, "targetObjectId", copy));
        assertThat(windows(cycle(copy, 2, 1))).hasSize(4);
        assertThat(windows(cycle(copy, 1, 2)).at("/0/startTime").asText()).isEqualTo((year - 1) + "-12-22 09:00:00");
        // A second copy into the same target is refused, since the target now has windows.
        assertThat(error(put(ADMIN, "/workbench/cycleTime/copySetUp", "sourceObjectId", group, "targetObjectId", copy)))
                .isEqualTo("复制失败，目标对象分组的时间周期已有配置。");
        assertThat(error(put(ADMIN, "/workbench/cycleTime/copySetUp", "sourceObjectId", group("空日历-分组", 1),
                "targetObjectId", copy))).isEqualTo("复制失败，来源对象分组的时间周期配置为空。");

        // Disables in the reverse order of enabling, assessment before plan, as the plan check
        // above demands; then the clear goes through and the plan cycle has no windows.
        data(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterAssess, "isEnable", false));
        data(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", quarterPlan, "isEnable", false));
        data(put(ADMIN, "/workbench/cycleTime/clearSetUp", "objectGroupId", group));
        assertThat(windows(cycle(group, 2, 1))).isEmpty();
    }
}
