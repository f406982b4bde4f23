/*
 * Turns parsed sensor definitions into Sensor rows, one per definition in list order, stored
 * through SensorManager. Both import methods choose each sensor's controller the same way and read
 * the type as hex. XmlToDatabase2 also links each imported sensor, by address, to the fangjian
 * record that the default xiangmu points to, using SeManager. The constructor builds the managers
 * once, and both methods share them.
 */
package com.belvira.icontrol.converter;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.se_fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.SeManager;
import com.belvira.tuisong.sql.XiangmuManager;

import java.util.List;

public class SensorConverter {
    private Context context = null;
    private SensorManager sensorManager = null;
    private SeManager seManager=null;
    private XiangmuManager xiangmuManager=null;
    private FangjianManager fangjianManager=null;

    /**
     * Builds every manager up front from the given Context, so both import methods reuse the same
     * instances.
     */
    public SensorConverter(Context context) {
        this.context = context;
        sensorManager = new SensorManager(this.context);
        seManager =new SeManager(this.context);
        xiangmuManager=new XiangmuManager(context);
        fangjianManager=new FangjianManager(context);
    }

    /**
     * Writes one Sensor per definition through AddSensor. The whole loop sits inside one try, so a
     * failing parse or insert stops the import at that definition. Sensors already written stay,
     * later ones are skipped, and the error is only logged.
     */
    public void XmlToDatabase(List<SensorDef> sensorDefs, List<Controller> controllers, int targetId, int type) {
        try {
            for (int i = 0; i < sensorDefs.size(); i++) {
                Sensor sensor = new Sensor();
                sensor.setSensorId(Integer.parseInt(sensorDefs.get(i).getId()));
                boolean exist = false;
                // Checks whether the definition's controller id matches any supplied controller.
                // The flag is only used when type is not 0.
                for (Controller c : controllers) {
                    if (sensorDefs.get(i).getControllerId() == c.getControllerId()) {
                        exist = true;
                        break;
                    }
                }
                // With type 0 the definition's controller id is kept as it is. Any other type
                // keeps that id only if the controller is in the list and otherwise uses targetId.
                // Example: with controllers {1, 2}, a definition on controller 5, targetId 9 and
                // type 1, the sensor gets controller 9.
                if (type == 0) {
                    sensor.setControllerId(sensorDefs.get(i).getControllerId());
                } else {
                    if (exist)
                        sensor.setControllerId(sensorDefs.get(i).getControllerId());
                    else
                        sensor.setControllerId(targetId);
                }
                sensor.setName(sensorDefs.get(i).getName());
                // 备注
                sensor.setDescription(sensorDefs.get(i).getDescription());
                // The type string is read as hexadecimal, so "0601" becomes 0x0601 (1537). A
                // non-hex string throws NumberFormatException and ends the import.
                sensor.setType(Integer.valueOf(sensorDefs.get(i).getType(), 16));
                // For type 0x0601 with a non-empty voice list, the voice list replaces the
                // description set just above.
                if (sensor.getType()==0x0601&&!StringTool.getIsNull(sensorDefs.get(i).getVoicelist())){
                    sensor.setDescription(""+ sensorDefs.get(i).getVoicelist());
                }
                sensor.setAddress(sensorDefs.get(i).getAddress());
                sensor.setModle(sensorDefs.get(i).getModle());
                sensor.setModle1(sensorDefs.get(i).getModle1());
                sensor.setParam1(sensorDefs.get(i).getParamOne());
                sensor.setParam2(sensorDefs.get(i).getParamTwo());
                // publicData is copied unconditionally here, unlike XmlToDatabase2, which skips
                // empty values.
                sensor.setPublicData(sensorDefs.get(i).getPublicData());
                sensorManager.AddSensor(sensor);
            }
        } catch (Exception e) {
            Log.v("DB", "写入Sensor出错 > " + e.getMessage());
        }

    }
    /**
     * Does the same conversion as XmlToDatabase and also links each sensor's address to one
     * fangjian. The fangjian lookup runs once, before the loop and outside the try, so an
     * exception there reaches the caller.
     */
    public void XmlToDatabase2(List<SensorDef> sensorDefs, List<Controller> controllers, int targetId, int type) {
        xiangmu xm=xiangmuManager.select_ByDefault();
        fangjian fangjian=null;
        // fangjian stays null when the xiangmu has no fangjianid, and then no links are written.
        if (!commonTool.getIsNull(xm.getFangjianid())){
            fangjian=fangjianManager.select_entity(Integer.parseInt(xm.getFangjianid()));
        }
        try {
            for (int i = 0; i < sensorDefs.size(); i++) {
                Sensor sensor = new Sensor();
                sensor.setSensorId(Integer.parseInt(sensorDefs.get(i).getId()));
                boolean exist = false;
                for (Controller c : controllers) {
                    if (sensorDefs.get(i).getControllerId() == c.getControllerId()) {
                        exist = true;
                        break;
                    }
                }
                if (type == 0) {
                    sensor.setControllerId(sensorDefs.get(i).getControllerId());
                } else {
                    if (exist)
                        sensor.setControllerId(sensorDefs.get(i).getControllerId());
                    else
                        sensor.setControllerId(targetId);
                }
                sensor.setName(sensorDefs.get(i).getName());
                // 备注
                sensor.setDescription(sensorDefs.get(i).getDescription());
                sensor.setType(Integer.valueOf(sensorDefs.get(i).getType(), 16));
                if (sensor.getType()==0x0601&&!StringTool.getIsNull(sensorDefs.get(i).getVoicelist())){
                    sensor.setDescription(""+ sensorDefs.get(i).getVoicelist());
                }
                // Only non-empty publicData is set, so an empty value leaves the Sensor's default
                // untouched.
                if(!StringTool.getIsNull(sensorDefs.get(i).getPublicData())){
                    sensor.setPublicData(sensorDefs.get(i).getPublicData());
                }
                sensor.setAddress(sensorDefs.get(i).getAddress());
                sensor.setModle(sensorDefs.get(i).getModle());
                sensor.setModle1(sensorDefs.get(i).getModle1());
                sensor.setParam1(sensorDefs.get(i).getParamOne());
                sensor.setParam2(sensorDefs.get(i).getParamTwo());
                sensorManager.AddSensor(sensor);
                // Links are written only when a fangjian was loaded and its id is not 0.
                if (fangjian!=null&&fangjian.getId()!=0){
                    String fangjian_id=""+fangjian.getId();
                    // On the first definition the existing links of this fangjian are deleted
                    // once, so the import replaces them instead of adding to them.
                    if (i == 0) {
                        seManager.delete_Byfangjianid(fangjian_id);
                    }
                    // An id of 0 means no row has this address. Otherwise the existing row, which
                    // may belong to another fangjian, is updated and reassigned to this one.
                    se_fangjian m = seManager.select_By_address(sensor.getAddress());
                    if (m.getId() != 0) {
                        m.setAddress(sensor.getAddress());
                        m.setName(sensor.getName());
                        m.setFangjianid(fangjian_id);
                        seManager.Updatese_fangjian(m);
                    } else {
                        se_fangjian s = new se_fangjian();
                        s.setAddress(sensor.getAddress());
                        s.setName(sensor.getName());
                        s.setFangjianid(fangjian_id);
                        seManager.add_entity(s);
                    }
                }
            }
        } catch (Exception e) {
            Log.v("DB", "写入Sensor出错 > " + e.getMessage());
        }

    }
    public void DatabaseToXml() {

    }
}
