/*
 * Binds a list of timer entries to rows. Each row shows a name, a schedule description and a
 * switch that follows the entry's enable flag. One click listener, shared by every row, handles
 * the side panel (delete) and the switch (enable or disable). Both actions go through showDelete,
 * which asks for confirmation. Confirming calls the server through BusinessUtil, and cancelling
 * undoes the toggle made before the dialog opened. The isAnim flag on each entity makes sure only
 * the changed row animates. After a successful call, adapterItemListener is told so the page can
 * refresh, and mClear drops the held references.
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
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.OnRightItemClickListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jikong.entity.DingshiqiEntity;
import com.ixneno.yunjikong.modular.jikong.listener.AdapterItemListener;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.ui.Mytoast;
import com.belvira.ui.SwitchButton;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.List;

public class DingshiqiAdapter extends BaseAdapter {
    private Context context;
    private List<DingshiqiEntity> list;
    private OnRightItemClickListener listener;
    private View.OnClickListener clickListener;
    private HttpResponseListener httpResponseListener;
    private AdapterItemListener adapterItemListener;//页面刷新
    public DingshiqiAdapter(Context context, List<DingshiqiEntity> list) {
        this.context = context;
        this.list = list;
        clickListener=new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A single debounce is shared by every row and both actions, so any two accepted
                // taps in the list are at least 500ms apart.
                if (isFastDoubleClick()){
                    return;
                }
                // The row position is read from the tag that getView set on the clicked view.
                int position= (int)v.getTag();
                final DingshiqiEntity entity = DingshiqiAdapter.this.list.get(position);
                int id = v.getId();
                // A tap on the side panel first tells the OnRightItemClickListener, and then both
                // ids open the delete confirmation with flag 0.
                if (id == R.id.right_LL || id == R.id.shanchuTV) {//删除
                    if (R.id.right_LL==v.getId()){
                        if (listener!=null){
                            listener.onRightItemClick(v,position);
                        }
                    }
                    showDelete(entity,0);
                } else if (id == R.id.qidongBT) {//启动
                    // The enable flag is flipped before the dialog appears, so the switch already
                    // shows the new state. Cancelling in showDelete, or a failed request in
                    // qidong, flips it back.
                    if (entity.getEnable()==0){
                        entity.setEnable(1);
                    }else{
                        entity.setEnable(0);
                    }
                    showNotifyChanged(entity);
                    showDelete(entity,1);
                }
            }
        };
    }
    private long lastClickTime;
    /**
     * Returns true when less than 500ms have passed since the last accepted click. Only accepted
     * clicks update lastClickTime, so rejected taps do not stretch the window. For example, with
     * an accepted click at 1000, a tap at 1300 is rejected and a tap at 1600 is accepted.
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
    public void updateList(List<DingshiqiEntity> list){
        // The click listener reads DingshiqiAdapter.this.list, so once the list is replaced,
        // clicks resolve positions against the new list.
        this.list=list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jichu_item_dingshiqi, null);
            holder = new ViewHolder();
            holder.nameTV = convertView.findViewById(R.id.nameTV);
            holder.dizhiTV = convertView.findViewById(R.id.dizhiTV);
            holder.shanchuTV=convertView.findViewById(R.id.shanchuTV);
            // These visibilities are set only when a row is inflated, because every row uses the
            // same values and reused rows keep them.
            holder.shanchuTV.setVisibility(View.GONE);
            holder.right_LL=convertView.findViewById(R.id.right_LL);
            holder.qidongBT=convertView.findViewById(R.id.qidongBT);
            holder.qidongBT.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int w = PhoneTools.getAPPwidth(context.getApplicationContext());

        // The side panel is made one third of the app width and is resized on every bind.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w / 3, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.right_LL.setLayoutParams(layoutParams);

        DingshiqiEntity entity = list.get(position);
        if (entity != null) {
            holder.nameTV.setText(entity.getName());
            holder.dizhiTV.setText(getZhixingStr(entity));
            // Tags and listeners are set again on every bind, because a reused row view can stand
            // for a different position.
            holder.right_LL.setTag(position);
            holder.right_LL.setOnClickListener(clickListener);
            // isAnim chooses whether the switch animates. Only the entity last passed to
            // showNotifyChanged has it set to true.
            if(entity.getEnable() == 1){
                holder.qidongBT.setToggleOn(entity.isAnim);
            }else{
                holder.qidongBT.setToggleOff(entity.isAnim);
            }
            holder.qidongBT.setTag(position);
            holder.qidongBT.setOnClickListener(clickListener);
        }

        return convertView;
    }

    public void setListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        public TextView nameTV, dizhiTV;
        public LinearLayout right_LL;
        public TextView shanchuTV;
        public SwitchButton qidongBT;
    }

    /**
     * Builds a text from a prefix chosen by type (2 gives "每周" plus the days, 1 gives "每天 ", any
     * other gives nothing) and a body. When sun is empty the body is the time plus "执行". Otherwise
     * the body is a sunrise or sunset offset: type 1 with sun "rb:15" gives "每天 日出前15分钟执行".
     */
    private String getZhixingStr(DingshiqiEntity entity) {
        String str = "执行";
        String timestr = "";

        if (entity.getType() == 2){
            timestr = "每周" + entity.getDays() + " ";
        }else if(entity.getType() == 1){
            timestr = "每天 ";
        }else{
            timestr = "";
        }

        if (StringTool.getIsNull(entity.getSun())){
            str = entity.getTime() + "执行";
        }else{
            try{
                String[] su = entity.getSun().split(":");
                String sunstr = "";
                if( su[0].startsWith("rb")){
                    sunstr = "日出前";
                }else if( su[0].startsWith("ra")){
                    sunstr = "日出后";
                }else if( su[0].startsWith("sb")){
                    sunstr = "日落前";
                }else if( su[0].startsWith("sa")){
                    sunstr = "日落后";
                }
                // If sun has no ':' part, or the minutes fail to parse, the body stays "执行". If
                // the prefix is not recognised, only the minutes appear, as in "30分钟执行".
                if(su.length>1){
                    str= sunstr + Integer.parseInt(su[1])+"分钟执行";
                }
            }catch (Exception ex){}
        }
        return timestr + str;
    }
    public void setAdapterItemListener(AdapterItemListener adapterItemListener) {
        this.adapterItemListener=adapterItemListener;
    }
    /**
     * flag 0 confirms a delete, and flag 1 confirms an enable or disable. For flag 1 the message
     * follows the enable value, which has already been flipped: 1 gives the start message and 0
     * gives the stop message.
     */
    private void showDelete(final DingshiqiEntity entity, final int flag){
        final ShowDialog showDialog = new ShowDialog(context);
        boolean isqidong = false;
        if(1 == entity.getEnable()){
            isqidong = true;
        }
        String msg = context.getResources().getString(R.string.msg_jichu_shanchu);
        if(flag == 1){
            if(isqidong){
                msg = context.getResources().getString(R.string.msg_jichu_qidongdingshi);
            }else{
                msg = context.getResources().getString(R.string.msg_jichu_tingyongdingshi);
            }
        }
        tianjiachangyong_dialog_view dialog_view = new tianjiachangyong_dialog_view(context,msg ,flag == 0 ? 6 : 5);
        // The enable state is captured when the dialog is built. On cancel the opposite is
        // restored, so a switch turned on (captured 1) goes back to 0.
        final boolean finalIsqidong = isqidong;
        dialog_view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void queding() {
                if(flag == 1){
                    qidong(entity);
                }else{
                    shanchu(entity);
                }
                if (showDialog != null) showDialog.dismiss();
            }

            @Override
            public void quxiao() {
                if (showDialog != null) showDialog.dismiss();
                if(flag == 1){
                    if(finalIsqidong){
                        entity.setEnable(0);
                    }else{
                        entity.setEnable(1);
                    }
                    showNotifyChanged(entity);
                }
            }
        });
        // The dialog cannot be dismissed without a choice, so every toggle is either submitted or
        // undone.
        showDialog.setCancelable(false);
        showDialog.setView(dialog_view);
    }

    /**
     * 启用或停用定时器
     */
    private void qidong(final DingshiqiEntity entity) {
        // The callback is stored in a field so mClear can drop it. Each call replaces the one
        // before.
        httpResponseListener=new HttpResponseListener() {
            @Override
            public void Error(Object obj, int index) {

            }
            @Override
            public void onHttpSuccess(Object obj) {
                int state= (int) obj;
                // State 0 shows a toast and tells the page to refresh. Any other state undoes the
                // toggle made in the click handler and redraws the list.
                if (state==0){
                    Mytoast.show(context,context.getString(R.string.str_update_succeed));
                    if (adapterItemListener!=null){
                        adapterItemListener.itemSetChanged(entity);
                    }
                }else{
                    if (entity.getEnable()==0){
                        entity.setEnable(1);
                    }else{
                        entity.setEnable(0);
                    }
                    showNotifyChanged(entity);
                }
            }
        };
        BusinessUtil.PublicTimerEnable(context,entity,httpResponseListener);
    }

    /**
     * Clears isAnim on every entry and then sets it on this one, so at the next bind only this
     * switch animates.
     */
    private void showNotifyChanged(DingshiqiEntity entity) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).isAnim=false;
        }
        entity.isAnim=true;
        notifyDataSetChanged();
    }

    private void shanchu(final DingshiqiEntity entity) {
        httpResponseListener=new HttpResponseListener() {
            @Override
            public void Error(Object obj, int index) {

            }
            @Override
            public void onHttpSuccess(Object obj) {
                Mytoast.show(context,context.getString(R.string.StTShanchuchenggong));
                if (adapterItemListener!=null){
                    adapterItemListener.itemSetChanged(entity);
                }
            }
        };
        // Removes the timer by its id. The list is not changed here; the row goes away only when
        // adapterItemListener refreshes the data.
        BusinessUtil.RemoveDingshiqi(context, entity.getId(),httpResponseListener);
    }
    /**
     * After this runs, the adapter must not be bound again or receive clicks, because getView and
     * the handlers use context and clickListener.
     */
    public void mClear(){
        if (listener!=null){
            listener=null;
        }
        if (httpResponseListener!=null){
            httpResponseListener=null;
        }
        if (context!=null){
            context=null;
        }
        if (clickListener!=null){
            clickListener=null;
        }
    }
}
