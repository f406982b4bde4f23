/*
 * Assembles channel lists for the UI by combining plain channels from ChannelService with channel
 * groups from ChannelGroupManager. The groups are appended to the same List<Channel> as Channel
 * subtypes. For channels that SensorType.isBeiguang accepts, putBeiguang works out which buttons
 * are still free by asking ChannelGroupItemManager whether each one is bound to a group, and it
 * drops channels that have none free. GetChannel and GetMaxId draw on both the channel and the
 * group tables by id. Most remaining methods forward straight to ChannelService.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ChannelGroupService;
import com.belvira.icontrol.dataaccess.ChannelService;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.tuisong.sql.HongwaiManager;
import com.belvira.tuisong.tools.BeiguangTypeUtil;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChannelManager {
    private Context context = null;
    private ChannelService channelService = null;
    private ChannelGroupService channelGroupService = null;
    private ChannelGroupManager channelGroupManager;
    private HongwaiManager hongwaiMananger;
    private ChannelGroupItemManager channelGroupItemManager;

    public ChannelManager(Context cont) {
        context = cont;
        channelService = new ChannelService(cont);
        channelGroupService = new ChannelGroupService(context);
        channelGroupManager = new ChannelGroupManager(context);
        hongwaiMananger = new HongwaiManager(cont);
        channelGroupItemManager = new ChannelGroupItemManager(cont);
    }

    public List<Channel> GetAllChannelsG() {
        return channelService.GetAllChannelG();
    }

    /**
     * Groups are appended after putBeiguang has filtered the plain channels, so groups never go
     * through that filter.
     */
    public List<Channel> GetAllChannels() {
        List<Channel> list = channelService.GetAllChannels();
        putBeiguang(list);
        List<ChannelGroup> list2 = channelGroupManager.GetAllChannelGroups();
        for (ChannelGroup channel : list2) {
            list.add(channel);
        }
        return list;
    }

    public List<Channel> GetAllChannels2() {
        List<Channel> list = channelService.GetAllChannels2();
        putBeiguang(list);
        List<ChannelGroup> list2 = channelGroupManager.GetAllChannelGroups();
        for (ChannelGroup channel : list2) {
            list.add(channel);
        }
        return list;
    }

    /**
     * Same query as GetAllChannels2 but without putBeiguang, so isBeiguang channels are not
     * filtered and their notGroupPassage is not set here.
     */
    public List<Channel> GetAllChannels3() {
        List<Channel> list = channelService.GetAllChannels2();
        List<ChannelGroup> list2 = channelGroupManager.GetAllChannelGroups();
        for (ChannelGroup channel : list2) {
            list.add(channel);
        }
        return list;
    }

    public List<Channel> GetAllChannelNotContainChannelGroup() {
        return channelService.GetAllChannels();
    }

    public List<Channel> GetAllChannelContainChannelGroup() {
        return channelService.GetAllChannelsInGroup();
    }

    public List<Channel> GetChannels(int oid) {
        return channelService.GetChannels(oid);
    }

    /**
     * Delegates with sceneId 0, so in putBeiguang only buttons bound to no group count as free.
     */
    public List<Channel> GetChannels(int type, int gId) {
        return GetChannels(0, type, gId);
    }

    /**
     * For types 7169 and 4097, the list is widened with channels of the other of those two types,
     * minus any for which SensorType.isBeiguang holds; such channels appear only if the query for
     * the requested type returns them.
     */
    public List<Channel> GetChannels(int sceneId, int type, int gId) {
        List<Channel> list = channelService.GetChannels(type, gId);
        if (7169 == type) {
            List<Channel> list2 = channelService.GetChannels(4097, gId);
            for (int i = 0; i < list2.size(); i++) {
                if (!SensorType.isBeiguang(list2.get(i).getChannelType())) {
                    list.add(list2.get(i));
                }
            }
        } else if (4097 == type) {
            List<Channel> list2 = channelService.GetChannels(7169, gId);
            for (int i = 0; i < list2.size(); i++) {
                if (!SensorType.isBeiguang(list2.get(i).getChannelType())) {
                    list.add(list2.get(i));
                }
            }
        }
        // sceneId is passed as putBeiguang's groupId, so buttons already bound to that group stay
        // selectable; for the two merged types, the filtered list is then handed to
        // DuoTongdaoUtil.setAllChannels.
        putBeiguang(list, sceneId);
        if (7169 == type || 4097 == type) {
            DuoTongdaoUtil.setAllChannels(context, list, false);
        }
        return list;
    }

    public List<Channel> GetChannelsByType(int oid) {
        return channelService.GetChannelsByType(oid);
    }

    public List<Channel> GetChannelsNoGroup() {
        List<Channel> list = channelService.GetChannels();
        return list;
    }

    public List<Channel> GetChannels() {
        List<Channel> list = channelService.GetChannels();
        putBeiguang(list);// 设置背光的按钮锁
        List<ChannelGroup> list2 = channelGroupManager.GetAllChannelGroups();
        if (list2.size() > 0) {
            for (ChannelGroup channel : list2) {
                list.add(channel);
            }
        }

        return list;
    }

    public List<Channel> GetChannelsNotExistArea() {
        // Replaces the shared channelService field with a new instance before querying; later
        // calls on this manager then use that instance.
        channelService = new ChannelService(context);
        List<Channel> list = channelService.GetChannelsNotExistArea();
        putBeiguang(list);// 设置背光的按钮锁
        List<ChannelGroup> list2 = channelGroupManager.GetChannelGroupsNotExistArea();
        for (ChannelGroup channel : list2) {
            list.add(channel);
        }
        return list;
    }

    public List<Channel> GetChannelsNotExistCTArea() {
        channelService = new ChannelService(context);
        List<Channel> list = channelService.GetChannelsNotExistCTArea();
        List<ChannelGroup> list2 = channelGroupManager.GetChannelGroupsNotExisCTArea();
        for (ChannelGroup channel : list2) {
            list.add(channel);
        }
        return list;
    }

    /**
     * When the channel row comes back with id 0, the same id is looked up as a channel group; for
     * example, an oid of 15 that matches only a group returns that ChannelGroup.
     */
    public Channel GetChannel(int oid) {
        Channel channel = channelService.GetChannel(oid);
        if (channel.getChannelId() == 0) {
            channel = channelGroupManager.GetChannelGroup(oid);
        }
        return channel;
    }

    public Channel GetChannel(String name) {
        return channelService.GetChannel(name);
    }

    public boolean ChannelIsExist(String name) {
        return channelService.ChannelIsExist(name);
    }

    public boolean ChannelContainChannelName(String name) {
        return channelService.ChannelContainChannelName(name);
    }

    public Channel ChannelgetChannelName(String name) {
        return channelService.ChannelgetChannelName(name);
    }

    public List<Channel> GetChannelsByController(int oid) {
        return channelService.GetChannelsByController2(oid);
    }

    /**
     * Returns the larger of the two tables' maximum ids when they differ, e.g. 20 and 12 gives 20;
     * each comparison calls the services again.
     */
    public int GetMaxId() {
        if (channelService.GetMaxId() > channelGroupService.GetMaxId()) {
            return channelService.GetMaxId();
        } else {
            if (channelService.GetMaxId() < channelGroupService.GetMaxId()) {
                return channelGroupService.GetMaxId();
            } else {
                return channelService.GetMaxId() + channelGroupService.GetMaxId();
            }
        }
    }

    /**
     * Reuses the first channel's netid unless it is "0"; in that case, and when there are no
     * channels, a random value from 0 to 253 is written as lowercase hex without padding, e.g. 10
     * becomes "a" and 253 becomes "fd".
     */
    public String GetNetId() {
        String netId = "";
        List<Channel> list = channelService.GetAllChannelsContainsGroupOfChannels2();
        if (list.size() > 0) {
            Channel channel = list.get(0);
            netId = channel.getNetid().equalsIgnoreCase("0") ? Integer.toHexString(new Random().nextInt(254)) : channel.getNetid();
        } else {
            netId = Integer.toHexString(new Random().nextInt(254));
        }
        return netId;
    }

    public boolean AddChannel(Channel channel) {
        return channelService.AddChannel(channel);
    }
    public boolean UpdateChannel(Channel channel) {
        return channelService.UpdateChannel(channel);
    }
    public boolean UpdateChannelConID(int channelId, int conId) {
        return channelService.UpdateChannelConID(channelId, conId);
    }
    public boolean UpdateChannelByConI(int channelId, int conId) {
        return channelService.UpdateChannelConI(channelId, conId);
    }

    public boolean UpdateChannelConID(int id, String netid) {
        return channelService.UpdateChannelConID(id, netid);
    }

    public boolean DeleteChannel(int id) {
        return channelService.DeleteChannel(id);
    }

    /**
     * Calls HongwaiManager.DeleteHongWais first, then the service's no-argument DeleteChannel, and
     * returns only the latter's result.
     */
    public boolean DeleteChannel() {
        hongwaiMananger.DeleteHongWais();
        return channelService.DeleteChannel();
    }

    public boolean UpdateChannelBY_compensation(Channel channel) {
        return channelService.UpdateChannelBY_compensation(channel);
    }

    public Map<String, String> GetAllChannelsMap() {
        return channelService.GetAllChannelsMap();
    }

    public int GetCount() {
        return channelService.GetCount();
    }

    public List<Channel> GetAllChannelsBYAddr() {
        return channelService.GetAllChannelsBYAddr();
    }

    public boolean UpdateChannelByParam(Channel channel) {
        return channelService.UpdateChannelByParam(channel);
    }

    public boolean UpdateChannelByShangDian(Channel channel) {
        return channelService.UpdateChannelByShangDian(channel);
    }

    /**
     * For each isBeiguang channel, checks buttons 1 to GetAnjianNum(type) and keeps in
     * notGroupPassage the free ones. A button is free when it has no group item (null or item id
     * 0), or when groupId is positive and the button is bound to that group. Example: three
     * buttons with 1 and 3 bound to group 5 give [2] for groupId 0 and [1, 2, 3] for groupId 5.
     */
    public void putBeiguang(List<Channel> list, int groupId) {
        for (int i = 0; i < list.size(); i++) {
        // 设置背光的按钮锁
            Channel channel = list.get(i);
            if (!SensorType.isBeiguang(channel.getChannelType()))
                continue;
            int num = BeiguangTypeUtil.GetAnjianNum(channel.getChannelType());
            List<Integer> notGroupPassage = new ArrayList<Integer>();
            for (int j = 0; j < num; j++) {
                // The button number is passed as a string, so j = 0 looks up item "1".
                ChannelGroupItem channelGroupItem = channelGroupItemManager.GetChannelGroupItem( channel.getChannelId(), "" + (j + 1));
                if (channelGroupItem == null || channelGroupItem.getItemId() == 0) {
                    notGroupPassage.add((j + 1));
                } else if(groupId >0 && channelGroupItem.getChannelGroupId() == groupId) {
                    //允许此按钮锁绑定到本组
                    notGroupPassage.add((j + 1));

                }
            }
            // The result is set on the channel object itself, so callers holding the same objects
            // see it.
            channel.notGroupPassage = notGroupPassage;
            // A channel with no free buttons is removed from the list in place, and i is stepped
            // back so the element shifted into slot i is not skipped.
            if (notGroupPassage.size() == 0) {
                list.remove(channel);
                i--;
            }
        }
    }

    /**
     * Uses groupId 0, so a button counts as free only when it has no group item.
     */
    public void putBeiguang(List<Channel> list) {
        this.putBeiguang(list,0);
    }

    public List<Channel> GetChannelsByBaseID(Channel channel) {
        return channelService.GetChannelsByBaseID(channel);
    }
}
