/*
 * Single callback taking one integer flag, whose documented values are 0 and 1.
 */
package com.belvira.tuisong.listener;

public interface TuisongHuanjingcanshuListener {

    /**
     * 提示进行控制的切换流程，由转将界面调用，主页面下发切换指令。转将是否有进行选择标志确定
     * @param flag——0为没有进行选择，未重启，1为进行控制器配置完毕，点击下方确定按钮后重启
     */
    void tuisonHuanjingLiucheng(int flag);
}
