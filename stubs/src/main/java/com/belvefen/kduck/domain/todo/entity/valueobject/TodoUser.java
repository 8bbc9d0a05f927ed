// Stand-in for the kduck framework's TodoUser (the maker's library is not served by any registry).
package com.belvefen.kduck.domain.todo.entity.valueobject;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The user a to-do item is assigned to.
 */
@Data
@AllArgsConstructor
public class TodoUser {

    private String userId;
    private String userName;
}
