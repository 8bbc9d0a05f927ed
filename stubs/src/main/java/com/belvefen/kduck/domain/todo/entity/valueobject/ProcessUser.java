// Stand-in for the kduck framework's ProcessUser (the maker's library is not served by any registry).
package com.belvefen.kduck.domain.todo.entity.valueobject;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The user who completes a to-do item.
 */
@Data
@AllArgsConstructor
public class ProcessUser {

    private String userId;
    private String userName;
}
