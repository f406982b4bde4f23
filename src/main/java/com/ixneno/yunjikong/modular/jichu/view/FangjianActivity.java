/*
 * Shows one room's devices in a grid, split over five tabs: channels, areas, sensors, scenes and
 * channel groups. The room ID from the intent is saved on the default record, then the sequence
 * runs fetch devices, rebuild all five tab lists from the local managers into a shared map, fetch
 * live states, copy them onto the channel entries and spread them to their areas and groups. Tab
 * buttons, the search box and the refresh control re-filter the cached lists or repeat this
 * sequence. The adapter reports state changes back through the same spreading logic.
 */
package com.ixneno.yunjikong.modular.jichu.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.common.view.BaseEditText;
import com.ixneno.yunjikong.modular.jichu.adapter.FangjianAdapter;
import com.ixneno.yunjikong.modular.jichu.entity.ShebeiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.listener.SetUpdataActivityListener;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.ixneno.yunjikong.modular.jichu.util.MyjichuActivity;
import com.ixneno.yunjikong.sql.GuzhuangService;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.tuisong.tools.MYProgrssDialogNew;
import com.belvira.tuisong.tools.YidajiaGongnengUtil;
import com.belvira.ui.Mytoast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 房间设备图标布局
 */
public class FangjianActivity extends MyjichuActivity
		implements View.OnClickListener, SetUpdataActivityListener, TextWatcher
{
	private TextView shuaxin_TV;
	private GridView listView;

	private GuzhuangService guzhuangService;

	private ChannelManager channelManager;
	private SensorManager sensorManager;
	private ChannelGroupManager channelGroupManager;
	private AreaManager areaManager;
	private SceneManager sceneManager;
	private AreaChannelItemManager areaChannelItemManager;
	private ChannelGroupItemManager channelGroupItemManager;
	private FangjianAdapter adapter;

	/**
	 * Set from the intent's "houseID" extra and used as the prefix of every lookup key passed to
	 * guzhuangService.
	 */
	private String houseid;
	private String houseName;
	private Button[] biaotis;
	// 0回路，1区域，2传感器，3场景，4控制组
	private int UIflag = 0;
	private TextView hujiaoTV;
	private BaseEditText sousuoET;

	/**
	 * The list the adapter currently shows, after filtering and sorting. onClick indexes into it
	 * with the position tag of a status icon, so it must stay the same list the adapter holds.
	 */
	private List<ShebeiEntity> list;
	/**
	 * Keyed by tab index 0 to 4, matching UIflag, with each value being that tab's unfiltered
	 * entries. It is set to null in onDestroy, which network callbacks test so that late responses
	 * do nothing.
	 */
	private Map<Integer, List<ShebeiEntity>> maps;
	private MYProgrssDialogNew progrssDialogNew;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jichu_activity_fangjian);
		init();
	}

	private void init()
	{
		initent();
		inititle();
		initview();
		initdata();
		initclick();
	}

	/**
	 * The room ID is written to the record from select_ByDefault and saved at once, before any
	 * view setup.
	 */
	private void initent()
	{
		Intent intent = getIntent();
		houseid = intent.getStringExtra("houseID");
		houseName = intent.getStringExtra("houseName");
		XiangmuManager xiangmuManager = new XiangmuManager(getApplicationContext());
		xiangmu xiangmu = xiangmuManager.select_ByDefault();
		xiangmu.setFangjianid(houseid);
		xiangmuManager.UpdateXiangmu(xiangmu);
	}

	private void inititle()
	{
		TextView zhongjianTV = (TextView) findViewById(R.id.zhongjianTextView);
		zhongjianTV.setText(houseName);
		ImageView huiluImageView = (ImageView) findViewById(R.id.zuobianImageView);
		huiluImageView.setVisibility(View.VISIBLE);
		huiluImageView.setOnClickListener(this);

	}

	private void initclick()
	{
		for (int i = 0; i < biaotis.length; ++i)
		{
			biaotis[i].setOnClickListener(this);
		}
		hujiaoTV.setOnClickListener(this);
		shuaxin_TV.setOnClickListener(this);
		sousuoET.addTextChangedListener(this);
	}

	/**
	 * Phones keep the column count from the layout. Tablets get three columns in landscape and two
	 * in portrait, the same rule that onConfigurationChanged applies.
	 */
	private void initview()
	{
		listView = (GridView) findViewById(R.id.listView);
		hujiaoTV = (TextView) findViewById(R.id.hujiaoTV);
		shuaxin_TV = (TextView) findViewById(R.id.shuaxin_TV);
		sousuoET = (BaseEditText) findViewById(R.id.sousuoET);

		if (PhoneTools.isTablet(getApplicationContext()))
		{
			if (PhoneTools.isLandscape(getApplicationContext()))
			{
				listView.setNumColumns(3);
			} else
			{
				listView.setNumColumns(2);
			}

		}

		channelManager = new ChannelManager(getApplicationContext());
		sensorManager = new SensorManager(getApplicationContext());
		channelGroupManager = new ChannelGroupManager(getApplicationContext());
		areaManager = new AreaManager(getApplicationContext());
		sceneManager = new SceneManager(getApplicationContext());
		areaChannelItemManager = new AreaChannelItemManager(getApplicationContext());
		channelGroupItemManager = new ChannelGroupItemManager(getApplicationContext());

		guzhuangService = new GuzhuangService(getApplicationContext());
	}

	private void initdata()
	{
		// Array index i is the button for tab i, which lets setPosition use the tab index to pick
		// the button. This method runs again after BaojingActivity returns OK, so it also builds a
		// new maps and starts a new fetch.
		biaotis = new Button[5];
		biaotis[0] = (Button) findViewById(R.id.huiluBT);
		biaotis[1] = (Button) findViewById(R.id.quyuBT);
		biaotis[2] = (Button) findViewById(R.id.changanqiBT);
		biaotis[3] = (Button) findViewById(R.id.changjingBT);
		biaotis[4] = (Button) findViewById(R.id.kongzhizuBT);
		maps = new HashMap<Integer, List<ShebeiEntity>>();
		sendJK();
	}

	/**
	 * The dialog opened here stays up through both requests. It is closed only by getState's
	 * callbacks or by this request's own Error.
	 */
	private void sendJK()
	{

		if (progrssDialogNew == null)
			progrssDialogNew = new MYProgrssDialogNew(FangjianActivity.this);
		progrssDialogNew.shows("请稍后...", 0);

		// If the device fetch succeeds, all five lists are rebuilt before getState runs, because
		// getState and setStateUpdata read the areaId and groupId values that getSQLList writes
		// onto each Channel and ChannelGroup.
		BusinessUtil.getShebei(getApplicationContext(), houseid, new HttpResponseListener()
		{
			@Override
			public void onHttpSuccess(Object result)
			{
				//按照房间ID获取设备信息成功
				if (maps == null)
					return;
				updateUI(0);
				getState();
			}

			@Override
			public void Error(Object msg, int statecode)
			{
				if (progrssDialogNew != null)
					progrssDialogNew.dismiss();
				// Only status code 99 shows the server-unreachable toast. Any other failure just
				// closes the dialog without a message.
				if (statecode == 99)
					Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// A dialog that exists but is not showing is left as is. Setting maps to null below
			// makes any pending onHttpSuccess return early.
			if (progrssDialogNew != null && progrssDialogNew.isShowing())
			{
				progrssDialogNew.dismiss();
				progrssDialogNew = null;
			}
			if(maps != null)
			{
				maps.clear();
				maps = null;
			}
			if(sousuoET != null)
			{
				sousuoET.removeTextChangedListener(this);
				sousuoET.clearFocus();
			}
			if(yidajiaGongnengUtil != null)
				yidajiaGongnengUtil.DialogDismiss();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * The result is read as a map from channel address to a state string. Only tab 0 (channel)
	 * entries whose address is a key get a state, and each updated entry is passed through
	 * setStateUpdata so its area and group follow it.
	 */
	private void getState()
	{
		BusinessUtil.getState(getApplicationContext(), houseid, new HttpResponseListener()
		{

			@Override
			public void onHttpSuccess(Object result)
			{
				//获取设备状态成功
				if (progrssDialogNew != null)
					progrssDialogNew.dismiss();
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) result;
				// The dialog is closed before this check, so a response that arrives after
				// onDestroy still closes it but skips every list update.
				if (maps == null)
					return;
				if (map != null && map.size() > 0)
				{
					List<ShebeiEntity> list_0 = maps.get(0);
					if (list_0 != null)
					{
						for (ShebeiEntity entity : list_0)//遍历当前的设备列表
						{
							String address = entity.getChannel().getAddress();
							if (map.containsKey(address))
							{
								String string = map.get(address);

								entity.setState(string);

								setStateUpdata(entity);
							}

						}

					}
				}
				// updateUI(1) redraws from the cached lists so that the states just set survive.
				// Rebuilding from the database would create new entries without them.
				updateUI(1);
			}

			@Override
			public void Error(Object msg, int statecode)
			{
				//获取设备状态失败
				if (progrssDialogNew != null)
					progrssDialogNew.dismiss();
				if (statecode == 99)
				{
					Mytoast.show(getApplicationContext(), getResources().getString(R.string.StrFuwuqiwufafangwen));

				}
			}
		});

	}

	/**
	 * Spreads one entry's open state to related entries in maps. A channel (flag 0) sets its area
	 * and its group; a group (flag 4) sets its member channels and its area; an area (flag 1) sets
	 * its channels and groups. The recursion ends because group updates never call back into this
	 * method for channels, and area updates inside the group branch do not recurse. It reads maps
	 * directly, so maps must not be null.
	 */
	public void setStateUpdata(ShebeiEntity shebeiEntity)
	{
		if (shebeiEntity == null)
			return;
		if (shebeiEntity.getFlag() == 0)
		{
			//这里都是回路数据的刷新
			Channel channel = shebeiEntity.getChannel();
			if (channel.areaId != 0)// 更新区域状态
			{
				
				List<ShebeiEntity> list_1 = maps.get(1);//获取区域列表
				List<ShebeiEntity> list_0 = maps.get(0);//获取回路列表
				List<ShebeiEntity> list_4 = maps.get(4);//获取组合列表

				if (list_1 != null)
				{
					for (ShebeiEntity areaShebeiEntity : list_1)//遍历当前的区域列表
					{
						if (areaShebeiEntity.getArea().getAreaId() == channel.areaId)
						{
							// An area is opened as soon as one of its channels opens. For example,
							// if area 5 holds channels A and B and A closes, area 5 stays open
							// while B is open or while any group with areaId 5 is open, and is
							// closed only when none are.
							if (shebeiEntity.isOpen)
							{
								areaShebeiEntity.isOpen = true;
							} else//如果开关关闭了
							{
								boolean noSet = true;
								if (list_0 != null)
								{
									for (ShebeiEntity channelEntity : list_0)//遍历当前的回路列表
									{
										Channel linshi_Channel = channelEntity.getChannel();
										if (linshi_Channel.areaId == channel.areaId && channelEntity.isOpen)
										{
											noSet = false;
											break;
										}
									}
								}
								if (noSet && list_4 != null)
									for (ShebeiEntity channelGroupEntity : list_4)//遍历当前的组合列表
									{
										ChannelGroup linshi_channelGroup = channelGroupEntity.getChannelGroup();
										if (linshi_channelGroup.areaId == channel.areaId && channelGroupEntity.isOpen)
										{
											noSet = false;
											break;
										}
									}

								if (noSet)
									areaShebeiEntity.isOpen = false;
							}
							break;
						}
					}
				}

			}
			if (channel.getGroupId() != 0)// 更新回路组状态
			{
				List<ShebeiEntity> list_4 = maps.get(4);
				if (list_4 != null)
				{
					for (ShebeiEntity channelGroupShebeiEntity : list_4)//遍历当前的组合列表
					{
						ChannelGroup channelGroup = channelGroupShebeiEntity.getChannelGroup();
						if (channelGroup.getChannelGroupId() == channel.getGroupId())
						{
							// An open channel copies its state string to the group entry and marks
							// it open. The group is then spread by the flag 4 branch, which copies
							// that state back to every member channel.
							if (shebeiEntity.isOpen)
							{
								channelGroupShebeiEntity.setState(shebeiEntity.getState());
								channelGroupShebeiEntity.isOpen = true;
								setStateUpdata(channelGroupShebeiEntity);
							} else
							{
								List<ShebeiEntity> list_0 = maps.get(0);
								boolean noSet = true;
								if (list_0 != null)
								{
									for (ShebeiEntity channelEntity : list_0)
									{
										Channel linshi_Channel = channelEntity.getChannel();
										// A closed channel closes its group only when no other
										// channel with the same group ID is still open.
										if (linshi_Channel.getGroupId() == channel.getGroupId())
											if (channelEntity.isOpen)
											{
												noSet = false;
												break;
											}
									}
								}
								if (noSet)
								{
									channelGroupShebeiEntity.isOpen = false;
									setStateUpdata(channelGroupShebeiEntity);
								}
									
							}
							break;

						}
					}
				}

			}

		} else if (shebeiEntity.getFlag() == 1)
		{
			//这里都是区域数据的刷新
			Area ar = shebeiEntity.getArea();
			// An area's open flag is forced onto every channel and group that carries its ID, and
			// each group is then spread again so its own member channels follow.
			List<ShebeiEntity> list_0 = maps.get(0);
			if (list_0 != null)
				for (ShebeiEntity channelEntity : list_0)//遍历当前的回路列表
				{
					if (channelEntity.getChannel().areaId == ar.getAreaId())
						channelEntity.isOpen = shebeiEntity.isOpen;

				}
			List<ShebeiEntity> list_4 = maps.get(4);
			if (list_4 != null)
				for (ShebeiEntity channelGroupEntity : list_4)//遍历当前的组合列表
				{
					if (channelGroupEntity.getChannelGroup().areaId == ar.getAreaId())
					{
						channelGroupEntity.isOpen = shebeiEntity.isOpen;
						setStateUpdata(channelGroupEntity);
					}
				}
		} else if (shebeiEntity.getFlag() == 4)
		{
			//如果当前刷新的是组合
			ChannelGroup channe_Group = shebeiEntity.getChannelGroup();
			// Member channels get the group's state string and open flag. This is how one
			// channel's state reaches its sibling channels.
			List<ShebeiEntity> list_0 = maps.get(0);
			if (list_0 != null)
			{
				for (ShebeiEntity channelEntity : list_0)//遍历当前的回路列表
				{
					if (channelEntity.getChannel().getGroupId() == channe_Group.getChannelGroupId())
					{
						channelEntity.setState(shebeiEntity.getState());
						channelEntity.isOpen = shebeiEntity.isOpen;// 更新回路组里面的回路
					}
				}
			}
			// Same area rule as in the channel branch: opening sets the area open, while closing
			// clears it only if no channel or group in that area remains open.
			if (channe_Group.areaId != 0)
			{

				List<ShebeiEntity> list_1 = maps.get(1);
				if (list_1 != null)
				{
					for (ShebeiEntity areaShebeiEntity : list_1)//遍历当前的区域列表
					{
						if (areaShebeiEntity.getArea().getAreaId() == channe_Group.areaId)
						{
							if (shebeiEntity.isOpen)
							{
								areaShebeiEntity.isOpen = true;
							} else
							{
								List<ShebeiEntity> list_4 = maps.get(4);
								boolean noSet = true;

								if (list_0 != null)
									for (ShebeiEntity channelEntity : list_0)//遍历当前的回路列表
									{
										Channel channel = channelEntity.getChannel();
										if (channel.areaId == channe_Group.areaId)
											if (channelEntity.isOpen)
											{
												noSet = false;
												break;
											}
									}

								if (noSet && list_4 != null)
									for (ShebeiEntity channelGroupShebeiEntity : list_4)//遍历当前的组合列表
									{
										ChannelGroup channelGroup = channelGroupShebeiEntity.getChannelGroup();
										if (channelGroup.areaId == channe_Group.areaId)
											if (channelGroupShebeiEntity.isOpen)
											{
												noSet = false;
												break;
											}
									}

								if (noSet)
									areaShebeiEntity.isOpen = false;

							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Flag 0 rebuilds all five tabs from the database and shows the current one. Flag 1 reuses the
	 * cached list for UIflag, falling back to a rebuild of that one tab when nothing is cached.
	 * Any other flag rebuilds the current tab. Every path ends with the search filter and sort,
	 * and the adapter is created only once.
	 */
	private void updateUI(int flag)
	{
		if (flag == 1 && maps.containsKey(UIflag))
		{
			list = maps.get(UIflag);

		} else if (flag == 0)
		{
			for (int i = 0; i <= 4; ++i)
			{
				getSQLList(i);
			}
			list = maps.get(UIflag);
		} else
		{
			list = getSQLList(UIflag);
		}
		list = Shaixuan(list);
		if (adapter != null)
		{
			adapter.UpdataList(list);
		} else
		{
			adapter = new FangjianAdapter(this, list);
			adapter.setMclickListener(this);
			adapter.setSetUpdataActivityListener(this);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Keeps the entries whose name or address contains the trimmed search text, then sorts them by
	 * name with the default locale's Collator. The length clauses in the condition are always true
	 * once either contains check holds, so containment alone decides. With empty search text every
	 * entry passes. Only channels and sensors have an address; other kinds match by name only. A
	 * null input gives an empty list.
	 */
	private List<ShebeiEntity> Shaixuan(List<ShebeiEntity> list2)
	{
		String name = sousuoET.getText().toString().trim();
		List<ShebeiEntity> touchIntList = new ArrayList<ShebeiEntity>();
		String address = "";
		if (list2 != null)
		{
			for (int i = 0; i < list2.size(); ++i)
			{
				ShebeiEntity entity = list2.get(i);
				String starr = entity.getName();
				int flag = entity.getFlag();
				switch (flag)
				{
				case 0:
					address = entity.getChannel().getAddress();
					break;
				case 1:
					address = "";
					break;
				case 2:
					address = entity.getSensor().getAddress();
					break;
				case 3:
					address = "";
					break;
				case 4:
					address = "";
					break;
				default:
					address = "";
					break;
				}

				if ((starr.length() >= name.length() || address.length() >= name.length())
						&& (starr.length() >= name.length() || address.contains(name))
						&& (address.length() >= name.length() || starr.contains(name)) && (starr.contains(name) || address.contains(name)))
				{
					touchIntList.add(entity);
				}
			}
			// === 按名称排序
			Collections.sort(touchIntList, new Comparator<ShebeiEntity>()
			{
				Collator collator = Collator.getInstance();

				@Override
				public int compare(ShebeiEntity paramT1, ShebeiEntity paramT2)
				{
					return collator.getCollationKey(paramT1.getName()).compareTo(collator.getCollationKey(paramT2.getName()));
				}

			});
		}

		return touchIntList;
	}

	/**
	 * Builds fresh entries for one tab from the local managers and stores them in maps under that
	 * tab index, replacing the old list and any states it held.
	 */
	private List<ShebeiEntity> getSQLList(int flag)
	{
		List<ShebeiEntity> list = new ArrayList<ShebeiEntity>();
		switch (flag)
		{
		case 0:

			List<Channel> channels = channelManager.GetAllChannelsG();// 全局
			for (Channel channel : channels)
			{
				// Channels for which SensorType.isBeiguang is true never appear in the channel
				// tab.
				if (SensorType.isBeiguang(channel.getChannelType()))
					continue;
				ShebeiEntity shebeiEntity = new ShebeiEntity();
				shebeiEntity.setName(channel.getName());
				shebeiEntity.setChannel(channel);
				shebeiEntity.setFlag(flag);
				// The key is the room ID, "1" and the channel address, for example room "12" and
				// address "A3" give "12_1_A3". Sensors use "2" in the same position.
				if (guzhuangService.GuzhuangIsExist(houseid + "_" + "1" + "_" + channel.getAddress()))
				{
					shebeiEntity.setFuzhuangflag(1);
				}
				list.add(shebeiEntity);
				List<AreaChannelItem> areaChannelItems = areaChannelItemManager.GetAllAreaChannelItemByChannel(channel.getChannelId());

				// Only the first area item is used, so a channel linked to several areas is tied
				// to the first one returned. This areaId on the Channel object is what
				// setStateUpdata matches against.
				if (areaChannelItems.size() > 0)
				{
					AreaChannelItem areaChanneliten = areaChannelItems.get(0);

					channel.areaId = areaChanneliten.getAreaId();
				}

				ChannelGroupItem channelGroupItem = channelGroupItemManager.GetChannelGroupItem(channel.getChannelId());

				// A group ID of 0 means no group, and setStateUpdata skips group updates for such
				// channels.
				if (channelGroupItem != null && channelGroupItem.getChannelGroupId() != 0)
				{
					channel.setGroupId(channelGroupItem.getChannelGroupId());
					ChannelGroup channelGroup = channelGroupManager.GetChannelGroup(channelGroupItem.getChannelGroupId());
					if (channelGroup.getChannelGroupId() != 0)
					{
						shebeiEntity.setChannelGroup(channelGroup);

					}

				}

			}

			break;
		case 1:

			List<Area> areas = areaManager.GetAllAreas();// 全局
			for (Area area : areas)
			{
				// The area with ID -1 is left out of the area tab.
				if (area.getAreaId() == -1)
					continue;
				ShebeiEntity shebeiEntity = new ShebeiEntity();
				shebeiEntity.setName(area.getName());
				shebeiEntity.setArea(area);
				shebeiEntity.setFlag(flag);
				list.add(shebeiEntity);
			}
			break;
		case 2:

			List<Sensor> sensors = sensorManager.GetAllSensors();// 全局
			for (Sensor sensor : sensors)
			{
				ShebeiEntity shebeiEntity = new ShebeiEntity();
				shebeiEntity.setName(sensor.getName());
				shebeiEntity.setSensor(sensor);
				shebeiEntity.setFlag(flag);

				if (guzhuangService.GuzhuangIsExist(houseid + "_" + "2" + "_" + sensor.getAddress()))
				{
					shebeiEntity.setFuzhuangflag(1);
				}
				list.add(shebeiEntity);
			}
			break;
		case 3:

			List<Scene> scenes = sceneManager.GetAllScenes();// 全局
			for (Scene scene : scenes)
			{
				ShebeiEntity shebeiEntity = new ShebeiEntity();
				shebeiEntity.setName(scene.getName());
				shebeiEntity.setScene(scene);
				shebeiEntity.setFlag(flag);

				list.add(shebeiEntity);
			}
			break;
		case 4:

			List<ChannelGroup> channelGroups = channelGroupManager.GetAllChannelGroups();// 全局
			for (ChannelGroup channelGroup : channelGroups)
			{
				ShebeiEntity shebeiEntity = new ShebeiEntity();
				shebeiEntity.setName(channelGroup.getName());
				shebeiEntity.setChannelGroup(channelGroup);
				shebeiEntity.setFlag(flag);

				list.add(shebeiEntity);

				// The group's ID is passed to the per-channel area lookup, and the first result
				// sets the group's areaId. setStateUpdata compares that areaId against area
				// entries.
				List<AreaChannelItem> areaChannelItems = areaChannelItemManager.GetAllAreaChannelItemByChannel(channelGroup.getChannelGroupId());

				if (areaChannelItems.size() > 0)
				{
					AreaChannelItem areaChanneliten = areaChannelItems.get(0);

					channelGroup.areaId = areaChanneliten.getAreaId();
				}
			}
			break;
		default:
			break;

		}
		// Because every rebuild ends by storing its result here, later tab switches with
		// updateUI(1) read the cache without touching the database.
		maps.put(flag, list);

		return list;
	}

	/**
	 * Changes UIflag before calling updateUI, which reads it to pick the list. The index must be
	 * between 0 and 4 to match biaotis.
	 */
	private void setPosition(int i)
	{
		UIflag = i;

		for (int j = 0; j < biaotis.length; ++j)
		{
			biaotis[j].setBackgroundResource(R.drawable.btn_xiankuang_selector);
			biaotis[j].setTextColor(getResources().getColor(R.color.bi_80000000));
		}
		biaotis[i].setBackgroundResource(R.drawable.btn_theme_selector);
		biaotis[i].setTextColor(getResources().getColor(R.color.baise));

		updateUI(1);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.shuaxin_TV:
			sendJK();
			break;
		case R.id.zuobianImageView:
			finish();
			break;
		case R.id.huiluBT:
			setPosition(0);
			break;
		case R.id.quyuBT:
			setPosition(1);
			break;
		case R.id.changanqiBT:
			setPosition(2);
			break;
		case R.id.changjingBT:
			setPosition(3);
			break;
		case R.id.kongzhizuBT:
			setPosition(4);
			break;
		case R.id.hujiaoTV:
			if (yidajiaGongnengUtil == null)
				yidajiaGongnengUtil = new YidajiaGongnengUtil(FangjianActivity.this);
			yidajiaGongnengUtil.HujiaoJS();
			break;
		case R.id.zhuangtaiIV:
			// The tag holds the adapter position of the tapped status icon. When an entry has both
			// a channel and a sensor, the sensor's address wins, and with no usable address
			// BaojingActivity opens without the filter extras.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(FangjianActivity.this, BaojingActivity.class);
			String address = null;
			if (list.get(position).getChannel() != null)
				address = list.get(position).getChannel().getAddress();
			if (list.get(position).getSensor() != null)
				address = list.get(position).getSensor().getAddress();
			if (!StringTool.getIsNull(address))
			{
				intent.putExtra("address", address);
				intent.putExtra("isShaixuan", true);
			}
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case 1001:
			if (resultCode == RESULT_OK)
			{
				// A result of OK reloads everything, including a new maps and both network
				// requests. Other results leave the screen as it was.
				initdata();
			}
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		// The flag is set here and cleared in afterTextChanged, so onTextChanged redraws only
		// inside a real edit cycle that began after the listener was added.
		istextchanged = true;
	}

	boolean istextchanged = false;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The current tab is re-filtered from the cache, so typing never triggers a network or
		// database reload.
		if (istextchanged)
			updateUI(1);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		istextchanged = false;
	}

	@Override
	public void StateUpdata(ShebeiEntity shebeiEntity)
	{
		// This is the adapter's callback. An entry changed by the user is spread to its area and
		// group the same way as fetched states.
		setStateUpdata(shebeiEntity);
	}
	YidajiaGongnengUtil yidajiaGongnengUtil;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Uses the same tablet and orientation rule as initview, so the column count stays correct
		// after rotation without rebuilding the activity.
		if (PhoneTools.isTablet(getApplicationContext()))
		{
			if (PhoneTools.isLandscape(getApplicationContext()))
			{
				listView.setNumColumns(3);
			} else
			{
				listView.setNumColumns(2);
			}

		}
		super.onConfigurationChanged(newConfig);
	}
}
