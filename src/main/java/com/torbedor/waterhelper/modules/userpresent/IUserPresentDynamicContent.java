/*
 * Parcelable content that the placement provider registers and unregisters.
 */
package com.torbedor.waterhelper.modules.userpresent;

import android.os.Parcelable;

/**
 * <p>亮屏 - 动态内容
 */
public interface IUserPresentDynamicContent extends Parcelable {

    String getContentKey();

    void onPresented();
}
