/*
 * Reads and writes rows of the s_scene_sensor_item table, each copied into a SceneSensorItem with
 * item, scene, sensor, group, event logic, param, trigger sensor and delay values. Every statement
 * goes through the SQLiteHelper fetched in the constructor. Readers turn the Cursor from Query
 * into new items one row at a time. Inserts and deletes pass SQL and bound arguments to execSQL or
 * ClearData and return its boolean. Lookups and deletes filter by scene, sensor, param or
 * combinations of them. The insert takes ItemId from the caller, and GetMaxItemId reports the
 * highest id already stored.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class SceneSensorItemService {
    private Context context = null;
    private SQLiteHelper helper = null;

    public SceneSensorItemService(Context ctx) {
        this.context = ctx;
        // The helper comes from the static getHelper() and not from ctx, so every service built
        // here uses the same helper that call returns.
        helper = SQLiteHelper.getHelper();
    }

    /**
     * Returns every item of one scene across all sensors. The list is never null: it is empty when
     * the scene has no rows, when Query returns null, or when an exception hits before the first
     * row, and it keeps the rows already read if a later row fails.
     */
    public List<SceneSensorItem> GetAllSceneSensors(int sceneId) {
        Cursor cursor = null;
        List<SceneSensorItem> items = new ArrayList<SceneSensorItem>();
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay from s_scene_sensor_item where SceneId = ?";
            String[] args = {String.valueOf(sceneId)};
            cursor = helper.Query(sql, args);
            // A null cursor is treated as no rows, and the empty list is returned.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SceneSensorItem item = new SceneSensorItem();
                    item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    item.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneId")));
                    item.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
                    item.setGroupId(cursor.getInt(cursor.getColumnIndex("GroupId")));
                    item.setEventLogic(cursor.getString(cursor.getColumnIndex("EventLogic")));
                    item.setParam(cursor.getString(cursor.getColumnIndex("Param")));
                    item.setTriggerSensorId(cursor.getInt(cursor.getColumnIndex("TriggerSensorId")));
                    // Delay has its own try, so a failure on that one column leaves the item's
                    // delay unset but still adds the item. The other columns have no such guard,
                    // so a failure on any of them ends the whole read.
                    try {
                        item.setDelay(cursor.getString(cursor.getColumnIndex("Delay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    items.add(item);
                }
                // This closes the cursor on the normal path; the finally block closes it only when
                // an exception skipped this line.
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
     * Same row mapping as GetAllSceneSensors, but the filter is the sensor, so items from every
     * scene that uses it come back.
     */
    public List<SceneSensorItem> GetAllSceneSensorsBySensorId(int sensorId) {
        Cursor cursor = null;
        List<SceneSensorItem> items = new ArrayList<SceneSensorItem>();
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay from s_scene_sensor_item where SensorId = ?";
            String[] args = {String.valueOf(sensorId)};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SceneSensorItem item = new SceneSensorItem();
                    item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    item.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneId")));
                    item.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
                    item.setGroupId(cursor.getInt(cursor.getColumnIndex("GroupId")));
                    item.setEventLogic(cursor.getString(cursor.getColumnIndex("EventLogic")));
                    item.setParam(cursor.getString(cursor.getColumnIndex("Param")));
                    item.setTriggerSensorId(cursor.getInt(cursor.getColumnIndex("TriggerSensorId")));
                    try {
                        item.setDelay(cursor.getString(cursor.getColumnIndex("Delay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Param is compared with SQL equality, which is never true against NULL, so rows whose Param
     * is null are never returned here.
     */
    public List<SceneSensorItem> GetAllSceneSensorsBySensorIdByParam(int sensorId, String param) {
        Cursor cursor = null;
        List<SceneSensorItem> items = new ArrayList<SceneSensorItem>();
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay from s_scene_sensor_item where SensorId = ? and Param=?";
            // The param string is bound as given, next to the sensor id converted to text.
            String[] args = {String.valueOf(sensorId), param};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SceneSensorItem item = new SceneSensorItem();
                    item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    item.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneId")));
                    item.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
                    item.setGroupId(cursor.getInt(cursor.getColumnIndex("GroupId")));
                    item.setEventLogic(cursor.getString(cursor.getColumnIndex("EventLogic")));
                    item.setParam(cursor.getString(cursor.getColumnIndex("Param")));
                    item.setTriggerSensorId(cursor.getInt(cursor.getColumnIndex("TriggerSensorId")));
                    try {
                        item.setDelay(cursor.getString(cursor.getColumnIndex("Delay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Returns the largest ItemId in the table; for ids 3, 7 and 12 the result is 12. It stays 0
     * when Query returns null.
     */
    public int GetMaxItemId() {
        Cursor cursor = helper
                .Query("select max(ItemId) as MaxItemId from s_scene_sensor_item",
                        null);
        int iItemId = 0;
        if (cursor != null) {
            // MAX is an aggregate and yields a single row, so this loop runs at most once and
            // keeps that row's value.
            while (cursor.moveToNext()) {
                iItemId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
            }
            cursor.close();
        }
        return iItemId;
    }

    /**
     * Only tests whether the scene has at least one row, by the cursor's row count; no row data is
     * read. Both a null cursor and an exception give false.
     */
    public boolean IsSetSensor(int sceneId) {
        Cursor cursor = null;
        boolean bExist = false;
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId from s_scene_sensor_item where SceneId = ?";
            String[] args = {String.valueOf(sceneId)};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                if (cursor.getCount() > 0)
                    bExist = true;
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return bExist;
    }

    /**
     * ItemId is written from the item rather than generated here, so the caller must pick it
     * before the call. The argument order must match the column list, ItemId first and Delay last.
     */
    public boolean AddSceneSensorItem(SceneSensorItem item) {
        String sql = "insert into s_scene_sensor_item(ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay) values(?,?,?,?,?,?,?,?)";
        Object[] args = {item.getItemId(), item.getSceneId(),
                item.getSensorId(), item.getGroupId(), item.getEventLogic(),
                item.getParam(), item.getTriggerSensorId(), item.getDelay()};
        return helper.execSQL(sql, args);
    }


    /**
     * Only sceneId and sensorId are read from the item, so every row for that scene and sensor
     * goes, whatever its Param or ItemId.
     */
    public boolean DeleteSceneSensorItem(SceneSensorItem item) {
        String sql = "delete from s_scene_sensor_item where SceneId = ? and SensorId = ?";
        Object[] args = {item.getSceneId(), item.getSensorId()};
        return helper.execSQL(sql, args);
    }

    /**
     * Narrows the delete to one Param value. A null Param can match no row under SQL equality.
     */
    public boolean DeleteSceneSensorItemByParam(SceneSensorItem item) {
        String sql = "delete from s_scene_sensor_item where SceneId = ? and SensorId = ? and Param = ?";
        Object[] args = {item.getSceneId(), item.getSensorId(), item.getParam()};
        return helper.execSQL(sql, args);
    }

    /**
     * The sensor id arrives as a String and is bound as is. Matching rows are removed from every
     * scene.
     */
    public boolean DeleteSceneSensorItemByParam2(String item, String param) {
        String sql = "delete from s_scene_sensor_item where SensorId = ? and Param = ?";
        Object[] args = {item, param};
        return helper.execSQL(sql, args);
    }


    /**
     * Removes the sensor's rows from every scene.
     */
    public boolean DeleteSceneSensorItemBySensor(int item) {
        String sql = "delete from s_scene_sensor_item where SensorId = ?";
        Object[] args = {item};
        return helper.execSQL(sql, args);
    }


    /**
     * Removes the sensor's rows from one scene only; the argument order follows the placeholders,
     * sensor then scene.
     */
    public boolean DeleteSceneSensorItemBySensor(int item, int sceneId) {
        String sql = "delete from s_scene_sensor_item where SensorId = ? and SceneId = ?";
        Object[] args = {item, sceneId};
        return helper.execSQL(sql, args);
    }

    /**
     * Clears every row of one scene, for all of its sensors.
     */
    public boolean DeleteSceneSensorItem(int sceneId) {
        String sql = "delete from s_scene_sensor_item where SceneId = ?";
        Object[] args = {sceneId};
        return helper.execSQL(sql, args);
    }

    /**
     * Empties the whole table through ClearData rather than execSQL. An exception is caught, and
     * the method returns false.
     */
    public boolean DeleteSceneSensorItem() {
        String sql = "delete from s_scene_sensor_item";
        boolean flag = false;
        try {
            flag = helper.ClearData(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除本地数据信息
     */
    public boolean DeleteErrorSceneSensorItem() {
        // Matches only SQL NULL in either column; rows holding empty strings stay.
        String sql = "delete from s_scene_sensor_item where EventLogic is null or  Param is null";
        boolean flag = false;
        try {
            flag = helper.ClearData(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    /**
     * Same mapping as the other readers, limited to one scene and sensor pair.
     */
    public List<SceneSensorItem> GetAllSceneSensorsBySceneidAndSensorId(int sceneid,int sensorid) {
        Cursor cursor = null;
        List<SceneSensorItem> items = new ArrayList<SceneSensorItem>();
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay from s_scene_sensor_item where SceneId = ? and SensorId = ?";
            String[] args = {String.valueOf(sceneid),String.valueOf(sensorid)};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SceneSensorItem item = new SceneSensorItem();
                    item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    item.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneId")));
                    item.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
                    item.setGroupId(cursor.getInt(cursor.getColumnIndex("GroupId")));
                    item.setEventLogic(cursor.getString(cursor.getColumnIndex("EventLogic")));
                    item.setParam(cursor.getString(cursor.getColumnIndex("Param")));
                    item.setTriggerSensorId(cursor.getInt(cursor.getColumnIndex("TriggerSensorId")));
                    try {
                        item.setDelay(cursor.getString(cursor.getColumnIndex("Delay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Only the scene id, sensor id and Param of the argument are used as filters. A null Param
     * returns no rows.
     */
    public List<SceneSensorItem> GetAllSceneSensorsBySceneSensorItem(SceneSensorItem sceneSensorItem) {
        Cursor cursor = null;
        List<SceneSensorItem> items = new ArrayList<SceneSensorItem>();
        try {
            String sql = "select ItemId,SceneId,SensorId,GroupId,EventLogic,Param,TriggerSensorId,Delay from s_scene_sensor_item where SceneId = ? and SensorId = ? and Param= ?";
            String[] args = {String.valueOf(sceneSensorItem.getSceneId()),String.valueOf(sceneSensorItem.getSensorId()),sceneSensorItem.getParam()};
            cursor = helper.Query(sql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SceneSensorItem item = new SceneSensorItem();
                    item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
                    item.setSceneId(cursor.getInt(cursor.getColumnIndex("SceneId")));
                    item.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
                    item.setGroupId(cursor.getInt(cursor.getColumnIndex("GroupId")));
                    item.setEventLogic(cursor.getString(cursor.getColumnIndex("EventLogic")));
                    item.setParam(cursor.getString(cursor.getColumnIndex("Param")));
                    item.setTriggerSensorId(cursor.getInt(cursor.getColumnIndex("TriggerSensorId")));
                    try {
                        item.setDelay(cursor.getString(cursor.getColumnIndex("Delay")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
}
