/*
 * Groups the task summaries for one objectType code on the myTask endpoint.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

import lombok.Data;

import java.util.List;

@Data
public class MyTaskForType {
    private Integer objectType;
    private List<MyTaskModel> taskModel;

}
