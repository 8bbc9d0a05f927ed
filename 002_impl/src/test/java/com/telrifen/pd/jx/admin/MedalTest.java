/*
 * Tests medal and quota-rule administration over HTTP as ADMIN, then runs the quota job directly
 * and reads the MyMedal rows it writes through MyMedalService's mapper. Helper methods create a
 * medal or a rule and find a rule's id by name. quotaJobHandsOutMedals depends on the date it
 * runs: yearly rules add medals only in January. It deletes its rules in a finally block, so they
 * are removed even when the job throws.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.pd.jx.module.admin.medal.TaskConfig.Jobs;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedal;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedalService;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Medals and quota rules, and the scheduled quota job. */
class MedalTest extends AdminTestSupport {

    /**
     * Called directly by quotaJobHandsOutMedals; the rows its job() writes are then read back
     * through myMedalService.
     */
    @Autowired
    private Jobs jobs;

    @Autowired
    private MyMedalService myMedalService;

    /**
     * Creates a medal with usage 1 and the description name + "说明", and returns its id;
     * quotaJobHandsOutMedals expects that description copied onto each handed-out MyMedal.
     */
    private String medal(String name, int points) {
        return data(post(ADMIN, "/workbench/medal", "medalName", name, "correspondingPoints", points,
                "medalDescription", name + "说明", "medalUsage", 1)).get("medalId").asText();
    }

    /**
     * The save answers a boolean in data, which must be true; range is a comma-separated list of
     * position-user ids and may be null.
     */
    private void quotaRule(String name, String range, int cycleType, int number) {
        assertThat(data(post(ADMIN, "/workbench/quotaRule/savequotaRule", "ruleName", name, "quotaRange", range,
                "cycleType", cycleType, "quotaNumber", number)).asBoolean()).isTrue();
    }

    /**
     * Searches only the first page of 100 rules for the name.
     */
    private String quotaRuleId(String name) {
        return find(data(get(ADMIN, "/workbench/quotaRule/listquotaRulePage", "current", 1, "size", 100)), "ruleName", name)
                .get("quotaRuleId").asText();
    }

    @Test
    void medalsAndQuotaRules() {
        String pioneer = medal("攻坚奖-奖章", 10);
        String spare = medal("备用奖-奖章", 1);
        // Duplicate medal names are refused on create and, on the next call, on renaming to
        // another medal's name.
        assertThat(error(post(ADMIN, "/workbench/medal", "medalName", "攻坚奖-奖章", "correspondingPoints", 3)))
                .isEqualTo("操作失败，名称不可重复");
        assertThat(error(put(ADMIN, "/workbench/medal/updmedal", "medalId", spare, "medalName", "攻坚奖-奖章")))
                .isEqualTo("操作失败，名称不可重复");
        // Saving pioneer under its own name passes, so the name check leaves out the medal being
        // updated; its points go from 10 to 12.
        data(put(ADMIN, "/workbench/medal/updmedal", "medalId", pioneer, "medalName", "攻坚奖-奖章", "correspondingPoints", 12));
        assertThat(data(get(ADMIN, "/workbench/medal/" + pioneer)).get("correspondingPoints").asInt()).isEqualTo(12);
        assertThat(texts(data(get(ADMIN, "/workbench/medal/listmedalPage", "current", 1, "size", 100)), "medalId"))
                .contains(pioneer, spare);
        data(delete(ADMIN, "/workbench/medal/rmmedal", "ids", spare));
        // After the delete, the detail read answers a null data node rather than an error.
        assertThat(data(get(ADMIN, "/workbench/medal/" + spare)).isNull()).isTrue();

        quotaRule("经理季度-奖章", "PU5", 2, 1);
        // cycleType 1 is the type the quota job treats as yearly, as quotaJobHandsOutMedals shows.
        quotaRule("专员年度-奖章", "PU5,PU1", 1, 2);
        assertThat(error(post(ADMIN, "/workbench/quotaRule/savequotaRule", "ruleName", "经理季度-奖章", "quotaRange", "PU1")))
                .isEqualTo("操作失败，规则名称不能重复");
        String yearly = quotaRuleId("专员年度-奖章");
        JsonNode listed = find(data(get(ADMIN, "/workbench/quotaRule/listquotaRulePage", "current", 1, "size", 100)),
                "quotaRuleId", yearly);
        // The listed quotaRange turns each id into a user name, so a range of "PU5,PU1" lists two
        // names.
        assertThat(listed.get("quotaRange").asText().split(",")).containsExactlyInAnyOrder("赵六", "管理员");
        data(put(ADMIN, "/workbench/quotaRule/updquotaRule", "quotaRuleId", yearly, "ruleName", "专员年度-奖章", "quotaNumber", 3));
        assertThat(data(get(ADMIN, "/workbench/quotaRule/" + yearly)).get("quotaNumber").asInt()).isEqualTo(3);
        String quarterly = quotaRuleId("经理季度-奖章");
        // ids is repeated to delete several rules in one call.
        data(delete(ADMIN, "/workbench/quotaRule/rmquotaRule", "ids", quarterly, "ids", yearly));
        assertThat(data(get(ADMIN, "/workbench/quotaRule/" + quarterly)).isNull()).isTrue();
    }

