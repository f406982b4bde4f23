/*
 * Builds a FrameLayout panel for one Channel with a grid of power, mode and fan items, a
 * temperature slider, and minus and plus buttons. Depending on iskongzhi, it either sends each
 * change to the unit at once or only composes a state code for the caller. When iskongzhi is true,
 * taps and slider releases go through ControlBL.changeUnitState and WenkongqiSendListener. When it
 * is false, taps only rebuild the eight-character code in title, and the confirm button writes
 * that code into channel.statestr. A pipeiflag of 1 switches init to a second item table and a
 * second set of tap handlers, and adds a matching request whose reply ends in resultCode. All
 * paths share the four-slot states array, the grid list and seekBarnum: setTitle turns states into
 * the shown code, and setState or setStatePipei parse a stored code back into them.
 */
package com.belvira.view;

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

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvira.R;
import com.belvira.adapter.WenkongqiNewAdapter;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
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

/**
 * Every UI event and every network reply for this panel arrives on this one object; the reply
 * handlers hand their UI work to title.post so it runs on the view's thread.
 */
public class WenkongqiDialogViewNew extends FrameLayout implements View.OnClickListener
		, AdapterView.OnItemClickListener,ControlBehavior.MatchingRemoteControllerLinsener
,ControlBehavior.QueryControlUnitStatusLinsener,HongwaiYaokongPipeiListener {
	
	/**
	 * Grid position of the power item in every item table; a tap here toggles power instead of
	 * joining the mode or fan group.
	 */
	private final int SWITCHGEARID=0;//开关机
	/**
	 * Grid position of the lock item in the initData table; tokaiji clears this entry and toguanji
	 * marks it, except when pipeiflag is 1.
	 */
	private final int UNLOCKINGSCREENID=10;//锁屏
	
	private static final int PIPEIMODEID=4;
	/**
	 * Multiplied by 8 it gives 64, the default temperature code base in sendKongzhi and setState;
	 * multiplied by 4 it gives 32, the base used by the pipei paths.
	 */
	private static final int FENGLIANG=8;
	 
	/**
	 * Last grid index of the mode group in the initData sending table: positions 1..MODEID are
	 * exclusive modes, and everything after them is treated as the fan group in onItemClick.
	 */
	private final int MODEID = 3;
	
	private Context context;

	/**
	 * When true, each change is sent to the unit at once; when false, taps only build the code in
	 * title. Constructors set it before init reads it.
	 */
	private boolean iskongzhi = true;

	private AslidingGridView hongwai_GV;
	
	private TextView Min_TV;
	
	/**
	 * Lowest setpoint; slider progress is always seekBarnum minus this. It is raised to 18 for
	 * channel types 4111 and 4112.
	 */
	private int MININT = 16;
	
	private TextView Max_TV;
	
	/**
	 * Highest setpoint; lowered to 30 for 4112 and for every pipei table, so the slider span
	 * MAXINT-MININT is, for example, 30-18 = 12 steps.
	 */
	private int MAXINT = 32;

	private TextView wendu_TV,sheshidu_TV,title;  

	private WenkongqiNewAdapter adapter;

	/**
	 * Grid entries backing the adapter. Each holds an open and a closed WenkongqiEntity, and
	 * openflag picks which one is shown and whose code a tap uses.
	 */
	private List<WenkongqiNewEntity> list;
	
	 
	private ImageView jian_IV, jia_IV;
	
	private LinearLayout biaotiLL;
	
	private LinearLayout progress;
	
	private SeekBar dingguangitem_seekBar;

	private Button queding_BT,xuanzeMakuBT;
	
	private Timer timer;

	private ControlBL controlBL;
	
	private ChannelManager channelManager;
	
	/**
	 * Set by toguanji and cleared by tokaiji; while true, the temperature buttons and most items
	 * refuse taps with a shake.
	 */
	private boolean guanji;
	
	/**
	 * Set while the lock item is on in the sending mode; it blocks the temperature buttons and
	 * every item except power and lock.
	 */
	private boolean suoping;
	
	/**
	 * Current setpoint, held within MININT..MAXINT by the buttons. It starts at 25 in initview and
	 * is overwritten when a stored code carries a temperature.
	 */
	private int seekBarnum;
	
	/**
	 * Four hex byte strings that make up the code: slot 0 power or lock, slot 1 mode, slot 2 fan,
	 * slot 3 temperature. Empty or null slots are skipped by setTitle.
	 */
	private String[] states = new String[4];
	
	private WenkongqiListener wenkongqiListener;
	
	private WenkongqiSendListener wenkongqiSendListener;
	
	/**
	 * Raised only when a finger starts dragging the slider, so programmatic setProgress calls
	 * update the label without sending anything.
	 */
	private boolean sendRun = false;

	private Channel channel;
	

	private MYProgrssDialog progrssDialog;

	/**
	 * Time of the last accepted plus or minus tap; kuaisuClick compares against it to drop taps
	 * that come within 350 ms.
	 */
	private long ClickLongtiemJian = 0;

	private XuanzeClickListener xuanzeClickListener;
	
	/**
	 * Value 1 selects the initPipeiData table, the pipei tap handlers and the match button;
	 * setPipeiflag can also set it later.
	 */
	private int pipeiflag = 0;//0不匹配 1匹配
	
	private TouchuanBL touchuanBL;
	/**
	 * 监听
	 */
	public interface WenkongqiListener {
		/**
		 * Called with null from the close text, and with the channel (its statestr already holding
		 * the title code) from the confirm button.
		 */
		public void wenkongqiGuanbi(Channel channel);
	}

	/**
	 * 监听 发送
	 */
	public interface WenkongqiSendListener {
		/**
		 * Called after each sent change in the sending mode, with channel.statestr already set to
		 * the new title code.
		 */
		public void wenkongqiSend(Channel channel);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public WenkongqiDialogViewNew(Context context, Channel channel) {
		super(context);
		 
		this.channel = channel;
		// init runs last because it reads channel, iskongzhi and pipeiflag to pick the value
		// ranges and the item table.
		init(context);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public WenkongqiDialogViewNew(Context context, Channel channel,boolean iskongzhi) {
		super(context);
		this.iskongzhi = iskongzhi;
		this.channel = channel;
		init(context);
	}

	/**
	 * 初始化
	 *
	 * @param context
	 */
	public WenkongqiDialogViewNew(Context context, Channel channel,boolean iskongzhi,int pipeiflag) {
		super(context);
		this.iskongzhi = iskongzhi;
		this.channel = channel;
		this.pipeiflag = pipeiflag;
		DebugLog.E_Z("----pipeiflag-----"+pipeiflag);
		// The fields are assigned before init so that it builds the pipei table when pipeiflag is
		// 1.
		init(context);
	}
	
	/**
	 * True for channel type 4111, which uses temperature code base 68 and a minimum of 18.
	 */
	boolean isHongwaiYuyin = false;
	/**
	 * True for channel type 4112, which uses base 32 and a range of 18 to 30.
	 */
	boolean isHongwaiMakuQuan = false;
	
	private void init(Context context) {
		this.context = context;
		// The ranges are adjusted before the layout is inflated because initview sizes the slider
		// from MININT and MAXINT.
		if(channel != null){
			if(channel.getChannelType() == 4111){
				isHongwaiYuyin = true;
				MININT = 18;
			}
			if(channel != null && channel.getChannelType() == 4112){
				isHongwaiMakuQuan = true;
				MININT = 18;
				MAXINT = 30;
			}
		}
		// Inflates into this FrameLayout; initview must run afterwards so that findViewById finds
		// the child views.
		LayoutInflater.from(context).inflate(R.layout.dlalog_wenkongqi_new,
				this);
		initview();
		iniclick();
		// Both table builders create list and adapter, which onItemClick, setState and the reply
		// handlers rely on afterwards.
		if(pipeiflag == 1){
			initPipeiData();
		}else{
			initData();
		}
	}
 
	private void iniclick() {
		findViewById(R.id.quedingTextView).setOnClickListener(this);
		jian_IV.setOnClickListener(this);
		jia_IV.setOnClickListener(this);
		queding_BT.setOnClickListener(this);
		xuanzeMakuBT.setOnClickListener(this);
		// Dragging updates the label on every step but sends only once, when the finger lifts.
		dingguangitem_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				if(sendRun){
					// Example: with MININT 18 and progress 7, the setpoint becomes 25.
					seekBarnum = progress+MININT;
					sendKongzhi();
				}
				// Reset so that the next drag must again begin with a touch before it can send.
				sendRun = false;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				sendRun = true;
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also fires for programmatic setProgress, so the label follows the buttons and
				// any parsed stored code.
				wendu_TV.setText(""+(progress+MININT));
			}
		});
 
	}

	/**
	 * 发送监听
	 */
	private void setSendListener() {
		// No send callback in pipei mode; the method returns before it even rebuilds the title.
		if(pipeiflag == 1){
			return;
		}
		setTitle();
		if (wenkongqiSendListener != null) {
			// The listener reads the new code from channel.statestr rather than from an argument.
			channel.statestr = title.getText().toString().trim();
			wenkongqiSendListener.wenkongqiSend(channel);
		}
	}

	/**
	 * 发送控制指令
	 */
	private void sendKongzhi() {
		// Turns seekBarnum into a temperature code, then either sends it or only stores it in slot
		// 3, depending on iskongzhi.
		wendu_TV.setText(""+seekBarnum);
		showAnimation(wendu_TV);
		// The random value in 0..999 is passed as the third argument of changeUnitState.
		Random random = new Random();
        int index = random.nextInt(1000);
        // The default base is 64: setpoint 25 with MININT 16 gives 9+64 = 73, hex 49. The checks
        // below replace the base with 32 in pipei mode or for 4112, and with 68 for 4111.
        int state = (seekBarnum-MININT)+FENGLIANG*8;
        if (pipeiflag == 1) {
        	state = (seekBarnum - MININT)+32;
		}
        if(isHongwaiYuyin){
        	state =  (seekBarnum - MININT)+68;
        }else if(isHongwaiMakuQuan){
        	state =  (seekBarnum - MININT)+32;
        	
        }
		if (iskongzhi) {
			// The raw integer goes to the unit; slot 3 keeps the same value in hex for the title
			// code.
			controlBL.changeUnitState(channel.getChannelId(),state, index); 
			states[3] = Integer.toHexString( state);
			setSendListener();
		}else {
			states[3] = Integer.toHexString( state);
			setTitle();
			// In the selection tables, index 2 is the temperature item; it is marked chosen when
			// its icon matches, so a slider change acts like picking that item.
			WenkongqiNewEntity entity = list.get(2);
			if (entity.getWenkongkai().imageid == R.drawable.air_conditioning_sheshiduo) {
				entity.openflag = 1;
				adapter.notifyDataSetChanged();
			}
			if (pipeiflag == 1) {
				String message = title.getText().toString().trim();
				// 红外转发命令,最少要添加一条正常控制指令
				if (pipeiflag == 1 && xuanzeClickListener != null) {
					// When the listener returns false, only a toast follows; the states stay as
					// they were set.
					if (!xuanzeClickListener.xuanzeClick(message,0)) {
						Mytoast.show(context,context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化布局
	 */
	private void initview() {
		wendu_TV = (TextView) findViewById(R.id.wendu_TV);
		sheshidu_TV = (TextView) findViewById(R.id.sheshidu_TV);
		hongwai_GV = (AslidingGridView) findViewById(R.id.hongwai_GV);
		dingguangitem_seekBar = (SeekBar) findViewById(R.id.dingguangitem_seekBar);
		jian_IV = (ImageView) findViewById(R.id.jian_IV);
		jia_IV = (ImageView) findViewById(R.id.jia_IV);
		queding_BT = (Button) findViewById(R.id.queding_BT);
		xuanzeMakuBT = (Button) findViewById(R.id.xuanzeMakuBT);
		title = (TextView) findViewById(R.id.title);
		biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
		Max_TV = (TextView) findViewById(R.id.Max_TV);
		Min_TV = (TextView) findViewById(R.id.Min_TV);
		// Starting setpoint. init has already fixed MININT and MAXINT, so for 4111 this maps to
		// progress 25-18 = 7.
		seekBarnum = 25;
		dingguangitem_seekBar.setMax(MAXINT-MININT);
		dingguangitem_seekBar.setProgress(seekBarnum-MININT);
		controlBL = ControlBL.getInstance(context);
		touchuanBL = TouchuanBL.getInstance(context);
		channelManager = new ChannelManager(context);
		// A channel passed without an address gets one from the stored channel with the same id,
		// since the requests are addressed by channel.getAddress().
		if (channel != null && channel.getAddress() == null) {
			Channel channel2 = channelManager.GetChannel(channel.getChannelId());
			channel.setAddress(channel2.getAddress());
		}
	}
  
	private void initData() {
			// The list is reused or created here, so a rebuild does not keep stale entries.
			if (list == null) {
				list = new ArrayList<WenkongqiNewEntity>();
			}else{
				list.clear();
			}
			// These are two separate copies of one array: strarr keeps the closed-state labels,
			// and guanarr receives the open-state labels after the overrides below.
			String [] strarr = getResources().getStringArray(R.array.UIwenkongList);
			String [] guanarr = getResources().getStringArray(R.array.UIwenkongList);
			if(guanarr.length>0){
				guanarr[SWITCHGEARID]=getResources().getString(R.string.uiWenkongqiGuanji);  
			}
			if(guanarr.length>10){
				guanarr[UNLOCKINGSCREENID]=getResources().getString(R.string.uiWenkongqiMianbanjinyong);
			}
			// Hex state codes by grid position. The open entry uses them directly; in the sending
			// mode, positions 0 and 10 get other closed codes below.
			String[] statearr = {"21","62","61","63","82","83","84","81","92","91","24"};
			int[] kainum = {R.drawable.air_conditioning_guanji, R.drawable.air_conditioning_zhilengo,R.drawable.air_conditioning_zhinuano, R.drawable.air_conditioning_songfengo,
					R.drawable.air_conditioning_fengliangxiaoo, R.drawable.air_conditioning_fengliangzhongo, R.drawable.air_conditioning_fengliangdao,
					R.drawable.air_conditioning_fengliangzidongo, R.drawable.air_conditioning_fengliangjiao,R.drawable.air_conditioning_fengliangjiano,
					R.drawable.air_conditioning_mianbanjiesuoo
					};
			int[] guannum = {R.drawable.air_conditioning_kaiji, R.drawable.air_conditioning_zhilengc,R.drawable.air_conditioning_zhinuanc, R.drawable.air_conditioning_songfengc,
					R.drawable.air_conditioning_fengliangxiaoc, R.drawable.air_conditioning_fengliangzhongc, R.drawable.air_conditioning_fengliangdac,
					R.drawable.air_conditioning_fengliangzidongc, R.drawable.air_conditioning_fengliangjiac,R.drawable.air_conditioning_fengliangjianc,
					R.drawable.air_conditioning_mianbanjiesuoc
					};
			// The selection table puts separate on, off and temperature items first, so its mode
			// group starts at 3 and its fan group at 6.
			if(!iskongzhi) {
				strarr = getResources().getStringArray(R.array.UIwenkongList2);
				guanarr = getResources().getStringArray(R.array.UIwenkongList2);
				statearr = new String[]{"21","22","40","62","61","63","82","83","84","81"};
				kainum=new int[]{R.drawable.air_conditioning_kaiji,R.drawable.air_conditioning_guanji,R.drawable.air_conditioning_sheshiduo, R.drawable.air_conditioning_zhilengo,R.drawable.air_conditioning_zhinuano, R.drawable.air_conditioning_songfengo,
						R.drawable.air_conditioning_fengliangxiaoo, R.drawable.air_conditioning_fengliangzhongo, R.drawable.air_conditioning_fengliangdao,
						R.drawable.air_conditioning_fengliangzidongo};
				guannum = new int[]{R.drawable.air_conditioning_kaijic,R.drawable.air_conditioning_guanjic,R.drawable.air_conditioning_sheshiduc, R.drawable.air_conditioning_zhilengc,R.drawable.air_conditioning_zhinuanc, R.drawable.air_conditioning_songfengc,
						R.drawable.air_conditioning_fengliangxiaoc, R.drawable.air_conditioning_fengliangzhongc, R.drawable.air_conditioning_fengliangdac,
						R.drawable.air_conditioning_fengliangzidongc};
			}
			
			// The loop runs over the label array, so statearr, kainum and guannum must have at
			// least as many entries as that resource array.
			for (int i = 0; i < guanarr.length; i++) {
				WenkongqiEntity kai = new WenkongqiEntity(guanarr[i], statearr[i], kainum[i]);
				WenkongqiEntity guan = new WenkongqiEntity(strarr[i], statearr[i], guannum[i]);
				WenkongqiNewEntity entity = new WenkongqiNewEntity(0, kai, guan);
				entity.position=i;
				if (iskongzhi) {
					// The power item starts open with closed code 22, so taps toggle its code
					// between 21 and 22.
					if(i==0){
						entity.openflag =1 ;
						guan.setState("22");
						guan.textcolorflag = 2;
						kai.textcolorflag = 1;
					}
					// The lock item gets closed code 23; its open code comes from statearr.
					if (i==UNLOCKINGSCREENID) {//面板锁屏
						guan.setState("23");
						kai.textcolorflag = 1;
					}	 
				}else {
					if(i==0){
						kai.textcolorflag = 2;
					}else if(i ==1){
						entity.openflag =0 ;
						kai.textcolorflag = 1;
					}
				}
				// Entries are removed by label: in the selection mode, those matching three fixed
				// strings; for 4111 and 4112, the lock entry. Each removal shifts later list
				// positions down by one.
				boolean isadd = true;
				if (!iskongzhi) {
					if (getResources().getString(R.string.uiWenkongqiTigaofengliang).equals(entity.getWenkongkai().getName())||getResources().getString(R.string.uiWenkongqiJiangdifengliang).equals(entity.getWenkongguan().getName())
							||getResources().getString(R.string.uiWenkongqiMianbankeyong).equals(entity.getWenkongguan().getName())) {
						isadd = false;
					}
				}
				if (isHongwaiYuyin||isHongwaiMakuQuan) {
					if (getResources().getString(R.string.uiWenkongqiMianbanjinyong).equals(entity.getWenkongkai().getName())) {
						isadd = false;
					}
				}
					if (isadd) {
						list.add(entity);
					}
			}
			// The adapter holds the same list object, so later openflag changes only need
			// notifyDataSetChanged.
			adapter = new WenkongqiNewAdapter(context, list);
			hongwai_GV.setAdapter(adapter);
			hongwai_GV.setOnItemClickListener(this);
			// The selection mode starts with the confirm button shown and the slider disabled
			// until the temperature item is picked; both modes then parse channel.statestr through
			// setState.
			if (!iskongzhi) {
				queding_BT.setVisibility(View.VISIBLE);
				title.setVisibility(View.VISIBLE);
				setWendu(false);
				setState();
				showAnimation(queding_BT);
			}else {
				setState();
				title.setVisibility(View.INVISIBLE);
			}
		
	}

	private void setState() {
		try {
			// Parses channel.statestr back into states, openflags and seekBarnum. Any exception is
			// caught and printed, which keeps whatever was set before it.
			String statestr = "";
			if (!StringTool.getIsNull(channel.statestr)) 
				statestr = channel.statestr;
			String[] statearr = new String[4];
			if (statestr != null) {
				statearr = HongwaiTools.getnum(statestr);
			}
			for (int i = 0; statearr != null && i < statearr.length; i++) {
				// Skips empty pieces and the zero byte, so padding zeros in an eight-character
				// code select nothing.
				if (StringTool.getIsNull(statearr[i])||"00".equals(statearr[i])||"0".equals(statearr[i])) {
					continue;
				}
				int stateint = Integer.parseInt(statearr[i], 16) ;
				// Temperature codes run from the base to base+(MAXINT-MININT), the inverse of
				// sendKongzhi: base 64, or 68 on 4111 channels, counted from MININT. Example: hex
				// "49" = 73 with MININT 16 gives 9+16 = 25; on 4111, "4B" = 75 gives 7+18 = 25.
				// 4112 channels send base 32, whose codes share bytes with power and lock (21, 22,
				// 24), so they are not read back here.
				int wenduBase = isHongwaiYuyin ? 68 : FENGLIANG*8;
				boolean isTemp = wenduBase <= stateint&&wenduBase+MAXINT-MININT >= stateint;
				if (isTemp) {//温度
					stateint = stateint - wenduBase;
					seekBarnum = stateint+MININT;
					states[3] = statearr[i];
					setWendu(true);
					if (!iskongzhi&&list.size()>2) {
						WenkongqiNewEntity wenkongqiNewEntity = list.get(2);
						wenkongqiNewEntity.openflag=1;
					}
				}else {
					// The sending table's open codes do not include 22, so a stored off code is
					// recorded here from the power item's closed code before the match loop runs.
					if (iskongzhi && 34 == stateint) {
						WenkongqiNewEntity wenkongqiNewEntity = list.get(0);
						states[0] = wenkongqiNewEntity.getWenkongguan().getState();
					}
					// Finds the item whose open code equals the piece and marks it open. The code
					// is then sorted into a slot by value: 97..99 (hex 61..63) to slot 1, 129..146
					// (hex 81..92) to slot 2, and 33 or 34 to slot 0.
					for (int j = 0; j < list.size(); j++) {
						WenkongqiNewEntity wenkongqiNewEntity = list.get(j);
						if (statearr[i].equals(wenkongqiNewEntity.getWenkongkai().getState())) {
							wenkongqiNewEntity.openflag=1;
							if(97<=stateint && 99 >= stateint){
								states[1] = statearr[i]; 
							}
							if(129<=stateint && 146 >= stateint){
								states[2] = statearr[i]; 
							}
							// Code 33 (hex 21) calls tokaiji and 34 (hex 22) calls toguanji.
							// toguanji clears every item from index 1 on, so items matched before
							// an off code lose their mark.
							if (33==stateint) {
								states[0] = statearr[i];
								tokaiji(wenkongqiNewEntity);
								wenkongqiNewEntity.openflag=1;
							}
							if (34==stateint) {
								states[0] = statearr[i]; 
								toguanji(wenkongqiNewEntity);
								wenkongqiNewEntity.openflag=1;
							}
							break;
						}
					}
				}
			}   
			//关机状态
			if (iskongzhi && 34 == (!StringTool.getIsNull(states[0]) ? Integer.parseInt(states[0], 16):0)) {
				WenkongqiNewEntity wenkongqiNewEntity = list.get(0);
				toguanji(wenkongqiNewEntity);
				wenkongqiNewEntity.openflag=0;
			}
			// Syncs the slider and label with seekBarnum, which stays 25 unless a temperature
			// piece was found.
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			wendu_TV.setText(""+seekBarnum);
			adapter.notifyDataSetChanged();
			setTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置标题
	 */
	private void setTitle() {
		// Writes slots 3 down to 0, each padded to two characters, then left-pads the result to
		// eight. Example: states {"21","62","82","49"} gives 49826221; with slot 1 empty, 498221
		// becomes 00498221.
		StringBuffer stringBuffer = new StringBuffer();
		for (int j = states.length-1; j >= 0; j--) {
			if(!StringTool.getIsNull(states[j])){
				stringBuffer.append((states[j].length() == 1 ? "0"+states[j] : states[j] ));
			}
		}
		String statestr = stringBuffer.toString().toUpperCase();
		int strlen = statestr.length();
		if (strlen < 8) {
			for (int j = 0; j < 8 - strlen; j++) {
				statestr = "0"+statestr;
			}
		}
		title.setText(statestr);
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.quedingTextView:
			if (wenkongqiListener != null) {
				wenkongqiListener.wenkongqiGuanbi(null);
			}
			break;
		case R.id.jian_IV:
			// Minus is refused while locked, off or with the slider disabled; the shake plays only
			// when power is not off.
			if (suoping || guanji||!dingguangitem_seekBar.isEnabled()) {
				if(!guanji)
					YaotouAnimation(v);
				return;
			}
			showAnimation(v);
			// In the pipei sending mode, repeated taps within 350 ms are dropped after the press
			// animation.
			if(kuaisuClick()){
				return;
			}
			seekBarnum = seekBarnum - 1;
			// At the lower bound nothing is sent: seekBarnum is put back to MININT and the slider
			// is left untouched.
			if (seekBarnum < MININT) {
				seekBarnum = MININT;
				return;
			}
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			sendKongzhi();
			break;
		case R.id.jia_IV:
			if (suoping || guanji||!dingguangitem_seekBar.isEnabled()) {
				if(!guanji)
					YaotouAnimation(v);
				return;
			}
			showAnimation(v);
			if(kuaisuClick()){
				return;
			}
			seekBarnum = seekBarnum + 1;
			// Same clamp at the top: a tap at MAXINT (32 by default) changes and sends nothing.
			if (seekBarnum > MAXINT) {
				seekBarnum = MAXINT;
				return;
			}
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			sendKongzhi();
			break;
		case R.id.queding_BT: 
			// In pipei mode the confirm button starts an automatic match, method 0, instead of
			// returning a code.
			if(pipeiflag == 1){
				sendPipei(0, null);
			}else{
				// Hands the composed code back through channel.statestr before the close callback.
				channel.statestr = title.getText().toString().trim();
				if (wenkongqiListener != null) {
					wenkongqiListener.wenkongqiGuanbi(channel);
				}
			}
			break;
			case R.id.xuanzeMakuBT:
				xuanzeMaku();
				break;
		}
	}
	
	private void xuanzeMaku() {
		// Shows a list of code numbers; on confirm it stores the chosen one for this channel and
		// pushes it with method 1.
		final ShowDialog showDialog = new ShowDialog(context);
		final Showlist showlist = new Showlist(context);
		
		List<exitm> list = new ArrayList<exitm>();
		int[] strs = new int[]{0x6F,0x70,0x71,0x72,0x73,0x74,0x75,
				0x76,0x77,0x78,0x79,0x7A,0x7B,0x7C,0x7D,
				0x19B,0x19A,0x7E,0x7F,0x80,0x81,0x82,0x83,0x84,0x85,0x86,0x87,0x88,
				0x89,0x8A,0x8E
		};
		// Each entry's name is the table value in hex, passed through TouchuanUtil.puJianchaNum
		// with width 4; Version carries the list index.
		for (int i = 0; i < strs.length; i++) {
			exitm e=new exitm();
			e.Version=i;
			e.name=TouchuanUtil.puJianchaNum(Integer.toHexString(strs[i]),4);
			list.add(e);
		}
		showlist.setTitle_text("海信科龙");
		showlist.setList(list);
		showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			
			@Override
			public void queding(Object obj) {
				if (showDialog != null){
					  showDialog.dismiss();
				}
				exitm e = (exitm)obj;
				xuanzeMakuBT.setText("当前码库 "+e.name);
				HongwaiMakuManager manager = new HongwaiMakuManager(context);
				// Looks up the channel's stored record of encoding type 1. An existing record with
				// a nonzero id is updated; otherwise a new record is added.
				HongwaiMakuSQLEntity makuSQLEntity = manager.
						GetHongwaiMakuSQLEntitysByChannelIDAndType(channel.getChannelId(), 1);
				if (makuSQLEntity != null && makuSQLEntity.getHongwaiMakuId() != 0) {
					makuSQLEntity.setButtonCode(e.name);
					manager.Update(makuSQLEntity);
				}else {
					makuSQLEntity = new HongwaiMakuSQLEntity();
					makuSQLEntity.setChannelid(channel.getChannelId());
					makuSQLEntity.setEncodingType(1);
					makuSQLEntity.setButtonCode(e.name);
					manager.add_entity(makuSQLEntity);
				}
				// Sent after the database write, with the same record, so its button code becomes
				// dev_code.
				sendPipei(1,makuSQLEntity);
			}
			
			@Override
			public void quxiao() {
				if (showDialog != null){
					  showDialog.dismiss();
				}
			}
		});
		showDialog.setView(showlist);
	}

	/**
	 * Returns true to drop a plus or minus tap within 350 ms of the last accepted one, but only
	 * when pipeiflag is 1 and iskongzhi is true. Otherwise it returns false and leaves the
	 * timestamp alone. A dropped tap still animates the label unless the setpoint sits on a bound.
	 */
	private boolean kuaisuClick() {
		if(pipeiflag == 1 && iskongzhi){
			if(System.currentTimeMillis() - ClickLongtiemJian <= 350){
				if(seekBarnum < MAXINT && seekBarnum > MININT)
					showAnimation(wendu_TV);
				return true;
			}else {
				ClickLongtiemJian = System.currentTimeMillis();
			}
		}
		return false;
	}

	/**
	 * 设置监听
	 * 
	 * @param wenkongqiListener
	 */
	public void setWenkongqiListener(WenkongqiListener wenkongqiListener) {
		this.wenkongqiListener = wenkongqiListener;
	}

	/**
	 * 设置监听
	 * 
	 * @param wenkongqiSendListener
	 */
	public void setWenkongqiSendListener(
			WenkongqiSendListener wenkongqiSendListener) {
		this.wenkongqiSendListener = wenkongqiSendListener;
	}

	/**
	 * 显示动画
	 * 
	 * @param v
	 */
	private void showAnimation(View v) {
		// Plays the press animation; a load failure is printed and ignored.
		try {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.anim_item2);
			v.startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 显示动画
	 * 
	 * @param v
	 */
	private void YaotouAnimation(View v) {
		// Plays the shake that signals a refused tap.
		try {
			Animation anim = AnimationUtils.loadAnimation(context,
					R.anim.anim_yaotou);
			v.startAnimation(anim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Out-of-range positions or a missing channel end the tap with no effect.
		WenkongqiNewEntity wenkongqiEntity = null;
		if (position >= 0 && position < list.size()) {
			wenkongqiEntity = list.get(position);
		}
		if (wenkongqiEntity == null || channel == null)
			return;
		// Dispatches pipei mode first, then the selection mode; the rest of this method handles
		// the sending mode with the initData table.
		if(pipeiflag == 1){
			pipeiItemClick(v, position, wenkongqiEntity);
			return;
		}
		
		if (!iskongzhi) {
			initXuanze(v,position,wenkongqiEntity);
			return;
		}
		
		// While off, only the power item responds; while locked, only power and lock respond.
		// Refused taps shake instead.
		if (position != SWITCHGEARID && guanji) {
			YaotouAnimation(v);
			return;
		}else if(position != SWITCHGEARID && position != UNLOCKINGSCREENID && suoping){//除面板锁屏
			YaotouAnimation(v);
			return;
		}
		showAnimation(v);
		// pian is the states slot the tapped item writes: 0 for power or lock, 1 for mode, 2 for
		// fan.
		int pian = -1;
		int statenum = 0;
		if (position == SWITCHGEARID) {
			if (wenkongqiEntity.openflag == 1) {
				toguanji(wenkongqiEntity);
			}else {
				tokaiji(wenkongqiEntity);
			}
			pian = 0;
		}else if (position == UNLOCKINGSCREENID) {
			if (wenkongqiEntity.openflag == 1) {//锁屏  
				//不锁屏 开机
				setWendu(true);
				wenkongqiEntity.openflag = 0;
				suoping = false;
			}else {//锁屏 
				setWendu(false);
				wenkongqiEntity.openflag = 1;
				suoping = true;
			}
			pian = 0;
		}else if (position <= MODEID) {
			if (iskongzhi) {
				for (int j = 1; j <= MODEID; j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
				pian = 1;
			}else if(wenkongqiEntity.openflag == 1){
				for (int j = 1; j <= MODEID; j++) {
					list.get(j).openflag = 0;
				} 
			}else {
				for (int j = 1; j <= MODEID; j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
			
		}else {
			if (iskongzhi) {
				for (int j =  MODEID+1; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
				pian = 2;
			}else if(wenkongqiEntity.openflag == 1){
				for (int j = MODEID+1; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
			}else {
				for (int j = MODEID+1; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}
		WenkongqiEntity wenkongqi = null;
		//展示打开
		if (wenkongqiEntity.openflag == 0) {
			wenkongqi = wenkongqiEntity.getWenkongguan();
		}else if(wenkongqiEntity.openflag == 1){
			wenkongqi = wenkongqiEntity.getWenkongkai();
		}
		if (iskongzhi) {
			Random random = new Random();
	        int index = random.nextInt(1000);

			try {
				// The hex code becomes the integer that is sent; a parse failure leaves statenum
				// at 0 and is only printed.
				statenum = Integer.parseInt(wenkongqi.getState(),16);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pian >= 0 && pian < states.length)
				states[pian] = wenkongqi.getState();
			
			// Turning power off empties the mode and fan slots, so the title shows only the off
			// code and the temperature.
			if(pian == 0 && "22".equalsIgnoreCase(states[pian]))
				states[1] = states[2] = "";
			
			// The title and send callback are updated before the command goes out.
			setSendListener();
			controlBL.changeUnitState(channel.getChannelId(),statenum, index); 
		}else {
			if (wenkongqiEntity.position == 0) {
				states[0] = wenkongqi.getState();
				if(wenkongqiEntity.openflag == 1){
					int state = (seekBarnum-MININT)+FENGLIANG*8;
					 
					states[3] = Integer.toHexString( state);
				}else {
					states[1] = "";
					states[2] = "";
					states[3] = "";
				}
			}else if (wenkongqiEntity.position <= MODEID) {
				if (wenkongqiEntity.openflag == 1) {
					states[1] = wenkongqi.getState();
				}else {
					states[1] = "";
				}
			}else {
				if (wenkongqiEntity.openflag == 1) {
					states[2] = wenkongqi.getState();
				}else {
					states[2] = "";
				}
			}
			setTitle();
		}
		
		adapter.notifyDataSetChanged();
	}

	private void initXuanze(View v, int position,
			WenkongqiNewEntity wenkongqiEntity) {
		
		// In the selection mode, only the on and off items respond while off. Every item toggles
		// between chosen and not chosen.
		if (position != SWITCHGEARID&&position != 1 && guanji) {
			YaotouAnimation(v);
			return;
		}
		showAnimation(v);
		// On (0) and off (1) exclude each other: choosing one clears the other.
		if (position == SWITCHGEARID) {
			if (wenkongqiEntity.openflag == 1) {
				wenkongqiEntity.openflag = 0;
			}else {//开
				tokaiji(wenkongqiEntity);
				if (list.size() > 1) {
				WenkongqiNewEntity entity2 = list.get(1);
				entity2.openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}else if (position == 1) {
			if (wenkongqiEntity.openflag == 1) {
				wenkongqiEntity.openflag = 0;
				// Unchoosing off clears guanji and suoping, so the other items accept taps again.
				guanji = false;
				suoping = false;
			}else {
				toguanji(wenkongqiEntity);
				if (list.size() > 0) {
					WenkongqiNewEntity entity2 = list.get(0);
					entity2.openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}else if (position == 2) {
			if (wenkongqiEntity.openflag == 1) {
				wenkongqiEntity.openflag = 0;
				setWendu(false);
			}else {
				wenkongqiEntity.openflag = 1;
				setWendu(true);
			}
		}else if (position <= 5) {
			if (wenkongqiEntity.openflag == 1) {
				for (int j = 3; j <= 5; j++) {
					list.get(j).openflag = 0;
				} 
			}else {
				for (int j = 3; j <= 5; j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}else {
			if (wenkongqiEntity.openflag == 1) {
				for (int j = 6; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
			}else {
				for (int j = 6; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}
		WenkongqiEntity wenkongqi = null;
		//展示打开
		if (wenkongqiEntity.openflag == 0) {
			wenkongqi = wenkongqiEntity.getWenkongguan();
		}else if(wenkongqiEntity.openflag == 1){
			wenkongqi = wenkongqiEntity.getWenkongkai();
		}
		if (wenkongqiEntity.position == 0) {
			if(wenkongqiEntity.openflag == 1 ){
				states[0] = wenkongqi.getState();
			}else {
				states[0] = "";
			}
		}else if (wenkongqiEntity.position == 1) {
			// Choosing off empties the mode, fan and temperature slots, leaving only the off code.
			if(wenkongqiEntity.openflag == 1){
				states[0] = wenkongqi.getState();
				states[1] = "";
				states[2] = "";
				states[3] = "";
			}else {
				states[0] = "";
			}
		}else if (wenkongqiEntity.position == 2) {
			if(wenkongqiEntity.openflag == 1){
				// Same base rules as sendKongzhi outside pipei: 64 by default, 68 for 4111, 32 for
				// 4112.
				int state = (seekBarnum-MININT)+FENGLIANG*8;
				if (isHongwaiYuyin) {
					state = (seekBarnum-MININT)+68;
				}else if (isHongwaiMakuQuan) {
					state = (seekBarnum-MININT)+32;
				}
				states[3] = Integer.toHexString( state);
			}else {
				states[3] = "";
			}
		}else if (wenkongqiEntity.position <= 5) {
			if (wenkongqiEntity.openflag == 1) {
				states[1] = wenkongqi.getState();
			}else {
				states[1] = "";
			}
		}else {
			if (wenkongqiEntity.openflag == 1) {
				states[2] = wenkongqi.getState();
			}else {
				states[2] = "";
			}
		}
		setTitle();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 开机
	 * @param wenkongqiEntity
	 */
	private void tokaiji(WenkongqiNewEntity wenkongqiEntity) {
		// Marks the item on, clears the off and lock flags, and clears the item at index 10 unless
		// pipeiflag is 1. The slider is enabled only in the sending mode; in the selection mode it
		// stays tied to the temperature item.
		if(list.size()>10 && pipeiflag != 1)
			list.get(10).openflag = 0;
		wenkongqiEntity.openflag = 1;
		guanji = false;
		suoping = false;
		if(iskongzhi)setWendu(true);
	}

	/**
	 * 关机 状态重置
	 * @param wenkongqiEntity
	 */
	private void toguanji( WenkongqiNewEntity wenkongqiEntity) {
	
		// Clears every item after the first and marks the item at UNLOCKINGSCREENID open unless
		// pipeiflag is 1. It then marks the given item closed and disables the slider; callers
		// that want the item shown open set openflag afterwards.
		guanji = true;
		for (int j = 1; j < list.size(); j++) {
			list.get(j).openflag = 0;
			if(j==UNLOCKINGSCREENID && pipeiflag != 1)
				list.get(j).openflag = 1;
		}
		wenkongqiEntity.openflag = 0;
		setWendu(false);
	}
	
	/**
	 * 红外匹配 空调模式温度
	 */
	private void kongtiaoMoshiWendu() {
		// After a pipei selection is accepted, this adds the current temperature to slot 3 when
		// that slot is empty and the chosen combination calls for it.
		if (channel == null) {
			return;
		}
		if (!StringTool.getIsNull(states[3])) {
			
			return;
		}
		// guo true means leave the temperature out. With only slot 0 filled, it is true only when
		// the off item is chosen; with only a mode or only a fan it is false; any other mix,
		// including all empty, is true.
		boolean guo = false;
		if (!StringTool.getIsNull(states[0]) && StringTool.getIsNull(states[1]) && StringTool.getIsNull(states[2])) {
			// 只选了关机时不补温度
			guo =list!=null && list.size()>1 && list.get(1).openflag == 1 && list.get(1).getWenkongkai().imageid == R.drawable.air_conditioning_guanji;
		}else {
			if (!StringTool.getIsNull(states[1]) && StringTool.getIsNull(states[0]) && StringTool.getIsNull(states[2])) 
				guo = false;
			else if (!StringTool.getIsNull(states[2]) && StringTool.getIsNull(states[1]) && StringTool.getIsNull(states[0])) 
				guo = false;
			else 
				guo = true;
		}
		int state = (seekBarnum - MININT)+FENGLIANG*4;
		// Picks the base by channel type: 68 for 4111 and 32 for 4112. Any other type also uses 32
		// and always adds the temperature. Example: 4111 with setpoint 25 gives 7+68 = 75, hex 4b.
		switch (channel.getChannelType()) {
			case 4111:
				state = (seekBarnum - MININT)+68;
			break;
			case 4112:
				state = (seekBarnum - MININT)+FENGLIANG*4;
			 break;
		default:
			guo = false;
			break;
		}
		
		if (guo) {
			return;
		}
		states[3] = Integer.toHexString( state);
		WenkongqiNewEntity wenkongqiNewEntity = null;
		//设置舒适度
		if (list != null && list.size()>2) {
			wenkongqiNewEntity = list.get(2);
			if (wenkongqiNewEntity.getWenkongkai().imageid == R.drawable.air_conditioning_sheshiduo) {
				wenkongqiNewEntity.openflag = 1;
			}
		}
		setWendu(true);
		setTitle();
		String message = title.getText().toString().trim();
		// If the listener rejects the code with the temperature added, slot 3, the slider and the
		// temperature item are rolled back.
		if (pipeiflag == 1 && xuanzeClickListener != null) {
			if (!xuanzeClickListener.xuanzeClick(message,0)) {
				setWendu(false);
				states[3] = "";
				if (wenkongqiNewEntity != null) {
					wenkongqiNewEntity.openflag = 0;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置温度可点击
	 * @param iskekong
	 */
	public void setWendu(boolean iskekong) {
		// Enables or disables the temperature controls as one unit: text colors, button icons, a
		// decoded thumb bitmap and the slider's enabled state, which the plus and minus handlers
		// check.
		if (iskekong) {
			wendu_TV.setTextColor(context.getResources().getColor(R.color.by_8FC4FF));
			sheshidu_TV.setTextColor(context.getResources().getColor(R.color.by_8FC4FF));
			jian_IV.setImageResource(R.drawable.air_conditioning_reduce_o);
			jia_IV.setImageResource(R.drawable.air_conditioning_rise_o);
			
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_conditioning_handle_startup_mode);
			BitmapDrawable bitmapDrawable=new BitmapDrawable(context.getResources(), bitmap);
			dingguangitem_seekBar.setThumb(bitmapDrawable);
			dingguangitem_seekBar.setEnabled(true);
		}else{
			wendu_TV.setTextColor(context.getResources().getColor(R.color.huise));
			sheshidu_TV.setTextColor(context.getResources().getColor(R.color.huise));
			jian_IV.setImageResource(R.drawable.air_conditioning_reduce_c);
			jia_IV.setImageResource(R.drawable.air_conditioning_rise_c);
			
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.air_conditioning_handle_shutdown_mode);
			BitmapDrawable bitmapDrawable=new BitmapDrawable(context.getResources(), bitmap);
			dingguangitem_seekBar.setThumb(bitmapDrawable);
			dingguangitem_seekBar.setEnabled(false);
		}
	}
	
	// 红外遥控器存在码库初始化
	private void initPipeiData() {
			// Builds the pipei item table: 11 items in the sending mode, and 13 in the selection
			// mode with on, off and temperature first.
			if (list == null) {
				list = new ArrayList<WenkongqiNewEntity>();
			}else{
				list.clear();
			}
			// Pipei tables top out at 30; MININT stays 16 unless the channel is 4111 or 4112.
			MAXINT = 30;
			if (isHongwaiYuyin||isHongwaiMakuQuan) {
				MAXINT = 30;
				MININT = 18;
				Min_TV.setText(""+MININT);
			}
			dingguangitem_seekBar.setMax(MAXINT-MININT);
			// seekBarnum still holds 25 from initview, so progress is 25-16 = 9, or 25-18 = 7.
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			Max_TV.setText(""+MAXINT);
			Min_TV.setText(""+MININT);
			String [] strarr = getResources().getStringArray(R.array.UIhongwaiwenkongList);
			String [] guanarr = getResources().getStringArray(R.array.UIhongwaiwenkongList);
			if(guanarr.length>0){
				guanarr[SWITCHGEARID]=getResources().getString(R.string.uiWenkongqiGuanji);  
			}
			// Codes by position for the default type; 4111 and 4112 swap in their own codes of the
			// same length.
			String[] statearr = {"2F","34","37","36","35","39","3A","3B","38","31","32"};
			if (isHongwaiYuyin) {
				statearr = new String[]{"40","62","63","65","64","54","55","56","5A","5D","5F"} ;
			}else if (isHongwaiMakuQuan) {
				statearr = new String[]{"2D","32","35","34","33","37","38","39","36","2F","30"};
			}
		
			int[] kainum = {R.drawable.air_conditioning_guanji, R.drawable.air_conditioning_zhilengo,R.drawable.air_conditioning_zhinuano, R.drawable.air_conditioning_songfengo,
					R.drawable.air_conditioning_chushio, R.drawable.air_conditioning_fengliangxiaoo, R.drawable.air_conditioning_fengliangzhongo, R.drawable.air_conditioning_fengliangdao,
					R.drawable.air_conditioning_fengliangzidongo, R.drawable.air_conditioning_fengxiangshangxiao,R.drawable.air_conditioning_fengxiangzuoyouo};
			int[] guannum = {R.drawable.air_conditioning_kaiji, R.drawable.air_conditioning_zhilengc,R.drawable.air_conditioning_zhinuanc, R.drawable.air_conditioning_songfengc,
					R.drawable.air_conditioning_chushic, R.drawable.air_conditioning_fengliangxiaoc, R.drawable.air_conditioning_fengliangzhongc, R.drawable.air_conditioning_fengliangdac,
					R.drawable.air_conditioning_fengliangzidongc, R.drawable.air_conditioning_fengxiangshangxiac,R.drawable.air_conditioning_fengxiangzuoyouc};
			if (!iskongzhi) {
				strarr = getResources().getStringArray(R.array.UIhongwaiwenkongList2);
				String[] statearr2 = {"2F","30","20","34","37","36","35","39","3A","3B","38","31","32"};
				
				if (isHongwaiYuyin) {
					statearr2 = new String[]{"40","41","44","62","63","65","64","54","55","56","5A","5D","5F"};
				}else if (isHongwaiMakuQuan) {
					statearr2 = new String[]{"2D","2E","20","32","35","34","33","37","38","39","36","2F","30"};
				}
				int[] kainum2 = {R.drawable.air_conditioning_kaiji,R.drawable.air_conditioning_guanji,R.drawable.air_conditioning_sheshiduo, R.drawable.air_conditioning_zhilengo,R.drawable.air_conditioning_zhinuano, R.drawable.air_conditioning_songfengo,
						R.drawable.air_conditioning_chushio, R.drawable.air_conditioning_fengliangxiaoo, R.drawable.air_conditioning_fengliangzhongo, R.drawable.air_conditioning_fengliangdao,
						R.drawable.air_conditioning_fengliangzidongo,R.drawable.air_conditioning_fengxiangshangxiao,R.drawable.air_conditioning_fengxiangzuoyouo};
				int[] guannum2 = {R.drawable.air_conditioning_kaijic,R.drawable.air_conditioning_guanjic,R.drawable.air_conditioning_sheshiduc, R.drawable.air_conditioning_zhilengc,R.drawable.air_conditioning_zhinuanc,
						R.drawable.air_conditioning_songfengc,R.drawable.air_conditioning_chushic, R.drawable.air_conditioning_fengliangxiaoc, R.drawable.air_conditioning_fengliangzhongc, R.drawable.air_conditioning_fengliangdac,
						R.drawable.air_conditioning_fengliangzidongc,R.drawable.air_conditioning_fengxiangshangxiac,R.drawable.air_conditioning_fengxiangzuoyouc};
				statearr = statearr2 ;
				kainum=kainum2;
				guannum=guannum2;
				setWendu(false);
				// guanarr now refers to the same array as strarr, so open and closed labels match
				// in this mode.
				guanarr = strarr;
			}
			// The loop runs over strarr, which must not be longer than the code and icon arrays
			// picked above.
			for (int i = 0; i < strarr.length; i++) {
				WenkongqiEntity kai = new WenkongqiEntity(guanarr[i], statearr[i], kainum[i]);
				WenkongqiEntity guan = new WenkongqiEntity(strarr[i], statearr[i], guannum[i]);
				WenkongqiNewEntity entity = new WenkongqiNewEntity(0, kai, guan);
				entity.position=i;
				if (iskongzhi) {
					if(i==0){
						entity.openflag =1 ;
						// Closed code of the power item by type: 30 by default, 41 for 4111, 2E
						// for 4112.
						guan.setState("30");
						if (isHongwaiYuyin) {
							guan.setState("41");
						}else if (isHongwaiMakuQuan) {
							guan.setState("2E");
						}
						guan.textcolorflag = 2;
						kai.textcolorflag = 1;
					}	
				}else {
					if(i==0){
						kai.textcolorflag = 2;
					}else if(i ==1){
						entity.openflag =0 ;
						kai.textcolorflag = 1;
					}
				}
				list.add(entity);
			}
			adapter = new WenkongqiNewAdapter(context, list);
			hongwai_GV.setAdapter(adapter);
			hongwai_GV.setOnItemClickListener(this);
			// Shows the pipei title and match button; the selection mode then parses the stored
			// code.
			setPipeiflag(pipeiflag);
			if (!iskongzhi) {
				setStatePipei();
			}
	}
	
	/**
	 * 设置标题
	 * @param flag
	 */
	public void setPipeiflag(int flag) {
		// Only a value of 1 changes the views; any other value leaves the current title and button
		// as they are.
		pipeiflag = flag;
		if(pipeiflag == 1){
			title.setVisibility(View.VISIBLE);
			title.setText(R.string.StrHongwaiDuiKongtiao);
			queding_BT.setVisibility(View.VISIBLE);
			queding_BT.setText(R.string.StrYaokongPipei);
			
		}
	}
	
	private void pipeiItemClick(View v, int position,
			WenkongqiNewEntity wenkongqiEntity) {
		
		if (!iskongzhi) {
			 pipeiItemClickXuanze(v,position,wenkongqiEntity);
			 return;
		}
		
		
		// While off, only the power item responds.
		if (position != SWITCHGEARID && guanji) {
			YaotouAnimation(v);
			return;
		}
		showAnimation(v);
		int pian = -1;
		int statenum = 0;
		if (position == SWITCHGEARID) {
			if (wenkongqiEntity.openflag == 1) {
				toguanji(wenkongqiEntity);
			}else {
				tokaiji(wenkongqiEntity);
			}
			pian = 0;
		}else if (position <= 4) {
			for (int j = 1; j <= 4; j++) {
				list.get(j).openflag = 0;
			}
			wenkongqiEntity.openflag = 1;
			pian = 1;
		}else if (position <= 8) {
			for (int j = 5; j <= 8; j++) {
				list.get(j).openflag = 0;
			}
			wenkongqiEntity.openflag = 1;
			pian = 2;
		}else {
			for (int j = 9; j < list.size(); j++) {
				list.get(j).openflag = 0;
			}
			wenkongqiEntity.openflag = 1;
			pian = 2;
		}
		WenkongqiEntity wenkongqi = null;
		//展示打开
		if (wenkongqiEntity.openflag == 0) {
			wenkongqi = wenkongqiEntity.getWenkongguan();
		}else if(wenkongqiEntity.openflag == 1){
			wenkongqi = wenkongqiEntity.getWenkongkai();
		}
		Random random = new Random();
        int index = random.nextInt(1000);
		try {
			statenum = Integer.parseInt(wenkongqi.getState(),16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pian >= 0 && pian < states.length)
			states[pian] = wenkongqi.getState();
		// setSendListener returns at once in pipei mode, so only the command goes out, with the
		// parsed code and a random value in 0..999.
		setSendListener();
		controlBL.changeUnitState(channel.getChannelId(),statenum, index); 
		adapter.notifyDataSetChanged();
	}
	
	private void pipeiItemClickXuanze(View v, int position,
			WenkongqiNewEntity wenkongqiEntity) {
		// Entry point for a normal tap; passing false allows one corrective retry.
		pipeiItemClickXuanze(v, position, wenkongqiEntity, false);
		
	}
	
	private void pipeiItemClickXuanze(View v, int position,
			WenkongqiNewEntity wenkongqiEntity,boolean isTrue) {
		// While off, only on and off (positions 0 and 1) respond.
		if (position > 1 && guanji) {
			YaotouAnimation(v);
			return;
		}
		showAnimation(v);
		if (position == 0) {
			if (wenkongqiEntity.openflag == 1) {
				//关
				wenkongqiEntity.openflag = 0;
			}else {//开
				tokaiji(wenkongqiEntity);
				if (list.size() > 1) {
					WenkongqiNewEntity entity2 = list.get(1);
					entity2.openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
				
			}
		}else if (position == 1) {
			if (wenkongqiEntity.openflag == 1) {
				wenkongqiEntity.openflag = 0;
				guanji = false;
				suoping = false;
			}else {
				toguanji(wenkongqiEntity);
				
				if (list.size() > 0) {
					WenkongqiNewEntity entity2 = list.get(0);
					entity2.openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}else if (position == 2) {
			if (wenkongqiEntity.openflag == 1) {
				wenkongqiEntity.openflag = 0;
				setWendu(false);
				
			}else {
				wenkongqiEntity.openflag = 1;
				setWendu(true);
			}
		}else if (position <= 6) {
			if (wenkongqiEntity.openflag == 1) {
				for (int j = 3; j <= 6; j++) {
					list.get(j).openflag = 0;
				} 
			}else {
				for (int j = 3; j <= 6; j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}else {
			if (wenkongqiEntity.openflag == 1) {
				for (int j = 7; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
			}else {
				for (int j = 7; j < list.size(); j++) {
					list.get(j).openflag = 0;
				}
				wenkongqiEntity.openflag = 1;
			}
		}
		WenkongqiEntity wenkongqi = null;
		//展示打开
		if (wenkongqiEntity.openflag == 0) {
			wenkongqi = wenkongqiEntity.getWenkongguan();
		}else if(wenkongqiEntity.openflag == 1){
			wenkongqi = wenkongqiEntity.getWenkongkai();
		}
		if (wenkongqiEntity.position == 0) { 
			if(wenkongqiEntity.openflag == 1 ){
				states[0] = wenkongqi.getState();
			}else {
				states[0] = "";
			}
		}else if (wenkongqiEntity.position == 1) {
			if(wenkongqiEntity.openflag == 1){
				states[0] = wenkongqi.getState(); 
				states[1] = "";
				states[2] = "";
				states[3] = "";
			}else {
				states[0] = "";
			}
		}else if (wenkongqiEntity.position == 2) {
			if(wenkongqiEntity.openflag == 1){
				
				// Base 32 by default and for 4112, 68 for 4111: setpoint 25 with MININT 16 gives
				// 9+32 = 41, hex 29.
				int state = (seekBarnum - MININT)+32;
				if (isHongwaiYuyin) {
		        	state =  (seekBarnum - MININT)+68;
		        }else if(isHongwaiMakuQuan){
		        	state =  (seekBarnum - MININT)+32;
		        	
		        }
				states[3] = Integer.toHexString( state);
			}else {
				states[3] = "";
			}
		}else if (wenkongqiEntity.position <= 6) {
			if (wenkongqiEntity.openflag == 1) {
				states[1] = wenkongqi.getState();
			}else {
				states[1] = "";
			}
		}else {
			if (wenkongqiEntity.openflag == 1) {
				states[2] = wenkongqi.getState();
			}else {
				states[2] = "";
			}
		}
		setTitle();
		/**
		 * 是否合法
		 */
		String message = title.getText().toString().trim();
		// The listener checks the new code. On rejection, the same tap runs once more with isTrue
		// set, which flips that item's openflag back, and a toast is shown. On acceptance,
		// kongtiaoMoshiWendu may add the temperature.
		if (pipeiflag == 1 && xuanzeClickListener != null) {
			if (!xuanzeClickListener.xuanzeClick(message,0)) {
				if (!isTrue) {
					pipeiItemClickXuanze(v, position, wenkongqiEntity,true);
				}
				Mytoast.show(context, "红外转发命令最多只能添加4条控制指令");
			}else {
				kongtiaoMoshiWendu();
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 发送红外遥控匹配
	 * @param method
	 * @param makuSQLEntity
	 */
	private void sendPipei(final int method,final HongwaiMakuSQLEntity makuSQLEntity) {
		
		// Shows a waiting dialog and starts a timeout: 32 s for automatic matching (method 0) and
		// 2 s for pushing a stored code (method 1). The timer fires only if resultCode has not
		// cancelled it first.
		progrssDialog = MYProgrssDialog.createProgrssDialog(context);
		if (method == 0) {
			progrssDialog.shows(progrssDialog,context.getString(R.string.xuexi_dengdaizhongPipei), 0, 0);
		}else {
			progrssDialog.shows(progrssDialog,"正在推送码库信息，请稍后", 0, 0);
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on a background thread, so the dialog and toast work is posted
				// through title.
				title.post(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (progrssDialog != null) {
									progrssDialog.dismiss();
							}
							if (method == 1) {
								Mytoast.show(context, "操作完成，请测试红外码库是否生效");
							}else {
								Mytoast.show(context,context.getString(R.string.over_time));
							 }
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			 
			}
		},(method == 0) ? 32000:2000);
		
		
		// The request carries the channel address, device class 1 and the match method; method 1
		// also carries the stored button code.
		HongwaiNew hongwai = new HongwaiNew();
		hongwai.setAddr(channel.getAddress());
		hongwai.setDev_class(1);
		if (method != 0 && makuSQLEntity != null) {
			hongwai.setDev_code(makuSQLEntity.getButtonCode());
		}
		hongwai.setMatch_method(method);
		sendData(hongwai);
	}

	private void sendData(HongwaiNew hongwai) {
		// When DuibiVerUtil.isup approves the firmware_ver stored in shared preferences against
		// the threshold string, TouchuanBL is used and replies reach returnYaokongPipei, with code
		// 0000 for method 0. Otherwise ControlBL replies to returnMatchingRemoteController.
		if (DuibiVerUtil.isup(SharedPreferencesTool.getString(context, "firmware_ver", null)
				,"2.0.0.4")) {
			touchuanBL.setHongwaiYaokongPipeiListener(this);
			touchuanBL.HongwaiYaokongPipei(hongwai.getMatch_method(),hongwai.getAddr(), 1,"","",hongwai.getMatch_method() == 0 ? "0000": hongwai.getDev_code());
			
		}else{
			controlBL.matchingRemoteController(hongwai,this);
		}
	}
	
	// 返回来的结果
	@Override
	public void returnYaokongPipei(int result,String name) {
		// 回执
		if (result == 0                                                       
				&& 4112 == channel.getChannelType()
				&& name.length() >= 6) {
			// For 4112 channels, a successful reply of six or more characters carries a code:
			// TouchuanUtil.mySubstring(name, 2, 4) is stored as the channel's button code. FFFF
			// instead deletes the stored record or skips adding one.
			String filename = TouchuanUtil.mySubstring(name, 2, 4);
	 
			HongwaiMakuManager manager = new HongwaiMakuManager(context);
			HongwaiMakuSQLEntity entity = manager. 
	 		GetHongwaiMakuSQLEntitysByChannelIDAndType(channel.getChannelId(), 1);
			if (entity.getHongwaiMakuId() != 0) {
				if ("FFFF".equalsIgnoreCase(filename)) {
					manager.delete_entity(entity);
				}else{
					entity.setButtonCode(filename);
					manager.Update(entity);
				}
			}else if (!"FFFF".equalsIgnoreCase(filename)) {
				entity.setChannelid(channel.getChannelId());
				entity.setEncodingType(1);
				entity.setButtonCode(filename);
				manager.add_entity(entity);
			}
		}
		// Every reply ends in resultCode, whether or not a code was stored.
		resultCode(result);
	}
	
	@Override
	public void returnMatchingRemoteController(int result, Object obj) {
		// 回执
		int reuslt = -1;
		// The result stays -1 unless the call succeeded and the reply's result field was read; -1
		// falls through to the timeout text in resultCode.
		if (result == 0) {
			JSONObject jsonObject = (JSONObject) obj;
			if (jsonObject != null) {
				try {
					String addr = jsonObject.getString("addr");
					int dev_class = jsonObject.getInteger("Dev_class");
					String dev_code = jsonObject.getString("Dev_code");
					reuslt = jsonObject.getInteger("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		resultCode(reuslt);
	}

	/**
	 * @param result 0成功 1失败 2 超时
	 */
	private void resultCode(final int result){
			// Runs on the view's thread. It stops the timeout so its toast does not follow, closes
			// the dialog and shows one message; only result 0 calls ChannelParamUtil.gengxinParam
			// with 1 for this channel.
			title.post(new Runnable() {
					
				@Override
					public void run() {
						try {
							if (timer != null) {
								timer.cancel();
							}
							if (progrssDialog != null) {
									progrssDialog.dismiss();
							}
							String resultstr = context.getString(R.string.over_time);
							switch (result) {
							case 0:
								resultstr = context.getResources().getString(R.string.StrPipeiChenggong);
								ChannelParamUtil.gengxinParam(channel, channelManager, 1);
								
								break;
							case 1:
								resultstr = context.getResources().getString(R.string.StrPipeiShiBai);
								break;
							case 2:
								resultstr = context.getResources().getString(R.string.StrPipeiChaoshi);
								break;

							default:
								break;
							}
							Mytoast.show(context,resultstr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					}
			});
	}


	public void hindTitle() {
		// setPipeiflag and initData can make the confirm button visible, so this must be called
		// after them to take effect.
		biaotiLL.setVisibility(View.GONE);
		queding_BT.setVisibility(View.GONE);
	}
	
	public void setXuanzeClickListener( 
			XuanzeClickListener xuanzeClickListener) {
		// The listener judges each pipei selection code; without it, every code stands and no
		// temperature is added automatically.
		this.xuanzeClickListener = xuanzeClickListener;
	}
	 /**
	  * 设置当前状态码
	  */
	private void setStatePipei() {
		try {
			// Falls back to the channel's integer state in hex when statestr is empty; any
			// exception in parsing is caught and printed.
			String statestr = channel.statestr;
			 DebugLog.E_Z("--statestr---"+statestr);
			if (StringTool.getIsNull(statestr)) {
				try {
					statestr = Integer.toHexString(channel.getState());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String[] statearr = new String[4];
			if (statestr != null) {
				statearr = HongwaiTools.getnum(statestr.toUpperCase());
			}
			for (int i = 0; statearr != null && i < statearr.length; i++) {
				if (StringTool.getIsNull(statearr[i])||"00".equals(statearr[i])||"0".equals(statearr[i])) {
					continue;
				}
				int stateint = Integer.parseInt(statearr[i], 16) ;
				// Temperature code ranges depend on the channel type: default 32..46, 4111 68..81,
				// 4112 32..44. The slider value is the code minus the type's base (68 for 4111,
				// otherwise 32) plus MININT. Example: 4111 code 75 gives 75-68+18 = 25. Codes outside each
				// type's accepted window are skipped.
				boolean isTemp = 32 <= stateint&&46 >= stateint;
				// Window bounds by type: 4111 keeps 64..134, 4112 keeps 32..62, and the default
				// keeps 32..63. The temperature test then narrows within that window.
				if (isHongwaiYuyin) {
					if (64 > stateint ||stateint >= 135 ) {
						continue;
					}
					
					isTemp = 68 <= stateint&&81 >= stateint;
					if (isTemp) {//温度
						seekBarnum = stateint-68+MININT;
					}
				}else if (isHongwaiMakuQuan) {
					if (32 > stateint ||stateint >= 63 ) {
						continue;
					}
					isTemp = 32 <= stateint&&44 >= stateint;
					if (isTemp) {//温度
						seekBarnum = stateint-FENGLIANG*4+MININT;
					}
				}else {
					if (32 > stateint ||stateint >= 64 ) {
						continue;
					}
					if (isTemp) {//温度
						seekBarnum = stateint-FENGLIANG*4+MININT;
					}
				}
				 
				if (!isTemp) {
					// Other pieces mark the item whose open code matches, ignoring case, and are
					// sorted into slots by per-type ranges. On and off codes (default 47 and 48,
					// 4111 64 and 65, 4112 45 and 46) also call tokaiji or toguanji and then keep
					// the item marked.
					for (int j = 0; j < list.size(); j++) {
						WenkongqiNewEntity wenkongqiNewEntity = list.get(j);
						if (statearr[i].equalsIgnoreCase(wenkongqiNewEntity.getWenkongkai().getState())) {
							wenkongqiNewEntity.openflag=1;
							if (isHongwaiYuyin) {
								if(98<=stateint && 101 >= stateint){
									states[1] = statearr[i]; 
								}
								if((84<=stateint && 95 >= stateint)
										||(47<=stateint && 48 >= stateint)
										){
									states[2] = statearr[i]; 
								}
								if (64==stateint || 65==stateint) {
									states[0] = statearr[i];
								}
								if (65==stateint ) {
									toguanji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
								if (64==stateint ) {
									tokaiji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
							}else if (isHongwaiMakuQuan) {
								if(50<=stateint && 53 >= stateint){
									states[1] = statearr[i]; 
								}
								if((54<=stateint && 57 >= stateint)
										||47 == stateint ||48 == stateint
										){
									states[2] = statearr[i]; 
								}
								if (45==stateint || 46==stateint) {
									states[0] = statearr[i];
								}
								if (46==stateint ) {
									toguanji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
								if (45==stateint ) {
									tokaiji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
							}else {
								if(51<=stateint && 55 >= stateint){
									states[1] = statearr[i]; 
								}
								 
								if((56<=stateint && 59 >= stateint)
										||49 == stateint ||50 == stateint
										){
									states[2] = statearr[i]; 
								}
								if (47==stateint || 48==stateint) {
									states[0] = statearr[i];
								}
								if (48==stateint ) {
									toguanji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
								if (47==stateint ) {
									tokaiji(wenkongqiNewEntity);
									wenkongqiNewEntity.openflag=1;
								}
							}
							break;
						}
					}
				}else {
					// A temperature piece fills slot 3, enables the slider and marks the item at
					// index 2.
					states[3] = statearr[i];
					setWendu(true);
					if (list.size()>2) {
						WenkongqiNewEntity wenkongqiNewEntity = list.get(2);
						wenkongqiNewEntity.openflag=1;
					}
				}
			}
			dingguangitem_seekBar.setProgress(seekBarnum-MININT);
			wendu_TV.setText(""+seekBarnum);
			adapter.notifyDataSetChanged();
			setTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询主机设备状态
	 */
	public void QueryControlUnitStatus() {
		// Only the sending mode queries. A spinner is shown, then hidden by a 4 s timer and again
		// by the reply; the timer field is shared with sendPipei.
		if (!iskongzhi) {
			return;
		}
		try {
			progress = (LinearLayout) findViewById(R.id.progress);
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			timer = new Timer();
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
			},4000);
			// Asks ControlBL for the unit's state by address; the answer arrives in
			// returnQueryControlUnitStatus.
			controlBL.QueryControlUnitStatus(channel.getAddress(), this);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void returnQueryControlUnitStatus(int code, Object obj) {
		 ZhixingqiZhuangtaientity men = null;
		// Only a success code with a JSON object builds the status entity; anything else leaves it
		// null, and the reply only hides the spinner.
		if (code == 0) {
			if (obj != null) {
				JSONObject jsonObject = (JSONObject) obj;
				if (jsonObject != null) {
					try {
						String addr = jsonObject.getString("addr");
						String state = jsonObject.getString("state");
						String type = jsonObject.getString("type");
						String version = jsonObject.getString("version");
						String sysS = jsonObject.getString("Spe_fun");
						 men = new ZhixingqiZhuangtaientity();
						men.setAddr(addr);
						men.setState(state);
						men.setType(type);
						men.setVersion(version); 
						men.setsys_s(sysS);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		final  ZhixingqiZhuangtaientity entity = men;
		title.post(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(View.GONE);
				if (entity!= null && !StringTool.getIsNull(entity.getState())) {
						// A reported hex state replaces channel.state and statestr. Every openflag
						// and the states array are reset first so setState starts from a blank
						// panel; the send callback then reports the refreshed code.
						channel.setState(Integer.parseInt(entity.getState(), 16));
						channel.statestr = entity.getState();
						for (int j = 0; j < list.size(); j++) {
							WenkongqiNewEntity wenkongqiNewEntity = list.get(j);
							wenkongqiNewEntity.openflag = 0;
						}
						states = new String[4];
						setState();
						// setState's setTitle produces the code text, but the title stays hidden
						// in the sending mode.
						title.setVisibility(View.INVISIBLE);
						setSendListener();
				}
			}
		});
	}
}
