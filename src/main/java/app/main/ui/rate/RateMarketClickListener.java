package app.main.ui.rate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import android.content.pm.PackageManager;

import core.framework.app.AppHolder;

import com.torbedor.waterhelper.R;
import com.torbedor.waterhelper.main.rate.StarView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RateMarketClickListener implements View.OnClickListener {
    public final RateDialog dialog;

    public RateMarketClickListener(RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(View view) {
        RateDialog rateDialog = this.dialog;
        Intrinsics.checkNotNullParameter(rateDialog, "this$0");
        StarView firstStar = rateDialog.firstStar;
        if (firstStar != null) {
            firstStar.highlight();
        }
        StarView secondStar = rateDialog.secondStar;
        if (secondStar != null) {
            secondStar.highlight();
        }
        StarView thirdStar = rateDialog.thirdStar;
        if (thirdStar != null) {
            thirdStar.highlight();
        }
        StarView fourthStar = rateDialog.fourthStar;
        if (fourthStar != null) {
            fourthStar.highlight();
        }
        StarView fifthStar = rateDialog.fifthStar;
        if (fifthStar != null) {
            fifthStar.highlight();
        }
        // Set before the dismiss at the end, so a dismiss listener that reads stage sees 5.
        rateDialog.stage = 5;
        Context context = rateDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        AppHolder.Companion companion = AppHolder.Companion;
        String channelId = companion.getChannelId();
        String string = rateDialog.getContext().getString(R.string.no_market);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.no_market)");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(string, "noMarketFoundText");
        Uri uri = Uri.parse(Intrinsics.stringPlus("market://details?id=", context.getPackageName()));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // Lets startActivity succeed even when the context it is called on is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Intrinsics.checkNotNullParameter(intent, "intent");
            // The lookup uses the application context from AppHolder, not the dialog's context; a
            // list of size 0 means nothing installed can open the link.
            List<ResolveInfo> queryIntentActivities = companion.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "packageManager.queryInte\u2026geManager.GET_ACTIVITIES)");
            if (queryIntentActivities.size() > 0) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
        // Runs on every path (launch, toast or exception), so the dialog always closes after this
        // click.
        rateDialog.dismiss();
    }
}
