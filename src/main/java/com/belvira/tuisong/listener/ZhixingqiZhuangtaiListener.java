/*
 * Callback that delivers an integer flag plus a ZhixingqiZhuangtaientity, through a parameter
 * named addr.
 */
package com.belvira.tuisong.listener;

import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;

public interface ZhixingqiZhuangtaiListener {
    void ZhixingqiZhuangtai(int flag, ZhixingqiZhuangtaientity addr);
}
