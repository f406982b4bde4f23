/*
 * Reads and writes rows of the s_door_channel_item table, where each row links a door and an
 * operation type to a channel with its state, name, address, delay and channel type. Every method
 * goes through the SQLiteHelper taken in the constructor. Reads build DoorChannelItem objects from
 * a cursor, and writes pass positional arguments to execSQL or ClearData. Reads filter by door and
 * operation type, by channel, or take the whole table, and deletes work by the same keys.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.DoorChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁对应的操作内容
 */
public class DoorItemService {
    private Context context = null;
    private SQLiteHelper helper = null;

    public DoorItemService(Context context) {
        this.context = context;
        // The helper comes from the static SQLiteHelper.getHelper() and is not built from the
        // context.
        this.helper = SQLiteHelper.getHelper();
    }

    /**
     * Returns the items for one door and one operation type. On any exception the stack trace is
     * printed and the items read so far are returned, so an empty list can mean either no rows or
     * a failed query.
     */
    public List<DoorChannelItem> GetAllDoorChannelItems(int doorId,int optType) {
        List<DoorChannelItem> list = new ArrayList<DoorChannelItem>();
        Cursor cursor = null;
        try {
            // Values bind by position: the first fills DoorId and the second fills OperationType.
            String[] params = {String.valueOf(doorId),String.valueOf(optType)};

            cursor = helper.Query("select ItemId,DoorId,OperationType,ChannelDefType,ChannelId,State,DoorName,Address,Delay,ChannelType from s_door_channel_item where DoorId = ? and OperationType=?", params);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DoorChannelItem doorChannelItem = new DoorChannelItem();
                    // Columns are looked up by name, so the select list must keep these names. The
                    // OperationType column goes into ChannelOptType and DoorName goes into Name.
                    doorChannelItem.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    doorChannelItem.setDoorId(cursor.getInt(cursor.getColumnIndex("DoorId")));
                    doorChannelItem.setChannelOptType(cursor.getInt(cursor.getColumnIndex("OperationType")));
                    doorChannelItem.setChannelDefType(cursor.getInt(cursor.getColumnIndex("ChannelDefType")));
                    doorChannelItem.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    doorChannelItem.setState(cursor.getString(cursor.getColumnIndex("State")));
                    doorChannelItem.setName(cursor.getString(cursor.getColumnIndex("DoorName")));
                    doorChannelItem.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    doorChannelItem.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));
    				doorChannelItem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    doorChannelItem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    list.add(doorChannelItem);
                }
                // Closing here after the loop, together with the isClosed check in finally, closes
                // the cursor once whether the loop ends normally or throws.
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if ((cursor != null) && !cursor.isClosed()){
                cursor.close();
            }
        }

        return  list;

    }

    /**
     * Uses the same row mapping as the door overload but filters only by ChannelId, so it returns
     * the items of every door that uses this channel.
     */
    public List<DoorChannelItem> GetAllDoorChannelItems(int channelId) {
        List<DoorChannelItem> list = new ArrayList<DoorChannelItem>();
        Cursor cursor = null;
        try {
            String[] params = {String.valueOf(channelId)};

            cursor = helper.Query("select ItemId,DoorId,OperationType,ChannelDefType,ChannelId,State,DoorName,Address,Delay,ChannelType from s_door_channel_item where ChannelId = ?", params);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DoorChannelItem doorChannelItem = new DoorChannelItem();
                    doorChannelItem.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    doorChannelItem.setDoorId(cursor.getInt(cursor.getColumnIndex("DoorId")));
                    doorChannelItem.setChannelOptType(cursor.getInt(cursor.getColumnIndex("OperationType")));
                    doorChannelItem.setChannelDefType(cursor.getInt(cursor.getColumnIndex("ChannelDefType")));
                    doorChannelItem.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    doorChannelItem.setState(cursor.getString(cursor.getColumnIndex("State")));
                    doorChannelItem.setName(cursor.getString(cursor.getColumnIndex("DoorName")));
                    doorChannelItem.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    doorChannelItem.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));
    				doorChannelItem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    doorChannelItem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    list.add(doorChannelItem);
                }
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if ((cursor != null) && !cursor.isClosed()){
                cursor.close();
            }
        }

        return  list;

    }

    /**
     * Returns every row in the table. There is no filter and no order by clause, so the list
     * follows whatever order SQLite yields.
     */
    public List<DoorChannelItem> GetAllDoorChannelItems() {
        List<DoorChannelItem> list = new ArrayList<DoorChannelItem>();
        Cursor cursor = null;
        try {
            cursor = helper.Query("select ItemId,DoorId,OperationType,ChannelDefType,ChannelId,State,DoorName,Address,Delay,ChannelType from s_door_channel_item", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    DoorChannelItem doorChannelItem = new DoorChannelItem();
                    doorChannelItem.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    doorChannelItem.setDoorId(cursor.getInt(cursor.getColumnIndex("DoorId")));
                    doorChannelItem.setChannelOptType(cursor.getInt(cursor.getColumnIndex("OperationType")));
                    doorChannelItem.setChannelDefType(cursor.getInt(cursor.getColumnIndex("ChannelDefType")));
                    doorChannelItem.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    doorChannelItem.setState(cursor.getString(cursor.getColumnIndex("State")));
                    doorChannelItem.setName(cursor.getString(cursor.getColumnIndex("DoorName")));
                    doorChannelItem.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    doorChannelItem.setDelay(cursor.getInt(cursor.getColumnIndex("Delay")));
    				doorChannelItem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    list.add(doorChannelItem);
                }
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if ((cursor != null) && !cursor.isClosed()){
                cursor.close();
            }
        }

        return  list;

    }

    /**
     * Returns the largest ItemId in the table. The aggregate query gives a single row, so the loop
     * reads one value. There is no try block here, so an exception from the query reaches the
     * caller.
     */
    public int GetMaxItemId(){
        int maxItemId = 0;
        Cursor cursor = null;

        cursor = helper.Query("select max(ItemId) as MaxItemId from s_door_channel_item", null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                maxItemId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
            }

            cursor.close();
        }

        return  maxItemId;
    }

    /**
     * Inserts one item with the ItemId the caller has already set on it. The array order must
     * match the ten columns of the insert because values bind by position. The result is whatever
     * helper.execSQL reports.
     */
    public boolean AddDoorChannelItem(DoorChannelItem doorChannelItem) {
 		System.out.println("^^^^ abcedd AddDoorChannelItem");

        boolean result = false;

        Object item[] = {
                doorChannelItem.getItemId(),
                doorChannelItem.getDoorId(),
                doorChannelItem.getChannelOptType(),
                doorChannelItem.getChannelDefType(),
                doorChannelItem.getChannelId(),
                doorChannelItem.getState(),
                doorChannelItem.getName(),
                doorChannelItem.getAddress(),
                doorChannelItem.getDelay(),
                doorChannelItem.getChannelType()};

        result = helper.execSQL("insert into s_door_channel_item(ItemId,DoorId,OperationType,ChannelDefType,ChannelId,State,DoorName,Address,Delay,ChannelType) values(?,?,?,?,?,?,?,?,?,?)", item);

        return  result;
    }

    /**
     * Removes every item of one door for one operation type, for example all items of door 3 with
     * operation type 1. That door's items for other operation types stay.
     */
    public boolean DeletedoorChannelItem(int doorId , int operationType) {
        boolean result = false;
        Object param[] = {
        		doorId,
        		operationType
                };
        
        result = helper.execSQL( "delete from s_door_channel_item where DoorId = ? and OperationType = ?", param);

        return result;
    }

    /**
     * Only DoorId and ChannelId are read from the given item, so every row for that door and
     * channel is removed, whatever its operation type.
     */
    public boolean DeletedoorChannelItem(DoorChannelItem doorChannelItem){
        boolean result = false;

        Object param[] = {
                doorChannelItem.getDoorId(),
                doorChannelItem.getChannelId()};

        result = helper.execSQL("delete from s_door_channel_item where DoorId = ? and ChannelId = ?", param);

        return  result;
    }

    /**
     * Removes this channel from every door in one statement.
     */
    public boolean DeleteDoorChannelItemByChannel(int  channelId){
        boolean result = false;

        Object param[] = {channelId};

        result = helper.execSQL("delete from s_door_channel_item where ChannelId = ?", param);

        return  result;
    }

    /**
     * Removes all items of one door across all operation types and channels.
     */
    public boolean DeleteDoorChannelItem(int  doorId){
        boolean result = false;

        Object param[] = {doorId};

        result = helper.execSQL("delete from s_door_channel_item where DoorId = ?", param);

        return  result;
    }

    /**
     * Empties the table through helper.ClearData. If that throws, the exception is printed and
     * false is returned.
     */
    public boolean DeleteDoorChannelItem(){
        boolean result = false;

        try{
            result = helper.ClearData("delete from s_door_channel_item");

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return  result;
    }
}
