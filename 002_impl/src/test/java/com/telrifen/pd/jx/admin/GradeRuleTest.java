/*
 * Tests grade methods and grade-calculation plans in two ways: through the admin endpoints that
 * create, read, change and delete methods, plans, rank rules, special treatments and rule links,
 * and by calling the injected services directly to see which grade and coefficient a score gets.
 * Each rankRules string pairs a threshold with a comparison, and the cases in rulesGiveTheGrade
 * trace how these pick a grade for person and org methods and how a veto overrides the score.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;

/** Grade methods, grade-calculation plans, rank rules, rule links, special treatments; the grades they give. */
class GradeRuleTest extends AdminTestSupport {

    /**
     * The services are injected so grade(...) can run the calculation without going through an
     * endpoint.
     */
    @Autowired
    private LevelComputePlanService levelComputePlanService;

    @Autowired
    private RankRulesService rankRulesService;

    /**
     * Creates a method of the given achievements type (1 person, 2 org) with isEnable 2 and
     * returns its id.
     */
    private String levelWay(String name, String code, int type) {
        return data(post(ADMIN, "/workbench/assessLevelWay", "wayName", name, "wayCode", code, "achievementsType", type,
                "isEnable", 2, "orderNum", 1)).get("levelWayId").asText();
    }

    /**
     * Without a planId the body creates a plan; with one, computePlanId is added so a PUT changes
     * that plan. The raw response is returned so refusals can be read with error(...).
     */
    private JsonNode plan(HttpMethod method, String planId, String wayId, String name, List<Map<String, Object>> rules) {
        Map<String, Object> body = planId == null ? Map.of("planName", name, "levelWayId", wayId, "ruleList", rules)
                : Map.of("computePlanId", planId, "planName", name, "levelWayId", wayId, "ruleList", rules);
        return json(method, ADMIN, "/workbench/levelComputePlan", body);
    }

    /**
     * A rank rule: its threshold string, its coefficient (achievementsRatio), its special
     * treatments and its links to org rules.
     */
    private static Map<String, Object> rule(String name, String rankRules, double ratio, List<?> specials, List<?> links) {
        return Map.of("rulesName", name, "rankRules", rankRules, "achievementsRatio", ratio, "specialList", specials,
                "linkList", links);
    }

    private static Map<String, Object> rule(String name, String rankRules, double ratio) {
        return rule(name, rankRules, ratio, List.of(), List.of());
    }

