/*
 * Works out how a sensor is used across the stored control, scene and area data and returns a
 * numeric mode code. PandingMoshiOnLiujian rates each of a remote's six keys as unused,
 * independent or linked. It then sums those ratings for each row of two keys and maps the pattern
 * of row sums to a code. PandingMoshi starts from a pattern fixed by sensor type or read from
 * ControlMatchManager, refines it by scanning scenes and areas for the sensor's id, and may write
 * a corrected pattern back through SensorManager.
 */
package com.belvira.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;

import java.util.HashMap;
import java.util.List;

public class KaiguanTiaozhuanUtil {

    /**
     * 判定遥控器各排按键的模式（未使用、独立、联动）
     * @return 0都未使用，1、2及30-35为各排组合的结果
     */
    private static int PandingMoshiOnLiujian(Context mcontext, Sensor snr, int mode, SensorManager snesorManager) {
        // Each key is rated 0 (unused), 1 (independent) or 2 (linked). A control-match entry
        // decides first, then any scene entry, then the area entry.
        ControlMatchManager control_manger = new ControlMatchManager(mcontext);
        AreaSensorItemManager area_item_manger = new AreaSensorItemManager(mcontext);
        SceneSensorItemManager scene_item_manger = new SceneSensorItemManager(mcontext);

        // Index i of names and moshis refers to the same key, and each of the three lookups below
        // is queried with that key string.
        String[] names = {"10", "30", "50", "70", "90", "B0"};
        int[] moshis = {1, 1, 1, 1, 1, 1};
        for (int i = 0; i < 6; i++) {
            String pipei = control_manger.GetControlMatchStateBysnesoridAndParam(snr.getSensorId(), names[i]);
            if (StringTool.getIsNull(pipei)) {//为空，说明没在控制中使用
                String pipei2 = null;
                List<SceneSensorItem> Sceneobj = scene_item_manger.GetAllSceneSensorsBySensorIdByParam(snr.getSensorId(), names[i]);
                // Any scene entry rates the key 1 whatever its content, so the area table is only
                // consulted when the scene lookup returns null or an empty list.
                if (Sceneobj == null || Sceneobj.size() == 0) {//情景里面没有
                    pipei2 = area_item_manger.GetAreaSensorsBySensorIdAndParam(snr.getSensorId(), names[i]);
                    if (StringTool.getIsNull(pipei2)) {//区域里面没有
                        moshis[i] = 0;//通道没有使用
                    } else if ("F0".equalsIgnoreCase(pipei2) || "F2".equalsIgnoreCase(pipei2)) {//为F0、和F2说明是独立控制
                        moshis[i] = 1;
                    } else {//其他说明是联动
                        moshis[i] = 2;
                    }
                } else {//情景里面有
                    moshis[i] = 1;
                }
            } else if ("F0".equalsIgnoreCase(pipei) || "F2".equalsIgnoreCase(pipei)) {//为F0、和F2说明是独立控制
                moshis[i] = 1;
            } else {//其他说明是联动
                moshis[i] = 2;
            }
        }
        for (int i = 0; i < 6; i++) {
            DebugLog.E_Z(i + "moshis[i]===" + moshis[i]);
        }
        //0-2按键号为一排，2-4按键号为一排，4-6按键号为一排
        int ren1 = 0, ren2 = 0, ren3 = 0;
        // Keys 0–1, 2–3 and 4–5 form rows, so each row sum is 0 to 4. A sum of 4 only occurs when
        // both keys are linked (2+2), while 1 to 3 means the row is used but not fully linked.
        for (int i = 0; i < 6; i++) {
            if (i < 2) {
                ren1 = ren1 + moshis[i];
            } else if (i < 4) {
                ren2 = ren2 + moshis[i];
            } else {
                ren3 = ren3 + moshis[i];
            }
        }
        int renshu = ren1 + ren2 + ren3;
        // Rows are tested in order and the first matching branch decides. Example: ratings
        // {2,2,1,1,0,0} give sums 4, 2, 0; row 1 is 4, row 3 is neither 4 nor 1–3, and row 2 is
        // 1–3, so the result is 33.
        if (renshu > 0) {
             if (ren1 == 4 && ren2 == 4 && ren3 == 4) {
                return 1;
            } else if (ren1 > 0 && ren1 < 4) {
                if (ren2 > 0 && ren2 < 4) {
                    if (ren3 > 0 && ren3 < 4) {
                        return 2;
                    } else {
                        return 34;
                    }
                } else if (ren3 > 0 && ren3 < 4) {
                    return 35;
                } else {
                    if (ren3 == 4 && ren2 == 4) {
                        return 32;
                    } else {
                        return 2;
                    }
                }
            } else if (ren1 == 4) {
                if (ren3 == 4 && ren2 == 4) {
                    return 1;
                } else if (ren3 > 0 && ren3 < 4) {
                    if (ren2 == 4) {
                        return 30;
                    } else {
                        return 33;
                    }
                } else {
                    if (ren3 == 4) {
                        return 31;
                    } else if (ren2 > 0 && ren2 < 4) {
                        return 33;
                    } else {
                        return 1;
                    }
                }
            } else if (ren2 > 0 && ren2 < 4) {
                if (ren3 > 0 && ren3 < 4) {
                    return 33;
                } else if (ren3 == 4) {
                    return 31;
                } else {
                    return 2;
                }
            } else if (ren2 == 4) {//第二排全联动，第一排无联动
                if (ren3 > 0 && ren3 < 4) {
                    return 30;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        } else {//所有按键都未使用
            return 0;
        }
    }

    /**
     * 判定是否属于独立、情景、区域联动其中的一种
     */
    private static int PandingMoshi(Context mcontext, Sensor sensor, int position, SensorManager sensorManager) {
        int moshi_key = -1;//0独立、1、区域；2、情景
        boolean iszouliu = true;
        ControlMatchManager manager = new ControlMatchManager(mcontext);
        // Types 1281, 275, 276 and 1282 get a fixed key without any lookup. Because 8 and 5 match
        // none of the later checks, they are returned unchanged.
        if (sensor.getType() == 1281) {
            moshi_key = 8;
        } else if (sensor.getType() == 276 || sensor.getType() == 275 || sensor.getType() == 1282) {
            moshi_key = 5;
        } else {
            moshi_key = manager.getControlPatternBySensor(sensor.getAddress());
        }
        // Only the first scene holding the sensor is used: params "50" or "70" give 15, any others
        // give 9, and no match leaves 2. None of these values can trigger the separate checks for
        // 1 and 0 that follow.
        if (moshi_key == 2) {//情景
            SceneManager scene_manger = new SceneManager(mcontext);
            List<Scene> scene_list = scene_manger.GetAllScenes(1);
            for (Scene scene : scene_list) {
                HashMap<Integer, HashMap<String, String>> aa = scene_manger.GetSensors(scene.getId());
                if (aa.containsKey(sensor.getSensorId())) {//包含在情景内
                    HashMap<String, String> bb = aa.get(sensor.getSensorId());
                    if (bb.containsKey("50") || bb.containsKey("70")) {
                        moshi_key = 15;
                    } else {
                        moshi_key = 9;
                    }
                    break;
                }
            }
        }
        // An area counts only if its map for this sensor is non-empty. The first such area sets 9;
        // otherwise the key stays 1.
        if (moshi_key == 1) {//区域联动
            AreaManager manager2 = new AreaManager(mcontext);
            List<Area> area_list = manager2.GetAllAreas();
            for (Area area : area_list) {
                HashMap<Integer, HashMap<String, String>> aa = manager2.GetSensors(area.getAreaId());
                if (aa.containsKey(sensor.getSensorId())) {
                    HashMap<String, String> bb = aa.get(sensor.getSensorId());
                    if (bb.size() > 0) {//包含在区域内
                        moshi_key = 9;
                        break;
                    }
                }
            }
        }
        // For key 0, being in both a scene and an area gives 9, a scene only gives -2, an area
        // only gives -3, and neither leaves 0. iszouliu lets the area scan tell whether the scene
        // scan found the sensor.
        if (moshi_key == 0) {//独立
            SceneManager scene_manger = new SceneManager(mcontext);
            List<Scene> scene_list = scene_manger.GetAllScenes(1);
            for (Scene scene : scene_list) {
                HashMap<Integer, HashMap<String, String>> aa = scene_manger.GetSensors(scene.getId());
                if (aa.containsKey(sensor.getSensorId())) {//包含在情景内
                    moshi_key = -2;//在情景内，但是模式是独立，属于错误
                    iszouliu = false;
                    break;
                }
            }
            AreaManager manager2 = new AreaManager(mcontext);
            List<Area> area_list = manager2.GetAllAreas();
            for (Area area : area_list) {
                HashMap<Integer, HashMap<String, String>> aa = manager2.GetSensors(area.getAreaId());
                if (aa.containsKey(sensor.getSensorId())) {
                    HashMap<String, String> bb = aa.get(sensor.getSensorId());
                    if (bb.size() > 0) {//包含在区域内
                        if (iszouliu) {
                            moshi_key = -3;
                        } else {
                            moshi_key = 9;
                        }
                        break;
                    }
                }
            }
        }
        // This runs after all refinement, so a sensor stored with pattern 9 is reset and saved
        // only when the final key is still 0, meaning it has no scene or area membership.
        if (sensor.getSensorPattern() == 9) {
            if (moshi_key == 0) {//传感器的模式，为情景只联动，但是在路径中不是情景联动模式，修改模式
                sensor.setSensorPattern(0);
                sensorManager.UpdateSensor(sensor);
            }
        }
        return moshi_key;
    }
}
