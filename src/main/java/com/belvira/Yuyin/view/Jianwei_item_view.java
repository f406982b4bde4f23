/*
 * Shows one key or key pair of a panel as a tappable tile and edits what that key is bound to:
 * channels, channel groups, areas and scenes. setAnjian_entity loads the key's entity, filters its
 * bound entries by type_model and key codes (setList), narrows the candidate channels (putData),
 * and renders the entries as a comma-separated label. A tap builds a checklist from allChannels,
 * Areas and scenes in that order, gates every check through tuisongGaunxi, and may open a
 * sub-dialog to pick a state or passage before the choice is stored. Confirming rewrites the entry
 * list through baocun and setList. createAreas, createScenes and createControlMatchs turn the
 * stored entries into area sensor items, scene sensor items and ControlMatch objects, one per key
 * code, so setAnjian_entity must run before them and before any tap.
 */
package com.belvira.Yuyin.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvira.R;
import com.belvira.Yuyin.entity.Anjian_entity;
import com.belvira.Yuyin.entity.jianwei_entity;
import com.belvira.entity.ChongxuanEntity;
import com.belvira.entity.PaiXu_entity;
import com.belvira.entity.tianjiahuilu_entity;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.ShuaxinListener;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.BeiguangTishiTianjiaListener;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.tools.BeiGuangAnjianUtil;
import com.belvira.tuisong.tools.TuisongGaunxi;
import com.belvira.tuisong.view.BeiguangXuanzeView;
import com.belvira.view.HongwaiNewView;
import com.belvira.view.hongwai_dialog_view;
import com.belvira.view.tianjiahuilu_dialog_view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**语音按键快捷为的键位 显示
 *
 */

public class Jianwei_item_view extends FrameLayout implements View.OnClickListener{
    /**
     * Bound entries of this key. The flag of each entry gives its kind, as baocun writes it: 0
     * plain channel, 1 channel group, 2 scene, 3 area, and 4 a channel whose channel type is 2.
     * setList replaces this reference with a filtered copy or with the list passed in; baocun
     * clears and refills it in place.
     */
    private List<jianwei_entity> list = new ArrayList<>();
    private TextView name_TV;
    private String name;
    private TextView btnShowKeyGroup1Channel;
    private Context context;
    private LinearLayout zhuLL;
    /**
     * Value field. initData writes the last non-empty state2 into it, or "25" when there is none.
     * ShowState2 hands it to a picker dialog. createControlMatchs reads its trimmed text as state2
     * for the dimming match.
     */
    private TextView seGuang_value_zuoshang;

