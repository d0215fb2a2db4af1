/*
 * Receives the loaded drink history and writes a "days of drinking" summary into the home
 * fragment's summaryText, then makes that view visible. An empty list uses a fixed string.
 * Otherwise the count is formatted through a plurals resource, and its digits are set in a bold
 * Barlow typeface. The callback reads the fragment's activity and summaryText directly, so both
 * must be set before history loading completes.
 */
package app.home.listeners;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.widget.TextView;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.data.FontCache;
import app.database2.DrinkDataManager;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.common.CustomTypefaceSpan;
import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.water.data.bean.DrinkHistory;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DrinkDaysTextUpdater implements DrinkDataManager.HistoryListener {
    public final HomeFragment fragment;

    public DrinkDaysTextUpdater(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onHistoryLoaded(List<DrinkHistory> list) {
        Intrinsics.checkNotNullParameter(list, "drinkHistories");
        int size = list.size();
        // The count of days is the number of history entries. Zero takes a separate string
        // resource instead of the plurals form.
        if (size == 0) {
            TextView summaryText = this.fragment.summaryText;
            Intrinsics.checkNotNull(summaryText);
            Activity activity = this.fragment.activity;
            if (activity != null) {
                summaryText.setText(activity.getString(R.string.drink_days0));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        } else {
            AppCompatActivity activity2 = this.fragment.activity;
            if (activity2 != null) {
                // The plural form is chosen by size and filled in with it. For example, size 3
                // picks the resource's "other"-type form with 3 substituted.
                String quantityString = activity2.getResources().getQuantityString(R.plurals.drink_days, size, new Object[]{Integer.valueOf(size)});
                Intrinsics.checkNotNullExpressionValue(quantityString, "activity.resources.getQu…ys, drinkDays, drinkDays)");
                SpannableString spannableString = new SpannableString(quantityString);
                // This finds the first occurrence of the count's decimal digits, case-sensitively,
                // from the start. For example, for "Drank 12 days" and size 12, j is the index of
                // "12" and the span covers j to j+2.
                int j = StringsKt.indexOf(quantityString, String.valueOf(size), 0, false);
                // If the formatted text does not contain those digits, the summary is shown
                // without the bold span.
                if (j >= 0) {
                    String valueOf = String.valueOf(size);
                    MainActivity mainActivity = this.fragment.activity;
                    if (mainActivity != null) {
                        // A null typeface fails the Kotlin null check here, so the font asset must
                        // exist.
                        Typeface typeface = FontCache.loadTypeface(mainActivity, "fonts/Barlow-Bold.ttf");
                        Intrinsics.checkNotNull(typeface);
                        // SPAN_EXCLUSIVE_EXCLUSIVE: text inserted at either edge
                        // does not take on the bold typeface.
                        spannableString.setSpan(new CustomTypefaceSpan("", typeface), j, j + valueOf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("activity");
                        throw null;
                    }
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(spannableString);
                TextView summaryText2 = this.fragment.summaryText;
                Intrinsics.checkNotNull(summaryText2);
                summaryText2.setText(spannableStringBuilder);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        }
        // Both branches fall through to this point, so the view is made visible only once text has
        // been set, including the zero case.
        TextView summaryText3 = this.fragment.summaryText;
        Intrinsics.checkNotNull(summaryText3);
        // The summary is shown only after its text has been set.
        summaryText3.setVisibility(View.VISIBLE);
    }
}