    @Test
    void methodsPlansAndRules() {
        String person = levelWay("个人区间分级-等级", "gr_qjfj", 1);
        String orgInterval = levelWay("组织区间分级-等级", "zz_qjfj", 2);
        String orgNone = levelWay("组织不分级-等级", "zz_bfj", 2);

        // One method per type is enabled; a zz_bfj method offers no plan to hook up.
        data(put(ADMIN, "/workbench/assessLevelWay/enable", "levelWayId", orgNone, "achievementsType", 2, "isEnable", 1));
        assertThat(data(get(ADMIN, "/workbench/levelComputePlan/listActivePlan"))).isEmpty();
        // Enabling the other org method sets the first back to isEnable 2, so each type has one
        // enabled method.
        data(put(ADMIN, "/workbench/assessLevelWay/enable", "levelWayId", orgInterval, "achievementsType", 2, "isEnable", 1));
        assertThat(data(get(ADMIN, "/workbench/assessLevelWay/" + orgNone)).get("isEnable").asInt()).isEqualTo(2);

        // The org plan is created first: its first rule carries a special treatment, and the
        // person plan's rule A links to that rule's id with upperLimit 0.3.
        JsonNode org = data(plan(HttpMethod.POST, null, orgInterval, "组织标准-等级", List.of(
                rule("优", "85&&<", 1.1, List.of(Map.of("rules", "1", "processingValue", 2)), List.of()),
                rule("良", "0&&<=", 0.9))));
        String orgPlan = org.get("computePlanId").asText();
        String excellent = org.at("/ruleList/0/rankRulesId").asText();
        String orgSpecial = org.at("/ruleList/0/specialList/0/specialTreatmentId").asText();
        String personPlan = data(plan(HttpMethod.POST, null, person, "个人标准-等级", List.of(
                rule("A", "90&&<=", 1.2, List.of(), List.of(Map.of("upperLimit", 0.3, "deptRankRulesId", excellent))),
                rule("B", "60&&<=", 1.0), rule("C", "0&&<=", 0.8)))).get("computePlanId").asText();
        // Reusing a plan name is refused, and so are two rules named A in one plan.
        assertThat(error(plan(HttpMethod.POST, null, person, "个人标准-等级", List.of(rule("A", "90&&<=", 1.2)))))
                .isEqualTo("名称重复");
        assertThat(error(plan(HttpMethod.POST, null, person, "个人重复-等级",
                List.of(rule("A", "90&&<=", 1.2), rule("A", "0&&<=", 1.0))))).isEqualTo("规则名称重复");

        // Listing by the person method returns only the person plan.
        assertThat(texts(data(get(ADMIN, "/workbench/levelComputePlan", "levelWayId", person)), "computePlanId"))
                .containsExactly(personPlan);
        JsonNode one = data(get(ADMIN, "/workbench/levelComputePlan/" + personPlan));
        assertThat(texts(one.get("ruleList"), "rulesName")).containsExactly("A", "B", "C");
        assertThat(one.at("/ruleList/0/linkList/0/deptRankRulesId").asText()).isEqualTo(excellent);
        assertThat(data(get(ADMIN, "/workbench/levelComputePlan/" + orgPlan)).at("/ruleList/0/specialList/0/processingValue")
                .asInt()).isEqualTo(2);
        assertThat(texts(data(get(ADMIN, "/workbench/levelComputePlan/listByObjectType", "objectType", 2)), "computePlanId"))
                .containsExactly(orgPlan);
        // The active plan is the one under the enabled org method, with its rules in saved order.
        JsonNode active = data(get(ADMIN, "/workbench/levelComputePlan/listActivePlan"));
        assertThat(texts(active.at("/0/ruleList"), "rulesName")).containsExactly("优", "良");
        assertThat(find(data(get(ADMIN, "/workbench/assessLevelWay", "achievementsType", 1)), "levelWayId", person)
                .at("/planList/0/isUse").asInt()).isEqualTo(2);

        // Changing a plan replaces its rules; another plan's name is refused.
        assertThat(error(plan(HttpMethod.PUT, personPlan, person, "组织标准-等级", List.of(rule("A", "90&&<=", 1.2)))))
                .isEqualTo("等级计算方案名称重复");
        // The PUT replaces the rule list: three rules become the two that were sent, and the
        // thresholds read back are theirs alone.
        data(plan(HttpMethod.PUT, personPlan, person, "个人标准-等级", List.of(rule("A", "85&&<=", 1.3), rule("C", "0&&<=", 0.7))));
        assertThat(texts(data(get(ADMIN, "/workbench/levelComputePlan/" + personPlan)).get("ruleList"), "rankRules"))
                .containsExactly("85&&<=", "0&&<=");

        // The rows one at a time: rank rules, special treatments, links.
        String extra = data(post(ADMIN, "/workbench/rankRules", "computePlanId", personPlan, "rulesName", "D",
                "rankRules", "30&&<=", "achievementsRatio", 0.5)).get("rankRulesId").asText();
        data(put(ADMIN, "/workbench/rankRules", "rankRulesId", extra, "achievementsRatio", 0.4));
        assertThat(data(get(ADMIN, "/workbench/rankRules/" + extra)).get("achievementsRatio").asDouble()).isEqualTo(0.4);
        // get(...) is kept whole here so both its data page (2 rows) and its total count can be
        // checked; at least 5 covers the two org rules, the person plan's two rules and the extra
        // rule made just above.
        JsonNode rulesPage = get(ADMIN, "/workbench/rankRules", "current", 1, "size", 2);
        assertThat(data(rulesPage)).hasSize(2);
        assertThat(rulesPage.get("count").asInt()).isGreaterThanOrEqualTo(5);
        // Special treatments and links are each created, changed and read back by id, then deleted
        // in reverse order: link, treatment, rule.
        String special = data(post(ADMIN, "/workbench/specialTreatment", "computePlanId", personPlan, "rankRulesId", extra,
                "rules", "2", "processingValue", 1)).get("specialTreatmentId").asText();
        data(put(ADMIN, "/workbench/specialTreatment", "specialTreatmentId", special, "processingValue", 3));
        assertThat(data(get(ADMIN, "/workbench/specialTreatment/" + special)).get("processingValue").asInt()).isEqualTo(3);
        assertThat(get(ADMIN, "/workbench/specialTreatment", "current", 1, "size", 10).get("count").asInt()).isPositive();
        String link = data(post(ADMIN, "/workbench/rankRulesLink", "rankRulesId", extra, "deptRankRulesId", excellent,
                "upperLimit", 0.5)).get("rankRulesLinkId").asText();
        data(put(ADMIN, "/workbench/rankRulesLink", "rankRulesLinkId", link, "upperLimit", 0.25));
        assertThat(data(get(ADMIN, "/workbench/rankRulesLink/" + link)).get("upperLimit").asDouble()).isEqualTo(0.25);
        assertThat(get(ADMIN, "/workbench/rankRulesLink", "current", 1, "size", 10).get("count").asInt()).isPositive();
        data(delete(ADMIN, "/workbench/rankRulesLink", "ids", link));
        data(delete(ADMIN, "/workbench/specialTreatment", "ids", special));
        data(delete(ADMIN, "/workbench/rankRules", "ids", extra));
        // A deleted id reads back as null data.
        assertThat(data(get(ADMIN, "/workbench/rankRules/" + extra)).isNull()).isTrue();

        // Deleting a plan deletes its rules and special treatments.
        data(delete(ADMIN, "/workbench/levelComputePlan", "ids", orgPlan));
        // Deleting the org plan also removed its rule 优 and that rule's special treatment.
        assertThat(data(get(ADMIN, "/workbench/levelComputePlan/" + orgPlan)).isNull()).isTrue();
        assertThat(data(get(ADMIN, "/workbench/rankRules/" + excellent)).isNull()).isTrue();
        assertThat(data(get(ADMIN, "/workbench/specialTreatment/" + orgSpecial)).isNull()).isTrue();
        data(delete(ADMIN, "/workbench/assessLevelWay", "ids", orgNone));
        assertThat(data(get(ADMIN, "/workbench/assessLevelWay/" + orgNone)).isNull()).isTrue();
    }

