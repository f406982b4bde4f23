/*
 * Reads, saves and queries the infrared mapping of one channel. putData loads the stored rows for
 * the current channel field and splits them into library and key lists. BaocunPeizhi rewrites
 * those rows, adding defaults when needed. getHongwaiConfigMap turns the rows plus per-position
 * data into a config map. chaxunYingshe asks the device through TouchuanBL and reassembles its
 * packets under a two-second timeout. The channel field must be set before putData runs. The timer
 * and progress dialog fields are shared between chaxunYingshe and the handler in BaocunPeizhi.
 */
package com.belvira.tuisong.uihongwaiyingshe.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.listener.HongwaiYingsheChaxunListener;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;
import com.belvira.tuisong.tools.HongwaiYingsheUtil;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiItemEntity;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiYingsheEntity;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HongwaiYingsheSendUtil {

	private Context context;
	private HongwaiYingsheManager hongwaiYingsheManager;
	private Channel channel;
	private List<HongwaiItemEntity> hongwaiMakus;
	private List<HongwaiItemEntity> hongwaiAnjians;
	private HongwaiManager hongwaiManager;
	//等待进度对话框
	private MYProgrssDialog myProgrssDialog;
	private Timer timer;
	private Map<Integer, String> maps;
	private MySwitchListener switchListener;

	/**
     * 判断是不是能多次自定义映射
     *
     * @param context
     * @param channel
     * @return
     */
    public static boolean ischaxun(Context context,Channel channel){
		// Passes f = 0, so a stored library mapping of 02 to 03 also blocks the result.
		return   ischaxun( context,channel,0);
    }
	
	/**
	 * Only channel type 4112 can give true. A param that is not hex makes parseInt throw. Example:
	 * param "06" is 6, which becomes "110" and then "00000110", and substring(5,7) is "11". With
	 * "11" the result is true, except when f is 0 and a library row (encoding 1) maps 02 to 03. If
	 * param is empty or the two bits differ from "11", the result is true only when f is 1 and
	 * rows exist.
	 */
	public static boolean ischaxun(Context context,Channel channel,int f){
		int ch = channel.getChannelType();
		if (4112 == ch) {
			HongwaiYingsheManager hongwaiYingsheManager = new HongwaiYingsheManager(context);
			List<HongwaiYingsheSQLEntity> mList = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
			if (!StringTool.getIsNull(channel.getParam())) {
				String binaryString = Integer.toBinaryString(Integer.parseInt(
						channel.getParam(), 16));
				binaryString = TouchuanUtil.puJianchaNum(binaryString, 8);//八位，不足在左边补0
				String switchType = binaryString.substring(5,7);
				if ("11".equalsIgnoreCase(switchType)) {
					if(f==0) {//是否带有控制点不重复的判断
						if (mList != null && mList.size() > 0){
							for (int i = 0; i < mList.size(); i++) {
								HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = mList.get(i);
								if(hongwaiYingsheSQLEntity.getEncodingType()==1) {//1为码库
									if ("02".equalsIgnoreCase(hongwaiYingsheSQLEntity.getButtonCode()) ) {
										if("03".equalsIgnoreCase(hongwaiYingsheSQLEntity.getMappingButtonCode())) {
											return false;
										}
									}
								}
							}
						}
					}
					return true;
				}
			}
			// 其余情况下，仅当 f 为 1 且已有映射记录时可查询
			return f == 1 && mList != null && mList.size() > 0;
		}
		return false;
	}
	
	
	/**
	 * Creates both database managers at once, so every later call can use them.
	 */
	public HongwaiYingsheSendUtil(Context context) {
		super();
		this.context = context;
		init();
	}
	
	private void init() {
		hongwaiYingsheManager = new HongwaiYingsheManager(context);
		hongwaiManager = new HongwaiManager(context);
	}
	
	
	
	public void setSwitchListener(MySwitchListener switchListener) {
		this.switchListener = switchListener;
	}

	/**
	 * Rebuilds both lists on every call, so stale entries from an earlier channel never remain. A
	 * null channel leaves both lists empty, and encoding types other than 1 and 2 are skipped.
	 */
	private void putData() {
		hongwaiAnjians = new ArrayList<HongwaiItemEntity>();
		hongwaiMakus = new ArrayList<HongwaiItemEntity>();
		if(channel!=null){
			List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntitys = hongwaiYingsheManager.GetHongwaiYingsheSQLEntitysByChannelID(channel.getChannelId());
			// 遍历数据
			if (hongwaiYingsheSQLEntitys != null && hongwaiYingsheSQLEntitys.size() > 0) {
				for (int i = 0; i < hongwaiYingsheSQLEntitys.size(); i++) {
					HongwaiYingsheSQLEntity h = hongwaiYingsheSQLEntitys.get(i);
					HongwaiItemEntity mHongwaiItemEntity = new HongwaiItemEntity(); 
					// 判断编码类型
					switch (h.getEncodingType()) {
					case 1:// 码库
						mHongwaiItemEntity.setDev_class(h.getButtonCode());
						// The library mapping is padded to two characters, so "3" is stored as
						// "03".
						mHongwaiItemEntity.setMapping_Dev_class(TouchuanUtil.puJianchaNum(h.getMappingButtonCode(), 2));
						hongwaiMakus.add(mHongwaiItemEntity);
						break;
					case 2:// 按键
						mHongwaiItemEntity.setButton_code(h.getButtonCode());
						// Example: a stored "4a6a" is padded to "00004a6a" and split into code3
						// "00", code2 "00", code1 "4a" and code0 "6a".
						String mappingButtonCode = TouchuanUtil.puJianchaNum(h.getMappingButtonCode(), 8);
						mHongwaiItemEntity.setMapping_Button_code3(TouchuanUtil.mySubstring(mappingButtonCode, 0, 2));
						mHongwaiItemEntity.setMapping_Button_code2(TouchuanUtil.mySubstring(mappingButtonCode, 2, 2));
						mHongwaiItemEntity.setMapping_Button_code1(TouchuanUtil.mySubstring(mappingButtonCode, 4, 2));
						mHongwaiItemEntity.setMapping_Button_code0(TouchuanUtil.mySubstring(mappingButtonCode, 6, 2));
						hongwaiAnjians.add(mHongwaiItemEntity);
						break;
					}
				}
			}

		}
	}
	
	
	/**
	 * Uses isDefault = true, so a channel with no library rows still gets the default mapping
	 * saved.
	 */
	public void BaocunPeizhi(Channel channel) {
		BaocunPeizhi( channel, true);
	}
	
	/**
	 * @param channel
	 * @param isDefault true时在没有码库记录的情况下写入默认映射
	 */
	public void BaocunPeizhi(
			final Channel channel, boolean isDefault) {
		DebugLog.E_Z("保存红外映射信息");
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one. Message 1 reports success through queding(null). Message 2 shows the
		// over_time toast and calls quxiao. Both cancel the timer field and close the dialog
		// field, which chaxunYingshe may have set.
		final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (myProgrssDialog != null) {
                        	myProgrssDialog.dismiss();
                        }
						if(switchListener!=null){
							switchListener.queding(null);
						}
                        break;
                    case 2:
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (myProgrssDialog != null) {
                        	myProgrssDialog.dismiss();
                        }
                        Mytoast.show(context,context.getResources().getString(R.string.over_time));
						if(switchListener!=null){
							switchListener.quxiao();
						}
                        break;
                    default:
                        break;
                }
            }
        };
        this.channel = channel;
        putData();
		// Without defaults, a channel with no rows is left as it is and the listener is never
		// called.
		if (!isDefault && hongwaiMakus.size() + hongwaiAnjians.size() == 0) {
			return;
		}
		// Adds the default library entry 02 to 03 only when no library row exists. The default key
		// entry is added only when key rows are also absent; existing key rows are kept. The
		// default key is saved as "00"+"00"+"6a"+"4a", which is "00006a4a".
		if (isDefault && hongwaiMakus.size() == 0) {
			HongwaiItemEntity mHongwaiItemEntity0 = new HongwaiItemEntity();
			mHongwaiItemEntity0.setDev_class("02");
			mHongwaiItemEntity0.setMapping_Dev_class("03");
			mHongwaiItemEntity0.setAttr_type(1);
			hongwaiMakus.add(mHongwaiItemEntity0);
			if(hongwaiAnjians.size()==0){
				HongwaiItemEntity mHongwaiItemEntity1 = new HongwaiItemEntity();
				mHongwaiItemEntity1.setButton_code("4a");
				mHongwaiItemEntity1.setMapping_Button_code0("4a");
				mHongwaiItemEntity1.setMapping_Button_code1("6a");
				mHongwaiItemEntity1.setMapping_Button_code2("00");
				mHongwaiItemEntity1.setMapping_Button_code3("00");
				mHongwaiItemEntity1.setAttr_type(2);
				hongwaiAnjians.add(mHongwaiItemEntity1);
			}
		}
		// 保存到数据库开始
		TouchuanBL.getInstance(context);
		// 查询所有的编号
		List<hongwai> hongwais = hongwaiManager
				.GetHONGwaiByaddr(this.channel.getAddress());
		List<HongwaiItemEntity> listZidingyi = new ArrayList<HongwaiItemEntity>();
		// 设置实体
		HongwaiYingsheEntity mHongwaiYingsheEntity = new HongwaiYingsheEntity();
		mHongwaiYingsheEntity.setMakuList(hongwaiMakus);
		mHongwaiYingsheEntity.setMakuAnjianList(hongwaiAnjians);
		mHongwaiYingsheEntity.setZidingyiList(listZidingyi);
		// 遍历位置编号
		for (int i = 0; i < hongwais.size(); i++) {
			hongwai h = hongwais.get(i);
			HongwaiItemEntity mListZidingyi = new HongwaiItemEntity();
			mListZidingyi.setPosition(h.getPositionID());
			int myData = HongwaiYingsheUtil.GetData(context,
					this.channel.getAddress(), h.getPositionName());
			mListZidingyi.setMapping_Button_code(Integer.toHexString(myData));
			listZidingyi.add(mListZidingyi);
		}

		// Old rows are read by putData before this delete, and then everything is inserted again.
		// The result replaces the channel's mapping rather than adding duplicate rows.
		hongwaiYingsheManager.deleteByChannel(this.channel.getChannelId());
		// 添加红外码库
		for (int i = 0; i < hongwaiMakus.size(); i++) {
			 HongwaiItemEntity hongwaiItemEntity = hongwaiMakus
			 .get(i);
			 HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = new
			 HongwaiYingsheSQLEntity();
			 // 码库对应编码类型为1
			 hongwaiYingsheSQLEntity.setEncodingType(1);
			 hongwaiYingsheSQLEntity.setChannelid(this.channel.getChannelId());
			 // 数据
			 hongwaiYingsheSQLEntity.setButtonCode(hongwaiItemEntity
			 .getDev_class());
			 // 映射数据
			 hongwaiYingsheSQLEntity.setMappingButtonCode(hongwaiItemEntity
			 .getMapping_Dev_class());
			 hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntity);
		 }
		// 添加按键
		for (int i = 0; i < hongwaiAnjians.size(); i++) {
			 HongwaiItemEntity hongwaiItemEntity = hongwaiAnjians
			 .get(i);
			 HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = new
			 HongwaiYingsheSQLEntity();
			 // 对应起来编码为2
			 hongwaiYingsheSQLEntity.setEncodingType(2);
			 hongwaiYingsheSQLEntity.setChannelid(this.channel.getChannelId());
			 // 数据
			 hongwaiYingsheSQLEntity.setButtonCode(hongwaiItemEntity
			 .getButton_code());
			 // 映射数据
			 hongwaiYingsheSQLEntity.setMappingButtonCode(TouchuanUtil
			 .puJianchaNum(hongwaiItemEntity.getMapping_Button_code3(), 2)
			 + TouchuanUtil.puJianchaNum(
			 hongwaiItemEntity.getMapping_Button_code2(), 2)
			 + TouchuanUtil.puJianchaNum(
			 hongwaiItemEntity.getMapping_Button_code1(), 2)
			 + TouchuanUtil.puJianchaNum(
			 hongwaiItemEntity.getMapping_Button_code0(), 2));
			 hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntity);
			 }
		// Sent only after every insert, so the listener sees the finished rows.
		handler.sendEmptyMessage(1);
	}

	/**
	 * 获取红外参数
	 * @param channel
     */
	public Map<Integer, String> getHongwaiConfigMap(Channel channel){
		this.channel = channel;
		putData();
		// 查询所有的编号
		List<hongwai> hongwais = hongwaiManager
				.GetHONGwaiByaddr(this.channel.getAddress());
		List<HongwaiItemEntity> listZidingyi = new ArrayList<HongwaiItemEntity>();
		// 设置实体
		HongwaiYingsheEntity mHongwaiYingsheEntity = new HongwaiYingsheEntity();
		mHongwaiYingsheEntity.setMakuList(hongwaiMakus);
		mHongwaiYingsheEntity.setMakuAnjianList(hongwaiAnjians);
		mHongwaiYingsheEntity.setZidingyiList(listZidingyi);
		// 遍历位置编号
		for (int i = 0; i < hongwais.size(); i++) {
			hongwai h = hongwais.get(i);
			HongwaiItemEntity mListZidingyi = new HongwaiItemEntity();
			mListZidingyi.setPosition(h.getPositionID());
			int myData = HongwaiYingsheUtil.GetData(context,
					channel.getAddress(), h.getPositionName());
			mListZidingyi.setMapping_Button_code(Integer.toHexString(myData));
			listZidingyi.add(mListZidingyi);
		}
		Map<Integer, String> map =  new TouchuanUtil().getHongwaiYingsheConfigByMap(mHongwaiYingsheEntity);
		return map;
	}


	/**
	 * Reports through message 2563 in two ways. On a timeout msg.obj is null; on success msg.obj
	 * holds the parsed HongwaiYingsheEntity. The handler tells the outcomes apart by obj.
	 */
	public void chaxunYingshe(final Handler handler, Channel channel) {
		this.channel = channel;
		String strtiha = context.getResources().getString(R.string.StrJianceHongwaiMag);
		myProgrssDialog = MYProgrssDialog.createProgrssDialog(context);
		myProgrssDialog.shows(myProgrssDialog, strtiha, 0, 0);
		// A new map for each query keeps packets from an earlier query from counting toward this
		// one.
		maps = new HashMap<Integer, String>();

		timer = new Timer();
		// 开启定时器
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (myProgrssDialog != null) {
					myProgrssDialog.dismiss();
				}
				// The timeout path sends an empty message, so obj is null.
				handler.sendEmptyMessage(2563);
			}
		}, 2000);
		TouchuanBL touchuanBL = TouchuanBL.getInstance(context);
		touchuanBL.ChaxunHongwaiYingshe(channel.getAddress(),
				new HongwaiYingsheChaxunListener() {

					@Override
					public void tuisongHongwaiYingshezhi(Request2_4GEntity mRequest2_4GEntity) {
						if (mRequest2_4GEntity != null) {
							if (timer != null) {
								timer.cancel();
							}
							// Restarting the timer on every packet makes the two-second limit
							// count from the latest packet, not from the start.
							timer = new Timer();
							// 开启定时器
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									if (myProgrssDialog != null) {
										myProgrssDialog.dismiss();
									}
									handler.sendEmptyMessage(2563);
								}
							}, 2000);

							// Keyed by packet number, so a repeated packet overwrites its entry
							// and does not raise the count.
							maps.put(mRequest2_4GEntity.getCurr_pktnum(), mRequest2_4GEntity.getData());
							// Completion is judged by the count of distinct packets received
							// equalling the total, so packets may arrive in any order. If one is
							// missing, the timeout sends 2563 alone.
							if (maps.size() == mRequest2_4GEntity.getTotal_pktnum()) {
								StringBuffer stringBuffer = new StringBuffer();
								// Joins the packets as numbers 1 through total in ascending order,
								// whatever order they arrived in.
								for (int i = 0; i < mRequest2_4GEntity.getTotal_pktnum(); i++) {
									stringBuffer.append(maps.get(i + 1));
								}
								DebugLog.E_Z("stringBuffer==" + stringBuffer.toString());
								HongwaiYingsheEntity hongwaiYingsheEntity = new TouchuanUtil()
										.getHongwaiYingsheEntity(stringBuffer.toString());
								// Cancelling here stops a pending timeout from sending an empty
								// 2563 after the successful one.
								if (timer != null) {
									timer.cancel();
								}
								if (myProgrssDialog != null) {
									myProgrssDialog.dismiss();
								}
								Message msg = Message.obtain();
								msg.what = 2563;
								msg.obj = hongwaiYingsheEntity;
								handler.sendMessage(msg);

							}
						}

					}
				});
	}
}
