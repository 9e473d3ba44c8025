/*
 * A plain holder for week, hour and mimute strings. The shorter constructors leave the other
 * fields null.
 */
package kr.co.velvera.pnp.entity;

public class TimeInfo {
	

	public String week;
	public String hour;
	public String mimute;
	
	
	public TimeInfo(String week,String hour,String mimute) {
		super();
		this.week = week;
		this.hour = hour;
		this.mimute = mimute;
	}
	
	public TimeInfo(String week) {
		super();
		this.week = week;
	}

	public TimeInfo() {
		
	}
	
}
