// Stand-in for the kduck framework's ItemState (the maker's library is not served by any registry).
package com.belvefen.kduck.domain.todo.entity.valueobject;

/**
 * State of a to-do item; getValue() is the value stored in k_business_todo_item.ITEM_STATE.
 */
public enum ItemState {
    TODO(1),
    DONE(2);

    private final Integer value;

    ItemState(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
