/*
 * Login callbacks that deliver an exitm list, a raw JSON response and a completion signal.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

import com.belvira.tuisong.entity.exitm;

import java.util.List;

import org.json.JSONObject;

/**
 * 接口：登录
 */
public interface DengluListener {
    void onShowList(List<exitm> dataList);

    void onResponseOver(JSONObject object);

    void onFinish();

}
