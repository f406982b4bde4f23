/*
 * Holds the fixed values used by the JSON message format described above: the protocol version,
 * the actcode and anscode flags, numeric request and configuration codes, 8-character hex
 * addresses, and on/off channel states. The class has no methods and no instance state, and every
 * member is a public static final int or String. The compiler therefore copies these values into
 * any code that reads them, so that code must be recompiled whenever a value here changes.
 */
package com.belvira.icontrol.standard;

/**
 * 通信协议使用json格式表示：Json通信格式编码统一使用utf-8结算；
 * Json帧长度为 >= 最小长度 如：85 = 12;
 * {
 * "version":"1" 协议版本号,
 * "actcode":"1",0：标识不用回应 1：标识需要回应
 * "srcaddr":"FFFFFFFF",address:通信的地址，格式为：源地址 + ":" + 目标地址
 * "descaddr":"00000000",
 * "seqcode":"1", sequence:通信的流水码（作为大字段统计流量，请求和应答收尾型），请求和应答的流水记录不一样。
 * "reqcode":"1001", request:请求码
 * "anscode":"1001", answer:应答码
 * "pounitaddr":"1", locunitaddr:本地子单元地址
 * "desunitaddr":"1", desunitaddr:目标子单元地址
 * "data":"0000000000" 设备的data格式，如：回路表示
 * "starttime":"20130417124610123"
 * "answerTime":"20130417124610123"
 * }
 */

public class JsonProtocol {
    //"version": "1"<int> 协议版本号
    public static final int INT_PROTOCOL_VERSION = 1;

    //非范围内公用指令
    //"actcode": "0", 0：标识不用回应 1：标识需要回应
    public static final int INT_ACT_CODE_NOT_ANSWER = 0;
    /**
     * Only 0 and 1 are defined for actcode, so no other value has a named meaning here.
     */
    public static final int INT_ACT_CODE_NEED_ANSWER = 1;

    //"anscode":"0",0：回应成功标识 1：回应失败标识
    public static final int INT_ANSWER_CODE_OK = 0;
    /**
     * As with the binary protocol's OK flag, zero means success, but failure is 1 here rather than
     * 255.
     */
    public static final int INT_ANSWER_CODE_FAIL = 1;


    //数据类型归纳如下
    //"configversion":"1", 大字段配置版本号
    //"verand":"163920150415172855", 协议与配置文件的关系(请求的协议25位，其中前14数字代表协议与客户端的(大字段统计流量)，后11位是服务器与客户端的(小字段统计流量)
    //获取控制器数据信息
    public static final int INT_REQUEST_DEBUG_CHANNEL_STATE = 3001;//获取回路比较丰富的信息
    /**
     * Codes are loosely grouped by thousands: 1xxx for controller time, IP, wifi and passwords,
     * 2xxx mostly for configuration, 3xxx for live control and upgrade packets, and 4xxx for
     * reading state.
     */
    public static final int INT_REQUEST_GET_CHANNEL_STATE = 4001;//获取控制器回路状态信息

    /**
     * The set codes are not in numeric order: 3002 sets a channel, 3004 an area and 3005 a group,
     * while 3003 (perform scene) sits further down.
     */
    public static final int INT_REQUEST_SET_GROUP_STATE = 3005;//设置控制器群组状态信息
    public static final int INT_REQUEST_SET_AREA_STATE = 3004;//设置控制器区域状态信息
    public static final int INT_REQUEST_SET_CHANNEL_STATE = 3002;//设置控制器回路状态信息
    public static final int INT_REQUEST_SET_CTAREA = 3006;//设置一个区域的CT值 格式：J0050 代表每个区域设置 1-50 送上去是1-51。

    /**
     * Per its label, 2207 fetches differences against a stored scn20 configuration, while 2206
     * reads that configuration from the server.
     */
    public static final int INT_REQUEST_GET_GENGXINSCN20PEIZHI = 2207;//从存储的scn20配置信息后获取当前scn20的配置的差异更新信息
    public static final int INT_REQUEST_GET_DUQUSCN20PEIZHI = 2206;//从服务器的配置信息读取scn20配置信息
    public static final int INT_REQUEST_PERFORM_SCENE = 3003;//执行场景
    public static final int INT_REQUEST_SET_CONFIG_PWD = 1009;//修改配置密码
    public static final int INT_REQUEST_SET_ACCESS_PWD = 1008;//修改连接密码
    public static final int INT_REQUEST_SET_WIFI_CONFIG = 1007;//设置WIFI SSID密码并重启WIFI模块
    public static final int INT_REQUEST_RESET_WIFI = 1006;//重启WIFI
    public static final int INT_REQUEST_SET_IPCONFIG = 1005;//设置IP
    public static final int INT_REQUEST_GET_IPCONFIG = 1004;//获取IP信息
    public static final int INT_REQUEST_SET_TIME = 1003;//设置控制器时间
    public static final int INT_REQUEST_GET_TIME = 1002;//获取控制器时间
    public static final int INT_REQUEST_GET_DIDIAN_CONTROLLER = 1011;//获取敌滴控制器,更新全部区域
    public static final int INT_REQUEST_DIDIAN_CONTROLLER = 1012;//敌滴控制器
    /**
     * Controller search has two codes, this one (1203) and INT_REQUEST_SEARCH_CONTROLLER (1001).
     * The value 1203 also equals INT_CONF_VER_AND_1203, so code that keys only on the number sees
     * them as one, and a Java switch cannot list both as case labels.
     */
    public static final int INT_REQUEST_GET_SOUSUO_KONGZHIQI = 1203;//搜索控制器
    public static final int INT_REQUEST_CALL_CONTROLLER = 1010;//服务器提交上线设备，服务器提交上线设备后对应返回为脏数据
    public static final int INT_REQUEST_SEARCH_CONTROLLER = 1001;//搜索控制器
    /**
     * Named by its value only, and no meaning is given for it here.
     */
    public static final int INT_REQUEST_1013 = 1013;

