// Stand-in for the kduck framework's AssignUser (the maker's library is not served by any registry).
package com.belvefen.kduck.domain.todo.entity.valueobject;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The user who assigns a to-do item.
 */
@Data
@AllArgsConstructor
public class AssignUser {

    private String userId;
    private String userName;
}
