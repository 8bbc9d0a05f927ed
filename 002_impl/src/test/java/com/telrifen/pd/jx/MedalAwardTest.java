/*
 * Creates a medal and puts it in PU2's holdings, has the "zhangsan" account award it to PU3's
 * added task, and checks what each side, the notice and the admin statistics show. The flow runs
 * once, then again with a second medal. The first test takes an approved period from
 * AppraisalCycle.approvedPlans for the task id and the period label. The second test needs no
 * period. It only reads an account that never received or issued a medal.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/**
 * 张三 holds one medal to award (as the quota job gives it) and awards it to 李四's task 拓展客户; both see it,
 * and so do the statistics.
 */
class MedalAwardTest extends ApiTestSupport {

    @Test
    void aQuotaHolderAwardsAMedalToATaskAndBothSidesSeeIt() {
        // period.time() labels the notice text checked below, and period.addedTasks supplies the
        // task the medal goes to.
        AppraisalCycle.Period period = AppraisalCycle.approvedPlans(this);
        // Creates a medal type worth 8 points. Its medalId ties the personal row below to it, and
        // these 8 points are what integralCount sums.
        String medal = data(post("admin", "/workbench/medal", "medalName", "攻坚奖-授予", "correspondingPoints", 8,
                "medalDescription", "攻坚克难", "medalUsage", 1)).get("medalId").asText();
        // The returned myMedalId is the handle that issueMedal spends and that the holder's
        // to-issue list stops showing once spent.
        String mine = data(post("admin", "/workbench/myMedal", "medalId", medal, "medalName", "攻坚奖-授予", "integral", 8,
                "userId", "PU2", "isGrant", 2)).get("myMedalId").asText();
        // Before the award, the unspent medal is listed among those the holder can still issue.
        assertThat(data(get("zhangsan", "/workbench/myMedal/showOtherissueMedal")).findValuesAsText("myMedalId"))
                .contains(mine);
        // Nobody has awarded 王五 a medal: there is nothing to show him.
        assertThat(AssessmentSteps.status(this, HttpMethod.GET, "wangwu", "/workbench/myMedal/showMedal")).isEqualTo(500);

        String task = period.addedTasks.get("PU3");
        // download discards the response body, so the effect of the award is checked through the
        // lists that follow.
        download("zhangsan", "/workbench/myMedal/issueMedal", "myMedalId", mine, "planTaskId", task, "grantee", "PU3",
                "grantReason", "攻坚");
        // The same medal granted again (a second click) is not awarded twice.
        download("zhangsan", "/workbench/myMedal/issueMedal", "myMedalId", mine, "planTaskId", task, "grantee", "PU3",
                "grantReason", "攻坚");
        // Once spent, the medal no longer appears in the holder's to-issue list.
        assertThat(data(get("zhangsan", "/workbench/myMedal/showOtherissueMedal")).findValuesAsText("myMedalId"))
                .doesNotContain(mine);
        assertThat(AppraisalCycle.messages(this, "wx_lisi"))
                .contains("张三为您" + period.time() + "的任务“拓展客户”颁发了奖章。");
        JsonNode issued = data(get("zhangsan", "/workbench/myMedal/showMyissueMedal"));
        // Joining the task name and grantee into one string checks both fields of the first entry
        // in one assertion.
        assertThat(issued.at("/medalInfo/0/medalTo").asText() + issued.at("/medalInfo/0/grantee").asText())
                .isEqualTo("拓展客户李四");
        JsonNode received = data(get("lisi", "/workbench/myMedal/showMyMedal"));
        // One award of an 8-point medal gives medalCount 1 and integralCount 8.
        assertThat(received.get("medalCount").asInt()).isEqualTo(1);
        assertThat(received.get("integralCount").asInt()).isEqualTo(8);
        assertThat(received.at("/medalInfo/0/medalFrom").asText() + received.at("/medalInfo/0/grantUser").asText())
                .isEqualTo("拓展客户张三");

        // find picks the PU3 row from a single page of 100 rows.
        JsonNode stats = AppraisalCycle.find(data(get("admin", "/workbench/myMedal/medalStatisticsList", "current", 1,
                "size", 100)), "positionid", "PU3");
        assertThat(stats.get("medalCount").asInt() + "/" + stats.get("integralCount").asInt()).isEqualTo("1/8");
        // Exactly one grant reason for PU3 confirms that the repeated click above added no second
        // record.
        assertThat(data(get("admin", "/workbench/myMedal/medaJsontistics", "positionid", "PU3"))
                .findValuesAsText("grantReason")).containsExactly("攻坚");

        // With a second medal, a page of one row still holds all of 李四's awards.
        String second = data(post("admin", "/workbench/myMedal", "medalId", medal, "medalName", "攻坚奖-授予", "integral", 8,
                "userId", "PU2", "isGrant", 2)).get("myMedalId").asText();
        download("zhangsan", "/workbench/myMedal/issueMedal", "myMedalId", second, "planTaskId", task, "grantee", "PU3",
                "grantReason", "再攻坚");
        // Walks the statistics one row per page until an empty page comes back, keeping each PU3
        // row. A PU3 row repeated across pages would show as a second entry in rows.
        List<String> rows = new ArrayList<>();
        for (int current = 1; ; current++) {
            JsonNode page = data(get("admin", "/workbench/myMedal/medalStatisticsList", "current", current, "size", 1));
            if (page.isEmpty()) {
                break;
            }
            page.findParents("positionid").stream().filter(row -> row.get("positionid").asText().equals("PU3"))
                    .forEach(row -> rows.add(row.get("medalCount").asInt() + "/" + row.get("integralCount").asInt()));
        }
        // Two medals of 8 points each: 1/8 from the first award plus one more medal and 8 more
        // points give 2/16.
        assertThat(rows).containsExactly("2/16");
    }

    @Test
    void aPersonWithoutMedalsSeesNone() {
        // The counts come back present and zero, not missing, for someone who was never awarded
        // anything.
        JsonNode received = data(get("wangwu", "/workbench/myMedal/showMyMedal"));
        assertThat(received.get("medalCount").asInt() + "/" + received.get("integralCount").asInt()).isEqualTo("0/0");
        assertThat(data(get("wangwu", "/workbench/myMedal/showMyissueMedal")).get("medalInfo")).isEmpty();
    }
}
