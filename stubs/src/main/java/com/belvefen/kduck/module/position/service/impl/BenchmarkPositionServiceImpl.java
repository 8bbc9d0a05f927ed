// Stand-in for the kduck framework's benchmark position service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.position.service.BenchmarkPosition;
import com.belvefen.kduck.module.position.service.BenchmarkPositionService;
import com.belvefen.kduck.service.DefaultService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Benchmark positions over the table k_benchmark_position.
 */
@Service
public class BenchmarkPositionServiceImpl extends DefaultService implements BenchmarkPositionService {

    @Override
    public List<BenchmarkPosition> listBenchmarkPositionByIds(String[] benchmarkIds) {
        if (benchmarkIds == null || benchmarkIds.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef("k_benchmark_position"),
                ParamMap.create("benchmarkIds", benchmarkIds).toMap());
        builder.where("BENCHMARK_ID", ConditionBuilder.ConditionType.IN, "benchmarkIds")
                .orderBy().asc("ORDER_NUM");
        return list(builder.build()).convertList(BenchmarkPosition.class);
    }
}
