/*
 * Mirrors one channel definition, mostly as text fields. It is filled either through setters or
 * copied in one step from a Channel, where ids and types are turned into strings and a blank
 * initial state gets a default. Public fields such as Version, new_name and new_addr sit beside
 * the bean properties and have no getters or setters.
 */
package com.belvira.icontrol.xmlentities;

import com.belvira.icontrol.entities.Channel;

/**
 * 回路参数（配置 XML 的 ChannelDef 节点）
 */
public class ChannelDef {
	private String id;
	private int controllerId;
	private String name;
	private String description;
	private String type;	// 十六进制
	private String netId;
	private String address;
	private String initialstate;
	private String groupId;
	private String compensation;
	private String maxPosition;
	public String Version;
	public String Param;
	public String Passage;
	public String Spare;
	public String message;
	public String new_message;
	public String new_name;
	public String new_addr;
	public int setnameflag;

	public ChannelDef() {
	}

	/**
	 * 由回路生成，各项取法与导出配置时相同（分组与最大位置除外）
	 */
	public ChannelDef(Channel channel) {
		// The numeric channel id becomes its decimal text, so 12 gives "12".
		setId(String.valueOf(channel.getChannelId()));
		setControllerId(channel.getControllerId());
		setName(channel.getName());
		setDescription(channel.getDescription());
		// Integer.toHexString gives lowercase hex with no padding, so type 26 gives "1a" and 5
		// gives "5"; a negative type would give 8 digits.
		setType(Integer.toHexString(channel.getChannelType()));
		setNetId(channel.getNetid());
		setAddress(channel.getAddress());
		// A null or empty initial state is replaced by "FF", so initialstate is never null or
		// empty after this constructor; any other value, such as "00", is kept as is.
		if (channel.getInitialstate() == null || channel.getInitialstate().length() == 0) {
			setInitialstate("FF");
		} else {
			setInitialstate(channel.getInitialstate());
		}
		// The public message, new_message, new_name, new_addr and setnameflag fields are not
		// copied and keep null or 0.
		setCompensation(channel.getCompensation());
		// Version, Param, Passage and Spare are public fields assigned directly, not through
		// setters.
		Version = channel.getVersion();
		Param = channel.getParam();
		Passage = channel.getPassage();
		Spare = channel.getSpare();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getControllerId() {
		return controllerId;
	}
	public void setControllerId(int controllerId) {
		this.controllerId = controllerId;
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getNetId() {
		return netId;
	}
	public void setNetId(String netId) {
		this.netId = netId;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getInitialstate() {
		return initialstate;
	}
	public void setInitialstate(String initialstate) {
		this.initialstate = initialstate;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getCompensation() {
		return compensation;
	}
	public void setCompensation(String compensation) {
		this.compensation = compensation;
	}
	public String getMaxPosition() {
		return maxPosition;
	}
	public void setMaxPosition(String maxPosition) {
		this.maxPosition = maxPosition;
	}
}
