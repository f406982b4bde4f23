/*
 * Pushes a configuration to a set of channels and tracks which channels confirm it. A push first
 * announces the target addresses in batches through ControlBL. It then splits the configuration
 * bytes into fixed-size packets and sends them one by one, and each acknowledgement or timeout
 * moves on to the next packet. After the last packet a timer waits for per-address confirmations;
 * failed channels are status-queried one at a time and pushed again, for up to two automatic
 * retries, before a dialog lists the failures and offers a manual retry. ControlBL callbacks post
 * messages to one Handler, and a one-second watchdog Runnable plus shared fields such as sendnum,
 * currentCount and run tie the stages together.
 */
package com.belvira.tuisong.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.belvira.R;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.Convertor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.TuisongFupeizhiListener;
import com.belvira.listener.TuisongZongjieListener;
import com.belvira.state.Appstore;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.SCNentity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback methods below parse device replies and post messages to handler, where the stage
 * logic runs; handler and timeoutHandler are bound to the looper of the thread that constructs
 * this object.
 */
public class TuisongNew implements ControlBehavior.ActuatorEntersAcceptanceStateLinsener,
		ControlBehavior.TransferProfileLinsener, ControlBehavior.QueryCurrentsystemStatusLinsener {

	private Context context;
	private ControlBL controlBL;
	private ChannelManager channelManager;
	private List<Channel> channels = null;
	long longtime;
	private String ver;
	private SCNConfigNewUtil scnConfigUtil2;
	private SCNConfigUtil scnConfigUtil;
	/**
	 * Counts failed status queries per address. The public send creates it and automatic retries
	 * keep it, so an address whose count passes 1 is dropped from later retries and reported as
	 * failed.
	 */
	private Map<String, Integer> errormaps;
	private MYProgrssDialog progressDialog;
	// 传输数组
	private List<byte[]> datas;
	private tuisong_tools.TuisongListener TuisongListener;
	/**
	 * Largest number of addresses announced in one actuatorEntersAcceptanceState call; gateway
	 * mode uses MAXCHANNELNUMBYWANGGUAN instead.
	 */
	private final int MAXCHANNELNUM = 11;
	private final int MAXCHANNELNUMBYWANGGUAN = 10;//网关表的
	
	/**
	 * Gateway mode picks the getbyteByFu bytes, 40-byte packets, batches of 10 and mode argument
	 * 1, and sends failed channels straight to a retry without status queries.
	 */
	private boolean isTuisongFupeizhi = false;
	public void setTuisongFupeizhi(boolean isTuisongFupeizhi) {
		this.isTuisongFupeizhi = isTuisongFupeizhi;
	}
	/**
	 * Pass number: 0 for the first push, plus one on each chongxinTuisong retry; once it reaches
	 * 2, tankuangChuli stops retrying and reports.
	 */
	private int zidongTuisongFlag = 0;//自动重试推送次数
	/**
	 * Channels given up on during retries; created on the first failing pass and merged into the
	 * final failure report.
	 */
	private List<huilu> errlist;
	/**
	 * Set only when flag is 0, so jianChaUI on a retry still expects confirmations for every
	 * channel of the first pass.
	 */
	private int sendZongNum = 0;//推送回路总数
	/**
	 * Set only when an explicit list is pushed; when non-zero it sizes the confirmation wait in
	 * jisuanChaoshi instead of channels.size().
	 */
	private int ZongHuilu = 0;//全部回路数

	private TuisongZongjieListener tuisongZongjieListener;
	//设置推送结束的监听
	public void setTuisongZongjieListener(TuisongZongjieListener tuisongZongjieListener) {
		this.tuisongZongjieListener = tuisongZongjieListener;
	}


	public TuisongNew(Context context) {

		this.context = context;
		init();
	}

	private void init() {

		channelManager = new ChannelManager(context);
		controlBL = ControlBL.getInstance(context);
		scnConfigUtil = new SCNConfigUtil(context);
		scnConfigUtil2 = new SCNConfigNewUtil(context);
	}

	/**
	 * 推送方法
	 */
	public void send(List<huilu> list) {
		// A new errormaps per public call means failed-query counts carry over between the
		// automatic retries of one push, never between separate pushes.
		errormaps = new HashMap<String, Integer>();
		send(list, 0);
	}

	/**
	 * 推送方法
	 */
	private void send(List<huilu> list, int flag) {
		longtime = System.currentTimeMillis();
		zidongTuisongFlag = flag;
		// Only a retry can get here, after chongxinTuisong filtered out every channel. channels
		// stays empty because the loop below runs zero times, so tankuangChuli finds no new
		// failures and reports the accumulated errlist, or success.
		if(list != null && list.size() == 0 && flag != 0){//空的不请求服务器
			this.sendnum = 0;
			run = false;
			channels = new ArrayList<Channel>();
			for(int i=0;i<list.size();i++){
				Channel ch = channelManager.GetChannel(list.get(i).getDizhi());
				if(ch.getAddress() != null){
					channels.add(ch);
				}
			}
			tankuangChuli();
			return;
		}
		// tankuang runs before channel lookup so the watchdog and progress dialog are already
		// active during the announce stage.
		tankuang();
		List<Channel> chs = channelManager.GetAllChannels2();
		if(list != null){
			ZongHuilu = chs.size();
			channels = new ArrayList<Channel>();
			for(int i=0;i<list.size();i++){
				Channel ch = channelManager.GetChannel(list.get(i).getDizhi());
				// Addresses that GetChannel cannot resolve to an address are dropped, so channels
				// may hold fewer entries than list.
				if(ch.getAddress() != null){
					channels.add(ch);
				}
			}
		}else{
			channels = chs;
		}
		if(flag == 0){
			sendZongNum = channels.size();
		}
		intCursor = 0;
		ver = "1";
		// ver keeps what follows the first 8 characters of a stored version longer than 8; for
		// example, a 12-character version leaves its last 4 characters.
		if (!commonTool.getIsNull(ConfigManager.GetVersion())
				&& ConfigManager.GetVersion().length() > 8) {
			ver = ConfigManager.GetVersion().substring(8);
		} else {
			ver = ConfigManager.GetVersion();
		}
		// These bytes are only used for the size check; the TOSEND_CHANNEL handler builds them
		// again when the packet transfer starts.
		byte[] mbytes = null;
		if(isTuisongFupeizhi){
			mbytes = scnConfigUtil2.getbyteByFu();
		}else{
			mbytes = scnConfigUtil2.getbyte();
		}
		DebugLog.E_Z("mbytes.length--"+mbytes.length);
		//配置超过 10K 时不推送
		if (mbytes != null && mbytes.length > 10240) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				if (timeoutHandler != null) {
					timeoutHandler.removeCallbacks(myRunnable);
				}
				showTishi(context.getResources().getString(R.string.StrNewTuisongChaoshiChaochang));
			}
			return;
		}
		
		toSendChannel();
	}
	
	private int intCursor = 0;//指针，当前的位置
	/**
	 * Sends the next batch of addresses starting at intCursor. With 25 channels and zt 11 the
	 * successive calls send 11, 11 and 3 addresses, leaving intCursor at 11, 22 and 25.
	 */
	private void toSendChannel() {
		int zt = MAXCHANNELNUM;
		if(isTuisongFupeizhi){
			zt = MAXCHANNELNUMBYWANGGUAN;//网关表10个，设备表11个
		}
		List<String> llistString = new ArrayList<String>();
		while(intCursor < channels.size()){
			llistString.add(channels.get(intCursor).getAddress()+"");
			if(llistString.size() >= zt){
				++intCursor;
				break;
			}
			++intCursor;
		}
		// The reply arrives in returnActuatorEnters, and TOSEND_CHANNEL calls this method again
		// until intCursor reaches the end of channels.
		controlBL.actuatorEntersAcceptanceState(ver, llistString,isTuisongFupeizhi?1:0,this);
	}
	/**
	 * 推送方法，无参数，包括问题回路
	 */
	public void send() {
		send(null);
	}

	/**
	 * 重置标志位，检测状态监测
	 */
	private int currentCount;
	/**
	 * run is true while a push or a status-query round is in progress; the watchdog stops when it
	 * is false, and the confirmation timer only fires jianChaUI while it is still true.
	 * currentCount counts the watchdog's one-second ticks since the last reply.
	 */
	private boolean run = false;			//是否在定时器里运行。
	private void tankuang() {
		run = true;
		datas = null;
		currentCount = 0;
		sendnum = 0;
		
		booChaxunZhuangtai = false;
		successList = new ArrayList<huilu>();
		// Removing before posting keeps a single watchdog chain alive when a retry restarts the
		// push.
		timeoutHandler.removeCallbacks(myRunnable);
		timeoutHandler.post(myRunnable);
		
		// On a retry the existing dialog is reused and shows the pass number, zidongTuisongFlag +
		// 1.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.hindJindu();
			if(isTuisongFupeizhi){
				if(YuyanUtil.GetIsZhong(context))
					progressDialog.shows(progressDialog, "正在为您进行第"+(zidongTuisongFlag+1)+"次网关配置的推送操作，请稍后...", 1);
				else
					progressDialog.shows(progressDialog, "Pushing operation of "+(zidongTuisongFlag+1)+" secondary gateway configuration for you, please wait ...", 1);
			}else{
			
				if(YuyanUtil.GetIsZhong(context))
					progressDialog.shows(progressDialog, "正在为您进行第"+(zidongTuisongFlag+1)+"次自恢复系统的推送操作，请稍后...", 1);
				else 
					progressDialog.shows(progressDialog, "Push operation of"+(zidongTuisongFlag+1)+"secondary self-recovery system is being carried out for you. Please wait a moment.", 1);
			}
		} else {
			progressDialog = MYProgrssDialog.createProgrssDialog(context);
			if(isTuisongFupeizhi){
				if(YuyanUtil.GetIsZhong(context))
				 progressDialog.shows(progressDialog, "正在为您进行网关配置的推送操作，请稍后...", 1);
				else
					 progressDialog.shows(progressDialog, "Pushing the gateway configuration for you, please wait ...", 1);
			}else{
				 progressDialog.shows(progressDialog, context.getResources().getString(R.string.StrNewTuisongTishi), 1);		
			}

		}
		if(zidongTuisongFlag == 0 || maps == null)//开始推送  首次 重置，  不是  就是自动推送   不要在反复重置了
			maps = new HashMap<String, Integer>();
	}
	/**
	 * 监听器回调对象
	 */
	public void setTuisongListener(tuisong_tools.TuisongListener t) {
		this.TuisongListener = t;
	}

	/**
	 * 检测返回的list是否正确。跟推送数量一一对应
	 */
	private void jianChaUI() {
		// Success requires a reply with result 0 for every channel of the original push, since maps
		// accumulates across retries and sendZongNum is set only on the first pass.
		if (maps != null && maps.size() == sendZongNum
				&& Collections.frequency(maps.values(), 0) == sendZongNum) {
			// Full success: closes the dialog, stops the timer, clears flags, then goes on to the
			// gateway configuration step.
			if(progressDialog != null)
				progressDialog.dismiss();
			run = false;
			if (timer != null) {
				timer.cancel();
			}
			{
				try {
					jichuActivity.showToast(
							context,
							context.getResources().getString(
									R.string.StrTuisongChenggong), 1);
					// With maps null, later returnQuren replies are no longer recorded or checked.
					maps = null;
					QuchuBiaoji();
					//推送副配置表
					FupeizhiTuisong();
				} catch (Exception e) {
					e.printStackTrace();
					showD(context.getResources().getString(R.string.StrTuisongChenggong));
				}

			}
		} else {
			// run is false only after the confirmation timer expired, so the missing confirmations
			// are now treated as failures; otherwise the code keeps waiting for more replies.
			if (!run) {
				tankuangChuli();
			} else {
				progressDialog.setMessage(context.getResources().getString(
						R.string.StrNewTuisongPeizhiDengdai));

			}
		}
	}
	
	/**
	 * 下次推送基于这次推送结果。
	 */
	private void tankuangChuli() {
		// intALL 1 allows another automatic pass; passes 0 and 1 may retry, and pass 2 closes the
		// dialog and goes straight to the report.
		int intALL = 1;
		if(zidongTuisongFlag < 2){
			intALL = 1;
		}else{
			intALL = 0;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		StringBuffer errstr = new StringBuffer();
		List<huilu> listErr = new ArrayList<huilu>();
		for (int i = 0; i < channels.size(); i++) {
			boolean succes = false;
			if (channels.get(i) != null
					&& channels.get(i).getAddress() != null) {
				String address = channels.get(i).getAddress();
				if (maps != null && maps.containsKey(address)) {
					// A channel counts as successful only if its address replied with result 0; a
					// missing or non-zero result is a failure.
					succes = maps.get(address) == 0;
				}
			}
			if (!succes) {
				huilu h = new huilu();
				h.setName(channels.get(i).getName());
				h.setDizhi(channels.get(i).getAddress());
				h.setLeixing(channels.get(i).getChannelType() + "");
				listErr.add(h);
				if (errstr.length() == 0) {
					errstr.append("“" + channels.get(i).getName() + "”");
				} else {
					errstr.append(",“" + channels.get(i).getName() + "”");
				}
			}
		}
		// Failures remain and a retry is still allowed: gateway mode retries at once, while the
		// other mode first queries each failed channel's status.
		if (listErr.size() != 0 && intALL == 1) {
			if (zidongTuisongFlag == 0) {
				errlist = new ArrayList<huilu>();
			}
			huiluList = listErr;
			if (isTuisongFupeizhi) {
				chongxinTuisong();
			} else if(YuyanUtil.GetIsZhong(context)) {
				chaxunZhuangtai("本次推送数量:"+channels.size()+" 回路"+errstr.toString()+" 未收到反馈信息。", listErr);
			} else {
				chaxunZhuangtai("The number of pushes: "+channels.size()+" loop "+errstr.toString()+" did not receive feedback.", listErr);
			}
		} else {
			// Folds in channels dropped in earlier passes, skipping addresses already listed. For
			// example, if errlist holds A and B and this pass failed B and C, the report lists B,
			// C and A; duplicates inside errlist are skipped too, because each added entry joins
			// listErr before the next check.
			if(errlist != null){
				DebugLog.E_Z(channels.size()+"-zidongTuisongFlag-"+listErr.size()+"-errlist-"+errlist.size());
			for(int i=0;i<errlist.size();i++){//把可能的前面  失败的加进来  后面重试的时候可以过跳过。
				huilu hl = errlist.get(i);
				if(hl != null && hl.getDizhi() != null){
					boolean isadd = true;
					for(int k=0;k<listErr.size();k++){
						huilu hl2 = listErr.get(k);
						if(hl2 != null && hl2.getDizhi() != null && hl.getDizhi().equals(hl2.getDizhi())){
							isadd = false;
							break;
						}
					}
					if(isadd)
					listErr.add(hl);
				}
			}
			}
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					timeoutHandler.removeCallbacks(myRunnable);
					run = false;
					if (timer != null) {
						timer.cancel();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty list here means every channel of this pass confirmed and nothing was
			// dropped earlier.
			if (listErr.size() == 0) {
				jichuActivity.showToast(
						context,
						context.getResources().getString(
								R.string.StrTuisongChenggong), 1);
				maps = null;
				QuchuBiaoji();
			
			} else {

				StringBuffer str = new StringBuffer();
				for (int i = 0; i < listErr.size(); i++) {
					if (str.length() == 0) {
						str.append("“" + listErr.get(i).getName() + "”");
					} else {
						str.append(",“" + listErr.get(i).getName() + "”");
					}
				}
				// The reported count is sendZongNum from the first pass, not the size of this
				// pass; closing this dialog opens the per-channel failure list.
				if(YuyanUtil.GetIsZhong(context))
					showD("推送数量:"+sendZongNum+" ,失败数量:"
							+ listErr.size() + " 回路" + str.toString()
							+ " 推送失败", listErr);
				else 
					showD("Number of Pushes: "+sendZongNum+" , Number of Failures:"
							+ listErr.size() + " Loop "+
							str.toString()+ " Push Failure", listErr);
				
			}
		}
	}
	
	/**
	 * 推送副配置表
	 */
	private void FupeizhiTuisong(){
		// After the main configuration succeeds, a gateway configuration push is offered when the
		// new-circuit flag is "T" or the gateway check reports an update; otherwise the finish
		// message is sent at once.
		if(!isTuisongFupeizhi){
			String xinzeng = ConfigManager.GetXinzengHuiluFlag();
			boolean isGengxin = new GatewayPeizhiUtil(context).isGengxinChaxun();
			DebugLog.E_Z(isGengxin+"XinzengHuiluFlag==="+xinzeng);
			if("T".equalsIgnoreCase(xinzeng) || isGengxin)
			SCNConfigNewUtil.tishiTuisongFuPeizhi(context, new TuisongFupeizhiListener() {
				@Override
				public void tuisongWancheng(Object o) {
					//更新成已插入
					ConfigManager.UpdateXinzengHuiluFlag("F");
					// 65534 equals SAOMIAO_WANCHENG (0xFFFE), which notifies both listeners of
					// success.
					handler.sendEmptyMessage(65534);
				}
			});
			else{
				handler.sendEmptyMessage(65534);
			}
		}else{
			handler.sendEmptyMessage(65534);
		}
	}
	/**
	 * 过滤掉查询成功和多次失败的回路后重新推送
	 */
	private void chongxinTuisong(){
		// Builds the retry list from huiluList, the failures of this pass; channels with no
		// address are skipped.
		List<huilu> listErr = new ArrayList<huilu>();
		if (errormaps != null) {
			for (int i = 0; i < huiluList.size(); i++) {
				if (huiluList.get(i) != null
						&& huiluList.get(i).getDizhi() != null) {
					boolean succes = true;
					if (errormaps.containsKey(huiluList.get(i)
							.getDizhi())) {
						int a = errormaps
								.get(huiluList.get(i)
										.getDizhi());
						// An address with two or more failed queries, such as one that timed out
						// in passes 0 and 1, is moved to errlist and not pushed again.
						succes = a > 1 ? false : true;
						if(!succes){//加入推送失败页面
							errlist.add(huiluList.get(i));
						}
					}
					//过滤掉查询成功的回路
					for (int k = 0; k < successList.size(); k++) {
						if (huiluList.get(i).getDizhi()
								.equalsIgnoreCase(
										successList.get(k).getDizhi())) {
							succes = false;
							break;	
						}
					}
					if (succes) {
						listErr.add(huiluList.get(i));
					}
				}
			}
		}
		booChaxunZhuangtai = false;
		// Starts the next pass; an empty listErr takes the early exit in send.
		send(listErr, zidongTuisongFlag+1);
	}
	
	/**
	 * Clears the pending-upload table and the change flags once the push succeeded.
	 */
	private void QuchuBiaoji(){
		new QieHuan_Util(context).remove_SHANGCHUAN();//移出上传表
		Appstore.isgengxin_saomiao = false;
		Appstore.isgengxin_changjing = false;
		Appstore.isgengxin_dengguang = false;
		ConfigManager.UpdateTuisongFlag("0");
		
	}

	private Timer timer;
	private int tuisongnum;
	/**
	 * Starts querying the failed channels one by one; each reply or watchdog timeout posts
	 * CHONGSHISHI_CHONGZHI, which moves sendnum to the next entry.
	 */
	private void chaxunZhuangtai(String s, List<huilu> listErr) {
		run = true;
		datas = null;
		currentCount = 0;
		sendnum = 0;
		timeoutHandler.post(myRunnable);
		this.huiluList = listErr;
		// sendnum was reset to 0 above and now indexes huiluList instead of the packet list.
		if (huiluList != null && huiluList.size() > sendnum) {
			booChaxunZhuangtai = true;
			chaxunChannel = huiluList.get(sendnum);
			if (progressDialog != null) {
				progressDialog.showJindu();
				if(YuyanUtil.GetIsZhong(context))
					progressDialog.setMessage(s + " 正在为您查询 “"
							+ chaxunChannel.getName() + "” 的推送状态，请稍后...");
				else
					progressDialog.setMessage(s + " We are inquiring about the push status of "
							+ chaxunChannel.getName() + " for you. Please wait a moment.");
	
			}
			if (chaxunChannel != null && chaxunChannel.getDizhi() != null)
				controlBL.QueryCurrentsystemStatus(chaxunChannel.getDizhi(),
						0, this);
		}
	}

	/**
	 * Called after the last packet: stops the per-packet watchdog and waits a fixed time for
	 * returnQuren confirmations.
	 */
	private void jisuanChaoshi() {
		{
			progressDialog.setprogress(100, true, false);
			progressDialog.setMessage(context.getResources().getString(
					R.string.StrNewTuisongPeizhiDengdai));
			progressDialog.showJindu();
			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacks(myRunnable);
			}
			// Wait is 500 ms per channel plus 8000 ms; with ZongHuilu 20 that is 18000 ms. The
			// task runs on the Timer thread, so it only flips run and posts to handler.
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (run) {
						run = false;
						handler.sendEmptyMessage(CHONGSHISHI_JIANCHA);
					}
				}
			}, (ZongHuilu==0?channels.size():ZongHuilu) * 500 + 8000);// 延迟时间
		}
	}

	public void showD(String s) {
		showD(s, null);
	}
	/**
	 * Shows a non-cancelable, full-width message dialog; when listErr is non-null, dismissing it
	 * opens the failure list from show.
	 */
	public void showD(String s, final List<huilu> listErr) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(
					new ContextThemeWrapper(context, R.style.MY_dialogCustom))
					.create();
			dlg.show();
			dlg.setCancelable(false);
			Window window = dlg.getWindow();
			window.setWindowAnimations(R.style.mypopwindow_anim_style);
			window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
			tianjiachangyong_dialog_view dialogView = new tianjiachangyong_dialog_view(
					context, s, 5);
			dialogView.setgone_quxiao();
			dialogView.setListener(new tianjiachangyong_dialog_view.Listener() {
				@Override
				public void quexiao() {
					dlg.dismiss();
					if(listErr != null)
						show(listErr);
				}
			});

			WindowManager.LayoutParams lp = window
					.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp); // 设置生效
			window.setContentView(dialogView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lists each failed channel as "name ( address )" with a text chosen by its errorid.
	 */
	private void show(final List<huilu> listErr) {

		final ShowView showView = new ShowView(context);
		final Showlist showlist = new Showlist(context);
		ArrayList<exitm> all = new ArrayList<exitm>();

		for (int i = 0; i < listErr.size(); i++) {

			exitm item = new exitm();
			huilu h = listErr.get(i);
			item.ID = h.getId() + "";
			item.name = h.getName() + "  ( " + h.getDizhi() + " )";
			// Only errorid values 8, 13, 98 and 99 have their own text; any other value gets the
			// generic StrTuisongTishi5 text.
			switch (h.errorid) {
			case 8:
				item.errorstr = context
						.getResources().getString(
								R.string.StrTuisongTishi4);
				break;
			case 13:
				item.errorstr = context
						.getResources().getString(
								R.string.StrTuisongTishi3);
				break;
			case 98:
				item.errorstr = context
						.getResources().getString(
								R.string.StrTuisongTishi2);
				break;
			case 99:
				item.errorstr = context
						.getResources().getString(
								R.string.StrTuisongTishi1);
				break;

			default:
				item.errorstr = context
						.getResources().getString(
								R.string.StrTuisongTishi5);
				break;
			}
			item.isxianshi = false;
			all.add(item);
		}
		showlist.setList(all);
		showlist.setTitle_text(context.getResources().getString(
				R.string.StrTuisongWeiChenggong));
		 showlist.setOnclick_quedingquxiao_Listener(new
		 OnclickQuedingquxiaoListener() {
		
		 @Override
		 public void queding(Object sn) {
		 if (showView.dlg != null && showView.dlg.isShowing()) {
		 showView.dlg.dismiss();
		 }
		 // A manual retry runs on a fresh instance, so pass number, errormaps and errlist start
		 // over; only the listener and the gateway flag are copied.
		 TuisongNew tu = new TuisongNew(context);
		 tu.setTuisongListener(TuisongListener);
		 tu.setTuisongFupeizhi(isTuisongFupeizhi);
		 tu.send(listErr);
		 }
		
		 @Override
		 public void quxiao() {
		 if (showView.dlg != null && showView.dlg.isShowing()) {
		 showView.dlg.dismiss();
		 }
		 // Cancelling the retry ends the push as a failure for the summary listener.
		 if(tuisongZongjieListener != null){
			 tuisongZongjieListener.TuisongZongjie(false);
		 }
		 }
		 });
		showView.showDialog(showlist);
	}

	/**
	 * Runs on each watchdog tick outside status queries and changes the text every fifth tick.
	 */
	public void setprogressMessage() {
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			tuisongnum ++;
			if(tuisongnum >= 5){
				tuisongnum = 0;
				// ss is a random value from 1 to 500, so each of the five texts below is chosen
				// with about 20% chance.
				int ss = (int) (Math.random() *500 + 1);//随机选择一条提示
				if (ss <= (int) ((double) 100) ) {
					progressDialog.setMessage(context
							.getResources().getString(
									R.string.StrTuisongJinxing1));

				} else if (ss <= (int) ((double) 200)) {
					progressDialog.setMessage(context
							.getResources().getString(
									R.string.StrTuisongJinxing2));
				} else if (ss <= (int) ((double) 300)) {
					progressDialog.setMessage(context
							.getResources().getString(
									R.string.StrTuisongJinxing3));
				} else if (ss <= (int) ((double) 400)) {
					progressDialog.setMessage(context
							.getResources().getString(
									R.string.StrNewTuisongZhixingqi5));
				} else {

					// The last text shows the pass number only on a retry.
					if(zidongTuisongFlag == 0)
						progressDialog.setMessage(context
								.getResources().getString(
										R.string.StrNewTuisongTishi));
					else{
						if(isTuisongFupeizhi){
							if(YuyanUtil.GetIsZhong(context))
								progressDialog.setMessage("正在为您进行第"+(zidongTuisongFlag+1)+"次网关配置的推送操作，请稍后...");
							else
								progressDialog.setMessage("Pushing operation of "+(zidongTuisongFlag+1)+" secondary gateway configuration for you, please wait ...");
						}else{
						
							if(YuyanUtil.GetIsZhong(context))
								progressDialog.setMessage("正在为您进行第"+(zidongTuisongFlag+1)+"次自恢复系统的推送操作，请稍后...");
							else 
								progressDialog.setMessage("Push operation of"+(zidongTuisongFlag+1)+"secondary self-recovery system is being carried out for you. Please wait a moment.");
						}
					}
											
				}
			}
		}
	}

	/**
	 * Message codes for handler; each stage posts one of them and handleMessage runs it.
	 */
	private  static final int TOSEND_CHANNEL = 0x1111; 
	private  static final int TOSEND_CHANNEL_TIMEOUT = 0x1112; 
	private  static final int TOSEND_CHANNELDATA_ERROR = 0x1113; 
	private  static final int TOSEND_CHANNEL_ERROR = 0x1114; 
	private  static final int CHONGSHISHI_JIANCHA = 0x1115;
	private  static final int CHONGSHISHI_CHONGZHI = 0x1116;
	private  static final int SEARCH_SCNADDR_SUCCESS = 0x1117;
	private  static final int SAOMIAO_WANCHENG = 0xFFFE;
	/**
	 * 分包发送配置
	 * @param bs
	 */
	public boolean transferProfile(byte[] bs) {
		// Splits bs into datas, packets of 40 bytes in gateway mode and 48 otherwise.
		int L;
		if(this.isTuisongFupeizhi)
			L = 40;
		else
			L = 48;
		// Packet count is bs.length / L rounded up: 100 bytes with L 48 give 3 packets of 48, 48
		// and 4 bytes.
		int length = bs.length / L; 
		if(bs.length % L >0    ) {  
			length += 1;  
		}  
		datas = new ArrayList<byte[]>();
			for(int i=0;i<length;i++){
				byte[] b = null; 
				try {
					if((i+1)*L>bs.length){
						b = Convertor.bytesToBytes(bs, i*L, bs.length-i*L); 
					}else{
						b = Convertor.bytesToBytes(bs, i*L, L);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returns false when a slice could not be built, leaving datas with only the
				// packets made so far.
				if(b == null){
					return false;
				}

				datas.add(b);
			}

		return true;

	}

	/**
	 * A non-zero result when announcing addresses aborts the whole push through
	 * TOSEND_CHANNEL_ERROR.
	 */
	@Override
	public void returnActuatorEnters(int result, Object obj) {
		if (result == 0) {
			handler.sendEmptyMessage(TOSEND_CHANNEL);
		} else {
			Message messages = Message.obtain();
			messages.what =TOSEND_CHANNEL_ERROR;
			messages.arg1 = result;
			handler.sendMessage(messages);
		}
	}

	/**
	 * Shared index: position in datas during packet transfer, then position in huiluList during
	 * status queries.
	 */
	private int sendnum = 0;// 当前发送或查询的序号

	/**
	 * Result 0 is an acknowledgement and posts the same message as a watchdog timeout, which sends
	 * the next packet.
	 */
	@Override
	public void returnTransferProfile(int result, Object value) {
		if (result == 0) {
			handler.sendEmptyMessage(TOSEND_CHANNEL_TIMEOUT);
		} else {
			Message messages = Message.obtain();
			messages.what = TOSEND_CHANNELDATA_ERROR;
			messages.arg1 = result;
			handler.sendMessage(messages);
		}
	}

	/**
	 * Packet indexes already sent a second time; it is reset when a new transfer starts, so each
	 * packet gets at most one resend.
	 */
	private Map<String, Integer> chongchuanMap = new HashMap<String, Integer>();

	/**
	 * Confirmation result per address from returnQuren, where 0 means the channel accepted the
	 * configuration.
	 */
	private Map<String, Integer> maps = new HashMap<String, Integer>();

	/**
	 * Each confirmation is stored and checked at once, so jianChaUI can finish early as soon as
	 * all channels have confirmed with 0.
	 */
	@Override
	public void returnQuren(int result, Object value) {
		if (result == 0) {

			try {
				JSONObject js = new JSONObject(value.toString());
				String addr = js.getString("addr");
				int value2 = Integer.parseInt(js.getString("result"));
				if (maps != null) {
					maps.put(addr, value2);
					handler.sendEmptyMessage(CHONGSHISHI_JIANCHA);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private huilu chaxunChannel;
	private List<huilu> huiluList;

	/**
	 * Channels whose status query showed the current config version; chongxinTuisong skips them.
	 */
	private List<huilu> successList;

	private boolean booChaxunZhuangtai = false;
	private SCNentity scNentity;

	/**
	 * Handles the status reply for chaxunChannel. A reply for another address is ignored and left
	 * to the watchdog; an empty or failed reply counts against errormaps and moves to the next
	 * channel.
	 */
	@Override
	public void returnQueryCurren(int what, Object obj) {
		if (what == 0) {
			if(obj != null){
				com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) obj;
				if (jsonObject != null) {
					try {
						String addr = jsonObject.getString("addr");
						if (chaxunChannel != null && addr != null
								 && addr.equalsIgnoreCase(chaxunChannel.getDizhi())) {
							String result = jsonObject.getString("sys_s");
							String main_addr = jsonObject.getString("main_addr");
							String con_ver = jsonObject.getString("con_ver");
							scNentity = new SCNentity();
							scNentity.setAddr(addr);
							scNentity.setMain_addr(main_addr);
							scNentity.setsys_s(result);
							scNentity.setCon_ver(con_ver);
							// SEARCH_SCNADDR_SUCCESS is sent before CHONGSHISHI_CHONGZHI, so the
							// success is recorded against chaxunChannel before the handler moves
							// to the next channel.
							Message msg = Message.obtain();
							msg.what = SEARCH_SCNADDR_SUCCESS;
							msg.obj = con_ver;
							try {
								// arg1 stays 0 when con_f is empty or cannot be parsed, and 0 is
								// what SEARCH_SCNADDR_SUCCESS needs to count a success.
								if (!StringTool.getIsNull(scNentity
										.getCon_f())) {
									msg.arg1 = Integer
											.parseInt(scNentity
													.getCon_f());
								}
								DebugLog.E_Z(msg.arg1+"-scNentity.getCon_f()--"+scNentity.getCon_f());
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.sendMessage(msg);
							handler.sendEmptyMessage(CHONGSHISHI_CHONGZHI);
						}
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					}

				}
			}else{
				if (chaxunChannel != null && errormaps != null) {
					int a = 0;
					if (errormaps.containsKey(chaxunChannel
							.getDizhi())) {
						a = errormaps.get(chaxunChannel
								.getDizhi());
					}
					a++;
					errormaps.put(chaxunChannel
							.getDizhi(), a);
				}
				Message msg = Message.obtain();
				msg.what = CHONGSHISHI_CHONGZHI;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}
		} else {
			if (chaxunChannel != null && errormaps != null) {
				int a = 0;
				if (errormaps
						.containsKey(chaxunChannel.getDizhi())) {
					a = errormaps.get(chaxunChannel
							.getDizhi());
				}
				a++;
				errormaps.put(chaxunChannel.getDizhi(), a);
			}
		Message msg = Message.obtain();
		msg.what = CHONGSHISHI_CHONGZHI;
		msg.arg1 = 1;
		handler.sendMessage(msg);
		}


	}

	/**
	 * A reply array with what 0 or 1 resets the watchdog count; with what 0 the query moves to the
	 * next channel. Nothing happens until scNentity has been set by a matching status reply.
	 */
	@Override
	public void returnErrorCurren(int what, Object obj) {

		if (obj != null) {
			JSONArray replyArray = (JSONArray) obj;
			if (replyArray != null) {
				try {
					if (scNentity != null) {

						if (what == 1) {
							currentCount = 0;
						} else if (what == 0) {
							currentCount = 0;
						}
						if (what == 0) {
							handler.sendEmptyMessage(CHONGSHISHI_CHONGZHI);
						}
					}
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Shows a plain notice whose buttons both just close it.
	 */
	private void showTishi(String shishi) {

		final ShowView showView = new ShowView(context);
		tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(
				context, shishi, 5);
		view.setgone_quxiao();
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			public void queding() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}

			public void quxiao() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}
		});
		showView.showDialog(view, false);
	}
	
	private Handler timeoutHandler = new Handler();
	/**
	 * One-second watchdog. While run is true it ticks currentCount up and fires a timeout about
	 * cccc seconds after the last reply reset it.
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			DebugLog.E_Z("===RUN="+run);
			if (!run) {
				currentCount = 0;
			} else {
				// The limit is 4 ticks per packet and 6 ticks while addresses are still being
				// announced (datas null) or a status query is pending.
				int cccc = 4;
				if(datas == null)
					cccc = 6;

				if(booChaxunZhuangtai) {
					cccc = 6;
				}

				if (currentCount >= cccc) {
					// Before packets exist and outside status queries, the runnable is not posted
					// again after a timeout; the timeout message closes the dialog instead.
					if (datas == null && !booChaxunZhuangtai) {
					} else {
						timeoutHandler.postDelayed(this, 1000);
					}
					currentCount = 0;
					// A query timeout counts as a failed query for that address and moves on to
					// the next channel; otherwise TOSEND_CHANNEL_TIMEOUT either skips the
					// unanswered packet or, before packets exist, ends the push.
					if (booChaxunZhuangtai) {
						{
							if (chaxunChannel != null && errormaps != null) {
								int a = 0;
								if (errormaps.containsKey(chaxunChannel
										.getDizhi())) {
									a = errormaps.get(chaxunChannel
											.getDizhi());
								}
								a++;
								errormaps.put(chaxunChannel.getDizhi(), a);
							}
						}
						handler.sendEmptyMessage(CHONGSHISHI_CHONGZHI);
					} else {
						handler.sendEmptyMessage(TOSEND_CHANNEL_TIMEOUT);
					}
				} else {
					// No timeout yet: tick again in one second and rotate the progress text unless
					// a status query is pending.
					timeoutHandler.postDelayed(this, 1000);
					currentCount++;
					if (!booChaxunZhuangtai) {
							setprogressMessage();
					}
				}

			}
		}
	};

	/**
	 * Returns 0 for an empty value, 1 if it equals the last 8 characters of ver (ignoring case), 2
	 * otherwise; for example, a ver of 10 characters is compared by its last 8.
	 */
	private int duibiVersion(String obj) {
		int sendNum = 0; // 1是协议相同 2不同
		if (obj != null && !"".equals(obj)) {
			String ver2 = ver;
			if (ver2.length() > 8) {
				ver2 = ver2.substring(ver2.length() - 8);
			}
			DebugLog.E_Z(ver2+"======version========"+obj);
			if(ver2.equalsIgnoreCase(obj)){
				sendNum = 1;
			}else{
				sendNum = 2;
			}
		}
		return sendNum;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Error 13 from a packet aborts the push; any other error resends the current packet
			// once, and a second error skips it.
			case TOSEND_CHANNELDATA_ERROR:
				if (msg.arg1 == 13) {
					if(progressDialog!=null)
					progressDialog.dismiss();
					if (timeoutHandler != null) {
						timeoutHandler.removeCallbacks(myRunnable);
					}
					jichuActivity.showToast(context, context
							.getResources()
							.getString(R.string.StrNewChuanshuShibai),
							Toast.LENGTH_LONG);
					break;
				}
				{
					boolean isAdd = false;// 每包只重传一次
					if (chongchuanMap.containsKey(sendnum+ "")) {
						isAdd = chongchuanMap.get(sendnum + "") > 0;
					}
					if (isAdd) {
						handler.sendEmptyMessage(TOSEND_CHANNEL_TIMEOUT);
					} else {
						chongchuanMap.put(sendnum + "", 1);
						currentCount = 0;
						// datas is read by sendnum, and the 1-based sendnum + 1 is sent as the
						// packet number next to the total count.
						byte[] mybytes = datas.get(sendnum);
						controlBL.sendTransferProfile(
								mybytes,
								(int) datas.size(),
								sendnum + 1,isTuisongFupeizhi?1:0, TuisongNew.this);
					}
				}
				break;
			// Announcing addresses failed: the push ends with a transfer-failed toast.
			case TOSEND_CHANNEL_ERROR:
				if(progressDialog!=null)
				progressDialog.dismiss();
				if (timeoutHandler != null) {
					timeoutHandler.removeCallbacks(myRunnable);
				}
				jichuActivity.showToast(context, context
						.getResources()
						.getString(R.string.StrNewChuanshuShibai),
						Toast.LENGTH_LONG);
				break;
			// Moves to the next failed channel to query; once all of huiluList has been queried,
			// the retry filter in chongxinTuisong runs.
			case CHONGSHISHI_CHONGZHI:
				if (run) {
					currentCount = 0;
					sendnum++;
					if (huiluList != null && huiluList.size() > sendnum) {
						chaxunChannel = huiluList.get(sendnum);
						booChaxunZhuangtai = true;//不推送状态计时器
						if (progressDialog != null) {
							if(YuyanUtil.GetIsZhong(context))
								progressDialog.setMessage(" 正在为您查询 “"
									+ chaxunChannel.getName() + "” 的推送状态，请稍后...");
							else 
								progressDialog.setMessage(" We are inquiring about the push status of "
										+ chaxunChannel.getName() + " for you. Please wait a moment.");
	
						}
						controlBL.QueryCurrentsystemStatus(
								chaxunChannel.getDizhi()
								,0,TuisongNew.this);
					} else {
						chongxinTuisong();
					}
				}
				break;
			case SEARCH_SCNADDR_SUCCESS:
				String con_ver = (String) msg.obj;
				int suc = duibiVersion(con_ver);
				// A channel counts as already configured only if its reported version matches and
				// con_f parsed as 0.
				if(suc == 1 && msg.arg1 == 0){
					successList.add(chaxunChannel);
				}
				break;
			case CHONGSHISHI_JIANCHA:
				jianChaUI();
				break;
			// Reached on each packet acknowledgement and on a watchdog timeout, so an unanswered
			// packet is skipped as if it were acknowledged.
			case TOSEND_CHANNEL_TIMEOUT:
				currentCount = 0;
				sendnum++;
				if (datas != null) {
					if((int) datas.size() > sendnum){
						// Progress is the share of packets sent: with 5 packets, the first
						// acknowledgement gives sendnum 1 and 20%.
						progressDialog.setprogress(sendnum*100/((int) datas.size()));
						byte[] mybytes = datas.get(sendnum);
						controlBL.sendTransferProfile(
									mybytes,
									(int) datas.size(),
									sendnum+1,isTuisongFupeizhi?1:0, TuisongNew.this);
					}else{
						// All packets sent; start waiting for confirmations.
						jisuanChaoshi();
						}
				} else {
					// datas null means the announce stage timed out, so the push ends with a
					// timeout toast.
					if(progressDialog!=null){
					progressDialog.dismiss();
					if (timeoutHandler != null) {
						timeoutHandler.removeCallbacks(myRunnable);
					}
					jichuActivity.showToast(context, context
									.getResources()
									.getString(R.string.StrNewTuisongChaoshi),
							Toast.LENGTH_LONG);
					}
				}
				break;
			// Each accepted batch either announces the next batch or, once every address is
			// announced, builds the packets and sends the first.
			case TOSEND_CHANNEL:
					DebugLog.E_Z(intCursor+"==发送数量="+channels.size());
					if(intCursor >= channels.size()){
						if(isTuisongFupeizhi)
							transferProfile(scnConfigUtil2.getbyteByFu());
						else
							transferProfile(scnConfigUtil2.getbyte());
						// Transfer starts at packet 0 with no resends recorded yet; if no packets
						// could be built, nothing is sent and the watchdog decides what happens
						// next.
						sendnum = 0;
						chongchuanMap = new HashMap<String, Integer>();
						{
							if (datas == null || (int) datas.size() <= 0) {
							} else {
								byte[] mybytes = datas.get(0);
								DebugLog.E_Z(mybytes.length+"=!@@@!="+datas.size());
								controlBL.sendTransferProfile(
											mybytes,
											(int) datas.size(),
											sendnum+1,isTuisongFupeizhi?1:0, TuisongNew.this);

							}

						}
					}else{
						toSendChannel();
					}
				break;
			// Final success: notifies the listener and reports true to the summary listener.
			case SAOMIAO_WANCHENG:
				if(TuisongListener != null)TuisongListener.Success(null);
				if(tuisongZongjieListener != null){
					tuisongZongjieListener.TuisongZongjie(true);
				}
				break;
			}
		};
	};
}
