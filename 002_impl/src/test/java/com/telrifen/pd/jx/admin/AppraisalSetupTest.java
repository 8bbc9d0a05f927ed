/*
 * Drives the administrator's appraisal set-up endpoints through save-and-read-back rounds: content
 * templates with weighted KPI groups, evaluation schemes, per-person evaluation relationships,
 * approval processes and grade-plan binding. Private helpers build request bodies as nested maps
 * and wrap the calls that repeat. Each test creates its own uniquely named group, so the tests
 * share no set-up. Order matters: a cycle is enabled (which generates its windows) before content
 * is saved, and content exists before a relationship or grade binding refers to it. Refusals are
 * checked by the service's error message or by an HTTP 500 status.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * Content templates, evaluation schemes, evaluation relationships, approval processes and grade plan binding, each
 * on a group of 赵六 and 管理员 with the quarterly plan cycle enabled.
 */
class AppraisalSetupTest extends AdminTestSupport {

    /**
     * Creates an index (indexNature 1) under the given BSC dimension and returns its id; tasks
     * that use the index later show the same bscDimensionId.
     */
    private String index(String name, String bscId) {
        return data(post(ADMIN, "/workbench/indexlibrary", "indexName", name, "indexNature", 1, "bscDimensionId", bscId))
                .get("indexId").asText();
    }

    /**
     * A KPI content group (groupType 1, isLock 1, taskLimit -1); the service refuses the save
     * unless its weight equals the sum of its tasks' weights.
     */
    private static Map<String, Object> kpi(String name, int weight, Object... tasks) {
        return Map.of("groupName", name, "groupType", 1, "weight", weight, "isLock", 1, "taskLimit", -1,
                "achievementsTaskList", List.of(tasks));
    }

    /**
     * A task of type 1 on an index; its weight counts towards its enclosing group's weight.
     */
    private static Map<String, Object> task(String name, String indexId, int weight) {
        return Map.of("taskName", name, "indexId", indexId, "weight", weight, "taskType", 1);
    }

    /**
     * Returns the raw response rather than passing it through data(...), so a caller can hand it
     * to error(...) for a refusal or to data(...) for a success.
     */
    private JsonNode content(String cycleTimeId, Object... contents) {
        return json(HttpMethod.POST, ADMIN, "/workbench/achievementsContent/handleContentTask",
                Map.of("cycleTimeId", cycleTimeId, "achievementsContent", List.of(contents)));
    }

    /**
     * The content of the first cycle in the group's listing.
     */
    private JsonNode contents(String groupId) {
        return data(get(ADMIN, "/workbench/achievementsContent/listCycleContent", "objectGroupId", groupId))
                .at("/0/achievementsContent");
    }

    /** Turns on the group's quarterly plan (with content) and assessment cycles; the content id. */
    private String contentGroup(String name, String groupId) {
        // The plan cycle and its content come first, then the assessment cycle (phase 2); the id
        // is that of the first content group, the KPI group.
        quarterlyPlanWithContent(groupId, name);
        enable(groupId, 2, 2);
        return contents(groupId).at("/0/contentId").asText();
    }

    /**
     * Saves a two-rule scheme, self rating then direct superior, with the given weights, and finds
     * its id by name because the save's reply is not read; scheme names must be unique.
     */
    private String scheme(String name, int selfWeight, int upWeight) {
        data(json(HttpMethod.PUT, ADMIN, "/workbench/assessPlan", Map.of("assessPlanName", name, "list", List.of(
                Map.of("levelCode", "oneself", "levelName", "oneself", "ruleName", "自评", "weight", selfWeight,
                        "ruleState", 1, "orderNum", 1, "stringJoinType", 1),
                Map.of("levelCode", "upcode", "levelName", "uplevel1", "ruleName", "直接上级", "weight", upWeight,
                        "ruleState", 1, "orderNum", 2, "stringJoinType", 1)))));
        return find(data(get(ADMIN, "/workbench/assessPlan/allAssessPlan")), "assessPlanName", name).get("assessPlanId").asText();
    }

