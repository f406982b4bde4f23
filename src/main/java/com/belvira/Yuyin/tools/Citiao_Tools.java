/*
 * Loads entry definitions from XML asset files into the entry database through EntryManager, once
 * per version string. setdata checks whether the version is already stored. If it is not, setdata
 * parses the asset with GetAllEntryss and adds the resulting list. If it is, the two-argument form
 * applies the fixed additions in PutDataT instead. GetAllEntryss walks the XML with a pull parser,
 * turning each Entry tag inside an Entrytype block into an Entrys stamped with the version
 * attribute of the enclosing Entrycontent tag.
 */
package com.belvira.Yuyin.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import com.belvira.Yuyin.SQL.EntryManager;
import com.belvira.Yuyin.entity.Entrys;
import com.belvira.icontrol.utilities.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Citiao_Tools {
	
	private EntryManager entryManager;
	private Context context;
	/**
	 * Version passed to EntryIsExist by the no-argument setdata, which loads V1.xml.
	 */
	public static final String VERSION = "03020001";
	
	public Citiao_Tools(Context context){ 
		this.context = context;
		entryManager = new EntryManager(context);
	}
	
	/***
	 * 判断 数据库版本 并且添加 
	 */
	public void setdata(){ 
		// If the asset can't be opened or parsed, initEntrysDatas returns null, and that null is
		// handed to Addlist as is.
		if(!entryManager.EntryIsExist(VERSION)){
			entryManager.Addlist(initEntrysDatas());
		}
		DebugLog.E_DPID("=======entryManager.GetAllEntrys().size()======="+entryManager.GetAllEntrys().size());
	}
	
	public void setdata(String version,String filename){
		if(!entryManager.EntryIsExist(version)){
			entryManager.Addlist(initEntrysDatas(filename));
		}else{
			//更新版本数据
			PutDataT(version);
		}
		DebugLog.E_DPID(version+"======"+entryManager.GetEntrysBYversion(version).size());
	}
	/***
	 * 初始化数据
	 */
	public List<Entrys> initEntrysDatas(){
		AssetManager assets = context.getAssets();
		List<Entrys> Entrys = null;
		try { 
			InputStream ins = assets.open("V1.xml");
			Entrys = GetAllEntryss(ins);
			// The stream is closed only when parsing returns normally; an exception that escapes
			// GetAllEntryss skips the close and leaves the result null.
			ins.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return Entrys;
	}
	
	public List<Entrys> initEntrysDatas(String filename){
		AssetManager assets = context.getAssets();
		List<Entrys> Entrys = null;
		try { 
			InputStream ins = assets.open(filename);
			Entrys = GetAllEntryss(ins);
			ins.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return Entrys;
	}
	
	/**
	 * 根据xml文件数据库中的所有词条信息
	 * InputStream 为文件流
	 * @return查询到的数据序列
	 */
	public List<Entrys> GetAllEntryss(InputStream inputStream){
		List<Entrys> list = new ArrayList<Entrys>();
		Entrys mEntrys = null;
		String Version = null;
	
		boolean isEntryType = false;

		
			try {
				XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
				InputStreamReader isreader = new InputStreamReader(inputStream, "UTF-8");
				parser.setInput(isreader);//设置输入流 并指明编码方式
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					
					String nodeName = parser.getName();
					// Events without a name, such as text, skip the switch; START_DOCUMENT has no
					// name either, so it never reaches its case.
					if(null == nodeName){
						eventType = parser.next();
						continue;
					}
					
		            switch (eventType) {
	                case XmlPullParser.START_DOCUMENT:
	                	break;
	                case XmlPullParser.START_TAG :
	                	if("Entrycontent".equalsIgnoreCase(nodeName)) {
	                		// Remembered and stamped on every later Entry; Entry tags before any
	                		// Entrycontent get a null version.
	                		Version = parser.getAttributeValue(null, "version");
	                	}
	                	if("Entrytype".equalsIgnoreCase(nodeName)) {
	                		isEntryType = true;
	                	}
	                	// Entry tags count only between an Entrytype start tag and its end tag.
	                	if(isEntryType && "Entry".equalsIgnoreCase(nodeName)) {
	                		mEntrys = new Entrys();
	                		
	                		//获取该标签中的属性值（也就是该条信息的具体内容）
	                		String id =parser.getAttributeValue(null, "id");
	                		String param =parser.getAttributeValue(null, "param");
	                    	String name =parser.getAttributeValue(null, "name");
	                    	
	                    	// parseInt throws on a missing or non-numeric id; only parser and IO
	                    	// exceptions are caught below, so that exception reaches the caller.
	                    	mEntrys.setMyid(Integer.parseInt(id));
	      
	                    	mEntrys.setParam(param);
	                    	mEntrys.setName(name);
	                    	
	                    	if(parser.getAttributeValue(null, "Groupid")!=null){
		                    	String Groupid =parser.getAttributeValue(null, "Groupid");
		                    	if(Groupid!=null){
		                    		mEntrys.setGroupid(Integer.parseInt(Groupid));
		                    	}
		                    		
	                    	}
	                    	
	                    	if(parser.getAttributeValue(null, "state")!=null){
		                    	String state =parser.getAttributeValue(null, "state");
		                    	if(state!=null){
		                    		// The Groupid attribute is read before this, so FC or FD
		                    		// negates the parsed value; e.g. Groupid 12 becomes -12, while
		                    		// a missing Groupid stays 0.
		                    		if("FC".equalsIgnoreCase(state) || "FD".equalsIgnoreCase(state)){
		                    			mEntrys.setGroupid(-Math.abs(mEntrys.getGroupid()));
		                    			
		                    		}
		                    			
		                    	}
	                    	}
	                    	
	                    	if(parser.getAttributeValue(null, "Subordinateid")!=null){
		                    	String Subordinateid =parser.getAttributeValue(null, "Subordinateid");
		                    	if(Subordinateid!=null){
		                    	// Subordinateid is kept in Spare1.
		                    	mEntrys.setSpare1(Subordinateid);
		                    		
		                    	}
	                    	}
	                    	// Open when the id equals the group id ignoring sign; e.g. id 12 with
	                    	// Groupid -12 is open, and with no Groupid only id 0 is.
	                    	if(mEntrys.getMyid()==Math.abs(mEntrys.getGroupid()))
	                    		mEntrys.setIsopen(true);
	                    	
	                    	mEntrys.setVersion(Version);
	                    	
	                    	list.add(mEntrys);
	                 	
	                    	DebugLog.E_DPID("=="+mEntrys.toString());
	                	}
	                	break;
	                case XmlPullParser.END_TAG:
	                	if("Entrytype".equalsIgnoreCase(nodeName)) {
	                		isEntryType = false;
	                	}
	                	break;
	                }
					eventType = parser.next();
	            }
				
	        } catch (XmlPullParserException e) {
	           e.printStackTrace();
	        } 
			catch (IOException e) {  
				e.printStackTrace();
			}
		return list;
		
	}	
	
	private void PutDataT(String version){
		// Only version 03020002 has an addition: when the lookup by param 03010017 returns an
		// entry with EntryId 0, it gets group id GetMaxId()+1, a fixed name, Myid 58 and that
		// param, and is added.
		if("03020002".equalsIgnoreCase(version)){
			Entrys mentrys=entryManager.GetEntrysByparam("03010017");
			if(mentrys.getEntryId()==0){
				mentrys.setGroupid(entryManager.GetMaxId()+1);
				mentrys.setName("投影模式");
				mentrys.setMyid(58);
				mentrys.setParam("03010017");
				entryManager.AddEntry(mentrys);
			}
		}
			
	}
}
