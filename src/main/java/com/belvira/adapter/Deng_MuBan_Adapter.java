/*
 * Binds a list of row maps, each describing a channel through keys such as name, address, type,
 * checked and bufname, and lets the user swap which pool channel a row uses. The constructor loads
 * every channel from ChannelManager into channelList and copies the ones offered for swapping into
 * channels, filtered by replacement records when asked. getView fills a row and wires three
 * controls: the checkbox flips the row's checked value, the test label sends debugChannel commands
 * through ControlBL, and the name label opens showtankuang. Picking a channel there takes it out
 * of the pool, puts the row's previous channel back, and rewrites the row's name and bufname.
 */
package com.belvira.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.entity.ChannelRecord;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.DuotongTihuanEntity;
import com.belvira.tuisong.entity.ShebeiTihuan;
import com.belvira.tuisong.sql.ShebeiTihuanManager;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class Deng_MuBan_Adapter extends BaseAdapter implements OnClickListener, OnCheckedChangeListener {
    private Context context;
    private MYClickListener MYClickListener;
    private int clickIndex = -1;
    /**
     * Starts at 1 and follows the controller given to setController; the debug commands take the
     * controller object itself, not this id.
     */
    private int controllerId = 1;
    private int selectIndex = -1;
    private String selectedName;
    /**
     * The caller's own list, held by reference; the adapter writes checked, channel_state, name
     * and bufname back into these maps, so the caller sees the edits.
     */
    List<Map<String, Object>> searchSource;
    private PopupWindow pop;
    private ControlBL controlBL;
    private ControllerManager controllerManager;
    private ChannelManager channelManager;
    private ShebeiTihuanManager ShebeiTihuanManager;
    /**
     * Pool of channels offered in the swap popup; a pick removes the chosen channel and may put
     * the row's previous channel back at index 0.
     */
    private List<Channel> channels;
    private List<ChannelRecord> selectChannel;
    private boolean isErciTihuan;
    private int flag = 0;
    /**
     * Screen height in pixels that showtankuang uses to choose whether the popup opens above or
     * below the label; 1980 until setH is called.
     */
    private int h = 1980;
    private Controller controller;
    private DuotongTihuanEntity mentity;
    /**
     * Every channel from ChannelManager, unfiltered; used to find the channel matching a row's
     * current name when it goes back into the pool.
     */
    private List<Channel> channelList;
    /**
     * Width used to size the popup at half of it, so the default 1080 gives a 540-pixel popup.
     */
    private int w = 1080;

    public void setSelectIndex(int b) {
        this.selectIndex = b;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    public DuotongTihuanEntity getMentity() {
        return mentity;
    }

    /**
     * The b argument picks the pool filter below. controller becomes the first stored controller,
     * or stays null when none are stored, until setController replaces it.
     */
    public Deng_MuBan_Adapter(Context context, List<Map<String, Object>> searchset, int flag, boolean b) {
        this.flag = flag;
        this.context = context;
        searchSource = searchset;
        this.controlBL = ControlBL.getInstance(context);
        controllerManager = new ControllerManager(context);
        channelManager = new ChannelManager(context);
        ShebeiTihuanManager = new ShebeiTihuanManager(context);
        this.channelList = channelManager.GetAllChannelsG();
        // flag 为 1 时重置所有回路的背光亮度
        if (flag == 1) {
            channelManager.putBeiguang(channelList);
            DuoTongdaoUtil.setAllChannels(context, channelList, false);
        }
        // b 为 true 时只保留已有替换记录的回路,否则保留全部回路
        channels = new ArrayList<>();
        for (Channel channel : channelList) {
            if (b) {
                // A channel counts as having a record only when the lookup returns non-null with a
                // non-zero id; a zero id is treated like no record.
                ShebeiTihuan shebeiTihuan = ShebeiTihuanManager.GetShebeiTihuansByAddress(channel.getAddress());
                if ((shebeiTihuan != null) && (shebeiTihuan.getId() != 0)) {
                    channels.add(channel);
                }
            } else {
                channels.add(channel);
            }
        }
        selectChannel = new ArrayList<>();
        setClickIndex(-1);
        List<Controller> controllerlist = controllerManager.GetAllControllers();
        // With no stored controllers, controller stays null, and the test label then passes null
        // to debugChannel unless setController was called.
        if (controllerlist.size() > 0) {
            controller = controllerlist.get(0);
        }
    }

    /**
     * Needs a non-null controller, since its id is read at once.
     */
    public void setController(Controller controller) {
        this.controller = controller;
        this.controllerId = controller.getControllerId();
    }

    @Override
    public int getCount() {
        return searchSource.size();
    }

    @Override
    public Object getItem(int arg0) {
        return searchSource.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout once and caches its views in a ViewHolder kept as the view
        // tag; a recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_deng_muben, null);
            viewHolder = new ViewHolder();
            viewHolder.item_tinajia_sousuo_checkBox = (CheckBox) view.findViewById(R.id.item_tinajia_sousuo_checkBox);
            viewHolder.saomiao_kongzhiqiIV = (ImageView) view.findViewById(R.id.saomiao_kongzhiqiIV);
            viewHolder.saomiao_kongzhiqiTV = (TextView) view.findViewById(R.id.saomiao_kongzhiqiTV);
            viewHolder.test_channel_TV = (TextView) view.findViewById(R.id.test_channel_TV);
            viewHolder.qijian_leixing_item_TV = (TextView) view.findViewById(R.id.qijian_leixing_item_TV);
            viewHolder.qijian_peizhi_item_TV = (TextView) view.findViewById(R.id.qijian_peizhi_item_TV);
            viewHolder.nameaaa_TV = (TextView) view.findViewById(R.id.name_TV);
            viewHolder.dizhi_tv = (TextView) view.findViewById(R.id.dizhi_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, Object> ma = searchSource.get(position);
        // A row with a num entry is labelled from num + 1, otherwise from position + 1; num must
        // be an Integer when present. For num 4 and name Hall the label is "5  Hall".
        if (ma.get("num") == null) {
            viewHolder.nameaaa_TV.setText(position + 1 + "  " + ma.get("name"));
        } else {
            int i = (int) ma.get("num");
            viewHolder.nameaaa_TV.setText(i + 1 + "  " + ma.get("name"));
        }

        viewHolder.dizhi_tv.setText(ma.get("address") + "");
        // The checkbox shows unless showCheckBox is present and false; when it shows, the map must
        // hold a Boolean checked, or the unboxing cast throws.
        boolean isCheckBox = true;
        if (ma.containsKey("showCheckBox")) {
            isCheckBox = (boolean) ma.get("showCheckBox");
        }
        if (isCheckBox) {
            viewHolder.item_tinajia_sousuo_checkBox.setVisibility(View.VISIBLE);
            viewHolder.item_tinajia_sousuo_checkBox.setChecked((boolean) ma.get("checked"));
        } else {
            viewHolder.item_tinajia_sousuo_checkBox.setVisibility(View.GONE);
        }

        String type1 = "";
        // type must be an Integer. Types that MY_Seguan_Tools.isSeGuang accepts, tested on the hex
        // string, are labelled from the two numbers getnum returns, so {27, 65} gives
        // "2700K-6500K", and a null from getnum leaves the label empty. Other types take their
        // text from ChannelType.
        int type = (int) ma.get("type");
        if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))) {
            int[] is = MY_Seguan_Tools.getnum(Integer.toHexString(type));
            if (is != null) {
                type1 = is[0] + "00K-" + is[1] + "00K";
            }
        } else {
            type1 = ChannelType.GetChannelType_String(context, (int) ma.get("type"));
        }
        viewHolder.qijian_leixing_item_TV.setText(type1 + "");
        // INVISIBLE rather than GONE keeps the view's space in the row whether or not a state
        // title exists.
        if (ma.containsKey("state_title")) {
            viewHolder.qijian_peizhi_item_TV.setVisibility(View.VISIBLE);
            viewHolder.qijian_peizhi_item_TV.setText(ma.get("state_title") + "");
        } else {
            viewHolder.qijian_peizhi_item_TV.setVisibility(View.INVISIBLE);
        }
        // The test label carries its position as a plain tag, which the adapter's own onClick
        // parses back to find the row.
        viewHolder.test_channel_TV.setTag(position);
        viewHolder.test_channel_TV.setOnClickListener(this);
        viewHolder.item_tinajia_sousuo_checkBox.setTag(position);
        // Flips the map's checked value rather than reading the CheckBox, then passes the new
        // value to MYClickListener if one is set.
        viewHolder.item_tinajia_sousuo_checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = !(boolean) searchSource.get(position).get("checked");
                searchSource.get(position).put("checked", checked);
                if (MYClickListener != null) {
                    MYClickListener.click(view, checked);
                }
            }
        });

        // Sets the label again from position + 1 and name with a single space, so this text is
        // what the row shows, whatever num held above.
        String name = (String) searchSource.get(position).get("name");
        viewHolder.nameaaa_TV.setText(position + 1 + " " + name);
        try {
            // A null bufname means no channel has been picked for this row yet, so the UI_tihuan
            // string shows in grey; otherwise the picked name shows in the darker color. A bufname
            // that is not a String makes the cast throw, which is caught here.
            String bufname = (String) searchSource.get(position).get("bufname");
            if (bufname == null) {
                viewHolder.saomiao_kongzhiqiTV.setText(context.getString(R.string.UI_tihuan));
                viewHolder.saomiao_kongzhiqiTV.setTextColor(context.getResources().getColor(R.color.bi_C3C3C3));
            } else {
                viewHolder.saomiao_kongzhiqiTV.setText(bufname);
                viewHolder.saomiao_kongzhiqiTV.setTextColor(context.getResources().getColor(R.color.bi_80000000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The position is stored under a keyed tag and read again on click, so the handler opens
        // the popup for the row this recycled view shows now.
        viewHolder.saomiao_kongzhiqiTV.setTag(R.id.saomiao_kongzhiqiTV, position);
        viewHolder.saomiao_kongzhiqiTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag(R.id.saomiao_kongzhiqiTV);
                showtankuang(finalViewHolder.saomiao_kongzhiqiIV, finalViewHolder.saomiao_kongzhiqiTV, tag);
            }
        });
        return view;
    }

    /**
     * Opens a popup listing the pool channels whose type equals the row's type; anchor gets the
     * rotate animation and anchor3 sets the placement. It does nothing when anchor is null and
     * shows a toast instead when the pool is empty or no channel matches.
     */
    public void showtankuang(final View anchor, View anchor3, final int position) {
        if (anchor == null) {
            return;
        }
        if ((channels == null) || (channels.size() == 0)) {
            jichuActivity.showToast(context, context.getResources().getString(R.string.StrMobanwuPeizhi));
            return;
        }
        @SuppressLint("InflateParams")
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view2 = layoutInflater.inflate(R.layout.dialog_shouye_changyong, null);
        LinearLayout linearlayout = view2.findViewById(R.id.neirong_LL);
        linearlayout.removeAllViews();
        String str = null;
        int type = -1;
        // type stays -1 if the row map is null, and only pool channels with exactly this type are
        // listed.
        if (searchSource.get(position) != null) {
            type = (int) (searchSource.get(position).get("type"));
            if (!MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))) {
                str = ChannelType.GetChannelType_String(context, type);
            } else {
                int[] is = MY_Seguan_Tools.getnum(Integer.toHexString(type));
                str = is != null ? is[0] + "00K-" + is[1] + "00K" : null;
            }
        }
        final List<Channel> channelsbuf = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (type == channels.get(i).getChannelType()) {
                View view3 = layoutInflater.inflate(R.layout.dialog_shouye_changyong_item, null);
                TextView textView = view3.findViewById(R.id.item_TV);
                textView.setGravity(Gravity.LEFT);
                textView.setText(channels.get(i).getName() + "");
                // Names that commonTool.getIsNull rejects are skipped; each listed item's tag is
                // its index in channelsbuf, which the click handler uses to find the channel.
                if (!commonTool.getIsNull(channels.get(i).getName())) {
                    view3.setTag(channelsbuf.size());
                    channelsbuf.add(channels.get(i));
                    linearlayout.addView(view3);
                }
            }
        }
        if (channelsbuf.size() == 0) {
            // The message naming the type is used only when a type label exists and
            // YuyanUtil.GetIsZhong is true; otherwise the string resource is shown.
            if (str == null || !YuyanUtil.GetIsZhong(context)) {
                jichuActivity.showToast(context, context.getResources().getString(R.string.StrMobanBucunzaiGaiLeixing));
            } else {
                jichuActivity.showToast(context, "模版中已不存在“" + str + "” 类型回路");
            }
            return;
        }
        // The arrow rotates one way while the popup is open and back again in onDismiss.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotale_left);
        anchor.startAnimation(animation);
        int px1;
        {
            // Popup width is half of w, or 500 when w is 0; the inner list is 40 pixels narrower
            // with 20-pixel side margins, so w 1080 gives a 540 popup around a 500 list.
            if (w != 0) {
                px1 = w / 2;
            } else {
                px1 = 500;
            }
        }
        final PopupWindow pop = new PopupWindow(view2, px1, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(px1 - 40, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 0, 20, 0);
        linearlayout.setLayoutParams(layoutParams);
        // A background drawable together with outside touch lets a tap outside dismiss the popup,
        // which then runs the reverse animation.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // weizhi
        int[] location1 = new int[2];
        anchor3.getLocationOnScreen(location1);
        // When less than 600 pixels remain between the label's screen y and h, the popup goes at
        // the label's position shifted by the popup height; otherwise it drops below with a 10 dp
        // gap, or 10 pixels if the conversion throws. With h 1980 and the label at y 1500, 480 is
        // under 600, so the first branch runs.
        if (h - location1[1] < 600) {
            pop.showAtLocation(anchor3, Gravity.NO_GRAVITY, location1[0], location1[1] - pop.getHeight());
        } else {
            int yOffset = 10;
            try {
                yOffset = dip2px(10f);
            } catch (Exception e1) {
            }
            pop.showAsDropDown(anchor3, view2.getMeasuredWidth(), yOffset);
        }
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotale_right);
                anchor.startAnimation(animation);
            }
        });

        // Dismisses the popup, then swaps: the channel named like the row goes back to the front
        // of the pool if no pool entry has that name, and the first pool entry matching the picked
        // channel is removed. The row's name and bufname then become the picked name and the list
        // is redrawn; an exception inside the try stops the swap without any message.
        OnClickListener OnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                String nowname = searchSource.get(position).get("name").toString().trim();
                try {
                    int tag = (int) view.getTag();
                    Channel channel = channelsbuf.get(tag);
                    if (channel == null) {
                        return;
                    }
                    int k = 0;
                    boolean up = false;
                    // If no channel in channelList has the row's current name, nothing goes back
                    // to the pool.
                    for (int i = 0; i < channelList.size(); i++) {
                        if (nowname.equals(channelList.get(i).getName())) {
                            k = i;
                            up = true;
                            break;
                        }
                    }
                    if (up) {
                        Channel channel2 = channelList.get(k);
                        boolean zuoce = true;
                        for (int j = 0; j < channels.size(); j++) {
                            Channel channel1 = channels.get(j);
                            if (channel1.getName() != null) {
                                if (channel1.getName().equals(channel2.getName())) {
                                    zuoce = false;
                                    break;
                                }
                            }
                        }
                        if (zuoce) {
                            channels.add(0, channel2);
                        }
                    }
                    for (int j = 0; j < channels.size(); j++) {
                        Channel channel1 = channels.get(j);
                        boolean zuoce = true;
                        // Matches address ignoring case; when the picked channel has a passage,
                        // that must match too. So with address 0A and passage 2, only the pool
                        // entry for 0A passage 2 is removed, while an empty passage removes the
                        // first entry at 0A.
                        if (channel.getAddress().equalsIgnoreCase(channel1.getAddress())) {
                            if (!StringTool.getIsNull(channel.getPassage())) {
                                if (!channel.getPassage().equalsIgnoreCase(channel1.getPassage())) {
                                    zuoce = false;
                                }
                            }
                        } else {
                            zuoce = false;
                        }
                        if (zuoce) {
                            channels.remove(j);
                            break;
                        }
                    }
                    searchSource.get(position).put("name", channel.getName());
                    searchSource.get(position).put("bufname", channel.getName());
                    notifyDataSetChanged();
                } catch (Exception e) {
                }

            }
        };
        // One listener serves every item, because each item view's tag already names its channel.
        for (int i = 0; i < linearlayout.getChildCount(); i++) {
            linearlayout.getChildAt(i).setOnClickListener(OnClickListener);
        }

    }


    /**
     * Adds 0.5 before truncating so the result rounds; at density 2.75, 10 dp gives 27.5 + 0.5 =
     * 28 pixels.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Applies a pick like the popup handler, but removes the picked channel by object equality and
     * adds the row's matching channel at the front without a name check. It also records
     * selectedName, sets selectIndex to 1 and rotates the arrow in holder h back.
     */
    public void xiaLa(Channel channel, int position, int checktag, ViewHolder h) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotale_right);
        h.saomiao_kongzhiqiIV.startAnimation(animation);
        selectedName = channel.getName();
        boolean up = false;
        int k = -1;
        for (int i = 0; i < channelList.size(); i++) {
            if (searchSource.get(position).get("name").toString().trim().equals(channelList.get(i).getName())) {
                up = true;
                k = i;
                break;
            }
        }

        if (up) {
            channels.add(0, channelList.get(k));
            channels.remove(channel);
        } else {
            channels.remove(channel);
        }
        searchSource.get(position).put("name", channel.getName());
        searchSource.get(position).put("bufname", channel.getName());
        selectIndex = 1;
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.test_channel_TV) {
            Map<String, Object> map = searchSource.get(Integer.parseInt(v.getTag().toString()));
            String adr = map.get("address").toString();
            Boolean temp = Boolean.valueOf(map.get("channel_state").toString());
            int type = Integer.parseInt(map.get("type").toString());
            if (8193 == type) {
                if (temp) {
                    controlBL.debugChannel(adr, 1, 0, controller);
                    controlBL.debugChannel(adr, 2, 0, controller);
                } else {
                    controlBL.debugChannel(adr, 1, -1, controller);
                    controlBL.debugChannel(adr, 2, -1, controller);
                }
            } else if (4103 == type || 8194 == type) {
                if (temp) {
                    controlBL.debugChannel(map.get("address").toString(), 1, 251, controller);
                } else {
                    controlBL.debugChannel(map.get("address").toString(), 1, 250, controller);
                }
            } else {
                if (temp) {
                    controlBL.debugChannel(map.get("address").toString(), 1, 0, controller);
                } else {
                    controlBL.debugChannel(map.get("address").toString(), 1, -1, controller);
                }
            }
            map.put("channel_state", !temp);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        searchSource.get(position).put("checked", isChecked);
    }


    private void setClickIndex(int position) {
        this.clickIndex = position;
    }

    /**
     * Holds one listener; a later call replaces it, and null stops the callbacks.
     */
    public void setMYClickListener(MYClickListener mYClickListener) {
        this.MYClickListener = mYClickListener;
    }

    /**
     * Receives the checkbox view and the row's new checked value after the map has been updated.
     */
    public interface MYClickListener {
        void click(View v, boolean checked);
    }

}
