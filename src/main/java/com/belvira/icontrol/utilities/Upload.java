/*
 * Tracks one configuration upload run across a list of controllers and turns per-controller
 * callbacks into one completion report. Callers take the shared instance from getInstance and call
 * setcontext before any callback arrives, because setcontext supplies controlBL and
 * controllerManager; they may also set data and serial_id for resends. Each uploadComplete or
 * uploadFail adds the address to successList or failList, and once their combined size reaches
 * controllers.size() the outer handler gets uploadComplete("") a single time, guarded by
 * isshowuplod. Password error codes instead open a dialog through handler2, keep the new password
 * in xinmima and ask the outer handler to upload again, and getMes words the final result.
 */
package com.belvira.icontrol.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.datainterface.OnSetAccessPasswordListener;
import com.belvira.icontrol.datainterface.OnSetConfigPasswordListener;
import com.belvira.icontrol.datainterface.OnUploadConfigListener;
import com.belvira.icontrol.entities.Controller;
import com.belvira.state.Appstore;
import com.belvira.tools.commonTool;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.List;

/**
 * The three listener interfaces are implemented to receive callbacks; closeProgress and uploadFile
 * do nothing here, and work is passed on to the handler field instead.
 */
public class Upload implements OnUploadConfigListener, OnSetAccessPasswordListener, OnSetConfigPasswordListener{


    /**
     * Config bytes resent by update_12; while null, update_12 does nothing.
     */
    private byte[] data;
    /**
     * Outer listener that receives closeProgress, uploadFile and the final uploadComplete("");
     * setHandler replaces it.
     */
    private OnUploadConfigListener handler;
    private Context context;
    private ControlBL controlBL;

    /**
     * Addresses that reported success or failure, each at most once; the two sizes together decide
     * when the run is complete.
     */
    private List<String> successList = new ArrayList<String>();
    private List<String> failList = new ArrayList<String>();
    private List<Controller> controllers;

    private ControllerManager controllerManager;
    /**
     * Id of the controller whose address raised a password error; -1 means none has matched yet,
     * and it keeps its old value when a later error matches no address.
     */
    private int controllerId = -1;

    private ProgressDialog progressDialog;
    /**
     * Index of that controller in controllers; GetXinmima resends to the controllers after it.
     */
    private int controllers_id = 0;

    /**
     * Password confirmed in the dialog; code that writes it back checks commonTool.getIsNull
     * first, so an empty value writes nothing.
     */
    private String xinmima = "";
    /**
     * myRunnable stops rescheduling itself once this is false; handler2 clears it on messages 5, 4
     * and 3.
     */
    private boolean isrun = false;
    private Handler timeoutHandler = new Handler();

    /**
     * Codes 3 and 4 serve both as failure codes in uploadFail and as message what values in
     * handler2.
     */
    private final int NET_EPASSWORD = 3;
    private final int NET_ECONFPWD = 4;
    /**
     * Set when the only controller fails with a code other than 3, 4 or 12, so getMes reports busy
     * instead of timeout.
     */
    private boolean ismang = false;
    /**
     * True while a password dialog is open; further password errors are ignored until it closes.
     */
    private boolean isshow = false;
    /**
     * Set by uploadFail on code 3 and cleared by clear(); makes xinmima be written as the connect
     * password.
     */
    private boolean psFlag=false;//连接密码
    /**
     * Set by uploadFail on code 4 and cleared by clear(); makes xinmima be written as the setting
     * password.
     */
    private boolean confPSFlag=false;//设置密码
    /**
     * Switches getMes to the recover wording; getInstance and setdata reset it to false.
     */
    private boolean huifuFlag=false;

    /**
     * Shared instance created on the first getInstance call.
     */
    private static Upload upload;
    /**
     * Told by showDialog when a password dialog opens (getgo) and when it is dismissed (getstop).
     */
    private Go_ON go_ON;
    /**
     * Passed to uploadConfigFileByJson when update_12 resends data.
     */
    private int serial_id;

