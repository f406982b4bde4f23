/*
 * Holds one entry with an id, address, name, state and bgflag mode, plus public selection and
 * display fields. The (address, name, state) and (name, state) constructors set bgflag to 1. The
 * no-argument constructor and the (name, state, flag) constructor leave it at 0.
 */
package com.belvira.tuisong.entity;

public class WenkongqiEntity
{
    private int id;
    private String address;
    private String name;
    private String state;
    private int bgflag;//模式   0表示  设置    1 表示  开关界面
    /**
     * Selection and display values live here as public fields with no accessors. isxuanze starts
     * false, and xuanze and imageid start at 0.
     */
    public boolean isxuanze = false;
    public int xuanze = 0;
    public int textcolorflag;
    public int imageid = 0;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public WenkongqiEntity(String address, String name, String state)
    {
        this.address = address;
        this.name = name;
        this.state = state;
        bgflag = 1;
    }

    public WenkongqiEntity(String name, String state)
    {
        this.name = name;
        this.state = state;
        bgflag = 1;
    }

    public WenkongqiEntity()
    {
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public int getBgflag()
    {
        return bgflag;
    }

    public void setBgflag(int bgflag)
    {
        this.bgflag = bgflag;
    }

    /**
     * textcolorflag and imageid are not printed.
     */
    @Override
    public String toString()
    {
        return "WenkongqiEntity{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", state='" + state + '\'' +
                ", bgflag=" + bgflag +
                ", isxuanze=" + isxuanze +
                ", xuanze=" + xuanze +
                '}';
    }

    /**
     * The flag is stored in imageid, not bgflag, so bgflag stays 0 for entries built this way.
     */
    public WenkongqiEntity(String name, String state, int flag)
    {

        this.name = name;
        this.state = state;
        this.imageid = flag;
    }
}
