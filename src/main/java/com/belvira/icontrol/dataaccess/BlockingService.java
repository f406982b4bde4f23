/*
 * Stores blockings in s_blocking, each with an Id, Name and Description. Ids are supplied by the
 * caller on insert, and getMaxId reports the largest stored one. Reads map rows to Blocking
 * objects, turning the integer Id into a string. Writes return execSQL's boolean, and the list and
 * lookup reads print and swallow exceptions before closing their cursor.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClasName: BlockingService
 * @Description: 模式匹配数据库服务
 */
public class BlockingService {

    private Context context = null;
    private SQLiteHelper helper = null;

    public BlockingService(Context context) {
        this.context = context;
        this.helper = SQLiteHelper.getHelper();

    }

    /**
     * @param blocking
     * @return
     * @Title: addBlockingMatch
     * @Description: 创建模式匹配
     * @return: boolean
     */
    public boolean addBlockingMatch(Blocking blocking) {
        // The Id is taken from the caller and is not generated here.
        Object object[] = {blocking.getId(), blocking.getName(), blocking.getDescription()};
        boolean i = helper.execSQL("insert into s_blocking (Id,Name,Description) values(?,?,?)",
                object);
        return i;
    }

    /**
     * @param
     * @return
     * @Title: getAllBlockingMatchs
     * @Description: 获取所有模式匹配器列表
     * @return: List<Blocking>
     */

    public List<Blocking> getAllBlockingMatchs() {
        // Returns the blockings in query order. After an error caught below, the list holds only
        // the rows read before it.
        List<Blocking> sx = new ArrayList<Blocking>();
        Cursor c = null;
        try {
            c = helper.Query("select Id,Name,Description from s_blocking", null);
            if (c != null) {
                while (c.moveToNext()) {
                    Blocking matchIt = new Blocking();
                    matchIt.setId(String.valueOf(c.getInt(c.getColumnIndex("Id"))));
                    matchIt.setName(c.getString(c.getColumnIndex("Name")));
                    matchIt.setDescription(c.getString(c.getColumnIndex("Description")));
                    sx.add(matchIt);
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return sx;
    }

    /**
     * @param blocking
     * @return
     * @Title: deleteBlockingMatch
     * @Description: 删除模式匹配
     * @return: boolean
     */
    public boolean deleteBlockingMatch(Blocking blocking) {
        // Runs the same statement as deleteBlockingMatchById, keyed by the object's Id. This call
        // does not touch the sensor and item tables, which also hold this BlockingId.
        Object object[] = {blocking.getId()};
        boolean i = helper.execSQL("delete from s_blocking where Id = ?", object);
        return i;
    }

    /**
     * @param Id
     * @return
     * @Title: deleteBlockingMatchById
     * @Description: 依id删除模式匹配
     * @return: boolean
     */

    public boolean deleteBlockingMatchById(String Id) {
        Object object[] = {Id};
        boolean i = helper.execSQL("delete from s_blocking where Id = ?", object);
        return i;
    }

    /**
     * @param
     * @return
     * @Title: deleteBlockingMatch
     * @Description: 删除所有模式匹配器
     * @return: boolean
     */
    public boolean deleteBlockingMatch() {
        // Removes every blocking, but not its rows in the sensor and item tables.
        boolean i = helper.execSQL("delete from s_blocking", null);
        return i;

    }

    /**
     * @param
     * @return
     * @Title: getMaxId
     * @Description: 获取最上层Id号
     * @return: int
     */

    public int getMaxId() {

        // max(Id) over an empty table is null and is read as 0, so an empty table returns 0. The
        // aggregate yields a single row, so the loop runs once. There is no try block, so a query
        // exception reaches the caller.
        int s = 0;
        Cursor c = helper.Query("select max(Id) as MaxId  from s_blocking", null);
        if (c != null) {
            while (c.moveToNext()) {
                s = c.getInt(c.getColumnIndex("MaxId"));
            }
            c.close();
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return s;
    }

    /**
     * @param Id
     * @return
     * @Title: getBlockingMatchsById
     * @Description: 根据Id获取模式匹配
     * @return: Blocking
     */
    public Blocking getBlockingMatchsById(String Id) {
        // Returns a new Blocking even when no row matches, so a caller gets an object with unset
        // fields rather than null; only the first row is read.
        Blocking blocking = new Blocking();
        Cursor c = null;
        try {
            String[] object = {Id};
            c = helper.Query("select Id,Name,Description from s_blocking where Id = ?", object);
            if (c != null) {
                if (c.moveToFirst()) {
                    blocking.setId(String.valueOf(c.getInt(c.getColumnIndex("Id"))));
                    blocking.setName(c.getString(c.getColumnIndex("Name")));
                    blocking.setDescription(c.getString(c.getColumnIndex("Description")));
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return blocking;
    }

}
