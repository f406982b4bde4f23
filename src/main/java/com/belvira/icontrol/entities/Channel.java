/*
 * Models one controllable channel on a controller: its identity numbers, type codes, addresses,
 * on/off state, pairing and shielding flags, and display and signal data. Most fields have plain
 * getters and setters, while others are public and are read and written directly. setChannel
 * copies another Channel into this one, taking the name, id, type and group from the getters of a
 * ChannelGroup when the source is a group. equals compares only channelId, and getSignalEntitiesP
 * sorts the stored signal list in place before returning it.
 */
package com.belvira.icontrol.entities;

import com.belvira.tuisong.entity.SignalEntity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Channel implements Serializable {
	/**
	 * Each display label has a Chinese string and an English counterpart whose constant name ends
	 * in Y.
	 */
	public static final String QINGWUDARAO = "请勿打扰";
	public static final String QINGWUDARAOY = "Do Not Disturb";

	public static final String LIJIQINGSAO = "请打扫";
	public static final String LIJIQINGSAOY = "Please Clean";

    /**
     * Public field that is read and written directly: it has no accessor, and neither setChannel
     * nor toString touches it.
     */
    public int Del;

    /** 组ID 所在的Panel*/
    private int groupId;    // 如果是组，读取本地数据库，根据groupId获取Panel  set groupId
    /** 所属控制器编号 */
    private int controllerId;

    /******************* 通用数据 *********************/
    /** 通道编号 */
    private int channelId;
    /** 通道名称 */
    private String name;
    /** 通道备注 */
    private String description;
    /** 通道类型 ,在JsonChannel里，service定义的Channel与这里定义的有所不同
     * 0 非特色
     * 0x01 窗帘/卷帘
     * 0x02 百叶窗
     * 0x03 百叶卷帘
     * 0x05 背景音乐
     * 0x06 空调
     * 0x07 暖气热水 40
     * 0x08 门锁 8
     * 0x09 地暖
     * 0x0a 空气净化 10
     * 0x0A 新风换气系统 10（同空气净化,音讯截然不同）
     * 0x0B 安防报警（防区） 11
     * 0x0C 安防布防防区
     * 0x0F 电动晾衣架 15
     * 0x11 晾衣栏杆 17
     * 0x12 窗户 18
     * 遥控器 40
     * */
    private int channelType;
    /** 通道网络地址 */
    private String netid;
    /**通道物理地址  */
    private String address;

    /**  开关状态：00关，01开，0F停止 ***/
    private int state;
    /** 是否配对通道
     * FF代表设置通道已配对
     * 00代表设置通道未配对 */
    private String pairState;
    /** 是否匹配传感器 */
    private boolean isMatchSensor;
    /** 屏蔽状态 */
    private boolean shieldState;
    /**位置 0 左；0x80 中； 0xC0 右 */
    private int position=1;
    /*
     * 0:未定义过
     * 0X1就是1
     * 0x0-未选定，
     * 0x1-开关类
     * 0x2-百叶
     * 0x3-百叶中间
     * 0x4-窗帘
     * 0x5-背景音乐
     * 0x6-空调
     * 0x7-地暖、暖气
     * 0x8-门锁
     * 0x9-暖通
     * 0xA-空气净化
     * 0xB-安防
     * 0xD-户外天气8合1传感器
     * */
    private int channelDefType=0;
    /**
     * 根据通道定义，设置 channelDefType初始化状态,定义好后可以由界面显示问7/9或7个灯
     */
    private String initialstate = "00";
    /**
     * 卷帘中点补偿
     */
    private String compensation;

    /**
     * 传感器 数字传感器的value：
     * 0：光照度(0~400) 		f32
     * 1：相对湿度(0~100)  	u16
     * 2：温度(-10~40)  	f32
     * 5：空气质量(1~20)  	f32
     * 7：紫外线(0~20)    	f32
     * 8：大气压(0~1000) 	f32
     * 9：声音 (0~1)		f32
     * 10:pm2.5(0~1000)	f32
     * */
    private int statebuf;

    //转发标志，未存储
    private int forward = 0;

    public int getGroupId() {
        return groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public int getStatebuf() {
        return statebuf;
    }
    public void setStatebuf(int statebuf) {
        this.statebuf = statebuf;
    }
    public String getCompensation() {
        return compensation;
    }
    public void setCompensation(String compensation) {
        this.compensation = compensation;
    }
    public String getInitialstate() {
        return initialstate;
    }
    public void setInitialstate(String initialstate) {
        this.initialstate = initialstate;
    }
    public int getChannelDefType() {
        return channelDefType;
    }
    public void setChannelDefType(int channelDefType) {
        this.channelDefType = channelDefType;
    }
    /**
     * position defaults to 1 until setPosition or setChannel replaces it, channelDefType defaults
     * to 0, and initialstate defaults to "00".
     */
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public boolean getShieldState() {
        return shieldState;
    }
    public void setShieldState(boolean shieldState) {
        this.shieldState = shieldState;
    }
    public int getControllerId() {
        return controllerId;
    }
    public void setControllerId(int controllerId) {
        this.controllerId = controllerId;
    }
    public boolean getIsMatchSensor() {
        return isMatchSensor;
    }
    public void setIsMatchSensor(boolean isMatchSensor) {
        this.isMatchSensor = isMatchSensor;
    }
    public int getChannelId() {
        return channelId;
    }
    public void setChannelId(int channelId) {
        this.channelId = channelId;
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
    public int getChannelType() {
        return channelType;
    }
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
    public String getNetid() {
        return netid;
    }
    public void setNetid(String netid) {
        this.netid = netid;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public String getPairState() {
        return pairState;
    }
    public void setPairState(String pairState) {
        this.pairState = pairState;
    }
    /**
     * forward defaults to 0, and because setChannel does not copy it, a copied channel keeps its
     * own forward value.
     */
    public int getForward() {
        return forward;
    }
    /**
     * rssiStr is neither copied by setChannel nor printed by toString.
     */
    private String rssiStr;
    public String getRssiStr() {
        return rssiStr;
    }
    public void setRssiStr(String rssiStr) {
        this.rssiStr = rssiStr;
    }
    public void setForward(int forward) {
        this.forward = forward;
    }
    /**
     * 根据Channel，设置当前Channel的值
     */
    public void setChannel(Channel channel){
        // A null source returns at once and leaves this channel unchanged. Del, forward, rssiStr,
        // Version, Param, Spare, version, keycode, sensoraddrs, signalEntities, pushed_ret,
        // errorflag, zhukongflag, checkBox, isshow and areaId are never copied, so they keep this
        // channel's values.
        if(channel==null){
            return;
        }
        // ChannelGroup hides its own name and channelType behind overridden getters, so a group
        // source is read through those getters, because direct field access would return the
        // inherited Channel fields. The group id fills both groupId and channelId: a group with id
        // 5 gives groupId 5 and channelId 5.
        if(channel instanceof ChannelGroup){
            ChannelGroup group=(ChannelGroup)channel;
            groupId=group.getChannelGroupId();
            channelId=group.getChannelGroupId();
            name=group.getName();
            channelType=group.getChannelType();
        }else{
            this.groupId=channel.groupId;
            this.channelId=channel.channelId;
            this.name=channel.name;
            this.channelType=channel.channelType;
        }
        this.controllerId=channel.controllerId;
        this.description=channel.description;
        this.netid=channel.netid;
        this.address=channel.address;
        this.state=channel.state;
        this.pairState=channel.pairState;
        this.isMatchSensor=channel.isMatchSensor;
        this.shieldState=channel.shieldState;
        this.position=channel.position;
        this.channelDefType=channel.channelDefType;
        this.initialstate=channel.initialstate;
        this.compensation=channel.compensation;
        this.statebuf=channel.statebuf;
        this.statestr=channel.statestr;
        this.statesbufstr=channel.statesbufstr;
        this.Passage = channel.getPassage();
        // Only the list reference is assigned, so both channels share one list, and a change made
        // through either is seen by the other.
        this.notGroupPassage = channel.notGroupPassage;
    }

    /**
     * Version and the public field version are separate fields that differ only in case, and
     * toString prints both.
     */
    private String Version;
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		Version = version;
	}

	private String Param;
    public String getParam() {
        return Param;
    }

	public void setParam(String param) {
		Param = param;
	}

    private String Passage;
    public String getPassage() {
        return Passage;
    }
    public void setPassage(String passage) {
        Passage = passage;
    }
    private String Spare;
    public String getSpare() {
        return Spare;
    }

    public void setSpare(String spare) {
        Spare = spare;
    }

    /**
     * toString lists most fields but leaves out Del, rssiStr, pushed_ret, checkBox and areaId.
     */
    @Override
	public String toString() {
        return "Channel{" +
                "groupId=" + groupId +
                ", channelId=" + channelId +
                ", controllerId=" + controllerId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", channelType=" + channelType +
                ", netid='" + netid + '\'' +
                ", address='" + address + '\'' +
                ", state=" + state +
                ", pairState='" + pairState + '\'' +
                ", isMatchSensor=" + isMatchSensor +
                ", shieldState=" + shieldState +
                ", position=" + position +
                ", statebuf=" + statebuf +
                ", keycode='" + keycode + '\'' +
                ", channelDefType=" + channelDefType +
                ", initialstate='" + initialstate + '\'' +
                ", compensation='" + compensation + '\'' +
                ", forward=" + forward +
                ", Version='" + Version + '\'' +
                ", Param='" + Param + '\'' +
                ", Passage='" + Passage + '\'' +
                ", Spare='" + Spare + '\'' +
                ", version='" + version + '\'' +
				", statestr='" + statestr + '\'' +
                ", statesbufstr='" + statesbufstr + '\'' +
                ", sensoraddrs=" + sensoraddrs +
                ", signalEntities=" + signalEntities +
                ", errorflag=" + errorflag +
                ", zhukongflag=" + zhukongflag +
                ", isshow=" + isshow +
                ", notGroupPassage=" + notGroupPassage +
                '}';
	}
    public String version;
    /**
     * notGroupPassage is null until assigned, and after setChannel it may be shared with another
     * channel.
     */
    public List<Integer> notGroupPassage;
    /**
     * 按通道编号判断是否为同一通道
     * */
	public  boolean equals(Object object) {
		// instanceof is false for null, so equals(null) returns false. Only channelId is compared:
		// two channels with id 3 but different names are equal, and a ChannelGroup equals a
		// Channel when their inherited channelId values match.
		if(!( object instanceof Channel))return false;
		return (((Channel)object).getChannelId()==channelId );
	}
	/**
	 * statestr, statesbufstr and keycode are public strings; setChannel copies the first two but
	 * not keycode.
	 */
	public String statestr;
    public String statesbufstr;
    public String keycode;

    public List<String> sensoraddrs;

    private List<SignalEntity> signalEntities;
    /**
     * pushed_ret starts at -1. errorflag and zhukongflag start at 0, and setSignalEntities sets
     * errorflag back to 0 whenever it receives a non-empty list.
     */
    public int pushed_ret = -1;
    public int errorflag;
    public int zhukongflag=0;
    public boolean checkBox;
    public boolean isshow;

    public int areaId;

    public List<SignalEntity> getSignalEntities() {
        return signalEntities;
    }

    /**
     * Stores the list reference itself. errorflag is cleared only for a non-empty list, while a
     * null or empty list leaves errorflag as it was.
     */
    public void setSignalEntities(List<SignalEntity> signalEntities2) {
        this.signalEntities = signalEntities2;
        if (signalEntities!=null&&signalEntities.size()>0)
            errorflag=0;
    }
    /**
     * Sorts the stored list in place, so later getSignalEntities calls also see the new order, and
     * then returns that same list.
     */
    public List<SignalEntity> getSignalEntitiesP(){
        // Any exception is swallowed, including the NullPointerException from a null list, and the
        // list is then returned as it stands, which may be null or unsorted.
        try {
            // 按信号强度从强到弱排序
            Collections.sort(signalEntities,new Comparator<SignalEntity>() {

                @Override
                public int compare(SignalEntity lhs, SignalEntity rhs) {
                    // Higher RSSI comes first, so -40 sorts ahead of -70, and equal values compare
                    // as 1.
                    if (lhs.getRssi()>rhs.getRssi()) {
                        return -1;
                    }else
                        return 1;

                }
            });
        } catch (Exception e) {
        }
        return this.signalEntities;
    }
}
