/*
 * Binds a list of fangjian rooms to rows that show the room name and, when
 * ConfigManager.GetFuwuqiFlag() is nonzero, a location text and an edit field. PhoneTools.isTablet
 * decides whether the location appears in its own view or inside the edit field. Tapping the edit
 * field reads the row position back from the view tag and opens a ShowDialog holding an
 * XiugaiWeizhiView for that entity. Confirming dismisses the dialog and redraws the list.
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
import com.ixneno.yunjikong.modular.jichu.listener.DialogOnClickListener;
import com.ixneno.yunjikong.modular.jichu.view.view.XiugaiWeizhiView;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.showtools.ShowDialog;

import java.util.List;

/**
 * 界面：控制区域-列表Adapter
 */
public class KongzhiQuyuAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Backing data. It may be null, in which case getCount reports 0 and no rows are bound.
     */
    private List<fangjian> list;

    public KongzhiQuyuAdapter(Context context, List<fangjian> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list by reference and redraws. Passing null empties the list view.
     */
    public void updateList(List<fangjian> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    //绑定视图
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jichu_item_kongzhiquyu, null);

            viewHolder = new ViewHolder();
            viewHolder.fangjianTV = view.findViewById(R.id.fangjianTV);
            viewHolder.weizhiTV = view.findViewById(R.id.weizhiTV);
            viewHolder.xiugaiweizhiTV = view.findViewById(R.id.xiugaiweizhiTV);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        fangjian entity = list.get(i);
        if (entity != null) {

            // A flag of 0 hides both location views. Any other value shows them.
            boolean isYidongduan = ConfigManager.GetFuwuqiFlag() == 0;

            if (isYidongduan) {
                viewHolder.weizhiTV.setVisibility(View.GONE);
                viewHolder.xiugaiweizhiTV.setVisibility(View.GONE);
            } else {
                viewHolder.weizhiTV.setVisibility(View.VISIBLE);
                viewHolder.xiugaiweizhiTV.setVisibility(View.VISIBLE);

                // An empty url and the literal text "null" both display as a blank location.
                if (StringTool.getIsNull(entity.getUrl()) || "null".equalsIgnoreCase(entity.getUrl())) {
                    viewHolder.weizhiTV.setText("");
                } else {
                    viewHolder.weizhiTV.setText(entity.getUrl());
                }

                // On phones the separate location view is hidden and its text is copied into the
                // clickable edit field, so the location still shows.
                if (!PhoneTools.isTablet(context)) {
                    viewHolder.weizhiTV.setVisibility(View.GONE);
                    String weizhi = viewHolder.weizhiTV.getText().toString();
                    viewHolder.xiugaiweizhiTV.setText(weizhi);
                }

            }

            viewHolder.fangjianTV.setText(entity.getName());
        }

        // The position is stored on every bind because rows are recycled. onClick reads it back to
        // find the entity now shown in the row, not the one the view was first created for.
        viewHolder.xiugaiweizhiTV.setTag(i);
        viewHolder.xiugaiweizhiTV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in getView. The position is looked up in the current list.
        int i = (int) view.getTag();
        fangjian entity = list.get(i);

        switch (view.getId()) {
            case R.id.xiugaiweizhiTV:
                xiugaiweizhi(entity);
                break;
        }
    }

    private void xiugaiweizhi(fangjian entity) {
        ShowDialog showDialog = new ShowDialog(context);
        XiugaiWeizhiView xiugaiWeizhiView = new XiugaiWeizhiView(context, entity);
        xiugaiWeizhiView.setDialogOnClickListener(new DialogOnClickListener() {
            @Override
            public void queding(DialogEntity dialogEntity) {
                // Rebinds every row from its entity, so any change made through the dialog view
                // shows up.
                if (showDialog != null) showDialog.dismiss();
                notifyDataSetChanged();
            }

            @Override
            public void quexiao() {
                if (showDialog != null) showDialog.dismiss();
            }
        });

        // Made non-cancelable before the view is set. Both queding and quexiao dismiss it.
        showDialog.setCancelable(false);
        showDialog.setView(xiugaiWeizhiView);
    }

    /**
     * Held in each row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        public TextView fangjianTV;
        public TextView weizhiTV;
        public TextView xiugaiweizhiTV;
    }
}
