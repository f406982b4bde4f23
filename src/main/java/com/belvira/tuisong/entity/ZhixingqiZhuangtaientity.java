/*
 * Holds one status record: address, state, type, version and mode strings plus six integer fields.
 * setsys_s fills the six integers from one hex status string: it parses the hex, writes the number
 * in binary, pads or trims that to exactly eight digits with jianchaNum, then reads the digits by
 * position from the most significant end. The string fields are never touched by setsys_s.
 * toString prints every field, and setsys_s calls it after each decode.
 */
package com.belvira.tuisong.entity;

public class ZhixingqiZhuangtaientity {
    private String addr;//地址
    private String state;//状态 不在线 就是没有在线。在线就是在线
    private String type;//类型
    private String version;//版本号
    public String Spe_fun;//模式  自动模式或者手动模式
    private int chuchang;//是否处于出厂模式
    private int isscn;//是否有scn
    private int zhuanfa;//通讯方式   0：联网   1：透传
    private int FuzaiGuzhuangJiancha ;//负载故障监测
    private  int FuzaiGuzhuang;//负载故障
    private int JidianqiZhanlianFlag ;//继电器粘连标志

    public int getFuzaiGuzhuangJiancha() {
        return FuzaiGuzhuangJiancha;
    }

    public void setFuzaiGuzhuangJiancha(int fuzaiGuzhuangJiancha) {
        FuzaiGuzhuangJiancha = fuzaiGuzhuangJiancha;
    }

    public int getFuzaiGuzhuang() {
        return FuzaiGuzhuang;
    }

    public void setFuzaiGuzhuang(int fuzaiGuzhuang) {
        FuzaiGuzhuang = fuzaiGuzhuang;
    }

    public int getJidianqiZhanlianFlag() {
        return JidianqiZhanlianFlag;
    }

    public void setJidianqiZhanlianFlag(int jidianqiZhanlianFlag) {
        JidianqiZhanlianFlag = jidianqiZhanlianFlag;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getChuchang() {
        return chuchang;
    }

    public void setChuchang(int chuchang) {
        this.chuchang = chuchang;
    }

    public int getIsscn() {
        return isscn;
    }

    public void setIsscn(int isscn) {
        this.isscn = isscn;
    }

    public int getZhuanfa() {
        return zhuanfa;
    }

    public void setZhuanfa(int zhuanfa) {
        this.zhuanfa = zhuanfa;
    }

    /**
     * Null or empty input does nothing, while text that is not hex, or is too large for an int,
     * makes parseInt throw NumberFormatException. Only the lowest eight bits reach the fields.
     * "4000" is 16384, which is binary 1 followed by fourteen zeros; trimming gives "00000000", so
     * every flag becomes 0. "C1" is 193, or "11000001", which gives chuchang 1, isscn 1, the next
     * three flags 0 and zhuanfa 1.
     */
    public void setsys_s(String Index_1_H) {
        if (Index_1_H!=null&&!"".equals(Index_1_H)){
            int d = Integer.parseInt(Index_1_H,16);//将十六进制转换为十进制
            String binsys = Integer.toBinaryString(d);
            binsys = jianchaNum(binsys,8);
            System.out.println(binsys);
            //根据二进制 查询其它值
            if (binsys.length()>=8){
            chuchang = Integer.parseInt(binsys.substring(0, 1));
            isscn = Integer.parseInt(binsys.substring(1, 2));
            FuzaiGuzhuang = Integer.parseInt(binsys.substring(2, 3));
            FuzaiGuzhuangJiancha = Integer.parseInt(binsys.substring(3, 4));
            JidianqiZhanlianFlag = Integer.parseInt(binsys.substring(4, 5));
            // The digit at index 5 is not read. The last two digits are parsed in base 10, so
            // "00", "01", "10" and "11" give 0, 1, 10 and 11.
            zhuanfa= Integer.parseInt(binsys.substring(6, 8));
            }
            System.out.println(toString());
        }

    }
    /**
     * Left-pads with zeros up to maxNum characters, or keeps only the rightmost maxNum characters
     * when the string is longer. Null or the text "null" counts as empty and yields all zeros; for
     * example, "101" with 8 gives "00000101".
     */
    private  String jianchaNum(String strBinary, int maxNum) {
        if (strBinary == null || "null".equalsIgnoreCase(strBinary)) {
            strBinary = "";
        }
        int len = strBinary.length();
        String str = "";
        if (len < maxNum) {
            for (int i = 0; i < maxNum - len; i++) {
                str = str + "0";
            }
            str = str + strBinary;
        } else {
            if (len > maxNum) {
                str = strBinary.substring(len - maxNum);
            } else {
                str = strBinary;
            }
        }
        return str;
    }

    @Override
    public String toString() {
        return "ZhixingqiZhuangtaientity{" +
                "addr='" + addr + '\'' +
                ", state='" + state + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", Spe_fun='" + Spe_fun + '\'' +
                ", chuchang=" + chuchang +
                ", isscn=" + isscn +
                ", zhuanfa=" + zhuanfa +
                ", FuzaiGuzhuangJiancha=" + FuzaiGuzhuangJiancha +
                ", FuzaiGuzhuang=" + FuzaiGuzhuang +
                ", JidianqiZhanlianFlag=" + JidianqiZhanlianFlag +
                '}';
    }

    /**
     * Runs one sample decode, which prints the eight-digit binary and then the whole record.
     */
    public static void main(String[] args) throws Exception {
        ZhixingqiZhuangtaientity z = new ZhixingqiZhuangtaientity();
        z.setsys_s("4000");

    }
}
