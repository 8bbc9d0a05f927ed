/*
 * Tests scoring methods, their plans with ordered rules, and the scores the server computes from
 * them. way() creates a method and returns its id. plan() posts or puts a plan after numbering its
 * rules, rule() builds one rule map, and score() asks getScore about a plan, method code, target
 * and actual. The first test covers listing, duplicate names and rules, portal visibility, rule
 * replacement and refusals for plans in use. The second traces the interval, direct and difference
 * computations through worked numbers.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** Scoring methods, their plans and rules, and the scores the rules compute. */
class AssessWayTest extends AdminTestSupport {

    private String way(String name, String code, int type) {
        // orderNum is fixed at 1. The returned wayId is what the plans and indexes below refer to.
        return data(post(ADMIN, "/workbench/assessway", "wayName", name, "wayCode", code, "wayType", type, "orderNum", 1))
                .get("wayId").asText();
    }

    /** A plan with its rules in the given order. */
    private JsonNode plan(HttpMethod method, String planId, String wayId, String name, List<Map<String, Object>> rules) {
        // Each rule is copied into a HashMap because the Map.of maps from rule() are immutable.
        // orderNum is then set to its 1-based position, so the first rule gets 1.
        List<Map<String, Object>> numbered = new ArrayList<>();
        for (Map<String, Object> rule : rules) {
            numbered.add(new HashMap<>(rule));
            numbered.get(numbered.size() - 1).put("orderNum", numbered.size());
        }
        // Without a planId the body creates a plan. With one it carries wayPlanId for the PUT.
        // Map.of rejects null values, so wayId and name must not be null.
        Map<String, Object> body = planId == null ? Map.of("wayId", wayId, "wayPlanName", name, "rulesList", numbered)
                : Map.of("wayPlanId", planId, "wayId", wayId, "wayPlanName", name, "rulesList", numbered);
        // Returns the whole response rather than data(), so callers can read either data or error.
        return json(method, ADMIN, "/workbench/assesswayplan", body);
    }

    private static Map<String, Object> rule(String name, String computeRule, Object score, Object max, Object min) {
        // Map.of rejects null values, so every argument must be non-null. Callers pass 0 for
        // limits.
        return Map.of("ruleName", name, "computeRule", computeRule, "ruleScore", score, "maxScore", max, "minScore", min);
    }

    private double score(String planId, String code, double target, double actual) {
        return data(get(ADMIN, "/workbench/assesswayplan/getScore", "id", planId, "code", code, "targetValue", target,
                "completionValue", actual)).asDouble();
    }

    @Test
    void methodsPlansAndRules() {
        String interval = way("区间计算-方法", "qjjs", 1);
        String direct = way("直接计算-方法", "zjjs", 1);
        String manual = way("手工打分-方法", "sgdf", 2);
        // An interval rule's computeRule is the lower bound and a comparison joined by &. The
        // bands go from the highest bound down.
        List<Map<String, Object>> bands = List.of(rule("A", "100&<=", 100, 0, 0), rule("B", "80&<=", 80, 0, 0),
                rule("C", "0&<=", 60, 0, 0));
        String income = data(plan(HttpMethod.POST, null, interval, "收入区间", bands)).get("wayPlanId").asText();
        String profit = data(plan(HttpMethod.POST, null, direct, "利润直接", List.of(rule("正向", "forward", 0, 120, 0))))
                .get("wayPlanId").asText();
        // A second plan with the same name under the same method is refused.
        assertThat(error(plan(HttpMethod.POST, null, interval, "收入区间", bands))).isEqualTo("名称重复");
        // Two rules with the same computeRule in one plan are refused.
        assertThat(error(plan(HttpMethod.POST, null, interval, "重复规则",
                List.of(rule("A", "90&<", 100, 0, 0), rule("B", "90&<", 60, 0, 0))))).isEqualTo("规则重复，请重新输入");

        // Listed with their plans, the plans of a method, and the rules a page at a time.
        JsonNode ways = data(get(ADMIN, "/workbench/assessway", "wayType", 1));
        assertThat(texts(find(ways, "wayId", interval).get("planList"), "wayPlanName")).containsExactly("收入区间");
        assertThat(texts(ways, "wayId")).contains(interval, direct).doesNotContain(manual);
        assertThat(texts(data(get(ADMIN, "/workbench/assesswayplan", "wayID", direct)), "wayPlanId")).containsExactly(profit);
        // Page 2 of size 2 over 3 rules holds only the third rule, C. count, beside data in the
        // response, gives the total of 3.
        JsonNode rules = get(ADMIN, "/workbench/assesswayrules", "current", 2, "size", 2, "wayPlanID", income);
        assertThat(rules.get("count").asInt()).isEqualTo(3);
        assertThat(texts(data(rules), "ruleName")).containsExactly("C");
        // The portal list leaves out the manual method as well.
        assertThat(texts(data(get(ADMIN, "/portal/assessway")), "wayId")).contains(interval).doesNotContain(manual);
        // A plan added in the portal is listed to its creator alone, beside the admin plans.
        String own = data(json(HttpMethod.POST, "zhangsan", "/portal/assesswayplan", Map.of("wayId", direct,
                "wayPlanName", "利润-张三", "rulesList", List.of(rule("正向", "forward", 0, 120, 0))))).get("wayPlanId").asText();
        assertThat(texts(find(data(get("zhangsan", "/portal/assessway")), "wayId", direct).get("planList"), "wayPlanId"))
                .contains(profit, own);
        assertThat(texts(find(data(get("lisi", "/portal/assessway")), "wayId", direct).get("planList"), "wayPlanId"))
                .contains(profit).doesNotContain(own);

        // Changing the plan replaces its rules.
        data(plan(HttpMethod.PUT, income, interval, "收入区间二", List.of(rule("A", "90&<", 100, 0, 0), rule("C", "0&<=", 60, 0, 0))));
        JsonNode changed = data(get(ADMIN, "/workbench/assesswayplan/" + income));
        assertThat(changed.get("wayPlanName").asText()).isEqualTo("收入区间二");
        assertThat(texts(changed.get("rulesList"), "computeRule")).containsExactly("90&<", "0&<=");

        // A plan that an index uses can be neither changed nor deleted.
        data(post(ADMIN, "/workbench/indexlibrary", "indexName", "利润额-方法", "indexNature", 1, "wayId", direct,
                "wayPlanId", profit));
        assertThat(error(delete(ADMIN, "/workbench/assesswayplan", "ids", profit))).isEqualTo("删除失败，评估方法方案已经被使用");
        assertThat(error(plan(HttpMethod.PUT, profit, direct, "利润直接", List.of(rule("正向", "forward", 0, 100, 0)))))
                .isEqualTo("评估方法方案已经被使用，修改失败");
        // income has no index, so it deletes. Reading it afterwards returns an error.
        data(delete(ADMIN, "/workbench/assesswayplan", "ids", income));
        assertThat(error(get(ADMIN, "/workbench/assesswayplan/" + income))).isEqualTo("该评估方法方案不存在!");

        data(put(ADMIN, "/workbench/assessway", "wayId", manual, "wayName", "主观打分-方法", "isEnable", 2));
        assertThat(data(get(ADMIN, "/workbench/assessway/" + manual)).get("wayName").asText()).isEqualTo("主观打分-方法");
        data(delete(ADMIN, "/workbench/assessway", "ids", manual));
        assertThat(data(get(ADMIN, "/workbench/assessway/" + manual)).isNull()).isTrue();
    }

