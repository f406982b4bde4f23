/*
 * Marks local data as changed so it will be pushed. UP_version_save stores a new version from
 * General.GenerateVersion, sets the push flag to 1 and, by default, flags the current room. GET_F
 * finds the room that the default xiangmu record points to and returns it only if it exists with a
 * nonzero id; setfalg sets that room's flag to 0 when key is true, otherwise to 1 unless it is
 * already 2. UP_Gateway makes the default controller's status 1 when its address has 8 characters.
 */
package com.belvira.icontrol.utilities;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;

public class UP_version {

    public static void UP_version_save(Context context) {
        UP_version_save(context, true);
    }

    /**
     * Passing false updates only the version and push flag, leaving the room flag unchanged.
     */
    public static void UP_version_save(Context context, boolean key) {
        ConfigManager.UpdateVersion(General.GenerateVersion());//修改控制器版本号
        ConfigManager.UpdateTuisongFlag("1");//修改推送标识为需要推送
        //再设置房间flag标识码
        if (key)
            setfalg(context, false);//只执行修改成需要推送
    }

    public static void UP_Gateway(Context context) {
        ControllerManager control_M = new ControllerManager(context);
        Controller controller = control_M.GetDefaultController();
        if (!"1".equalsIgnoreCase(controller.getStatus())) {//1表示默认
            if (controller.getAddress()!=null&&(controller.getAddress().length()==8)) {
			    controller.setStatus("1");
			    control_M.UpdateController(controller);//修改为默认
			}
        }
    }

    //------设置房间推送标识

    /**
     * 设置房间推送标识
     *
     * @param context
     * @param key     false为不是初始化用的
     */
    public static void setfalg(Context context, boolean key) {
        FangjianManager Fangjian_M = new FangjianManager(context);
        fangjian editfangjian = GET_F(context);
        if (editfangjian != null) {//设置当前房间
            if (!key) {//key是否初始化
                if (editfangjian.getFlag() != 2) {//如果不是同步过去得 就是1需要推送
                    editfangjian.setFlag(1);
                }
            } else {//key是否初始化
                editfangjian.setFlag(0);
            }
            Fangjian_M.UpdateFangjian(editfangjian);//修改推送标识
        } else {
            DebugLog.E_Z("QieHuan_Util setfalg() null");
        }
    }

    //----------获取房间对象

    /**
     * 获取房间对象
     *
     * @param context
     * @return
     */
    public static fangjian GET_F(Context context) {
        XiangmuManager xiang_M = new XiangmuManager(context);
        FangjianManager Fangjian_M = new FangjianManager(context);
        //默认的整个房间
        xiangmu xm = xiang_M.select_ByDefault();
        fangjian editfangjian;

        String id = "";
        if (!commonTool.getIsNull(xm.getFangjianid())) {
            id = xm.getFangjianid();
            // fangjianid must be a decimal integer, or Integer.parseInt throws
            // NumberFormatException.
            editfangjian = Fangjian_M.select_entity(Integer.parseInt(id));
        } else {
            DebugLog.E_Z("QieHuan_Util GET_F() null");
            editfangjian = null;
        }
        // A lookup that yields an object with id 0 is treated the same as a missing room.
        if (editfangjian != null && editfangjian.getId() != 0) {//如果房间存在
            return editfangjian;
        } else {
            return null;
        }
    }
}
