/*
 * Builds a FrameLayout for one infrared channel that runs in one of three modes chosen by flag.
 * Mode 0 fills a grid of entries whose taps open control dialogs, start an activity or offer a
 * push prompt. Modes 1 and 2 stack sub-views that report selections back through xuanzeClick. The
 * channel type sets Hongwaitype, which picks the grid contents, the sub-views and the code
 * grouping rules. xuanzeClick merges a sub-view's selected codes with channel.statestr into an
 * eight-character uppercase hex string shown in the title; buttons also save, apply or delete a
 * stored template, and the host hears about taps through ItemClickListener.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.belvira.adapter.hongwai_adapter;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.ZhixingqiZhuangtaiListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;
import com.belvira.tuisong.tools.DuibiVerUtil;
import com.belvira.tuisong.tools.HongwaiBianmaPeizhiUtil;
import com.belvira.tuisong.tools.YuanchengUtil;
import com.belvira.tuisong.uihongwaiyingshe.HongwaiYingsheView;
import com.belvira.tuisong.uihongwaiyingshe.util.HongwaiYingsheSendUtil;
import com.belvira.ui.Mytoast;
import com.belvira.view.QitaViewNew;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for grid taps, button clicks, sub-view selections (xuanzeClick) and
 * executor status reports (ZhixingqiZhuangtai), so every callback reads and writes the same
 * channel field.
 */
public class HongwaiNewView extends FrameLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener, XuanzeClickListener,ZhixingqiZhuangtaiListener {
    private AslidingGridView hongwai_GV;
    private hongwai_adapter adapter;
    private Context context;
    /**
     * Entries behind the grid adapter; onItemClick picks an action by position, so their order
     * must match the position switches there.
     */
    private List<hongwai> list;
    private TextView name_TV;
    private LinearLayout tiaoshi_LL;
    private LinearLayout zhuLL;
    private ImageView quedingTextView;

    /**
     * Stores the intent that shoudongCunchu starts; while it is null that entry only notifies the
     * listener.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    private Intent intent;
    private Button queding_BT;
    private ScrollView scrollView;
    private LinearLayout zhuanhuanLL;
    private TextView daitihuan_TV;
    private Button shiyong_muban;
    private Button shanchu_muban;
    private  ChannelManager channelManager;
    /**
     * The channel being shown; xuanzeClick rewrites its statestr, and the template buttons use its
     * channel id and address as keys.
     */
    private Channel channel;
    /**
     * Mode: 0 builds the entry grid, 1 and 2 build the sub-view stack passing true and false
     * respectively as the kongzhi argument, and 2 also shows queding_BT and the padded statestr
     * title; any other value builds neither.
     */
    private int flag = 0;
    /**
     * Leaves flag and Hongwaitype at 0 and channel null, so init builds the two-entry grid and no
     * channel field is read during construction.
     */
    public HongwaiNewView(Context context) {
        super(context);
        init(context);
    }
    private ItemClickListener itemClickListener;
    /**
     * Assigns flag, channel and Hongwaitype before init because init branches on flag and
     * initKongzhi and initData read channel and Hongwaitype; setChannel runs last so it can see
     * the zhuanhuanLL visibility that initData chose.
     */
    public HongwaiNewView(Context context,Channel channel, int flag) {
        super(context);
        // Reassigns the parameter, so the application context is what init stores and what later
        // dialogs, managers and startActivity receive.
        if(context!= null) {
            context = context.getApplicationContext();
        }
        this.flag = flag;
        this.channel = channel;
        // Channel type 4111 gives Hongwaitype 1 and 4112 gives 2; any other type keeps 0.
        if(channel.getChannelType()== 4111){
           this. Hongwaitype = 1;
        } else if(channel.getChannelType()== 4112){
            Hongwaitype = 2;
        }
        init(context);
        setChannel(channel);
    }

    /**
     * Inflation must come first because initview looks up the views that iniclick and the mode
     * builders then use.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.hongwai_new_view, this);
        initview();
        iniclick();
        switch (flag) {
            case 1:
            case 2:
                initKongzhi();
                break;
            case 0:
                initData();
                break;
            default:
                break;
        }

    }

    /**
     * Registers this view on each clickable control; onClick then dispatches by view id.
     */
    private void iniclick() {
        hongwai_GV.setOnItemClickListener(this);
        quedingTextView.setOnClickListener(this);
        queding_BT.setOnClickListener(this);
        shiyong_muban.setOnClickListener(this);
        shanchu_muban.setOnClickListener(this);
        findViewById(R.id.HongwaiTV).setOnClickListener(this);
    }

