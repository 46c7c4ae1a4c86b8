/*
 * Callback that receives the newly selected hero when the selection changes.
 */
package com.syritix.dianjiang.ui.newcard;

import com.syritix.dianjiang.entity.Hero;

public interface HeroChangerListener {
	public void change(Hero hero);
}
