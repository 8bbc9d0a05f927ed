/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

public class TeamTaskDetailModel {
}
