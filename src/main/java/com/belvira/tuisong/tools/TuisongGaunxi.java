/*
 * Counts how many push relations each channel already has and checks whether adding more would
 * pass MAXNUM. The constructor counts every channel once through Gettuisongen, which sums what the
 * control-match, area and scene managers report, and stores the counts in a per-channel cache.
 * bigRun reads that cache to accept or reject a single channel, a scene or an area, and shows a
 * toast on rejection. bigRun never changes the counts, so callers must report saved changes
 * through UpdataNum to keep the cache in step with the database.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.jichuActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 判断回路的关系推送数是否超出上限（每个回路最多80条）
 */
public class TuisongGaunxi {
	private Context context;
	private ChannelManager channelManager;
	private SceneChannelItemManager sceneChannelItemManager;
	private AreaChannelItemManager areaChannelItemManager;
	private ControlMatchManager controlMatchManager;
	private AreaManager areaManager;
	private SceneManager sceneManager;
	/**
	 * A channel may hold exactly MAXNUM relations: the check rejects only when the count plus the
	 * addition is strictly greater.
	 */
	public static final int MAXNUM = 80;// 该回路最大关系数
	/**
	 * Maps channel id to relation count. Channels that are not counted yet are filled in lazily by
	 * bigRun.
	 */
	private Map<Integer, Integer> map;// 回路关系数缓存
	private final String TYPE0 = "TYPE0";
	private final String TYPE1 = "TYPE1";
	private final String TYPE2 = "TYPE2";
	/**
	 * Optional sensor whose id is forwarded to every count query, or -1 when it is null.
	 */
	private Sensor sensor = null;

	public TuisongGaunxi(Context context) {
		init(context, null);
	}

	public TuisongGaunxi(Context context, Sensor sensor) {
		init(context, sensor);
	}

	/**
	 * The sensor is assigned before the loop on purpose, because Gettuisongen reads it while
	 * counting each channel.
	 */
	private void init(Context context, Sensor sensor) {
		this.sensor = sensor;
		this.context = context;
		channelManager = new ChannelManager(context);
		sceneChannelItemManager = new SceneChannelItemManager(context);
		areaChannelItemManager = new AreaChannelItemManager(context);
		controlMatchManager = new ControlMatchManager(context);
		areaManager = new AreaManager(context);
		sceneManager = new SceneManager(context);
		map = new HashMap<Integer, Integer>();
		List<Channel> list = channelManager.GetAllChannels();
		for (Channel channel : list) {
			int num = Gettuisongen(channel.getChannelId());
			map.put(channel.getChannelId(), num);
		}
	}

	/**
	 * 默认新增一条关系
	 */
	public boolean bigRun(int id, int type) {
		// Checks room for one more relation, the same as bigRun(id, type, 1).
		return bigRun(id, type, 1);
	}

	//type 0 表示单回路 1 表示场景 2 区域
	public boolean bigRun(int id, int type, int add) {
		// Example: a cached count of 79 with add 1 gives 80 and passes, while 80 with add 1 gives
		// 81 and fails. Any type other than 0 or 1 takes the area branch.
		boolean result = true;
		// 判断回路关系数是否大于80
		if (type == 0) {
			int num = 0;
			if (map != null) {
				if (map.containsKey(id)) {
					num = map.get(id);
				} else {
					// Channel not counted at construction, so it is counted now and cached for
					// later calls.
					num = Gettuisongen(id);
					map.put(id, num);
				}
			}
			if (num + add > MAXNUM) {
				result = false;
			} else {
				DebugLog.E_Z("========"+num+add);
			}
			// 修改前判断想要新增的关系数满不满足,不满足提示报错
			if (!result) {
				jichuActivity.showToast(context, "该回路控制关系已达上限，请重试");
			}
		} else if (type == 1) {
			// Scenes 1 and 2 touch every channel, so every channel is checked. The loop stops at
			// the first channel that would overflow.
			if (id == 1 || id == 2) {// 全开或全关场景关系数量大于80时，无法推送
				for (Channel channel : channelManager.GetAllChannels()) {
					int num = 0;
					if (map != null) {
						if (map.containsKey(channel.getChannelId())) {
							num = map.get(channel.getChannelId());
						} else {
							num = Gettuisongen(channel.getChannelId());
							map.put(channel.getChannelId(), num);
						}
					}
					if (num + add > MAXNUM) {
						result = false;
						break;
					}
				}
			} else {
				// Other scenes check only the channels listed as items of that scene.
				for (SceneChannelItem sceneChannelItem : sceneChannelItemManager
						.GetAllSceneChannelItems(id)) {// 获取当前场景下的关系回路
					int num = 0;
					if (map != null) {
						if (map.containsKey(sceneChannelItem.getChannelId())) {
							num = map.get(sceneChannelItem.getChannelId());
						} else {
							num = Gettuisongen(sceneChannelItem.getChannelId());
							map.put(sceneChannelItem.getChannelId(), num);
						}
					}
					if (num + add > MAXNUM) {
						result = false;
						break;
					}
				}
			}
			// 修改前判断想要新增的关系数满不满足,不满足提示报错
			if (!result) {
				jichuActivity.showToast(context, "该场景控制关系已达上限，请重试");
			}

		} else {
			// The area branch checks each channel of the items that GetAllAreaChannelItemByChannel
			// returns for id, stopping at the first overflow.
			List<AreaChannelItem> areaChannelItems = areaChannelItemManager
					.GetAllAreaChannelItemByChannel(id);
			for (AreaChannelItem areaChannelItem : areaChannelItems) {
				int num = 0;
				if (map != null) {
					if (map.containsKey(areaChannelItem.getChannelId())) {
						num = map.get(areaChannelItem.getChannelId());
					} else {
						num = Gettuisongen(areaChannelItem.getChannelId());
						map.put(areaChannelItem.getChannelId(), num);
					}
				}
				if (num + add > MAXNUM) {
					result = false;
					break;
				}
			}
			// 修改前判断想要新增的关系数满不满足,不满足提示报错
			if (!result) {
				jichuActivity.showToast(context, "该区域控制关系已达上限，请重试");
			}
		}

		return result;
	}

