// Stand-in for the kduck framework's BusinessTodoItem (the maker's library is not served by any registry).
package com.belvefen.kduck.module.todo.entity;

import java.util.Date;

import lombok.Data;

/**
 * A row of k_business_todo_item: one to-do item of one assignee. The business fields and the
 * buttons are kept as JSON text.
 */
@Data
public class BusinessTodoItem {

    private String itemId;
    private String itemCode;
    private String businessId;
    /** ItemState value: 1 to do, 2 done. */
    private Integer itemState;
    private String assignUserId;
    private String assignUserName;
    private String todoUserId;
    private String todoUserName;
    /** JSON array of BusinessFields. */
    private String businessFields;
    /** JSON array of FunctionOperate. */
    private String functionOperates;
    private Date createTime;
    private String processUserId;
    private String processUserName;
    private Date processTime;
}
