// Stand-in for the Pangle/CSJ mediation price info of a shown ad
// (com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo), returned by
// MediationBaseManager.getShowEcpm(). No ad loads here, so no instance is ever handed out.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getEcpm();

    String getSdkName();

    String getSlotId();
}
