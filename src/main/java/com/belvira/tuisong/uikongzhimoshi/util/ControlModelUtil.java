/*
 * Checks whether a changed device, scene, sensor or channel address is used by any stored control
 * mode, marks affected modes as needing a push, and drives the prompts and push flows that follow.
 * isXiugai fills the static mconModelEntity and yingxianglist, and showTishi reads them, so
 * isXiugai must run first. The SmartSwitch push is instance-based: TuisongAllSmartSwitch pushes
 * environmental parameters, the handler's message 5 then starts sendAllSmartSwitch, and messages 3
 * or 4 end the flow through finishListener. getQiyeChangjing separately rebuilds the items of mode
 * types 3 and 10 from the current scene-to-sensor key links.
 */
package com.belvira.tuisong.uikongzhimoshi.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlMatchSensorItemManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.TuisongFupeizhiListener;
import com.belvira.listener.TuisongZongjieListener;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.listener.FinishListener;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.listener.GatewayTuisongListener;
import com.belvira.tuisong.listener.TuisongHuanjingcanshuListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.sql.ControlModelChanneManager;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.sql.ControlModelZiItemManager;
import com.belvira.tuisong.tools.BeiGuangAnjianUtil;
import com.belvira.tuisong.tools.GatewayUDPUtil;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.TongxunServerUtil;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.tools.tuisong_tools;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 控制模式的检测
 *
 */
public class ControlModelUtil {
	/**
	 * Progress dialog and 15-second timer of whichever push phase is running. TuisongSSHuanjing
	 * and sendAllSmartSwitch each replace both, and the handler dismisses and cancels them when a
	 * phase ends.
	 */
	private MYProgrssDialog progressDialog;
	private Timer timer;
	/**
	 * Called by the handler once the SmartSwitch push ends, on success (message 3) or on timeout
	 * or failure (message 4). It is set by showTishiTuisongSmart, or directly by showTishi before
	 * it calls TuisongAllSmartSwitch.
	 */
	private FinishListener finishListener;
	/**
	 * Guard for message 5, which both the environmental-parameter callback and its timer can send.
	 * TuisongSSHuanjing resets it to false for each run.
	 */
	private boolean huanjingWancheng;

	/**
	 * Used by the handler for toasts and replaced by showTishiTuisongSmart and
	 * TuisongAllSmartSwitch. The handler therefore always uses the context of the latest call.
	 */
	private Context context;

	/**
	 * Results of the latest isXiugai call: the first affected mode, and every affected mode in
	 * stored order. Both are shared by all callers and reset to null at the start of each isXiugai
	 * call.
	 */
	private static ConModelEntity mconModelEntity;
	private static List<ConModelEntity> yingxianglist;

	// 地址参数
	public static final String KONGZHIMOSHIADDRESS = "Address";
	// 是控制模式还是情境模式
	public static final String KONGZHIMOSHIFLAG = "KONGZHIMOSHIFLAG";
	// 控制模式ID
	public static final String KONGZHIMOSHIID = "KONGZHIMOSHIID";

	public ControlModelUtil(Context context) {
		this.context = context;
	}

	/**
	 * Only checks for matches. The stored spare1 flags are not changed.
	 */
	public static boolean isXiugai(Context context, int type, int type_id) {
		return isXiugai(context, type, type_id, false);
	}

