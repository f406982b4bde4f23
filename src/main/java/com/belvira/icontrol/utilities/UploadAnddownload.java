/*
 * Runs a JSON config upload on its own thread when upFlag is true. Looper.prepare lets code on
 * this thread create Handlers, and Looper.loop then keeps the thread serving messages until the
 * looper quits; with upFlag false the thread ends at once.
 */
package com.belvira.icontrol.utilities;

import android.os.Looper;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Controller;

import java.util.List;

public class UploadAnddownload extends Thread {
    private  boolean upFlag;
    private List<Controller> controllers;
    private ControlBL controlBL;
    private byte[] data;
    private int serial_id;
    public UploadAnddownload( boolean upFlag, List<Controller> controllers, ControlBL controlBL, byte[] data,int serial_id){
        this.upFlag = upFlag;
        this.controllers = controllers;
        this.controlBL = controlBL;
        this.data = data;
        this.serial_id=serial_id;

    }
    @Override
    public void run() {
        Looper.prepare();
        if (upFlag) {
            Common.currentCount = 0;
            controlBL.uploadConfigFileByJson(controllers, data, 0,serial_id);
            Looper.loop();// 进入loop中的循环，查看消息队列
        }
    }

}
