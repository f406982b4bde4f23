/*
 * Static helpers keyed on an integer sensor type. GetAnjianNum maps the type to a count.
 * DefaultShangDian turns that count into an eight-character state string. IsNewBeiguangExistence
 * reports whether SensorManager.GetAllBeiguangNewSensors returns any entries.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;

public class BeiguangTypeUtil {

    /**
     * This builds a fresh SensorManager on every call and returns true only for a list of at least
     * one entry.
     */
    public static boolean IsNewBeiguangExistence(Context context) {
        SensorManager sensormanager = new SensorManager(context);
        return sensormanager.GetAllBeiguangNewSensors().size()>0;
    }

    /**
     * 获取默认的上电状态
     *
     * @param sensortype
     * @return
     */
    public static String DefaultShangDian(int sensortype, boolean flag, int anjianfenliTypexuhao) {
        // The result starts as "00000000", and the last i characters get set. When flag is false
        // it stays all zeros.
        int i = GetAnjianNum(sensortype);
        boolean isNewBeiguang = SensorType.isNewBeiguang(sensortype);
        StringBuffer stringBuffer = new StringBuffer("00000000");

        if (flag) {
            if (isNewBeiguang == false) {
                // For types that are not new, count 7 (type 324) becomes 1. Otherwise, with
                // anjianfenliTypexuhao 1, the count is halved: type 308 gives 6, then 3, then
                // "00000FFF".
                if (i == 7) {
                    i=1;
                } else {
                    if(anjianfenliTypexuhao==1){
                        i=i/2;
                    }
                }
            }
            // 从最低位起，末尾 i 位设为上电状态
            for (int j = 0; j < i; j++) {
                // Each position is first set to "F", then overwritten with "1" for new types. A
                // new type with count 3 gives "00000111".
                stringBuffer.replace(8-i+j, 9-i+j, "F");
                if(isNewBeiguang){
                    stringBuffer.replace(8-i+j, 9-i+j, "1");
                }
            }
        }
        DebugLog.E_Z("shangdian=" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * This passes anjianfenliTypexuhao 1, so types that are not new get the halved count.
     */
    public static String DefaultShangDian(int sensortype, boolean flag) {
        return DefaultShangDian(sensortype,flag,1);
    }

    public static int GetAnjianNum(int sensortype) {
        int i = 0;
        switch (sensortype) {
            case 336:
                i = 1;
                break;
            case 306:
            case 337:
                i = 2;
                break;
            case 338:
                i = 3;
                break;
            case 307:
            case 339:
                i = 4;
                break;
            case 324:
                i = 7;
                break;
            case 308:
            case 340:
                i = 6;
                break;
            case 305:
            // Type 305 and every unlisted type give 8. Since no count exceeds 8, the replace
            // indices in DefaultShangDian stay inside the eight characters.
            default:
                i = 8;
                break;
        }
        return i;
    }
}
