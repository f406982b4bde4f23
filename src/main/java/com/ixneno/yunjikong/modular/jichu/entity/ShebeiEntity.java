/*
 * Groups one item that may carry a channel, channel group, area, sensor or scene, together with a
 * name and a type flag. The main logic is setState, which stores a raw hex state string and
 * derives isOpen from it. The rule it applies depends on the channel type of the attached channel,
 * or else of the channel group. Callers must set channel or channelGroup before calling setState;
 * otherwise the type is taken as 0.
 */
package com.ixneno.yunjikong.modular.jichu.entity;

import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;

import java.io.Serializable;

/**
 * 实体类：设备-集合
 */
public class ShebeiEntity implements Serializable {

    private Channel channel;
    private ChannelGroup channelGroup;
    private Area area;
    private Sensor sensor;
    private Scene scene;
    private String name;
    private int flag;//标记是哪一种类型
    private int fuzhuangflag;
    /**
     * 标记状态：开/关
     */
    public boolean isOpen = false;
    /**
     * Raw state text, stored as given even when parsing it fails.
     */
    private String state;

    public ShebeiEntity() {
    }

    public ShebeiEntity(String name) {
        this.name = name;
    }

    public int getFuzhuangflag() {
        return fuzhuangflag;
    }

    public void setFuzhuangflag(int fuzhuangflag) {
        this.fuzhuangflag = fuzhuangflag;
    }

    public String getState() {
        return state;
    }

    public void setState(String ste) {
        this.state = ste;

        try {
            DebugLog.E_Z("==state=" + state);
            // A null or empty state is still stored but leaves isOpen unchanged.
            if (!StringTool.getIsNull(state)) {
                String str = state;
                int channeltype = 0;
                int arg = 0;
                if (this.channel != null) {
                    channeltype = this.channel.getChannelType();
                } else if (this.channelGroup != null) {
                    channeltype = this.channelGroup.getChannelType();
                }

                // For type 4113, an 8-character state uses its first two hex digits and any other
                // length is parsed whole. For example, "FB000000" gives 251, which counts as off
                // below, while "0A000000" gives 10, which counts as on.
                if (channeltype == 4113) {
                    if (str.length() == 8) {
                        str = state.substring(0, 2);
                    }
                    arg = Integer.parseInt(str, 16);
                } else if (channeltype == 4116) {
                    str = TouchuanUtil.puJianchaNum(str, 8);

                    str = str.substring(0, 4);
                    str = str.substring(0, 2);
                    arg = Integer.parseInt(str, 16);
                } else if (!ChannelType.isHongwaiOrWenkong(channeltype)) {
                    str = TouchuanUtil.puJianchaNum(str, 8);
                    str = str.substring(6);
                    arg = Integer.parseInt(str, 16);
                    if (arg == 0) {
                        isOpen = false;
                    } else {
                        isOpen = true;
                    }
                }


                if (channeltype != 4113 && channeltype != 4116) {
                    // Type 4103 overrides the result above: only 250 (hex "FA") counts as on, so
                    // "00000001" ends up off.
                    if (channeltype == 4103) {

                        if (arg == 250) {
                            isOpen = true;
                        } else {
                            isOpen = false;
                        }
                    }
                } else if (arg == 251) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }

        } catch (Exception exception) {
            // Malformed hex or a string that is too short throws before any isOpen assignment. The
            // exception is printed, state stays stored and isOpen keeps its earlier value.
            exception.printStackTrace();
        }

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    public ChannelGroup getChannelGroup() {
        return channelGroup;
    }

    public void setChannelGroup(ChannelGroup channelGroup) {
        this.channelGroup = channelGroup;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }
}
