/*
 * Reads and writes appliance rows in s_appliance and looks up channels in d_channel, through the
 * helper from SQLiteHelper.getHelper(). The read methods map each row to an Equipment by column
 * name and return an empty list, or 0, when nothing matches. Most writers return the execSQL
 * result. Appliances are tied to channels by ChannelId. Several updates and deletes select rows by
 * Name, so every row that shares a name changes together.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Equipment;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplianceService {
    private Context context = null;

    /**
     * Obtained from the static SQLiteHelper.getHelper(), not built from the context passed in.
     */
    private SQLiteHelper helper = null;

    public ApplianceService(Context context) {
        this.context = context;
        this.helper = SQLiteHelper.getHelper();
    }

    //查询控制器下所有类型为 4102 的通道所关联的设备
    public List<Equipment> GetAllEquipments(String ControllerId) {

        // Works in two passes. It first collects the ids of this controller's channels of type
        // 4102, then loads the appliances of each channel in turn, so the result comes grouped by
        // channel.
        List<Integer> Channelids = new ArrayList<>();
        List<Equipment> equipments = new ArrayList<Equipment>();
        Cursor cursor = null;
        cursor = helper.Query("select ChannelId from d_channel where ControllerId=? and ChannelType='4102'", new String[]{ControllerId});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Channelids.add(cursor.getInt(0));
            }
            cursor.close();
        }
        for (int i = 0; i < Channelids.size(); i++) {//逐个通道查询关联的设备
            String sql = "select ChannelId,Name,Temperature,Position,State,EquipmentType from s_appliance where ChannelId=" + Channelids.get(i);
            cursor = helper.Query(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Equipment equipment = new Equipment();
                    // Columns are fetched by name, so their order in the select list does not
                    // matter.
                    equipment.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    equipment.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    equipment.setTemperature(cursor.getInt(cursor.getColumnIndex("Temperature")));
                    equipment.setEquipmentType(cursor.getInt(cursor.getColumnIndex("EquipmentType")));
                    equipment.setState(cursor.getInt(cursor.getColumnIndex("State")));
                    equipment.setPosition(cursor.getInt(cursor.getColumnIndex("Position")));
                    equipments.add(equipment);
                }
                cursor.close();
            }
        }
        // cursor still holds the last query's cursor, which is already closed. The isClosed check
        // avoids closing it twice.
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
        return equipments;
    }



    /**
     * Returns every appliance on any channel; an empty table gives an empty list.
     */
    public List<Equipment> GetAllsEquipments() {
        List<Equipment> equipments = new ArrayList<Equipment>();
        Cursor cursor = null;
        String sql = "select ChannelId,Name,Temperature,Position,State,EquipmentType from s_appliance";
        cursor = helper.Query(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Equipment equipment = new Equipment();
                equipment.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                equipment.setName(cursor.getString(cursor.getColumnIndex("Name")));
                equipment.setTemperature(cursor.getInt(cursor.getColumnIndex("Temperature")));
                equipment.setEquipmentType(cursor.getInt(cursor.getColumnIndex("EquipmentType")));
                equipment.setState(cursor.getInt(cursor.getColumnIndex("State")));
                equipment.setPosition(cursor.getInt(cursor.getColumnIndex("Position")));
                equipments.add(equipment);
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
        return equipments;
    }

    public boolean AddEquipment(Equipment equipment) {
        // The argument order must match the column list of the insert below.
        Object[] args = new Object[]{equipment.getChannelId(),
                equipment.getName(),
                equipment.getTemperature(),
                equipment.getPosition(),
                equipment.getState(),
                equipment.getEquipmentType()
        };
        String sql = "insert into s_appliance(ChannelId,Name,Temperature,Position,State,EquipmentType) values(?,?,?,?,?,?)";
        return helper.execSQL(sql, args);
    }

    //更新设置设备名字
    public boolean UpdateDisplay(String name, String newName) {
        // newName comes first because the SET placeholder precedes the WHERE one. Every row named
        // name is renamed.
        Object[] args = new Object[]{newName, name};
        String sql = "update s_appliance set Name = ? where Name = ?";
        return helper.execSQL(sql, args);
    }
    //更新设备温度
    public boolean updateTemperature(Equipment equipment) {
        // The temperature is bound as text and rows are matched by name, so all rows with that
        // name get the same temperature.
        String[] args = new String[]{String.valueOf(equipment.getTemperature()), equipment.getName()};
        String sql = "update s_appliance set Temperature =? where name= ?";
        return helper.execSQL(sql, args);
    }

    //查询所有类型为 4102 的通道id
    public List<Integer> getEquipmentsforChannelList() {
        // Collects the ids of type 4102 channels across all controllers, in ascending ChannelId
        // order.
        List<Integer> equipments = new ArrayList<Integer>();
        Cursor cursor = null;
        String sql = "select ChannelId from d_channel where ChannelType=4102 order by ChannelId";
        cursor = helper.Query(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                equipments.add(cursor.getInt(cursor.getColumnIndex("ChannelId")));
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
        return equipments;
    }

    /**
     * Uses the same mapping as GetAllEquipments, but for a single channel, whose id is bound to
     * the placeholder as a string.
     */
    public List<Equipment> GetEquipmentsforChannelId(String channelid) {
        List<Equipment> equipments = new ArrayList<Equipment>();
        Cursor cursor = null;
        String sql = "select ChannelId,Name,Temperature,Position,State,EquipmentType from s_appliance where ChannelId=?";
        cursor = helper.Query(sql, new String[]{channelid});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Equipment equipment = new Equipment();
                equipment.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                equipment.setName(cursor.getString(cursor.getColumnIndex("Name")));
                equipment.setTemperature(cursor.getInt(cursor.getColumnIndex("Temperature")));
                equipment.setEquipmentType(cursor.getInt(cursor.getColumnIndex("EquipmentType")));
                equipment.setPosition(cursor.getInt(cursor.getColumnIndex("Position")));
                equipment.setState(cursor.getInt(cursor.getColumnIndex("State")));
                equipments.add(equipment);
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
        return equipments;
    }
    /**
     * Removes every appliance on the channel, not just one.
     */
    public boolean deteleEquipment(String channelId) {
        String sql = "delete from s_appliance where ChannelId= ?";
        return helper.execSQL(sql, new Object[]{channelId});
    }

    /**
     * Each map holds two keys, "Position" and "EquipmentType". Rows are sorted by Position.
     */
    public ArrayList<HashMap<String, Integer>> getAllPosition(int channelId) {
        ArrayList<HashMap<String, Integer>> arrPosition= new ArrayList<HashMap<String, Integer>>();
        Cursor cursor = null;
        HashMap<String, Integer> positionMap = null;
        String sql = "select Position ,EquipmentType from s_appliance where ChannelId =" + channelId + " order by Position";
        cursor = helper.Query(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                positionMap = new HashMap<String, Integer>();
                positionMap.put("Position", cursor.getInt(cursor.getColumnIndex("Position")));
                positionMap.put("EquipmentType", cursor.getInt(cursor.getColumnIndex("EquipmentType")));
                arrPosition.add(positionMap);
            }
        }
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
        return arrPosition;
    }
    /**
     * Deletes by name, so every appliance sharing this equipment's name is removed.
     */
    public boolean deteleEquipment(Equipment equipment) {
        String sql = "delete from s_appliance where Name= ?";
        return helper.execSQL(sql, new Object[]{equipment.getName()});
    }
    /**
     * Empties s_appliance and leaves d_channel as it is.
     */
    public boolean deteleAllEquipment() {
        String sql = "delete from s_appliance";
        return helper.execSQL(sql, null);
    }
    /**
     * Returns 0 when the channel is not in d_channel, which looks the same as a stored controller
     * id of 0.
     */
    public int getControllerId(int channelid) {
        Cursor cur = null;
        int id = 0;
        String sql = "select ControllerId from d_channel where ChannelId=" + channelid;
        cur = helper.Query(sql,null);
        if (cur != null && cur.moveToFirst()) {
            id = cur.getInt(0);
        }
        if (cur != null) {
            if (!cur.isClosed())
                cur.close();
        }
        return id;
    }
    /**
     * 获取状态
     *
     * @return int
     */
    public int getState(String name) {
        // Reads only the first matching row. An unknown name yields 0, the same as a stored state
        // of 0.
        String sql = "select State from s_appliance where Name= ?";
        Cursor cur = null;
        int i = 0;
        cur = helper.Query(sql, new String[]{name});
        if (cur != null && cur.moveToFirst()) {
            i = cur.getInt(0);
        }
        if (cur != null) {
            if (!cur.isClosed())
                cur.close();
        }
        return i;
    }
    public int getPosition(String name) {
        // Like getState, it reads the first matching row and returns 0 when there is none.
        String sql = "select Position from s_appliance where Name= ?";
        Cursor cur = null;
        int i = 0;
        cur = helper.Query(sql, new String[]{name});
        if (cur != null && cur.moveToFirst()) {
            i = cur.getInt(0);
        }
        if (cur != null) {
            if (!cur.isClosed())
                cur.close();
        }
        return i;
    }

    //更新设备状态
    public int updateState(int state,String name) {
        // Every row with that name gets the new state. The method returns 0 whatever execSQL
        // reports.
        String sql = "update s_appliance set State =? where name= ?";
        helper.execSQL(sql, new Object[]{state, name});
        return 0;
    }
}