    public static final int INT_REQUEST_PAIR_CHANNEL = 2005;//配对通道
    public static final int INT_REQUEST_DOWNLOAD_CONFIG = 2001;//下载配置
    public static final int INT_REQUEST_UPLOAD_CONFIG = 2002;//上传配置
    public static final int INT_REQUEST_GET_CONFIG_VERSION = 2003;//获取配置版本
    public static final int INT_REQUEST_SEARCH_CHANNEL = 2004;//搜索通道
    public static final int INT_REQUEST_DUANDIAN_DOWNLOAD_OR_UPLOAD = 2008;//断点下载上传配置
    public static final int INT_REQUEST_PUSH = 2009;//通过服务器,发送控制命令
    public static final int INT_REQUEST_HAND_PAIR_CHANNEL = 2006;//手动配对单个地址
    public static final int INT_REQUEST_SERSOR_SEARCH_CHANNEL = 2007;//传感器搜索通道
    public static final int INT_REQUEST_2011 = 2011;
    public static final int INT_REQUEST_2013 = 2013;
    public static final int INT_REQUEST_SETYUNBAIO = 2020;//设置器高级设置
    public static final int INT_REQUEST_GETYUNBAIO = 2022;//获取器高级设置


    /**
     * 2210 sets the reported value, and 2211 further down reads it back.
     */
    public static final int INT_REQUEST_SET_SHANGBAO = 2210;//设置上报值

    public static final int INT_REQUEST_5001 = 5001; //引用5001的位置
    /**
     * The three upgrade codes follow the steps their labels describe: 3201 gets the packet
     * sequence number, 3202 gets the current packet's data, and 3203 upgrades the microcontroller
     * program.
     */
    public static final int INT_REQUEST_GET_3201 = 3201;//（升级包获取）获取包序号
    public static final int INT_REQUEST_GET_3202 = 3202;//（升级包获取）获取当前包数据
    public static final int INT_REQUEST_GET_3203 = 3203;//升级单片机程序

    /**
     * 2201 submits and 2202 reads the same button and air-monitoring configuration data.
     */
    public static final int INT_REQUEST_GET_2201 = 2201;//提交按键空气监测配置数据
    public static final int INT_REQUEST_GET_2202 = 2202;//获取按键空气监测配置数据
    public static final int INT_REQUEST_GET_ELECTRIC = 4007;//获取电量控制器
    public static final int INT_REQUEST_GET_4208 = 4208;//获取温湿度值

    public static final int INT_REQUEST_GET_4205 = 4205;//通过多个电箱同一个IP加ID区分
    public static final int INT_REQUEST_GET_2217 = 2217;//光环境传感器设置
    public static final int INT_REQUEST_GET_2216 = 2216;//空气质量传感器设置
    public static final int INT_REQUEST_GET_2211 = 2211;//获取上报值

    public static final int INT_REQUEST_GET_2209 = 2209;//获取日精进


    /**
     * 1202 to 1204, and 2029 and 2030 below, carry no labels, so their meaning is not given here.
     */
    public static final int INT_CONF_VER_AND_1202 = 1202;
    public static final int INT_CONF_VER_AND_1203 = 1203;
    public static final int INT_CONF_VER_AND_1204 = 1204;

