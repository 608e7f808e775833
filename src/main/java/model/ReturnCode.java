package model;

/**
 * 实体类 ：返回的处理结果CODE 码
 */

public class ReturnCode {
	/**
	 * 处理结果码
	 */
	public String code;
	/**
	 * 返回的附带信息
	 */
	public String message;
	/**
	 * 返回的对象，每个接口返回的对象不一样
	 */
	public String data;

}
