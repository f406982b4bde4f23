/*
 * Stores and reads app-wide settings as string key/value pairs through one static ConfigService.
 * The service is created lazily from the application instance the first time any accessor finds
 * the static context unset. Every setter funnels into SetConfigValue, which inserts a missing key
 * or updates an existing one, and every getter funnels into GetConfigValue. The typed getters turn
 * an absent (null) value into a default before converting it: integer flags parse "0" (or "1" for
 * FuwuqiFlag), boolean flags treat any non-zero number as true, and string getters either pass
 * null through or replace it with "" or "000000". GetUUIDStr and GetPublicTopic read
 * SharedPreferences for part of their result instead of the config store.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ConfigService;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;

/**
 * 网关配置参数
 */
public class ConfigManager {

    /**
     * Shared by every static method. Init sets it together with context, and the accessors test
     * only context, so the two are expected to be null or non-null together.
     */
    private static ConfigService configService = null;
    /**
     * Application context taken from YtlAppliction. Its null state is the lazy-initialisation
     * trigger, and GetUUIDStr also passes it to SharedPreferencesTool.
     */
    private static Context context;
    /**
     * Config key for the push-user flag, public so other code can refer to the same key that
     * GetTuisongFlag and UpdateTuisongFlag use.
     */
    public static final String TUISONGFLAG = "TUISONGFLAG";
    //####################################################################################
    private static void Init() {
        // Callers invoke this only while context is null, so once it has run both fields are
        // reused rather than rebuilt.
        context = YtlAppliction.getInstance();
        configService = new ConfigService(YtlAppliction.getInstance());
    }
    //####################################################################################
    public static boolean SetConfigValue(String key, String value) {
        // Lazy initialisation: the first config access of the process creates the ConfigService
        // here.
        if (context == null)
            Init();

        // Upsert: a key already present is updated in place and a new one is added, so each key
        // keeps a single stored value. The boolean is whatever the service reports for the add or
        // the update.
        boolean isExsit = configService.KeyExist(key);
        if (!isExsit) {
            return configService.AddConfig(key, value);
        } else {
            return configService.UpdateConfig(key, value);
        }
    }
    //####################################################################################
    /**
     * 根据配置键返回配置值，不存在返回空值
     * @param key
     * @return
     */
    public static String  GetConfigValue(String key)
    {
        // Same lazy start as SetConfigValue, so a read can be the first config call of the
        // process.
        if(context == null)
            Init();
        // May yield null for a key never written. Each wrapper below decides per key whether null
        // becomes a default or is handed to the caller.
        return configService.GetValue(key);
    }
    //####################################################################################
    /**
     * 获取版本号，不存在返回"000000"
     * @return
     */
    public static String GetVersion(){
        String value = GetConfigValue("version");
        // An unset version reads as "000000". A stored empty string is returned as is, since only
        // null is replaced.
        return value==null?"000000":value;
    }
    //####################################################################################
    /**
     * 获取网关连接密码，不存在，或空返回空值
     * @return
     */
    public static String GetConnectPassword()
    {
        String value = GetConfigValue("ConnectPassword");
        // Only null maps to "", so callers never receive null for this password.
        return value==null?"":value;
    }
    //####################################################################################
    /**
     * 获取网关设置密码，不存在，或空返回空值
     * @return
     */
    public static String GetSettingPassword()
    {
        String value = GetConfigValue("SettingPassword");
        // As in GetConnectPassword, null becomes "" and any stored text is returned unchanged.
        return value==null?"":value;
    }
    //####################################################################################
    /**
     * 获取信号标识(下载标识)，不存在返回0
     * @return
     */
    public static int GetSignId(){

        String value = GetConfigValue("IsDownLoad");
        // Unset means 0. Any stored text must be a decimal integer, otherwise Integer.parseInt
        // throws NumberFormatException to the caller, including for an empty string.
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }
    //####################################################################################
     /**
     * 获取数据标识（是否更新标识），不存在返回0
     * @return
     */
    public static int GetDataSign()
    {
        // Reads the value written by UpdateDataSign, which stores String.valueOf of an int, so a
        // value set there always parses; e.g. UpdateDataSign(2) stores "2" and this returns 2.
        String value = GetConfigValue("IsUpdate");
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }
    //####################################################################################
    /**
     * 更新版本号
     * @param value
     * @return
     */
    public static boolean UpdateVersion(String value)
    {
        // Logs the new version before writing it; the write result is returned unchanged.
        DebugLog.E_Z("==版本更新="+value);
        return  SetConfigValue("version", value);
    }
    //####################################################################################
    /**
     * 更新网关连接密码
     * @param value
     * @return
     */
    public static boolean UpdateConnectPassword(String value)
    {
        return SetConfigValue("ConnectPassword", value);
    }
    //####################################################################################
    /**
     * 更新网关设置密码
     * @param value
     * @return
     */
    public static boolean UpdateSettingPassword(String value)
    {
        return SetConfigValue("SettingPassword", value);
    }
    //####################################################################################
    /**
     * 更新下载标识
     * @return
     */
    public static  boolean UpdateSign(){
        // Always writes "1", so after the first call GetSignId returns 1.
        return SetConfigValue("IsDownLoad", String.valueOf(1));
    }
    //####################################################################################
    /**
     * 更新数据标识（是否更新标识）
     * @return
     */
    public static  boolean UpdateDataSign(int value)
    {
        // Stores the decimal text of the int, e.g. -1 becomes "-1", which GetDataSign parses back
        // to the same number.
        return SetConfigValue("IsUpdate", String.valueOf(value));
    }
    //####################################################################################
    /**
     * 跟新Url
     */
    public static boolean updateURL(String url){
        return SetConfigValue("url", url);
    }
    //####################################################################################
    /**
     * 获取url
     * @return
     */
    public static String getURL(){
        String value = GetConfigValue("url");
        // An absent url reads as "".
        return value==null?"":value;
    }
    //####################################################################################

