/*
 * Reads and writes fault records in the t_guzhang table through MySQLiteHelper. Each read method
 * runs one query, walks the cursor row by row, and maps the columns by name onto GuzhangEntity
 * objects or a single number. Write methods bind the entity's fields as arguments to one SQL
 * statement and return the helper's boolean result. Errors in reads and deletes are caught and
 * printed, so callers get an empty or partly filled list, false or 0 instead of an exception. Each
 * cursor is closed after its loop, and the finally block closes it again only if an exception left
 * it open.
 */
package com.ixneno.yunjikong.sql;

import android.content.Context;
import android.database.Cursor;

import com.ixneno.yunjikong.modular.jichu.entity.GuzhangEntity;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class GuzhuangService {
    private Context context = null;

    private MySQLiteHelper helper = null;

    public GuzhuangService(Context context) {
        this.context = context;
        // The helper comes from the static MySQLiteHelper.getHelper() rather than being built from
        // the passed context.
        helper = MySQLiteHelper.getHelper();
    }

    /**
     * 获取所有告警
     *
     */
    public List<GuzhangEntity> getAllData() {
        List<GuzhangEntity> itemlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 执行查询
              cursor = helper.Query("select * from t_guzhang",null);
            // 操作数据集
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Column indexes are looked up by name on each row; the names must match the
                    // columns created in MyOpenHelperDB.
                    int GuzhuangId = cursor.getInt(cursor.getColumnIndex("GuzhuangId"));
                    String device_id = cursor.getString(cursor.getColumnIndex("device_id"));
                    int fault_code = cursor.getInt(cursor.getColumnIndex("fault_code"));
                    String fault_desc = cursor.getString(cursor.getColumnIndex("fault_desc"));
                    String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
                    String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
                    String end_reasion = cursor.getString(cursor.getColumnIndex("end_reasion"));
                    String fix_time = cursor.getString(cursor.getColumnIndex("fix_time"));
                    String fix_method = cursor.getString(cursor.getColumnIndex("fix_method"));
                    int project_id = cursor.getInt(cursor.getColumnIndex("project_id"));
                    String house_name = cursor.getString(cursor.getColumnIndex("house_name"));
                    String device_name = cursor.getString(cursor.getColumnIndex("device_name"));


                    GuzhangEntity entity = new GuzhangEntity();

                    // The table's GuzhuangId becomes the entity id, and AddGuzhang and
                    // UpdateGuzhang write it back to the same column.
                    entity.setId(GuzhuangId);
                    entity.setDevice_id(device_id);
                    entity.setFault_code(fault_code);
                    entity.setFault_desc(fault_desc);
                    entity.setStart_time(start_time);
                    entity.setEnd_time(end_time);
                    entity.setEnd_reasion(end_reasion);
                    entity.setFix_time(fix_time);
                    entity.setFix_method(fix_method);
                    entity.setProject_id(project_id);
                    entity.setHouse_name(house_name);
                    entity.setDevice_name(device_name);

                    itemlist.add(entity);
                }
                // 关闭cursor
                cursor.close();
            }
        } catch (Exception e) {
            // An exception in the query or a column read ends the loop, and rows read before it
            // stay in the returned list.
            e.printStackTrace();
        } finally {
            // 关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return itemlist;
    }




    /**
     * 根据设备ID获取告警
     *
     */
    public List<GuzhangEntity> GetDataByDeviceId(String device_id) {
        List<GuzhangEntity> itemlist = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 执行查询
            String [] strings = new String[]{String.valueOf(device_id)};
            // Same mapping as getAllData, but limited to one device through a bound argument.
            cursor = helper.Query("select * from t_guzhang where device_id = ?",strings);
            // 操作数据集
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int GuzhuangId = cursor.getInt(cursor.getColumnIndex("GuzhuangId"));
                    int fault_code = cursor.getInt(cursor.getColumnIndex("fault_code"));
                    String fault_desc = cursor.getString(cursor.getColumnIndex("fault_desc"));
                    String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
                    String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
                    String end_reasion = cursor.getString(cursor.getColumnIndex("end_reasion"));
                    String fix_time = cursor.getString(cursor.getColumnIndex("fix_time"));
                    String fix_method = cursor.getString(cursor.getColumnIndex("fix_method"));
                    int project_id = cursor.getInt(cursor.getColumnIndex("project_id"));
                    String house_name = cursor.getString(cursor.getColumnIndex("house_name"));
                    String device_name = cursor.getString(cursor.getColumnIndex("device_name"));


                    GuzhangEntity entity = new GuzhangEntity();

                    entity.setId(GuzhuangId);
                    // The device id is taken from the argument rather than read from the row,
                    // which gives the same value because of the WHERE clause.
                    entity.setDevice_id(device_id);
                    entity.setFault_code(fault_code);
                    entity.setFault_desc(fault_desc);
                    entity.setStart_time(start_time);
                    entity.setEnd_time(end_time);
                    entity.setEnd_reasion(end_reasion);
                    entity.setFix_time(fix_time);
                    entity.setFix_method(fix_method);
                    entity.setProject_id(project_id);
                    entity.setHouse_name(house_name);
                    entity.setDevice_name(device_name);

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
                cursor.close();
            }
        }
        return itemlist;
    }



    /**
     * 查询该设备的故障是否结束
     *
     * @param device_id
     * @return
     */
    public boolean GuzhuangIsExist(String device_id) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            // 执行查询
            String [] strings = new String[]{device_id};
            // A null or empty device id skips the query and returns false.
            if(device_id != null && device_id.length() > 0){
                cursor = helper.Query("select end_time,fix_time from t_guzhang where device_id = ?",strings);
                // 操作数据集
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
                        String fix_time = cursor.getString(cursor.getColumnIndex("fix_time"));
                        // A row counts as an open fault when both end_time and fix_time are empty
                        // per StringTool.getIsNull or hold the text "null" in any letter case;
                        // end_time "NULL" with fix_time null sets the flag, while any real
                        // end_time leaves it as it was.
                        if((StringTool.getIsNull(end_time) || "null".equalsIgnoreCase(end_time))
                                && (StringTool.getIsNull(fix_time) || "null".equalsIgnoreCase(fix_time)) ){
                            // flag is never reset to false, so one open row among many is enough
                            // for true.
                            flag = true;
                        }

                    }
                    // 关闭cursor
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return flag;
    }



    /**
     * 获取最大ID
     *
     * @return
     */
    public int GetMaxId() {
        Cursor cursor = null;
        int count = 0;
        try {
            // 执行查询
            cursor = helper.Query("select max(GuzhuangId) as MaxId from t_guzhang",null);
            // 操作数据集
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // The aggregate yields a single row, so this assignment runs once when the
                    // query succeeds.
                    count = cursor.getInt(cursor.getColumnIndex("MaxId"));
                }
                // 关闭cursor
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 添加操作
     *
     * @param entity
     */
    public boolean AddGuzhang(GuzhangEntity entity) {
        // 插入数据sql
        String sql = "insert into t_guzhang(GuzhuangId,device_id,fault_code,fault_desc,start_time,end_time,end_reasion,fix_time,fix_method,project_id,house_name,device_name) " +
                "values(?,?,?,?,?,?,?,?,?,?,?,?)";
        // The twelve values follow the column list above in order, and the entity's own id goes
        // into the INTEGER PRIMARY KEY, so an id already in the table breaks the primary key
        // constraint.
        Object obj[] = new Object[]{entity.getId(),
                entity.getDevice_id(),
                entity.getFault_code(),
                entity.getFault_desc(),
                entity.getStart_time(),
                entity.getEnd_time(),
                entity.getEnd_reasion(),
                entity.getFix_time(),
                entity.getFix_method(),
                entity.getProject_id(),
                entity.getHouse_name(),
                entity.getDevice_name()
        };
            // There is no try block here, so any exception thrown by helper.execSQL reaches the
            // caller, unlike in DeleteData and DeleteItem.
            return helper.execSQL(sql, obj);
    }

    /**
     * 编辑操作
     *
     * @param entity
     */
    public boolean UpdateGuzhang(GuzhangEntity entity) {
        // 更改
        String sql = "update t_guzhang set device_id=?,fault_code = ?, fault_desc = ?, start_time = ?, " +
                "end_time = ?," +
                "end_reasion = ?," +
                "fix_time = ?," +
                "fix_method = ?," +
                "project_id = ?, " +
                "house_name = ? , " +
                "device_name = ?" +
                "   where GuzhuangId = ?";
        // The id comes last because it fills the placeholder in the WHERE clause; the other eleven
        // values follow the SET order.
        Object obj[] = new Object[]{
                entity.getDevice_id(),
                entity.getFault_code(),
                entity.getFault_desc(),
                entity.getStart_time(),
                entity.getEnd_time(),
                entity.getEnd_reasion(),
                entity.getFix_time(),
                entity.getFix_method(),
                entity.getProject_id(),
                entity.getHouse_name(),
                entity.getDevice_name(),
                entity.getId()
        };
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
            // Removes every row but keeps the table itself.
            flag = helper.ClearData("delete from t_guzhang");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * 删除操作
     *
     * @return
     */
    public boolean DeleteItem(GuzhangEntity entity) {
        boolean flag = false;
        try {
            // 删除
            String sql = "delete from t_guzhang where GuzhuangId = ?";
            // Only the id of the passed entity is used; its other fields do not matter.
            String [] strings = new String[]{String.valueOf(entity.getId())};
            flag = helper.execSQL(sql, strings);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * @return : 获取表中记录数目
     */
    public int GetCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            // 执行查询
            cursor = helper.Query("SELECT GuzhuangId FROM t_guzhang",null);
            // 操作数据集
            if (null != cursor) {
                count = cursor.getCount();
                // 关闭cursor
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }
}
