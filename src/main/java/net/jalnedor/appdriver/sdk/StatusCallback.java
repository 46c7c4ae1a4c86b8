/*
 * Callback handed a boolean result when a status changes.
 */
package net.jalnedor.appdriver.sdk;

public interface StatusCallback
{
    public abstract void onStatusChanged(boolean result);
}
