/*
 * Turns a sensor's raw hex-like reading into a readable label by choosing a value table and a
 * parallel name table from the numeric sensor type. The method then looks the reading up in the
 * chosen value table.
 */
package com.ixneno.yunjikong.modular.jikong.util;

import com.belvira.tools.StringTool;

public class SensorTypeParamUtil {

    // Maps a raw sensor value to its display name for the given sensor type; unknown values are returned as-is
    public static String getSensorParam(int version, String value) {
        // When StringTool reports the value as null, the fixed label 按键 is returned without
        // consulting any table.
        if (StringTool.getIsNull(value)) {
            return "按键";
        }
        // Default four-key table, kept for any version that no case below matches. For example,
        // version 0x9999 with value "30" gives 右下键.
        String[] values = new String[]{"10", "30", "50", "70"};
        String[] names = new String[]{"右上键", "右下键", "左上键", "左下键"};
        // Versions are compared as ints against hex constants, and grouped cases share one table
        // through fall-through. In every table, values[i] is labelled names[i], so each pair must
        // keep equal lengths.
        switch (version) {
            case 0x0122:
                values = new String[]{"1F", "10"};
                names = new String[]{"有人", "无人"};
                break;
            case 0x0144:
            case 0x0154:
                values = new String[]{"10", "30", "50", "70", "90", "B0"};
                names = new String[]{"右上键", "右下键", "中上键", "中下键", "左上键", "左下键"};
                break;
            case 0x0106:
                values = new String[]{"30", "10"};
                names = new String[]{"按键", "拉绳"};
                break;
            case 0x0107:
                values = new String[]{"10", "40", "20"};
                names = new String[]{"按键", "左旋", "右旋"};
                break;
            case 0x0108:
            case 0x0132:
            case 0x0150:
                values = new String[]{"10"};
                names = new String[]{"按键"};
                break;
            case 0x0109:
            case 0x0133:
            case 0x0151:
                values = new String[]{"10", "30"};
                names = new String[]{"右键", "左键"};
                break;
            case 0x010A:
                values = new String[]{"FF", "00"};
                names = new String[]{"闭合", "分离"};
                break;
            case 0x010B:
            case 0x010C:
            case 0x010D:
                values = new String[]{"FF", "00"};
                names = new String[]{"有人", "无人"};
                break;
            case 0x0134:
            case 0x0152:
                values = new String[]{"10", "30", "50"};
                names = new String[]{"右键", "中键", "左键"};
                break;
            case 0x0502:
            case 0x0503:
            case 0x0504:
                values = new String[]{"FF", "00"};
                names = new String[]{"接通", "断开"};
                break;
        }

        String param = value;
        // The match ignores case, so "1f" under 0x0122 gives 有人. There is no break, so a later
        // duplicate would win. A value missing from the table, such as "20" under 0x0106, comes
        // back unchanged.
        for (int i = 0; i < values.length; i++) {
            if (value.equalsIgnoreCase(values[i])) {
                param = names[i];
            }
        }

        return param;
    }

}