    //####################################################################################
    /**
     * 获取定时器地址
     */
    public static String GetDingshiqi() {
        // Returns null when the key is unset, unlike the url and password getters; the WIFI,
        // server and version-style getters below behave the same way.
        return  GetConfigValue("Dingshiqiaddr");
    }
    //####################################################################################
    /**
     * 更新定时器
     */
    public static boolean UpdateDingshiqi(String value) {
        return SetConfigValue("Dingshiqiaddr", value);
    }
    //####################################################################################
    /**
     * 获取WIFI的信息
     */
    public static String GetWIFIdata() {
        return  GetConfigValue("WIFIData");
    }
    //####################################################################################
    /**
     * 更新WIFI
     */
    public static boolean UpdateWIFIdata(String value) {
        return SetConfigValue("WIFIData", value);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 获取服务器的信息
     */
    public static String GetServerdata() {
        return  GetConfigValue("Serverdata");
    }
    //####################################################################################
    /**
     * 更新服务器的信息
     */
    public static boolean UpdateServerdata(String value) {
        return SetConfigValue("Serverdata", value);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 获取新增回路的信息
     */
    public static String GetXinzengHuiluFlag() {
        return  GetConfigValue("XinzengHuiluFlag");
    }
    //####################################################################################
    /**
     * 更新新增回路
     */
    public static boolean UpdateXinzengHuiluFlag(String value) {
        return SetConfigValue("XinzengHuiluFlag", value);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 获取现在APP的版本号
     */
    public static String GetAPPVersion() {
        return  GetConfigValue("ENYUNXINGBANBEN");
    }
    //####################################################################################
    /**
     * 更新APP版本号
     */
    public static boolean UpdataAPPVersion(String value) {
        return SetConfigValue("ENYUNXINGBANBEN", value);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 获取现在APP的副版本号
     */
    public static String GetAPPFuVersion() {
        return  GetConfigValue("ENYUNXINGFUBANBEN");
    }
    //####################################################################################
    /**
     * 更新APP副版本号
     */
    public static boolean UpdataAPPFuVersion(String value) {
        return SetConfigValue("ENYUNXINGFUBANBEN", value);
    }
    //####################################################################################
    /**
     * 进入即控先不要回读的标记
     * @return
     */
    public static String GetKillflag() {
        return  GetConfigValue("KILLFLAG");
    }
    //####################################################################################
    /**
     * 更新进入即控先不要回读的标记
     */
    public static boolean UpdataKillflag(String value) {
        return SetConfigValue("KILLFLAG", value);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 获取推送用户的标记
     * @return
     */
    public static String GetTuisongFlag() {
        return  GetConfigValue(TUISONGFLAG);
    }
    //####################################################################################
    //####################################################################################
    /**
     * 更新推送用户的标记
     */
    public static boolean UpdateTuisongFlag(String value) {
        return SetConfigValue(TUISONGFLAG, value);
    }
    //####################################################################################
    /**
     * 获取背光的默认状态，如果是1显示图标，如果是0，不显示图标
     * @return
     */
    public static  String GetBeiguangState()
    {
        // Returned as raw text, null when unset; no conversion to the documented 1/0 meaning is
        // made here.
        return  GetConfigValue("BEIGUANGSTATE");
    }
    //####################################################################################
    /**
     * 设置背光的默认状态，如果是1显示图标，如果是0，不显示图标
     * @return
     */
    public static boolean SetBeiguangState(String value)
    {
        // Logs the requested state before writing it.
        DebugLog.E_Z("--state-"+value);
        return SetConfigValue("BEIGUANGSTATE", value);
    }
    //####################################################################################


    /**
     * 获取网关上报的状态标记，共6位，值为"1"时全部为1
     * @return
     */
    public static int[] GetWangguanShangbaoflag() {
        // The stored string holds one digit per reported state, for up to six positions.
        String value = GetConfigValue("WANGGUANSHANGBAO");
        DebugLog.E_Z("value"+value);
        // Starts as six zeros, which is what the caller gets when the value is empty or parsing
        // stops early.
        int [] array=new int[6];
        try {
            if (!StringTool.getIsNull(value)) {
                // The single text "1" is shorthand for every position on: "1" gives {1,1,1,1,1,1},
                // whereas "100000" gives {1,0,0,0,0,0}.
                if("1".equalsIgnoreCase(value)){
                    for (int i=0;i<6;i++){
                        array[i]=1;
                    }
                }else {
                    for (int i=0;i<6;i++){
                        // A string shorter than six fills only its leading positions, and
                        // characters past the sixth are ignored: "101" gives {1,0,1,0,0,0}.
                        if(i < value.length()){
                            // Each character is parsed as its own number. A non-digit throws, and
                            // the catch below keeps the digits already written with zeros after
                            // them, e.g. "11x111" gives {1,1,0,0,0,0}.
                            array[i]=Integer.parseInt(value.substring(i, i + 1));
                        }
                    }
                }
            }
        }catch (Exception e){
            // The exception is only printed, so a malformed value never reaches the caller as an
            // error.
            e.printStackTrace();
        }
        return  array;
    }

    /**
     * Stores the text as given; GetWangguanShangbaoflag expects either "1" or a string of digits.
     */
    public static boolean UpdataWangguanShangbaoflag(String value) {
        return SetConfigValue("WANGGUANSHANGBAO", value);
    }

    //####################################################################################
    public static String GetKillQianfeiflag() {
        return  GetConfigValue("KILLFLAGQIANFEI");
    }

    public static boolean UpdataKillQianfeiflag(String value) {
        return SetConfigValue("KILLFLAGQIANFEI", value);
    }
    //####################################################################################
    /**
     * 获取背光的状态是否能自启动
     * @return
     * 0：关闭状态
     * 1：开启状态
     */
    public static int GetBeiguangZiQidongFlag()
    {
        // Gives 0 when unset. The doc comment names 0 as off and 1 as on, but any stored integer
        // is returned as is.
        String value = GetConfigValue("IsBeiGuanQidong");
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }
    //####################################################################################
    /**
     * 设置背光的状态是否能自启动
     * @return
     *0：关闭状态
     * 1：开启状态
     */
    public static boolean updateBeiguangZiQidongFlag(int flag)
    {
        return SetConfigValue("IsBeiGuanQidong", String.valueOf(flag));
    }
    //####################################################################################
    /**
     * 获取背光强电的状态
     * @return
     * 0：关闭状态
     * 1：开启状态
     */
    public  static  int GetBeiguangGaojiFlag()
    {
        // Follows the same null-to-"0" rule and parseInt behaviour as the other integer flags.
        String value=ConfigManager.GetConfigValue("BeiguangGaoji");
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }
    //####################################################################################
    /**
     * 设置背光强电的状态
     * @return
     * 0：关闭状态
     * 1：开启状态
     */
    public  static  boolean updateBeiguangGaojiFlag(int flag)
    {
        return SetConfigValue("BeiguangGaoji", String.valueOf(flag));
    }
    //####################################################################################
    /**
     * 获取背光水面的id
     * @return
     * 0：关闭状态
     */
    public static int GetBeiguangShuiMianID()
    {
        // A missing id reads as 0, which doubles as the documented off state.
        String value=ConfigManager.GetConfigValue("ShuiMianID");
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }
    //####################################################################################
    /**
     * 设置背光水面的id
     */
    public static boolean SetBeiguangShuiMianID(int id)
    {
        // Stores the id as decimal text so GetBeiguangShuiMianID can parse it back.
        return SetConfigValue("ShuiMianID", String.valueOf(id));
    }
    //####################################################################################
    //跟网关通讯应答时，对方需要认识这条数据，那就是连接的手机的唯一标识
    public static String GetUUIDStr() {
      // Reads SharedPreferences through the static context, running Init() first when no
      // earlier ConfigManager call has set it.
      if (context == null)
          Init();
      // Default phone identifier, or "" if the preference is missing.
      String value = SharedPreferencesTool.getString(context ,"phone2", "");
      // GetFuwuqiFlag returns 1 when FuwuqiFlag was never written, so the phone_jikong preference
      // is used by default. phone2 applies only after updateFuwuqiFlag stores another value, such
      // as 0.
      if( ConfigManager.GetFuwuqiFlag() == 1){//代表当前是集控系统
          value = SharedPreferencesTool.getString(context ,"phone_jikong", "");
      }
        DebugLog.E_Z("value=="+value);
        return  value;
    }
    //####################################################################################
    //IOT的IOTKEY
    public static String GetIOTKey() {
        // Null when unset; the IOT getters do no defaulting.
        return GetConfigValue("IOTKey") ;
    }
    //IOT的IOTKEY
    public static boolean SetIOTKey(String value) {
        // String.valueOf returns a String argument unchanged, but a null argument is stored as the
        // text "null"; the same holds for SetIOTName and SetIOTAddr.
        return SetConfigValue("IOTKey", String.valueOf(value));
    }
    //####################################################################################
    //IOT的Name
    public static String GetIOTName() {
        return GetConfigValue("IOTName");
    }
    //IOT的Name
    public static boolean SetIOTName(String value) {
        return SetConfigValue("IOTName", String.valueOf(value));
    }
    //####################################################################################
    //IOT的Addr
    public static String GetIOTAddr() {
        return GetConfigValue("IOTAddr");
    }
    //IOT的Addr
    public static boolean SetIOTAddr(String value) {
        return SetConfigValue("IOTAddr", String.valueOf(value));
    }

    //###################################################################################

    public static boolean GetisYuancheng()
    {
        // isYuancheng and isUDP are both read with the null-to-0 rule, and either being non-zero
        // makes the result true; e.g. isYuancheng unset and isUDP "1" gives true.
        String vaule =  GetConfigValue("isYuancheng") ;
        vaule = vaule==null?"0":vaule;
        int iyuan = Integer.parseInt(vaule);

        vaule =  GetConfigValue("isUDP") ;
        vaule = vaule==null?"0":vaule;
        int iUDP = Integer.parseInt(vaule);

        if(iyuan != 0 || iUDP != 0)
            return true;
        else
            return false;
    }

    //###################################################################################
    //####################################################################################
    public static boolean GetisYuanchengOnly()
    {
        // Unlike GetisYuancheng, this ignores isUDP.
        String vaule =  GetConfigValue("isYuancheng") ;
        vaule = vaule==null?"0":vaule;
        int iyuan = Integer.parseInt(vaule);
        return  iyuan!=0;
    }

    //####################################################################################
    //####################################################################################
    //###################################################################################
    //远程标记
    public static boolean SetYuancheng(boolean iyuan) {
        // Booleans are stored as "1" or "0", which the getters turn back into booleans through a
        // non-zero test.
        String value = iyuan ? "1" : "0";
        return SetConfigValue("isYuancheng", value);
    }

    //####################################################################################
    //####################################################################################
    public static boolean GetisUDP()
    {
        String vaule =  GetConfigValue("isUDP") ;
        vaule = vaule==null?"0":vaule;
        // Any non-zero number counts as true, not only 1.
        int iyuan = Integer.parseInt(vaule);
        return  iyuan!=0;
    }

    //####################################################################################
    //####################################################################################
    //###################################################################################
    //UDP标记
    public static boolean SetisUDP(boolean iyuan) {
        String value = iyuan ? "1" : "0";
        return SetConfigValue("isUDP", value);
    }

    //###################################################################################
    /**
     * 获取POWERFLAG标记
     * @return
     */
    public static String GetPowerflag() {
        return  GetConfigValue("POWERFLAG");
    }

    /**
     * 更新POWERFLAG标记
     */
    public static boolean UpdataPowerflag(String value) {
        return SetConfigValue("POWERFLAG", value);
    }

    //####################################################################################
    //####################################################################################
    /**
     * 获取eantopic
     * @return
     */
    public static String GetEanTopic() {
       // The topic may be stored with or without the TOPIC2 prefix. The prefix is added only when
       // missing, so a stored "abc" and a stored TOPIC2 + "abc" both read as TOPIC2 + "abc".
       String value =  GetConfigValue("EanTopic");
        // A value that StringTool.getIsNull treats as empty is returned without a prefix.
        if (!StringTool.getIsNull(value) &&  !value.startsWith(TOPIC2)){
            value = TOPIC2+value;// value里有值，且开头没有"$baidu/iot/general/"这个就添加
        }
        return value;
    }
    /**
     * This is a compile-time constant, so GetEanTopic above can use it regardless of declaration
     * order.
     */
    public static final String TOPIC2 = "$baidu/iot/general/";
    /**
     * 更新eantopic
     */
    public static boolean UpdataEanTopic(String value) {
        // Stores the text as given; GetEanTopic adds the prefix at read time if it is missing.
        return SetConfigValue("EanTopic", value);
    }

    //####################################################################################

    //####################################################################################
    //####################################################################################
    /**
     * 获取是否是手机客户端访问方式
     * @return
     */
    public static boolean GetisEan() {
        String value =  GetConfigValue("isEan");
        value = value==null?"0":value;
        // Non-numeric stored text makes parseInt throw; only values written by UpdataisEan are
        // sure to parse.
        int iean = Integer.parseInt(value);
        return  iean!=0;
    }

    /**
     * 更新是否是手机客户端访问方式的标识
     */
    public static boolean UpdataisEan(boolean iean) {
        // Stores "1" or "0" for the flag that GetisEan reads.
        String value = iean ? "1" : "0";
        return SetConfigValue("isEan", value);
    }
    //#######################################################################
    //#######################################################################
    /**
     * 获取是否是即控客户端访问方式
     * @return
     */
    public static boolean GetisJikong() {
        // Applies the same null-to-0 and non-zero rule as GetisEan, on the isJikong key.
        String value =  GetConfigValue("isJikong");
        value = value==null?"0":value;
        int iean = Integer.parseInt(value);
        return  iean!=0;
    }

    /**
     * 更新是否是即控客户端访问方式的标识
     */
    public static boolean UpdataisJikong(boolean iean) {
        String value = iean ? "1" : "0";
        return SetConfigValue("isJikong", value);
    }
    //####################################################################################
    public static final String TOPIC = "$baidu/iot/general/ed_";
    public static String GetPublicTopic(Context contex)
    {
        String value = GetConfigValue("PublicTopic");
        // The topic is built from the projectId preference of the given context with a "pub_"
        // prefix, e.g. projectId "7" gives "pub_7".
        value = "pub_"+SharedPreferencesTool.getString(contex, "projectId", "");
        // A value starting with "pub_" can never already start with TOPIC2, so whenever getIsNull
        // does not treat it as empty, the result is TOPIC2 + "pub_7" for the example above.
        if (!StringTool.getIsNull(value) &&  !value.startsWith(TOPIC2)){
            value = TOPIC2+value;// value里有值，且开头没有"$baidu/iot/general/"这个就添加
        }
        return value;
    }

    public static boolean UpdataPublicTopic(String value){
        return SetConfigValue("PublicTopic", value);
    }
    //####################################################################################

    public static boolean GetisBeiguanWenziFlag()
    {
        // Applies the same null-to-0, then non-zero, rule as the other boolean flags.
        String vaule =  GetConfigValue("BeiguanWenziFlag") ;
        vaule = vaule==null?"0":vaule;
        int iAcu = Integer.parseInt(vaule);
        return iAcu!=0;
    }

    public static boolean UpdataBeiguanWenziFlag(boolean iAcu)
    {
        String value = iAcu ? "1" : "0";
        return SetConfigValue("BeiguanWenziFlag", value);
    }
    //######################################################
    public static boolean GetisJianceTongWang()
    {
        String vaule =  GetConfigValue("isJianceTongWang") ;
        vaule = vaule==null?"0":vaule;
        int iAcu = Integer.parseInt(vaule);
        return iAcu!=0;
    }

    public static boolean SetJianceTongWang(boolean iAcu)
    {
        String value = iAcu ? "1" : "0";
        return SetConfigValue("isJianceTongWang", value);
    }
    //######################################################
    public static int GetFuwuqiFlag()
    {
        String value=ConfigManager.GetConfigValue("FuwuqiFlag");
        // Defaults to 1 rather than 0, which GetUUIDStr treats as the central-control case.
        value = value==null?"1":value;
        return Integer.parseInt(value);
    }

    public  static  boolean updateFuwuqiFlag(int flag)
    {
        return SetConfigValue("FuwuqiFlag", String.valueOf(flag));
    }

    public static int GetFuwuqiType()
    {
        String value=ConfigManager.GetConfigValue("FuwuqiType");
        // Defaults to 0 when unset.
        value = value==null?"0":value;
        return Integer.parseInt(value);
    }

    public  static  boolean updateFuwuqiType(int flag)
    {
        return SetConfigValue("FuwuqiType", String.valueOf(flag));
    }
    //######################################################

}