    private Upload(OnUploadConfigListener handler, List<Controller> controllers) {
        this.handler = handler;
        this.controllers = controllers;
    }


    public boolean isHuifuFlag() {
        return huifuFlag;
    }

    public void setHuifuFlag(boolean huifuFlag) {
        this.huifuFlag = huifuFlag;
    }

    /**
     * Only the first call's arguments are used; later calls return the same object with only
     * huifuFlag reset to false, so setHuifuFlag(true) must come after this call, and setHandler is
     * the way to swap handler or controllers.
     */
    public static Upload getInstance(OnUploadConfigListener handler, List<Controller> controllers) {
        if (upload == null)
            upload = new Upload(handler, controllers);
        upload.setHuifuFlag(false);
               return upload;
    }


    public void setdata(byte[] data) {
        huifuFlag=false;
        this.data=data;
    }

    /**
     * Resets isshowuplod and ismang so a new run can report completion again; successList and
     * failList are kept until clear() runs.
     */
    public void setHandler(OnUploadConfigListener handler,List<Controller> controllers) {
        this.handler = handler;
        this.controllers=controllers;
        isshowuplod = false;
        ismang=false;
    }

    public List<String> getsuccessList(){
        return  successList;
    }


    /**
     * Starts a new run: empties both result lists, drops the password flags and reloads
     * controllers from storage using the context given to setcontext.
     */
    public void clear(){
        successList.clear();
        failList.clear();
        psFlag=false;
        confPSFlag=false;
        controllerManager = new ControllerManager(context);
        controllers = controllerManager.GetAllControllers();
    }

    /**
     * Builds the result text from the lists. For example, with 3 controllers, 3 successes give the
     * full success string; 1 success gives the config wording, that controller's name and the
     * succeeded wording; 0 successes give busy only when there is one controller and ismang is
     * set, otherwise timeout. Also clears Appstore.istankuan.
     */
    public String getMes(){
        String succes = context.getString(R.string.act_main_upload);
        if (huifuFlag)
            succes=context.getString(R.string.str_recover);
        String message="";
        DebugLog.E_DPID(successList.size()+"--成功数量--"+controllers.size());
        if (successList.size() >= controllers.size()){
            // A Chinese locale composes the message from pieces; other locales use one prebuilt
            // string.
            if (context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
                message = context.getString(R.string.str_config)+succes+context.getString(R.string.str_upload_succeed);
            }else{
                message = context.getString(R.string.str_configuration_up_succeed);
            }
        }else{
            if (successList.size() > 0){

                message = context.getString(R.string.str_config)+succes;
                for (int i = 0; i < successList.size(); i++) {
                    try {
                        // If the lookup or getName throws, for example when no stored controller
                        // has that address, the raw address is shown instead.
                        Controller controller=null;
                        controller  = controllerManager.GetControllerByAddress(successList.get(i));
                        message+=controller.getName();
                    }catch (Exception e){
                        message+=successList.get(i);
                    }
                    // Commas go between names, none after the last.
                    if (i<successList.size()-1)
                        message+=",";
                }
                message+= context.getString(R.string.str_upload_succeed);
            }else {
                if (controllers.size() == 1 && ismang) {
                    message = context.getResources().getString(R.string.str_controller_busy);
                } else {
                    message = context.getResources().getString(R.string.over_time);
                }
            }
        }
        Appstore.istankuan=false;
        return message;
    }


