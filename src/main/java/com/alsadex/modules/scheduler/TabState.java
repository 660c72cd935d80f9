/*
 * Keeps one tab's navigation history as two parallel stacks: list types (1 for categories, 0 for
 * schedules) and ids. The getters read the top of a stack. The pops remove the top and return the
 * new top, or null once that stack is empty.
 */
package com.alsadex.modules.scheduler;

import java.io.Serializable;
import java.util.Stack;

public class TabState implements Serializable {

	private Stack<Integer> types;
	private Stack<Long> ids;
	
	public TabState(int type, long id) {
		types = new Stack<Integer>();
		ids = new Stack<Long>();
		
		types.push(type);
		ids.push(id);
	}
	
	public int getType() {
		return types.lastElement();
	}
	
	public void pushType(int type) {
		types.push(type);
	}
	
	public long getId() {
		return ids.lastElement();
	}
	
	public void pushId(long id) {
		ids.push(id);
	}
	
	public Integer popType() {
		if (types.size() > 0) {
			types.pop();
		}

		return types.size() == 0 ? null : types.lastElement();
	}
	
	public Long popId() {
		if (ids.size() > 0) {
			ids.pop();
		}
		return ids.size() == 0 ? null : ids.lastElement();
	}
}
