/*
 * Callbacks to redraw a group for an armor and to act on a request type.
 */
package com.syritix.dianjiang.ui.ability;

import com.syritix.dianjiang.entity.Armor;
import com.syritix.dianjiang.net.RequestType;

public interface StrongGroupListener {
	public void updateGroup(Armor armor);
	public void doActionForRequest(RequestType requestType);
}