    /**
     * Besides caching views, creates the ChannelManager that ZhixingqiZhuangtai uses to reload and
     * save channels.
     */
    private void initview() {
        hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
        name_TV = (TextView) findViewById(R.id.name_TV);
        tiaoshi_LL = (LinearLayout) findViewById(R.id.tiaoshi_LL);
        zhuLL = (LinearLayout) findViewById(R.id.zhuLL);
        quedingTextView = (ImageView) findViewById(R.id.quedingTextView);
        queding_BT = (Button) findViewById(R.id.queding_BT);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        zhuanhuanLL= (LinearLayout) findViewById(R.id.zhuanhuanLL);

        daitihuan_TV= (TextView) findViewById(R.id.daitihuan_TV);
        shiyong_muban= (Button) findViewById(R.id.shiyong_muban);
        shanchu_muban= (Button) findViewById(R.id.shanchu_muban);
        channelManager=new ChannelManager(context);
    }

    /**
     * 0  null  1:Yuyinshibiezhuangfzhi,2:ALLinOne
     */

    private int Hongwaitype = 0;

    /**
     * Rebuilds the grid entries, clearing list when it already exists. Position IDs are 1-based
     * strings, so the third entry gets "3".
     */
    private void initData() {
        if (null == list) {

            list = new ArrayList<hongwai>();
        } else {

            list.clear();
        }
        // Type 1 takes one entry per string of the UIhongwaiYuyinList array resource, in array
        // order.
        if(Hongwaitype == 1){
            String str[] = context.getResources().getStringArray(R.array.UIhongwaiYuyinList);
            for (int i = 0; i < str.length; i++) {
                String aString = str[i];
                hongwai hongwai = new hongwai();
                hongwai.setPositionName(aString);
                hongwai.isxuanze = true;
                hongwai.setPositionID(""+(i+1));
                list.add(hongwai);
            }
        }else {
            // Type 0 gets two entries and type 2 five; every index gets a named string, so type 0
            // is StrShouDongCunchu, StrKongtiao and type 2 is StrKongtiao, StrDianshi,
            // StrJiDingHe, StrTouyingyi, StrShouDongCunchu.
            int strlenght =2;
            if(Hongwaitype == 2){
                strlenght = 5;
            }
            for (int i = 0; i < strlenght; i++) {
                String name = context.getResources().getString(R.string.unnamed) + (i - 3);
                if(Hongwaitype ==2) {
                    if(i==0){
                        name = context.getResources().getString(R.string.StrKongtiao);
                    }else if (1 == i) {
                        name = context.getResources().getString(R.string.StrDianshi);
                    } else if (2 == i) {
                        name = context.getResources().getString(R.string.StrJiDingHe);
                    } else if (3 == i) {
                        name = context.getResources().getString(R.string.StrTouyingyi);
                    }else if (4 == i) {
                        name = context.getResources().getString(R.string.StrShouDongCunchu);
                    }
                }else {
                    if(i==0){
                        name = context.getResources().getString(R.string.StrShouDongCunchu);
                    }else if(1==i){
                        name = context.getResources().getString(R.string.StrKongtiao);
                    }else if(2==i){
                        name = context.getResources().getString(R.string.StrDianshi);
                    }else if(3==i){
                        name = context.getResources().getString(R.string.StrJiDingHe);
                    }else if(4==i){
                        name = context.getResources().getString(R.string.StrTouyingyi);
                    }
                }



                hongwai hongwai = new hongwai();
                hongwai.setPositionName(name);
                hongwai.isxuanze = true;
                hongwai.setPositionID((i+1) + "");
                // Since i stays below strlenght inside this loop, each generated entry gets xuanze
                // 1, which onItemClick requires before acting.
                if(i < strlenght) {
                    hongwai.xuanze = 1;
                }else {
                    hongwai.xuanze = 0;
                }
                list.add(hongwai);


            }
        }
        adapter = new hongwai_adapter(context, list);
        hongwai_GV.setAdapter(adapter);
        if(2==Hongwaitype) {
            zhuanhuanLL.setVisibility(View.VISIBLE);
            boolean isup= DuibiVerUtil.isup(channel.getVersion(),"1.0.2.4");
            if(!StringTool.getIsNull(channel.getVersion())&&!isup){
                zhuanhuanLL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null channel is ignored. The title format depends on flag, and for flag 2 the state string
     * is normalised in place on the channel object.
     */
    public void setChannel(final Channel channel) {
        if (null == channel) {
            return;
        }
        this.channel = channel;
        switch (flag) {
            case 0:
                // Flag 0 wraps the channel name in the StrTiaoshiPeizhi heading, opening with a
                // full-width parenthesis.
                name_TV.setText(context.getResources().getString(R.string.StrTiaoshiPeizhi)+"（"+channel.getName()+")");
                break;

            case 1:
                name_TV.setText(channel.getName());
                break;
            case 2:
                // An empty state becomes "00000000"; a shorter one is left-padded with zeros and
                // upper-cased, so "1a" becomes "0000001A"; a longer one is kept whole.
                if(StringTool.getIsNull(channel.statestr)){
                    channel.statestr = "00000000";
                }
                int length = channel.statestr.length();
                if(length<8){
                    for(int i=0;i<8-length;i++){
                        channel.statestr = "0"+channel.statestr;
                    }
                }
                channel.statestr = channel.statestr.toUpperCase();
                name_TV.setText(channel.getName() + "(" + channel.statestr + ")");
                name_TV.setTextSize(15);
                break;
            default:
                break;
        }

        // Only while the panel is visible: daitihuan_TV shows when at least one mapping row exists
        // for this channel id, and hides otherwise.
        if(zhuanhuanLL.getVisibility() == View.VISIBLE){
            HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
            List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntityList = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
            if(hongwaiYingsheSQLEntityList != null && hongwaiYingsheSQLEntityList.size()> 0){
                daitihuan_TV.setVisibility(View.VISIBLE);
            }else {
                daitihuan_TV.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles an executor status report: only type 0 with a non-null entity is used, and the
     * channel is reloaded by the reported address into a local that shadows the field.
     */
    @Override
    public void ZhixingqiZhuangtai(int type, ZhixingqiZhuangtaientity zhixingqiZhuangtaientity) {
        if(type ==0) {
            if(zhixingqiZhuangtaientity!= null){
                String addr=zhixingqiZhuangtaientity.getAddr();
                Channel channel = channelManager.GetChannel(addr);
                if(channel.getChannelType() == 4112) {
                    String ver = zhixingqiZhuangtaientity.getVersion();
                    if(StringTool.getIsNull(ver) == false){

                        if(ver.contains("v")){
                            ver = ver.replace("v","");
                        }
                        if(ver.contains("V")){
                            ver = ver.replace("V","");
                        }
                        channel.setVersion(ver);
                        DebugLog.E_Z("ver===="+ver);
                        channelManager.UpdateChannel(channel);

                        boolean isup = DuibiVerUtil.isup(ver,"1.0.2.4") && DuibiVerUtil.isup("1.1.0.0",ver);
                        if(!isup){
                            // View.post runs the visibility change on the UI thread, whichever
                            // thread delivered the report.
                            zhuanhuanLL.post(new Runnable() {
                                @Override
                                public void run() {
                                    zhuanhuanLL.setVisibility(GONE);
                                }
                            });

                        }
                    }
                }
            }
        }
    }



    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * quedingTextView and HongwaiTV pass null to the listener, while queding_BT passes the current
     * channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quedingTextView:
                if(null != itemClickListener) {
                    itemClickListener.ItemClick(null);
                }
                break;
            case R.id.queding_BT:
                if(null != itemClickListener) {
                    itemClickListener.ItemClick(channel);
                }
                break;
            case R.id.HongwaiTV:
                // The conversion dialog opens first, then the host is notified with null.
                zhuanhuan();
                if(null != itemClickListener) {
                    itemClickListener.ItemClick(null);
                }
                break;
            case R.id.shiyong_muban:
                // the stored template uses channel id -1 and address 99999999
                final HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
                final HongwaiManager hongwaiManager = new HongwaiManager(context);
                // Whether template mappings exist decides the branch: with any, the template is
                // applied to this channel; with none, the user is offered to save this channel as
                // the template.
                List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntityList = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(-1);
                List<hongwai> hongwaiList = hongwaiManager.GetHONGwaiByaddr("99999999");

                if(hongwaiYingsheSQLEntityList!= null && hongwaiYingsheSQLEntityList.size()!= 0 ){
                    // This channel's mappings are deleted, then each template row is re-keyed with
                    // its channel id and matched against the channel's current rows by encoding
                    // type, button code and mapping button code (codes case-insensitive); a match
                    // is updated, otherwise the row is added.
                    hongwaiYingsheManager.deleteByChannel(channel.getChannelId());
                    for (int i = 0; i < hongwaiYingsheSQLEntityList.size(); i++) {
                        HongwaiYingsheSQLEntity hongwaiYingsheSQLEntityInfo = hongwaiYingsheSQLEntityList.get(i);
                        DebugLog.E_Z("==entity="+hongwaiYingsheSQLEntityInfo.toString());
                        hongwaiYingsheSQLEntityInfo.setChannelid(channel.getChannelId());
                        List<HongwaiYingsheSQLEntity> entity = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
                        HongwaiYingsheSQLEntity enti = null;
                        if(entity!= null && entity.size() != 0){
                            for (int j = 0; j < entity.size(); j++) {
                                HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = entity.get(j);
                                if(hongwaiYingsheSQLEntity.getEncodingType() == hongwaiYingsheSQLEntityInfo.getEncodingType()
                                        && hongwaiYingsheSQLEntity.getButtonCode().equalsIgnoreCase(hongwaiYingsheSQLEntityInfo.getButtonCode())
                                        && hongwaiYingsheSQLEntity.getMappingButtonCode().equalsIgnoreCase(hongwaiYingsheSQLEntityInfo.getMappingButtonCode())){
                                    enti = hongwaiYingsheSQLEntity;
                                    break;
                                }

                            }
                        }
                        if (enti != null){
                            //更新
                            hongwaiYingsheManager.Update(hongwaiYingsheSQLEntityInfo);
                        }else{
                            hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntityInfo);
                        }

                    }
                    // Infrared entries follow: those at this address are deleted, then each
                    // template entry is re-addressed and added when no entry exists for its
                    // position ID (null or id 0); otherwise its config data and position name are
                    // copied onto the found entity.
                    hongwaiManager.DeleteHongwaiByAddress(channel.getAddress());
                    for (int j = 0; j < hongwaiList.size(); j++) {
                        hongwai hongwaiInfo = hongwaiList.get(j);
                        DebugLog.E_Z("==hongwai="+hongwaiInfo.toString());
                        hongwaiInfo.setAddress(channel.getAddress());
                        hongwai entity = hongwaiManager.GetHONGwaiByaddrAndPositionID(channel.getAddress(),hongwaiInfo.getPositionID());
                        if(entity == null || entity.getId() == 0){
                            hongwaiManager.add_entity(hongwaiInfo);
                        }else {
                            entity.setConfigData(hongwaiInfo.getConfigData());
                            entity.setPositionName(hongwaiInfo.getPositionName());
                        }

                    }
                    Mytoast.show(context,context.getResources().getString(R.string.str_setup_succeed));
                }else {
                    final ShowDialog showDialog = new ShowDialog(context);
                    // Saving asks first; cancelling only closes the dialog.
                    tianjiachangyong_dialog_view onclick=new tianjiachangyong_dialog_view(context,"您本地尚未存储红外模板，是否以此回路为模板生成红外模板",5);
                    onclick.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
                        @Override
                        public void quxiao() {
                            if(showDialog!= null){
                                showDialog.dismiss();
                            }
                        }

                        @Override
                        public void queding() {
                            if(showDialog!= null){
                                showDialog.dismiss();
                            }
                            List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntityList = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
                            List<hongwai> hongwaiList = hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
                            // The old template is deleted before the copies are added, so the
                            // template then holds only this channel's mappings (under channel id
                            // -1) and infrared entries (under address 99999999).
                            hongwaiYingsheManager.deleteByChannel(-1);
                            for (int i = 0; i < hongwaiYingsheSQLEntityList.size(); i++) {
                                HongwaiYingsheSQLEntity hongwaiYingsheSQLEntityInfo = hongwaiYingsheSQLEntityList.get(i);
                                hongwaiYingsheSQLEntityInfo.setChannelid(-1);
                                hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntityInfo);
                            }
                            hongwaiManager.DeleteHongwaiByAddress("99999999");
                            for (int j = 0; j < hongwaiList.size(); j++) {
                                hongwai hongwaiInfo = hongwaiList.get(j);
                                hongwaiInfo.setAddress("99999999");
                                hongwaiManager.add_entity(hongwaiInfo);
                            }
                            Mytoast.show(context,context.getResources().getString(R.string.str_setup_succeed));
                        }
                    });
                    showDialog.setView(onclick);
                }
                break;
            case R.id.shanchu_muban:
                qingkong();
                break;

            default:
                break;
        }
    }

