/*
 * Callback that receives a result as an XML string.
 */
package net.jalnedor.appdriver.sdk;

public abstract interface ResultCallback
{
  public abstract void onResult2(String xml);
}
