package com.belvira.icontrol.entities;

/**
 * 控制匹配的联合查询行（v_control_match_channel_sensor 等视图的一行）
 */
public class ControlMatchDataEntites {
	/**
	 * Plain holder for one row of a control-match join view, combining the match, its sensor, its
	 * channel and the trigger in one flat object. Every field mirrors a view column and is set
	 * separately. The int fields default to 0 and cannot show a NULL column, which is why delay
	 * has a companion flag.
	 */
	private int matchId;
	/**
	 * Type code of the match, copied from the view unchanged.
	 */
	private int matchType;
	/**
	 * Sensor side of the match: its id, address, type and name follow.
	 */
	private int sensorId;
	private String sensorAddress;
	private int sensorType;
	private String sensorName;
	/**
	 * Channel side of the match: its id, type, address and name follow.
	 */
	private int channelId;
	private int channelType;
	private String channelAddress;
	private String channelName;
	/**
	 * Net id of the channel, copied as stored.
	 */
	private int netId;
	private String passage;
	/**
	 * Event logic text of the match, kept as the raw column string.
	 */
	private String eventLogic;
	private String param;
	/**
	 * state and state2 hold the two state strings stored for the match.
	 */
	private String state;
	private String state2;
	private int groupId;
	/**
	 * 0 either when the Delay column is 0 or when it is NULL; read isnulldelay to tell the two
	 * apart.
	 */
	private int delay;
	/**
	 * Id and state of the sensor that triggers the match, as separate columns from the matched
	 * sensor above.
	 */
	private int triggerSensorId;
	private int triggerSensorState;
	/**
	 * Extra parameter columns param1 and param2, kept as raw strings.
	 */
	private String param1;
	private String param2;
	/**
	 * Public with no accessor and false by default, so a row read without setting it looks like a
	 * real delay.
	 */
	public boolean isnulldelay;	// Delay 列为 NULL 时为 true

	public int getMatchId() {
		return matchId;
	}
	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}
	public int getMatchType() {
		return matchType;
	}
	public void setMatchType(int matchType) {
		this.matchType = matchType;
	}
	public int getSensorId() {
		return sensorId;
	}
	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}
	public String getSensorAddress() {
		return sensorAddress;
	}
	public void setSensorAddress(String sensorAddress) {
		this.sensorAddress = sensorAddress;
	}
	public int getSensorType() {
		return sensorType;
	}
	public void setSensorType(int sensorType) {
		this.sensorType = sensorType;
	}
	public String getSensorName() {
		return sensorName;
	}
	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public String getChannelAddress() {
		return channelAddress;
	}
	public void setChannelAddress(String channelAddress) {
		this.channelAddress = channelAddress;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public int getNetId() {
		return netId;
	}
	public void setNetId(int netId) {
		this.netId = netId;
	}
	public String getPassage() {
		return passage;
	}
	public void setPassage(String passage) {
		this.passage = passage;
	}
	public String getEventLogic() {
		return eventLogic;
	}
	public void setEventLogic(String eventLogic) {
		this.eventLogic = eventLogic;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getState2() {
		return state2;
	}
	public void setState2(String state2) {
		this.state2 = state2;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getDelay() {
		return delay;
	}
	public void setDelay(int delay) {
		this.delay = delay;
	}
	public int getTriggerSensorId() {
		return triggerSensorId;
	}
	public void setTriggerSensorId(int triggerSensorId) {
		this.triggerSensorId = triggerSensorId;
	}
	public int getTriggerSensorState() {
		return triggerSensorState;
	}
	public void setTriggerSensorState(int triggerSensorState) {
		this.triggerSensorState = triggerSensorState;
	}
	public String getParam1() {
		return param1;
	}
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}

	/**
	 * Prints every field including isnulldelay, which sits right after delay so that the two can
	 * be read together in logs.
	 */
	@Override
	public String toString() {
		return "ControlMatchDataEntites{" +
				"matchId=" + matchId +
				", matchType=" + matchType +
				", sensorId=" + sensorId +
				", sensorAddress='" + sensorAddress + '\'' +
				", sensorType=" + sensorType +
				", sensorName='" + sensorName + '\'' +
				", channelId=" + channelId +
				", channelType=" + channelType +
				", channelAddress='" + channelAddress + '\'' +
				", channelName='" + channelName + '\'' +
				", netId=" + netId +
				", passage='" + passage + '\'' +
				", eventLogic='" + eventLogic + '\'' +
				", param='" + param + '\'' +
				", state='" + state + '\'' +
				", state2='" + state2 + '\'' +
				", groupId=" + groupId +
				", delay=" + delay +
				", isnulldelay=" + isnulldelay +
				", triggerSensorId=" + triggerSensorId +
				", triggerSensorState=" + triggerSensorState +
				", param1='" + param1 + '\'' +
				", param2='" + param2 + '\'' +
				'}';
	}
}
