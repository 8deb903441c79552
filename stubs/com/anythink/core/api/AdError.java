// Stand-in for the AnyThink (TopOn) ad SDK, which no registry here serves: a failed load.
package com.anythink.core.api;

public class AdError {
    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
