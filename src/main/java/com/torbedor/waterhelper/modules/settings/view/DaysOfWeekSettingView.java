/*
 * Shows the seven weekdays as a single row that does not scroll, and marks each day as selected or
 * not from the current WeekInfo. The adapter reads weekInfo from the enclosing view, so
 * setWeekInfo must be called before the grid binds, and each call rebinds every cell. Taps go from
 * a cell's content view through its ViewHolder to the adapter's clickListener, a
 * WeekDayClickListener built with this view, together with the tapped position.
 */
package com.torbedor.waterhelper.modules.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.modules.water.remind.data.bean.WeekInfo;

import app.settings.weekdays.WeekDayClickListener;

/**
 * 一周中各天的选择设置 View
 */
public final class DaysOfWeekSettingView extends FrameLayout {

    public DaysOfWeekAdapter adapter;
    public OnDaysOfWeekSettingChangedListener changeListener;
    /**
     * The adapter reads this field on every bind, so replacing it only takes effect through
     * setWeekInfo's rebind.
     */
    public WeekInfo weekInfo;

    public DaysOfWeekSettingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attaching the inflated layout to this FrameLayout is what lets recycler_view be found on
        // the next line.
        inflate(getContext(), R.layout.setting_dow_view, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new DaysOfWeekAdapter();
        adapter.clickListener = new WeekDayClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Without change animations, notifyDataSetChanged swaps the selected look at once instead
        // of cross-fading. The cast holds for RecyclerView's default DefaultItemAnimator.
        animator.setSupportsChangeAnimations(false);

        // Seven spans for seven items lay the week out in one row, and with vertical scrolling
        // turned off the grid never scrolls itself.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }

    public final void setOnDaysOfWeekSettingChangedListener(OnDaysOfWeekSettingChangedListener listener) {
        this.changeListener = listener;
    }

    public final void setWeekInfo(WeekInfo weekInfo) {
        this.weekInfo = weekInfo;
        // A full rebind is used because any of the seven days may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Receives the tapped cell's root view and its position, from 0 to 6.
     */
    public interface OnDayClickListener {
        void onDayClick(View view, int position);
    }

    public interface OnDaysOfWeekSettingChangedListener {
        void onDaysChanged(int newDays);
    }

    public final class DaysOfWeekAdapter extends RecyclerView.Adapter<DaysOfWeekAdapter.DaysOfWeekViewHolder> {

        public OnDayClickListener clickListener;

        @Override
        public int getItemCount() {
            // Fixed at seven, one per weekday, whatever weekInfo holds.
            return 7;
        }

        @NonNull
        @Override
        public DaysOfWeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.setting_dow_view_item, parent, false);
            return new DaysOfWeekViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DaysOfWeekViewHolder holder, int position) {
            // The view type always has 7 items, so positions are 0 to 6; DAY_BITS and the
            // days_of_week array are indexed by the same position.
            if (position < 0 || position > 6)
                return;

            // A day is selected when its DAY_BITS entry is in weekInfo's selected set, and that
            // test picks both the background image and the text color.
            if (weekInfo.getSelectedDays().contains(WeekInfo.DAY_BITS[position])) {
                holder.backgroundView.setImageResource(R.drawable.days_of_week_background_selected);
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.regular_text_longer_color));
            } else {
                holder.backgroundView.setImageResource(R.drawable.days_of_week_background_not_selected);
                holder.textView.setTextColor(getContext().getResources().getColor(R.color.regular_text_color));
            }

            holder.textView.setText(getContext().getResources().getStringArray(R.array.days_of_week)[position]);
        }

        public final class DaysOfWeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public final ViewGroup contentView;

            public final ImageView backgroundView;

            public final TextView textView;

            public DaysOfWeekViewHolder(View itemView) {
                super(itemView);
                backgroundView = itemView.findViewById(R.id.background);
                textView = itemView.findViewById(R.id.days_of_week_text);

                contentView = itemView.findViewById(R.id.content_view);
                // The listener sits on the content view rather than the whole item, so only that
                // area reacts to taps.
                contentView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition is NO_POSITION while the holder is being removed or is not yet
                // laid out, and taps in that state are ignored.
                if (clickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onDayClick(itemView, getLayoutPosition());
                }
            }

        }

    }
}
