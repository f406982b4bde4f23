/*
 * Inflates a panel that shows one command tile for a channel and runs in one of two modes. In
 * control mode a tap sends a state change through ControlBL. In edit mode a tap toggles the tile
 * and rebuilds an eight-character hex title, and the confirm button copies that title into
 * channel.statestr. Setup runs in a fixed order: views and channel address, then click wiring,
 * then the tile list, then setState, which preselects the tile from the channel's stored state.
 * The states array is shared by setState, initXuanze and setTitle. An optional XuanzeClickListener
 * can veto a selection, and the toggle is then reverted.
 */
package com.belvira.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.WenkongqiNewAdapter;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.WenkongqiEntity;
import com.belvira.tuisong.entity.WenkongqiNewEntity;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 红外
 *
 */
public class QitaViewNew extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private TextView title;
    private ControlBL controlBL;
    private ChannelManager channelManager;
    /**
     * Tiles backing the grid; the adapter receives this same list, so changes to openflag only
     * show after notifyDataSetChanged.
     */
    private List<WenkongqiNewEntity> list;
    private WenkongqiNewAdapter adapter;
    private Button queding_BT;
    private LinearLayout biaotiLL;
    private boolean iskongzhi = true;//true为控制 false为编辑
    private Channel channel;
    private AslidingGridView hongwai_GV;

    public QitaViewNew(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        init(context);
    }

    public QitaViewNew(Context context, Channel channel, boolean iskongzhi) {
        super(context);
        this.iskongzhi = iskongzhi;
        this.channel = channel;
        init(context);
    }

    /**
     * Only slot 0 is written in this class, but setTitle reads all four slots from index 3 down to
     * 0.
     */
    private String[] states = new String[4];// 四个参数位的记录下，便于复选，生成标题

    /**
     * channel must already be set, because initview reads it, and initData needs the views found
     * by initview.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dlalog_dianshi_new, this);
        initview();
        iniclick();
        initData();
    }

    private void iniclick() {
        findViewById(R.id.quedingTextView).setOnClickListener(this);
        queding_BT.setOnClickListener(this);
    }

    private void setSendListener() {
        setTitle();
    }

    private void initview() {
        hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
        queding_BT = (Button) findViewById(R.id.queding_BT);
        title = (TextView) findViewById(R.id.title);
        biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
        controlBL = ControlBL.getInstance(context);
        channelManager = new ChannelManager(context);
        // 通道缺少地址时从数据库补全
        if (channel != null && channel.getAddress() == null) {
            // Fills a missing address from the ChannelManager record with the same channel id; a
            // channel that already has an address is left unchanged.
            Channel aph = channelManager.GetChannel(channel.getChannelId());
            channel.setAddress(aph.getAddress());
        }
    }

    /**
     * Clears and refills the list on every call, so it can run again without duplicating tiles.
     */
    private void initData() {
        if (list == null) {
            list = new ArrayList<WenkongqiNewEntity>();
        } else {
            list.clear();
        }
        String[] area_titles = {context.getResources().getString(
                R.string.StrMenling)};
        String[] area_states_open = {context.getResources().getString(
                R.string.StrMenling)};
        String[] area_states = {"01"};
        int[] area_pics = {R.drawable.air_menlingsiyinshejic};
        int[] area_pics_opens = {R.drawable.air_menlingsiyinshejio};
        // 添加主界面
        for (int i = 0; i < 1; i++) {

            // Both entities of the tile share state code "01", so the tile sends the same code
            // whichever entity openflag selects.
            WenkongqiEntity kai = new WenkongqiEntity(area_states_open[i],
                    area_states[i], area_pics[i]);
            WenkongqiEntity guan = new WenkongqiEntity(area_titles[i],
                    area_states[i], area_pics_opens[i]);
            WenkongqiNewEntity yjymoudel = new WenkongqiNewEntity(0, kai, guan);
            yjymoudel.position = i;
            // Control mode starts with openflag 1, so the first tap takes the kai entity in
            // onItemClick.
            if (iskongzhi) {// 控制
                yjymoudel.openflag = 1;
            }
            list.add(yjymoudel);
        }
        adapter = new WenkongqiNewAdapter(context, list);
        hongwai_GV.setAdapter(adapter);
        hongwai_GV.setOnItemClickListener(this);
        // Edit mode shows the title and confirm button so the composed code is visible before it
        // is stored.
        if (!iskongzhi) {// 编辑
            queding_BT.setVisibility(VISIBLE);
            title.setVisibility(VISIBLE);
            // *****8如果是编辑状态 就去解析id 设置状态************
            setState();
            showAnimation(queding_BT);
        } else {
            setState();
            title.setVisibility(INVISIBLE);
        }
    }

    // 设置状态
    private void setState() {
        try {
            // Prefers the textual state and falls back to the numeric state as hex; for example, a
            // state of 1 becomes "1".
            String state = channel.statestr;

            if (StringTool.getIsNull(state)) {
                try {
                    state = Integer.toHexString(channel.getState());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String[] nums = new String[4];
            // 如果存在红外通道组合状态
            if (state != null) {
                // HongwaiTools.getnum splits the combined state into parts; nums keeps four empty
                // slots when there is no state.
                nums = HongwaiTools.getnum(state);
            }
            // 循环遍历集合中与标题模版中一致的状态 置为打开状态
            if (nums != null) {
                for (int i = 0; i < nums.length; i++) {
                    if (StringTool.getIsNull(nums[i])) {
                        continue;
                    }
                    // Zero parts mean that a slot holds no command, so they select nothing.
                    if ("00".equals(nums[i]) || "0".equals(nums[i])) {
                        continue;
                    }
                    // A part that is not hex throws here; the outer catch then skips both the
                    // adapter refresh and setTitle.
                    if (Integer.parseInt(nums[i], 16) == 1) {
                        for (int j = 0; j < list.size(); j++) {
                            WenkongqiNewEntity entity = list.get(j);
                            // The match compares text, so a part must equal the tile's state
                            // string exactly; "01" matches the tile, and it is also copied into
                            // states[0] for the title.
                            if (nums[i].equals(entity.getWenkongkai().getState())) {
                                entity.openflag = 1;
                                states[0] = nums[i];
                                break;
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            setTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins states from slot 3 down to slot 0, padding one-character entries to two, then
     * uppercases the result. For example, states[0]="1" with the rest empty gives "01", which
     * becomes "00000001".
     */
    private void setTitle() {
        // 拼接标题栏
        StringBuffer buffer = new StringBuffer();
        for (int n = states.length - 1; n >= 0; n--) {
            if (StringTool.getIsNull(states[n])) {
                continue;
            }
            buffer.append(states[n].length() == 1 ? "0" + states[n] : states[n]);
        }
        String buff = buffer.toString().toUpperCase();
        int ttt = buff.length();
        // Left-pads with zeros up to eight characters; a longer string is kept whole.
        if (ttt < 8) {
            for (int i = 0; i < 8 - ttt; i++) {
                buff = "0" + buff;
            }
        }
        title.setText(buff);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quedingTextView:
                break;
            case R.id.queding_BT:// 编辑模式下选择完后设置标题栏：
                // Saves the title built by setTitle as the channel's textual state, which setState
                // reads the next time.
                channel.statestr = title.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    // 创建空调窗口时图片旋转
    private void showAnimation(View view) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_item2);
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击时遥头动画
    private void YaotouAnimation(View view) {
        try {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.anim_yaotou);
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Ignores taps outside the list or when there is no channel.
        WenkongqiNewEntity yjymoudel = null;
        if (position >= 0 && position < list.size()) {
            yjymoudel = list.get(position);
        }
        if (yjymoudel == null || channel == null) {
            return;
        }
        if (!iskongzhi) {// 编辑
            initXuanze(view, position, yjymoudel);
            return;

        }

        showAnimation(view);
        WenkongqiEntity entity = null;

        // openflag 0 sends the guan entity and 1 sends the kai entity; any other value leaves
        // entity null, so getState throws inside the try below and state stays 0.
        switch (yjymoudel.openflag) {
            case 0:
                entity = yjymoudel.getWenkongguan();
                break;
            case 1:
                entity = yjymoudel.getWenkongkai();
                break;
            default:
                break;
        }
        if (iskongzhi) {// 控制

            Random randi = new Random();
            // 命令的sn值
            int sn = randi.nextInt(1000);
            int state = 0;
            try {
                // The state code is hex, so "01" parses to 1; a parse failure sends 0.
                state = Integer.parseInt(entity.getState(), 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refreshes the title from states before the command goes out through ControlBL.
            setSendListener();
            controlBL.changeUnitState(channel.getChannelId(), state, sn);
        }
        adapter.notifyDataSetChanged();
    }

    /****************************
     * 选中时高亮操作
     *
     * @param view
     * @param position
     * @param entity
     */
    private void initXuanze(View view, int position, WenkongqiNewEntity entity) {
        initXuanze(view, position, entity, false);

    }

    /****************************
     * 选中时高亮操作
     *
     * @param view
     * @param position
     * @param entity
     */
    private void initXuanze(View view, int position, WenkongqiNewEntity entity, boolean fans) {
        // Flips openflag, records the chosen entity's code in states[0] or clears it, rebuilds the
        // title, then asks the listener whether the new title is allowed.
        showAnimation(view);
        WenkongqiEntity entity2 = null;
        if (entity.openflag == 1) {
            entity.openflag = 0;
        } else {
            entity.openflag = 1;
        }
        switch (entity.openflag) {
            case 0:
                entity2 = entity.getWenkongguan();
                break;
            case 1:
                entity2 = entity.getWenkongkai();
                break;
            default:
                break;
        }

        // 帅选完后设置标题栏名称
        if (entity.openflag == 1) {
            // Clearing to "" makes setTitle skip the slot, so a deselected tile gives "00000000".
            states[0] = entity2.getState();
        } else {
            states[0] = "";
        }
        setTitle();
        String titlestr = title.getText().toString().trim();
        if (xuanzeClickListener != null) {
            // The listener gets the composed title and the value 2; a false return rejects this
            // selection.
            boolean ret = xuanzeClickListener.xuanzeClick(titlestr, 2);// 点击超出4个当再次点击时被校验通过
            if (!ret) {
                if (!fans) {
                    // Calling again with fans true flips openflag back, and the flag stops that
                    // inner call from reverting again.
                    initXuanze(view, position, entity, true);
                }
                Mytoast.show(context, "红外转发命令最多只能添加4条控制指令");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the whole title bar and the confirm button, for hosts that only need the grid.
     */
    public void hindTitle() {
        biaotiLL.setVisibility(View.GONE);
        queding_BT.setVisibility(View.GONE);
    }

    private XuanzeClickListener xuanzeClickListener;

    /**
     * Without a listener, edit-mode selections are never vetoed.
     */
    public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
        this.xuanzeClickListener = xuanzeClickListener;
    }

}
