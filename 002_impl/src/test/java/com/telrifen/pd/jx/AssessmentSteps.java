package com.telrifen.pd.jx;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.springframework.http.HttpMethod;

/**
 * The assessment of a period of {@link AppraisalCycle}, as its people take it: the owners set their plans up for
 * it, the scorers score and submit, the data provider uploads the actual value of the preset task.
 */
final class AssessmentSteps {

    /** 管理员 provides the actual value of 李四's and 王五's preset task (周期营业收入) and is its assessment subject. */
    static final String PROVIDER = "PU1";

    private AssessmentSteps() {
    }

    /**
     * A period of the caller's own, its assessment window open. Before submitting, each owner gives the preset task
     * its target (100) and, for 李四 and 王五, 管理员 as data provider and assessment subject, and adds 拓展客户 (weight
     * 40) marked as scored by hand (isManualMark 1, as index tasks carry it: the scoring, opening and closing code reads
     * it on every task); then the plans are approved.
     */
    static AppraisalCycle.Period openAssessment(ApiTestSupport api) {
        AppraisalCycle.Period period = AppraisalCycle.period(api);
        for (String person : AppraisalCycle.PEOPLE) {
            String preset = period.presetTasks.get(person);
            // Only PU2's preset task gets no data provider or subject, so just PU3's and PU4's
            // rows reach the upload list.
            if (person.equals("PU2")) {
                period.updateTask(person, preset, "targetNumber", 100);
            } else {
                period.updateTask(person, preset, "targetNumber", 100, "dataSource", PROVIDER, "subjectId", PROVIDER);
            }
            String task = period.addTask(person, "拓展客户", 40).get("planTaskId").asText();
            period.updateTask(person, task, "isManualMark", 1);
            // Kept so later steps can find each person's added task.
            period.addedTasks.put(person, task);
            period.approve(person);
        }
        return period.openAssessment();
    }

    /**
     * The scorer opens the person's plan at the level (GET oneAssess), scores 拓展客户, gives the add score if not
     * null (a direct superior only), saves (POST oneAssessKeep); the model as saved.
     */
    static JsonNode score(ApiTestSupport api, AppraisalCycle.Period period, String scorer, String level, String person,
            double score, Double add) {
        JsonNode model = api.data(api.get(scorer, "/workbench/groupAssessUser/oneAssess", "achievementsPlanId",
                period.plans.get(person), "levelName", level));
        for (JsonNode group : model.get("groupList")) {
            for (JsonNode task : group.get("taskModelList")) {
                // Tasks the scorer may not assess keep their record as served, so the save does
                // not overwrite them.
                if (task.get("canAssess").asBoolean()) {
                    ((ObjectNode) task.get("assessRecord")).put("score", score);
                }
            }
            // Only the group of type 3 carries the add and subtract list, and the add score goes
            // into its item of changeScoreType 1.
            if (add != null && group.at("/planGroup/groupType").asInt() == 3) {
                ObjectNode item = (ObjectNode) AppraisalCycle.find(group.get("addSubtractScoreList"), "changeScoreType", "1");
                item.put("changeScore", add);
                item.put("changeExplan", "重大贡献");
            }
        }
        // The whole model is posted back with the edits made in place.
        api.data(api.json(HttpMethod.POST, scorer, "/workbench/groupAssessUser/oneAssessKeep", model));
        return model;
    }

    /** The scorer submits his scores of the people's plans (PUT submitAssess). */
    static void submit(ApiTestSupport api, AppraisalCycle.Period period, String scorer, String... people) {
        // Plan ids are kept in the same order as the people given.
        String[] plans = new String[people.length];
        for (int i = 0; i < people.length; i++) {
            plans[i] = period.plans.get(people[i]);
        }
        api.data(api.put(scorer, "/workbench/groupAssessUser/submitAssess", "achievementsPlanIds", plans));
    }

    /**
     * The data provider finds the person's preset task in the upload list of the period (GET uploadDetailList) and
     * uploads its actual value (PUT updateScore, the row as listed with the value entered); the row as sent.
     */
    static JsonNode upload(ApiTestSupport api, AppraisalCycle.Period period, String person, double actual) {
        JsonNode rows = api.data(api.get("admin", "/workbench/taskScore/uploadDetailList", "planName",
                planName(api, period), "indexId", AppraisalCycle.get(api).indexId, "current", 1, "size", 10));
        ObjectNode row = (ObjectNode) AppraisalCycle.find(rows, "/planTask/personLiable", person);
        // A row with no actual value yet has a JSON null here, which cannot be cast to ObjectNode,
        // so an empty object is put in its place first.
        if (row.get("taskScore").isNull()) {
            row.putObject("taskScore");
        }
        ((ObjectNode) row.get("taskScore")).put("numberOff", actual);
        api.data(api.json(HttpMethod.PUT, "admin", "/workbench/taskScore/updateScore", row));
        return row;
    }

    /** The HTTP status of the answer, for refusals that come as an error page. */
    static int status(ApiTestSupport api, HttpMethod method, String account, String path, Object... params) {
        return api.exchange(method, api.token(account), path, null, params).getStatusCodeValue();
    }

    /** The period's plan name, e.g. 1月. */
    static String planName(ApiTestSupport api, AppraisalCycle.Period period) {
        // Every plan of a period shares one name, so PU3's stands for all of them.
        return period.plan("PU3").at("/plan/planName").asText();
    }
}
