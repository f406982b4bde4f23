/*
 * Runs a three-step infrared remote pairing for one channel as a dialog body. Each step sends a
 * command through TouchuanBL, shows a prompt and waits for returnYaokongPipei or a 30 s timeout.
 * Listener callbacks and Timer tasks only post numbered messages to handler, which cancels the
 * pending timeout, updates the views and moves to the next step after 3 s. After step 3 a result
 * query is sent; a successful answer stores any returned button code, updates the channel and
 * calls switchListener.queding, while failures and timeouts show retry buttons.
 */
package com.belvira.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.YuyanUtil;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.listener.HongwaiYaokongPipeiJieguoListener;
import com.belvira.tuisong.listener.HongwaiYaokongPipeiListener;
import com.belvira.tuisong.listener.ReStartAnimationListener;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.tools.ChannelParamUtil;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.Mytoast;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class DialoDianshiYaokongPipeiView extends FrameLayout implements View.OnClickListener,HongwaiYaokongPipeiListener,HongwaiYaokongPipeiJieguoListener {
	private ProgressBar progressbar;
	/**
	 * Current step, 1 to 3; it reaches 4 only by skipping from step 3, and is reset to 1 after a
	 * failed result query.
	 */
	private int jinduBushu = 1;
	private TextView tishiTV,chenggongTV;
	private Button queding_BT,tiaoguo_BT;
	private ImageView guanbi;
	private Context context;
	private LinearLayout PipeiYaokongLL;
	private MySwitchListener switchListener;
	private Channel channel;
	private TouchuanBL touchuanBL;
	private ChannelManager channelManager;
	/**
	 * Holds the latest 30 s timeout; each handler message cancels it first, so a reply arriving in
	 * time stops it from posting message 2 or 6.
	 */
	private Timer timer;
	/**极定盒类型*/
	private int Jidinghetype = 0;
	/**
	 * Device code sent with each command, derived from Jidinghetype: 0 gives 2, 1 gives 3, 2 gives
	 * 4, and any other value keeps 2.
	 */
	private int sendDevtype = 0;
	//默认是选了继续
	private boolean istiaoguo = false;
	/**
	 * Message codes: 1 step sent, 2 step failed or timed out, 3 next step, 4 query result, 5 query
	 * succeeded, 6 query failed or timed out.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (timer!=null) {
				timer.cancel();
			}
			
			switch (msg.what) {
			case 1:
				wanchengUI();
				//下一步
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						// Example: after step 2 succeeds, 2+1 is not above 3, so message 3 sends
						// step 3; after step 3, 3+1 > 3 posts message 4 for the query.
						if (jinduBushu+1>3) {
							//最后一步后查询结果
							handler.sendEmptyMessage(4);
						}else{
							handler.sendEmptyMessage(3);
						}
					}
				}, 3000);
				break;
			case 2:
				// arg1 is 1 only for a failed send from returnYaokongPipei; the timeout task posts
				// an empty message whose arg1 is 0, which selects the timeout text.
				shibaiUI(msg.arg1==1);
				break;
			case 3:
				//下一步
				jinduBushu+=1;
				//去发送
				sendData();
				sendDataUI();
				break;
			case 4:
				//查询结果
				chaxunJieguo();
				chaxunJieguoUI();
				break;
			case 5:
				//显示匹配成功
				Mytoast.show(context, context.getResources().getString(R.string.StrPipeiChenggong));
				// 更新通道
				ChannelParamUtil.gengxinParam(channel, channelManager, Jidinghetype+2);
				if (switchListener!=null) {
					switchListener.queding("0");
				}
				
				break;
			case 6:
				//查询失败
				chaxunShibaiUI();
				break;

			default:
				break;
			}
			
			return false;
		}
	});

	public DialoDianshiYaokongPipeiView(Context context,Channel channel,int Jidinghetype) {
		super(context);
		this.channel = channel;
		this.Jidinghetype = Jidinghetype;
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_dianshi_pipeiyaokong_view, this);
		initview();
		iniclick();
		initData();
	}
	private void initview() {
		tishiTV = (TextView) findViewById(R.id.tishiTV);
		queding_BT = (Button) findViewById(R.id.queding_BT);
		PipeiYaokongLL = (LinearLayout) findViewById(R.id.PipeiYaokongLL);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		guanbi = (ImageView) findViewById(R.id.guanbi);
		chenggongTV = (TextView) findViewById(R.id.chenggongTV);
		tiaoguo_BT = (Button) findViewById(R.id.tiaoguo_BT);
		touchuanBL = new TouchuanBL(context);
		channelManager = new ChannelManager(context);
	}

	private void iniclick() {
		queding_BT.setOnClickListener(this);
		guanbi.setOnClickListener(this);
		tiaoguo_BT.setOnClickListener(this);
	}

	private void initData() {
		istiaoguo = false;
		//执行第一步的操作
		sendData();
		sendDataUI();
	}
	
	//发送指令
	private void sendData() {
		if (channel!=null) {
			
			sendDevtype = 2;
			switch (Jidinghetype) {
			case 0:	
				sendDevtype = 2;
				break;
			case 1:	
				sendDevtype = 3;
				break;
			case 2:
				sendDevtype = 4;
			default:
				break;
			}
			
			String dotmakey = "00";
			String dotmakeValue = "";
			// Step 1 sends key 0A with value 01, step 2 sends 0B/02 and step 3 sends 0D/03; any
			// other step sends key 00 with an empty value.
			switch (jinduBushu) {
			case 1:
				//执行第一步
				dotmakey = "0A";
				dotmakeValue = "01";
				break;
			case 2:
				//执行第二步
				dotmakey = "0B";
				dotmakeValue = "02";
				break;
			case 3:
				//执行第三步
				dotmakey = "0D";
				dotmakeValue = "03";
				break;

			default:
				break;
			}
			// After a skip the value is forced to 02 for every step; for example, skipping at step
			// 1 then sends step 2 as 0B/02 and step 3 as 0D/02.
			if (istiaoguo) {
				dotmakeValue = "02";
			}
			touchuanBL.setHongwaiYaokongPipeiListener(this);
			touchuanBL.HongwaiYaokongPipei(channel.getAddress(), sendDevtype, dotmakey, dotmakeValue);
			
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(2);
				}
			}, 30000);
		}
	}
	//发送指令时的UI
	private void sendDataUI() {
		progressbar.setVisibility(View.VISIBLE);
		PipeiYaokongLL.setVisibility(View.VISIBLE);
		guanbi.setVisibility(View.INVISIBLE);
		queding_BT.setVisibility(View.GONE);
		tiaoguo_BT.setVisibility(View.GONE);
		chenggongTV.setVisibility(View.GONE);
		switch (jinduBushu) {
		case 1:
			//执行第一步
			tishiTV.setText(R.string.StrHongwaiTishiDianyuan);
			break;
		case 2:
			//执行第二步
			tishiTV.setText(R.string.StrHongwaiTishiJingyin);
			break;
		case 3:
			//执行第三步
			tishiTV.setText(R.string.StrHongwaiTishiCaidan);
			break;

		default:
			break;
		}
		PipeiYaokongLL.startLayoutAnimation();
		
		//设置动画
		try {
			// A failure to load or start the prompt animation is only printed and does not stop
			// the step.
			Animation AlphaAnimation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.amin_showprogrss);
			AlphaAnimation.setAnimationListener(new ReStartAnimationListener());
			tishiTV.clearAnimation();
			tishiTV.startAnimation(AlphaAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//设置动画完成后的界面
	private void wanchengUI() {
		progressbar.setVisibility(View.INVISIBLE);
		PipeiYaokongLL.setVisibility(View.GONE);
		//去掉动画
		tishiTV.clearAnimation();
		switch (jinduBushu) {
		case 1:
			//执行第一步
			tishiTV.setText(R.string.StrDiyibu);
			break;
		case 2:
			//执行第二步
			tishiTV.setText(R.string.StrDierbu);
			break;
		case 3:
			//执行第三步
			tishiTV.setText(R.string.StrDisanbu);
			break;

		default:
			break;
		}
		chenggongTV.setVisibility(View.VISIBLE);
		Animation Alphaanim = AnimationUtils.loadAnimation(context, R.anim.danru);
		chenggongTV.startAnimation(Alphaanim);
		chenggongTV.setTextColor(context.getResources().getColor(R.color.lanse));
		chenggongTV.setText(R.string.StrCaozuowanchengZhixingXiayibu);
	}
	//设置失败时UI
	private void shibaiUI(boolean isshibai) {
		PipeiYaokongLL.setVisibility(View.GONE);
		
		progressbar.setVisibility(View.INVISIBLE);
		queding_BT.setVisibility(View.VISIBLE);
		guanbi.setVisibility(View.VISIBLE);
		tishiTV.clearAnimation();
		tiaoguo_BT.setVisibility(View.VISIBLE);
		chenggongTV.setVisibility(View.VISIBLE);
		chenggongTV.setTextColor(context.getResources().getColor(R.color.maroon));
		if (isshibai) {
			chenggongTV.setText(R.string.StrCaozuoShibaiChongshi);
		}else{
			
			chenggongTV.setText(R.string.StrCaozuoChaoshiChongshi);
		}
	}
	//查询结果
	private void chaxunJieguo() {
		if (channel!=null) {
			// The query uses key 00 with value 03, or 02 after a skip, and its timeout posts
			// message 6 instead of 2.
			String dotmakeValue = "03";
			if (istiaoguo) {
				dotmakeValue = "02";
			}
			sendDevtype = 2;
			switch (Jidinghetype) {
			case 1:	
				sendDevtype = 3;
				break;
			case 0:
				sendDevtype = 2;
				break;
			case 2:	
				sendDevtype = 4;
				break;
			default:
				break;
			}
			
			touchuanBL.setHongwaiYaokongPipeiJieguoListener(this);
			touchuanBL.ChauxnpipeiJieguo(channel.getAddress(), sendDevtype, "00", dotmakeValue);
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(6);
				}
			}, 30000);
		}
		
	}
	//查询结果时的UI
	private void chaxunJieguoUI() {
		tishiTV.setText(R.string.StrChaxunPipeiYaokong);
		progressbar.setVisibility(View.VISIBLE);
		chenggongTV.setVisibility(View.VISIBLE);
		chenggongTV.setTextColor(context.getResources().getColor(R.color.lvse));
		chenggongTV.setText(context.getResources().getString(R.string.StrChaxunPipeiYaokong)+" "+context.getResources().getString(R.string.str_please_wait)+"...");
	}
	//查询结果时的UI(失败)
	private void chaxunShibaiUI() {
		// Back to step 1, so the retry button resends step 1 instead of repeating the query.
		jinduBushu = 1;
		progressbar.setVisibility(View.INVISIBLE);
		queding_BT.setVisibility(View.VISIBLE);
		guanbi.setVisibility(View.VISIBLE);
		chenggongTV.setVisibility(View.VISIBLE);
		chenggongTV.setTextColor(context.getResources().getColor(R.color.maroon));
		chenggongTV.setText(R.string.StrCaozuoShibaiChongshi);
	}
	
	public void setSwitchListener(MySwitchListener switchListener) {
		this.switchListener = switchListener;
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Retry resends the current step; after a step failure jinduBushu is unchanged, so the
		// same step repeats.
		if (id == R.id.queding_BT) {
			//重新发
			sendData();
			sendDataUI();
		} else if (id == R.id.guanbi) {
			//退出
			if (switchListener!=null) {
				switchListener.quxiao();
			}
		} else if (id == R.id.tiaoguo_BT) {
			//跳过
			if (!istiaoguo) {
				//第一次点击
				istiaoguo = true;
				// Example: skipping at step 3 makes this 4, which hides both buttons and goes
				// straight to the query; skipping at step 1 or 2 sends the next step.
				jinduBushu+=1;
				if (jinduBushu>3) {
					queding_BT.setVisibility(View.GONE);
					tiaoguo_BT.setVisibility(View.GONE);
					// 查询结果
					handler.sendEmptyMessage(4);
				}else{
					sendData();
					sendDataUI();
				}
			}else{
				if (YuyanUtil.GetIsZhong(context)) {
					Mytoast.show(context, "对不起，匹配过程中您已经跳过一次了，不可以跳过两次。");
				}else{
					Mytoast.show(context, "Sorry, you have already skipped once in the matching process. You can't skip twice.");
				}
			}
		}
	}
	
	@Override
	public void returnYaokongPipei(int backtype, String temp) {
		// Posting to handler moves the view updates onto the thread whose looper the handler was
		// bound to when this view was built.
		if (backtype==0) {//发送成功就去显示动画
			//去显示动画
			handler.sendEmptyMessage(1);
		}else{
			//发送失败，就刷新显示
			Message msg2 = Message.obtain();
			msg2.what = 2;
			msg2.arg1 = 1;
			handler.sendMessage(msg2);
		}
	}
	
	@Override
	public void returnYaokongPipeiJieguo(int backtype, String temp) {
		if (backtype==0) {
			//操作成功。此时可以认为匹配成功
			try {
				// Only channel type 4112 carries a code: temp needs at least six characters, its
				// first slice is parsed as hex into the encoding type (for example 1A gives 26)
				// and its second slice is the button code.
				if (4112==channel.getChannelType()) {
					if (temp.length()>=6) {
						String EncodeTypeString = TouchuanUtil.mySubstring(temp, 0, 2);
						String butoncodeString = TouchuanUtil.mySubstring(temp, 2, 4);
						int EncodeType = Integer.parseInt(EncodeTypeString,16);
						
						// Code 0000 stores nothing. FFFF deletes an existing record for this
						// channel and encoding type, or adds none if there is no record. Any other
						// code updates the record or adds one. An id of 0 means no record exists.
						if (!"0000".equalsIgnoreCase(butoncodeString)) {
							// 不等于空，存入数据库
							HongwaiMakuManager hongwaiMakuManager = new HongwaiMakuManager(context);
							HongwaiMakuSQLEntity hongwaiMakuSQLEntity = hongwaiMakuManager.GetHongwaiMakuSQLEntitysByChannelIDAndType(channel.getChannelId(), EncodeType);
							if (hongwaiMakuSQLEntity.getHongwaiMakuId()!=0) {
								// 存在，更新
								if ("FFFF".equalsIgnoreCase(butoncodeString)) {
									// 删除
									hongwaiMakuManager.delete_entity(hongwaiMakuSQLEntity);
								}else{
									hongwaiMakuSQLEntity.setButtonCode(butoncodeString);
									hongwaiMakuManager.Update(hongwaiMakuSQLEntity);
								}
							}else {
								// 不存在，添加
								if (!"FFFF".equalsIgnoreCase(butoncodeString)) {
									hongwaiMakuSQLEntity.setChannelid(channel.getChannelId());
									hongwaiMakuSQLEntity.setEncodingType(EncodeType);
									hongwaiMakuSQLEntity.setButtonCode(butoncodeString);
									hongwaiMakuManager.add_entity(hongwaiMakuSQLEntity);
								}
							}
						}
						
					}
				}
			} catch (Exception e) {
			}
			// An exception in parsing or storage is swallowed, so success is still reported and
			// message 5 still updates the channel.
			handler.sendEmptyMessage(5);
		}else{
			handler.sendEmptyMessage(6);
		}
	}
}
