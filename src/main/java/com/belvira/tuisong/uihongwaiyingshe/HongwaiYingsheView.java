/*
 * Shows and edits a channel's infrared mapping table and saves it to the local database. The table
 * has two row lists: maku rows, which hold a device class and its mapping, and anjian rows, which
 * hold a button code and a four-part mapping. Construction inflates the layout, binds the views
 * and managers, then sends a status query to the device at the channel's address. The reply
 * arrives in ZhixingqiZhuangtai, which checks the channel type and version and posts a code to the
 * handler. The handler then loads the saved rows (putView) and renders them (AddView), which
 * reveals the editing area and the confirm button.
 */
package com.belvira.tuisong.uihongwaiyingshe;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.listener.ZhixingqiZhuangtaiListener;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;
import com.belvira.tuisong.tools.ChaxunZhixingqiZhuangtaiUtil;
import com.belvira.tuisong.tools.DuibiVerUtil;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiItemEntity;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiYingsheEntity;
import com.belvira.tuisong.uihongwaiyingshe.view.HongwaiXuanzeAnjianView;
import com.belvira.tuisong.uihongwaiyingshe.view.HongwaiXuanzeMakuView;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HongwaiYingsheView extends FrameLayout implements View.OnClickListener,
		ZhixingqiZhuangtaiListener {
	private Context context;
	private ProgressBar progressbar;
	private LinearLayout zhuanhuanLL;
	private TextView name_TV, neirong_TV, neirong2_TV;
	private Button queding_BT;

	/**
	 * Kept index-aligned with the children of Add_LL and Addanjian_LL. putView replaces these
	 * lists, while the handler and onClick change them in place.
	 */
	private List<HongwaiItemEntity> hongwaiMakus, hongwaiAnjians;

	private LinearLayout Add_LL;
	private LinearLayout Addanjian_LL;

	private Button tianjiaMakuBT, shanchuMakuBT, shanchuAnjianBT,
			tianjiaAnjianBT;

	private Channel channel;

	private MySwitchListener mySwitchListener;

	private ImageView quedingTextView;

	private HongwaiYingsheManager hongwaiYingsheManager;
	private HongwaiManager hongwaiManager;
	private ChannelManager channelManager;

	private Timer timer;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the view. The status reply reaches the UI only through these codes. Codes 1 to 4 cancel any
	 * timer first; code 5 does not.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
			case 2:
				if (timer != null) {
					timer.cancel();
				}
				showDengdai(false);
				break;
			case 3:
				if (timer != null) {
					timer.cancel();
				}
				showDengdai(false);
				// Message 3 from chaXunPeizhi carries no obj, so that path falls to putView and
				// reads the database. A non-null entity instead refills both lists in place before
				// rendering.
				HongwaiYingsheEntity yingsheEntity = (HongwaiYingsheEntity) msg.obj;
				if (yingsheEntity != null) {
					hongwaiMakus.clear();
					hongwaiAnjians.clear();
					if (yingsheEntity.getMakuList() != null) {
						hongwaiMakus.addAll(yingsheEntity.getMakuList());
					}
					if (yingsheEntity.getMakuAnjianList() != null) {
						hongwaiAnjians.addAll(yingsheEntity.getMakuAnjianList());
					}
					AddView();
				} else {
					putView();
				}
				break;
			case 4:
				if (timer != null) {
					timer.cancel();
				}
				showDengdai(false);
				// The query failed, but the editor is still shown with whatever the database
				// holds, plus a failure toast.
				putView();

				Mytoast.show(context, context.getResources()
						.getString(R.string.Str_ChaxunshibaiTishi));
				break;
			case 5:// 查询版本失败
				showDengdai(false);
				putView();

				Mytoast.show(context, context.getResources()
						.getString(R.string.Str_ChaxunshibaiTishi));
				break;
			}

		};
	};

	/**
	 * The inflation constructors leave channel null, so chaxunBanben skips the query and the
	 * editing area and confirm button stay hidden.
	 */
	public HongwaiYingsheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HongwaiYingsheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HongwaiYingsheView(Context context, Channel channel) {
		super(context);
		this.channel = channel;
		init(context);
	}

	/**
	 * Order matters: initView must bind the views and create the managers before initData hides
	 * sections and starts the query. Click handlers are attached last.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.hongwaiyingshe_view, this);
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		tianjiaMakuBT.setOnClickListener(this);
		shanchuMakuBT.setOnClickListener(this);
		tianjiaAnjianBT.setOnClickListener(this);
		shanchuAnjianBT.setOnClickListener(this);
		queding_BT.setOnClickListener(this);
		quedingTextView.setOnClickListener(this);
	}

	private void initData() {
		hongwaiAnjians = new ArrayList<HongwaiItemEntity>();
		hongwaiMakus = new ArrayList<HongwaiItemEntity>();

		// Hidden until AddView runs after the query reply, so nothing can be saved before the rows
		// are loaded.
		zhuanhuanLL.setVisibility(View.GONE);
		queding_BT.setVisibility(View.GONE);
		chaxunBanben();
	}

	/**
	 * Fresh lists replace the old ones, and AddView rebuilds the views right after to keep them
	 * aligned. Rows whose encoding type is neither 1 nor 2 are skipped. A null channel gives two
	 * empty lists.
	 */
	private void putView() {
		hongwaiAnjians = new ArrayList<HongwaiItemEntity>();
		hongwaiMakus = new ArrayList<HongwaiItemEntity>();
		if (channel != null) {
			List<HongwaiYingsheSQLEntity> hongwaiYingsheSQLEntities = hongwaiYingsheManager
					.GetHongwaiYingsheSQLEntitysByChannelID(channel
							.getChannelId());
			if (hongwaiYingsheSQLEntities != null
					&& hongwaiYingsheSQLEntities.size() > 0) {
				for (int i = 0; i < hongwaiYingsheSQLEntities.size(); i++) {
					HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = hongwaiYingsheSQLEntities
							.get(i);
					HongwaiItemEntity itemEntity = new HongwaiItemEntity();
					switch (hongwaiYingsheSQLEntity.getEncodingType()) {
					case 1:
						itemEntity.setDev_class(hongwaiYingsheSQLEntity
								.getButtonCode());
						itemEntity.setMapping_Dev_class(TouchuanUtil
								.puJianchaNum(hongwaiYingsheSQLEntity
										.getMappingButtonCode(), 2));
						hongwaiMakus.add(itemEntity);
						break;

					case 2:
						itemEntity.setButton_code(hongwaiYingsheSQLEntity
								.getButtonCode());
						// A type 2 mapping is normalised with width 8, then cut into four
						// 2-character pieces, first pair to code3 down to last pair to code0. For
						// "0A1B2C3D" that gives code3 "0A", code2 "1B", code1 "2C" and code0 "3D".
						String Mapping_num0 = TouchuanUtil
								.puJianchaNum(
										hongwaiYingsheSQLEntity
												.getMappingButtonCode(), 8);
						itemEntity.setMapping_Button_code3(TouchuanUtil
								.mySubstring(Mapping_num0, 0, 2));
						itemEntity.setMapping_Button_code2(TouchuanUtil
								.mySubstring(Mapping_num0, 2, 2));
						itemEntity.setMapping_Button_code1(TouchuanUtil
								.mySubstring(Mapping_num0, 4, 2));
						itemEntity.setMapping_Button_code0(TouchuanUtil
								.mySubstring(Mapping_num0, 6, 2));
						hongwaiAnjians.add(itemEntity);
						break;
					}
				}
			}
		}
		AddView();
	}

	/**
	 * Rebuilds both containers from the lists, one child per entity in list order, and passes each
	 * view the entity object itself. Saving later reads those same objects.
	 */
	private void AddView() {
		name_TV.setText(R.string.UIHongwaiZhuanhuan);

		zhuanhuanLL.setVisibility(View.VISIBLE);
		queding_BT.setVisibility(View.VISIBLE);
		Add_LL.removeAllViews();
		for (int i = 0; i < hongwaiMakus.size(); i++) {
			HongwaiItemEntity itemEntity = hongwaiMakus.get(i);
			HongwaiXuanzeMakuView itemView = new HongwaiXuanzeMakuView(context,
					channel, itemEntity);

			Add_LL.addView(itemView);
		}

		Addanjian_LL.removeAllViews();
		for (int i = 0; i < hongwaiAnjians.size(); i++) {
			HongwaiItemEntity itemEntity = hongwaiAnjians.get(i);
			HongwaiXuanzeAnjianView itemView = new HongwaiXuanzeAnjianView(
					context, channel, itemEntity);
			Addanjian_LL.addView(itemView);
		}
		shuaxinShanchuUI();
	}

	/**
	 * A delete button shows only while its container has at least one row, so removing the last
	 * row never starts from an empty container.
	 */
	private void shuaxinShanchuUI() {
		if (Add_LL.getChildCount() > 0) {
			shanchuMakuBT.setVisibility(View.VISIBLE);
		} else {
			shanchuMakuBT.setVisibility(View.GONE);
		}

		if (Addanjian_LL.getChildCount() > 0) {
			shanchuAnjianBT.setVisibility(View.VISIBLE);
		} else {
			shanchuAnjianBT.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the status query with this view as listener and the progress bar shown. With a null
	 * channel or empty address nothing is sent and the handler never fires.
	 */
	private void chaxunBanben() {
		if (channel != null
				&& !StringTool.getIsNull(channel.getAddress())) {

			showDengdai(true);
			name_TV.setText(R.string.StrChaxunHongwaiPeizhi);
			ChaxunZhixingqiZhuangtaiUtil chaxunZhixingqiZhuangtaiUtil = new ChaxunZhixingqiZhuangtaiUtil(
					context);
			chaxunZhixingqiZhuangtaiUtil.setShowflag(false);
			chaxunZhixingqiZhuangtaiUtil
					.setZhixingqiZhuangtaiListener(HongwaiYingsheView.this);
			chaxunZhixingqiZhuangtaiUtil.chaxun(channel.getAddress(), 1);
		}
	}

	private void initView() {
		name_TV = (TextView) findViewById(R.id.name_TV);
		neirong_TV = (TextView) findViewById(R.id.neirong_TV);
		neirong2_TV = (TextView) findViewById(R.id.neirong2_TV);
		queding_BT = (Button) findViewById(R.id.queding_BT);

		Add_LL = (LinearLayout) findViewById(R.id.Add_LL);
		Addanjian_LL = (LinearLayout) findViewById(R.id.Addanjian_LL);
		tianjiaMakuBT = (Button) findViewById(R.id.tianjiaMakuBT);
		shanchuMakuBT = (Button) findViewById(R.id.shanchuMakuBT);

		shanchuAnjianBT = (Button) findViewById(R.id.shanchuAnjianBT);
		tianjiaAnjianBT = (Button) findViewById(R.id.tianjiaAnjianBT);

		quedingTextView = (ImageView) findViewById(R.id.quedingTextView);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);

		zhuanhuanLL = (LinearLayout) findViewById(R.id.zhuanhuanLL);

		name_TV.setText(R.string.UIHongwaiZhuanhuan);

		neirong_TV.setText(R.string.StrHongwaiZhuanhuanShuoming);
		neirong_TV.setVisibility(View.VISIBLE);
		neirong2_TV.setText(R.string.StrHongwaiZhuanhuanShuoming2);
		neirong2_TV.setVisibility(View.VISIBLE);
		channelManager = new ChannelManager(context);
		hongwaiYingsheManager = new HongwaiYingsheManager(context);
		hongwaiManager = new HongwaiManager(context);
	}

	/**
	 * 保存配置
	 */
	private void BaocunPeizhi() {

		// Writes only when every row in both lists is complete. Old rows for the channel are
		// deleted first, so the saved set replaces them rather than adding to them. channel is
		// non-null here because the confirm button only appears after a query that required one.
		if (getMakuAddstate() && getAnjianAddstate()) {
			hongwaiYingsheManager.deleteByChannel(channel.getChannelId());
			for (int i = 0; i < hongwaiMakus.size(); i++) {
				HongwaiItemEntity itemEntity = hongwaiMakus.get(i);
				HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = new HongwaiYingsheSQLEntity();
				hongwaiYingsheSQLEntity.setEncodingType(1);
				hongwaiYingsheSQLEntity.setChannelid(channel.getChannelId());
				hongwaiYingsheSQLEntity.setButtonCode(itemEntity.getDev_class());
				hongwaiYingsheSQLEntity.setMappingButtonCode(itemEntity
						.getMapping_Dev_class());
				hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntity);
			}
			for (int i = 0; i < hongwaiAnjians.size(); i++) {
				HongwaiItemEntity itemEntity = hongwaiAnjians.get(i);
				HongwaiYingsheSQLEntity hongwaiYingsheSQLEntity = new HongwaiYingsheSQLEntity();
				hongwaiYingsheSQLEntity.setEncodingType(2);
				hongwaiYingsheSQLEntity.setChannelid(channel.getChannelId());
				hongwaiYingsheSQLEntity.setButtonCode(itemEntity
						.getButton_code());
				// Each piece is normalised with width 2 and joined from code3 to code0, the same
				// order putView used to split them.
				StringBuffer sb = new StringBuffer();
				sb.append(TouchuanUtil.puJianchaNum(itemEntity
						.getMapping_Button_code3(), 2));
				sb.append(TouchuanUtil.puJianchaNum(itemEntity
						.getMapping_Button_code2(), 2));
				sb.append(TouchuanUtil.puJianchaNum(itemEntity
						.getMapping_Button_code1(), 2));
				sb.append(TouchuanUtil.puJianchaNum(itemEntity
						.getMapping_Button_code0(), 2));
				hongwaiYingsheSQLEntity.setMappingButtonCode(sb.toString());
				hongwaiYingsheManager.add_entity(hongwaiYingsheSQLEntity);
			}

			// The listener hears about the save only after every row has been written.
			if (mySwitchListener != null) {
				mySwitchListener.queding(null);
			}
		} else {
			Mytoast.show(context, context.getResources().getString(
					R.string.StrShezhiShangweiWancheng));
		}

	}


	/**
	 * Sends 3 with no payload, so the handler takes its putView branch and loads rows from the
	 * database.
	 */
	private void chaXunPeizhi() {
		handler.sendEmptyMessage(3);
	}
	@Override
	public void ZhixingqiZhuangtai(int ret, ZhixingqiZhuangtaientity t) {
		// b stays true when ret is not 0 or t is null, and then failure message 5 is sent. When
		// the version is empty or the channel type does not match, b is also true and message 5
		// is sent.
		boolean b = true;
		if (ret == 0 && t != null) {
			String mac = t.getAddr();
			Channel channel1 = channelManager.GetChannel(mac);
			// 0x1010 is 4112. The channel is looked up by the address in the reply, not taken from
			// this view's channel field.
			if (Integer.parseInt("1010", 16) == channel1.getChannelType()) {
				String ver = t.getVersion();
				if (!StringTool.getIsNull(ver)) {
					if (ver.contains("v")) {
						ver = ver.replace("v", "");
					}
					if (ver.contains("V")) {
						ver = ver.replace("V", "");
					}
					channel1.setVersion(ver);
					DebugLog.E_Z("ver====" + ver);
					channelManager.UpdateChannel(channel1);

					boolean c = DuibiVerUtil.isup(ver, "1.0.2.4")
							&& DuibiVerUtil.isup("1.1.0.0", ver);
					if (c) {
						chaXunPeizhi();
						b = false;
					} else {
						// An unsupported version shows this toast and then, through message 5, the
						// query-failure toast as well.
						Mytoast.show(context, context.getResources()
								.getString(R.string.UIQijianBuzhichi));
						b = true;
					}
				} else {
					b = true;
				}
			} else {
				b = true;
			}
		}
		if (b) {
			handler.sendEmptyMessage(5);
		}
	}

	/**
	 * While waiting, the confirm button is disabled so BaocunPeizhi cannot run mid-query.
	 * INVISIBLE keeps the bar's layout space when hidden.
	 */
	private void showDengdai(boolean b) {
		if (b) {
			progressbar.setVisibility(View.VISIBLE);
			queding_BT.setEnabled(false);
		} else {
			progressbar.setVisibility(View.INVISIBLE);
			queding_BT.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A new row can be added only when all current rows are complete. The empty entity goes to
		// the end of both the list and the container, keeping their indexes aligned.
		if (id == R.id.tianjiaMakuBT) {
			if (getMakuAddstate()) {
				HongwaiItemEntity itemEntity = new HongwaiItemEntity();
				hongwaiMakus.add(itemEntity);
				HongwaiXuanzeMakuView itemView = new HongwaiXuanzeMakuView(
						context, channel, itemEntity);
				Add_LL.addView(itemView);
				shuaxinShanchuUI();
			} else {
				Mytoast.show(context, "您的设置尚未完成");
			}
		} else if (id == R.id.shanchuMakuBT) {
			// Removes the last entity and the last child together, which relies on the list and
			// the container having the same length.
			int childCount = Add_LL.getChildCount();
			if (childCount > 0) {
				hongwaiMakus.remove(hongwaiMakus.size() - 1);
				Add_LL.removeViewAt(childCount - 1);
				shuaxinShanchuUI();
			}
		} else if (id == R.id.tianjiaAnjianBT) {
			if (getAnjianAddstate()) {
				HongwaiItemEntity itemEntity = new HongwaiItemEntity();
				hongwaiAnjians.add(itemEntity);
				HongwaiXuanzeAnjianView itemView = new HongwaiXuanzeAnjianView(
						context, channel, itemEntity);
				Addanjian_LL.addView(itemView);
				shuaxinShanchuUI();
			} else {
				Mytoast.show(context, "您的设置尚未完成");
			}
		} else if (id == R.id.shanchuAnjianBT) {
			int childCount2 = Addanjian_LL.getChildCount();
			if (childCount2 > 0) {
				hongwaiAnjians.remove(hongwaiAnjians.size() - 1);
				Addanjian_LL.removeViewAt(childCount2 - 1);
				shuaxinShanchuUI();
			}
		} else if (id == R.id.queding_BT) {
			BaocunPeizhi();
		} else if (id == R.id.quedingTextView) {
			if (mySwitchListener != null) {
				mySwitchListener.quxiao();
			}
		}
	}

	/**
	 * Returns true for an empty list, and false if any row lacks a device class or its mapping.
	 */
	private boolean getMakuAddstate() {
		boolean b = true;
		for (int i = 0; i < hongwaiMakus.size(); i++) {
			if (StringTool.getIsNull(hongwaiMakus.get(i).getDev_class())
					|| StringTool.getIsNull(hongwaiMakus.get(i)
							.getMapping_Dev_class())) {
				b = false;
			}
		}
		return b;
	}

	private boolean getAnjianAddstate() {
		boolean b = true;
		for (int i = 0; i < hongwaiAnjians.size(); i++) {
			// && binds tighter than ||, so a row fails when its button code is empty, or when
			// code1, code2 and code3 are all empty. code0 is not checked, so a row with a button
			// code and only code2 set passes.
			if (StringTool.getIsNull(hongwaiAnjians.get(i).getButton_code())
					|| StringTool.getIsNull(hongwaiAnjians.get(i)
							.getMapping_Button_code1())
					&& StringTool.getIsNull(hongwaiAnjians.get(i)
							.getMapping_Button_code2())
					&& StringTool.getIsNull(hongwaiAnjians.get(i)
							.getMapping_Button_code3())) {
				b = false;
			}
		}
		return b;
	}

	/**
	 * Save and cancel report back only through this listener. When it is null, save still writes
	 * the database and cancel does nothing.
	 */
	public void setMySwitchListener(MySwitchListener mySwitchListener) {
		this.mySwitchListener = mySwitchListener;
	}
}
