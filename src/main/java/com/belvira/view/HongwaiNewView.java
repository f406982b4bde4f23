/*
 * Provides the infrared device screen for one channel, in two modes chosen by flag. In mode 0 it
 * shows a grid menu whose taps open air-conditioner, TV, set-top box or projector dialogs, or
 * manual storage. Modes 1 and 2 instead stack selection panels and report each selection through
 * xuanzeClick, which rebuilds channel.statestr, the channel's code string. Template buttons copy a
 * channel's IR mappings and rows to or from a shared template, stored under channel id -1 and
 * address "99999999". Hosts get results through ItemClickListener, and should call setIntent
 * before manual storage is tapped.
 */
package com.belvira.view;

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

import com.belvira.R;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HongwaiNewView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener
, XuanzeClickListener,ZhixingqiZhuangtaiListener
{

	private Context context;
	private AslidingGridView hongwai_GV;
	private hongwai_adapter adapter;
	/**
	 * Menu items built by initData; onItemClick reads them by the tapped position, so list order
	 * must match the position branches there.
	 */
	private List<hongwai> list;
	/**
	 * Activity started by shoudongCunchu; if it is never set, manual storage only notifies the
	 * listener.
	 */
	private Intent intent;
	private ItemClickListener itemClickListener;
	private TextView name_TV;
	private ImageView quedingTextView;
	private LinearLayout tiaoshi_LL,zhuLL,zhuanhuanLL;
	private Button queding_BT;
	/**
	 * The channel being configured; xuanzeClick and setChannel rewrite its statestr in place.
	 */
	private Channel channel;
	/**
	 * 0、不显示标题，显示配置按钮；1、显示标题，不显示配置按钮;2、显示标题,显示配置按钮
	 */
	private int flag = 0;//0、不显示标题，显示配置按钮；1、显示标题，不显示配置按钮
	private ScrollView scrollView;
	/**
	 * 0:空调，电视表顶。1：语音红外
	 */
	private int Hongwaitype = 0;
	private ChannelManager channelManager;
	private TextView daitihuan_TV;
	private Button shiyong_muban,shanchu_muban;
	public HongwaiNewView(Context context)
	{
		super(context);
		init(context);
	}
	
	/**
	 * Assigns flag, channel and Hongwaitype before init, because init branches on flag and
	 * initKongzhi reads the channel and the type. The inflated views use the application context
	 * when one is available.
	 */
	public HongwaiNewView(Context context,Channel channel,int flag){
		super(context);
		if(context!=null){
			context = context.getApplicationContext();
		}
		this.flag = flag;
		this.channel = channel;
		if(channel.getChannelType() == 4111){
			Hongwaitype =1;
		}else if(channel.getChannelType() == 4112){
			Hongwaitype=2;
		}
		init(context);
		// Runs after init so that the title views exist; it also decides daitihuan_TV visibility,
		// which depends on the visibility initData gave the conversion panel.
		setChannel(channel);
	}
	
	public void setIntent(Intent intent){
		this.intent = intent;
	}
	
	/**
	 * Inflation must come before initview, since every findViewById there depends on it. Flag 0
	 * builds the grid menu; flags 1 and 2 build the inline panels.
	 */
	private void init(Context context)
	{
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.hongwai_new_view, this);
		initview();
		iniclick();
		switch (flag)
		{
		case 0://不显示标题，显示配置按钮
			initData();
			break;
		case 1://显示标题，不显示配置按钮
		case 2://显示标题，显示配置按钮
			initKongzhi();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回或确定点击
	 */
	private void iniclick()
	{
		hongwai_GV.setOnItemClickListener(this);
		quedingTextView.setOnClickListener(this);
		queding_BT.setOnClickListener(this);
		shiyong_muban.setOnClickListener(this);
		shanchu_muban.setOnClickListener(this);
		findViewById(R.id.HongwaiTV).setOnClickListener(this);
	}

	private void initview()
	{
		hongwai_GV =(AslidingGridView) findViewById(R.id.hongwai_GV);
		name_TV = (TextView) findViewById(R.id.name_TV);
		tiaoshi_LL = (LinearLayout) findViewById(R.id.tiaoshi_LL);
		zhuLL = (LinearLayout) findViewById(R.id.zhuLL);
		quedingTextView = (ImageView) findViewById(R.id.quedingTextView);
		queding_BT = (Button) findViewById(R.id.queding_BT);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		zhuanhuanLL = (LinearLayout) findViewById(R.id.zhuanhuanLL);
		daitihuan_TV = (TextView) findViewById(R.id.daitihuan_TV);
		shiyong_muban = (Button) findViewById(R.id.shiyong_muban);
		shanchu_muban = (Button) findViewById(R.id.shanchu_muban);
		channelManager = new ChannelManager(context);
	}
	/**
	 * Reuses the same list object on repeat calls, clearing it first. For type 1 each string of
	 * the voice array becomes one item. Otherwise type 2 gets 5 items, ordered air conditioner,
	 * TV, set-top box, projector, manual storage. Any other type gets 2 items, manual storage and
	 * then air conditioner.
	 */
	private void initData()
	{
		if(list==null){
			list = new ArrayList<hongwai>();
		}else{
			list.clear();
		}
		
		if(Hongwaitype == 1){//语音红外
			String[] array = context.getResources().getStringArray(R.array.UIhongwaiYuyinList);
			for (int i = 0; i < array.length; i++)
			{
				String name = array[i];
				hongwai h = new hongwai();
				h.setPositionName(name);
				h.isxuanze=true;
				// Position IDs are 1-based strings, so the third item gets "3".
				h.setPositionID(""+(i+1));
				list.add(h);
			}
		}else{
			int COUNT = 0;
			if(Hongwaitype == 2){
				COUNT = 5;
			}else{
				COUNT = 2;
			}
			for (int i = 0; i < COUNT; i++)
			{
				String name = context.getResources().getString(R.string.unnamed) + (i - 3);
				if(Hongwaitype == 2){
					if(i == 0){
						name = context.getResources().getString(R.string.StrKongtiao);
					}else if(1 == i){
						name =  context.getResources().getString(R.string.StrDianshi);
					}else if(2 == i){
						name = context.getResources().getString(R.string.StrJiDingHe);
					}else if(3 == i){
						name = context.getResources().getString(R.string.StrTouyingyi);
					}else if(4 == i){
						name = context.getResources().getString(R.string.StrShouDongCunchu);
					}
				}else{
					if(i == 0){
						name = context.getResources().getString(R.string.StrShouDongCunchu);
					}else if(1 == i){
						name = context.getResources().getString(R.string.StrKongtiao);
					}else if(2 == i){
						name =  context.getResources().getString(R.string.StrDianshi);
					}else if(3 == i){
						name = context.getResources().getString(R.string.StrJiDingHe);
					}else if(4 == i){
						name = context.getResources().getString(R.string.StrTouyingyi);
					}
				}
				hongwai h = new hongwai();
				h.setPositionName(name);
				h.isxuanze=true;
				h.setPositionID(""+(i+1));
				// The loop stops before COUNT, so every item gets xuanze = 1 and onItemClick
				// accepts each of them.
				if(i < COUNT){
					h.xuanze = 1;
				}else{
					h.xuanze = 0;
				}
				list.add(h);
			}
		}
		adapter = new hongwai_adapter(context, list);
		hongwai_GV.setAdapter(adapter);
		if(2 == Hongwaitype){
			zhuanhuanLL.setVisibility(View.VISIBLE);
			boolean isup = DuibiVerUtil.isup(channel.getVersion(), "1.0.2.4");
			if( !StringTool.getIsNull(channel.getVersion()) && !isup){
				zhuanhuanLL.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * A null channel is ignored and leaves the old title. Flag 1 shows the plain name, and flag 0
	 * shows a configuration prefix with the name in brackets.
	 */
	public void setChannel(Channel channel){
		if(channel==null){
			return;
		}
		this.channel = channel;
		switch (flag)
		{
		case 1://显示标题
			name_TV.setText(channel.getName());
			break;
		case 2://显示标题
			// Flag 2 shows the code string after the name. An empty string becomes eight zeros,
			// shorter strings are left-padded with zeros, and the result is upper-cased. For
			// example "1a" becomes "0000001A". The padded value is written back to the channel.
			if(StringTool.getIsNull(channel.statestr)){
				channel.statestr = "00000000";
			}
			int len = channel.statestr.length();
			if (len < 8)
			{
				for (int i = 0; i < (8 - len); i++)
				{
					channel.statestr = "0" +channel.statestr;
				}
			}
			channel.statestr = channel.statestr.toUpperCase();
			name_TV.setText(channel.getName() + "(" + channel.statestr + ")");
			name_TV.setTextSize(15);
			break;
		case 0://不显示标题
			name_TV.setText(context.getResources().getString(R.string.StrTiaoshiPeizhi) + "（"+channel.getName()+")");
			break;
		}
		
		// While conversion is offered, daitihuan_TV appears only if mapping rows already exist for
		// this channel id.
		if(zhuanhuanLL.getVisibility() == View.VISIBLE){
			HongwaiYingsheManager manager = new HongwaiYingsheManager(context);
			List<HongwaiYingsheSQLEntity> entitys = manager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId()) ; 
			if(entitys != null && entitys.size() >0){
				daitihuan_TV.setVisibility(View.VISIBLE);
			}else {
				daitihuan_TV.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void ZhixingqiZhuangtai(int cmdtype, ZhixingqiZhuangtaientity entity)
	{
		if(cmdtype ==0 && entity!=null){
			String addr = entity.getAddr();
			Channel channel = channelManager.GetChannel(addr);
			if(4112 == channel.getChannelType()){
				String ver = entity.getVersion();
				if(!StringTool.getIsNull(ver)){
					if(ver.contains("v")){
						ver = ver.replace("v", "");
					}
					if(ver.contains("V")){
						ver = ver.replace("V", "");
					}
					channel.setVersion(ver);
					DebugLog.E_Z("ver===="+ver);
					channelManager.UpdateChannel(channel);
					
					boolean isup = DuibiVerUtil.isup(ver, "1.0.2.4") && DuibiVerUtil.isup("1.1.0.0", ver);
					if(!isup){
						// Posting to the panel's view makes the visibility change run on the UI
						// thread, whichever thread delivers the status.
						zhuanhuanLL.post(new Runnable()
						{
							
							@Override
							public void run()
							{
								zhuanhuanLL.setVisibility(View.GONE);
								
							}
						});
					}
				}
			}
		}
	}
	
	
	/**
	 * 得到点击事件返回的
	 * @param itemClickListener
	 */
	public void setItemClickListener(ItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}
	public interface ItemClickListener
	{
		void ItemClick(Object o);  
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.quedingTextView://返回
			if(itemClickListener!=null){
				itemClickListener.ItemClick(null);
			}
			break;
		case R.id.queding_BT://确定
			if(itemClickListener!=null){
				itemClickListener.ItemClick(channel);
			}
			break;
		case R.id.HongwaiTV://转换
			zhuanhuan();
			if(itemClickListener!=null){
				itemClickListener.ItemClick(null);
			}
			break;
			
		case R.id.shiyong_muban:
			HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
			HongwaiManager hongwaiManager = new HongwaiManager(context);
			// The template lives under channel id -1 for mappings and address "99999999" for IR
			// rows. The template is judged present only by its mapping rows, not by its IR rows.
			List<HongwaiYingsheSQLEntity> entitys_moban = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(-1);
			List<hongwai> hongwais_moban = hongwaiManager.GetHONGwaiByaddr("99999999");
			// With no template, a dialog offers to create one from this channel. Confirming clears
			// the old template mappings and IR rows, then re-adds this channel's rows with the
			// template id and address.
			if(entitys_moban == null || entitys_moban.size() ==0){
				final ShowDialog showDialog = new ShowDialog(context);
				tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, "您本地尚未存储红外模板，是否以此回路为模板生成红外模板",5);
				view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
					@Override
					public void quxiao() {
						if (showDialog!=null){
							showDialog.dismiss();
						}
					}

					@Override
					public void queding() {
						if (showDialog!=null){
							showDialog.dismiss();
						}
						List<HongwaiYingsheSQLEntity> entitys = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
						List<hongwai> hongwais = hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
						hongwaiYingsheManager.deleteByChannel(-1);
						for (int i = 0; i < entitys.size(); i++) {
							HongwaiYingsheSQLEntity entity = entitys.get(i);
							entity.setChannelid(-1);
							hongwaiYingsheManager.add_entity(entity);
						}
						hongwaiManager.DeleteHongwaiByAddress("99999999");
						for (int i = 0; i < hongwais.size(); i++) {
							hongwai h = hongwais.get(i);
							h.setAddress("99999999");
							hongwaiManager.add_entity(h);
						}
						Mytoast.show(context, context.getResources().getString(R.string.str_setup_succeed));
					}
				});
				showDialog.setView(view);
				return;
			}
			// Applying the template first removes this channel's mappings, then writes each
			// template mapping under this channel's id.
			hongwaiYingsheManager.deleteByChannel(channel.getChannelId());
			for (int i = 0; i < entitys_moban.size(); i++) {
				HongwaiYingsheSQLEntity entity = entitys_moban.get(i);
				DebugLog.E_Z("==entity="+entity.toString());
				entity.setChannelid(channel.getChannelId());
				// Re-reads the channel's mappings for every template entry. A stored row matching
				// encoding type, button code and mapped button code (both codes compared ignoring
				// case) is written with Update; otherwise the entity is added.
				List<HongwaiYingsheSQLEntity> entitys = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
				HongwaiYingsheSQLEntity yingsheSQLEntity = null;
				if(entitys != null && entitys.size() != 0){
					for (int j = 0; j < entitys.size(); j++) {
						HongwaiYingsheSQLEntity e = entitys.get(j);
						if(e.getEncodingType() == entity.getEncodingType() &&
								e.getButtonCode().equalsIgnoreCase(entity.getButtonCode())&&
								e.getMappingButtonCode().equalsIgnoreCase(entity.getMappingButtonCode())){
							yingsheSQLEntity = e;
							break;
						}
					}
				}
				if(yingsheSQLEntity != null){
					hongwaiYingsheManager.Update(entity);
				}else{
					hongwaiYingsheManager.add_entity(entity);
				}
			}
			
			// The channel's IR rows are removed before the template rows are written under this
			// channel's address.
			hongwaiManager.DeleteHongwaiByAddress(channel.getAddress());
			
			for (int i = 0; i < hongwais_moban.size(); i++) {
				hongwai h = hongwais_moban.get(i);
				DebugLog.E_Z("==hongwai="+h.toString());
				h.setAddress(channel.getAddress());
				hongwai ho = hongwaiManager.GetHONGwaiByaddrAndPositionID(channel.getAddress(),h.getPositionID());
				// A row found at the same position ID takes the template's config data and name;
				// otherwise the template row itself is added.
				if(ho!=null && ho.getId() !=0){
					ho.setConfigData(h.getConfigData());
					ho.setPositionName(h.getPositionName());
				}else{
					hongwaiManager.add_entity(h);
				}
			}
			Mytoast.show(context, context.getResources().getString(R.string.str_setup_succeed));
			
			break;
		case R.id.shanchu_muban:
			qingkong();
			break;
		}
	}
	/**
	 * Deletes both halves of the template, the mappings under id -1 and the IR rows at "99999999",
	 * and then shows the success toast.
	 */
	private void qingkong(){
		HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
		HongwaiManager hongwaiManager = new HongwaiManager(context);
		hongwaiYingsheManager.deleteByChannel(-1);
		hongwaiManager.DeleteHongwaiByAddress("99999999");
		Mytoast.show(context, context.getResources().getString(R.string.str_setup_succeed));
	}
	
	/**
	 * 转换
	 */
	private void zhuanhuan()
	{
		final ShowDialog showDialog = new ShowDialog(context);
		HongwaiYingsheView view = new HongwaiYingsheView(context, channel);
		view.setMySwitchListener(new MySwitchListener()
		{
			
			@Override
			public void queding(Object o)
			{
				if(showDialog!=null){
					showDialog.dismiss();
				}
			}
			
			@Override
			public void quxiao()
			{
				if(showDialog!=null){
					showDialog.dismiss();
				}
			}
		});
		showDialog.setCancelable(false);
		showDialog.setView(view);
		
	}

	/**
	 * Plays the shake animation on a tapped item that is not allowed; a load or start failure is
	 * only printed.
	 */
	private void YaotouAnimation(View v)
	{
		try
		{
			Animation shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_yaotou);
			v.startAnimation(shakeAnimation);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		hongwai h = null;
		if(position>=0&&position<list.size()){
			h = list.get(position);
		}
		if(h.xuanze!=1){
			YaotouAnimation(view);
			Mytoast.show(context, context.getResources().getString(R.string.StrGongnengBuzhichi));
			return;
		}
		
		// Type 2 positions follow initData's order: 0 air conditioner, 1 to 3 showDianshi with 0,
		// 1 and 2, 4 manual storage. After opening a dialog, each branch reports the position to
		// the listener. Manual storage reports null instead.
		if(Hongwaitype == 2){
			if(position == 4){
				shoudongCunchu();
			}else if(position == 0){
				showWenkong();    
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}
			else if(1 == position){
				showDianshi(0);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else if(2 == position){
				showDianshi(1);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else if(3 == position){
				showDianshi(2);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else{
				// A later position pushes stored IR configuration only when its position ID is
				// "1883"; the listener hears of it either way.
				if("1883".equalsIgnoreCase(h.getPositionID())){
					showTuisongHongwai();
				}
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}
		}else{
			// For the other types, position 0 is manual storage, 1 air conditioner, and 2 to 4 the
			// three showDianshi variants. Positions past 4 only notify the listener.
			if(position == 0){
				shoudongCunchu();
			}else if(1 == position){
				showWenkong();
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else if(2 == position){
				showDianshi(0);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else if(3 == position){
				showDianshi(1);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else if(4 == position){
				showDianshi(2);
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}else{
				if(itemClickListener!=null){
					itemClickListener.ItemClick(position);
				}
			}
		}
		
	}
	

	/**
	 * Asks before pushing. On confirm, HongwaiBianmaPeizhiUtil sends the push; only its confirm
	 * callback saves the configuration through HongwaiYingsheSendUtil.BaocunPeizhi with false, and
	 * its cancel does nothing.
	 */
	private void showTuisongHongwai(){
		final ShowDialog showDialog = new ShowDialog(context);
		tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, "您可以将配置中存储的红外码库信息推送至红外中，确定推送吗？",5);
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showDialog!=null){
					showDialog.dismiss();
				}
			}

			@Override
			public void queding() {
				if (showDialog!=null){
					showDialog.dismiss();
				}
				HongwaiBianmaPeizhiUtil hongwaiPeizhiUtil = new HongwaiBianmaPeizhiUtil(context, channel);
				hongwaiPeizhiUtil.setMySwitchListener(new MySwitchListener() {
					@Override
					public void queding(Object o) {
						HongwaiYingsheSendUtil hongwaiYingsheSendUtil = new HongwaiYingsheSendUtil(context);
						hongwaiYingsheSendUtil.BaocunPeizhi(channel,false);
					}

					@Override
					public void quxiao() {

					}
				});
				hongwaiPeizhiUtil.sendTuisong();
			}
		});
		showDialog.setView(view);
	}
	
	/**
	 * Returns without a dialog when YuanchengUtil.isQidongXianzhi says so. The type argument goes
	 * straight to JiDingHeDialogView; onItemClick passes 0, 1 or 2 to match the TV, set-top box
	 * and projector items.
	 */
	private void showDianshi(int type){
		if(YuanchengUtil.isQidongXianzhi(context)){
			return;
		}
		Channel channel2 = this.channel;
		final ShowView showView = new ShowView(context);
		JiDingHeDialogView view = new JiDingHeDialogView(context, channel2, false ,1,type);
		view.setJiDingHeListener(new JiDingHeDialogView.JiDingHeListener()
		{
			
			@Override
			public void jiDingHeGuanbi(Channel channel)
			{
				if(showView!=null&&showView.dlg!=null){
					showView.dlg.dismiss();
				}
			}
		});
		showView.showDialog(view);
	}
	/**
	 * Uses the same gate as showDianshi. The air-conditioner dialog gets pipei flag 1, and its
	 * close callback dismisses the hosting dialog.
	 */
	private void showWenkong(){
		if(YuanchengUtil.isQidongXianzhi(context)){
			return;
		}
		final ShowView showView = new ShowView(context);
		WenkongqiDialogViewNew view = new WenkongqiDialogViewNew(context, channel, true,1);
		view.setPipeiflag(1);
		view.setWenkongqiListener(new WenkongqiDialogViewNew.WenkongqiListener() {
			@Override
			public void wenkongqiGuanbi(Channel channel) {
				if(showView!=null&&showView.dlg!=null){
					showView.dlg.dismiss();
				}
			}
		});
		showView.showDialog(view);
	}
	/**
	 * 手动存储
	 */
	private void shoudongCunchu()
	{
		try
		{
			if(YuanchengUtil.isQidongXianzhi(context)){
				return;
			}
			if(itemClickListener!=null){
				itemClickListener.ItemClick(null);
			}
			if(intent!=null){
				context.startActivity(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the grid with the selection panel, clearing any earlier panels. Each panel
	 * registers this view as its XuanzeClickListener, so selections come back through xuanzeClick.
	 * Panels are editable (isxuanze true) only for flag 1, and only flag 2 shows the confirm
	 * button.
	 */
	private void initKongzhi()
	{
		try
		{
			hongwai_GV.setVisibility(View.GONE);
			tiaoshi_LL.setVisibility(View.VISIBLE);
			tiaoshi_LL.removeAllViews();
			int paddingtop1 =  dip2px(10);
			zhuLL.setPadding(0, paddingtop1, 0, 0);
			if(channel!=null){
				// An empty code string is filled from the numeric state in hex, so state 0x81
				// gives "81". A failure while reading the state leaves statestr as it was.
				if(StringTool.getIsNull(channel.statestr)){
					try
					{
						int state = channel.getState();
						channel.statestr = Integer.toHexString(state);
					}
					catch (Exception e)
					{
						
					}
				}
				DebugLog.E_Z("statestr==" + channel.statestr);
				boolean isxuanze = false;
				if(flag == 1){
					isxuanze = true;
				}
				// Type 1 stacks TV, other and air-conditioner panels. Type 2 stacks set-top box,
				// air-conditioner and IR panels, then scrolls back to the top. Any other type
				// stacks air-conditioner and IR panels.
				if(Hongwaitype == 1){//语音红外
					DianshiDialogViewNew dianshi_dialog_view = new DianshiDialogViewNew(context, channel,isxuanze,1);
					dianshi_dialog_view.hindTitle();
					dianshi_dialog_view.setXuanzeClickListener(this);
					tiaoshi_LL.addView(dianshi_dialog_view);
					
					QitaViewNew qitaViewNew = new QitaViewNew(context, channel, isxuanze);
					qitaViewNew.hindTitle();
					qitaViewNew.setXuanzeClickListener(this);
					tiaoshi_LL.addView(qitaViewNew);
					
					WenkongqiDialogViewNew WenkongqiDialogViewNew = new WenkongqiDialogViewNew(context, channel, isxuanze, 1);
					WenkongqiDialogViewNew.hindTitle();
					WenkongqiDialogViewNew.setXuanzeClickListener(this);
					tiaoshi_LL.addView(WenkongqiDialogViewNew);
				}else if (Hongwaitype==2){
					JiDingHeDialogView jiDingHeDialogView = new JiDingHeDialogView(context, channel, isxuanze, 0,3);
					jiDingHeDialogView.hindTitle();
					jiDingHeDialogView.setXuanzeClickListener(this);
					tiaoshi_LL.addView(jiDingHeDialogView);

					WenkongqiDialogViewNew WenkongqiDialogViewNew = new WenkongqiDialogViewNew(context, channel, isxuanze, 1);
					WenkongqiDialogViewNew.hindTitle();
					WenkongqiDialogViewNew.setXuanzeClickListener(this);
					tiaoshi_LL.addView(WenkongqiDialogViewNew);

					hongwai_dialog_view hongwai_dialog_view = new hongwai_dialog_view(context, channel, isxuanze);
					hongwai_dialog_view.setZhuLL();
					hongwai_dialog_view.setXuanzeClickListener(this);
					tiaoshi_LL.addView(hongwai_dialog_view);
					scrollView.smoothScrollTo(0, 0);
				}
				else{
					WenkongqiDialogViewNew wenkongqiDialogView = new WenkongqiDialogViewNew(context, channel, isxuanze, 1);
					wenkongqiDialogView.hindTitle();
					wenkongqiDialogView.setXuanzeClickListener(this);
					tiaoshi_LL.addView(wenkongqiDialogView);
					
					hongwai_dialog_view hongwai_dialog_view = new hongwai_dialog_view(context, channel, isxuanze);
					hongwai_dialog_view.setZhuLL();
					hongwai_dialog_view.setXuanzeClickListener(this);
					tiaoshi_LL.addView(hongwai_dialog_view);
				}
			}
			if(flag == 2){
				queding_BT.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) 
	{
	    // Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, 10dp gives
	    // 15.5, which becomes 15; at density 2.0 it gives 20.5, which becomes 20.
	    final float scale = getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public boolean xuanzeClick(String statestr,int type)
	{
		try
		{
			Map<String, Integer> maps = new HashMap<String, Integer>();
			List<String> list1 = new ArrayList<String>();
			List<String> list0 = new ArrayList<String>();
			List<String> list2= new ArrayList<String>();
			List<String> list3= new ArrayList<String>();
			int count = 0;
			// As in initKongzhi, an empty code string is first rebuilt from the state in hex.
			if(StringTool.getIsNull(channel.statestr)){
				int state = channel.getState();
				channel.statestr = Integer.toHexString(state);
			}
			DebugLog.E_Z(statestr + "==statestr==" + type);
			String[] nums = HongwaiTools.getnum(channel.statestr);
			if (nums != null)
			{
				for (int j = 0; j < nums.length; j++)
				{
					// Empty, "00" and "0" pieces count as free slots and are skipped.
					if (StringTool.getIsNull(nums[j]) || "00".equals(nums[j])||"0".equals(nums[j]))
					{
						continue;
					}
					if (!maps.containsKey(nums[j]))
					{
						int nn_int = Integer.parseInt(nums[j], 16);// 按照十六进制分析
						
						// Each current code is placed in a category by value. For 4111, 0x80 to
						// 0x87 is category 1, 0x01 is category 2 and the rest category 0. For
						// 4112, values below 32 are 1, 64 to 0x9f are 3 and the rest 0. Other
						// types use 1 below 32, else 0. A code whose category equals the clicked
						// type is dropped, so the new selection replaces that category. For
						// example, with type 4112, "1A" (26) is category 1 and "50" (80) is
						// category 3.
						switch (channel.getChannelType())
						{
						case 4111:// 语音红外
							if (nn_int <= 0x87&&nn_int>=0x80)// 空调和风扇
							{
								if (type != 1)
								{
									maps.put(nums[j], 1);
									list1.add(nums[j]);
								}
							}
							else if(nn_int == 0x01){//闪光
								if (type != 2)
								{
									maps.put(nums[j], 2);
									list2.add(nums[j]);
								}
							}else
							{
								if (type != 0)
								{
									maps.put(nums[j], 0);
									list0.add(nums[j]);
								}
							}
							break;
						case 4112:
							
							if (nn_int < 32)// 空调和风扇
							{
								if (type != 1)
								{
									maps.put(nums[j], 1);
									list1.add(nums[j]);
								}
							}else if(nn_int >=64 && nn_int <= 0x9f){//投影仪
								if (type != 3)
								{
									maps.put(nums[j], 3);
									list3.add(nums[j]);
								}
							}
							else
							{
								if (type != 0)
								{
									maps.put(nums[j], 0);
									list0.add(nums[j]);
								}
							}
							
							break;
						default:
							if (nn_int <32)// 空调和风扇
							{
								if (type != 1)
								{
									maps.put(nums[j], 1);
									list1.add(nums[j]);
								}
							}
							else
							{
								if (type != 0)
								{
									maps.put(nums[j], 0);
									list0.add(nums[j]);
								}
							}
							break;
						}
					}else{
						// For 4112, a repeated code is kept again in list3 and counted toward the
						// limit when it falls in 64–73, 90, 96–105, 122, 128–137 or 154 and the
						// clicked type is not 3.
						if(channel.getChannelType() == 4112){
							if(type !=3){
								try
								{
									int h = Integer.parseInt(nums[j],16);
									if( (64<=h && h<= 73) || 90 == h ||
											(96<=h && h<= 105) || 122 == h ||
											(128<=h && h<= 137) || 154 == h
											){
										count ++;
										list3.add(nums[j]);
									}
									
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}	
				}
			}

			String[] nums1 = HongwaiTools.getnum(statestr);
			if (nums1 != null)
			{
				for (int j = 0; j < nums1.length; j++)
				{
					if (StringTool.getIsNull(nums1[j]) || "00".equals(nums1[j])||"0".equals(nums1[j]))
					{
						continue;
					}
					// New codes take the clicked type. A code already kept is added again only for
					// type 3 and only in the same projector ranges.
					if (!maps.containsKey(nums1[j]))
					{
						maps.put(nums1[j], type);
						if(type ==1){
							list1.add(nums1[j]);
						}else if(type ==2){
							list2.add(nums1[j]);
						}else if(type ==3){
							list3.add(nums1[j]);
						}else{
							list0.add(nums1[j]);
						}
					}else{
						if(type ==3){
							try
							{
								int h = Integer.parseInt(nums1[j],16);
								if((64<=h && h<= 73) || 90 == h ||
										(96<=h && h<= 105) || 122 == h ||
										(128<=h && h<= 137) || 154 == h){
									maps.put(nums1[j], 3);
									list3.add(nums1[j]);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
			DebugLog.E_Z(count + "==maps==" + maps.size());
			// Distinct codes plus counted repeats may not pass four. For example, three kept codes
			// plus two new ones make 5, so the method returns false and statestr stays as it was.
			if (maps.size()+count > 4){
				return false;
			}
			StringBuffer sb = new StringBuffer();
			// Sets the order of the codes in the string: 4111 writes categories 0, 2, 1; 4112
			// writes 1, 3, 0; other types write 1, 0.
			switch (channel.getChannelType())
			{
			case 4111:// 语音红外
				for (int j = 0; j < list0.size(); j++)
				{
					sb.append(list0.get(j));
				}
				for (int j = 0; j < list2.size(); j++)
				{
					sb.append(list2.get(j));
				}
				for (int j = 0; j < list1.size(); j++)
				{
					sb.append(list1.get(j));
				}
				break;
			case 4112:
				for (int j = 0; j < list1.size(); j++)
				{
					sb.append(list1.get(j));
				}
				for (int j = 0; j < list3.size(); j++)
				{
					sb.append(list3.get(j));
				}
				for (int j = 0; j < list0.size(); j++)
				{
					sb.append(list0.get(j));
				}
				break;
			default:
				for (int j = 0; j < list1.size(); j++)
				{
					sb.append(list1.get(j));
				}
				for (int j = 0; j < list0.size(); j++)
				{
					sb.append(list0.get(j));
				}
				break;
			}
			
			statestr = sb.toString();
			statestr = statestr.toUpperCase();
			// The result is upper-cased and left-padded to eight characters, so "1A50" becomes
			// "00001A50". It is then stored and shown in the title in the same form that
			// setChannel uses for flag 2.
			int len = statestr.length();
			if (len < 8)
			{
				for (int j = 0; j < (8 - len); j++)
				{
					statestr = "0" + statestr;
				}
			}
			channel.statestr = statestr;
			name_TV.setText(channel.getName() + "(" + channel.statestr + ")");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		return true;
		
	}
}
