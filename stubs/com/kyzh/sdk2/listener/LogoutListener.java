// Stand-in for a listener of the ZhiQu channel SDK (outside code), written from its callers.
package com.kyzh.sdk2.listener;

public interface LogoutListener {
    void success();

    void error(String error);
}
