/*
 * Holds one host's status as text fields. setsys_s fills scn_flag, status, run_s, Push_status and
 * con_f by decoding a hex status value bit by bit. jianchaNum does the zero padding and trimming
 * that the decoding relies on. main runs a sample decode.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.entities.Channel;

import java.util.List;

/**
 * 主机信息
 *
 */


public class SCNentity
{

    /**
     * scn_flag, status, run_s, con_f and Push_status all hold two-character strings when setsys_s
     * fills them.
     */
    private String addr;
    private String scn_flag;
    private String status;
    private String main_addr;
    private String con_f;
    private String run_s;
    private List<Channel> errorlist;
    private String con_ver;
    public String zhuanfastr;
    public  String Push_status;

    public String getAddr()
    {
        return addr;
    }

    public void setAddr(String addr)
    {
        this.addr = addr;
    }

    public String getScn_flag()
    {
        return scn_flag;
    }

    public void setScn_flag(String scn_flag)
    {
        this.scn_flag = scn_flag;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getMain_addr()
    {
        return main_addr;
    }

    public void setMain_addr(String main_addr)
    {
        this.main_addr = main_addr;
    }

    public String getCon_f()
    {
        return con_f;
    }

    public void setCon_f(String con_f)
    {
        this.con_f = con_f;
    }

    public String getRun_s()
    {
        return run_s;
    }

    public void setRun_s(String run_s)
    {
        this.run_s = run_s;
    }

    public List<Channel> getErrorlist()
    {
        return errorlist;
    }

    public void setErrorlist(List<Channel> errorlist)
    {
        this.errorlist = errorlist;
    }

    public String getCon_ver()
    {
        return con_ver;
    }

    public void setCon_ver(String con_ver)
    {
        this.con_ver = con_ver;
    }


    /**
     * Null or empty input returns and leaves every field unchanged. Text that is not hex throws
     * NumberFormatException. Example with "A0": 160 becomes "10100000", which sets scn_flag "01",
     * status "00", run_s "01" and Push_status "00". The low bits "0000" give 0, so con_f is "00".
     */
    public void setsys_s(String system_s)
    {
        if (system_s == null || "".equals(system_s))
        {
            return;
        }


        int ten = Integer.parseInt(system_s, 16);
        String a_s = Integer.toBinaryString(ten);
        // Forcing exactly eight characters keeps the bit positions fixed: short binary gets
        // leading zeros, and values above 0xFF keep only their lowest eight bits.
        a_s = jianchaNum(a_s, 8);
        if (a_s.length() == 8)
        {
            scn_flag = "0" + a_s.substring(0, 1);
            status = "0" + a_s.substring(1, 2);
            run_s = "0" + a_s.substring(2, 3);
            Push_status = "0" + a_s.substring(3, 4);
            // The low four bits are read as a decimal number from 0 to 15 and padded to two
            // digits, so "0011" gives "03" and "1100" gives "12".
            String con=a_s.substring(4);
            int ten2 = Integer.parseInt(con, 2);
            con=ten2+"";
            con_f = jianchaNum(con, 2);
        }

        // Prints on every non-empty call. Push_status does not appear in this output.
        System.out.println(toString());
    }

    /**
     * Pads msg on the left with zeros up to num characters, or keeps only its last num characters.
     * A null value or the text "null" is treated as empty and comes back as all zeros. Examples:
     * ("101", 8) gives "00000101", and ("110100000", 8) gives "10100000".
     */
    private String jianchaNum(String msg, int num)
    {
        if (msg == null || "null".equalsIgnoreCase(msg))
        {
            msg = "";
        }

        int l = msg.length();
        if (l < num)
        {
            for (int i = 0; i < num - l; i++)
            {
                msg = "0" + msg;
            }

            return msg;
        }

        if (l > num)
        {
            return msg.substring(l - num);
        }

        return msg;
    }

    @Override
    public String toString()
    {
        return "SCNentity{" +
                "addr='" + addr + '\'' +
                ", scn_flag='" + scn_flag + '\'' +
                ", status='" + status + '\'' +
                ", main_addr='" + main_addr + '\'' +
                ", con_f='" + con_f + '\'' +
                ", run_s='" + run_s + '\'' +
                ", errorlist=" + errorlist +
                ", con_ver='" + con_ver + '\'' +
                ", zhuanfastr='" + zhuanfastr + '\'' +
                '}';
    }


    /**
     * Decodes "A0" and prints the resulting fields.
     */
    public static void main(String[] strings) throws Exception
    {
        SCNentity scnentity = new SCNentity();
        scnentity.setsys_s("A0");
    }
}
