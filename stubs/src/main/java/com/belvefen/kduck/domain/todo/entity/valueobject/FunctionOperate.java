// Stand-in for the kduck framework's FunctionOperate (the maker's library is not served by any registry).
package com.belvefen.kduck.domain.todo.entity.valueobject;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A button of a to-do item: its name, the page it opens and the item states in which it is shown.
 */
@Data
@AllArgsConstructor
public class FunctionOperate {

    private String name;
    private String url;
    private ItemState[] visibleInStates;
}
