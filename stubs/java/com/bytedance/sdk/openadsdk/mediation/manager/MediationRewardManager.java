// Stand-in for the Pangle (GroMore) ad SDK's MediationRewardManager: tells whether the loaded video can still be shown.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationRewardManager {
    private final boolean ready;

    public MediationRewardManager(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
