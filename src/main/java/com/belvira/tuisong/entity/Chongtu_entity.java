/*
 * Normalises controller, channel, sensor, channel group, area and scene definitions into one flat
 * record of id, name, address, controller id and a Typeid code. Each setter ignores null input,
 * writes Typeid first and then copies fields from the source, parsing string ids with
 * Integer.parseInt. Setters overwrite rather than merge. Calling a second setter replaces id, name
 * and Typeid, but setArea and setScene leave address and controllerId from the earlier call.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.ControllerDef;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;

public class Chongtu_entity {

    public int ChongtuControllerId;

    public int id;

    /**
     * 名称
     */
    public String name;

    /**
     * 设备地址
     */
    public String address;

    /**
     * 设备类型
     */
    public int type;

    /**
     * 所属网关
     */
    public int controllerId;

    /**
     * 通道，传感器，灯，场景，区域
     */
    public int Typeid;
    public int Chongtutype;

    //ControllerDef
    public void setcontrollerDef(ControllerDef controller) {
        if (controller == null){
            return;
        }
        // Controllers share Typeid 0 with channels, so Typeid alone does not tell them apart.
        Typeid = 0;
        // The controller id fills both id and controllerId.
        id = controller.getControllerId();
        name = controller.getName();
        address = controller.getAddress();
        controllerId = controller.getControllerId();
    }

    //ChannelDef
    public void setchannelDef(ChannelDef channel) {
        if (channel == null) {
            return;
        }
        Typeid = 0;

        // A non-numeric id throws NumberFormatException here, after Typeid has already been set to
        // 0 but before name and address are copied.
        id = Integer.parseInt(channel.getId());
        name = channel.getName();
        address = channel.getAddress();
        controllerId = channel.getControllerId();
    }

    //SensorDef
    public void setSensorDef(SensorDef sensor, boolean isdeng) {
        if (sensor == null) {
            return;
        }

        // isdeng chooses the code: false gives 1 and true gives 6.
        if (!isdeng) {
            Typeid = 1;
        } else {
            Typeid = 6;
        }

        id = Integer.parseInt(sensor.getId());
        name = sensor.getName();
        address = sensor.getAddress();
        controllerId = sensor.getControllerId();
    }

    //ChannelGroupDef
    public void setChannelGroupDef(ChannelGroupDef cg) {
        if (cg == null) {
            return;
        }

        Typeid = 2;
        id = Integer.parseInt(cg.getId());
        name = cg.getName();
        address = cg.getAddr();
        controllerId = cg.getControllerId();
    }

    //Area layout 灯光区域
    public void setArea(Area layout, boolean isDeng) {
        if (layout == null) {
            return;
        }

        // The flag works the opposite way from setSensorDef: true gives 3 and false gives 5.
        if (isDeng) {
            Typeid = 3;
        } else {
            Typeid = 5;
        }
        // No address or controller id is copied for an area, so those fields keep their earlier
        // values.
        id = Integer.parseInt(layout.getId());
        name = layout.getName();
    }

    //Scene scene 场景
    public void setScene(Scene scene) {
        if (scene == null) {
            return;
        }

        Typeid = 4;
        id = Integer.parseInt(scene.getId());
        name = scene.getName();
    }

}
