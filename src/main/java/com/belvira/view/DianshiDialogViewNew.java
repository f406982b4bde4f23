/*
 * A FrameLayout that shows a grid of toggle cells, each carrying an "on" and an "off" hex code,
 * and turns taps on them into a four-slot state string shown in the title. Taps keep cells in
 * mutually exclusive groups, update the shared states array and the guanji and suoping flags, and
 * then either send the selected code through ControlBL (control mode), only rebuild the title
 * (selection mode, iskongzhi false), or, in pairing mode (pipeiflag 1), also offer the string to
 * xuanzeClickListener. The confirm button either stores the title string on the channel or starts
 * a remote-controller match guarded by a 20 second timer. Status-query and match replies arrive
 * through the ControlBehavior callbacks, which post their view work through title so it runs on
 * the UI thread.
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
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.WenkongqiEntity;
import com.belvira.tuisong.entity.WenkongqiNewEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Both ControlBehavior callbacks do no view work themselves; each posts a Runnable on title, so
 * widget and adapter updates happen on the UI thread.
 */
public class DianshiDialogViewNew extends FrameLayout implements View.OnClickListener,AdapterView.OnItemClickListener , ControlBehavior.MatchingRemoteControllerLinsener, ControlBehavior.QueryControlUnitStatusLinsener {


	private AslidingGridView hongwai_GV;
	private Button queding_BT;
	/**
	 * One entry per grid cell, with list index equal to grid position; openflag 1 makes handlers
	 * use the entry's "kai" code and 0 its "guan" code.
	 */
	private List<WenkongqiNewEntity> list;
	/**
	 * Set by toguanji; while true, only the power cells accept taps and other cells play the
	 * anim_yaotou animation and change nothing.
	 */
	private boolean guanji;
	private WenkongqiNewAdapter adapter;
	private ControlBL controlBL;
	private static final int PIPEIMODEID = 3;
	/**
	 * Grid index of the power cell in control and pairing mode.
	 */
	private static final int SWITCHGEARID = 0;
	/**
	 * Grid index of the cell that toggles suoping in control mode.
	 */
	private static final int UNLOCKINGSCREENID = 5;
	private static final int FENGLIANG = 5;
	private Context context;
	private Channel channel;
	private TextView title;
	private boolean suoping;
	/**
	 * Defaults to true (control mode), where taps send codes to the unit; false gives selection
	 * mode with separate on and off cells and a visible title.
	 */
	private boolean iskongzhi = true;
	private ChannelManager channelManager;
	/**
	 * Four hex byte slots: slot 0 holds the power code and slots 1 and 2 the codes of the other
	 * groups. setTitle writes them from slot 3 down to slot 0.
	 */
	private String[] states = new String[4];
	private long ClickLongtiemJian =0;
	private LinearLayout biaotiLL;
	/**
	 * 1 selects pairing mode; any other value is treated as normal use.
	 */
	private int pipeiflag =0;
	private MYProgrssDialog progrssDialog;
	/**
	 * Created per match request in sendPipei and cancelled when the reply arrives.
	 */
	private Timer timer;
	/**
	 * Consulted only in pairing selection mode; returning false rejects the composed string.
	 */
	private XuanzeClickListener xuanzeClickListener;

	/**
	 * Uses the defaults: control mode with pipeiflag 0.
	 */
	public DianshiDialogViewNew(Context context,Channel channel) {
		super(context);

		this.channel = channel;
		init(context);
		
	}
	public DianshiDialogViewNew(Context context,Channel channel,boolean iskongzhi ) {
		super(context);
		
		this.iskongzhi = iskongzhi;
		this.channel = channel;
		init(context);
		
	}
	public DianshiDialogViewNew(Context context,Channel channel,boolean iskongzhi,int pipeiflag) {
		super(context);

		this.iskongzhi = iskongzhi;
		this.channel = channel;
		this.pipeiflag =pipeiflag;
		
		init(context);
		
	}


	private void init(Context context){
		
		this.context =context;
		// Inflation must come before initview, whose findViewById calls depend on the inflated
		// children; initview in turn must run before initData, which uses the grid, the title and
		// the channel.
		LayoutInflater.from(context).inflate(R.layout.dlalog_dianshi_new, this);
		initview();
		iniclick();
		if(pipeiflag ==1){
			initData();
		}else{
			initData();
		}
		
	}
	private void iniclick() {
		findViewById(R.id.quedingTextView).setOnClickListener(this);
		queding_BT.setOnClickListener(this);
	}

