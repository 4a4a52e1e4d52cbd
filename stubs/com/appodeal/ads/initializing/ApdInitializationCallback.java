package com.appodeal.ads.initializing;

import java.util.List;

/** Stand-in for the Appodeal ad service's initialization listener. */
public interface ApdInitializationCallback {
    void onInitializationFinished(List<ApdInitializationError> errors);
}
