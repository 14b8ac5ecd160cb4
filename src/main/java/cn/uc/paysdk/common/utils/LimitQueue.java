/*
 * A LinkedList whose add drops elements from the head until the size is within the limit. With
 * limit 3, adding a fourth element removes the first.
 */
package cn.uc.paysdk.common.utils;

import java.util.LinkedList;

/**
 * 限定容量的队列，超出时丢弃最早的元素
 */
public class LimitQueue<E> extends LinkedList<E> {
	private final int limit;

	public LimitQueue(int limit) {
		this.limit = limit;
	}

	@Override
	public boolean add(E e) {
		super.add(e);
		while (size() > limit) {
			removeFirst();
		}
		return true;
	}
}
