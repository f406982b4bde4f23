/*
 * A panel for choosing, key by key, which backlight colours of a channel turn on at power-up.
 * Construction inflates the layout, finds the views, builds one grid entry per key with a colour
 * id chosen from the channel type, and binds each entry's on/off and disabled state from the
 * channel before the adapter is attached. Selections come back through xuanzeClick, which rewrites
 * the channel's initialstate string, where id n is the n-th character from the right. The confirm
 * and cancel buttons only forward to the MySwitchListener.
 */
package com.belvira.tuisong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.adapter.XuanzeDuoxuanadapter;
import com.belvira.entity.tianjiahuilu_entity;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.BeiGuangAnjianUtil;
import com.belvira.tuisong.tools.BeiguangTypeUtil;
import com.belvira.view.AutoGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 背光的上电设置
 */
public class BeiguangShangdianView extends FrameLayout implements View.OnClickListener,XuanzeClickListener {
	
	private Animation animationleft;
	private Animation animationright;
	private LinearLayout kongzhimoshiLL;//控制模式
	private ImageView kongzhimoshiIV;
	private Context context;
	private TextView kongzhimoshiTV;
	private LinearLayout Anniu_LL;
	private AutoGridView autogridGV;
	private XuanzeDuoxuanadapter adapter;
	private ArrayList<tianjiahuilu_entity> list=new ArrayList<tianjiahuilu_entity>();
	/**
	 * Set by showSetUI; while true, clicking the header cannot collapse the key grid.
	 */
	boolean isShowSeting = false;// 是否是显示修改界面
	private ChannelManager channelManager;
	
	public BeiguangShangdianView(Context context, Channel channel) {
		super(context);
		// channel must be assigned before init, because initData and BindChannel read it from the
		// constructor path.
		this.channel = channel;
		init(context);
	}

