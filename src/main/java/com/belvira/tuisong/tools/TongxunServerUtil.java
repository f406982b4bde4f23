/*
 * Fetches a project's environment parameters from the backend and pushes them to the gateway as a
 * keyed map of hex-encoded fields. ChaxunHuanjingCanshu builds the request from the saved token,
 * the projectId and the current house id, then parses the reply into the map and caches each
 * encoded field in preferences. When flag is 0 it hands the map to TuisongHuanjingcanshu, which
 * finds the gateway address, adds the controller address and the current time, and sends the
 * payload built by TouchuanUtil through TouchuanBL. With no token or a failed request, the cached
 * values or the built-in defaults from getQueshengMap are pushed instead. Every path that reaches
 * the caller's listener reports 0.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.listener.TuisongHuanjingcanshuListener;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchHuanjingListener;
import com.belvira.tuisong.uikongzhimoshi.util.HexUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongxunServerUtil {

    /**
     * Shorthand for flag 0, so the fetched parameters go on to the gateway push.
     */
    public static void ChaxunHuanjingCanshu(final Context mContext,final TuisongHuanjingcanshuListener tuisongHuanjingcanshuListener){
        ChaxunHuanjingCanshu(mContext, 0, tuisongHuanjingcanshuListener);
    }

    /**
     * 从服务器查询环境参数, flag为0时推送到网关
     */
    public static void ChaxunHuanjingCanshu(final Context nContext,final int flag,final TuisongHuanjingcanshuListener tuisongHuanjingcanshuListener) {
        RequestQueue mQueue_BaoJing_Liebiao = MYhttptoolsNew.sharedQueue(nContext);
        final String token = SharedPreferencesTool.getString(nContext, "token", "");
        // Without a token no request is made, and cached or default values are pushed straight
        // away regardless of flag.
        if(StringTool.getIsNull(token)){
            TuisongHuanjingcanshu(nContext,null,tuisongHuanjingcanshuListener);
            return;
        }
        String BaseURL=TiaoshiFuwuqiUtil.getFuwuqiURL(nContext);
        // huoqu fangjian id
        QieHuan_Util qieHuan_util = new QieHuan_Util(nContext);
        fangjian fangjian= qieHuan_util.GET_F();
        String projectid = SharedPreferencesTool.getString(nContext, "projectId", "");
        // The house id falls back to "0" when no room is selected or the room has no id. The token
        // travels in the query string, which is why the log line below masks it.
        String url=BaseURL
                + "admin/developers/getProjectParam.action?houseid=" + ((fangjian==null || StringTool.getIsNull(fangjian.getHouseid())) ? "0" : fangjian.getHouseid())
                + "&token=" + token + "&proid=" + projectid;
        DebugLog.E_Z(url.replace(token, "***"));
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DebugLog.E_Z("===response.toString()==" + response.toString());

                // maps is filled only when code is 0, and it keeps whatever was put before a
                // JSONException. With flag 0, a partly filled or empty map is therefore pushed,
                // and getQueshengMap is not used to fill the gaps.
                int result;
                Map<Integer,String > maps = new HashMap<Integer,String >();
                try {
                    result = response.getInt("code");
                    if(result==0){
                        JSONObject data = response.getJSONObject("data");
                        String house_State = "";
                        // A missing housestate leaves this empty, and it later becomes "01".
                        if(!data.isNull("housestate")){
                            house_State = data.getString("housestate");
                        }
                        JSONObject info = data.getJSONObject("info");
                        String timeZone = info.getString("timezone");
                        // The version text is parsed by StringTool.getexitmVer into an exitm whose
                        // Version and, when present, fubanben are stored. Any stored version other
                        // than "1" clears the ZUIHUIFUTUISONGFALG preference.
                        if(!info.isNull("version")){
                            exitm versionexitm = StringTool.getexitmVer(info.getString("version"), new exitm());
                            ConfigManager.UpdataAPPVersion(""+versionexitm.Version);
                            if(!StringTool.getIsNull(versionexitm.fubanben)){
                                ConfigManager.UpdataAPPFuVersion(""+versionexitm.fubanben);
                            }
                            if(!"1".equalsIgnoreCase(ConfigManager.GetAPPVersion())){
                                SharedPreferencesTool.putBoolean(nContext, "ZUIHUIFUTUISONGFALG", false);
                            }
                        }
                        if(!info.isNull("statusFlag")){
                            ConfigManager.UpdataWangguanShangbaoflag(""+info.getString("statusFlag"));
                        }
                        
                        // rentenable is read only when rentmode is present, and it must then be
                        // present too, or a JSONException ends parsing.
                        if(!info.isNull("rentmode")){
                        	int  rentmode= info.getInt("rentmode");
                        	int  rentenable=info.getInt("rentenable");
                        	 ConfigManager.UpdataKillflag(""+rentmode);
                        	 ConfigManager.UpdataKillQianfeiflag(""+rentenable);
                        }
                        // Defaults to time zone 8 when the server sends an empty or non-integer value. A leading
                        // "+" is stripped because parseInt would reject "+8" on older platforms
                        // only after the "+" removal here.
                        int shiqu = 8;
                        if(!StringTool.getIsNull(timeZone)){
                            if(timeZone.startsWith("+")){
                                timeZone = timeZone.replace("+", "");
                            }
                            try {
                                shiqu = Integer.parseInt(timeZone);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // sunrise and sunset are required integers, and a missing one throws
                        // before any field is put into maps.
                        int baitian_int = info.getInt("sunrise");
                        int wanshang_int = info.getInt("sunset");

                        int Longitudei = 0;//经度
                        int latituei = 0;// 纬度

                        // Coordinates are scaled by 100 and truncated toward zero by the int cast,
                        // e.g. "116.305" gives 11630, hex "2d6e". A failure parsing either value
                        // leaves both at 0, since the assignments come after both parses.
                        try {
                            String longitude =info.getString("lon");// 经度
                            String latitude =info.getString("lat");// 纬度
                            double Longitude = Double.parseDouble(longitude);
                            double latitude2 = Double.parseDouble(latitude);
                            Longitudei = (int) (Longitude * 100);
                            latituei = (int) (latitude2* 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A blank or literal "null" house state becomes "01", and the state is
                        // used as hex text as it stands, not converted like the numbers below.
                        String ruzhu = (StringTool.getIsNull(house_State) || "null".equalsIgnoreCase(house_State)) ? "01" : house_State;
                        // Each field is a two-digit prefix followed by hex text passed to
                        // puJianchaNum with a width, and the prefix matches the width in bytes
                        // ("01" with 2 digits, "02" with 4, "04" with 8). For example, time zone 8
                        // gives toHexString "8", width 2, prefix "01".
                        String ruzhu_str = "01"+TouchuanUtil.puJianchaNum(ruzhu, 2);
                        String shiqu_str = "01"+TouchuanUtil.puJianchaNum(Integer.toHexString(shiqu), 2);
                        String jiangdu_str = "02"+TouchuanUtil.puJianchaNum(Integer.toHexString(Longitudei), 4);
                        String weidu_str = "02"+TouchuanUtil.puJianchaNum(Integer.toHexString(latituei), 4);
                        String baitian_str = "02"+TouchuanUtil.puJianchaNum(Integer.toHexString(baitian_int), 4);
                        String wanshang_str = "02"+TouchuanUtil.puJianchaNum(Integer.toHexString(wanshang_int), 4);
                        String chunji_str = "";
                        String xiaji_str = "";
                        String qiuji_str = "";
                        String dongji_str = "";

                        // Map keys as set here: 33 house state, 2 time zone, 3 longitude, 4
                        // latitude, 5 sunrise, 6 sunset and 7–10 season starts.
                        // TuisongHuanjingcanshu adds keys 49 and 1.
                        maps.put(33, ruzhu_str);

                        maps.put(2, shiqu_str);
                        maps.put(5, baitian_str);
                        maps.put(6, wanshang_str);
                        maps.put(3, jiangdu_str);
                        maps.put(4, weidu_str);
                        // These are cached under the same keys getQueshengMap reads, so a later
                        // push without a server reply reuses the last fetched values. The house
                        // state is not cached here.
                        SharedPreferencesTool.putString(nContext, "HUANJING_SHIQU_STR",maps.get(2));
                        SharedPreferencesTool.putString(nContext, "HUANJING_BAITIAN_STR",maps.get(5));
                        SharedPreferencesTool.putString(nContext, "HUANJING_WANSHANG_STR",maps.get(6));
                        SharedPreferencesTool.putString(nContext, "HUANJING_JIANGDU_STR",maps.get(3));
                        SharedPreferencesTool.putString(nContext, "HUANJING_WEIDU_STR",maps.get(4));

                        // "seasons":["02-04","05-05","08-07","11-07"] 春夏秋冬开始日期(月-日)
                            JSONArray jsonArray = info.getJSONArray("seasons");
                            // Seasons are used only when exactly four entries arrive, and each
                            // "MM-DD" entry becomes month and day bytes, e.g. "11-07" gives 11 and
                            // 7, hex "b" and "7".
                            if(jsonArray.length()==4){
                                DebugLog.E_Z("=====JsonArray data ======");
                                String chunji = jsonArray.getString(0);
                                String xiaji = jsonArray.getString(1);
                                String qiuji = jsonArray.getString(2);
                                String dongji = jsonArray.getString(3);
                                String[] split = chunji.split("-");
                                String[] split1 = xiaji.split("-");
                                String[] split2 = qiuji.split("-");
                                String[] split3 = dongji.split("-");
                                if(split.length==2){
                                    chunji_str = "02"+ TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split[0])), 2)
                                            +TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split[1])), 2);
                                    maps.put(7, chunji_str);
                                }
                                if(split1.length==2){
                                    xiaji_str = "02"+ TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split1[0])), 2)
                                            +TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split1[1])), 2);
                                    maps.put(8, xiaji_str);
                                }
                                if(split2.length==2){
                                    qiuji_str = "02"+ TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split2[0])), 2)
                                            +TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split2[1])), 2);
                                    maps.put(9, qiuji_str);
                                }
                                if(split3.length==2){
                                    dongji_str = "02"+ TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split3[0])), 2)
                                            +TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(split3[1])), 2);
                                    maps.put(10, dongji_str);
                                }
                                // An entry that did not split into two parts has no map key, so
                                // maps.get returns null for it here.
                                SharedPreferencesTool.putString(nContext, "HUANJING_CHUNJI_STR", maps.get(7));
                                SharedPreferencesTool.putString(nContext, "HUANJING_XIAJI_STR", maps.get(8));
                                SharedPreferencesTool.putString(nContext, "HUANJING_QIUJI_STR", maps.get(9));
                                SharedPreferencesTool.putString(nContext, "HUANJING_DONGJI_STR", maps.get(10));
                        }

                        DebugLog.E_Z("maps="+maps);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DebugLog.E_Z("-flag-"+flag);
                // Any flag other than 0 only caches the values and tells the listener 0, without
                // pushing.
                if(flag==0){
                    TuisongHuanjingcanshu(nContext,maps,tuisongHuanjingcanshuListener);
                }
                else{
                    if(tuisongHuanjingcanshuListener != null){
                        tuisongHuanjingcanshuListener.tuisonHuanjingLiucheng(0);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.E_Z("出错了。。。。。" + error.getMessage());
                // A failed request pushes cached or default values, whatever flag was.
                TuisongHuanjingcanshu(nContext,null,tuisongHuanjingcanshuListener);

            }
        }
        );
        mQueue_BaoJing_Liebiao.add(stringRequest);
    }

    /**
     * Sends the map to the gateway, using getQueshengMap when maps is null. A passed-in map is
     * changed in place by the additions of keys 49 and 1.
     */
    public static void TuisongHuanjingcanshu(final Context nContext, Map<Integer, String> maps,final TuisongHuanjingcanshuListener tuisongHuanjingcanshuListener) {
        String gataway = null;
        if(maps == null){
            maps =getQueshengMap(nContext);
        }
        // The gateway is the address of the first sensor of type 290. Without one, nothing is sent
        // and the listener gets 0 at once.
        List<Sensor> sensors = new SensorManager(nContext).GetAllSensorsByType(290);
        if (sensors != null && sensors.size() > 0) {
            gataway = sensors.get(0).getAddress();
        }
        if(gataway == null){
            if(tuisongHuanjingcanshuListener != null){
                tuisongHuanjingcanshuListener.tuisonHuanjingLiucheng(0);
            }
            return ;
        }
        final TouchuanBL mytcBL = TouchuanBL.getInstance(nContext);
        TouchuanUtil tUtil= new TouchuanUtil();
        // Key 49 carries the default controller address only when that address is exactly 8
        // characters long, and is left out otherwise.
        if(!maps.containsKey(49)){
            Controller controller = new ControllerManager(nContext).GetDefaultController();
             if(!StringTool.getIsNull(controller.getAddress()) && controller.getAddress().length()==8){
		 maps.put(49, "04"+TouchuanUtil.puJianchaNum(controller.getAddress(), 8));
		}
        }
        // Key 1 is the current time in whole seconds since the epoch, as hex, unless the map
        // already has it. getQueshengMap always sets it, so this only fills it for fetched maps.
        if(!maps.containsKey(1)){
           maps.put(1, "04"+HexUtil.jianchaNum(Long.toHexString(System.currentTimeMillis()/1000), 8));
        }
        String setShebeiData=tUtil.shenchengSmartSwitchConfig(maps,1);
        // The callback is registered on the object from getInstance before sending, so the reply
        // reaches this call's listener, and a later call replaces it. The result code is not
        // checked, and 0 is always reported.
        mytcBL.setSetSmartSwitchHuanjingListener(new SetSmartSwitchHuanjingListener() {
            @Override
            public void returnSetSmartSwitchHuanjingConfig(int result) {
                if(tuisongHuanjingcanshuListener != null){
                    tuisongHuanjingcanshuListener.tuisonHuanjingLiucheng(0);
                }
            }
        });
        mytcBL.SetSmartSwitchHuanjingConfig(gataway,setShebeiData);
    }


    /**
     * 读取本地保存的环境参数, 没有时用默认值
     */
    private static Map<Integer, String> getQueshengMap(Context nContext) {
        // Rebuilds the map from the cached preference strings, each with a built-in default when
        // never cached: time zone 8, longitude 11630 and latitude 3950 (hex "2d6e" and "f6e"),
        // sunrise -10, sunset 10, and season starts. Key 1 always gets the current time.
        Map<Integer, String> map = new HashMap<>();
        String ruzhu_str = SharedPreferencesTool.getString(nContext, "HUANJING_RUZHU_STR","01"+HexUtil.jianchaNum("01", 2));

        String shiqu_str = SharedPreferencesTool.getString(nContext, "HUANJING_SHIQU_STR","01"+HexUtil.jianchaNum(""+Integer.toHexString(8), 2));
        String jiangdu_str = SharedPreferencesTool.getString(nContext, "HUANJING_JIANGDU_STR","02"+HexUtil.jianchaNum(""+Integer.toHexString(11630), 4));
        String weidu_str = SharedPreferencesTool.getString(nContext, "HUANJING_WEIDU_STR","02"+HexUtil.jianchaNum(""+Integer.toHexString(3950), 4));
        // Integer.toHexString(-10) is the 8-digit two's-complement "fffffff6", which is longer
        // than the width 4 passed to jianchaNum.
        String baitian_str = SharedPreferencesTool.getString(nContext, "HUANJING_BAITIAN_STR","02"+HexUtil.jianchaNum(""+Integer.toHexString(-10), 4));
        String wanshang_str = SharedPreferencesTool.getString(nContext, "HUANJING_WANSHANG_STR","02"+HexUtil.jianchaNum(""+Integer.toHexString(10), 4));

        String chunji_str = SharedPreferencesTool.getString(nContext, "HUANJING_CHUNJI_STR","02"+HexUtil.jianchaNum("0204", 4));
        String xiaji_str = SharedPreferencesTool.getString(nContext, "HUANJING_XIAJI_STR","02"+HexUtil.jianchaNum("0505", 4));
        String qiuji_str = SharedPreferencesTool.getString(nContext, "HUANJING_QIUJI_STR","02"+HexUtil.jianchaNum("0807", 4));
        // Season defaults are given directly as hex month and day, so "0B07" stands for 11-07.
        String dongji_str = SharedPreferencesTool.getString(nContext, "HUANJING_DONGJI_STR","02"+HexUtil.jianchaNum("0B07", 4));

        map.put(1, "04"+HexUtil.jianchaNum(Long.toHexString(System.currentTimeMillis()/1000), 8));
        map.put(2, shiqu_str);
        map.put(3, jiangdu_str);
        map.put(4, weidu_str);
        map.put(5, baitian_str);
        map.put(6, wanshang_str);

        map.put(7, chunji_str);
        map.put(9, qiuji_str);
        map.put(8, xiaji_str);
        map.put(10, dongji_str);
        map.put(33, ruzhu_str);
        return map;
    }
}
