// Stand-in for a listener of the ZhiQu channel SDK (outside code), written from its callers.
package com.kyzh.sdk2.listener;

public interface InitListener {
    void success();

    void error();
}
