/*
 * Uploads a list of room configuration files to the server's file/upconfig.action endpoint one at
 * a time and sorts each room into a success, failure or sensor-failure list. send() resets the
 * lists and the shared position index and starts the first upload. Each upload's success or error
 * callback records the room at position and calls next(), which starts the following upload or,
 * after the last room, hands the three lists to the completion listener. Before each upload,
 * getdata rewrites the room's XML file and reads it back as the request body. It fills in this
 * uploader's project name and id when the file has none, or has a default name or id.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.Configuration;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.Edzk_xml_entity;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.listener.ShuaxinListener;
import com.belvira.tuisong.sql.SeManager;
import com.belvira.tuisong.sql.XiangmuManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PiLiang_ShangChuan {
	private Context context;
	private Piliang_Linsener Piliang_Linsener;
	/**
	 * Index into datas of the room being uploaded. Only send() and next() change it, and the
	 * callbacks read it to decide which room to record.
	 */
	private int position;
	private XmlOrDatabaseOperator xmlOperator;
	private List<fangjian> datas;
	private String projectName,projectId,token,url;
	private XiangmuManager xiangmuManager;
	private SeManager seManager;
	private MYProgrssDialog progressDialog;
    private ShuaxinListener shuaxinListener;

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    private long startTime;
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    public void setDatas(List<fangjian> datas) {
        this.datas = datas;
    }
	/**
	 * Creates a new instance of PiLiang_ShangChuan.
	 */
	public PiLiang_ShangChuan(Context context) {
		super();
		this.context=context;
		xiangmuManager=new XiangmuManager(context);
		seManager=new SeManager(context);
		progressDialog=MYProgrssDialog.createProgrssDialog(context);
		xmlOperator = new XmlOrDatabaseOperator(context);
		token=MYhttptools.totoken(context);
		// Defaults to the "projectId" shared preference, or empty when that is unset. setProjectId
		// can override it before send().
		projectId=SharedPreferencesTool.getString(context, "projectId", "");
		url=TiaoshiFuwuqiUtil.getFuwuqiURL(context)+("file/upconfig.action");
	}

	public void send(){
		// A null or empty list starts nothing, so the completion listener is not called at all in
		// that case.
		if(datas!=null&&datas.size()>0){
			// Fresh lists on every run, so a listener that kept the lists from an earlier run does
			// not see them change.
			Sucsess=new ArrayList<fangjian>();
			Fail=new ArrayList<fangjian>();
            Fail_sensor=new ArrayList<fangjian>();
			position=0;
            startTime= System.currentTimeMillis();
			sendhttp(datas.get(position));
		}
	}
	private void sendhttp(fangjian room) {
		shangchuan(room);
	}
    private List<fangjian> Sucsess;
    private List<fangjian> Fail,Fail_sensor;
	/**
	 * Advances to the next room. The chain only continues when an upload reports back through one
	 * of its callbacks.
	 */
	private void next(){
		position++;
		if(position<datas.size()){
			sendhttp(datas.get(position));
		}else{
            DebugLog.E_Z(Sucsess.size()+"---"+Fail.size());
            DebugLog.E_Z(Fail_sensor.size()+"--Fail_sensor-");
			// After the last room, the listener gets the instance's own three lists. Their sizes
			// add up to the number of rooms that reported back.
			if(Piliang_Linsener!=null){
                Piliang_Linsener.piliang_wancheng(Sucsess,Fail,Fail_sensor);
			}
		}

	}
	/**
	 * Returns null for an empty path or when the file cannot be opened or read. Otherwise it saves
	 * the parsed entity back over the file with its configuration and returns the file's new
	 * bytes.
	 */
	private byte[] getdata(String path){
		if(commonTool.getIsNull(path)){
			return null;
		}
		File file=new File(path);
		InputStream inStream;
		byte[] buffer=null;
		try {
			inStream = new FileInputStream(file);
			boolean flag=false;
			// A file that parses to null, or that carries the project name "Default" or the id
			// "-1", takes this uploader's projectName and projectId.
			Edzk_xml_entity edzk_xml_entity= xmlOperator.GetEDZK(inStream);
			if(edzk_xml_entity==null){
				edzk_xml_entity=new Edzk_xml_entity();
				edzk_xml_entity.setProjectName(projectName);
				edzk_xml_entity.setProjectId(projectId);
				flag=true;
			}else{
				if("Default".equalsIgnoreCase(edzk_xml_entity.getProjectName())||"-1".equalsIgnoreCase(edzk_xml_entity.getProjectId())){
					flag=true;
					edzk_xml_entity.setProjectName(projectName);
					edzk_xml_entity.setProjectId(projectId);
				}
			}
			if(flag){
				// The read stream is closed, and the configuration is taken from the file, before
				// the FileOutputStream below truncates it for rewriting.
				inStream.close();
				Configuration configuration=xmlOperator.getXmltoConfiguration(context, path);
				FileOutputStream fileOutputStream=new FileOutputStream(file);
				xmlOperator.saveToXml(context, fileOutputStream, edzk_xml_entity, configuration);

				InputStream inputStream = new FileInputStream(file);
				// The buffer starts at the size available() reports for the rewritten file and is
				// enlarged when available() reports more after a read.
				int len = inputStream.available();
				buffer = new byte[len];
				while (inputStream.read(buffer) != -1) {
					len += inputStream.available();
					if (buffer.length < len) {
						byte[] newbuf = new byte[len];
						System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
						buffer = newbuf;
					}
				}
				inputStream.close();
			}else{
				inStream.close();
				Configuration configuration=xmlOperator.getXmltoConfiguration(context, path);
				FileOutputStream fileOutputStream=new FileOutputStream(file);
				xmlOperator.saveToXml(context, fileOutputStream, edzk_xml_entity, configuration);

				InputStream inputStream = new FileInputStream(file);
				int len = inputStream.available();
				buffer = new byte[len];
				while (inputStream.read(buffer) != -1) {
					len += inputStream.available();
					if (buffer.length < len) {
						byte[] newbuf = new byte[len];
						System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
						buffer = newbuf;
					}
				}
				inputStream.close();
			}
			return buffer;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Receives the success, failure and sensor-failure lists once the last room has been handled.
	 */
	public interface Piliang_Linsener{
		public void piliang_wancheng(List<fangjian> Sucsess,List<fangjian> Fail,List<fangjian> Fail_sensor);
	}
	public void setPiliang_Linsener(Piliang_Linsener piliang_Linsener) {
		Piliang_Linsener = piliang_Linsener;
	}
	/**
	 * Builds a new uploader for the room with both callbacks, then attaches the bytes produced by
	 * getdata. getdata can be null.
	 */
	private void  shangchuan(final fangjian room) {
		String fuwuqiURL=TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		MYhttptools mYhttptools=new MYhttptools(context,fuwuqiURL+("file/upconfig.action"));
		try{
			mYhttptools.setUploadSucsessListener(new  MYhttptools.uploadSucsessListener() {

				@Override
				public void uploadSucsess(fangjian f) {
					try{
                        // The room is taken from datas at position, not from the callback
                        // argument. next() runs before the refresh listener, so that listener is
                        // called after the next upload has already been started.
                        Sucsess.add(datas.get(position));
                            next();
                            if (shuaxinListener != null) {
                                shuaxinListener.shuaxin(f);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
				}
			});
            mYhttptools.setErrorListener(new MYhttptools.ErrorListener() {
                @Override
                public void  Error(Object o,int Status) {
                    try {
                        DebugLog.E_Z("--code--"+Status);
                        // Status 5 or 11 sends the room to Fail_sensor, and the error object is
                        // stored as the room's message. Any other status sends it to Fail.
                        if (5 == Status || 11 == Status) {
                            String message = (String) o;
                            datas.get(position).message = message;
                            Fail_sensor.add(datas.get(position));
                        } else {
                            Fail.add(datas.get(position));
                        }
                        next();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
			// The upload runs without its own upload indicator or toast; results reach the caller
			// only through the listeners.
			mYhttptools.setShowShangchuan(false);
			mYhttptools.setIsshowtoast(false);
			mYhttptools.setData(getdata(room.getPath()));
			if(room.getFlag()==2){
				mYhttptools.shangchuan(room,true);
			}else{
				mYhttptools.shangchuan(room);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    public void setShuaxinListener(ShuaxinListener shuaxinListener) {
        this.shuaxinListener = shuaxinListener;
    }
}
