package com.telrifen.pd.jx;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;

/**
 * The appraisal cycle of the person group 研发组 (张三 PU2, 李四 PU3, 王五 PU4), set up once per test run through
 * the admin jobs as an administrator would (group, calendars, content with a KPI task, scheme, relationship, plan
 * and result approval: direct superior, then 刘总 PU6, grade plan with scoring and grade methods), for the month,
 * quarter and year cycles of this year.
 * <p>
 * Each {@link Period} (the months, then the quarters, then the year: 17 in all) has its own plan, assessment and
 * feedback windows, so a test class that moves a cycle on takes a period of its own with
 * {@link #period(ApiTestSupport)} and moves it with the period's steps; the shared snapshots
 * ({@link #approvedPlans}, {@link #openAssessment}, {@link #closedAssessment}) are for reading and are never moved
 * further.
 */
public final class AppraisalCycle {

    public static final String[] PEOPLE = {"PU2", "PU3", "PU4"};
    /** Accounts by position-user id. */
    public static final Map<String, String> ACCOUNT = Map.of("PU2", "zhangsan", "PU3", "lisi", "PU4", "wangwu",
            "PU6", "liuzong", "PU1", "admin");

    private static AppraisalCycle instance;
    private static Period approved;
    private static Period assessing;
    private static Period closed;

    public final int year = LocalDate.now().getYear();
    public final String groupId;
    public final String wayId;
    public final String wayPlanId;
    public final String bscId;
    public final String indexId;
    public final String assessPlanId;
    public final String levelWayId;
    public final String computePlanId;
    /** Cycle ids by cycle type (1 year, 2 quarter, 3 month), each by phase 1 plan, 2 assessment, 3 feedback. */
    public final Map<Integer, Map<Integer, String>> cycles = new HashMap<>();
    /** The KPI content (group type 1) by cycle type. */
    public final Map<Integer, String> kpiContent = new HashMap<>();

    private final List<int[]> freePeriods = new ArrayList<>();

