/*
 * Maps t_weizhi rows to WeizhiEntity and back. getAllData reads every row through
 * MySQLiteHelper.Query, AddGuzhang binds an entity's three fields into an insert, and DeleteData
 * empties the table.
 */
package com.ixneno.yunjikong.sql;

import android.content.Context;
import android.database.Cursor;

import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the t_weizhi position table through the shared MySQLiteHelper. Query errors are
 * printed and give empty or default results instead of being thrown.
 */
public class WeizhiService {
    private Context context = null;

    private MySQLiteHelper helper = null;

    public WeizhiService(Context context) {
        this.context = context;
        helper = MySQLiteHelper.getHelper();
    }

    /**
     * 获取所有位置
     *
     */
    public List<WeizhiEntity> getAllData() {
        // Created before the query, so a null cursor or a failure still yields an empty list,
        // never null.
        List<WeizhiEntity> itemlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 执行查询：按插入顺序（服务器返回的顺序）
            cursor = helper.Query("select positionId,positionName,projectId from t_weizhi order by WeizhiId", null);
            // 操作数据集
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name on every row. Any exception inside the loop
                    // stops reading, and the rows added so far are still returned.
                    int positionId = cursor.getInt(cursor.getColumnIndex("positionId"));
                    String positionName = cursor.getString(cursor.getColumnIndex("positionName"));
                    int projectId = cursor.getInt(cursor.getColumnIndex("projectId"));

                    WeizhiEntity entity = new WeizhiEntity();
                    entity.setPositionId(positionId);
                    entity.setPositionName(positionName);
                    entity.setProjectId(projectId);

                    itemlist.add(entity);
                }
                // 关闭cursor
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                // Closes the cursor only when the normal path did not, that is after an exception
                // inside the loop.
                cursor.close();
            }
        }
        return itemlist;
    }

    /**
     * 添加位置（WeizhiId 由数据库自动生成）
     *
     * @param entity
     */
    public boolean AddGuzhang(WeizhiEntity entity) {
        // 插入数据sql
        String sql = "insert into t_weizhi(positionId,positionName,projectId) values(?,?,?)";
        // The order must match the column list; for example, an entity with positionId 5, name
        // "Hall" and projectId 2 binds 5, "Hall", 2 to the three placeholders.
        Object obj[] = new Object[]{entity.getPositionId(),
                entity.getPositionName(),
                entity.getProjectId()
        };
        // Returns execSQL's result, which is false when the SQLException was caught and printed.
        return helper.execSQL(sql, obj);
    }

    /**
     *
     * 删除表内所有数据
     *
     * @return
     */
    public boolean DeleteData() {
        boolean flag = false;
        try {
            // ClearData throws on SQL errors, so catching here turns any failure into a false
            // result.
            flag = helper.ClearData("delete from t_weizhi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }
}
