/*
 * Holds one entry's display and state fields plus an optional se_fangjian list, and setGrants
 * derives isGrants and powerflag from a permission map.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.utilities.DebugLog;

import java.util.List;
import java.util.Map;

public class exitm {
    public String path; //路径
    public String token;
    public String city;
    public String name;
    public String errorstr;//错误信息
    public String fubanben;//副版本
    public String ID;
    public int Version;  //副版本号
    public boolean isEan;//是否为通用场所
    public Boolean isclick = false;//是否正在执行
    public int killflag = 0;//焦点，当点击的时候，增加背景色，如果是初始进入，则没有焦点，无背景色0为无焦点，1为有焦点
    public int powerflag = 0;//那些场所可运行的标志
    public String EanTopic;//项目限定码
    public int focusflag = 0;//获得大小
    public boolean isflag = false;//那些场所可以用的标志
    public String isRuning;
    public Boolean isxianshi = true;
    private List<se_fangjian> se_list;//场景房间列表，初次使用为空
    private boolean isGrants; //判断当前场所在线，并且是授权用户
    public List<se_fangjian> getSe_list() {
        return se_list;
    }
    public void setSe_list(List<se_fangjian> list) {
        this.se_list = list;
    }

    /**
     * A null map leaves both flags as they were. Otherwise both are reset and the map is looked up
     * by ID parsed as an int, so a null or non-numeric ID throws NumberFormatException. isGrants
     * becomes true only when the value is non-null, isRuning is "1" and the value contains any of
     * '0', '1' or '2'. powerflag becomes 1 when the value contains '1'. For example, "12" gives
     * true and 1, while "2" gives true and 0.
     */
    public void setGrants(Map<Integer,String> user){
        if (user!=null){
            int key = Integer.parseInt(ID);
            powerflag = 0;
            isGrants=false;
            if (user.containsKey(key)){
            String power =  user.get(key);
            DebugLog.E_Z(key+"=key=="+power);
            if (power!=null&&"1".equals(isRuning)){
                if (power.contains("0")||power.contains("1")||power.contains("2")){
                    isGrants=true;
                }
                   if(power.contains("1")){
                       powerflag = 1;
                   }
            }
            }
        }
    }
    public boolean isGrants() {
        return isGrants;
    }
}