    @Test
    void contentTemplates() {
        String group = group("内容组-设置", 1, "PU5", "PU1");
        String cycle = enable(group, 2, 1);
        // Enabling the cycle alone makes it appear in the content listing, before any content has
        // been saved.
        assertThat(data(get(ADMIN, "/workbench/achievementsContent/listCycleContent", "objectGroupId", group)).at("/0/cycleTimeId")
                .asText()).isEqualTo(cycle);
        String bsc = data(post(ADMIN, "/workbench/bsc", "bscName", "财务-设置")).get("bscDimensionId").asText();
        String revenue = index("营业收入-设置", bsc);
        String margin = index("毛利率-设置", bsc);

        // The KPI group weighs 80 but its tasks only 50 + 20 = 70, so the save is refused for the
        // sub-task weights.
        assertThat(error(content(cycle, kpi("关键业绩", 80, task("收入", revenue, 50), task("毛利", margin, 20)),
                Map.of("groupType", 3, "weight", 20, "isLock", 2, "taskLimit", -1))))
                .isEqualTo("关键业绩下的子任务权重之和不等于关键业绩的权重，请重新分配!");
        // The tasks now sum to 80, but the groups total 80 + 10 = 90, so the save is refused
        // because the total is not 100.
        assertThat(error(content(cycle, kpi("关键业绩", 80, task("收入", revenue, 50), task("毛利", margin, 30)),
                Map.of("groupType", 3, "weight", 10, "isLock", 2, "taskLimit", -1)))).isEqualTo("绩效内容权重总和不是100%，请重新分配");
        // 80 + 20 = 100 across groups and 50 + 30 = 80 within the KPI group is accepted; the
        // second group (groupType 3, isLock 2) has no tasks.
        data(content(cycle, kpi("关键业绩", 80, task("收入", revenue, 50), task("毛利", margin, 30)),
                Map.of("groupType", 3, "weight", 20, "isLock", 2, "taskLimit", -1)));
        JsonNode saved = contents(group);
        assertThat(texts(saved, "groupName")).containsExactly("关键业绩", "加减分");
        assertThat(texts(saved.at("/0/achievementsTaskList"), "taskName")).containsExactly("收入", "毛利");
        // The saved task carries the BSC dimension of its index, not one given in the request.
        assertThat(saved.at("/0/achievementsTaskList/0/bscDimensionId").asText()).isEqualTo(bsc);

        // What the template uses cannot be changed or deleted, nor can its cycle be switched off.
        assertThat(error(delete(ADMIN, "/workbench/indexlibrary", "ids", revenue))).isEqualTo("该指标已被对象分组所使用，删除失败");
        assertThat(error(put(ADMIN, "/workbench/indexlibrary", "indexId", revenue, "indexName", "收入-设置")))
                .isEqualTo("该指标已被对象分组所使用，无法编辑");
        assertThat(error(delete(ADMIN, "/workbench/bsc", "id", bsc))).isEqualTo("该维度下的指标已被对象分组所使用，删除失败");
        // Disabling a cycle that already has content is refused.
        assertThat(error(put(ADMIN, "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", cycle, "isEnable", false)))
                .isEqualTo("停用失败，该时间周期已经配置了绩效内容");
        // With no window open, the pre-delete checks pass.
        data(delete(ADMIN, "/workbench/achievementsContent", "id", saved.at("/0/contentId").asText()));
        data(delete(ADMIN, "/workbench/achievementsTask", "id", saved.at("/0/achievementsTaskList/0/achievementsTaskId").asText()));
        // Several ids, as documented, and ids with nothing behind them pass as well.
        data(delete(ADMIN, "/workbench/achievementsContent", "id", List.of(saved.at("/0/contentId").asText(), "none")));
        data(delete(ADMIN, "/workbench/achievementsTask", "id", List.of("none", "none2")));
        // Clearing a group that has no cycles leaves every other group's set-up as it is.
        data(put(ADMIN, "/workbench/achievementsContent/clearSetUp", "objectGroupId", "none"));
        data(put(ADMIN, "/workbench/cycleTime/clearSetUp", "objectGroupId", "none"));
        assertThat(texts(contents(group), "groupName")).containsExactly("关键业绩", "加减分");

        // The target group, holding only PU1, needs its own plan cycle enabled before content can
        // be copied into it.
        String target = group("内容副本-设置", 1, "PU1");
        enable(target, 2, 1);
        data(put(ADMIN, "/workbench/achievementsContent/copySetUp", "sourceObjectId", group, "targetObjectId", target));
        assertThat(texts(contents(target).at("/0/achievementsTaskList"), "taskName")).containsExactly("收入", "毛利");
        // A second copy into a target that already has content is refused, not merged.
        assertThat(error(put(ADMIN, "/workbench/achievementsContent/copySetUp", "sourceObjectId", group, "targetObjectId", target)))
                .isEqualTo("复制失败，目标分组的绩效内容已设置!");
        // clearSetUp on the target leaves its content listing empty.
        data(put(ADMIN, "/workbench/achievementsContent/clearSetUp", "objectGroupId", target));
        assertThat(contents(target)).isEmpty();
    }

