// Stand-in for the kduck framework's BusinessTodoItemService implementation (the maker's library is not served by any registry).
package com.belvefen.kduck.module.todo.service.impl;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.belvefen.kduck.domain.todo.entity.valueobject.AssignUser;
import com.belvefen.kduck.domain.todo.entity.valueobject.FunctionOperate;
import com.belvefen.kduck.domain.todo.entity.valueobject.ItemState;
import com.belvefen.kduck.domain.todo.entity.valueobject.ProcessUser;
import com.belvefen.kduck.domain.todo.entity.valueobject.TodoUser;
import com.belvefen.kduck.module.todo.entity.BusinessFields;
import com.belvefen.kduck.module.todo.entity.BusinessTodoItem;
import com.belvefen.kduck.module.todo.service.BusinessTodoItemService;
import com.belvefen.kduck.service.Page;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class BusinessTodoItemServiceImpl implements BusinessTodoItemService {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Override
    public void addTodoItem(String itemCode, String businessId, AssignUser assignUser, TodoUser[] todoUsers,
                            BusinessFields[] businessFields, FunctionOperate[] functionOperates) {
        String fieldsJson = toJson(businessFields);
        String operatesJson = toJson(functionOperates);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        for (TodoUser todoUser : todoUsers) {
            jdbcTemplate.update("INSERT INTO k_business_todo_item (ITEM_ID, ITEM_CODE, BUSINESS_ID, ITEM_STATE, ASSIGN_USER_ID, "
                            + "ASSIGN_USER_NAME, TODO_USER_ID, TODO_USER_NAME, BUSINESS_FIELDS, FUNCTION_OPERATES, CREATE_TIME) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    IdWorker.getIdStr(), itemCode, businessId, ItemState.TODO.getValue(),
                    assignUser == null ? null : assignUser.getUserId(), assignUser == null ? null : assignUser.getUserName(),
                    todoUser.getUserId(), todoUser.getUserName(), fieldsJson, operatesJson, now);
        }
    }

    @Override
    public List<BusinessTodoItem> listBusinessTodoItem(Map<String, Object> params, Page page) {
        StringBuilder where = new StringBuilder(" FROM k_business_todo_item WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        Object businessId = params == null ? null : params.get("businessId");
        if (businessId != null && !"".equals(businessId)) {
            where.append(" AND BUSINESS_ID = ?");
            args.add(businessId);
        }
        Object itemState = params == null ? null : params.get("itemState");
        if (itemState != null && !"".equals(itemState)) {
            where.append(" AND ITEM_STATE = ?");
            args.add(itemState);
        }
        String sql = "SELECT *" + where + " ORDER BY CREATE_TIME, ITEM_ID";
        if (page != null) {
            Long count = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Long.class, args.toArray());
            sql += page.limit(count, args);
        }
        return jdbcTemplate.query(sql, new BeanPropertyRowMapper<>(BusinessTodoItem.class), args.toArray());
    }

    @Override
    public void completeTodoByBizIds(String businessId, ProcessUser processUser) {
        jdbcTemplate.update("UPDATE k_business_todo_item SET ITEM_STATE = ?, PROCESS_USER_ID = ?, PROCESS_USER_NAME = ?, PROCESS_TIME = ? "
                        + "WHERE BUSINESS_ID = ? AND ITEM_STATE = ?",
                ItemState.DONE.getValue(), processUser.getUserId(), processUser.getUserName(),
                new Timestamp(System.currentTimeMillis()), businessId, ItemState.TODO.getValue());
    }

    private static String toJson(Object value) {
        try {
            return value == null ? null : JSON.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("待办数据不能转换为JSON", e);
        }
    }
}
