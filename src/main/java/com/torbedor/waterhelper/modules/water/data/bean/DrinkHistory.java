/*
 * Holds a drinking summary: two volumes, a date, a wake-up time and a cup count, kept as a
 * Parcelable that is ordered by its date field.
 */
package com.torbedor.waterhelper.modules.water.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * <p>饮水记录
 */
public final class DrinkHistory implements Parcelable, Comparable {

    @NonNull
    @Override
    public String toString() {
        // Builds on Object.toString, so the text starts with the class name and identity hash;
        // cupCount is not included.
        return super.toString() +
                ", totalDrinkVolume: " + totalVolume +
                ", targetDrinkVolume: " + targetVolume +
                ", date: " + date +
                ", wakeUpTime" + wakeUpTime;
    }

    @Override
    public int compareTo(Object o) {
        // Comparable is raw, so an argument of any other type fails this cast with a
        // ClassCastException.
        DrinkHistory other = (DrinkHistory) o;
        // Written as comparisons rather than as a subtraction, since the difference of two longs
        // can overflow an int result; dates 5 and 3 give 1, and equal dates give 0.
        return this.date > other.date ? 1 : (this.date == other.date ? 0 : -1);
    }

    public float totalVolume;
    public float targetVolume;
    public long date;
    public long wakeUpTime;
    public int cupCount;

    public DrinkHistory(float totalVolume, float targetVolume, long date, long wakeUpTime, int cupCount) {
        this.totalVolume = totalVolume;
        this.targetVolume = targetVolume;
        this.date = date;
        this.wakeUpTime = wakeUpTime;
        this.cupCount = cupCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fields are written in declaration order and read back in the same order by the Parcel
        // constructor, so both must change together.
        dest.writeFloat(this.totalVolume);
        dest.writeFloat(this.targetVolume);
        dest.writeLong(this.date);
        dest.writeLong(this.wakeUpTime);
        dest.writeInt(this.cupCount);
    }

    public DrinkHistory(@NonNull Parcel in) {
        this.totalVolume = in.readFloat();
        this.targetVolume = in.readFloat();
        this.date = in.readLong();
        this.wakeUpTime = in.readLong();
        this.cupCount = in.readInt();
    }

    public static final DrinkHistoryCreator CREATOR = new DrinkHistoryCreator();

    public static final class DrinkHistoryCreator implements Parcelable.Creator<DrinkHistory> {
        public DrinkHistoryCreator() {
        }

        @Override
        public @NonNull DrinkHistory createFromParcel(@NonNull Parcel source) {
            return new DrinkHistory(source);
        }

        @Override
        public DrinkHistory[] newArray(int size) {
            return new DrinkHistory[size];
        }
    }
}
