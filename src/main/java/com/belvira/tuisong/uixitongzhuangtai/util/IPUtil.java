/*
 * Decides whether this device and a controller share an IPv4 subnet. ischeckNetSegment reads the
 * device's address and mask from WLANAPI as dotted strings and rejects an all-zero mask. It then
 * hands both addresses and the mask to checkNetSegment, which validates all three with check and
 * checkMask before comparing them octet by octet under the mask. checkMask and toBinary turn each
 * dotted part into a zero-padded 8-bit group. main runs one sample comparison.
 */
package com.belvira.tuisong.uixitongzhuangtai.util;

import android.content.Context;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.DebugLog;

public class IPUtil{
	
	public static void main(String[] args) {
		checkNetSegment("255.255.255.0", "192.168.31.57", "192.168.31.175");
	}
	
	public static boolean ischeckNetSegment (Controller controller,Context context){//检测本机与控制器是否在同一网段
		WLANAPI wlanApi = new WLANAPI(context);		
		String IP =wlanApi.intToIp(wlanApi.getIpAddress());
		String Mask =wlanApi.intToIp(wlanApi.getMask());
		
		DebugLog.E_Z("IP:"+IP);
		DebugLog.E_Z("Mask:"+Mask);
		if("0.0.0.0".equals(Mask)){
			return false;
		}
		int a =IPUtil.checkNetSegment(Mask,IP , controller.getIpAddress());
		if(a==0){
			return true;
		}else{
			return false;
		}
	}

	  /**
	    * @Description:校验IP是否在同一网段
	    * @param mask
	    *            子网掩码
	    * @param ip
	    *            主机	
	    * @param controlIp
	    *           设备IP
	    * @return 1：格式错误  0:同网段  2:不同网段
	    */  
	   public static int    checkNetSegment(String mask, String ip, String controlIp) {  
	       boolean    ok = true;  
	       
	       // Validation runs first and short-circuits, so checkMask only sees a mask whose parts
	       // already parsed as numbers, and the Integer.valueOf calls below cannot throw on these
	       // strings.
	       if(!(check(ip)&&check(controlIp)&& check(mask)&& checkMask(mask))){
	    	   return 1;
	       }
	       String[] maskArr = mask.split("\\.");  
	       String[] ipArr = ip.split("\\.");  
	       String[] controlIpArr = controlIp.split("\\.");  
	       // The mask's part count sets how many octets are compared, so an address with fewer
	       // parts is rejected to keep the indexing below in range.
	       if (ipArr.length < maskArr.length || controlIpArr.length < maskArr.length) {
	    	   return 1;
	       }
	  
	       for (int i = 0; i < maskArr.length; i++) {  
	           int    tmp = Integer.valueOf(maskArr[i]) & Integer.valueOf(ipArr[i]);  
	           int    tmp1 = Integer.valueOf(maskArr[i]) & Integer.valueOf(controlIpArr[i]);  
	           if (tmp != tmp1) {  
	                ok = false;  
	                break;  
	           }  
	       }  
	  
	       return ok ? 0:2;  
	   }  
	 
	       /**
	        * Only range-checks each part; the number of parts is not checked. An empty or
	        * non-numeric part makes the address invalid.
	        */
	       public static boolean  check(String ipAddr) {  
	           boolean    ok = true;  
	           
	           String[] ip = ipAddr.split("\\."); 
	           
	           for (String each : ip) {  
					int eachInt;
					try {
						eachInt = Integer.valueOf(each);
					} catch (NumberFormatException e) {
						return false;
					}
					if (eachInt < 0    ||    eachInt > 255) {  
						ok = false;  
						break;  
					}  
	           }  
	  
	           return ok;  
	       }  
	        /**  
	         * @Description: 校验掩码是否合法  
	         * @param str  
	         * @return  
	         */   
	       public static boolean checkMask(String str){  
	    	   String[] ip=str.split("\\.");  

	    	   int length = ip.length; 	
	    	   String string="";   
	    	   for( int i=0; i < length; i++ ){ 	  
			     	// Left-padding with eight zeros and keeping the last 8 characters makes each
			     	// part a fixed 8-bit group: 255 gives 11111111 and 0 gives 00000000.
			     	String str2="00000000" +Integer.toBinaryString(Integer.valueOf(ip[i]));
	    	   		String string2=str2.substring(str2.length()-8);
	    	   		string=string+string2;
	    			
	    	   }	
	    	   
	    	   int last=string.lastIndexOf("1");//掩码合法的话，最后一个1在第一个0之前
	    	   int first=string.indexOf("0");
	    	   if(first>=last){
	    		   return true;
	    	   }else
	    		   return false;
	       }
	       /**  
	        * @Description: 十进制转二进制
	        * @param str  
	        * @return  
	        */    
	       public static String toBinary(String str){  
	    	   String[] ip=str.split("\\.");  
	    	   
	    	   int length = ip.length; 	
	    	   String string="";   
	    	   for( int i=0; i < length; i++ ){ 	  
			     	String str2="00000000" +Integer.toBinaryString(Integer.valueOf(ip[i]));
	    	   		String string2=str2.substring(str2.length()-8);
	    	   		string=string+string2;
	    			
	    	   }	   	   
	    	   return string;
	       }
}
