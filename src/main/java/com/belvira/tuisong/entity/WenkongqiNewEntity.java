/*
 * Pairs two WenkongqiEntity values, wenkongkai and wenkongguan, with a public openflag and
 * position. The three-argument constructor sets openflag and both entries but leaves position at
 * 0, and the no-argument constructor leaves every field null or 0.
 */
package com.belvira.tuisong.entity;

public class WenkongqiNewEntity
{
    public int openflag;
    private WenkongqiEntity wenkongkai;
    private WenkongqiEntity wenkongguan;
    public int position;

    public WenkongqiEntity getWenkongkai()
    {
        return wenkongkai;
    }

    public void setWenkongkai(WenkongqiEntity wenkongkai)
    {
        this.wenkongkai = wenkongkai;
    }

    public WenkongqiEntity getWenkongguan()
    {
        return wenkongguan;
    }

    public void setWenkongguan(WenkongqiEntity wenkongguan)
    {
        this.wenkongguan = wenkongguan;
    }

    public WenkongqiNewEntity(int openflag, WenkongqiEntity wenkongkai, WenkongqiEntity wenkongguan)
    {
        this.openflag = openflag;
        this.wenkongkai = wenkongkai;
        this.wenkongguan = wenkongguan;
    }

    public WenkongqiNewEntity()
    {
    }



}
