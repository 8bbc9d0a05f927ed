/*
 * Forms a task tree in which each node holds one PlanTask and a list of child nodes of the same
 * type, a list that starts as null.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

import java.util.List;

@Data
public class TaskPerspective {
    private PlanTask task;
    private List<TaskPerspective> childTask;

}
