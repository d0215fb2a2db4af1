/*
 * Describes a cup by its capacity and whether it is custom, and maps that pair to the drawables
 * and path strings used to draw it. Each lookup first checks isCustom, then rounds the capacity to
 * an int and matches it against pairs of exact values such as 200 and 205; any value outside the
 * pairs takes the default branch. The class is a Parcelable value object, compared and hashed on
 * both fields, and DrinkRecord carries one inside its own parcel.
 */
package com.torbedor.waterhelper.modules.water.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.waterhelper.R;

import core.framework.app.AppHolder;
import app.common.CommonUtils;
import app.alarm.animation.WaterPrefs;

/**
 * <p>杯子容量
 */
public final class CupType implements Parcelable {
    /**
     * Rounded before every lookup, so 204.6 becomes 205 and picks the 200/205 group, while 150
     * matches no pair and gets the default.
     */
    public float capacity;
    /**
     * When true, every icon and path below ignores capacity and uses the custom variant.
     */
    public boolean isCustom;

    public CupType(float capacity, boolean isCustom) {
        this.capacity = capacity;
        this.isCustom = isCustom;
    }

    public final String getDisplayName(){
        // Formatting goes through WaterPrefs with the application context, so AppHolder must hold
        // a context before this is called.
        return WaterPrefs.INSTANCE.formatVolumeWithUnit(AppHolder.INSTANCE.getContext(),capacity);
    }

