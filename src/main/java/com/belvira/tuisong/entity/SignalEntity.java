/*
 * Holds signal readings for one device: direct and forwarded average, maximum and minimum
 * strengths as text, packet counts, public display fields and nested lists of SignalEntity.
 * Strength text is turned into an int by removing a "dBm" or "dbm" suffix, and -999 marks a value
 * that is missing or cannot be parsed. getRssi and getRssi2 merge the direct and forwarded
 * averages into one number and also store it in the public rssi field. rssi only reflects the
 * readings after one of them has run.
 */
package com.belvira.tuisong.entity;

import java.util.List;

public class SignalEntity
{

    /**
     * Strengths are kept as text, for example "-70dBm", and are parsed only when a getter needs a
     * number.
     */
    private String fw_dev;
    private String dev_addr;
    private String dev_sign;
    private int pkt_cnt;
    private int pkt_num;
    private String avg_rssi;
    private String max_rssi;
    private String min_rssi;
    private String fw_avg_rssi;
    private String fw_max_rssi;
    private String fw_min_rssi;

    public String getFw_dev()
    {
        return fw_dev;
    }

    public void setFw_dev(String fw_dev)
    {
        this.fw_dev = fw_dev;
    }

    public String getDev_addr()
    {
        return dev_addr;
    }

