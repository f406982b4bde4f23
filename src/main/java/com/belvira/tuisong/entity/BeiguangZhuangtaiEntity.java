/*
 * Holds one status row: a mode number, up to four state strings and two spare strings. getName
 * turns the mode number into a fixed display label. getZiProgress and getProgress parse the first
 * two state strings as hexadecimal integers, so callers get numeric progress values. The
 * three-argument constructor fills only the mode and the first two states, which are exactly the
 * fields those derived getters read.
 */
package com.belvira.tuisong.entity;

import com.belvira.tools.StringTool;

public class BeiguangZhuangtaiEntity {

    private int beiguang_zhuangtaiid;
    private int pattern_mode_num;
    private String pattern_mode_state1;
    private String pattern_mode_state2;
    private String pattern_mode_state3;
    private String pattern_mode_state4;
    private String Spare1;
    private String Spare2;

    public int getBeiguang_zhuangtaiid() {
        return beiguang_zhuangtaiid;
    }

    public void setBeiguang_zhuangtaiid(int beiguang_zhuangtaiid) {
        this.beiguang_zhuangtaiid = beiguang_zhuangtaiid;
    }

    public int getPattern_mode_num() {
        return pattern_mode_num;
    }

    public void setPattern_mode_num(int pattern_mode_num) {
        this.pattern_mode_num = pattern_mode_num;
    }

    public String getPattern_mode_state1() {
        return pattern_mode_state1;
    }

    public void setPattern_mode_state1(String pattern_mode_state1) {
        this.pattern_mode_state1 = pattern_mode_state1;
    }

    public String getPattern_mode_state2() {
        return pattern_mode_state2;
    }

    public void setPattern_mode_state2(String pattern_mode_state2) {
        this.pattern_mode_state2 = pattern_mode_state2;
    }

    public String getPattern_mode_state3() {
        return pattern_mode_state3;
    }

    public void setPattern_mode_state3(String pattern_mode_state3) {
        this.pattern_mode_state3 = pattern_mode_state3;
    }

    public String getPattern_mode_state4() {
        return pattern_mode_state4;
    }

    public void setPattern_mode_state4(String pattern_mode_state4) {
        this.pattern_mode_state4 = pattern_mode_state4;
    }

    public String getSpare1() {
        return Spare1;
    }

    public void setSpare1(String spare1) {
        Spare1 = spare1;
    }

    public String getSpare2() {
        return Spare2;
    }

    public void setSpare2(String spare2) {
        Spare2 = spare2;
    }

    /**
     * Maps pattern_mode_num to one of four labels. The values 1, 2 and 3 each have their own case,
     * and every other value, including 0 and negatives, falls to default. The default label is
     * written first in the switch but runs only when no case matches, so its position does not
     * change the result.
     */
    public String getName() {
        String name = "";
        switch (pattern_mode_num) {
            default:
                name = "关灯时背光效果";
                break;
            case 1:
                name = "开灯时背光效果";
                break;
            case 2:
                name = "睡眠时背光效果";
                break;
            case 3:
                name = "自定义背光效果";
                break;
        }
        return name;
    }

    /**
     * Reads pattern_mode_state1 as base 16, so "1F" gives 31 and "ff" gives 255. When
     * StringTool.getIsNull returns true, the result is 0. A non-hex string such as "zz" throws
     * NumberFormatException.
     */
    public int getZiProgress() {
        return !StringTool.getIsNull(pattern_mode_state1) ? Integer.parseInt(pattern_mode_state1, 16) : 0;
    }

    /**
     * Same parsing as getZiProgress, but on pattern_mode_state2; for example, "64" gives 100.
     */
    public int getProgress() {
        return !StringTool.getIsNull(pattern_mode_state2) ? Integer.parseInt(pattern_mode_state2, 16) : 0;
    }

    /**
     * Leaves every field at its default: ints are 0 and strings are null. With mode 0, getName
     * returns the default label.
     */
    public BeiguangZhuangtaiEntity() {

    }

    /**
     * Sets only the mode and the first two states. The id, states 3 and 4 and the spares stay 0 or
     * null.
     */
    public BeiguangZhuangtaiEntity(int pattern_mode_num, String pattern_mode_state1, String pattern_mode_state2) {
        this.pattern_mode_num = pattern_mode_num;
        this.pattern_mode_state1 = pattern_mode_state1;
        this.pattern_mode_state2 = pattern_mode_state2;
    }

    @Override
    public String toString() {
        return "BeiguangZhuangtaiEntity{" +
                "beiguang_zhuangtaiid=" + beiguang_zhuangtaiid +
                ", pattern_mode_num=" + pattern_mode_num +
                ", pattern_mode_state1='" + pattern_mode_state1 + '\'' +
                ", pattern_mode_state2='" + pattern_mode_state2 + '\'' +
                ", pattern_mode_state3='" + pattern_mode_state3 + '\'' +
                ", pattern_mode_state4='" + pattern_mode_state4 + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                '}';
    }
}
