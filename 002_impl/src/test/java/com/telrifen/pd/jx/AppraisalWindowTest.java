package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** Job #15: opening and closing the appraisal windows of a period. */
class AppraisalWindowTest extends ApiTestSupport {

    @Test
    void openingThePlanWindowCreatesEachPersonsPlan() {
        AppraisalCycle.Period period = AppraisalCycle.period(this);
        for (String person : AppraisalCycle.PEOPLE) {
            JsonNode model = period.plan(person);
            assertThat(model.at("/plan/objectId").asText()).isEqualTo(person);
            assertThat(model.at("/plan/planAuditState").asInt()).isEqualTo(1);
            assertThat(model.at("/plan/planOpenState").asInt()).isEqualTo(1);
            JsonNode group = model.at("/planGroupList/0");
            assertThat(group.at("/planGroup/planGroupName").asText()).isEqualTo("关键业绩");
            assertThat(group.at("/planGroup/weight").asInt()).isEqualTo(100);
            assertThat(group.at("/taskList/0/taskName").asText()).isEqualTo("周期营业收入");
            assertThat(group.at("/taskList/0/personLiable").asText()).isEqualTo(person);
        }
        assertThat(error(period.state(1, true))).isEqualTo("已开启过，不可重复开启！");
    }
}
