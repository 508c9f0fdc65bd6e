// Stand-in for the ad service's settings: no ad service is reached here.
package com.mivorio.dev337735.app728764;

public final class AdSettings {

    private AdSettings() {
    }

    public enum Position {
        CONTENT
    }
}
