/*
 * Reads and writes rows of the SQLite table t_controlmodel, converting each row to or from a
 * ConModelEntity through the shared helper that SQLiteHelper.getHelper() returns. New rows get
 * their key from GetMaxId. The insert methods call it first and add one, so ids grow from the
 * current maximum rather than from a database sequence. The read methods copy columns into fresh
 * entities by position, so they depend on the table's column order: id, modelType, sceneaddr,
 * gateway, window, time, Spare1, Spare2, Spare3, with AddParam looked up by name. Most methods
 * catch every exception and either print or ignore it, so a failed write gives the caller no sign;
 * only the two insert methods let errors from execSQL reach the caller.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.ConModelEntity;

import java.util.ArrayList;
import java.util.List;

public class ControlModelManager {
    /**
     * Shared database helper, fetched once in the constructor; every query and write in this class
     * goes through it.
     */
    private SQLiteHelper helper;
    private Context context;
    private ControlModelItemManager controlModelItemManager;

    public ControlModelManager(Context context) {
        this.context = context;
        helper = SQLiteHelper.getHelper();
        controlModelItemManager = new ControlModelItemManager(context);
    }

    /**
     * 获取最大Id值
     */
    public int GetMaxId() {
        // Stays 0 when the cursor is null or the query throws, so add_entity then hands out id 1.
        int result = 0;
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select max(controlmodelid) as MaxId from t_controlmodel", null);
            if (cursor != null) {
                // An aggregate without GROUP BY yields exactly one row, whose value is NULL on an
                // empty table, so this loop reads a single value.
                while (cursor.moveToNext()) {
                    result = cursor.getInt(cursor.getColumnIndex("MaxId"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 返回参数 查询到的内容
        return result;
    }

    /**
     * 清空
     */
    public void delete_all() {
        try {
            // Removes every row with the same statement as DeleteConModelEntitys; any failure is
            // dropped silently.
            helper.execSQL("delete from t_controlmodel ", null);
        } catch (Exception localException) {
        }
    }

    /**
     * 更新模式组对象
     */
    public void Update(ConModelEntity controlModelEntity) {
        // Every column except controlmodelid is overwritten from the entity, and controlmodelid
        // picks the row; if no row has that id, nothing changes and no error is raised.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel set modelType=?, sceneaddr = ?,gateway = ? ,window=?,time=?,Spare1=?,Spare2=?,Spare3=?,AddParam = ? where controlmodelid = ?", new Object[]{controlModelEntity.getModelType(), controlModelEntity.getSceneaddr(),
                    controlModelEntity.getGateway(), controlModelEntity.getWindow(), controlModelEntity.getTime(),controlModelEntity.getSpare1(),controlModelEntity.getSpare2(),controlModelEntity.getSpare3(),controlModelEntity.getAddParam(), controlModelEntity.getControlmodelid()});
        } catch (Exception localException) {
        }
    }


    public void UpdateByName(int controlmodelid, String name) {
        // Stores the name in Spare2, the column that Getcount_Name counts by.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel set Spare2=? where controlmodelid = ?", new Object[]{name, controlmodelid});
        } catch (Exception localException) {
        }
    }
    public void UpdateBySpare3(int controlmodelid, String count) {
        // Writes the given count text into Spare3 of one row, leaving the other columns as they
        // were.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel set Spare3=? where controlmodelid = ?", new Object[]{count, controlmodelid});
        } catch (Exception localException) {
        }
    }
    public void UpdateByWindowBySensor(String oldwindow, String newwindow) {
        // Replaces one window value with a new one, but only on rows whose modelType is 2 or 4;
        // rows of other types keep the old value.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel set window=? where window = ? and modelType in (2,4)", new Object[]{newwindow, oldwindow});
        } catch (Exception localException) {
        }
    }
    public void UpdateByWindowByChannel(String oldwindow, String newwindow) {
        // Performs the same window rename as UpdateByWindowBySensor, limited here to rows with
        // modelType 6 or 7.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel set window=? where window = ? and modelType in (6,7)", new Object[]{newwindow, oldwindow});
        } catch (Exception localException) {
        }
    }
    /**
     * 读取模式列表
     */
    public ArrayList<ConModelEntity> GetAllConModelEntitys() {
        // Returned even when the query fails, so callers get an empty or partly filled list, never
        // null.
        ArrayList<ConModelEntity> conModelEntityList = new ArrayList<>();
        // Rows come back sorted by modelType ascending; rows with equal modelType have no defined
        // order among themselves.
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel order by modelType ASC", null);// 按顺序排列！

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodelid = cursor.getInt(0);
                    // Columns 0 to 8 are read by position, so this mapping goes wrong if the
                    // table's columns are reordered or one is inserted before Spare3.
                    int modelType = cursor.getInt(1);
                    String sceneaddr = cursor.getString(2);
                    String gateway = cursor.getString(3);
                    String window = cursor.getString(4);
                    int time = cursor.getInt(5);
                    String spare1 = cursor.getString(6);
                    String spare2 = cursor.getString(7);
                    String spare3 = cursor.getString(8);
                    // AddParam alone is fetched by name rather than by position.
                    String addparam = cursor.getString(cursor.getColumnIndex("AddParam"));

                    ConModelEntity conModelEntity = new ConModelEntity();
                    conModelEntity.setControlmodelid(controlmodelid);
                    conModelEntity.setModelType(modelType);
                    conModelEntity.setSceneaddr(sceneaddr);
                    conModelEntity.setGateway(gateway);
                    conModelEntity.setWindow(window);
                    conModelEntity.setTime(time);
                    conModelEntity.setSpare1(spare1);
                    conModelEntity.setSpare2(spare2);
                    conModelEntity.setSpare3(spare3);
                    // A NULL AddParam is skipped, leaving whatever default ConModelEntity gives
                    // that field instead of setting it to null.
                    if (addparam != null) {
                        conModelEntity.setAddParam(addparam);
                    }

                    conModelEntityList.add(conModelEntity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 添加模式元素
     */
    public int add_entity(ConModelEntity conModelEntity) {
        // The new id is the current maximum plus one. For example, existing ids 3, 5 and 9 give
        // 10. Gaps left by deletions are not reused, and any id already set on the passed entity
        // is ignored.
        int maxid = GetMaxId();
        // Unlike most methods here, this insert is not inside a try, so a database error
        // propagates to the caller and nothing is returned.
        helper.execSQL("insert into t_controlmodel (controlmodelid,modelType,sceneaddr,gateway,window,time,Spare1,Spare2,Spare3,AddParam) values (?,?,?,?,?,?,?,?,?,?)", new Object[]{
                maxid + 1, conModelEntity.getModelType(),
                conModelEntity.getSceneaddr(), conModelEntity.getGateway(),
                conModelEntity.getWindow(), conModelEntity.getTime(),
                conModelEntity.getSpare1(), conModelEntity.getSpare2(),
                conModelEntity.getSpare3(), conModelEntity.getAddParam()});
        // Returns the id just written; the passed entity itself is not given this id.
        return maxid + 1;
    }
    /**
     * 添加模式元素，id已存在时使用新的最大id
     */
    public int add_entity2(ConModelEntity conModelEntity) {
        // Keeps the entity's own id when no row has it yet. With ids 2, 4 and 7 in the table, an
        // entity carrying 5 is stored as 5, while one carrying 4 is stored as 8.
        int controlmodelid = conModelEntity.getControlmodelid();
        // The lookup returns all rows with that id, so any non-empty result counts as a clash.
        List<ConModelEntity> conModelEntitys = GetAllConModelEntitysByID(conModelEntity.getControlmodelid());
        if (conModelEntitys != null && conModelEntitys.size() > 0)
            controlmodelid = GetMaxId() + 1;
        helper.execSQL("insert into t_controlmodel (controlmodelid,modelType,sceneaddr,gateway,window,time,Spare1,Spare2,Spare3,AddParam) values (?,?,?,?,?,?,?,?,?,?)", new Object[]{
                controlmodelid, conModelEntity.getModelType(),
                conModelEntity.getSceneaddr(), conModelEntity.getGateway(),
                conModelEntity.getWindow(), conModelEntity.getTime(),
                conModelEntity.getSpare1(), conModelEntity.getSpare2(),
                conModelEntity.getSpare3(), conModelEntity.getAddParam()});
        // Returns whichever id was actually written, so the caller can tell whether its id was
        // replaced.
        return controlmodelid;
    }

    /**
     * 根据模式类型获取模式列表
     */
    public ArrayList<ConModelEntity> GetAllConModelEntitysBy(int modelType) {
        // Empty if no row has this type or if the query throws; exceptions here are discarded
        // without printing.
        ArrayList<ConModelEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel where modelType=?", new String[]{modelType + ""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodelid = cursor.getInt(0);
                    // Column 1 (modelType) is not read from the row; every row already matched the
                    // filter, so the parameter value is set on each entity instead.
                    String sceneaddr = cursor.getString(2);
                    String gateway = cursor.getString(3);
                    String window = cursor.getString(4);
                    int time = cursor.getInt(5);
                    String spare1 = cursor.getString(6);
                    String spare2 = cursor.getString(7);
                    String spare3 = cursor.getString(8);
                    String addparam = cursor.getString(cursor.getColumnIndex("AddParam"));

                    ConModelEntity conModelEntity = new ConModelEntity();
                    conModelEntity.setControlmodelid(controlmodelid);
                    conModelEntity.setModelType(modelType);
                    conModelEntity.setSceneaddr(sceneaddr);
                    conModelEntity.setGateway(gateway);
                    conModelEntity.setWindow(window);
                    conModelEntity.setTime(time);
                    conModelEntity.setSpare1(spare1);
                    conModelEntity.setSpare2(spare2);
                    conModelEntity.setSpare3(spare3);
                    if (addparam != null) {
                        conModelEntity.setAddParam(addparam);
                    }

                    conModelEntityList.add(conModelEntity);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 根据模式id获取模式列表
     */
    public ArrayList<ConModelEntity> GetAllConModelEntitysByID(int controlmodelid) {
        // Every row matching the id is returned, so the list holds more than one entity only if
        // ids repeat; add_entity2 relies on it being non-empty to detect an id already in use.
        ArrayList<ConModelEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel where controlmodelid=?", new String[]{controlmodelid + ""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodelid_ = cursor.getInt(0);
                    int modelType = cursor.getInt(1);
                    String sceneaddr = cursor.getString(2);
                    String gateway = cursor.getString(3);
                    String window = cursor.getString(4);
                    int time = cursor.getInt(5);
                    String spare1 = cursor.getString(6);
                    String spare2 = cursor.getString(7);
                    String spare3 = cursor.getString(8);
                    String addparam = cursor.getString(cursor.getColumnIndex("AddParam"));

                    ConModelEntity conModelEntity = new ConModelEntity();
                    conModelEntity.setControlmodelid(controlmodelid_);
                    conModelEntity.setModelType(modelType);
                    conModelEntity.setSceneaddr(sceneaddr);
                    conModelEntity.setGateway(gateway);
                    conModelEntity.setWindow(window);
                    conModelEntity.setTime(time);
                    conModelEntity.setSpare1(spare1);
                    conModelEntity.setSpare2(spare2);
                    conModelEntity.setSpare3(spare3);
                    if (addparam != null) {
                        conModelEntity.setAddParam(addparam);
                    }

                    conModelEntityList.add(conModelEntity);
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 根据模式名称获取数量
     */
    public int Getcount_Name(String name) {
        int result = 0;
        Cursor cursor = null;
        // name + "" turns a null name into the text "null", so a null argument counts rows whose
        // Spare2 is literally "null" rather than rows where it is NULL.
        try {
            // 返回一个Cursor对象，表示执行查询语句之后的结果集，这个结果集首先指向第一条记录之前
            cursor = helper.Query("SELECT Spare2 from t_controlmodel where Spare2=? ", new String[]{name + ""});
            // 获得结果集
            if (cursor != null) {
                // The count is taken from the cursor without iterating. With Spare2 values "A",
                // "A" and "B", name "A" gives 2.
                result = cursor.getCount();
            }
        }
        // 整个try中任意一处发生异常则执行
        catch (Exception e) {
            // 输出异常信息
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including when getCount throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // 返回数据条数
        return result;
    }

    /**
     * 删除所有模式
     */
    public void DeleteConModelEntitys() {
        try {
            // Has the same effect as delete_all: the whole table is emptied and errors are
            // ignored.
            helper.execSQL("delete from t_controlmodel", null);
        } catch (Exception localException) {
        }
    }

    /**
     * 删除模式元素
     * conModelEntity 要删除的模式组
     */
    public void delete_entity(final ConModelEntity conModelEntity) {
        try {
            // Deletes only the t_controlmodel row. Rows in t_controlmodel_tiaojian and
            // t_controlmodelzi_item that carry the same controlmodelid are removed separately,
            // through the delete_entity(int) methods of their own managers.
            helper.execSQL("delete from t_controlmodel where controlmodelid=?", new Object[]{conModelEntity.getControlmodelid()});
        } catch (Exception localException) {
        }
    }

    /**
     * 删除模式元素
     * modelType 要删除的模式类型
     */
    public void delete_entityBymodelType(final int modelType) {
        try {
            // Removes every row of the given modelType at once; for example, 2 deletes all rows
            // with type 2.
            helper.execSQL("delete from t_controlmodel where modelType=?", new Object[]{modelType});
        } catch (Exception localException) {
        }
    }

}
