/*
 * Tests positions and reporting lines through the HTTP API and checks the stored positions with
 * JdbcTemplate. Positions added from a benchmark take its name and are not leaders, and each org
 * keeps at most one leader post and unique position names. Setting a superior changes the levels
 * seen around a person, the org tree and the checks for orgs without a filled leader post. Tests
 * that change shared rows put them back in finally blocks, so the other tests see the starting
 * organisation.
 */
package com.telrifen.pd.jx;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.entry;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Positions; reporting lines and the organisation tree. */
class OrganisationTest extends ApiTestSupport {

    private static final String POSITION = "/workbench/position";
    private static final String RELATION = "/workbench/relation";

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void positionsFromBenchmarkAreRenamedAndKeepOneLeaderPerOrg() {
        // Adding the same benchmark to the same org a second time is refused as a whole.
        data(post("admin", POSITION + "/addByBenchmark", "benchmarkIds", "BP2", "orgIds", "ORG3"));
        assertThat(error(post("admin", POSITION + "/addByBenchmark", "benchmarkIds", "BP2", "orgIds", "ORG3")))
                .isEqualTo("所有选择的基准岗位均已存在，无需再次添加");
        String id = positionOf("ORG3", "专员");
        // The new position keeps its benchmark link and is not a leader (IS_LEADER 2).
        assertThat(jdbcTemplate.queryForMap("SELECT BENCHMARK_ID, IS_LEADER FROM k_position WHERE POSITION_ID = ?", id))
                .containsEntry("BENCHMARK_ID", "BP2").containsEntry("IS_LEADER", 2);

        // check for ORG3 is true with no positionId and false when P4, ORG3's leader post, is
        // given.
        assertThat(data(get("admin", POSITION + "/check", "orgId", "ORG3")).asBoolean()).isTrue();
        assertThat(data(get("admin", POSITION + "/check", "orgId", "ORG3", "positionId", "P4")).asBoolean()).isFalse();
        // P4 already leads ORG3, so a second leader is refused; P4's name 市场部经理 is taken too.
        assertThat(error(put("admin", POSITION, "positionId", id, "orgId", "ORG3", "positionName", "市场主管", "isLeader", 1)))
                .isEqualTo("该机构下已有部门负责人岗位");
        assertThat(error(put("admin", POSITION, "positionId", id, "orgId", "ORG3", "positionName", "市场部经理", "isLeader", 2)))
                .isEqualTo("岗位名称重复");
        // Renaming keeps the id, as the positionOf lookup below shows.
        data(put("admin", POSITION, "positionId", id, "orgId", "ORG3", "positionName", "市场专员", "isLeader", 2));
        // Saving P4 with its own name and leader flag passes.
        data(put("admin", POSITION, "positionId", "P4", "orgId", "ORG3", "positionName", "市场部经理", "isLeader", 1));
        assertThat(positionOf("ORG3", "市场专员")).isEqualTo(id);
    }

    @Test
    void customPositionOfTheBenchmarkNameStopsTheBatch() {
        // A custom position that has the name of a benchmark being added stops the whole batch,
        // BP2 included; the finally block restores P1's name.
        data(put("admin", POSITION, "positionId", "P1", "orgId", "ORG1", "positionName", "部门经理", "isLeader", 1));
        try {
            assertThat(error(post("admin", POSITION + "/addByBenchmark", "benchmarkIds", List.of("BP1", "BP2"),
                    "orgIds", "ORG1"))).isEqualTo("总公司有自定义岗位部门经理，与添加的基准岗位重名，请调整自定义岗位名称后重新添加");
        } finally {
            data(put("admin", POSITION, "positionId", "P1", "orgId", "ORG1", "positionName", "总经理", "isLeader", 1));
        }
        // ORG1 still has its two positions, so nothing from the batch was added.
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM k_position WHERE ORG_ID = 'ORG1'", Integer.class))
                .isEqualTo(2);
    }

