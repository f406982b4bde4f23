/*
 * Holds one control match: an id, a name, a description, a control type code, separate lists of
 * channel items and sensor items, and a MatchItemList. The constructor sets defaults so that no
 * field starts null: empty strings, type SIMPLE_LIGHT from ControlUnitType, empty array lists and
 * a fresh MatchItemList. The two lists and the MatchItemList are distinct containers, and nothing
 * here keeps them in step.
 */
package com.belvira.icontrol.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景
 */
public class ControlMatch {
	
	private int controlMatchId;
	private String name;
	private String description;
	private int controlMatchType;// 控制类型
	private List<ControlMatchChannelItem> controlMatchChannelItems;

	private List<ControlMatchSensorItem> controlMatchSensorItems;
	
	public List<ControlMatchSensorItem> getControlMatchSensorItems() {
		return controlMatchSensorItems;
	}

	public void setControlMatchSensorItems(
			List<ControlMatchSensorItem> controlMatchSensorItems) {
		this.controlMatchSensorItems = controlMatchSensorItems;
	}

	public int getControlMatchId() {
		return controlMatchId;
	}

	public void setControlMatchId(int controlMatchId) {
		this.controlMatchId = controlMatchId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getControlMatchType() {
		return controlMatchType;
	}

	public void setControlMatchType(int controlMatchType) {
		this.controlMatchType = controlMatchType;
	}

	/**
	 * Returns the live list, so a caller's edits change this object.
	 */
	public List<ControlMatchChannelItem> getControlMatchChannelItems() {
		return controlMatchChannelItems;
	}

	public void setControlMatchChannelItems(
			List<ControlMatchChannelItem> controlMatchChannelItems) {
		this.controlMatchChannelItems = controlMatchChannelItems;
	}

	public ControlMatch() {
		super();
		setName("");
		setDescription("");
		setControlMatchType(ControlUnitType.SIMPLE_LIGHT);
		controlMatchChannelItems = new ArrayList<ControlMatchChannelItem>();
		controlMatchSensorItems = new ArrayList<ControlMatchSensorItem>();
		matchItemList=new MatchItemList();
	}
	/**
	 * This field has no initializer, so the constructor's assignment stands; with no setter, the
	 * getter always returns that same instance.
	 */
	private MatchItemList matchItemList;

	public MatchItemList getMatchItemList() {
		return matchItemList;
	}
}
