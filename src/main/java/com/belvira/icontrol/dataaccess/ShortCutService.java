/*
 * Maintains the s_short_cut table of shortcut entries, each naming an object by ObjectId and
 * ObjectType together with a display name and a sort order. Reads turn Query cursors into ShortCut
 * objects, and every write passes SQL to execSQL on the shared SQLiteHelper and returns its
 * boolean. The sync statements show which table each ObjectType points at: 0 and 3 use d_channel,
 * 1 uses s_scene, 2 uses s_area and 4 uses d_channel_group. The Update*ShortCut methods drop
 * entries whose target row is gone, and the Update*ShortCutName methods copy the target's current
 * Name.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.ShortCut;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortCutService {
    private Context context = null;
    private SQLiteHelper helper = null;

    public ShortCutService(Context ctx) {
        this.context = ctx;
        helper = SQLiteHelper.getHelper();
    }

    /**
     * Returns every entry sorted by the Orders column; SQLite matches identifiers without regard
     * to case, so [orders] names that column. The list is empty, never null, on a null cursor or
     * an error.
     */
    public List<ShortCut> GetAllShortCuts() {
        Cursor cursor = null;
        List<ShortCut> items = new ArrayList<ShortCut>();
        try {
            String sql = "select [ObjectId],[ObjectName],[ObjectType],[Orders] from [s_short_cut] order by [orders]";
            cursor = helper.Query(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ShortCut item = new ShortCut();
                    item.setObjectId(cursor.getInt(cursor.getColumnIndex("ObjectId")));
                    item.setObjectName(cursor.getString(cursor.getColumnIndex("ObjectName")));
                    item.setObjectType(cursor.getInt(cursor.getColumnIndex("ObjectType")));
                    item.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
                    items.add(item);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Always returns a ShortCut object, even when no row matches, so a miss can't be told apart by
     * a null check. If several rows share the id, the last row read overwrites the earlier ones.
     */
    public ShortCut GetShortCut(int ObjectId) {
        Cursor cursor = null;
        ShortCut item = new ShortCut();
        try {
            String sql = "select [ObjectId],[ObjectName],[ObjectType],[Orders] from [s_short_cut] where [ObjectId] = ?";
            String[] args = {String.valueOf(ObjectId)};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    item.setObjectId(cursor.getInt(cursor.getColumnIndex("ObjectId")));
                    item.setObjectName(cursor.getString(cursor.getColumnIndex("ObjectName")));
                    item.setObjectType(cursor.getInt(cursor.getColumnIndex("ObjectType")));
                    item.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Adds the type to the filter because the same ObjectId can appear under different types, for
     * example a channel and a scene both with id 5.
     */
    public ShortCut GetShortCut(int ObjectId, int ObjectType) {
        Cursor cursor = null;
        ShortCut item = new ShortCut();
        try {
            String sql = "select [ObjectId],[ObjectName],[ObjectType],[Orders] from [s_short_cut] where [ObjectId] = ? and ObjectType = ?";
            String[] args = {String.valueOf(ObjectId), String.valueOf(ObjectType)};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    item.setObjectId(cursor.getInt(cursor.getColumnIndex("ObjectId")));
                    item.setObjectName(cursor.getString(cursor.getColumnIndex("ObjectName")));
                    item.setObjectType(cursor.getInt(cursor.getColumnIndex("ObjectType")));
                    item.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * This method does not check for an existing entry with the same id and type before inserting.
     */
    public boolean AddShortCut(ShortCut item) {
        String sql = "insert into [s_short_cut]([ObjectId],[ObjectName],[ObjectType],[Orders]) values(?,?,?,?)";
        Object[] args = {item.getObjectId(), item.getObjectName(),
                item.getObjectType(), item.getOrders()};
        return helper.execSQL(sql, args);
    }

    /**
     * Filters on ObjectId alone, so with channel 5 and scene 5 both present, deleting either
     * removes both entries.
     */
    public boolean DeleteShortCut(ShortCut item) {
        String sql = "delete from [s_short_cut] where [ObjectId] = ?";
        Object[] args = {item.getObjectId()};
        return helper.execSQL(sql, args);
    }

    public boolean UpdateAreaShortCut() {
        // Removes area entries whose AreaId is no longer in s_area. Under SQL rules, NOT IN is
        // never true when the subquery returns a NULL, and then nothing is deleted.
        String sql = "delete from [s_short_cut] where [ObjectType] = 2 and [ObjectId] not in (select [AreaId] from [s_area])";
        return helper.execSQL(sql, null);
    }

    public boolean UpdateChannelShortCut() {
        // Types 0 and 3 are both checked against d_channel, so each has its own orphan delete on
        // the same source table.
        String sql = "delete from [s_short_cut] where [ObjectType] = 0 and [ObjectId] not in (select [ChannelId] from [d_channel])";
        return helper.execSQL(sql, null);
    }

    public boolean UpdateSceneShortCut() {
        String sql = "delete from s_short_cut where ObjectType = 1 and ObjectId not in (select SceneId from s_scene)";
        return helper.execSQL(sql, null);
    }

    public boolean UpdateDimmerChannelShortCut() {
        String sql = "delete from [s_short_cut] where [ObjectType] = 3 and [ObjectId] not in (select [ChannelId] from [d_channel])";
        return helper.execSQL(sql, null);
    }

    public boolean UpdateChannelGroupShortCut() {
        String sql = "delete from [s_short_cut] where [ObjectType] = 4 and [ObjectId] not in (select [ChannelGroupId] from [d_channel_group])";
        return helper.execSQL(sql, null);
    }

    /**
     * 修改数据库回路组的短名称
     */
    public boolean UpdateChannelGroupShortCutName() {
        // The correlated subquery looks up the group for each entry. An entry with no matching
        // group gets a NULL name, so running UpdateChannelGroupShortCut first avoids that.
        String sql = "update s_short_cut set ObjectName = (select Name from d_channel_group where ChannelGroupId =ObjectId ) where ObjectType = 4";
        return helper.execSQL(sql, null);
    }

    /**
     * 修改数据库回路的短名称
     */
    public boolean UpdateDimmerChannelShortCutName() {
        String sql = "update s_short_cut set ObjectName = (select Name from d_channel where ChannelId =ObjectId ) where ObjectType = 3";
        return helper.execSQL(sql, null);
    }

    /**
     * 修改数据库区域的短名称
     */
    public boolean UpdateAreaShortCutName() {
        String sql = "update s_short_cut set ObjectName = (select Name from s_area where AreaId =ObjectId ) where ObjectType = 2";
        return helper.execSQL(sql, null);
    }

    /**
     * 修改数据库开关回路的短名称
     */
    public boolean UpdateChannelShortCutName() {
        String sql = "update s_short_cut set ObjectName = (select Name from d_channel where ChannelId =ObjectId ) where ObjectType = 0";
        return helper.execSQL(sql, null);
    }

    /**
     * 修改数据库场景的短名称
     */
    public boolean UpdateSceneShortCutName() {
        String sql = "update s_short_cut set ObjectName = (select Name from s_scene where SceneId =ObjectId ) where ObjectType = 1";
        return helper.execSQL(sql, null);
    }

    /**
     * Removes every scene entry (type 1), whether or not its scene still exists.
     */
    public boolean deteleSceneShortCut() {
        String sql = "delete from s_short_cut where ObjectType = 1";
        return helper.execSQL(sql, null);
    }

    /**
     * Removes every area entry (type 2).
     */
    public boolean deteleAreaShortCut() {
        String sql = "delete from s_short_cut where ObjectType = 2";
        return helper.execSQL(sql, null);
    }

    /**
     * Matches on ObjectId only, so every entry with that id gets the new type, whatever its
     * current type.
     */
    public boolean updateShortType(ShortCut shortCut) {
        String sql = "update s_short_cut set ObjectType = ? where ObjectId = ?";
        Object[] args = {shortCut.getObjectType(), shortCut.getObjectId()};
        return helper.execSQL(sql, args);
    }

    /**
     * Empties the whole table through execSQL.
     */
    public boolean detele() {
        String sql = "delete from s_short_cut";
        return helper.execSQL(sql, null);
    }

}
