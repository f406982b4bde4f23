/*
 * Extends GJsonRequestBase with total_pktnum and curr_pktnum counters for a request split over
 * several packets. Both start at 0 and change only through their setters.
 */
package com.belvira.icontrol.jsonentities;

public class GJsonRequestBaseLong extends GJsonRequestBase {
	public GJsonRequestBaseLong(int request_id, Object arguments) {
		super(request_id, arguments);
	}
	private int total_pktnum;
	private int curr_pktnum;
	
	/**
	 * The second argument, named from, is passed to the base constructor's to parameter, so it
	 * sets the destination.
	 */
	public GJsonRequestBaseLong(int request_id,String from,Object arguments){
		super(request_id, from, arguments);
	}
	
	
	public int getTotal_pktnum() {
		return total_pktnum;
	}
	public void setTotal_pktnum(int total_pktnum) {
		this.total_pktnum = total_pktnum;
	}
	public int getCurr_pktnum() {
		return curr_pktnum;
	}
	public void setCurr_pktnum(int curr_pktnum) {
		this.curr_pktnum = curr_pktnum;
	}
	
	
}
