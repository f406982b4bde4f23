/*
 * Holds one boolean flag, which the constructor sets and the setter can change.
 */
package com.belvira.icontrol.entities;

/**回调参数的实体*/
public class CanshuEntity {
	private boolean isxinjian=false;
 
	public boolean isIsxinjian() {
		return isxinjian;
	}
	public void setIsxinjian(boolean isxinjian) {
		this.isxinjian = isxinjian;
	}
	public CanshuEntity(boolean isxinjian) { 
		this.isxinjian = isxinjian;
	}
	

}
