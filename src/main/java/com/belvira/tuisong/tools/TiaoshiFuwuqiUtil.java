/*
 * Works out which backend base URL the app talks to, and lets the user set a debug server address.
 * The two lookup methods switch on the server type and flag from ConfigManager. For the debug type
 * they read the address that setServerUrl's dialog saves under the TIAOSHIFUWUQI preference key.
 * setServerUrl rewrites the typed text into a scheme, host, port and path ending in "/" before
 * storing it, so later lookups get a complete base URL. The HUANCUNADDR key is also read by the
 * dialog click listener in this package.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.General;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.BaocunListener;
import com.belvira.tuisong.listener.ClickEditListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.view.dialog_editview;
import com.belvira.ui.Mytoast;

public class TiaoshiFuwuqiUtil {

    public static boolean  jianchaWangluo(Context context,String message,BaocunListener listener){
        return false;
    }


    /**
     * Types 0 and 1 each pick one of two addresses by the server flag (0 or anything else), and a
     * type outside 0–2 keeps the initial value. This differs from getFuwuqiURL in its initial
     * value, and in falling back to that initial value when no debug address is saved.
     */
    public static String SetBitURL(Context nContext) {
        String BaseURL = "http://prod.service.example/ControlServer/";
        switch (ConfigManager.GetFuwuqiType())
        {
            case 0:					//线上服务器
                BaseURL = ConfigManager.GetFuwuqiFlag() == 0 ? "https://prod.service.example/edService/" : "https://prod2.service.example/edService/";
                break;
            case 1:					//测试服务器
                BaseURL = ConfigManager.GetFuwuqiFlag() == 0 ? "http://test.service.example/edService/" : "http://test2.service.example/edService/";
                break;
            case 2:					//调试服务器
                BaseURL = SharedPreferencesTool.getString(nContext, "TIAOSHIFUWUQI", "");
                if(StringTool.getIsNull(BaseURL)){
                    BaseURL = "http://prod.service.example/ControlServer/";
                }
                break;
        }
        return BaseURL;
    }

    public static String getFuwuqiURL(Context mContext) {
        String BaseURL = "https://prod.service.example/edService/";
        switch (ConfigManager.GetFuwuqiType())
        {
            case 0:					//线上服务器
                BaseURL = ConfigManager.GetFuwuqiFlag() == 0 ? "https://prod.service.example/edService/" : "https://prod2.service.example/edService/";
                break;
            case 1:					//测试服务器
                BaseURL = ConfigManager.GetFuwuqiFlag() == 0 ? "http://test.service.example/edService/" : "http://test2.service.example/edService/";
                break;
            case 2:					//调试服务器
                String de_ip = SharedPreferencesTool.getString(mContext, "TIAOSHIFUWUQI", "");
                // A blank saved debug address keeps the initial value rather than switching to
                // another one.
                if(!StringTool.getIsNull(de_ip)){
                    BaseURL = de_ip;
                }
                break;
        }
        return BaseURL;
    }


    public static void setServerUrl(final Context mContext) {
        final ShowDialog sd = new ShowDialog(mContext);

        // The field is prefilled with the currently saved debug address, or is empty when none was
        // saved.
        final dialog_editview eview = new dialog_editview(mContext);
        String de_ip = SharedPreferencesTool.getString(mContext, "TIAOSHIFUWUQI", "");
        eview.setEditText(de_ip, InputType.TYPE_CLASS_TEXT);
        eview.setClickEditListener(new ClickEditListener() {

            @Override
            public void clickEdit(String str) {

                // Blank input shows a toast and leaves the dialog open, and nothing is saved.
                if (!StringTool.getIsNull(str)) {
                    if(str.contains(" ")){
                        str = str.replace(" ", "");
                    }
                    String ipstr = null;
                    String Htrpstr = null;
                    String DuankouStr = null;
                    String XiangmuStr = null;
                    if(str.contains("/")){
                        String[] stringdata = str.split("/");
                        for(int i =0;i<stringdata.length;i++){
                            if(stringdata[i].startsWith("http")||stringdata[i].startsWith("HTTP")
                                    ||stringdata[i].startsWith("Http")||stringdata[i].startsWith("HttP")){
                                Htrpstr = stringdata[i] + "//";
                            }
                            else{
                                if(stringdata[i].contains(":")){
                                    String[] dk = stringdata[i].split(":");
                                    DebugLog.E_Z("--ipduankou--"+ dk.toString());
                                    if(dk.length>1){
                                        String duankou = dk[dk.length-1];
                                        if(!duankou.startsWith(":")){
                                            duankou = ":"+ duankou;
                                        }
                                        if(!duankou.endsWith("/")){
                                            duankou = duankou+"/";
                                        }
                                        DuankouStr = duankou;
                                        ipstr = dk[0];
                                    }
                                }
                            }
                            DebugLog.E_Z(General.ValidateIP(stringdata[i])+"-stringdata[i]--"+stringdata[i]);
                            // This is recomputed on every pass from the last segment, and a last
                            // segment containing ":" counts as host and port, leaving no path.
                            // While ipstr is still unset, the second-to-last segment fills it, and
                            // a later segment with a port may then overwrite it.
                            XiangmuStr = stringdata[stringdata.length - 1].contains(":") ? null : stringdata[stringdata.length - 1];
                            if(stringdata.length >=2){
                                if(StringTool.getIsNull(ipstr)){
                                    ipstr = stringdata[stringdata.length - 2];
                                }
                            }
                        }
                    }
                    if(ipstr != null){
                        str = ipstr;
                    }
                    DebugLog.E_Z("-Htrpstr--"+Htrpstr);
                    DebugLog.E_Z("-IPstr--"+ str);
                    DebugLog.E_Z("-DuankouStr--"+DuankouStr);
                    DebugLog.E_Z("-XiangmuStr--"+XiangmuStr);
                    str = (Htrpstr == null ? "http://" : Htrpstr)
                            +str+(DuankouStr == null?"/":DuankouStr)
                            +(XiangmuStr == null ? "edService/":XiangmuStr);
                    if(!str.endsWith("/")){
                        str = str +"/";
                    }
                    DebugLog.E_Z("--str-"+str);
                    SharedPreferencesTool.putString(mContext, "TIAOSHIFUWUQI", str);
                    if (sd != null) {
                        sd.dismiss();
                    }

                } else {
                    Mytoast.show(mContext,
                            mContext.getResources().getString(R.string.StrsetServernull));
                }
            }
        });

        sd.setView(eview, Gravity.BOTTOM);

    }

    /**
     * Preference key whose saved address TiaoshiFuwuqiClickListener uses to build the local
     * control-server URL.
     */
    public static final String HUANCUNADDR = "HUANCUNADDR";
    public static final String HUANCUNNAME = "HUANCUNNAME";
    public static final String HUANCUNPWD =  "HUANCUNPWD";

}