    /** The grade and coefficient of a total score, as a result modification computes them. */
    private String grade(String code, String planId, double score, int veto) {
        // The rules are loaded separately and set on the plan before the calculation is called
        // with it.
        LevelComputePlan plan = levelComputePlanService.getById(planId);
        plan.setRuleList(rankRulesService.listByComputePlanId(planId));
        PlanModel model = new PlanModel();
        // Only the plan's veto flag is set; the tests use 1 for vetoed and 2 for not.
        model.setPlan(new AchievementsPlan().setIsVeto(veto));
        AssessResult result = levelComputePlanService.calculatedRankCoefficient(model, code, score, plan);
        // Level and coefficient joined by a space, e.g. "A 1.2".
        return result.getLevel() + " " + result.getCoefficient();
    }

    @Test
    void rulesGiveTheGrade() {
        // Person interval (gr_qjfj, by the JavaScript engine): "90&&<=" means 90 <= score; the last rule takes the rest.
        String person = data(plan(HttpMethod.POST, null, levelWay("个人分级-计算", "gr_qjfj", 1), "个人分级-计算", List.of(
                rule("A", "90&&<=", 1.2), rule("B", "60&&<", 1.0), rule("C", "0&&<=", 0.8)))).get("computePlanId").asText();
        // Person thresholds are lower bounds: 95 and 90 meet 90 <= score for A, 75 fails A but
        // meets 60 < score for B, and 60 fails B's strict < and falls to C.
        assertThat(grade("gr_qjfj", person, 95, 2)).isEqualTo("A 1.2");
        assertThat(grade("gr_qjfj", person, 90, 2)).isEqualTo("A 1.2");
        assertThat(grade("gr_qjfj", person, 75, 2)).isEqualTo("B 1.0");
        assertThat(grade("gr_qjfj", person, 60, 2)).isEqualTo("C 0.8");
        // A vetoed plan gets the last grade whatever its score.
        assertThat(grade("gr_qjfj", person, 95, 1)).isEqualTo("C 0.8");

        // Org interval (zz_qjfj): each rule is bounded above by the previous one.
        String org = data(plan(HttpMethod.POST, null, levelWay("组织分级-计算", "zz_qjfj", 2), "组织分级-计算", List.of(
                rule("优", "85&&<", 1.1), rule("良", "60&&<=", 1.0), rule("差", "0&&<=", 0.9)))).get("computePlanId").asText();
        // Org rules: 90 meets 85 < score for 优; 85 fails the strict < and gets 良 through 60 <=
        // score, as does 60; 59.5 gets 差; veto 1 again gives the last grade.
        assertThat(grade("zz_qjfj", org, 90, 2)).isEqualTo("优 1.1");
        assertThat(grade("zz_qjfj", org, 85, 2)).isEqualTo("良 1.0");
        assertThat(grade("zz_qjfj", org, 60, 2)).isEqualTo("良 1.0");
        assertThat(grade("zz_qjfj", org, 59.5, 2)).isEqualTo("差 0.9");
        assertThat(grade("zz_qjfj", org, 90, 1)).isEqualTo("差 0.9");
    }
}
