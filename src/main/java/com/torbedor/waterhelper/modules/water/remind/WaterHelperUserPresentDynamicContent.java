/*
 * Carries a start-from string and, when the content is presented, opens
 * ExternalAddDrinkAnimActivity with that string as the EXTRA_KEY_START_FROM extra. As a
 * Parcelable, writeToParcel writes only startFrom and the Parcel constructor reads it back, so the
 * two must change together if fields are added. CREATOR is what the Parcelable machinery uses to
 * rebuild instances.
 */
package com.torbedor.waterhelper.modules.water.remind;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.torbedor.waterhelper.modules.userpresent.IUserPresentDynamicContent;
import com.torbedor.waterhelper.modules.water.remind.ui.ExternalAddDrinkAnimActivity;

import core.framework.app.AppHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WaterHelperUserPresentDynamicContent implements IUserPresentDynamicContent {
    public static final Creator CREATOR = new Creator(null);

    public String startFrom;

    public WaterHelperUserPresentDynamicContent(String startFrom) {
        this.startFrom = startFrom;
    }

    public WaterHelperUserPresentDynamicContent(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        startFrom = source.readString();
    }

    @Override
    public String getContentKey() {
        // The key is a fixed string, so every instance reports the same key whatever its startFrom
        // is.
        return "DrinkRemindUserPresentDynamicContent";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onPresented() {
        Intent intent = new Intent(AppHolder.Companion.getContext(), ExternalAddDrinkAnimActivity.class);
        // NEW_TASK is required because the start goes through the application context rather than
        // an activity. CLEAR_TOP with SINGLE_TOP reuses an existing instance on top of the task
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_KEY_START_FROM", startFrom);
        AppHolder.Companion.getContext().startActivity(intent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(startFrom);
    }

    public static final class Creator implements Parcelable.Creator<WaterHelperUserPresentDynamicContent> {

        private Creator() {
        }

        /**
         * The marker argument is ignored; CREATOR is built through this constructor with null.
         */
        public /*synthetic*/ Creator(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @Override
        public WaterHelperUserPresentDynamicContent createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new WaterHelperUserPresentDynamicContent(parcel);
        }

        @Override
        public WaterHelperUserPresentDynamicContent[] newArray(int size) {
            return new WaterHelperUserPresentDynamicContent[size];
        }
    }
}
