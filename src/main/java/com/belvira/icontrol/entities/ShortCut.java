/*
 * Plain holder for one shortcut row of s_short_cut, pointing at an object by id and type together
 * with its display name and order.
 */
package com.belvira.icontrol.entities;

/**
 * 常用（快捷方式，s_short_cut 表的一行）
 */
public class ShortCut {
	/**
	 * Only meaningful together with objectType, because the same number may be the id of a
	 * channel, scene, area or group.
	 */
	private int objectId;
	private String objectName;
	private int objectType;	// 0 回路，1 场景，2 区域，3 回路，4 通道组
	private int orders;

	public int getObjectId() {
		return objectId;
	}
	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public int getObjectType() {
		return objectType;
	}
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
}