    /**
     * Deletes both halves of the template, mappings under channel id -1 and infrared entries under
     * address 99999999, without asking, then reports success.
     */
    private void qingkong(){
        final HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
        final HongwaiManager hongwaiManager = new HongwaiManager(context);
        hongwaiYingsheManager.deleteByChannel(-1);
        hongwaiManager.DeleteHongwaiByAddress("99999999");
        Mytoast.show(context,context.getResources().getString(R.string.str_setup_succeed));
    }

    /**
     * Shows the mapping editor for the current channel in a dialog that cannot be cancelled, so it
     * closes only through the editor's confirm or cancel callback, each of which dismisses it.
     */
    private void zhuanhuan(){
        final ShowDialog showDialog = new ShowDialog(context);
        HongwaiYingsheView hongwaiYingsheView = new HongwaiYingsheView(context,channel);
        hongwaiYingsheView.setMySwitchListener(new MySwitchListener() {
            @Override
            public void queding(Object object) {
                if(showDialog != null){
                    showDialog.dismiss();
                }
            }

            @Override
            public void quxiao() {
                if(showDialog != null){
                    showDialog.dismiss();
                }
            }
        });

        showDialog.setCancelable(false);
        showDialog.setView(hongwaiYingsheView);
    }
    /**
     * Plays anim_yaotou on the tapped cell; any failure to load or start it is printed and
     * ignored.
     */
    private void YaotouAnimation(View v) {
        try {
            Animation shake = AnimationUtils.loadAnimation(context,
                    R.anim.anim_yaotou);
            v.startAnimation(shake);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions map to actions in the order initData built the entries; an entry whose xuanze is
     * not 1 only shakes and shows the StrGongnengBuzhichi toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hongwai hongwai = null;
        if (null != list && position >= 0 && position < list.size()) {
            hongwai = list.get(position);
        }

        if(1 != hongwai.xuanze){
            YaotouAnimation(view);
            Mytoast.show(context,context.getResources().getString(R.string.StrGongnengBuzhichi));

        }else {

            // Type 2: position 0 calls showWenkong, 1 to 3 call showDianshi with 0 to 2, and 4
            // calls shoudongCunchu; after the dialogs the listener gets the boxed position, while
            // shoudongCunchu sends null itself.
            if(Hongwaitype == 2){
                switch (position) {
                    case 0:
                        showWenkong();
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 1:
                        showDianshi(0);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 2:
                        showDianshi(1);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 3:
                        showDianshi(2);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;

                    case 4:
                        shoudongCunchu();

                        break;
                    default:
                        // Past the five built entries, only an entry whose position ID is "1883"
                        // opens the push prompt; the listener is told in either case.
                        if("1883".equalsIgnoreCase(hongwai.getPositionID())){
                            showTuisongHongwai();
                        }
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;

                }
            }else {

                // Other types shift by one: 0 calls shoudongCunchu, 1 showWenkong, and 2 to 4
                // showDianshi with 0 to 2; Hongwaitype 1 uses its array-built entries with this
                // same mapping.
                switch (position) {
                    case 0:
                        shoudongCunchu();

                        break;
                    case 1:
                        showWenkong();
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 2:
                        showDianshi(0);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 3:
                        showDianshi(1);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;
                    case 4:
                        showDianshi(2);
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;

                    default:
                        if(null != itemClickListener) {
                            itemClickListener.ItemClick(position);
                        }
                        break;

                }
            }
        }


    }

    /**
     * Asks before pushing. On confirm, the encoding helper gets a callback that saves the
     * configuration through BaocunPeizhi(channel, false) when it calls queding, and that callback
     * is set before sendTuisong so it is in place when the push runs; its cancel does nothing.
     */
    private void showTuisongHongwai() {
        final ShowDialog showDialog = new ShowDialog(context);
        tianjiachangyong_dialog_view onclick=new tianjiachangyong_dialog_view(context,"您可以将配置中存储的红外码库信息推送至红外中，确定推送吗？",5);
        onclick.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
            @Override
            public void quxiao() {
                if(showDialog!= null){
                    showDialog.dismiss();
                }
            }

            @Override
            public void queding() {
                if(showDialog!= null){
                    showDialog.dismiss();
                }
                HongwaiBianmaPeizhiUtil hongwaiBianmaPeizhiUtil=new HongwaiBianmaPeizhiUtil(context,channel);
                hongwaiBianmaPeizhiUtil.setMySwitchListener(new MySwitchListener() {
                    @Override
                    public void queding(Object object) {
                        HongwaiYingsheSendUtil hongwaiYingsheSendUtil = new HongwaiYingsheSendUtil(context);
                        hongwaiYingsheSendUtil.BaocunPeizhi(channel,false);
                    }

                    @Override
                    public void quxiao() {

                    }
                });
                hongwaiBianmaPeizhiUtil.sendTuisong();
            }
        });
        showDialog.setView(onclick);
    }

    /**
     * Returns at once when YuanchengUtil.isQidongXianzhi is true; otherwise shows
     * JiDingHeDialogView with false, 1 and the given type, and dismisses the dialog when the view
     * calls jiDingHeGuanbi.
     */
    private void showDianshi(int type) {
        if(YuanchengUtil.isQidongXianzhi(context)){
            return;
        }
        final ShowView showView = new ShowView(context);
        JiDingHeDialogView jv = new JiDingHeDialogView(context, channel, false, 1, type);
        jv.setJiDingHeListener(new JiDingHeDialogView.JiDingHeListener() {

            @Override
            public void jiDingHeGuanbi(Channel channel) {
                if (null != showView && null != showView.dlg) {
                    showView.dlg.dismiss();
                }
            }
        });
        showView.showDialog(jv);
    }

    /**
     * Same restriction check as showDianshi; shows WenkongqiDialogViewNew with true, 1 and
     * pipeiflag 1, dismissing when wenkongqiGuanbi is called.
     */
    private void showWenkong() {
        if (YuanchengUtil.isQidongXianzhi(context)) {
            return;
        }
        final ShowView showView = new ShowView(context);
        WenkongqiDialogViewNew wv = new WenkongqiDialogViewNew(context, channel, true,
                1);
        wv.setPipeiflag(1);
        wv.setWenkongqiListener(new WenkongqiDialogViewNew.WenkongqiListener() {

            @Override
            public void wenkongqiGuanbi(Channel channel) {
                if (null != showView && null != showView.dlg) {
                    showView.dlg.dismiss();
                }
            }
        });

        showView.showDialog(wv);
    }

    /**
     * After the restriction check, notifies the listener with null before starting the stored
     * intent, so the host reacts first; any exception from starting it is printed and swallowed.
     */
    private void shoudongCunchu() {
        try {
            if (YuanchengUtil.isQidongXianzhi(context)) {
                return;
            }
            if(null != itemClickListener) {
                itemClickListener.ItemClick(null);
            }
            if(null != intent) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the grid with a stack of sub-views for the channel, each reporting selections to
     * xuanzeClick. Runs only from init for flags 1 and 2; an exception part way leaves the views
     * already added.
     */
    private void initKongzhi() {
        try {
            hongwai_GV.setVisibility(View.GONE);
            tiaoshi_LL.setVisibility(View.VISIBLE);
            tiaoshi_LL.removeAllViews();
            if (Hongwaitype == 1) {
                zhuLL.setPadding(0, dip2px(10), 0, 0);
            } else {
                zhuLL.setPadding(0, dip2px(10), 0, 0);
            }
            if (null != channel) {
                // An empty state string is derived from the numeric state as lowercase hex, so 255
                // gives "ff"; for flag 2, setChannel then pads and upper-cases it.
                if(StringTool.getIsNull(channel.statestr) ){
                    try {
                        int state =channel.getState();
                        channel.statestr = Integer.toHexString(state);
                    } catch (Exception e) {
                    }
                }
                DebugLog.E_Z("statestr=="+channel.statestr);
                // kongzhi is true for flag 1 and false for flag 2, and every sub-view below
                // receives it.
                boolean kongzhi = false;
                if (flag == 1) {
                    kongzhi = true;
                } else if (flag == 2) {
                    kongzhi = false;
                }
                // Type 1 stacks DianshiDialogViewNew, QitaViewNew and WenkongqiDialogViewNew in
                // that order.
                if (Hongwaitype == 1) {
                    DianshiDialogViewNew dv = new DianshiDialogViewNew(context,
                            channel, kongzhi, 1);
                    dv.hindTitle();
                    dv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(dv);
                    QitaViewNew jv = new QitaViewNew(context, channel, kongzhi);
                    jv.hindTitle();

                    jv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(jv);
                    WenkongqiDialogViewNew wv = new WenkongqiDialogViewNew(context,
                            channel, kongzhi, 1);
                    wv.hindTitle();

                    wv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(wv);
                } else if (Hongwaitype == 2) {
                    JiDingHeDialogView jv = new JiDingHeDialogView(context, channel,
                            kongzhi, 0, 3);
                    jv.hindTitle();
                    jv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(jv);
                    WenkongqiDialogViewNew wv = new WenkongqiDialogViewNew(context,
                            channel, kongzhi, 1);
                    wv.hindTitle();
                    wv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(wv);
                    HongwaiDialogView hv = new HongwaiDialogView(context, channel,
                            kongzhi);
                    hv.setZhuLL();
                    hv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(hv);
                    scrollView.smoothScrollTo(0, 0);
                } else {
                    WenkongqiDialogViewNew wv = new WenkongqiDialogViewNew(context,
                            channel, kongzhi, 1);
                    wv.hindTitle();

                    wv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(wv);
                    HongwaiDialogView hv = new HongwaiDialogView(context, channel,
                            kongzhi);
                    hv.setZhuLL();
                    hv.setXuanzeClickListener(this);
                    tiaoshi_LL.addView(hv);
                }
            }
            // Only flag 2 shows queding_BT, which hands the edited channel to the listener.
            if(flag == 2){
                queding_BT.setVisibility(View.VISIBLE);
                }
            } catch(Exception e){
                e.printStackTrace();

            }

        }

        /**
         * Converts dp to pixels rounding half up: at density 2.0, 10 dp gives 20.5, truncated to
         * 20; at density 1.5 it gives 15.5, so 15.
         */
        public int dip2px(float dpValue){
            float scale = getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * Merges a sub-view's newly chosen codes (aBoolean, a hex string) for group tag into
         * channel.statestr. Stored codes already in the tag's group are dropped and the other
         * groups kept, so each sub-view replaces only its own group. Returns false with no change
         * when the result would exceed four codes, otherwise true.
         */
        @Override
        public boolean xuanzeClick (String aBoolean, int tag){
            try {
                // maps records each kept code with its group (0, 1, 2 or 3); the four lists hold
                // each group's codes in the order found and later set the output order. This local
                // list shadows the grid field.
                HashMap<String, Integer> maps = new HashMap<String, Integer>();
                List<String> list = new ArrayList<>();
                List<String> statelist = new ArrayList<>();
                List<String> duojulist = new ArrayList<>();
                List<String> list2 = new ArrayList<>();
                // Same derivation as initKongzhi: an empty state string is rebuilt from the
                // numeric state as hex.
                if (StringTool.getIsNull(channel.statestr)) {
                    int state = channel.getState();
                    channel.statestr = Integer.toHexString(state);
                }

                DebugLog.E_Z(aBoolean + "==statestr==" + tag);
                // Parts that are empty, "00" or "0" count as blanks and are skipped here and for
                // the new selection.
                String[] numArr = HongwaiTools.getnum(channel.statestr);
                int t = 0;
                if (null != numArr) {
                    for (int i = 0; i < numArr.length; i++) {
                        if (StringTool.getIsNull(numArr[i])) {
                            continue;
                        }
                        if ("00".equals(numArr[i])) {
                            continue;
                        }
                        if ("0".equals(numArr[i])) {
                            continue;
                        }
                        // A stored code is grouped by hex value and channel type: for 4111,
                        // 128–135 is group 1, exactly 1 is group 2 and the rest group 0; for 4112,
                        // below 32 is group 1, 64–159 group 3 and the rest group 0; otherwise
                        // below 32 is group 1 and the rest group 0. A code whose group equals tag
                        // is dropped, so on a 4111 channel part 81 (129) is dropped when tag is 1.
                        if (!maps.containsKey(numArr[i])) {
                            int num = Integer.parseInt(numArr[i], 16);
                            switch (channel.getChannelType()) {
                                case 4111:
                                    if (128 <= num && num <= 135) {
                                        if (1 != tag) {
                                            maps.put(numArr[i], 1);
                                            statelist.add(numArr[i]);
                                        }
                                    } else if (1 == num) {

                                        if (2 != tag) {
                                            maps.put(numArr[i], 2);
                                            list2.add(numArr[i]);
                                        }
                                    } else {
                                        if (0 != tag) {
                                            maps.put(numArr[i], 0);
                                            duojulist.add(numArr[i]);
                                        }
                                    }
                                    break;
                                case 4112:
                                    if (num < 32) {
                                        if (1 != tag) {
                                            maps.put(numArr[i], 1);
                                            statelist.add(numArr[i]);
                                        }
                                    } else if (64 <= num && num <= 159) {
                                        if (3 != tag) {
                                            maps.put(numArr[i], 3);
                                            list.add(numArr[i]);
                                        }
                                    } else {
                                        if (0 != tag) {
                                            maps.put(numArr[i], 0);
                                            duojulist.add(numArr[i]);
                                        }
                                    }
                                    break;
                                default:
                                    if (num < 32) {
                                        if (1 != tag) {
                                            maps.put(numArr[i], 1);
                                            statelist.add(numArr[i]);
                                        }
                                    } else {
                                        if (0 != tag) {
                                            maps.put(numArr[i], 0);
                                            duojulist.add(numArr[i]);
                                        }
                                    }
                                    break;
                            }

                        } else {
                            // A repeated stored code on a 4112 channel, when tag is not 3, is
                            // appended again to group 3 if it lies in 64–73 or 90, 96–105 or 122,
                            // or 128–137 or 154; t counts these repeats because maps holds each
                            // key only once.
                            if (4112 == channel.getChannelType()) {
                                if (3 != tag) {
                                    try {
                                        int snum = Integer.parseInt(numArr[i], 16);
                                        if ((64 <= snum && snum <= 73 || 90 == snum)
                                                || (96 <= snum && snum <= 105 || 122 == snum)
                                                || (128 <= snum && snum <= 137 || 154 == snum)) {
                                            t++;
                                            list.add(numArr[i]);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                }
                // Each new part not yet in maps goes into tag's group, with tags other than 1, 2
                // and 3 going to group 0. A repeat with tag 3 in the same ranges is appended to
                // group 3 again without raising t.
                String[] tempnumArr = HongwaiTools.getnum(aBoolean);
                if (null != tempnumArr) {
                    for (int i = 0; i < tempnumArr.length; i++) {
                        if (StringTool.getIsNull(tempnumArr[i])) {
                            continue;
                        }
                        if ("00".equals(tempnumArr[i])) {
                            continue;
                        }
                        if ("0".equals(tempnumArr[i])) {
                            continue;
                        }
                        if (!maps.containsKey(tempnumArr[i])) {
                            maps.put(tempnumArr[i], tag);
                            if (tag == 1) {
                                statelist.add(tempnumArr[i]);
                            } else if (tag == 2) {
                                list2.add(tempnumArr[i]);
                            } else if (tag == 3) {
                                list.add(tempnumArr[i]);
                            } else {
                                duojulist.add(tempnumArr[i]);
                            }
                        } else {
                            if (tag == 3) {
                                try {
                                    String kk = tempnumArr[i];
                                    int snum = Integer.parseInt(kk, 16);
                                    if ((64 <= snum && snum <= 73 || 90 == snum)
                                            || (96 <= snum && snum <= 105 || 122 == snum)
                                            || (128 <= snum && snum <= 137 || 154 == snum)) {
                                        String kk2 = tempnumArr[i];
                                        maps.put(kk2, 3);
                                        list.add(tempnumArr[i]);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                DebugLog.E_Z(t + "==maps==" + maps.size());
                // Distinct codes plus counted repeats may total at most four: three kept codes and
                // two new ones make five, so the selection is rejected without writing a merged
                // string.
                if (maps.size() + t > 4) {
                    return false;
                }
                StringBuffer sb = new StringBuffer();
                // Output order by type: 4111 writes groups 0, 2, 1; 4112 writes groups 1, 3, 0;
                // others write groups 1 then 0.
                if (channel.getChannelType() == 4111) {
                    for (int i = 0; i < duojulist.size(); i++) {
                        sb.append(duojulist.get(i));
                    }
                    for (int i = 0; i < list2.size(); i++) {
                        sb.append(list2.get(i));
                    }
                    for (int i = 0; i < statelist.size(); i++) {
                        sb.append(statelist.get(i));
                    }

                } else if (channel.getChannelType() == 4112) {
                    for (int i = 0; i < statelist.size(); i++) {
                        sb.append(statelist.get(i));
                    }
                    for (int i = 0; i < list.size(); i++) {
                        sb.append(list.get(i));
                    }

                    for (int i = 0; i < duojulist.size(); i++) {
                        sb.append(duojulist.get(i));
                    }

                } else {
                    for (int i = 0; i < statelist.size(); i++) {
                        sb.append(statelist.get(i));
                    }
                    for (int i = 0; i < duojulist.size(); i++) {
                        sb.append(duojulist.get(i));
                    }
                }

                // The merged string is upper-cased and left-padded to eight characters, so "8105"
                // becomes "00008105", then kept on the channel and shown in the title.
                String ts = sb.toString().toUpperCase();
                int length = ts.length();
                if (length < 8) {
                    for (int i = 0; i < 8 - length; i++) {
                        ts = "0" + ts;
                    }
                }
                channel.statestr = ts;
                name_TV.setText(channel.getName() + "(" + channel.statestr + ")");
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        /**
         * Receives null, the current Channel from queding_BT, or the boxed grid position from
         * onItemClick, so implementations tell the cases apart by the object's type.
         */
        public interface ItemClickListener{
       void ItemClick(Object object);
    }
}
