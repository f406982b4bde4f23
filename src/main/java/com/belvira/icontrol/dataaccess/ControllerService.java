/*
 * Reads and writes rows of the s_controller table through a shared SQLiteHelper, mapping each row
 * to and from a Controller entity. The read methods run a select, map columns by name into new
 * Controller objects, and close the cursor both on the normal path and in a finally block; on
 * failure they print the stack trace and return what was filled so far. The write methods pack
 * Controller getters into an Object array whose order must match the SQL placeholders, and return
 * the boolean from helper.execSQL. Single-row lookups never return null: with no match the caller
 * gets a Controller that no setter here has touched.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ControllerService {
	
	private Context context = null;
	/**
	 * Obtained from SQLiteHelper.getHelper() in both constructors, so every query and statement in
	 * this class goes through that one helper.
	 */
	private SQLiteHelper helper = null;
	
	public ControllerService() {
		helper = SQLiteHelper.getHelper();
	}
	public ControllerService(Context context) {
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}
	
	/**
	 * Loads every row with no filter or ordering. Columns are read by name with getColumnIndex, so
	 * the order in the select list does not matter, but every name read must appear in it. A null
	 * cursor yields an empty list; an exception partway through yields the rows mapped before it.
	 */
	public List<Controller> GetAllControllers() {
		Cursor cursor = null;
		Controller controller = null;
		List<Controller> controllers = new ArrayList<Controller>();
		
		try {
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,Address,SettingPassword,firmware_version,updatetime,status "
					+ "from s_controller"
					, null);
			
			if (cursor != null) {
				while(cursor.moveToNext()) {
					controller = new Controller();
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					// IsDefault is stored as an integer; only 1 maps to true, so 0, 2 or any other
					// value all become false.
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					controllers.add(controller);
				}
				// Closing here covers the normal path; the finally block below only closes a
				// cursor that is still open, which covers an exception thrown while mapping rows.
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		// Diagnostic output to standard out with the row count, e.g. "^^^^ GetAllControllers size:
		// 3" for three rows.
		System.out.println("^^^^ GetAllControllers size: " + controllers.size());
		return controllers;
	}
	
	/**
	 * Looks up one row by ControllerId, passed as a string bind argument. Only the first matching
	 * row is read. When nothing matches, the freshly constructed Controller is returned as is, so
	 * callers must check its fields rather than test for null.
	 */
	public Controller GetController(int controllerId) {
		Cursor cursor = null;
		Controller controller = new Controller();
		try {
			String[] sqlArgs = {String.valueOf(controllerId)};
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,Address,firmware_version,updatetime,status "
					+ "from s_controller where ControllerId = ?",
					sqlArgs);
			
			if (cursor != null) {
				if (cursor.moveToNext()) {
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controller;
	}
	
	/**
	 * Same lookup keyed on Name. Address is not in this select list and is never set, so the
	 * returned Controller leaves Address at whatever its constructor gives it; a later
	 * UpdateController on it returns false, because that method requires a non-null Address.
	 */
	public Controller GetController(String name) {
		Cursor cursor = null;
		Controller controller = new Controller();
		try {
			
			String[] sqlArgs = {name};
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,firmware_version,updatetime,status "
					+ "from s_controller where Name = ?", sqlArgs);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controller;
	}
	
	/**
	 * Lookup keyed on Address; this select includes Address and sets it, unlike the name and IP
	 * lookups. With several rows sharing an Address only the first returned by the query is
	 * mapped.
	 */
	public Controller GetControllerByAddress(String Address) {
		Cursor cursor = null;
		Controller controller = new Controller();
		try {
			
			String[] sqlArgs = {Address};
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Address,Port,Password,IsDefault,SettingPassword,firmware_version,updatetime,status "
					+ "from s_controller where Address = ?", sqlArgs);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controller;
	}
	
	/**
	 * Lookup keyed on IPAddress returning only the first matching row. Address is neither selected
	 * nor set here, so see GetControllersByIP when several controllers may share one IP.
	 */
	public Controller GetControllerByIP(String ip) {
		Cursor cursor = null;
		Controller controller = new Controller();
		try {
			String[] sqlArgs = {ip};
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,firmware_version,updatetime,status "
					+ "from s_controller where IPAddress = ?",
					sqlArgs);
			
			if (cursor != null) {
				if (cursor.moveToNext()) {
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controller;
	}
	
	/**
	 * Returns every row whose IPAddress equals the argument, one new Controller per row; an empty
	 * list means no match or a failed query. Address is not selected, so it is never set on these
	 * objects.
	 */
	public List<Controller> GetControllersByIP(String ip) {
		Cursor cursor = null;
		Controller controller = null;
		List<Controller> controllers = new ArrayList<Controller>();
		try {
			String[] sqlArgs = {ip};
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,firmware_version,updatetime,status "
					+ "from s_controller where IPAddress = ?",
					sqlArgs);
			
			if (cursor != null) {
				while(cursor.moveToNext()) {
					controller = new Controller();
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					controllers.add(controller);
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controllers;
	}
	
	/**
	 * Reads the rows flagged IsDefault = 1 into a single Controller. Because the loop reuses one
	 * object, each row overwrites the previous: with two default rows, ids 3 then 7 in cursor
	 * order, the result carries id 7. With no default row the object is returned untouched.
	 */
	public Controller GetDefaultController() {
		Cursor cursor = null;
		Controller controller = new Controller();
		try {
			cursor = helper.Query("select ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,Address,firmware_version,updatetime,status "
					+ "from s_controller where IsDefault = 1",
					null);
			
			if (cursor != null) {
				while(cursor.moveToNext()) {
					controller.setControllerId(cursor.getInt(cursor.getColumnIndex("ControllerId")));
					controller.setName(cursor.getString(cursor.getColumnIndex("Name")));
					controller.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					controller.setIpAddress(cursor.getString(cursor.getColumnIndex("IPAddress")));
					controller.setPort(cursor.getInt(cursor.getColumnIndex("Port")));
					controller.setConnectPassword(cursor.getString(cursor.getColumnIndex("Password")));
					controller.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					controller.setFirmwareVersion(cursor.getString(cursor.getColumnIndex("firmware_version")));
					// Every row here already matched IsDefault = 1, so this always sets true; it
					// stays for symmetry with the other mappers.
					if (cursor.getInt(cursor.getColumnIndex("IsDefault")) == 1) {
						controller.setDefault(true);
					} 
					else {
						controller.setDefault(false);
					}
					controller.setSettingPassword(cursor.getString(cursor.getColumnIndex("SettingPassword")));
					controller.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
					controller.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				}
				cursor.close();
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return controller;
	}
	
	/**
	 * Unlike the other readers this has no try block, so an exception from the query or cursor
	 * propagates to the caller. The aggregate select yields a single row, so the loop reads MaxId
	 * once; 0 is returned untouched only when the cursor is null.
	 */
	public int GetMaxId() {
		Cursor cursor = null;
		int max = 0;
		cursor = helper.Query("select max(ControllerId) as MaxId from s_controller", null);
		if (cursor != null) {
			while(cursor.moveToNext()) {
				max = cursor.getInt(cursor.getColumnIndex("MaxId"));
			}
			// Closed here only, with no finally, so an exception in getInt leaves the cursor open.
			cursor.close();
		}
		return max;
	}
	
	/**
	 * Inserts a full row including ControllerId, so the caller must supply an id not already used,
	 * for example GetMaxId() + 1. The twelve arguments follow the insert column list one to one.
	 */
	public boolean AddController(Controller controller) {
		boolean success = false;		
		Object[] sqlArgs = new Object[12];
		int def = 0;
		if (controller.getDefault()) {
			def = 1;
		} 
		else {
			def = 0;
		}

		// A null IP address or connection password is replaced by a fixed value before the insert;
		// note this writes the value back into the caller's Controller as well.
		if(controller.getIpAddress()==null){
			controller.setIpAddress("192.168.199.1");
		}
		if(controller.getConnectPassword()==null){
			controller.setConnectPassword("172168");
		}
		sqlArgs[0] = controller.getControllerId();
		sqlArgs[1] = controller.getName();
		sqlArgs[2] = controller.getDescription();
		sqlArgs[3] = controller.getIpAddress();
		sqlArgs[4] = controller.getPort();		
		sqlArgs[5] = controller.getConnectPassword();
		sqlArgs[6] = def;		
		sqlArgs[7] = controller.getSettingPassword();
		sqlArgs[8] = controller.getAddress();
		sqlArgs[9] = controller.getFirmwareVersion();
		// The stored updatetime is the current time in epoch milliseconds, ignoring the
		// Controller's own updatetime, whereas UpdateController writes the Controller's value.
		sqlArgs[10] = System.currentTimeMillis();
		sqlArgs[11] = controller.getStatus();
		success = helper.execSQL("insert into s_controller(ControllerId,Name,Description,IPAddress,Port,Password,IsDefault,SettingPassword,Address,firmware_version,updatetime,status) "
				+ "values(?,?,?,?,?,?,?,?,?,?,?,?)",
				sqlArgs);
		return success;
	}
	
	/**
	 * Rewrites every column except ControllerId, which selects the row. Returns false without
	 * touching the database when Address is null, so objects from GetController(String) or the IP
	 * lookups are rejected unless Address is set first.
	 */
	public boolean UpdateController(Controller controller) {
		boolean success = false;
		Object[] sqlArgs = new Object[12];
		int def = 0;
		if (controller.getDefault()) {
			def = 1;
		} 
		else {
			def = 0;
		}
		if(controller.getAddress()==null) return success;
		DebugLog.E_Z(controller.getStatus()+"^^^^ update: "+controller.getIpAddress()+":"+controller.getControllerId());
		// Argument order must mirror the placeholders in the update statement: Name through
		// status, with ControllerId last for the where clause.
		sqlArgs[0] = controller.getName();
		sqlArgs[1] = controller.getDescription();
		sqlArgs[2] = controller.getIpAddress();
		sqlArgs[3] = controller.getPort();
		sqlArgs[4] = controller.getConnectPassword();
		sqlArgs[5] = def;
		sqlArgs[6] = controller.getAddress();
		sqlArgs[7] = controller.getSettingPassword();
		sqlArgs[8] = controller.getFirmwareVersion();
		sqlArgs[9] = controller.getUpdatetime();
		sqlArgs[10] = controller.getStatus();
		sqlArgs[11] = controller.getControllerId();
		
		success = helper.execSQL("update s_controller set Name = ?,"+
				" Description = ?, IPAddress = ?,Port = ?,Password = ?, IsDefault = ?, Address=?,SettingPassword=?, firmware_version=?,updatetime=?,status=? where ControllerId = ?", 
				sqlArgs);
		return success;
	}
	
	/**
	 * Changes only the Password column of the row with this ControllerId; other fields of the
	 * Controller are ignored.
	 */
	public boolean UpdateControllerConnectPassword(Controller controller) {
		boolean success = false;
		Object[] sqlArgs = new Object[2];
		sqlArgs[0] = controller.getConnectPassword();
		sqlArgs[1] = controller.getControllerId();
		success = helper.execSQL("update s_controller set Password = ? where ControllerId = ?", 
																		sqlArgs);
		
		return success;
	}
	
	/**
	 * Changes only SettingPassword for the given ControllerId, leaving the connection password as
	 * it is.
	 */
	public boolean UpdateControllerSettingPassword(Controller controller) {
		boolean success = false;
		Object[] sqlArgs = new Object[2];
		sqlArgs[0] = controller.getSettingPassword();
		sqlArgs[1] = controller.getControllerId();
		success = helper.execSQL("update s_controller set SettingPassword = ? where ControllerId = ?",
																		sqlArgs);
		return success;
	}
	
	/**
	 * Keyed on Address rather than ControllerId, so every row sharing that Address gets the new
	 * firmware version, and a null Address binds no row.
	 */
	public boolean UpdateControllerFirmwareVersion(Controller controller) {
		boolean success = false;
		
		Object[] sqlArgs = new Object[2];
		sqlArgs[0] = controller.getFirmwareVersion();
		sqlArgs[1] = controller.getAddress();
		success = helper.execSQL("update s_controller set firmware_version = ? where Address = ?", 
																		sqlArgs);
		
		return success;
	}
	
	/**
	 * Partial update that rewrites Name, Description, IPAddress, Port, Address and SettingPassword
	 * for the given id; Password, IsDefault, firmware_version, updatetime and status are kept as
	 * stored.
	 */
	public boolean UpdateController1(Controller controller) {
		boolean success = false;
		
		Object[] sqlArgs = new Object[7];
		sqlArgs[0] = controller.getName();
		sqlArgs[1] = controller.getDescription();
		sqlArgs[2] = controller.getIpAddress();
		sqlArgs[3] = controller.getPort();
		sqlArgs[4] = controller.getAddress();
		sqlArgs[5] = controller.getSettingPassword();
		sqlArgs[6] = controller.getControllerId();
		success = helper.execSQL("update s_controller set Name = ?,"+
				" Description = ?, IPAddress = ?,Port = ?, Address=? ,SettingPassword=? where ControllerId = ?", 
				sqlArgs);
		return success;
	}
	/**
	 * Writes the Controller's own updatetime value for the given id; no timestamp is generated
	 * here.
	 */
	public boolean UpdateControllerUpdatetime(Controller controller) {
		boolean success = false;		
		Object[] sqlArgs = new Object[2];
		sqlArgs[0] = controller.getUpdatetime();
		sqlArgs[1] = controller.getControllerId();
		success = helper.execSQL("update s_controller set updatetime = ? where ControllerId = ?", 
																		sqlArgs);
		
		return success;
	}
	/**
	 * Writes only the status column for the given ControllerId.
	 */
	public boolean UpdateControllerstatus(Controller controller) {
		boolean success = false;		
		Object[] sqlArgs = new Object[2];
		sqlArgs[0] = controller.getStatus();
		sqlArgs[1] = controller.getControllerId();
		success = helper.execSQL("update s_controller set status = ? where ControllerId = ?", 
																		sqlArgs);
		
		return success;
	}
	
	/**
	 * Removes the row with this id; the return value is whatever helper.execSQL reports.
	 */
	public boolean DeleteController(int controllerId) {
		boolean success = false;
		Object[] sqlArgs = new Object[1];
		sqlArgs[0] = controllerId;
		success = helper.execSQL("delete from s_controller where ControllerId = ?", 
				sqlArgs);
		
		return success;
	}
	
	/**
	 * With no where clause this removes every row in s_controller.
	 */
	public boolean DeleteController() {
		return helper.execSQL("delete from s_controller",null);
	}

}
