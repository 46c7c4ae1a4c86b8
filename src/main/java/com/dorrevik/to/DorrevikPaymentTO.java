package com.dorrevik.to;

/**
 * The parameters of one payment sent to the dorrevik payment portal.
 */
public class DorrevikPaymentTO
{
	/**
	 * The field names are also the keys that Util.genDorrevikPaymentTO reads from the bundle.
	 */
	public String mid;
	public String gid;
	public String sid;
	public String uif;
	public String utp;
	public String eif;
	public String bakurl;
	public String timestamp;
}
