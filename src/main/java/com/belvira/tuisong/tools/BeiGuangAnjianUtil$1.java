/*
 * Handler for the two buttons of a dialog. Both buttons close the dialog when one was given. On
 * confirm, the arguments captured at construction go to BeiGuangAnjianUtil.zidongTianjia, but only
 * when the captured count allows it.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.entities.Channel;
import com.belvira.tuisong.listener.BeiguangTishiTianjiaListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.List;

class BeiGuangAnjianUtil$1 implements tianjiachangyong_dialog_view.on_click_Listener {
    /**
     * These captured values are set once in the constructor and passed unchanged to zidongTianjia.
     */
    final /* synthetic */ List val$areas;
    final /* synthetic */ BeiguangTishiTianjiaListener val$beiguangTishiTianjiaListener;
    final /* synthetic */ Channel val$channel;
    final /* synthetic */ List val$channels;
    final /* synthetic */ Context val$context;
    final /* synthetic */ String[] val$currentKeyCodes;
    final /* synthetic */ int val$finalIntkongzhishuliang;
    final /* synthetic */ List val$scenes;
    final /* synthetic */ ShowDialog val$showDialog;

    @Override
    public void quxiao() {
        // The dialog may be null, and then there is nothing to dismiss.
        if (val$showDialog != null) {
            val$showDialog.dismiss();
        }
    }

    @Override
    public void queding() {
        if (val$showDialog != null) {
            val$showDialog.dismiss();
        }
        // A count of 2 or more only closes the dialog. zidongTianjia runs only for 1 or less,
        // including 0 and negatives.
        if (val$finalIntkongzhishuliang > 1) {
            return;
        }
        BeiGuangAnjianUtil.zidongTianjia(val$context, val$channel, val$channels, val$scenes, val$areas, val$currentKeyCodes, val$beiguangTishiTianjiaListener);
    }

    /**
     * The parameters map in order: i becomes the count, and list, list2 and list3 become channels,
     * scenes and areas.
     */
    BeiGuangAnjianUtil$1(ShowDialog showDialog, int i, Context context, Channel channel, List list, List list2, List list3, String[] currentKeyCodes, BeiguangTishiTianjiaListener beiguangTishiTianjiaListener) {
        val$showDialog = showDialog;
        val$finalIntkongzhishuliang = i;
        val$context = context;
        val$channel = channel;
        val$channels = list;
        val$scenes = list2;
        val$areas = list3;
        val$currentKeyCodes = currentKeyCodes;
        val$beiguangTishiTianjiaListener = beiguangTishiTianjiaListener;
    }
}
