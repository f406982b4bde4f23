/*
 * Shows drop-down pickers anchored to a TextView: a list of tappable rows, or a scrolling wheel.
 * Either way the chosen entry is written into the anchor's text and reported to the single
 * registered MyclickListener as a Map keyed by VIEWID, ID and DATA. An optional indicator view
 * plays rotale_left when the popup opens and rotale_right when it is dismissed. The listener is
 * read at selection time, so setListener may be called before or after showing. With no listener
 * set, only the anchor text changes.
 */
package com.ixneno.yunjikong.modular.jichu.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.WheelView;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.adapter.WheelAdapter;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.listener.OnItemSelectedListener;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Myppw {
    private Context context;

    /**
     * May stay null; every callback checks it before use.
     */
    private MyclickListener listener;
    public void setListener(MyclickListener listener) {
        this.listener = listener;
    }
    /**
     * Receives a raw Map built from the keys below; callers must cast the values.
     */
    public interface MyclickListener{
         void onitem(Object obj);
    }


    /**
     * VIEWID holds the anchor's view id, ID the index into the caller's array or list, DATA the
     * selected string.
     */
    public static final String VIEWID = "viewid";
    public static final String ID = "id";
    public static final String DATA = "data";

    public Myppw(Context c){
        context = c;
    }

    /**
     * Rounds to the nearest pixel, e.g. 45 dp at density 1.5 gives 67.5 + 0.5 = 68 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Builds one row per non-empty entry and tags each row with its original array index, so
     * skipped entries do not shift positions: for {"A", "", "C"} the rows carry tags 0 and 2, and
     * tapping "C" reports ID 2.
     */
    public void showtankuang(String [] arr, View v, View yuan_view, String oldshebei, boolean isshangxiawhouminag){
        // Returns before any animation or popup when the anchor or the array is null.
        if(v==null||arr==null)
            return;
        if(yuan_view!=null)
            yuan_view.startAnimation(
                    AnimationUtils.loadAnimation(context, R.anim.rotale_left));
        LayoutInflater inflate = LayoutInflater.from(context);
        final View pview = inflate.inflate(R.layout.dialog_ppw, null);
        LinearLayout neirong_LL = (LinearLayout)pview.findViewById(R.id.neirong_LL);
        neirong_LL.removeAllViews();
        for (int i = 0; i < arr.length; i++) {
            View view1 = inflate.inflate(R.layout.dialog_ppw_item, null);
            TextView item_TV = (TextView)view1.findViewById(R.id.item_TV);
            // The text is set before the emptiness check; rows for empty entries are inflated but
            // never added.
            item_TV.setText(""+arr[i]);
            if(!commonTool.getIsNull(arr[i])) {
                view1.setTag(i);
                neirong_LL.addView(view1);
            }
        }

        neirong_LL.setLayoutAnimation(null);

        // Popup width copies the anchor's width; the final true makes it focusable.
        final PopupWindow popup = new PopupWindow(pview, v.getWidth(), WindowManager.
                LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // pview has not been measured here, so the x offset is 0. The upward shift counts every
        // array entry, empty ones included: three entries at density 2 give -(90 * 3) - 22 = -292
        // px. Otherwise the popup starts over the anchor's top edge.
        if(isshangxiawhouminag)
            popup.showAsDropDown(v,pview.getMeasuredWidth(),-dip2px(45)*arr.length-dip2px(11));
        else  popup.showAsDropDown(v,pview.getMeasuredWidth(),-v.getHeight());

        // Runs however the popup closes, by row tap or outside touch, so the indicator always
        // rotates back.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if(yuan_view!=null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotale_right);
                    yuan_view.startAnimation(animation);
                }
            }
        });
        // One listener is shared by all rows; the row's tag identifies the entry.
        final View.OnClickListener o = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try{
                    int position= (Integer) view.getTag();
                    // Picking the entry equal to oldshebei (case-insensitive, entry trimmed)
                    // changes nothing and only closes the popup. Any exception, for example a null
                    // oldshebei or an anchor that is not a TextView, is swallowed.
                    if (!oldshebei.equalsIgnoreCase(arr[position].trim())) {
                        ((TextView) v).setText(""+arr[position]);
                        if(listener!=null){
                            Map map = new HashMap();
                            map.put(VIEWID,v.getId());
                            map.put(ID,position);
                            map.put(DATA,arr[position]);
                            listener.onitem(map);
                        }
                    }
                }catch (Exception e){}
                // Reached whether or not the selection succeeded, so a tap always closes the
                // popup.
                popup.dismiss();
            }
        };
        // Only non-empty rows were added, so only those become clickable.
        for(int i=0;i<neirong_LL.getChildCount();i++)
            neirong_LL.getChildAt(i).setOnClickListener(o);
    }

    /**
     * Wheel variant. Unlike the list variant it needs a non-null indicator view. It reports every
     * wheel selection and then the final position again on dismiss, so one popup can send the
     * listener several callbacks.
     */
    public void showtankuangNew(final List<String> list, final View v, final View yuan_view, String oldtext, boolean isshangxiawhouminag) {
        if (v == null || list == null||yuan_view==null)
            return;
        yuan_view.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.rotale_left));
        LayoutInflater inflate = LayoutInflater.from(context);
        View pview = inflate.inflate(R.layout.dialog_select, null);

        final PopupWindow popup = new PopupWindow(pview, v.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // When the flag is set, the popup is raised by 220 dp less the anchor height: at density 2
        // with a 96 px anchor, -440 + 96 = -344 px.
        if (isshangxiawhouminag)
            popup.showAsDropDown(v, pview.getMeasuredWidth(), -dip2px(220) + v.getHeight());
        else popup.showAsDropDown(v, pview.getMeasuredWidth(), -v.getHeight());


        // The popup is already showing; the wheel is filled and positioned after that.
        WheelView wheelview = (WheelView) pview.findViewById(R.id.wheelview);

        wheelview.setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int index) {
                return list.get(index);
            }

            @Override
            public int indexOf(Object o) {
                // An unmatched value maps to index 0, the first item.
                String s = (String) o;
                int id = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (s.equalsIgnoreCase(list.get(i))) {
                        id = i;
                        break;
                    }
                }
                return id;
            }
        });
        wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (listener != null) {
                    Map map = new HashMap();
                    map.put(VIEWID, v.getId());
                    map.put(ID, index);
                    map.put(DATA, list.get(index));
                    listener.onitem(map);
                }
                // The anchor text is updated only for an index inside the list.
                if (index < list.size()){
                    ((TextView) v).setText("" + list.get(index));
                }
            }
        });
        wheelview.setIsOptions(true);
        wheelview.setCyclic(false);
        // Preselects the first case-insensitive match of oldtext. With empty or unmatched text the
        // wheel keeps its default item.
        if(!StringTool.getIsNull(oldtext)) {
            for (int i = 0; i < list.size(); i++) {
                if (oldtext.equalsIgnoreCase(list.get(i))) {
                    wheelview.setCurrentItem(i);
                    break;
                }
            }
        }
        // Reports the wheel's current item even if the user never moved it. DATA is left out when
        // p is past the end of the list.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotale_right);
                yuan_view.startAnimation(animation);
                int p = wheelview.getCurrentItem();
                if (listener != null) {
                    Map map = new HashMap();
                    map.put(VIEWID, v.getId());
                    map.put(ID, p);
                    if (p < list.size())
                        map.put(DATA, list.get(p));
                    listener.onitem(map);
                }
                if(p < list.size())
                    ((TextView) v).setText("" + list.get(p));
            }
        });

    }



}
