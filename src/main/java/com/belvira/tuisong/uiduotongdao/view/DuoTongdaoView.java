/*
 * Shows the rows of one Channel through DuoTongdaoShangdianAdapter and handles the close and save
 * buttons. Each row state change is folded back into the channel's initial state string through
 * DuoTongdaoUtil. Jiance asks TouchuanBL for the channel's live state, and both the reply and a
 * five-second timeout reach the handler, which reloads the rows. setFlag picks a mode that
 * controls renaming, the save button and the explanatory text. Saving hands the accepted rows to
 * MySwitchListener.
 */
package com.belvira.tuisong.uiduotongdao.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.ShezhiListener;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;
import com.belvira.tuisong.uiduotongdao.adapter.DuoTongdaoShangdianAdapter;
import com.belvira.tuisong.uikongzhimoshi.listener.QueryChannelStateListener;
import com.belvira.ui.Mytoast;
import com.belvira.view.AutoListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DuoTongdaoView extends FrameLayout implements XuanzeClickListener,View.OnClickListener {
    private DuoTongdaoShangdianAdapter adapter;
    private TextView Tishi_TV;
    private ImageView guanbiTV;
    private AutoListView listView;
    private List<hongwai> list = new ArrayList<hongwai>();
    private ProgressBar progressbar;
    private Context context;
    private Channel currentChannel;
    private LinearLayout tishiBiaotiLL;
    private TextView kongzhimoshiTV;
    private TextView genggaiMingchengTV;
    private Button baocunBT;
    private List<hongwai> hongwais;
    private MySwitchListener mySwitchListener;
    /**
     * The mode set by setFlag. 2 makes names read-only. 3 shows the save button, saves every row
     * instead of only checked ones, and on timeout replaces the list with the explanatory text.
     */
    private int JianceFlag = 0;
    private ChannelManager channelManager;
    private TextView shuomingTV;
    /**
     * Created without a Looper, so it runs on the thread that built the view; the Timer and the
     * query callback post messages here instead of touching views. Message 1 hides the progress
     * bar and rebuilds the rows, and message 2 acts only in mode 3.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressbar.setVisibility(View.INVISIBLE);
                    initData();
                    break;
                case 2:
                    if (JianceFlag == 3) {
                        shuomingTV.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tishiBiaotiLL.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only this constructor sets the channel before init, so only here does the first initData
     * build rows. With the other constructors, nothing loads until setChannel is called and a
     * message 1 arrives.
     */
    public DuoTongdaoView(Context context, Channel currentChannel) {
        super(context);
        this.currentChannel = currentChannel;
        init(context);
    }

    public DuoTongdaoView(Context context) {
        super(context);
        init(context);
    }

    public DuoTongdaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuoTongdaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.duotongdao_tongduan, this);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        Tishi_TV = (TextView) findViewById(R.id.Tishi_TV);
        guanbiTV = findViewById(R.id.guanbiTV);
        listView = findViewById(R.id.listView);
        progressbar = findViewById(R.id.progressbar);
        tishiBiaotiLL = findViewById(R.id.tishiBiaotiLL);
        kongzhimoshiTV = findViewById(R.id.kongzhimoshiTV);
        genggaiMingchengTV = findViewById(R.id.genggaiMingchengTV);
        baocunBT = findViewById(R.id.baocunBT);
        shuomingTV = findViewById(R.id.shuomingTV);
        channelManager = new ChannelManager(context);
    }

    /**
     * The heading hidden here comes back in initData unless the explanatory text is showing. This
     * must run before the next initData, which reads JianceFlag when it sets up the new adapter.
     */
    public void setFlag(int flag) {
        this.JianceFlag = flag;
        progressbar.setVisibility(View.VISIBLE);
        tishiBiaotiLL.setVisibility(View.GONE);
        kongzhimoshiTV.setText(R.string.UI_ZhengTiJiance);
        if (JianceFlag == 2) {
            genggaiMingchengTV.setVisibility(View.INVISIBLE);
        }
    }

    public void setChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    private void initData() {
        if (currentChannel == null) {
            return;
        }
        // Channel id 0 shows the close button and the test-channel title; any other id hides the
        // close button and shows the power-on-state title.
        if (currentChannel.getChannelId() == 0) {
            guanbiTV.setVisibility(View.VISIBLE);
            Tishi_TV.setText(R.string.test_channel);
        } else {
            guanbiTV.setVisibility(View.INVISIBLE);
            Tishi_TV.setText(R.string.power_on_state);
        }
        kongzhimoshiTV.setText(R.string.UITongDaoshzhi);
        if (shuomingTV.getVisibility() != View.VISIBLE) {
            tishiBiaotiLL.setVisibility(View.VISIBLE);
        }
        list.clear();
        hongwais = DuoTongdaoUtil.getAdapterList(context, currentChannel);
        // Each row address is the upper-case hex of the numeric position ID followed by
        // TouchuanUtil.mySubstring(address, 1, 7) of the channel address, so position ID "10"
        // starts with "A". A non-numeric position ID throws NumberFormatException.
        for (int i = 0; i < hongwais.size(); i++) {
            hongwai hongwai = hongwais.get(i);
            hongwai.setAddress(Integer.toHexString(Integer.parseInt(hongwai.getPositionID())).toUpperCase() + TouchuanUtil.mySubstring(currentChannel.getAddress(), 1, 7));
        }
        list.addAll(hongwais);

        // A fresh adapter is built on every load, so its flag and listener are set again each
        // time; mode 2 maps to adapter flag 1, which blocks renaming.
        adapter = new DuoTongdaoShangdianAdapter(context, list);
        if (JianceFlag == 2) {
            adapter.setFlag(1);
        } else if (JianceFlag == 3) {
            baocunBT.setVisibility(View.VISIBLE);
        }
        adapter.setXuanzeClickListener(this);
        listView.setAdapter(adapter);
    }

    private void initClick() {
        guanbiTV.setOnClickListener(this);
        baocunBT.setOnClickListener(this);
    }
    @Override
    public boolean xuanzeClick(String data, int position) {
        if (data != null) {
            String initialStr = DuoTongdaoUtil.getinitialStr(list);
            DebugLog.E_Z("-initialStr-"+initialStr);
            currentChannel.setInitialstate(initialStr);
        }
        return false;
    }

    public void setMySwitchListener(MySwitchListener mySwitchListener) {
        this.mySwitchListener = mySwitchListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guanbiTV:
                if (mySwitchListener != null) {
                    mySwitchListener.quxiao();
                }
                break;
            case R.id.baocunBT:
                if (mySwitchListener != null) {
                    List<hongwai> list = new ArrayList<>();
                    StringBuffer stringBuffer = new StringBuffer();

                    // Takes the checked rows, or every row in mode 3. A name ChannelManager
                    // already holds is collected for the warning; other rows are kept unless
                    // cunhuFlag is 1. Any collision shows the comma-joined names, e.g. "A,B"
                    // followed by the name_exist text, and hands nothing on.
                    for (int i = 0; i < hongwais.size(); i++) {
                        hongwai hongwai = hongwais.get(i);
                        if (hongwai.checkBox || JianceFlag == 3) {
                            if (!channelManager.ChannelContainChannelName(hongwai.getPositionName())) {
                                //名字未重复，跳过故障通道
                                if (hongwai.cunhuFlag != 1) {
                                    list.add(hongwai);
                                }
                            } else {
                                //名字已存在，记录下来提示
                                if (stringBuffer.length() == 0) {
                                    stringBuffer.append(hongwai.getPositionName());
                                }else{
                                    stringBuffer.append("," + hongwai.getPositionName());
                                }
                            }
                        }
                    }
                    if (stringBuffer.length() != 0) {
                        Mytoast.show(context, stringBuffer + " " + getResources().getString(R.string.name_exist));
                        return;
                    }
                    mySwitchListener.queding(list);
                }
                break;
            default:
                break;
        }
    }

    public void Jiance() {
        Jiance(null);
    }

    public void Jiance(ShezhiListener listener) {
        Channel channel = currentChannel;
        if (channel == null) {
            return;
        }
        final Timer timer = new Timer();
        // A one-shot timeout. If no reply cancels it, it posts 2 and then 1, so mode 3 switches to
        // the explanatory text before the rows reload. A reply that comes later sends message 1
        // again, and the rows reload a second time.
        timer.schedule(new TimerTask() {//5秒内未返回则超时刷新
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(1);
            }
        }, 5 * 1000);

        TouchuanBL instance = TouchuanBL.getInstance(context);
        // Registered before QueryChannelState is sent, so the reply to this query finds the
        // listener in place.
        instance.setQueryChannelStateListener(new QueryChannelStateListener() {
            @Override
            public void returnQueryChannelState(final String data) {

                if (timer != null) {
                    timer.cancel();
                }
                // The caller's ShezhiListener receives the raw reply even when it is empty, and
                // the rows reload in either case.
                if (listener != null) {
                    listener.Shezhireturn(data);
                }

                // A non-empty reply is stored on the panel's channel. It is also written to the
                // stored channel at the same address, which is then saved, but only when that
                // record exists and has a non-zero id.
                if (!StringTool.getIsNull(data)) {
                    channel.setParam(data);
                    ChannelManager channelManager = new ChannelManager(context);
                    Channel topChannel = channelManager.GetChannel(channel.getAddress());
                    if (topChannel!=null&&topChannel.getChannelId() != 0) {
                        topChannel.setParam(data);
                        channelManager.UpdateChannel(topChannel);
                    }
                }
                handler.sendEmptyMessage(1);

            }
        });
        instance.QueryChannelState(channel.getAddress());
    }
}
