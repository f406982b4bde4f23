/*
 * Checks whether a controller answers by running the system ping binary with three packets and a
 * four-second wait, and reading its standard output to the end. The method returns true unless the
 * output is empty or contains "100% packet loss".
 */
package com.belvira.tuisong.uixitongzhuangtai.util;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.DebugLog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 系统状态检测工具
 */
public class JianceTongwangUtil {


	public boolean ping(Controller controller) throws IOException {
		 //uses InputStreamReader class to read data from the specified input stream
	    boolean bypings=false;
	    	
        String str = "";    
        String line;
        // The controller's address is appended to the command string, which exec splits on
        // whitespace into the program and its arguments.
        Process process = Runtime.getRuntime().exec("/system/bin/ping -c 3 -W 4 " + controller.getIpAddress());//ping3次  
     
        InputStreamReader r = new InputStreamReader(process.getInputStream());  
        LineNumberReader returnData = new LineNumberReader(r);  
        
    
        while((line = returnData.readLine()) != null){    
         
            DebugLog.E_DPID("line=" + line); 
            // Lines are joined with no separator; the loss phrase still matches because it sits
            // within a single output line.
            str+=line;
        } 
      
      // Empty output leaves the result false, the same as total packet loss.
      if(str.length()>0){//判断str存在，即已经加载完毕
    	  				//匹配不通过 包连接不通畅
    	  if(str.indexOf("100% packet loss")!=-1){
    		  DebugLog.E_DPID("与 "+controller.getIpAddress()+" 连接不畅通.");
    	  }else{//连接畅通
    		    bypings=true;
    		    DebugLog.E_DPID("与 "+controller.getIpAddress()+" 连接畅通.");
    	  }
      } 
		return bypings;
	}
}
