// Stand-in for a listener of the ZhiQu channel SDK (outside code), written from its callers.
package com.kyzh.sdk2.listener;

public interface GuestLoginListener {
    void success();

    void error(String userName);
}
