/*
 * Callback contract: an implementation receives a SwipeMenu through create.
 */
package com.dralero.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
