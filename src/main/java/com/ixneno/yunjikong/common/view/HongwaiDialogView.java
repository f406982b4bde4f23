/*
 * Builds a picker of numbered positions for one channel, lets the user tick up to four of them,
 * and turns the ticks into a hex state string. Construction runs init, which inflates the layout,
 * binds the views, wires the confirm button and fills the first grid; the double mode adds a
 * second grid whose ticks come from the channel's statebuf rather than its state. Each tick is
 * kept twice: as the xuanze flag on the list item handed to the adapter, and as a zero-based index
 * in xuanzhonglist or xuanzhonglist2, from which onClick and setXuanze build the string. In the
 * cross-control mode a tap sends a command at once and the confirm button is hidden. After
 * setZhuLL, each tick in the first grid is offered to an XuanzeClickListener, which may refuse it.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.adapter.hongwai_adapter;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiManager;

import java.util.ArrayList;
import java.util.List;

public class HongwaiDialogView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private TextView title_TV, title_TV2;
    private AslidingGridView hongwai_GV, hongwai_GV2;
    private ScrollView scrollView;
    private LinearLayout zhuLL;
    private Channel channel;
    private hongwai_adapter adapter, adapter2;
    /**
     * 是否是跨控的数据
     */
    private boolean iskongzhi = false;
    /**
     * Index i of list or list2 holds position i+1, so a zero-based index from the selection lists
     * maps straight to an item.
     */
    private List<hongwai> list, list2;
    private HongwaiManager hongwaiManager;
    private ChannelManager channelManager;
    /**
     * 是否为两个选择器
     */
    private boolean isdouble = false;
    /**
     * 存放被点击的list位置 最多4位
     */
    private List<Integer> xuanzhonglist, xuanzhonglist2;
    /**
     * Receives the confirmed state string and the updated channel from onClick; with no listener
     * set, the confirm button does nothing.
     */
    private hongwaiListener hongwaiListener;
    /**
     * Set only by setZhuLL; while false, setXuanze always returns false and no tick is refused.
     */
    private boolean isOtherflag = false;

    public HongwaiDialogView(Context context, Channel channel) {
        super(context);
        // The channel must be assigned before init, because initview and initData read it.
        this.channel = channel;
        this.isdouble = false;
        this.init(context);
    }

    /**
     * @param context
     * @param channel
     * @param isdouble 0 普通的情况  1:为两组
     */
    public HongwaiDialogView(Context context, Channel channel, int isdouble) {
        super(context);
        this.channel = channel;
        // Only the value 1 gives two groups; any other number gives a single grid.
        this.isdouble = isdouble == 1;
        this.init(context);
    }

    public HongwaiDialogView(Context context, Channel channel, boolean isKonzhi) {
        super(context);
        // When true, taps send control commands directly instead of toggling ticks.
        iskongzhi = isKonzhi;
        this.channel = channel;
        this.isdouble = false;
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is attached as this view's children, so the findViewById calls that follow
        // search it.
        LayoutInflater.from(context).inflate(R.layout.dlalog_hongwai, this);
        initview();
        this.iniclick();
        this.initData();
    }

    private void iniclick() {
        this.findViewById(R.id.quedingTextView).setOnClickListener(this);
    }

    private void initview() {
        title_TV = (TextView) findViewById(R.id.title_TV);
        title_TV2 = (TextView) findViewById(R.id.title_TV2);
        hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
        hongwai_GV2 = (AslidingGridView) findViewById(R.id.hongwai_GV2);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        zhuLL = (LinearLayout) findViewById(R.id.zhuLL);
        xuanzhonglist = new ArrayList<>();
        xuanzhonglist2 = new ArrayList<>();
        hongwaiManager = new HongwaiManager(context);
        channelManager = new ChannelManager(context);
        if (null != channel) {
            title_TV.setText(channel.getName());
            // Fills a missing address from the stored channel with the same id, because initData
            // and sethongwai_GV2 look up position names by address.
            if (null == channel.getAddress()) {
                Channel channel1 = channelManager.GetChannel(channel.getChannelId());
                channel.setAddress(channel1.getAddress());
            }
        }
    }

    private void initData() {
        /** 键值数量  */
        int keynum = 6;
        // The description, when present and a nonzero integer, sets the count; for example "8"
        // gives eight positions, while "0" or "abc" keeps the default of 6.
        if (channel != null && !StringTool.getIsNull(channel.getDescription())) {
            try {
                int num = Integer.parseInt("" + channel.getDescription());
                if (num != 0) {
                    keynum = num;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (channel != null) {
            // Channel type 0x1010 always gets 20 positions, overriding any count from the
            // description.
            if (channel.getChannelType() == 0x1010)
                keynum = 20;
        }
        // Stored records for this address supply custom names that replace the defaults below.
        List<hongwai> list = hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
        if (this.list == null)
            this.list = new ArrayList<>();
        else
            this.list.clear();

        for (int i = 0; i < keynum; i++) {
            // Positions 0 to 3 get the four position strings, and later ones get unnamed plus (i -
            // 3), so i = 4 gives unnamed1; for type 0x1010 every position gets unnamed plus (i +
            // 1), from unnamed1 to unnamed20.
            String positionname = context.getResources().getString(R.string.unnamed) + (i - 3);
            if (channel.getChannelType() == 0x1010) {
                positionname = context.getResources().getString(R.string.unnamed) + (i + 1);
            } else if (i == 0) {
                positionname = context.getString(R.string.hongwai_position1);
            } else if (1 == i) {
                positionname = context.getString(R.string.hongwai_position2);
            } else if (2 == i) {
                positionname = context.getString(R.string.hongwai_position3);
            } else if (3 == i) {
                positionname = context.getString(R.string.hongwai_position4);
            }
            hongwai hongwai = new hongwai();
            hongwai.setPositionName(positionname);
            hongwai.setPositionID((i + 1) + "");
            // isxuanze is set only outside the cross-control mode.
            if (iskongzhi == false) {
                hongwai.isxuanze = true;
            }
            // The first stored record whose position id matches, compared as text and ignoring
            // case, supplies the name; later matches are skipped.
            for (int i1 = 0; i1 < list.size(); i1++) {
                hongwai hongwai1 = list.get(i1);
                if (hongwai.getPositionID().equalsIgnoreCase(hongwai1.getPositionID() + "")) {
                    hongwai.setPositionName(hongwai1.getPositionName());
                    break;
                }
            }
            this.list.add(hongwai);
        }
        // Must run after the list is filled, since it marks items by index.
        setxuanze();
        adapter = new hongwai_adapter(this.context, this.list);
        this.hongwai_GV.setAdapter(this.adapter);
        this.hongwai_GV.setOnItemClickListener(this);
        // The second group reuses the same position count as the first.
        if (isdouble)
            sethongwai_GV2(keynum);
        if (iskongzhi) {
            this.findViewById(R.id.quedingTextView).setVisibility(View.GONE);
        }
    }

    /**
     * 设置第二组的
     */
    private void sethongwai_GV2(int keynum) {
        this.title_TV2.setVisibility(View.VISIBLE);
        this.hongwai_GV2.setVisibility(View.VISIBLE);
        // In double mode the two titles become open and close labels followed by the channel name.
        this.title_TV.setText(context.getResources().getString(R.string.open) + "    " + this.channel.getName());
        this.title_TV2.setText(context.getResources().getString(R.string.close) + "    " + this.channel.getName());
        if (this.list2 == null)
            this.list2 = new ArrayList<>();
        else
            this.list2.clear();
        List<hongwai> list = hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
        for (int i = 0; i < keynum; i++) {
            // The second grid always uses the four-named default pattern, with no separate case
            // for channel type 0x1010.
            String positionname = context.getResources().getString(R.string.unnamed) + (i - 3);
            if (i == 0) {
                positionname = context.getString(R.string.hongwai_position1);
            } else if (1 == i) {
                positionname = context.getString(R.string.hongwai_position2);
            } else if (2 == i) {
                positionname = context.getString(R.string.hongwai_position3);
            } else if (3 == i) {
                positionname = context.getString(R.string.hongwai_position4);
            }
            hongwai hongwai = new hongwai();
            hongwai.setPositionName(positionname);
            hongwai.setPositionID((i + 1) + "");
            if (iskongzhi == false) {
                hongwai.isxuanze = true;
            }
            for (int i1 = 0; i1 < list.size(); i1++) {
                hongwai hongwai1 = list.get(i1);
                if (hongwai.getPositionID().equalsIgnoreCase(hongwai1.getPositionID() + "")) {
                    hongwai.setPositionName(hongwai1.getPositionName());
                    break;
                }
            }
            this.list2.add(hongwai);
        }
        setxuanze2();
        adapter2 = new hongwai_adapter(this.context, this.list2);
        this.hongwai_GV2.setAdapter(this.adapter2);
        this.hongwai_GV2.setOnItemClickListener(this);
    }

    /**
     * 设置默认勾选
     */
    private void setxuanze() {
        // Prefers statestr and falls back to the hex of the numeric state when statestr is empty.
        String value = channel.statestr;
        if (StringTool.getIsNull(value)) {
            try {
                value = Integer.toHexString(channel.getState());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (value != null) {
            String[] nums = HongwaiTools.getnum(value);
            if (nums != null) {
                // Walks the parts from last to first, adding each valid one to xuanzhonglist in
                // that order.
                for (int i = nums.length - 1; i >= 0; i--) {
                    if (!StringTool.getIsNull(nums[i]) && !"0".equalsIgnoreCase(nums[i])) {
                        int num = Integer.parseInt(nums[i], 16);
                        // Only hex values from 1 to the item count are ticked; for example, with
                        // six items "3" ticks index 2, while "0", blank parts and "7" are skipped.
                        if (num > 0 && num < list.size() + 1) {
                            hongwai hongwai = list.get(num - 1);
                            if (hongwai != null) {
                                hongwai.xuanze = 1;
                                xuanzhonglist.add(num - 1);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置默认勾选第二组
     */
    private void setxuanze2() {
        // The second group's ticks come from statebuf rather than from state.
        String statestr2 = Integer.toHexString(channel.getStatebuf());
        if (statestr2 != null) {
            String[] nums = HongwaiTools.getnum(statestr2);
            if (nums != null) {
                for (int i = nums.length - 1; i >= 0; i--) {
                    if (!StringTool.getIsNull(nums[i]) && !"0".equalsIgnoreCase(nums[i])) {
                        int num = Integer.parseInt(nums[i], 16);
                        if (num > 0 && num < list2.size() + 1) {
                            hongwai hongwai = list2.get(num - 1);
                            if (hongwai != null) {
                                hongwai.xuanze = 1;
                                xuanzhonglist2.add(num - 1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.quedingTextView == i) {
            // Reads as (single mode with at least one tick) or (double mode with at least one tick
            // in each group).
            if (xuanzhonglist.size() > 0 && !isdouble || isdouble && xuanzhonglist.size() > 0 && xuanzhonglist2.size() > 0) {
                if (hongwaiListener != null) {
                    String statestr = "";
                    // Each one-based position becomes two hex digits and is put in front, so ticks
                    // at indexes 0 then 2 give "01", then "0301", which parses to 0x0301 = 769.
                    for (int i1 = 0; i1 < xuanzhonglist.size(); i1++) {
                        String hex = Integer.toHexString(xuanzhonglist.get(i1) + 1);
                        if (hex.length() < 2)
                            hex = "0" + hex;
                        statestr = hex + statestr;
                    }
                    statestr = statestr.toUpperCase();
                    if (isdouble) {
                        String statestr2 = "";
                        for (int i1 = 0; i1 < xuanzhonglist2.size(); i1++) {
                            String hex = Integer.toHexString(xuanzhonglist2.get(i1) + 1);
                            if (hex.length() < 2)
                                hex = "0" + hex;
                            statestr2 = hex + statestr2;
                        }
                        // statebuf is written only in double mode; the listener below still
                        // receives only the first group's string.
                        channel.setStatebuf(Integer.parseInt(statestr2, 16));
                    }
                    channel.setState(Integer.parseInt(statestr, 16));
                    hongwaiListener.hongwaireturn(statestr + "", channel);
                }
            } else {
                if (isdouble) {
                    // The scroll is posted to run later on the view's queue; it goes to the top
                    // when the first group is empty, or down by the first grid's height to reach
                    // the second group.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (xuanzhonglist.size() == 0) {
                                /***滚动到顶部*/
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            } else {
                                /***滚动的height*/
                                scrollView.smoothScrollTo(0, hongwai_GV.getMeasuredHeight());
                            }
                        }
                    });
                    jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiGeZuishaoTianjiaTishi));
                } else
                    jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuishaoTianjiaTishi));
            }
        }
    }


    public void setHongwaiListener(hongwaiListener hongwaiListener) {
        this.hongwaiListener = hongwaiListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (iskongzhi) {//跨控逻辑
            // Sends hex of the one-based position; for example, tap index 10 sends "b".
            BusinessUtil.Control(context, Integer.toHexString(postion + 1), channel.getChannelId(), 0);
        } else {
            if (parent.getId() == R.id.hongwai_GV2) {
                if (list2.get(postion).xuanze == 1) {
                    list2.get(postion).xuanze = 0;
                    //判断选中数组里有没有此选中项 有就移除
                    for (int i = 0; i < xuanzhonglist2.size(); i++) {
                        if (postion == xuanzhonglist2.get(i)) {
                            xuanzhonglist2.remove(i);
                            break;
                        }
                    }
                } else {
                    // 选择上限 先写死为4
                    int keynum = 4;
                    if (xuanzhonglist2.size() < keynum) {
                        xuanzhonglist2.add(postion);
                        list2.get(postion).xuanze = 1;
                    } else {
                        jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuidaoTianjiaTishi));
                    }
                }
                adapter2.notifyDataSetChanged();
            } else {
                if (list.get(postion).xuanze == 1) {
                    list.get(postion).xuanze = 0;
                    //判断选中数组里有没有此选中项 有就移除
                    for (int i = 0; i < xuanzhonglist.size(); i++) {
                        if (postion == xuanzhonglist.get(i)) {
                            xuanzhonglist.remove(i);
                            break;
                        }
                    }
                    // Lets the listener see the reduced selection; its answer is ignored when a
                    // tick is removed.
                    setXuanze();
                } else {
                    // 选择上限 先写死为4
                    int keynum = 4;
                    if (xuanzhonglist.size() < keynum) {
                        xuanzhonglist.add(postion);
                        list.get(postion).xuanze = 1;
                        // When the listener refuses the new selection, the index just added is
                        // removed again and the item is unticked.
                        if (setXuanze()) {
                            for (int i = 0; i < xuanzhonglist.size(); i++) {
                                if (postion == xuanzhonglist.get(i)) {
                                    xuanzhonglist.remove(i);
                                    break;
                                }
                            }
                            list.get(postion).xuanze = 0;
                            jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuidaoTianjiaTishi));
                        }
                    } else {
                        jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuidaoTianjiaTishi));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    public interface hongwaiListener {
        /**
         * @param state   返回的值
         * @param channel 传递的通道
         */
        void hongwaireturn(String state, Channel channel);
    }

    /***
     *
     * @param dipValue dp
     * @return 像素值
     */
    public int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round; for example, 10 dp at density 2.0 gives 20.5, which
        // becomes 20 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 写布局属于其他
     */
    public void setZhuLL() {
        // Turns on listener checks for the first grid, then gives the panel a 10 dp margin on
        // every side and hides both titles and the confirm button.
        isOtherflag = true;
        zhuLL.setBackgroundResource(R.drawable.myselector);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = dip2px(10f);
        layoutParams.rightMargin = dip2px(10f);
        layoutParams.topMargin = dip2px(10f);
        layoutParams.bottomMargin = dip2px(10f);
        zhuLL.setLayoutParams(layoutParams);
        title_TV.setVisibility(GONE);
        title_TV2.setVisibility(GONE);
        this.findViewById(R.id.quedingTextView).setVisibility(GONE);
    }

    /**
     * Builds the same hex string as onClick from xuanzhonglist and returns true only when the
     * listener returns false.
     */
    private boolean setXuanze() {
        if (isOtherflag && xuanzeClickListener != null) {
            String statestr = "";
            for (int i1 = 0; i1 < xuanzhonglist.size(); i1++) {
                String hex = Integer.toHexString(xuanzhonglist.get(i1) + 1);
                if (hex.length() < 2)
                    hex = "0" + hex;
                statestr = hex + statestr;
            }
            statestr = statestr.toUpperCase();
            return !xuanzeClickListener.xuanzeClick(statestr, 1);
        }
        return false;
    }

    private XuanzeClickListener xuanzeClickListener;

    public void setXuanzeClickListener(XuanzeClickListener clickListener) {
        this.xuanzeClickListener = clickListener;
    }

}
