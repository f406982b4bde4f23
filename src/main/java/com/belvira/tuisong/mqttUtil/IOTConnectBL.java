/*
 * Keeps one process-wide ConnectNode, configured from ConfigManager, with the class constants as
 * fallbacks when a setting is empty. creatConnectNode builds and starts the node, whose handleMsg
 * forwards every payload to the registered UDP receive listener. SendData publishes through that
 * node. Clear stops it and drops the reference, so the next create builds a new one.
 */
package com.belvira.tuisong.mqttUtil;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.communication.UdpUtil;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.IOTConnectListener;

public class IOTConnectBL {
    private static IOTConnectBL instance ;
    /**
     * 连接主题点 IP地址
     */
    public  final  static String IOTADDR =  "broker.example";
    /**
     * 连接主题点 用户名
     */
    public  final  static String IOTNAME = "YOUR_USER_NAME";
    /**
     * 连接主题点 密码
     */
    public  final  static String IOTKEY =  "YOUR_PASSWORD";
    /**
     * 连接主题点 消息名称前缀
     */
    public  final  static String BAIDUQIANZHUI =  "$baidu/iot/general/";

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static IOTConnectBL getInstance() {
        if (instance==null){
            instance=new IOTConnectBL();
        }
        return instance;
    }

    private IOTConnectBL() {
    }
    private ConnectNode connectNode;

    /**
     * 创建 BL层 主题点消息发送模块
     * @param iotConnectListener 连接状态 回调函数
     */
    public void creatConnectNode(IOTConnectListener iotConnectListener){
        // A node that is still running is reused: the listener is told 0 (connected) and no new
        // node is built.
        if (connectNode!=null&&connectNode.ismRun()){
            if (iotConnectListener!=null){
                iotConnectListener.iotConnect(0);
            }
            return;
        }
        // The client ID is the UUID plus "_" plus the current milliseconds, for example
        // "abc_12345", so each new node gets a fresh ID. The subscribed topic uses the UUID alone.
        final String localAddr = ConfigManager.GetUUIDStr();
        String netAddr = ConfigManager.GetIOTAddr();
        // Despite its name, iotAddr holds the configured key, which becomes the MQTT password.
        String iotAddr = ConfigManager.GetIOTKey();
        String iotName = ConfigManager.GetIOTName();

        if (StringTool.getIsNull(netAddr)){
            netAddr=IOTADDR;
        }
        String netName= IOTNAME;
        if (!StringTool.getIsNull(iotName)){
            netName=iotName;
        }
        String netKey=IOTKEY;
        if (!StringTool.getIsNull(iotAddr)){
            netKey=iotAddr;
        }
        connectNode = new ConnectNode(localAddr+"_"+System.currentTimeMillis(), "$baidu/iot/general/" + localAddr,netAddr,netName,netKey) {


            /**
             * 接口监听事件
             * @param subject
             * @param data
             */
            @Override
            public void handleMsg(String subject, String data) {
                // The topic is discarded; only the payload is passed on, with null as the second
                // argument.
                if (receiveDataListener != null) {
                    receiveDataListener.receiveData(data, null);
                }
            }
        };
        connectNode.setIotConnectListener(iotConnectListener);
        connectNode.start();
    }

    public boolean isRun(){
        if (connectNode!=null){
           return connectNode.ismRun();
        }
        return false;
    }

    /**
     * 发送消息到 MQTT服务器
     * @param localAddr 设备ID
     * @param data 数据
     */
    public void SendData(String localAddr, String data) {

        if (connectNode!=null){
        	connectNode.setmRun(true);
            // The target topic is the prefix plus "ed_" plus the lowercased address, so "AB12"
            // becomes prefix + "ed_ab12".
            String IOTtopic = "$baidu/iot/general/" + "ed_"+localAddr.toLowerCase();
            connectNode.publish(IOTtopic, data, 0);
        }

    }
    private UdpUtil.ReceiveDataListener receiveDataListener;

    public void setReceiveDataListener(UdpUtil.ReceiveDataListener receiveDataListener) {
        this.receiveDataListener = receiveDataListener;
    }

    /**
     * 清理接口
     */
    public void Clear() {
        if (connectNode != null)
            connectNode.Clear();
        // The reference is dropped even when no node existed, so isRun() returns false until the
        // next create.
        connectNode = null;

    }
}
