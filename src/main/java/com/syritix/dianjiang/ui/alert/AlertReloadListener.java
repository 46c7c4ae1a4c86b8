/*
 * Callback interface for alerts: refreshes the cooldown label, reloads the view for a request
 * type, and exposes the ability node.
 */
package com.syritix.dianjiang.ui.alert;

import com.syritix.dianjiang.entity.AbilityNode;
import com.syritix.dianjiang.net.RequestType;

public interface AlertReloadListener {
    /**
     * 刷新冷却时间标签
     */
    public void renderCdTimeLabel();

    /**
     * 重新加载界面
     */
    public void reloadData(RequestType requestType);

    public AbilityNode getAbilityNode();
}
