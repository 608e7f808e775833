package net;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import model.BaseObj;

/**
 * POJO容器.<br>
 * 通过变换内部坐标,提供类似游标的使用方式.
 * 
 */
public class PojoContainer<T extends BaseObj> {

	/**
	 * 指示是否为单个元素的游标,主要解决返回的Raw为Object非List的问题
	 * 
	 * @return 元素的个数为1时,返回true
	 */
	boolean isSingleItem() {
		// Only the element count is checked; the cursor position plays no part.
		return mValues.size() == 1;
	}

	/**
	 * 判断{@link T}列表是否为空
	 * 
	 * @return {@link T}列表为空时,返回true
	 */
	boolean isEmpty() {
		return mValues.size() == 0;
	}

	/**
	 * 当前游标的位置
	 */
	private final AtomicInteger mCurrentPosition;

	/**
	 * 游标容器
	 */
	private final List<T> mValues;

	/**
	 * 构造方法. 默认当前游标的位置为0
	 */
	public PojoContainer() {
		mCurrentPosition = new AtomicInteger(0);
		mValues = new ArrayList<T>();
	}

	/**
	 * 获得所有的Pojo列表
	 * 
	 * @return 所有的Pojo列表
	 */
	public List<T> getValues() {
		// The live backing list is returned, so changes made by the caller show up in the
		// container.
		return mValues;
	}

	/**
	 * 获得游标指向的下一个Pojo
	 * 
	 * @return 游标指向的下一个Pojo
	 */
	public T getNextValue() {
		// Reads and then advances the cursor; once past the end it returns null and never throws.
		// The check and the increment are separate steps, so two threads sharing one container
		// could both pass the check.
		return mValues.size() > mCurrentPosition.get() ? mValues
				.get(mCurrentPosition.getAndAdd(1)) : null;
	}

	/**
	 * 判断游标是否还可以向后移动
	 * 
	 * @return 如果还可以向后移动,返回true
	 */
	public boolean hasNext() {
		return mValues.size() > mCurrentPosition.get();
	}

	public int getCount() {
		// The list is created in the constructor and is final, so the null branch is never taken
		// here.
		return mValues == null ? 0 : mValues.size();
	}

	/**
	 * 添加{@link T}至容器
	 * 
	 * @param value
	 *            {@link T}
	 */
	public void add(T value) {
		mValues.add(value);
	}

	/**
	 * 添加{@link Collection}至容器
	 * 
	 * @param value
	 *            {@link Collection}
	 */
	public void addAll(Collection<T> value) {
		mValues.addAll(value);
	}

	/**
	 * 清空容器
	 */
	public void clear() {
		mValues.clear();
	}
}
