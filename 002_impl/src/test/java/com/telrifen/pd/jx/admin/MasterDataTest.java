/*
 * Drives the BSC-dimension and index-library admin endpoints as ADMIN through the request helpers
 * of AdminTestSupport, and checks the JSON answers with AssertJ. Each test creates its own rows
 * and keeps the ids that the create calls return, then reads them back through page, lookup and
 * filtered endpoints. bscDimensions ties an index to a dimension before deleting that dimension,
 * so the delete can be seen taking the index with it. indexLibrary covers creating, paging, name
 * search, renaming and deleting indexes under one dimension.
 */
package com.telrifen.pd.jx.admin;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/** BSC dimensions and the index library. */
class MasterDataTest extends AdminTestSupport {

    @Test
    void bscDimensions() {
        // finance and customer hold the ids the create calls answer with; every later step keys on
        // these ids, not on names.
        String finance = data(post(ADMIN, "/workbench/bsc", "bscName", "财务-主数据", "orderNum", 1)).get("bscDimensionId").asText();
        String customer = data(post(ADMIN, "/workbench/bsc", "bscName", "客户-主数据", "orderNum", 2)).get("bscDimensionId").asText();
        // Creating a second dimension under a name already in use is expected to fail with the
        // duplicate-name message.
        assertThat(error(post(ADMIN, "/workbench/bsc", "bscName", "财务-主数据"))).isEqualTo("名字重复，请重新输入");
        // Renaming customer to finance's name hits the same check, so updates are also compared
        // against the other rows' names.
        assertThat(error(put(ADMIN, "/workbench/bsc", "bscDimensionId", customer, "bscName", "财务-主数据"))).isEqualTo("名字重复，请重新输入");
        data(put(ADMIN, "/workbench/bsc", "bscDimensionId", customer, "bscName", "客户维度-主数据"));
        // Links one index to finance; the indexed listing below expects it as finance's only
        // index, and the delete has to remove it.
        data(post(ADMIN, "/workbench/indexlibrary", "indexName", "利润率-主数据", "indexNature", 1, "bscDimensionId", finance));

        JsonNode page = get(ADMIN, "/workbench/bsc", "current", 1, "size", 100);
        assertThat(texts(data(page), "bscName")).contains("财务-主数据", "客户维度-主数据");
        // listBscHaveIndex with groupNature 1 answers dimensions that carry an indexLibraryNum
        // count and an indexLibraryList; find picks finance's entry.
        JsonNode withIndexes = data(get(ADMIN, "/workbench/bsc/listBscHaveIndex", "groupNature", 1));
        JsonNode bsc = find(withIndexes, "bscDimensionId", finance);
        assertThat(bsc.get("indexLibraryNum").asInt()).isEqualTo(1);
        assertThat(texts(bsc.get("indexLibraryList"), "indexName")).containsExactly("利润率-主数据");
        // A dimension whose indexes no group uses goes with its indexes.
        data(delete(ADMIN, "/workbench/bsc", "id", finance));
        // customer is still readable by id under its new name, so the delete touched only finance.
        assertThat(data(get(ADMIN, "/workbench/bsc/" + customer)).get("bscName").asText()).isEqualTo("客户维度-主数据");
        assertThat(texts(data(get(ADMIN, "/workbench/bsc", "current", 1, "size", 100)), "bscDimensionId")).doesNotContain(finance);
        // An index page filtered by the deleted dimension comes back empty, which shows its index
        // went too.
        assertThat(data(get(ADMIN, "/workbench/indexlibrary", "current", 1, "size", 10, "bscDimensionId", finance))).isEmpty();
    }

    @Test
    void indexLibrary() {
        String bsc = data(post(ADMIN, "/workbench/bsc", "bscName", "内部流程-主数据")).get("bscDimensionId").asText();
        // Sets the optional fields; subjectId PU5 and dataSource PU1 are position-user ids, which
        // the detail read below answers as names.
        String revenue = data(post(ADMIN, "/workbench/indexlibrary", "indexName", "营业收入-主数据", "indexNature", 1,
                "indexType", 1, "meteringUnit", "万元", "bscDimensionId", bsc, "assessSubjectType", 1, "subjectId", "PU5",
                "dataSource", "PU1")).get("indexId").asText();
        String delivery = data(post(ADMIN, "/workbench/indexlibrary", "indexName", "交付及时率-主数据", "indexNature", 2,
                "bscDimensionId", bsc)).get("indexId").asText();
        // The index-name check runs even when the request carries nothing but a name.
        assertThat(error(post(ADMIN, "/workbench/indexlibrary", "indexName", "营业收入-主数据"))).isEqualTo("指标名称已存在，请重新输入");

        JsonNode one = data(get(ADMIN, "/workbench/indexlibrary/" + revenue));
        assertThat(one.get("dataSourceName").asText()).isEqualTo("管理员");
        assertThat(one.get("subjectName").asText()).isEqualTo("赵六");
        // Page size 1 with two indexes under bsc: count reports the total of 2 while data holds
        // one row.
        JsonNode page = get(ADMIN, "/workbench/indexlibrary", "current", 1, "size", 1, "bscDimensionId", bsc);
        assertThat(page.get("count").asInt()).isEqualTo(2);
        assertThat(data(page)).hasSize(1);
        // indexName matches part of a name: the fragment matches delivery's name and not
        // revenue's.
        assertThat(texts(data(get(ADMIN, "/workbench/indexlibrary", "current", 1, "size", 10, "indexName", "及时率-主")),
                "indexId")).containsExactly(delivery);
        assertThat(texts(data(get(ADMIN, "/workbench/indexlibrary/getIndexLibraryByBsc", "bscDimensionId", bsc)), "indexId"))
                .containsExactlyInAnyOrder(revenue, delivery);
        // getOrgAndUser answers items with an id field, among them the organisation ORG1.
        assertThat(texts(data(get(ADMIN, "/workbench/indexlibrary/getOrgAndUser")), "id")).contains("ORG1");

        assertThat(error(put(ADMIN, "/workbench/indexlibrary", "indexId", delivery, "indexName", "营业收入-主数据")))
                .isEqualTo("指标名称已存在，请重新输入");
        data(put(ADMIN, "/workbench/indexlibrary", "indexId", delivery, "indexName", "交付准时率-主数据"));
        assertThat(data(get(ADMIN, "/workbench/indexlibrary/" + delivery)).get("indexName").asText()).isEqualTo("交付准时率-主数据");
        // The delete takes its targets in the ids parameter; after revenue goes, only delivery is
        // left under bsc.
        data(delete(ADMIN, "/workbench/indexlibrary", "ids", revenue));
        assertThat(texts(data(get(ADMIN, "/workbench/indexlibrary/getIndexLibraryByBsc", "bscDimensionId", bsc)), "indexId"))
                .containsExactly(delivery);
    }
}
