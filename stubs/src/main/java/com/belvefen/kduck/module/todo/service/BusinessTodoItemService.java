// Stand-in for the kduck framework's BusinessTodoItemService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.todo.service;

import com.belvefen.kduck.domain.todo.entity.valueobject.AssignUser;
import com.belvefen.kduck.domain.todo.entity.valueobject.FunctionOperate;
import com.belvefen.kduck.domain.todo.entity.valueobject.ProcessUser;
import com.belvefen.kduck.domain.todo.entity.valueobject.TodoUser;
import com.belvefen.kduck.module.todo.entity.BusinessFields;
import com.belvefen.kduck.module.todo.entity.BusinessTodoItem;
import com.belvefen.kduck.service.Page;

import java.util.List;
import java.util.Map;

public interface BusinessTodoItemService {

    /** Adds one TODO item per assignee. */
    void addTodoItem(String itemCode, String businessId, AssignUser assignUser, TodoUser[] todoUsers,
                     BusinessFields[] businessFields, FunctionOperate[] functionOperates);

    /**
     * The items matching params "businessId" and "itemState" (an ItemState value); a null or empty
     * value is no filter, a null page means all items.
     */
    List<BusinessTodoItem> listBusinessTodoItem(Map<String, Object> params, Page page);

    /** Marks every TODO item of the business id as DONE, processed by the user. */
    void completeTodoByBizIds(String businessId, ProcessUser processUser);
}
