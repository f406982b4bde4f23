/*
 * Lists fault records in a ListView and shows each record as open, recovered or handled, based on
 * its fix and end times. An open record can be handled through a dialog. Rows are recycled through
 * a ViewHolder, and the handle button carries its row position in its tag so that onClick can find
 * the record for chuli. Confirming the dialog removes the record from the list and sets a static
 * flag on BaojingActivity.
 */
package com.ixneno.yunjikong.modular.jichu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.DialogEntity;
import com.ixneno.yunjikong.modular.jichu.entity.GuzhangEntity;
import com.ixneno.yunjikong.modular.jichu.listener.DialogOnClickListener;
import com.ixneno.yunjikong.modular.jichu.view.BaojingActivity;
import com.ixneno.yunjikong.modular.jichu.view.view.ChuliBaojingView;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.showtools.ShowDialog;

import java.util.List;

public class GuzhangAdapter extends BaseAdapter implements View.OnClickListener {


    private Context context;
    /**
     * Held by reference, not copied, so removals in chuli also show in the list the caller passed
     * in.
     */
    private List<GuzhangEntity> list;

    public GuzhangAdapter(Context context,List<GuzhangEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<GuzhangEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.jichu_item_guzhang, null);
            holder = new ViewHolder();
            holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            holder.dizhiTV = (TextView) convertView.findViewById(R.id.dizhiTV);
            holder.shijianTV = (TextView) convertView.findViewById(R.id.shijianTV);
            holder.fangjianTV = (TextView) convertView.findViewById(R.id.fangjianTV);
            holder.stateTV = (TextView) convertView.findViewById(R.id.stateTV);
            holder.chuliTV = (TextView) convertView.findViewById(R.id.chuliTV);
            holder.yichuliTV = (TextView) convertView.findViewById(R.id.yichuliTV);
            holder.zhongzhiTV = (TextView) convertView.findViewById(R.id.zhongzhiTV);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        GuzhangEntity guzhangEntity = list.get(position);
        if (guzhangEntity!=null){
            holder.nameTV.setText(guzhangEntity.getDevice_name());
            String device_id = guzhangEntity.getDevice_id();
            // Shows only the last eight characters of IDs longer than eight, e.g. "AB12345678"
            // becomes "12345678"; shorter IDs are not written to dizhiTV.
            if (!StringTool.getIsNull(device_id)&&device_id.length()>8){
                String substring = device_id.substring(device_id.length() - 8);
                holder.dizhiTV.setText(substring);
            }
            holder.shijianTV.setText(guzhangEntity.getStart_time());
            holder.fangjianTV.setText(guzhangEntity.getHouse_name());
            holder.stateTV.setText(guzhangEntity.getFault_desc());

            // An empty fix time, or the literal text "null", means the fault is not yet handled:
            // the handle button shows and the description turns red.
            if (StringTool.getIsNull(guzhangEntity.getFix_time())
                    ||"null".equalsIgnoreCase(guzhangEntity.getFix_time())){
                holder.chuliTV.setVisibility(View.VISIBLE);
                holder.yichuliTV.setVisibility(View.GONE);
                holder.zhongzhiTV.setVisibility(View.GONE);
                holder.stateTV.setTextColor(context.getResources().getColor(R.color.wenzihongse));
                // When an end time is present, the record is marked recovered with that time and
                // the description turns sandy brown; otherwise the row keeps the plain open look.
                if(StringTool.getIsNull(guzhangEntity.getEnd_time())
                        ||"null".equalsIgnoreCase(guzhangEntity.getEnd_time())){

                }else {
                    holder.zhongzhiTV.setText("(已恢复)" + guzhangEntity.getEnd_time());
                    holder.zhongzhiTV.setVisibility(View.VISIBLE);
                    holder.stateTV.setTextColor(context.getResources().getColor(R.color.sandybrown));
                }
            }else{
                // A handled record hides the handle button and shows the fix method and fix time
                // in grey.
                holder.chuliTV.setVisibility(View.GONE);
                holder.yichuliTV.setVisibility(View.VISIBLE);
                holder.zhongzhiTV.setVisibility(View.VISIBLE);
                holder.zhongzhiTV.setText(guzhangEntity.getFix_time());
                holder.yichuliTV.setText("已处理\t"+"("+guzhangEntity.getFix_method()+")");
                holder.stateTV.setTextColor(context.getResources().getColor(R.color.huise));
            }

            // The tag is set on each bind so a recycled button carries its current position.
            holder.chuliTV.setTag(position);
            holder.chuliTV.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an int in getView and unboxes back to the row index.
        int position = (int) v.getTag();
        final GuzhangEntity guzhangEntity = list.get(position);
        switch (v.getId()){
            case R.id.chuliTV:
                chuli(guzhangEntity);
                break;
        }
    }

    private void chuli(final GuzhangEntity guzhangEntity) {
        final ShowDialog showDialog = new ShowDialog(context);
        ChuliBaojingView chuliBaojingView = new ChuliBaojingView(context, guzhangEntity);
        chuliBaojingView.setDialogOnClickListener(new DialogOnClickListener() {
            @Override
            public void queding(DialogEntity e) {
                if (showDialog!=null){
                    showDialog.dismiss();
                }
                // Removing by object rather than by index takes out the record the dialog was
                // opened for, even if positions shifted meanwhile.
                list.remove(guzhangEntity);
                notifyDataSetChanged();
                // Static flag on BaojingActivity recording that a fault was handled.
                BaojingActivity.ischuli = true;
            }

            @Override
            public void quexiao() {
                if (showDialog!=null){
                    showDialog.dismiss();
                }
            }
        });
        showDialog.setView(chuliBaojingView);
    }

    class ViewHolder {
        public TextView nameTV,dizhiTV,shijianTV,fangjianTV,stateTV,chuliTV,yichuliTV,zhongzhiTV;
    }

}
