package com.syritix.dianjiang.net;

/**
 * Declares no members, so both interfaces need no abstract methods.
 */
public class RequestManagerHttpUtil implements RequestManager, SocketUtil.SocketListener {
}
