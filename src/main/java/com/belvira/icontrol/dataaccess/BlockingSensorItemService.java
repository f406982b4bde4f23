/*
 * Reads and writes rows of s_blocking_match_sensor_item, each linking a BlockingId to a SensorId
 * with a SensorType flag and, depending on which insert overload is used, an EventLogic value and
 * its Param, State, State2 and Delay. Every method goes through the SQLiteHelper taken in the
 * constructor. Writes return execSQL's boolean. Most reads walk a Cursor into a new list or
 * object, print and swallow any exception, and close the cursor in finally if the normal path did
 * not. Queries split rows by SensorType: 0 marks one kind of entry, and 1 is what
 * getAllBlockingMatchSensorsByMatchId reports as a common sensor. The sum-based methods rest on
 * one rule: sum(BlockingId) over a blocking's rows is its id times its row count, so it is
 * positive exactly when rows exist for a positive id.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.BlockingSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.icontrol.xmlentities.BlockingParameter;
import com.belvira.icontrol.xmlentities.EventLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BlockingSensorItemService
 * @Description: 调光匹配传感器具体项目数据库服务类
 */
public class BlockingSensorItemService {


    private Context context = null;
    private SQLiteHelper helper = null;

    public BlockingSensorItemService(Context context) {
        this.context = context;
        // The helper comes from the static SQLiteHelper.getHelper(), not from the context, and
        // every method below uses it.
        this.helper = SQLiteHelper.getHelper();

    }