    @Test
    void evaluationSchemes() {
        // The preset lists the level names a scheme may use; its first two are the self and
        // direct-superior levels that scheme(...) saves.
        JsonNode preset = data(get(ADMIN, "/workbench/assessPlan/preadd")).get("list");
        assertThat(texts(preset, "levelName")).startsWith("oneself", "uplevel1").contains("level", "dlevel1");
        String standard = scheme("标准评估-设置", 20, 80);
        String superior = scheme("上级评估-设置", 0, 100);
        // Saving another scheme under an existing name, even one with no rules, is refused on the
        // name.
        assertThat(error(json(HttpMethod.PUT, ADMIN, "/workbench/assessPlan", Map.of("assessPlanName", "标准评估-设置",
                "list", List.of())))).isEqualTo("方案名称重复");

        JsonNode plan = find(data(get(ADMIN, "/workbench/assessPlan", "current", 1, "size", 100)), "assessPlanId", standard);
        // Weights come back in rule order, 20 then 80; isUse reads 2 for a scheme just created.
        assertThat(texts(plan.get("list"), "weight")).containsExactly("20", "80");
        assertThat(plan.get("isUse").asInt()).isEqualTo(2);
        // The fetched plan is copied and sent back whole with every rule's weight set to 50, so an
        // update has the same shape as a read and 50 + 50 keeps the total at 100.
        ObjectNode changed = plan.deepCopy();
        changed.withArray("list").forEach(rule -> ((ObjectNode) rule).put("weight", 50));
        data(json(HttpMethod.PUT, ADMIN, "/workbench/assessPlan", changed));
        plan = find(data(get(ADMIN, "/workbench/assessPlan", "current", 1, "size", 100)), "assessPlanId", standard);
        assertThat(texts(plan.get("list"), "weight")).containsExactly("50", "50");
        // This scheme has no relationship bound to it, so it can be deleted, unlike the one bound
        // in evaluationRelationships.
        data(delete(ADMIN, "/workbench/assessPlan", "id", superior));
        assertThat(texts(data(get(ADMIN, "/workbench/assessPlan/allAssessPlan")), "assessPlanId"))
                .contains(standard).doesNotContain(superior);
    }

    @Test
    void evaluationRelationships() {
        String group = group("评估关系组-设置", 1, "PU5", "PU1");
        // contentGroup enables the plan and assessment cycles and gives the content id that the
        // relation is bound to.
        String contentId = contentGroup("评估关系", group);
        String scheme = scheme("关系评估-设置", 20, 80);
        // Binds the scheme to the content; the relation id is then read from the listing because
        // the save's reply is not read.
        data(json(HttpMethod.PUT, ADMIN, "/workbench/assessRelationPlan", Map.of("achievementsContent",
                List.of(Map.of("assessRelationPlan", Map.of("assessPlanId", scheme, "contentId", contentId))))));
        JsonNode relation = data(get(ADMIN, "/workbench/assessRelationPlan/listRelation", "objectGroupId", group))
                .at("/0/achievementsContent/0");
        assertThat(relation.get("assessPlanName").asText()).isEqualTo("关系评估-设置");
        String relationId = relation.at("/assessRelationPlan/assessRelationPlanId").asText();
        // The header holds three fixed person columns, then one column per scheme rule in rule
        // order.
        assertThat(texts(data(get(ADMIN, "/workbench/assessRelationPlan/userListTableHeader", "assessPlanId", scheme)), "key"))
                .containsExactly("organizationName", "postName", "userName", "oneself", "uplevel1");

        Object[] people = {"assessPlanId", scheme, "contentId", contentId, "objectGroupId", group, "current", 1, "size", 10};
        JsonNode rows = data(get(ADMIN, "/workbench/assessRelationPlan/listUserPlan", people));
        // By default PU5's direct superior fills uplevel1, and PU1 fills its own oneself column.
        assertThat(find(rows, "userName", "赵六").at("/userLevelName/uplevel1").asText()).isEqualTo("刘总");
        assertThat(find(rows, "userName", "管理员").at("/userLevelName/oneself").asText()).isEqualTo("管理员");
        // 管理员 scores 赵六 in place of 刘总, with other weights; the weights must add up to 100.
        JsonNode custom = data(get(ADMIN, "/workbench/assessRelationPlan/userListCustom", "assessRelationPlanId", relationId,
                "position", "PU5"));
        // Entry 0 holds the self rule and entry 1 the superior rule; their weights become 30 + 70
        // = 100, and the superior rater becomes PU1.
        ObjectNode changed = custom.deepCopy();
        ((ObjectNode) changed.at("/userlist/0/assessPlanRules")).put("weight", 30);
        ((ObjectNode) changed.at("/userlist/1/assessPlanRules")).put("weight", 70);
        ((ObjectNode) changed.at("/userlist/1/userList/0")).put("position", "PU1");
        data(json(HttpMethod.PUT, ADMIN, "/workbench/assessRelationPlan/updateUserCustom", changed));
        ((ObjectNode) changed.at("/userlist/0/assessPlanRules")).put("weight", 50);
        // Raising the self weight to 50 gives 50 + 70 = 120, which is refused with HTTP 500.
        assertThat(exchange(HttpMethod.PUT, token(ADMIN), "/workbench/assessRelationPlan/updateUserCustom", changed,
                new Object[0]).getStatusCodeValue()).isEqualTo(500);
        JsonNode after = data(get(ADMIN, "/workbench/assessRelationPlan/userListCustom", "assessRelationPlanId", relationId,
                "position", "PU5"));
        // The read-back still shows 30 and the PU1 rater, so the refused save left the earlier one
        // in place.
        assertThat(after.at("/userlist/0/assessPlanRules/weight").asInt()).isEqualTo(30);
        assertThat(after.at("/userlist/1/userList/0/userName").asText()).isEqualTo("管理员");
        // The override also shows in the people list's uplevel1 column.
        assertThat(find(data(get(ADMIN, "/workbench/assessRelationPlan/listUserPlan", people)), "userName", "赵六")
                .at("/userLevelName/uplevel1").asText()).isEqualTo("管理员");

        // A scheme in use is not deleted.
        assertThat(exchange(HttpMethod.DELETE, token(ADMIN), "/workbench/assessPlan", null, new Object[] {"id", scheme})
                .getStatusCodeValue()).isEqualTo(500);
        // The refused delete leaves the scheme listed.
        assertThat(texts(data(get(ADMIN, "/workbench/assessPlan/allAssessPlan")), "assessPlanId")).contains(scheme);
    }

