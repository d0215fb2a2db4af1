/*
 * Holds a single drink entry: an id, a timestamp, a volume and the CupType it came from, as a
 * Parcelable ordered by timestamp. Both plain constructors build the cup from a capacity and a
 * custom flag, and the getters read its fields directly. The parcel nests the CupType before the
 * record's own fields.
 */
package com.torbedor.waterhelper.modules.water.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import core.framework.app.AppHolder;
import app.alarm.animation.WaterPrefs;

/**
 * <p>饮用记录
 */
public final class DrinkRecord implements Parcelable, Comparable {

    @NonNull
    public CupType cupType;

    /**
     * Left at 0 by the constructor that takes no id.
     */
    public long id;
    public long timestamp;
    public float volume;

    public final float getCupVolume(){
        return  this.cupType.capacity;
    }

    public final boolean isCupCustom(){
        return this.cupType.isCustom;
    }

    public final String getVolumeText() {
        // Formats the record's volume, not the cup capacity, through WaterPrefs, which needs
        // AppHolder's context to be set.
        return WaterPrefs.INSTANCE.formatVolumeWithUnit(AppHolder.INSTANCE.getContext(), volume);
    }

    public DrinkRecord(long timestamp,float volume,float cupVolume, boolean isCupCustom){
        this.cupType = new CupType(cupVolume,isCupCustom);
        this.timestamp = timestamp;
        this.volume = volume;
    }

    public DrinkRecord(long id,long timestamp,float volume,float cupVolume, boolean isCupCustom){
        this.cupType = new CupType(cupVolume,isCupCustom);
        this.id = id;
        this.timestamp = timestamp;
        this.volume = volume;
    }

    @Override
    public int compareTo(Object o) {
        DrinkRecord other = (DrinkRecord)o;
        // The same three-way long comparison as in DrinkHistory; a non-DrinkRecord argument fails
        // the cast above.
        return this.timestamp > other.timestamp ? 1 : (this.timestamp == other.timestamp ? 0 : -1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeParcelable stores the CupType's class name before its fields, and readParcelable
        // needs that name to find CupType.CREATOR.
        dest.writeParcelable(this.cupType,flags);
        dest.writeLong(this.id);
        dest.writeLong(this.timestamp);
        dest.writeFloat(this.volume);
    }

    public DrinkRecord(@NonNull Parcel in) {
        // CupType's class loader is passed so the stored class name can be resolved; the reads
        // after it must follow the write order of id, timestamp, volume.
        this.cupType = in.readParcelable(CupType.class.getClassLoader());

        this.id = in.readLong();
        this.timestamp = in.readLong();
        this.volume = in.readFloat();
    }

    public static final DrinkRecordCreator CREATOR = new DrinkRecordCreator();

    public static final class DrinkRecordCreator implements Parcelable.Creator<DrinkRecord> {
        public DrinkRecordCreator() {
        }

        @Override
        public @NonNull DrinkRecord createFromParcel(@NonNull Parcel source) {
            return new DrinkRecord(source);
        }

        @Override
        public DrinkRecord[] newArray(int size) {
            return new DrinkRecord[size];
        }
    }
}