    private AppraisalCycle(ApiTestSupport api) {
        groupId = api.data(api.post("admin", "/workbench/objectgroup", "groupName", "研发组", "achievementsType", 1))
                .get("objectGroupId").asText();
        api.data(api.post("admin", "/workbench/intragroup", "objectGroupId", groupId, "positionIds", PEOPLE));
        wayId = api.data(api.post("admin", "/workbench/assessway", "wayName", "周期直接计算", "wayCode", "zjjs",
                "wayType", 1)).get("wayId").asText();
        wayPlanId = api.data(api.json(HttpMethod.POST, "admin", "/workbench/assesswayplan", Map.of("wayId", wayId,
                "wayPlanName", "周期直接计算方案", "rulesList", List.of(Map.of("ruleName", "正向", "computeRule", "forward",
                        "maxScore", 120, "orderNum", 1))))).get("wayPlanId").asText();
        bscId = api.data(api.post("admin", "/workbench/bsc", "bscName", "周期财务")).get("bscDimensionId").asText();
        indexId = api.data(api.post("admin", "/workbench/indexlibrary", "indexName", "周期营业收入", "indexNature", 1,
                "indexType", 1, "meteringUnit", "万元", "wayId", wayId, "wayPlanId", wayPlanId, "isManualMark", 2,
                "isUserOption", 1, "bscDimensionId", bscId)).get("indexId").asText();
        api.data(api.json(HttpMethod.PUT, "admin", "/workbench/assessPlan", Map.of("assessPlanName", "周期评估方案",
                "list", List.of(rule("oneself", "oneself", "自评", 20, 1), rule("upcode", "uplevel1", "直接上级", 80, 2)))));
        assessPlanId = find(api.data(api.get("admin", "/workbench/assessPlan/allAssessPlan")), "assessPlanName",
                "周期评估方案").get("assessPlanId").asText();
        levelWayId = api.data(api.post("admin", "/workbench/assessLevelWay", "wayName", "周期个人区间分级", "wayCode",
                "gr_qjfj", "achievementsType", 1)).get("levelWayId").asText();
        computePlanId = api.data(api.json(HttpMethod.POST, "admin", "/workbench/levelComputePlan", Map.of(
                "planName", "周期个人标准", "levelWayId", levelWayId, "ruleList", List.of(rank("A", "90&&<=", 1.2),
                        rank("B", "60&&<=", 1.0), rank("C", "0&&<=", 0.8))))).get("computePlanId").asText();

        for (JsonNode cycle : api.data(api.get("admin", "/workbench/cycleTime", "objectGroupId", groupId,
                "current", 1, "size", 20))) {
            cycles.computeIfAbsent(cycle.get("cycleTimeType").asInt(), type -> new HashMap<>())
                    .put(cycle.get("timeDeType").asInt(), cycle.get("cycleTimeId").asText());
        }
        Map<String, Object> seasonMap = new HashMap<>();
        Map<String, Object> monthMap = new HashMap<>();
        Map<String, Object> yearMap = new HashMap<>();
        for (int type : new int[] {3, 2, 1}) {
            Map<Integer, String> phases = cycles.get(type);
            for (int phase = 1; phase <= 3; phase++) {
                api.data(api.put("admin", "/workbench/cycleTime/updateCycleTimeState", "cycleTimeId", phases.get(phase),
                        "isEnable", true));
                api.data(api.put("admin", "/workbench/cycleTime/fastConfiguration", "cycleTimeId", phases.get(phase),
                        "startRule", 1, "startRuleDay", 1, "startRulesHour", "09:00:00", "endRulesDay", 25,
                        "endRulesHour", "18:00:00"));
            }
            JsonNode contents = api.data(api.json(HttpMethod.POST, "admin",
                    "/workbench/achievementsContent/handleContentTask", Map.of("cycleTimeId", phases.get(1),
                            "cycleTimeType", type, "achievementsContent", List.of(
                                    Map.of("groupName", "关键业绩", "groupType", 1, "groupNature", 1, "weight", 100, "isLock", 2,
                                            "taskLimit", -1, "achievementsTaskList", List.of(Map.of("taskName",
                                                    "周期营业收入", "indexId", indexId, "weight", 60, "taskType", 1))),
                                    Map.of("groupName", "加减分", "groupType", 3, "weight", 0, "isLock", 2,
                                            "taskLimit", -1)))));
            kpiContent.put(type, find(contents.get("achievementsContent"), "groupType", "1").get("contentId").asText());
            for (int phase = 1; phase <= 2; phase++) {
                approval(api, type, phases.get(phase), phase);
            }
            api.data(api.json(HttpMethod.PUT, "admin", "/workbench/assessRelationPlan", Map.of("cycleTimeId",
                    phases.get(1), "cycleTimeType", type, "achievementsContent", List.of(Map.of("assessRelationPlan",
                            Map.of("assessPlanId", assessPlanId, "contentId", kpiContent.get(type)))))));
            (type == 1 ? yearMap : type == 2 ? seasonMap : monthMap).put(groupId, Map.of("cycleTimeType", type,
                    "cycleTime", Map.of("cycleTimeId", phases.get(2)),
                    "assessLevelPlan", Map.of("computePlanId", computePlanId, "cycleTimeId", phases.get(2))));
            for (int describe = 1; describe <= (type == 3 ? 12 : type == 2 ? 4 : 1); describe++) {
                freePeriods.add(new int[] {type, type == 1 ? year : describe});
            }
        }
        api.data(api.json(HttpMethod.PUT, "admin", "/workbench/assessLevelPlan", Map.of("objectGroupList",
                List.of(Map.of("objectGroupId", groupId, "isConfigLevel", 2)), "yearMap", yearMap,
                "seasonMap", seasonMap, "monthMap", monthMap)));
    }

    /** The set-up, made on first use. */
    public static synchronized AppraisalCycle get(ApiTestSupport api) {
        if (instance == null) {
            instance = new AppraisalCycle(api);
        }
        return instance;
    }

    /** A period of its own for the caller, with its plan window open: each person's plan exists. */
    public static synchronized Period period(ApiTestSupport api) {
        AppraisalCycle cycle = get(api);
        if (cycle.freePeriods.isEmpty()) {
            throw new IllegalStateException("no free period left in this year's cycles");
        }
        int[] period = cycle.freePeriods.remove(0);
        return cycle.new Period(api, period[0], period[1]);
    }

