/*
 * Holds a scanned device entry for the configuration screen. Its name, address and type are kept
 * both in plain fields and in a wrapped Channel or Sensor. iskai decides which wrapper gets these
 * values: true fills a Channel, false a Sensor. After the four-argument constructor the other
 * getter returns null, so callers read getChannel or getSensor according to iskai.
 */
package com.belvira.entity;

import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Sensor;

import java.io.Serializable;

/*
 * 添加配置界面的时候
 */
public class shezhi_saomiao_entity implements Serializable {

    private Sensor sensor = null;
    private Channel channel = null;

    public String name = "";
    public String dizhi = "";
    public int leixing = -1;//-1没有换过置顶,0是传感器
    public boolean iskai = false;
    public boolean isshow = false;
    public boolean iskaiguan = false;

    public shezhi_saomiao_entity() {
        super();
    }

    /**
     * Example: ("Lamp", "01", 2, true) builds a Channel with name Lamp, address 01 and channel
     * type 2, and sensor stays null. With false it builds a Sensor of type 2 instead.
     */
    public shezhi_saomiao_entity(String name, String dizhi, int leixing, boolean isd) {
        super();
        this.iskai = isd;
        this.name = name;
        this.dizhi = dizhi;
        this.leixing = leixing;
        if (iskai) {
            channel = new Channel();
            channel.setName(name);
            channel.setAddress(dizhi);
            channel.setChannelType(leixing);
        } else {
            sensor = new Sensor();
            sensor.setName(name);
            sensor.setAddress(dizhi);
            sensor.setType(leixing);
        }
    }

    //主要是修改的时候那三项；
    public shezhi_saomiao_entity(String name, String dizhi, int leixing, boolean isd, Channel channel, Sensor sensor) {
        super();
        this.sensor = sensor;
        this.channel = channel;
        this.name = name;
        this.dizhi = dizhi;
        this.leixing = leixing;
        this.iskai = isd;

        // The passed Channel or Sensor is reused by reference, not copied. Its name, address and
        // type are therefore overwritten in the caller's object too, and only a null one is
        // replaced by a new instance. The wrapper not chosen by iskai is kept exactly as passed.
        if (iskai) {
            if (channel == null) {
                this.channel = new Channel();
            }
            this.channel.setName(name);
            this.channel.setAddress(dizhi);
            this.channel.setChannelType(leixing);
        } else {
            if (sensor == null) {
                this.sensor = new Sensor();
            }
            this.sensor.setName(name);
            this.sensor.setAddress(dizhi);
            this.sensor.setType(leixing);

        }
    }

    /**
     * Creates neither wrapper, so getChannel and getSensor return null until a setter is called,
     * and leixing stays -1.
     */
    public shezhi_saomiao_entity(boolean isk) {
        super();
        this.iskai = isk;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
