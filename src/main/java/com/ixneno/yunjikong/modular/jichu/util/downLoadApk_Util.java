/*
 * Checks a server for a newer app version, asks the user whether to update, downloads the APK
 * behind a progress dialog and opens the system installer. JianChaBanBen posts the query on a
 * worker thread with this object as HttpUrlConn's listener. uploadSucsess parses the reply,
 * compares versions with isup and posts a result code to handler. On the main thread the handler
 * shows the prompt from show, whose confirm path runs downLoadApk. The download thread posts
 * progress, completion or failure; completion leads to installApk, which rebuilds the same file
 * path. The fields url, messagestr, urls and total are shared between the worker threads and the
 * handler.
 */
package com.ixneno.yunjikong.modular.jichu.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixneno.yunjikong.R;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.YT;
import com.belvira.tools.ConfigParamters;
import com.belvira.tools.HttpUrlConn;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class downLoadApk_Util implements HttpUrlConn.UploadLinsener {

    /**
     * Base download address. On confirm, its trailing edzk.apk segment is swapped for the
     * server-supplied url. That can happen only once per instance, because the segment is gone
     * afterwards.
     */
    private String urls = "https://www.vendor.example/endu/download/edzk.apk";
    private ProgressDialog pd;
    private Activity context;
    /**
     * Cumulative bytes written by the current download; reset to 0 before and after each run.
     */
    private int total = 0;
    private PhoneTools tools;
    private MYProgrssDialog myProgrssDialog;
    /**
     * When false, the check runs silently: no "checking" spinner and no toast for up-to-date or
     * failed checks. A newer version still brings up the prompt.
     */
    boolean isshowtishi = false;
    public void setIsshowtishi(boolean isshowtishi) {
        this.isshowtishi = isshowtishi;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construct it on the main thread for the dialog work below. Codes used: 8738 progress with
     * the byte count, 13107 download done, 17476 download failed, 21845 newer version with its
     * name, 21846 already current, 21847 check failed.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                String newversionname = null;
                switch (msg.what){
                    case 8738:
                        // The progress value is a byte count, matching the max that downLoadApk
                        // sets from the content length.
                        pd.setProgress((Integer)msg.obj);
                        break;
                    case 13107:
                        pd.dismiss();
                        // The installer opens only after the progress dialog is gone.
                        installApk();
                        break;
                    case 17476:
                        if(pd!=null)
                            pd.dismiss();
                        jichuActivity.showToast(context,context.getResources()
                                .getString(R.string.str_download_new_version_fail));
                        break;
                    case 21845:
                        if(isshowtishi&&myProgrssDialog!=null)
                            myProgrssDialog.dismiss();
                        // Storage permission is requested before the prompt appears; the request's
                        // result is not awaited.
                        getpermission();
                        newversionname = (String)msg.obj;
                        show(newversionname);
                        break;
                    case 21846:
                        if(isshowtishi){
                            if(myProgrssDialog!=null)
                                myProgrssDialog.dismiss();
                            Mytoast.show(context,context.getResources().getString(R.string.tishi_zuixinbanben));
                        }
                        break;
                    case 21847:
                        if(isshowtishi){
                            if(myProgrssDialog!=null)
                                myProgrssDialog.dismiss();
                            Mytoast.show(context,context.getResources().getString(R.string.check_your_network));
                        }
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };


    /**
     * Builds the ProgressDialog up front so downLoadApk and the handler can always use pd.
     */
    public downLoadApk_Util(Activity c){
        context = c;
        pd = new ProgressDialog(c, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        tools = PhoneTools.getInstance(context);
        tools.getAppVersionCode();
    }



    /**
     * Returns silently with no network, even when isshowtishi is set. The reply arrives later
     * through uploadSucsess.
     */
    public void JianChaBanBen(){
        if(!tools.isNetworkAvailable(context))
            return;
        if(isshowtishi){
            myProgrssDialog =MYProgrssDialog.createProgrssDialog(context);
            myProgrssDialog.shows(myProgrssDialog,context.getResources().getString(R.string.tishi_zhengzaichaxun_banben),0,0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared so a message from an earlier check is not shown with this one.
                messagestr = null;
                HttpUrlConn conn = new HttpUrlConn();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type","5");
                HashMap files = new HashMap();
                conn.setUploadlinsener(downLoadApk_Util.this);
                // type 1, the default, queries the authorize-controller endpoint; any other value
                // uses the user endpoint. Both send type=5 by POST.
                if(type==1)
                    conn.getHttpUrlConnInstances("https://www.vendor.example/endu/authorizecontroller/getversions.action",
                            params,files,new ConfigParamters(true,true,false,"POST"));
                else
                    conn.getHttpUrlConnInstances("https://www.vendor.example/endu/user/getversions.action",
                            params,files,new ConfigParamters(true,true,false,"POST"));
            }
        }).start();
    }

    /**
     * The dialog starts with max 100; the worker thread replaces it with the server's content
     * length once connected.
     */
    public void downLoadApk() {
        total = 0;
        // 启动线程下载apk
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(context.getResources().getString(R.string.download_the_update));
        pd.setMax(100);
        pd.setProgress(0);
        pd.setCancelable(false);
        pd.show();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // 将apk文件写入到sd卡中
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        URL url = new URL(urls);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000); // 超时5秒
                        pd.setMax(conn.getContentLength()); // 获取服务器端apk文件的长度
                        InputStream inputStream = conn.getInputStream(); // 获取输入流
                        String apksavePath;
                        // From API 24 the file goes under the app-specific external files
                        // directory; older versions use the external storage root. installApk
                        // builds this same string, so the two must change together.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            apksavePath = context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"/updateApp";
                            File destDir = new File(apksavePath);
                            if (!destDir.exists()) {
                                destDir.mkdirs();
                            }
                        }else{
                            apksavePath = Environment.getExternalStorageDirectory()+ "/";
                        }
                        File savefile = new File(apksavePath+"Sexy.apk");
                        // Any earlier download is removed so the new bytes are not appended to it.
                        if (savefile.exists()) {
                            savefile.delete();
                            savefile.createNewFile();
                            DebugLog.E_Z("=文件删除=");
                        }
                        savefile.createNewFile();
                        FileOutputStream fileOutputStream = new FileOutputStream(savefile);
                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024*50];
                        int readLength = 0;
                        // Reads in 50 KB chunks and posts the running total after each one. Two
                        // full reads give 51200 and then 102400.
                        while((readLength=bis.read(buffer))!=-1){
                            fileOutputStream.write(buffer,0,readLength);
                            total += readLength; // 获取当前下载量
                            Message m = Message.obtain();
                            m.what = 8738;
                            m.obj = (Object)total;
                            handler.sendMessage(m);
                        }
                        fileOutputStream.close();//关闭输出流
                        bis.close();
                        inputStream.close();
                        // Completion is posted only after all streams are closed, so the installer
                        // sees the whole file.
                        handler.sendEmptyMessage(13107);
                        total = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(17476);
                        total = 0;
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * 安装apk
     */

    private void installApk() {
        // Opens an ACTION_VIEW intent with the package-archive MIME type. NEW_TASK is set before
        // the version-specific flags are added.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        String apkPath;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            apkPath = context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"/updateApp";
        }else{
            apkPath = Environment.getExternalStorageDirectory()+ "/";
        }
        String sdCardPath = apkPath+"Sexy.apk";
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same threshold as the save path. FileProvider serves the file under authority
        // packageName + ".fileprovider", which has to match the provider declared for the app.
        if(Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            File file = new File(sdCardPath);
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
            Uri apkUri = FileProvider.getUriForFile(context.getApplication(), context.getApplication().getPackageName()+".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(new File(sdCardPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * When read access is not granted, asks for read and write storage under request code 10111.
     * That code identifies the request in the activity's permission callback.
     */
    private void getpermission(){
        //权限判断
        if (ContextCompat.checkSelfPermission(context.getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //判断是否需要 向用户解释为什么需要申请该权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10111);
            }
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10111);
        }
    }


    /**
     * Selects the version-check endpoint used by JianChaBanBen.
     */
    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The prompt cannot be cancelled by back or outside touch. Its text is the release string plus
     * the version name. A non-empty server message is passed to setcontext.
     */
    private void show(final String newVerson) { //如果有更新包 那么弹出对话框提示用户是否更新
        try {
            final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.MY_dialogCustom))
                    .create();
            dlg.show();
            dlg.setCancelable(false);
            // 注意：必须在dlg.show()后添加
            Window window = dlg.getWindow();
            window.setGravity(Gravity.CENTER);

            tianjiachangyong_dialog_view shibaitishi_dialog_view = new tianjiachangyong_dialog_view(context,
                    context.getString(R.string.str_release_new_version)+" "
                            + newVerson +"，"+ context.getString(R.string.str_want_download_newver),5);
            if(!StringTool.getIsNull(messagestr)){
                shibaitishi_dialog_view.setcontext(""+messagestr);
            }
            shibaitishi_dialog_view
                    .setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

                        @Override
                        public void queding() {
                            dlg.dismiss();
                            // Only a non-empty server url changes the download address; otherwise
                            // the base file is fetched.
                            if(!commonTool.getIsNull(url)){
                                if(urls.contains("edzk.apk")){
                                    urls = urls.replace("edzk.apk",url);
                                }
                            }
                            downLoadApk();
                        }

                        @Override
                        public void quxiao() {
                            dlg.dismiss();

                        }
                    });

            // Stretches the dialog to full width and wraps its height.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setContentView(shibaitishi_dialog_view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both fields are written by the reply callback and read later on the main thread in show.
     */
    private String url;
    private String messagestr;
    /**
     * Expects JSON with a required "version" and optional "message" and "url". A missing url
     * leaves the previous value in place. For version "1.2.3" against a local "1.2.0", isup is
     * true and code 21845 is posted with "1.2.3". An empty version, a null reply or unparsable
     * JSON posts 21847.
     */
    @Override
    public void uploadSucsess(String mString) {
        YT.L(""+mString);
        if(mString!=null){
            try {
                JSONObject json = new JSONObject(mString);
                String newversionname =(String) json.get("version");
                if (json.has("message")) {
                    messagestr = json.getString("message");
                }
                try {
                    url = json.getString("url");
                    DebugLog.E_Z("url=="+url);
                } catch (JSONException e) {

                }

                if(!commonTool.getIsNull(newversionname)){
                    if(isup(newversionname,tools.getAppVersionCode())){
                        Message m = Message.obtain();
                        m.what=21845;
                        m.obj=newversionname;
                        handler.sendMessage(m);
                    }else
                        handler.sendEmptyMessage(21846);
                }else
                    handler.sendEmptyMessage(21847);

            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(21847);
            }
        }else
            handler.sendEmptyMessage(21847);
    }

    /**
     * Ignored: this callback posts no handler message.
     */
    @Override
    public void uploadFail(int responseCode, String mString) {

    }

    /**
     * Upload progress is not used by the version check.
     */
    @Override
    public void uploading(double progress) {

    }



    /**
     * 判断 服务器版本号是否比 当前版本号 高
     */

    public boolean isup(String newversionname, String oldversionname){
        return !newversionname.equals(oldversionname)&&((newversionname.contains(".")&&oldversionname.contains("."))?isnews_p(newversionname,oldversionname)
                :(newversionname.contains(".")&&Integer.parseInt(newversionname.substring(0,newversionname.indexOf(".")))>=Integer.parseInt(oldversionname))||
                (oldversionname.contains(".")&&Integer.parseInt(newversionname)>Integer.parseInt(oldversionname.substring(0,oldversionname.indexOf("."))))||
                (!newversionname.contains(".")&&!oldversionname.contains(".")&&Integer.parseInt(newversionname)>Integer.parseInt(oldversionname)));
    }


    /**
     * 判断版本号
     */

    private boolean isnews_p(String newversionname1,String oldversionname1) {
        boolean isp = false;
        // Dots become dashes because split takes a regex, where "." would match every character.
        // Dashes already present are split on too.
        String newversionname = newversionname1.replace(".","-");
        String oldversionname = oldversionname1.replace(".","-");
        String [] news = newversionname.split("-");
        String [] olds = oldversionname.split("-");
        // Loops over the longer of the two part lists.
        int x = news.length>=olds.length?news.length:olds.length;
        System.err.println(news.length+"=="+olds.length+"====="+x);
        if(x>0){
            for(int i=0;i<x;i++){
                // Once the old parts run out, the new version has an extra part and is newer
                // whatever its value, e.g. "1.2.0" against "1.2".
                if(i<olds.length){
                    if(i<news.length){
                        if(Integer.parseInt(news[i])>Integer.parseInt(olds[i])){
                            isp = true;
                            break;
                        }else if(Integer.parseInt(news[i])<Integer.parseInt(olds[i])){
                            isp = false;
                            break;
                        }
                    }
                }else {
                    isp = true;
                    break;
                }
            }
        }
        return isp;
    }


}
