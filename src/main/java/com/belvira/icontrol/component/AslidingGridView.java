/*
 * A GridView that takes the full height its rows need instead of scrolling inside a bounded
 * height.
 */
package com.belvira.icontrol.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AslidingGridView extends GridView {

    public AslidingGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public AslidingGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AslidingGridView(Context context)
    {
        super(context);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two bits
     * hold the mode; with AT_MOST the grid measures every row.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with a very large AT_MOST height so that all rows are shown
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