    public static final int INT_CONF_VER_AND_2014 = 2014;//继续使用下载配置功能
    public static final int INT_CONF_VER_AND_2015 = 2015;//获取网络状态信息，避免被顶号
    public static final int INT_CONF_VER_AND_2016 = 2016;//返回的基本单件程序
    /**
     * Despite the name EMPTY, this is the number 2018, which its label ties to a wrong device ID.
     */
    public static final int INT_CONF_VER_AND_EMPTY = 2018;//返回的基本shebeiID错误
    public static final int INT_CONF_VER_AND_2021 = 2021;//历史数据版本
    public static final int INT_CONF_VER_AND_2024 = 2024;//升级包获取
    public static final int INT_CONF_VER_AND_2025 = 2025;//查询传感器寿命
    public static final int INT_CONF_VER_AND_2026 = 2026;//查询多个电表的电量
    public static final int INT_CONF_VER_AND_2028 = 2028;//增强版本升级包
    public static final int INT_CONF_VER_AND_2029 = 2029;
    public static final int INT_CONF_VER_AND_2030 = 2030;


    /**
     * The 21xx codes act on areas and groups: listing, naming, adding, deleting and copying custom
     * data.
     */
    public static final int INT_CONF_VER_AND_2100 = 2100;//传输区域及其序号
    public static final int INT_CONF_VER_AND_2102 = 2102;//传送区域伪名
    public static final int INT_CONF_VER_AND_2103 = 2103;//删除区域
    public static final int INT_CONF_VER_AND_2104 = 2104;//添加区域
    public static final int INT_CONF_VER_AND_2105 = 2105;//增加群组区域,删除群组区域
    public static final int INT_CONF_VER_AND_2106 = 2106;//设置尤优化区域
    public static final int INT_CONF_VER_AND_2107 = 2107;//修改自用
    public static final int INT_CONF_VER_AND_2108 = 2108;//批量添加和移出关联双入参数
    public static final int INT_CONF_VER_AND_2110 = 2110;//定义父母集合
    public static final int INT_CONF_VER_AND_2112 = 2112;//回路里面的数据
    public static final int INT_CONF_VER_AND_2114 = 2114;//特定自用
    public static final int INT_CONF_VER_AND_2115 = 2115;//设置家居目标安防设备
    public static final int INT_CONF_VER_AND_2116 = 2116;//取消亲子跟随定时
    public static final int INT_CONF_VER_AND_2117 = 2117;//取消亲子跟随开关转调光
    public static final int INT_CONF_VER_AND_2118 = 2118;//定制数据拷贝
    /**
     * 2118 and 2120 share one label, as do 2122 and 2124, so only the number tells each pair
     * apart.
     */
    public static final int INT_CONF_VER_AND_2120 = 2120;//定制数据拷贝
    public static final int INT_CONF_VER_AND_2122 = 2122;//伪名设置
    public static final int INT_CONF_VER_AND_2124 = 2124;//伪名设置
    /**
     * 4100 and 4002 carry the same label.
     */
    public static final int INT_CONF_VER_AND_4100 = 4100;//触发联动后再次获取触发联动的回路
    /**
     * 4001 equals INT_REQUEST_GET_CHANNEL_STATE, so the number alone cannot distinguish the two.
     */
    public static final int INT_CONF_VER_AND_4001 = 4001;//电箱上线新数据
    public static final int INT_CONF_VER_AND_4002 = 4002;//触发联动后再次获取触发联动的回路

    public static final int INT_CONF_VER_AND_2125 = 2125;


    /**
     * 地址格式
     * 8个16进制字符相连  地址=设备类型（2）+逻辑地址（2）+内部端口（2）+外部端口（2）
     * 如：
     * 0000000A  服务器
     * 0100000A  逻辑地址为0001的服务器
     * 01010000  逻辑地址为0001内部端口1号的控制器
     * 01010101  逻辑地址为0001外部端口1内部端口1号的控制器
     * <p/>
     * (1、0000000A服务器内部端口--逻辑地址为逻辑展示方式；0000000A为通信默认地址
     * 2、内部端口需要的话也可以有外部端口，但外部端口通常用不到)
     * FFFFFFFF  广播   	APP广播发服务器用
     * <p/>
     * 备注说明：类似U更新XML文件和下载文件等数据，都可以通过json协议进行传递。
     * 如果U操作可以带一个流水等传入，通信上不会增加太大的复杂性，可考虑集中处理。
     */

    public static final String STR_ADDR_SERVER = "00000000";
    /**
     * Each address is eight hex characters, matching the type, logical address, inner port and
     * outer port layout above. Broadcast is all F, and the server is all zero.
     */
    public static final String STR_ADDR_BROADCAST = "FFFFFFFF";
    /**
     * Each client-platform address repeats a single hex digit across all eight characters.
     */
    public static final String STR_ADDR_ANDROID = "AAAAAAAA";
    public static final String STR_ADDR_IOS = "BBBBBBBB";
    public static final String STR_ADDR_WINDOWS = "CCCCCCCC";
    public static final String STR_ADDR_WINDOWS_PHONE = "DDDDDDDD";

    /**
     * 通道状态（开）16进制
     */
    public static final String STR_CHANNEL_STATE_ON = "FFFFFFFF";
    /**
     * 通道状态（关）16进制
     */
    public static final String STR_CHANNEL_STATE_OFF = "00000000";

}
