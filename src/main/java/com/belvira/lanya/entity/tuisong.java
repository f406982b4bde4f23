/*
 * Carries one push record between the callers and the push code: the constructors fill the control
 * fields, the setters fill the table fields, and getmap flattens everything into an ordered
 * argument map. channel defaults to 1 and config_type to 0, so the first two constructors always
 * build control records. The public fields are read and written directly by callers, and only
 * Control_type_id among them reaches getmap.
 */
package com.belvira.lanya.entity;

import com.belvira.tuisong.listener.ZhixingqiZhuangtaiListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of a configuration push to an actuator (推送). config_type 0 is a control record at
 * position offset (offset 0 is the header record): senid is the address of the sensor, area,
 * group or scene that triggers it, sendata the trigger value, ctrlogic the event logic, ctrmold
 * the control mode, delay and the two state rows the action. Types 1 to 4 carry a table instead:
 * map (index to hex text) or, for type 3, the infrared code list mapList.
 * The public fields are the push bookkeeping of the callers.
 */
public class tuisong {
    private String addr;
    private String senid;
    private int offset;
    private int config_type;
    /**
     * Starts at 1 and no constructor changes it, so every record is for channel 1 until setChannel
     * is called.
     */
    private int channel = 1;
    private String initstate;
    private String sendata;
    private String ctrlogic;
    private String ctrmold;
    private String delay;
    private String state;
    private String state2;
    /**
     * Left null by every constructor; getmap adds it under "map" only once it is set.
     */
    private Map<Integer, String> map;
    /**
     * Never put into getmap's result, so callers that push type 3 have to read it through
     * getMapList.
     */
    private List<hongwaiBianmaEntity> mapList;
    /**
     * Kept with the record but never sent; getmap ignores it.
     */
    private ZhixingqiZhuangtaiListener zhixingqiZhuangtaiListener;

    public String ChannelName;
    public int channeltype;
    /** Id of the area, group or scene that the record controls (one byte of the frame). */
    public int Control_type_id;
    /** 1: send the list through the gateway, 2: query the actuator state first. */
    public int flag;
    public int serial_id;
    /** Packet number and packet count of a read-back configuration. */
    public int Sendnum;
    public int Sendcnt;
    /** Hex text of a read-back configuration. */
    public String peizhi;
    public int chuanglianFlag;
    /** Resends done for this record. */
    public int ChongchuanId;

    public tuisong() {
    }

    /**
     * Base constructor for a control record: state2, delay and map stay null and config_type stays
     * 0.
     */
    public tuisong(String addr, String senid, int offset, String initstate, String sendata,
                   String ctrlogic, String ctrmold, String state) {
        this.addr = addr;
        this.senid = senid;
        this.offset = offset;
        this.initstate = initstate;
        this.sendata = sendata;
        this.ctrlogic = ctrlogic;
        this.ctrmold = ctrmold;
        this.state = state;
    }

    /**
     * Adds the second state row on top of the base constructor.
     */
    public tuisong(String addr, String senid, int offset, String initstate, String sendata,
                   String ctrlogic, String ctrmold, String state, String state2) {
        this(addr, senid, offset, initstate, sendata, ctrlogic, ctrmold, state);
        this.state2 = state2;
    }

    /**
     * Same as the base constructor plus config_type and delay; state2 stays null.
     */
    public tuisong(String addr, String senid, int offset, int config_type, String initstate,
                   String sendata, String ctrlogic, String ctrmold, String delay, String state) {
        this(addr, senid, offset, initstate, sendata, ctrlogic, ctrmold, state);
        this.config_type = config_type;
        this.delay = delay;
    }

    /**
     * The record as the arguments of a Bluetooth push (request 2009).
     */
    public Map<String, Object> getmap() {
        // A LinkedHashMap keeps keys in the order they are put, so the argument order is fixed;
        // null fields are kept as null entries, not left out.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addr", addr);
        m.put("channel", channel);
        m.put("config_type", config_type);
        m.put("offset", offset);
        m.put("senid", senid);
        m.put("sendata", sendata);
        m.put("ctrlogic", ctrlogic);
        m.put("ctrmold", ctrmold);
        // Lowercase hex with no padding: Control_type_id 10 gives "a", 255 gives "ff", 0 gives
        // "0".
        m.put("type", Integer.toHexString(Control_type_id));
        m.put("delay", delay);
        m.put("state", state);
        m.put("state2", state2);
        m.put("initstate", initstate);
        // Added only when present, so records without a table carry no "map" key at all.
        if (map != null) {
            m.put("map", map);
        }
        return m;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSenid() {
        return senid;
    }

    public void setSenid(String senid) {
        this.senid = senid;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getConfig_type() {
        return config_type;
    }

    public void setConfig_type(int config_type) {
        this.config_type = config_type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getInitstate() {
        return initstate;
    }

    public void setInitstate(String initstate) {
        this.initstate = initstate;
    }

    public String getSendata() {
        return sendata;
    }

    public void setSendata(String sendata) {
        this.sendata = sendata;
    }

    public String getCtrlogic() {
        return ctrlogic;
    }

    public void setCtrlogic(String ctrlogic) {
        this.ctrlogic = ctrlogic;
    }

    public String getCtrmold() {
        return ctrmold;
    }

    public void setCtrmold(String ctrmold) {
        this.ctrmold = ctrmold;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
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

    public Map<Integer, String> getMap() {
        return map;
    }

    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }

    public List<hongwaiBianmaEntity> getMapList() {
        return mapList;
    }

    public void setMapList(List<hongwaiBianmaEntity> mapList) {
        this.mapList = mapList;
    }

    public ZhixingqiZhuangtaiListener getZhixingqiZhuangtaiListener() {
        return zhixingqiZhuangtaiListener;
    }

    public void setZhixingqiZhuangtaiListener(ZhixingqiZhuangtaiListener zhixingqiZhuangtaiListener) {
        this.zhixingqiZhuangtaiListener = zhixingqiZhuangtaiListener;
    }
}
