// Stand-in for the kduck framework's BenchmarkPositionService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.position.service;

import java.util.List;

public interface BenchmarkPositionService {

    /** The benchmark positions with these ids, ordered by orderNum; none for an empty array. */
    List<BenchmarkPosition> listBenchmarkPositionByIds(String[] benchmarkIds);
}
