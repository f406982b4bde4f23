/*
 * Reads and writes Channel.param as a hex string holding eight binary flags. The hex is expanded
 * to an 8-digit binary string with jianchaNum, one position is set or read, and the result goes
 * back to hex. gengxinParam applies setParam to type-4112 channels and saves them.
 * isTishixuanzeHuilu collects type-4112 channels whose low four binary digits are all zero and
 * that have no hongwai rows for their address. PanduanTishi acts on that list.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.ZhongDuanHuidiaoListener;
import com.belvira.tuisong.sql.HongwaiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelParamUtil {

    /**
     * Type 1 to 4 sets index 7 to 4, counting from the left of the 8-digit string; other types act
     * like type 1. For example, param "5" becomes "00000101"; type 2 sets index 6, giving
     * "00000111" and then "7". Bits above the eighth are dropped by jianchaNum, so "1FF" becomes
     * "ff" for type 1. The hex written back is lowercase without leading zeros. A parse error is
     * printed, and the channel is returned unchanged.
     */
    public static Channel setParam(Channel channel, int type) {
        try {
            if (channel != null) {
                String param = channel.getParam();
                String parambinary = "";
                if(!StringTool.getIsNull(param)){
                    parambinary =Integer.toBinaryString(Integer.parseInt(param,16));
                    parambinary = parambinary.toString();
                    parambinary  = jianchaNum(parambinary,8);
                }else {
                    parambinary="0";
                    parambinary = jianchaNum(parambinary,8);
                }
                StringBuffer stringBuffer = new StringBuffer(parambinary);
                int dangqian = 4;
                switch (type) {
                    case 1:
                        dangqian=7;
                        break;
                    case 2:
                        dangqian=6;
                        break;
                    case 3:
                        dangqian=5;
                        break;
                    case 4:
                        dangqian=4;
                        break;
                    default:
                        dangqian=7;
                        break;
                }
                stringBuffer.replace(dangqian, dangqian+1, "1");
                int i = Integer.parseInt(stringBuffer.toString(), 2);
                String str = Integer.toHexString(i);
                channel.setParam(str);
                DebugLog.E_Z(channel.getChannelId() + "-param-" + channel.getParam() );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * For i from 0 to 3, key i+1 gets the character read at position 7-i, walking back from the
     * last binary digit. A param that StringTool.getIsNull flags yields an empty map.
     */
    public static Map<Integer,String> getParamByMap(String param){
        Map<Integer,String> map = new HashMap<Integer,String>();
        if(!StringTool.getIsNull(param)){
            String parambinary = "";
            if(!StringTool.getIsNull(param)){
                parambinary =Integer.toBinaryString(Integer.parseInt(param,16));
                parambinary = parambinary.toString();
                parambinary  = jianchaNum(parambinary,8);
            }else {
                parambinary="0";
                parambinary = jianchaNum(parambinary,8);
            }
            for (int i=0;i<4;i++){
                String substring = TouchuanUtil.mySubstring(parambinary, 7 - i, 1);
                map.put(i+1,substring);
            }
        }
        return map;
    }

    /**
     * Converts in the other direction, binary text to lowercase hex: "00000111" gives "7". Flagged
     * null-like values are returned as given. Non-binary text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static String putParamByHex(String param){
        String value = param;
        if(!StringTool.getIsNull(value)){
            value = Integer.toHexString(Integer.parseInt(value,2));
        }
        return value;
    }
    public static void gengxinParam(Channel channeltmp, ChannelManager channelManager,int type){
        try {
            // Only type-4112 channels are touched. setParam edits and returns the same Channel
            // object, which is saved only when a ChannelManager is supplied.
            if(channeltmp != null && channeltmp.getChannelType()  == 4112){
                Channel channel = setParam(channeltmp,type);
                if(channelManager !=null ){
                    channelManager.UpdateChannel(channel);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps just the last four binary digits: "1C" gives "11100", then "1100". If parsing fails,
     * the original string is returned.
     */
    public static String getPeizhiFlag(String param){
        DebugLog.E_Z("param==" + param);
        String finalPingmu = param;
        if (!StringTool.getIsNull(finalPingmu)) {
            try {
                String s = Integer.toBinaryString(Integer.parseInt(finalPingmu, 16));
                finalPingmu = jianchaNum(s, 4);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return finalPingmu;
    }

    /**
     * 将字符串左侧补0或截取末尾，使其长度为 num 位
     *
     * @param param
     * @param num
     * @return
     */
    public static String jianchaNum(String param, int num) {
        String value = param;
        if (value == null || "null".equalsIgnoreCase(value)) {
            value = "";
        }
        try {
            int len = value.length();
            if (len < num) {
                for (int i =0;i<num-len;i++) {
                    value = "0" + value;
                }
            } else if (len > num) {
                value = value.substring(len - num);
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取需要提示的回路红外
     * @param context
     * @return
     */
    public static List<Channel> isTishixuanzeHuilu(Context context){
        List<Channel> listcha =new ArrayList<Channel>();
        ChannelManager channelmanager = new ChannelManager(context);
        List<Channel> channels = channelmanager.GetChannels(4112);
        HongwaiManager hongwaiManager = new HongwaiManager(context);
        if(channels.size()>0){
            for(int i=0;i<channels.size();i++){
                String peizhiFlag = getPeizhiFlag(channels.get(i).getParam());
                // A blank param also qualifies. The HongwaiManager lookup then decides: the
                // channel is added only when no rows exist for its address.
                if(StringTool.getIsNull(peizhiFlag) || "0000".equals(peizhiFlag)){
                    List<hongwai> hongwais = hongwaiManager.GetHONGwaiByaddr(channels.get(i).getAddress());
                    if(hongwais == null || hongwais.size() == 0){
                        listcha.add(channels.get(i));
                    }
                }
            }
        }
        return listcha;

    }

    /**
     * 判断是否提示
     * @param context
     * @param listener
     * @return
     */
    public static boolean PanduanTishi(Context context, ZhongDuanHuidiaoListener listener){
        // When at least one channel qualified, the list goes to tishiHongwaianjian and the result
        // is true; otherwise false.
        List<Channel> listcad = isTishixuanzeHuilu(context);

        if(listcad.size()>0){
            tishiHongwaianjian(context,listcad,listener);
            return true;
        }else {
            return false;
        }
    }

    public static void tishiHongwaianjian(Context context, List<Channel> listcha, ZhongDuanHuidiaoListener listener){
    }

}
