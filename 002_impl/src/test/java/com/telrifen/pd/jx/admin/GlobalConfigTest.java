/*
 * Checks that saving the global configuration replaces the whole rule map, and that a repeated
 * level display name is refused without touching what was saved. The map read at the start is
 * restored in finally and compared at the end, so later tests see the configuration they started
 * with.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** The global configuration is replaced as a whole; level names must differ. */
class GlobalConfigTest extends AdminTestSupport {

    @Test
    void wholeConfigIsReplacedAndDuplicateLevelNameIsRefused() {
        // The map groups rules into arrays by ruleCode; a second downcode rule with orderNum 2 is
        // appended to a copy of it.
        JsonNode before = data(get(ADMIN, "/workbench/globalconfig")).get("map");
        ObjectNode changed = before.deepCopy();
        ((ArrayNode) changed.get("downcode")).addObject().put("ruleCode", "downcode").put("ruleName", "dlevel2")
                .put("rulesValue", "间接下级").put("orderNum", 2);
        try {
            // POST saves the new map; the by-code listing then returns the downcode rules in
            // orderNum order, and listGlobalConfig maps each ruleName to its rulesValue.
            data(json(HttpMethod.POST, ADMIN, "/workbench/globalconfig", Map.of("map", changed)));
            JsonNode saved = data(get(ADMIN, "/workbench/globalconfig")).get("map");
            JsonNode downcode = data(get(ADMIN, "/workbench/globalconfig/bycodeorkey", "ruleCode", "downcode"));
            assertThat(texts(downcode, "rulesValue")).containsExactly("直接下级", "间接下级");
            JsonNode byName = data(get(ADMIN, "/workbench/globalconfig/listGlobalConfig"));
            assertThat(byName.get("dlevel2").asText()).isEqualTo("间接下级");
            assertThat(byName.get("cpwx").asText()).contains("agentId=1000002");

            // 同级 may not be used twice among the level names: the service refuses before it deletes anything.
            ObjectNode duplicate = changed.deepCopy();
            ((ArrayNode) duplicate.get("upcode")).addObject().put("ruleCode", "upcode").put("ruleName", "uplevel2")
                    .put("rulesValue", "同级").put("orderNum", 2);
            // The call goes through exchange and read rather than data(...), so the status and
            // message of the error body can be checked together.
            JsonNode refusal = read(exchange(HttpMethod.PUT, token(ADMIN), "/workbench/globalconfig", Map.of("map", duplicate),
                    new Object[0]));
            assertThat(refusal.get("status").asInt() + " " + refusal.get("message").asText()).isEqualTo("500 层级名称重复");
            assertThat(data(get(ADMIN, "/workbench/globalconfig")).get("map")).isEqualTo(saved);
        } finally {
            // PUT with the original map restores it whether or not the assertions passed.
            data(json(HttpMethod.PUT, ADMIN, "/workbench/globalconfig", Map.of("map", before)));
        }
        assertThat(data(get(ADMIN, "/workbench/globalconfig")).get("map")).isEqualTo(before);
    }
}