    public void setDev_addr(String dev_addr)
    {
        this.dev_addr = dev_addr;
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

    public String getAvg_rssi()
    {
        return avg_rssi;
    }

    public void setAvg_rssi(String avg_rssi)
    {
        this.avg_rssi = avg_rssi;
    }

    public String getMax_rssi()
    {
        return max_rssi;
    }

    public void setMax_rssi(String max_rssi)
    {
        this.max_rssi = max_rssi;
    }

    public String getMin_rssi()
    {
        return min_rssi;
    }

    public void setMin_rssi(String min_rssi)
    {
        this.min_rssi = min_rssi;
    }

    public String getFw_avg_rssi()
    {
        return fw_avg_rssi;
    }

    public void setFw_avg_rssi(String fw_avg_rssi)
    {
        this.fw_avg_rssi = fw_avg_rssi;
    }

    public String getFw_max_rssi()
    {
        return fw_max_rssi;
    }

    public void setFw_max_rssi(String fw_max_rssi)
    {
        this.fw_max_rssi = fw_max_rssi;
    }

    public String getFw_min_rssi()
    {
        return fw_min_rssi;
    }

    public void setFw_min_rssi(String fw_min_rssi)
    {
        this.fw_min_rssi = fw_min_rssi;
    }

    public String getDev_sign()
    {
        return dev_sign;
    }

    public void setDev_sign(String dev_sign)
    {
        this.dev_sign = dev_sign;
    }

    /**
     * These public fields have no accessors. rssi is written by getRssi and getRssi2, not by any
     * constructor.
     */
    public String dev_name;
    public String addr;
    public String leixing;
    public int rssi;

    /**
     * Parses both averages, then picks a result. If the direct value is missing, the forwarded
     * value is returned, which may itself be -999. If the forwarded value is missing, the direct
     * value is returned. Otherwise the larger (stronger) of the two is returned. Example: "-80dBm"
     * direct and "-70dbm" forwarded give -80 and -70, so the result is -70. A reading of exactly
     * -999 cannot be told apart from a missing one.
     */
    public int getRssi()
    {

        int dzrssi = -999;
        if (avg_rssi != null)
        {

            String str = avg_rssi;
            // Only the exact spellings "dBm" and "dbm" are removed. Other text, such as "DBM" or
            // surrounding spaces, makes parseInt throw, the trace is printed and -999 remains.
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                dzrssi = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }


        int hhrssi = -999;
        if (fw_avg_rssi != null)
        {

            String str = fw_avg_rssi;
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                hhrssi = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // The direct value is checked first, so when both are missing the result is -999.
        if (dzrssi == -999)
        {
            rssi = hhrssi;
            return hhrssi;
        }
        if (hhrssi == -999)
        {
            rssi = dzrssi;
            return dzrssi;
        }

        if (dzrssi < hhrssi)
        {
            rssi = hhrssi;
            return hhrssi;
        }
        rssi = dzrssi;
        return dzrssi;


    }


    /**
     * Parses and handles missing values exactly like getRssi, but it prefers the forwarded value
     * less often. Example: direct -90 and forwarded -60 return -90 here, while getRssi returns
     * -60. Direct -80 with forwarded -60 returns -60 in both.
     */
    public int getRssi2()
    {

        int dzrssi = -999;
        if (avg_rssi != null)
        {

            String str = avg_rssi;
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                dzrssi = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }


        int hhrssi = -999;
        if (fw_avg_rssi != null)
        {

            String str = fw_avg_rssi;
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                hhrssi = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (dzrssi == -999)
        {

            rssi = hhrssi;
            return hhrssi;

        }
        if (hhrssi == -999)
        {
            rssi = dzrssi;
            return dzrssi;
        }

        // the forwarded strength is only taken when the direct one is at least -85
        if (dzrssi >=-85&&  dzrssi < hhrssi)
        {
            rssi = hhrssi;
            return hhrssi;
        }
        rssi = dzrssi;
        return dzrssi;


    }

    /**
     * Parses only the direct average the same way and does not touch rssi.
     */
    public int getint_avg_rssi()
    {
        int rssi2 = -999;
        if (avg_rssi != null)
        {
            String str = avg_rssi;
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                rssi2 = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return rssi2;
    }


    /**
     * Parses only the forwarded average the same way and does not touch rssi.
     */
    public int getint_fwavg_rssi()
    {
        int rssi3 = -999;
        if (fw_avg_rssi != null)
        {
            String str = fw_avg_rssi;
            if (str.contains("dBm"))
            {
                str = str.replace("dBm", "");
            }
            else if (str.contains("dbm"))
            {
                str = str.replace("dbm", "");
            }
            try
            {
                rssi3 = Integer.parseInt(str);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return rssi3;
    }

    /**
     * Sets the two averages, the device address and both names. Every other field stays null or 0.
     */
    public SignalEntity(String dev_addr, String avg_rssi, String fw_avg_rssi, String dev_name, String addr)
    {
        this.dev_addr = dev_addr;
        this.avg_rssi = avg_rssi;
        this.fw_avg_rssi = fw_avg_rssi;
        this.dev_name = dev_name;
        this.addr = addr;
    }

    /**
     * fw_avg_rssi stays null here, so getRssi and getRssi2 return the parsed direct value.
     */
    public SignalEntity(String dev_addr,String avg_rssi,String dev_name)
    {
        this.dev_addr=dev_addr;
        this.avg_rssi=avg_rssi;
        this.dev_name=dev_name;
    }

    public SignalEntity()
    {
    }



    /**
     * fw_dev, the nested lists, fw_name, PassagewayFlag, Dev_fault and errorflag are not printed.
     */
    @Override
    public String toString()
    {
        return "SignalEntity{" +
                "dev_addr='" + dev_addr + '\'' +
                ", dev_sign='" + dev_sign + '\'' +
                ", pkt_cnt=" + pkt_cnt +
                ", pkt_num=" + pkt_num +
                ", avg_rssi='" + avg_rssi + '\'' +
                ", max_rssi='" + max_rssi + '\'' +
                ", min_rssi='" + min_rssi + '\'' +
                ", fw_avg_rssi='" + fw_avg_rssi + '\'' +
                ", fw_max_rssi='" + fw_max_rssi + '\'' +
                ", fw_min_rssi='" + fw_min_rssi + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", addr='" + addr + '\'' +
                ", leixing='" + leixing + '\'' +
                ", rssi=" + rssi +
                '}';
    }

    /**
     * These lists hold further SignalEntity objects, so readings can nest to any depth. They start
     * null.
     */
    public List<SignalEntity> fw_list;
    public List<SignalEntity> diguiList;
    public int diguiNum;
    public String fw_name;
    public int PassagewayFlag;
    public String Dev_fault;
    public int errorflag;
}
