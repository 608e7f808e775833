/*
 * Request and result codes for the role-switch activity round trip.
 */
package utils;

public class Code {
	public static final int REQUESTCODE_SWITH_ROLE = 10000;
	/** 角色已改变 */
	public static final int RESULTCODE_SWITH_ROLE_CHANGED = 20000;
	/** 角色切换取消 */
	public static final int RESULTCODE_SWITH_ROLE_CANCEL = 20001;
}
