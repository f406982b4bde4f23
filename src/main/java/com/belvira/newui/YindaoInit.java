/*
 * Keeps one boolean flag per YindaoType in shared preferences, keyed by the enum constant's name,
 * and reads false when no flag is stored. ResetAllflag walks every constant and writes false for
 * each.
 */
package com.belvira.newui;

import android.content.Context;

import com.belvira.tools.SharedPreferencesTool;

/**
 * 引导页的一些设置
 */
public class YindaoInit {


    //获取引导页是否已经显示
    public static boolean getYindaoflag(Context context, YindaoType yindaoType) {
        // The key is the constant's name, so renaming a constant orphans any flag saved under the
        // old name.
        return SharedPreferencesTool.getBoolean(context, yindaoType.name(), false);
    }

    //设置引导页是否已显示
    public static void setYindaoflag(Context context, YindaoType yindaoType, boolean flag) {
        SharedPreferencesTool.putBoolean(context, yindaoType.name(), flag);
    }

    //重置所有引导页
    public static void ResetAllflag(Context context) {
        for (int i = 0; i < YindaoType.values().length; i++) {
            setYindaoflag(context, YindaoType.values()[i], false);
        }
    }


    public enum YindaoType {
        LIGHTS_SWITCHS_TYPE,//添加灯控类型那里
        SELECT_AREA_TYPE, //添加产品选择安放区域
        SCENE_SETTINGS_TYPE,//情景设置
        AREA_SETTINGS_TYPE,//区域设置
        ONLY_SWITCH_TYPE,//只开模式
        EAN_TYPE,//easybrand地址
    }
}
