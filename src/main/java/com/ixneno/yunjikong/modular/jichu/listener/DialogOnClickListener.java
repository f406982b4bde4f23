/*
 * Confirm and cancel callbacks. KongzhiQuyuAdapter dismisses on both and redraws only on queding.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

import com.ixneno.yunjikong.modular.jichu.entity.DialogEntity;

public interface DialogOnClickListener {
    void queding(DialogEntity dialogEntity);

    void quexiao();
}
