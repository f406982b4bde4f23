/*
 * Reads and writes two link tables, s_control_match_channel_item and s_control_match_ctarea_item,
 * which tie a ControlMatchId to a ChannelId and ChannelType; only the channel table has a Passage
 * column. Rows from both tables are mapped onto ControlMatchChannelItem, and area rows leave
 * Passage unset. Inserts write the ItemId carried by the item, and GetMaxItemId and
 * GetMaxItemId_ctarea read each table's current maximum separately. Each public delete clears the
 * matching area rows before the channel rows, whether by match id, by channel or for the whole
 * table. Most lookups catch and print query errors and return empty lists, false or zero instead.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class ControlMatchChannelItemService {
    private Context context = null;
    private SQLiteHelper helper = null;

    public ControlMatchChannelItemService(Context context) {
        super();
        this.context = context;
        helper = SQLiteHelper.getHelper();
    }

    // Returns channel items followed by area items; a non-positive id returns all rows
    public List<ControlMatchChannelItem> GetControlMatchChannelItemByMatchId(int cmi) {
        List<ControlMatchChannelItem> items = new ArrayList<ControlMatchChannelItem>();
        Cursor cursor = null;
        try {
            // The per-match query selects ItemId but the all-rows query does not, which is why
            // reading ItemId below is gated by the same cmi>0 test; getColumnIndex would give -1
            // for the missing column.
            if(cmi>0){
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType,Passage from s_control_match_channel_item where ControlMatchId = ?",new String[]{String.valueOf(cmi)});
            }else{
                cursor = helper.Query("select ControlMatchId,ChannelId,ChannelType,Passage from s_control_match_channel_item",
                        null);
            }
            ControlMatchChannelItem item = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    item = new ControlMatchChannelItem();
                    if(cmi>0){
                        item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    }
                    item.setControlMatchId(cursor.getInt(cursor.getColumnIndex("ControlMatchId")));
                    item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                    item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));

                    items.add(item);
                }
                // The first cursor is closed here because the variable is reassigned to the area
                // query next, which leaves the finally block to guard only the second cursor.
                cursor.close();
            }


            // Area rows are appended after all channel rows: with cmi 4, two channel rows and one
            // area row give a list of three, with the area item last and no Passage set on it.
            if(cmi>0){
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType from s_control_match_ctarea_item where ControlMatchId = ?",new String[]{String.valueOf(cmi)});
            }else{
                cursor = helper.Query("select ControlMatchId,ChannelId,ChannelType from s_control_match_ctarea_item",
                        null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A fresh item is built for each row because the list holds references;
                    // reusing one object would leave every entry equal to the last row.
                    item = new ControlMatchChannelItem();

                    if(cmi>0){
                        item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    }
                    item.setControlMatchId(cursor.getInt(cursor.getColumnIndex("ControlMatchId")));
                    item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                    item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));

                    items.add(item);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    public int GetMaxItemId( ) {
        int itemId = 0;
        // This method has no try/catch, so a query exception reaches the caller; the max()
        // aggregate yields a single row, which the loop reads.
        Cursor cursor = helper.Query("select max(ItemId) as MaxItemId from s_control_match_channel_item", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                itemId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
            }
            cursor.close();
        }

        return itemId;
    }
    public int GetMaxItemId_ctarea( ) {
        int itemId = 0;
        // Same lookup over the area table, whose ItemIds are counted apart from the channel
        // table's.
        Cursor cursor = helper.Query("select max(ItemId) as MaxItemId from s_control_match_ctarea_item", null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                itemId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
            }
            cursor.close();
        }

        return itemId;
    }
    public boolean ChannelIsExists(int channelId){
        boolean isExists = false;
        Cursor cursor = null;
        try {
            // A channelId of zero or below skips the query and reports false; the cursor is closed
            // only by the finally block.
            if (channelId > 0) {
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType from s_control_match_channel_item where ChannelId = ?",
                        new String[] { String.valueOf(channelId) });
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        isExists = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExists;
    }

    public boolean AreaIsExists(int channelId){
        boolean isExists = false;
        Cursor cursor = null;
        try {
            // Checks the area table's ChannelId column the same way ChannelIsExists checks the
            // channel table.
            if (channelId > 0) {
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType from s_control_match_ctarea_item where ChannelId = ?",
                        new String[] { String.valueOf(channelId) });
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        isExists = true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return isExists;
    }

    public List<ControlMatchChannelItem> GetControlMatchChannelItem(int channelId) {
        List<ControlMatchChannelItem> items = new ArrayList<ControlMatchChannelItem>();
        Cursor cursor = null;
        try {
            // Returns the channel rows for this channel across every control match, or an empty
            // list for an id of zero or below; each item gets match id, channel id, type and
            // passage but no ItemId.
            if (channelId > 0) {
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType,Passage from s_control_match_channel_item where ChannelId = ?",
                        new String[] { String.valueOf(channelId) });
                if (cursor != null) {
                    ControlMatchChannelItem item = null;
                    while (cursor.moveToNext()) {
                        item = new ControlMatchChannelItem();
                        item.setControlMatchId(cursor.getInt(cursor.getColumnIndex("ControlMatchId")));
                        item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                        item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                        item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));

                        items.add(item);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    public List<ControlMatchChannelItem> GetControlMatchChannelItem(int channelId,String controlMatchId) {
        List<ControlMatchChannelItem> items = new ArrayList<ControlMatchChannelItem>();
        Cursor cursor = null;
        try {
            // A channelId of zero or below returns an empty list without querying, as in the
            // single-argument overload.
            if (channelId > 0) {
                // controlMatchId is already a string and is bound as-is beside the channel id;
                // both conditions must hold, so a row of channel 5 under match 2 is not returned
                // when "3" is passed.
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType,Passage from s_control_match_channel_item where ChannelId = ? and ControlMatchId= ?",
                        new String[] { String.valueOf(channelId) ,controlMatchId});
                if (cursor != null) {
                    ControlMatchChannelItem item = null;
                    while (cursor.moveToNext()) {
                        item = new ControlMatchChannelItem();
                        item.setControlMatchId(cursor.getInt(cursor.getColumnIndex("ControlMatchId")));
                        item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                        item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                        item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));

                        items.add(item);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }
    public List<ControlMatchChannelItem> GetControlMatchChannelItemByPassage(int channelId,String passage) {
        List<ControlMatchChannelItem> items = new ArrayList<ControlMatchChannelItem>();
        Cursor cursor = null;
        try {
            if (channelId > 0) {
                // Filters by channel and exact Passage text; unlike the passage overload of the
                // delete, the area table is not consulted.
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType,Passage from s_control_match_channel_item where ChannelId = ? and Passage= ?",
                        new String[] { String.valueOf(channelId) ,passage});
                if (cursor != null) {
                    ControlMatchChannelItem item = null;
                    while (cursor.moveToNext()) {
                        item = new ControlMatchChannelItem();
                        item.setControlMatchId(cursor.getInt(cursor.getColumnIndex("ControlMatchId")));
                        item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
                        item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
                        item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));

                        items.add(item);
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    public int GetControlMatchChannelCount(int controlMatchId) {
        int count = 0;
        Cursor cursor = null;
        try {
            // Counts only channel-table rows for the match; area rows are not included, and an id
            // of zero or below gives 0.
            if (controlMatchId > 0) {
                cursor = helper.Query("select ItemId,ControlMatchId,ChannelId,ChannelType from s_control_match_channel_item where ControlMatchId = ?",
                        new String[] { String.valueOf(controlMatchId) });
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    public boolean AddControlMatchChannelItem(ControlMatchChannelItem item) {
        // Argument order follows the column list, and ItemId is taken from the item rather than
        // generated here.
        Object[] args = { item.getItemId(), item.getControlMatchId(), item.getChannelId(), item.getChannelType(),item.getPassage()};
        String sql = "insert into s_control_match_channel_item(ItemId,ControlMatchId,ChannelId,ChannelType,Passage) values(?,?,?,?,?)";
        return helper.execSQL(sql, args);
    }


    public boolean AddControlMatchAreaItem(ControlMatchChannelItem item) {
        // The area table has no Passage column, so any passage on the item is dropped.
        Object[] args = { item.getItemId(), item.getControlMatchId(), item.getChannelId(), item.getChannelType()};
        String sql = "insert into s_control_match_ctarea_item(ItemId,ControlMatchId,ChannelId,ChannelType) values(?,?,?,?)";
        return helper.execSQL(sql, args);
    }

    public boolean DeleteControlMatchChannelItem(int controlMatchId){
        // Area rows go first and their result is discarded; the returned flag reflects only the
        // channel-table delete.
        this.DeleteControlMatchareaItem(controlMatchId);

        Object[] args = { controlMatchId };
        String sql = "delete from s_control_match_channel_item where ControlMatchId = ?";
        return helper.execSQL(sql, args);
    }


    private boolean DeleteControlMatchareaItem(int controlMatchId){
        Object[] args = { controlMatchId };
        // Called only by DeleteControlMatchChannelItem, so both tables are cleared for the same
        // match id.
        String sql = "delete from s_control_match_ctarea_item where ControlMatchId = ?";
        return helper.execSQL(sql, args);
    }

    public boolean DeleteControlMatchChannelItemByChannel(int channelId){
        // As above, the area delete's outcome is ignored and only the channel delete's result is
        // returned.
        DeleteControlMatchCtareItemByChannel(channelId);

        Object[] args = { channelId };
        String sql = "delete from s_control_match_channel_item where ChannelId = ?";
        return helper.execSQL(sql, args);
    }

    public boolean DeleteControlMatchChannelItemByChannel(int channelId,String passage){
        // Area rows are removed for the whole channel, not just this passage: for channel 5 with
        // passages "A" and "B", passing "A" clears every area row of channel 5 but only the "A"
        // channel row.
        DeleteControlMatchCtareItemByChannel(channelId);

        Object[] args = { channelId,passage };
        String sql = "delete from s_control_match_channel_item where ChannelId = ? and Passage =?";
        return helper.execSQL(sql, args);
    }

    private boolean DeleteControlMatchCtareItemByChannel(int channelId){
        Object[] args = { channelId };
        // Shared by both DeleteControlMatchChannelItemByChannel overloads, and always filters by
        // channel alone.
        String sql = "delete from s_control_match_ctarea_item where ChannelId = ?";
        return helper.execSQL(sql, args);
    }


    public boolean DeleteControlMatchChannel() {
        boolean sta = false;
        // Clears the area table first through ClearData rather than execSQL and ignores its
        // result; the return value is the channel table's ClearData outcome, or false if that
        // throws.
        this.DeleteControlMatchCtare( );
        try {

            String sql = "delete from s_control_match_channel_item";
            sta = helper.ClearData(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sta;
    }

    private boolean DeleteControlMatchCtare( ) {
        boolean sta = false;
        try {
            String sql = "delete from s_control_match_ctarea_item";
            sta = helper.ClearData(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sta;
    }


    public boolean updateChannelItemByChannelId(ControlMatchChannelItem item , int channelId){
        Object[] args;
        String sql;
        // A passage that StringTool.getIsNull flags widens the update to every row of the old
        // channel; otherwise only rows with that passage move. For example, item channel 3,
        // channelId 7 and passage "X" turn rows with ChannelId 3 and Passage "X" into ChannelId 7
        // with ChannelType 1.
        if(StringTool.getIsNull(item.getPassage())){
            // The new id comes first for the SET placeholder and the item's current channel id
            // second for the WHERE clause; the area table is left unchanged.
            args = new Object[] {channelId,item.getChannelId()};
            sql =  "update s_control_match_channel_item set ChannelId=? ,ChannelType=1 where ChannelId =?";
        }else{
            args = new Object[] {channelId,item.getChannelId(),item.getPassage()};
            sql =  "update s_control_match_channel_item set ChannelId=? ,ChannelType=1 where ChannelId =? and Passage=?";

        }
        return helper.execSQL(sql, args);
    }

    public boolean updateChannelItemByPassage(ControlMatchChannelItem item){

        // Matches by ItemId, which only GetControlMatchChannelItemByMatchId with a positive id
        // copies onto items; items from the other readers in this class carry no ItemId from the
        // row.
        Object[] args = new Object[] {item.getPassage(),item.getItemId()};
        String sql =  "update s_control_match_channel_item set Passage=? where ItemId =?";
        return helper.execSQL(sql, args);
    }

}
