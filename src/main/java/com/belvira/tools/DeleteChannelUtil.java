/*
 * Removes a channel and every record that refers to it across the channel, appliance, group, area,
 * blocking, scene, linkage and infrared tables, through one static method that builds a fresh
 * manager per table from the given context. A ten-character address ending in 01 or 02 takes the
 * paired branch, which deletes both sibling channels with the same cascade. Any other non-null
 * address takes the single branch, which adds infrared and group-detail cleanup. Within each
 * branch the channel row goes first, and linkage plans are checked before their channel items are
 * removed.
 */
package com.belvira.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ApplianceManager;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.BlockingChannelItemManager;
import com.belvira.icontrol.businesslogic.CTAreaChannelItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControlMatchSensorItemManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.sql.HongwaiMakuManager;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.sql.HongwaiYingsheManager;
import com.belvira.tuisong.uikongzhimoshi.util.ControlModelUtil;

import java.util.List;

public class DeleteChannelUtil {

	/**
	 * 删除回路
	 * 
	 * @param mContext
	 *            上下文
	 * @param channel
	 *            要删除的回路
	 */
	public static void DeleteChannel(Context mContext, Channel channel) {
		DebugLog.E_Z("==删除回路==");
		ChannelManager mChannelManager = new ChannelManager(mContext);
		ApplianceManager m_ApplianceManager = new ApplianceManager(mContext);
		ChannelGroupManager m_ChannelGroupManager = new ChannelGroupManager(
				mContext);
		ChannelGroupItemManager m_ChannelGroupItemManager = new ChannelGroupItemManager(
				mContext);
		ControlBL controlBL = ControlBL.getInstance(mContext);

		AreaChannelItemManager m_AreaChannelItemManager = new AreaChannelItemManager(
				mContext);
		CTAreaChannelItemManager m_CTAreaChannelItemManager = new CTAreaChannelItemManager(
				mContext);
		BlockingChannelItemManager m_BlockingChannelItemManager = new BlockingChannelItemManager(
				mContext);
		ControlMatchChannelItemManager m_ControlMatchChannelItemManager = new ControlMatchChannelItemManager(
				mContext);
		ControlMatchManager m_ControlMatchManager = new ControlMatchManager(
				mContext);
		ControlMatchSensorItemManager m_ControlMatchSensorItemManager = new ControlMatchSensorItemManager(
				mContext);
		SceneChannelItemManager m_SceneChannelItemManager = new SceneChannelItemManager(
				mContext);

		HongwaiYingsheManager mHongwaiYingsheManager = new HongwaiYingsheManager(
				mContext);
		HongwaiMakuManager mHongwaiMakuManager = new HongwaiMakuManager(
				mContext);
		HongwaiManager mHongwaiManager = new HongwaiManager(mContext);

		int ChannelId = channel.getChannelId();
		// These two calls run for every channel, including one with a null address, before any row
		// is deleted.
		ControlModelUtil.isXiugai(mContext, 4, ChannelId, true);
		ControlModelUtil.isSmartSwitch(mContext);

		String temp = channel.getAddress();
		// With a null address none of the deletes below run, so the channel row stays in place.
		if (temp != null) {
			// 以01或02结尾的地址，两路一起删除
			if (temp.length() == 10
					&& (temp.toUpperCase().endsWith("01") || temp
							.toUpperCase().endsWith("02"))) {
				String subAddress = temp.substring(0, 8);
				String address_01 = subAddress + "01";
				String address_02 = subAddress + "02";

				Channel channel_01 = mChannelManager
						.GetChannel(address_01);
				Channel channel_02 = mChannelManager
						.GetChannel(address_02);

				// The two lookups are used without a null check, so both siblings are expected to
				// be present in the channel table.
				int channelId_01 = channel_01.getChannelId();
				int channelId_02 = channel_02.getChannelId();
				mChannelManager.DeleteChannel(channelId_01);
				m_ApplianceManager.deteleEquipment(String
						.valueOf(channelId_01));
				m_ChannelGroupManager
						.DeleteChannelGroup(channelId_01);
				mChannelManager.DeleteChannel(channelId_02);
				m_ApplianceManager.deteleEquipment(String
						.valueOf(channelId_02));
				m_ChannelGroupManager
						.DeleteChannelGroup(channelId_02);

				ChannelGroup CG_01 = m_ChannelGroupManager
						.GetChannelGroup(channelId_01);

				// A group id above zero means the channel is tied to a group, and every member
				// channel of that group is passed to ControlBL; otherwise only this channel is.
				if (CG_01.getChannelGroupId() > 0) {
					List<ChannelGroupItem> m_ChannelGroupItem = m_ChannelGroupItemManager
							.GetAllChannelGroupItems(CG_01
									.getChannelGroupId());
					for (ChannelGroupItem item : m_ChannelGroupItem) {
						controlBL.deleteChannel(item.getChannelId());
					}
				} else {
					controlBL.deleteChannel(channelId_01);
				}

				ChannelGroup CG_02 = m_ChannelGroupManager
						.GetChannelGroup(channelId_02);
				if (CG_02.getChannelGroupId() > 0) {
					List<ChannelGroupItem> m_ChannelGroupItem = m_ChannelGroupItemManager
							.GetAllChannelGroupItems(CG_02
									.getChannelGroupId());
					for (ChannelGroupItem item : m_ChannelGroupItem) {
						controlBL.deleteChannel(item.getChannelId());
					}
				} else {
					controlBL.deleteChannel(channelId_02);
				}
				m_AreaChannelItemManager
						.DeleteAreaChannelItemByChannel(channelId_01);
				m_CTAreaChannelItemManager
						.DeleteAreaChannelItemByChannel(channelId_01);
				m_BlockingChannelItemManager
						.deleteBlockingByChannelId(channelId_01);

				m_AreaChannelItemManager
						.DeleteAreaChannelItemByChannel(channelId_02);
				m_CTAreaChannelItemManager
						.DeleteAreaChannelItemByChannel(channelId_02);
				m_BlockingChannelItemManager
						.deleteBlockingByChannelId(channelId_02);

				// 只包含该回路的联动预案一并删除
				List<ControlMatchChannelItem> m_ControlMatchChannelItem1 = m_ControlMatchChannelItemManager
						.GetControlMatchChannelItem(channelId_01);
				// A linkage plan whose channel count is exactly 1 holds no other channel, so the
				// plan and its sensor items go too; the count is read before the channel's own
				// plan items are deleted below, so it still includes this channel.
				for (int i = 0; i < m_ControlMatchChannelItem1
						.size(); i++) {
					ControlMatchChannelItem item = m_ControlMatchChannelItem1
							.get(i);
					if (m_ControlMatchChannelItemManager
							.GetControlMatchChannelCount(item
									.getControlMatchId()) == 1) {
						m_ControlMatchManager
								.DeleteControlMatch(item
										.getControlMatchId());
						m_ControlMatchSensorItemManager
								.DeleteControlMatchSensorItem(item
										.getControlMatchId());
					}
				}
				m_SceneChannelItemManager
						.DeleteSceneChannelItemByChannel(channelId_01);
				m_ControlMatchChannelItemManager
						.DeleteControlMatchChannelItemByChannel(channelId_01);

				// The same plan check, followed by scene and plan-item cleanup, is repeated for
				// the second sibling.
				List<ControlMatchChannelItem> m_ControlMatchChannelItem2 = m_ControlMatchChannelItemManager
						.GetControlMatchChannelItem(channelId_02);
				for (int i = 0; i < m_ControlMatchChannelItem2
						.size(); i++) {
					ControlMatchChannelItem item = m_ControlMatchChannelItem2
							.get(i);
					if (m_ControlMatchChannelItemManager
							.GetControlMatchChannelCount(item
									.getControlMatchId()) == 1) {
						m_ControlMatchManager
								.DeleteControlMatch(item
										.getControlMatchId());
						m_ControlMatchSensorItemManager
								.DeleteControlMatchSensorItem(item
										.getControlMatchId());
					}
				}
				m_SceneChannelItemManager
						.DeleteSceneChannelItemByChannel(channelId_02);
				m_ControlMatchChannelItemManager
						.DeleteControlMatchChannelItemByChannel(channelId_02);
			} else {
				// The channel is read before its row is deleted so that its address is still
				// available for removing the matching infrared rows.
				Channel mT = mChannelManager.GetChannel(ChannelId);
				// 回路表
				mChannelManager.DeleteChannel(ChannelId);

				mHongwaiYingsheManager.deleteByChannel(ChannelId);
				mHongwaiMakuManager.deleteByChannel(ChannelId);
				if (mT != null) {
					// Infrared rows keyed by address are removed only when StringTool.getIsNull
					// reports the stored address as not null.
					if (!StringTool.getIsNull(mT.getAddress()))// 地址判断
					{
						mHongwaiManager.DeleteHongwaiByAddress(mT
								.getAddress());
					}
				}
				m_ApplianceManager.deteleEquipment(String
						.valueOf(ChannelId));

				// 回路组表
				m_ChannelGroupManager
						.DeleteChannelGroup(ChannelId);

				ChannelGroup CG = m_ChannelGroupManager
						.GetChannelGroup(ChannelId);
				// For backlight channels and type 304, the channel's group-item rows are collected
				// and deleted, then each group they belonged to is checked again and dropped when
				// it has no items left, so those groups are not left empty.
				if (SensorType.isBeiguang(channel.getChannelType())
						|| channel.getChannelType() == 304) {// 背光或304类型
					List<ChannelGroupItem> wqList = m_ChannelGroupItemManager
							.GetAllChannelGroupItem(ChannelId);// 拿到所有的CGI
					m_ChannelGroupItemManager
							.DeleteChannelIdItem(ChannelId);
					for (int i = 0; i < wqList.size(); i++) {
						List<ChannelGroupItem> mCGiList = m_ChannelGroupItemManager
								.GetAllChannelGroupItems(wqList.get(i)
										.getChannelGroupId());
						if (mCGiList == null || mCGiList.size() == 0) {
							m_ChannelGroupManager
									.DeleteChannelGroup(wqList.get(i)
											.getChannelGroupId());// 删除掉没有明细的CG
						}
					}
				}

				// 回路组明细表
				m_ChannelGroupItemManager
						.DeleteChannelGroupItemBychannelid(ChannelId,
								null);

				// Same ControlBL rule as the paired branch: every member of the channel's group
				// when the id is positive, else the channel alone.
				if (CG.getChannelGroupId() > 0) {
					List<ChannelGroupItem> m_ChannelGroupItem = m_ChannelGroupItemManager
							.GetAllChannelGroupItems(CG
									.getChannelGroupId());
					for (ChannelGroupItem item : m_ChannelGroupItem) {
						controlBL.deleteChannel(item
								.getChannelId());
					}
				} else {
					controlBL.deleteChannel(ChannelId);
				}

				m_AreaChannelItemManager
						.DeleteAreaChannelItemByChannel(ChannelId);
				m_CTAreaChannelItemManager
						.DeleteAreaChannelItemByChannel(ChannelId);
				m_BlockingChannelItemManager
						.deleteBlockingByChannelId(ChannelId);

				// 只包含该回路的联动预案一并删除
				List<ControlMatchChannelItem> mmList2 = m_ControlMatchChannelItemManager
						.GetControlMatchChannelItem(ChannelId);
				// Plans that list only this channel are removed with their sensor items before the
				// channel's plan items are deleted, the same order as in the paired branch.
				for (int i = 0; i < mmList2.size(); i++) {
					ControlMatchChannelItem item = mmList2.get(i);
					if (m_ControlMatchChannelItemManager
							.GetControlMatchChannelCount(item
									.getControlMatchId()) == 1) {
						m_ControlMatchManager
								.DeleteControlMatch(item
										.getControlMatchId());
						m_ControlMatchSensorItemManager
								.DeleteControlMatchSensorItem(item
										.getControlMatchId());
					}
				}
				m_SceneChannelItemManager
						.DeleteSceneChannelItemByChannel(ChannelId);
				m_ControlMatchChannelItemManager
						.DeleteControlMatchChannelItemByChannel(ChannelId);
			}
		}
	}
}
