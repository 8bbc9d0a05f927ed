/*
 * Takes one period's results through approval, publication, confirmation, export, adjustment, a
 * feedback interview and an appeal, checking the API answers and the exported xlsx sheets. The
 * static period and the passed/published flags make the setup lazy and cumulative. period()
 * scores, uploads and closes. passed() runs both approval layers on top of that, and published()
 * publishes on top of both. Each step runs at most once for the class, so the ordered tests reuse
 * it and a test run alone builds only what it needs. plan, audit, received and appeal read the
 * static period, so one of those three must run first.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.http.HttpMethod;

/**
 * Results on a period of their own, in the order a cycle takes them: results computed at the close pass
 * approval, are published, confirmed and exported, adjusted once; a feedback interview and an appeal follow. Each test also runs alone: the steps before it are taken when it needs them.
 * <p>
 * Scores: 李四 scores himself 80 on 拓展客户 (weight 40), 张三 gives 90 and adds 5, 管理员 uploads 95 of 100 for
 * 周期营业收入 (weight 60): 95 * 0.6 + (80 * 0.2 + 90 * 0.8) * 0.4 + 5 = 97.2, grade A. 王五: 50 and 60, 110 of 100:
 * 89.2, grade B. Nobody scores 张三: 0, grade C.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ResultTest extends ApiTestSupport {

    /**
     * Static because JUnit makes a new instance per test. It stays null until period() builds it.
     */
    private static AppraisalCycle.Period period;
    /**
     * Becomes true once both approval layers have passed the plans, so passed() never approves
     * twice.
     */
    private static boolean passed;
    /**
     * Becomes true after the single publish call, so later tests skip it.
     */
    private static boolean published;

    /**
     * Builds the scored and closed period on the first call and returns the same one afterwards.
     */
    private synchronized AppraisalCycle.Period period() {
        if (period == null) {
            period = AssessmentSteps.openAssessment(this);
            // Each person scores and submits their own task before the superior scores, the order
            // the period's scoring runs in.
            AssessmentSteps.score(this, period, "lisi", "oneself", "PU3", 80, null);
            AssessmentSteps.submit(this, period, "lisi", "PU3");
            AssessmentSteps.score(this, period, "wangwu", "oneself", "PU4", 50, null);
            AssessmentSteps.submit(this, period, "wangwu", "PU4");
            // The extra 5.0 is the bonus behind the +5 in 97.2 and the 加分5.0 row of the export.
            AssessmentSteps.score(this, period, "zhangsan", "dlevel1", "PU3", 90, 5.0);
            AssessmentSteps.score(this, period, "zhangsan", "dlevel1", "PU4", 60, null);
            nextSecond();
            AssessmentSteps.submit(this, period, "zhangsan", "PU3", "PU4");
            AssessmentSteps.upload(this, period, "PU3", 95);
            // The 110 counts in full, beyond the target of 100: 110 * 0.6 + (50 * 0.2 + 60 * 0.8)
            // * 0.4 = 66 + 23.2 = 89.2.
            AssessmentSteps.upload(this, period, "PU4", 110);
            // 张三's preset task gets a report without a figure: its score row keeps no auto score.
            ObjectNode row = (ObjectNode) AppraisalCycle.find(data(get("admin", "/workbench/taskScore/uploadDetailList",
                    "planName", AssessmentSteps.planName(this, period), "indexId", AppraisalCycle.get(this).indexId,
                    "current", 1, "size", 10)), "/planTask/personLiable", "PU2");
            // putObject swaps taskScore for an empty object, so the PUT saves the PU2 row with no
            // figure and PU2's total comes out 0.
            row.putObject("taskScore");
            data(json(HttpMethod.PUT, "admin", "/workbench/taskScore/updateScore", row));
            // Closing the assessment produces the results read below, so it must come after every
            // score and upload.
            period.closeAssessment();
        }
        return period;
    }

    /** 张三 passes his people's results, 刘总 all three (张三's at both layers, he holds both). */
    private synchronized AppraisalCycle.Period passed() {
        AppraisalCycle.Period period = period();
        if (!passed) {
            // Repeating the "planIds" key sends both plan ids in one call, the first layer's pass
            // for PU3 and PU4.
            data(post("zhangsan", "/portal/achievementsPlan/assessAllPass", "planIds", plan("PU3"), "planIds", plan("PU4")));
            // This must follow the first-layer pass: the first test shows that a second-layer pass
            // on a plan still at the first layer answers 500.
            data(post("liuzong", "/portal/achievementsPlan/assessAllPass", "planIds", period.plans.values()));
            data(post("liuzong", "/portal/achievementsPlan/assessAllPass", "planIds", plan("PU2")));
            passed = true;
        }
        return period;
    }

    private synchronized AppraisalCycle.Period published() {
        AppraisalCycle.Period period = passed();
        if (!published) {
            // Publishing goes on top of passed(), so the plans are approved before they are
            // published.
            data(put("admin", "/workbench/assessResult/publishAssessResult", "planIds", period.plans.values()));
            published = true;
        }
        return period;
    }

    @Test
    @Order(1)
    void resultsCarryScoresAndGradesAndPassApprovalLayerByLayer() {
        AppraisalCycle.Period period = period();
        String planName = AssessmentSteps.planName(this, period);
        // objectType 1 and ORG2 limit the list to the department's people: PU3 and PU4, without
        // the manager PU2.
        JsonNode detailed = data(get("zhangsan", "/portal/achievementsPlan/listAssessAuditDetailed", "year", period.year,
                "objectType", 1, "planName", planName, "objectId", "ORG2"));
        assertThat(detailed.findValuesAsText("objectId")).containsExactlyInAnyOrder("PU3", "PU4");
        JsonNode lisi = AppraisalCycle.find(detailed, "/plan/objectId", "PU3");
        assertThat(lisi.at("/plan/planStateByMe").asInt()).isEqualTo(4);
        // 95 * 0.6 + (80 * 0.2 + 90 * 0.8) * 0.4 + 5 = 57 + 35.2 + 5 = 97.2.
        assertThat(lisi.at("/result/totalScore").asDouble()).isEqualTo(97.2);
        assertThat(lisi.at("/result/level").asText()).isEqualTo("A");
        // Grade A carries coefficient 1.2. The adjustment test sees the same pair once 91 lifts
        // PU4 into A.
        assertThat(lisi.at("/result/coefficient").asDouble()).isEqualTo(1.2);
        JsonNode wangwu = AppraisalCycle.find(detailed, "/plan/objectId", "PU4").get("result");
        assertThat(wangwu.get("totalScore").asDouble()).isEqualTo(89.2);
        assertThat(wangwu.get("level").asText()).isEqualTo("B");
        // PU2's result, read by admin, has grade C from the total of 0 that its emptied score row
        // leaves.
        assertThat(data(get("admin", "/workbench/assessResult/" + plan("PU2"))).at("/result/level").asText()).isEqualTo("C");
        JsonNode process = data(get("zhangsan", "/portal/achievementsPlan/listEvaluationProcess", "planId", plan("PU3")));
        // The process lists the self-scorer, the superior and the admin who uploaded the figure.
        assertThat(process.get("assessList").findValuesAsText("userName")).contains("李四", "张三", "管理员");
        // The state reads 4 before and after the refused call below, so the 500 left the
        // first-layer row unchanged.
        assertThat(audit("zhangsan").get("state").asInt()).isEqualTo(4);
        // 刘总 approves at the second layer: 李四's result, still at the first, is not his to pass yet.
        assertThat(AssessmentSteps.status(this, HttpMethod.POST, "liuzong", "/portal/achievementsPlan/assessAllPass",
                "planIds", plan("PU3"))).isEqualTo(500);
        assertThat(audit("zhangsan").get("state").asInt()).isEqualTo(4);

        // After both layers, the second-layer approver was told of two people at his layer, and
        // his row reaches state 8 with 3 approved.
        passed();
        assertThat(AppraisalCycle.messages(this, "wx_liuzong")).contains("李四等2人的" + period.time() + "绩效结果待您审批。");
        for (String person : AppraisalCycle.PEOPLE) {
            assertThat(period.plan(person).at("/plan/assessAuditState").asInt()).isEqualTo(4);
        }
        JsonNode done = audit("liuzong");
        assertThat(done.get("state").asInt()).isEqualTo(8);
        assertThat(done.get("approvedCount").asInt()).isEqualTo(3);
        // With every plan passed, this approval list answers 400 for zhangsan.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "zhangsan", "/portal/achievementsPlan/listAssessAudit",
                "objectType", 1)).isEqualTo(400);
    }

    @Test
    @Order(2)
    void resultsArePublishedConfirmedByTheirOwnerAndExported() throws Exception {
        // published() also runs the setup and approvals when this test runs alone.
        AppraisalCycle.Period period = published();
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).contains("您的" + period.time() + "绩效结果已发布，请查看。");
        JsonNode mine = AppraisalCycle.find(data(get("lisi", "/workbench/assessResult/jxResultList", "year", period.year,
                "objectType", 1, "current", 1, "size", 10)), "objectId", "PU3");
        assertThat(mine.findValuesAsText("achievementsPlanId")).contains(plan("PU3"));
        JsonNode result = data(get("lisi", "/workbench/assessResult/" + plan("PU3")));
        // confirm reads true here and false once lisi has confirmed below.
        assertThat(result.get("confirm").asBoolean()).isTrue();
        // A plan without a result yet is listed without a score.
        assertThat(data(get("lisi", "/workbench/assessResult/listResultByPlanIds", "planIds", new String[] {plan("PU3"),
                AppraisalCycle.approvedPlans(this).plans.get("PU3")})).findValuesAsText("score")).containsExactlyInAnyOrder("97.2", "null");
        data(put("lisi", "/workbench/assessResult/confirmAssessResult", "assessResultId",
                result.at("/result/assessResultId").asText()));
        result = data(get("lisi", "/workbench/assessResult/" + plan("PU3")));
        assertThat(result.get("confirm").asBoolean()).isFalse();
        assertThat(result.at("/result/state").asInt()).isEqualTo(1);
        // Called with only a year and no objectType, the list answers 400.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "lisi", "/workbench/assessResult/jxResultList", "year",
                period.year)).isEqualTo(400);

        // sheet() opens the first sheet of the xlsx. The row and cell indexes passed to text() are
        // zero-based.
        Sheet sheet = sheet(download("lisi", "/workbench/assessResult/exportResult", "planId", plan("PU3")).getBody());
        assertThat(text(sheet, 0, 0)).isEqualTo(AssessmentSteps.planName(this, period) + "绩效结果");
        assertThat(text(sheet, 1, 1)).isEqualTo("李四");
        // Numeric cells are read as double, so the total compares as the number 97.2.
        assertThat(sheet.getRow(2).getCell(1).getNumericCellValue()).isEqualTo(97.2);
        assertThat(text(sheet, 2, 3)).isEqualTo("A");
        assertThat(text(sheet, 4, 3)).isEqualTo("周期营业收入");
        assertThat(sheet.getRow(4).getCell(6).getNumericCellValue()).isEqualTo(95);
        // Row 9 holds the bonus: its label, 5.0 read as a number, and its reason, joined into one
        // string.
        assertThat(text(sheet, 9, 0) + sheet.getRow(9).getCell(1).getNumericCellValue() + text(sheet, 9, 2))
                .isEqualTo("加分5.0重大贡献");

        // The summary export covers all three plans. Rows 2 to 4 each give name, total, grade and
        // a space.
        sheet = sheet(download("admin", "/workbench/assessResult/exportResultcount", "planIds", period.plans.values())
                .getBody());
        StringBuilder rows = new StringBuilder();
        for (int row = 2; row <= 4; row++) {
            rows.append(text(sheet, row, 0)).append(sheet.getRow(row).getCell(3).getNumericCellValue())
                    .append(text(sheet, row, 4)).append(' ');
        }
        // The rows come in the order PU2, PU3, PU4, and PU2's total of 0 reads back as 0.0.
        assertThat(rows.toString()).isEqualTo("张三0.0C 李四97.2A 王五89.2B ");
    }

    @Test
    @Order(3)
    void aResultIsAdjustedOnce() {
        published();
        // The grade plan offers only A, B and C, which is why the grade S below is refused.
        assertThat(data(get("admin", "/workbench/assessResultModify", "planId", plan("PU4"))).findValuesAsText("rulesName"))
                .containsExactly("A", "B", "C");
        String resultId = data(get("admin", "/workbench/assessResult/" + plan("PU4"))).at("/result/assessResultId").asText();
        // A grade that the grade plan does not have is refused, and nothing changes.
        assertThat(AssessmentSteps.status(this, HttpMethod.POST, "admin", "/workbench/assessResultModify",
                "assessResultId", resultId, "modifyFieldType", 2, "modifyAfter", "S", "modifyDescribe", "无此等级"))
                .isEqualTo(500);
        // The refused change wrote no history row.
        assertThat(data(get("admin", "/workbench/assessResultModify/list", "assessResultId", resultId)).size()).isZero();

        // modifyFieldType 1 changes the total. Grade and coefficient follow it: 91 grades A with
        // 1.2, where 89.2 was B.
        data(post("admin", "/workbench/assessResultModify", "assessResultId", resultId, "modifyFieldType", 1,
                "modifyAfter", "91", "modifyDescribe", "复核上调"));
        JsonNode result = data(get("admin", "/workbench/assessResult/" + plan("PU4"))).get("result");
        assertThat(result.get("totalScore").asDouble()).isEqualTo(91);
        assertThat(result.get("level").asText()).isEqualTo("A");
        assertThat(result.get("coefficient").asDouble()).isEqualTo(1.2);
        JsonNode history = data(get("admin", "/workbench/assessResultModify/list", "assessResultId", resultId)).get(0);
        // The history keeps both values: 89.2 before and 91 after.
        assertThat(history.get("modifyBefore").asText() + "→" + history.get("modifyAfter").asText()).isEqualTo("89.2→91");
        assertThat(history.get("modifyUserName").asText()).isEqualTo("管理员");
    }

    @Test
    @Order(4)
    void aFeedbackInterviewIsLaunchedAndConfirmed() throws Exception {
        // openFeedback runs on the published period. Only window index 3 of period.windows is
        // searched for PU3's item.
        AppraisalCycle.Period period = published().openFeedback();
        // Takes the feedbackId of PU3's item in that window. Optional.get() fails the test if no
        // item matches.
        String feedbackId = data(get("zhangsan", "/portal/feedback/listLaunchFeedback", "year", period.year,
                "objectType", 1)).findParents("feedbackDateDetailedId").stream()
                .filter(item -> item.get("feedbackDateDetailedId").asText().equals(period.windows.get(3))
                        && item.get("objectId").asText().equals("PU3")).findFirst().get().get("feedbackId").asText();
        assertThat(data(get("zhangsan", "/portal/feedback/listPlan", "year", period.year, "objectId", "PU3",
                "objectType", 1)).findValuesAsText("achievementsPlanId")).contains(plan("PU3"));
        // Without a plan of the person the interview is not launched.
        assertThat(AssessmentSteps.status(this, HttpMethod.POST, "zhangsan", "/portal/feedback", "planIds", "none",
                "feedbackId", feedbackId, "overallEvaluation", "良好")).isEqualTo(500);
        // The refused launch sent nothing: received() is still empty.
        assertThat(received().isEmpty()).isTrue();

        data(post("zhangsan", "/portal/feedback", "planIds", plan("PU3"), "feedbackId", feedbackId,
                "overallEvaluation", "良好", "suggestions", "加强沟通"));
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).contains("张三给您发送了反馈，请查看。");
        // received() keeps only items tied to PU3's plan, so index 0 is this interview.
        JsonNode feedback = received().get(0);
        assertThat(feedback.get("feedbackUserName").asText() + feedback.get("overallEvaluation").asText()).isEqualTo("张三良好");
        // Only 李四 and 张三 see the interview, and only 李四 confirms it.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "wangwu", "/portal/feedback/showFeedbackinfo",
                "feedbackid", feedbackId)).isEqualTo(500);
        // On the mobile path, zhangsan's request with PU4's plan id answers 500.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "zhangsan", "/mobile/feedback/showFeedbackinfo",
                "feedbackid", feedbackId, "planIds", plan("PU4"))).isEqualTo(500);
        assertThat(error(put("wangwu", "/portal/feedback", "feedbackId", feedbackId, "isAgree", 2))).isEqualTo("只能确认本人收到的反馈");
        assertThat(error(put("zhangsan", "/mobile/feedback", "feedbackId", feedbackId, "isAgree", 2))).isEqualTo("只能确认本人收到的反馈");
        // The owner's reply, isAgree 1 with an opinion, notifies the launcher and leaves
        // feedbackState at 3.
        data(put("lisi", "/portal/feedback", "feedbackId", feedbackId, "isAgree", 1, "oneselfOpinion", "认可"));
        assertThat(AppraisalCycle.messages(this, "wx_zhangsan")).contains("李四已回复您的反馈，请确认。");
        assertThat(data(get("zhangsan", "/portal/feedback/showFeedbackinfo", "feedbackid", feedbackId))
                .get("feedbackState").asInt()).isEqualTo(3);

        Sheet sheet = sheet(download("zhangsan", "/portal/feedback/feedbackExport", "feedbackId", feedbackId).getBody());
        assertThat(text(sheet, 1, 1) + text(sheet, 2, 1)).isEqualTo("李四张三");
        assertThat(text(sheet, 4, 0)).isEqualTo(AssessmentSteps.planName(this, period));
        assertThat(sheet.getRow(4).getCell(1).getNumericCellValue()).isEqualTo(97.2);
        assertThat(text(sheet, 4, 2)).isEqualTo("A");
        assertThat(text(sheet, 5, 1) + text(sheet, 6, 1)).isEqualTo("良好加强沟通");
        // The agreement cell is written as ☑ followed by 同意, and the opinion sits two cells to the
        // right.
        assertThat(text(sheet, 7, 1) + text(sheet, 7, 3)).isEqualTo("☑ 同意认可");
    }

    @Test
    @Order(5)
    void anAppealIsFiledAcceptedHandledAndConfirmed() throws Exception {
        published();
        // An appeal needs a plan.
        assertThat(AssessmentSteps.status(this, HttpMethod.POST, "wangwu", "/workbench/taskAppeal/launchAppeal",
                "achievementsPlanId", "none", "appealCause", "数据有误")).isEqualTo(500);
        // The refused appeal left wangwu's appeal list empty.
        assertThat(data(get("wangwu", "/workbench/taskAppeal/listUserApperal", "current", 1, "size", 10)).size()).isZero();

        data(post("lisi", "/workbench/taskAppeal/launchAppeal", "achievementsPlanId", plan("PU3"), "appealCause", "数据有误"));
        // appeal() finds the row by PU3's plan id among the first 100 of the list.
        String appealId = appeal("admin", "/workbench/taskAppeal/listStaffAppeal").get("taskAppealId").asText();
        data(post("admin", "/workbench/taskAppeal/acceptsubmit", "taskAppealId", appealId, "acceptReason", "予以受理"));
        assertThat(appeal("admin", "/workbench/taskAppeal/listStaffAppeal").get("appealState").asInt()).isEqualTo(3);
        data(post("admin", "/workbench/taskAppeal/handlesubmit", "taskAppealId", appealId, "handleOpinion", "已复核"));
        // Two separate checks: some message starts with the first text, and some message ends with
        // the second.
        assertThat(AppraisalCycle.messages(this, "wx_lisi")).anyMatch(text -> text.startsWith("您的申诉已于"))
                .anyMatch(text -> text.endsWith("提交的申诉已处理，请查看结果。"));
        // Only 李四 confirms his appeal.
        assertThat(error(post("wangwu", "/workbench/taskAppeal/appealComfirm", "taskAppealId", appealId, "isOneselfAgree", 2)))
                .isEqualTo("只能确认本人的申诉");
        assertThat(error(post("zhangsan", "/mobile/taskAppeal/appealComfirm", "taskAppealId", appealId, "isOneselfAgree", 2)))
                .isEqualTo("只能确认本人的申诉");
        data(post("lisi", "/workbench/taskAppeal/appealComfirm", "taskAppealId", appealId, "isOneselfAgree", 1,
                "oneselfOpinion", "接受"));
        JsonNode mine = appeal("lisi", "/workbench/taskAppeal/listUserApperal");
        // After the owner confirms, the appeal reads state 5 and records the admin as the one who
        // accepted it.
        assertThat(mine.get("appealState").asInt()).isEqualTo(5);
        assertThat(mine.get("acceptUserName").asText()).isEqualTo("管理员");
        // The result of the appealed plan now carries appeal true.
        assertThat(data(get("lisi", "/workbench/assessResult/" + plan("PU3"))).get("appeal").asBoolean()).isTrue();

        Sheet sheet = sheet(download("admin", "/workbench/taskAppeal/appealDocumentExport", "appealId", appealId).getBody());
        assertThat(text(sheet, 1, 1) + text(sheet, 3, 1)).isEqualTo("李四数据有误");
        // The acceptance row shows the checked box before 受理, the empty box before 驳回, then the
        // reason and the accepter.
        assertThat(text(sheet, 4, 1) + text(sheet, 4, 2) + text(sheet, 4, 3) + text(sheet, 4, 5)).isEqualTo("☑ 受理□驳回予以受理管理员");
        assertThat(text(sheet, 5, 1) + text(sheet, 6, 1) + text(sheet, 6, 3)).isEqualTo("已复核☑ 同意接受");
    }

    /**
     * Reads the static period, so period(), passed() or published() must have run first.
     */
    private String plan(String person) {
        return period.plans.get(person);
    }

    /** The account's approval row of the period (listAssessAudit, 研发部, the period's cycle type and name). */
    private JsonNode audit(String account) {
        // Finds ORG2's row, then the list for the cycle type: 1 reads yearList, 2 reads
        // seasonList, and any other value reads monthList.
        JsonNode org = AppraisalCycle.find(data(get(account, "/portal/achievementsPlan/listAssessAudit", "year", period.year,
                "objectType", 1)), "objectId", "ORG2");
        String list = period.cycleTimeType == 1 ? "yearList" : period.cycleTimeType == 2 ? "seasonList" : "monthList";
        return AppraisalCycle.find(org.get(list), "planName", AssessmentSteps.planName(this, period));
    }

    /** 李四's received feedback of the period's plan. */
    private JsonNode received() {
        JsonNode list = data(get("lisi", "/portal/feedback/listReceivedFeedback", "year", period.year, "objectType", 1,
                "current", 1, "size", 100));
        // Keeps the feedback items tied to PU3's plan and turns the resulting array back into a
        // JsonNode through the shared mapper.
        return mapper.valueToTree(list.findParents("relevancePlanId").stream()
                .filter(item -> item.get("relevancePlanId").asText().equals(plan("PU3"))).toArray());
    }

    /** 李四's appeal of the period's plan in the list. */
    private JsonNode appeal(String account, String path) {
        return AppraisalCycle.find(data(get(account, path, "year", period.year, "current", 1, "size", 100)),
                "achievementsPlanId", plan("PU3"));
    }

    private static Sheet sheet(byte[] bytes) throws Exception {
        // Wraps the downloaded bytes as an XSSF workbook and returns its first sheet.
        return new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(0);
    }

    private static String text(Sheet sheet, int row, int cell) {
        // getStringCellValue throws on a numeric cell, so numeric cells are read with
        // getNumericCellValue instead.
        return sheet.getRow(row).getCell(cell).getStringCellValue();
    }
}
