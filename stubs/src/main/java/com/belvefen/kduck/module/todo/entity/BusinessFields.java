// Stand-in for the kduck framework's BusinessFields (the maker's library is not served by any registry).
package com.belvefen.kduck.module.todo.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A named business value shown with a to-do item (e.g. planCycleName, endTime).
 */
@Data
@AllArgsConstructor
public class BusinessFields {

    private String name;
    private String value;
}