    /** Shared: the plan window open and the mass notice sent; 李四's plan rejected once, then all plans approved. */
    public static synchronized Period approvedPlans(ApiTestSupport api) {
        if (approved == null) {
            approved = approve(period(api));
        }
        return approved;
    }

    /** Shared: plans approved as in {@link #approvedPlans}, then the assessment window open (scorers assigned). */
    public static synchronized Period openAssessment(ApiTestSupport api) {
        if (assessing == null) {
            assessing = approve(period(api)).openAssessment();
        }
        return assessing;
    }

    /** Shared: plans approved, assessment opened and closed (results computed), the feedback window open. */
    public static synchronized Period closedAssessment(ApiTestSupport api) {
        if (closed == null) {
            closed = approve(period(api)).openAssessment().closeAssessment().openFeedback();
        }
        return closed;
    }

    private static Period approve(Period period) {
        period.notice(1);
        period.submit("PU3").reject("PU3", "目标偏低");
        for (String person : PEOPLE) {
            period.approve(person);
        }
        return period;
    }

    private void approval(ApiTestSupport api, int type, String cycleTimeId, int processType) {
        String processId = process(api, type, cycleTimeId, processType).get("approvalProcessId").asText();
        api.data(api.json(HttpMethod.PUT, "admin", "/workbench/approvalProcess", Map.of("cycleTimeType", type,
                "approvalProcesses", List.of(Map.of("approvalProcessId", processId, "cycleTimeId", cycleTimeId,
                        "taskList", List.of(
                                Map.of("approvalProcessId", processId, "orderNum", 1, "taskName", "直接上级",
                                        "levelCode", "upcode", "levelName", "uplevel1"),
                                Map.of("approvalProcessId", processId, "orderNum", 2, "taskName", "总经理",
                                        "levelCode", "custom", "levelName", "custom")))))));
        String customTaskId = find(process(api, type, cycleTimeId, processType).get("taskList"), "levelCode", "custom")
                .get("approvalTaskId").asText();
        for (String person : PEOPLE) {
            api.data(api.json(HttpMethod.PUT, "admin", "/workbench/approvalProcess/updateApprovalUser", Map.of(
                    "position", person, "userList", List.of(Map.of("approvalTask", Map.of("approvalTaskId",
                            customTaskId, "levelCode", "custom", "levelName", "custom"), "addList",
                            List.of(Map.of("position", "PU6")), "deleteList", List.of())))));
        }
    }

    private JsonNode process(ApiTestSupport api, int type, String cycleTimeId, int processType) {
        JsonNode list = api.data(api.get("admin", "/workbench/approvalProcess/listApproval", "objectGroupId", groupId,
                "approvalProcessType", processType));
        return find(find(list, "cycleTimeType", String.valueOf(type)).get("approvalProcesses"), "cycleTimeId",
                cycleTimeId);
    }

    private static Map<String, Object> rule(String code, String name, String ruleName, int weight, int order) {
        return Map.of("levelCode", code, "levelName", name, "ruleName", ruleName, "weight", weight, "ruleState", 1,
                "orderNum", order, "stringJoinType", 1);
    }

    private static Map<String, Object> rank(String name, String rule, double ratio) {
        return Map.of("rulesName", name, "rankRules", rule, "achievementsRatio", ratio, "specialList", List.of(),
                "linkList", List.of());
    }

    /** The texts that the WeChat Work stand-in received for the WeChat Work user (e.g. wx_lisi), oldest first. */
    public static List<String> messages(ApiTestSupport api, String wxUser) {
        List<String> texts = new ArrayList<>();
        for (JsonNode message : api.read(api.rest.getForEntity("/stub/wxcp/messages", String.class))) {
            if (wxUser.equals(message.path("touser").asText())) {
                texts.add(message.path("content").asText());
            }
        }
        return texts;
    }

    /** The first element of the array whose field (a name or a JSON pointer) has the value. */
    public static JsonNode find(JsonNode array, String field, String value) {
        for (JsonNode item : array) {
            if (value.equals(item.at(field.startsWith("/") ? field : "/" + field).asText())) {
                return item;
            }
        }
        throw new AssertionError("no " + field + "=" + value + " in " + array);
    }

