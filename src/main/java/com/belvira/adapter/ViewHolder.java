/*
 * Caches the eight child views of one Deng_MuBan_Adapter row, so getView can rebind a recycled row
 * without repeating the findViewById lookups.
 */
package com.belvira.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public CheckBox item_tinajia_sousuo_checkBox;
    public ImageView saomiao_kongzhiqiIV;
    public TextView saomiao_kongzhiqiTV;
    public TextView test_channel_TV;
    public TextView qijian_leixing_item_TV;
    public TextView qijian_peizhi_item_TV;
    public TextView nameaaa_TV;
    public TextView dizhi_tv;
}
