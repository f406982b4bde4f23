/*
 * Backs a list of devices found by a search, one row per Map in searchSource, read through keys
 * such as name, num, address, type, rssi, forward, checked, version and state_title. getView binds
 * each row through a cached holder and tags the buttons and the checkbox with the row position.
 * onClick reads that tag back to send debug commands through ControlBL, open an area dialog, or
 * pass the row to the TihuanHuiluListener. Confirming the area dialog turns the row into Channel
 * records with setting, stores them and their area link with savearea, and then removes the row.
 * The adapter changes the Maps and the list it was given in place, so the caller sees every change
 * to checked, channel_state and the row count.
 */
package com.belvira.tuisong.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvira.R;
import com.belvira.entity.changyong_entity;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.Appstore;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;
import com.belvira.view.yidongdao_dialog_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Shezhi_Sousuo_Tianjia_adapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Used to inflate rows, read resources, build the data managers and show dialogs and toasts.
     */
    private Context context;

    /**
     * Shared ControlBL instance through which the test button sends its debugChannel commands.
     */
    private ControlBL controlBL;
    /**
     * The list passed to the constructor, kept as the same reference and changed in place by this
     * adapter. It may be null, and getCount treats null as empty.
     */
    List<Map<String, Object>> searchSource;

    private ChannelManager channelManager;
    private AreaChannelItemManager areaChannelItemManager;
    private AreaManager areaManager;
    /**
     * Set as the controller id on every Channel built by setting, and used by savearea to count
     * the channels already stored. The constructor keeps the first stored controller but leaves
     * this value at 1; only setController changes it.
     */
    private int controllerId = 1;// 控制器编号
    private ControllerManager controllerManager;
    /**
     * Target of every debugChannel call. It stays null when no controller is stored and
     * setController has not been called.
     */
    private Controller controller;

    private MYClickListener MYClickListener;
    /**
     * Receives the tapped checkbox and the checked value just written to its row.
     */
    public interface MYClickListener {
        public void click(View view, boolean item);
    }


    /**
     * Builds one manager per table from the same context. The caller's list becomes the adapter's
     * data without a copy.
     */
    public Shezhi_Sousuo_Tianjia_adapter(Context context, List<Map<String, Object>> searchSource) {
        this.context = context;
        this.searchSource = searchSource;
        controlBL = ControlBL.getInstance(context);
        this.controllerManager = new ControllerManager(context);
        this.areaManager = new AreaManager(context);
        channelManager = new ChannelManager(context);
        areaChannelItemManager = new AreaChannelItemManager(context);
        List<Controller> list = controllerManager.GetAllControllers();
        // Only the first controller returned is kept; an empty result leaves controller null.
        if (list.size() > 0) {
            controller = list.get(0);
        }
    }

    /**
     * Keeps the controller object for debug commands and its id for new channels, so both stay in
     * step after this call.
     */
    public void setController(Controller controller) {
        this.controller = controller;
        controllerId = controller.getControllerId();
    }

    /**
     * A null source gives zero rows instead of a NullPointerException.
     */
    public int getCount() {
        if (searchSource != null)
            return searchSource.size();
        return 0;
    }

    /**
     * Returns no item object. Rows are read from searchSource by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one row, using the holder stored in the view's tag when convertView is recycled. Each
     * Map must hold non-null type, forward and checked values, because they are unboxed directly.
     * A missing key throws there, outside the try block further down.
     */
    @SuppressWarnings({"UnusedAssignment", "ConstantConditions"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        houdview Houdview = null;
        if (convertView == null) {
            // Inflates without a parent, then stores the looked-up views in a holder so a recycled
            // row skips the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huilu_sousuo_tianjia, null);
            Houdview = new houdview();
            Houdview.item_tinajia_sousuo_checkBox = (CheckBox) convertView.findViewById(R.id.item_tinajia_sousuo_checkBox);
            Houdview.test_channel_TV = (TextView) convertView.findViewById(R.id.test_channel_TV);
            Houdview.qijian_leixing_item_TV = (TextView) convertView.findViewById(R.id.qijian_leixing_item_TV);
            Houdview.qijian_peizhi_item_TV = (TextView) convertView.findViewById(R.id.qijian_peizhi_item_TV);
            Houdview.name_TV = (TextView) convertView.findViewById(R.id.name_TV);
            Houdview.dizhi_tv = (TextView) convertView.findViewById(R.id.dizhi_tv);
            Houdview.test_area_TV = (TextView) convertView.findViewById(R.id.test_area_TV);
            Houdview.test_tihuan_TV = (TextView) convertView.findViewById(R.id.test_tihuan_TV);
            Houdview.ZhuanfaTV = (TextView) convertView.findViewById(R.id.ZhuanfaTV);
            Houdview.xinhaoQiangduTV = convertView.findViewById(R.id.xinhaoQiangduTV);
            convertView.setTag(Houdview);

        } else {
            Houdview = (houdview) convertView.getTag();
        }

        Map<String, Object> map = searchSource.get(position);
        // The shown number comes from the row's num value when present and from its list position
        // otherwise, plus one in both cases. For example, num 4 gives "5  name", and a row at
        // position 0 without num gives "1  name".
        if (map.get("num") == null) {
            Houdview.name_TV.setText((position + 1) + "  " + map.get("name"));
        } else {
            int num = (Integer) map.get("num");
            Houdview.name_TV.setText((num + 1) + "  " + map.get("name"));
        }

        // A blank rssi hides the label. A value containing dBm is colored by strength once the
        // unit is stripped, and what remains must parse as a plain integer. For example, "-55dBm"
        // gives -55, which is above -60, so the lvse color is used; "-72dBm" gets the xiaji color.
        String rssi = (String) map.get("rssi");//Rssi信号
        if (!StringTool.getIsNull(rssi)) {
            Houdview.xinhaoQiangduTV.setVisibility(View.VISIBLE);
            Houdview.xinhaoQiangduTV.setText(rssi);
            if (rssi.contains("dBm")) {
                int ddm = Integer.parseInt(rssi.replace("dBm", ""));
                if (ddm > -60) {
                    Houdview.xinhaoQiangduTV.setTextColor(context.getResources().getColor(R.color.lvse));
                } else {
                    Houdview.xinhaoQiangduTV.setTextColor(context.getResources().getColor(R.color.xiaji));
                }
            }
        } else {
            Houdview.xinhaoQiangduTV.setVisibility(View.GONE);
        }

        // Zero hides the forward label. Any other count is shown in Chinese or English as chosen
        // by YuyanUtil.GetIsZhong. For example, 2 in the English case shows "(2 Forward)".
        int forward = (Integer) map.get("forward");//几级转发
        if (forward != 0) {
            if (YuyanUtil.GetIsZhong(context)) {
                Houdview.ZhuanfaTV.setText("(" + forward + "级转发)");
            } else {
                Houdview.ZhuanfaTV.setText("(" + forward + " Forward)");
            }
            Houdview.ZhuanfaTV.setVisibility(View.VISIBLE);
        } else {
            Houdview.ZhuanfaTV.setVisibility(View.GONE);
        }

        // String concatenation turns a missing address into the text null rather than throwing.
        Houdview.dizhi_tv.setText(map.get("address") + "");
        // The checkbox always shows the Map's stored state, so a recycled view cannot keep the
        // previous row's tick.
        Houdview.item_tinajia_sousuo_checkBox.setChecked((Boolean) map.get("checked"));

        // Chooses the type label in this order. First comes a type whose hex form MY_Seguan_Tools
        // reports as color light, then any other non-zero type, read as a smart switch or through
        // ChannelType. A type of zero gets a fixed Chinese label.
        String Channeltype = "";
        int type1 = (Integer) map.get("type");
        if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(type1))) {
            //是色光
            int[] num_mg = MY_Seguan_Tools.getnum(Integer.toHexString(type1));
            if (num_mg != null) {
                // The two numbers from getnum become a range. For example, 27 and 65 give
                // "2700K-6500K". A null result leaves the label empty.
                Channeltype = num_mg[0] + "00K" + "-" + num_mg[1] + "00K";
            }
        } else if (type1 != 0) {
            if (map.get("isSmartSwitch") != null && ((Boolean) map.get("isSmartSwitch"))) {
                //是智能开关
                Channeltype = context.getResources().getString(R.string.UISmartSwitch);
            } else {
                // 通道类型
                Channeltype = ChannelType.GetChannelType_String(context, (Integer) map.get("type"));
            }
        } else {
            Channeltype = "网关";
        }


        // A row whose type label equals the smart switch string (ignoring case) gets the call
        // caption on its test button. Every other row shows the usual test caption.
        if (context.getResources().getString(R.string.UISmartSwitch).equalsIgnoreCase(Channeltype)) {
            Houdview.test_channel_TV.setText(R.string.call);
        } else {
            Houdview.test_channel_TV.setText(R.string.test_channel);
        }

        String version = (String) map.get("version");
        // A blank version adds nothing; otherwise it is wrapped in parentheses, so "1.2" shows as
        // "(1.2)".
        if (StringTool.getIsNull(version)) {
            version = "";
        } else {
            version = "(" + version + ")";
        }
        Houdview.qijian_leixing_item_TV.setText(Channeltype + "" + version);
        Houdview.qijian_peizhi_item_TV.setText(map.get("state_title") + "");

        // onClick parses this tag back into the row index.
        Houdview.test_channel_TV.setTag(position);
        Houdview.test_channel_TV.setOnClickListener(this);
        // The Boolean casts below may fail on unexpected Map values. Any exception is printed and
        // binding goes on, so the row still gets its tags and listeners.
        try {
            if (map.get("isHuifuchuchuang") != null && ((Boolean) map.get("isHuifuchuchuang")))
                Houdview.test_tihuan_TV.setText(R.string.UIhuifuchu);
            // Visibility is only changed when both flags are present. gonechecked hides the
            // checkbox. The tihuan flag is applied last, so it alone decides whether
            // test_tihuan_TV ends up VISIBLE or INVISIBLE, overriding the GONE set just before.
            if (map.get("bootihuan") != null && map.get("gonechecked") != null) {
                boolean tihuan = (Boolean) map.get("bootihuan");
                boolean gonrchecked = (Boolean) map.get("gonechecked");
                if (gonrchecked) {
                    Houdview.item_tinajia_sousuo_checkBox.setVisibility(View.GONE);
                } else {
                    Houdview.item_tinajia_sousuo_checkBox.setVisibility(View.VISIBLE);
                    Houdview.test_tihuan_TV.setVisibility(View.GONE);
                }
                if (tihuan) {
                    Houdview.test_tihuan_TV.setVisibility(View.VISIBLE);
                } else {
                    Houdview.test_tihuan_TV.setVisibility(View.INVISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lets the test_tihuan_TV case in onClick pass this row's index to TihuanHuiluListener.
        Houdview.test_tihuan_TV.setTag(position);
        Houdview.test_tihuan_TV.setOnClickListener(this);

        Houdview.item_tinajia_sousuo_checkBox.setTag(position);
        // A new listener is attached on each bind and captures this call's final position. It
        // flips the value stored in the Map rather than reading the checkbox, then reports the new
        // value. For example, a stored false becomes true, and click receives true.
        Houdview.item_tinajia_sousuo_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean is = (boolean) searchSource.get(position).get("checked");
                searchSource.get(position).put("checked", !is);
                if (MYClickListener != null)
                    MYClickListener.click(view, !is);
            }
        });

        return convertView;
    }

    /**
     * Holds the views of one inflated row. It is stored in the row's tag so recycled rows reuse
     * the lookups.
     */
    class houdview {
        private TextView name_TV;
        private TextView qijian_peizhi_item_TV;
        private TextView qijian_leixing_item_TV;
        private TextView test_channel_TV;
        private TextView dizhi_tv;
        private TextView ZhuanfaTV;
        private TextView test_area_TV;
        private TextView test_tihuan_TV;
        private CheckBox item_tinajia_sousuo_checkBox;
        private TextView xinhaoQiangduTV;
    }

    /**
     * Writes the same checked value into every row and then redraws. An empty list only triggers
     * the redraw.
     */
    public void updata_isopen(boolean isopen) {
        for (int i = 0; i < searchSource.size(); i++) {
            searchSource.get(i).put("checked", isopen);
        }
        notifyDataSetChanged();
    }

    /**
     * Dispatches on the view id. Every handled view carries its row position as a tag, set in
     * getView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_channel_TV:  //测试通道
                int position = Integer.parseInt(v.getTag().toString());
                Map<String, Object> map = searchSource.get(position);
                String address = map.get("address").toString();
                String name = map.get("name").toString();
                // Reads channel_state as text, so only the text true in any letter case counts as
                // open. The key must be present, since toString is called on it.
                Boolean open = Boolean.valueOf(map.get("channel_state").toString());
                int channelType = Integer.parseInt(map.get("type").toString());
                // Type 2001 sends the same value to positions 1 and 2: 0 when the row is open, -1
                // otherwise. Types 1007 and 2002 below send 251 or 250 to position 1 only.
                if (channelType == 2001) {
                    if (open) {
                        controlBL.debugChannel(address, 1, 0, controller);
                        controlBL.debugChannel(address, 2, 0, controller);
                    } else {
                        controlBL.debugChannel(address, 1, -1, controller);
                        controlBL.debugChannel(address, 2, -1, controller);
                    }
                } else {
                    if (channelType == 1007 || channelType == 2002) {
                        if (open) {
                            controlBL.debugChannel(map.get("address").toString(), 1, 251, controller);
                        } else {
                            controlBL.debugChannel(map.get("address").toString(), 1, 250, controller);
                        }
                    } else if (7169 == channelType) {
                        // For type 7169, a row marked bootihuan and not marked isHuifuchuchuang
                        // opens the DuoTongdaoUtil dialog instead of sending a command. Other 7169
                        // rows are treated like the default case.
                        boolean isDuotongdao = false;
                        boolean isHuifuchuchuang = false;
                        if (map.containsKey("bootihuan")) {
                            isDuotongdao = (Boolean) map.get("bootihuan");
                        }
                        if (map.get("isHuifuchuchuang") != null) {
                            isHuifuchuchuang = (Boolean) map.get("isHuifuchuchuang");
                        }
                        if ((isDuotongdao) && (!isHuifuchuchuang)) {
                            DuoTongdaoUtil.showDuoTongdao(context, address, name);
                        } else {
                            if (open) {
                                controlBL.debugChannel(map.get("address").toString(), 1, 0, controller);
                            } else {
                                controlBL.debugChannel(map.get("address").toString(), 1, -1, controller);
                            }
                        }
                    } else {
                        if (open) {
                            controlBL.debugChannel(map.get("address").toString(), 1, 0, controller);
                        } else {
                            controlBL.debugChannel(map.get("address").toString(), 1, -1, controller);
                        }
                    }
                }
                // The stored state is flipped after every branch, including the dialog branch, so
                // the next tap sends the other value. For example, channel_state "false" sends -1
                // and stores true, so the next tap sends 0.
                map.put("channel_state", !open);
                break;
            case R.id.test_area_TV:  // 选择添加区域
                // The tag is read through string concatenation, so it must hold the row index set
                // as an Integer.
                int position2 = Integer.parseInt(v.getTag() + "");
                showDialog(position2);
                break;
            case R.id.test_tihuan_TV:  // 替换回路/恢复出厂
                // Only passes the position on; nothing happens when no TihuanHuiluListener is set.
                int posi = Integer.parseInt(v.getTag() + "");
                if (tihuanHuiluListener != null) {
                    tihuanHuiluListener.tihuan(posi);
                }
                break;
        }
    }

    /**
     * Shows the list of stored areas for one row and preselects the row's areaid, or the first
     * area when that id is absent or unmatched. Confirming saves the row as channels linked to the
     * chosen area and removes the row from the list.
     */
    private void showDialog(final int position) {
        Map<String, Object> map = searchSource.get(position);
        String name2 = (String) map.get("name");

        int areaid_src = -1;
        if (map.get("areaid") != null) {
            areaid_src = (int) map.get("areaid");
        }

        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is sized and given content, because these window
        // settings are applied to an already shown dialog.
        dlg.show();
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        List<Area> listSql = areaManager.GetAllAreas();

        List<changyong_entity> list = new ArrayList<changyong_entity>();
        if (listSql != null) {
            for (Area item : listSql) {
                // Areas with id -1 are never offered. A row whose areaid matches an area gets that
                // entry marked as selected.
                if (item.getAreaId() != -1) {
                    changyong_entity entity = new changyong_entity();
                    entity.name = item.getName();
                    if (areaid_src != -1 && item.getAreaId() == areaid_src) {
                        entity.isopen = true;
                    }
                    entity.setId(item.getAreaId());
                    list.add(entity);
                }
            }
        }

        // Makes sure one entry is preselected. For example, if the row's areaid is 3 and no
        // offered area has id 3, the first area is marked. An empty area list leaves nothing
        // selected.
        boolean isi = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isopen) {
                isi = true;
                break;
            }
        }

        if (!isi) {
            int position_area = 0;
            if (position_area < list.size() && list.size() > 0) {
                list.get(position_area).isopen = true;
            }
        }
        // The dialog title quotes the row name in front of a fixed Chinese phrase.
        final yidongdao_dialog_view yidongdao_dialog_view_view = new yidongdao_dialog_view(context, list, "\"" + name2 + "\"添加到区域");
        yidongdao_dialog_view_view.setyidonglist();
        yidongdao_dialog_view_view.setqueding_Visibility(true);
        yidongdao_dialog_view_view.setListener(new yidongdao_dialog_view.Listener() {
            @Override
            public void quexiao() {
                dlg.dismiss();
            }

            @Override
            public void huanwei(Map<String, changyong_entity> map) {
                // The chosen area is read from the itemTitle entry of the map returned by the
                // dialog.
                changyong_entity item = map.get("itemTitle");

                // Uses the position captured when the dialog opened. Removing that row shifts
                // every later row down by one, and the Appstore flag is raised afterwards for
                // other screens to read.
                savearea(setting(position), item.getId());
                //添加到区域后,从列表中移除
                searchSource.remove(position);
                Shezhi_Sousuo_Tianjia_adapter.this.notifyDataSetChanged();
                Appstore.isgengxin_saomiao = true;
            }
        });
        dlg.setCanceledOnTouchOutside(true);

        // Stretches the dialog to the full window width while its height follows the content.
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setContentView(yidongdao_dialog_view_view);
    }

    /**
     * Works in two stages: first it writes the channels, then it links each one to areaId. A list
     * that would push this controller past 200 channels stops the whole call, including the area
     * links.
     */
    private void savearea(List<Channel> list, int areaId) {
        List<Channel> lisSql = null;
        if (list != null && list.size() > 0) {
            lisSql = channelManager.GetChannelsByController(controllerId);
            DebugLog.E_Z(lisSql.size() + "本地有=============" + list.size());
            // Counts stored plus new channels. For example, 199 stored and 2 new give 201, which
            // is above 200, so a toast is shown and nothing is saved.
            int lishu = lisSql.size() + list.size();
            if (lishu > 200) {
                Toast.makeText(context, context.getString(R.string.name_num_error), Toast.LENGTH_SHORT).show();
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                Channel channel = list.get(i);
                // A channel of type 8194 is stored as 4101. The same rewrite is repeated in the
                // second loop, so the area link records the stored type.
                if (channel.getChannelType() == 8194) {
                    channel.setChannelType(4101);
                }
                // A channel whose address is already stored is deleted by its channel id and added
                // again, so the stored record is replaced rather than duplicated.
                if (channelManager.ChannelIsExist(channel.getAddress()))//设备存在
                {
                    channelManager.DeleteChannel(channel.getChannelId()); //删除旧通道
                    // 重新创建新通道
                    channelManager.AddChannel(channel);
                } else {
                    channelManager.AddChannel(channel);
                }
            }
        }

        // An area id of -1 means only the channels are saved, with no area link.
        if (areaId == -1) {
            return;
        }

        // Each channel gets at most one link to areaId. An existing link is left untouched, and a
        // new one takes the current highest item id plus one. Each add happens before the next
        // lookup, so item ids rise by one per new link.
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            if (channel.getChannelType() == 8194) {
                channel.setChannelType(4101);
            }
            AreaChannelItem entity = new AreaChannelItem();
            boolean isi = true;
            List<AreaChannelItem> listitem = areaChannelItemManager.GetAllAreaChannelItemByChannel(channel.getChannelId());
            for (AreaChannelItem item : listitem) {
                if (item.getAreaId() == areaId) {
                    entity = item;
                    isi = false;
                    break;
                }
            }
            if (isi) {
                entity.setItemId(areaChannelItemManager.GetMaxItemId() + 1);
                entity.setAreaId(areaId);
                entity.setChannelId(channel.getChannelId());
                entity.setChannelType(channel.getChannelType());
                areaChannelItemManager.AddAreaChannelItem(entity);
            }
        }
    }

    /**
     * Stores the new checked state for the row whose position is held in the button's tag; the tag
     * must be an Integer.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int posi = (int) buttonView.getTag();
        searchSource.get(posi).put("checked", isChecked);
    }

    /**
     * Turns one search row into Channel objects ready for savearea. If the address is already
     * stored (for type 4612, either address plus 01 or plus 02), it returns an empty list. New
     * records take ids above channelManager.GetMaxId and always get netid 23, initial state 00 and
     * the current controllerId. Most types give one channel. Types 4612, 8193 and 8194 give two,
     * with suffixes 01 and 02 and positions 1 and 2.
     */
    @SuppressWarnings("UnusedAssignment")
    private List<Channel> setting(int position) {
        List<Channel> list = new ArrayList<>();
        int Id3 = channelManager.GetMaxId();
        Map<String, Object> map = searchSource.get(position);
        // Parses the row type from its text form, so the row must hold a numeric type.
        if (Integer.parseInt(map.get("type").toString()) == 4612) {
            boolean iscunzai = channelManager.ChannelIsExist(map.get("address").toString() + "01") || channelManager.ChannelIsExist(map.get("address").toString() + "02");
            if (iscunzai) {
                return list;
            }
        } else {
            if (channelManager.ChannelIsExist(map.get("address").toString())) {
                return list;
            }
        }
        // Types 4097 and 4353 are both stored as 4097. A state starting with 01 first tries to
        // reuse the stored record for the address and only renames it; otherwise a new record is
        // built.
        if (Integer.parseInt(map.get("type").toString()) == 4097 || Integer.parseInt(map.get("type").toString()) == 4353) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(4097);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(4097);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 4103) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(4103);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(4103);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 4101 || Integer.parseInt(map.get("type").toString()) == 8449) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(4101);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(4101);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 4104) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(4104);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(4104);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 4612) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "01"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "01");
                    String[] name_array = channel.getName().split("-");
                    // A reused record keeps the part of its old name after the first dash if that
                    // part is longer than one character. For example, an old name "Lamp-Left" with
                    // row name "Hall" becomes "Hall-Left"; otherwise a fixed Chinese suffix is
                    // used.
                    if (name_array != null && name_array.length > 1 && name_array[1] != null && name_array[1].length() > 1) {
                        channel.setName(map.get("name").toString() + "-" + name_array[1]);
                    } else {
                        channel.setName(map.get("name").toString() + "-" + "通道一");
                    }
                    channel.setChannelType(4612);
                    channel.setPosition(1);
                    list.add(channel);
                } else {
                    // Id3 is raised before the first channel is built, so the second channel's Id3
                    // + 1 is two above the stored maximum and the two ids never collide.
                    Id3++;
                    Channel channel = new Channel();
                    channel.setChannelId(Id3);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道一");
                    channel.setAddress(map.get("address").toString() + "01");
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setPosition(1);
                    channel.setChannelType(4612);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Id3++;
                Channel channel = new Channel();
                channel.setChannelId(Id3);//ID
                channel.setName(map.get("name").toString() + "-" + "通道一");
                channel.setAddress(map.get("address").toString() + "01");
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setPosition(1);
                channel.setChannelType(4612);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "02"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "02");
                    String[] name_array = channel.getName().split("-");
                    if (name_array != null && name_array.length > 1 && name_array[1] != null && name_array[1].length() > 1) {
                        channel.setName(map.get("name").toString() + "-" + name_array[1]);
                    } else {
                        channel.setName(map.get("name").toString() + "-" + "通道二");
                    }
                    channel.setChannelType(4612);
                    channel.setPosition(2);
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道二");
                    channel.setAddress(map.get("address").toString() + "02");
                    channel.setNetid("23");//网络ID
                    channel.setPosition(2);
                    channel.setInitialstate("00");
                    channel.setChannelType(4612);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString() + "-" + "通道二");
                channel.setAddress(map.get("address").toString() + "02");
                channel.setNetid("23");//网络ID
                channel.setPosition(2);
                channel.setInitialstate("00");
                channel.setChannelType(4612);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 8193) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "01"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "01");
                    channel.setName(map.get("name").toString() + "-" + "通道一");
                    channel.setPosition(1);
                    list.add(channel);
                } else {
                    Id3++;
                    Channel channel = new Channel();
                    channel.setChannelId(Id3);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道一");
                    channel.setAddress(map.get("address").toString() + "01");
                    channel.setNetid("23");//网络ID
                    channel.setPosition(1);
                    channel.setInitialstate("00");
                    channel.setChannelType(4097);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Id3++;
                Channel channel = new Channel();
                channel.setChannelId(Id3);//ID
                channel.setName(map.get("name").toString() + "-" + "通道一");
                channel.setAddress(map.get("address").toString() + "01");
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setPosition(1);
                channel.setChannelType(4097);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);

            }
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "02"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "02");
                    channel.setName(map.get("name").toString() + "-" + "通道二");
                    channel.setPosition(2);
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道二");
                    channel.setAddress(map.get("address").toString() + "02");
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setPosition(2);
                    channel.setChannelType(4097);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString() + "-" + "通道二");
                channel.setAddress(map.get("address").toString() + "02");
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setPosition(2);
                channel.setChannelType(4097);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 8194) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "01"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "01");
                    channel.setName(map.get("name").toString() + "-" + "通道一");
                    channel.setPosition(1);
                    list.add(channel);
                } else {
                    Id3++;
                    Channel channel = new Channel();
                    channel.setChannelId(Id3);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道一");
                    channel.setAddress(map.get("address").toString() + "01");
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setPosition(1);
                    channel.setChannelType(4101);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);

                }
            } else {
                Id3++;
                Channel channel = new Channel();
                channel.setChannelId(Id3);//ID
                channel.setName(map.get("name").toString() + "-" + "通道一");
                channel.setAddress(map.get("address").toString() + "01");
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setPosition(1);
                channel.setChannelType(4101);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString() + "02"))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString() + "02");
                    channel.setName(map.get("name").toString() + "-" + "通道二");
                    channel.setPosition(2);
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString() + "-" + "通道二");
                    channel.setAddress(map.get("address").toString() + "02");
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setPosition(2);
                    channel.setChannelType(4101);
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString() + "-" + "通道二");
                channel.setAddress(map.get("address").toString() + "02");
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setPosition(2);
                channel.setChannelType(4101);
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else if (Integer.parseInt(map.get("type").toString()) == 4354 || Integer.parseInt(map.get("type").toString()) == 4355) {
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(Integer.parseInt(map.get("type").toString()));
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(Integer.parseInt(map.get("type").toString()));
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        } else {
            // Any other type becomes one channel with the row's own type, using the same
            // reuse-or-create rule on the state prefix.
            if (String.valueOf(map.get("state")).startsWith("01")) {
                if (channelManager.ChannelIsExist(map.get("address").toString()))//设备存在
                {
                    Channel channel = channelManager.GetChannel(map.get("address").toString());
                    channel.setName(map.get("name").toString());
                    list.add(channel);
                } else {
                    Channel channel = new Channel();
                    channel.setChannelId(Id3 + 1);//ID
                    channel.setName(map.get("name").toString());
                    channel.setAddress(map.get("address").toString());
                    channel.setNetid("23");//网络ID
                    channel.setInitialstate("00");
                    channel.setChannelType(Integer.parseInt(map.get("type").toString()));
                    channel.setControllerId(controllerId);//控制器ID
                    list.add(channel);
                }
            } else {
                Channel channel = new Channel();
                channel.setChannelId(Id3 + 1);//ID
                channel.setName(map.get("name").toString());
                channel.setAddress(map.get("address").toString());
                channel.setNetid("23");//网络ID
                channel.setInitialstate("00");
                channel.setChannelType(Integer.parseInt(map.get("type").toString()));
                channel.setControllerId(controllerId);//控制器ID
                list.add(channel);
            }
        }

        return list;
    }

    /**
     * Receives the position of the row whose test_tihuan_TV was tapped; the handler decides what
     * to do with it.
     */
    public interface TihuanHuiluListener {
        public void tihuan(int position);
    }

    /**
     * Null until setTihuanHuiluListener is called; onClick skips the callback while it is null.
     */
    private TihuanHuiluListener tihuanHuiluListener;

    public void setTihuanHuiluListener(TihuanHuiluListener tihuanHuiluListener) {
        this.tihuanHuiluListener = tihuanHuiluListener;
    }

    /**
     * Sets the receiver for checkbox taps. Passing null turns the callback off while the Map is
     * still updated.
     */
    public void setMYClickListener(Shezhi_Sousuo_Tianjia_adapter.MYClickListener MYClickListener) {
        this.MYClickListener = MYClickListener;
    }
}