    /**
     * One period (a month or a quarter) of the cycle, with its three windows. Its plan window is open from the
     * start; the steps below move it on and return the period, each step done at most once.
     */
    public final class Period {

        private final ApiTestSupport api;
        public final int cycleTimeType;
        public final int timeDescribe;
        public final int year = AppraisalCycle.this.year;
        /** Window (DateDetailed) ids by phase: 1 plan, 2 assessment, 3 feedback. */
        public final Map<Integer, String> windows = new HashMap<>();
        /** By position-user id: the plan, its KPI plan group, the preset task (周期营业收入, weight 60). */
        public final Map<String, String> plans = new LinkedHashMap<>();
        public final Map<String, String> kpiGroups = new HashMap<>();
        public final Map<String, String> presetTasks = new HashMap<>();
        /** By position-user id: the task that {@link #submit} adds (拓展客户, qualitative, weight 40). */
        public final Map<String, String> addedTasks = new HashMap<>();
        private final Map<String, Integer> approvedLayers = new HashMap<>();
        private boolean assessOpened;
        private boolean assessClosed;
        private boolean feedbackOpened;

        private Period(ApiTestSupport api, int cycleTimeType, int timeDescribe) {
            this.api = api;
            this.cycleTimeType = cycleTimeType;
            this.timeDescribe = timeDescribe;
            for (int phase = 1; phase <= 3; phase++) {
                JsonNode list = api.data(api.get("admin", "/workbench/dateDetailed/listByCycleTimeId", "cycleTimeId",
                        cycles.get(cycleTimeType).get(phase), "year", year));
                windows.put(phase, find(list, "timeDescribe", String.valueOf(timeDescribe)).get("dateDetailedId").asText());
            }
            state(1, true);
            for (String person : PEOPLE) {
                JsonNode model = plans(person).get(0);
                plans.put(person, model.at("/plan/achievementsPlanId").asText());
                JsonNode group = find(model.get("planGroupList"), "/planGroup/groupType", "1");
                kpiGroups.put(person, group.at("/planGroup/planGroupId").asText());
                presetTasks.put(person, group.at("/taskList/0/planTaskId").asText());
            }
        }

        /** The period as messages name it, e.g. 2025年3月, 2025年2季度, 2025年度. */
        public String time() {
            return cycleTimeType == 1 ? year + "年度" : year + "年" + timeDescribe + (cycleTimeType == 2 ? "季度" : "月");
        }

        /** The person's plan models of this period (GET getByTime as the person). */
        public JsonNode plans(String person) {
            return api.data(api.get(ACCOUNT.get(person), "/portal/achievementsPlan/getByTime", "cycleTimeType",
                    cycleTimeType, "timeDescribe", timeDescribe, "year", year));
        }

        /** The person's plan as its owner sees it (GET /portal/achievementsPlan/{id}). */
        public JsonNode plan(String person) {
            return api.data(api.get(ACCOUNT.get(person), "/portal/achievementsPlan/" + plans.get(person)));
        }

        /** Opens (true) or closes (false) the window of the phase (PUT updateDetailedState as admin). */
        public JsonNode state(int phase, boolean open) {
            return api.put("admin", "/workbench/dateDetailed/updateDetailedState", "dateDetailedId", windows.get(phase),
                    "isEnable", open);
        }

        /** Sends the mass notice of the phase window's latest open/close record. */
        public Period notice(int phase) {
            JsonNode records = api.data(api.get("admin", "/workbench/dateMassRecord/listByDateDetailedId",
                    "dateDetailedId", windows.get(phase)));
            api.data(api.get("admin", "/workbench/dateMassRecord/groupSend", "massRecordId",
                    records.get(records.size() - 1).get("massRecordId").asText()));
            return this;
        }

        /**
         * The owner gives the preset task its target (100) and adds 拓展客户 (weight 40, so the weights add up to the
         * group's 100), once.
         */
        public Period prepare(String person) {
            if (!addedTasks.containsKey(person)) {
                updateTask(person, presetTasks.get(person), "targetNumber", 100);
                addedTasks.put(person, addTask(person, "拓展客户", 40).get("planTaskId").asText());
            }
            return this;
        }

