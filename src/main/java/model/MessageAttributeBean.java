/*
 * Shared key strings for friend-related message attributes; interface fields are implicitly
 * public, static and final.
 */
package model;

public interface MessageAttributeBean {

	/** 好友名称 */
	public final static String FRIEND_NAME = "friendName";
	/**头像URL**/
	public final static String HEADER_URL  = "headerUrl";
	/**好友的组**/
	public final static String FRIEND_TYPE = "friendType";
}
