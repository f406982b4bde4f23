/*
 * Sets each ViewPager page's rotation and alpha from its scroll position. A page leaving to the
 * left tilts and fades, a page past the offscreen limit fades by its fractional offset, and any
 * other page is reset.
 */
package com.ixneno.yunjikong.common.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HorizontalStackTransformerWithRotation implements ViewPager.PageTransformer{
    private static final float CENTER_PAGE_SCALE = 0.8f;
    private ViewPager boundViewPager;
    private int offscreenPageLimit;
    public HorizontalStackTransformerWithRotation(ViewPager viewPager) {
        boundViewPager = viewPager;
        offscreenPageLimit = boundViewPager.getOffscreenPageLimit();
    }

    @Override
    public void transformPage(View page, float position) {
        // Position -0.5 gives a rotation of -25 degrees and an alpha of 1 + (-0.125) = 0.875, so
        // the fade stays slight until the page nears -1.
        if(position > -1 && position < 0){
            page.setRotation(position * 50);
            float div = ((position * position * position));
            page.setAlpha(1+div);
        }else if(position > offscreenPageLimit - 1){
            page.setAlpha((float) (1 - position + Math.floor(position)));
        } else{
            page.setRotation(0f);
            page.setAlpha(1f);
        }
    }
}
