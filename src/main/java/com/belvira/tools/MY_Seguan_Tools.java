/*
 * Converts between a channel's loop range and a custom colour-light type code, reads a channel's
 * packed state, and sends brightness and colour-temperature commands through ControlBL. getType
 * packs the lower bound and the span into 6-bit binary fields, joins them and prefixes the hex
 * digit 3. getnum(String) unpacks that layout, and getnum(String, String) shifts the decoded range
 * by a key offset. sendCom2 uses isSeGuang to decide which channels receive the combined state.
 */
package com.belvira.tools;

import android.content.Context;
import android.widget.TextView;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;

import java.util.List;
import java.util.Random;

/**
 * 自定义色光通道的回路转换为色光的码值、和色光码值转类型码
 */
public class MY_Seguan_Tools {
    public static final String SE_GUANG = "";

    /**
     * 根据回路上下限获取自定义色光码值，码值以3开头
     *
     * @param min 回路开始,相差变为6位的二进制
     * @param max 回路结束，相差变为6位的二进制
     */
    public static int getType(int min, int max) {
        // Both bounds must lie in 1..100 and differ. Reversed bounds are swapped rather than
        // rejected.
        if (min > 100 || min <= 0 || max > 100 || max <= 0) {
            return 0;
        }
        int cha, max_ling, min_ling;
        //max，min换位置
        if (max < min) {
            min_ling = max;
            max_ling = min;
        } else if (max == min) {
            return 0;
        } else {
            min_ling = min;
            max_ling = max;
        }

        cha = max_ling - min_ling;

        try {
            // Example: min 10 and max 50 give span 40 and bits 001010 and 101000, which make
            // 0x2A8, the string "32a8" and the result 12968. The hex is not padded, so min 1 and
            // max 2 give "341".
            String min_er = Integer.toBinaryString(min_ling);
            String cha_er = Integer.toBinaryString(cha);
            min_er = buwei(min_er, 6);
            cha_er = buwei(cha_er, 6);
            int tem = Integer.parseInt(min_er + cha_er, 2);
            String tem_str = "3" + Integer.toHexString(tem);
            return Integer.parseInt(tem_str, 16);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.E_Z("回路上下限转类型异常！");
        }
        return 0;
    }

    /**
     * 色光码转回路上下限码
     * return [0]为最小量，[1]为最大量
     */

    public static int[] getnum(String typecode) {

        if (null == typecode || typecode.equals("")) return null;
        if (typecode.length() < 1) return null;
        try {
            // The text after the first character is read as hex and padded to 12 bits. The high 6
            // bits give the lower bound and the low 6 bits the span added to it, so "32a8" gives
            // [10, 50]. A one-character or non-hex code throws inside the try and yields null.
            int tem = Integer.parseInt(typecode.substring(1), 16);
            String tem_str = buwei(Integer.toBinaryString(tem), 12);
            String min_er = tem_str.substring(0, 6);
            String cha_er = tem_str.substring(6, tem_str.length());
            int[] types = new int[2];
            types[0] = Integer.parseInt(min_er, 2);
            types[1] = Integer.parseInt(cha_er, 2) + types[0];
            return types;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.E_Z("类型转回路上下限异常！");
        }
        return null;

    }

    /**
     * 色光转回路上下限码
     * state为按键的函数
     * return [0]为最小量，[1]为最大量
     */
    public static int[] getnum(String typecode, String state) {
        // An empty state or "0" keeps the range. Otherwise the first character is dropped and the
        // rest is parsed, so for [10, 50] "+5" gives [5, 45] and "-5" gives [15, 55]. A
        // non-numeric tail throws NumberFormatException to the caller.
        if (!commonTool.getIsNull(typecode)) {
            int[] nums = getnum(typecode);
            if (commonTool.getIsNull(state) || "0".equals(state)) {
                return nums;
            } else {

                String stateshuzi = state.substring(1, state.length());
                if (commonTool.getIsNull(stateshuzi)) {
                    return nums;
                } else {
                    int shuzi = Integer.parseInt(stateshuzi);//带+号时减小，否则增大
                    if (state.contains("+")) {
                        nums[0] = nums[0] - shuzi;
                        nums[1] = nums[1] - shuzi;
                    } else {
                        nums[0] = nums[0] + shuzi;
                        nums[1] = nums[1] + shuzi;
                    }
                    return nums;
                }
            }
        } else {
            return null;
        }
    }