    /**
     * Handles a failed controller. Codes 3 and 4 raise a password dialog and are not counted as
     * failures, so the run stays open until the retry reports; code 12 is also not counted; any
     * other code adds the address once.
     */
    @Override
    public void uploadFail(String address, int code) {
        DebugLog.E_Z(code+"-----code--"+failList.size()+address+"----currentCount--"+controllers.size());
        boolean isadd = true;
        for(String failAddress:failList){
            if(failAddress.equals(address)){
                isadd = false;
                break;
            }
        }
        if (code == NET_EPASSWORD) {
            if (!isshow) {

                // Finds the controller by address so the dialog and later password writes target
                // it; controllers_id marks where GetXinmima resumes.
                for (int i = 0; i < controllers.size(); i++) {
                    if (address.equals(controllers.get(i).getAddress())) {
                        controllerId = controllers.get(i).getControllerId();
                        controllers_id = i;
                        break;
                    }
                }
                DebugLog.E_Z("=============controllerId==========" + controllerId);

                psFlag=true;
                // The dialog is opened through handler2 with what 1 (connect password) or 2
                // (config password) instead of being built here.
                handler.closeProgress();
                Message omessage = Message.obtain();
                omessage.what = 1;
                if (controllerId == -1) {
                } else {
                    omessage.obj = controllerManager.GetController(controllerId);
                }
                handler2.sendMessage(omessage);

            }

        }else if (code == NET_ECONFPWD) {
            if (!isshow) {

                for (int i = 0; i < controllers.size(); i++) {
                    if (address.equals(controllers.get(i).getAddress())) {
                        controllerId = controllers.get(i).getControllerId();
                        controllers_id = i;
                        break;
                    }
                }

                confPSFlag=true;
                handler.closeProgress();
                Message omessage = Message.obtain();
                omessage.what = 2;
                if (controllerId == -1) {
                } else {
                    omessage.obj = controllerManager.GetController(controllerId);
                }
                handler2.sendMessage(omessage);
            }
        } else if(code != 12 && isadd){
            if(controllers.size() == 1)
                ismang = true;
            failList.add(address);
        }
        // Completion check shared with uploadComplete; only this path calls GenerateMap before
        // notifying.
        if (failList.size() + successList.size() >= controllers.size() && !isshowuplod) {
            controlBL.GenerateMap();
            isshowuplod = true;
            handler.uploadComplete("");
        }

    }

