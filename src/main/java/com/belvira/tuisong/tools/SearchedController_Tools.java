/*
 * Searches for a controller and reports either its address or a timeout to a listener. send()
 * shows a progress dialog, starts a one-second polling runnable, and begins a JSON search through
 * ControlBL with this object as the search callback. When a controller is reported while run is
 * set, it is matched by address against the stored controllers. If none are stored, a controller
 * whose IP ends in "7.1" is saved as the default. Either outcome posts 0xabcd to the handler. The
 * runnable posts 0xaaaa after MAX_COUNT ticks. Both messages clear run, dismiss the dialog, call
 * the listener and stop the runnable.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.datainterface.OnSearchControllerListener;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.commonTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchedController_Tools implements OnSearchControllerListener{
    private Context context;
    private ControllerManager ControllerManager;
    private Controller Controller;
    private ControlBL ControlBL_2;
    private MYProgrssDialog progressDialog;
    private searched_Listener searched_Listener;

    public SearchedController_Tools(Context context) {
        this.context=context;
        ControlBL_2 = ControlBL.getInstance(context);
        ControllerManager = new ControllerManager(context);
    }
    //超时的处理
    private final static int MAX_COUNT=3;//可以处理的最大时间
    private int currentCount=0;
    /**
     * Set by send() and cleared by the handler. While it is false, searchedController ignores
     * results and the runnable stops rescheduling itself.
     */
    private boolean run=false;
    /**
     * Created with the no-argument Handler constructor, so the instance must be built on a thread
     * that has a Looper; messages are handled on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                run=false;
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                switch (msg.what) {
                    case 0xaaaa:
                        if(searched_Listener!=null){
                            searched_Listener.over_time();
                        }
                        timeoutHandler.removeCallbacks(myRunnable);
                        break;
                    case 0xabcd:
                        if(searched_Listener!=null){
                            searched_Listener.searched_OK(Controller.getAddress());
                        }
                        timeoutHandler.removeCallbacks(myRunnable);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    };
    private Handler timeoutHandler = new Handler();
    private Runnable myRunnable = new Runnable() {
        public void run() {
            // The runnable is posted at once and then every second. It runs with counts 0, 1 and 2
            // and then finds 3, so the timeout fires about three seconds after send(). The count
            // is checked before run, so a timeout at count 3 is still posted even if run was
            // already cleared.
            if(currentCount==MAX_COUNT){
                currentCount=0;
                handler.sendEmptyMessage(0xaaaa);
            }else if(run==false){
                return;
            }else{
                currentCount++;
                timeoutHandler.postDelayed(this, 1000); //每隔1s执行
            }
        }
    };
    public void setSearched_Listener(com.belvira.tuisong.tools.SearchedController_Tools.searched_Listener searched_Listener) {
        this.searched_Listener = searched_Listener;
    }
    public void send(){
        // Each search creates a new dialog, which the handler dismisses.
        progressDialog=MYProgrssDialog.createProgrssDialog(context);
        progressDialog.shows(progressDialog,context.getResources().getString(R.string.str_in_the_search) , 0, 0);
        run=true;
        currentCount=0;
        // Clearing the last match lets the stored-controller loop accept the first address match
        // of this search.
        Controller=null;
        timeoutHandler.post(myRunnable);
        // The callback is registered before the search starts, so no early result is missed.
        ControlBL_2.setSearchControllerListener(this);
        ControlBL_2.SearchControllerByJson();
    }

    public interface searched_Listener{
        public void searched_OK(String adrr);
        public void over_time();
    }
    @Override
    public void searchedController(Controller controller) {
        String name = "";
        if(run==true){
            List<Controller> lst = ControllerManager.GetAllControllers();
            if (lst == null || lst.size() == 0) {
                Controller c = ControllerManager.GetDefaultController();
                String ip = controller.getIpAddress();
                // When nothing is stored yet, only a controller whose IP ends in "7.1" is
                // accepted; any other result is ignored.
                if (ip.endsWith("7.1")) {
                    if (!commonTool.getIsNull(controller.getName())) {
                        name = controller.getName();
                        if (name.contains("&#x")) {
                            name=name.replace("&#x", "\\u").replace(";","").trim();
                            name=unicodeToString(name);
                        }else{
                            name=tr(name);
                        }
                    } else {
                        name = context.getResources().getString(R.string.unnamed);
                    }
                    controller.setDefault(true);
                    controller.setName(name);
                    // An existing default controller keeps its id. It is updated when that id is
                    // non-zero; otherwise the controller is added with id GetMaxId()+1 and fixed
                    // connect and setting passwords.
                    if (c != null) {
                        controller.setControllerId(c.getControllerId());
                    }
                    boolean re;
                    if (c != null && c.getControllerId() != 0) {
                        re = ControllerManager
                                .UpdateController(controller);
                        DebugLog.E_Z("UpdateController==" + re);
                    } else {
                        int maxId = ControllerManager.GetMaxId();
                        controller.setControllerId(maxId + 1);
                        controller.setConnectPassword("172168");
                        controller.setSettingPassword("172168");
                        DebugLog.E_Z("AddController==" + ControllerManager.AddController(controller));
                    }
                    Controller = controller;
                    handler.sendEmptyMessage(0xabcd);
                }
            } else {
                // The first stored controller whose address equals the found one takes its new IP
                // and is saved. Controller is then non-null, so later matches in the same search
                // do not notify again.
                for (int i = 0; i < lst.size(); i++) {
                    Controller c = lst.get(i);
                    if ((Controller == null)
                            && (c.getAddress().equals(controller.getAddress()))) {
                        c.setIpAddress(controller.getIpAddress());
                        ControllerManager.UpdateController(c);

                        Controller = c;
                        handler.sendEmptyMessage(0xabcd);
                    }
                }
            }
        }
    }
    /**
     * Turns decimal character references into chars, for example "&#65;" becomes "A". The digit
     * run is replaced everywhere in the string, and then every "&#" and ";" is removed, including
     * any literal semicolons.
     */
    public static String tr(String address) {
        Pattern patternMonth = Pattern.compile("\\&\\#(\\d+)");
        Matcher matcher = patternMonth.matcher(address);
        while (matcher.find()) {
            int w = Integer.valueOf(matcher.group(1));
            char c=(char) w;
            address = address.replace(matcher.group(1), ""+c);
        }
        address =address.replace("&#", "").replace(";", "").trim();
        return address;
    }
    public static String unicodeToString(String str) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }
}