        /** The owner prepares the plan if he has not, and submits it. Submits again, unchanged, after a rejection. */
        public Period submit(String person) {
            prepare(person);
            api.data(api.get(ACCOUNT.get(person), "/portal/achievementsPlan/submitExamine", "planId", plans.get(person)));
            approvedLayers.put(person, 0);
            return this;
        }

        /** Adds a qualitative task to the person's KPI group as the person; the answer of POST /portal/planTask. */
        public JsonNode addTask(String person, String name, int weight) {
            return api.data(api.post(ACCOUNT.get(person), "/portal/planTask", "planGroupId", kpiGroups.get(person),
                    "taskName", name, "taskNature", 1, "taskType", 2, "weight", weight, "personType", 1,
                    "personLiable", person, "isSuperiorSee", 1, "targetDescribe", "新增客户20户",
                    "startTime", year + "-01-01 00:00:00", "endTime", year + "-12-31 00:00:00",
                    "cycleTimeType", cycleTimeType, "timeDescribe", timeDescribe, "year", year));
        }

        /**
         * Edits a task as its owner does in the edit form: the form holds the task's fields and its progress-report
         * reminder as the task's detail shows them (GET /portal/planTask/{id}), with the changes (name, value pairs)
         * made; the answer of PUT /portal/planTask.
         */
        public JsonNode updateTask(String person, String taskId, Object... changes) {
            String account = ACCOUNT.get(person);
            JsonNode detail = api.data(api.get(account, "/portal/planTask/" + taskId));
            Map<String, Object> form = new LinkedHashMap<>();
            for (String field : new String[] {"planTaskId", "planGroupId", "taskName", "personLiable", "weight",
                    "targetNumber", "targetDescribe", "isSuperiorSee", "startTime", "endTime"}) {
                JsonNode value = detail.at("/planTask/" + field);
                if (!value.isNull()) {
                    form.put(field, value.asText());
                }
            }
            JsonNode remind = detail.path("remind");
            for (String field : new String[] {"progressReportRemindId", "remindType", "remindDay", "remindReportTime"}) {
                if (!remind.path(field).isNull() && !remind.path(field).isMissingNode()) {
                    form.put(field, remind.path(field).asText());
                }
            }
            for (int i = 0; i < changes.length; i += 2) {
                form.put((String) changes[i], changes[i + 1]);
            }
            List<Object> params = new ArrayList<>();
            form.forEach((name, value) -> {
                params.add(name);
                params.add(value);
            });
            return api.data(api.put(account, "/portal/planTask", params.toArray()));
        }

        /** The approver of the layer (1 direct superior, 2 刘总) of the person's plan. */
        public String approver(String person, int layer) {
            return layer == 1 && !person.equals("PU2") ? "zhangsan" : "liuzong";
        }

        /** The first approver rejects the submitted plan. */
        public Period reject(String person, String opinion) {
            api.data(api.get(approver(person, 1), "/portal/achievementsPlan/updatePlanState", "planId",
                    plans.get(person), "pass", false, "handleOpinion", opinion));
            approvedLayers.remove(person);
            return this;
        }

        /** Submits the plan if it is not, and both layers pass it: the plan is approved, its tasks running. */
        public Period approve(String person) {
            if (!approvedLayers.containsKey(person)) {
                submit(person);
            }
            for (int layer = approvedLayers.get(person) + 1; layer <= 2; layer++) {
                api.data(api.get(approver(person, layer), "/portal/achievementsPlan/updatePlanState", "planId",
                        plans.get(person), "pass", true, "handleOpinion", "同意"));
                approvedLayers.put(person, layer);
            }
            return this;
        }

        /** Opens the assessment window: scorers are assigned to every plan. */
        public Period openAssessment() {
            if (!assessOpened) {
                api.data(state(2, true));
                assessOpened = true;
            }
            return this;
        }

        /** Closes the assessment window: scores, grades and results are computed. */
        public Period closeAssessment() {
            openAssessment();
            if (!assessClosed) {
                api.data(state(2, false));
                assessClosed = true;
            }
            return this;
        }

        /** Opens the feedback window: each person's superior gets a feedback row. */
        public Period openFeedback() {
            if (!feedbackOpened) {
                api.data(state(3, true));
                feedbackOpened = true;
            }
            return this;
        }
    }
}
