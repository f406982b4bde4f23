/*
 * Link command that holds the bytes to send plus bookkeeping counters. Every constructor sets
 * lifeCycle to -50 and processLifeCycleCount to 0. The JSON constructors serialize the request
 * with JsonCommandBuilder.BuildToBytes, copy its request id and mark the type JSON. The
 * no-argument constructor leaves data null and the type RAW. setJsonData and setData keep
 * commandType in step with whichever way data was last set.
 */
package com.belvira.icontrol.communication;

import com.belvira.icontrol.behavior.JsonCommandBuilder;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.lanya.entity.JsonRequestBaseB;

/// <summary>
/// 链路命令
/// </summary>
public class Command {
    /// <summary>
    /// 原始数据命令
    /// </summary>
    public static final int COMMAND_TYPE_RAW = 1;
    /// <summary>
    /// JSON命令
    /// </summary>
    public static final int COMMAND_TYPE_JSON = 2;
    /// <summary>
    /// 请求id
    /// </summary>
    public int request_id;
    
    /**
     * Only the two- and three-argument JsonRequestBase constructors set this; otherwise it stays
     * 0.
     */
    public int upid;

    /**
     * Only the three-argument JsonRequestBase constructor sets this; otherwise it stays 0.
     */
    public int controlType;
    
    /**
     * 处理生命周期计数
     */
    public int processLifeCycleCount;

    public boolean isstart = false;
    /**
     * 构造函数
     */
    public Command()
    {
        this.setLifeCycle(-50);        
        this.setProcessLifeCycleCount(0);
    }

    /**
     * 构造函数
     */
    public Command(JsonRequestBase jsonData){
        this.setLifeCycle(-50);
        this.setProcessLifeCycleCount(0);
        // Field initializers, including commandType = RAW, run before this body, so this
        // assignment is what marks the command as JSON.
        this.commandType = COMMAND_TYPE_JSON;
        this.data =JsonCommandBuilder.BuildToBytes(jsonData);
        this.request_id = jsonData.getRequest_id();
        this.jsonData = jsonData;
       
    }
    
    public Command(JsonRequestBase jsonData,int upid){
        this.setLifeCycle(-50);
        this.setProcessLifeCycleCount(0);
        this.commandType = COMMAND_TYPE_JSON;
        this.data =JsonCommandBuilder.BuildToBytes(jsonData);
        this.request_id = jsonData.getRequest_id();
        this.upid=upid;
        this.jsonData = jsonData;
    }
    
    public Command(JsonRequestBase jsonData,int upid,int controlType){
        this.setLifeCycle(-50);
        this.setProcessLifeCycleCount(0);
        this.commandType = COMMAND_TYPE_JSON;
        this.data =JsonCommandBuilder.BuildToBytes(jsonData);
        this.request_id = jsonData.getRequest_id();
        this.jsonData=jsonData;
        this.upid=upid;
        this.controlType=controlType;
    }
    public Command(JsonRequestBaseB jsonData){
        this.setLifeCycle(-50);
        this.setProcessLifeCycleCount(0);
        this.commandType = COMMAND_TYPE_JSON;
        // The request object is not stored here, so getJsonData returns null for commands built
        // from a JsonRequestBaseB.
        this.data =JsonCommandBuilder.BuildToBytes(jsonData);
        this.request_id = jsonData.getRequest_id();
       
    }
    /// <summary>
    /// 构造函数
    /// </summary>
    public Command(String data,int request_id){
        this.setLifeCycle(-50);
        this.setProcessLifeCycleCount(0);
        
        this.commandType = COMMAND_TYPE_JSON;
        // The string is encoded with the platform default charset, and jsonData stays null.
        this.data =data.getBytes();
        this.request_id = request_id;
    }
    private JsonRequestBase jsonData;
    public JsonRequestBase getJsonData() {
        return jsonData;
    }
    public void setJsonData(JsonRequestBase jsonData) {
        this.jsonData = jsonData;
        // The data is re-serialized from the new request, so the bytes and the type always follow
        // the last setJsonData call.
        this.data = JsonCommandBuilder.BuildToBytes(jsonData);
        commandType = COMMAND_TYPE_JSON;
    }

    /**
     * 命令类型
     */
    private int commandType = COMMAND_TYPE_RAW;
    
    /**
     * 命令类型
     */
    public int getCommandType() {
        return commandType;
    }

    /**
     * 生命力
     */
    private int lifeCycle;

    /**
     * 生命力
     */
    public int getLifeCycle()
    {
        return lifeCycle;
    }

    public void setLifeCycle(int value)
    {
        lifeCycle = value;
    }

    /**
     * 数据
     */
    private byte[] data;

    public byte[] getData()
    {
        return data;
    }
    
    
    
    public void setData (byte[] value)
    {
        
        
        // Marks the command RAW but leaves jsonData as it was, so getJsonData may return a request
        // that no longer matches these bytes.
        data = value;
        commandType = COMMAND_TYPE_RAW;
    }


    public int getProcessLifeCycleCount()
    {
        return processLifeCycleCount;
    }

    public void setProcessLifeCycleCount(int value)
    {
        processLifeCycleCount = value;
    }
}
