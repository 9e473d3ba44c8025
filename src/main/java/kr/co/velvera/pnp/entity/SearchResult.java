/*
 * A serializable value holding a UID and an IP address. The constructor keeps only these two.
 */
package kr.co.velvera.pnp.entity;

import java.io.Serializable;

public class SearchResult implements Serializable{

	
	public  String UID;
	public  String IP;

	private static final long serialVersionUID = -2640679314919441619L;
	
	public SearchResult(String UID, String IP, int port) {
		this.UID = UID;
		this.IP = IP;
	}
}
