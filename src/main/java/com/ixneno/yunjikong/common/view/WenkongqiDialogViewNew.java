/*
 * Shows an air-conditioner thermostat panel with power, mode, fan, lock and setpoint buttons, and
 * either drives the unit directly or only builds a state string for the caller to store. Three
 * flags pick the behaviour: iskongzhi (send commands now, or only select), pipeiflag (pairing
 * button set and infrared code-library matching) and the channel type (4111 or 4112 change ranges
 * and code bases). Every path writes the same four-slot states array (power, mode, fan,
 * temperature), which setTitle packs into an eight-hex-digit title. The same paths set openflag on
 * the WenkongqiNewEntity list that the grid adapter draws as lit buttons. init sets ranges,
 * inflates, wires listeners and builds the list; setState or setStatePipei then decode a stored
 * string back into those same fields. Pairing replies from TouchuanBL and unit-status replies
 * arrive through listener callbacks and are handled on the UI thread through title.post.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.adapter.WenkongqiNewAdapter;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.component.AslidingGridView;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.jsonentities.HongwaiNew;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.WenkongqiEntity;
import com.belvira.tuisong.entity.WenkongqiNewEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.listener.HongwaiYaokongPipeiListener;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.tools.ChannelParamUtil;
import com.belvira.tuisong.tools.DuibiVerUtil;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 新版本温控器 **/
public class WenkongqiDialogViewNew extends FrameLayout implements View.OnClickListener,AdapterView.OnItemClickListener ,ControlBehavior.MatchingRemoteControllerLinsener,ControlBehavior.QueryControlUnitStatusLinsener,HongwaiYaokongPipeiListener{
	/**
	 * Told to close: onClick passes null from the close text and the channel with its updated
	 * statestr from the confirm button.
	 */
	private WenkongqiListener wenkongqiListener;
	/**
	 * Called after each control send, with channel.statestr already set to the packed title so the
	 * receiver sees the latest state.
	 */
	private WenkongqiSendListener wenkongqiSendListener;
	/** 开关机按钮位置 **/
	private final int SWITCHGEARID =0;

	/**锁定ID**/
	private final int UNLOCKINGSCREENID=10; 
	/**
	 * setTitle walks states from the last index to the first, so this temperature slot becomes the
	 * first two hex digits of the title.
	 */
	private final int MODEID=3;  //温度在状态中的位置
	private Context context;

	/**
	 * guanji is set by toguanji and cleared by tokaiji; suoping is toggled by the lock button in
	 * control mode. While either is set, onClick refuses the +/- buttons and onItemClick refuses
	 * most items.
	 */
	private boolean iskongzhi=true,guanji,suoping;//是否控制,是否关机,是否锁屏

	/** 温度，设定温度文字，标题 **/
	private TextView wendu_TV,sheshidu_TV,title;
	/**温度最大值 最小值**/
	private TextView  Max_TV,Min_TV;
	/** 温度减加 **/
	private ImageView jian_IV,jia_IV; 
	/** 温度设置 **/
	private SeekBar dingguangitem_seekBar;
	/**模式列表**/
	private AslidingGridView hongwai_GV;
	/**模式列表数据**/
	private List<WenkongqiNewEntity> list;
	/**模式列表适配器**/
	private WenkongqiNewAdapter adapter;
	/**生成此窗体的channel***/
	private Channel channel;
	/**标题栏，查询进度**/
	private LinearLayout biaotiLL,progress;
	/**确定按钮，选择码库按钮**/
	private Button queding_BT,xuanzeMakuBT;
	private ChannelManager channelManager;

	/**
	 * Seek bar progress is offset by MININT, so its max is MAXINT-MININT; with 16..32 the max is
	 * 16 and the default setpoint 25 sits at progress 9.
	 */
	private int MININT= 16,MAXINT=32,seekBarnum;//空调最小温度，空调最大温度,seebar拖动说选择的温度,
	
	//按钮选择的状态
	private String states[]=new String[4];
	//是否可以发送指令
	private boolean sendRun=false;
	
	/**记录点击按键事件  为了达到快速点加减按钮**/
	private long ClickLongtiemJian = 0;
	
	//1为匹配模式
	private int pipeiflag=0;
	
	/**
	 * Shared by sendPipei and QueryControlUnitStatus; each call replaces the field, and resultCode
	 * cancels whichever timer it holds when a reply arrives.
	 */
	private MYProgrssDialog progrssDialog;
	private Timer timer;
	/**红外码酷**/
	private TouchuanBL touchuanBL;
	
	/**是不是语音主机**/
	boolean isHongwaiYuyin=false;
	
	/**是不是码酷全能通**/
	boolean isHongwaiMakuQuan=false;
	
	/**
	 * Receives the close request; the argument is null for a plain close and the edited channel
	 * for confirm.
	 */
	public interface WenkongqiListener{
		void wenkongqiGuanbi(Channel sendc);
	}
	/**
	 * Receives the channel after a command has been sent in control mode.
	 */
	public interface WenkongqiSendListener{
		void wenkongqiSend(Channel sendc);
	}
	
	/**
	 * Uses the field defaults: control mode, not pairing.
	 */
	public WenkongqiDialogViewNew(Context context, Channel channel) {
		super(context);
		this.channel=channel;
		init(context);
	}

	public WenkongqiDialogViewNew(Context context, Channel channel, boolean iskongzhi) {
		super(context);
		this.iskongzhi=iskongzhi;
		this.channel=channel;
		init(context);
	}
	/**iskongzhi 是不是控制的调用，pipeiflag 是1 开始匹配*/
	public WenkongqiDialogViewNew(Context context, Channel channel,boolean iskongzhi,int pipeiflag) {
		super(context);
		this.iskongzhi=iskongzhi;
		this.channel=channel;
		// pipeiflag must be set before init, because init picks initPipeiData or initData by its
		// value.
		this.pipeiflag=pipeiflag;
		DebugLog.E_Z("----pipeiflag-----"+pipeiflag);
		
		init(context);
	}
	
	/**
	 * The channel type adjusts the temperature range before the layout is built, because initview
	 * sizes the seek bar from MININT and MAXINT; type 4111 gives 18..32 and type 4112 gives
	 * 18..30.
	 */
	private void init(Context context){
		this.context=context;
		
		if(channel!=null&&channel.getChannelType()==4111){
			isHongwaiYuyin=true;
			MININT=18;
		}
		if(channel!=null&&channel.getChannelType()==4112){
			isHongwaiMakuQuan=true;
			MININT=18;
			MAXINT=30;
		}
		
		// Inflating into this view must come first, since initview and iniclick look up the
		// inflated children by id.
		LayoutInflater.from(context).inflate(R.layout.dlalog_wenkongqi_new, this);
		initview();
		iniclick();
		
		// Pairing mode builds a different button list and code set from the normal and selection
		// modes.
		if(pipeiflag==1){
			initPipeiData();
		}else{
			initData();
		}
	}

