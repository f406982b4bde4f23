/*
 * Keeps the bindings between a blocking and its sensors in s_blocking_match_sensor, one row per
 * BlockingId and SensorId pair, apart from the item table. add inserts a pair, and the deletes
 * remove rows by both ids or by one of them. The two reads list the blocking ids for a sensor or
 * the sensors bound to a blocking. All statements run on the helper from SQLiteHelper.getHelper(),
 * and the reads print and swallow exceptions and close their cursor in finally.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.BlockingSensor;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BlockingSensorService
 * @Description: 模式匹配传感器数据库服务类
 */
public class BlockingSensorService {

    private Context context = null;
    private SQLiteHelper helper = null;

    public BlockingSensorService(Context context) {
        this.context = context;
        this.helper = SQLiteHelper.getHelper();

    }

    /**
     * @param sensor
     * @return
     * @Title: add
     * @Description: 传感器与模式匹配器绑定
     * @return: boolean
     */
    public boolean add(BlockingSensor sensor) {
        Object object[] = {sensor.getBlockingMatchId(), sensor.getSensorId()};
        // Nothing here checks for an existing pair; both reads use distinct, so a repeated pair is
        // listed once.
        boolean i = helper.execSQL("insert into s_blocking_match_sensor(BlockingId,SensorId) values(?,?)", object);
        return i;

    }


    /**
     * @param sensor
     * @return
     * @Title: delete
     * @Description: 解除传感器与模式匹配器绑定
     * @return: boolean
     */
    public boolean delete(BlockingSensor sensor) {
        Object object[] = {sensor.getBlockingMatchId(), sensor.getSensorId()};
        boolean i = helper.execSQL("delete from s_blocking_match_sensor where BlockingId=? and SensorId=?", object);
        return i;
    }

    /**
     * 删除传感器
     *
     * @param Id
     * @return
     */
    public boolean deleteBySensorId(String Id) {
        Object object[] = {Id};
        // This deletes from s_blocking_match_sensor, the table that add and delete use.
        boolean i = helper.execSQL("delete from s_blocking_match_sensor where SensorId = ?", object);
        return i;
    }

    /**
     * @param Id
     * @return
     * @Title: deleteByBlockingId
     * @Description: 解绑模式匹配
     * @return: boolean
     */
    public boolean deleteByBlockingId(String Id) {
        Object object[] = {Id};
        // As with deleteBySensorId, this clears bindings in s_blocking_match_sensor.
        boolean i = helper.execSQL("delete from s_blocking_match_sensor where BlockingId = ?", object);
        return i;
    }

    /**
     * @param sensorId
     * @return
     * @Title: getBlockingIdsBySensorId
     * @Description: 根据传感器ID获取模式匹配器ID
     * @return: List<String>
     */

    public List<String> getBlockingIdsBySensorId(String sensorId) {
        List<String> sx = new ArrayList<String>();

        Cursor c = null;
        try {
            String[] object = {sensorId};
            // The cursor is closed only in the finally block, which covers both the normal and the
            // failing path.
            c = helper.Query("select distinct BlockingId from s_blocking_match_sensor where sensorId = ?", object);
            if (c != null) {

                while (c.moveToNext()) {
                    int matchSensorId = c.getInt(c.getColumnIndex("BlockingId"));
                    sx.add(String.valueOf(matchSensorId));

                }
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
     * @param sx
     * @return
     * @Title: getAllBlockingMatchSensorsByMatchId
     * @Description:获取所属传感器
     * @return: List<BlockingSensor>
     */

    public List<BlockingSensor> getAllBlockingMatchSensorsByMatchId(String sx) {

        List<BlockingSensor> blockingSensorItems = new ArrayList<BlockingSensor>();
        Cursor c = null;
        try {
            String[] object = {sx};
            c = helper.Query("select distinct BlockingId,SensorId from s_blocking_match_sensor where BlockingId = ?", object);
            if (c != null) {
                while (c.moveToNext()) {
                    BlockingSensor matchSensor = new BlockingSensor();
                    // sx is parsed again for every row. A non-numeric sx throws on the first row,
                    // and the catch turns that into an empty list.
                    matchSensor.setBlockingMatchId(Integer.parseInt(sx));
                    matchSensor.setSensorId(c.getInt(c.getColumnIndex("SensorId")));
                    blockingSensorItems.add(matchSensor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return blockingSensorItems;
    }

}
