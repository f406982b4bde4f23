/*
 * Holds one control entry's fields and turns them into a dash-separated key with getkey. The key's
 * prefix depends on which id is non-zero: "02" if SceneId is, else "03" if AreaId is, else "01".
 * After it come param, eventLogic, a four-character Delay, state and ChannelAddress.
 */
package com.belvira.tuisong.entity;

public class chanxunEntity {
    public String param;//参数
    public String eventLogic;//类型。0102
    public String Passage;//通路。0x12
    public String Delay;//时间
    public String state;//开关状态00全关，01全开
    public String state2;//当前的开关状态。00全关，01全开
    public String ChannelAddress;
    public String ChannelName;
    public int ChannelType;
    public int AreaId;
    public int SceneId;
    public int type;// 0表示遥控器按钮的使用方式  1 表示遥控器按钮的编辑方式

    /**
     * Writes back into the fields. Delay is normalised in place, so null becomes "0000", "5"
     * becomes "0005" and "123456" becomes "3456", and the area branch may rewrite param,
     * eventLogic and state. Null parts show up as "null" in the key.
     */
    public String getkey(){
        StringBuffer buf = new StringBuffer();
        if (Delay==null){
            Delay = "0000";
        }else if (Delay.length()==1){
            Delay = "000"+Delay;
        }else if (Delay.length()==2){
            Delay = "00"+Delay;
        }else if (Delay.length()==3){
            Delay = "0"+Delay;
        }else if (Delay.length()>4){
            Delay = Delay.substring(Delay.length()-4);
        }
        if (SceneId!=0){
            //场景
            buf.append("02"+"-"+param+"-"+eventLogic+"-"+Delay+"-"+state+"-"+ChannelAddress);
        }else{
            if (AreaId!=0){
                //区域
                if ("G1".equals(param)){
                    param = "00";
                    if ("G1".equals(eventLogic)){
                        eventLogic="01";
                        state="00";
                    }
                }
                buf.append("03"+"-"+param+"-"+eventLogic+"-"+Delay+"-"+state+"-"+ChannelAddress);
            }else {
                buf.append("01"+"-"+param+"-"+eventLogic+"-"+Delay+"-"+state+"-"+ChannelAddress);
            }
        }
        return buf.toString();
    }
}
