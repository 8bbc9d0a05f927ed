/*
 * Typed, map-backed record for one user-to-menu link row; its accessors read and write the same
 * keys that the list query filters on and that the controller fills.
 */
package com.telrifen.pd.jx.module.consumer.usermenulink.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

public class UserMenuLink extends ValueMap{
	/**
	 * The key constants match the parameter names used in the list query's filters.
	 */
	public static final String LINK_ID = "linkId";
	public static final String USER_ID = "userId";
	public static final String MENU_CODE = "menuCode";
	public static final String ORDER_NUM = "orderNum";


	public UserMenuLink(){ }

	public UserMenuLink(ValueMap valueMap){
		// A null source leaves the record empty instead of failing.
		if(valueMap != null){
			super.putAll(valueMap);
		}
	}

	public UserMenuLink(Map map){
		super(map);
	}

	public void setLinkId(String linkId){
		super.setValue("linkId", linkId);
	}

	public String getLinkId(){
		return super.getValueAsString("linkId");
	}

	public void setUserId(String userId){
		super.setValue("userId", userId);
	}

	public String getUserId(){
		return super.getValueAsString("userId");
	}

	public void setMenuCode(String menuCode){
		super.setValue("menuCode", menuCode);
	}

	public String getMenuCode(){
		return super.getValueAsString("menuCode");
	}

	public void setOrderNum(Integer orderNum){
		super.setValue("orderNum", orderNum);
	}

	/**
	 * The setter stores the order number as an Integer, and the getter reads it back through the
	 * map's integer conversion.
	 */
	public Integer getOrderNum(){
		return super.getValueAsInteger("orderNum");
	}

}