	public BeiguangShangdianView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BeiguangShangdianView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
		this.context=context;		
		// The layout is attached to this view, so the lookups in initView work. initView must run
		// before initData, which needs autogridGV and channelManager.
		inflate(context,R.layout.beiguang_shangdian_shezhi, this);
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		kongzhimoshiLL.setOnClickListener(this);
		findViewById(R.id.queding_tianjiachangyong_TV).setOnClickListener(this);
		findViewById(R.id.quxiao_tianjiachangyong_TV).setOnClickListener(this);
	}

	private MySwitchListener switchListener;
	private Channel channel;
	private String initialstate;//上电模式  获取的值
	public void setSwitchListener(MySwitchListener listener) {
		this.switchListener = listener;
	}
	
	
	private void initView() {
		autogridGV = (AutoGridView) findViewById(R.id.autogridGV);	
		kongzhimoshiLL = (LinearLayout) findViewById(R.id.kongzhimoshiLL);
		kongzhimoshiIV = (ImageView) findViewById(R.id.kongzhimoshiIV);
		Anniu_LL = (LinearLayout) findViewById(R.id.Anniu_LL);
		kongzhimoshiTV = (TextView) findViewById(R.id.kongzhimoshiTV);
		channelManager = new ChannelManager(context);
	}
	
	/**
	 * 按按键个数生成各按键条目（不同id），并绑定通道的上电状态
	 */
	private void initData() {	
		
		animationleft = AnimationUtils.loadAnimation(context,
				R.anim.rotale_left);
		animationright = AnimationUtils.loadAnimation(context,
				R.anim.rotale_right);
		
		// The key count comes from the channel type, and one entry is created per key; its id is
		// the colour slot it controls.
		int AnjianNum = BeiguangTypeUtil.GetAnjianNum(channel.getChannelType());// 获取按键个数
		for (int i = 0; i < AnjianNum; i++) {
				tianjiahuilu_entity entity=new tianjiahuilu_entity();
				entity.flag=1;
				// Separate id orders apply to new and old backlight types. A key count that
				// matches no case gets no id assigned here.
				if (SensorType.isNewBeiguang(channel.getChannelType())) {//新背光	
					switch (AnjianNum) {
				case 1:											
					if (i == 0) {						
						entity.id=1;//红色
					}
					break;
				case 2:								
					switch (i) {
					case 0:				
						entity.id=2;//绿色			
						break;
					case 1:					
						entity.id=1;//红色			
						break;					
					}
					break;
					
				case 4:									
					switch (i) {
					case 0:								
						entity.id=3;//白色						
						break;	
					case 1:					
						entity.id=1;//红色						
						break;		
					case 2:						
						entity.id=4;//蓝色					
						break;	
					case 3:						
						entity.id=2;//绿色								
						break;
				
					}
					break;
				case 3:					
					switch (i) {
					case 0:									
						entity.id=3;//白色
						break;
					case 1:						
						entity.id=2;//绿色						
						break;
					case 2:				
						entity.id=1;//红色												
						break;				
					}	
					// 没有 break，继续执行 case 6 的赋值
				case 6:						
					switch (i) {
					case 0:						
						entity.id=1;//红色						
						break;	
					case 1:					
						entity.id=2;//绿色							
						break;		
					case 2:											
						entity.id=3;//白色							
						break;				
					case 3:							
						entity.id=4;//蓝色							
						break;			
					case 4:						
						entity.id=5;//青色							
						break;		
					case 5:					
						entity.id=6;//粉色						
						break;		
					}
				default:
					
					break;
					}
				} else {// 老背光
					// Old backlight types use their own key-to-colour order for 2, 4, 6, 7 and 8
					// keys.
					switch (AnjianNum) {
				case 8:											
					switch (i) {
					case 0:	
						entity.id=7;//黄色											
						break;
					case 1:						
						entity.id=5;//青色								
						break;
					case 2:								
						entity.id=3;//白色							
						break;
					case 3:							
						entity.id=1;//红色					
						break;
					case 4:										
						entity.id=4;//蓝色						
						break;
					case 5:								
						entity.id=2;//绿色						
						break;
					case 6:								
						entity.id=8;//偏白									
						break;
					case 7:											
						entity.id=6;//粉色								
						break;
					}
					break;
				case 6:				
					switch (i) {
					case 0:												
						entity.id=1;//红色							
						break;		
					case 1:											
						entity.id=4;//蓝色									
						break;
					case 2:											
						entity.id=2;//绿色									
						break;
					case 3:											
						entity.id=5;//青色									
						break;
					case 4:											
						entity.id=3;//白色							
						break;
					case 5:											
						entity.id=6;//粉色													
						break;
					} 
					break;
				case 4:
					switch (i) {
					case 0:						
						entity.id=4;//蓝色						
						break;		
					case 1:						
						entity.id=3;//白色					
						break;
					case 2:						
						entity.id=2;//绿色					
						break;	
					case 3:						
						entity.id=1;//红色					
						break;
					}	
					break;
				case 2:				
					switch (i) {
					case 0:						
						entity.id=1;//红色					
						break;
					case 1:						
						entity.id=2;//绿色							
						break;
					}	
					break;
				case 7:
					switch (i) {
					case 0:						
						entity.id=2;//绿色					
						break;
					case 1:						
						entity.id=3;//白色					
						break;
					case 2:											
						entity.id=4;//蓝色				
						break;
					case 3:						
						entity.id=5;//青色				
						break;
					case 4:						
						entity.id=6;//粉色										
						break;
					case 5:											
						entity.id=7;//黄色									
						break;
					case 6:						
						entity.id=1;//红色									
						break;
					}				
				default:
					break;
					}
				}
					// The display name depends on the id, so it is looked up only after the switch
					// has chosen it.
					entity.name=BeiGuangAnjianUtil.getXuanzeAnjian(channel.getChannelType(), entity.id);		
					list.add(entity);
				}
				// BindChannel runs before the adapter is built, so every entry already carries its
				// power-on and disabled flags when the grid first draws.
				BindChannel();//根据通道设置上电状态和禁用的按键
				adapter = new XuanzeDuoxuanadapter(context, list);
				adapter.setXuanzeClickListener(this);
				autogridGV.setAdapter(adapter);		
		}
	
	/**
	 * 根据通道的上电状态和未分组通道设置各按键的上电开关和禁用状态
	 */
	private void BindChannel() {
		if (channel == null) {
			return;
		}
		initialstate = channel.getInitialstate();
		// When getIsNull reports the stored state as empty, the power-on flags are left untouched
		// and only the disabled flags below are bound.
		if(!StringTool.getIsNull(initialstate)){
			// Any state that is not 8 characters long is replaced: "00" becomes all off, and
			// anything else becomes the channel type's default from DefaultShangDian.
			if (initialstate.length() != 8) {
				if ("00".equalsIgnoreCase(initialstate)) {
					initialstate = "00000000";
				} else {
					initialstate = BeiguangTypeUtil.DefaultShangDian(
							channel.getChannelType(), true, 0);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				int passageId = list.get(i).id;
				if (passageId > 0
						&& passageId <= initialstate.length()) {
				// Id n reads the n-th character from the right. Example: "0000000F" gives id 1
				// "F", which is on, and id 2 "0", which is off; any character other than "0"
				// counts as on.
				if ("0".equalsIgnoreCase(initialstate.substring(initialstate
						.length() - passageId, initialstate.length() - passageId + 1))) {

					list.get(i).isShangdiankai = false;
				} else {
					list.get(i).isShangdiankai = true;
				}
				}
			}
		}
		
		// With no list yet, putBeiguang is asked to process this single channel. The field is read
		// only afterwards, and if it is still null, no entry gets a disabled flag.
		if (channel.notGroupPassage == null) {
			List<Channel> channels = new ArrayList<Channel>();
			channels.add(channel);
			channelManager.putBeiguang(channels);	
		}
		List<Integer> notGroupPassage = channel.notGroupPassage;
		if (notGroupPassage != null) {
			for (int i = 0; i < list.size(); i++) {
				boolean flag = true;
				for (int j = 0; j < notGroupPassage.size(); j++) {
					if (list.get(i).id == notGroupPassage
							.get(j)) {
						flag = false;
						break;
					}
				}
				// An entry is disabled unless its id appears in notGroupPassage.
				list.get(i).isjinyong = flag;
			}
		}
	}

	/**
	 * Opens the panel in editing mode, showing the grid, buttons and divider. The flag it sets
	 * blocks the header from collapsing the grid later.
	 */
	public void showSetUI() {
		isShowSeting = true;
		autogridGV.setVisibility(View.VISIBLE);
		autogridGV.startLayoutAnimation();
		Anniu_LL.setVisibility(View.VISIBLE);
		kongzhimoshiTV.setTextColor(context.getResources().getColor(
				R.color.bi_282828));
		findViewById(R.id.xianTV).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.kongzhimoshiLL) {
			// In editing mode the expanded grid stays open. Otherwise the header toggles the grid
			// and rotates the arrow icon the matching way.
			if (autogridGV.getVisibility() == View.VISIBLE) {// 当这个布局可见的时候
				if (isShowSeting) {
					return;
				}
				autogridGV.setVisibility(View.GONE);
				kongzhimoshiIV.startAnimation(animationright);
			} else {// 当这个布局不可见的时候
				autogridGV.setVisibility(View.VISIBLE);
				autogridGV.startLayoutAnimation();
				kongzhimoshiIV.startAnimation(animationleft);
			}
		} else if (id == R.id.queding_tianjiachangyong_TV) {// 当修改之后点击确定
			if (switchListener != null) {
				switchListener.queding(channel);
			}
		} else if (id == R.id.quxiao_tianjiachangyong_TV) {// 当返回时
			if (switchListener != null) {
				switchListener.quxiao();
			}
		}
	}
	
	@Override
	public boolean xuanzeClick(String mark, int position) {
		String shangdian_state;//显示开，就开同显
		if (StringTool.getIsNull(initialstate)) {
			initialstate = BeiguangTypeUtil.DefaultShangDian(
					channel.getChannelType(), true, 0);
		}
		for (int j = 0; j < list.size(); j++) {
			int passageId = list.get(j).id;
			 shangdian_state = "0";
			if (list.get(j).isShangdiankai)
				shangdian_state = "F";
			DebugLog.E_Z("initialstate==" + initialstate);
			// A missing initialstate takes the type default above; it must be long enough for
			// every id, otherwise replace throws.
			StringBuffer strb = new StringBuffer(initialstate);
			strb.replace(strb.length() - passageId, strb.length()
					- passageId + 1, shangdian_state);
			initialstate = strb.toString();
		}
		// The channel now holds the edited state, which is the object the confirm button later
		// passes to switchListener.queding.
		channel.setInitialstate(initialstate);
		return false;
	}
}
