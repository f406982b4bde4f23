/*
 * Binds scenes to rows that show a name and an address. Three views in each row share one click
 * listener, which works out the action from the view id. The side panel goes to the
 * OnRightItemClickListener, shanchuTV sends a control command for the scene's address, and a tap
 * on the row body goes to the item listener with code 1. A long press on the body goes to the same
 * listener with code 0. Taps are debounced at 500ms, and mClear drops the held references.
 */
package com.ixneno.yunjikong.modular.jikong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.listener.OnMyItemLongClickListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.icontrol.entities.Scene;
import com.belvira.tools.PhoneTools;

import java.util.List;

public class PublicSceneAdapter extends BaseAdapter {
    private Context context;
    private List<Scene> list;
    private OnRightItemClickListener listener;
    private OnMyItemLongClickListener myItemLongClickListener;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener onLongClickListener;

    public PublicSceneAdapter(Context context, List<Scene> list) {
        this.context = context;
        this.list = list;
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps are debounced; long presses are handled at once.
                if (isFastDoubleClick()){
                    return;
                }
                // The position comes from the tag that getView sets on each of the three clickable
                // views.
                int position = (int) v.getTag();
                int id = v.getId();
                if (id == R.id.right_LL) {
                    if (listener != null) {
                        listener.onRightItemClick(v, position);
                    }
                } else if (id == R.id.shanchuTV) {
                    Scene scene = PublicSceneAdapter.this.list.get(position);
                    // Sends a control command for the scene's address, passing these argument
                    // values to BusinessUtil.Control unchanged.
                    BusinessUtil.Control(context, "FF", scene.getAddr(), 7);
                } else if (id == R.id.zhuti_LL) {
                    if (myItemLongClickListener != null) {
                        // Code 1 marks a tap and code 0 marks a long press, so one callback can
                        // tell them apart.
                        myItemLongClickListener.onMyLongItemClick(1, position);
                    }
                }
            }
        };
        onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (int) v.getTag();
                if (myItemLongClickListener != null) {
                    myItemLongClickListener.onMyLongItemClick(0, position);
                }
                // Returning true consumes the long press, so the click listener does not
                // fire after it.
                return true;
            }
        };
    }
    private long lastClickTime;
    /**
     * Returns true when less than 500ms have passed since the last accepted tap. Rejected taps do
     * not update lastClickTime, so accepted taps at 1000 and 1600 both pass while a tap at 1300
     * does not.
     */
    public  boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <500) {//间隔小于500ms时认为是双击
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void updateList(List<Scene> list) {
        // clickListener reads PublicSceneAdapter.this.list, so after this call, taps resolve
        // positions against the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jichu_item_changjing, null);
            holder = new ViewHolder();
            holder.nameTV = convertView.findViewById(R.id.nameTV);
            holder.dizhiTV = convertView.findViewById(R.id.dizhiTV);
            holder.shanchuTV = convertView.findViewById(R.id.shanchuTV);
            holder.right_LL = convertView.findViewById(R.id.right_LL);
            holder.zhuti_LL = convertView.findViewById(R.id.zhuti_LL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The side panel is made one third of the app width and is resized on every bind.
        int w = PhoneTools.getAPPwidth(context.getApplicationContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.right_LL.setLayoutParams(layoutParams);

        Scene scene = list.get(position);
        if (scene != null) {
            holder.nameTV.setText(scene.getName());

            holder.dizhiTV.setText(scene.getAddr());
        }
        // Tags and listeners are set outside the null check and on every bind, so even a reused
        // row or a null scene carries its current position.
        holder.right_LL.setTag(position);
        holder.right_LL.setOnClickListener(clickListener);
        holder.shanchuTV.setTag(position);
        holder.shanchuTV.setOnClickListener(clickListener);
        holder.zhuti_LL.setTag(position);
        holder.zhuti_LL.setOnClickListener(clickListener);
        holder.zhuti_LL.setOnLongClickListener(onLongClickListener);

        return convertView;
    }

    public void setListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }

    public void setMyItemLongClickListener(OnMyItemLongClickListener myItemLongClickListener) {
        this.myItemLongClickListener = myItemLongClickListener;
    }

    class ViewHolder {
        public TextView nameTV, dizhiTV;
        public LinearLayout right_LL, zhuti_LL;
        public TextView shanchuTV;
    }
    /**
     * After this runs, the adapter must not be bound again or receive clicks, because getView and
     * the handlers use context and the listeners.
     */
    public void mClear(){
        if (listener!=null){
            listener=null;
        }
        if (myItemLongClickListener!=null){
            myItemLongClickListener=null;
        }
        if (context!=null){
            context=null;
        }
        if (clickListener!=null){
            clickListener=null;
        }
        if (onLongClickListener!=null){
            onLongClickListener=null;
        }
    }
}
