package com.telrifen.pd.jx.admin;

import com.fasterxml.jackson.databind.JsonNode;
import com.telrifen.pd.jx.ApiTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * The administrator's set-up steps that several admin jobs need: person groups hold only 赵六 (PU5) and 管理员 (PU1),
 * org groups only 市场部 (ORG3).
 */
abstract class AdminTestSupport extends ApiTestSupport {

    /**
     * The account every admin request is sent as.
     */
    static final String ADMIN = "admin";

    /** A new group of the type (1 persons, 2 orgs) with the members (position-user ids or org ids). */
    String group(String name, int type, String... members) {
        String id = data(post(ADMIN, "/workbench/objectgroup", "groupName", name, "achievementsType", type))
                .get("objectGroupId").asText();
        // With no members, the group is created empty and intragroup is not called.
        if (members.length > 0) {
            // Persons go in as positionIds, orgs as orgIds.
            data(post(ADMIN, "/workbench/intragroup", "objectGroupId", id, type == 1 ? "positionIds" : "orgIds", members));
        }
        return id;
    }

    /** The group's cycle of the type (1 year, 2 quarter, 3 month) and phase (1 plan, 2 assess, 3 feedback). */
    String cycle(String groupId, int cycleType, int phase) {
        // Searches the first page of 20 cycles only.
        for (JsonNode cycle : data(get(ADMIN, "/workbench/cycleTime", "objectGroupId", groupId, "current", 1, "size", 20))) {
            if (cycle.get("cycleTimeType").asInt() == cycleType && cycle.get("timeDeType").asInt() == phase) {
                return cycle.get("cycleTimeId").asText();
            }
        }
        // No enabled match in that page fails the test at once.
        throw new AssertionError("no cycle " + cycleType + "/" + phase);
    }

    /** Gives the cycle its rules (which generates this year's windows) and enables it. */
    String enable(String groupId, int cycleType, int phase) {
        String id = cycle(groupId, cycleType, phase);
        // Windows start on day 1 at 09:00 and end on day 15 at 18:00.
        data(put(ADMIN, "/workbench/cycleTime/fastConfiguration", "cycleTimeId", id, "startRule", 1, "startRuleDay", 1,
                "startRulesHour", "09:00:00", "endRulesDay", 15, "endRulesHour", "18:00:00"));
        data(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", id, "isEnable", true));
        return id;
    }

    /** Turns on the group's quarterly plan cycle with one KPI content group of one task; the cycle id. */
    String quarterlyPlanWithContent(String groupId, String name) {
        String indexId = data(post(ADMIN, "/workbench/indexlibrary", "indexName", "指标-" + name, "indexNature", 1))
                .get("indexId").asText();
        String cycleTimeId = enable(groupId, 2, 1);
        // The group weight and its one task's weight are both 100, so both weight sums the server
        // checks come out right.
        data(json(HttpMethod.POST, ADMIN, "/workbench/achievementsContent/handleContentTask", Map.of("cycleTimeId",
                cycleTimeId, "achievementsContent", List.of(Map.of("groupName", "关键业绩", "groupType", 1, "weight", 100,
                        "isLock", 1, "taskLimit", -1, "achievementsTaskList", List.of(Map.of("taskName", "任务-" + name,
                                "indexId", indexId, "weight", 100, "taskType", 1)))))));
        return cycleTimeId;
    }

    /** The item whose field has the value. */
    static JsonNode find(JsonNode items, String field, String value) {
        // path gives a missing node for an absent field, so such items are skipped without a null
        // check.
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                return item;
            }
        }
        // The message lists the items searched.
        throw new AssertionError(field + "=" + value + " not in " + items);
    }

    /** The values of one field of each item. */
    static List<String> texts(JsonNode items, String field) {
        List<String> values = new ArrayList<>();
        // An absent field adds the text of a missing node; the list keeps one entry per item.
        items.forEach(item -> values.add(item.path(field).asText()));
        return values;
    }
}