	//type 0 表示单回路 1 表示场景 2 区域
	public void UpdataNum(int id, int type, int minus,boolean isAdd) {
		// 更新缓存中的回路关系数
		if (type == 0) {
			// Only channels that are already cached are adjusted. An uncached channel is skipped,
			// and its count is read fresh from the database the next time bigRun needs it.
			if (map != null) {
				if (map.containsKey(id)) {
					int num = map.get(id);
					// isAdd chooses the sign: for example 10 with minus 3 becomes 13 when adding
					// and 7 when removing.
					map.put(id, isAdd?(num+minus):(num - minus));
				}
			}
		} else if (type == 1) {
			// Mirrors bigRun: scenes 1 and 2 adjust every channel, and other scenes adjust only
			// their own channels.
			if (id == 1 || id == 2) {// 全开或全关场景涉及所有回路
				for (Channel channel : channelManager.GetAllChannels()) {
					if (map != null) {
						if (map.containsKey(channel.getChannelId())) {
							int num = map.get(channel.getChannelId());
							map.put(channel.getChannelId(), isAdd?(num+minus):(num - minus));
						}
					}
				}
			} else {
				for (SceneChannelItem sceneChannelItem : sceneChannelItemManager
						.GetAllSceneChannelItems(id)) {
					if (map != null) {
						if (map.containsKey(sceneChannelItem.getChannelId())) {
							int num = map.get(sceneChannelItem.getChannelId());
							map.put(sceneChannelItem.getChannelId(),  isAdd?(num+minus):(num - minus));
						}
					}
				}
			}
		} else  {
			List<AreaChannelItem> areaChannelItems = areaChannelItemManager
					.GetAllAreaChannelItemByChannel(id);
			for (AreaChannelItem areaChannelItem : areaChannelItems) {
				if (map != null) {
					if (map.containsKey(areaChannelItem.getChannelId())) {
						int num = map.get(areaChannelItem.getChannelId());
						map.put(areaChannelItem.getChannelId(),  isAdd?(num+minus):(num - minus));
					}
				}
			}
		}
	}

	/**
	 * 获取该回路的推送关系数
	 * 
	 * @return 关系数，回路不存在时为 0
	 */
	public int Gettuisongen(int code) {
		int result = 0;
		int controlmatchNum = 0;
		int areaNum = 0;
		int scebeNum = 0;
		Channel channel = channelManager.GetChannel(code);
		// An unknown channel id leaves the result at 0.
		if (channel != null) {
			if (SensorType.isBeiguang(channel
					.getChannelType())) {// 背光回路的关系数按8条折算为1条
				controlmatchNum = controlMatchManager.GetStatenumByBeiguang(
						code, sensor == null ? -1 : sensor.getSensorId());
				areaNum = areaManager.getStateNum(code,
						sensor == null ? -1 : sensor.getSensorId());
				scebeNum = sceneManager.getStateNum(code,
						sensor == null ? -1 : sensor.getSensorId());
				DebugLog.E_Z(controlmatchNum + "=controlmatchNum===" + areaNum
						+ "==scebeNum=" + scebeNum);
				try {
					// Integer division rounds down, so 17 backlight relations count as 2 and 7
					// count as 0.
					result= (controlmatchNum + areaNum + scebeNum)/8;
				} catch (Exception e) {
				}
				
			} else {
				controlmatchNum = controlMatchManager.getStateNum(code,
						sensor == null ? -1 : sensor.getSensorId());
				areaNum = areaManager.getStateNum(code,
						sensor == null ? -1 : sensor.getSensorId());
				scebeNum = sceneManager.getStateNum(code,
						sensor == null ? -1 : sensor.getSensorId());
				DebugLog.E_Z(controlmatchNum + "=controlmatchNum===" + areaNum
						+ "==scebeNum=" + scebeNum);
				result = controlmatchNum + areaNum + scebeNum;
				
			}
		}
		return result;
	}
}
