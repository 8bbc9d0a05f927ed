/*
 * Tests the mass notice of a period's windows. Window 1 starts with no notice sent, and
 * period.notice(1) sends it; the test then reads the window's mass record, the messages per WeChat
 * Work user and the to-do items that BusinessTodoItemService keeps for each plan owner. Submitting
 * a plan closes its owner's item, and opening the assessment and sending notice 2 reaches the
 * scorers.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;

import com.belvefen.kduck.domain.todo.entity.valueobject.ItemState;
import com.belvefen.kduck.module.todo.entity.BusinessTodoItem;
import com.belvefen.kduck.module.todo.service.BusinessTodoItemService;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The mass notice of an opened window, and the plan owners' to-do items. */
class MassNoticeTest extends ApiTestSupport {

    @Autowired
    private BusinessTodoItemService todos;

    @Test
    void noticeReachesMembersOrScorersAndGivesPlanOwnersToDos() {
        AppraisalCycle.Period period = AppraisalCycle.period(this);
        // Window 1's record has oprateType 1 and isMass 2 until its notice goes out.
        String window = period.windows.get(1);
        JsonNode record = data(get("admin", "/workbench/dateMassRecord/listByDateDetailedId", "dateDetailedId", window)).get(0);
        assertThat(record.get("oprateType").asInt()).isEqualTo(1);
        assertThat(record.get("isMass").asInt()).isEqualTo(2);

        // After the notice, isMass is 1 and massTime is set.
        period.notice(1);
        record = data(get("admin", "/workbench/dateMassRecord/listByDateDetailedId", "dateDetailedId", window)).get(0);
        assertThat(record.get("isMass").asInt()).isEqualTo(1);
        assertThat(record.get("massTime").isNull()).isFalse();
        for (String wxUser : new String[] {"wx_zhangsan", "wx_lisi", "wx_wangwu"}) {
            assertThat(AppraisalCycle.messages(this, wxUser)).anyMatch(text -> text.startsWith(period.time() + "计划已启动"));
        }
        // Each plan has exactly one JXDB002 item, still to do.
        for (String person : AppraisalCycle.PEOPLE) {
            assertThat(todo(period.plans.get(person))).extracting(BusinessTodoItem::getItemCode, BusinessTodoItem::getItemState)
                    .containsExactly(org.assertj.core.groups.Tuple.tuple("JXDB002", ItemState.TODO.getValue()));
        }
        assertThat(todo(period.plans.get("PU3")).get(0).getTodoUserName()).isEqualTo("李四");

        // Only the submitted plan's item turns done; PU4's stays to do.
        period.submit("PU3");
        assertThat(todo(period.plans.get("PU3")).get(0).getItemState()).isEqualTo(ItemState.DONE.getValue());
        assertThat(todo(period.plans.get("PU4")).get(0).getItemState()).isEqualTo(ItemState.TODO.getValue());

        period.openAssessment().notice(2);
        assertThat(AppraisalCycle.messages(this, "wx_liuzong")).anyMatch(text -> text.startsWith(period.time() + "评估已启动"));
    }

    /**
     * Items are looked up by business id, which is the plan id followed by JXDB002; plan P9, for
     * example, gives P9JXDB002.
     */
    private List<BusinessTodoItem> todo(String planId) {
        return todos.listBusinessTodoItem(Map.of("businessId", planId + "JXDB002"), null);
    }
}