	/**
	 * In pairing mode the title keeps the caption set by setPipeiflag instead of showing the state
	 * string.
	 */
	private void setSendListener() {
		if(pipeiflag == 1){//配对模式下不刷新标题
			return;
		}
		setTitle();
		
		
	}


	private void initview() {
		hongwai_GV = (AslidingGridView)findViewById(R.id.hongwai_GV);
		queding_BT = (Button) findViewById(R.id.queding_BT);
		title = (TextView) findViewById(R.id.title);
		biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
		controlBL = ControlBL.getInstance(context);
		channelManager = new ChannelManager(context);
		// A channel passed in without an address is completed from the stored copy looked up by
		// its id; sendPipei later puts this address into the match command.
		if (channel!=null && channel.getAddress()==null) {
			Channel tempchannel = channelManager.GetChannel(channel.getChannelId());
			channel.setAddress(tempchannel.getAddress());
		}
	}

	private void initData() {
		if(list == null){
			list = new ArrayList<WenkongqiNewEntity>();
		}else{
			list.clear();
		}
		// titleArr supplies the labels of the "guan" variant and shuzu those of the "kai" variant;
		// in control mode entries 0 and 5 of shuzu are replaced by other strings.
		String[] titleArr = getResources().getStringArray(R.array.UIhongwaiYuyinList);
		String[] shuzu = getResources().getStringArray(R.array.UIhongwaiYuyinList);
		if(shuzu.length > 0){
			shuzu[0] = getResources().getString(R.string.uiHongwaiGuandianshi);
		}
		if(shuzu.length > 5){
			shuzu[5] = getResources().getString(R.string.uiHongwaiJingyin);
		}
		// The loop indexes state and both image arrays by shuzu's index, so the string array must
		// have no more entries than state (six here, eight in selection mode).
		String[] state = new String[]{"80","86","87","82","83","84"};
		int[] imgkai = new int[]{R.drawable.air_conditioning_guanji,R.drawable.air_pindaojiano,R.drawable.air_pindaojiao,R.drawable.air_yinliangjiao,R.drawable.air_yinliangjiano,R.drawable.air_jingyinc,R.drawable.air_menlingsiyinshejic};
		int[] imggua = new int[]{R.drawable.air_conditioning_kaiji,R.drawable.air_pindaojianc,R.drawable.air_pindaojiac,R.drawable.air_yinliangjiac,R.drawable.air_yinliangjianc,R.drawable.air_jingyino,R.drawable.air_menlingsiyinshejio};
		if(!iskongzhi){
			//列表项变动
			titleArr = getResources().getStringArray(R.array.UIhongwaiYuyinList2);
			shuzu = getResources().getStringArray(R.array.UIhongwaiYuyinList2);
			state = new String[]{"80","81","86","87","82","83","84","85"};//通道值
			imgkai = new int[]{R.drawable.air_conditioning_kaiji,R.drawable.air_conditioning_guanji,R.drawable.air_pindaojiano,R.drawable.air_pindaojiao,R.drawable.air_yinliangjiao,R.drawable.air_yinliangjiano,R.drawable.air_jingyinc,R.drawable.air_quxiaojingyino};
			imggua = new int[]{R.drawable.air_conditioning_kaijic,R.drawable.air_conditioning_guanjic,R.drawable.air_pindaojianc,R.drawable.air_pindaojiac,R.drawable.air_yinliangjiac,R.drawable.air_yinliangjianc,R.drawable.air_jingyino,R.drawable.air_quxiaojingyinc};
		}
		for(int i = 0 ; i < shuzu.length;i++){
			
			WenkongqiEntity kai=	new WenkongqiEntity(shuzu[i], state[i], imgkai[i]);
			WenkongqiEntity gua=	new WenkongqiEntity(titleArr[i], state[i], imggua[i]);
			
			WenkongqiNewEntity newEntity = new WenkongqiNewEntity(0,kai,gua);
			newEntity.position = i;
			// In control mode cell 0 starts on, with "81" as its off code, so its first tap powers
			// off; cell 5 gets "85" as its off code.
			if(iskongzhi){
				if(i==0){
					//默认开启
					
					newEntity.openflag = 1;
					gua.setState("81");
					gua.textcolorflag=2;
					kai.textcolorflag=1;//颜色区分
				}
				if(i==5){
					gua.setState("85");
					kai.textcolorflag=1;
				}
			}else{
				// In selection mode cells 0 and 1 are separate on and off cells and only differ in
				// text colour here.
				if(i==0){
					kai.textcolorflag=2;
					
				}else if(i==1){//开关机 默认关机
					newEntity.openflag = 0;
					kai.textcolorflag=1;
				}
			}
			list.add(newEntity);
		}

		adapter = new WenkongqiNewAdapter(context, list);
		hongwai_GV.setAdapter(adapter);
		hongwai_GV.setOnItemClickListener(this);
		// Selection mode shows the confirm button and title; both modes then rebuild flags and
		// slots from the channel's stored state.
		if(!iskongzhi){//显示确定按钮和标题
			queding_BT.setVisibility(View.VISIBLE);
			
			title.setVisibility(View.VISIBLE);
			
			setState();
			showAnimation(queding_BT);//增加动画
		}else{
			
			setState();
			title.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Converts channel.getState() to hex, splits it into byte pieces with HongwaiTools.getnum, and
	 * for each non-zero piece marks the cell whose "kai" code matches and records the piece in a
	 * slot chosen by its value. Example: 0x86 goes to slot 1, 0x82 to 0x85 go to slot 2, 0x80 goes
	 * to slot 0 and powers on.
	 */
	private void setState(){
		try {
			
			String hexState = Integer.toHexString(channel.getState());
			String[] split = new String[4];
			if(hexState!=null){
			 split = HongwaiTools.getnum(hexState);
			}
			if(split!=null){
				for( int i =0 ; i < split.length;i++){
					if(!StringTool.getIsNull(split[i]) && !"00".equals(split[i]) && !"0".equals(split[i])){
						int intValue = Integer.parseInt(split[i], 16);
						
						// In control mode no cell has "81" as its "kai" code, so the matching loop
						// below never finds it; slot 0 is filled here from cell 0's off code
						// instead.
						if(iskongzhi && 129==intValue){
							WenkongqiNewEntity wnEntity = list.get(0);
							states[0] = wnEntity.getWenkongguan().getState();
						}
						for(int j = 0 ; j < list.size();j++){
							WenkongqiNewEntity wnkEntity = list.get(j);
							if(split[i].equals(wnkEntity.getWenkongkai().getState())){
								wnkEntity.openflag = 1;
								if(132<=intValue  && 133>=intValue){
									states[2] = split[i];
								}
								if(134<=intValue  && 135>=intValue){
									states[1] = split[i];
								}
								if(130<=intValue  && 131>=intValue){
									states[2] = split[i];
								}
								if(128==intValue  ){
									states[0] = split[i];
									tokaiji(wnkEntity);
									wnkEntity.openflag = 1;
								}
								if(129== intValue){
									states[0] = split[i];
									//关机 同时取消其他项
									toguanji(wnkEntity);
									wnkEntity.openflag = 1;
								}
								break;
							}
							
						}
					}
				}
				// After all pieces are read, a control-mode slot 0 of 0x81 (129) switches the
				// power cell off and clears every other cell, whatever earlier pieces had set.
				int jian = 0;
				if(!StringTool.getIsNull(states[0])){
					jian = Integer.parseInt(states[0], 16);
				}
				if(iskongzhi && 129== jian){
					WenkongqiNewEntity wnkEntity = list.get(0);
					toguanji(wnkEntity);
					wnkEntity.openflag = 0;
				}
				
			}
			adapter.notifyDataSetChanged();
			
			setTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Joins the non-null slots from slot 3 down to slot 0, padding one-character entries with a
	 * leading zero, then left-pads to eight characters. Example: slots {"80","86","82",null} give
	 * "828680", padded to "00828680".
	 */
	private void setTitle(){
		StringBuffer buffer = new StringBuffer();
		for(int k = states.length-1 ; k >= 0 ; k--){
			if(!StringTool.getIsNull(states[k])){
				buffer.append(states[k].length()==1?"0"+states[k]:states[k]);
			}
		}
		String str = buffer.toString().toUpperCase();
		int length =str.length();
		if(length<8){
			for(int i =0 ; i< 8-length;i++){
				str = "0"+str;
			}
		}
		
		
		title.setText(str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quedingTextView:
			break;
		// In pairing mode the button starts a match; otherwise the current title text is stored as
		// the channel's statestr.
		case R.id.queding_BT:
			
			if(pipeiflag == 1){
				sendPipei();
			}else{//保存当前状态串
				channel.statestr = title.getText().toString().trim();
			}
			
			
			break;
		}
		
	}
	private void showAnimation(View view) {
		try {
			Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_item2);
			view.startAnimation(loadAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Plays the anim_yaotou animation used wherever a tap is refused; a failure to load it is only
	 * printed.
	 */
	private void YaotouAnimation(View view) {
		try {
			Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_yaotou);
			view.startAnimation(loadAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//互斥关系
		WenkongqiNewEntity entuty = null;
	
	// Out-of-range positions leave entuty null, so they are ignored together with a null channel.
	if(position<0||position>=list.size()){
	}else{
		 entuty = list.get(position);
	}
		if(entuty == null||channel==null){
			return ;
		}
		if(pipeiflag == 1){
			
			pipeiItemClick(view , position , entuty);
			
			return ;
			
		}
		
		if(!iskongzhi){
				initXuanze(view , position , entuty);
			return ;
		}
		
		
		// While guanji is set, only the power cell proceeds; any other tap is refused with an
		// animation.
		if(position==SWITCHGEARID || !guanji){
			
		}else{
			YaotouAnimation(view);
			return;
		}
		showAnimation(view);
		int wei = -1;//关联text位置
		// Power toggles: on goes to toguanji, which clears every cell, and off goes to tokaiji;
		// wei 0 means the code is written to slot 0.
		if(position == SWITCHGEARID){//开关机
			
		
			if(entuty.openflag == 1){
				//开
				toguanji(entuty);
				
			}else{
				//关
				tokaiji(entuty);
				
			}
			wei=0;
		}else 
			if(position == UNLOCKINGSCREENID){
			
			if(entuty.openflag == 1){
				entuty.openflag = 0;
				suoping = false;
				
				
			}else{
				suoping =true;
				entuty.openflag = 1;
				
				
				if(list.size()>=5){
					WenkongqiNewEntity wnkEntity3 = list.get(3);
					wnkEntity3.openflag = 0;
					WenkongqiNewEntity wnkEntity4 = list.get(4);
					wnkEntity4.openflag = 0;
				}
			}
			wei=0;
		}else if(position <=2){
			
			if(!iskongzhi){
				if(entuty.openflag != 1){
					for(int i = 1 ; i<=2;i++){
						WenkongqiNewEntity wnkEntity = list.get(i);
						wnkEntity.openflag = 0;
					}
					entuty.openflag = 1;
					
				}else{
					for(int i = 1 ; i<=2;i++){
						WenkongqiNewEntity wnkEntity = list.get(i);
						wnkEntity.openflag = 0;
					}
				}
			}else{
				// Cells 1 and 2 form one exclusive group: the tapped cell becomes the only one on
				// and its code goes to slot 1.
				for(int i = 1 ; i<=2;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
				wei =1;
				
				
			}

			
		}else {
			// Tapping cell 3 or 4 switches off the lock cell and suoping, then makes the tapped
			// cell the only one on in its group.
			suoping = false;
			if(list.size()>=5){
				WenkongqiNewEntity wnkEntity5 = list.get(UNLOCKINGSCREENID);
				wnkEntity5.openflag = 0;
			}
			if(!iskongzhi){
				if(entuty.openflag != 1){
					for(int i = 3 ; i<5;i++){
						WenkongqiNewEntity wnkEntity = list.get(i);
						wnkEntity.openflag = 0;
					}
					entuty.openflag = 1;
					
				}else{
					for(int i = 3 ; i<5;i++){
						WenkongqiNewEntity wnkEntity = list.get(i);
						wnkEntity.openflag = 0;
					}
				}
			}else{
				for(int i = 3 ; i<5;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
				wei =1;
			}
			
		}
		
		// The code sent follows the cell's new flag: "kai" when it ended on and "guan" when it
		// ended off.
		WenkongqiEntity wenkongqiEntity = null;
		switch (entuty.openflag) {
		case 1:
			
			wenkongqiEntity = entuty.getWenkongkai();
			break;
		case 0:
			
			wenkongqiEntity = entuty.getWenkongguan();
			break;
		}
		
		if(iskongzhi){
			Random random = new Random() ;
			// A random command id in 0 to 999 goes with every control request.
			int commandid = random.nextInt(1000);
			int state = 0 ;
			try {
				// Codes are hex strings, so "86" is sent as 134; a parse failure is printed and
				// sends 0.
				state =Integer.parseInt(wenkongqiEntity.getState() ,16);

				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(wei>=0&&wei<states.length){
				states[wei] = wenkongqiEntity.getState();
				// A power-off code of "81" in slot 0 blanks slots 1 to 3 so the title then carries
				// only the power code.
				if(wei==0&&"81".equalsIgnoreCase(states[wei])){//关机则清空其他状态
					states[1]="";
					states[2]="";
					states[3]="";
				}
			}
			
			// The title is rebuilt before the command is sent.
			setSendListener();
			controlBL.changeUnitState(channel.getChannelId(), state, commandid);
		
		}else{
			
			if(entuty.position == SWITCHGEARID  ){
				states[0] = wenkongqiEntity.getState();
				if(entuty.openflag != 1){//如果是关机就将下行状态清空
					states[1]="";
					states[2]="";
					states[3]="";
				}
			}else {
				
				if(entuty.openflag == 1){
					states[2] = wenkongqiEntity.getState();
				}else{
					states[2]="";
				}
				
			}
			
			setTitle();
		}
		adapter.notifyDataSetChanged();
		
		
		
	}

	/**
	 * Selection-mode tap handling: cells 0 and 1 are exclusive on and off cells, cells 2 and 3
	 * form a group stored in slot 1, and cells from 4 up form a group stored in slot 2. No command
	 * is sent; only the title and grid change.
	 */
	private void initXuanze(View view , int position ,WenkongqiNewEntity entuty){
		// While guanji is set, only the two power cells accept taps.
		if(position!=0 && position!=1 && guanji){
			YaotouAnimation(view);
			return;
		}
		showAnimation(view);
		if(position == 0){
			if(entuty.openflag == 1){
				entuty.openflag = 0;
			}else{
				tokaiji(entuty);
				if(list.size()>1){
					WenkongqiNewEntity wnkEntity1 = list.get(1);
					wnkEntity1.openflag = 0;
				}
				entuty.openflag = 1;
			}
		}else if(position == 1){
			// Tapping the off cell again lifts the powered-off lock so the other groups accept
			// taps again.
			if(entuty.openflag == 1){
				entuty.openflag = 0;
				guanji = false;
				suoping = false;
			}else{
				toguanji(entuty);
				if(list.size()>0){
					WenkongqiNewEntity wnkEntity0 = list.get(0);
					wnkEntity0.openflag = 0;
				}
				entuty.openflag = 1;
			}
		}else if(position <=3){
			if(entuty.openflag == 1){
				for(int i = 2 ; i<=3;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
			}else{
				for(int i = 2 ; i<=3;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
			}
		}else {
			if(entuty.openflag == 1){
				for(int i = 4 ; i<list.size();i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
			}else{
				for(int i = 4 ; i<list.size();i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
			}
		}
		
		WenkongqiEntity wenkongqiEntity = null;
		switch (entuty.openflag) {
		case 1:
			wenkongqiEntity = entuty.getWenkongkai();
			break;
		case 0:
			wenkongqiEntity = entuty.getWenkongguan();
			break;
		}
		
		// An off selection blanks its slot instead of storing the "guan" code. Example: with slot
		// 0 "80", slot 1 "86" and no other slots set, the title reads "00008680".
		if(entuty.position == 0){
			if(entuty.openflag == 1){
				states[0] = wenkongqiEntity.getState();
			}else{
				states[0]="";
			}
		}else if(entuty.position ==1) {
			// Choosing the off cell stores its code in slot 0 and blanks slots 1 to 3.
			if(entuty.openflag == 1){
				states[0] = wenkongqiEntity.getState();
				//关机  其他状态清空
				states[1]="";
				states[2]="";
				states[3]="";
			}else{
				states[0]="";
			}
		}else if(entuty.position<=3){
			if(entuty.openflag == 1){
				states[1] = wenkongqiEntity.getState();
			}else{
				states[1] = "";
			}
		}else {
			if(entuty.openflag == 1){
				states[2] = wenkongqiEntity.getState();
			}else{
				states[2]="";
			}
		}
		
		setTitle();
		adapter.notifyDataSetChanged();
	}

	//开机：取消锁屏项并解除关机状态
	private void tokaiji(WenkongqiNewEntity wnkEntity) {
		// Outside pairing mode, powering on also switches off the cell at index 5; pipeiItemClick
		// handles index 5 inside the 3 to 5 group itself.
		if(list.size()>UNLOCKINGSCREENID && pipeiflag!=1){//锁屏 
			WenkongqiNewEntity wnkEntity5 = list.get(UNLOCKINGSCREENID);
			wnkEntity5.openflag = 0;
		}
		wnkEntity.openflag = 1;
		guanji = false;
		suoping = false;
		
	}

	/**
	 * Switches off every cell from index 1 up and then the passed cell; selection-mode callers set
	 * the off cell back on and switch off cell 0 afterwards.
	 */
	private void toguanji(WenkongqiNewEntity wnkEntity){
		
		guanji = true;
		for(int i = 1 ; i < list.size() ; i++){
			WenkongqiNewEntity wnkEntity1 = list.get(i);
			wnkEntity1.openflag = 0;
		}
		
		wnkEntity.openflag = 0;
		
	}
	
	/*///////////////////匹配功能////////////////////*/
	public void setPipeiflag(int pipeiflag) {
		// Only value 1 changes the view, switching title and button to the pairing captions; the
		// grid built in init keeps the flag value given to the constructor.
		this.pipeiflag = pipeiflag;
		if (this.pipeiflag==1) {
			title.setVisibility(View.VISIBLE);
			title.setText(R.string.StrHongwaiDuiKongtiao);
			queding_BT.setVisibility(View.VISIBLE);
			queding_BT.setText(R.string.StrYaokongPipei);
		}
	}
	/**
	 * Pairing taps in control mode: like onItemClick, but cells 3 to 5 form one exclusive group
	 * stored in slot 2, there is no lock toggle, powering off does not blank the other slots, and
	 * the title keeps its pairing caption while the command is still sent.
	 */
	private void pipeiItemClick(View view , int position ,WenkongqiNewEntity entuty){
		
		if(!iskongzhi){
			pipeiItemClickXuanze(view , position , entuty);
			return ;
		}
		

		if(position==SWITCHGEARID || !guanji){
			
		}else{
			YaotouAnimation(view);
			return;
		}
		showAnimation(view);
		int wei = -1;//关联text位置
		if(position == SWITCHGEARID){//开关机
			
		
			if(entuty.openflag == 1){
				//开
				toguanji(entuty);
				
			}else{
				tokaiji(entuty);
			}
			wei=0;
		}else 
			if(position <=2){
			for(int i = 1 ; i<=2;i++){
				WenkongqiNewEntity wnkEntity = list.get(i);
				wnkEntity.openflag = 0;
			}
			entuty.openflag = 1;
			
			wei =1;
			
		}else if(position <= 5){
			for(int i = 3 ; i<=5;i++){
				WenkongqiNewEntity wnkEntity = list.get(i);
				wnkEntity.openflag = 0;
			}
			entuty.openflag = 1;
			
			wei =2;
		}
		
		WenkongqiEntity wenkongqiEntity = null;
		switch (entuty.openflag) {
		case 1:
			
			wenkongqiEntity = entuty.getWenkongkai();
			break;
		case 0:
			
			wenkongqiEntity = entuty.getWenkongguan();
			break;
		}
		Random random = new Random() ;
		int commandid = random.nextInt(1000);
		int state = 0 ;
		try {
			state =Integer.parseInt(wenkongqiEntity.getState() ,16);

			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(wei>=0&&wei<states.length){
			states[wei] = wenkongqiEntity.getState();
		}
		
		setSendListener();
		controlBL.changeUnitState(channel.getChannelId(), state, commandid);
		
		
		adapter.notifyDataSetChanged();
	
		
		
	}
	private void pipeiItemClickXuanze(View view , int position ,WenkongqiNewEntity entuty){
		pipeiItemClickXuanze(view, position, entuty, false);
	}
	/**
	 * Same grouping and slot rules as initXuanze, but the composed title string is then offered to
	 * xuanzeClickListener.
	 */
	private void pipeiItemClickXuanze(View view , int position ,WenkongqiNewEntity entuty, boolean isFirstClickSend){
		if(position>1&&guanji){//开机与关机 不互斥
			YaotouAnimation(view);
			return;
					
				}
		showAnimation(view);
		if(position == 0){//开机
			
			if(entuty.openflag == 1){
				entuty.openflag = 0;
				
				
			}else{
				tokaiji(entuty);
				if(list.size()>1){//开机与关机互斥
					WenkongqiNewEntity wnkEntity2 = list.get(1);
					wnkEntity2.openflag = 0;
				}
				entuty.openflag = 1;
				
				
				
			}
		}else if(position == 1){//关机
			if(entuty.openflag == 1){
				entuty.openflag = 0;
				guanji = false;
				suoping = false;
				
				
			}else{
				toguanji(entuty);
				if(list.size()>0){
					WenkongqiNewEntity wnkEntity0 = list.get(0);
					wnkEntity0.openflag = 0;
				}
				entuty.openflag = 1;
				
			}
		}else if(position <=3){
			
			if(entuty.openflag == 1){
				for(int i = 2 ; i<=3;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
			}else{
				for(int i = 2 ; i<=3;i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
				
			}
		}else {
			if(entuty.openflag == 1){
				for(int i = 4 ; i<list.size();i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
			}else{
				for(int i = 4 ; i<list.size();i++){
					WenkongqiNewEntity wnkEntity = list.get(i);
					wnkEntity.openflag = 0;
				}
				entuty.openflag = 1;
				
			}
		}
		
		WenkongqiEntity wenkongqiEntity = null;
		switch (entuty.openflag) {
		case 1:
			
			wenkongqiEntity = entuty.getWenkongkai();
			break;
		case 0:
			
			wenkongqiEntity = entuty.getWenkongguan();
			break;
		}
		
		if(position == 0  ){
			if(entuty.openflag == 1){
				states[0] = wenkongqiEntity.getState();
			}else{
				states[0]="";
			}
		}else if(position ==1) { 
			
			if(entuty.openflag == 1){
				
				states[0] = wenkongqiEntity.getState();
				
				//关机  其他状态清空
				states[1]="";
				states[2]="";
				states[3]="";
			}else{
				
				states[0]="";
				
			}
		}else if(position<=3){
			
			if(entuty.openflag == 1){
				
				states[1] = wenkongqiEntity.getState();
			}else{
				
				states[1] = "";
				
			}
			
		}else {
			
			if(entuty.openflag == 1){
				states[2] = wenkongqiEntity.getState();
			}else{
				states[2]="";
			}
			
			
		}
		
		setTitle();
		String title2 = title.getText().toString().trim();
		String statestr = title2;
		if(pipeiflag == 1){
			// If the listener rejects the string, the same tap is replayed once, which toggles the
			// cell back and offers the reverted string again; isFirstClickSend stops any further
			// replay, and a limit message is shown.
			if(xuanzeClickListener!=null  && !xuanzeClickListener.xuanzeClick(statestr,1)){
				if (!isFirstClickSend) {
					pipeiItemClickXuanze(view, position, entuty, true);
				}
				Mytoast.show(context, "红外转发命令最多只能添加4条控制指令");
			}
		}
		adapter.notifyDataSetChanged();
	
	}
	
	
	/**
	 * Shows a waiting dialog, arms a 20 second timeout, and asks ControlBL to match a remote for
	 * this channel's address with device class 1 and match method 0; the reply comes back through
	 * returnMatchingRemoteController.
	 */
	private void sendPipei(){
		
		progrssDialog = MYProgrssDialog.createProgrssDialog(context);
		progrssDialog.shows(progrssDialog, context.getString(R.string.xuexi_dengdaizhongPipei), 0, 0);
		timer = new Timer();
		timer.schedule(new MytimerTask(), 20000);
		HongwaiNew jinfeiqiCmd  = new HongwaiNew();
		jinfeiqiCmd.setAddr(channel.getAddress());
		jinfeiqiCmd.setDev_class(1);
		jinfeiqiCmd.setMatch_method(0);
		controlBL.matchingRemoteController(jinfeiqiCmd, this);
	}

	/**
	 * Only an error code of 0 with a JSON reply reads "result": 0 shows success, 1 shows failure,
	 * and anything else, including -1 after an error or a JSON failure, shows the timeout text.
	 * Cancelling the timer here keeps the timeout toast from also appearing.
	 */
	@Override
	public void returnMatchingRemoteController(int error,Object object) {
		int result = -1;
		
		if(error == 0){
			 JSONObject jsonObject = (JSONObject) object;
			
			if (jsonObject!=null) {
				try {
					String addr = jsonObject.getString("addr");
					int Dev_class = jsonObject.getInteger("Dev_class");
					String Dev_code = jsonObject.getString("Dev_code");
					result = jsonObject.getInteger("result");
					
					
				} catch (JSONException e) {
					e.printStackTrace();
					result = -1;
				}
			}
		}
		final int finalResult = result;
		title.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (timer!=null) {
						timer.cancel();
					}
					if(progrssDialog!=null){
						progrssDialog.dismiss();
						
					}
					String string = context.getString(R.string.over_time);
					switch (finalResult) {
					case 0:
						string = context.getResources().getString(R.string.StrPipeiChenggong);
						break;
					case 1:
						string = context.getResources().getString(R.string.StrPipeiShiBai);
						break;

					default:
						break;
					}
					Mytoast.show(context,string);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Runs on the Timer's thread 20 seconds after sendPipei unless cancelled, and posts the
	 * dismissal and timeout message to the UI thread.
	 */
	class MytimerTask extends TimerTask{
		@Override
		public void run() {
			title.post(new Runnable() {
				
				@Override
				public void run() {
					try {
		
						if(progrssDialog!=null){
							progrssDialog.dismiss();
							
						}
						Mytoast.show(context, context.getString(R.string.over_time));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * 隐藏标题栏
	 * 
	 * */
	public void hindTitle(){
		
		// Hiding the confirm button as well removes both the save and the match actions.
		biaotiLL.setVisibility(View.GONE);
		queding_BT.setVisibility(View.GONE);
	}
	
	public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
		this.xuanzeClickListener = xuanzeClickListener;
	}
	
	
	class UpdateStateRunnable implements Runnable{

		private ZhixingqiZhuangtaientity status;

		/**
		 * Carries a parsed status reply from the query callback to the UI thread.
		 */
		public UpdateStateRunnable(ZhixingqiZhuangtaientity status){
			this.status = status;
		}
		@Override
		public void run() {
			
			// A missing status or state leaves the channel and the grid untouched.
			if(status==null||StringTool.getIsNull(status.getState())){
				
				return;
			}
			// The hex state string is stored both as a number and verbatim; every flag is then
			// cleared so setState can rebuild them from the new value alone.
			channel.setState(Integer.parseInt(status.getState(),16));
			channel.statestr = status.getState();
			for(int i=0;i<list.size();i++){
				WenkongqiNewEntity wenkongqiNewEntity = list.get(i);
				wenkongqiNewEntity.openflag=0;
			}
			setState();
			title.setVisibility(View.INVISIBLE);
			
			setSendListener();
			return;
		}
		
	}
	/**
	 * Builds a status only when the error code is 0 and every field reads without a JSONException;
	 * otherwise status stays null. The runnable is posted either way, so a null status ends in no
	 * change.
	 */
	@Override
	public void returnQueryControlUnitStatus(int error,
			final Object object) {
		
		ZhixingqiZhuangtaientity status = null;
		if(error==0&& object!=null){
			JSONObject jsonObject = (JSONObject) object;
			if (jsonObject!= null){
					
					try {
						String addr = jsonObject.getString("addr");
						String state = jsonObject.getString("state");
						String type = jsonObject.getString("type");
						String version = jsonObject.getString("version");
						String Spe_fun = jsonObject.getString("Spe_fun");
						
						status = new ZhixingqiZhuangtaientity();
						status.setAddr(addr);
						status.setState(state);
						status.setType(type);
						status.setVersion(version);
						status.setsys_s(Spe_fun);
						
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}
			
		}
		
		
		
		title.post(new UpdateStateRunnable(status));
	
	}
	
}
