/*
 * Reads rows of the d_channel table into Channel objects and writes changes back to that table,
 * all through one shared SQLiteHelper. Each read method runs one SQL query, walks the cursor
 * building one Channel per row, and closes the cursor on the normal path and again in finally if
 * an exception skipped that. Failures are printed rather than thrown, so callers get an empty
 * list, a blank Channel, false or 0 instead of an exception. Filtering by group, area and type
 * happens in SQL through subqueries on s_channel_group_item, s_area_channel_item and
 * s_ctarea_channel_item. Several queries start their where clause with a fixed set of channel
 * types joined by or, which pulls in rows of those types even when the other conditions fail.
 * Write methods bind their parameters by position and return the boolean from helper.execSQL;
 * addresses are uppercased whenever they are stored or looked up, so lookups match whatever case
 * the caller passes.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于通道表操作的业务
 * 
 */
public class ChannelService 
{
	private Context context = null;// 上下文对象
	/**
	 * Every query, update and table clear in this class goes through this helper, fetched once per
	 * service instance.
	 */
	private SQLiteHelper helper = null;
	
	/**
	 * Only stores the context and fetches the helper; no database access happens until a method is
	 * called.
	 */
	public ChannelService(Context c) 
	{
		this.context = c;
		helper = SQLiteHelper.getHelper();
	}
	
	//始终包含的通道类型条件，拼接在 where 之后，以 or 结尾
	private final String BeiguangLeixing = " (ChannelType = 305 or ChannelType =306 or ChannelType =307 or ChannelType =308 or ChannelType =324 or ChannelType =324 or ChannelType =336 or ChannelType =337 or ChannelType =338 or ChannelType =339 or ChannelType =340  ) or ";
	
