/*
 * Queries the signal quality of each channel in turn, then works out which pairs of channels lack
 * a good link. queryStart shows a progress dialog, starts a one-second watchdog and asks the first
 * channel. Replies reach returnQuerySignalQuality, are turned into SignalEntity objects and merged
 * on the handler. A reply with size 0, or a watchdog timeout, moves the walk on to the next
 * channel. After the last channel the dialog closes and the ChaxunXinhaoLinsener receives the
 * channel list, with each channel's merged entity list attached. Tongdaojisuan later reads those
 * stored lists to flag pairs whose link is weak, both directly and through relay devices.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvira.R;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.SignalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fields hold the state of a single walk, shared by the callback, the handler and the
 * watchdog, so a second queryStart during a walk resets Progresscount and replaces the dialog.
 */
public class XinhaoQiangduUtil implements ControlBehavior.QuerySignalQualityLinsener{
	/**
	 * RSSI threshold in the reply merge of handler message 1: a stored entry weaker than this is
	 * replaced by a stronger relayed reply. jiancha1 uses the same value as a literal.
	 */
	public final static int ERRORNUM = -80;
	/**
	 * Looser threshold used by getdata: a return entry at or above -85 ends the relay search as a
	 * hit.
	 */
	public final static int ERRORNUM2 = -85;
	public final static int ZHIJIEERRORNUM = -80;
	private Context context;
	private SensorManager sensorManager;
	private ChannelManager channelManager;
	private boolean run = false;
	private ControlBL controlBL;
	// 定时器使用
	private int currentCount = 0;		
	private List<Channel> channels;
	/**
	 * Index of the channel being queried, which is also the number of channels already finished
	 * and drives the progress percentage.
	 */
	private int Progresscount ;
	/**
	 * Channel whose replies are being collected. Handler message 1 copies its address into each
	 * reply, and messages 2 and 3 write results back to it.
	 */
	private Channel channel;
	private MYProgrssDialog progressDialog;
	/**
	 * Replies for the current channel, merged by dev_addr. A fresh list is made for each channel
	 * and attached to that channel when it finishes.
	 */
	private List<SignalEntity> signalEntities;
	/**
	 * Counts calls to setprogressMessage so that the hint text changes only on every fifth call.
	 */
	private int tuisongnum;
	private int progressid;
	/**
	 * 0 sends queries through ControlBL. Any other value uses TouchuanBL and turns on the fw_dev
	 * filter in returnQuerySignalQuality; set it before queryStart.
	 */
	private int flag = 0;
	private TouchuanBL touchuanBL;
	/**
	 * true shows a percentage bar that is updated as channels finish; false uses the other shows
	 * overload and skips progress updates.
	 */
	private boolean showjindu = true;
	
	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Loads every channel from ChannelManager as the default list; call setChannels before
	 * queryStart to query a different set.
	 */
	public XinhaoQiangduUtil(Context context) {
		super();
		this.context = context;
		sensorManager = new SensorManager(context);
		channelManager = new ChannelManager(context);
		controlBL = ControlBL.getInstance(context);
		channels = channelManager.GetAllChannelsBYAddr();
		touchuanBL = new TouchuanBL(context);
	}

	/**
	 * The stored list drives the walk and the lookups in jiancha1 and getdata, and each channel in
	 * it gets its entity list replaced as it finishes.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	/**
	 * Resets the walk and starts the watchdog before the dialog is built; query then sends the
	 * first request. Results come back only through the ChaxunXinhaoLinsener.
	 */
	public void queryStart() {
		setProgress(true);
		Progresscount = 0;
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		if(showjindu)
			progressDialog.shows(progressDialog,
					context.getResources().getString(R.string.StrChaxuanXinhaoTishi5),1); 
		else
			progressDialog.shows(progressDialog,
				context.getResources().getString(R.string.StrChaxuanXinhaoTishi5),0,0); 
		query();
	}

