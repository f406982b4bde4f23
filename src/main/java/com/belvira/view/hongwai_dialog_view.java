/*
 * Dialog content that lets the user pick up to four numbered positions for a channel in one grid,
 * or in two grids in double mode. initData builds the entries, takes saved names from
 * HongwaiManager by the channel's address and pre-selects entries from the channel's state, read
 * as hex position codes. Taps keep xuanzhonglist and xuanzhonglist2 as the selected zero-based
 * indices; the confirm button encodes them back into the channel's state and statebuf and hands
 * the result to hongwaiListener. With iskongzhi set, taps change nothing and the button is hidden.
 */
package com.belvira.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvira.R;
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
import java.util.Random;

public class hongwai_dialog_view extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_TV, title_TV2;
    private AslidingGridView hongwai_GV, hongwai_GV2;
    private Context context;
    private List<hongwai> list;
    private List<hongwai> list2;
    private hongwaiListener hongwaiListener;
    private HongwaiManager hongwaiManager;
    /**
     * Shared with the caller: initview may fill in its address, and onClick overwrites its state
     * and statebuf.
     */
    private Channel channel;
    private hongwai_adapter adapter;
    /**
     * Zero-based indices of the selected entries in list, in the order they were added; onClick
     * and setXuanze encode them with the last one first.
     */
    private List<Integer> xuanzhonglist;
    /**
     * Same for list2, used only in double mode.
     */
    private List<Integer> xuanzhonglist2;
    private XuanzeClickListener xuanzeClickListener;
    private ScrollView scrollView;
    /**
     * When true, taps don't change the selection and the confirm button is hidden.
     */
    private boolean iskongzhi = false;
    private boolean isdouble = false;
    /**
     * Set by setZhuLL; it turns on the xuanzeClickListener check in setXuanze.
     */
    private boolean isOtherflag = false;
    private LinearLayout zhuLL;
    private hongwai_adapter adapter2;
    private ChannelManager channelManager;

    public hongwai_dialog_view(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        isdouble = false;
        init(context);
    }

    public hongwai_dialog_view(Context context, Channel channel, int isdouble) {
        super(context);
        this.channel = channel;
        // Only the value 1 turns on the second grid.
        if (isdouble == 1) {
            this.isdouble = true;
        } else {
            this.isdouble = false;
        }
        init(context);
    }

    public hongwai_dialog_view(Context context, Channel channel, boolean iskongzhi) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        isdouble = false;
        init(context);
    }

    /**
     * Order matters: initview must create the selection lists and managers and fill in the channel
     * address before initData reads them.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dlalog_hongwai, this);
        initview();
        iniclick();
        initData();
    }

    private void iniclick() {
        findViewById(R.id.quedingTextView).setOnClickListener(this);
    }

    private void initview() {
        title_TV = (TextView) findViewById(R.id.title_TV);
        title_TV2 = (TextView) findViewById(R.id.title_TV2);
        hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
        hongwai_GV2 = (AslidingGridView) findViewById(R.id.hongwai_GV2);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        zhuLL = (LinearLayout) findViewById(R.id.zhuLL);

        xuanzhonglist = new ArrayList<Integer>();
        xuanzhonglist2 = new ArrayList<Integer>();

        hongwaiManager = new HongwaiManager(context);
        channelManager = new ChannelManager(context);

        if (channel != null) {
            title_TV.setText(channel.getName());
            // A missing address is filled in from the stored channel with the same id and written
            // into the passed Channel, so the lookups by address in initData use it.
            if (channel.getAddress() == null) {
                Channel c1 = channelManager.GetChannel(channel.getChannelId());
                channel.setAddress(c1.getAddress());
            }
        }



    }

    private void initData() {
        // Entry count is 6 by default, otherwise the number in the channel's description; 0 or
        // text that fails to parse leaves 6, and channel type 4112 always uses 20. For example,
        // description "8" gives 8 entries.
        int hongwainum = 6;
        if (channel != null) {
            if (!StringTool.getIsNull(channel.getDescription())) {
                try {
                    hongwainum = Integer.parseInt(channel.getDescription() + "");
                    if (hongwainum == 0) {
                        hongwainum = 6;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (channel != null) {
            if (channel.getChannelType() == 4112) {
                hongwainum = 20;
            }
        }
        // Saved names for this address; an entry whose position id matches takes the saved name in
        // the inner loop below.
        List<hongwai> hongwais = hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
        if (list == null) {
            list = new ArrayList<hongwai>();
        } else {
            list.clear();
        }
        // Position ids run "1" to "n". Outside type 4112, entries 0 to 3 get the four position
        // resources and later ones the unnamed label plus i - 3, so index 4 gets unnamed + "1";
        // type 4112 numbers every entry i + 1.
        for (int i = 0; i < hongwainum; i++) {
            String positionname = context.getResources().getString(R.string.unnamed) + ""
                    + (i - 3);
            if (channel.getChannelType() == 4112) {
                positionname = context.getResources().getString(R.string.unnamed) + ""
                        + (i + 1);
            } else {
                if (i == 0) {
                    positionname = context.getString(R.string.hongwai_position1);
                } else if (1 == i) {
                    positionname = context.getString(R.string.hongwai_position2);
                } else if (2 == i) {
                    positionname = context.getString(R.string.hongwai_position3);
                } else if (3 == i) {
                    positionname = context.getString(R.string.hongwai_position4);
                }
            }
            hongwai temphongwai = new hongwai();
            temphongwai.setPositionName(positionname);
            temphongwai.setPositionID((i + 1) + "");
            // isxuanze is set only outside iskongzhi mode; it is a separate field from the xuanze
            // flag that taps toggle.
            if (!iskongzhi) {
                temphongwai.isxuanze = true;
            }
            for (int j = 0; j < hongwais.size(); j++) {
                hongwai hongwai2 = hongwais.get(j);
                if (temphongwai.getPositionID().equalsIgnoreCase(hongwai2.getPositionID() + "")) {
                    temphongwai.setPositionName(hongwai2.getPositionName());
                    break;
                }
            }
            list.add(temphongwai);
        }
        // Runs before the adapter is created, so the adapter receives entries already flagged from
        // the stored state.
        setxuanze();
        adapter = new hongwai_adapter(context, list);
        hongwai_GV.setAdapter(adapter);
        hongwai_GV.setOnItemClickListener(this);
        // The second grid uses the same count and address but names positions without the type
        // 4112 rule.
        if (isdouble) {
            sethongwai_GV2(hongwainum);
        }
        if (iskongzhi) {
            findViewById(R.id.quedingTextView).setVisibility(View.GONE);
        }

    }

    private void sethongwai_GV2(int hongwainum) {
        title_TV2.setVisibility(View.VISIBLE);
        hongwai_GV2.setVisibility(View.VISIBLE);
        // In double mode the two titles take the open and close string resources before the
        // channel name.
        title_TV.setText(context.getResources().getString(R.string.open) + "    " + channel.getName());
        title_TV2.setText(context.getResources().getString(R.string.close) + "    " + channel.getName());
        if (list2 == null) {
            list2 = new ArrayList<hongwai>();
        } else {
            list2.clear();
        }
        String address = channel.getAddress();
        List<hongwai> hongwais = hongwaiManager.GetHONGwaiByaddr(address);
        for (int i = 0; i < hongwainum; i++) {
            String positionname = context.getResources().getString(R.string.unnamed) + ""
                    + (i - 3);
            if (i == 0) {
                positionname = context.getString(R.string.hongwai_position1);
            } else if (1 == i) {
                positionname = context.getString(R.string.hongwai_position2);
            } else if (2 == i) {
                positionname = context.getString(R.string.hongwai_position3);
            } else if (3 == i) {
                positionname = context.getString(R.string.hongwai_position4);
            }
            hongwai temphongwai = new hongwai();
            temphongwai.setPositionName(positionname);
            temphongwai.setPositionID((i + 1) + "");
            if (!iskongzhi) {
                temphongwai.isxuanze = true;
            }
            for (int j = 0; j < hongwais.size(); j++) {
                hongwai hongwai2 = hongwais.get(j);
                if (temphongwai.getPositionID().equalsIgnoreCase(hongwai2.getPositionID() + "")) {
                    temphongwai.setPositionName(hongwai2.getPositionName());
                    break;
                }
            }
            list2.add(temphongwai);
        }
        // Pre-selection for this grid comes from getStatebuf instead of the state.
        setxuanze2();
        adapter2 = new hongwai_adapter(context, list2);
        hongwai_GV2.setAdapter(adapter2);
        hongwai_GV2.setOnItemClickListener(this);

    }

    private void setxuanze() {
        // statestr takes priority; if it is empty the numeric state is converted to hex, so 0x0301
        // gives "301".
        String state = channel.statestr;
        if (StringTool.getIsNull(state)) {
            try {
                state = Integer.toHexString(channel.getState());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (state != null) {
            // Each non-empty, non-zero element returned by HongwaiTools.getnum is parsed as hex
            // and taken as a 1-based entry number, so "03" selects list index 2; numbers of 0 or
            // above list.size() are skipped.
            String[] positionstr = HongwaiTools.getnum(state);
            if (positionstr != null) {
                // Walking backwards adds the indices in reverse, and onClick prepends while
                // encoding, so a confirm without taps rebuilds the codes in the array's order.
                for (int i = positionstr.length - 1; i >= 0; i--) {
                    String position = positionstr[i];
                    if (!StringTool.getIsNull(position)) {
                        if (!"0".equalsIgnoreCase(position)) {
                            int index = Integer.parseInt(position, 16);
                            if (index > 0 && index < list.size() + 1) {
                                hongwai h = list.get(index - 1);
                                if (h != null) {
                                    // Marks the entry as selected (xuanze 1).
                                    h.xuanze = true ? 1 : 0;
                                    xuanzhonglist.add(index - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setxuanze2() {
        // Unlike setxuanze there is no statestr fallback; the hex text of getStatebuf is used
        // directly.
        String state = Integer.toHexString(channel.getStatebuf());
        if (state != null) {
            String[] positionstr = HongwaiTools.getnum(state);
            if (positionstr != null) {
                for (int i = positionstr.length - 1; i >= 0; i--) {
                    String position = positionstr[i];
                    if (!StringTool.getIsNull(position)) {
                        if (!"0".equalsIgnoreCase(position)) {
                            int index = Integer.parseInt(position, 16);
                            if (index > 0 && index < list2.size() + 1) {
                                hongwai h = list2.get(index - 1);
                                if (h != null) {
                                    h.xuanze = true ? 1 : 0;
                                    xuanzhonglist2.add(index - 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quedingTextView:
                //判断至少设置了一个
                if ((!isdouble && xuanzhonglist.size() > 0) || (isdouble && xuanzhonglist2.size() > 0 && xuanzhonglist.size() > 0)) {
                    // Without a listener the click does nothing and the channel is left unchanged.
                    if (hongwaiListener != null) {
                        String bytestr = "";
                        String bytestr2 = "";
                        for (int i = 0; i < xuanzhonglist.size(); i++) {
                            // Each index plus one becomes a two-digit hex code that is prepended,
                            // then the text is uppercased: indices [0, 9] give "01", then "0A01",
                            // and parsing that as hex stores 2561 as the state.
                            String value = Integer.toHexString((int) (xuanzhonglist.get(i) + 1));
                            if (value.length() < 2) {
                                value = "0" + value;
                            }
                            bytestr = value + bytestr;
                        }
                        bytestr = bytestr.toUpperCase();
                        if (isdouble) {
                            for (int i = 0; i < xuanzhonglist2.size(); i++) {
                                String value = Integer.toHexString((int) (xuanzhonglist2.get(i) + 1));
                                if (value.length() < 2) {
                                    value = "0" + value;
                                }
                                bytestr2 = value + bytestr2;
                            }
                            // The second grid's codes become statebuf the same way, but only the
                            // first grid's text is passed to the listener, together with the
                            // updated channel.
                            int nihulinzhiParseInt2 = Integer.parseInt(bytestr2, 16);
                            channel.setStatebuf(nihulinzhiParseInt2);
                        }
                        int nihulinzhiParseInt = Integer.parseInt(bytestr, 16);
                        channel.setState(nihulinzhiParseInt);
                        hongwaiListener.hongwaireturn(bytestr + "", channel);
                    }
                    break;
                } else {
                    if (isdouble) {
                        // Scrolls to the grid that is still empty: to the top when the first grid
                        // has nothing, otherwise down by the first grid's measured height to reach
                        // the second.
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (xuanzhonglist.size() == 0) {
                                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                                } else {
                                    scrollView.smoothScrollTo(0, hongwai_GV.getMeasuredHeight());
                                }
                            }
                        });
                        jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiGeZuishaoTianjiaTishi));

                    } else {
                        jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuishaoTianjiaTishi));
                    }
                }
        }
    }

    public void setHongwaiListener(hongwaiListener hongwaiListener) {
        this.hongwaiListener = hongwaiListener;
    }

    /**
     * Receives the encoded first-grid selection and the updated channel when confirm succeeds.
     */
    public interface hongwaiListener {
        public void hongwaireturn(String state, Channel channel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In iskongzhi mode taps leave the selection unchanged.
        if (iskongzhi) {
            final int r = (new Random()).nextInt(1000);
        } else {
            // Taps on the second grid toggle list2 and xuanzhonglist2 with the same four-entry cap
            // but without the listener check.
            if (parent.getId() == R.id.hongwai_GV2) {
                if (list2.get(position).xuanze == 1) {
                    list2.get(position).xuanze = 0;
                    for (int i = 0; i < xuanzhonglist2.size(); i++) {
                        if (position == xuanzhonglist2.get(i)) {
                            xuanzhonglist2.remove(i);
                            break;
                        }
                    }
                } else {
                    // Adding is capped at four selections per grid.
                    if (xuanzhonglist2.size() < 4) {
                        xuanzhonglist2.add(position);
                        list2.get(position).xuanze = 1;
                    } else {
                        jichuActivity.showToast(context, context.getResources().getString(R.string.StrHongwaiZuidaoTianjiaTishi));
                    }
                }
                adapter2.notifyDataSetChanged();
            } else {
                if (list.get(position).xuanze == 1) {
                    list.get(position).xuanze = 0;
                    for (int i = 0; i < xuanzhonglist.size(); i++) {
                        if (position == xuanzhonglist.get(i)) {
                            xuanzhonglist.remove(i);
                            break;
                        }
                    }
                    // Removal also reports the new selection through setXuanze, but the result is
                    // ignored, so a removal is never undone.
                    setXuanze();
                } else {
                    if (xuanzhonglist.size() < 4) {
                        xuanzhonglist.add(position);
                        list.get(position).xuanze = 1;
                        // After adding, setXuanze asks xuanzeClickListener about the new code
                        // text; a true return means the listener refused, so the index and flag
                        // are rolled back and the limit toast is shown.
                        if (setXuanze()) {
                            for (int i = 0; i < xuanzhonglist.size(); i++) {
                                if (position == xuanzhonglist.get(i)) {
                                    xuanzhonglist.remove(i);
                                    break;
                                }
                            }
                            list.get(position).xuanze = 0;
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

    /**
     * Converts dp to pixels with rounding: at density 2.0, 10 dp gives 10 * 2 + 0.5 = 20.5, cast
     * to 20.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Switches to embedded use: sets isOtherflag so first-grid taps are checked through setXuanze,
     * gives the container a selector background and 10 dp margins, and hides both titles and the
     * confirm button.
     */
    public void setZhuLL() {
        this.isOtherflag = true;
        zhuLL.setBackgroundResource(R.drawable.myselector);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dip2px(10);
        lp.rightMargin = dip2px(10);
        lp.topMargin = dip2px(10);
        lp.bottomMargin = dip2px(10);
        zhuLL.setLayoutParams(lp);
        title_TV.setVisibility(View.GONE);
        title_TV2.setVisibility(View.GONE);
        findViewById(R.id.quedingTextView).setVisibility(View.GONE);
    }

    /**
     * Returns true only when isOtherflag is set, a listener exists and xuanzeClick rejects the
     * first-grid selection, encoded as in onClick and passed with 1 as the second argument;
     * otherwise it returns false.
     */
    private boolean setXuanze() {
        boolean flag = false;
        if (isOtherflag) {
            if (xuanzeClickListener != null) {
                String bytestr = "";
                for (int i = 0; i < xuanzhonglist.size(); i++) {
                    String value = Integer.toHexString((int) (xuanzhonglist.get(i) + 1));
                    if (value.length() < 2) {
                        value = "0" + value;
                    }
                    bytestr = value + bytestr;
                }
                bytestr = bytestr.toUpperCase();
                if (!xuanzeClickListener.xuanzeClick(bytestr, 1)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Used only after setZhuLL has set isOtherflag.
     */
    public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
        this.xuanzeClickListener = xuanzeClickListener;
    }
}
