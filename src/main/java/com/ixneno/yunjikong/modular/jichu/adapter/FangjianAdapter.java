/*
 * Binds a list of ShebeiEntity items to rows of jichu_item_fangjian. Each entity's flag decides
 * what it holds (channel, area, sensor, scene or channel group) and which row controls appear.
 * getView picks the controls through setViewType and the on/off look through setStateView. It then
 * tags every clickable view with its row position and routes all clicks to this adapter's onClick.
 * onClick either sends a BusinessUtil.Control command or opens a dialog chosen by channel type.
 * Most of these paths write the new state back into the shared entity and call
 * notifyDataSetChanged, and several also report the entity through SetUpdataActivityListener.
 */
package com.ixneno.yunjikong.modular.jichu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.common.view.DialogTiaoshiView;
import com.ixneno.yunjikong.common.view.HongwaiDialogView;
import com.ixneno.yunjikong.common.view.HongwaiNewView;
import com.ixneno.yunjikong.common.view.MenghuanlianView;
import com.ixneno.yunjikong.common.view.RGBchannelView;
import com.ixneno.yunjikong.common.view.WenkongqiDialogViewNew;
import com.ixneno.yunjikong.common.view.ZhinengChuangView;
import com.ixneno.yunjikong.modular.jichu.entity.ShebeiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.SetUpdataActivityListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.entity.changyong_entity;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.SwitchButton;

import java.util.List;

/**
 * Serves as the single click listener for every row, so a click identifies its row only through
 * the Integer position tag set in getView.
 */