    @Test
    void rulesComputeTheScore() {
        // Interval (qjjs): bands of the completion rate; the last band lies below the previous bound.
        String interval = way("区间-计算", "qjjs", 1);
        String bands = data(plan(HttpMethod.POST, null, interval, "区间-计算", List.of(rule("A", "100&<=", 100, 0, 0),
                rule("B", "80&<", 80, 0, 0), rule("C", "0&<=", 60, 0, 0)))).get("wayPlanId").asText();
        // 200 of 200 is 100%, which meets 100&<=, so the score is 100.
        assertThat(score(bands, "qjjs", 200, 200)).isEqualTo(100);
        // 170 of 200 is 85%, below 100 but above 80, which meets 80&< and scores 80.
        assertThat(score(bands, "qjjs", 200, 170)).isEqualTo(80);
        // 80 of 100 is 80%, not above 80, so it falls to band C and scores 60.
        assertThat(score(bands, "qjjs", 100, 80)).isEqualTo(60);
        // A lone band covers every rate.
        String single = data(plan(HttpMethod.POST, null, interval, "区间-单档", List.of(rule("A", "60&<=", 90, 0, 0))))
                .get("wayPlanId").asText();
        // 40% lies below the band's 60, yet the lone band still scores 90.
        assertThat(score(single, "qjjs", 100, 40)).isEqualTo(90);

        // Direct (zjjs): the completion rate itself, forward or reverse, within the limits of the rule.
        String direct = way("直接-计算", "zjjs", 1);
        String forward = data(plan(HttpMethod.POST, null, direct, "正向-计算", List.of(rule("正向", "forward", 0, 120, 50))))
                .get("wayPlanId").asText();
        String reverse = data(plan(HttpMethod.POST, null, direct, "反向-计算", List.of(rule("反向", "reverse", 0, 100, 50))))
                .get("wayPlanId").asText();
        // 45 of 60 is 75%, so the score is 75.
        assertThat(score(forward, "zjjs", 60, 45)).isEqualTo(75);
        // 90 of 60 is 150%, capped at the max of 120.
        assertThat(score(forward, "zjjs", 60, 90)).isEqualTo(120);
        // 15 of 60 is 25%, raised to the min of 50.
        assertThat(score(forward, "zjjs", 60, 15)).isEqualTo(50);
        // Reverse takes 200 minus the rate: 75 of 60 is 125%, so the score is 75.
        assertThat(score(reverse, "zjjs", 60, 75)).isEqualTo(75);
        // 30 of 60 is 50%, giving 150, capped at the max of 100.
        assertThat(score(reverse, "zjjs", 60, 30)).isEqualTo(100);

        // Difference (cejs): 100 plus whole steps above 100% or minus whole steps below, within the absolute limits.
        String difference = way("差额-计算", "cejs", 1);
        String steps = data(plan(HttpMethod.POST, null, difference, "阶梯-计算", List.of(
                rule("超额", "100&<=&<=&150&+&10&+&2", 0, 108, 70), rule("不足", "&<=&<&100&-&10&-&5", 0, 108, 70))))
                .get("wayPlanId").asText();
        // 127% is 27 points over 100, which makes two whole steps of 10 at +2 each: 104.
        assertThat(score(steps, "cejs", 100, 127)).isEqualTo(104);
        // 300% scores 108, the rule's max.
        assertThat(score(steps, "cejs", 100, 300)).isEqualTo(108);
        // 80% is 20 points under, which makes two whole steps of 10 at -5 each: 90.
        assertThat(score(steps, "cejs", 100, 80)).isEqualTo(90);
        // 99% is only 1 point under, no whole step, so the score stays 100.
        assertThat(score(steps, "cejs", 100, 99)).isEqualTo(100);
        // 10% is 90 points under, nine steps giving 55, raised to the min of 70.
        assertThat(score(steps, "cejs", 100, 10)).isEqualTo(70);
        // A code that no computation serves scores 0.
        assertThat(score(steps, "sgdf", 100, 127)).isZero();
    }
}