    @DrawableRes
    public final int getIconResId(){
        if(isCustom){
            return R.drawable.icon_water_cup_custom;
        }

        // Both values of a pair map to one icon, and the default repeats the 100/88 icon, so 150
        // or 1000 get the same icon as the smallest cup.
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 100,
                88 -> {
                return R.drawable.icon_water_cup_50;
            }
            case 200,
                205 -> {
                return R.drawable.icon_water_cup_100;
            }
            case 300,
                293 -> {
                return R.drawable.icon_water_cup_150;
            }
            case 410,
                400 -> {
                return R.drawable.icon_water_cup_200;
            }
            case 500,
                498 -> {
                return R.drawable.icon_water_cup_250;
            }
            default -> {
                return R.drawable.icon_water_cup_50;
            }
        }
    }

    @DrawableRes
    public final int getSelectedIconResId(){
        if(isCustom){
            return R.drawable.icon_water_cup_custom_selected;
        }

        // Uses the same capacity pairs as getIconResId; adding a pair means adding it to every
        // lookup in this class to keep the icon sets aligned.
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 100,
                88 -> {
                return R.drawable.icon_water_cup_50_selected;
            }
            case 200,
                205 -> {
                return R.drawable.icon_water_cup_100_selected;
            }
            case 300,
                293 -> {
                return R.drawable.icon_water_cup_150_selected;
            }
            case 410,
                400 -> {
                return R.drawable.icon_water_cup_200_selected;
            }
            case 500,
                498 -> {
                return R.drawable.icon_water_cup_250_selected;
            }
            default -> {
                return R.drawable.icon_water_cup_50_selected;
            }
        }
    }

    @DrawableRes
    public final int getDisabledIconResId(){
        if(isCustom){
            return R.drawable.icon_water_cup_custom_disabled;
        }

        // The same pairs again, so the normal, selected and disabled icons always come from one
        // group.
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 100,
                88 -> {
                return R.drawable.icon_water_cup_50_disabled;
            }
            case 200,
                205 -> {
                return R.drawable.icon_water_cup_100_disabled;
            }
            case 300,
                293 -> {
                return R.drawable.icon_water_cup_150_disabled;
            }
            case 410,
                400 -> {
                return R.drawable.icon_water_cup_200_disabled;
            }
            case 500,
                498 -> {
                return R.drawable.icon_water_cup_250_disabled;
            }
            default -> {
                return R.drawable.icon_water_cup_50_disabled;
            }
        }
    }

    public final String getOutlinePath(){
        String outlinePath;
        if(isCustom){
            // Path strings use SVG path commands: M moves, L draws a line and Z closes the shape,
            // with coordinates given as x,y pairs.
            outlinePath = "M110,120.3 L30.7,120.3 L30.7,43.7 L110,43.7 Z";
        }else{
            // Math.round(float) rounds half up to an int, so 292.5 gives 293 and selects the
            // 300/293 outline.
            switch (Math.round(capacity)){
                case 500,
                    498 -> {
                    outlinePath = "M99,130.3 L39,130.3 L39,48 L99,48 Z";
                }
                case 410,
                    400 -> {
                    outlinePath = "M94.9,130.8 L50.4,130.8 L52,73.1 L50.4,46.8 L93,46.8 L91.2,75 Z";
                }
                case 300,
                    293 -> {
                    outlinePath = "M98,123 L45.5,123 L40.5,58.3 L102,58.3 Z";
                }
                case 200,
                    205 -> {
                    outlinePath = "M108,115.3 L30.7,115.3 L30.7,44.3 L108,44.3 Z";
                }
                case 100,
                    88 -> {
                    outlinePath = "M108,94.3 L40.7,94.3 L35.7,44.3 L113,44.3 Z";
                }
                default -> {
                    outlinePath = "M108,94.3 L40.7,94.3 L35.7,44.3 L113,44.3 Z";
                }
            }
        }
        return outlinePath;
    }

    public final String getFillPath(){
        // Each fill has the same node count and bottom edge as the outline of its group, with the
        // top pulled down near the bottom; for the 100/88 group the outline's top sits at y 44.3
        // and the fill's at 90.3.
        if(isCustom){
            return "M110,120.3 L30.7,120.3 L30.7,120.7 L110,120.7 Z";
        }else{
            switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
                case 500,
                    498 -> {
                    return "M99,130.3 L39,130.3 L39,130 L99,130 Z";
                }
                case 410,
                    400 -> {
                    // These six nodes match the six of the 410/400 outline, the only group whose
                    // shape is not a quadrilateral.
                    return "M94.9,130.8 L50.4,130.8 L52,73.1 L50.4,130 L93,130 L91.2,75 Z";
                }
                case 300,
                    293 -> {
                    return "M98,123 L45.5,123 L40.5,122.3 L102,122.3 Z";
                }
                case 200,
                    205 -> {
                    return "M108,115.3 L30.7,115.3 L30.7,115.3 L108,115.3 Z";
                }
                case 100,
                    88 -> {
                    return "M108,94.3 L40.7,94.3 L35.7,90.3 L113,90.3 Z";
                }
                default -> {
                    return "M108,94.3 L40.7,94.3 L35.7,90.3 L113,90.3 Z";
                }
            }
        }
    }

    /**
     * The cup icon of the home list and the switch-cup grid (CupView), by the same capacity groups.
     */
    @DrawableRes
    public final int getCupIconResId(){
        if(isCustom){
            return R.drawable.ic_cup_custom;
        }
        // There is no case for 100 or 88: those capacities, like any unlisted one, fall to the
        // default ic_cup_100.
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 200, 205 -> {
                return R.drawable.ic_cup_200;
            }
            case 300, 293 -> {
                return R.drawable.ic_cup_300;
            }
            case 410, 400 -> {
                return R.drawable.ic_cup_400;
            }
            case 500, 498 -> {
                return R.drawable.ic_cup_500;
            }
            default -> {
                return R.drawable.ic_cup_100;
            }
        }
    }

    /**
     * CupView's water shape when the cup is empty; it has the same nodes as getFullWaterPath.
     */
    public final String getEmptyWaterPath(){
        // The empty shape keeps the bottom edge and sets the top to the bottom's y, e.g. the
        // custom cup is a zero-height rectangle at y 185.
        if(isCustom){
            return "M113.2,185 L30.8,185 L30.8,185 L113.2,185 Z";
        }
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 200, 205 -> {
                return "M99.2,190 L30.8,190 L30.8,188 L99.2,188 Z";
            }
            case 300, 293 -> {
                return "M100.2,184.1 L50.8,184.1 L44.8,183.8 L106.2,183.8 Z";
            }
            case 410, 400 -> {
                // Six nodes, matching the six of the full path for this group; only the y values
                // of the last three nodes differ between the two.
                return "M100.5,185.8 L50,185.8 L50.5,123.1 L50,185.8 L93,185.8 L101,185.8 Z";
            }
            case 500, 498 -> {
                return "M119.2,185 L30.8,185 L30.8,185 L119.2,185 Z";
            }
            default -> {
                return "M100.2,180 L50.8,180 L44.8,180.8 L106.2,180.8 Z";
            }
        }
    }

    /**
     * CupView's water shape when the cup is full.
     */
    public final String getFullWaterPath(){
        if(isCustom){
            // In each group only the top y values change between the empty and full shapes, e.g.
            // 185 to 95 here and 185 to 70 for the 500/498 cup, giving water heights of 90 and 115
            // units.
            return "M113.2,185 L30.8,185 L30.8,95 L113.2,95 Z";
        }
        switch (CommonUtils.ErrorUtilsHelper.roundToInt(capacity)){
            case 200, 205 -> {
                return "M99.2,190 L30.8,190 L30.8,130 L99.2,130 Z";
            }
            case 300, 293 -> {
                return "M100.2,184.1 L50.8,184.1 L44.8,127.8 L106.2,127.8 Z";
            }
            case 410, 400 -> {
                return "M100.5,185.8 L50,185.8 L50.5,123.1 L50,80.8 L93,80.8 L101,80.8 Z";
            }
            case 500, 498 -> {
                return "M119.2,185 L30.8,185 L30.8,70 L119.2,70 Z";
            }
            default -> {
                return "M100.2,180 L50.8,180 L44.8,147.8 L106.2,147.8 Z";
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj == null){
            return false;
        }
        if(obj instanceof CupType cupType){
            // Capacities are compared with exact float equality, so 204.9 and 205 are unequal even
            // though both round to the same icons.
            return cupType.capacity == this.capacity && cupType.isCustom == this.isCustom;
        }
        return false;
    }

    // Equal cup types hash alike, from the same two fields that equals compares.
    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.capacity) * 31 + (this.isCustom ? 1 : 0);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order, a float and then a byte for isCustom, must match the reads in the
        // Parcel constructor.
        dest.writeFloat(this.capacity);
        dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
    }

    public CupType(@NonNull Parcel in) {
        this.capacity = in.readFloat();
        this.isCustom = in.readByte() != 0;
    }

    /**
     * The Parcelable framework looks this up to rebuild cups, including when DrinkRecord reads its
     * nested cupType.
     */
    public static final CupTypeCreator CREATOR = new CupTypeCreator();

    public static final class CupTypeCreator implements Parcelable.Creator<CupType> {
        public CupTypeCreator() {
        }

        @Override
        public @NonNull CupType createFromParcel(@NonNull Parcel source) {
            return new CupType(source);
        }

        @Override
        public CupType[] newArray(int size) {
            return new CupType[size];
        }
    }
}
