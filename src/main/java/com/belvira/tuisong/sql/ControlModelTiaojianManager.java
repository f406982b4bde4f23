/*
 * Stores the conditions attached to entries of t_controlmodel in the table
 * t_controlmodel_tiaojian, converting rows to and from ConModelTiaojianEntity through the shared
 * SQLiteHelper. Each row has its own controlmodel_tiaojian_id, which add_entity sets to GetMaxId
 * plus one. Each row also has a controlmodelid column that ties it to its owning entry. Reads map
 * columns by position in the order id, controlmodelid, type, param, Spare1, Spare2, Spare3, so the
 * table layout must keep that order. Apart from add_entity, every method swallows its exceptions,
 * and only GetMaxId prints them.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.ConModelTiaojianEntity;

import java.util.ArrayList;

public class ControlModelTiaojianManager {
    private SQLiteHelper helper;
    Context context;

    public ControlModelTiaojianManager(Context context) {
        this.context = context;
        helper = SQLiteHelper.getHelper();
    }

    /**
     * 获取最大Id值
     */
    public int GetMaxId() {
        // Falls back to 0 when the query throws or returns no cursor, so the first added condition
        // gets id 1.
        int result = 0;
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select max(controlmodel_tiaojian_id) as MaxId from t_controlmodel_tiaojian", null);
            if (cursor != null) {
                // The max() aggregate returns a single row, NULL on an empty table, so this loop
                // reads one value.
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
            // Goes through helper.ClearData rather than execSQL, which
            // DeleteConModelTiaojianEntitys uses for the same statement.
            helper.ClearData("delete from t_controlmodel_tiaojian ");
        } catch (Exception localException) {
        }
    }

    /**
     * 更新条件对象
     */
    public void Update(ConModelTiaojianEntity controlModel_tiaojian_Entity) {
        // Besides the data fields, controlmodelid is rewritten too, so this can move a condition
        // to another entry. The row is chosen by controlmodel_tiaojian_id, and nothing happens if
        // none matches.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodel_tiaojian set controlmodelid=?, type = ?,param = ? ,Spare1=?,Spare2=?,Spare3=? where controlmodel_tiaojian_id = ?", new Object[]{
                            controlModel_tiaojian_Entity.getControlmodelid(),
                            controlModel_tiaojian_Entity.getType(),
                            controlModel_tiaojian_Entity.getParam(),
                            controlModel_tiaojian_Entity.getSpare1(),
                            controlModel_tiaojian_Entity.getSpare2(),
                            controlModel_tiaojian_Entity.getSpare3(),
                            controlModel_tiaojian_Entity.getControlmodel_tiaojian_id()});
        } catch (Exception localException) {
        }
    }


    /**
     * 读取全部条件列表
     */
    public ArrayList<ConModelTiaojianEntity> GetAllConModelTiaojianEntitys() {
        // Never null: the list is empty when there are no rows, and on an exception it holds the
        // rows read so far while the error is discarded.
        ArrayList<ConModelTiaojianEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel_tiaojian", null);

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_tiaojian_id = cursor.getInt(0);
                    // Positions 0 to 6 must match the table's column order; column 2 (type) is
                    // read as text, not as a number.
                    int controlmodelid = cursor.getInt(1);
                    String type = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelTiaojianEntity controlModel_tiaojian_Entity = new ConModelTiaojianEntity();
                    controlModel_tiaojian_Entity.setControlmodel_tiaojian_id(controlmodel_tiaojian_id);
                    controlModel_tiaojian_Entity.setControlmodelid(controlmodelid);
                    controlModel_tiaojian_Entity.setType(type);
                    controlModel_tiaojian_Entity.setParam(param);
                    controlModel_tiaojian_Entity.setSpare1(spare1);
                    controlModel_tiaojian_Entity.setSpare2(spare2);
                    controlModel_tiaojian_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_tiaojian_Entity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 通过模式元素id获取条件
     */
    public ArrayList<ConModelTiaojianEntity> GetAllConModelTiaojianEntitysBycontrolmodelid(int controlmodelid) {
        // Returns every condition whose controlmodelid equals the argument, for example all
        // conditions of entry 7.
        ArrayList<ConModelTiaojianEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel_tiaojian where controlmodelid=?", new String[]{controlmodelid+""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_tiaojian_id = cursor.getInt(0);
                    int controlmodelid_ = cursor.getInt(1);
                    String type = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelTiaojianEntity controlModel_tiaojian_Entity = new ConModelTiaojianEntity();
                    controlModel_tiaojian_Entity.setControlmodel_tiaojian_id(controlmodel_tiaojian_id);
                    controlModel_tiaojian_Entity.setControlmodelid(controlmodelid_);
                    controlModel_tiaojian_Entity.setType(type);
                    controlModel_tiaojian_Entity.setParam(param);
                    controlModel_tiaojian_Entity.setSpare1(spare1);
                    controlModel_tiaojian_Entity.setSpare2(spare2);
                    controlModel_tiaojian_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_tiaojian_Entity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 通过Spare1获取条件
     */
    public ArrayList<ConModelTiaojianEntity> GetAllConModelTiaojianEntitysBySpare1(String group) {
        ArrayList<ConModelTiaojianEntity> conModelEntityList = new ArrayList<>();
        // group + "" turns null into the text "null", so a null group matches rows whose Spare1
        // holds that text, not rows where Spare1 is NULL.
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodel_tiaojian where Spare1=?", new String[]{group+""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_tiaojian_id = cursor.getInt(0);
                    int controlmodelid_ = cursor.getInt(1);
                    String type = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelTiaojianEntity controlModel_tiaojian_Entity = new ConModelTiaojianEntity();
                    controlModel_tiaojian_Entity.setControlmodel_tiaojian_id(controlmodel_tiaojian_id);
                    controlModel_tiaojian_Entity.setControlmodelid(controlmodelid_);
                    controlModel_tiaojian_Entity.setType(type);
                    controlModel_tiaojian_Entity.setParam(param);
                    controlModel_tiaojian_Entity.setSpare1(spare1);
                    controlModel_tiaojian_Entity.setSpare2(spare2);
                    controlModel_tiaojian_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_tiaojian_Entity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 添加
     */
    public int add_entity(ConModelTiaojianEntity controlModel_tiaojian_Entity) {
        // The id goes last in both the column list and the value array, and is the current maximum
        // plus one; ids 1, 2 and 6 give 7. Any id already set on the entity is ignored.
        int maxid = GetMaxId();
        // There is no try here, so an insert error reaches the caller.
        helper.execSQL("insert into t_controlmodel_tiaojian (controlmodelid,type,param,Spare1,Spare2,Spare3,controlmodel_tiaojian_id) values (?,?,?,?,?,?,?)", new Object[]{
                controlModel_tiaojian_Entity.getControlmodelid(),
                controlModel_tiaojian_Entity.getType(),
                controlModel_tiaojian_Entity.getParam(),
                controlModel_tiaojian_Entity.getSpare1(),
                controlModel_tiaojian_Entity.getSpare2(),
                controlModel_tiaojian_Entity.getSpare3(),
                maxid+1
        });
        // Returns the new id; the passed entity is not updated with it.
        return maxid+1;
    }


    /**
     * 删除所有条件
     */
    public void DeleteConModelTiaojianEntitys() {
        try {
            // Runs the same statement as delete_all, but sends it through execSQL.
            helper.execSQL("delete from t_controlmodel_tiaojian", null);
        } catch (Exception localException) {
        }
    }

    /**
     * 删除
     * controlmodel_id 要删除条件所属的模式元素id
     */
    public void delete_entity(final int controlmodel_id) {
        try {
            // Matches on controlmodelid, not on the condition's own id, so all conditions of one
            // entry are removed at once; delete_entityBycontrolmodel_tiaojian_id removes a single
            // condition.
            helper.execSQL("delete from t_controlmodel_tiaojian where controlmodelid=?", new Object[]{controlmodel_id});
        } catch (Exception localException) {
        }
    }

    /**
     * 删除
     * controlmodel_tiaojian_id 要删除的条件id
     */
    public void delete_entityBycontrolmodel_tiaojian_id(final int controlmodel_tiaojian_id) {
        try {
            // Removes a condition by its own key; an unknown id changes nothing.
            helper.execSQL("delete from t_controlmodel_tiaojian where controlmodel_tiaojian_id=?", new Object[]{controlmodel_tiaojian_id});
        } catch (Exception localException) {
        }
    }

}
