/*
 * Reads and writes t_beiguang_zhuangtai rows as BeiguangZhuangtaiEntity objects through the shared
 * SQLiteHelper. Each row holds a pattern_mode_num and four pattern_mode_state strings. AddDefault
 * seeds the table with four fixed entities by calling add_entity for each one. add_entity assigns
 * the id as the current maximum plus one and writes that id back into the entity. Lookups return
 * empty results instead of throwing: GetAllList yields an empty list and GetEntity an unfilled
 * entity when nothing matches or the query fails.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;

import java.util.ArrayList;
import java.util.List;

public class BeiguangZhuangtaiManager {
    private SQLiteHelper helper;
    Context context;

    public BeiguangZhuangtaiManager(Context context) {
        super();
        this.context = context;
        helper = SQLiteHelper.getHelper();
    }

    public List<BeiguangZhuangtaiEntity> GetAllList() {
        // The returned list is never null; it stays empty if the table has no rows or the query
        // throws.
        List<BeiguangZhuangtaiEntity> list = new ArrayList<BeiguangZhuangtaiEntity>();
        Cursor c = null;
        try {
            c = helper.Query("select * from t_beiguang_zhuangtai", null);
            if (c != null) {
                while (c.moveToNext()) {
                    int beiguang_zhuangtaiid = c.getInt(c.getColumnIndex("beiguang_zhuangtaiid"));
                    int pattern_mode_num = c.getInt(c.getColumnIndex("pattern_mode_num"));
                    String pattern_mode_state1 = c.getString(c.getColumnIndex("pattern_mode_state1"));
                    String pattern_mode_state2 = c.getString(c.getColumnIndex("pattern_mode_state2"));
                    String pattern_mode_state3 = c.getString(c.getColumnIndex("pattern_mode_state3"));
                    String pattern_mode_state4 = c.getString(c.getColumnIndex("pattern_mode_state4"));
                    // A new entity is created per row, so list entries are independent objects in
                    // the order the cursor returns them.
                    BeiguangZhuangtaiEntity entity = new BeiguangZhuangtaiEntity();
                    entity.setBeiguang_zhuangtaiid(beiguang_zhuangtaiid);
                    entity.setPattern_mode_num(pattern_mode_num);
                    entity.setPattern_mode_state1(pattern_mode_state1);
                    entity.setPattern_mode_state2(pattern_mode_state2);
                    entity.setPattern_mode_state3(pattern_mode_state3);
                    entity.setPattern_mode_state4(pattern_mode_state4);
                    list.add(entity);
                }
                c.close();
            }
        } catch (Exception e) {
        }

        return list;
    }

    public BeiguangZhuangtaiEntity GetEntity(int beiguang_zhuangtaiid) {
        BeiguangZhuangtaiEntity entity = new BeiguangZhuangtaiEntity();
        Cursor c = null;
        try {
            // The id is turned into a string because the query's selection arguments are strings.
            c = helper.Query("select * from t_beiguang_zhuangtai where beiguang_zhuangtaiid = ?", new String[]{String.valueOf(beiguang_zhuangtaiid)});
            if (c != null) {
                while (c.moveToNext()) {
                    int pattern_mode_num = c.getInt(c.getColumnIndex("pattern_mode_num"));
                    String pattern_mode_state1 = c.getString(c.getColumnIndex("pattern_mode_state1"));
                    String pattern_mode_state2 = c.getString(c.getColumnIndex("pattern_mode_state2"));
                    String pattern_mode_state3 = c.getString(c.getColumnIndex("pattern_mode_state3"));
                    String pattern_mode_state4 = c.getString(c.getColumnIndex("pattern_mode_state4"));
                    // The id is copied from the argument, not read from the row. If no row
                    // matches, this line never runs and the returned entity keeps its default id.
                    entity.setBeiguang_zhuangtaiid(beiguang_zhuangtaiid);
                    entity.setPattern_mode_num(pattern_mode_num);
                    entity.setPattern_mode_state1(pattern_mode_state1);
                    entity.setPattern_mode_state2(pattern_mode_state2);
                    entity.setPattern_mode_state3(pattern_mode_state3);
                    entity.setPattern_mode_state4(pattern_mode_state4);
                }
                c.close();
            }
        } catch (Exception e) {

        }
        return entity;

    }

    public List<BeiguangZhuangtaiEntity> AddDefault() {
        List<BeiguangZhuangtaiEntity> list = new ArrayList<BeiguangZhuangtaiEntity>();
        // The four defaults use the three-argument constructor, and their values are inserted
        // exactly as listed.
        list.add(new BeiguangZhuangtaiEntity(1, "0F", "0F"));
        list.add(new BeiguangZhuangtaiEntity(0, "0F", "00"));
        list.add(new BeiguangZhuangtaiEntity(2, "00", "01"));
        list.add(new BeiguangZhuangtaiEntity(3, "01", "01"));

        // Each add_entity call reads the maximum again, so ids follow list order; e.g. with a
        // current maximum of 0, the four entities get 1, 2, 3 and 4.
        for (int i = 0; i < list.size(); i++) {
            add_entity(list.get(i));
        }
        // The returned entities carry the ids assigned during insertion, because add_entity writes
        // each id back into its argument.
        return list;
    }

    // 获取最大的ID
    public int GetMaxId() {
        int max = 0;
        Cursor c = null;
        try {
            // MAX without GROUP BY returns a single row, so the loop reads one value; max stays 0
            // if the query throws, which gives add_entity a first id of 1.
            c = helper.Query("select max(beiguang_zhuangtaiid) as MaxId from t_beiguang_zhuangtai", null);
            if (c != null) {
                while (c.moveToNext()) {
                    max = c.getInt(c.getColumnIndex("MaxId"));
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    // 删除所有
    public void delete_all() {

        try {
            helper.execSQL("delete from t_beiguang_zhuangtai ", null);
        } catch (Exception e) {
        }
    }

    // 更新数据
    public void Update(BeiguangZhuangtaiEntity tt) {

        try {
            // The values are ordered to match the placeholders, with the id last for the WHERE
            // clause, so the row id itself is never changed here.
            Object[] params = {tt.getPattern_mode_num(), tt.getPattern_mode_state1(),
                    tt.getPattern_mode_state2(), tt.getPattern_mode_state3(),
                    tt.getPattern_mode_state4(), tt.getBeiguang_zhuangtaiid()};
            helper.execSQL(
                    "update t_beiguang_zhuangtai set pattern_mode_num = ?,pattern_mode_state1 = ? ,pattern_mode_state2=?,pattern_mode_state3=?,pattern_mode_state4=? where beiguang_zhuangtaiid = ?",
                    params);
        } catch (Exception e) {
        }

    }

    // 添加实体
    public int add_entity(BeiguangZhuangtaiEntity tt) {

        // The id is the maximum plus one, e.g. a maximum of 4 gives 5. The insert sits outside
        // try, so on failure the exception reaches the caller and the entity's id stays as it was.
        int addid = GetMaxId() + 1;
        helper.execSQL(
                "insert into t_beiguang_zhuangtai (pattern_mode_num,pattern_mode_state1,pattern_mode_state2,pattern_mode_state3,pattern_mode_state4,beiguang_zhuangtaiid) values (?,?,?,?,?,?)",
                new Object[]{tt.getPattern_mode_num(), tt.getPattern_mode_state1(), tt.getPattern_mode_state2(), tt.getPattern_mode_state3(), tt.getPattern_mode_state4(), addid});
        // The id is written back after the insert, so the caller's object and the stored row agree
        // on the key.
        tt.setBeiguang_zhuangtaiid(addid);
        return addid;
    }

    // 删除实体
    public void DeleteBeiguangZhuangtaiEntitys() {
        try {
            helper.execSQL("delete from t_beiguang_zhuangtai", null);
        } catch (Exception e) {
        }

    }

    // 删除实体
    public void delete_entity(BeiguangZhuangtaiEntity tt) {
        try {
            // Only the entity's id is used to pick the row; all other fields of tt are ignored.
            helper.execSQL("delete from t_beiguang_zhuangtai where beiguang_zhuangtaiid=?", new Object[]{tt.getBeiguang_zhuangtaiid()});

        } catch (Exception e) {
        }

    }
}
