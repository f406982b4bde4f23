/*
 * Pulls learned infrared code data from a 2.4G device into the local database, then pushes that
 * data and the enabled code-library entries back out to the device. Each phase is a chain of calls
 * that handles one list index at a time: a request goes out through the TouchuanBL singleton, a
 * Timer guards it, and either the reply or the timeout calls the same method again with the next
 * or the same index. One `timer` field is shared by all the chains, and its identity is the token
 * that decides which of a reply or a timeout handles a step. Pushing runs in order: infrared
 * configs first, then the code library through handler message 1, then the summary through message
 * 2.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.lanya.entity.hongwaiBianmaEntity;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.HongwaiBianmaChaxunListener;
import com.belvira.tuisong.listener.HongwaiBianmaTuisongListener;
import com.belvira.tuisong.listener.HongwaiChaxunListener;
import com.belvira.tuisong.listener.HongwaiMakuTuisongListener;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HongwaiBianmaPeizhiUtil {
	private Context context;
	private Channel currentChannel;
	private HongwaiManager hongwaiManager;
	private List<hongwai> hongwaiList;
	private MYProgrssDialog myProgrssDialog;
	/**
	 * Holds the Timer of the step in progress; replies and timeouts compare it with their own
	 * captured Timer and then clear it under the instance lock, so only the first of them advances
	 * the chain.
	 */
	Timer timer;
	/**
	 * Holds the packets of the current query, keyed by packet number; it is replaced for each list
	 * entry.
	 */
	private Map<Integer, String> maps;
	private Handler handler;
	private List<HongwaiMakuSQLEntity> makuSQLEntities;
	private HongwaiMakuManager hongwaiMakuManager;
	/**
	 * Counts consecutive query timeouts; any reply resets it, so two timeouts in a row end the
	 * query run.
	 */
	private int timeoutflag;
	private HongwaiChaxunListener hongwaiChaxunListener;
	
	public HongwaiBianmaPeizhiUtil(Context context, Channel currentChannel) {
		this.context = context;
		this.currentChannel = currentChannel;
		hongwaiManager = new HongwaiManager(context);
		hongwaiMakuManager=new HongwaiMakuManager(context);
	}

	/**
	 * A null or empty list means that every stored entry for the channel address that has no
	 * config data yet is queried; a non-empty list is queried as given. If nothing is left to
	 * query, the listener receives 1; otherwise it receives 0 when the chain ends.
	 */
	public void ChaxunQuanbu(List<hongwai> list) {
		if (list == null || list.size() == 0) {
			hongwaiList = hongwaiManager.GetHONGwaiByaddr(currentChannel
					.getAddress());
			// 不查询已学习过的
			for (int i = 0; i < hongwaiList.size(); i++) {
				if (!StringTool.getIsNull(hongwaiList.get(i).getConfigData())) {
					hongwaiList.remove(i);
					i--;
				}
			}
		} else {
			hongwaiList = list;
		}
		if (hongwaiList.size() > 0) {
			myProgrssDialog = MYProgrssDialog.createProgrssDialog(context);
			myProgrssDialog.shows(myProgrssDialog, context.getResources()
					.getString(R.string.StrChaxunHongwaiBianma), 0, 0);
			timeoutflag = 0;
			ChaxunHongwaiBianma(0);
		} else {
			if (hongwaiChaxunListener != null) {
				hongwaiChaxunListener.returnChaxun(1);
			}
		}
	}

	public void setHongwaiChaxunListener(
			HongwaiChaxunListener hongwaiChaxunListener) {
		this.hongwaiChaxunListener = hongwaiChaxunListener;
	}

	public void ChaxunHongwaiBianma(final int logicsortno) {
		// The chain ends when every entry has been handled or after two timeouts in a row.
		if (logicsortno >= hongwaiList.size() || timeoutflag >= 2) {
			if (myProgrssDialog != null) {
				myProgrssDialog.dismiss();
			}
			if (hongwaiChaxunListener != null) {
				hongwaiChaxunListener.returnChaxun(0);
			}
			return;
		}
		// Only channel type 4112 is handled; any other type leaves the switch without starting the
		// next step.
		switch (currentChannel.getChannelType()) {
		case 4112:
			String postionString = hongwaiList.get(logicsortno).getPositionID();
			int positionId = 0;
			if (!StringTool.getIsNull(postionString)) {
				positionId = Integer.parseInt(postionString);
			}
			// An entry with no position ID is skipped without sending a request.
			if (positionId == 0) {
				ChaxunHongwaiBianma(logicsortno + 1);
				break;
			}
				maps = new HashMap<Integer, String>();
				// The six-second timeout covers the whole multi-packet reply, because it is
				// started only once per entry.
				final Timer entryTimer = new Timer();
				timer = entryTimer;
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						synchronized (HongwaiBianmaPeizhiUtil.this) {
							if (timer != entryTimer) {
								return;
							}
							timer = null;
						}
						// A timeout skips the current entry, and its data is not saved.
						timeoutflag++;
						ChaxunHongwaiBianma(logicsortno + 1);
					}
				}, 6000);
				TouchuanBL.getInstance(context)
						.ChaxunHongwaiShoudongxuexiPeizhi(
								currentChannel.getAddress(), positionId,
								new HongwaiBianmaChaxunListener() {

									@Override
									public void chaxunHongwaiBianma(
											Request2_4GEntity requestEntity) {
										// A late reply for an entry that already timed out or
										// finished finds a different Timer and is ignored.
										if (timer != entryTimer) {
											return;
										}
										boolean isnext = true;
										// 重置超时计数
										timeoutflag = 0;
										// A reply whose result is not "00" still moves on to the
										// next entry, but nothing is saved for the current one.
										if ("00".equals(requestEntity
												.getResult())) {
											maps.put(requestEntity
													.getCurr_pktnum(),
													requestEntity.getData());
											if (requestEntity
													.getTotal_pktnum() == maps
													.size()) {
												StringBuffer stringBuffer = new StringBuffer();
												// Packets are joined by key from 1 up to the count,
												// so for a total of 3 the data is packet 1 + packet
												// 2 + packet 3, whatever order they arrived in.
												for (int i = 0; i < maps
														.size();) {
													stringBuffer.append(maps
															.get(++i));
												}
												hongwai kt = hongwaiList
														.get(logicsortno);
												kt.setConfigData(stringBuffer
														.toString());
												hongwaiManager.Update(kt);
												isnext = true;

											} else {
												// While packets are still missing, the chain waits
												// for more replies, and the Timer keeps running.
												isnext = false;
											}

										}
										if (isnext) {
											synchronized (HongwaiBianmaPeizhiUtil.this) {
												if (timer != entryTimer) {
													return;
												}
												timer.cancel();
												timer = null;
											}
											ChaxunHongwaiBianma(logicsortno + 1);
										}
									}
								});

			break;
		}
	}

	public void setMySwitchListener(MySwitchListener mySwitchListener) {
		this.mySwitchListener = mySwitchListener;
	}

	private MySwitchListener mySwitchListener;

	/**
	 * The handler has to exist before TuisongHongwaiBianma(0) runs, because the end of that chain
	 * posts message 1 to it. Handler() binds to the Looper of the calling thread, so the
	 * Timer-thread callbacks finish the work on that thread.
	 */
	public void sendTuisong() {
		hongwaiList = hongwaiManager.GetHONGwaiByaddr(currentChannel
				.getAddress());
		myProgrssDialog = MYProgrssDialog.createProgrssDialog(context);
		myProgrssDialog.shows(myProgrssDialog, context.getResources()
				.getString(R.string.StrHongwaiBianmaTuisongzhong), 0, 0);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					if (myProgrssDialog != null) {
						myProgrssDialog.dismiss();
					}
					TuisongMaku();
					break;
				case 2:
					if (myProgrssDialog != null) {
						myProgrssDialog.dismiss();
					}
					// The push counts as complete only if every infrared entry and every pushed
					// library entry has tuisongFlag 1. The library list is checked only when the
					// infrared list passed.
					boolean hongwaiTuisongFlag = true;
					if (hongwaiList != null) {
						for (int i = 0; i < hongwaiList.size(); i++) {
							if (hongwaiList.get(i).tuisongFlag != 1) {
								hongwaiTuisongFlag = false;
								break;
							}
						}
					}
					boolean makuTuisongFlag = true;
					if (hongwaiTuisongFlag && makuSQLEntities != null) {
						for (int i = 0; i < makuSQLEntities.size(); i++) {
							if (makuSQLEntities.get(i).tuisongFlag != 1) {
								makuTuisongFlag = false;
								break;
							}
						}
					}
					if (hongwaiTuisongFlag && makuTuisongFlag) {
						Mytoast.show(context, context.getResources()
								.getString(R.string.StrTuisongZhongjie));
					} else {
						Mytoast.show(
								context,
								context.getResources().getString(
										R.string.StrTuisongTishi5));
					}
					if (mySwitchListener != null) {
						mySwitchListener.queding(0);
					}
					break;
				}
			};
		};
		TuisongHongwaiBianma(0);
	}

	private void TuisongHongwaiBianma(final int logicsortno) {
		if (logicsortno >= hongwaiList.size()) {
			handler.sendEmptyMessage(1);
			return;
		}
		switch (currentChannel.getChannelType()) {
		case 4112:
			final hongwai hongwaiItem = hongwaiList.get(logicsortno);
			String postionString = hongwaiItem.getPositionID();
			int positionId = 0;
			if (!StringTool.getIsNull(postionString)) {
				positionId = Integer.parseInt(postionString);
			}
			// Entries that have no position ID or no config data are skipped without being sent.
			if (positionId == 0 || StringTool.getIsNull(hongwaiItem.getConfigData())) {
				TuisongHongwaiBianma(logicsortno + 1);
				return;
			}
			// The counter drives the retry: for example, a counter at 0 becomes 1 on the first
			// send, a timeout then resends the same index, the counter becomes 2, and a second
			// timeout moves to the next index.
			hongwaiItem.chongChuanFlag ++;
			final Timer entryTimer = new Timer();
			timer = entryTimer;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (HongwaiBianmaPeizhiUtil.this) {
						if (timer != entryTimer) {
							return;
						}
						timer = null;
					}
					hongwaiItem.tuisongFlag=2;
					if (hongwaiItem.chongChuanFlag<2) {
						TuisongHongwaiBianma(logicsortno );
					}else {
						TuisongHongwaiBianma(logicsortno + 1);
					}
					
				}
			}, 4000);

			TouchuanBL.getInstance(context).TuisongHongwaiPeizhi(
					currentChannel.getAddress(), positionId,
					hongwaiItem.getConfigData(),
					new HongwaiBianmaTuisongListener() {

						@Override
						public void tuisongHongwaiBianma(
								Request2_4GEntity requestEntity) {
							synchronized (HongwaiBianmaPeizhiUtil.this) {
								if (timer != entryTimer) {
									return;
								}
								timer.cancel();
								timer = null;
							}
							// Any reply counts as success; its result is not checked.
							hongwaiItem.tuisongFlag=1;
							TuisongHongwaiBianma(logicsortno + 1);
						}
						
					});

			break;
		}
	}

	/**
	 * Library entries are kept only when the channel parameter map has a key for their encoding
	 * type and the value is not "0".
	 */
	private void TuisongMaku() {
		Map<Integer, String> map = ChannelParamUtil.getParamByMap(currentChannel
				.getParam());
		// 根据通道ID查询码库列表
		List<HongwaiMakuSQLEntity> allsqlEntities = hongwaiMakuManager
				.GetHongwaiMakuSQLEntitysByChannelID(currentChannel
						.getChannelId());
		makuSQLEntities=new ArrayList<HongwaiMakuSQLEntity>();
		for (int i = 0; i < allsqlEntities.size(); i++) {
			HongwaiMakuSQLEntity makuSQLEntity = allsqlEntities.get(i);
			if (map.containsKey(makuSQLEntity.getEncodingType())
					&& !"0".equalsIgnoreCase(map
							.get(makuSQLEntity.getEncodingType()))) {
				makuSQLEntities.add(makuSQLEntity);
			} 
		}
		// With no entries, no dialog is shown, and TuisongHongwaiMaku(0) goes straight to message
		// 2.
		if (makuSQLEntities.size() > 0) {
			myProgrssDialog = MYProgrssDialog.createProgrssDialog(context);
			myProgrssDialog.shows(myProgrssDialog, context.getResources()
					.getString(R.string.StrHongwaiMakuTuisongzhong), 0, 0);
		}
		TuisongHongwaiMaku(0);
	}

	private void TuisongHongwaiMaku(final int logicsortno) {
		if (logicsortno >= makuSQLEntities.size()) {
			handler.sendEmptyMessage(2);
			return;
		}
		switch (currentChannel.getChannelType()) {
		case 4112:
			final HongwaiMakuSQLEntity makuEntity = makuSQLEntities
					.get(logicsortno);
			makuEntity.chongChuanFlag ++;
			final Timer entryTimer = new Timer();
			timer = entryTimer;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (HongwaiBianmaPeizhiUtil.this) {
						if (timer != entryTimer) {
							return;
						}
						timer = null;
					}
					makuEntity.tuisongFlag = 2;
					if (makuEntity.chongChuanFlag<2) {
						TuisongHongwaiMaku(logicsortno);
					}else {
						TuisongHongwaiMaku(logicsortno + 1);
					}
					
				}
			}, 4000);
			TouchuanBL tBll = TouchuanBL.getInstance(context);
			// The singleton holds one library listener, so it is replaced for each entry before
			// that entry's request is sent.
			tBll.setHongwaiMakuTuisongListener(new HongwaiMakuTuisongListener() {
				
				@Override
				public void tuisongHongwaiMaku(Request2_4GEntity requestEntity) {
					synchronized (HongwaiBianmaPeizhiUtil.this) {
						if (timer != entryTimer) {
							return;
						}
						timer.cancel();
						timer = null;
					}
					makuEntity.tuisongFlag=1;
					TuisongHongwaiMaku(logicsortno + 1);
				}
			});
			tBll.HongwaiTuisongMakus(currentChannel.getAddress(),
					makuEntity.getEncodingType()
					,makuEntity.getButtonCode()
					);
		
			

			break;
		}
	}
	
	/**
	 * Builds the device payloads: first the library entries that have a button code, tagged 1,
	 * then the infrared entries that have config data, tagged 2. Each payload begins with a length
	 * field.
	 */
	public List<hongwaiBianmaEntity> getHongwaiMakuConfigMap(Channel channel){
		List<hongwaiBianmaEntity> listBianmaEntity=new ArrayList<hongwaiBianmaEntity>();
		List<HongwaiMakuSQLEntity> request264Maps=hongwaiMakuManager.GetHongwaiMakuSQLEntitysByChannelID(channel.getChannelId());
		
		for (int i = 0; i < request264Maps.size(); i++) {
			HongwaiMakuSQLEntity makuSQLEntity=request264Maps.get(i);
			if (makuSQLEntity == null || StringTool.getIsNull(makuSQLEntity.getButtonCode())) {
				continue;
			}
			// The encoding type goes in as decimal text, and the length counts the button-code
			// bytes plus one; for example, the button code "A1B2C3" gives 3 + 1 = 4, written as
			// hex "4" before padding.
			String data=TouchuanUtil.puJianchaNum(makuSQLEntity.getEncodingType()+"", 2)+makuSQLEntity.getButtonCode();
			int bytelength=makuSQLEntity.getButtonCode().length()/2+1;
			DebugLog.E_Z(makuSQLEntity.getEncodingType()+"=红外="+makuSQLEntity.getButtonCode());
			data=TouchuanUtil.puJianchaNum(Integer.toHexString(bytelength), 2)+data;
			listBianmaEntity.add(new hongwaiBianmaEntity(1, data));
		}
		List<hongwai> listhongwai=hongwaiManager.GetHONGwaiByaddr(channel.getAddress());
		for (int i = 0; i < listhongwai.size(); i++) {
			hongwai hw=listhongwai.get(i);
			if (hw==null||StringTool.getIsNull(hw.getConfigData())) {
				continue;
			}
			//根据 编码和数据 进行合成
			String data=TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(hw.getPositionID())), 2)+hw.getConfigData();
			data=TouchuanUtil.puJianchaNum(Integer.toHexString(hw.getConfigData().length()/2+1), 2)+data;
			listBianmaEntity.add(new hongwaiBianmaEntity(2,data));
		}
		return listBianmaEntity;
	}
}
