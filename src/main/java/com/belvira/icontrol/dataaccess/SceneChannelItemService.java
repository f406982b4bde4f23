/*
 * Reads and writes rows of the s_scene_channel_item table, where each row links a scene to a
 * channel with a state, delay, channel type and passage, all through the SQLiteHelper fetched in
 * the constructor. Query methods bind ids as string arguments, copy each cursor row into a new
 * SceneChannelItem or Scene, and close the cursor whether or not the read failed. Most query
 * methods catch exceptions and return whatever was gathered so far. Write methods bind values in
 * placeholder order and return the helper's boolean result unchanged. Some queries LEFT JOIN
 * s_scene or d_channel to add an address or a name.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class SceneChannelItemService {

	private Context context = null;
	/**
	 * Set once in the constructor from the static SQLiteHelper.getHelper(), so every method of an
	 * instance goes through the same helper object.
	 */
	private SQLiteHelper helper = null;
	
	public SceneChannelItemService(Context context){
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}
	/**
	 * GetAllSceneChannelItems:(获取指定场景的所有场景通道项). <br/>
	 * @param sceneId
	 */
	public List<SceneChannelItem> GetAllSceneChannelItems(int sceneId)
	{		
		// Created before the try so a query that throws part way still returns the items already
		// read, or an empty list, never null.
		List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
		Cursor c = null;
		try
		{
			String sql = "select * from s_scene_channel_item where SceneId = ?";
			String[] selectionArgs = {String.valueOf(sceneId)};
			// The scene id is sent as text in place of the single ? placeholder rather than
			// concatenated into the SQL.
			c = helper.Query(sql, selectionArgs);
			if(c != null){
				while (c.moveToNext()){
					SceneChannelItem item = new SceneChannelItem();
					// Columns are looked up by name, so the column order that select * returns
					// does not matter; a name missing from the result gives index -1, the getter
					// then throws, and the catch leaves a partial list.
					item.setItemId(c.getInt(c.getColumnIndex("ItemId")));
					item.setSceneId(c.getInt(c.getColumnIndex("SceneId")));
					item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
					item.setState(c.getString(c.getColumnIndex("State")));
					item.setDelay(c.getInt(c.getColumnIndex("Delay")));
					item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
					item.setPassage(c.getString(c.getColumnIndex("Passage")));
					item.setSpare(c.getString(c.getColumnIndex("Spare")));
					items.add(item);
				}
				// Closing here is backed by the finally block, whose isClosed check avoids a
				// second close and also covers the path where reading a row threw.
				c.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return items;
	}
	/**
	 * GetAllSceneChannelItemsByChannelId:(获取所有包含指定通道id的场景通道项). <br/>
	 * @param channelId
	 */
	public List<SceneChannelItem> GetAllSceneChannelItemsByChannelId(int channelId)
	{		
		List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
		Cursor c = null;
		try
		{
			// The LEFT JOIN keeps items whose SceneId has no s_scene row; for those a.addr comes
			// back NULL. Spare is not selected, so it is not read here.
			String sql = "select sc.ItemId,sc.SceneId,sc.ChannelId,sc.State,sc.Delay,sc.ChannelType,a.addr,sc.Passage from s_scene_channel_item sc LEFT JOIN s_scene a ON sc.SceneId=a.SceneId where sc.ChannelId = ?";
			String[] selectionArgs = {String.valueOf(channelId)};
			c = helper.Query(sql, selectionArgs);
			if(c != null){
				while (c.moveToNext()){
					SceneChannelItem item = new SceneChannelItem();
					item.setItemId(c.getInt(c.getColumnIndex("ItemId")));
					item.setSceneId(c.getInt(c.getColumnIndex("SceneId")));
					item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
					item.setState(c.getString(c.getColumnIndex("State")));
					item.setDelay(c.getInt(c.getColumnIndex("Delay")));
					item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
					item.setPassage(c.getString(c.getColumnIndex("Passage")));
					String addr = c.getString(c.getColumnIndex("addr"));
					// The scene's addr is stored into the item's channel address only when the
					// join found one; otherwise that field keeps the SceneChannelItem default.
					if(addr != null){
					    item.setChannelAddr(addr);
					}
					items.add(item);
				}
				c.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return items;
	}
	
	/**
	 * 
	 * GetAllSceneChannelItemsByChannelId:(获取包含指定通道的所有场景通道项). <br/>
	 * @param channelId 指定通道的Id号
	 * @param passage 指定通道的通道号，如果此参数不为空，则只查询该通道号的场景通道项
	 */
	public List<SceneChannelItem> GetAllSceneChannelItemsByChannelId(int channelId, String passage)
	{		
		List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
		Cursor c = null;
		try
		{
			String sql = "select sc.ItemId,sc.SceneId,sc.ChannelId,sc.State,sc.Delay,sc.ChannelType,a.addr,sc.Passage from s_scene_channel_item sc LEFT JOIN s_scene a ON sc.SceneId=a.SceneId where sc.ChannelId = ?";
			// Adds the passage filter only when a passage is given, e.g. channelId 5 with passage
			// "2" ends the query with "sc.ChannelId = ? and Passage = ?" and binds {"5", "2"}.
			sql += (passage == null ? "" : " and Passage = ?");
			String[] selectionArgs = {String.valueOf(channelId)};
			// The argument array is replaced so its length matches the number of placeholders, one
			// without a passage and two with one.
			if (passage != null)
			{
			    String[] selectArgs2 = {String.valueOf(channelId),passage};
			    selectionArgs = selectArgs2;
			}
			c = helper.Query(sql, selectionArgs);
			if(c != null){
				while (c.moveToNext()){
					SceneChannelItem item = new SceneChannelItem();
					item.setItemId(c.getInt(c.getColumnIndex("ItemId")));
					item.setSceneId(c.getInt(c.getColumnIndex("SceneId")));
					item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
					item.setState(c.getString(c.getColumnIndex("State")));
					item.setDelay(c.getInt(c.getColumnIndex("Delay")));
					item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
					item.setPassage(c.getString(c.getColumnIndex("Passage")));
					String addr = c.getString(c.getColumnIndex("addr"));
					if(addr != null){
					    item.setChannelAddr(addr);
					}
					items.add(item);
				}
				c.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return items;
	}
	/**
	 * GetMaxItemId:(获得场景通道项表的最大ID号). <br/>
	 */
	public int GetMaxItemId()
	{		
		// Stays 0 when the helper returns no cursor.
		int itemId = 0;
		String comMaxId = "select max(ItemId) as MaxItemId from s_scene_channel_item";	
		// Unlike the list queries, this one has no try block, so an exception from the helper or
		// cursor reaches the caller.
		Cursor cursor = helper.Query(comMaxId, null);		
		if (cursor != null){
			// The max() aggregate yields a single row, so the loop stores that one value.
			while (cursor.moveToNext()){
				itemId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
			}
			cursor.close();
		}
		return itemId;
	}

	/**
	 * AddSceneChannelItem:(添加场景通道项). <br/>
	 * @param item
	 */
	public boolean AddSceneChannelItem(SceneChannelItem item)
	{
		// ItemId is written from the item, so the caller must choose it, for example from the
		// value GetMaxItemId returns; Spare is not inserted.
		String sql = "insert into s_scene_channel_item(ItemId,SceneId,ChannelId,State,Delay,ChannelType,Passage) " +
				"values(?,?,?,?,?,?,?)";
		// The order here must match the column list above, since each value fills the ? at the
		// same position.
		Object[] bindArgs = { item.getItemId(), item.getSceneId(), item.getChannelId(), item.getState(),
				item.getDelay(), item.getChannelType(), item.getPassage() };
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * 删除场景通道项. <br/>
	 * 
	 * @param item
	 */
	public boolean DeleteSceneChannelItem(SceneChannelItem item){

		String sql = "delete from s_scene_channel_item where ItemId = ?";
		Object[] bindArgs = { item.getItemId() };
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * 根据通道号删除场景通道项. <br/>
	 * 
	 * @param channelid
	 */
	public boolean DeleteSceneChannelItemByChannel(int channelid){

		// Removes the channel's items in every scene, whatever their passage.
		String sql = "delete from s_scene_channel_item where ChannelId = ?";
		Object[] bindArgs = {channelid};
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * 根据通道号和通道的Passage删除场景通道项. <br/>
	 * 
	 * @param channelid
	 * @param passage
	 */
	public boolean DeleteSceneChannelItemByChannel(int channelid,String passage){

		// The String second argument selects this overload; only rows matching both channel and
		// passage go.
		String sql = "delete from s_scene_channel_item where ChannelId = ? and Passage =?";
		Object[] bindArgs = {channelid,passage};
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * DeleteSceneChannelItemByChannel:(根据通道号，场景号删除场景通道项). <br/>
	 * @param channelid
	 * @param sceneid
	 */
	public boolean DeleteSceneChannelItemByChannel(int channelid,int sceneid){

		// The int second argument selects this overload, so DeleteSceneChannelItemByChannel(5, 3)
		// removes channel 5 from scene 3, while (5, "3") would match passage "3" instead.
		String sql = "delete from s_scene_channel_item where ChannelId = ? and SceneId =?";
		Object[] bindArgs = {channelid,sceneid};
		return helper.execSQL(sql, bindArgs);
	}
	
	
	
	/**
	 * 根据场景号删除场景通道项. <br/>
	 * 
	 * @param sceneid
	 */
	public boolean DeleteSceneChannelItem(int sceneid){

		// Same name as the item-based overload above, but this one removes every item of a scene,
		// while that one removes one row by ItemId.
		String sql = "delete from s_scene_channel_item where SceneId = ?";
		Object[] bindArgs = {sceneid};
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * 删除所有场景通道项. <br/>
	 */
	public boolean DeleteSceneChannelItem(){

		boolean  b = false;
		try{
			String sql = "delete from s_scene_channel_item";
			// Runs through ClearData rather than execSQL; if it throws, the method reports false.
			b = helper.ClearData(sql);
		}catch (Exception e){
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * updateSceneChannelItem:(更新场景通道项的延时字段). <br/>
	 * @param item
	 */
	public boolean updateSceneChannelItem(SceneChannelItem item){

		// Only Delay changes, for the single row with this ItemId; the item's other fields are
		// ignored.
		String sql = "update s_scene_channel_item set Delay=? where ItemId =?";
		Object[] bindArgs = {item.getDelay(),item.getItemId()};
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * updateSceneChannelItemByPassage:(更新场景通道项的通道号). <br/>
	 * @param item
	 */
	public boolean updateSceneChannelItemByPassage(SceneChannelItem item){

		// Only Passage changes, keyed by ItemId like the delay update.
		String sql = "update s_scene_channel_item set Passage=? where ItemId =?";
		Object[] bindArgs = {item.getPassage(),item.getItemId()};
		return helper.execSQL(sql, bindArgs);
	}
	/**
	 * updateSceneChannelItemByState:(更新场景通道项的状态). <br/>
	 *  
	 * @param item
	 */
	public boolean updateSceneChannelItemByState(SceneChannelItem item){

		// Only State changes, for the row with the item's ItemId.
		String sql = "update s_scene_channel_item set State=? where ItemId =?";
		Object[] bindArgs = {item.getState(),item.getItemId()};
		return helper.execSQL(sql, bindArgs);
	}
	
	
	
	
	
	/**
	 * updateSceneChannelItemBySceneid:(更新场景通道项的延时字段，根据场景). <br/>
	 * @param item
	 */
	public boolean updateSceneChannelItemBySceneid(SceneChannelItem item){

		// Keyed by SceneId, so every item of the item's scene gets the same delay, not just this
		// one.
		String sql = "update s_scene_channel_item set Delay=? where SceneId =?";
		Object[] bindArgs = {item.getDelay(),item.getSceneId()};
		return helper.execSQL(sql, bindArgs);
	}
	
	/**
     * GetAllSceneChannelItemsAndName:(获取所有场景通道项与设备名称). <br/>
     * @param sceneId
     */
    public List<SceneChannelItem> GetAllSceneChannelItemsAndName(int sceneId)
    {       
        List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
        Cursor c = null;
        try
        {
            // Joins d_channel for its Address and Name, skips items with ChannelId 0 or below, and
            // sorts by address; a channel with no d_channel row has a NULL address, which SQLite
            // sorts first in ascending order. ItemId, SceneId and Delay are not selected, so those
            // fields keep their defaults.
            String sql = "select sc.ChannelId,sc.ChannelType,c.Address,sc.State,sc.Passage,c.Name from s_scene_channel_item sc LEFT JOIN d_channel c ON sc.ChannelId=c.ChannelId where SceneId = ? and sc.ChannelId >0 order by c.Address ASC";
            String[] selectionArgs = {String.valueOf(sceneId)};
            c = helper.Query(sql, selectionArgs);
            if(c != null){
                while (c.moveToNext()){
                    SceneChannelItem item = new SceneChannelItem();                    
                    item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
                    item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
                    // Set even when the join found no channel, unlike the null-checked addr in the
                    // other join queries.
                    item.setChannelAddr(c.getString(c.getColumnIndex("Address")));
                    item.setName(c.getString(c.getColumnIndex("Name")));
                    item.setState(c.getString(c.getColumnIndex("State")));
                    item.setPassage(c.getString(c.getColumnIndex("Passage")));
                    items.add(item);
                }
                c.close();
            }
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if(c != null && !c.isClosed()){
                c.close();
            }
        }
        return items;
    }
    /**
	 * GetSceneByChannel:(通过通道id获取单个场景). <br/>
	 * 
	 * @param channelid
	 */
    public Scene GetSceneByChannel(int channelid){
        // Created before the query, so the caller gets a Scene with default fields, never null,
        // when the channel is in no scene.
        Scene scene = new Scene();
        Cursor c = null;
        try {
            String sql = "select a.SceneId,a.addr,a.Name,sc.State from s_scene_channel_item sc  LEFT JOIN s_scene a ON sc.SceneId=a.SceneId where sc.ChannelId = ?";
            String[] selectionArgs = { String.valueOf(channelid) };
            c = helper.Query(sql, selectionArgs);
            if (c != null) {
                // Each row overwrites the same Scene, so when several scenes use the channel the
                // result holds the last row returned.
                while (c.moveToNext()) {                   
                    scene.setId(c.getInt(c.getColumnIndex("SceneId")));
                    scene.setName(c.getString(c.getColumnIndex("Name")));
                    // State comes from the scene channel item row, not from s_scene.
                    scene.setState(c.getString(c.getColumnIndex("State")));                    
                    String addr = c.getString(c.getColumnIndex("addr"));
                    if(addr != null){
                        scene.setAddr(addr);
                    }  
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
        return scene;
    }
    /**
	 * GetAllSceneChannelItemsANDchannelID:(根据情景和通道ID获取). <br/>
	 * 
	 * @param sceneId
	 * @param channelid
	 */
    public List<SceneChannelItem> GetAllSceneChannelItemsANDchannelID(int sceneId,int channelid){
    	
    	List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
		Cursor c = null;
		try
		{
			// Narrows GetAllSceneChannelItems to one channel within the scene and maps the rows
			// the same way.
			String sql = "select * from s_scene_channel_item where SceneId = ? and ChannelId = ?";
			String[] selectionArgs = {String.valueOf(sceneId),String.valueOf(channelid)};
			c = helper.Query(sql, selectionArgs);
			if(c != null){
				while (c.moveToNext()){
					SceneChannelItem item = new SceneChannelItem();
					item.setItemId(c.getInt(c.getColumnIndex("ItemId")));
					item.setSceneId(c.getInt(c.getColumnIndex("SceneId")));
					item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
					item.setState(c.getString(c.getColumnIndex("State")));
					item.setDelay(c.getInt(c.getColumnIndex("Delay")));
					item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
					item.setPassage(c.getString(c.getColumnIndex("Passage")));
					item.setSpare(c.getString(c.getColumnIndex("Spare")));
					items.add(item);
				}
				c.close();
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
    	return items;
    }
    /**
   	 * GetAllSceneChannelItemsANDchannelID:(根据情景和通道ID,通道号获取). <br/>
   	 * 
   	 * @param sceneId
   	 * @param channelid
   	 * @param passage
   	 */
    public List<SceneChannelItem> GetAllSceneChannelItemsANDchannelID(int sceneId,int channelid,String passage){
    	
    	List<SceneChannelItem> items = new ArrayList<SceneChannelItem>();
    	Cursor c = null;
    	try
    	{
    		// All three conditions must hold, so an item of the scene and channel with a different
    		// passage is left out.
    		String sql = "select * from s_scene_channel_item where SceneId = ? and ChannelId = ? and Passage = ?";
    		String[] selectionArgs = {String.valueOf(sceneId),String.valueOf(channelid),String.valueOf(passage)};
    		c = helper.Query(sql, selectionArgs);
    		if(c != null){
    			while (c.moveToNext()){
    				SceneChannelItem item = new SceneChannelItem();
    				item.setItemId(c.getInt(c.getColumnIndex("ItemId")));
    				item.setSceneId(c.getInt(c.getColumnIndex("SceneId")));
    				item.setChannelId(c.getInt(c.getColumnIndex("ChannelId")));
    				item.setState(c.getString(c.getColumnIndex("State")));
    				item.setDelay(c.getInt(c.getColumnIndex("Delay")));
    				item.setChannelType(c.getInt(c.getColumnIndex("ChannelType")));
    				item.setPassage(c.getString(c.getColumnIndex("Passage")));
    				item.setSpare(c.getString(c.getColumnIndex("Spare")));
    				items.add(item);
    			}
    			c.close();
    		}
    	} catch (Exception e){
    		e.printStackTrace();
    	} finally {
    		if(c != null && !c.isClosed()){
    			c.close();
    		}
    	}
    	return items;
    }
    /**
     * updateSceneChannelItemByChannelId(更新场景项的通道ID). <br/>
     *  
     * @param item
     * @param channelid 新的通道ID
     */
    public boolean updateSceneChannelItemByChannelId(SceneChannelItem item,int channelid){
    	boolean flag = false;
    	// The passage decides whether the update is limited to one passage of the old channel.
    	if(StringTool.getIsNull(item.getPassage())){
    		// Matches on the item's current ChannelId in every scene rather than on ItemId, moves
    		// those rows to the new channel id and sets ChannelType to 1.
    		String sql = "update s_scene_channel_item set ChannelId =?,ChannelType=1 where ChannelId =?";
        	Object[] bindArgs = {channelid,item.getChannelId()};
        	flag = helper.execSQL(sql, bindArgs); 
    	}else{
    		// Same update limited to the passage, e.g. an item with channel 7 and passage "1" and
    		// a new id 9 turns every row with ChannelId 7 and Passage "1" into ChannelId 9 with
    		// ChannelType 1.
    		String sql = "update s_scene_channel_item set ChannelId =?,ChannelType=1 where ChannelId =? and Passage=?";
    		Object[] bindArgs = {channelid,item.getChannelId(),item.getPassage()};
    		flag = helper.execSQL(sql, bindArgs); 
    	}
    	return flag;
    }
}