public class FangjianAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference, and click and dialog handlers change its entities' isOpen and state in
     * place, so the caller's list sees those changes; a null list shows zero rows.
     */
    private List<ShebeiEntity> list;
    /**
     * Time of the last accepted tap, read and updated only by isFastDoubleClick.
     */
    private long lastClickTime;
    /**
     * Called only when a row's fault icon is tapped while that entity's fuzhuangflag is non-zero.
     */
    private View.OnClickListener mclickListener;//故障状态图标的点击事件
    /**
     * Optional; every call site checks it for null before reporting an entity.
     */
    private SetUpdataActivityListener setUpdataActivityListener;//状态更新的接口

    public FangjianAdapter(Context context, List<ShebeiEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in the new list reference without copying it and redraws all rows at once.
     */
    public void UpdataList(List<ShebeiEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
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
        View view = null;
        FangjianAdapter.ViewHolder mHolder = null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.jichu_item_fangjian, null);
            mHolder = new FangjianAdapter.ViewHolder();
            mHolder.name_TV = (TextView) view.findViewById(R.id.name_TV);
            mHolder.addr_TV = (TextView) view.findViewById(R.id.addr_TV);
            mHolder.tiaojieIV = (ImageView) view.findViewById(R.id.tiaojieIV);
            mHolder.switchButton = (SwitchButton) view.findViewById(R.id.switchButton);
            mHolder.qidongBT = (Button) view.findViewById(R.id.qidongBT);
            mHolder.Hongwaizhuanfa_IV = (ImageView) view.findViewById(R.id.Hongwaizhuanfa_IV);
            mHolder.zhuangtaiIV = (ImageView) view.findViewById(R.id.zhuangtaiIV);
            mHolder.zhuti_LL = (LinearLayout) view.findViewById(R.id.zhuti_LL);
            view.setTag(mHolder);
        } else {
            view = convertView;
            mHolder = (FangjianAdapter.ViewHolder) view.getTag();
        }

        ShebeiEntity entity = list.get(position);
        mHolder.name_TV.setText(entity.getName());

        // Only channels (flag 0) and sensors (flag 2) show an address and a fault icon, and the
        // icon is the abnormal drawable whenever fuzhuangflag is non-zero.
        if (entity.getFlag() == 0 || entity.getFlag() == 2) {//通道或者传感器
            if (entity.getFlag() == 0) {
                Channel channel = entity.getChannel();
                mHolder.addr_TV.setText(channel.getAddress());
            } else if (entity.getFlag() == 2) {
                Sensor sensor = entity.getSensor();
                mHolder.addr_TV.setText(sensor.getAddress());
            }
            if (entity.getFuzhuangflag() != 0) {//故障状态图标
                mHolder.zhuangtaiIV.setImageResource(R.drawable.fangjian_shebei_yichang);
            } else {
                mHolder.zhuangtaiIV.setImageResource(R.drawable.fangjian_shebei_zhengchang);
            }
            // Visibility is set in both branches because the holder may come from a row of another
            // type.
            mHolder.addr_TV.setVisibility(View.VISIBLE);
            mHolder.zhuangtaiIV.setVisibility(View.VISIBLE);
        } else {//其它类型不显示地址和状态图标
            mHolder.addr_TV.setVisibility(View.GONE);
            mHolder.zhuangtaiIV.setVisibility(View.GONE);
        }


        // Maps the entity to a control layout: type 1 is switch plus adjust button, 2 is the
        // forward button, 3 is the start button, 4 hides all, and 0 is switch only.
        switch (entity.getFlag()) {
            case 0://通道
                Channel channel = entity.getChannel();
                // Integer.toHexString turns the type code into lowercase hex without a prefix, so
                // 0x1005 is passed to isSeGuang as "1005"; both this branch and the next give
                // layout type 1.
                if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(channel.getChannelType())) ||
                        channel.getChannelType() == 0x1005 || channel.getChannelType() == 0x2101 || channel.getChannelType() == 0x1008 || channel.getChannelType() == 0x1013) {
                    setViewType(1, mHolder);
                } else if (channel.getChannelType() == 0x1007 || channel.getChannelType() == 0x1011 || channel.getChannelType() == 0x1014) {
                    setViewType(1, mHolder);
                } else if (ChannelType.isHongwaiOrWenkong(channel.getChannelType()) || 0x1015 == channel.getChannelType()) {//红外、温控器或窗
                    setViewType(2, channel.getChannelType(), mHolder);
                } else {//其它
                    setViewType(0, mHolder);
                }
                break;

            case 1:// 区域
                setViewType(0, mHolder);
                break;

            case 2:// 传感器
                setViewType(4, mHolder);
                break;

            case 3:// 情景模式
                setViewType(3, mHolder);
                break;

            // Channel groups use the same type rules as single channels, read from the group's own
            // channel type.
            case 4:// 通道组
                ChannelGroup channelGroup = entity.getChannelGroup();
                if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(channelGroup.getChannelType())) ||
                        channelGroup.getChannelType() == 0x1005 || channelGroup.getChannelType() == 0x2101 || channelGroup.getChannelType() == 0x1008 || channelGroup.getChannelType() == 0x1013) {
                    setViewType(1, mHolder);
                } else if (channelGroup.getChannelType() == 0x1007 || channelGroup.getChannelType() == 0x1011 || channelGroup.getChannelType() == 0x1014) {
                    setViewType(1, mHolder);
                } else if (ChannelType.isHongwaiOrWenkong(channelGroup.getChannelType()) || 0x1015 == channelGroup.getChannelType()) {//红外、温控器或窗
                    setViewType(2, channelGroup.getChannelType(), mHolder);
                } else {//其它
                    setViewType(0, mHolder);
                }
                break;
        }
        // Animation is off here so that binding or recycling a row does not animate the switch.
        setStateView(mHolder, entity, false);

        // Each clickable view carries the row position in its tag; onClick casts the tag back to
        // Integer to find the entity.
        mHolder.switchButton.setTag(position);
        mHolder.switchButton.setOnClickListener(this);

        mHolder.qidongBT.setTag(position);
        mHolder.qidongBT.setOnClickListener(this);

        mHolder.tiaojieIV.setTag(position);
        mHolder.tiaojieIV.setOnClickListener(this);

        mHolder.Hongwaizhuanfa_IV.setTag(position);
        mHolder.Hongwaizhuanfa_IV.setOnClickListener(this);

        mHolder.zhuangtaiIV.setTag(position);
        mHolder.zhuangtaiIV.setOnClickListener(this);

        // zhuti_LL is checked for null here and in setStateView before any use.
        if (mHolder.zhuti_LL != null) {
            mHolder.zhuti_LL.setTag(position);
            mHolder.zhuti_LL.setOnClickListener(this);
        }

        return view;
    }

    /**
     * Derives what is shown from entity.isOpen without changing it: area entities keep their
     * value, infrared, thermostat and 0x1015 channels or groups always look closed, and sensors
     * and scenes always look closed.
     */
    private void setStateView(FangjianAdapter.ViewHolder holder, ShebeiEntity entity, boolean needAnimation) {
        boolean isOpen = entity.isOpen;
        if (entity.getFlag() == 0) {
            Channel channel = entity.getChannel();
            if (ChannelType.isHongwaiOrWenkong(channel.getChannelType()) || 0x1015 == channel.getChannelType()) {//红外、温控器或窗始终显示关
                isOpen = false;
            }
        } else if (entity.getFlag() == 1) {//区域保留开关状态

        } else if (entity.getFlag() == 4) {
            ChannelGroup channelGroup = entity.getChannelGroup();
            if (ChannelType.isHongwaiOrWenkong(channelGroup.getChannelType()) || 0x1015 == channelGroup.getChannelType()) {//红外、温控器或窗始终显示关
                isOpen = false;
            }
        } else {//其它类型始终显示关
            isOpen = false;
        }

        // The switch state, the adjust button background and the card background change together,
        // so the three always match.
        if (isOpen) {//开启
            holder.switchButton.setToggleOn(needAnimation);
            holder.tiaojieIV.setBackgroundResource(R.drawable.yuanjiaohuangse);
            if (holder.zhuti_LL != null) {
                holder.zhuti_LL.setBackgroundResource(R.drawable.mykapianselector_xuanzhong);
            }
        } else {//关闭
            holder.switchButton.setToggleOff(needAnimation);
            holder.tiaojieIV.setBackgroundResource(R.drawable.shape_yuanxinghuise);
            if (holder.zhuti_LL != null) {
                holder.zhuti_LL.setBackgroundResource(R.drawable.mykapianselector);
            }
        }
    }

    class ViewHolder {
        public TextView name_TV, addr_TV;
        SwitchButton switchButton;//开关
        ImageView tiaojieIV;//调节
        Button qidongBT;
        ImageView Hongwaizhuanfa_IV;//转发
        ImageView zhuangtaiIV;//故障（正常异常）
        public LinearLayout zhuti_LL;//主体布局

    }

    /**
     * Shortcut for layouts that do not need a channel type; it passes 0, which never selects the
     * window icon.
     */
    private void setViewType(int type, FangjianAdapter.ViewHolder holder) {
        setViewType(type, 0, holder);
    }

    /**
     * Each case sets all four controls, because the holder may be recycled from a row with a
     * different layout.
     */
    private void setViewType(int type, int channeltype, FangjianAdapter.ViewHolder holder) {
        switch (type) {
            case 0://只显示开关
                holder.tiaojieIV.setVisibility(View.INVISIBLE);
                holder.Hongwaizhuanfa_IV.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.VISIBLE);
                holder.qidongBT.setVisibility(View.GONE);
                break;

            case 1://开关和调节按钮
                holder.tiaojieIV.setVisibility(View.VISIBLE);
                holder.Hongwaizhuanfa_IV.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.VISIBLE);
                holder.qidongBT.setVisibility(View.GONE);
                break;

            case 2://转发按钮
                holder.tiaojieIV.setVisibility(View.GONE);
                holder.Hongwaizhuanfa_IV.setVisibility(View.VISIBLE);
                holder.switchButton.setVisibility(View.GONE);
                holder.qidongBT.setVisibility(View.GONE);
                // For 0x1015 the window image gets 5 dp of top and bottom padding; the other
                // branch resets padding to zero so a recycled row loses it.
                if (channeltype == 0x1015)//窗图标
                {
                    int space = jichuActivity.dip2px(5);
                    holder.Hongwaizhuanfa_IV.setImageResource(R.drawable.chuang);
                    holder.Hongwaizhuanfa_IV.setPadding(0, space, 0, space);
                } else {
                    holder.Hongwaizhuanfa_IV.setImageResource(R.drawable.hongwaizhuanfa);
                    holder.Hongwaizhuanfa_IV.setPadding(0, 0, 0, 0);
                }
                break;

            case 3:// 启动按钮
            case 5:// 查询参数按钮
                holder.tiaojieIV.setVisibility(View.GONE);
                holder.Hongwaizhuanfa_IV.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.GONE);
                holder.qidongBT.setVisibility(View.VISIBLE);
                break;
            case 4:// 空白，不显示
                holder.tiaojieIV.setVisibility(View.INVISIBLE);
                holder.Hongwaizhuanfa_IV.setVisibility(View.GONE);
                holder.switchButton.setVisibility(View.GONE);
                holder.qidongBT.setVisibility(View.GONE);
                break;


        }
        // The button text and background are reset for every type other than 5, so a recycled row
        // never keeps the query-parameters label.
        if (type == 5) {//查询参数
            holder.qidongBT.setText("查询参数");
            holder.qidongBT.setBackgroundResource(R.drawable.btn_yuanjiaohuangse);
        } else {
            holder.qidongBT.setText(R.string.ui_jichu_qidong);
            holder.qidongBT.setBackgroundResource(R.drawable.btn_theme_selector);
        }

    }

    /**
     * 点击间隔小于200毫秒 认为 是连击
     *
     * @return
     */
    public boolean isFastDoubleClick() {
        // A tap less than 200 ms after the last accepted one is rejected and leaves lastClickTime
        // unchanged. For example, taps at 1000, 1150 and 1250 ms: 1000 is accepted, 1150 is
        // rejected (150 < 200), and 1250 is accepted because it is measured from 1000 (250).
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 200) {
            return true;
        }
        lastClickTime = time;
        return false;

    }

    @Override
    public void onClick(View v) {

        // The tag is always the Integer position written in getView, so the entity comes from the
        // list as it is at the time of the click.
        int index = (Integer) v.getTag();
        final ShebeiEntity entity = list.get(index);

        switch (v.getId()) {
            case R.id.switchButton:// 开关
            case R.id.zhuti_LL://大布局

                // The throttle covers only the switch and the card body; the other buttons react
                // to every tap.
                if (isFastDoubleClick()) return;
                // Tapping a scene card runs the scene by sending "FF" to the scene address, and
                // the scene's isOpen is left unchanged.
                if (v.getId() == R.id.zhuti_LL && entity.getFlag() == 3) {//情景模式
                    Scene scene = entity.getScene();
                    String code = "FF";
                    BusinessUtil.Control(context, code, scene.getAddr(), 6);
                } else {//摁钮
                    // isOpen is flipped before the command is built, so the code sent describes
                    // the new state, and the row redraw below shows it.
                    entity.isOpen = !entity.isOpen;

                    int typeFangjian = entity.getFlag();
                    switch (typeFangjian) {
                        case 0: {// 通道
                            // Opening sends 0xff and closing sends 0, which Integer.toHexString
                            // turns into "ff" and "0". For types 0x1007, 0x1011 and 0x1014 the
                            // values become 0xfa and 0xfb, so opening a 0x1011 channel sends "fa".
                            int jsonString = entity.isOpen ? 0xff : 0;
                            Channel channel = entity.getChannel();
                            // For infrared, thermostat and window channels the tap opens their
                            // dialog instead of sending a command, and setStateView still shows
                            // them closed.
                            if (ChannelType.isHongwaiOrWenkong(channel.getChannelType()) || 0x1015 == channel.getChannelType()) {//红外、温控器或窗
                                ClickHongwai(entity);
                            } else {
                                if (channel.getChannelType() == 0x1007 || channel.getChannelType() == 0x1011 || channel.getChannelType() == 0x1014) {
                                    jsonString = entity.isOpen ? 0xfa : 0xfb;
                                }

                                // A channel with a non-zero group id is controlled through the
                                // group id with mode 6, and its own state is not updated.
                                // Otherwise the numeric state is stored on the channel and sent to
                                // its address with mode 0.
                                if (channel.getGroupId() != 0)//组地址非零
                                {
                                    BusinessUtil.Control(context, Integer.toHexString(jsonString), channel.getGroupId(), 6);

                                } else {
                                    channel.setState(jsonString);
                                    BusinessUtil.Control(context, Integer.toHexString(jsonString), channel.getAddress(), 0);
                                }
                            }
                        }
                        break;
                        // Group commands use the same values as single channels but always go to
                        // the group address with mode 6.
                        case 4: {// 通道组
                            int jsonString = entity.isOpen ? 0xff : 0x00;
                            ChannelGroup channelGroup = entity.getChannelGroup();
                            if (channelGroup.getChannelType() == 0x1007 || channelGroup.getChannelType() == 0x1011 || channelGroup.getChannelType() == 0x1014) {
                                jsonString = entity.isOpen ? 0xfa : 0xfb;
                            }
                            BusinessUtil.Control(context, Integer.toHexString(jsonString), channelGroup.getAddress(), 6);
                        }
                        break;
                        // Areas send the fixed uppercase strings "FF" or "00" rather than a value
                        // built with toHexString.
                        case 1: {// 区域
                            String jsonString = entity.isOpen ? "FF" : "00";
                            Area area = entity.getArea();
                            String code = jsonString;
                            BusinessUtil.Control(context, code, area.getAddr(), 6);
                        }
                        break;
                    }

                    // Redraws all rows so the flipped isOpen shows, then passes the changed entity
                    // to the activity listener if one is set.
                    notifyDataSetChanged();
                    if (setUpdataActivityListener != null) {
                        setUpdataActivityListener.StateUpdata(entity);
                    }
                }
                break;
            case R.id.qidongBT:// 启动按钮
                if (entity.getFlag() == 3) {//情景模式
                    Scene scene = entity.getScene();
                    String code = "FF";
                    BusinessUtil.Control(context, code, scene.getAddr(), 6);
                }
                break;
            case R.id.tiaojieIV:// 调整按钮
                changyong_entity changyongEntity = new changyong_entity();
                // 0x1005 is the type used when the entity is neither a channel nor a group.
                int type = 0x1005;
                if (entity.getFlag() == 0)
                {
                    Channel channel = entity.getChannel();
                    type = channel.getChannelType();
                    changyongEntity.setId(channel.getChannelId());
                    changyongEntity.addr = channel.getAddress();
                    // A grouped channel is adjusted through its group: the group flag, the group
                    // id and the channel group's address replace the channel's own id and address.
                    if (channel.getGroupId() != 0)//有组地址优先选择组地址
                    {
                        changyongEntity.setGroup(true);
                        ChannelGroup channelGroup = entity.getChannelGroup();
                        changyongEntity.setId(channel.getGroupId());
                        changyongEntity.addr = channelGroup.getAddress();
                    }
                } else if (entity.getFlag() == 4) {
                    changyongEntity.setGroup(true);
                    ChannelGroup channelGroup = entity.getChannelGroup();
                    changyongEntity.setId(channelGroup.getChannelGroupId());
                    type = channelGroup.getChannelType();
                }

                changyongEntity.setSe_guang_Type(type);

                // The type picks the dialog and the address flag given to it: 0x1005 or 0x2101 use
                // 13, 0x1007 or 0x1011 use 5, 0x1008 uses 6, and 0x1013 and 0x1014 open their own
                // views.
                switch (type) {
                    case 0x1005:
                    case 0x2101:
                        changyongEntity.setAddressFlag(13);

                        showTiaoshi(changyongEntity, entity);
                        break;

                    case 0x1007:
                    case 0x1011:
                        changyongEntity.setAddressFlag(5);

                        showTiaoshi(changyongEntity, entity);
                        break;

                    case 0x1008:
                        changyongEntity.setAddressFlag(6);
                        showTiaoshi(changyongEntity, entity);
                        break;

                    case 0x1013: // RGB的调整
                        showRGBView(changyongEntity, entity);
                        break;

                    case 0x1014:
                        showMenghuanLian(changyongEntity, entity);
                        break;

                    default:
                        // Any other type opens a dialog only if isSeGuang accepts its hex form; it
                        // then uses address flag 7, with getnum's element 1 as the upper limit and
                        // element 0 as the lower limit when at least two values come back.
                        if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))) {// 色光
                            changyongEntity.setAddressFlag(7);

                            int[] response = MY_Seguan_Tools.getnum(Integer.toHexString(type));
                            if (response != null && response.length >= 2) {
                                changyongEntity.setShangxian(response[1]);
                                changyongEntity.setXiaxian(response[0]);
                            }
                            showTiaoshi(changyongEntity, entity);
                        }
                        break;
                }


                break;

            case R.id.Hongwaizhuanfa_IV:// 红外和窗
                ClickHongwai(entity);
                break;
            case R.id.zhuangtaiIV:// 故障状态
                // The fault icon only forwards the click to mclickListener when the entity has a
                // fault flag, so the same view reaches the outer handler.
                if (entity.getFuzhuangflag() != 0) {//有故障
                    if (mclickListener != null) {
                        mclickListener.onClick(v);
                    }
                }
                break;
        }

    }

    /**
     * Acts only on single channels (flag 0): 0x1009 opens HongwaiDialogView, 0x100a and 0x100b
     * open the thermostat view, 0x1015 opens the window view, and any other type opens
     * HongwaiNewView.
     */
    private void ClickHongwai(ShebeiEntity entity) {
        if (entity.getFlag() == 0) {// 单个通道
            Channel channel = entity.getChannel();
            if (channel.getChannelType() == 0x1009) {
                showhongwai(entity);
            } else if (channel.getChannelType() == 0x100a || channel.getChannelType() == 0x100b) {
                showWenkong(entity);
            } else if (channel.getChannelType() == 0x1015) {
                showZhinengchuang(entity);
            } else {
                shownewhongwai(entity);
            }
        }
    }

    public void setMclickListener(View.OnClickListener mclickListener) {
        this.mclickListener = mclickListener;
    }

    public void setSetUpdataActivityListener(SetUpdataActivityListener setUpdataActivityListener) {
        this.setUpdataActivityListener = setUpdataActivityListener;
    }

    /**
     * 显示调节对话框
     *
     * @param changyongEntity
     * @param shebeientity
     */
    private void showTiaoshi(final changyong_entity changyongEntity, final ShebeiEntity shebeientity) {
        // Copies the row's name, state and isOpen into the entity the dialog edits, so the dialog
        // starts from what the row shows.
        changyongEntity.name = shebeientity.getName();
        changyongEntity.state = shebeientity.getState();
        changyongEntity.isopen = shebeientity.isOpen;
        final ShowView showView = new ShowView(context);
        final DialogTiaoshiView view = new DialogTiaoshiView(context);
        view.setEntity(changyongEntity);
        view.setopen();
        // Logout only closes the dialog, and the dialog's window is reached through showView.dlg,
        // checked for null first.
        view.setTiaoshiclickListener(new DialogTiaoshiView.TiaoshiclickListener() {
            @Override
            public void Logout() {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }
            }
        });

        // Writes the dialog's state and on/off value back into the row entity, reports it to the
        // activity listener, and then redraws the list.
        view.setTiaoshiUpdataUIListener(new DialogTiaoshiView.TiaoshiUpdataUIListener() {
            @Override
            public void UpdataUI(changyong_entity changyongEntity) {
                shebeientity.setState(changyongEntity.state);
                shebeientity.isOpen = changyongEntity.isopen;
                if (setUpdataActivityListener != null) {
                    setUpdataActivityListener.StateUpdata(shebeientity);
                }
                notifyDataSetChanged();
            }
        });
        showView.showDialog(view);
    }

    //  加载色光界面
    private void showRGBView(final changyong_entity changyongEntity, final ShebeiEntity entity) {
        // A closed light gets a state of eight hex characters whose last two are "00". An empty or
        // all-zero state becomes "FFFFFF00". Any other state is brought to eight characters first,
        // so "FF8000C8" becomes "FF800000".
        changyongEntity.state = entity.getState();
        if (entity.isOpen == false)//关闭
        {
            if (StringTool.getIsNull(changyongEntity.state) || "00000000".equalsIgnoreCase(changyongEntity.state))//默认
            {
                changyongEntity.state = "FFFFFF00";
            } else {
                changyongEntity.state = TouchuanUtil.puJianchaNum(changyongEntity.state, 8);//数据长度要是8位
                changyongEntity.state = changyongEntity.state.substring(0, 6) + "00";
            }
        } else {//开启
            // An open light with no state gets "FFFFFF" plus the stored seekbar value in two hex
            // digits, for example 50 gives "FFFFFF32". If no value is stored, it gets "FFFFFF64"
            // and seekBarnum 100, since 0x64 is 100.
            if (StringTool.getIsNull(changyongEntity.state))//状态空
            {
                if (changyongEntity.seekBarnum != 0)//记录的seekbar值不为零
                {
                    changyongEntity.state = "FFFFFF" + TouchuanUtil.puJianchaNum(Integer.toHexString(changyongEntity.seekBarnum), 2);
                } else {
                    changyongEntity.state = "FFFFFF64";
                    changyongEntity.seekBarnum = 100;
                }
            }
        }

        // A fresh Channel or ChannelGroup is built, chosen by the group flag, with only the id and
        // address the view needs; it is not the entity's own channel object.
        Channel channel;
        if (changyongEntity.isGroup()) {
            channel = new ChannelGroup();
        } else {
            channel = new Channel();
        }

        channel.setChannelId(changyongEntity.getId());
        channel.setAddress(changyongEntity.addr);

        final ShowDialog showDialog = new ShowDialog(context);
        final RGBchannelView view = new RGBchannelView(context, channel);
        view.setIsguanFlag(1);
        view.setState(changyongEntity.state);
        view.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the guanbiTV view closes the dialog; other clicks in RGBchannelView are not
                // handled here.
                if (v.getId() == R.id.guanbiTV) {
                    if (showDialog != null) {
                        showDialog.dismiss();
                    }
                }
            }
        });
        // All results are read when the dialog closes. The last two hex characters of an
        // eight-character state decide the on/off value and the seekbar value, so "FFFFFF64" gives
        // open with 100, and "FFFFFF00" gives closed with 0.
        showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                changyongEntity.state = view.getState();

                if (changyongEntity.state != null && changyongEntity.state.length() >= 8) {
                    String statetemp = changyongEntity.state.substring(6, 8);
                    if ("00".equalsIgnoreCase(statetemp)) {
                        changyongEntity.isopen = false;
                    } else {
                        changyongEntity.isopen = true;
                    }
                    changyongEntity.seekBarnum = Integer.parseInt(statetemp, 16);
                }
                // The state is copied to the entity even when it is shorter than eight characters;
                // in that case isOpen keeps the value from before the dialog.
                entity.setState(changyongEntity.state);
                entity.isOpen = changyongEntity.isopen;
                DebugLog.E_Z("= entity.isOpen==" + entity.isOpen);
                notifyDataSetChanged();
            }
        });


        showDialog.setView(view);
    }

    /**
     * Unlike the RGB path, this passes the entity's own group or channel object to
     * MenghuanlianView, chosen by the group flag.
     */
    private void showMenghuanLian(final changyong_entity changyongEntity, final ShebeiEntity entity) {
        Channel channel;
        if (changyongEntity.isGroup()) {
            channel = entity.getChannelGroup();
        } else {
            channel = entity.getChannel();
        }
        final ShowDialog showDialog = new ShowDialog(context);

        final MenghuanlianView view = new MenghuanlianView(context, channel);
        // The stored state is brought to eight characters and only the last four are passed to the
        // view, so "00001A2B" gives "1A2B".
        view.setState(TouchuanUtil.puJianchaNum(entity.getState(), 8).substring(4));//补足8位，保留后4位
        view.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showDialog != null) {
                    showDialog.dismiss();
                }
            }
        });

        // Closing the dialog always marks the entity as open and stores whatever state string the
        // view returns.
        showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String state = view.getState();
                entity.isOpen = true;
                entity.setState(state);
                notifyDataSetChanged();
            }
        });
        showDialog.setView(view);
    }

    // 红外
    private void showhongwai(ShebeiEntity entity) {
        // The view gets the entity's own Channel; no close listener or state write-back is wired
        // here.
        Channel channel = entity.getChannel();
        ShowView showView = new ShowView(context);
        HongwaiDialogView hongwaiView = new HongwaiDialogView(context, channel, true);

        showView.showDialog(hongwaiView);
    }

    /**
     * 智能窗
     *
     * @param entity
     */
    private void showZhinengchuang(ShebeiEntity entity) {
        // Clicks that MenghuanlianView's counterpart, ZhinengChuangView, reports through
        // setmClickListener only close the dialog; any control inside the view is left to that
        // view.
        Channel channel = entity.getChannel();
        final ShowView showView = new ShowView(context);
        final ZhinengChuangView hongwaiView = new ZhinengChuangView(context, channel, true);
        hongwaiView.setmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showView != null) {
                    if (showView.dlg != null) {
                        showView.dlg.dismiss();
                    }
                }
            }
        });
        showView.showDialog(hongwaiView);
    }

    /**
     * 温控器
     */
    private void showWenkong(final ShebeiEntity shebeientity) {
        // A non-empty entity state is copied to the channel both as text and as a number parsed
        // from hex before the view is built. A state that does not parse is printed and skipped,
        // so the text may be set while the numeric state stays as it was.
        Channel channel = shebeientity.getChannel();
        final ShowView showView = new ShowView(context);
        WenkongqiDialogViewNew wdvn = null;
        String state = shebeientity.getState();
        try {
            if (!StringTool.getIsNull(state)) {
                channel.statestr = state;
                channel.setState(Integer.parseInt(state, 16));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        wdvn = new WenkongqiDialogViewNew(context, channel, true);
        // Each send copies the channel's state text back into the entity, but does not redraw the
        // list or call the activity listener.
        wdvn.setWenkongqiSendListener(new WenkongqiDialogViewNew.WenkongqiSendListener() {
            @Override
            public void wenkongqiSend(Channel channel) {
                if (channel != null) {
                    shebeientity.setState(channel.statestr);
                }
            }
        });
        // The close callback only dismisses the dialog, after checking that showView.dlg is not
        // null.
        wdvn.setWenkongqiListener(new WenkongqiDialogViewNew.WenkongqiListener() {
            @Override
            public void wenkongqiGuanbi(Channel channel) {
                if (showView.dlg != null) {
                    showView.dlg.dismiss();
                }
            }
        });
        showView.showDialog(wdvn);
    }

    /**
     * 新红外
     */
    private void shownewhongwai(ShebeiEntity entity) {
        // Any item click in the view closes the dialog; this method never changes the entity.
        Channel channel = entity.getChannel();
        final ShowView showView = new ShowView(context);
        HongwaiNewView hongwaiView = new HongwaiNewView(context, channel, 1);
        hongwaiView.setItemClickListener(new HongwaiNewView.ItemClickListener() {
            @Override
            public void ItemClick(Object obj) {
                if (showView != null) {
                    if (showView.dlg != null) {
                        showView.dlg.dismiss();
                    }
                }
            }
        });
        showView.showDialog(hongwaiView);
    }

}
