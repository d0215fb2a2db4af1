/*
 * Holds one reminder time as hour and minute, a WeekInfo day mask and an enabled flag, and orders
 * alarms by time of day. Both public constructors create an enabled alarm on all seven days (mask
 * 127). The Parcel constructor reads the fields in the order writeToParcel writes them: weekInfo,
 * hour, minute, then enabled as a byte.
 */
package com.torbedor.waterhelper.modules.water.remind.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Alarm implements Parcelable, Comparable<Alarm> {
    public static final Creator CREATOR = new Creator(null);
    public WeekInfo weekInfo;
    public int hour;
    public int minute;
    public boolean enabled;

    public Alarm(long timeStamp) {
        // The timestamp is taken as milliseconds since midnight, so 30,600,000 gives hour 8 and,
        // from the remaining 1,800,000 ms, minute 30. A day or more is not wrapped, so hour can
        // exceed 23.
        this.hour = (int) (timeStamp / (1000 * 60 * 60));
        // 去掉整小时后，剩余的毫秒换算为分钟
        this.minute = (int) ((timeStamp % (1000 * 60 * 60)) / (1000 * 60));
        weekInfo = new WeekInfo(0b01111111);
        enabled = true;
    }

    public Alarm(int hour, int minute) {
        weekInfo = new WeekInfo(0b01111111);
        this.hour = hour;
        this.minute = minute;
        enabled = true;
    }

    public Alarm(Parcel parcel, DefaultConstructorMarker $constructor_marker) {
        weekInfo = parcel.readParcelable(WeekInfo.class.getClassLoader());
        hour = parcel.readInt();
        minute = parcel.readInt();
        enabled = parcel.readByte() != 0;
    }

    public final long getTimeMillis() {
        // This is the inverse of the long constructor: hour 8 and minute 30 give 30,600,000.
        return (hour * 60 * 60 * 1000) + (minute * 60 * 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(weekInfo, flags);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int compareTo(Alarm o) {
        Intrinsics.checkNotNullParameter(o, "o");
        // Compares the same millisecond totals as getTimeMillis, so alarms sort earliest first
        // within a day. enabled and weekInfo are ignored, so two 8:30 alarms on different days
        // compare equal.
        if ((hour * 60 * 60 * 1000 + minute * 60 * 1000) > (o.hour * 60 * 60 * 1000 + o.minute * 60 * 1000)) {
            return 1;
        } else if ((hour * 60 * 60 * 1000 + minute * 60 * 1000) == (o.hour * 60 * 60 * 1000 + o.minute * 60 * 1000)) {
            return 0;
        }
        return -1;
    }

    public static final class Creator implements Parcelable.Creator<Alarm> {

        private Creator() {
        }

        public /*synthetic*/ Creator(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @Override
        public Alarm createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Alarm(parcel, null);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    }
}
