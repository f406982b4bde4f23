/*
 * Hands over a ShebeiEntity, whose isOpen reflects its latest setState call.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

import com.ixneno.yunjikong.modular.jichu.entity.ShebeiEntity;

/**
 * 接口：刷新设备的状态
 */
public interface SetUpdataActivityListener {
    void StateUpdata(ShebeiEntity object);
}
