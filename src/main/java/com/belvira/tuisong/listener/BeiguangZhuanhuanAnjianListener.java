package com.belvira.tuisong.listener;

/**
 * 须进行按钮转将的提示界面
 */

public interface BeiguangZhuanhuanAnjianListener {
    /**
     * 将控制器的通道按照要求转将，完毕之后关闭提示框界面
     * @param index
     */
    void ZhuanhuanTishi(int index);
}
