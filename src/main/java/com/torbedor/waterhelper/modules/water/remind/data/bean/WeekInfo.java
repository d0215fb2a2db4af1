/*
 * Wraps a seven-bit mask of selected weekdays in daysOfWeek and carries it across Parcels as a
 * single int. getSelectedDays splits the mask into its set single-bit values, and removeDays
 * clears the bits it is given.
 */
package com.torbedor.waterhelper.modules.water.remind.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashSet;
import java.util.Set;

public final class WeekInfo implements Parcelable {
    /**
     * Index 0 maps to the highest of the seven bits (64), and indexes 1 to 6 map to bits 1 through
     * 32.
     */
    public static final int[] DAY_BITS = new int[] {64, 1, 2, 4, 8, 16, 32};

    public static final int getDayBit(int dayIndex) {
        // Modulo binds tighter than the shift, so the result is 1 << ((dayIndex + 5) % 7): index 1
        // gives 64, and index 2 wraps to 1.
        return 1 << (dayIndex + 5) % 7;
    }

    public static final Creator CREATOR = new Creator(null);
    public int daysOfWeek;

    public WeekInfo(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public WeekInfo(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        daysOfWeek = in.readInt();
    }

    public final Set<Integer> getSelectedDays() {
        Set<Integer> days = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            // Set elements are bit values, not day indexes: mask 0b0000101 yields {1, 4}. Only the
            // low seven bits are examined.
            if ((daysOfWeek & (1 << i)) > 0) {
                days.add((1 << i));
            }
        }
        return days;
    }

    public final void removeDays(int days) {
        // Bits in days that are not already set have no effect; for example, removing 3 from 127
        // leaves 124.
        daysOfWeek &= ~days;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(daysOfWeek);
    }

    public static final class Creator implements Parcelable.Creator<WeekInfo> {

        private Creator() {
        }

        public /*synthetic*/ Creator(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @Override
        public WeekInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new WeekInfo(parcel);
        }

        @Override
        public WeekInfo[] newArray(int size) {
            return new WeekInfo[size];
        }
    }
}
