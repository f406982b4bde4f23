/*
 * Checks whether the devices registered on a remote server match the local scenes, areas, channel
 * groups and channels. chaxunShebeiList first looks up an equipment name through
 * YidajiaGongnengUtil and stores it in shared preferences, then chaxun asks the server for that
 * id's device list. AnalysisData builds a local snapshot with getData and removes each local entry
 * whose id and name match a server entry. It then reports the result through
 * XiaoduChaxunDuibiListener codes: -1 (no name), 0 (all match, with the local snapshot), 1
 * (request error), 2 (server error text) or 3 (list of unmatched names). getJsonData turns the
 * same server array into a DuibiConfigEntity of its own.
 */
package com.belvira.tuisong.uixiaoduyinxiang.util;

import android.content.Context;

import com.belvira.entity.ChuaxunEntity;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;
import com.belvira.tuisong.tools.YidajiaGongnengUtil;
import com.belvira.tuisong.uixiaoduyinxiang.entity.DuibiConfigEntity;
import com.belvira.tuisong.uixiaoduyinxiang.listener.XiaoduChaxunDuibiListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoduUtil {
    public static final String TISHIXIAODUHUANYINGYU="TISHIXIAODUHUANYINGYU";
    public static final String YIDAJINENG3="YOUR_SKILL_ID_3";
    public static final String YIDAJINENG4="YOUR_SKILL_ID_4";

    /**
     *本地数据
     * @param context
     * @return
     */
    public static DuibiConfigEntity getData(Context context){
        // Collects all four local entity kinds into id-keyed maps. A repeated id keeps the last
        // entry read.
        DuibiConfigEntity duibiConfigEntity=new DuibiConfigEntity();
        ChannelManager cmanage = new ChannelManager(context);
        List<Channel> listc=cmanage.GetAllChannels();
        ChannelGroupManager gmanage = new ChannelGroupManager(context);
        List<ChannelGroup> listzhu = gmanage.GetAllChannelGroups();
        AreaManager amanage = new AreaManager(context);
        List<Area> lista = amanage.GetAllAreas();
        SceneManager smanage = new SceneManager(context);
        List<Scene> lists = smanage.GetAllScenes(1);

        Map<Integer,Scene> sceneMap=new HashMap<>();
        Map<Integer,Area> areaMap=new HashMap<>();
        Map<Integer,ChannelGroup> groupMap=new HashMap<>();
        Map<Integer,Channel> channelMap=new HashMap<>();

        for (int i = 0; i < lists.size(); i++) {
            Scene scene = lists.get(i);
            sceneMap.put(scene.getId(),scene);
        }
        for(int i = 0; i < lista.size(); i++) {
            Area area = lista.get(i);
            // Areas with id -1 are left out of the comparison.
            if(area.getAreaId()!=-1)
                areaMap.put(area.getAreaId(),area);
        }
        for(int i=0;i<listzhu.size();i++){
            ChannelGroup channelGroup = listzhu.get(i);
            groupMap.put(channelGroup.getChannelGroupId(),channelGroup);
        }
        for (int i = 0; i < listc.size(); i++) {
            Channel channel = listc.get(i);
            // Channels whose type isBeiguang reports, and channels with id 0, are left out of the
            // comparison.
            if(!SensorType.isBeiguang(channel.getChannelType())&&channel.getChannelId()!=0)
                channelMap.put(channel.getChannelId(),channel);
        }
        duibiConfigEntity.setAreaMap(areaMap);
        duibiConfigEntity.setSceneMap(sceneMap);
        duibiConfigEntity.setChannelGroupMap(groupMap);
        duibiConfigEntity.setChannelMap(channelMap);
        return duibiConfigEntity;
    }

    /**
     * 处理网络返回的数据
     * @param data
     * @throws JSONException
     */
    public static DuibiConfigEntity getJsonData(JSONArray data) throws JSONException {
        DuibiConfigEntity duibiConfigEntity=new DuibiConfigEntity();
        // For a null array the entity is returned with its maps never set.
        if (data != null) {
            Map<Integer,Channel> channelMap;
            Map<Integer,ChannelGroup> groupzhuMap;
            Map<Integer,Scene> sceneMap;
            Map<Integer,Area> areaMap;
            channelMap=new HashMap<>();
            groupzhuMap=new HashMap<>();
            sceneMap=new HashMap<>();
            areaMap=new HashMap<>();
            duibiConfigEntity.setChannelMap(channelMap);
            duibiConfigEntity.setChannelGroupMap(groupzhuMap);
            duibiConfigEntity.setSceneMap(sceneMap);
            duibiConfigEntity.setAreaMap(areaMap);

            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String equipmentId = jsonObject.getString("applianceId");
                String equipmentname = jsonObject.getString("applianceName");
                // applianceId must have three dash-separated parts, the second a type code and the
                // third a numeric id. For example "x-1-12" is scene 12, while "x-12" or "abc" is
                // skipped. A non-numeric third part makes parseInt throw NumberFormatException out
                // of this method.
                if (StringTool.getIsNull(equipmentId) || !equipmentId.contains("-"))
                    continue;
                String[] split = equipmentId.split("-");
                if(split.length!=3)
                    continue;
                int id = Integer.parseInt(split[2]);
                // The type codes are "1" for scene, "2" for area, "30" or "35" for group, and any
                // other code for channel.
                if("1".equalsIgnoreCase(split[1])){//场景
                    Scene scene=new Scene();
                    scene.setId(id);
                    scene.setName(equipmentname);
                    duibiConfigEntity.getSceneMap().put(id,scene);
                }else if("2".equalsIgnoreCase(split[1])){//区域
                    Area area=new Area();
                    area.setAreaId(id);
                    area.setName(equipmentname);
                    duibiConfigEntity.getAreaMap().put(id,area);
                }else if("30".equalsIgnoreCase(split[1])||"35".equalsIgnoreCase(split[1])){//组
                    ChannelGroup channelGroup=new ChannelGroup();
                    channelGroup.setChannelGroupId(id);
                    channelGroup.setName(equipmentname);
                    duibiConfigEntity.getChannelGroupMap().put(id,channelGroup);
                }else{//通道
                    // Entries that repeat a channel id are merged into one channel, with the names
                    // joined by "、" unless the new name is already contained. For example "A" then
                    // "B" gives "A、B", and "A" then "A" stays "A".
                    if (duibiConfigEntity.getChannelMap().containsKey(id)) {
                        Channel channel = duibiConfigEntity.getChannelMap().get(id);
                        String chaname=channel.getName();
                        if(!chaname.contains(equipmentname))
                        chaname=chaname+"、"+equipmentname;
                        channel.setName(chaname);
                    } else {
                        Channel channel = new Channel();
                        channel.setChannelId(id);
                        channel.setName(equipmentname);
                        duibiConfigEntity.getChannelMap().put(id, channel);
                    }
                }
            }
        }
        return duibiConfigEntity;
    }

    /**
     * 查询已接入设备比对
     * @param context
     */
    public static void chaxunShebeiList(final Context context, final XiaoduChaxunDuibiListener listener){
        YidajiaGongnengUtil gongnengUtil = new YidajiaGongnengUtil(context);
        gongnengUtil.setChaxunQuyuYinxiangListener(new YidajiaGongnengUtil.ChaxunQuyuYinxiangListener() {
            @Override
            public void ChaxunQuyuYinxiang(int type, ChuaxunEntity chuaxunEntity) {
                // Code -1 is sent when the lookup gives no entity or an empty name. No server
                // request is made in that case.
                if(chuaxunEntity==null||StringTool.getIsNull(chuaxunEntity.equipmentname)){
                    if(listener!=null) {
                        listener.returnXiaoduDuibi(-1, null);
                    }
                }else{
                    // The equipment name is saved before the request and then used as the cuid
                    // query parameter.
                    SharedPreferencesTool.putString(context, "equipmentname", chuaxunEntity.equipmentname);
                    chaxun(context,listener,chuaxunEntity.equipmentname);
                }
            }
        });
        // Starts the lookup; the callback above carries on the flow.
        gongnengUtil.chaxunJK();
    }

    /**
     * 查询服务器当前数据，并比较
     * @param context
     */
    private static void chaxun(final Context context, final XiaoduChaxunDuibiListener listener, final String cuid) {

        String surl = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "admin/developers/getBaiduDevice.action";
        surl+="?cuid=" + cuid;
        MYhttptools ht = new MYhttptools(context, surl);
        // Runs without a progress dialog.
        ht.setIsshowBOX(false);
        ht.setOn_OKListener(new MYhttptools.on_OKListener() {

            @Override
            public void onResponse(JSONObject response, MYProgrssDialog mProgressDialog) {
                try {
                    // When errno is absent, the listener gets no call.
                    if (!response.isNull("errno")) {
                        int errno = response.getInt("errno");
                        // With errno 0 but null data, the listener gets no call either.
                        if (errno == 0) {
                            if (!response.isNull("data")) {
                                AnalysisData(context,response,listener);
                            }
                            response.getString("errmsg");
                        } else {
                            String errmsg=response.getString("errmsg");
                            // Keeps the text after the first full-width colon. For example "E：A：B"
                            // becomes "A：B", which is passed with code 2.
                            if(errmsg.contains("："))
                                errmsg = errmsg.split("：",2)[1];
                            if(listener!=null)
                                listener.returnXiaoduDuibi(2,errmsg);
                        }
                    }
                } catch (Exception e) {
                    // A JSON or parse failure while handling the response is only printed. The
                    // listener gets no call.
                    e.printStackTrace();
                }
            }
        });
        ht.setErrorListener(new MYhttptools.ErrorListener() {

            @Override
            public void Error(Object exception, final int type) {
                // Any request failure is reported as code 1 with no message.
                if(listener!=null)
                    listener.returnXiaoduDuibi(1,null);

            }
        });
        ht.begin();
    }

    private static void AnalysisData(Context context, JSONObject response, XiaoduChaxunDuibiListener listener) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        if (data != null) {
            // The local snapshot is passed back unchanged with code 0 when everything matches.
            DuibiConfigEntity duibiConfigBen = getData(context);
            getJsonData(data);
            Map<Integer,Channel> channelMap;
            Map<Integer,ChannelGroup> groupzhuMap;
            Map<Integer,Scene> sceneMap;
            Map<Integer,Area> areaMap;
            channelMap=new HashMap<>();
            groupzhuMap=new HashMap<>();
            sceneMap=new HashMap<>();
            areaMap=new HashMap<>();
            // Copies the mappings into fresh maps, so the removals below leave duibiConfigBen
            // intact.
            channelMap.putAll(duibiConfigBen.getChannelMap());
            groupzhuMap.putAll(duibiConfigBen.getChannelGroupMap());
            sceneMap.putAll(duibiConfigBen.getSceneMap());
            areaMap.putAll(duibiConfigBen.getAreaMap());
            // Server entries are parsed by the same rules as in getJsonData. Entries that exist
            // only on the server are never reported.
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                String equipmentId = jsonObject.getString("applianceId");
                String equipmentname = jsonObject.getString("applianceName");
                if (StringTool.getIsNull(equipmentId) || !equipmentId.contains("-"))
                    continue;
                String[] split = equipmentId.split("-");
                if(split.length!=3)
                    continue;
                int id = Integer.parseInt(split[2]);
                if("1".equalsIgnoreCase(split[1])){//场景
                    if(sceneMap.containsKey(id)){
                        Scene scene = sceneMap.get(id);
                        if(scene!=null) {
                            // A local entry is cleared only when the id matches and the names are
                            // equal ignoring case. For example, local scene 3 "Home" against
                            // server "x-1-3" "home" is removed. The same id with any other name
                            // stays and is reported.
                            if(scene.getName().equalsIgnoreCase(equipmentname)){
                                sceneMap.remove(id);
                            }
                        }
                    }
                }else if("2".equalsIgnoreCase(split[1])){//区域
                    if(areaMap.containsKey(id)){
                        Area area = areaMap.get(id);
                        if(area!=null) {
                            if(area.getName().equalsIgnoreCase(equipmentname)){
                                areaMap.remove(id);
                            }
                        }
                    }
                }else if("30".equalsIgnoreCase(split[1])||"35".equalsIgnoreCase(split[1])){//组
                    if(groupzhuMap.containsKey(id)){
                        ChannelGroup channelGroup = groupzhuMap.get(id);
                        if(channelGroup!=null) {
                            if(channelGroup.getName().equalsIgnoreCase(equipmentname)){
                                groupzhuMap.remove(id);
                            }
                        }
                    }
                }else{//通道
                    if(channelMap.containsKey(id)){
                        Channel channel = channelMap.get(id);
                        if(channel!=null) {
                            // Each server row is compared with the whole channel name, so a merged
                            // name such as "A、B" on the server side never matches a local "A".
                            if(channel.getName().equalsIgnoreCase(equipmentname)){
                                channelMap.remove(id);
                            }
                        }
                    }
                }

            }
            // Each leftover name is wrapped in quotes and tagged with its kind (channels get no
            // tag), then followed by "、". Order within a kind follows HashMap iteration.
            StringBuffer buffer=new StringBuffer();
            if(sceneMap.size()>0) {
                for (int ican : sceneMap.keySet()) {
                    Scene scene = sceneMap.get(ican);
                    buffer.append("“"+scene.getName()+"”（场景）、");
                }
            }
            if(areaMap.size()>0) {
                for (int ican : areaMap.keySet()) {
                    Area area = areaMap.get(ican);
                    buffer.append("“"+area.getName()+"”（区域）、");
                }
            }
            if(groupzhuMap.size()>0) {
                for (int ican : groupzhuMap.keySet()) {
                    ChannelGroup channelGroup = groupzhuMap.get(ican);
                    buffer.append("“"+channelGroup.getName()+"”（组）、");
                }
            }
            if(channelMap.size()>0) {
                for (int ican : channelMap.keySet()) {
                    Channel channel = channelMap.get(ican);
                    buffer.append("“"+channel.getName()+"”、");
                }
            }
            // An empty list means every local entry had a match on the server. Otherwise code 3
            // carries the list, trailing separator included, with the fixed suffix after it.
            if(buffer.length()==0)
            {
                if(listener!=null) {
                    listener.returnXiaoduDuibi(0, duibiConfigBen);
                }
            }else{
                if(listener!=null) {
                    listener.returnXiaoduDuibi(3, buffer.toString()+"未更新到小度音箱");
                }
            }
        }
    }

}
