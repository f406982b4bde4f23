/*
 * Binds a list of hongwai entries to list rows and turns row taps into changes on those entries.
 * getView fills a recycled row holder from one entry and tags each tappable child with its
 * position, and onClick reads that tag back to find the entry. Tapping the state area flips
 * shangdianStr between "00" and "11" and reports the new value to the XuanzeClickListener. Tapping
 * the test button sends a channel state through ControlBL. Tapping the name opens a rename dialog
 * whose result must pass duplicate checks before HongwaiManager stores it.
 */
package com.belvira.tuisong.uiduotongdao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.state.Appstore;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.view.xiugai_mingcheng_dialog_view;

import java.util.List;
import java.util.Random;

public class DuoTongdaoShangdianAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference, not copied, so every edit made here is visible to whoever passed the list
     * in.
     */
    private List<hongwai> list;
    /**
     * Only 1 blocks renaming in onClick, and only 2 shows the row checkboxes; any other value
     * leaves names editable and checkboxes hidden.
     */
    private int flag = 0;//0时可点击 1不可点击
    private HongwaiManager hongwaiManager;
    private XuanzeClickListener xuanzeClickListener;

    public DuoTongdaoShangdianAdapter(Context context, List<hongwai> list) {
        this.context = context;
        this.list = list;
        hongwaiManager = new HongwaiManager(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row gets a holder whose child views are looked up once and stored as its tag,
        // while a recycled row reuses that holder. Every property below is therefore set on both
        // paths, or a recycled row would keep values from its previous entry.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_duotongdao, null);
            viewHolder.shaixuan_LL = (LinearLayout) convertView.findViewById(R.id.shaixuan_LL);
            viewHolder.name_TV = (TextView) convertView.findViewById(R.id.name_TV);
            viewHolder.shaixuan_TV = (TextView) convertView.findViewById(R.id.shaixuan_TV);
            viewHolder.ceshi_LL = (LinearLayout) convertView.findViewById(R.id.ceshi_LL);
            viewHolder.test_channel_TV = (TextView) convertView.findViewById(R.id.test_channel_TV);
            viewHolder.GuzhangTV = (TextView) convertView.findViewById(R.id.GuzhangTV);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        hongwai hongwai = list.get(position);
        if (TextUtils.isEmpty(hongwai.getPositionName())) {
            viewHolder.name_TV.setText("");
        } else {
            viewHolder.name_TV.setText(hongwai.getPositionName());
        }

        // isxuanze picks which row section is shown: the test section when true, the state section
        // otherwise, so exactly one is visible.
        if(hongwai.isxuanze){
            //true 测试通道
            viewHolder.ceshi_LL.setVisibility(View.VISIBLE);
            viewHolder.shaixuan_LL.setVisibility(View.GONE);
        }else{
            viewHolder.ceshi_LL.setVisibility(View.GONE);
            viewHolder.shaixuan_LL.setVisibility(View.VISIBLE);
        }
        // Only "00", ignoring case, shows StrGuan in grey; any other value, such as "11", "" or
        // null, shows StrKai in green.
        if ("00".equalsIgnoreCase(hongwai.shangdianStr)) {
            viewHolder.shaixuan_TV.setText(R.string.StrGuan);
            viewHolder.shaixuan_TV.setTextColor(context.getResources().getColor(R.color.bi_878DA2));
        } else {
            viewHolder.shaixuan_TV.setText(R.string.StrKai);
            viewHolder.shaixuan_TV.setTextColor(context.getResources().getColor(R.color.lvse));
        }

        // A cunhuFlag of 1 shows the GuzhangTV marker, swaps the test button background and greys
        // the name; any other value restores the normal look.
        if (hongwai.cunhuFlag == 1) {
            viewHolder.GuzhangTV.setVisibility(View.VISIBLE);
            viewHolder.test_channel_TV.setBackgroundResource(R.drawable.hujiaohui);
            viewHolder.name_TV.setTextColor(context.getResources().getColor(R.color.huise));
        } else {
            viewHolder.GuzhangTV.setVisibility(View.GONE);
            viewHolder.test_channel_TV.setBackgroundResource(R.drawable.hujiao);
            viewHolder.name_TV.setTextColor(context.getResources().getColor(R.color.bi_80000000));
        }

        if (flag == 2) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);

        }
        viewHolder.checkBox.setChecked(hongwai.checkBox);

        // Positions are re-tagged on every bind because recycled rows move between entries.
        // onClick relies on these tags, and the adapter is the one listener for all four views.
        viewHolder.name_TV.setTag(position);
        viewHolder.name_TV.setOnClickListener(this);

        viewHolder.shaixuan_LL.setTag(position);
        viewHolder.shaixuan_LL.setOnClickListener(this);

        viewHolder.test_channel_TV.setTag(position);
        viewHolder.test_channel_TV.setOnClickListener(this);

        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(this);
        return convertView;
    }

    public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
        this.xuanzeClickListener = xuanzeClickListener;
    }

    public void setFlag(int flag) {
        this.flag = flag;

    }

    @Override
    public void onClick(View v) {
        try {
            // Any failure in this method, such as a missing tag or a position past the end of a
            // shrunk list, is caught and printed, so the tap is simply ignored.
            int position = (Integer) v.getTag();
            hongwai hongwai = list.get(position);
            switch (v.getId()) {
                case R.id.name_TV:
                    if (flag == 1) {
                        //flag==1 不可编辑
                    } else {
                        xiugaimingcheng(position);
                    }
                    break;
                case R.id.shaixuan_LL:
                    // The entry is changed in place and redrawn before the listener runs, so the
                    // listener sees the new string.
                    if ("00".equalsIgnoreCase(hongwai.shangdianStr)) {
                        hongwai.shangdianStr = "11";
                    } else {
                        hongwai.shangdianStr = "00";
                    }
                    notifyDataSetChanged();
                    if(xuanzeClickListener!=null){
                        xuanzeClickListener.xuanzeClick(hongwai.shangdianStr,position);
                    }
                    break;
                case R.id.test_channel_TV:
                    test(position);
                    break;
                case R.id.checkBox:
                    // The CheckBox widget toggles itself on tap, so only the entry's flag is
                    // inverted; the next getView restores the widget from this flag.
                    hongwai.checkBox = hongwai.checkBox ? false : true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the entry's xuanze field to remember what was sent last. From 0 it sends state 0 and
     * stores 1; from any other value it sends 255 and stores 0, so repeated taps send 0, 255, 0
     * and so on. The second argument is a random int from 0 to 999.
     */
    private void test(int position) {
        hongwai hongwai = list.get(position);
        ControlBL controlBL = ControlBL.getInstance(context);
        Channel channel = new Channel();
        channel.setAddress(hongwai.getAddress());
        if (hongwai.xuanze == 0) {
            channel.setState(0);
            hongwai.xuanze = 1;
        } else {
            channel.setState(255);
            hongwai.xuanze = 0;
        }
        controlBL.setChannelStateByJson(channel, new Random().nextInt(1000));

    }

    private void xiugaimingcheng(int position) {
        final hongwai entity = list.get(position);
        final ShowView showView = new ShowView(context);
        xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(context);
        view.setedittext(entity.getPositionName());
        view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {

            @Override
            public void quxiao() {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }
            }

            @Override
            public void queding(String name, int p) {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }
                setNewname(name, entity);
            }


        });
        showView.showDialog2(view);
    }

    /**
     * A name equal to the current one, ignoring case, returns at once. Otherwise the name must be
     * free in three places, checked in order: records at this entry's address, records at other
     * type 7169 channels, and the names in this list. The first match shows the name_exist toast
     * and stops.
     */
    private void setNewname(String name, hongwai item) {
        if (name.equalsIgnoreCase(item.getPositionName())) {
            return;
        }
        int hong_count = hongwaiManager.Gethongwai_Name(name, item.getAddress());
        if (hong_count == 0) {
            // 本地红外重名检测
            ChannelManager channelManager = new ChannelManager(context);
            List<Channel> channels = channelManager.GetChannels(7169);
            for (int i = 0; i < channels.size(); i++) {
                if (7169 == channels.get(i).getChannelType()) {
                    // Skips the channel at the entry's own address and stops at the first match; a
                    // null entry address skips every channel.
                    if (item.getAddress() != null && !item.getAddress().equalsIgnoreCase(channels.get(i).getAddress())) {
                        hong_count += hongwaiManager.Gethongwai_Name(name, channels.get(i).getAddress());
                        if (hong_count > 0) {
                            break;
                        }
                    }
                }
            }
        }
        if (hong_count != 0) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.name_exist));
            return;
        }
        //判断adapter集合重名
        int adapter_count = 0;
        // The entry itself can't match here, because an equal name already returned above.
        for (int i = 0; i < list.size(); i++) {
            if (name.equalsIgnoreCase(list.get(i).getPositionName())) {
                adapter_count=1;
                break;
            }
        }
        if (adapter_count!=0) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.name_exist));
            return;
        }




        try {
            hongwai entity = null;
            // With no stored record, or one whose id is 0, the entry is inserted under GetMaxId
            // plus one, so a max of 12 gives id 13. Otherwise the stored record takes the new name
            // plus the entry's spare1 and spare2 and is updated.
            entity = hongwaiManager.GetHONGwaiByaddrAndPositionID(item.getAddress(), item.getPositionID());

            if (entity == null || entity.getId() == 0) {
                int maxid = hongwaiManager.GetMaxId();
                int id = maxid + 1;
                item.setId(id);
                item.setAddress(item.getAddress());
                item.setPositionName(name);
                hongwaiManager.add_entity(item);
            } else {
                entity.setPositionName(name);
                entity.setSpare1(item.getSpare1());
                entity.setSpare2(item.getSpare2());
                hongwaiManager.Update(entity);
            }
            Appstore.isgengxin_dengguang = true;

            // The row is renamed only after the write succeeds, so an exception leaves the old
            // name showing.
            item.setPositionName(name);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class ViewHolder {
        private LinearLayout shaixuan_LL;
        private TextView shaixuan_TV;
        private TextView name_TV;
        private LinearLayout ceshi_LL;
        private TextView test_channel_TV;
        private TextView GuzhangTV;
        private CheckBox checkBox;

    }
}