	/**
	 * type selects what type_id names: 1 device, 2 scene, 3 sensor, 4 channel. Its address is
	 * looked up and compared, ignoring case, against every stored mode. Returns true if any mode
	 * matches. With ISXIUGAI set, each mode's spare1 is brought in line with the result.
	 */
	public static boolean isXiugai(Context context, int type, int type_id, boolean ISXIUGAI) {
		// Cleared first so showTishi never sees modes left over from an earlier check.
		mconModelEntity = null;
		yingxianglist = null;
		boolean isxiugai = false;
		ControlModelManager controlModelManager = new ControlModelManager(context);
		ControlModelItemManager controlModelItemManager = new ControlModelItemManager(context);
		ControlModelChanneManager controlModelChanneManager = new ControlModelChanneManager(context);
		ChannelManager channelManager = new ChannelManager(context);
		SensorManager sensorManager = new SensorManager(context);
		SceneManager sceneManager = new SceneManager(context);
		// For a type outside 1 to 4, dizhi stays null and every comparison below needs a non-null
		// dizhi. No mode then matches, and with ISXIUGAI set, every spare1 of "1" is reset to "0".
		String dizhi = null;
		// 1设备
		if (1 == type) {
			Sensor sensor = sensorManager.GetSensor(type_id);
			dizhi = sensor.getAddress();
		} else if (2 == type) {
			// 场景
			dizhi = sceneManager.GetScene(type_id).getAddr();
		} else if (3 == type) {
			// 传感器
			dizhi = sensorManager.GetSensor(type_id).getAddress();
		} else if (4 == type) {
			// 通道
			dizhi = channelManager.GetChannel(type_id).getAddress();
		}
		List<ConModelEntity> conModelEntitys = controlModelManager.GetAllConModelEntitys();
		for (int i = 0; i < conModelEntitys.size(); i++) {
			ConModelEntity conModelEntity = conModelEntitys.get(i);
			DebugLog.E_Z("conModelEntity--" + conModelEntity.toString());

			List<ConModelItemEntity> lists = controlModelItemManager
					.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid());
			// Per-mode result. isxiugai is the overall result and stays true once any mode
			// matches.
			boolean isxiugaiflag = false;
			// The mode type decides which kind of address its window field is compared with. Type
			// 2 compares with sensors (kind 3), types 3 and 10 with scenes (kind 2), type 4 with
			// devices (kind 1), and types 6 and 7 with channels (kind 4). Type 8 compares its own
			// channel and sensor lists.
			switch (conModelEntity.getModelType()) {
			case 2:
				if (!StringTool.getIsNull(conModelEntity.getWindow())) {
					if (type == 3 && dizhi != null && dizhi.equalsIgnoreCase(conModelEntity.getWindow())) {
						isxiugaiflag = true;
						isxiugai = true;
					}

				}
				break;
			case 3:
			case 10:
				String scenes = conModelEntity.getWindow();
				// For type 10 only the first 8 characters of the window are compared. For example,
				// "12345678-9" becomes "12345678". A shorter window is used whole.
				if (conModelEntity.getModelType() == 10 && !StringTool.getIsNull(scenes)) {
					if (scenes.length() >= 8)
						scenes = scenes.substring(0, 8);
				}
				if (!StringTool.getIsNull(scenes)) {
					if (type == 2 && dizhi != null && dizhi.equalsIgnoreCase(scenes)) {
						isxiugaiflag = true;
						isxiugai = true;
					}

				}
				break;
			case 4:
				if (!StringTool.getIsNull(conModelEntity.getWindow())) {
					if (type == 1 && dizhi != null && dizhi.equalsIgnoreCase(conModelEntity.getWindow())) {
						isxiugaiflag = true;
						isxiugai = true;
					}

				}
				break;
			case 6:
			case 7:
				if (!StringTool.getIsNull(conModelEntity.getWindow())) {
					if (type == 4 && dizhi != null && dizhi.equalsIgnoreCase(conModelEntity.getWindow())) {
						isxiugaiflag = true;
						isxiugai = true;
					}

				}
				break;

			case 8:
				// Loads the mode's channel items into the entity, then calls setZengqaingSensors
				// before reading both lists back. For kind 4 the channel list is searched, and for
				// kind 1 the sensor list. Other kinds never match here.
				ArrayList<ConModelItemEntity> lists1 = controlModelChanneManager
						.GetAllConModelItemEntitysBycontrolmodelid(conModelEntity.getControlmodelid());
				List<ConModelItemEntity> lists2 = new ArrayList<ConModelItemEntity>();
				conModelEntity.setChannellist(lists1);
				conModelEntity.setZengqaingSensors();

				List<ConModelItemEntity> channelall = conModelEntity.getChannellist();
				List<ConModelItemEntity> sensorsall = conModelEntity.getSensorlist();
				DebugLog.E_Z(dizhi + "===" + type + "--ss--" + channelall.size());
				if (type == 4) {
					for (int k = 0; k < channelall.size(); k++) {
						if (dizhi != null && dizhi.equalsIgnoreCase(channelall.get(k).getAddress())) {
							isxiugaiflag = true;
							isxiugai = true;
							break;
						}

					}
				} else if (1 == type) {
					for (int k = 0; k < sensorsall.size(); k++) {
						if (dizhi != null && dizhi.equalsIgnoreCase(sensorsall.get(k).getAddress())) {
							isxiugaiflag = true;
							isxiugai = true;
							break;
						}

					}
				}
				break;
			default:
				break;
			}

			// Independent of the mode type, the mode's item list can also match a device or sensor
			// address.
			if (lists != null && (type == 1 || type == 3)) {
				// 该模式包含需要修改的mac地址，就添加到需要修改的模式列表中
				for (int t = 0; t < lists.size(); t++) {
					DebugLog.E_Z(dizhi + "----" + lists.get(t).getAddress());
					if (dizhi != null && dizhi.equalsIgnoreCase(lists.get(t).getAddress())) {
						isxiugaiflag = true;
						isxiugai = true;
						break;
					}

				}
			}
			// The scene address field can hold several scene addresses joined by "-". For example,
			// "X-Y" matches a scene whose address is X or Y.
			if (!StringTool.getIsNull(conModelEntity.getSceneaddr()) && type == 2) {
				String[] sceenAdditems = conModelEntity.getSceneaddr().split("-");
				for (int k = 0; k < sceenAdditems.length; k++) {
					if (dizhi != null && dizhi.equalsIgnoreCase(sceenAdditems[k])) {
						isxiugaiflag = true;
						isxiugai = true;
						break;
					}
				}
			}
			// The first matching mode is kept for tiaozhuanYemian. Every match is appended to
			// yingxianglist, which showTishi uses to list mode names.
			if (isxiugaiflag) {
				if (mconModelEntity == null) {
					mconModelEntity = conModelEntity;
				}
				if (yingxianglist == null) {
					yingxianglist = new ArrayList<ConModelEntity>();
				}
				yingxianglist.add(conModelEntity);
			}
			// A matched mode is set to "1" unless its spare1 is already "1" or "2". An unmatched
			// mode is reset to "0" only when it holds "1", so "2" is never changed here. Update is
			// called only when the value changes.
			if (ISXIUGAI) {
				if (isxiugaiflag) {
					if (!"1".equalsIgnoreCase(conModelEntity.getSpare1())
							&& !"2".equalsIgnoreCase(conModelEntity.getSpare1())) {
						conModelEntity.setSpare1("1");
						controlModelManager.Update(conModelEntity);
					}

				} else {
					if ("1".equalsIgnoreCase(conModelEntity.getSpare1())) {
						conModelEntity.setSpare1("0");
						controlModelManager.Update(conModelEntity);
					}
				}

			}
		}
		return isxiugai;
	}

	// 是否在控制模式存在
	public static boolean isXiugai(Context context, Sensor sensor, boolean b) {
		boolean isxiugai = false;
		if (sensor != null) {
			// Only type 266 changes the lookup: it is checked as kind 3, which type-2 mode windows
			// match. Every other type, including those named in the first two branches, is checked
			// as kind 1.
			if (sensor.getType() == 1283 || sensor.getType() == 1282) {
				isxiugai = isXiugai(context, 1, sensor.getSensorId(), b);
			} else if (sensor.getType() == 267 || sensor.getType() == 268 || sensor.getType() == 276) {
				isxiugai = isXiugai(context, 1, sensor.getSensorId(), b);
			} else if (sensor.getType() == 266) {
				isxiugai = isXiugai(context, 3, sensor.getSensorId(), b);
			} else {
				isxiugai = isXiugai(context, 1, sensor.getSensorId(), b);
			}
		}
		return isxiugai;
	}

	/**
	 * 弹出提示窗口
	 */
	public static void showTishi(final Context context) {
		showTishi(context, null);
	}

	/**
	 * Shorter forms default to a prompt that is neither for a deletion nor for the push list.
	 */
	public static void showTishi(final Context context, final FinishListener finishListener) {
		showTishi(context, finishListener, false, false);
	}

	public static void showTishi(final Context context, final FinishListener finishListener, boolean isshanchu) {
		showTishi(context, finishListener, isshanchu, false);
	}

	/**
	 * Shows a non-cancelable push prompt. Cancel dismisses it and calls finishListener. What
	 * confirm does depends on istuisonglist, isshanchu and how many modes the last isXiugai call
	 * found.
	 */
	public static void showTishi(final Context context, final FinishListener finishListener, final boolean isshanchu,
			final boolean istuisonglist) {
		final ShowDialog showDialog = new ShowDialog(context);
		String conent = context.getResources().getString(R.string.StrWurenmoshiTishi);
		if (istuisonglist) {
			conent = context.getResources().getString(R.string.StrTishiWurenShebei);
		} else if (!isshanchu) {
			// With more than one affected mode, the text names them by spare2, joined with "、".
			// For example, modes named A and B give "A、B". The Chinese or English text is chosen
			// by YuyanUtil.GetIsZhong.
			if (ControlModelUtil.yingxianglist != null && ControlModelUtil.yingxianglist.size() > 1) {
				StringBuffer buffer = new StringBuffer();
				for (int kk = 0; kk < ControlModelUtil.yingxianglist.size(); kk++) {
					if (buffer.length() == 0) {
						buffer.append(ControlModelUtil.yingxianglist.get(kk).getSpare2());
					} else {
						buffer.append("、" + ControlModelUtil.yingxianglist.get(kk).getSpare2());
					}
				}
				// 个窗口是多个控制模式使用了，是否同步推送到SmartSwitch？
				conent = YuyanUtil.GetIsZhong(context)
						? "您修改了控制模式“" + buffer.toString() + "”等多个模式中的相关设备，是否统一推送这几个控制模式到SmartSwitch?"
						: "You have modified the control mode “" + buffer.toString()
								+ "”, and other related devices in multiple modes. Are these control modes uniformly pushed"
								+ " to the SmartSwitch?";
			}

		}

		final tianjiachangyong_dialog_view dialog_view = new tianjiachangyong_dialog_view(context, conent, 5);

		dialog_view.setanniu(context.getResources().getString(R.string.push),
				context.getResources().getString(R.string.Bupush));

		dialog_view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (finishListener != null)
					finishListener.tofinish();
			}

			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (istuisonglist) {
					Intent intent = new Intent();
					List<ConModelEntity> con_entitylist = null;
					ControlModelManager conModelManager = new ControlModelManager(context);
					con_entitylist = conModelManager.GetAllConModelEntitysBy(2);

					if (con_entitylist != null && con_entitylist.size() > 0) {
						// 场景
						ConModelEntity conModelEntity = con_entitylist.get(0);

					}
				} else {
					if (!isshanchu) {
						// With several affected modes, all SmartSwitches are pushed through a
						// fresh instance that carries finishListener. The method returns early
						// because the handler calls finishListener when that push ends.
						if (ControlModelUtil.yingxianglist != null && ControlModelUtil.yingxianglist.size() > 1) {
							ControlModelUtil controModelUtil = new ControlModelUtil(context);
							controModelUtil.finishListener = finishListener;
							controModelUtil.TuisongAllSmartSwitch(context);
							return;
						}

					}
					// The path for a single mode or a deletion. finishListener is called right
					// after.
					tiaozhuanYemian(context);
				}

				if (finishListener != null)
					finishListener.tofinish();
			}

		});
		showDialog.setCancelable(false);
		showDialog.setView(dialog_view);
	}

	// 查找第一个需要修改的控制模式
	public static void tiaozhuanYemian(Context context) {
		// Runs only when isXiugai recorded no mode. It scans stored modes and stops at the first
		// whose spare1 is "1".
		if (mconModelEntity == null) {
			ControlModelManager controlModelManager = new ControlModelManager(context);
			List<ConModelEntity> conModelEntitys = controlModelManager.GetAllConModelEntitys();
			if (conModelEntitys != null && conModelEntitys.size() > 0) {
				for (int i = 0; i < conModelEntitys.size(); i++) {
					ConModelEntity conModelEntity = conModelEntitys.get(i);

					if ("1".equalsIgnoreCase(conModelEntity.getSpare1())) {
						break;
					}
				}
			}
		}

	}

	public static void tishiTuisong(Context context, FinishListener finishListener) {
		tishiTuisong(context, finishListener, null);
	}

	/**
	 * Picks the prompt kind from the stored push flag and shows it. tuiinsonglistener is told of
	 * completion only when flag 0 is confirmed.
	 */
	public static void tishiTuisong(Context context, FinishListener finishListener,
			TuisongFupeizhiListener tuiinsonglistener) {
		int type = 0;
		// A stored push flag of "1" (changed, not yet pushed; see UP_version) gives flag 0. Any
		// other value, including null, gives flag 1.
		if (!"1".equals(ConfigManager.GetTuisongFlag()))
			type = 1;
		tishiTuisongUI(context, type, finishListener, tuiinsonglistener);

	}

	private static void tishiTuisongUI(final Context context, final int falg, final FinishListener finishListener,
			final TuisongFupeizhiListener tuiinsonglistener) {
		// falg 0 设置成功了 没有推送 弹框提示先推送数据
		// 1 是设置成功了有推送。提示推送数据到服务器
		// 2 设置成功了推送失败，再提示一次推送
		final ShowView showView = new ShowView(context);
		String str = context.getResources().getString(R.string.StrKongzhimoshiChenggongn);
		if (falg == 1) {
			str = context.getResources().getString(R.string.StrKongzhimoshiShezhiChenggong) + ". "
					+ context.getResources().getString(R.string.StrTishituisong);
		} else if (falg == 2) {
			// 推送到服务器失败
			str = context.getResources().getString(R.string.StrTishituisong);
		}
		// For kinds 1 and 2 the prompt appears only when the default controller address has
		// exactly 8 characters and the app version is "2". Otherwise finishListener is called at
		// once. Kind 0 skips both checks.
		if (falg != 0) {
			ControllerManager controllerManager = new ControllerManager(context);
			Controller controller = controllerManager.GetDefaultController();
			if (StringTool.getIsNull(controller.getAddress()) || controller.getAddress().length() != 8) {
				if (finishListener != null)
					finishListener.tofinish();
				return;
			}
			if (!"2".equalsIgnoreCase(ConfigManager.GetAPPVersion())) {
				if (finishListener != null)
					finishListener.tofinish();
				return;
			}
		}

		final tianjiachangyong_dialog_view dialog_view = new tianjiachangyong_dialog_view(context, str, 5);
		dialog_view.setanniu(context.getResources().getString(R.string.push),
				context.getResources().getString(R.string.Bupush));
		dialog_view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showView.dlg.isShowing())
					showView.dlg.dismiss();
				// Cancelling kind 0 shows the prompt again as kind 2. Cancelling kind 1 or 2 ends
				// the flow.
				if (falg == 0) {
					tishiTuisongUI(context, 2, finishListener, tuiinsonglistener);
				} else if (falg == 1 || falg == 2) {
					if (finishListener != null)
						finishListener.tofinish();
				}
			}

			@Override
			public void queding() {
				if (showView.dlg.isShowing())
					showView.dlg.dismiss();

				// Confirming kind 0 reports completion to the listener with null and then pushes
				// the channel data. Confirming kind 1 or 2 goes straight to the gateway push.
				if (falg == 0) {

					if (tuiinsonglistener != null) {
						//提示完成（网关关联设备完成）
						tuiinsonglistener.tuisongWancheng(null);
					}
					tuisong(context, finishListener, tuiinsonglistener);
				} else if (falg == 1 || falg == 2) {

					TuisongWangguan(context, finishListener);
				}

			}

		});
		showView.showDialog(dialog_view, false);
	}

	private static void tuisong(final Context context, final FinishListener finishListener,
			final TuisongFupeizhiListener tuiinsonglistener) {
		ChannelManager channelManager = new ChannelManager(context);
		List<huilu> list = new ArrayList<huilu>();
		// Each channel becomes a huilu carrying its name, address, type as text and id, and
		// tuisong_tools pushes the whole list.
		List<Channel> channels = channelManager.GetAllChannelsG();
		for (Channel channel : channels) {
			huilu huilu = new huilu();
			huilu.setName(channel.getName());
			huilu.setDizhi(channel.getAddress());
			huilu.setLeixing(channel.getChannelType() + "");
			huilu.setId(channel.getChannelId());
			list.add(huilu);
		}
		// With no channels nothing is pushed, and this path does not call finishListener.
		if (list.size() == 0) {
			return;
		}

		tuisong_tools tuisong = new tuisong_tools(context, list);
		tuisong.setTuisongZongjieListener(new TuisongZongjieListener() {
			@Override
			public void TuisongZongjie(boolean tuiflag) {
				// A successful push continues with the gateway push. A failed one shows the prompt
				// again as kind 2, and confirming it leads to the gateway push.
				DebugLog.E_Z(tuiflag + "---推送流程结束---" + ConfigManager.GetTuisongFlag());
				// 推送流程结束
				if (tuiflag) {
					// 去推送网关关联的设备
					TuisongWangguan(context, finishListener);
				} else {
					tishiTuisongUI(context, 2, finishListener, tuiinsonglistener);
				}
			}
		});

		tuisong.tuisong();
	}

	public static void TuisongWangguan(Context context, final FinishListener finishListener) {

		// The gateway is queried over UDP only for app version "2", and its completion callback
		// calls finishListener. Any other version calls finishListener immediately.
		if ("2".equalsIgnoreCase(ConfigManager.GetAPPVersion())) {
			// 推送网关
			GatewayUDPUtil gatewayUDPUtil = new GatewayUDPUtil(context);
			gatewayUDPUtil.setGatewayTuisongListener(new GatewayTuisongListener() {
				@Override
				public void gatewayTuisongWancheng(Object address) {
					DebugLog.E_Z("-o--" + address);
					// 推送完成
					if (finishListener != null)
						finishListener.tofinish();

				}

			});
			gatewayUDPUtil.chauxnWanggaun();
		} else {
			if (finishListener != null)
				finishListener.tofinish();
		}

	}

	/**
	 * Moves every stored mode to the gateway mac and marks each one as needing a push with spare1
	 * "1".
	 */
	public static void XiugaiSmart(Context context, String mac) {
		ControlModelManager controlModelManager = new ControlModelManager(context);
		List<ConModelEntity> conModelEntitys = controlModelManager.GetAllConModelEntitys();
		for (int i = 0; i < conModelEntitys.size(); i++) {
			ConModelEntity conModelEntity = conModelEntitys.get(i);
			conModelEntity.setSpare1("1");
			if (conModelEntity.getModelType() == 4) {
				DebugLog.E_Z(conModelEntity.getGateway() + "-Window--" + conModelEntity.getWindow());
				// Must compare before setGateway below overwrites the old gateway. A type-4 mode
				// whose window pointed at the old gateway then gets the new mac as its window too.
				if (conModelEntity.getGateway().equalsIgnoreCase(conModelEntity.getWindow())) {
					conModelEntity.setWindow(mac);
				}
			}
			conModelEntity.setGateway(mac);
			controlModelManager.Update(conModelEntity);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that built this instance. The
	 * timer thread and push callbacks post to it so the dialog and toast work happens there.
	 * Message 3 means success, 4 means timeout or failure, and 5 means the environmental step is
	 * over.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A push success from sendAllSmartSwitch. Cancelling the timer here keeps its later
			// message 4 from showing a timeout toast.
			case 3:

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (timer != null) {
					timer.cancel();
				}
				jichuActivity.showToast(context, context.getResources().getString(R.string.str_setup_succeed));
				if (finishListener != null)
					finishListener.tofinish();
				break;
			// Sent by the 15-second timer or by a SmartSwitch failure flag 8. Both give the
			// timeout toast and end the flow.
			case 4:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (timer != null) {
					timer.cancel();
				}
				// 超时
				jichuActivity.showToast(context, context.getResources().getString(R.string.over_time));
				if (finishListener != null)
					finishListener.tofinish();
				break;
			case 5:
				// An already-set flag means this is the second message 5, so it is dropped.
				if (huanjingWancheng) {
					break;
				}
				huanjingWancheng = true;
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				if (timer != null) {
					timer.cancel();
				}
				// Message 5 can come from both the listener and the 15-second timer. Only the
				// first one starts sendAllSmartSwitch; later ones are ignored.
				sendAllSmartSwitch(context);
				break;
			}
			return false;
		}
	});

	/**
	 * 是否弹提示
	 * 
	 * @param context
	 * @param finishListener
	 */
	public void showTishiTuisongSmart(final Context context, final FinishListener finishListener) {
		// Both fields are stored because the handler uses them after the push, not this method.
		// Confirm starts the push and leaves finishListener to the handler. Cancel calls it at
		// once.
		this.context = context;
		this.finishListener = finishListener;
		final ShowDialog showDialog = new ShowDialog(context);
		String conent = context.getResources().getString(R.string.StrWurenmoshiTishi);
		final tianjiachangyong_dialog_view dialog_view = new tianjiachangyong_dialog_view(context, conent, 5);
		dialog_view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (finishListener != null)
					finishListener.tofinish();
			}

			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				TuisongAllSmartSwitch(context);
			}

		});
		showDialog.setCancelable(false);
		showDialog.setView(dialog_view);
	}

	// 推送所有SmartSwtich
	public void TuisongAllSmartSwitch(Context context) {
		// Entry point for the SmartSwitch push. It only starts the environmental-parameter step,
		// and message 5 triggers the rest.
		this.context = context;
		TuisongSSHuanjing();
	}

	// 发送推送所有SmartSwtich
	private void sendAllSmartSwitch(Context context) {
		// Second phase. It replaces the progress dialog and timer from the environmental step,
		// which the handler already dismissed and cancelled.
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		progressDialog.shows(progressDialog,
				context.getString(R.string.str_please_wait) + "..." + "", 0, 0);
		// If no result arrives within 15 seconds, message 4 ends the flow as a timeout.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(4);
			}
		}, 15000L);

		SmartSwitchUtil switchUtil = new SmartSwitchUtil(context);
		switchUtil.setGatewayShebeiListener(new GatewayShebeiListener() {

			@Override
			public void sendShebei(int flag, Object address) {
				// Flag 0 is success and flag 8 is failure. Any other flag is ignored, so only the
				// timer can end the flow then.
				switch (flag) {
				case 0:
					handler.sendEmptyMessage(3);
					break;
				case 8:
					// 推送失败
					handler.sendEmptyMessage(4);
					break;
				default:
					break;
				}
			}

			@Override
			public void ChaxunShebei(int pages, Object address) {

			}
		});
		switchUtil.TuisongAll(context);
	}

	// 推送环境参数 续上 推送控制模式
	private void TuisongSSHuanjing() {
		// Reset so that the first message 5 of this run is handled.
		huanjingWancheng = false;
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		progressDialog.shows(progressDialog,
				context.getString(R.string.UITuisongHuanjingcanshu) + "..." + "", 0, 0);
		progressDialog.showJindu();

		// If the environmental query never reports back, this 15-second message 5 still moves the
		// flow on to the SmartSwitch push.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(5);
			}
		}, 15000L);

		// The flag passed to the callback is not checked, so any outcome continues to the
		// SmartSwitch push.
		TongxunServerUtil.ChaxunHuanjingCanshu(context, new TuisongHuanjingcanshuListener() {
			@Override
			public void tuisonHuanjingLiucheng(int flag) {
				// 推送
				handler.sendEmptyMessage(5);
			}
		});
	}

	/**
	 * 获取是不是企业场景的情况
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getQiyeChangjing(Context context) {
		// Rebuilds the items of every type 3 and type 10 mode from the scene-to-sensor key links
		// of the scene in its window. Keys are added or removed, items for vanished sensors are
		// deleted, and missing devices are added. Returns true if anything changed, after pushing
		// the scene through BeiGuangAnjianUtil.setQiyeScenes.
		boolean isqiyechangjing = false;
		ControlModelManager controlModelManager = new ControlModelManager(context);
		ControlModelItemManager conModelItemManager = new ControlModelItemManager(context);
		SceneSensorItemManager sceneSensorItemManager = new SceneSensorItemManager(context);
		SensorManager sensorManager = new SensorManager(context);
		SceneManager sceneManager = new SceneManager(context);
		List<ConModelEntity> cmallList = controlModelManager.GetAllConModelEntitysBy(3);
		cmallList.addAll(controlModelManager.GetAllConModelEntitysBy(10));
		// 已经去掉了时间继电器
		List<Sensor> sensorslist = sensorManager.GetNotContainTimeSensor();
		List<ConModelItemEntity> conconModelItemEntities = new ArrayList<ConModelItemEntity>();

		// Builds the template items that a mode must cover. It skips time relays, sensor id 0 and
		// the listed types, and stores each sensor's id in spare1 and its type as hex text in
		// spare2.
		for (int i = 0; i < sensorslist.size(); i++) {
			ConModelItemEntity conModelItemEntity = new ConModelItemEntity();
			Sensor sensorsentity = sensorslist.get(i);
			if (sensorsentity != null && sensorsentity.getSensorId() != 0
					&& sensorsentity.getType() != 0x0503
					// EnvironmentalModuleInfo 环境参数模块
					&& sensorsentity.getType() != 0x010b && sensorsentity.getType() != 0x010c
					&& sensorsentity.getType() != 0x0111
					&& sensorsentity.getType() != 0x0502
					// DALISwitch
					&& sensorsentity.getType() != 0x0301 && sensorsentity.getType() != 0x0302
					&& sensorsentity.getType() != 0x0305
					// 窗帘
					&& sensorsentity.getType() != 0x0311 && sensorsentity.getType() != 0x0312
					&& sensorsentity.getType() != 0x0315
					&& sensorsentity.getType() != 0x010a
					// 类型 SmartSwitch
					&& sensorsentity.getType() != 0x0122
					) {
				conModelItemEntity.setAddress(sensorslist.get(i).getAddress());
				// 不同的地方保存 sensorid方便查询
				conModelItemEntity.setSpare1(sensorsentity.getSensorId() + "");
				// 不同的地方保存 type方便查询
				conModelItemEntity.setSpare2(Integer.toHexString(sensorsentity.getType()));
				conconModelItemEntities.add(conModelItemEntity);
			}
		}

		try {
			for (int j = 0; j < cmallList.size(); j++) {
				// 修改以前的数据
				String shuimian = cmallList.get(j).getWindow();
				int shuimianid = 0;
				try {
					// 先查询对应的水面id
					if (shuimian.contains("-")) {
						String[] strsa = shuimian.split("-");
						if (strsa.length > 0) {
							shuimian = strsa[0];
						}
					}
					List<Scene> scenes = sceneManager.GetSceneByaddr2(shuimian);
					if (scenes != null && scenes.size() > 0) {
						Scene scene = scenes.get(0);
						shuimianid = scene.getId();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				DebugLog.E_Z(shuimian + "--shuimianid-" + shuimianid);
				List<SceneSensorItem> guanxilist = sceneSensorItemManager.GetAllSceneSensors(shuimianid);
				List<ConModelItemEntity> conModelItemEntityList = conModelItemManager
						.GetAllConModelItemEntitysBycontrolmodelid(cmallList.get(j).getControlmodelid());
				DebugLog.E_Z(conModelItemEntityList.size() + "-guanxilist--" + guanxilist.size());
				for (int njj = 0; njj < guanxilist.size(); njj++) {
					boolean isguanxi = false;
					ConModelItemEntity zhenshiConModelItemEntity = null;

					// Finds the item whose address resolves to this link's sensor. The key list is
					// re-normalised through parse and toHexString before comparing. For example,
					// param "01-0A" and link param "a" give "0A", then 10, then "a", which
					// matches.
					for (int i = 0; i < conModelItemEntityList.size(); i++) {
						ConModelItemEntity conModelItemEntity = conModelItemEntityList.get(i);

						int sensorid = 0;
						try {
							Sensor sensor = sensorManager.GetSensor(conModelItemEntity.getAddress());
							if (sensor != null) {
								sensorid = sensor.getSensorId();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (sensorid == guanxilist.get(njj).getSensorId()) {
							if (conModelItemEntity.getParam() != null) {
								// 先遍历键位
								String jianwei = conModelItemEntity.getParam().toString();
								String[] strsa = jianwei.split("-");
								for (int j2 = 0; j2 < strsa.length; j2++) {
									if (StringTool.getIsNull(strsa[j2]) || "null".equalsIgnoreCase(strsa[j2])) {
										continue;
									}

									// A token that is not hex throws NumberFormatException. The
									// outer catch takes it, which ends the scan of all remaining
									// modes and returns the flag as it stands.
									String paramStr = Integer.toHexString(Integer.parseInt(strsa[j2], 16));
									if (paramStr.equalsIgnoreCase(guanxilist.get(njj).getParam())) {
										isguanxi = true;
										break;
									}
								}
							}
							// Remembers the last item for this sensor, so a key that no item holds
							// is appended to that item.
							zhenshiConModelItemEntity = conModelItemEntity;
							// 键位对上了才停止查找，否则继续找同一设备的其他条目
							if (isguanxi) {
								break;
							}
						}
					}
					// A linked key absent from every item of the mode is appended to an existing
					// item for the sensor, or else stored as a new item whose database id is kept.
					if (!isguanxi) {

						if (zhenshiConModelItemEntity != null) {
							String param = zhenshiConModelItemEntity.getParam();
							param = param + "-" + TouchuanUtil.puJianchaNum(guanxilist.get(njj).getParam(), 8);

							zhenshiConModelItemEntity.setParam(param);
							conModelItemManager.Update(zhenshiConModelItemEntity);
							DebugLog.E_Z("新增了开关控场景的键位需要做更新" + guanxilist.get(njj).getParam());
						} else {
							ConModelItemEntity conModelItemEntity = new ConModelItemEntity();
							conModelItemEntity.setParam(
									TouchuanUtil.puJianchaNum(guanxilist.get(njj).getParam(), 8));
							Sensor sensor = sensorManager.GetSensor(guanxilist.get(njj).getSensorId());
							conModelItemEntity.setAddress(sensor.getAddress());
							conModelItemEntity.setControlmodelid(cmallList.get(j).getControlmodelid());
							conModelItemEntity.setSpare1(sensor.getSensorId() + "");
							conModelItemEntity.setSpare2(Integer.toHexString(sensor.getType()));
							int flatn = conModelItemManager.add_entity(conModelItemEntity);
							conModelItemEntity.setControlmodel_item_id(flatn);
							conModelItemEntityList.add(conModelItemEntity);
							DebugLog.E_Z("新增了开关控场景的键位需要做新增" + guanxilist.get(njj).getParam());
						}

						isqiyechangjing = true;
					}
				}

				// Second pass: only keys that still have a scene-to-sensor link for this sensor
				// are kept, and the lookup uses upper-case hex.
				for (int i = 0; i < conModelItemEntityList.size(); i++) {
					ConModelItemEntity conModel000ItemEntity = conModelItemEntityList.get(i);
					int sensorid = 0;
					try {
						Sensor sensor = sensorManager.GetSensor(conModel000ItemEntity.getAddress());

						if (sensor != null) {
							sensorid = sensor.getSensorId();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 又判断键位是否对应的上
					if (conModelItemEntityList.get(i).getParam() != null) {
						// 先遍历键位
						String jianwei = conModelItemEntityList.get(i).getParam().toString();
						String[] strsa = jianwei.split("-");
						List<String> param111List = new ArrayList<String>();

						for (int j2 = 0; j2 < strsa.length; j2++) {
							if (StringTool.getIsNull(strsa[j2]) || "null".equalsIgnoreCase(strsa[j2])) {
								continue;
							}
							String paramStr = Integer.toHexString(Integer.parseInt(strsa[j2], 16));
							if (!StringTool.getIsNull(paramStr)) {
								paramStr = paramStr.toUpperCase();
							}

							List<SceneSensorItem> ssisl = sceneSensorItemManager
									.GetAllSceneSensorsBySensorIdByParam(sensorid, paramStr);
							if (ssisl != null && ssisl.size() > 0) {
								param111List.add(strsa[j2]);
							}

						}
						// The count includes empty and "null" tokens, so "01--02" (3 tokens, 2
						// kept) is rewritten as "01-02" even with both keys still linked. An item
						// with no key left is deleted.
						if (strsa.length != param111List.size()) {
							StringBuffer param111 = new StringBuffer();
							if (param111List.size()>0) {
								for (int pparai = 0; pparai < param111List.size(); pparai++) {
									if (param111.length() == 0) {
										param111.append(param111List.get(pparai));
									} else {
										param111.append("-" + param111List.get(pparai));
									}
								}
								
								conModelItemEntityList.get(i).setParam(param111.toString());
								conModelItemManager.Update(conModelItemEntityList.get(i));
								DebugLog.E_Z("减少了开关控场景的键位需要做更新" + param111.toString());
							} else {
								DebugLog.E_Z("减少了开关控场景的键位需要做删除" + conModelItemEntityList.get(i).toString());
								conModelItemManager.delete_entityBycontrolmodel_item_id(
										conModelItemEntityList.get(i).getControlmodel_item_id());
							}
							isqiyechangjing = true;
						}
					}
				}

				// 删除设备已不存在的条目
				for (int i = 0; i < conModelItemEntityList.size(); i++) {
					// An item whose address no longer resolves to a sensor gets id 0 and is
					// deleted. The in-memory list is not shrunk, so the size check below still
					// counts deleted rows.
					ConModelItemEntity conModel000ItemEntity = conModelItemEntityList.get(i);
					int sensorid = 0;
					try {
						Sensor sensor = sensorManager.GetSensor(conModel000ItemEntity.getAddress());

						if (sensor != null) {
							sensorid = sensor.getSensorId();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (sensorid == 0) {
						conModelItemManager.delete_entityBycontrolmodel_item_id(
								conModelItemEntityList.get(i).getControlmodel_item_id());
					}
				}
				DebugLog.E_Z(conModelItemEntityList.size() + "==conModelItemEntityList.size()==" + conconModelItemEntities.size());
				// When the counts differ, each template sensor missing from this mode is added.
				// The same template objects are reused for each mode with their mode id
				// overwritten.
				if (conModelItemEntityList.size() != conconModelItemEntities.size()) {
					for (int iiii = 0; iiii < conconModelItemEntities.size(); iiii++) {
						boolean isexsit = false;
						for (int pppp = 0; pppp < conModelItemEntityList.size(); pppp++) {
							if (conconModelItemEntities.get(iiii).getAddress()
									.equalsIgnoreCase(conModelItemEntityList.get(pppp).getAddress())) {
								isexsit = true;
								break;
							}
						}
						if (!isexsit) {
							ConModelItemEntity conModelItemEntity = conconModelItemEntities.get(iiii);
							conModelItemEntity.setControlmodelid(cmallList.get(j).getControlmodelid());
							conModelItemManager.add_entity(conModelItemEntity);
						}

					}
					isqiyechangjing = true;
				}
				// The flag is not reset per mode, so once any mode changes, every later mode in
				// the loop also has its scene pushed.
				if (isqiyechangjing) {
					String saddress = cmallList.get(j).getSceneaddr();
					if (saddress.contains("-")) {
						String[] strsa = saddress.split("-");
						if (strsa.length > 0) {
							saddress = strsa[0];
						}
					}
					// 需要更新水面对应的smart
					List<Scene> scenes = sceneManager.GetSceneByaddr2(saddress);
					if (scenes != null && scenes.size() > 0) {
						DebugLog.E_Z("=scenes.get(0)==" + scenes.get(0).toString());
						BeiGuangAnjianUtil.setQiyeScenes(context, scenes.get(0));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isqiyechangjing;
	}

	/**
	 * 获取 是否是无人模式 并且是不是smart
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getWurenList(Context context) {
		// True only if a SmartSwitch exists locally and at least one type-2 mode is stored.
		if (isSmartSwitch(context)) {
			ControlModelManager controlModelManager = new ControlModelManager(context);
			List<ConModelEntity> list = controlModelManager.GetAllConModelEntitysBy(2);
			if (list != null && list.size() > 0) {
				return true;
			}
		}
		return false;
	}

	// 该感应器是否有无人模式的触发
	public static boolean getWurenChufa(Context context, Sensor sensor) {

		boolean isexsit = false;
		ControlModelManager controlModelManager = new ControlModelManager(context);
		List<ConModelEntity> list = controlModelManager.GetAllConModelEntitysBy(2);
		for (ConModelEntity entity : list) {
			// Unlike isXiugai, this comparison is case-sensitive. Type-2 windows are checked
			// first.
			if (entity.getWindow().equals(sensor.getAddress())) {
				isexsit = true;
				break;
			}
		}
		// 如果没有找到再找下。
		if (!isexsit) {
			// If no window matches, the items of every type-8 mode are searched, and the search
			// stops at the first address match.
			ControlModelZiItemManager controlZiModelManager = new ControlModelZiItemManager(context);
			List<ConModelEntity> ziList = controlModelManager.GetAllConModelEntitysBy(8);
			for (ConModelEntity mentity : ziList) {
				List<ConModelItemEntity> mlist = controlZiModelManager
						.GetAllConModelItemEntitysBycontrolmodelid(mentity.getControlmodelid());
				for (ConModelItemEntity entity : mlist) {
					if (entity.getAddress().equals(sensor.getAddress())) {
						isexsit = true;
						break;
					}
				}
				if (isexsit) {
					break;
				}
			}

		}
		return isexsit;
	}

	// 该感应器除了需要有无人模式触发之外，此外 感应器和键位上必须有情景的关联配置。
	public static boolean getWurenChufaKaiguanGuanxi(Context context, String address) {
		boolean iswuren = false;
		SensorManager sensorManager = new SensorManager(context);
		Sensor sensor = sensorManager.GetSensor(address);
		if (sensor == null) {
			return iswuren;
		}
		// 判断感应器有无被关联配置
		String keyid = "00";

		// The key id looked up is "FF" for type 266 and "00" for every other type.
		if (266 == sensor.getType()) {
			keyid = "FF";
		} else {
			keyid = "00";
		}

		ControlMatchSensorItemManager controlMatchSensorItemManager = new ControlMatchSensorItemManager(context);
		List<ControlMatchSensorItem> list = controlMatchSensorItemManager
				.GetControlMatchSensorItem(sensor.getSensorId(), keyid);
		// Any control-match item, scene link or area link for that sensor and key makes this true.
		// An unknown address returns false.
		if (list != null && list.size() > 0) {
			return true;
		} else {
			SceneSensorItemManager sceneSensorItemManager = new SceneSensorItemManager(context);
			List<SceneSensorItem> list2 = sceneSensorItemManager
					.GetAllSceneSensorsBySensorIdByParam(sensor.getSensorId(), keyid);
			if (list2 != null && list2.size() > 0) {
				return true;
			}

		}
		AreaSensorItemManager areaSensorItemManager = new AreaSensorItemManager(context);
		List<AreaSensorItem> list3 = areaSensorItemManager.GetAllAreaSensorsBySensorId(sensor.getSensorId(), address);
		if (list3 != null && list3.size() > 0) {
			return true;
		}

		return iswuren;
	}

	// 获取本地是否有SS
	public static boolean isSmartSwitch(Context context) {
		SensorManager sensorManager2 = new SensorManager(context);
		// 290 is 0x0122, the type that getQiyeChangjing's exclusion list marks as SmartSwitch.
		List<Sensor> sensorssmartSwitches = sensorManager2.GetAllSensorsByType(290);
		if (sensorssmartSwitches != null && sensorssmartSwitches.size() > 0) {
			return true;
		}
		return false;
	}

}
