/*
 * Holds a code plus a total and a current packet count, set together by the constructor or one at
 * a time by setters. Nothing keeps the current count within the total.
 */
package com.belvira.tuisong.entity;

public class ItemEntity
{

    private int Code;
    private int TotalPktnum;
    private int CurrPktnum;

    public int getCode()
    {
        return Code;
    }

    public void setCode(int Code)
    {
        this.Code = Code;
    }

    public int getTotalPktnum()
    {
        return TotalPktnum;
    }

    public void setTotalPktnum(int TotalPktnum)
    {
        this.TotalPktnum = TotalPktnum;
    }

    public int getCurrPktnum()
    {
        return CurrPktnum;
    }

    public void setCurrPktnum(int CurrPktnum)
    {
        this.CurrPktnum = CurrPktnum;
    }

    /**
     * Declaring this constructor removes the default one, so every instance needs all three
     * values.
     */
    public ItemEntity(int code, int totalPktnum, int currPktnum)
    {
        Code = code;
        TotalPktnum = totalPktnum;
        CurrPktnum = currPktnum;
    }

}