    /**
     * Inflates the tile layout into this FrameLayout and binds the views. init calls initData
     * while list is still empty, so the label starts blank and the value field shows "25".
     */
    public Jianwei_item_view(Context context) {
        super(context);
        this.context=context;
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.item_kaiguan_jianwei,this);
        init(this);
    }

    /**
     * Limit tracker shared with the caller. setCurrentCheckedChannel, setCurrentCheckedArea and
     * setCurrentCheckedScene call it without a null check, so it must be set before the user ticks
     * anything in the dialog.
     */
    private TuisongGaunxi tuisongGaunxi;


    /**
     * Inflates nothing and never calls init. Every view field stays null, so setName, setList,
     * initData and setAnjian_entity cannot be used on an instance built this way.
     */
    public Jianwei_item_view(Context context,boolean isbuider) {
        super(context);
        this.context=context;
    }

    /**
     * Returns the field itself, not a copy. Later calls to baocun or setList may clear that object
     * or replace the reference.
     */
    public List<jianwei_entity> getList() {
        return list;
    }
    public void setTuisongGaunxi(TuisongGaunxi tuisongGaunxi) {
        this.tuisongGaunxi = tuisongGaunxi;
    }

    private Anjian_entity anjian_entity;
    /**
     * A null entity is ignored and the previous state is kept. The field is assigned first because
     * setList and initData read anjian_entity.keyCodes and type_model. setPutList then merges the
     * entries of any child entities into the entity's list, setList filters and renders it, and
     * putData narrows the channel candidates for the dialog.
     */
    public void setAnjian_entity(Anjian_entity anjian_entity) {
        if (anjian_entity==null)
        {
            return;
        }
        this.anjian_entity = anjian_entity;
        setName(anjian_entity.name);
        setPutList();
        setList(anjian_entity.getList());
        putData(anjian_entity.getAllChannels(),anjian_entity.getScenes(),anjian_entity.getAreas());

    }
    /**
     * A null list changes nothing, not even the label. Filtering happens only once anjian_entity
     * and its keyCodes exist; otherwise the list is stored as given. Any filter builds a new list,
     * so this.list points at a copy in that case and at the caller's own list otherwise.
     */
    public void setList(List<jianwei_entity> list) {
        if (list!=null){
            if (this.anjian_entity!=null)if (this.anjian_entity.keyCodes!=null) {
                // Model 1 allows no scene bindings, so every flag-2 entry is dropped.
                if (this.anjian_entity.type_model == 1) {
                    ArrayList<jianwei_entity> jianwei_entities = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFlag()!=2){
                            jianwei_entities.add(list.get(i));
                        }
                    }
                    list=jianwei_entities;
                }else if (this.anjian_entity.type_model==14){
                    ArrayList<jianwei_entity> jianwei_entities = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getFlag()==2||list.get(i).getFlag()==3){
                            continue;
                        }
                        if (list.get(i).getFlag()==4) {
                            jianwei_entities.add(list.get(i));
                        }else {
                            if (!StringTool.getIsNull(list.get(i).getType())){
                                int type= Integer.parseInt(list.get(i).getType());
                                if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(type)))
                                    jianwei_entities.add(list.get(i));
                            }
                        }

                    }
                    list=jianwei_entities;
                }else if (this.anjian_entity.type_model==4){
                    List<jianwei_entity> jianwei_entities = new ArrayList<>();
                    for (jianwei_entity jianwei_entity1:list){
                        if (jianwei_entity1.getFlag()==2){
                            jianwei_entities.add(jianwei_entity1);
                        }
                    }
                    list=jianwei_entities;

                }
                // This runs after the model filters. Exactly the pairs "10"/"30" and "50"/"70", in
                // that order and compared case-insensitively, also lose their scene entries.
                // keyCodes {"30","10"} does not match and keeps its scenes.
                if (this.anjian_entity.keyCodes.length==2) {
                    String up = this.anjian_entity.keyCodes[0];
                    String down = this.anjian_entity.keyCodes[1];
                    if (("10".equalsIgnoreCase(up)) && ("30".equalsIgnoreCase(down)) || ("50".equalsIgnoreCase(up) && ("70".equalsIgnoreCase(down)))) {
                        ArrayList<jianwei_entity> jianwei_entities = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getFlag()==2){
                                continue;
                            }
                            jianwei_entities.add(list.get(i));
                        }
                        list=jianwei_entities;
                    }
                }
            }
            // initData also recreates both item managers, so every setList leaves createAreas and
            // createScenes with fresh manager instances.
            this.list = list;
            initData();


        }
    }
    /**
     * name_TV exists only after init, so this fails on a tile built with the two-argument
     * constructor.
     */
    public void setName(String name) {
        this.name = name;
        name_TV.setText(name);
    }

    /**
     * The whole row, the name and the value field all route to onClick, which tells them apart by
     * view id. A null view skips the binding and leaves every view field null.
     */
    public void init(View view){
        if (view==null){
            return;
        }
        name_TV=(TextView) view.findViewById(R.id.btnShowKeyGroup1);
        btnShowKeyGroup1Channel=(TextView) view.findViewById(R.id.btnShowKeyGroup1Channel);
        seGuang_value_zuoshang=(TextView) view.findViewById(R.id.seGuang_value_zuoshang);
        zhuLL=(LinearLayout) view.findViewById(R.id.zhuLL);
        zhuLL.setOnClickListener(this);
        name_TV.setOnClickListener(this);
        seGuang_value_zuoshang.setOnClickListener(this);
        showView =new ShowView(context);
        initData();
    }

    /**
     * Both managers are created in initData, so createAreas and createScenes need at least one
     * earlier setList or init call.
     */
    private AreaSensorItemManager areaSensorItemManager;
    private SceneSensorItemManager sceneSensorItemManager;
    /**
     * @param sensor
     * @param Areas
     * @return 添加区域关联
     */
    public boolean createAreas(Sensor sensor, List<Area> Areas) {
        if (Areas==null){
            return false;
        }
        this.Areas=Areas;
        List<Area> allArea= new ArrayList<>();
        // Collects the Area objects whose id matches a flag-3 entry. Entries whose id has no area
        // are skipped silently, and each entry adds at most one area because of the break.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFlag()==3){
                for (int j = 0; j < Areas.size(); j++) {
                    if (list.get(i).getId()==Areas.get(j).getAreaId()){
                        allArea.add(Areas.get(j));
                        break;
                    }
                }
            }
        }
        String[] keyCodes=anjian_entity.keyCodes;
        boolean istrue=false;
        for (String keyCode:keyCodes){
            for (Area area:allArea){
                AreaSensorItem controlMatchSensorItem = new AreaSensorItem();
                boolean isadd=true;
                List<AreaSensorItem> items=area.getAreaSensorItems();
                Iterator<AreaSensorItem> iterator = items.iterator();
                // The loop does not stop at the first match, so when several items share sensor,
                // area and param, the last one is the one updated. The param comparison ignores
                // case.
                while (iterator.hasNext()) {
                    AreaSensorItem item = iterator.next();
                    if ((item.getSensorId() == sensor.getSensorId()) && (item.getAreaId() == area.getAreaId()) && item.getParam().equalsIgnoreCase(keyCode)){
                        controlMatchSensorItem=item;
                        isadd=false;
                    }
                }
                // Model 1 works as a two-way key. keyCodes[0] sets DIMMER_UP when the entity's
                // group id is negative and OPEN otherwise; every other key code sets DIMMER_DOWN
                // or CLOSE. The sensor-type branches assign the same states.
                if (anjian_entity.type_model==1){
                    controlMatchSensorItem.setEventLogic("01");
                    if (sensor.getType()==1537){
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_UP);
                            }else {
                                controlMatchSensorItem.setState(Common.OPEN);
                            }

                        } else {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                            }else {
                                controlMatchSensorItem.setState(Common.CLOSE);
                            }
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_UP);
                            }else {
                                controlMatchSensorItem.setState(Common.OPEN);
                            }

                        } else {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                            }else {
                                controlMatchSensorItem.setState(Common.CLOSE);
                            }
                        }
                    }
                }
                else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setEventLogic("01");
                    controlMatchSensorItem.setState(Common.NOT);
                }
                else if (anjian_entity.type_model==3){
                    controlMatchSensorItem.setEventLogic("01");
                    if (keyCode.equalsIgnoreCase("30")||keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.NOT);
                    }
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.OPEN);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.CLOSE);
                    }
                }else if (anjian_entity.type_model==5){
                        controlMatchSensorItem.setEventLogic(keyCode);
                }
                else if (anjian_entity.type_model==6){
                    controlMatchSensorItem.setEventLogic(keyCode);
                }
                else if (anjian_entity.type_model==10){
                    controlMatchSensorItem.setEventLogic("01");
                }
                else if (anjian_entity.type_model==11){
                    controlMatchSensorItem.setEventLogic("01");
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("01");
                }else if (anjian_entity.type_model==0){
                    controlMatchSensorItem.setEventLogic("01");
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            break;

                    }

                }

                // New items always get group 0 and the key code as param. The next free id is read
                // again from the manager for every item added in this loop. Found items are only
                // re-saved through the state update.
                if (isadd){
                    controlMatchSensorItem.setSensorId( sensor.getSensorId());
                    controlMatchSensorItem.setAreaId(area.getAreaId());
                    controlMatchSensorItem.setParam(keyCode);
                    controlMatchSensorItem.setGroupId(0);
                    controlMatchSensorItem.setItemId(areaSensorItemManager.GetMaxItemId()+1);
                    areaSensorItemManager.AddAreaSensorItem(controlMatchSensorItem);
                }else if (controlMatchSensorItem!=null){
                    areaSensorItemManager.UpdateAreaSensorItemforstate(controlMatchSensorItem);
                }
                // Set for every pair that was reached, whether an item was added or updated.
                istrue=true;
            }
        }

        return istrue;
    }

    /**
     * @param sensor
     * @param scenes
     * @return 添加情景关联
     */
    public boolean createScenes(Sensor sensor, List<Scene> scenes) {
        if (scenes==null){
            return false;
        }
        this.scenes=scenes;
        List<Scene> allScenes= new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFlag()==2){
                for (int j = 0; j < scenes.size(); j++) {
                    if (list.get(i).getId()==scenes.get(j).getId()){
                        allScenes.add(scenes.get(j));
                        break;
                    }
                }
            }
        }
        String[] keyCodes=anjian_entity.keyCodes;
        boolean istrue=false;
        for (String keyCode:keyCodes){
            for (Scene scene:allScenes){
                SceneSensorItem controlMatchSensorItem = new SceneSensorItem();
                Iterator<SceneSensorItem> items=scene.getSceneSensorItems().iterator();
                boolean IS=false;
                while (items.hasNext()) {
                    SceneSensorItem sceneSensorItem = items.next();
                    // Items without a param are skipped. The remaining params are compared with
                    // equals, so unlike the area lookup the comparison is case-sensitive.
                    if (sceneSensorItem.getParam() == null)
                        continue;
                    if ((sceneSensorItem.getSensorId() == sensor.getSensorId())  && sceneSensorItem.getParam().equals(keyCode)&& (sceneSensorItem.getSceneId() == scene.getId())){
                        IS=true;
                        break;
                    }
                }

                if (!IS){
                    // The id is the manager's current maximum plus one, read separately for each
                    // new item.
                    controlMatchSensorItem.setItemId(sceneSensorItemManager.GetMaxItemId()+1);
                    controlMatchSensorItem.setSensorId(sensor.getSensorId());
                    controlMatchSensorItem.setSceneId(scene.getId());
                    controlMatchSensorItem.setParam(keyCode);
                    controlMatchSensorItem.setEventLogic("01");
                    controlMatchSensorItem.setGroupId(0);
                    boolean b=sceneSensorItemManager.AddSceneSensorItem(controlMatchSensorItem);
                    System.out.println(b);

                }
                istrue=true;
            }
        }
        return istrue;
    }

    /**
     * Candidates for the dialog, shown in this order: channels, then areas, then scenes. A row
     * position maps back into these lists through their sizes. putData, the get*CheckedFlags
     * methods, createAreas and createScenes replace them, so their sizes at dialog time decide the
     * mapping.
     */
    private List<Channel> allChannels;
    private List<Scene> scenes;
    private List<Area> Areas;
    /**
     * @param sensor
     * @return 添加回路关联
     */
    public List<ControlMatch> createControlMatchs(Sensor sensor,int cishu){
        if (anjian_entity.getItemEntry()!=null){
            if (anjian_entity.controlMatchesbuf==null){
               gettControllerMatch();
            }
            if (anjian_entity.controlMatchesbuf==null){
                return new ArrayList<>();
            }
            // The cached list itself is returned, so callers share it with anjian_entity.
            return anjian_entity.controlMatchesbuf;
        }
        List<ControlMatch> controlMatches=new ArrayList<>();
        List<jianwei_entity> drylightChannels=new ArrayList<>();
        List<jianwei_entity> seguanChannels=new ArrayList<>();
        List<jianwei_entity> dmxChannels=new ArrayList<>();
        List<jianwei_entity> hongchannels=new ArrayList<>();
        List<jianwei_entity> curtainTwoKeyChannels=new ArrayList<>();
        List<jianwei_entity> pictureChannels=new ArrayList<>();
        List<jianwei_entity> zhenjiaobeiguangs=new ArrayList<>();
        for (jianwei_entity jianwei_entity1:list){
            // Scenes and areas are turned into items by createScenes and createAreas, not here.
            if (jianwei_entity1.getFlag()==2||jianwei_entity1.getFlag()==3)
                continue;
            // A null or non-numeric type is treated as 0 and then classified like any other value
            // not listed below.
            int type=0;
            try {
                type= Integer.parseInt(jianwei_entity1.getType());
            }catch (Exception e){
            }
            if (jianwei_entity1.getFlag()==1){
                // Groups of type 8194 must be tested here first: the dry-light test that follows
                // also lists 8194, and plain entries of that type do go to the dry-light bucket.
                if (type==8194){
                    dmxChannels.add(jianwei_entity1);
                }else if (type==4097||type==4612||type==12289||type==8194||type==4354||type==4355){
                    drylightChannels.add(jianwei_entity1);
                }else if (type==4101||type==4104||type==8449||MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))){
                    seguanChannels.add(jianwei_entity1);
                }else if (type==4103||type==4113){
                    dmxChannels.add(jianwei_entity1);
                }else if (type==4105){
                    hongchannels.add(jianwei_entity1);
                }else
                    drylightChannels.add(jianwei_entity1);

            }else {
                // Plain and flag-4 entries. Unlike the group branch, type 2 here joins the dimming
                // bucket, and several further types get buckets of their own. Any remaining type
                // falls back to dry-light.
                if (type==4097||type==4612||type==12289||type==8194||type==4354||type==4355){
                    drylightChannels.add(jianwei_entity1);
                }else if (type==4101||type==4104||type==8449||MY_Seguan_Tools.isSeGuang(Integer.toHexString(type))||type==2){
                    seguanChannels.add(jianwei_entity1);
                }else if (type==4103||type==4113){
                    dmxChannels.add(jianwei_entity1);
                }else if (type==4105){
                    hongchannels.add(jianwei_entity1);
                }else if (type==4110||type==4111){
                    // a learned state other than 00/FF is sent as a fixed state
                    try {
                        // The state is read as hex: "ff" or "00" give 255 or 0 and send the entry
                        // to dry-light, while "1A" gives 26 and sends it to hongchannels. A null
                        // or non-hex state throws; the exception is printed and the entry joins no
                        // bucket at all.
                        long state=Long.parseLong(jianwei_entity1.state,16);
                        if (state!=255L&&state!=0L)
                            hongchannels.add(jianwei_entity1);
                        else
                            drylightChannels.add(jianwei_entity1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (type==4112){
                    curtainTwoKeyChannels.add(jianwei_entity1);
                }else if (type==4106){
                    pictureChannels.add(jianwei_entity1);
                }else if (SensorType.isBeiguang(type)){
                    zhenjiaobeiguangs.add(jianwei_entity1);
                } else
                    drylightChannels.add(jianwei_entity1);
            }
        }
        // Read once for all buckets. Only the dimming bucket uses it, and only when it is
        // non-empty.
        String state2=seGuang_value_zuoshang.getText().toString().trim();
        // One 0x4001 match holds every dry-light entry. Groups get channel type 1. Plain entries
        // get channel type 0 plus their passage.
        if (drylightChannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4001);
            controlMatches.add(controlMatch);
            for (jianwei_entity drylightChannel:drylightChannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(drylightChannel.id);
                if (drylightChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }else {
                    channel.setChannelType(0);
                    channel.setPassage(drylightChannel.Passage);
                }
                controlMatch.getMatchItemList().addChannel(channel);
            }
            for (String keyCode:anjian_entity.keyCodes) {
                // When this flag is set, the key code gets no sensor item in this match.
                boolean iscon_timeed = false;
                ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                controlMatchSensorItem.setSensorId(sensor.getSensorId());
                controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                controlMatchSensorItem.setEventLogic("01");
                controlMatchSensorItem.setParam(keyCode);
                // keyCodes[0] is OPEN and every later key code is CLOSE, whatever the sensor type.
                if (anjian_entity.type_model==1){
                    if (sensor.getType()==1537){
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }

                    }
                }else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setState(Common.NOT);
                }
                else if (anjian_entity.type_model==3){
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.OPEN);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.CLOSE);
                    }
                    if (keyCode.equalsIgnoreCase("10")||keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.NOT);
                    }
                }else if (anjian_entity.type_model==5){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.OPEN);
                }
                else if (anjian_entity.type_model==6){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.OPEN);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                }
                else if (anjian_entity.type_model==10){
                }
                else if (anjian_entity.type_model==11){
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("02");
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState( Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_UP);
                    }
                    if (keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_DOWN);
                    }
                }else if (anjian_entity.type_model==0){
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 336:
                        case 337:
                        case 338:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            break;
                        case 263:
                            // only key 10 of this panel is bound
                            if (keyCode.equalsIgnoreCase("10")){
                                controlMatchSensorItem.setState(Common.NOT);
                                controlMatchSensorItem.setEventLogic("01");
                            }else
                                iscon_timeed=true;
                            break;
                        case 274:
                            controlMatchSensorItem.setEventLogic("05");
                            if (keyCode.equalsIgnoreCase("10"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00"))
                                controlMatchSensorItem.setState(Common.CLOSE);
                            break;
                        // Key FF opens. Key 00 closes after a delay equal to cishu as a decimal
                        // string, so cishu 3 gives "3".
                        case 276:
                        case 1282:
                            controlMatchSensorItem.setEventLogic("04");
                            if (keyCode.equalsIgnoreCase("FF"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00")) {
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setDelay(String.valueOf(cishu));
                            }
                            break;
                    }
                }

                // Every sensor item in this bucket gets group 0 before it is attached to the
                // match.
                if (!iscon_timeed){
                    controlMatchSensorItem.setGroupId(0);
                    controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
                }


            }
        }
        // One 0x4004 match for the dimming entries. Channel type 1 marks groups, 2 marks flag-4
        // entries and 0 everything else. Unlike the other buckets, sensor items start from event
        // logic "02".
        if (seguanChannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4004);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:seguanChannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(dlpChannel.id);
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }else if (dlpChannel.getFlag()==4){
                    channel.setChannelType(2);
                }
                else{
                    channel.setChannelType(0);
                }
                controlMatch.getMatchItemList().addChannel(channel);
            }
            for (String keyCode:anjian_entity.keyCodes){
                ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                controlMatchSensorItem.setSensorId(sensor.getSensorId());
                controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                controlMatchSensorItem.setParam(keyCode);
                controlMatchSensorItem.setEventLogic("02");

                // For sensor type 1537, the key works like a switch with logic "01": dimming when
                // the group id is negative, OPEN/CLOSE otherwise. For other sensors the last
                // first-key test decides the state: keyCodes {"30","10"} gives key 30 DIMMER_UP
                // and key 10 DIMMER_DOWN, and state2 is attached.
                if (anjian_entity.type_model==1){
                    if (sensor.getType()==1537){
                        controlMatchSensorItem.setEventLogic("01");

                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_UP);
                            }else {
                                controlMatchSensorItem.setState(Common.OPEN);
                            }
                        } else {
                            if (anjian_entity.getGroupid()<0){
                                controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                            }else {
                                controlMatchSensorItem.setState(Common.CLOSE);
                            }
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase("10")||keyCode.equalsIgnoreCase("50")) {
                            controlMatchSensorItem.setState(Common.DIMMER_UP);
                        }
                        if (keyCode.equalsIgnoreCase("30")||keyCode.equalsIgnoreCase("70")) {
                            controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                        }
                        if (!StringTool.getIsNull(state2))
                            controlMatchSensorItem.setState2(state2);
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.DIMMER_UP);
                        } else {
                            controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                        }
                    }
                }else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setEventLogic("01");
                    controlMatchSensorItem.setState(Common.NOT);
                    if (!StringTool.getIsNull(state2))
                        controlMatchSensorItem.setState2(state2);
                }
                else if (anjian_entity.type_model==3){
                    if (keyCode.equalsIgnoreCase("50")||keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setEventLogic("02");
                        if (!StringTool.getIsNull(state2))
                            controlMatchSensorItem.setState2(state2);
                    }
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")||keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setEventLogic("01");
                        controlMatchSensorItem.setState(Common.NOT);
                    }
                }else if (anjian_entity.type_model==5){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.DIMMER_UP);
                }
                else if (anjian_entity.type_model==6){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.DIMMER_UP);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                }
                else if (anjian_entity.type_model==10){
                }
                else if (anjian_entity.type_model==11){
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("02");
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState( Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_UP);
                    }
                    if (keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_DOWN);
                    }
                    if (!StringTool.getIsNull(state2))
                        controlMatchSensorItem.setState2(state2);
                }else if (anjian_entity.type_model==0){
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 336:
                        case 337:
                        case 338:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            if (!StringTool.getIsNull(state2))
                                controlMatchSensorItem.setState2(state2);
                            break;
                        // Here every key code of sensor type 263 gets an item. The default logic
                        // is "10"; key 10 switches to a NOT with logic "01" and state2; keys 20
                        // and 40 dim up and down.
                        case 263:
                            controlMatchSensorItem.setEventLogic("10");
                            if (keyCode.equalsIgnoreCase("10")){
                                controlMatchSensorItem.setState(Common.NOT);
                                controlMatchSensorItem.setEventLogic("01");
                                if (!StringTool.getIsNull(state2))
                                    controlMatchSensorItem.setState2(state2);
                            }
                            if (keyCode.equalsIgnoreCase("20")){
                                controlMatchSensorItem.setState(Common.DIMMER_UP);
                            }
                            if (keyCode.equalsIgnoreCase("40")){
                                controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                            }
                            break;
                        case 274:
                            controlMatchSensorItem.setEventLogic("05");
                            if (keyCode.equalsIgnoreCase("10"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00"))
                                controlMatchSensorItem.setState(Common.CLOSE);
                            break;
                        case 276:
                        case 1282:
                            controlMatchSensorItem.setEventLogic("04");
                            if (keyCode.equalsIgnoreCase("FF"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00")) {
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setDelay(String.valueOf(cishu));

                            }
                            break;
                    }
                }

                // Unlike the dry-light bucket, no key code is skipped here.
                controlMatchSensorItem.setGroupId(0);
                controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
            }
        }

        // One 0x4003 match. Groups keep their id with channel type 1. Flag-4 entries get channel
        // type 2 but no channel id. Plain entries use their numeric type as the channel type, so
        // type "4103" gives 4103.
        if (dmxChannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4003);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:dmxChannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelId(dlpChannel.id);
                    channel.setChannelType(1);
                }
                else if (dlpChannel.getFlag()==4){
                    channel.setChannelType(2);
                }
                else{
                    channel.setChannelId(dlpChannel.id);
                    channel.setChannelType(Integer.parseInt(dlpChannel.getType()));
                }
                controlMatch.getMatchItemList().addChannel(channel);
            }
            for (String keyCode:anjian_entity.keyCodes){
                ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                controlMatchSensorItem.setSensorId(sensor.getSensorId());
                controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                controlMatchSensorItem.setEventLogic("01");
                controlMatchSensorItem.setParam(keyCode);
                DebugLog.E_Z("=anjian_entity.type_model=="+anjian_entity.type_model);

                // keyCodes[0] moves the curtain up and every other key moves it down, for either
                // sensor type.
                if (anjian_entity.type_model==1){
                    if (sensor.getType()==1537){
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.CURTAIN_UP);
                        } else {
                            controlMatchSensorItem.setState(Common.CURTAIN_DOWN);
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.CURTAIN_UP);
                        } else {
                            controlMatchSensorItem.setState(Common.CURTAIN_DOWN);
                        }
                        DebugLog.E_Z("===controlMatchSensorItem==="+controlMatchSensorItem.getState());
                    }
                }else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setState(Common.CURTAIN_NOT);
                }
                else if (anjian_entity.type_model==3){
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.CURTAIN_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.CURTAIN_DOWN);
                    }
                }else if (anjian_entity.type_model==5){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CURTAIN_UP);
                }
                else if (anjian_entity.type_model==6){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CURTAIN_UP);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                }
                else if (anjian_entity.type_model==10){
                }
                else if (anjian_entity.type_model==11){
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("02");
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState( Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_UP);
                    }
                    if (keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_DOWN);
                    }
                }else if (anjian_entity.type_model==0){
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 336:
                        case 337:
                        case 338:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            break;
                        // Key 10 closes with logic "01", key 20 raises and key 40 lowers. Other
                        // keys keep logic "01" with no state.
                        case 263:
                            if (keyCode.equalsIgnoreCase("10")){
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setEventLogic("01");
                            }
                            if (keyCode.equalsIgnoreCase("20")){
                                controlMatchSensorItem.setState(Common.CURTAIN_UP);
                            }
                            if (keyCode.equalsIgnoreCase("40")){
                                controlMatchSensorItem.setState(Common.CURTAIN_DOWN);
                            }
                            break;
                        case 274:
                            controlMatchSensorItem.setEventLogic("05");
                            if (keyCode.equalsIgnoreCase("10"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00"))
                                controlMatchSensorItem.setState(Common.CLOSE);
                            break;
                        case 276:
                        case 1282:
                            controlMatchSensorItem.setEventLogic("04");
                            if (keyCode.equalsIgnoreCase("FF"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00")) {
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setDelay(String.valueOf(cishu));

                            }
                            break;
                    }
                }

                controlMatchSensorItem.setGroupId(0);
                controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);

            }
        }

        // Another 0x4001 match. Its sensor items are created inside the channel loop, so each
        // channel adds a full set of key-code items: two channels and keys {"50","70"} give four
        // items. Each item carries the entry's learned state.
        if (hongchannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4001);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:hongchannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(dlpChannel.id);
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }else if (dlpChannel.getFlag()==4){
                    channel.setChannelType(2);
                }
                else{
                    channel.setChannelType(0);
                }
                controlMatch.getMatchItemList().addChannel(channel);

                for (String keyCode:anjian_entity.keyCodes){
                    ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                    controlMatchSensorItem.setSensorId(sensor.getSensorId());
                    controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                    controlMatchSensorItem.setEventLogic("01");
                    controlMatchSensorItem.setParam(keyCode);
                    controlMatchSensorItem.setState(dlpChannel.state);
                    // The first key code always sends state. Later key codes send statebuf
                    // instead, unless it is empty or "0". With state "1A" and statebuf "1B", keys
                    // {"50","70"} send "1A" and "1B".
                    if (!keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])
                            && !StringTool.getIsNull(dlpChannel.statebuf) && !"0".equals(dlpChannel.statebuf)){
                        controlMatchSensorItem.setState(dlpChannel.statebuf);
                    }
                    DebugLog.E_Z("controlMatchSensorItem.state=="+controlMatchSensorItem.getState());
                    controlMatchSensorItem.setGroupId(0);
                    controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
                }
            }
        }
        // Type-4112 entries get the same per-channel layout as the block above: learned state on
        // the first key, statebuf on the others.
        if (curtainTwoKeyChannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4001);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:curtainTwoKeyChannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(dlpChannel.id);
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }else if (dlpChannel.getFlag()==4){
                    channel.setChannelType(2);
                }
                else{
                    channel.setChannelType(0);
                }
                controlMatch.getMatchItemList().addChannel(channel);

                for (String keyCode:anjian_entity.keyCodes){
                    ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                    controlMatchSensorItem.setSensorId(sensor.getSensorId());
                    controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                    controlMatchSensorItem.setEventLogic("01");
                    controlMatchSensorItem.setParam(keyCode);
                    controlMatchSensorItem.setState(dlpChannel.state);
                    if (!keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])
                            && !StringTool.getIsNull(dlpChannel.statebuf) && !"0".equals(dlpChannel.statebuf)){
                        controlMatchSensorItem.setState(dlpChannel.statebuf);
                    }
                    DebugLog.E_Z("controlMatchSensorItem.state=="+controlMatchSensorItem.getState());
                    controlMatchSensorItem.setGroupId(0);
                    controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
                }
            }
        }
        // All picture entries share one match, and only keyCodes[0] gets a sensor item. Because
        // that key is always the first one, model 1 always yields OPEN here. An empty keyCodes
        // array leaves the match with channels but no sensor items.
        if (pictureChannels.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4001);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:pictureChannels){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(dlpChannel.id);
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }
                else{
                    channel.setChannelType(0);
                }
                controlMatch.getMatchItemList().addChannel(channel);
            }
            if (anjian_entity.keyCodes.length>0){
                String keyCode=anjian_entity.keyCodes[0];
                boolean iscon_timeed=false;
                ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                controlMatchSensorItem.setSensorId(sensor.getSensorId());
                controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                controlMatchSensorItem.setEventLogic("01");
                controlMatchSensorItem.setParam(keyCode);
                if (anjian_entity.type_model==1){
                    if (sensor.getType()==1537){

                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }

                    }
                }else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setState(Common.NOT);
                }
                else if (anjian_entity.type_model==3){
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.OPEN);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.CLOSE);
                    }
                    if (keyCode.equalsIgnoreCase("10")||keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.NOT);
                    }
                }else if (anjian_entity.type_model==5){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.OPEN);
                }
                else if (anjian_entity.type_model==6){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.OPEN);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                }
                else if (anjian_entity.type_model==10){
                }
                else if (anjian_entity.type_model==11){
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("02");
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState( Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_UP);
                    }
                    if (keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_DOWN);
                    }
                }else if (anjian_entity.type_model==0){
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 336:
                        case 337:
                        case 338:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            break;
                        case 263:
                            // only key 10 of this panel is bound
                            if (keyCode.equalsIgnoreCase("10")){
                                controlMatchSensorItem.setState(Common.NOT);
                                controlMatchSensorItem.setEventLogic("01");
                            }else
                                iscon_timeed=true;
                            break;
                        case 274:
                            controlMatchSensorItem.setEventLogic("05");
                            if (keyCode.equalsIgnoreCase("10"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00"))
                                controlMatchSensorItem.setState(Common.CLOSE);
                            break;
                        case 276:
                        case 1282:
                            controlMatchSensorItem.setEventLogic("04");
                            if (keyCode.equalsIgnoreCase("FF"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00")) {
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setDelay(String.valueOf(cishu));

                            }
                            break;
                    }
                }

                if (!iscon_timeed){
                    controlMatchSensorItem.setGroupId(0);
                    controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
                }
            }
        }

        // Entries for which SensorType.isBeiguang holds share one 0x4001 match. Plain entries use
        // their numeric type as the channel type (0 when it cannot be parsed) and pass their
        // passage through. The sensor items follow the same rules as the dry-light bucket.
        if (zhenjiaobeiguangs.size()>0){
            ControlMatch controlMatch=new ControlMatch();
            controlMatch.setName("");
            controlMatch.setControlMatchType(0x4001);
            controlMatches.add(controlMatch);
            for (jianwei_entity dlpChannel:zhenjiaobeiguangs){
                ControlMatchChannelItem channel=new ControlMatchChannelItem();
                channel.setChannelId(dlpChannel.id);
                if (dlpChannel.getFlag()==1) {
                    channel.setChannelType(1);
                }
                else{
                    int type=0;
                    try {
                        type= Integer.parseInt(dlpChannel.getType());
                    }catch (Exception e){
                    }
                    channel.setChannelType(type);
                    channel.setPassage(dlpChannel.Passage);
                }
                controlMatch.getMatchItemList().addChannel(channel);
            }

            for (String keyCode:anjian_entity.keyCodes){
                boolean iscon_timeed=false;
                ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
                controlMatchSensorItem.setSensorId(sensor.getSensorId());
                controlMatchSensorItem.setControlMatchId(controlMatch.getControlMatchId());
                controlMatchSensorItem.setEventLogic("01");
                controlMatchSensorItem.setParam(keyCode);
                if (anjian_entity.type_model==1){
                    if (sensor.getType()==1537){

                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }
                    }else{
                        if (keyCode.equalsIgnoreCase(anjian_entity.keyCodes[0])) {
                            controlMatchSensorItem.setState(Common.OPEN);
                        } else {
                            controlMatchSensorItem.setState(Common.CLOSE);
                        }

                    }
                }else if (anjian_entity.type_model==2){
                    controlMatchSensorItem.setState(Common.NOT);
                }
                else if (anjian_entity.type_model==3){
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState(Common.OPEN);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.CLOSE);
                    }
                    if (keyCode.equalsIgnoreCase("10")||keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.NOT);
                    }
                }else if (anjian_entity.type_model==5){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.OPEN);
                }
                else if (anjian_entity.type_model==6){
                    if (keyCode.equalsIgnoreCase("09"))
                        controlMatchSensorItem.setState(Common.OPEN);
                    if (keyCode.equalsIgnoreCase("08"))
                        controlMatchSensorItem.setState(Common.CLOSE);
                }
                else if (anjian_entity.type_model==10){
                }
                else if (anjian_entity.type_model==11){
                }else if (anjian_entity.type_model==14){
                    controlMatchSensorItem.setEventLogic("02");
                    if (keyCode.equalsIgnoreCase("50")){
                        controlMatchSensorItem.setState( Common.DIMMER_UP);
                    }
                    if (keyCode.equalsIgnoreCase("70")){
                        controlMatchSensorItem.setState(Common.DIMMER_DOWN);
                    }
                    if (keyCode.equalsIgnoreCase("10")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_UP);
                    }
                    if (keyCode.equalsIgnoreCase("30")){
                        controlMatchSensorItem.setState(Common.CURTAIN_SE_DOWN);
                    }
                }else if (anjian_entity.type_model==0){
                    switch (sensor.getType()) {
                        case 259:
                        case 260:
                        case 261:
                        case 304:
                        case 305:
                        case 306:
                        case 307:
                        case 308:
                        case 336:
                        case 337:
                        case 338:
                        case 339:
                            controlMatchSensorItem.setState(Common.NOT);
                            break;
                        case 263:
                            // only key 10 of this panel is bound
                            if (keyCode.equalsIgnoreCase("10")){
                                controlMatchSensorItem.setState(Common.NOT);
                                controlMatchSensorItem.setEventLogic("01");
                            }else
                                iscon_timeed=true;
                            break;
                        case 274:
                            controlMatchSensorItem.setEventLogic("05");

                            if (keyCode.equalsIgnoreCase("10"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00"))
                                controlMatchSensorItem.setState(Common.CLOSE);
                            break;
                        case 276:
                        case 1282:
                            controlMatchSensorItem.setEventLogic("04");

                            if (keyCode.equalsIgnoreCase("FF"))
                                controlMatchSensorItem.setState(Common.OPEN);
                            if (keyCode.equalsIgnoreCase("00")) {
                                controlMatchSensorItem.setState(Common.CLOSE);
                                controlMatchSensorItem.setDelay(String.valueOf(cishu));

                            }
                            break;
                    }
                }

                if (!iscon_timeed){
                    controlMatchSensorItem.setGroupId(0);
                    controlMatch.getMatchItemList().addSensor(controlMatchSensorItem);
                }

            }
        }


        // Logs every sensor item's state and param before the list is returned.
        for (int i = 0; i < controlMatches.size(); i++) {
            for (int j = 0; j < controlMatches.get(i).getMatchItemList().sensorList.size(); j++) {
            DebugLog.E_DPID(controlMatches.get(i).getMatchItemList().sensorList.get(j).getState()+"==ddd="+controlMatches.get(i).getMatchItemList().sensorList.get(j).getParam());
            }

        }
        return controlMatches;
    }
    /**
     * Re-applies the channel filters to the entity's current lists. It needs a loaded entity.
     */
    public void putData(){
        putData(anjian_entity.getAllChannels(),anjian_entity.getScenes(),anjian_entity.getAreas());

    }
    /**
     * Without a filter, allChannels is the list passed in. Each filter builds a new list, so only
     * then does this field stop sharing the caller's list. For a two-key entity, a key code from
     * the first set keeps every channel type. Otherwise type 4106 is removed, and without a code
     * from the wider second set, 4111 and 4112 go too. keyCodes {"10","30"} drops all three types;
     * entities with one, three or more key codes are not filtered here.
     */
    private void putData(List<Channel> allChannels,List<Scene> scenes,List<Area> Areass){
        this.allChannels=allChannels;
        // Model 14 keeps channels of type 2 and channels whose hex channel type passes isSeGuang.
        if (anjian_entity.type_model==14){
            List<Channel> allChannel=new ArrayList<>();
            for (int i = 0; i <allChannels.size() ; i++) {
                if (allChannels.get(i).getChannelType()==2){
                    allChannel.add(allChannels.get(i));
                    continue;
                }
              if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(allChannels.get(i).getChannelType())))
                  allChannel.add(allChannels.get(i));
            }
            this.allChannels=allChannel;

        }
        if (anjian_entity.keyCodes.length==2){
            //窗帘开关面板 里的A组 回路 定为  两键的窗帘 此时如果不是窗帘 图案灯 则不显示
            boolean gongneng=false;
            for (int i = 0; i < anjian_entity.keyCodes.length; i++) {
                if ("03000035".equalsIgnoreCase(anjian_entity.keyCodes[i])||"03000036".equalsIgnoreCase(anjian_entity.keyCodes[i])){
                    gongneng=true;
                    break;
                }
            }
            if (!gongneng){
                List<Channel> channels=new ArrayList<>();
                for (Channel c:this.allChannels){
                    if (c.getChannelType()==4106){
                        continue;
                    }
                    channels.add(c);
                }
                this.allChannels=channels;
            }
            //窗帘开关面板 里的B组 回路 定为  两键图案灯 此时如果不是窗帘 图案灯 则不显示
            gongneng=false;
            for (int i = 0; i < anjian_entity.keyCodes.length; i++) {
                if ("0300002F".equalsIgnoreCase(anjian_entity.keyCodes[i])||"03000030".equalsIgnoreCase(anjian_entity.keyCodes[i])||"03000035".equalsIgnoreCase(anjian_entity.keyCodes[i])||"03000036".equalsIgnoreCase(anjian_entity.keyCodes[i])){
                    gongneng=true;
                    break;
                }
            }
            if (!gongneng){
                List<Channel> channels=new ArrayList<>();
                for (Channel c:this.allChannels){
                    if (c.getChannelType()==4111||c.getChannelType()==4112){
                        continue;
                    }
                    channels.add(c);
                }
                this.allChannels=channels;
            }
        }

        this.scenes=scenes;
        this.Areas=Areass;
    }

    /**
     * Rebuilds both managers and the tile text. Each entry adds one comma-separated part: plain
     * entries of type 4105, 4110 or 4111, and any entry of type 4112, show the name with their
     * state. Entries for which SensorType.isBeiguang holds show one part per passage. All others
     * show the name with a suffix chosen by flag.
     */
    public void initData() {
        areaSensorItemManager=new AreaSensorItemManager(context);
        sceneSensorItemManager=new SceneSensorItemManager(context);
        StringBuffer stringBuffer=new StringBuffer();
        String s=null;
        if (list!=null)
            for (int i = 0,temp=1; i < list.size(); i++) {
                jianwei_entity jianwei_entity=list.get(i);
                // The last entry with a non-empty state2 wins; that value later fills the value
                // field.
                if (!StringTool.getIsNull(jianwei_entity.state2))
                    s=jianwei_entity.state2;
                DebugLog.E_Z("jianwei=="+jianwei_entity.toString());
                // temp starts at 1, so no separator goes before the first entry. Every later entry
                // gets a comma, even one whose part then fails and adds nothing.
                if (temp==0){
                    stringBuffer.append(",");
                }else{
                    temp=0;
                }

                try {
                    int gogn=0;
                    // Only for a two-key entity with one of these key codes do types 4110, 4111
                    // and 4112 show the bare name instead of their state.
                    if (anjian_entity.keyCodes.length==2) {
                        for (int j = 0; j < anjian_entity.keyCodes.length; j++) {
                            if ("03000035".equalsIgnoreCase(anjian_entity.keyCodes[j]) || "03000036".equalsIgnoreCase(anjian_entity.keyCodes[j])) {
                                gogn = 1;
                                break;
                            }

                        }
                    }

                    int type=0;
                    if (!StringTool.getIsNull(jianwei_entity.getType())) {
                        type = Integer.parseInt(jianwei_entity.getType());
                    }
                    if (jianwei_entity.getFlag()==0&&(type==4105||type==4110||type==4111)||type==4112){
                        if (gogn==1&&(type==4110||type==4111||type==4112)){
                            stringBuffer.append(jianwei_entity.getName());

                        }else {
                            StringBuffer str = new StringBuffer();
                            String buf = jianwei_entity.state;
                            // The state is left-padded with zeros to eight characters, and so is
                            // statebuf when present. For example, name "L1", state "1A", statebuf
                            // "2" on a two-key entity gives "L1(0000001A/00000002)". A null state
                            // throws here; the exception is caught below.
                            if (buf.length() < 8) {
                                for (int j = 0; j < 8 - buf.length(); j++) {
                                    str.append("0");
                                }
                            }
                            str.append(buf);
                            if (anjian_entity.keyCodes != null && anjian_entity.keyCodes.length == 2&&!StringTool.getIsNull(jianwei_entity.statebuf)&&!"0".equalsIgnoreCase(jianwei_entity.statebuf)) {
                                str.append("/");
                                buf = jianwei_entity.statebuf;
                                if (buf.length() < 8) {
                                    for (int j = 0; j < 8 - buf.length(); j++) {
                                        str.append("0");
                                    }
                                }
                                str.append(buf);
                            }

                            stringBuffer.append(jianwei_entity.getName() + "(" + str.toString() + ")");
                        }
                    }else if (SensorType.isBeiguang(type)){
                        // Passage "1-3" produces two parts, one per number, each shown as the name
                        // with getXuanzeAnjian(type, number) in brackets. A non-numeric piece
                        // stops the whole entry, so nothing from it is appended. An empty passage
                        // shows the name alone.
                        String passage=jianwei_entity.Passage;
                        DebugLog.E_Z("Passage=="+passage);
                            if (!StringTool.getIsNull(passage)) {
                                String[] ss = null;
                                if (passage.contains("-")) {
                                    ss = passage.split("-");
                                } else ss = new String[]{passage};
                                try {
                                    StringBuffer stringBuffer2 = new StringBuffer();
                                    for (int i1 = 0; i1 < ss.length; i1++) {
                                        int p = Integer.parseInt(ss[i1]);
                                        if (stringBuffer2.length() != 0)
                                            stringBuffer2.append(",");
                                        stringBuffer2.append(jianwei_entity.getName() + "(" + BeiGuangAnjianUtil.getXuanzeAnjian(type, p)+ ")");
                                    }
                                    stringBuffer.append(stringBuffer2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                stringBuffer.append(jianwei_entity.getName());
                            }

                    }
                    else{
                        // Flag 4 and any other unlisted flag show the name alone, like flag 0.
                        switch (jianwei_entity.getFlag()){
                            case 0:
                            default:
                                stringBuffer.append(jianwei_entity.getName());
                                break;
                            case 1:
                                stringBuffer.append(jianwei_entity.getName()+getResources().getString(R.string.UI_zuStr));
                                break;
                            case 2:
                                stringBuffer.append(jianwei_entity.getName()+"("+getResources().getString(R.string.act_main_scene)+")");
                                break;
                            case 3:
                                stringBuffer.append(jianwei_entity.getName()+"("+getResources().getString(R.string.area)+")");
                                break;

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        btnShowKeyGroup1Channel.setText(stringBuffer.toString());
        // Besides null or empty, the literal text "null" also falls back to "25".
        if (StringTool.getIsNull(s)||"null".equalsIgnoreCase(s)){
            seGuang_value_zuoshang.setText("25");
        }else{
            seGuang_value_zuoshang.setText(s);
        }

    }

    /**
     * A click within 500 ms of the last accepted one is ignored. The row and the name open the
     * binding dialog; the value field opens the value picker.
     */
    @Override
    public void onClick(View v) {
        if (isFastDoubleClick())
            return;
        switch (v.getId()){
            case R.id.zhuLL:
            case R.id.btnShowKeyGroup1:
                Tiaoshi();
                break;
            case R.id.seGuang_value_zuoshang:
                ShowState2();

                break;

        }
    }
    private long lastClickTime;
    /**
     * Only accepted clicks move the window. With one accepted at 1000 ms, a click at 1300 is
     * rejected and one at 1550 is accepted, because 550 ms have passed since 1000.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * The picker only needs channel types. A stub Channel carrying just the type is passed for
     * each flag-0 or flag-1 entry that has a type. The picker receives the value field so it can
     * write the chosen value into it.
     */
    private void ShowState2() {
        List<Channel> channels=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Channel c=new Channel();
            jianwei_entity j=list.get(i);
            if ((j.getFlag()==0||j.getFlag()==1)&& !StringTool.getIsNull(j.getType())){
                c.setChannelType(Integer.parseInt(j.getType()));
                channels.add(c);
            }
        }
        MY_Seguan_Tools.ShowTishiChushizhi(context, PhoneTools.getAPPwidth(context),channels,seGuang_value_zuoshang);
    }
    private ShowView showView;
    /**
     * Entities with an item entry use a separate editor. Otherwise the three getters must run in
     * this order: each resets its current selection, may empty its candidate list for the model,
     * and returns its rows. The rows are concatenated as channels, areas, scenes, so with 3
     * channels, 2 areas and 4 scenes, position 4 is area 1 and position 6 is scene 1.
     */
    private void Tiaoshi() {
        if (anjian_entity.getItemEntry()!=null){
            TitaoshiCongshu();
            return;
        }
        ShowDialog showDialogs=new ShowDialog(context);

        PaiXu_entity[] arrayNames=getCheckFlags(getChannelCheckedFlags(),getAreaCheckedFlags());
        arrayNames=getCheckFlags(arrayNames,getSceneCheckedFlags());

        boolean[] flags=new boolean[arrayNames.length];
        for (int i = 0; i < arrayNames.length; i++) {
            flags[i]=arrayNames[i].isopen;
        }

        final tianjiahuilu_dialog_view view=new tianjiahuilu_dialog_view(context, true, arrayNames,flags);
        view.setitem_onclickListener(new tianjiahuilu_dialog_view.item_onclickListener() {

            @Override
            public void item_onclick(int position,boolean isChecked) {
                // For model 2, channels and scenes exclude each other. Ticking one kind while the
                // other already has a selection shows a toast, calls updata_item for that row, and
                // leaves the selection unchanged.
                if (allChannels!=null) {
                    if (position < allChannels.size()) {
                        if (isChecked){
                            if (anjian_entity!=null)
                            if (anjian_entity.type_model==2&&currentCheckedSceneList.size()!=0){
                                Toast.makeText(  context,context.getString(R.string.act_main_select_no_scene),Toast.LENGTH_LONG).show();
                                view.updata_item(position);

                                return;
                            }
                        }
                        setCurrentCheckedChannel(position,isChecked,view);
                    } else if (position < allChannels.size() + Areas.size()) {
                        setCurrentCheckedArea(position,isChecked,view);
                    } else if (position < allChannels.size() + Areas.size() + scenes.size()) {
                        if (isChecked){
                            if (anjian_entity!=null)
                            if (anjian_entity.type_model==2&&currentCheckedChannelList.size()!=0){
                                Toast.makeText(  context,context.getString(R.string.act_main_select_no_channel),Toast.LENGTH_LONG).show();
                                view.updata_item(position);
                                return;
                            }
                        }
                        setCurrentCheckedScene(position,isChecked,view);
                    }
                }
            }
        });
        final ShowDialog showDialog=showDialogs;
        // Cancel only closes the dialog: list is untouched, and the next opening rebuilds the
        // selections from list. Confirm writes the selections back through baocun. zidongtainjiaZu
        // then adds an automatic group, but only for sensors that qualify.
        view.setTianjiahuiluListener(new tianjiahuilu_dialog_view.tianjiahuiluListener() {
            @Override
            public void quexiao() {
                if (showDialog!=null)
                showDialog.dismiss();
            }

            @Override
            public void queding() {
                if (showDialog!=null)
                    showDialog.dismiss();
                baocun();
                zidongtainjiaZu();

            }
        });
        view.setback();
        showDialogs.setCancelable(false);

        showDialogs.setView(view);
    }
    /**
     * Working selection while the dialog is open. getChannelCheckedFlags seeds it from list, ticks
     * edit it, and baocun turns it back into entries.
     */
    private List<Channel> currentCheckedChannelList; //当前指定灯光
    private void setCurrentCheckedChannel(int position,boolean isChecked,View vv){
        setCurrentCheckedChannel(position,isChecked,vv,true,null);
    }
    /**
     * Called by an item click (isItemClick true), or again with isItemClick false once a
     * sub-dialog returns a ChongxuanEntity. A click that ticks type 4105, 4110, 4111 or 4112, or a
     * type that qualifies under SensorType.isBeiguang, first reloads the stored state, then opens
     * a sub-dialog and returns. The selection only changes on the later call. Unticks and other
     * types go straight to the limit check.
     */
    private void setCurrentCheckedChannel(int position,boolean isChecked,View vv,boolean isItemClick,ChongxuanEntity resultEntity){
        if (currentCheckedChannelList==null)
            currentCheckedChannelList=new ArrayList<Channel>();
        final Channel channel=allChannels.get(position);
        if (isItemClick){
            if ((channel.getChannelType()==4105||channel.getChannelType()==4110||channel.getChannelType()==4111||channel.getChannelType()==4112||SensorType.isBeiguang(channel.getChannelType()))&&isChecked){
                ((tianjiahuilu_dialog_view)vv).updata_item(position);
            // The channel's state, statebuf and passage are cleared, then reloaded from the first
            // flag-0 entry with the same id, so the sub-dialog opens with the stored values.
            if (list!=null){
                channel.setState(0);
                channel.setStatebuf(0);
                channel.statestr="";
                channel.statesbufstr="";
                channel.setPassage("");
                if (list.size()!=0){
                    for (int i1 = 0; i1 < list.size(); i1++) {
                            if (list.get(i1).getFlag()==0)
                                if (list.get(i1).getId()==channel.getChannelId()) {
                                    if (!StringTool.getIsNull(list.get(i1).state)){
                                        try {
                                            // The text is read as hex, so "FF" becomes 255. If
                                            // parsing fails, the number stays 0, but finally still
                                            // keeps the raw text in statestr.
                                            channel.setState(Integer.parseInt(list.get(i1).state, 16));
                                        }catch (Exception e){

                                        }finally {
                                            channel.statestr=list.get(i1).state;
                                        }
                                    }
                                    if (!StringTool.getIsNull(list.get(i1).statebuf)){
                                        try {
                                            channel.setStatebuf(Integer.parseInt(list.get(i1).statebuf, 16));
                                        }catch (Exception e){

                                        }finally {
                                            channel.statesbufstr=list.get(i1).statebuf;
                                        }
                                    }
                                    break;
                                }
                    }
                }
                // Passages of every entry with the same name and id are joined with "-". For
                // example, entries "1" and "3" give "1-3".
                if (SensorType.isBeiguang(channel.getChannelType())){
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        jianwei_entity entity=list.get(i1);
                        if (entity!=null)
                        if (entity.name.equals(channel.getName())&&entity.id==channel.getChannelId()) {
                            if (StringTool.getIsNull(channel.getPassage()))
                                channel.setPassage(entity.Passage);
                            else
                                channel.setPassage(channel.getPassage()+"-"+entity.Passage);
                            DebugLog.E_Z(channel.getPassage()+"-tempChannel.getPassage() ---");
                        }
                    }
                }
            }
            // With one of these two key codes on a two-key entity, types 4110, 4111 and 4112 need
            // no state. The method re-enters at once with no result and keeps the values just
            // reloaded.
            boolean gongneng=false;
            if (anjian_entity.keyCodes.length==2) {
                for (int i = 0; i < anjian_entity.keyCodes.length; i++) {
                    if ("03000035".equalsIgnoreCase(anjian_entity.keyCodes[i])||"03000036".equalsIgnoreCase(anjian_entity.keyCodes[i])){
                        gongneng=true;
                        break;
                    }
                }
            }
            if (gongneng&&(channel.getChannelType()==4110||channel.getChannelType()==4111||channel.getChannelType()==4112)){
                setCurrentCheckedChannel(position,isChecked,vv,false,resultEntity);
                return;
            }else if (channel.getChannelType()==4111||channel.getChannelType()==4112){
                showDianshi(channel,position,isChecked,vv);
                return;
            }else if (SensorType.isBeiguang(channel.getChannelType())) {
                showTishiBeiGuang(channel,vv,position,isChecked);
                return;
            }else{
                showhongwai(channel,position,isChecked,vv);
                return;
            }

        }}else{
            // A null field in the result leaves the current value. A parse failure keeps the raw
            // text, as above. Passage only changes when it is non-empty.
            if (resultEntity!=null){
                String state=resultEntity.getState();
                String statebuf=resultEntity.getStatebuf();
                String passage=resultEntity.getPassage();
                if (state!=null){
                    try{
                    channel.setState(Integer.parseInt(state,16));
                        }catch (Exception e){

                        }finally {
                        channel.statestr=state;
                    }
                }
                if (statebuf!=null){
                    try {
                    channel.setStatebuf(Integer.parseInt(statebuf,16));

                    }catch (Exception e){

                     }finally {
                    channel.statesbufstr=statebuf;
                    }
                }
                if (!StringTool.getIsNull(passage)){
                    channel.setPassage(passage);
                }
            }
            if (isChecked)
            ((tianjiahuilu_dialog_view)vv).updata_item(position);
        }
        // Kind 0 here, 2 for areas and 1 for scenes, each with the key count. If bigRun refuses a
        // tick, the row is passed to updata_item and the selection is left alone. An untick is
        // always reported through UpdataNum.
        if (isChecked){
                if (!tuisongGaunxi.bigRun(channel.getChannelId(),0,anjian_entity.keyCodes.length)){
                    ((tianjiahuilu_dialog_view)vv).updata_item(position);
                    return;
                }else{
                    tuisongGaunxi.UpdataNum(channel.getChannelId(),0,anjian_entity.keyCodes.length ,isChecked);
                }

            }else
                tuisongGaunxi.UpdataNum(channel.getChannelId(),0,anjian_entity.keyCodes.length,isChecked);
        // Groups are matched by group id and only against other groups; plain channels are matched
        // by channel id. An untick removes the first match.
        for (int i = 0; i < currentCheckedChannelList.size(); i++) {
            Channel tempChannel=currentCheckedChannelList.get(i);
            if (channel instanceof ChannelGroup){
                if (tempChannel instanceof ChannelGroup){
                    if (((ChannelGroup) channel).getChannelGroupId()== ((ChannelGroup) tempChannel).getChannelGroupId()){
                        if (!isChecked)
                            currentCheckedChannelList.remove(i);
                        break;
                    }
                }
            }else{
                if (channel.getChannelId()==tempChannel.getChannelId()){
                    if (!isChecked)
                        currentCheckedChannelList.remove(i);
                    break;
                }
            }
        }
        if (isChecked){
            currentCheckedChannelList.add(channel);
        }
    }
    private List<Area> currentCheckedAreaList; //当前指定区域
    /**
     * Area rows follow the channel rows, so allChannels.size() is subtracted to index Areas. An
     * area is added only if it is not already selected.
     */
    private void setCurrentCheckedArea(int position,boolean isChecked,View vv){
        if (currentCheckedAreaList==null)
            currentCheckedAreaList=new ArrayList<Area>();
        final Area area=Areas.get(position-allChannels.size());
        if (isChecked){
            if (!tuisongGaunxi.bigRun(area.getAreaId(),2,anjian_entity.keyCodes.length)){
                ((tianjiahuilu_dialog_view)vv).updata_item(position);
                return;
            }else
                tuisongGaunxi.UpdataNum(area.getAreaId(),2,anjian_entity.keyCodes.length ,isChecked);
        }else
            tuisongGaunxi.UpdataNum(area.getAreaId(),2,anjian_entity.keyCodes.length,isChecked);
        boolean isOk=false;
        for (int i = 0; i < currentCheckedAreaList.size(); i++) {
            if (area.getAreaId()==currentCheckedAreaList.get(i).getAreaId()){
                isOk=true;
                if (!isChecked)
                    currentCheckedAreaList.remove(i);
                break;
            }
        }
        if (isChecked&&(!isOk)){
            currentCheckedAreaList.add(area);

        }
    }
    private List<Scene> currentCheckedSceneList; //当前指定情景
    /**
     * Scene rows follow the channel and area rows, so both sizes are subtracted to index scenes. A
     * scene is added only if it is not already selected.
     */
    private void setCurrentCheckedScene(int position,boolean isChecked,View vv){
        if (currentCheckedSceneList==null)
            currentCheckedSceneList=new ArrayList<Scene>();
        final Scene scene=scenes.get(position-allChannels.size()-Areas.size());
        if (isChecked){
            if (!tuisongGaunxi.bigRun(scene.getId(),1,anjian_entity.keyCodes.length)){
                ((tianjiahuilu_dialog_view)vv).updata_item(position);
                return;
            }else
                tuisongGaunxi.UpdataNum(scene.getId(),1,anjian_entity.keyCodes.length,isChecked);
        }else
            tuisongGaunxi.UpdataNum(scene.getId(),1,anjian_entity.keyCodes.length,isChecked);
        boolean isOk=false;
        for (int i = 0; i < currentCheckedSceneList.size(); i++) {
            if (scene.getId()==currentCheckedSceneList.get(i).getId()){
                isOk=true;
                if (!isChecked)
                    currentCheckedSceneList.remove(i);
                break;
            }
        }
        if (isChecked&&(!isOk))
            currentCheckedSceneList.add(scene);
    }

    /**
     * The argument becomes the top margin in pixels exactly as passed. The row's layout params are
     * replaced with match-parent in both directions.
     */
    public void setLLTop(int dp){
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin=dp;
        zhuLL.setLayoutParams(params);
    }
    /**
     * Clears whatever list object setList last stored; when no filter replaced it, that is the
     * very list passed to setList. It then refills it in the order channels, areas, scenes, and
     * hands the result back to setList, which filters it for the model and redraws.
     */
    private void baocun() {
        list.clear();
        if (currentCheckedChannelList!=null)
        for (int i = 0; i < currentCheckedChannelList.size(); i++) {
            Channel channel = currentCheckedChannelList.get(i);
            jianwei_entity jianwei_entity =new jianwei_entity();
            jianwei_entity.name=channel.getName();
            jianwei_entity.id=channel.getChannelId();
            jianwei_entity.Passage=channel.getPassage();
            DebugLog.E_Z(channel.statestr + "---tempChannel-----" + channel.toString());
            // A non-empty stored text wins. Otherwise the numeric state is written as lowercase
            // hex, so 255 becomes "ff". statebuf is handled the same way.
            if (StringTool.getIsNull(channel.statestr)) {
                try {
                    jianwei_entity.state = Integer.toHexString(channel.getState());
                } catch (Exception e) {

                }
            } else {
                jianwei_entity.state = channel.statestr;
            }
            if (StringTool.getIsNull(channel.statesbufstr)) {
                try {
                    jianwei_entity.statebuf = Integer.toHexString(channel.getStatebuf());
                } catch (Exception e) {

                }
            } else {
                jianwei_entity.statebuf = channel.statesbufstr;
            }
            jianwei_entity.setArr(channel.getAddress());
            jianwei_entity.setType(""+channel.getChannelType());
            // Groups store their group id and flag 1. Channels of type 2 store flag 4. Every other
            // channel stores flag 0.
            if (channel instanceof ChannelGroup){
                ChannelGroup channelGroup= (ChannelGroup) channel;
                jianwei_entity.id=channelGroup.getChannelGroupId();
                jianwei_entity.name=channelGroup.getName();
                jianwei_entity.setFlag(1);
            }else if(channel.getChannelType()==2){
                jianwei_entity.setFlag(4);
            } else {
                jianwei_entity.setFlag(0);
            }
            list.add(jianwei_entity);

        }
        if (currentCheckedAreaList!=null)
        for (int i = 0; i < currentCheckedAreaList.size(); i++) {
            Area jianwei_entity=currentCheckedAreaList.get(i);
            jianwei_entity jianwei_entity1=new jianwei_entity();
            jianwei_entity1.name=jianwei_entity.getName();
            jianwei_entity1.id=jianwei_entity.getAreaId();
            jianwei_entity1.setFlag(3);
            list.add(jianwei_entity1);

        }
        if (currentCheckedSceneList!=null)
        for (int i = 0; i < currentCheckedSceneList.size(); i++) {
            Scene jianwei_entity=currentCheckedSceneList.get(i);
            jianwei_entity jianwei_entity1=new jianwei_entity();
            jianwei_entity1.name=jianwei_entity.getName();
            jianwei_entity1.id=jianwei_entity.getId();
            jianwei_entity1.setFlag(2);
            list.add(jianwei_entity1);

        }
        setList(list);

    }
    /**
     * Resets the channel selection, then builds one row per candidate and ticks rows that have a
     * matching entry in list. Model 4 offers no channels and empties allChannels, which keeps the
     * area and scene positions aligned.
     */
    private PaiXu_entity[] getChannelCheckedFlags(){
        if (currentCheckedChannelList==null)
        currentCheckedChannelList=new ArrayList<Channel>();
        else
        currentCheckedChannelList.clear();
        if (anjian_entity.type_model==4){
            allChannels=new ArrayList<>();
            return new PaiXu_entity[0];
        }
        PaiXu_entity[] arrayNames= new PaiXu_entity[allChannels.size()];
        List<PaiXu_entity> arrayList=new ArrayList<>();
        for (int i = 0; i < allChannels.size(); i++) {
            Channel channel=allChannels.get(i);
            PaiXu_entity paiXu_entity=new PaiXu_entity();
            paiXu_entity.name=channel.getName();
            boolean guancha=false;
            if (channel instanceof ChannelGroup){
                guancha=true;
                paiXu_entity.name=channel.getName()+context.getResources().getString(R.string.UI_zuStr);
            }
            arrayNames[i]=paiXu_entity;
            Iterator<jianwei_entity> iterator= list.iterator();
            boolean isOk=false;
            while (iterator.hasNext()){
                jianwei_entity jianwei_entity=iterator.next();
                // Flag-1 entries only match groups with the same group id. Other entries with id 0
                // never match anything. For model 14, a group's match only counts when the entry's
                // hex type passes isSeGuang.
                if (jianwei_entity.getFlag()==1) {
                    if (!guancha)
                        continue;
                    ChannelGroup channelGroup = (ChannelGroup) channel;
                    if (jianwei_entity.id!=channelGroup.getChannelGroupId())
                        continue;
                    isOk=true;
                    arrayNames[i].isopen=true;
                    arrayNames[i].id=jianwei_entity.id;
                    paiXu_entity.name=channelGroup.getName()+context.getResources().getString(R.string.UI_zuStr);
                    if (anjian_entity.type_model==14){
                        isOk= MY_Seguan_Tools.isSeGuang(Integer.toHexString(Integer.parseInt(jianwei_entity.getType())));
                        if (isOk)
                            arrayList.add(arrayNames[i]);
                    }
                    break;
                }else if (jianwei_entity.id==0){
                    continue;
                }
                // Flag-4 entries match a channel whose id equals minus the entry's absolute id.
                // Entry ids 5 and -5 both match channel id -5.
                if (jianwei_entity.getFlag()==4){
                    if (-(Math.abs(jianwei_entity.id))==channel.getChannelId()){
                        isOk=true;
                        arrayNames[i].isopen=true;
                        arrayNames[i].id=jianwei_entity.id;
                        if (anjian_entity.type_model==14)
                        arrayList.add(arrayNames[i]);
                        break;
                    }else
                        continue;
                }
                // Plain entries match by channel id, except that type-2 channels can only be
                // matched through flag 4.
                if (jianwei_entity.id == channel.getChannelId() && jianwei_entity.getFlag()==0) {
                    if (channel.getChannelType()==2)
                        continue;
                    isOk=true;
                    arrayNames[i].isopen=true;
                    arrayNames[i].id=jianwei_entity.id;
                    if (anjian_entity.type_model==14){
                        isOk= MY_Seguan_Tools.isSeGuang(Integer.toHexString(Integer.parseInt(jianwei_entity.getType())));
                        if (isOk)
                            arrayList.add(arrayNames[i]);
                    }
                    break;
                }
            }
            // A ticked channel gets its stored strings back from the entry with the same name and
            // id. Its passage is reset first, except for channel type 7169. For channels that
            // qualify under SensorType.isBeiguang, the passages of all such entries are joined
            // with "-"; other channels stop at the first entry.
            if (isOk) {
                if (list!=null)
                {
                    if (7169!=channel.getChannelType())
                    channel.setPassage(null);
                    for (int j = 0; j < list.size(); j++) {
                        jianwei_entity jianwei_entity=list.get(j);
                        if ((jianwei_entity)==null)
                            continue;
                        if (jianwei_entity.name.equals(channel.getName()) && jianwei_entity.id == channel.getChannelId()) {
                            channel.statestr=jianwei_entity.state;
                            channel.statesbufstr=jianwei_entity.statebuf;
                            if (!SensorType.isBeiguang(channel.getChannelType()))
                                break;
                            if (StringTool.getIsNull(channel.getPassage()))
                                channel.setPassage(jianwei_entity.Passage);
                            else
                                channel.setPassage(channel.getPassage()+"-"+jianwei_entity.Passage);
                            DebugLog.E_Z(channel.getPassage()+"-tempChannel.getPassage() ---");
                        }
                    }
                }

                currentCheckedChannelList.add(channel);
            } }
        return arrayNames;
    }
    /**
     * Resets the area selection. Models 14 and 4 offer no areas and empty Areas. Otherwise each
     * area becomes a row with the area suffix, ticked when a flag-3 entry has the same id.
     */
    private PaiXu_entity[] getAreaCheckedFlags(){
        if (currentCheckedAreaList==null)
        currentCheckedAreaList=new ArrayList<Area>();
        else
        currentCheckedAreaList.clear();
        if (anjian_entity.type_model==14) {
            this.Areas=new ArrayList<>();
            return new PaiXu_entity[0];
        }
        if (anjian_entity.type_model==4){
            this.Areas=new ArrayList<>();
            return new PaiXu_entity[0];
        }
        PaiXu_entity[] arrayNames= new PaiXu_entity[Areas.size()];
        for (int i = 0; i < Areas.size(); i++) {
            boolean isOk=false;
            Area allChannel=Areas.get(i);
            PaiXu_entity paiXu_entity=new PaiXu_entity();
            paiXu_entity.name=allChannel.getName()+"("+context.getString(R.string.area)+")";
            arrayNames[i]=paiXu_entity;
            Iterator<jianwei_entity> iterator= list.iterator();
            while (iterator.hasNext()){
                jianwei_entity jianwei_entity=iterator.next();
                if (jianwei_entity.getFlag()==3) {
                    if (jianwei_entity.id==allChannel.getAreaId()){
                        isOk=true;
                        arrayNames[i].isopen=true;
                        arrayNames[i].id=jianwei_entity.id;
                        break;
                    }
                }
            }
            if (isOk)
            currentCheckedAreaList.add(allChannel);
        }
        return arrayNames;
    }
    /**
     * Resets the scene selection. Models 14 and 1 offer no scenes and empty the scenes field. The
     * key pairs "10"/"30" and "50"/"70" also get no rows, but there the scenes field keeps its
     * contents.
     */
    private PaiXu_entity[] getSceneCheckedFlags(){
        if (currentCheckedSceneList==null)
        currentCheckedSceneList=new ArrayList<Scene>();
        else
        currentCheckedSceneList.clear();
        if (anjian_entity.type_model==14||anjian_entity.type_model==1) {
            this.scenes=new ArrayList<>();
            return new PaiXu_entity[0];
        }
        if (anjian_entity.keyCodes.length==2) {
            String up = anjian_entity.keyCodes[0];
            String down = anjian_entity.keyCodes[1];
            if (("10".equalsIgnoreCase(up)) && ("30".equalsIgnoreCase(down)) || ("50".equalsIgnoreCase(up) && ("70".equalsIgnoreCase(down)))) {
                return new PaiXu_entity[0];
            }
        }
        PaiXu_entity[] arrayNames= new PaiXu_entity[scenes.size()];
        for (int i = 0; i < scenes.size(); i++) {
            boolean isOk=false;
            Scene allChannel=scenes.get(i);
            PaiXu_entity paiXu_entity=new PaiXu_entity();
            paiXu_entity.name=allChannel.getName()+"("+context.getString(R.string.act_main_scene)+")";
            arrayNames[i]=paiXu_entity;
            Iterator<jianwei_entity> iterator= list.iterator();
            while (iterator.hasNext()){
                jianwei_entity jianwei_entity=iterator.next();
                if (jianwei_entity.getFlag()==2) {
                    if (jianwei_entity.id==allChannel.getId()){
                        isOk=true;
                        arrayNames[i].isopen=true;
                        arrayNames[i].id=jianwei_entity.id;
                        break;
                    }
                }
            }
            if (isOk)
            currentCheckedSceneList.add(allChannel);
        }
        return arrayNames;
    }
    /**
     * Concatenates the two arrays in order. With lengths 3 and 2, the result has 5 rows and the
     * second array starts at index 3.
     */
    private PaiXu_entity[] getCheckFlags(PaiXu_entity[] areaCheckFlags,PaiXu_entity[] sceneCheckFlags){

        PaiXu_entity[] checkFlags=new PaiXu_entity[areaCheckFlags.length+sceneCheckFlags.length];
        System.arraycopy(areaCheckFlags,0,checkFlags,0,areaCheckFlags.length);
        System.arraycopy(sceneCheckFlags,0,checkFlags,areaCheckFlags.length,sceneCheckFlags.length);
        return checkFlags;
    }
    /**
     * When the user picks an item, statebuf is taken from statestr when non-empty, otherwise from
     * the hex of a non-zero statebuf. state is taken from statestr itself. For example, an empty
     * statestr with statebuf 26 gives statebuf "1a". A null pick only closes the dialog.
     */
    private void showDianshi(final Channel channel,final int position,final boolean isChecked,final View vv) {
        final ShowDialog showDialog = new ShowDialog(context);

        HongwaiNewView hongwai_dialog_view = new HongwaiNewView(context, channel,2);
        hongwai_dialog_view.setItemClickListener(new HongwaiNewView.ItemClickListener() {
            @Override
            public void ItemClick(Object t) {
                if (showDialog!=null)
                    showDialog.dismiss();
                if (t!=null){
                    try {
                        Channel entitys=(Channel) t;
                        String state=null;
                        try {
                            if (!StringTool.getIsNull(entitys.statestr))
                                state=entitys.statestr;
                            else
                                if (entitys.getStatebuf()!=0)
                                    state=Integer.toHexString(entitys.getStatebuf());

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        ChongxuanEntity resultEntity=new ChongxuanEntity();
                        resultEntity.setState(entitys.statestr);
                        resultEntity.setStatebuf(state);
                        setCurrentCheckedChannel(position, isChecked, vv,false,resultEntity);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        showDialog.setView(hongwai_dialog_view);
    }
    /**
     * Mode 1 is used for sensor type 1537 unless the model is 2; every other case uses mode 0. A
     * zero statebuf becomes null, so the stored statebuf is kept when the result is applied.
     */
    private void showhongwai(final Channel devicesl, final int position, final boolean isChecked, final View bb) {
        final ShowDialog showDialog=new ShowDialog(context);
        int mode=0;
        if (anjian_entity.sensor!=null)
        if (anjian_entity.sensor.getType()==1537) {
            if (!(anjian_entity.type_model==2)){
                mode=1;
            }
        }
        hongwai_dialog_view view=new hongwai_dialog_view(context,devicesl,mode);
        view.setHongwaiListener(new hongwai_dialog_view.hongwaiListener() {
            @Override
            public void hongwaireturn(String state,Channel entity) {
                if (showDialog!=null)
                    showDialog.dismiss();
                String statebuf=null;
                try {
                    if (entity.getStatebuf()!=0)
                        statebuf=Integer.toHexString(entity.getStatebuf());
                }catch (Exception e){
                    e.printStackTrace();
                }
                ChongxuanEntity resultEntity=new ChongxuanEntity();
                resultEntity.setState(state);
                resultEntity.setStatebuf(statebuf);
                setCurrentCheckedChannel(position, isChecked, bb,false,resultEntity);
            }
        });
        showDialog.setView(view);
    }
    private ShuaxinListener shuaxinListener;

    public void setShuaxinListener(ShuaxinListener shuaxinListener) {
        this.shuaxinListener = shuaxinListener;
    }

    /**
     * Only runs for sensors that qualify under SensorType.isBeiguang, and needs
     * anjian_entity.sensor to be non-null. It passes the current selections to BeiGuangAnjianUtil.
     */
    private void zidongtainjiaZu(){
        if (!SensorType.isBeiguang(anjian_entity.sensor.getType())){

            return;
        }
        BeiGuangAnjianUtil.setZidongTianjia(context, anjian_entity.sensor, anjian_entity.keyCodes, currentCheckedChannelList, currentCheckedSceneList, currentCheckedAreaList, new BeiguangTishiTianjiaListener(){
            @Override
            public void toFankuan(int state,Object data){
                // On state 0, data must be an Integer group id. The channel selection is replaced
                // by the groups in allChannels with that id, while areas and scenes stay as they
                // were, and baocun then stores the result.
                if (state==0) {
                   int groupid=(Integer)data;
                   if (shuaxinListener!=null){
                       shuaxinListener.shuaxin();
                   }
                    currentCheckedChannelList=new ArrayList<>();
                    for (int i = 0; i < allChannels.size(); i++) {
                        Channel channel=allChannels.get(i);
                        if (channel instanceof ChannelGroup)
                            if (groupid==((ChannelGroup)channel).getChannelGroupId())
                                currentCheckedChannelList.add(channel);
                    }
                    baocun();
                }
            }



        });
    }
    /**
     * Editor for entities with an item entry. When it closes, the child lists are merged again,
     * the tile is redrawn, and the editor's control matches are cached for createControlMatchs.
     */
    private void TitaoshiCongshu(){
        final JianweiCongshuView view=new JianweiCongshuView(context,anjian_entity);
        final ShowView dialog=new ShowView(context);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setPutList();
                setList(anjian_entity.getList());
                anjian_entity.controlMatchesbuf=view.getControllerMatch();
            }
        });
        dialog.showDialog(view);

    }
    /**
     * Builds the editor view only to compute its control matches; the view is never shown.
     */
    private void gettControllerMatch(){
        final JianweiCongshuView view=new JianweiCongshuView(context,anjian_entity);
        anjian_entity.controlMatchesbuf=view.getControllerMatch();
    }

    /**
     * Replaces the entity's list with the entries of all child entities, in child order. Without
     * children, the entity's list is left as is.
     */
    private void setPutList(){
        if (anjian_entity.getAnjian_entities()!=null){
            List<jianwei_entity> list=new ArrayList<>();
            for (int i = 0; i < anjian_entity.getAnjian_entities().size(); i++) {
                list.addAll(((Anjian_entity) anjian_entity.getAnjian_entities().get(i)).getList());
            }
            anjian_entity.setList(list);
        }
    }


    /**
     * The ids of the chosen rows are joined with "-", so ids 1 and 3 give "1-3". That passage is
     * passed on with state "FF". Choosing nothing clears the passage, calls updata_item for the
     * row, and leaves the selection unchanged.
     */
    private void showTishiBeiGuang(final Channel channel,final View vv,final int position,final boolean isChecked){
        final ShowDialog showDialog=new ShowDialog(context);
        BeiguangXuanzeView beiguangXuanzeView=new BeiguangXuanzeView(context,channel);
        beiguangXuanzeView.setOnclickQuedingquxiaoListener(new OnclickQuedingquxiaoListener() {
            @Override
            public void queding(Object t) {
                if (showDialog!=null)
                    showDialog.dismiss();
                try {
                    ArrayList<tianjiahuilu_entity> entities= (ArrayList<tianjiahuilu_entity>) t;
                    StringBuffer buffer=new StringBuffer();
                    boolean go=false;
                    for (int i = 0; i < entities.size(); i++) {
                        tianjiahuilu_entity tianjiahuilu_entity=entities.get(i);
                        if (tianjiahuilu_entity.isxuanzhong){
                            if (buffer.length()==0)
                                buffer.append(tianjiahuilu_entity.id);
                            else
                                buffer.append("-"+tianjiahuilu_entity.id);
                            go=true;
                        }
                    }
                    if (go) {
                        channel.setPassage(buffer.toString());
                        ChongxuanEntity resultEntity = new ChongxuanEntity();
                        resultEntity.setState("FF");
                        resultEntity.setPassage(buffer.toString());
                        setCurrentCheckedChannel(position, isChecked, vv, false, resultEntity);
                    }else {
                        channel.setPassage("");
                        ((tianjiahuilu_dialog_view) vv).updata_item(position);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void quxiao() {
                if (showDialog!=null)
                    showDialog.dismiss();
            }
        });
        showDialog.setView(beiguangXuanzeView);
    }
}
