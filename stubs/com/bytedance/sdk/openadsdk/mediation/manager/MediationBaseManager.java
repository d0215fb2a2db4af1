// Stand-in for the Pangle/CSJ mediation info of a loaded ad
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager). No ad loads here, so no
// instance is ever handed out.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();
}