    /**
     * Returns the BlockingIds that have at most two rows, one entry per id. Grouping only yields
     * ids that have at least one row, so a blocking with no rows never appears. For example, ids
     * with 1 or 2 rows are returned and an id with 3 rows is not.
     */
    public List<Integer> getNullBlockingIds() {
        List<Integer> entities = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = helper.Query("select count(1) as count,BlockingId from s_blocking_match_sensor_item  group by BlockingId", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (cursor.getInt(cursor.getColumnIndex("count")) <= 2) {
                        int i = cursor.getInt(cursor.getColumnIndex("BlockingId"));
                        entities.add(i);
                    }
                }
                // Closed here on the normal path; the finally check closes it only when an
                // exception skipped this line, so it is never closed twice. The other reads follow
                // the same pattern.
                cursor.close();
            }
        } catch (Exception e) {
            // A query or read error is printed and the ids gathered so far are still returned, so
            // a caller cannot tell a failure from a short list.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entities;
    }

    /**
     * @param sql
     * @param object
     * @return
     * @Title: execute
     * @Description: 执行sql语句
     * @return: boolean
     */
    private boolean execute(String sql, Object[] object) {
        // Wraps execSQL so that an exception from the helper is printed and reported as false. The
        // public writes below call execSQL directly, so anything it throws reaches their callers.
        boolean b = false;
        try {
            b = helper.execSQL(sql, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * @param sensor
     * @return
     * @Title: addBlockingMatchSensorItem
     * @Description: 插入模式匹配传感器数据
     * @return: boolean
     */
    public boolean addBlockingMatchSensorItem(BlockingSensorItem sensor) {
        // Supplies only BlockingId, SensorId and SensorType; the EventLogic and parameter columns
        // get no values from this call.
        Object object[] = {sensor.getBlockingMatchId(), sensor.getSensorId(), sensor.isCommonSensor()};
        boolean i = helper.execSQL("insert into s_blocking_match_sensor_item(BlockingId,SensorId,SensorType) values(?,?,?)",
                object);
        return i;

    }

    /**
     * @param sensor
     * @return
     * @Title: addBlockingMatchSensorItem
     * @Description: 插入模式匹配传感器数据 混合
     * @return: boolean
     */
    public boolean addBlockingMatchSensorItem(BlockingSensorItem sensor, BlockingParameter blockingParameter) {
        // Stores one row per parameter, with the EventLogic id, Param, State, State2 and Delay all
        // taken from blockingParameter. Calling it with the same sensor and different parameters
        // therefore adds several rows for one BlockingId/SensorId pair.
        Object object[] = {sensor.getBlockingMatchId(), sensor.getSensorId(), blockingParameter.getEventlogicId(), blockingParameter.getParamId(), blockingParameter.getStates(), blockingParameter.getStates2(), blockingParameter.getDelay(), sensor.isCommonSensor()};
        boolean i = helper.execSQL("insert into s_blocking_match_sensor_item(BlockingId,SensorId,EventLogic,Param,State,State2,Delay,SensorType) values(?,?,?,?,?,?,?,?)",
                object);
        return i;

    }

    /**
     * @param sensor
     * @param eventLogic
     * @return
     * @Title: addBlockingMatchSensorItem
     * @Description: 传递匹配传感器数据
     * @return: boolean
     */
    public boolean addBlockingMatchSensorItem(BlockingSensorItem sensor, EventLogic eventLogic) {
        // Stores the EventLogic value and leaves Param, State, State2 and Delay without values,
        // unlike the BlockingParameter overload.
        Object object[] = {sensor.getBlockingMatchId(), sensor.getSensorId(), eventLogic.getValue(), sensor.isCommonSensor()};
        boolean i = helper.execSQL("insert into s_blocking_match_sensor_item(BlockingId,SensorId,EventLogic,SensorType) values(?,?,?,?)",
                object);
        return i;

    }

    /**
     * @param sx
     * @return
     * @Title: getAllBlockingMatchSensorsByMatchId
     * @Description: 获取匹配传感器
     * @return: List<BlockingSensorItem>
     */

    public List<BlockingSensorItem> getAllBlockingMatchSensorsByMatchId(String sx) {

        List<BlockingSensorItem> blockingSensorItems = new ArrayList<BlockingSensorItem>();
        Cursor c = null;

        try {
            String[] object = {sx};
            // distinct collapses the several rows one sensor can have, one per event logic or
            // parameter, into one entry per SensorId and SensorType.
            c = helper.Query("select distinct BlockingId,SensorId, SensorType from s_blocking_match_sensor_item where BlockingId = ?", object);
            if (c != null) {

                while (c.moveToNext()) {
                    BlockingSensorItem matchSensor = new BlockingSensorItem();
                    // The id is taken from the argument; the where clause makes it equal to the
                    // row's BlockingId.
                    matchSensor.setBlockingMatchId(String.valueOf(sx));
                    matchSensor.setSensorId(String.valueOf(c.getInt(c.getColumnIndex("SensorId"))));
                    // SensorType is compared as the string "1", so only 1 marks a common sensor
                    // and 0 or any other value gives false. A null SensorType makes equals throw;
                    // the catch swallows it, and only the items read before that row are returned.
                    matchSensor.setCommonSensor(c.getString(c.getColumnIndex("SensorType")).equals("1"));
                    blockingSensorItems.add(matchSensor);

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
        return blockingSensorItems;
    }

    /**
     * @param blockingId
     * @return
     * @Title: getAllEventLogicId
     * @Description: 获取eventlogicid
     * @return: List<String>
     */
    public List<String> getAllEventLogicId(String blockingId) {

        List<String> eventLogic = new ArrayList<String>();
        Cursor c = null;
        try {
            String[] object = {blockingId};
            // Only SensorType 0 rows are read. distinct leaves one entry per EventLogic value, and
            // rows stored with a null EventLogic add a single null entry.
            c = helper.Query("select distinct EventLogic from s_blocking_match_sensor_item where SensorType =0 and BlockingId = ?", object);
            if (c != null) {
                while (c.moveToNext()) {
                    eventLogic.add(c.getString(c.getColumnIndex("EventLogic")));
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
        return eventLogic;
    }

    /**
     * 获取eventlogic (Param, State, Delay)
     *
     * @param eventlogicid
     * @param blockingId
     * @return
     */
    public EventLogic getEventLogic(String eventlogicid, String blockingId) {
        EventLogic eventLogic = new EventLogic();
        List<BlockingParameter> parameter = new ArrayList<BlockingParameter>();
        Cursor c = null;

        try {
            String[] object = {eventlogicid, blockingId};
            // Builds one BlockingParameter per matching row, in cursor order. State2 is not
            // selected, so it stays unset on each parameter.
            c = helper.Query("select Param,State,Delay from s_blocking_match_sensor_item where EventLogic = ? and BlockingId =?", object);
            if (c != null) {
                while (c.moveToNext()) {

                    BlockingParameter blockingParameter = new BlockingParameter();
                    blockingParameter.setEventlogicId(String.valueOf(eventlogicid));
                    blockingParameter.setDelay(c.getString(c.getColumnIndex("Delay")));
                    blockingParameter.setParamId(c.getString(c.getColumnIndex("Param")));
                    blockingParameter.setStates(c.getString(c.getColumnIndex("State")));
                    parameter.add(blockingParameter);

                }
                // Attached only when the cursor is non-null and the loop finished. With no
                // matching rows the EventLogic carries an empty list. A new EventLogic is returned
                // even after an error, never null.
                eventLogic.setBlockingParameter(parameter);
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return eventLogic;
    }

    /**
     * @param sx
     * @return
     * @Title: deleteBlockingMatchSensorItem
     * @Description: 删除匹配传感器项目
     * @return: boolean
     */
    public boolean deleteBlockingMatchSensorItem(BlockingSensorItem sx) {

        // Chooses rows by whether the item carries event logics. When the list is null, the rows
        // stored with a null EventLogic are deleted. Otherwise only the first element's value is
        // matched, and an empty list makes get(0) throw, which is not caught here.
        if (sx.getEventlogics() == null) {
            Object object[] = {sx.getBlockingMatchId(), sx.getSensorId()};
            boolean i = helper.execSQL("delete from s_blocking_match_sensor_item where BlockingId=? and SensorId=? and EventLogic is null", object);
            return i;
        } else {
            Object object[] = {sx.getBlockingMatchId(), sx.getSensorId(), (sx.getEventlogics().get(0)).getValue()};
            boolean i = helper.execSQL("delete from s_blocking_match_sensor_item where BlockingId=? and SensorId=? and EventLogic =?", object);
            return i;
        }
    }

    /**
     * @param blockingId
     * @return
     * @Title: isHaveSensor
     * @Description: 判断传感器下是否有设备
     * @return: boolean
     */
    public boolean isHaveSensor(String blockingId) {
        // True when sum(BlockingId) for this id is positive; for example, id 4 with 3 rows sums to
        // 12 and gives true. There is no try block, so a query exception reaches the caller.
        boolean isSuccess = true;
        String[] object = {blockingId};
        Cursor c = helper.Query("select sum(BlockingId) as Sum from s_blocking_match_sensor_item where BlockingId = ?", object);
        int count = 0;
        if (c != null) {
            // An aggregate without group by returns exactly one row, so moveToFirst succeeds
            // whenever the query ran.
            if (c.moveToFirst())
                count = c.getInt(c.getColumnIndex("Sum"));
            c.close();
        }
        if (count <= 0) {
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * @param SensorId
     * @return
     * @Title: isHaveSensorBySensorId
     * @Description: 判断模式匹配器是否有设备
     * @return: boolean
     */
    public boolean isHaveSensorBySensorId(String SensorId) {

        // Looks at the sensor's rows under every blocking and both SensorType values, unlike the
        // filtered list queries below.
        boolean isSuccess = true;
        String[] object = {SensorId};
        // As in isHaveSensor, the test relies on sum(BlockingId) being positive: any row of the
        // sensor gives a positive sum, and no rows give null, read as 0, so the result is false.
        Cursor c = helper.Query("select sum(BlockingId) as Sum from s_blocking_match_sensor_item where SensorId = ?", object);
        int count = 0;
        if (c != null) {
            if (c.moveToFirst())
                count = c.getInt(c.getColumnIndex("Sum"));
            c.close();
        }
        if (count <= 0) {
            isSuccess = false;
        }

        return isSuccess;
    }


    /**
     * @return
     * @Title: deleteBlockingMatchSensorItem
     * @Description: 删除所有分组场景数据
     * @return: boolean
     */
    public boolean deleteBlockingMatchSensorItem() {
        // No where clause, so every row for every blocking and sensor is removed.
        boolean i = helper.execSQL("delete from s_blocking_match_sensor_item"
                , null);
        return i;

    }

    /**
     * 根据传感器Id删除光场景项目
     *
     * @param sensorId
     * @return
     */
    public boolean deleteBlockingMatchSensorItemById(String sensorId) {

        Object object[] = {sensorId};
        // Removes the sensor's rows under every BlockingId, whatever their SensorType.
        boolean i = helper.execSQL("delete from s_blocking_match_sensor_item where SensorId = ?", object);
        return i;
    }

    /**
     * @param blockingId
     * @return
     * @Title: deleteBlockingMatchSensorItemByBlockingId
     * @Description: 根据BlockingId 删除光场景设置
     * @return: boolean
     */
    public boolean deleteBlockingMatchSensorItemByBlockingId(String blockingId) {
        Object object[] = {blockingId};
        boolean i = helper.execSQL("delete from s_blocking_match_sensor_item where BlockingId = ?", object);
        return i;
    }

    /**
     * @param SensorId
     * @return
     * @Title: getBlockingId
     * @Description: get blockingId
     * @return: List<String>
     */

    public List<Integer> getBlockingId(String SensorId) {

        // 存放整数形式的 BlockingId
        List<Integer> sx = new ArrayList<Integer>();
        Cursor c = null;

        try {
            String[] object = {SensorId};
            // Uses only SensorType 0 rows; distinct gives each BlockingId once, read as an int.
            c = helper.Query("select distinct BlockingId from s_blocking_match_sensor_item where SensorId = ? and SensorType = 0", object);
            if (c != null) {

                while (c.moveToNext()) {
                    sx.add(c.getInt(c.getColumnIndex("BlockingId")));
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
     * @param blockingId
     * @return
     * @Title: getAllBlockingMatchSensorsByblockingID
     * @Description: 获取所有已绑定传感器
     * @return: List<String>
     */

    public List<String> getAllBlockingMatchSensorsByblockingID(String blockingId) {
        List<String> sx = new ArrayList<String>();

        Cursor c = null;
        try {
            String[] object = {blockingId};
            // Uses only SensorType 0 rows and lists each SensorId once, read as an int and
            // returned in its decimal string form.
            c = helper.Query("select distinct SensorId from s_blocking_match_sensor_item where BlockingId = ? and SensorType = 0", object);
            if (c != null) {

                while (c.moveToNext()) {
                    int matchSensorId = c.getInt(c.getColumnIndex("SensorId"));
                    sx.add(String.valueOf(matchSensorId));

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
     * @param SensorId
     * @return
     * @Title: getBlockingMatchSensorItemsBySensorId
     * @Description: 根据传感器Id获取光匹配Id
     * @return: List<String>
     */
    public List<String> getBlockingMatchSensorItemsBySensorId(String SensorId) {
        List<String> sx = new ArrayList<String>();

        Cursor c = null;
        try {
            String[] object = {SensorId};
            // No distinct here, so a BlockingId repeats once per matching row. A sensor with two
            // type-0 rows in blocking 3 yields "3", "3".
            c = helper.Query("select BlockingId from s_blocking_match_sensor_item where SensorId = ? and SensorType = 0", object);
            if (c != null) {

                while (c.moveToNext()) {
                    int matchSensorId = c.getInt(c.getColumnIndex("BlockingId"));
                    sx.add(String.valueOf(matchSensorId));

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
     * @param SensorId
     * @return
     * @Title: isCommonBlockingMatchSensorItemsBySensorId
     * @Description: 传感器是否为普通传感器
     * @return: boolean
     */
    public boolean isCommonBlockingMatchSensorItemsBySensorId(String SensorId) {
        boolean blockingId = false;
        Cursor c = null;

        try {
            String[] object = {SensorId};
            // True once any SensorType 0 row exists for the sensor. The loop sets the same flag
            // for every row, so extra rows change nothing, and a query error leaves false.
            c = helper.Query("select SensorType from s_blocking_match_sensor_item where SensorId = ? and SensorType = 0", object);
            if (c != null) {
                while (c.moveToNext()) {
                    blockingId = true;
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
        return blockingId;
    }


    /**
     * @param SensorId
     * @return
     * @Title: getBlockingMatchSensorItemsBySensorIdId
     * @Description: 根据组合传感器Id获取模式匹配Id
     * @return: List<String>
     */
    public List<String> getBlockingMatchSensorItemsBySensorIdId(String SensorId) {
        List<String> sx = new ArrayList<String>();

        Cursor c = null;
        try {
            String[] object = {SensorId};
            // Matches SensorType 1 rows with duplicates removed. The lowercase sensorId still
            // matches the SensorId column, because SQLite column names are case-insensitive.
            c = helper.Query("select distinct BlockingId from s_blocking_match_sensor_item where sensorId = ? and SensorType = 1", object);
            if (c != null) {

                while (c.moveToNext()) {
                    int matchSensorId = c.getInt(c.getColumnIndex("BlockingId"));
                    sx.add(String.valueOf(matchSensorId));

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
     * @param blockingId
     * @return
     * @Title: getSumBlockingId
     * @Description: 获取计算后的blockignId
     * @return: int
     */
    public int getSumBlockingId(String blockingId) {
        // Returns the raw sum, not a row count: the id times its number of rows. For example, id 4
        // with 3 rows gives 12, and no rows give 0. isHaveSensor runs the same query and tests for
        // a value above 0.
        int count = 0;
        String[] object = {blockingId};
        Cursor c = helper.Query("select sum(BlockingId) as Sum from s_blocking_match_sensor_item where BlockingId = ?", object);
        if (c != null) {
            if (c.moveToFirst())
                count = c.getInt(c.getColumnIndex("Sum"));
            c.close();
        }
        return count;
    }


}
