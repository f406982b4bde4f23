/*
 * Reads and writes key/value rows of the s_config table through the SQLiteHelper obtained in the
 * constructor. Inserts, updates and deletes bind their arguments and return the boolean result of
 * helper.execSQL. KeyExist, GetAllValue and GetValue run helper.Query and close the Cursor before
 * returning. Query exceptions in these lookups are caught and printed, so they fall back to false,
 * an empty or partial list, or null rather than throwing.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Config;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ConfigService {
    private Context context = null;
    private SQLiteHelper helper = null;

    public ConfigService(Context context) {
        super();
        this.context = context;
        helper = SQLiteHelper.getHelper();
    }

    public boolean AddConfig(Config config) {
        Object[] args = {config.getKey(), config.getValue()};

        String sql = "insert into s_config(Key,Value) values(?,?)";
        return helper.execSQL(sql, args);
    }

    public boolean AddConfig(String key,String value) {
        boolean sta = false;
        Object[] args = {key, value};

        String sql = "insert into s_config(Key,Value) values(?,?)";
        sta = helper.execSQL(sql, args);
        return sta;

    }

    public boolean UpdateConfig(String key,String value) {
        boolean sta = false;

        // Arguments are ordered value then key to match the SET placeholder before the WHERE
        // placeholder; swapping them would write the key into Value.
        String[] args = {value,key};
        String sql = "update s_config set [Value] = ?  where [Key] = ?";
        sta = helper.execSQL(sql, args);
        return sta;
    }

    public boolean DeleteConfig(String key){
        boolean sta = false;
        String sql = "delete from  s_config where [Key] = ?";
        sta =helper.execSQL(sql, new Object[] { key });
        return sta;
    }

    public boolean KeyExist(String key){
        int count  = 0;
        try {
            String sql = "select ConfigId,Key,Value from s_config where Key = ?";
            Cursor cursor = helper.Query(sql, new String[] { key });

            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any matching row makes this true; a null cursor or a query exception leaves count at 0,
        // so a failure reads as the key being absent.
        return count == 0? false:true;
    }

    public List<Config> GetAllValue(){
        List<Config> configs = new ArrayList<Config>();
        Config config = null;
        Cursor cursor = null;
        try {
            String sql = "select ConfigId,Key,Value from s_config";
            cursor = helper.Query(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    config = new Config();
                    // ConfigId is read as text and then parsed; if parsing throws, the catch ends
                    // the loop and the rows already added are still returned.
                    config.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("ConfigId"))));
                    config.setKey(cursor.getString(cursor.getColumnIndex("Key")));
                    config.setValue(cursor.getString(cursor.getColumnIndex("Value")));
                    configs.add(config);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closes the cursor only when an exception skipped the close inside the try.
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return configs;
    }

    public String GetValue(String key){
        String value = null;
        Cursor cursor = null;
        try {
            String sql = "select ConfigId,Key,Value from s_config where Key = ?";
            cursor = helper.Query(sql, new String[] { key });

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // If several rows share the key, the loop keeps the last row's value.
                    value = cursor.getString(cursor.getColumnIndex("Value"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        // An empty stored value is reported as null, the same as a missing key.
        if(value== null||value.equals("")){
            return null;
        }
        return value;
    }
}
