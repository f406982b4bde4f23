/*
 * Reads and writes the d_sensor table through a shared SQLiteHelper and maps each row onto a
 * Sensor object. The query methods filter rows by type list, controller, id, address or name. Each
 * then walks the cursor, builds Sensor objects, turns a null Description, Param1 or Param2 into an
 * empty string, and reads Version, Spare and PublicData inside a guarded block. The query methods
 * print and swallow exceptions, so a failed lookup gives an empty list, false, 0 or a blank
 * Sensor. Every write that sets the address upper-cases it, and address lookups upper-case their
 * argument, so stored and queried forms agree.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*传感器data */
public class SensorService {
	private Context context = null;
	/**
	 * Shared helper taken from SQLiteHelper's static accessor in the constructor; every query,
	 * insert, update and delete below goes through its Query, execSQL or ClearData methods.
	 */
	private SQLiteHelper helper = null;
	
	public SensorService(Context _context) {
		this.context = _context;
		helper = SQLiteHelper.getHelper();
	}
	
	/*获取所有传感器信息*/
	public List<Sensor> GetAllSensors(){
		// The list starts empty and is returned as is when there is no cursor or no rows, or when
		// the query throws, so callers never get null.
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			// No selection arguments are passed because the SQL has no placeholders.
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					// Description, Param1 and Param2 are turned from SQL NULL into empty strings;
					// Name, Address and the three guarded columns below are copied unchanged and
					// may be null.
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					// Version, Spare and PublicData are read in their own try. If one read throws,
					// the exception is printed and the row is still added, but the columns after
					// the failing one are skipped; for example, a failure on Version also leaves
					// Spare and PublicData unset.
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				// Closing here covers the normal path; the finally block closes the cursor only if
				// an exception left it open, and its isClosed check keeps close from running
				// twice.
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}		
		return Sensors;
	}
	/**
	 * Same row mapping as GetAllSensors, but excludes the nine SensorType values that
	 * GetAllTimerSensor selects, so no row shows up in both lists.
	 */
	public List<Sensor> GetNotContainTimeSensor(){
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			// 排除定时类传感器类型
			String notType = String.format(" where SensorType not in (%d,%d,%d,%d,%d,%d,%d,%d,%d)",
					769, 770, 771,
					772, 773, 774,
					785, 786, 789);
			
			// Resulting SQL: select * from d_sensor where SensorType not in
			// (769,770,771,772,773,774,785,786,789).
			sql = sql + notType;
			
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}
	// 查找门磁传感器
	public List<Sensor> GetAllDoorSensor(){
		// Selects rows whose SensorType is exactly 274; a one-element in list acts as an equality
		// test.
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			String type = String.format(" where SensorType in (%d)",
					274);
			
			sql = sql + type;
			
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			// This catch also closes the cursor, and so does the finally block; both check
			// isClosed first, so close runs at most once.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}
	/**
	 * Same as GetAllDoorSensor except for the single type value 261, which is written into the
	 * where clause as a literal.
	 */
	public List<Sensor> GetAll24Sensor(){
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			String type = String.format(" where SensorType in (%d)",
					261);
			
			sql = sql + type;
			
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}
	/**
	 * Selects the nine types that GetNotContainTimeSensor excludes. Unlike the other list readers
	 * it reads neither modle1 nor SensorPattern, so those fields keep whatever a new Sensor holds.
	 */
	public List<Sensor> GetAllTimerSensor(){
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			// 定时类传感器类型
			String type = String.format(" where SensorType in (%d,%d,%d,%d,%d,%d,%d,%d,%d)",
					769, 770, 771,
					772, 773, 774,
					785, 786, 789);
			
			sql = sql + type;
			
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					// Here modle is read before Description; the order does not change the result,
					// because each setter takes one column on its own.
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					try{
						sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
						sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}
	/*获取控制器中除定时类型外的传感器信息*/
	public List<Sensor> GetAllNotContainTimeSensors(int _controllerId){
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			String controllerId = " where ControllerId = ?";
			String notType = String.format(" and (SensorType not in (%d,%d,%d,%d,%d,%d,%d,%d,%d))",
					769, 770, 771,
					772, 773, 774,
					785, 786, 789);
			
			// For _controllerId 5 the SQL becomes select * from d_sensor where ControllerId = ?
			// and (SensorType not in (769,...,789)), with selectionArgs {"5"}.
			sql = sql + controllerId  + notType;
			
			String[] selectionArgs = new String[]{String.valueOf(_controllerId)};

			cursor = helper.Query(sql, selectionArgs);
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}
	
	/*获取传感器信息*/
	public Sensor GetSensor(int _id){
		Sensor sensor = new Sensor();
		Cursor cursor = null;
		try{
			String[] selectionArgs = new String[]{String.valueOf(_id)};
			cursor = helper.Query("select * from d_sensor where SensorId = ?"
					, selectionArgs);
			if(cursor != null){
				while(cursor.moveToNext()){
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					// SensorPattern is read only by the single-sensor lookups (by id, by address
					// and by name), not by any of the list readers.
					sensor.setSensorPattern(cursor.getInt(cursor.getColumnIndex("SensorPattern")));
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return sensor;
	}
	public Sensor GetSensor(String _address){
		Sensor sensor = new Sensor();
		// A null address would fail at toUpperCase, so the blank Sensor is returned before any
		// cursor is opened.
		if(_address == null){
			return sensor;
		}
		Cursor cursor = null;
		try{
			// The address is upper-cased because AddSensor, AddSensor2 and UpdateSensor store it
			// that way; a lookup for "a1b2" binds "A1B2" and finds the row whichever case it was
			// written in.
			String[] selectionArgs = new String[]{_address.toUpperCase()};
			cursor = helper.Query("select * from d_sensor where Address = ?"
					, selectionArgs);
			if(cursor != null){
				while(cursor.moveToNext()){
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setSensorPattern(cursor.getInt(cursor.getColumnIndex("SensorPattern")));
					
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return sensor;
	}
	
	/*获取最大id*/
	public int GetMaxId(){
		// Stays 0 if the query throws or gives no cursor; the column is looked up by the alias
		// MaxId given in the SQL, and the aggregate query yields a single row for the loop.
		int max = 0;
		Cursor cursor = null;
		try{
			cursor = helper.Query("select max(SensorId) as MaxId from d_sensor", null);
			if(cursor != null){
				while(cursor.moveToNext()){
					max = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return max;
	}
	/*判断传感器是否已经存在*/
	public boolean SensorIsExistById(int _id){
		boolean isExist = false;
		
		Cursor cursor = null;
		
		try{
			String[] selectionArgs = new String[]{String.valueOf(_id)};

			// Negative ids count as absent and skip the query; ids of 0 and above are looked up.
			// Existence is decided only by the cursor's row count, so the listed columns only
			// shape the result set.
			if(_id >= 0){
				cursor = helper.Query("select SensorId,ControllerId,Name,Description,SensorType,Address,Param1,Param2 from d_sensor where SensorId = ?", selectionArgs);
				if(cursor != null){
					int count = cursor.getCount();
					if(count > 0){
						isExist = true;
					}
					cursor.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return isExist;
	}
	public boolean SensorIsExist(String _address){
		boolean isExist = false;

		Cursor cursor = null;
		
		try{
			// A null or empty address returns false without a query; any other address is
			// upper-cased to match the stored form, so the case of the argument does not matter.
			if(_address != null && _address.length() > 0){
				String[] selectionArgs = new String[]{_address.toUpperCase()};
				cursor = helper.Query("select SensorId,"
						+ "ControllerId,Name,Description,SensorType,Address,Param1,Param2 from d_sensor where Address = ?", selectionArgs);
				if(cursor != null){
					int count = cursor.getCount();
					if(count > 0){
						isExist = true;
					}
					cursor.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return isExist;
	}
	
	/* 判断传感器名称是否已经存在  true存在，false不存在 */
	public boolean SensorContainSensorName(String _name){
		boolean isExist = false;

		Cursor cursor = null;
		
		try{
			// A null or empty name returns false from inside the try; the finally block still runs
			// but finds no cursor. Unlike addresses, names are compared as given, with no case
			// folding.
			if(_name == null || _name.length() <= 0)
				return isExist;

			String[] selectionArgs = new String[]{_name};
			cursor = helper.Query("select SensorId,"
					+ "ControllerId,Name,Description,SensorType,Address,Param1,Param2 from d_sensor where Name = ?", selectionArgs);
			if(cursor != null){
				int count = cursor.getCount();
				if(count > 0){
					isExist = true;
				}
				cursor.close();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return isExist;
	}
	
	/* 添加传感器*/
	public boolean AddSensor2(Sensor _sensor){
        // A null address, Param1 or Param2 is replaced on the passed object itself, so the
        // caller's Sensor changes as a side effect; the address default must be set before the
        // toUpperCase call in bindArgs.
        if(_sensor.getAddress() == null){
        	_sensor.setAddress("");
        }
        if(_sensor.getParam1() == null){
        	_sensor.setParam1("");
        }
        if(_sensor.getParam2() == null){
        	_sensor.setParam2("");
        }
        // Writes SensorPattern but not Version, Spare or PublicData, while AddSensor writes those
        // three and leaves out SensorPattern; choose the variant whose column set matches what the
        // caller has filled in.
        String sql = "insert into d_sensor(SensorId,ControllerId,"
                + "Name,Description,SensorType,Address,modle,Param1,Param2,SensorPattern,modle1)"
                + " values(?,?,?,?,?,?,?,?,?,?,?)";
        Object[] bindArgs = new Object[]{
                        _sensor.getSensorId(),
                        _sensor.getControllerId(),
                        _sensor.getName(),
                        _sensor.getDescription(),
                        _sensor.getType(),
                        _sensor.getAddress().toUpperCase(),
                        _sensor.getModle(),
                        _sensor.getParam1(),
                        _sensor.getParam2(),
                        _sensor.getSensorPattern(),
                        _sensor.getModle1()
        };
        
        // Returns execSQL's boolean; there is no catch here, so anything the helper throws reaches
        // the caller.
        boolean result = helper.execSQL(sql, bindArgs);
        
        return result;
	}
	public boolean AddSensor(Sensor _sensor){
		if(_sensor.getAddress() == null){
			_sensor.setAddress("");
		}
		if(_sensor.getParam1() == null){
			_sensor.setParam1("");
		}
		if(_sensor.getParam2() == null){
			_sensor.setParam2("");
		}
		// SensorId comes from the caller; nothing here checks whether that id is taken, and
		// SensorIsExistById can be called beforehand to check it.
		String sql = "insert into d_sensor(SensorId,ControllerId,"
				+ "Name,Description,SensorType,Address,modle,Param1,Param2,modle1,Version,Spare,PublicData)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Thirteen values, in the same order as the thirteen column names above; the trailing
		// comma after the last entry adds no element.
		Object[] bindArgs = new Object[]{
				_sensor.getSensorId(),
				_sensor.getControllerId(),
				_sensor.getName(),
				_sensor.getDescription(),
				_sensor.getType(),
				_sensor.getAddress().toUpperCase(),
				_sensor.getModle(),
				_sensor.getParam1(),
				_sensor.getParam2(),
				_sensor.getModle1(),
				_sensor.getVersion(),
				_sensor.getSpare(),
				_sensor.getPublicData(),
				
		};
		
		boolean result = helper.execSQL(sql, bindArgs);
		
		return result;
	}
	
	/*更新传感器*/
	public boolean UpdateSensor(Sensor _sensor){
		boolean result = false;
		// Rewrites all thirteen listed columns, and the row is chosen by SensorId, bound last. The
		// address is upper-cased as on insert but, unlike in the Add methods, is not defaulted, so
		// getAddress() must be non-null.
		String sql = "update d_sensor set ControllerId = ?,"
				+ "Name = ?,Description = ?,SensorType = ?,Address = ?,modle=?,"
				+ "Param1 = ?,Param2 = ?,SensorPattern=?,modle1=?,Version = ?, Spare = ?,PublicData = ? where SensorId = ?";
		Object[] bindArgs = new Object[]{
				_sensor.getControllerId(),
				_sensor.getName(),
				_sensor.getDescription(),
				_sensor.getType(),
				_sensor.getAddress().toUpperCase(),
				_sensor.getModle(),
				_sensor.getParam1(),
				_sensor.getParam2(),
				_sensor.getSensorPattern(),
				_sensor.getModle1(),
				_sensor.getVersion(),
				_sensor.getSpare(),
				_sensor.getPublicData(),
				_sensor.getSensorId()
		};
		// Logs the modle value before the write; it has no effect on the update.
		DebugLog.E_Z("BUG===="+_sensor.getModle());
		// The result is execSQL's boolean; no row count is checked here, so this method does not
		// report an id that has no row as a separate case.
		result = helper.execSQL(sql, bindArgs);
		
		return result;
	}
	/*更新传感器*/
	public boolean UpdateSensor(int _id, String _name){
		boolean result = false;
		// Renames one sensor by id; the name is not checked for uniqueness here, and
		// SensorContainSensorName can be used for that check.
		String sql = "update d_sensor set Name = ? where SensorId = ?";
		Object[] bindArgs = new Object[]{
				_name,
				_id			};
		result = helper.execSQL(sql, bindArgs);
		return result;
	}
	/*更新传感器*/
	public boolean UpdateSensor(int _controllerId, int _newControllerId){
		boolean result = false;
		// Moves every sensor of one controller to another in one statement; for example, (3, 7)
		// rewrites all rows with ControllerId 3 to 7. The new id is bound first because the set
		// placeholder comes before the where placeholder.
		String sql = "update d_sensor set ControllerId = ? where ControllerId = ?";
		Object[] bindArgs = new Object[]{
				_newControllerId,
				_controllerId			};
		result = helper.execSQL(sql, bindArgs);
		return result;
	}
	
	/*删除传感器*/
	public boolean DeleteSensor(int _id){
		boolean result = false;
		String sql = "delete from d_sensor where SensorId = ?";
		// Deleting an id that has no row is not handled differently here; the result is execSQL's.
		Object[] bindArgs = new Object[]{_id};
		result = helper.execSQL(sql, bindArgs);
		return result;
	}
	/*删除 所有传感器表*/
	public boolean DeleteSensor(){
		boolean result = false;
		try{
			String sql = "delete from d_sensor";
			// Empties the whole table through ClearData rather than execSQL; an exception is
			// printed and false is returned.
			result = helper.ClearData(sql);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/*获取所有传感器地址和名称map */
	public Map<String, String> GetAllSensorsMap(){
		// Keyed by address, with the name as value. Rows with a null address or name are skipped,
		// and when two rows share an address the later row in cursor order replaces the earlier
		// entry.
		Map<String, String> nameAndAddress = new HashMap<String, String>();
		Cursor cursor = null;
		try{
			String sql = "select Name,Address from d_sensor";
			cursor = helper.Query(sql, null);
			if(cursor != null){
				while(cursor.moveToNext()){
					String address = cursor.getString(cursor.getColumnIndex("Address"));
					String name = cursor.getString(cursor.getColumnIndex("Name"));
					if(address != null && name != null){
						nameAndAddress.put(address, name);
					}
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return nameAndAddress;
	}
	
	/*获取所有传感器的总个数*/
	public int GetCount(){
		int count = 0;
		
		Cursor cursor = null;
		
		try{
			// Counts rows by fetching every SensorId and taking the cursor's row count; the result
			// is 0 for an empty table or a failed query.
			String sql = "SELECT  SensorId  FROM  d_sensor";		
			
			cursor = helper.Query(sql, null);
			
			if (cursor != null) {
				count = cursor.getCount();
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return count;
	}
	/*根据type获取所有传感器信息*/
	public List<Sensor> GetAllSensorsByType(int _type){
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			// The type is bound as a string built by concatenation, so 261 becomes "261"; the
			// mapping below matches GetAllSensors, including the guarded read of Version, Spare
			// and PublicData.
			cursor = helper.Query("select * from d_sensor where SensorType=?",new String[]{_type+""});
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
						sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
						sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
						sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
						
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}		
		return Sensors;
	}
	
	/*根据名称获取传感器*/
	public Sensor GetSensorByName(String _name){
		// Same fallback as GetSensor by id: a blank Sensor when nothing matches, and the last row
		// wins if names repeat. Unlike SensorContainSensorName, there is no check for a null or
		// empty name before the query.
		Sensor sensor = new Sensor();
		Cursor cursor = null;
		try{
			String[] selectionArgs = new String[]{_name};
			cursor = helper.Query("select * from d_sensor where Name = ?"
					, selectionArgs);
			if(cursor != null){
				while(cursor.moveToNext()){
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setSensorPattern(cursor.getInt(cursor.getColumnIndex("SensorPattern")));
					
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
						sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
						sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
						sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		
		return sensor;
	}
	
	/**
	 * 获取新版协议温冷系统设备
	 * @return
	 */
	public List<Sensor> GetAllBeiguangNewSensors(){
		// Selects rows with SensorType 336 through 340 inclusive; although the variable is named
		// notType, the clause is an in list, not an exclusion.
		List<Sensor> Sensors = new ArrayList<Sensor>();
		Cursor cursor = null;
		try{
			String sql = "select * from d_sensor";
			
			String notType = String.format(" where SensorType in (%d,%d,%d,%d,%d)",
					336, 337, 338,
					339, 340);
			
			sql = sql + notType;
			
			// An empty argument array is passed because the SQL has no placeholders; the other
			// readers without placeholders pass null instead.
			cursor = helper.Query(sql, new String[]{});
			
			if(cursor != null){
				while(cursor.moveToNext()){
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor.getColumnIndex("SensorId")));
					sensor.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					sensor.setName(cursor.getString(cursor.getColumnIndex("Name")));
					if(cursor.getString(cursor.getColumnIndex("Description")) != null){
						sensor.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					} else {
						sensor.setDescription("");
					}
					sensor.setType(cursor.getInt(cursor.getColumnIndex("SensorType")));
					sensor.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					sensor.setModle(cursor.getInt(cursor.getColumnIndex("modle")));
					if(cursor.getString(cursor.getColumnIndex("Param1")) != null){
						sensor.setParam1(cursor.getString(cursor.getColumnIndex("Param1")));
					} else {
						sensor.setParam1("");
					}
					if(cursor.getString(cursor.getColumnIndex("Param2")) != null){
						sensor.setParam2(cursor.getString(cursor.getColumnIndex("Param2")));
					} else {
						sensor.setParam2("");
					}
					sensor.setModle1(cursor.getInt(cursor.getColumnIndex("modle1")));
					try{
					sensor.setVersion(cursor.getString(cursor.getColumnIndex("Version")));
					sensor.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					sensor.setPublicData(cursor.getString(cursor.getColumnIndex("PublicData")));
					
					}catch(Exception e){
						e.printStackTrace();
					}
					Sensors.add(sensor);
				}
				cursor.close();
			}
			
		}catch(Exception e){
			e.printStackTrace();
			
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return Sensors;
	}

}
