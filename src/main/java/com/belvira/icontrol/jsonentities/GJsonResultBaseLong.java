/*
 * Adds total and current packet numbers to GJsonResultBase. The @Override marks show that the base
 * declares these four accessors; here they read and write this class's own private fields.
 */
package com.belvira.icontrol.jsonentities;

public class GJsonResultBaseLong  extends GJsonResultBase{
	private int total_pktnum;
	private int curr_pktnum;

	public GJsonResultBaseLong(int request_id, int serial_id, String from, String to,
			Object arguments) {
		super(request_id, serial_id, from, to, arguments);
	}
	/**
	 * Leaves both counters at 0 and relies on the base class's no-argument constructor.
	 */
	public GJsonResultBaseLong(){
		
	}
	
	
	@Override
	public int getTotal_pktnum() {
		return total_pktnum;
	}
	@Override
	public void setTotal_pktnum(int total_pktnum) {
		this.total_pktnum = total_pktnum;
	}
	@Override
	public int getCurr_pktnum() {
		return curr_pktnum;
	}
	@Override
	public void setCurr_pktnum(int curr_pktnum) {
		this.curr_pktnum = curr_pktnum;
	}
}