    @Test
    void approvalProcesses() {
        String group = group("审批流程组-设置", 1, "PU5", "PU1");
        // Only the quarterly plan cycle is enabled; approval processes are then listed for
        // approvalProcessType 1.
        String cycle = enable(group, 2, 1);
        assertThat(texts(data(get(ADMIN, "/workbench/approvalProcess/listLevelManage")), "ruleName"))
                .contains("uplevel1", "level", "dlevel1");
        // Takes the first process of entry 1 in the listing; before any change it has two steps.
        JsonNode process = data(get(ADMIN, "/workbench/approvalProcess/listApproval", "objectGroupId", group,
                "approvalProcessType", 1)).at("/1/approvalProcesses/0");
        String processId = process.get("approvalProcessId").asText();
        assertThat(process.get("taskList")).hasSize(2);
        // The PUT for quarterly cycles (type 2) replaces the process's steps with a
        // direct-superior step and a custom step, ordered by orderNum; the header then gains one
        // column for each step.
        data(json(HttpMethod.PUT, ADMIN, "/workbench/approvalProcess", Map.of("cycleTimeType", 2, "approvalProcesses",
                List.of(Map.of("approvalProcessId", processId, "cycleTimeId", cycle, "taskList", List.of(
                        Map.of("approvalProcessId", processId, "orderNum", 1, "taskName", "直接上级", "levelCode", "upcode",
                                "levelName", "uplevel1"),
                        Map.of("approvalProcessId", processId, "orderNum", 2, "taskName", "指定人", "levelCode", "custom",
                                "levelName", "custom")))))));
        assertThat(texts(data(get(ADMIN, "/workbench/approvalProcess/listCustomHeader", "approvalProcessId", processId)), "key"))
                .containsExactly("organizationName", "postName", "userName", "uplevel1", "custom");
        Object[] people = {"approvalProcessId", processId, "objectGroupId", group, "current", 1, "size", 10};
        assertThat(find(data(get(ADMIN, "/workbench/approvalProcess/listUserApproval", people)), "userName", "赵六")
                .at("/userLevelName/uplevel1").asText()).isEqualTo("刘总");

        // For 赵六: 刘总 leaves the first step, 管理员 takes the custom one.
        JsonNode custom = data(get(ADMIN, "/workbench/approvalProcess/userCustomList", "approvalProcessId", processId,
                "position", "PU5"));
        // Before the change, PU5's first step holds PU6.
        assertThat(texts(custom.at("/userList/0/userList"), "position")).containsExactly("PU6");
        // Changes go in as deleteList and addList on the copied step entries rather than as a full
        // list: PU6 leaves step 0 and PU1 joins step 1.
        ObjectNode changed = custom.deepCopy();
        ((ObjectNode) changed.at("/userList/0")).putArray("deleteList").addObject().put("position", "PU6");
        ((ObjectNode) changed.at("/userList/1")).putArray("addList").addObject().put("position", "PU1");
        data(json(HttpMethod.PUT, ADMIN, "/workbench/approvalProcess/updateApprovalUser", changed));
        JsonNode rows = data(get(ADMIN, "/workbench/approvalProcess/listUserApproval", people));
        // The override only touches PU5; PU1's first step still shows its default superior.
        assertThat(find(rows, "userName", "赵六").at("/userLevelName/uplevel1").asText()).isEmpty();
        assertThat(find(rows, "userName", "赵六").at("/userLevelName/custom").asText()).isEqualTo("管理员");
        assertThat(find(rows, "userName", "管理员").at("/userLevelName/uplevel1").asText()).isEqualTo("刘总");

        // Saving the year tab, which holds no process, leaves the other processes' steps alone.
        data(json(HttpMethod.PUT, ADMIN, "/workbench/approvalProcess", Map.of("cycleTimeType", 1, "approvalProcesses", List.of())));
        assertThat(texts(data(get(ADMIN, "/workbench/approvalProcess/listCustomHeader", "approvalProcessId", processId)), "key"))
                .containsExactly("organizationName", "postName", "userName", "uplevel1", "custom");
    }

