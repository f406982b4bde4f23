/*
 * Keeps the items that belong to entries of t_controlmodel in the table t_controlmodelzi_item,
 * turning rows into ConModelItemEntity objects and back through the shared SQLiteHelper. Every
 * item has its own key, controlmodel_zi_item_id, which add_entity sets to GetMaxId plus one, and a
 * controlmodelid column naming the owning entry. The entity carries that key in its
 * controlmodel_item_id field. Reads map columns by position in the order key, controlmodelid,
 * address, param, Spare1, Spare2, Spare3. Except for add_entity, each method catches its
 * exceptions, and only GetMaxId prints them.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.ConModelItemEntity;

import java.util.ArrayList;

public class ControlModelZiItemManager {
    private SQLiteHelper helper;
    Context context;

    public ControlModelZiItemManager(Context context) {
        this.context = context;
        helper = SQLiteHelper.getHelper();
    }

    /**
     * 获取最大Id值
     */
    public int GetMaxId() {
        // 0 is kept when the query fails or gives no cursor, so add_entity then assigns key 1.
        int result = 0;
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select max(controlmodel_zi_item_id) as MaxId from t_controlmodelzi_item", null);
            if (cursor != null) {
                // max() returns exactly one row, NULL for an empty table, so this loop runs once.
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
            // Uses helper.ClearData, while DeleteConModelItemEntitys sends the same delete through
            // execSQL.
            helper.ClearData("delete from t_controlmodelzi_item ");
        } catch (Exception localException) {
        }
    }

    /**
     * 更新模式元素对象
     */
    public void Update(ConModelItemEntity controlModel_item_Entity) {
        // The entity's controlmodel_item_id selects the row. controlmodelid is overwritten too, so
        // an item can be moved to another entry. If no row matches, nothing changes.
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodelzi_item set controlmodelid=?, address = ?,param = ? ,Spare1=?,Spare2=?,Spare3=? where controlmodel_zi_item_id = ?", new Object[]{
                            controlModel_item_Entity.getControlmodelid(),
                            controlModel_item_Entity.getAddress(),
                            controlModel_item_Entity.getParam(),
                            controlModel_item_Entity.getSpare1(),
                            controlModel_item_Entity.getSpare2(),
                            controlModel_item_Entity.getSpare3(),
                            controlModel_item_Entity.getControlmodel_item_id()});
        } catch (Exception localException) {
        }
    }

    /**
     * 根据老地址更新模式元素地址
     */
    public void UpdateByAddr(String oldaddr,String newAddr) {
        // Rewrites the address on every row that has the old one, across all entries at once;
        // renaming "A" to "B" updates every item addressed "A".
        try {
            // 执行带参数的Sql语句 修改
            helper.execSQL("update t_controlmodelzi_item set address = ? where address = ?", new Object[]{
                            newAddr,
                            oldaddr});
        } catch (Exception localException) {
        }
    }


    /**
     * 读取全部模式元素列表
     */
    public ArrayList<ConModelItemEntity> GetAllConModelItemEntitys() {
        // Not null on any path: empty when there are no rows, and partly filled if reading fails
        // midway, with the error dropped.
        ArrayList<ConModelItemEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodelzi_item", null);

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_item_id = cursor.getInt(0);
                    // Positions 0 to 6 must follow the table's column order: column 0 is the item
                    // key and column 1 the owning entry.
                    int controlmodelid = cursor.getInt(1);
                    String address = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelItemEntity controlModel_item_Entity = new ConModelItemEntity();
                    controlModel_item_Entity.setControlmodel_item_id(controlmodel_item_id);
                    controlModel_item_Entity.setControlmodelid(controlmodelid);
                    controlModel_item_Entity.setAddress(address);
                    controlModel_item_Entity.setParam(param);
                    controlModel_item_Entity.setSpare1(spare1);
                    controlModel_item_Entity.setSpare2(spare2);
                    controlModel_item_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_item_Entity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 通过模式id获取模式元素
     */
    public ArrayList<ConModelItemEntity> GetAllConModelItemEntitysBycontrolmodelid(int controlmodelid) {
        // Lists every item of one entry; controlmodelid 3 returns all items stored with 3.
        ArrayList<ConModelItemEntity> conModelEntityList = new ArrayList<>();
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodelzi_item where controlmodelid=?", new String[]{controlmodelid+""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_item_id = cursor.getInt(0);
                    int controlmodelid_ = cursor.getInt(1);
                    String address = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelItemEntity controlModel_item_Entity = new ConModelItemEntity();
                    controlModel_item_Entity.setControlmodel_item_id(controlmodel_item_id);
                    controlModel_item_Entity.setControlmodelid(controlmodelid_);
                    controlModel_item_Entity.setAddress(address);
                    controlModel_item_Entity.setParam(param);
                    controlModel_item_Entity.setSpare1(spare1);
                    controlModel_item_Entity.setSpare2(spare2);
                    controlModel_item_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_item_Entity);
                }
                cursor.close();
            }
        } catch (Exception ex) {
        }

        // 返回参数 查询到的内容
        return conModelEntityList;
    }

    /**
     * 通过Spare1获取模式元素
     */
    public ArrayList<ConModelItemEntity> GetAllConModelItemEntitysBySpare1(String group) {
        ArrayList<ConModelItemEntity> conModelEntityList = new ArrayList<>();
        // group + "" maps a null group to the text "null", so it then matches rows whose Spare1 is
        // that text rather than NULL.
        try {
            // 调用Sql语句
            Cursor cursor = helper.Query("select * from t_controlmodelzi_item where Spare1=?", new String[]{group+""});

            if (cursor != null) {
                // 保存查询内容
                while (cursor.moveToNext()) {
                    // 获取cursor中的数据 项名称对应的列的索引
                    int controlmodel_item_id = cursor.getInt(0);
                    int controlmodelid_ = cursor.getInt(1);
                    String address = cursor.getString(2);
                    String param = cursor.getString(3);
                    String spare1 = cursor.getString(4);
                    String spare2 = cursor.getString(5);
                    String spare3 = cursor.getString(6);

                    ConModelItemEntity controlModel_item_Entity = new ConModelItemEntity();
                    controlModel_item_Entity.setControlmodel_item_id(controlmodel_item_id);
                    controlModel_item_Entity.setControlmodelid(controlmodelid_);
                    controlModel_item_Entity.setAddress(address);
                    controlModel_item_Entity.setParam(param);
                    controlModel_item_Entity.setSpare1(spare1);
                    controlModel_item_Entity.setSpare2(spare2);
                    controlModel_item_Entity.setSpare3(spare3);

                    conModelEntityList.add(controlModel_item_Entity);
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
    public int add_entity(ConModelItemEntity controlModel_item_Entity) {
        // The new key is the current maximum plus one; keys 4 and 9 give 10. Keys freed by deletes
        // are not reused, and a key already set on the entity is ignored.
        int maxid = GetMaxId();
        // Not wrapped in try, so a database error is thrown to the caller.
        helper.execSQL("insert into t_controlmodelzi_item (controlmodelid,address,param,Spare1,Spare2,Spare3,controlmodel_zi_item_id) values (?,?,?,?,?,?,?)", new Object[]{
                controlModel_item_Entity.getControlmodelid(),
                controlModel_item_Entity.getAddress(),
                controlModel_item_Entity.getParam(),
                controlModel_item_Entity.getSpare1(),
                controlModel_item_Entity.getSpare2(),
                controlModel_item_Entity.getSpare3(),
                maxid+1
        });
        // The new key is returned but not stored into the entity.
        return maxid+1;
    }



    /**
     * 删除所有模式元素
     */
    public void DeleteConModelItemEntitys() {
        try {
            // Empties the whole table, like delete_all.
            helper.execSQL("delete from t_controlmodelzi_item", null);
        } catch (Exception localException) {
        }
    }

    /**
     * 删除模式元素
     * controlmodel_id 要删除元素所属的模式id
     */
    public void delete_entity(final int controlmodel_id) {
        try {
            // Matches on controlmodelid, so it removes all items of one entry;
            // ControlModelManager.delete_entity does not remove them itself.
            helper.execSQL("delete from t_controlmodelzi_item where controlmodelid=?", new Object[]{controlmodel_id});
        } catch (Exception localException) {
        }
    }

    /**
     * 删除模式元素
     * controlmodel_zi_item_id 要删除的模式元素id
     */
    public void delete_entityBycontrolmodel_zi_item_id(final int controlmodel_zi_item_id) {
        try {
            // Removes one item by its own key; an unknown key changes nothing.
            helper.execSQL("delete from t_controlmodelzi_item where controlmodel_zi_item_id=?", new Object[]{controlmodel_zi_item_id});
        } catch (Exception localException) {
        }
    }

}
