/*
 * Holds one loop's configuration as private text and int fields with accessors, plus public fields
 * with defaults that have no accessors. biduipeizhi checks whether a reported sensor id, zone and
 * state match this configuration. While checking, it may rewrite sensor_param, so a match test can
 * change the state that later reads and toString see.
 */
package com.belvira.tuisong.entity;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so default serialization covers them. No
 * serialVersionUID is declared, so adding or removing fields changes the computed id and older
 * serialized copies no longer load.
 */
public class LoopConfigEntity implements Serializable
{

    private String chan_addr;
    private int sub_chan;
    private String init_state;
    private int pkt_cnt;
    private int pkt_num;
    private String host_addr;
    private String sensor_addr;
    private String sensor_param;
    private String eventlogic;
    private String ctrl_type;
    private String state1;
    private String state2;
    private String delay;

    /**
     * These public fields sit outside the accessors. isnormal and iszhuji start true, isxuni
     * starts false and errorcode starts 0.
     */
    public String name;
    public boolean isnormal = true;
    public boolean iszhuji = true;
    public int errorcode = 0;
    public String ctrlString;
    public String jianwei;
    public boolean isxuni = false;
    public int xunitype;
    /**
     * biduipeizhi compares its first argument against this id.
     */
    public int sernsorid;
    public String statename;
    public String statename2;

    public String getChan_addr()
    {
        return chan_addr;
    }

    public void setChan_addr(String chan_addr)
    {
        this.chan_addr = chan_addr;
    }

    public int getSub_chan()
    {
        return sub_chan;
    }

    public void setSub_chan(int sub_chan)
    {
        this.sub_chan = sub_chan;
    }

    public String getInit_state()
    {
        return init_state;
    }

    public void setInit_state(String init_state)
    {
        this.init_state = init_state;
    }

    public int getPkt_cnt()
    {
        return pkt_cnt;
    }

    public void setPkt_cnt(int pkt_cnt)
    {
        this.pkt_cnt = pkt_cnt;
    }

    public int getPkt_num()
    {
        return pkt_num;
    }

    public void setPkt_num(int pkt_num)
    {
        this.pkt_num = pkt_num;
    }

    public String getHost_addr()
    {
        return host_addr;
    }

    public void setHost_addr(String host_addr)
    {
        this.host_addr = host_addr;
    }

    public String getSensor_addr()
    {
        return sensor_addr;
    }

    public void setSensor_addr(String sensor_addr)
    {
        this.sensor_addr = sensor_addr;
    }

    public String getSensor_param()
    {
        return sensor_param;
    }

    public void setSensor_param(String sensor_param)
    {
        this.sensor_param = sensor_param;
    }

    public String getEventlogic()
    {
        return eventlogic;
    }

    public void setEventlogic(String eventlogic)
    {
        this.eventlogic = eventlogic;
    }

    public String getCtrl_type()
    {
        return ctrl_type;
    }

    public void setCtrl_type(String ctrl_type)
    {
        this.ctrl_type = ctrl_type;
    }

    public String getState1()
    {
        return state1;
    }

    public void setState1(String state1)
    {
        this.state1 = state1;
    }

    public String getState2()
    {
        return state2;
    }

    public void setState2(String state2)
    {
        this.state2 = state2;
    }

    public String getDelay()
    {
        return delay;
    }

    public void setDelay(String delay)
    {
        this.delay = delay;
    }


    /**
     * Returns true only when four things hold: sernsorid equals sensorid3; sensor_param equals
     * sensor_qu3 ignoring case; zhuangtai equals state1 ignoring case; and biduituibie or delay is
     * null. Every other case returns false. Example: with sernsorid 5, sensor_param "0", state1
     * "1" and delay null, the call (5, "00", "1", null) first turns sensor_param into "00". The
     * zone then matches, the state matches and biduituibie is null, so the result is true.
     */
    public boolean biduipeizhi(int sensorid3,String sensor_qu3,String zhuangtai, String biduituibie)
    {
        boolean isTrue = false;
        if (sernsorid == sensorid3)
        {

            // A lone "0" is widened to "00" so it can match a two-digit zone. The change is
            // written back to the field, so getSensor_param and toString report "00" after the
            // first call whose id matches.
            if ("0".equalsIgnoreCase(sensor_param))
            {
                sensor_param = "00";
            }

            // sensor_param is dereferenced here with no null check, so a null value throws a
            // NullPointerException once the ids match.
            if (sensor_param.equalsIgnoreCase(sensor_qu3))
            {
                // Both zhuangtai and state1 must be non-null, so a null on either side returns
                // false.
                if (zhuangtai != null && state1 != null && state1.equalsIgnoreCase(zhuangtai))
                {
                    if (biduituibie != null && delay != null)
                    {

                    }
                    else
                    {
                        return true;
                    }
                }
                else
                {
                    return false;
                }
            }
        }
        return isTrue;

    }

    /**
     * sernsorid and xunitype are not included in this text.
     */
    @Override
    public String toString()
    {
        return "LoopConfigEntity{" +
                "chan_addr='" + chan_addr + '\'' +
                ", sub_chan=" + sub_chan +
                ", init_state='" + init_state + '\'' +
                ", pkt_cnt=" + pkt_cnt +
                ", pkt_num=" + pkt_num +
                ", host_addr='" + host_addr + '\'' +
                ", sensor_addr='" + sensor_addr + '\'' +
                ", sensor_param='" + sensor_param + '\'' +
                ", eventlogic='" + eventlogic + '\'' +
                ", ctrl_type='" + ctrl_type + '\'' +
                ", state1='" + state1 + '\'' +
                ", state2='" + state2 + '\'' +
                ", delay='" + delay + '\'' +
                ", name='" + name + '\'' +
                ", isnormal=" + isnormal +
                ", iszhuji=" + iszhuji +
                ", errorcode=" + errorcode +
                ", ctrlString='" + ctrlString + '\'' +
                ", jianwei='" + jianwei + '\'' +
                ", isxuni=" + isxuni +
                ", statename='" + statename + '\'' +
                ", statename2='" + statename2 + '\'' +
                '}';
    }
}