	/**
	 * Wires the close text, the +/- images, confirm, the code-library button and the seek bar to
	 * this view's handlers.
	 */
	private void iniclick() {
		findViewById(R.id.quedingTextView).setOnClickListener(this);

		jian_IV.setOnClickListener(this);
		jia_IV.setOnClickListener(this);
		queding_BT.setOnClickListener(this);
		xuanzeMakuBT.setOnClickListener(this);
		
		// onProgressChanged updates the displayed number for every change, including setProgress
		// calls from code. A command goes out only in onStopTrackingTouch after a user drag,
		// because only onStartTrackingTouch sets sendRun. Example: progress 9 with MININT 16 shows
		// 25.
		dingguangitem_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int x = seekBar.getProgress(); 
		        if(sendRun){
		        	// The released progress is turned back into degrees before encoding, e.g.
		        	// progress 9 plus 16 gives 25.
		        	seekBarnum=x+MININT;
		        	sendKongzhi();
		        }
				// Reset so a later programmatic progress change cannot reuse a stale drag flag.
				sendRun=false;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				sendRun=true;
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				 wendu_TV.setText(""+ (progress+MININT));
			}
		});
	}
	
	/**发送数据加提示 匹配调的时候不用传**/
	private void setSendListener() {
		// In pairing mode the title holds the pairing prompt, so it is not passed on as state.
		if(pipeiflag==1){
			return;
		}
		
		// The title is rebuilt first so that statestr gets the states array as it is now.
		setTitle();
		
		if(wenkongqiSendListener!=null){
			channel.statestr=title.getText().toString().trim();
			wenkongqiSendListener.wenkongqiSend(channel);
		}
	}
	
	/**发送控制 **/
	private void sendKongzhi() {
		wendu_TV.setText(""+ seekBarnum);
		
		showAnimation(wendu_TV);
		Random typeJian=new Random();
		int id=typeJian.nextInt(1000);
		
		int cmd=seekBarnum-MININT+64;	
		if(pipeiflag==1)
			cmd=seekBarnum-MININT+32;
		if (isHongwaiYuyin) {
			cmd=seekBarnum-MININT+68;
		}else if (isHongwaiMakuQuan) {
			cmd=seekBarnum-MININT+32;
		}
		// Control mode sends at once and records the code; the other modes only record it in the
		// temperature slot and refresh the title.
		if(iskongzhi){
			BusinessUtil.Control(context, Integer.toHexString(cmd), channel.getAddress(),0);
			states[MODEID]= Integer.toHexString(cmd);
			setSendListener();
		}else{
			states[MODEID]= Integer.toHexString(cmd);
			
			setTitle();
			
			// In selection mode entry 2 is the set-temperature button; a new setpoint lights it
			// when it carries that icon.
			WenkongqiNewEntity wne =list.get(2);
			if(wne.getWenkongkai().imageid==R.drawable.air_conditioning_sheshiduo){
				wne.openflag=1;
				adapter.notifyDataSetChanged();
			}
			//匹配调的时候通知选择监听
			if(pipeiflag==1){
				String pipeititle=title.getText().toString().trim();
				// The listener may reject the packed title; then only a toast is shown, and the
				// states array keeps the new temperature code.
				if(pipeiflag==1&&xuanzeClickListener!=null&&!xuanzeClickListener.xuanzeClick(pipeititle,0)){
					Mytoast.show(context, context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
				}
			}
		}
		// Redraws the grid so openflag changes made above become visible.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Binds the child views and seeds the setpoint at 25 on the range init chose; pairing later
	 * recomputes the range.
	 */
	private void initview() {
		wendu_TV=(TextView)findViewById(R.id.wendu_TV);
		sheshidu_TV=(TextView)findViewById(R.id.sheshidu_TV);
		hongwai_GV=(AslidingGridView)findViewById(R.id.hongwai_GV);
		dingguangitem_seekBar=(SeekBar)findViewById(R.id.dingguangitem_seekBar);
		jian_IV=(ImageView)findViewById(R.id.jian_IV);
		jia_IV=(ImageView)findViewById(R.id.jia_IV);
		queding_BT=(Button)findViewById(R.id.queding_BT);
		xuanzeMakuBT=(Button)findViewById(R.id.xuanzeMakuBT);
		title=(TextView)findViewById(R.id.title);
		biaotiLL=(LinearLayout)findViewById(R.id.biaotiLL);
		
		Max_TV=(TextView) findViewById(R.id.Max_TV);
		Min_TV=(TextView) findViewById(R.id.Min_TV);
		
		
		seekBarnum=25;
		dingguangitem_seekBar.setMax(MAXINT-MININT);
		dingguangitem_seekBar.setProgress(seekBarnum-MININT);
		
		touchuanBL=TouchuanBL.getInstance(context);
		channelManager=new ChannelManager(context);
		
		
		//内存清空，地址没有，去数据库取出 地址,利用生产此窗体的channel中的id
		if(channel!=null&&channel.getAddress()==null){
			Channel channel=channelManager.GetChannel(this.channel.getChannelId());
			this.channel.setAddress(channel.getAddress());
		}
	}
	
	/**
	 * Builds the button list for the normal and selection modes. names are the labels shown when a
	 * button is off, and not_names are the labels shown when it is on. They start as the same
	 * array, and only index 0 (power) and index 10 (lock) get their own on-state text. The loop
	 * indexes the code and icon arrays by the same i as not_names, so the string array must not be
	 * longer than those arrays.
	 */
	private void initData() {
		if(list==null)
			list=new ArrayList<WenkongqiNewEntity>();
		else
			list.clear();
		
		String[] names = getResources().getStringArray(R.array.UIwenkongList);  
		String[] not_names = getResources().getStringArray(R.array.UIwenkongList); 
		
		
		if(not_names.length>0)
			not_names[0]=getResources().getString(R.string.uiWenkongqiGuanji);
		if(not_names.length>UNLOCKINGSCREENID)
			not_names[UNLOCKINGSCREENID]=getResources().getString(R.string.uiWenkongqiMianbanjinyong);
		
		// Each code lines up with the icon at the same index; entry i sends use2zhu2china[i] when
		// it is lit.
		String use2zhu2china[]={"21","62","61","63","82","83","84","81","92","91","24"};
		
		int[] icons = {
				R.drawable.air_conditioning_guanji,
				R.drawable.air_conditioning_zhilengo,
				R.drawable.air_conditioning_zhinuano,
				R.drawable.air_conditioning_songfengo,
				R.drawable.air_conditioning_fengliangxiaoo,//风量小
				R.drawable.air_conditioning_fengliangzhongo, 
				R.drawable.air_conditioning_fengliangdao,
				R.drawable.air_conditioning_fengliangzidongo,
				R.drawable.air_conditioning_fengliangjiao,
				R.drawable.air_conditioning_fengliangjiano,
				R.drawable.air_conditioning_mianbanjiesuoo,//锁屏
				};
		
		int[] childicons = {
				R.drawable.air_conditioning_kaiji,
				R.drawable.air_conditioning_zhilengc,
				R.drawable.air_conditioning_zhinuanc,
				R.drawable.air_conditioning_songfengc,
				R.drawable.air_conditioning_fengliangxiaoc,//风量小
				R.drawable.air_conditioning_fengliangzhongc, 
				R.drawable.air_conditioning_fengliangdac,
				R.drawable.air_conditioning_fengliangzidongc,
				R.drawable.air_conditioning_fengliangjiac,
				R.drawable.air_conditioning_fengliangjianc,
				R.drawable.air_conditioning_mianbanjiesuoc//锁屏
				}; 
		
		// Selection mode uses UIwenkongList2 and ten codes. It has separate power-on and power-off
		// buttons at 0 and 1 and the set-temperature button at 2, so later group indexes shift by
		// two.
		if(!iskongzhi){
			names= getResources().getStringArray(R.array.UIwenkongList2);
			not_names=getResources().getStringArray(R.array.UIwenkongList2);
			
			String use[]={"21","22","40","62","61","63","82","83","84","81",};
			use2zhu2china=use;
			
			int[] iconsuse = {
					R.drawable.air_conditioning_kaiji,
					R.drawable.air_conditioning_guanji,
					R.drawable.air_conditioning_sheshiduo,
					R.drawable.air_conditioning_zhilengo,
					R.drawable.air_conditioning_zhinuano,
					R.drawable.air_conditioning_songfengo, 
					R.drawable.air_conditioning_fengliangxiaoo,
					R.drawable.air_conditioning_fengliangzhongo,
					R.drawable.air_conditioning_fengliangdao,
					R.drawable.air_conditioning_fengliangzidongo,
					}; 
			icons=iconsuse;
			int[] childiconsuse =  {
					R.drawable.air_conditioning_kaijic,
					R.drawable.air_conditioning_guanjic,
					R.drawable.air_conditioning_sheshiduc,
					R.drawable.air_conditioning_zhilengc,
					R.drawable.air_conditioning_zhinuanc,
					R.drawable.air_conditioning_songfengc, 
					R.drawable.air_conditioning_fengliangxiaoc,
					R.drawable.air_conditioning_fengliangzhongc,
					R.drawable.air_conditioning_fengliangdac,
					R.drawable.air_conditioning_fengliangzidongc,
					};  
			childicons=childiconsuse;
		}
		
		// Each entry pairs an on-state entity (wenkongkai) and an off-state entity (wenkongguan);
		// tapping an item sends whichever matches the new openflag.
		for(int i=0;i<not_names.length;i++){
			WenkongqiEntity wenkongkai=new WenkongqiEntity(not_names[i],use2zhu2china[i],icons[i]);
			WenkongqiEntity wenkongguan=new WenkongqiEntity(names[i],use2zhu2china[i],childicons[i]);
			WenkongqiNewEntity wne=new WenkongqiNewEntity(SWITCHGEARID, wenkongkai, wenkongguan);
			
			wne.position=i;
			int addflag=1;
			// In control mode entry 0 starts lit and its off-state code becomes "22", so power
			// toggles between "21" and "22". The lock entry's off-state code becomes "23", against
			// its on-state "24".
			if(iskongzhi){
				if(i==0){
					wne.openflag=1;
					wne.getWenkongguan().setState("22");
					wne.getWenkongguan().textcolorflag=2;
					wne.getWenkongkai().textcolorflag=1;
				}
				//放在屏內禁用里
				if(i==UNLOCKINGSCREENID){
					wne.getWenkongguan().setState("23");
					wne.getWenkongkai().textcolorflag=1;
				}
			}else{
				if(i==0){
					wne.getWenkongkai().textcolorflag=2;
				}
				if(i==1){
					wne.openflag=0;
					wne.getWenkongkai().textcolorflag=1;
				}
			}
			
			//不适用的按钮不显示
			String weihu=getResources().getString(R.string.uiWenkongqiTigaofengliang);
			String kongting=getResources().getString(R.string.uiWenkongqiJiangdifengliang);
			String mianban=getResources().getString(R.string.uiWenkongqiMianbankeyong);
			if(!iskongzhi&&(weihu.equals(wne.getWenkongkai().getName())||kongting.equals(wne.getWenkongguan().getName())||mianban.equals(wne.getWenkongguan().getName()))){
		    		addflag=0;
			}
			// Types 4111 and 4112 get no panel-lock button.
			if(isHongwaiYuyin||isHongwaiMakuQuan){
				String jinyong = getResources().getString(R.string.uiWenkongqiMianbanjinyong);
				if (jinyong.equals(wne.getWenkongkai().getName())) {
					addflag=0;
				}
			}
			
			if(addflag==1)
				list.add(wne);
		
		}
		
		adapter=new WenkongqiNewAdapter(context, list);
		hongwai_GV.setAdapter(adapter);
		hongwai_GV.setOnItemClickListener(this);
		// Selection mode shows the confirm button and title, greys the temperature controls until
		// set-temperature is picked, and then restores the stored state.
		if(!iskongzhi){
			queding_BT.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			setWendu(false);
			setState();
			showAnimation(queding_BT);
		}else{
			setState();
			title.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Decodes channel.statestr into states, seekBarnum and the lit buttons. Each non-empty,
	 * non-zero piece from HongwaiTools.getnum is parsed as hex. A temperature code sets the
	 * setpoint, and any other code lights the entry whose on-state code equals it. That code also
	 * fills the mode slot (0x61..0x63), the fan slot (0x81..0x92) or the power slot (0x21 or
	 * 0x22). Any exception is printed and leaves whatever was decoded so far.
	 */
	private void setState(){
		try{
			String string ="";
			if(!StringTool.getIsNull(channel.statestr)){
				string	=channel.statestr;
			}
			String state[]=new String[4];
			if(string!=null){
				state=HongwaiTools.getnum(string);
			}
			
			
			if( state!=null){
				for(int i=0;i<state.length;i++){
					if(!StringTool.getIsNull(state[i])&&!"00".equals(state[i])&&!"0".equals(state[i])){
						int intstate=Integer.parseInt(state[i], 16);
						// A byte from the base to base+(MAXINT-MININT) is a temperature code, not a
						// button code, as sendKongzhi writes it: base 64, or 68 on type 4111. Type
						// 4112 sends base 32, whose codes share bytes with power and lock (21, 22,
						// 24), so those are not read back here.
						int wenduBase=isHongwaiYuyin?68:64;
						boolean iswendu=(wenduBase<=intstate&&wenduBase+MAXINT-MININT>=intstate);
						
						if(!iswendu){
							//关机状态时电源位取关机编码
							if(iskongzhi&&34==intstate){
								WenkongqiNewEntity wne =list.get(0);
								states[0]=wne.getWenkongguan().getState();
							}
							for(int temp=0;temp<list.size();temp++){
								WenkongqiNewEntity wne =list.get(temp);
								if(state[i].equals(wne.getWenkongkai().getState())){
									wne.openflag=1;
									if(97<=intstate&&99>=intstate) {
										states[1]= state[i];
									} 
									if(129<=intstate&&146>=intstate) {
										states[2]= state[i];
									}
									if(33==intstate){
										//开机
										states[0]= state[i];
										tokaiji(wne);
										wne.openflag=1;
									}
									if(34==intstate){
										//关机
										states[0]= state[i];
										toguanji(wne);
										wne.openflag=1;
									}
								
									break;
								}
							}
						}else{
							// Example with base 64 and MININT 16: piece "49" is 73, and 73-64+16
							// gives a setpoint of 25.
							seekBarnum=intstate-wenduBase+MININT;
							states[MODEID]= state[i];
							setWendu(true);
							
							if(!iskongzhi&&list.size()>2){
								list.get(2).openflag=1;
							}
						}
					}
				}
				// After all pieces, a recorded power-off in control mode forces entry 0 to its off
				// look. toguanji also unlights every other entry except the lock entry.
				if(iskongzhi&&34==(!StringTool.getIsNull( states[SWITCHGEARID])?Integer.parseInt( states[SWITCHGEARID], 16):0)){
					WenkongqiNewEntity wne =list.get(0);
					toguanji( wne);
					wne.openflag=0;
				}
			}
			// The bar and the number are refreshed even when no temperature piece was found, using
			// the current seekBarnum.
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			wendu_TV.setText(""+seekBarnum);
			adapter.notifyDataSetChanged();
			
			
			setTitle();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs slots 3, 2, 1, 0 in that order, padding one-digit slots with a leading zero, then
	 * upper-cases and left-pads with zeros to eight characters. Example: {"21","61","82","49"}
	 * gives "49826121", and only "21" in slot 0 gives "00000021". Strings longer than eight are
	 * not cut.
	 */
	private void setTitle() {
		int len=8;
		
		StringBuffer stringBuffer=new StringBuffer();
		for(int i =states.length-1;i>=0;i--){
			if(!StringTool.getIsNull(states[i])){
				stringBuffer.append(states[i].length()==1?"0"+states[i]:states[i]);
			}
		}
		String t=stringBuffer.toString().toUpperCase();
		int la=t.length();
		if(la<len){
			for(int i=0;i<len-la;i++){
				t="0"+t;
			}
		}
		title.setText(t);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.xuanzeMakuBT){
			xuanzeMaku();
		}else if(id==R.id.quedingTextView){//关闭
			if(wenkongqiListener!=null)
				wenkongqiListener.wenkongqiGuanbi(null);
		}else if(id==R.id.jian_IV){//减
			// +/- are refused while locked, off, or with the bar disabled by setWendu(false); the
			// shake plays only when the unit is not off.
			if(suoping||guanji||!dingguangitem_seekBar.isEnabled()){
				if(!guanji){
					YaotouAnimation(v);
				}
				return;
			}
			showAnimation(v);
			// Only in pairing with control mode can a press be swallowed, when it comes within 350
			// ms of the last accepted one.
			if(kuaisuClick()==true)
				return;
			// Stepping past a bound clamps the value and sends nothing; e.g. at 16, minus gives
			// 15, which is reset to 16.
			seekBarnum=seekBarnum-1;
			if(seekBarnum<MININT)
				seekBarnum=MININT;
			else{
				dingguangitem_seekBar.setProgress(seekBarnum-MININT);
				sendKongzhi();
			}
		}else if(id==R.id.jia_IV){//加
			if(suoping||guanji||!dingguangitem_seekBar.isEnabled()){
				if(!guanji){
					YaotouAnimation(v);
				}
				return;
			}
			showAnimation(v);
			if(kuaisuClick()==true)
				return;
			seekBarnum=seekBarnum+1;
			if(seekBarnum>MAXINT)
				seekBarnum=MAXINT;
			else{
				dingguangitem_seekBar.setProgress(seekBarnum-MININT);
				sendKongzhi();
			}
		}else if(id==R.id.queding_BT){//确认
			// In pairing, confirm starts automatic matching (method 0); otherwise it stores the
			// packed title in statestr and hands the channel to the close listener.
			if (pipeiflag==1) {
				sendPipei(0,null);
			}else {
				channel.statestr=title.getText().toString().trim();
				if(wenkongqiListener!=null)
					wenkongqiListener.wenkongqiGuanbi(channel);
			}
		}
	}
	
	/**
	 * Lists fixed code numbers in hex through TouchuanUtil.puJianchaNum with width 4, with the
	 * list index kept in Version. On confirm the chosen name is stored as the button code of the
	 * channel's encoding-type-1 record. An existing record with a nonzero id is updated, otherwise
	 * a new one is inserted. The record is then pushed with sendPipei(1, ...).
	 */
	private void xuanzeMaku() {
		final ShowDialog showDialog=new ShowDialog(context);
		final Showlist showlist=new Showlist(context);
		List<exitm> exitms=new ArrayList<exitm>();
		
		int strings[] = {111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,411,410,126,127,128,129,130,131,132,133,134,135,136,137,138,142};
		for (int i = 0; i < strings.length; i++) {
			exitm exitm=new exitm();
			exitm.Version=i;
			exitm.name=TouchuanUtil.puJianchaNum(Integer.toHexString(strings[i]), 4);
			exitms.add(exitm);
		}
		showlist.setTitle_text("海信科龙");
		showlist.setList(exitms);
		showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			@Override
			public void queding(Object o) {
				if (showDialog!=null)
					showDialog.dismiss();
				exitm exitm=(com.belvira.tuisong.entity.exitm) o;
				xuanzeMakuBT.setText("当前码库 "+exitm.name);
				
				HongwaiMakuManager hongwaiMakuManager=new HongwaiMakuManager(context);
				HongwaiMakuSQLEntity sqlEntity=hongwaiMakuManager.GetHongwaiMakuSQLEntitysByChannelIDAndType(channel.getChannelId(),1);
				if (sqlEntity!=null&&sqlEntity.getHongwaiMakuId()!=0) {
					sqlEntity.setButtonCode(exitm.name);
					hongwaiMakuManager.Update(sqlEntity);
				}else {
					sqlEntity=new HongwaiMakuSQLEntity();
					sqlEntity.setChannelid(channel.getChannelId());
					sqlEntity.setEncodingType(1);
					sqlEntity.setButtonCode(exitm.name);
					hongwaiMakuManager.add_entity(sqlEntity);
				}
				sendPipei(1,sqlEntity);
			}
			
			@Override
			public void quxiao() {
				if (showDialog!=null)
					showDialog.dismiss();
			}
		});
		showDialog.setView(showlist);
	}
	
	/**判断是不是快速连点快捷键**/
	private boolean kuaisuClick(){
		if(pipeiflag==1&&iskongzhi){
			if(System.currentTimeMillis() - ClickLongtiemJian <=350){
				// The pulse is shown only inside the range, so a swallowed press at a bound gives
				// no feedback.
				if(seekBarnum<MAXINT&&seekBarnum>MININT)
					showAnimation(wendu_TV);
				return true;
			} 
			ClickLongtiemJian = System.currentTimeMillis();  
		}
		return false;
	}
	
	/**设置温控器监听事件**/
	public void setWenkongqiListener(WenkongqiListener wenkongqiListener) {
		this.wenkongqiListener = wenkongqiListener;
	}
	public void setWenkongqiSendListener(
			WenkongqiSendListener wenkongqiSendListener) {
		this.wenkongqiSendListener = wenkongqiSendListener;
	}
	/**
	 * A failure to load or start the pulse animation is only printed.
	 */
	private void showAnimation(View view) {
		try {
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation( context,
					R.anim.anim_item2);
			view.startAnimation(hyperspaceJumpAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	//摇头
	private void YaotouAnimation(View view) {
		try {
			Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation( context,
					R.anim.anim_yaotou);
			view.startAnimation(hyperspaceJumpAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Pairing and selection modes each go to their own handler; the code below runs for control
	 * mode. While off only position 0 is accepted, and while locked only positions 0 and 10 are
	 * accepted.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		WenkongqiNewEntity nn=null;
		if(position>=0&&position<list.size())
			nn=list.get(position);
		
		if(nn==null||channel==null)
			return;
		
		if(pipeiflag==1){
			pipeiItemClick(view,position,nn);
			return;
		}else if(!iskongzhi){
			initXuanze(view,position,nn);
			return;
		}else{
			
			if(!(position==0)&&guanji){ 
				YaotouAnimation(view);
				return;
			}
			if(!(position==0)&&!(position==UNLOCKINGSCREENID)&&suoping){//当锁屏的时候 只能点关机跟解锁锁屏
				YaotouAnimation(view);
				return;
			}
		}
		showAnimation(view);
		
		// Index in states to update; -1 leaves the states array untouched.
		int num=-1;//要更新的状态位置
		
		// Power toggles between tokaiji and toguanji, and the resulting code goes into slot 0.
		if (position == SWITCHGEARID) {// 选择开机关机
			if(nn.openflag==1)
				toguanji(nn);
			else{
				tokaiji(nn);
			}
			num=0;
		} else if (position ==UNLOCKINGSCREENID) {// 锁屏模式
			if(nn.openflag==1){
				setWendu(true);
				nn.openflag=0;
				suoping=false;
			}
			else{
				setWendu(false);
				nn.openflag=1;
				suoping=true;
			}
			num=0;
		} else if (position <= 3) {// 选择模式（制冷,制热,送风）
			if(iskongzhi){
				for(int i=1;i<=3;i++){
					list.get(i).openflag = 0;
				}
				num=1;
				nn.openflag = 1;
			}else{
				if(nn.openflag == 1){
					for(int i=1;i<=3;i++){
						list.get(i).openflag = 0;
					}
				}else{
					for(int i=1;i<=3;i++){
						list.get(i).openflag = 0;
					}
					nn.openflag = 1;
				}
			}
			
		} else{// 选择风量
			if(iskongzhi){
				for(int i=4;i<list.size();i++){
					list.get(i).openflag = 0;
				}
				nn.openflag = 1;
				num=2;
			}else{
				if(nn.openflag == 1){
					for(int i=4;i<list.size();i++){
						list.get(i).openflag = 0;
					}
				}else{
					for(int i=4;i<list.size();i++){
						list.get(i).openflag = 0;
					}
					nn.openflag = 1;
				}
			}
		}
		
		// A lit entry sends its on-state code and an unlit one sends its off-state code.
		WenkongqiEntity wen=null;
		if(nn.openflag==1){
			wen=nn.getWenkongkai();
		}else if(nn.openflag==0){
			wen=nn.getWenkongguan();
		}
		if(iskongzhi){
			Random typeJian=new Random();
			typeJian.nextInt(1000);
			int cmd=0;
			try {
				// A code that fails to parse leaves cmd 0, so "0" is sent.
				cmd = Integer.parseInt(wen.getState(),16);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(num>=0&&num<states.length){
				states[num]=wen.getState();
				//关机时清空模式和风量
				if(num==SWITCHGEARID&&"22".equalsIgnoreCase( states[num])){
					states[1]="";
					states[2]="";
				}
			}
			// The send listener is notified with the packed state in the same call that sends the
			// command.
			setSendListener();
			BusinessUtil.Control(context, Integer.toHexString(cmd), channel.getAddress(),0);
		}else{
			if(nn.position==0){
				states[0]=wen.getState();
				if(nn.openflag==1){
					int cmd=seekBarnum-MININT+64;
					states[MODEID] = Integer.toHexString(cmd);
				}else{
					states[1]="";
					states[2]="";
					states[3]="";
				}
			}else if(nn.position<=3){
				if(nn.openflag==1){
					states[1]=wen.getState();
				}else
					states[1]="";
			}else{
				if(nn.openflag==1){
					states[2]=wen.getState();
				}else
					states[2]="";
			}
			setTitle();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Selection-mode toggling. Adapter positions 0 and 1 are exclusive power-on and power-off, 2
	 * is set-temperature, 3..5 are modes and 6 onward are fan speeds. Tapping a lit item in a
	 * group clears the group. While off only 0 and 1 respond. The states slot is chosen from
	 * nn.position, not from the grid position.
	 */
	private void initXuanze(View view,int position,WenkongqiNewEntity nn) {
		if(position!=0&&position!=1){
			if(guanji){ 
				YaotouAnimation(view);
				return;
			}
		}
		
		showAnimation(view);
		if(position==0){//选择开机关机
			if(nn.openflag==1)
				nn.openflag=0;
			else{
				tokaiji(nn);
				if (list.size()>1&&list.get(1).openflag == 1) 
					list.get(1).openflag = 0;
				nn.openflag = 1;
			}
		}
		else if(position==1){//选择开机关机
			if(nn.openflag==1){
				nn.openflag=0;
				guanji=false;
				suoping=false;
			}
			else{
				toguanji(nn);
				if (list.size()>0&&list.get(0).openflag == 1) 
					list.get(0).openflag = 0;
				nn.openflag = 1;
			}
		}else if(position==2){//设定温度
			if(nn.openflag==1){
				nn.openflag=0;
				setWendu(false);
			}else{
				nn.openflag=1;
				setWendu(true);
			}
		}
		else if(position<=5){// 选择模式（制冷,制热,送风）
			if(nn.openflag==1){
				for(int i=3;i<=5;i++){
					list.get(i).openflag=0;
				}
			}else{
				for(int i=3;i<=5;i++){
					list.get(i).openflag=0;
				}
				nn.openflag=1;
			}
			
		}else//选择风速 
		{
			if(nn.openflag==1){
				for(int i=6;i<list.size();i++){
					list.get(i).openflag=0;
				}
			}else{
				for(int i=6;i<list.size();i++){
					list.get(i).openflag=0;
				}
				nn.openflag=1;
			}
			
		}
		
		WenkongqiEntity wen=null;
		if(nn.openflag==1){
			wen=nn.getWenkongkai();
		}else if(nn.openflag==0){
			wen=nn.getWenkongguan();
		}
		// Power-on fills slot 0. A lit power-off fills slot 0 and empties slots 1..3, so the
		// packed title carries only the off code.
		if(nn.position==0){
			if(nn.openflag==1)
				states[0]=wen.getState();
			else
				states[0]="";
		}else if(nn.position==1){
			if(nn.openflag==1){
				states[0]=wen.getState();
				states[1]="";
				states[2]="";
				states[3]="";
			}else
				states[0]="";
		}else if(nn.position==2){
			// The set-temperature button encodes the current setpoint with the same bases as
			// sendKongzhi outside pairing: 64, 68 for type 4111 and 32 for type 4112.
			if(nn.openflag==1){
				int cmd=seekBarnum-MININT+64;
				if (isHongwaiYuyin) {
					cmd=seekBarnum-MININT+68;
				}else if (isHongwaiMakuQuan) {
					cmd=seekBarnum-MININT+32;
				}
				states[3] = Integer.toHexString(cmd);
			}else{
				states[3]="";
			}
		}
		else if(nn.position<=5){
			if(nn.openflag==1)
				states[1] = wen.getState();
			else
				states[1]="";
		}else{
			if(nn.openflag==1){
				states[2] = wen.getState();
			}else
				states[2]="";
		}
		setTitle();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Marks the entry on and clears guanji and suoping. Outside pairing it also unlights the lock
	 * entry at index 10. Only control mode re-enables the temperature controls.
	 */
	private void tokaiji(WenkongqiNewEntity nn) {
		if (list.size()>UNLOCKINGSCREENID&&pipeiflag!=1&&list.get(UNLOCKINGSCREENID).openflag == 1) 
			list.get(UNLOCKINGSCREENID).openflag = 0;
		nn.openflag = 1;
		guanji=false;
		suoping=false;
		if(iskongzhi){
			setWendu(true);
		}
	}
	/**屏蔽掉（除第一个的）所有操作**/
	private void toguanji(WenkongqiNewEntity nn){
		// All entries after the first are unlit, but outside pairing the entry at index 10 is lit,
		// and then the temperature controls are greyed.
		guanji=true;
		for(int i=1;i<list.size();i++){
			list.get(i).openflag=0;
			if(i==UNLOCKINGSCREENID&&pipeiflag!=1)
				list.get(i).openflag=1;
		}
		nn.openflag = 0;
		setWendu(false);
	}

	//选择模式或风量后自动补上设定温度
	private void kongtiaoMoshiWendu() {
		// Does nothing when the temperature slot is already filled or there is no channel.
		if (channel==null||!StringTool.getIsNull(states[3])) { 
			return;
		}
		boolean arrow=false;
		
		// With power set and no mode or fan, the fill is skipped only when entry 1 is the lit
		// power-off button. In any other case it is skipped unless power is empty and exactly one
		// of mode or fan is set.
		if(!StringTool.getIsNull( states[0])&&StringTool.getIsNull( states[1])&&StringTool.getIsNull( states[2])){
			if(list!=null&&list.size()>1&&list.get(1).openflag==1&&list.get(1).getWenkongkai().imageid==R.drawable.air_conditioning_guanji){
				arrow =true;
			}
		}else if(!(StringTool.getIsNull( states[0])&&(StringTool.getIsNull( states[1])!=StringTool.getIsNull( states[2])))){
			arrow =true;
		}
		
		// The base is 68 for type 4111 and 32 otherwise. Any other type resets arrow, so the fill
		// always happens there. Example on type 4112 with MININT 18: setpoint 25 gives 7+32=39,
		// stored as "27".
		int cmd=seekBarnum-MININT+32;
		switch (channel.getChannelType()) {
		case 4111:
			cmd=seekBarnum-MININT+68;
			break;
		case 4112:
			cmd=seekBarnum-MININT+32;
			break;
		default:
			arrow=false;
			break;
		}
		if(arrow){return;}
		states[3] = Integer.toHexString(cmd);
		//选中指示灯
		WenkongqiNewEntity nn=null;
		if(list!=null&&list.size()>2){
			nn =list.get(2);
			if(nn.getWenkongkai().imageid==R.drawable.air_conditioning_sheshiduo)
			nn.openflag=1;
		}
		setWendu(true);
		setTitle();
		String pipeititle=title.getText().toString().trim();
		// When the listener rejects the longer title, the added temperature code, the greyed
		// controls and entry 2's highlight are rolled back.
		if(pipeiflag==1&&xuanzeClickListener!=null&&!xuanzeClickListener.xuanzeClick(pipeititle,0)){
			setWendu(false);
			states[3]="";
			if(nn!=null)
				nn.openflag=0;
		}
		adapter.notifyDataSetChanged();
	}

	/**设置温度显示**/
	public void setWendu(boolean iswendu) {
		if(iswendu){
			wendu_TV.setTextColor(context.getResources().getColor(R.color.by_8FC4FF));
			sheshidu_TV.setTextColor(context.getResources().getColor(R.color.by_8FC4FF));
			jian_IV.setImageResource(R.drawable.air_conditioning_reduce_o);
			jia_IV.setImageResource(R.drawable.air_conditioning_rise_o);
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources(),
					 R.drawable.air_conditioning_handle_startup_mode);
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			dingguangitem_seekBar.setThumb(drawable);
			dingguangitem_seekBar.setEnabled(true);
		}else{
			wendu_TV.setTextColor(context.getResources().getColor(R.color.huise));
			sheshidu_TV.setTextColor(context.getResources().getColor(R.color.huise));
			jian_IV.setImageResource(R.drawable.air_conditioning_reduce_c);
			jia_IV.setImageResource(R.drawable.air_conditioning_rise_c);
			Bitmap bitmap = BitmapFactory.decodeResource( context.getResources(),
					 R.drawable.air_conditioning_handle_shutdown_mode);
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			dingguangitem_seekBar.setThumb(drawable);
			dingguangitem_seekBar.setEnabled(false);
		}
	}


	/**匹配调数据**/
	private void initPipeiData() {
		if(list==null)
			list=new ArrayList<WenkongqiNewEntity>();
		else
			list.clear();
		MAXINT=30;
		
		if (isHongwaiYuyin||isHongwaiMakuQuan) {
			MAXINT=30;
			MININT=18;
			Min_TV.setText(MININT+"");
		}
		// Resized after the range change, because initview sized the bar from the earlier range.
		dingguangitem_seekBar.setMax(MAXINT-MININT);
		dingguangitem_seekBar.setProgress(seekBarnum-MININT);
		
		Max_TV.setText(MAXINT+"");
		Min_TV.setText(MININT+"");
		
		
		 
		String[] names = getResources().getStringArray(R.array.UIhongwaiwenkongList);  
		String[] not_names = getResources().getStringArray(R.array.UIhongwaiwenkongList);
	
		 
		if(not_names.length>0)
			not_names[0]=getResources().getString(R.string.uiWenkongqiGuanji);
		
		// Eleven control codes per type line up with the eleven icons. Types 4111 and 4112 replace
		// the whole set, so all later matching compares against these strings.
		String use2zhu2china[]={"2F","34","37","36","35","39","3A","3B","38","31","32"};
		if (isHongwaiYuyin) {
			use2zhu2china=new String[]{"40","62","63","65","64","54","55","56","5A","5D","5F"};
		}else if (isHongwaiMakuQuan) {
			use2zhu2china=new String[]{"2D","32","35","34","33","37","38","39","36","2F","30"};
		}
		int[] icons = {
				R.drawable.air_conditioning_guanji,
				R.drawable.air_conditioning_zhilengo,
				R.drawable.air_conditioning_zhinuano,
				R.drawable.air_conditioning_songfengo,
				R.drawable.air_conditioning_chushio,//除湿
				R.drawable.air_conditioning_fengliangxiaoo,
				R.drawable.air_conditioning_fengliangzhongo,
				R.drawable.air_conditioning_fengliangdao,
				R.drawable.air_conditioning_fengliangzidongo,
				
				R.drawable.air_conditioning_fengxiangshangxiao,
				R.drawable.air_conditioning_fengxiangzuoyouo,
				};
		
		
		int[] childicons = {
				R.drawable.air_conditioning_kaiji,
				R.drawable.air_conditioning_zhilengc,
				R.drawable.air_conditioning_zhinuanc,
				R.drawable.air_conditioning_songfengc,
				R.drawable.air_conditioning_chushic,//除湿
				
				R.drawable.air_conditioning_fengliangxiaoc,
				R.drawable.air_conditioning_fengliangzhongc,
				R.drawable.air_conditioning_fengliangdac,
				R.drawable.air_conditioning_fengliangzidongc,
				R.drawable.air_conditioning_fengxiangshangxiac,
				
				R.drawable.air_conditioning_fengxiangzuoyouc,
				}; 
		
		// Selection pairing uses thirteen codes with power-on, power-off and set-temperature at
		// 0..2. On-state and off-state labels come from the same array.
		if(!iskongzhi){
			names= getResources().getStringArray(R.array.UIhongwaiwenkongList2);
			
			String notusedkai[]={"2F","30","20","34","37","36","35","39","3A","3B","38","31","32"};
			if (isHongwaiYuyin) {
				notusedkai=new String[]{"40","41","44","62","63","65","64","54","55","56","5A","5D","5F"};
			}else if (isHongwaiMakuQuan) {
				notusedkai=new String[]{"2D","2E","20","32","35","34","33","37","38","39","36","2F","30"};
			}
			use2zhu2china=notusedkai;
			
			int[] iconsuse = {
					R.drawable.air_conditioning_kaiji,
					R.drawable.air_conditioning_guanji,
					R.drawable.air_conditioning_sheshiduo,
					R.drawable.air_conditioning_zhilengo,
					R.drawable.air_conditioning_zhinuano,
					R.drawable.air_conditioning_songfengo,
					R.drawable.air_conditioning_chushio,
					R.drawable.air_conditioning_fengliangxiaoo,
					R.drawable.air_conditioning_fengliangzhongo,
					R.drawable.air_conditioning_fengliangdao,
					R.drawable.air_conditioning_fengliangzidongo,
					
					
					R.drawable.air_conditioning_fengxiangshangxiao,
					R.drawable.air_conditioning_fengxiangzuoyouo,
					}; 
			icons=iconsuse;
			int[] childiconsuse =  {
					R.drawable.air_conditioning_kaijic,
					R.drawable.air_conditioning_guanjic,
					R.drawable.air_conditioning_sheshiduc,
					R.drawable.air_conditioning_zhilengc,
					R.drawable.air_conditioning_zhinuanc,
					R.drawable.air_conditioning_songfengc, 
					
					R.drawable.air_conditioning_chushic,//除湿
					R.drawable.air_conditioning_fengliangxiaoc,
					R.drawable.air_conditioning_fengliangzhongc,
					R.drawable.air_conditioning_fengliangdac,
					R.drawable.air_conditioning_fengliangzidongc,
					
					R.drawable.air_conditioning_fengxiangshangxiac,
					R.drawable.air_conditioning_fengxiangzuoyouc,
					}; 
			childicons=childiconsuse;
			setWendu(false);
			not_names=names;
		}
		
		// The loop length comes from names, so the code and icon arrays must have at least as many
		// entries.
		for(int i=0;i<names.length;i++){
			WenkongqiEntity wenkongkai=new WenkongqiEntity(not_names[i],use2zhu2china[i],icons[i]);
			WenkongqiEntity wenkongguan=new WenkongqiEntity(names[i],use2zhu2china[i],childicons[i]);
			WenkongqiNewEntity wne=new WenkongqiNewEntity(SWITCHGEARID, wenkongkai, wenkongguan);
			
			wne.position=i;
			// In control mode entry 0 starts lit and its off-state code is set per type, so power
			// toggles between entry 0's two codes.
			if(iskongzhi){
				if(i==0){
					wne.openflag=1;
					wne.getWenkongguan().setState("30");
					if (isHongwaiYuyin) {
						wne.getWenkongguan().setState("41");
					}else if (isHongwaiMakuQuan) {
						wne.getWenkongguan().setState("2E");
					}
					wne.getWenkongguan().textcolorflag=2;
					wne.getWenkongkai().textcolorflag=1;
				}
				 
			}else{
				if(i==0){
					wne.getWenkongkai().textcolorflag=2;
				}
				if(i==1){
					wne.openflag=0;
					wne.getWenkongkai().textcolorflag=1;
				}
			}
			list.add(wne);
		}
		adapter=new WenkongqiNewAdapter(context, list);
		hongwai_GV.setAdapter(adapter);
		hongwai_GV.setOnItemClickListener(this);
		
		setPipeiflag(pipeiflag);
		
		if(!iskongzhi){
			setStatePipei();
		}
	}
	
	/**设置匹配模式**/
	public void setPipeiflag(int pipeiflag) {
		this.pipeiflag = pipeiflag;
		if(pipeiflag==1){
			title.setVisibility(View.VISIBLE);
			title.setText(R.string.StrHongwaiDuiKongtiao);
			queding_BT.setVisibility(View.VISIBLE);
			queding_BT.setText(R.string.StrYaokongPipei);
		}
	}
	/**匹配调点击**/
	private void pipeiItemClick(View view,int position,WenkongqiNewEntity nn) { 
		if(!iskongzhi){
			pipeiItemClickXuanze(view,position,nn);
			return;
		}
		if(!(position==0)&&guanji){ 
			YaotouAnimation(view);
			return;
		}
		showAnimation(view);
		int num=2;//要更新的状态位置
		if (position == 0) {// 选择开机关机
			if(nn.openflag==1)
				toguanji(nn);
			else{
				tokaiji(nn);
			}
			num=0;
		} else if(position<=4){//制冷 制热送风
			for(int i = 1; i <=4; i++){
				list.get(i).openflag = 0;
			}
			nn.openflag = 1;
			num=1;
		}else if(position<=8){//风速
			for(int i = 5; i <=8; i++){
				list.get(i).openflag = 0;
			}
			nn.openflag = 1;
		}else{
			for(int i = 9; i <list.size(); i++){
				list.get(i).openflag = 0;
			}
			nn.openflag = 1;
		}
		
		WenkongqiEntity wen=null;
		if(nn.openflag==1){
			wen=nn.getWenkongkai();
		}else if(nn.openflag==0){
			wen=nn.getWenkongguan();
		}
		
		Random typeJian=new Random();
		int id=typeJian.nextInt(1000);
		int cmd=0;
		try {
			cmd = Integer.parseInt(wen.getState(),16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(num>=0&&num<states.length){
			states[num]=wen.getState();
		}
		// setSendListener returns early while pipeiflag is 1, so no listener is notified here.
		setSendListener();
		BusinessUtil.Control(context, Integer.toHexString(cmd), channel.getAddress(),0);
		
		adapter.notifyDataSetChanged();
	}

	private void pipeiItemClickXuanze(View view, int position,
			WenkongqiNewEntity nn) {
		pipeiItemClickXuanze(view,position,nn,false);
	}

	/**
	 * Selection pairing: 0 and 1 are power on and off, 2 is set-temperature, 3..6 are modes and 7
	 * onward are fan and the rest. When the listener rejects the title, the same handler runs
	 * again with is_click true to undo the tap. That second pass does not recurse further. An
	 * accepted title lets kongtiaoMoshiWendu add a temperature code.
	 */
	private void pipeiItemClickXuanze(View view, int position,
			WenkongqiNewEntity nn,boolean is_click) {
		if(position>1&&guanji){ 
			YaotouAnimation(view);
			return;
		}
		
		showAnimation(view);
		
		if(position==0){//选择开机关机
			if(nn.openflag==1)
				nn.openflag=0;
			else{
				tokaiji(nn);
				if (list.size()>1&&list.get(1).openflag == 1) 
					list.get(1).openflag = 0;
				nn.openflag = 1;
			}
		}
		else if(position==1){//选择开机关机
			if(nn.openflag==1){
				nn.openflag=0;
				guanji=false;
				suoping=false;
			}
			else{
				toguanji(nn);
				if (list.size()>0&&list.get(0).openflag == 1) 
					list.get(0).openflag = 0;
				nn.openflag = 1;
			}
		}else if(position==2){//设定温度
			if(nn.openflag==1){
				nn.openflag=0;
				setWendu(false);
			}else{
				nn.openflag=1;
				setWendu(true);
			}
		}
		else if(position<=6){// 选择模式（制冷,制热,送风,除湿）
			if(nn.openflag==1){
				for(int i=3;i<=6;i++){
					list.get(i).openflag=0;
				}
			}else{
				for(int i=3;i<=6;i++){
					list.get(i).openflag=0;
				}
				nn.openflag=1;
			}
			
		}else//选择风速 
		{
			if(nn.openflag==1){
				for(int i=7;i<list.size();i++){
					list.get(i).openflag=0;
				}
			}else{
				for(int i=7;i<list.size();i++){
					list.get(i).openflag=0;
				}
				nn.openflag=1;
			}
			
		}
		
		WenkongqiEntity wen=null;
		if(nn.openflag==1){
			wen=nn.getWenkongkai();
		}else if(nn.openflag==0){
			wen=nn.getWenkongguan();
		}
		if(nn.position==0){
			if(nn.openflag==1)
				states[0]=wen.getState();
			else
				states[0]="";
		}else if(nn.position==1){
			if(nn.openflag==1){
				states[0]=wen.getState();
				states[1]="";
				states[2]="";
				states[3]="";
			}else
				states[0]="";
		}else if(nn.position==2){
			if(nn.openflag==1){
				// Pairing encodes the setpoint with base 32, or 68 for type 4111; e.g. 25 on the
				// default 16 range gives 9+32=41, stored as "29".
				int cmd=seekBarnum-MININT+32;
				if (isHongwaiYuyin) {
					cmd=seekBarnum-MININT+68;
				}else if (isHongwaiMakuQuan) {
					cmd=seekBarnum-MININT+32;
				}
				states[3] = Integer.toHexString(cmd);
			}else{
				states[3]="";
			}
		}
		else if(nn.position<=6){
			if(nn.openflag==1)
				states[1] = wen.getState();
			else
				states[1]="";
		}else{
			if(nn.openflag==1){
				states[2] = wen.getState();
			}else
				states[2]="";
		}
		setTitle();
		String pipeititle=title.getText().toString().trim();
		if(pipeiflag==1&&xuanzeClickListener!=null){
			if(!xuanzeClickListener.xuanzeClick(pipeititle,0)){
				//超出指令数量时撤销本次选择
				if(!is_click)
					pipeiItemClickXuanze(view,position,nn,true);
				Mytoast.show(context, "红外转发命令最多只能添加4条控制指令");
			}else{
				kongtiaoMoshiWendu();
			}
		}
		adapter.notifyDataSetChanged();
	}
	/**
	 * Method 0 asks the unit to auto-match and shows the timeout text after 32 s with no reply.
	 * Method 1 pushes the chosen library code and shows a completion toast after 2 s. The timer
	 * work is posted through title so that the dialog and toast run on the UI thread.
	 */
	private void sendPipei(final int flag,final HongwaiMakuSQLEntity sqlEntity) {
		progrssDialog=MYProgrssDialog.createProgrssDialog(context);
		if(flag==0){
			progrssDialog.shows(progrssDialog,context.getString(R.string.xuexi_dengdaizhongPipei),0,0);
		}else {
			progrssDialog.shows(progrssDialog,"正在推送码库信息，请稍后",0,0);
		}
		timer=new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				title.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (progrssDialog!=null)
								progrssDialog.dismiss();
							if (flag==1) {
								Mytoast.show(context, "操作完成，请测试红外码库是否生效");
							}else {
								Mytoast.show(context, context.getString(R.string.over_time));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, flag==0?32000:2000);
		
		HongwaiNew hongwaipipei=new HongwaiNew();
		hongwaipipei.setAddr(channel.getAddress());
		hongwaipipei.setDev_class(1);//1应为空调
		// The library code is sent only for method 1; sendData substitutes "0000" for method 0.
		if (flag!=0&&sqlEntity!=null) {
			hongwaipipei.setDev_code(sqlEntity.getButtonCode());//控制码
		}
		hongwaipipei.setMatch_method(flag);
		sendData(hongwaipipei);
		
	}
	
	private void sendData(HongwaiNew hongwaipipei) {
		if(DuibiVerUtil.isup(SharedPreferencesTool.getString(
				context, "firmware_ver", null), "2.0.0.4")){
			touchuanBL.setHongwaiYaokongPipeiListener(this);
			touchuanBL.HongwaiYaokongPipei(hongwaipipei.getMatch_method(),hongwaipipei.getAddr(),1, "", "", 
					hongwaipipei.getMatch_method()==0?"0000":hongwaipipei.getDev_code());
		}
	}
	
	private XuanzeClickListener xuanzeClickListener;
	@Override
	public void returnYaokongPipei(int rerurnCode, String returnCode) {
		if(rerurnCode==0&&4112==channel.getChannelType()&&returnCode.length()>=6){
			String t=TouchuanUtil.mySubstring(returnCode, 2, 4);
			HongwaiMakuManager hongwaiMakuManager=new HongwaiMakuManager(context);
			HongwaiMakuSQLEntity sqlEntity=hongwaiMakuManager.GetHongwaiMakuSQLEntitysByChannelIDAndType(channel.getChannelId(),1);
			
			if (sqlEntity.getHongwaiMakuId()!=0) {
				if ("FFFF".equalsIgnoreCase(t))
					hongwaiMakuManager.delete_entity(sqlEntity);
				else {
					sqlEntity.setButtonCode(t);
					hongwaiMakuManager.Update(sqlEntity);
				}
				
			}else if (!"FFFF".equalsIgnoreCase(t)) {
				sqlEntity.setChannelid(channel.getChannelId());
				sqlEntity.setEncodingType(1);
				sqlEntity.setButtonCode(t);
				hongwaiMakuManager.add_entity(sqlEntity);
			}
		}
		resultCode(rerurnCode);
	}
	
	
	
	@Override
	public void returnMatchingRemoteController(int result, Object object) {
		int returnCode=-1;
		if(result==0){
			JSONObject jo=(JSONObject)object;
			if(jo!=null){
				try {
					jo.getString("addr");
					jo.getInt("Dev_class");
					jo.getString("Dev_code");
					returnCode=jo.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		resultCode(returnCode);
	}
	/**
	 * Runs on the UI thread: it stops the timer so its timeout toast cannot follow and closes the
	 * dialog. Code 0 reports success and updates the channel parameters through ChannelParamUtil,
	 * 1 and 2 pick their own messages, and any other value keeps the timeout text.
	 */
	private void resultCode(int mcode) {
		final int code = mcode;
		title.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (timer!=null)
						timer.cancel();
					if (progrssDialog!=null)
						progrssDialog.dismiss();
					String msg = context.getString(R.string.over_time);
					switch (code) {
					case 0:
						msg = context.getResources().getString(R.string.StrPipeiChenggong);
						ChannelParamUtil.gengxinParam(channel, channelManager, 1);
						break;
					case 1:
						msg = context.getResources().getString(R.string.StrPipeiShiBai);
						break;

					case 2:
						msg = context.getResources().getString(R.string.StrPipeiChaoshi);
						break;
					}
					Mytoast.show(context, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**隐藏标题栏和确定按钮**/
	public void hindTitle() {
		biaotiLL.setVisibility(View.GONE);
		queding_BT.setVisibility(View.GONE);
	}
	
	public void setXuanzeClickListener(
			XuanzeClickListener xuanzeClickListener) {
		this.xuanzeClickListener = xuanzeClickListener;
	}
	/**
	 * Decodes the stored pairing state. When statestr is empty it falls back to the hex of
	 * channel.getState(), and it upper-cases the string before splitting. Pieces outside each
	 * type's window are skipped. The window is 64..134 for type 4111 (temperature 68..81), 32..62
	 * for type 4112 (temperature 32..44) and otherwise 32..63 (temperature 32..46).
	 */
	private void setStatePipei(){
		try{
			DebugLog.E_Z("--statestr---"+channel.statestr);
			String string =channel.statestr;
			if(StringTool.getIsNull(string)){
				try {
					string	= Integer.toHexString(channel.getState());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			String state[]=new String[4];
			if(string!=null){
				state=HongwaiTools.getnum(string.toUpperCase());
			}
			if( state!=null){
				for(int i=0;i<state.length;i++){
					if(!StringTool.getIsNull(state[i])&&!"00".equals(state[i])&&!"0".equals(state[i])){
						int intstate=Integer.parseInt(state[i], 16);
						// Example for the default type with MININT 16: "29" is 41, inside 32..46,
						// so the setpoint becomes 41-32+16=25. On type 4112 with MININT 18, "27"
						// is 39 and gives 25.
						boolean iscai=(32<= intstate&&46>= intstate);
						if (isHongwaiYuyin) { 
							if(64<=intstate&&135>intstate){
								if(68<=intstate&&81>=intstate){
									iscai =true;
								}else {
									iscai =false;
								}
								if (iscai)
									seekBarnum=intstate-68+MININT;
							}else {
								continue;
							}
						} else if(isHongwaiMakuQuan){
							if(32<=intstate&&63>intstate){
								if(32<=intstate&&44>=intstate){
									iscai =true;
								}else {
									iscai =false;
								}
								if (iscai)
									seekBarnum=intstate-32+MININT;
							}else {
								continue;
							}
						}else {
							if(32<=intstate&&64>intstate){
								if (iscai)
									seekBarnum=intstate-32+MININT;
							}else {
								continue;
							}
						}
						
						// Other pieces light the entry whose on-state code matches, ignoring case.
						// The value ranges for each type decide whether the piece fills the mode,
						// fan or power slot. The power-off and power-on codes also run toguanji or
						// tokaiji, then re-light the matched entry.
						if(!iscai){
							for(int temp=0;temp<list.size();temp++){
								WenkongqiNewEntity wne =list.get(temp);
								if(state[i].equalsIgnoreCase(wne.getWenkongkai().getState())){
									wne.openflag=1;
									if (isHongwaiYuyin) {
										if (98<=intstate&&101>=intstate) {
											states[1]= state[i];
										}
										if (84<=intstate&&90>=intstate||93==intstate||95==intstate) {
											states[2]= state[i];
										}
										if (64==intstate||65==intstate) {
											states[0]= state[i];
										}
										if (65==intstate) {
											toguanji(wne);
											wne.openflag=1;
										}else if (64==intstate) {
											tokaiji(wne);
											wne.openflag=1;
										}
									}else if (isHongwaiMakuQuan) {
										if (50<=intstate&&53>=intstate) {
											states[1]= state[i];
										}
										if (54<=intstate&&57>=intstate||47==intstate||48==intstate) {
											states[2]= state[i];
										}
										if (45==intstate||46==intstate) {
											states[0]= state[i];
										}
										if (46==intstate) {
											toguanji(wne);
											wne.openflag=1;
										}else if (45==intstate) {
											tokaiji(wne);
											wne.openflag=1;
										}
									}else{
										if (51<=intstate&&55>=intstate) {
											states[1]= state[i];
										}
										if (56<=intstate&&59>=intstate||49==intstate||50==intstate) {
											states[2]= state[i];
										}
										if (47==intstate||48==intstate) {
											states[0]= state[i];
										}
										if (48==intstate) {
											toguanji(wne);
											wne.openflag=1;
										}else if (47==intstate) {
											tokaiji(wne);
											wne.openflag=1;
										}
									}
									
									break;
								}
							}
						}else{
							states[3]= state[i];
							setWendu(true);
							if(list.size()>2)
								list.get(2).openflag=1;
						}
					}
				}
				
				
			}
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			wendu_TV.setText(""+seekBarnum);
			adapter.notifyDataSetChanged();
			setTitle();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**查询控制单元状态**/
	public void QueryControlUnitStatus(){
		// Works only in control mode. It shows the progress row and hides it again after four
		// seconds, replacing the shared timer field.
		if(!iskongzhi){
			return;
		}
		try {
			progress = (LinearLayout) findViewById(R.id.progress);
			if(progress!=null)
				progress.setVisibility(View.VISIBLE); 
			timer=new Timer(); 
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					title.post(new Runnable() {
						
						@Override
						public void run() {
							progress.setVisibility(View.GONE);
						}
					});
				}
			}, 4*1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	@Override
	public void returnQueryControlUnitStatus(int result, Object object) {

		ZhixingqiZhuangtaientity zhixingqi=null;
		if(result==0&&object!=null){
			JSONObject jo=(JSONObject)object;
			if(jo!=null){
				try {
					String addr= jo.getString("addr");
					String state=jo.getString("state");
					String type =jo.getString("type");
					String version =jo.getString("version");
					String sys_s=jo.getString("Spe_fun");
					
					zhixingqi=new ZhixingqiZhuangtaientity();
					zhixingqi.setAddr(addr);
					zhixingqi.setState(state);
					zhixingqi.setType(type);
					zhixingqi.setVersion(version);
					zhixingqi.setsys_s(sys_s);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		final ZhixingqiZhuangtaientity finalZhuangtai = zhixingqi;
		title.post(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(View.GONE);
				if(finalZhuangtai!=null&&!StringTool.getIsNull(finalZhuangtai.getState())){
					
					channel.setState(Integer.parseInt(finalZhuangtai.getState(), 16));
					channel.statestr= finalZhuangtai.getState();
					
					for(int x=0;x<list.size();x++){
						list.get(x).openflag = 0;					
					}
					setState();
					
					title.setVisibility(View.INVISIBLE);
					setSendListener();
				}
			}
		});
		
	}
}
