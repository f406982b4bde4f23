/*
 * Holds connection and Wi-Fi settings as a plain data object. Fifteen private fields are read and
 * written through matching getters and setters. publicTopic and the six Wi-Fi and download fields
 * are public and assigned directly. No method checks or converts a value; the only behaviour
 * beyond storage is toString.
 */
package com.belvira.entity;

public class YunbaIo {

    private String name;
    private String appkey;
    private String topic;
    private String serveralias;
    private String state;
    /**
     * auto_reg starts at 1 rather than the int default 0, so an object that never had setAuto_reg
     * called reports 1. port and srv_mode start at 0.
     */
    private int auto_reg = 1;
    private String reg_key;
    private String reg_addr;
    private int port;
    /**
     * publicTopic has no accessor pair, unlike the private fields around it, so callers read and
     * assign it directly.
     */
    public String publicTopic;
    private String addr;
    private String user_name;
    private String user_key;
    private String publish_topic;
    private String subscribe_topic;
    private int srv_mode;

    public String WifiSSID;
    public String WifiPwd;
    public int WifiMode;
    public String WifiBSSID;
    public String wifidata;//WIFI  下载的时候  "0"
    public String serverdata;//WIFI  下载的时候   "0"

    /**
     * These accessors are plain reads and writes with no range check; for example, setPort stores
     * a negative or out-of-range number unchanged.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getAuto_reg() {
        return auto_reg;
    }

    public void setAuto_reg(int auto_reg) {
        this.auto_reg = auto_reg;
    }

    public String getReg_key() {
        return reg_key;
    }

    public void setReg_key(String reg_key) {
        this.reg_key = reg_key;
    }

    public String getReg_addr() {
        return reg_addr;
    }

    public void setReg_addr(String reg_addr) {
        this.reg_addr = reg_addr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getServeralias() {
        return serveralias;
    }

    public void setServeralias(String serveralias) {
        this.serveralias = serveralias;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getPublish_topic() {
        return publish_topic;
    }

    public void setPublish_topic(String publish_topic) {
        this.publish_topic = publish_topic;
    }

    public String getSubscribe_topic() {
        return subscribe_topic;
    }

    public void setSubscribe_topic(String subscribe_topic) {
        this.subscribe_topic = subscribe_topic;
    }

    public int getSrv_mode() {
        return srv_mode;
    }

    public void setSrv_mode(int srv_mode) {
        this.srv_mode = srv_mode;
    }

    @Override
    public String toString() {
        // Lists all 22 fields in declaration order. String values are wrapped in single quotes, so
        // an unset string appears as 'null' and an empty one as ''. Int values are printed bare,
        // so a fresh object shows auto_reg=1, port=0 and srv_mode=0.
        return "YunbaIo{" +
                "name='" + name + '\'' +
                ", appkey='" + appkey + '\'' +
                ", topic='" + topic + '\'' +
                ", serveralias='" + serveralias + '\'' +
                ", state='" + state + '\'' +
                ", auto_reg=" + auto_reg +
                ", reg_key='" + reg_key + '\'' +
                ", reg_addr='" + reg_addr + '\'' +
                ", port=" + port +
                ", publicTopic='" + publicTopic + '\'' +
                ", addr='" + addr + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_key='" + user_key + '\'' +
                ", publish_topic='" + publish_topic + '\'' +
                ", subscribe_topic='" + subscribe_topic + '\'' +
                ", srv_mode=" + srv_mode +
                ", WifiSSID='" + WifiSSID + '\'' +
                ", WifiPwd='" + WifiPwd + '\'' +
                ", WifiMode=" + WifiMode +
                ", WifiBSSID='" + WifiBSSID + '\'' +
                ", wifidata='" + wifidata + '\'' +
                ", serverdata='" + serverdata + '\'' +
                '}';
    }
}
