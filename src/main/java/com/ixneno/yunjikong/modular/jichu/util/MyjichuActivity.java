/*
 * Base activity that, after the superclass onCreate, applies Theme_YunJikong when
 * ConfigManager.GetFuwuqiFlag() returns 0 and Theme_Jikong for any other value.
 */
package com.ixneno.yunjikong.modular.jichu.util;

import android.os.Bundle;

import com.ixneno.yunjikong.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.jichuActivity;

public class MyjichuActivity extends jichuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isjiaPL= ConfigManager.GetFuwuqiFlag()==0;
        if(!isjiaPL)
            setTheme(R.style.Theme_Jikong);
        else
            setTheme(R.style.Theme_YunJikong);
    }
}
