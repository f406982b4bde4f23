/*
 * Mutable bundle of public fields, with no methods, that carries channels, a channel group, key
 * passage numbers, a passage, a flag, a new name and two listener references together as one
 * object.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.tuisong.listener.BeiguangTishiTianjiaListener;
import com.belvira.tuisong.listener.BeiguangUtilNeibuListener;

/**
 * 背光的界面信息实体类
 */
public class BeiguangKongzhiEntity {
     public int[] keypassages;
    public Channel channel;
    public Channel beiguang;
    public ChannelGroup beiguangzu;
    public int passage;
    /**
     * Starts at 0, and no code in this class changes it.
     */
    public int flag = 0;
    public  String newname;
    public BeiguangUtilNeibuListener beiguangUtilNeibuListener;
    public Channel channel2;
    public BeiguangTishiTianjiaListener beiguangTishiTianjiaListener;
}