	/**
	 * Sends one request for channel Progresscount, or ends the walk once every channel has been
	 * handled. An empty list ends at once, and the listener gets the empty list. Resetting
	 * currentCount gives each channel a full timeout window.
	 */
	private void query() {
		if(channels != null)
		{
			if (Progresscount < channels.size()) {
				
				currentCount = 0;
				
				channel = channels.get(Progresscount);
				// A new list for each channel keeps the previous channel's replies out; the old
				// list stays attached to its channel.
				signalEntities = new ArrayList<SignalEntity>();
				DebugLog.E_Z("-flag--" + flag);
				if(flag == 0)
					controlBL.QuerySignalQuality(channel.getAddress(),this,1);
				else
				{
					touchuanBL.setQuerySignalQualityLinsener(this);
					touchuanBL.ChaxunShebeiXinhao(channel.getAddress());
				}
				
			} else {
				setProgress(false);
			}
		}
		
	}
	public void setShowjindu(boolean showjindu) {
		this.showjindu = showjindu;
	}
	/**
	 * true arms the watchdog. false stops it, closes the dialog and hands channels to the
	 * listener, which query does only after the last channel.
	 */
	private void setProgress(boolean type) {
		if (type) {
			run = true;
			currentCount = 0;
			timeoutHandler.post(myRunnable);
		} else {
			run = false;
			currentCount = 0;
			timeoutHandler.removeCallbacks(myRunnable);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if(chaxunXinhaoLinsener != null)
			{
				chaxunXinhaoLinsener.returnChaxunXinhao(channels);
			}
		}
	}

	public interface ChaxunXinhaoLinsener {
		public void returnChaxunXinhao(List<Channel> channels);
	}

	private ChaxunXinhaoLinsener chaxunXinhaoLinsener;

	public void setChaxunXinhaoLinsener(
			ChaxunXinhaoLinsener chaxunXinhaoLinsener) {
		this.chaxunXinhaoLinsener = chaxunXinhaoLinsener;
	}
	
