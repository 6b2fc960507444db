// Stand-in for the aggregator host's exit callback (outside code), written from its callers.
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onCancel();

    void onConfirm();
}
