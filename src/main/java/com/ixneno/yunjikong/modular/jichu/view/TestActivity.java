/*
 * Inflates the home-screen layout and runs the same four-step init sequence as the home screen,
 * but every step is empty, so nothing is bound or loaded.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.app.Activity;
import android.os.Bundle;

import com.ixneno.yunjikong.R;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jichu_activity_shouye);
        init();
    }

    private void init() {
        inititle();
        initview();
        initdata();
        initclick();
    }

    private void inititle() {
    }

    private void initent() {

    }

    private void initclick() {
    }

    private void initview() {
    }

    private void initdata() {
    }
}