    @Test
    void superiorSetsTheLevelsAroundAPerson() {
        // ORG1 is the root, led by PU6; its second child, ORG3, is led by 赵六.
        JsonNode tree = data(get("admin", RELATION + "/orgTree"));
        assertThat(tree.at("/0/id").asText()).isEqualTo("ORG1");
        assertThat(tree.at("/0/data/orgLeader/positionId").asText()).isEqualTo("PU6");
        assertThat(tree.at("/0/children/1/data/orgLeader/name").asText()).isEqualTo("赵六");
        // Zero means no org lacks a filled leader post; checkOrgLeader gives type 0 for ORG3 to
        // match.
        assertThat(data(get("admin", RELATION + "/getNoHaveLeaderOrgNum")).get("number").asInt()).isZero();
        assertThat(data(get("admin", RELATION + "/checkOrgLeader", "orgId", "ORG3")).get("type").asInt()).isZero();

        // PU5 is moved under PU1 for the checks and put back under PU6 in the finally block.
        data(put("admin", RELATION, "positionUserIds", "PU5", "parentPositionUserId", "PU1"));
        try {
            // PU1 sees its superior PU6, its new report PU5 and PU2 at samecode.
            assertThat(levels(data(get("admin", RELATION, "positionUserId", "PU1"))))
                    .containsExactly("upcode PU6 刘总", "downcode PU5 赵六", "samecode PU2 张三");
            assertThat(levels(data(get("admin", RELATION, "positionUserId", "PU5")))).containsExactly("upcode PU1 管理员");
            JsonNode page = get("admin", RELATION + "/list", "orgId", "ORG3", "currentPage", 1, "pageSize", 10);
            assertThat(data(page).at("/0/parentPositionUserName").asText()).isEqualTo("管理员");
            // count is ORG3's number of position users, one.
            assertThat(page.get("count").asInt()).isEqualTo(1);
        } finally {
            data(put("admin", RELATION, "positionUserIds", "PU5", "parentPositionUserId", "PU6"));
        }
        // With no superior given, the superior is cleared.
        data(put("admin", RELATION, "positionUserIds", "PU5"));
        try {
            assertThat(data(put("admin", RELATION + "/isHaveUplevel", "positionUserIds", "PU5")).asBoolean()).isFalse();
        } finally {
            data(put("admin", RELATION, "positionUserIds", "PU5", "parentPositionUserId", "PU6"));
        }
        // PU6 alone has no superior; once PU5, restored under PU6, is in the list, the answer is
        // true.
        assertThat(data(put("admin", RELATION + "/isHaveUplevel", "positionUserIds", "PU6")).asBoolean()).isFalse();
        assertThat(data(put("admin", RELATION + "/isHaveUplevel", "positionUserIds", List.of("PU6", "PU5"))).asBoolean()).isTrue();
    }

    @Test
    void positionUsersOfAnOrgArePaged() {
        // Two pages of size 1 cover ORG1's two position users. Each page's single user is mapped
        // to its superior's name, which is empty for PU6.
        Map<String, String> superiors = new HashMap<>();
        for (int current = 1; current <= 2; current++) {
            JsonNode page = get("admin", RELATION + "/list", "orgId", "ORG1", "currentPage", current, "pageSize", 1);
            assertThat(data(page)).hasSize(1);
            assertThat(page.get("count").asInt()).isEqualTo(2);
            assertThat(page.get("maxPage").asInt()).isEqualTo(2);
            superiors.put(data(page).at("/0/positionUserId").asText(), data(page).at("/0/parentPositionUserName").asText());
        }
        assertThat(superiors).containsOnly(entry("PU1", "刘总"), entry("PU6", ""));
    }

    @Test
    void orgWithoutAFilledLeaderPostIsReported() {
        // Adds an empty 部门经理 post to ORG3 and demotes P4, leaving ORG3 with no leader post, which
        // gives type 1. Marking the empty post leader then gives type 2 with isHaveLeader false: a
        // leader post that nobody fills.
        data(post("admin", POSITION + "/addByBenchmark", "benchmarkIds", "BP1", "orgIds", "ORG3"));
        String empty = positionOf("ORG3", "部门经理");
        data(put("admin", POSITION, "positionId", "P4", "orgId", "ORG3", "positionName", "市场部经理", "isLeader", 2));
        try {
            assertThat(data(get("admin", RELATION + "/checkOrgLeader", "orgId", "ORG3")).get("type").asInt()).isEqualTo(1);
            assertThat(data(get("admin", RELATION + "/getNoHaveLeaderOrgNum")).get("number").asInt()).isEqualTo(1);
            // With no leader post, ORG3's node in the tree has no orgLeader.
            assertThat(data(get("admin", RELATION + "/orgTree")).at("/0/children/1/data/orgLeader").isNull()).isTrue();
            data(put("admin", POSITION, "positionId", empty, "orgId", "ORG3", "positionName", "部门经理", "isLeader", 1));
            JsonNode check = data(get("admin", RELATION + "/checkOrgLeader", "orgId", "ORG3"));
            assertThat(check.get("isHaveLeader").asBoolean()).isFalse();
            assertThat(check.get("type").asInt()).isEqualTo(2);
        } finally {
            // Both posts go back to their starting flags; the batch-added post remains but is not
            // a leader, so no org lacks a leader.
            data(put("admin", POSITION, "positionId", empty, "orgId", "ORG3", "positionName", "部门经理", "isLeader", 2));
            data(put("admin", POSITION, "positionId", "P4", "orgId", "ORG3", "positionName", "市场部经理", "isLeader", 1));
        }
        assertThat(data(get("admin", RELATION + "/getNoHaveLeaderOrgNum")).get("number").asInt()).isZero();
    }

    /**
     * queryForObject expects exactly one row and throws otherwise, so a missing or duplicated name
     * fails the test here.
     */
    private String positionOf(String orgId, String name) {
        return jdbcTemplate.queryForObject("SELECT POSITION_ID FROM k_position WHERE ORG_ID = ? AND POSITION_NAME = ?",
                String.class, orgId, name);
    }

    /**
     * Formats each level as levelCode, positionUserId and name, in answer order.
     */
    private static List<String> levels(JsonNode layers) {
        List<String> result = new ArrayList<>();
        layers.forEach(l -> result.add(l.get("levelCode").asText() + " " + l.get("positionUserId").asText() + " "
                + l.get("positionUserName").asText()));
        return result;
    }
}
