/*
 * Single callback that receives an Android View together with one huilu record.
 */
package com.belvira.tuisong.listener;

import android.view.View;

import com.belvira.tuisong.entity.huilu;

public interface XuanzeClickListener {
    void xuanze(View view, huilu h);
}