    /**
     * Reads the rows for one medal and one holder straight from the mapper; positionUserId is
     * matched against MyMedal's userId.
     */
    private List<MyMedal> medalsOf(String medalId, String positionUserId) {
        return myMedalService.getBaseMapper().selectList(new MpLambdaQueryWrapper<MyMedal>()
                .eq(MyMedal::getMedalId, medalId).eq(MyMedal::getUserId, positionUserId));
    }

    @Test
    void quotaJobHandsOutMedals() {
        String star = medal("明星奖-配额", 10);
        String helper = medal("助人奖-配额", 5);
        // Monthly rule (cycleType 3) that gives 2 of each medal to both PU5 and PU1.
        quotaRule("经理月度-配额", "PU5,PU1", 3, 2);
        // Yearly rule for PU5 only, giving 1 of each medal.
        quotaRule("经理年度-配额", "PU5", 1, 1);
        // A rule saved without its optional range is listed, and hands out nothing.
        quotaRule("无范围-配额", null, 3, 1);
        try {
            jobs.job();
        } finally {
            data(delete(ADMIN, "/workbench/quotaRule/rmquotaRule", "ids", quotaRuleId("经理月度-配额"),
                    "ids", quotaRuleId("经理年度-配额"), "ids", quotaRuleId("无范围-配额")));
        }
        // Monthly rules every month, yearly ones in January: each position gets the number of each medal, not granted.
        int yearly = LocalDate.now().getMonthValue() == 1 ? 1 : 0;
        assertThat(medalsOf(star, "PU5")).hasSize(2 + yearly);
        assertThat(medalsOf(helper, "PU5")).hasSize(2 + yearly);
        assertThat(medalsOf(star, "PU1")).hasSize(2);
        // The row copies the medal's name, points and description and starts out not granted.
        MyMedal one = medalsOf(helper, "PU1").get(0);
        assertThat(medalsOf(helper, "PU1")).hasSize(2);
        assertThat(one.getMedalName()).isEqualTo("助人奖-配额");
        assertThat(one.getIntegral()).isEqualTo(5);
        assertThat(one.getMedaldescription()).isEqualTo("助人奖-配额说明");
        assertThat(one.getIsGrant()).isEqualTo(MyMedal.GRANT_STATUS_no);
        // The holder's medals to award are listed once per medal, on the web and on mobile.
        for (String path : new String[] {"/workbench/myMedal/showOtherissueMedal", "/mobile/myMedal/showOtherissueMedal"}) {
            // The job wrote several rows per medal, yet each medal id is expected once in the
            // ADMIN caller's list.
            assertThat(texts(data(get(ADMIN, path)), "medalId")).containsOnlyOnce(star, helper);
        }
    }
}
