/*
 * Shows one channel as a row in a list and, on confirm, reports which channels now have a
 * different passage value than the stored channel. The caller passes two channels through
 * SetChannel: the second becomes a row map in searchSource, and the first is kept for comparison.
 * Pressing confirm runs baocun, which matches rows to the stored channel by name and sends the
 * differences to the MySwitchListener. Cancel only calls quxiao, and neither button does anything
 * while no listener is set.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.Deng_MuBan_Adapter;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.PhoneTools;
import com.belvira.tuisong.entity.DuotongTihuanEntity;
import com.belvira.tuisong.entity.DuotongTihuanItemEntity;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuoTongDaoTihuanView extends FrameLayout implements View.OnClickListener{
    private Context context;
    private ControllerManager controllerManager;
    private ChannelManager channelManager;
    private Deng_MuBan_Adapter adapter;
    private MySwitchListener switchListener;
    private ListView shezhi_muban_lv;
    private TextView queding_tianjiachangyong_TV;
    private TextView quxiao_tianjiachangyong_TV;
    private TextView tiaojia_neirong_TV;
    /**
     * First channel given to SetChannel, which baocun compares the rows against; it stays null
     * until SetChannel receives two non-null channels.
     */
    private Channel channel;

    /**
     * Row maps backing the adapter: SetChannel writes the keys name, address, type, passage,
     * channel_state and showCheckBox, and baocun reads back name and passage.
     */
    private List<Map<String,Object>> searchSource;

    public DuoTongDaoTihuanView(Context context) {
        super(context);
        init(context);
    }

    public DuoTongDaoTihuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuoTongDaoTihuanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initView must run before initData, because initView creates controllerManager and initData
     * asks it for the default controller.
     */
    private void init(Context context){
        this.context = context;
        inflate(context,R.layout.duotongdao_tihuan,this);
        initView();
        initData();
        initClick();
    }

    private void initClick() {
        queding_tianjiachangyong_TV.setOnClickListener(this);
        quxiao_tianjiachangyong_TV.setOnClickListener(this);
    }

    private void initData() {

        // searchSource starts empty, so rows appear only after SetChannel has run.
        searchSource = new ArrayList<>();
        adapter = new Deng_MuBan_Adapter(context, searchSource, 1, false);
        adapter.setH(PhoneTools.getAPPheight(context));
        adapter.setW(PhoneTools.getAPPwidth(context));
        adapter.setController(controllerManager.GetDefaultController());
        shezhi_muban_lv.setAdapter(adapter);

    }


    /**
     * Does nothing unless both channels are non-null. Each call appends one more row and keeps the
     * earlier ones. The row is built from scubChannel after DuoTongdaoUtil.setAllChannels has been
     * run on a one-element list holding it.
     */
    public void SetChannel(Channel channel, Channel scubChannel){
        if(channel!=null&&scubChannel!=null) {
            this.channel = channel;
            List<Channel> sourcechannelview = new ArrayList<Channel>();
            sourcechannelview.add(scubChannel);
            DuoTongdaoUtil.setAllChannels(context, sourcechannelview);
            for (int j = 0; j < sourcechannelview.size(); j++) {
                Channel mchannel = sourcechannelview.get(j);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", mchannel.getName());
                map.put("address", mchannel.getAddress());
                map.put("type", mchannel.getChannelType());
                map.put("passage", mchannel.getPassage());
                // New rows start in the on state and without a checkbox.
                map.put("channel_state", true);
                map.put("showCheckBox", false);
                searchSource.add(map);
            }
        }

    }

    private void setTitle(String s){
        tiaojia_neirong_TV.setText(s);

    }

    private void initView(){
        shezhi_muban_lv = (ListView) findViewById(R.id.shezhi_muban_lv);
        queding_tianjiachangyong_TV = (TextView) findViewById(R.id.queding_tianjiachangyong_TV);
        quxiao_tianjiachangyong_TV = (TextView) findViewById(R.id.quxiao_tianjiachangyong_TV);
        tiaojia_neirong_TV = (TextView) findViewById(R.id.tiaojia_neirong_TV);
        tiaojia_neirong_TV.setText("选择设备信息");
        controllerManager = new ControllerManager(context);
        channelManager = new ChannelManager(context);

    }

    /**
     * Collects the channels whose passage differs from the one shown in the list.
     * @return
     */
    private DuotongTihuanEntity baocun() {
        // The stored channel is wrapped in a list and passed through
        // DuoTongdaoUtil.setAllChannels, just as SetChannel does for its row, before the
        // comparison.
        List<Channel> sourcechannelview = new ArrayList<Channel>();
        sourcechannelview.add(channel);
        DuoTongdaoUtil.setAllChannels(context, sourcechannelview);
            DuotongTihuanEntity duoTongDaoSourceEntity = new DuotongTihuanEntity();
        List<DuotongTihuanItemEntity> sda = new ArrayList<>();
        duoTongDaoSourceEntity.setDuotongTihuanItemEntities(sda);

        // Each row is compared with the first channel of the same name. A different passage adds
        // an item that takes the channel's passage as the old value and the row's passage as the
        // new one; for example, row passage "3" against stored passage "1" gives passage "1" and
        // newPassage "3". Equal passages add nothing, and an empty searchSource leaves the item
        // list empty.
        for (int i = 0; i < searchSource.size(); i++) {
                    Map<String, Object> searchmap = searchSource.get(i);
                    String passage = (String) searchmap.get("passage");
                    String name = (String) searchmap.get("name");
                    for (int j = 0; j < sourcechannelview.size(); j++) {
                        Channel mchannel = sourcechannelview.get(j);
                        if (name.equals(mchannel.getName())) {
                            if (!passage.equals(mchannel.getPassage())) {
                                DuotongTihuanItemEntity duotongTihuanItemEntity = new DuotongTihuanItemEntity();
                                duotongTihuanItemEntity.setChannel(mchannel);
                                duotongTihuanItemEntity.setPassage(mchannel.getPassage());
                                duotongTihuanItemEntity.setNewPassage(passage);
                                sda.add(duotongTihuanItemEntity);
                            }
                            // Stops at the first name match, whether or not an item was added.
                            break;
                        }
                    }
                }
        return  duoTongDaoSourceEntity;
    }


    public void setSwitchListener(MySwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public void onClick(View v) {
        // Confirm runs baocun only when a listener is set; cancel forwards quxiao without reading
        // any rows.
        switch (v.getId()){
            case R.id.queding_tianjiachangyong_TV:
                if(switchListener!=null){
                    switchListener.queding(baocun());
                }
                break;
            case R.id.quxiao_tianjiachangyong_TV:
                if(switchListener!=null){
                    switchListener.quxiao();
                }
                break;
        }
    }
}
