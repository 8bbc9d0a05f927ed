// Stand-in for the kduck framework's BenchmarkPosition (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_benchmark_position.
 */
public class BenchmarkPosition extends ValueMap {

    public BenchmarkPosition() {
    }

    public BenchmarkPosition(Map<String, Object> map) {
        super(map);
    }

    public String getBenchmarkId() {
        return getValueAsString("benchmarkId");
    }

    public String getPositionName() {
        return getValueAsString("positionName");
    }

    public Integer getOrderNum() {
        return getValueAsInteger("orderNum");
    }
}
