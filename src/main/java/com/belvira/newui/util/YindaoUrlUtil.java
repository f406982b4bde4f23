/*
 * Maps device type codes to guide-page web addresses and opens them. getUrl(int) turns a numeric
 * type code into a URLTYPE by checking helper predicates and fixed codes in a set order.
 * getUrl(URLTYPE) turns that constant into an address string. StartView parses the address and
 * launches a view intent with it. Codes with no match yield null from getUrl(int), so callers must
 * check the result before passing it to StartView, because a switch on a null enum throws
 * NullPointerException.
 */
package com.belvira.newui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.tools.MY_Seguan_Tools;

/**
 * 引导页 地址
 */
public class YindaoUrlUtil {
    public enum URLTYPE {
        Configurator_URL,//配置器
        Actuator_URL,//执行器
        WirelessSwitch_URL,//无线面板
        Menci_URL,//门磁
        Duolu_URL,//多路控制器
        Chuanglian_URL,//窗帘/开合帘
        SmartSwitch_URL,//智能开关
        Gateway_URL,//网关
        Qudong_URL,//驱动器
        Kongtiao_URL,//空调
        HongwaiZhuanfa_URL,//红外转发机
        Beiguang_URL,//背光模组
        HongwaiChuanganqi_URL,//红外传感器
        ChuanglianDianji_URL,//窗帘电机
        YuyinKaiguan_URL,//语音开关
    }

    /**
     * 用浏览器打开引导页地址
     */
    public static void StartView(Context context, URLTYPE urltype) {
        // The generic VIEW action lets the system pick an app for the https address; startActivity
        // throws ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(getUrl(urltype));
        intent.setData(content_url);
        context.startActivity(intent);
    }


    /**
     * 引导页类型对应的地址
     */
    public static String getUrl(URLTYPE urltype) {
        // Every current constant has its own return, so the throw below is reached only for a
        // constant added to the enum without a matching case here.
        switch (urltype) {
            case Configurator_URL://配置器
                return "https://docs.example/share/configurator";
            case Actuator_URL://执行器
                return "https://docs.example/share/actuator";
            case WirelessSwitch_URL://无线面板
                return "https://docs.example/share/wireless-switch";
            case Menci_URL://门磁
                return "https://docs.example/share/door-sensor";
            case Duolu_URL://多路盒
                return "https://docs.example/share/multi-channel";
            case Chuanglian_URL://窗帘开合帘
                return "https://docs.example/share/curtain";
            case SmartSwitch_URL://智能开关
                return "https://docs.example/share/smart-switch";
            case Gateway_URL://网关
                return "https://docs.example/share/gateway";
            case Qudong_URL://驱动器
                return "https://docs.example/share/driver";
            case Kongtiao_URL://空调
                return "https://docs.example/share/air-conditioner";
            case HongwaiZhuanfa_URL://红外转发
                return "https://docs.example/share/ir-forwarder";
            case Beiguang_URL://背光模组
                return "https://docs.example/share/backlight";
            case HongwaiChuanganqi_URL://红外传感器
                return "https://docs.example/share/ir-sensor";
            case ChuanglianDianji_URL:// 窗帘电机
                return "https://docs.example/share/curtain-motor";
            case YuyinKaiguan_URL:// 语音开关
                return "https://docs.example/share/voice-switch";

        }

        throw new IllegalStateException("Unexpected value: " + urltype);
    }


    /**
     * Tests run top to bottom and the first match wins, so a code accepted by more than one test
     * goes to the earliest branch. For example, a code passing both SensorType.isHongwai and
     * ChannelType.isHongwai maps to HongwaiChuanganqi_URL, not HongwaiZhuanfa_URL. Codes matching
     * nothing return null.
     */
    public static URLTYPE getUrl(int type) {
        //背光模组
        if (SensorType.isBeiguang(type) || type == 304) {
            return URLTYPE.Beiguang_URL;
            //红外传感器
        } else if (SensorType.isHongwai(type)) {
            return URLTYPE.HongwaiChuanganqi_URL;
            //门磁
        } else if (type == 266) {
            return URLTYPE.Menci_URL;
            //智能开关
        } else if (type == 290) {
            return URLTYPE.SmartSwitch_URL;
            //语音开关
        } else if (type == 1537) {
            return URLTYPE.YuyinKaiguan_URL;
            //面板
        } else if (type == 261 || type == 265 || type == 264) {
            return URLTYPE.WirelessSwitch_URL;
            //红外转发
        } else if (ChannelType.isHongwai(type)) {
            return URLTYPE.HongwaiZhuanfa_URL;
            //空调
        } else if (type == 4106) {
            return URLTYPE.Kongtiao_URL;
            //驱动器
        } else if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))
                || type == 8449 || type == 4101 || type == 4104) {
            // The MY_Seguan_Tools test receives the code as lowercase hex without padding, so 255
            // is checked as "ff".
            return URLTYPE.Qudong_URL;
            //窗帘
        } else if (type == 4103) {
            return URLTYPE.Chuanglian_URL;
            //窗帘电机
        } else if (type == 4113) {
            return URLTYPE.ChuanglianDianji_URL;
            //多路
        } else if (type == 7169) {
            return URLTYPE.Duolu_URL;
            //执行器
        } else if (type == 4097 || type == 4353) {
            return URLTYPE.Actuator_URL;
        } else if (ChannelType.isWangguanType(type)) {
            //网关
            return URLTYPE.Gateway_URL;
        } else {
            return null;
        }
    }
}