	/**
	 * 得到所有的通道信息 包含组 不包含红外转发
	 */
	public List<Channel> GetAllChannelsContainsGroupOfChannels()
	{
		// Returns every d_channel row except type 3001, grouped channels included, in the order
		// the database returns them; the list is empty, never null, when there are no rows or the
		// query fails at once.
		List<Channel> data = new ArrayList<Channel>();
		// Starts as null so the finally block can tell whether a cursor was ever opened.
		Cursor rst = null;
		try 
		{
			rst = helper.Query("select * from d_channel where ChannelType !='3001'", null);
			// A null cursor from helper.Query skips the mapping and returns the empty list.
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{		
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					// A null Description becomes an empty string, so rows from this method never
					// carry a null description; several readers further down pass null through
					// instead.
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					// These four columns are read in their own try: if one of them cannot be read,
					// the error is printed and the row is still added with the fields set so far.
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				// Closes the cursor on the normal path; the finally block closes it only if an
				// exception jumped past this line.
				rst.close();
			}
		} catch (Exception ex)
		{
			// An exception in the middle of the loop ends the read, and the rows already built are
			// still returned.
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 得到所有的通道信息 包含组 不包含红外转发   不包含DMX灯光
	 */
	public List<Channel> GetAllChannelsContainsGroupOfChannels2()
	{
		// Same mapping as GetAllChannelsContainsGroupOfChannels, but types 3001 and 12289 are both
		// left out.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			rst = helper.Query("select * from d_channel where ChannelType !='3001' and ChannelType !='12289'", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{		
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 得到所有的通道信息
	 */
	public List<Channel> GetAllChannelG()
	{
		// No filter at all: every d_channel row, grouped or not, with Description defaulted to an
		// empty string.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			rst = helper.Query("select * from d_channel", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e) 
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 得到所有的通道信息
	 */
	public List<Channel> GetAllChannels()
	{
		// Returns ungrouped channels plus every channel whose type is in the fixed type clause,
		// whether grouped or not.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			// The fixed clause ends in or, so a row matches when its type is in that set or when
			// it belongs to no group; a grouped type 305 channel is returned, while a grouped type
			// 4102 channel is not.
			rst = helper.Query("select * from d_channel where "+ BeiguangLeixing
					+" ChannelId not in (select ChannelId from s_channel_group_item)", null);
			if (rst != null) {
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try {
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception r){
						r.printStackTrace();
					}
				data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 得到在组中的所有通道信息
	 */
	public List<Channel> GetAllChannelsInGroup()
	{
		// Returns only channels that appear in s_channel_group_item, then fills in each one's
		// GroupId from a second query.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			rst = helper.Query("select * from d_channel where ChannelId in (select ChannelId from s_channel_group_item)", null);
			if (rst != null) 
			{
				while (rst.moveToNext())
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e) 
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		//把每个通道所属的组Id加进去
		Cursor cursor1 = null;
		// Each entry is {ChannelId, ChannelGroupId} from one membership row. This second query
		// runs even if the first one failed, in which case only the channels read before the
		// failure can receive a group id.
		List<int[]> data1 = new ArrayList<int[]>();
		try {
			cursor1 = helper.Query("select ChannelId , ChannelGroupId from s_channel_group_item", null);
			if (cursor1 != null) {
				while (cursor1.moveToNext()) {
					int[] ass = new int[2];
					ass[0] = cursor1.getInt(cursor1.getColumnIndex("ChannelId"));
					ass[1] = cursor1.getInt(cursor1.getColumnIndex("ChannelGroupId"));
					data1.add(ass);
				}
				cursor1.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor1 != null && !cursor1.isClosed()) {
				cursor1.close();
			}
		}
		// Matches memberships to channels with a nested scan, so the work grows with memberships
		// times channels; the break stops at the first channel with that id. A channel listed in
		// two groups keeps the group of the membership read later: rows (7,1) then (7,2) leave
		// channel 7 with GroupId 2.
		if (data1.size() > 0) {
			for (int i = 0; i < data1.size(); i++) {
				if (data.size() > 0) {
					for (int j = 0; j < data.size(); j++) {
						if (data1.get(i)[0] == data.get(j).getChannelId()) {
							data.get(j).setGroupId(data1.get(i)[1]);
							break;
						}
					}
				}
			}
		}
		return data;
	}
	
	/**
	 * 得到所有的通道信息
	 */
	public List<Channel> GetAllChannels2()
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try
		{
			// Because and binds tighter than or, this reads as: type in the fixed set, or (in no
			// group and type not 4102). Rows of a fixed-set type come back even when grouped.
			rst = helper.Query("select * from d_channel where " + BeiguangLeixing +" "
					+ "(ChannelId not in (select ChannelId from s_channel_group_item) "
					+ "and ChannelType !='4102')", null);
			if (rst != null) 
			{
				while (rst.moveToNext())
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 根据通道类型得到所有的通道信息
	 * @param ChannelType 通道类型
	 */
	public List<Channel> GetChannelsByType(int ChannelType) 
	{
		// Exact type match, grouped channels included. Compensation is not read here, so it stays
		// unset on the returned Channels, and a null Description stays null.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			String[] param = { String.valueOf(ChannelType) };
			rst = helper.Query("select * from d_channel where  ChannelType = ?", param);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{		
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					try{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e){
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 根据通道类型得到所有的通道信息
	 * @param ChannelType 通道类型
	 */
	public List<Channel> GetChannels(int ChannelType) 
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			String[] param = { String.valueOf(ChannelType) };		
			// The parentheses close after the subquery, so the type parameter limits every row:
			// rows of the requested type that are in the fixed set or ungrouped. Asking for 305
			// returns all 305 rows, grouped or not; asking for a type outside the set returns only
			// its ungrouped rows. Compensation is not read.
			rst = helper.Query("select * from d_channel where (" + BeiguangLeixing
					+ " ChannelId not in (select ChannelId from s_channel_group_item))"
					+ " and ChannelType = ?", param);
			if (rst != null) 
			{
				while (rst.moveToNext())
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					try{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e){
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 根据通道类型得到指定控制器下所有的通道信息
	 * @param ChannelType 通道类型
	 * @param ControllerId 控制器Id
	 */
	public List<Channel> GetChannels(int ChannelType, int ControllerId) 
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			String[] param = { String.valueOf(ChannelType),String.valueOf(ControllerId) };		
			// Here the or sits outside the parentheses: a row matches if its type is in the fixed
			// set, whatever its type argument or controller, or if it is ungrouped with the
			// requested type and controller. A call for controller 5 can therefore also return
			// fixed-set rows that belong to other controllers.
			rst = helper.Query("select * from d_channel where " + BeiguangLeixing
					+ " (ChannelId not in (select ChannelId from s_channel_group_item) "
					+ "and ChannelType = ? and ControllerId = ?)",param);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{		
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					// The skip happens before the optional columns are read and before the add, so
					// a 7169 row never reaches the list; when 7169 itself is requested, such rows
					// pass through.
					if(7169 != ChannelType){ //不是查询地暖时跳过地暖通道
						if(7169 == model.getChannelType()){
							continue;
						}
					}
					try{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e){
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 根据通道ID得到所有的通道信息
	 * @param ChannelId 通道ID
	 */
	public Channel GetChannel(int ChannelId) 
	{
		// Always returns a Channel, never null: with no matching row it is the freshly constructed
		// object with nothing set by this method, so callers must test a field such as the id
		// rather than test for null.
		Channel model = new Channel();
		Cursor rst = null;
		try 
		{
			String[] param = { String.valueOf(ChannelId) };
			rst = helper.Query("select * from d_channel where ChannelId = ?", param);
			if (rst != null) 
			{
				// Each matching row overwrites the same object, so if several rows share the id
				// the last one read wins.
				while (rst.moveToNext()) 
				{
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return model;
	}
	
	/**
	 * 根据通道地址得到通道信息
	 * @param Address 通道地址
	 */
	public Channel GetChannel(String Address) 
	{
		// Same single-object contract as GetChannel(int), but Description is copied as is and can
		// be null.
		Channel model = new Channel();
		Cursor rst = null;
		try 
		{
			// AddChannel and UpdateChannel store addresses in upper case, so uppercasing the
			// argument lets a lowercase address find its row. A null Address throws here inside
			// the try; the catch prints it and the blank Channel is returned.
			String[] param = { Address.toUpperCase() };
			rst = helper.Query("select * from d_channel where Address = ?", param);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return model;
	}

	/**
	 * 得到所有的通道信息(不含1003、1004类型)
	 */
	public List<Channel> GetChannels() 
	{
		// Returns rows that are in the fixed type set or ungrouped, minus types 1003 and 1004; the
		// outer parentheses make that exclusion apply to fixed-set rows as well.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			rst = helper.Query("select * from d_channel where (" + BeiguangLeixing
					+ " ChannelId not in(select ChannelId from s_channel_group_item)) "
					+ " and ChannelType != '1003' and ChannelType != '1004'", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					// Description is copied as is and may be null; compensation is read here.
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 根据控制器ID得到所有的通道信息  不包含DMX灯光
	 * 
	 * @param ControllerId
	 *            控制器ID
	 */
	public List<Channel> GetChannelsByController2(int ControllerId) 
	{
		// Every channel of one controller, grouped or not, except type 12289; Description may be
		// null.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try
		{
			String[] param = { String.valueOf(ControllerId) };
			rst = helper.Query("select * from d_channel where  ControllerId = ? and ChannelType !='12289'", param);
			if (rst != null) 
			{
				while (rst.moveToNext())
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 根据控制器ID得到所有的通道信息
	 * 
	 * @param ControllerId
	 *            控制器ID
	 */
	public List<Channel> GetChannelsByController1(int ControllerId) 
	{
		// Ungrouped channels of one controller, excluding type 12289.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try
		{
			String[] param = { String.valueOf(ControllerId) };
			rst = helper.Query("select * from d_channel where ChannelId not in (select ChannelId from s_channel_group_item) "
					+ "and ControllerId = ? and ChannelType !='12289'", param);
			if (rst != null) 
			{
				while (rst.moveToNext())
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 根据控制器ID得到所有的通道信息
	 * 
	 * @param ControllerId
	 *            控制器ID
	 */
	public List<Channel> GetChannelsByController(int ControllerId) 
	{
		// Ungrouped channels of one controller, of any type; the group test runs as a subquery
		// over s_channel_group_item on each call.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try
		{
			String[] param = { String.valueOf(ControllerId) };
			rst = helper.Query("select * from d_channel where ChannelId not in (select ChannelId from s_channel_group_item) "
					+ "and ControllerId = ?", param);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 得到所有的通道信息
	 */
	public List<Channel> GetChannelsNotExistArea() 
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			// Reads as: type in the fixed set, or (type not 4102, not listed in any area other
			// than AreaId 1, and not grouped). A channel tied only to area 1 still counts as free;
			// one tied to area 2 is left out unless its type is in the fixed set. Compensation is
			// not read.
			rst = helper.Query("select * from d_channel where " + BeiguangLeixing + " "
					+ "(ChannelType!=4102 and ChannelId not in (select ChannelId from s_area_channel_item where AreaId !=1)"
					+ " and ChannelId not in (select ChannelId from s_channel_group_item))", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	/**
	 * 得到所有的通道信息
	 */
	public List<Channel> GetChannelsNotExistCTArea() 
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			// There is no fixed type clause here: all three conditions must hold, so a channel in
			// any CT area or any group is excluded whatever its type.
			rst = helper.Query("select * from d_channel where ChannelType!=4102 "
					+ "and   ChannelId not in (select ChannelId from s_ctarea_channel_item) "
					+ "and ChannelId not in (select ChannelId from s_channel_group_item)", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	/**
	 * 通道地址是否存在
	 * 
	 * @param Address
	 *            地址
	 */
	public boolean ChannelIsExist(String Address) 
	{
		// True only when at least one row has the uppercased address; false on no match, empty
		// input or any failure.
		Cursor rst = null;
		boolean data = false;
		try 
		{
			// The array is built before the null check, so a null Address throws here and the
			// catch turns that into false. An empty string skips the query and also gives false.
			String[] param = { Address.toUpperCase() };
			if (Address != null && Address.length() > 0) 
			{
				// Only the row count is used; the selected columns are never read.
				rst = helper.Query("select ChannelId,ControllerId,Name,Description,ChannelType,Netid,Address,initialstate from d_channel where Address = ?", param);
				if (rst != null) 
				{
					if (rst.getCount() > 0) 
					{
						data = true;
					}
					rst.close();
				}
			} 
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 通道名称是否是存在 
	 * @param Name 名称
	 */
	public boolean ChannelContainChannelName(String Name) 
	{
		Cursor rst = null;
		boolean data = false;
		try 
		{
			// Putting a null Name into the array does not throw; the check below then skips the
			// query and false is returned.
			String[] param = { Name };
			if (Name != null && Name.length() > 0) 
			{
				// The name is not uppercased and rows of types 1002, 1003 and 1004 are ignored, so
				// a name used only by those types reports false.
				rst = helper.Query("select ChannelId,ControllerId,Name,Description,ChannelType,Netid," +
						"Address,initialstate from d_channel where Name = ? and ChannelType != '1002' and ChannelType!='1003' and ChannelType!='1004'", param);
				if (rst != null)
				{
					if (rst.getCount() > 0) 
					{
						data = true;
					}
					rst.close();
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 根据名称得到通道
	 * @param Name 名称
	 */
	public Channel ChannelgetChannelName(String Name) 
	{
		// Returns the blank Channel when Name is null, empty or unmatched; if several rows share
		// the name the last one read wins. Compensation is not read, and the same three types are
		// excluded as in ChannelContainChannelName.
		Channel model = new Channel();
		Cursor rst = null;
		try {
			String[] param = { Name };
			if (Name != null && Name.length() > 0) 
			{
				rst = helper.Query("select * from d_channel where Name = ? and ChannelType != '1002' and ChannelType!='1003' and ChannelType!='1004'", param);
				if (rst != null) 
				{
					while (rst.moveToNext()) 
					{
						model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
						model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
						model.setName(rst.getString(rst.getColumnIndex("Name")));
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
						model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
						model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
						model.setAddress(rst.getString(rst.getColumnIndex("Address")));
						model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
						try 
						{
							model.setVersion(rst.getString(rst.getColumnIndex("Version")));
							model.setParam(rst.getString(rst.getColumnIndex("Param")));
							model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
							model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					rst.close();
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return model;
	}
	
	/**
	 * 通道id的最大编号
	 */
	public int GetMaxId() 
	{
		Cursor rst = null;
		int data = 0;
		try
		{
			// max() over an empty table yields NULL, which the cursor reads back as 0 here, so an
			// empty table and a largest id of 0 give the same result.
			rst = helper.Query("select max(ChannelId) as MaxId from d_channel", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					data = rst.getInt(rst.getColumnIndex("MaxId"));
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally 
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}

	/**
	 * 通道的网络号
	 */
	public int GetNetId() 
	{
		Cursor rst = null;
		int data = 0;
		try
		{
			// Only the first row's Netid is read and the rest are ignored; with no rows, or on
			// failure, the result stays 0.
			rst = helper.Query("select Netid from d_channel", null);
			if (rst != null) 
			{
				if (rst.moveToFirst()) 
				{
					data = rst.getInt(rst.getColumnIndex("Netid"));
				}
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 添加通道信息
	 * @param model 通道实体
	 */
	public boolean AddChannel(Channel model)
	{
		boolean data = false;
		// Values are bound by position and must stay in the same order as the column list of the
		// insert below. getAddress() is called outside any try, so a null address throws to the
		// caller instead of returning false.
		Object[] param = { model.getChannelId(),model.getControllerId(), model.getName(), model.getDescription(),
				model.getChannelType(),model.getNetid(), model.getAddress().toUpperCase(),model.getInitialstate(),model.getCompensation(),
				model.getVersion() ,model.getParam() , model.getPassage() ,model.getSpare()};
		// ChannelId is taken from the model, not generated by the insert, so the caller must
		// supply an id not already in the table.
		data = helper.execSQL("insert into d_channel(ChannelId,ControllerId,Name,Description," +
				"ChannelType,Netid,Address,initialstate,compensation,Version,Param,Passage,Spare) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", param);
		return data;
	}
	
	/**
	 * 根据通道ID修改补光
	 * @param model ChannelId Compensation
	 */
	public boolean UpdateChannelBY_compensation(Channel model)
	{
		boolean data = false;
		// Compensation changes only through this method; UpdateChannel leaves that column alone.
		Object[] param = { model.getCompensation(),model.getChannelId() };
		data = helper.execSQL("update d_channel set compensation = ? where ChannelId = ?", param);
		return data;
	}
	/**
	 * 修改通道信息
	 * @param model 通道实体
	 */
	public boolean UpdateChannel(Channel model)
	{
		boolean data = false;
		// Writes every column except ChannelId and compensation; ChannelId is last because it
		// fills the where placeholder. The address is uppercased as in AddChannel, and a null
		// address throws to the caller.
		Object[] param = { model.getControllerId(), model.getName(), model.getDescription(),model.getChannelType(),
				model.getNetid(),model.getAddress().toUpperCase(),model.getInitialstate(),model.getVersion(), model.getParam() , 
				model.getPassage() , model.getSpare() ,model.getChannelId()};
		data = helper.execSQL("update d_channel set ControllerId = ?, Name = ?, Description = ?, " +
				"ChannelType = ?,Netid = ?,Address = ?,initialstate = ?,Version = ?, Param = ? , Passage = ? , Spare = ? where ChannelId = ?",param);
		return data;
	}
	
	/**
	 * 根据通道ID修改控制器ID
	 * @param ChannelId 通道ID
	 * @param ControlId 新的控制器ID
	 */
	public boolean UpdateChannelConID(int ChannelId , int ControlId)
	{
		boolean data = false;
		// The new controller id comes first to fill the set placeholder, and the channel id second
		// for where.
		Object[] param = { ControlId , ChannelId} ;
		data = helper.execSQL("update d_channel set ControllerId = ? where ChannelId = ?", param);
		return data;
	}
	
	/**
	 * 根据控制器ID修改控制器ID
	 * @param Channelid1 原控制器ID
	 * @param Channelid2 新控制器ID
	 */
	public boolean UpdateChannelConI(int Channelid1 , int Channelid2)
	{
		boolean data = false;
		// Both arguments are compared with ControllerId: every row whose ControllerId equals
		// Channelid1 is given Channelid2, which is bound first for the set placeholder.
		Object[] param = { Channelid2 , Channelid1} ;
		data = helper.execSQL("update d_channel set ControllerId = ? where ControllerId = ?", param);
		return data;
	}
	
	/**
	 * 根据通道ID修改通道名称
	 * @param ChannelId 通道ID
	 * @param Name 名称
	 */
	public boolean UpdateChannelConID(int ChannelId , String Name)
	{
		boolean data = false;
		// Java picks this overload by the String second argument; passing an int instead calls the
		// overload that changes ControllerId.
		Object[] param = { Name , ChannelId} ;
		data = helper.execSQL("update d_channel set Name = ? where ChannelId = ?", param);
		return data;
	}
	
	/**
	 * 删除通道信息
	 * @param ChannelId 通道ID
	 */
	public boolean DeleteChannel(int ChannelId) 
	{
		boolean data = false;
		// Deletes only the d_channel row; this statement leaves rows in the group and area tables
		// unchanged.
		Object[] param = {ChannelId};
		data = helper.execSQL("delete from d_channel where ChannelId = ?",param);
		return data;
	}
	
	/**
	 * 清除通道表
	 */
	public boolean DeleteChannel() 
	{
		boolean data = false;
		try 
		{
			// Empties d_channel through the helper's ClearData; any exception is printed and false
			// is returned.
			data = helper.ClearData("delete from d_channel");
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return data;
	}
	/**
	 * 得到不在CT区域和组中的通道 地址 -> 名称
	 */
	public Map<String, String> GetAllChannelsMap() 
	{
		Map<String, String> data = new HashMap<String, String>();
		Cursor rst = null;
		try {
			// Same selection as GetChannelsNotExistCTArea, but only Name and Address are read,
			// giving a map keyed by address.
			rst = helper.Query("select Name,Address from d_channel where " +
					"ChannelType!=4102 and ChannelId not in (select ChannelId from s_ctarea_channel_item) " +
					"and ChannelId not in (select ChannelId from s_channel_group_item)", null);
			if (rst != null) {
				while (rst.moveToNext()) {
					String Name = rst.getString(rst.getColumnIndex("Name"));
					String Address = rst.getString(rst.getColumnIndex("Address"));
					// Rows with a null name or address are skipped; when two rows share an
					// address, the row read later overwrites the earlier name.
					if(Name!=null&&Address!=null){
						data.put(Address, Name);
					}
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 通道表的总条数
	 */
	public int GetCount() 
	{
		Cursor rst = null;
		int data = 0;
		try
		{
			// Only ChannelId is selected, and the count is the cursor's row count; it is 0 if the
			// cursor is null or the query fails.
			String SQL = "SELECT  ChannelId  FROM  d_channel";
			rst = helper.Query(SQL, null);
			if (rst != null) 
			{
				data = rst.getCount();
				rst.close();
			}
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 得到所有的通道信息 按地址降序
	 */
	public List<Channel> GetAllChannelsBYAddr() 
	{
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try 
		{
			// 1=1 adds no filter, so grouped channels are included; rows are sorted by address in
			// descending order under the column's own collation.
			rst = helper.Query("select * from d_channel where 1=1 order by address DESC", null);
			if (rst != null) 
			{
				while (rst.moveToNext()) 
				{
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					if(rst.getString(rst.getColumnIndex("Description"))!=null)
						model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					else
						model.setDescription("");
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					model.setCompensation(rst.getString(rst.getColumnIndex("compensation")));
					try 
					{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
					data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} finally
		{
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
	
	/**
	 * 根据通道ID修改Param
	 * @param model 通道实体
	 */
	public boolean UpdateChannelByParam(Channel model)
	{
		boolean data = false;
		// Only Param changes; the other columns of the row keep their values. Param is bound
		// first, the channel id second.
		Object[] param = { model.getParam(),model.getChannelId() };
		data = helper.execSQL("update d_channel set Param = ?  where ChannelId = ?", param);
		return data;
	}
	
	/**
	 * 根据通道ID修改初始状态
	 * @param model 通道实体
	 */
	public boolean UpdateChannelByShangDian(Channel model)
	{
		boolean data = false;
		// Only initialstate changes, bound first, with ChannelId filling the where placeholder.
		Object[] param = { model.getInitialstate(),model.getChannelId() };
		data = helper.execSQL("update d_channel set initialstate = ?  where ChannelId = ?", param);
		return data;
	}
	
	
	/**
	 *  根据基站简短ID  从 d_channel 中查出所拥有的所有 地暖通道
	 * @param search 带 baseid 标记的 地暖通道 channel 对象
	 * @return 返回 baseid 相同的 地暖通道List集合
	 */
	public List<Channel> GetChannelsByBaseID(Channel search){
		// Chooses one of two lookups from the search object's Spare value; the returned Channels
		// have no compensation set, and Description may be null.
		List<Channel> data = new ArrayList<Channel>();
		Cursor rst = null;
		try{
			// When StringTool.getIsNull reports Spare as empty, the pattern is '%' followed by
			// whatever TouchuanUtil.mySubstring returns for the address with arguments 1 and 7. It
			// matches type 7169 rows whose Address ends with that piece, and SQLite's LIKE ignores
			// ASCII letter case by default.
			if(StringTool.getIsNull(search.getSpare())){
				// BaseID 为空时按地址后缀匹配地暖通道
				String[] param = {"%" + TouchuanUtil.mySubstring(search.getAddress(),1,7)};
				rst = helper.Query("select * from d_channel where ChannelType = 7169 and Address LIKE ?", param);
			}else{
				// BaseID 不为空时按 Spare 匹配
				String[] param = {search.getSpare()};
				// The Spare branch has no type filter: any channel whose Spare equals the value is
				// returned, whatever its type.
				rst = helper.Query("select * from d_channel where Spare = ? ", param);
			}
			if (rst != null){
				while (rst.moveToNext()){
					Channel model = new Channel();
					model.setChannelId(rst.getInt(rst.getColumnIndex("ChannelId")));
					model.setControllerId(rst.getInt(rst.getColumnIndex("ControllerId")));
					model.setName(rst.getString(rst.getColumnIndex("Name")));
					model.setDescription(rst.getString(rst.getColumnIndex("Description")));
					model.setChannelType(rst.getInt(rst.getColumnIndex("ChannelType")));
					model.setNetid(rst.getString(rst.getColumnIndex("Netid")));
					model.setAddress(rst.getString(rst.getColumnIndex("Address")));
					model.setInitialstate(rst.getString(rst.getColumnIndex("initialstate")));
					try{
						model.setVersion(rst.getString(rst.getColumnIndex("Version")));
						model.setParam(rst.getString(rst.getColumnIndex("Param")));
						model.setPassage(rst.getString(rst.getColumnIndex("Passage")));
						model.setSpare(rst.getString(rst.getColumnIndex("Spare")));
					}catch (Exception e){
						e.printStackTrace();
					}
				data.add(model);
				}
				rst.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rst != null && !rst.isClosed())
				rst.close();
		}
		return data;
	}
}
