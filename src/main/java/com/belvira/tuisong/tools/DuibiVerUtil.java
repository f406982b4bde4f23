package com.belvira.tuisong.tools;

import com.belvira.tools.StringTool;

public class DuibiVerUtil {
	 /**
	  * True when v1 equals or is newer than v2 after every v and V is stripped; a null argument
	  * gives false.
	  */
	 public static boolean isup(String v1,String v2){
		 String iscontainsV1 = v1;
		 String iscontainsV2 = v2;
		 if(iscontainsV1==null||iscontainsV2==null){
			 return false;
		 }
		 if(v1.contains("v")){
			 v1 = v1.replace("v", "");
		 }
		 if(v1.contains("V")){
			 v1 = v1.replace("V", "");
		 }
		 if(v2.contains("v")){
			 v2 = v2.replace("v", "");
		 }
		 if(v2.contains("V")){
			 v2 = v2.replace("V", "");
		 }
		 if(v1.equals(v2)){
			 return true;
		 }else{
			 if(v1.contains(".")&&v2.contains(".")){
				 
				 v1 = v1.replace(".", "-");
				 v2 = v2.replace(".", "-");
				 
				 boolean isup = false;
				 String[] split1 = v1.split("-");
				 String[] split2 = v2.split("-");
				 int maxc = (split1.length>=split2.length)?split1.length:split2.length;
				 System.err.println(split1.length+"=="+split2.length+"====="+maxc);
				 if(maxc>0){
					 for(int i=0;i<maxc;i++){
						 
						 if(i<split2.length){
							 if(i<split1.length){
								 int v11 = Integer.parseInt(split1[i]);
								 int v22 = Integer.parseInt(split2[i]);
								 if(v11>v22){
									 isup = true;
									 break;
								 }else if(v11<v22){
									 isup = false;
									 break;
								 }
							 }
						 }else{
						
							 isup = true;
						 }
					 }
				 }
				 return isup;
			 }else{
				 // When only one side is dotted, that side's first character is compared with the
				 // other whole number. Unequal undotted pairs give false.
				 boolean isupV1 = false;
				 if(v1.contains(".")){
				  int v1IsNumInt = Integer.parseInt(v1.substring(0, 1));
				  int v2int = Integer.parseInt(v2);
				  if(v1IsNumInt>=v2int){
				  isupV1 = true;
				  }
				 }
				 if(v2.contains(".")){
				  String substring = v2.substring(0, 1);
				  int v1intxiao = Integer.parseInt(v1);
				  int v2intxiao = Integer.parseInt(substring);
				  if(v1intxiao>v2intxiao){
				  isupV1 = true;
				  }
				 }
				return isupV1; 
			 }
		 }
	 }
	 
	 public static boolean isYuanchengTuisong(String ver){
		 return !StringTool.getIsNull(ver)&&(isup(ver, "3.6.0.3")||(isup(ver, "2.5.2.1")&&!isup(ver, "3.0.0.0")));
	 }
}
