// Stand-in for the maker's com.telrifen.core library (not served by any registry): handles long lists in chunks.
package com.telrifen.core.util;

import java.util.List;
import java.util.function.Consumer;

public final class ListSplitUtils {

    private ListSplitUtils() {
    }

    /** Calls the action on consecutive chunks of at most size elements, in order. */
    public static <T> void batchList(List<T> list, int size, Consumer<List<T>> action) {
        for (int from = 0; from < list.size(); from += size) {
            action.accept(list.subList(from, Math.min(from + size, list.size())));
        }
    }
}
