// Stand-in for a listener of the ZhiQu channel SDK (outside code), written from its callers.
package com.kyzh.sdk2.listener;

public interface AccountListener {
    void success(String token, String uid);

    void error(String error);
}