	/**
	 * Checks every ordered pair of distinct addresses in the given list and keys each flagged pair
	 * as first#second. Only the pairing comes from the argument: jiancha1 looks channels up, and
	 * applies the three-channel rule, against the field channels, so run this after a walk has
	 * filled their entity lists. For addresses A and B, jiancha1(B, A) examines A's stored replies
	 * for B, and a non-null result is stored under A#B.
	 */
	public Map<String, SignalEntity>  Tongdaojisuan(List<Channel> channels,String systemArea) throws Exception
	{
		Map<String, SignalEntity> errorList = new HashMap<String, SignalEntity>();
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = channels.get(i);
			for (int j = 0; j < channels.size(); j++) {
				Channel channel1 = channels.get(j);
				String endaddr = null;
				if (channel1 != null)
					endaddr = channel1.getAddress();
				 
				if (endaddr != null && channel != null && channel.getAddress() != null
						&& !channel.getAddress().equalsIgnoreCase(endaddr)) {
					SignalEntity tongdaoFlag = jiancha1(endaddr, channel.getAddress());
					if (tongdaoFlag != null) {
						errorList.put(channel.getAddress() + "#" + endaddr, tongdaoFlag);
					}
				}
			}
		}
		return errorList;
	}

	private SignalEntity jiancha(String startaddr, String endaddr) throws Exception {
		int count = 0;
		String name = new String();
		SignalEntity signalEntity = new SignalEntity();
		signalEntity.setDev_sign("2");
		signalEntity.setDev_addr(startaddr);
		signalEntity.addr = endaddr;
		
		if (startaddr != null) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).getAddress() != null && channels.get(i).getAddress().equalsIgnoreCase(startaddr)) {
					signalEntity.dev_name = channels.get(i).getName();
					break;
				}
			}
		}

		Channel channel = null;
		if (startaddr != null) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).getAddress() != null && channels.get(i).getAddress().equalsIgnoreCase(endaddr)) {
					channel = channels.get(i);
					break;
				}
			}
		}
		
		if (channel != null) {
			for (int i = 0; i < channel.getSignalEntities().size(); i++) {
				if (startaddr != null) {
					SignalEntity signalEntity2 = channel.getSignalEntities().get(i);
					if (signalEntity2 != null && "2".equals(signalEntity2.getDev_sign())) {
						boolean gaojianFlag = false;
						int u2u1 = signalEntity2.getRssi();
						if (u2u1 >= -80) {
							if (startaddr.equalsIgnoreCase(signalEntity2.getDev_addr())) {
								if (signalEntity.getRssi() < u2u1) {
									signalEntity.setAvg_rssi(signalEntity2.getAvg_rssi());
									signalEntity.setFw_avg_rssi(signalEntity2.getFw_avg_rssi());
								}
								name = startaddr + "-" + name;
								if (name.startsWith(startaddr)) {
									name = new String();
									count++;
								}
								if (count >= 2)
									break;
								
							} else {
								for (int k = 0; k < channels.size(); k++) {
									if (endaddr.equalsIgnoreCase(channels.get(k).getAddress()))
										continue;
									// 找到对应的反向信号后停止遍历
									boolean isFound = false;
									if (signalEntity2.getDev_addr().equalsIgnoreCase(channels.get(k).getAddress())) {
										List<SignalEntity> list = channels.get(k).getSignalEntities();
										if (list != null) {
											Iterator<SignalEntity> iterator = list.iterator();
											while (iterator.hasNext()) {
												SignalEntity beishuSE = iterator.next();
												if (beishuSE != null && "2".equals(beishuSE.getDev_sign())
														&& startaddr.equalsIgnoreCase(beishuSE.getDev_addr())) {
													isFound = true;
													int u1u2 = beishuSE.getRssi();
													if (u1u2 >= -80) {
														count++;
														name = startaddr + "-" + name;
														if (name.startsWith(startaddr)) {
															name = new String();
														}
														if (signalEntity.getRssi() < u1u2) {
															signalEntity.setAvg_rssi(beishuSE.getAvg_rssi());
															signalEntity.setFw_avg_rssi(beishuSE.getFw_avg_rssi());
														}
														if (count >= 2)
															gaojianFlag = true;											
													
													} else {
														if (signalEntity.getRssi() < u1u2) {
															signalEntity.setAvg_rssi(beishuSE.getAvg_rssi());
															signalEntity.setFw_avg_rssi(beishuSE.getFw_avg_rssi());
														}
													}
													break;
												}
											}
										}
									}
									if (isFound)
										break;
								}
							}
						} else {
							if (signalEntity.getRssi() < u2u1) {
								signalEntity.setAvg_rssi(signalEntity2.getAvg_rssi());
								signalEntity.setFw_avg_rssi(signalEntity2.getFw_avg_rssi());
							}
						}
						if(gaojianFlag)
							break;
					} 
				}
			}
		}

		
		DebugLog.E_Z(count + "===startaddr=endaddr=======" + startaddr + "==" + endaddr);
		if (count >= 2||  channels.size()<=3) {
			signalEntity = null;
		} else {
			if (count != 0) {
				signalEntity.PassagewayFlag = 1;
			}
		}
		return signalEntity;
	}
	
	/**
	 * Searches relay paths. signalEntity2 is a reply heard by channel startaddr; the method opens
	 * the channel of the device that sent it and looks there for a dev_sign "2" entry from
	 * endaddr. A hit at or above ERRORNUM2 returns signalEntity, and a weaker hit returns null.
	 * With no entry from endaddr, it recurses into the first dev_sign "2" sender not yet in
	 * diguiList. Unset (-999) averages on signalEntity are filled from any entry found.
	 */
	private SignalEntity getdata(SignalEntity signalEntity,SignalEntity signalEntity2,String startaddr, String endaddr)
	{
		if(signalEntity == null||signalEntity2 == null)
			return null;
		else
		{
			// diguiList holds the visited relays and lives on the result entity, so later getdata
			// calls from the same jiancha1 call also skip the devices visited here.
			if(signalEntity.diguiList == null)
			{
				signalEntity.diguiList = new ArrayList<>();
			}
			signalEntity.diguiList.add(signalEntity2);
			boolean gaojianFlag = false;
			boolean isFound = false;
			Channel channel = null;
			// The startaddr channel is skipped, so the relay device is never resolved back to the
			// channel whose list started the search.
			for (int k = 0; k < channels.size(); k++) {
				if (startaddr.equalsIgnoreCase(channels.get(k).getAddress()))
					continue;
				if (signalEntity2.getDev_addr().equalsIgnoreCase(channels.get(k).getAddress())) {
					channel = channels.get(k);
					break;
				}
			}
			List<SignalEntity> list = null;
			if (channel != null && channel.getSignalEntities() != null) {
				list = channel.getSignalEntities();
				if(list != null)
				{
					for(int i = 0;i < list.size();i++)
					{
						SignalEntity beishuSE = list.get(i);
						if (beishuSE != null && "2".equals(beishuSE.getDev_sign())
								&& endaddr.equalsIgnoreCase(beishuSE.getDev_addr()))
						{
							isFound = true;
							// Example: an entry averaging -83 passes here because -83 >= -85,
							// although it would fail the -80 test in jiancha1.
							if(beishuSE.getint_avg_rssi()>=(ERRORNUM2)){
								if(signalEntity.getint_avg_rssi() == -999)
									signalEntity.setAvg_rssi(beishuSE.getAvg_rssi());
								if(signalEntity.getint_fwavg_rssi() == -999)
									signalEntity.setFw_avg_rssi(beishuSE.getFw_avg_rssi());
								gaojianFlag = true;	
							}
							else
							{
								if(signalEntity.getint_avg_rssi() == -999)
									signalEntity.setAvg_rssi(beishuSE.getAvg_rssi());
								if(signalEntity.getint_fwavg_rssi() == -999)
									signalEntity.setFw_avg_rssi(beishuSE.getFw_avg_rssi());
							}
							break;
						}
					}
				}
			}
			if(!gaojianFlag)
			{
				// 未直接找到时，沿尚未走过的设备继续递归查找
				if(!isFound && list != null)
				{
					List<SignalEntity> digiu = signalEntity.diguiList;
					signalEntity2 = null;
					// Each recursion adds one address that is not yet in diguiList, so the depth
					// is bounded by the number of distinct senders.
					for(int i = 0;i < list.size();i++)
					{
						SignalEntity beishuSE = list.get(i);
						if (beishuSE != null && "2".equals(beishuSE.getDev_sign())){
							boolean ischongfu = false;
							if(digiu != null)
							{
								for(int j = 0;j < digiu.size();j++)
								{
									if(beishuSE.getDev_addr().equalsIgnoreCase(digiu.get(j).getDev_addr()))
									{
										ischongfu = true;
										break;
									}
								}
							}
							if(!ischongfu)
							{
								signalEntity2 = beishuSE;
								break;
							}
						}
					}
					if(signalEntity2 != null)
					{
						// The next step shares the same visited list.
						signalEntity2.diguiList = digiu;
						return getdata(signalEntity,signalEntity2, startaddr,endaddr);
					}
				}
			}
			else
				return signalEntity;
		}
		// Reached after a weak hit, when the relay channel has no list, or when no unvisited
		// sender is left.
		return null;
	}

	/**
	 * Decides whether channel startaddr reaches channel endaddr well enough by scanning endaddr's
	 * stored dev_sign "2" entries. Returns null when count reaches 2 or there are at most three
	 * channels. Otherwise it returns an entity with startaddr's name and the averages found, and
	 * PassagewayFlag is 1 when exactly one relay path was found.
	 */
	private SignalEntity jiancha1(String startaddr, String endaddr) throws Exception {
		int count = 0;
		SignalEntity signalEntity = new SignalEntity();
		signalEntity.setDev_sign("2");
		signalEntity.setDev_addr(startaddr);
		signalEntity.addr = endaddr;

		if (startaddr != null) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).getAddress() != null && channels.get(i).getAddress().equalsIgnoreCase(startaddr)) {
					signalEntity.dev_name = channels.get(i).getName();
					break;
				}
			}
		}

		Channel channel = null;
		if (startaddr != null) {
			for (int i = 0; i < channels.size(); i++) {
				if (channels.get(i).getAddress() != null && channels.get(i).getAddress().equalsIgnoreCase(endaddr)) {
					channel = channels.get(i);
					break;
				}
			}
		}

		if (channel != null && channel.getSignalEntities()!=null) {
			for (int i = 0; i < channel.getSignalEntities().size(); i++) {
				if (startaddr != null) {
					SignalEntity signalEntity2 = channel.getSignalEntities().get(i);
					if (signalEntity2 != null && "2".equals(signalEntity2.getDev_sign())){
						int avg = signalEntity2.getint_avg_rssi();
						int fwavg = signalEntity2.getint_fwavg_rssi();
						// Example: avg -75 and fwavg -90 count 1+0+2 = 3. Since this test
						// guarantees that one side passes, the extra 2 makes any strong direct
						// entry reach the cut-off of 2 by itself.
						if(avg >= -80 || fwavg >= -80)
						{
							if (startaddr.equalsIgnoreCase(signalEntity2.getDev_addr())) {
								if(avg >= -80)
									count++;
								if(fwavg >= -80)
									count++;
								if(avg >= -80 || fwavg >= -80)
									count += 2;
								// Direct values overwrite whatever an earlier relay search filled
								// in.
								signalEntity.setAvg_rssi(signalEntity2.getAvg_rssi());
								signalEntity.setFw_avg_rssi(signalEntity2.getFw_avg_rssi());
								
								if(count >= 2)
									break;
							}
							else
							{
								// The argument order is swapped, so getdata walks from endaddr's
								// list back toward startaddr; each good path adds 1.
								if(getdata(signalEntity, signalEntity2, endaddr,startaddr) != null)
									count++;
								if(count >= 2)
									break;
							}
						}
						else
						{
							// When both averages are weak, a direct entry only supplies values
							// that are still unset, and it does not count.
							if(startaddr.equalsIgnoreCase(signalEntity2.getDev_addr()))
							{
								if(signalEntity.getint_avg_rssi() == -999)
									signalEntity.setAvg_rssi(signalEntity2.getAvg_rssi());
								if(signalEntity.getint_fwavg_rssi() == -999)
									signalEntity.setFw_avg_rssi(signalEntity2.getFw_avg_rssi());
							}
						}
					
					}
				}
			}
		}

		DebugLog.E_Z(count + "===startaddr=endaddr=======" + startaddr + "==" + endaddr);
		// null means the pair needs no report; with three or fewer channels, no pair is ever
		// reported.
		if (count >= 2||  channels.size()<=3) {
			signalEntity = null;
		} else {
			if (count != 0) {
				signalEntity.PassagewayFlag = 1;
			}
		}
		return signalEntity;
	}
	// 设置进度条不动提示语
	private Handler timeoutHandler = new Handler();
	/**
	 * Watchdog tick: setProgress(true) posts it at once, and it reposts itself every second while
	 * run is true. Each reply and each new channel reset currentCount. Traced from 0, the ticks at
	 * about 0, 1 and 2 s raise it to 3, and the tick at about 3 s sends message 3. So a channel
	 * that stays silent for about three seconds times out.
	 */
	private Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			DebugLog.E_Z("==currentCount===" + currentCount);
			if (run) {
				{
					if (currentCount >= 3) {
						currentCount = 0;
						handler.sendEmptyMessage(3);
					} else {
						currentCount++;
						// Every tick that is not a timeout may rotate the hint text.
						setprogressMessage();
					}
				}
			} else {
				currentCount = 0;
				return;
			}

			timeoutHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Math.random()*500+1 cast to int gives 1..500, so each of the five hint strings has a
	 * one-in-five chance whenever the fifth call comes round.
	 */
	public void setprogressMessage() {
		if (progressDialog != null&& progressDialog.isShowing()) {
			tuisongnum++;
			if (tuisongnum >= 5) {
				tuisongnum = 0;
				int id = (int) (Math.random() * 500 + 1);
				if (id <= 100)
					progressDialog.setMessage(context.getResources().getString(R.string.StrChaxuanXinhaoTishi1));
				else if (id <= 200)
					progressDialog.setMessage(context.getResources().getString(R.string.StrChaxuanXinhaoTishi2));
				else if (id <= 300)
					progressDialog.setMessage(context.getResources().getString(R.string.StrChaxuanXinhaoTishi3));
				else if (id <= 400)
					progressDialog.setMessage(context.getResources().getString(R.string.StrChaxuanXinhaoTishi4));
				else
					progressDialog.setMessage(context.getResources().getString(R.string.StrChaxuanXinhaoTishi5));
				
			}
		}
	}

	/**
	 * Runs the walk's steps in order on its looper. Message 1 merges one reply into
	 * signalEntities, 2 closes the current channel and moves on, and 3 is a timeout that marks the
	 * channel and then posts 2. Exceptions are printed, so one bad message does not stop later
	 * ones.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 1: {
					SignalEntity signalEntity = (SignalEntity) msg.obj;
					if (channel != null)
						signalEntity.addr = channel.getAddress();
					String devname = null;
					boolean ischilishebei = false;
					// dev_sign "1" takes its name from SensorManager. Any value other than "0" or
					// "1" is resolved as a channel, and a non-empty fw_dev marks the reply as
					// relayed and gives it fw_name, falling back to the raw fw_dev address.
					if ("0".equalsIgnoreCase(signalEntity.getDev_sign())) {
						
					} else if ("1".equalsIgnoreCase(signalEntity.getDev_sign())) {
						Sensor sensor = sensorManager.GetSensor(signalEntity.getDev_addr());
						if (sensor != null && sensor.getName() != null)
							signalEntity.dev_name = sensor.getName();
					} else {
						if (!StringTool.getIsNull(signalEntity.getFw_dev())) {
							ischilishebei = true;
							Channel channel = channelManager.GetChannel(signalEntity.getFw_dev());
							if (channel != null && channel.getName() != null)
								devname = channel.getName();
							else
								devname = signalEntity.getFw_dev();
							signalEntity.fw_name = devname;
						}
						Channel channel = channelManager.GetChannel(signalEntity.getDev_addr());
						if (channel != null && channel.getName() != null)
							devname = channel.getName();
						else
							devname = null;
						if (devname != null)
							signalEntity.dev_name = devname;
					}
					// Replies are merged by dev_addr, compared without case, so a device heard
					// several times ends up as one entry.
					SignalEntity setsignalEntity = null;
					for (int i = 0; i < signalEntities.size(); i++) {
						if (signalEntities.get(i).getDev_addr() != null
								&& signalEntities.get(i).getDev_addr().equalsIgnoreCase(signalEntity.getDev_addr())) {
							setsignalEntity = signalEntities.get(i);
							break;
						}
					}
					if (setsignalEntity != null) {
						if (ischilishebei) {
							List<SignalEntity> list = new ArrayList<SignalEntity>();
							if (setsignalEntity.fw_list != null) {
								list = setsignalEntity.fw_list;
							}
							list.add(signalEntity);
							setsignalEntity.fw_list = list;
							int u1u2 = setsignalEntity.getRssi();
							int u2u1 = signalEntity.getRssi();
							// Example: stored -88 and relayed reply -75 give -88 < -80 and -88 <
							// -75, so the averages are copied; a stored -78 is kept even against
							// -70.
							if (u1u2 < ERRORNUM && u1u2 < u2u1) {
								setsignalEntity.setAvg_rssi(signalEntity.getAvg_rssi());
								setsignalEntity.setFw_avg_rssi(signalEntity.getFw_avg_rssi());
							}
						} else {
							// A direct reply replaces the stored averages only when its rssi is
							// stronger.
							if (setsignalEntity.getRssi() < signalEntity.getRssi()) {
								setsignalEntity.setAvg_rssi(signalEntity.getAvg_rssi());
								setsignalEntity.setFw_avg_rssi(signalEntity.getFw_avg_rssi());
							}
						}
					} else {
						if (ischilishebei) {
							// First relayed reply for a device: a summary entry copies its fields
							// and keeps the reply itself in fw_list, so later relayed replies are
							// appended beside it.
							SignalEntity signalEntity1 = new SignalEntity();
							signalEntity1.setDev_addr(signalEntity.getDev_addr());
							signalEntity1.setAvg_rssi(signalEntity.getAvg_rssi());
							signalEntity1.setFw_avg_rssi(signalEntity.getFw_avg_rssi());
							signalEntity1.setDev_sign(signalEntity.getDev_sign());
							signalEntity1.addr = signalEntity.addr;
							signalEntity1.dev_name = signalEntity.dev_name;
							List<SignalEntity> list = new ArrayList<SignalEntity>();
							list.add(signalEntity);
							signalEntity1.fw_list = list;
							signalEntities.add(signalEntity1);
						} else
							signalEntities.add(signalEntity);
					}
					break;
				}
				case 2:
					Progresscount++;
					if (channel != null)
						channel.setSignalEntities(signalEntities);
					//判断是否显示进度
					if(showjindu)
					{
						// Integer percentage; for example, 3 of 8 channels gives 300/8 = 37.
						progressid = Progresscount * 100 / channels.size();
						progressDialog.setprogress(progressid);
					}
					query();
					break;
				case 3:
					if (channel != null)
						channel.errorflag = 1;
					handler.sendEmptyMessage(2);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};
	

	@Override
	public void returnQuerySignalQuality(int type, int size, Object obj, int obj2) {
		switch (type) {
		case 0:
			currentCount = 0;
			if(obj != null)
			{
				DebugLog.E_Z("-data-"+obj);
				JSONObject jsobj = ((JSONObject)obj) ;
				if (jsobj != null) 
				{
					try {
						String addr = jsobj.getString("addr");
						String d_class = jsobj.getString("D_class");
						String avg_f = jsobj.getString("avg_f");
						String avg_r = jsobj.getString("avg_r");
						String fw_dev = jsobj.getString("fw_dev");
						// Through TouchuanBL (flag not 0) fw_dev is the device that answered. A
						// late reply from a channel the timeout has already passed is dropped, so
						// it neither fills the current channel's list nor ends that channel.
						if (flag != 0 && channel != null && !channel.getAddress().equalsIgnoreCase(fw_dev))
							break;
						
						
						SignalEntity signalEntity1 = new SignalEntity();
						signalEntity1.setDev_addr(addr);
						signalEntity1.setAvg_rssi(avg_r);
						signalEntity1.setFw_avg_rssi(avg_f);
						signalEntity1.setDev_sign(d_class);
						signalEntity1.setFw_dev(fw_dev);
						// The address serves as the name until message 1 finds a sensor or channel
						// name.
						signalEntity1.dev_name = signalEntity1.getDev_addr();
						Message message = Message.obtain();
						message.obj = signalEntity1;
						message.what = 1;
						handler.sendMessage(message);
						if(size == 0)
						{
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		
			break;
		default:
			break;
		}
	}

}