    @Test
    void gradePlanBinding() {
        String group = group("绩效等级组-设置", 1, "PU5", "PU1");
        // The quarterly cycles are enabled so the group has an entry under seasonMap in the
        // level-plan model.
        contentGroup("绩效等级", group);
        String way = data(post(ADMIN, "/workbench/assessLevelWay", "wayName", "个人分级-设置", "wayCode", "gr_qjfj",
                "achievementsType", 1, "isEnable", 2)).get("levelWayId").asText();
        // A one-rule plan under the new method; its id is what gets bound to the group.
        String plan = data(json(HttpMethod.POST, ADMIN, "/workbench/levelComputePlan", Map.of("planName", "个人等级-设置",
                "levelWayId", way, "ruleList", List.of(Map.of("rulesName", "A", "rankRules", "80&&<=", "achievementsRatio", 1.1,
                        "specialList", List.of(), "linkList", List.of()))))).get("computePlanId").asText();

        JsonNode model = data(get(ADMIN, "/workbench/assessLevelPlan/listLevelPlan", "achievementsType", 1));
        // No yearly cycle was enabled, so the year entry is null, while the quarter entry exists
        // with no plan bound yet.
        assertThat(model.at("/yearMap/" + group).isNull()).isTrue();
        assertThat(model.at("/seasonMap/" + group + "/assessLevelPlan/computePlanId").isNull()).isTrue();
        // The model is sent back whole, with only the quarter's computePlanId filled in.
        ObjectNode binding = model.deepCopy();
        ((ObjectNode) binding.at("/seasonMap/" + group + "/assessLevelPlan")).put("computePlanId", plan);
        data(json(HttpMethod.PUT, ADMIN, "/workbench/assessLevelPlan", binding));
        JsonNode bound = data(get(ADMIN, "/workbench/assessLevelPlan/listLevelPlan", "achievementsType", 1));
        assertThat(bound.at("/seasonMap/" + group + "/assessLevelPlan/computePlanId").asText()).isEqualTo(plan);
        JsonNode item = find(bound.get("objectGroupList"), "objectGroupId", group);
        // objectNumber 2 counts the group's two members, PU5 and PU1.
        assertThat(item.get("isConfigLevel").asInt()).isEqualTo(1);
        assertThat(item.get("objectNumber").asInt()).isEqualTo(2);
        // A bound plan can be neither deleted nor changed.
        assertThat(error(delete(ADMIN, "/workbench/levelComputePlan", "ids", plan))).isEqualTo("删除失败，等级计算方案已被使用");
        // Changing a bound plan is refused even when its name stays the same.
        assertThat(error(json(HttpMethod.PUT, ADMIN, "/workbench/levelComputePlan", Map.of("computePlanId", plan,
                "planName", "个人等级-设置", "levelWayId", way, "ruleList", List.of())))).isEqualTo("该等级计算方案已使用，无法修改");
    }
}