    /**
     * Created in a field initializer, so it posts to the Looper of the thread that builds the
     * Upload. Messages 5 and 4 come from setConfigPasswordComplete and setAccessPasswordComplete:
     * both stop the countdown, dismiss the progress dialog, reset controlBL's buffer, store
     * xinmima as setting or connect password respectively, and ask the outer handler to upload
     * again. Message 3 only stops and resets; 1 and 2 open the dialog. Exceptions are printed and
     * dropped.
     */
    Handler handler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 5) {
                    Common.currentCount = 0;
                    isrun = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    controlBL.resetBuffer();
                    if (!commonTool.getIsNull(xinmima)) {
                        if (controllerId != -1) {
                            Controller controller = controllerManager.GetController(controllerId);
                            controller.setSettingPassword(xinmima);
                            controllerManager.UpdateControllerSetPassword(controller);
                        }
                    }
                    handler.uploadFile();

                } else if (msg.what == NET_ECONFPWD) {
                    Common.currentCount = 0;
                    isrun = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    controlBL.resetBuffer();
                    if (!commonTool.getIsNull(xinmima)) {
                        if (controllerId != -1) {
                            Controller controller = controllerManager.GetController(controllerId);
                            controller.setConnectPassword(xinmima);
                            controllerManager.UpdateControllerConnectPassword(controller);
                        }
                    }
                    handler.uploadFile();

                } else if (msg.what == NET_EPASSWORD) {

                    Common.currentCount = 0;
                    isrun = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    controlBL.resetBuffer();
                } else if (msg.what == 1) {
                    if (!isshow) {
                        Controller controller = (Controller) msg.obj;
                        showDialog(1, controller);
                    }
                } else if (msg.what == 2) {
                    if (!isshow) {
                        Controller controller = (Controller) msg.obj;
                        showDialog(2, controller);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Countdown that ticks once a second on the shared Common.currentCount while isrun is true:
     * from 0 it counts to 1, 2 and 3 on three runs, and the fourth run, about 3 seconds after the
     * first, posts 3 to handler2. Any code that resets the counter to 0 restarts the wait.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            if (!isrun) {
                return;
            }
            if (Common.currentCount == 3) {

                handler2.sendEmptyMessage(NET_EPASSWORD);
            } else {

                Common.currentCount++;
                timeoutHandler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Set once the completion notice was sent for this run; setHandler clears it.
     */
    boolean isshowuplod = false;
    /**
     * Opens the password dialog of the given type for the controller's address, and does nothing
     * without an address or context. Cancel only closes it; confirm stores the entry in xinmima
     * and restarts the upload through XiugaiMima_Liajie or XiugaiMima_Peizhi.
     */
    private void showDialog(final int type, Controller controller) {
        if (controller.getAddress() == null)
            return;
        if (context == null)
            return;
        if (go_ON != null)
            go_ON.getgo();
        isshow = true;
        final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.AppBaseTheme)).create();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);

        tianjiachangyong_dialog_view xiuGai_mima_dialog_view = new tianjiachangyong_dialog_view(context, type, controller.getAddress());
        xiuGai_mima_dialog_view.setXiuGai_mima_Listener(new tianjiachangyong_dialog_view.XiuGai_mima_Listener() {

            @Override
            public void quxiao() {
                dlg.dismiss();
                isshow = false;
            }

            @Override
            public void queding(String mima) {
                dlg.dismiss();
                isshow = false;
                xinmima = mima;
                if (type == 1) {
                    XiugaiMima_Liajie(mima);
                } else {
                    XiugaiMima_Peizhi(mima);
                }
            }
        });
        dlg.setView(xiuGai_mima_dialog_view);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        // Set right after show() and before any button can be pressed, so each dismissal reports
        // getstop.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (go_ON != null)
                    go_ON.getstop();
            }
        });


    }

    /**
     * Handles a successful controller: removes its entry from Appstore.map_banben, stamps its
     * update time in milliseconds, records the address once, and resets Appstore.is_show_new to
     * "0" if it held this address.
     */
    @Override
    public void uploadComplete(String address) {
        if(Appstore.map_banben != null && Appstore.map_banben.containsKey(address)){
            Appstore.map_banben.remove(address);
        }
        Controller controller=controllerManager.GetControllerByAddress(address);
        if (controller!=null){
            controller.setUpdatetime(System.currentTimeMillis()+"");
            controllerManager.UpdateControllerUpdatetime(controller);
        }
        boolean isadd = true;
        for(String succesAddress:successList){
            if(succesAddress.equals(address)) {
                isadd = false;
                break;
            }
        }
        if(isadd) {
            successList.add(address);
            if (address.equals(Appstore.is_show_new))
                Appstore.is_show_new="0";
        }
        DebugLog.E_Z(controllerManager.GetController(controllerId).getAddress()+"===="+address);
        // Only the controller that raised the password error triggers write-back: the new password
        // goes to every stored controller and to the in-memory list, as connect password under
        // psFlag and as setting password under confPSFlag.
        if (address.equals(controllerManager.GetController(controllerId).getAddress())){
            if(psFlag){
                if (!commonTool.getIsNull(xinmima) && controllerId != -1) {
                   for (Controller controller1:controllerManager.GetAllControllers()){
                       controller1.setConnectPassword(xinmima);
                       controllerManager.UpdateControllerConnectPassword(controller1);
                   }
                    for (Controller controller1:controllers){
                        controller1.setConnectPassword(xinmima);
                    }
                                    }
            }
            if (confPSFlag){
                if (!commonTool.getIsNull(xinmima) && controllerId != -1) {
                    for (Controller controller1:controllerManager.GetAllControllers()){
                        controller1.setSettingPassword(xinmima);
                        controllerManager.UpdateControllerSetPassword(controller1);
                    }
                    for (Controller controller1:controllers){
                        controller1.setSettingPassword(xinmima);
                    }
                    }

            }
        }
        // Restarts the shared countdown because a reply arrived.
        Common.currentCount =0;
        DebugLog.E_Z(failList.size()+"failList.size()"+successList.size() + "================"+controllers.size());
        // Same completion check as uploadFail, but this path also sets Appstore.ifFree and does
        // not call GenerateMap.
        if (failList.size() + successList.size() >= controllers.size()){
            if (!isshowuplod) {
                Appstore.ifFree=true;
                isshowuplod=true;
                handler.uploadComplete("");
            }
        }
    }

    /**
     * Builds the resend list: first the controller that hit the password error, reloaded from
     * storage, then every controller after index controllers_id. Each gets xinmima according to
     * the flags and a fixed default setting password when its own is empty. Example: 4 controllers
     * with the error at index 1 give [stored controller, controllers[2], controllers[3]]. Entries
     * of controllers are changed in place; with controllerId -1 a blank Controller comes first.
     */
    public  ArrayList<Controller> GetXinmima() {
        Controller controller = null;
        ArrayList<Controller> list = new ArrayList<>();
        if (controllerId != -1) {
            controller = controllerManager.GetController(controllerId);
            if(psFlag){
                controller.setConnectPassword(xinmima);
                    }
                if (confPSFlag)
                controller.setSettingPassword(xinmima);
                    if (commonTool.getIsNull(controller.getSettingPassword())){
                        controller.setSettingPassword("172168");
                    }
           DebugLog.E_Z("==="+confPSFlag);
        }
        list.add(controller != null ? controller : new Controller());
        if (controllers_id + 1 < controllers.size()) {
            for (int i = controllers_id + 1; i < controllers.size(); i++) {
                if(psFlag){
                        controllers.get(i).setConnectPassword(xinmima);
                    }
                if (confPSFlag)
                    controllers.get(i).setSettingPassword(xinmima);
                if (commonTool.getIsNull(controllers.get(i).getSettingPassword())) {
                    controllers.get(i).setSettingPassword("172168");
                }
                list.add(controllers.get(i));
            }
        }

        return list;
    }

    /**
     * Both dialog paths do the same thing: reset the countdown and have the outer handler upload
     * again, with the password read later from the xinmima field.
     */
    private void XiugaiMima_Liajie(String xinmima) {
        Common.currentCount =0;
        handler.uploadFile();
    }

    private void XiugaiMima_Peizhi(String xinmima) {
        Common.currentCount = 0;
        handler.uploadFile();
    }


    /**
     * Must run before any callback or clear(), since they use controlBL and controllerManager.
     */
    public void setcontext(Context context, ControlBL controlBL) {
        this.context = context;
        this.controlBL = controlBL;
        controllerManager = new ControllerManager(this.context);
    }


    /**
     * Posts 4, so handler2 stores xinmima as the connect password and restarts the upload.
     */
    @Override
    public void setAccessPasswordComplete(Controller controller, boolean isSuccess) {
        handler2.sendEmptyMessage(NET_ECONFPWD);
    }

    /**
     * Posts 5, so handler2 stores xinmima as the setting password and restarts the upload.
     */
    @Override
    public void setConfigPasswordComplete(Controller controller, boolean isSuccess) {
        handler2.sendEmptyMessage(5);
    }

    /**
     * Empty here; Upload calls these methods on its handler field instead.
     */
    @Override
    public void closeProgress() {

    }

    @Override
    public void uploadFile() {

    }

    public void setGo_ON(Go_ON go_ON) {
        this.go_ON = go_ON;
    }

    public  interface  Go_ON{
        public void getgo();
        public void getstop();
    }

    /**
     * Resends data to the one controller with this id at the given address, after a 100 ms sleep
     * on the calling thread and a countdown reset; it does nothing until setdata has supplied
     * data.
     */
    @Override
    public void update_12(int controllerId, int address) {
        if (data != null) {
            List<Controller> list = new ArrayList<Controller>();
            list.add(controllerManager.GetController(controllerId));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Common.currentCount =0;
            controlBL.uploadConfigFileByJson(list,data,address,serial_id);
        }
    }

    public void setserial_id(int serial_id) {
        this.serial_id=serial_id;
    }
}
