package contents;

/**
 * Listener that is notified with loosely typed arguments when the data source matching its key
 * updates.
 */
public interface OnContentUpdateListener {

	/**
	 * 获取关注本类数据源改变的key
	 * 
	 * @return key
	 */
	public String getKey();
	
	/**
	 * 当内容更新成功
	 */
	public void onContentUpdateSucceed(Object... args);
	
}