    /**
     * 补位
     * input 为补位的字符串
     * digits 为补成的位数
     */
    private static String buwei(String input, int digits) {
        // Pads with leading zeros up to digits. Input that is already that long or longer is
        // returned unchanged and is never truncated.
        if (null == input) return input;
        int cha_in = digits - input.length();
        if (input != null && input.length() < digits) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < cha_in; i++) {
                sb.append('0');
            }
            sb.append(input);
            input = sb.toString();
        }
        return input;
    }

    /**
     * 判定是否属于色光范围
     * 传参是单个数据
     */
    public static boolean isSeGuang(String type) {
        boolean issg = false;
        boolean notEmpty = type != null && !"".equals(type);
        // The code must have at least two characters and start with 3. A non-hex tail throws
        // NumberFormatException instead of returning false.
        if (notEmpty && type.length() > 1 && "3".equals(type.subSequence(0, 1))) {
            int tep = Integer.parseInt(type.substring(1), 16);
            if (tep >= 65 && tep <= 4069) issg = true;
        }
        return issg;
    }

    /**
     * 获取通道的当前状态，取最后四位，前两位为色温，后两位为流明
     * 返回的数字0为色温，1为流明
     */
    public static int[] getstate(String data) {
        if (commonTool.getIsNull(data) || "null".equalsIgnoreCase(data)) return null;
        String wene_str;
        String liuming_str;
        // Only the last four characters count. For "A5C8" the temperature is 165 and the lumen
        // value 200 is reduced to 100. Input shorter than four characters fails in substring and
        // returns null.
        if (data.length() > 4)
            data = data.substring(data.length() - 4, data.length());
        try {
            wene_str = data.substring(0, 2);
            liuming_str = data.substring(2, 4);

            int wene = Integer.parseInt(wene_str, 16);
            int liuming = Integer.parseInt(liuming_str, 16);
            int[] states = new int[2];
            states[0] = wene;
            if (liuming > 100) liuming = liuming - 100;
            states[1] = liuming;
            return states;
        } catch (Exception e) {

        }
        return null;
    }

    private static void sendCom2(Context context, List<Channel> channels, int liangdu, int temperature, int startcode, int stopcode) {
        ControlBL controlBL = ControlBL.getInstance(context);

        for (int i = 0; i < channels.size(); i++) {
            // Brightness is scaled into startcode..stopcode and its hex is joined to the hex of
            // 101 + 99*temperature/100. With start 10, stop 50, brightness 50 and temperature 100
            // this gives "1e" + "c8", so state is 7880.
            String liangdu_str = Integer.toHexString((stopcode - startcode) * liangdu / 100 + startcode) + Integer.toHexString(101 + 99 * temperature / 100);
            int state = Integer.parseInt(liangdu_str, 16);
            DebugLog.E_DPID(liangdu_str + "=====state=======" + state);
            int dirction = new Random().nextInt(1000);
            // Type 4104 and the 4101/8449 pair get a single value clamped to 100 and raised to at
            // least 1. The clamp writes back to the parameter, so later channels see the clamped
            // value. Any other type gets the combined state only if its hex code passes isSeGuang.
            if (channels.get(i).getChannelType() == 4097 || channels.get(i).getChannelType() == 0x1101) {
                controlBL.changeUnitState(channels.get(i).getChannelId(), state == 0 ? 0 : 255, dirction);
            } else if (channels.get(i).getChannelType() == 4101 || channels.get(i).getChannelType() == 8449) {
                if (temperature > 100) temperature = 100;
                controlBL.changeUnitState(channels.get(i).getChannelId(), temperature > 0 ? temperature : 1, dirction);
            } else if (channels.get(i).getChannelType() == 4104) {
                if (liangdu > 100) liangdu = 100;
                controlBL.changeUnitState(channels.get(i).getChannelId(), liangdu > 0 ? liangdu : 1, dirction);
            } else if (isSeGuang(Integer.toHexString(channels.get(i).getChannelType()))) {
                controlBL.changeUnitState(channels.get(i).getChannelId(), state, dirction);
            }
        }

    }

    public static void ShowTishiChushizhi(Context mcontext, int position, List<Channel> dayouchannels, TextView setcanshu_name) {
    }
}
