package com.ixneno.yunjikong.config;

/**
 * @description: 存储一些要用到的字符串
 **/
public class StateStrUtil {

    // 基础标志
    public static final int BASEFLAG = 0;

    // 房间id
    public static final String HOUSEID = "houseID";
    // 房间name
    public static final String HOUSENAME = "houseName";

    //场景id
    public static final String CHANGJINGID = "CHANGJINGGONGGONGID";

    //场景name
    public static final String CHANGJINGNAME = "CHANGJINGGONGGONGNAME";

}
