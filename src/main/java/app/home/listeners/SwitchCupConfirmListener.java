/*
 * Applies the cup chosen in the switch-cup dialog when confirm is clicked. When an index is
 * selected, the cup's custom flag and capacity are saved through WaterPrefs and the home fragment
 * reloads its cup settings. An analytics event then records either the custom choice or the
 * capacity. The dialog is dismissed whether or not a cup was selected.
 */
package app.home.listeners;

import android.view.View;

import com.torbedor.waterhelper.main.HomeFragment;
import com.torbedor.waterhelper.main.MainActivity;
import com.torbedor.waterhelper.modules.water.data.bean.CupType;
import com.umeng.analytics.MobclickAgent;

import app.alarm.animation.WaterPrefs;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SwitchCupConfirmListener
implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public final HomeFragment.SwitchCupAlert alert;

    public SwitchCupConfirmListener(HomeFragment.SwitchCupAlert alert, HomeFragment homeFragment) {
        this.alert = alert;
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        Map<String, String> object;
        MainActivity cloneable;
        HomeFragment.SwitchCupAlert object2 = this.alert;
        HomeFragment homeFragment = this.homeFragment;
        Intrinsics.checkNotNullParameter(object2, (String)"this$0");
        Intrinsics.checkNotNullParameter(homeFragment, (String)"this$1");
        // A selectedIndex of -1 means no cup was picked: nothing is saved or logged, and the click
        // only closes the dialog.
        if (object2.selectedIndex != -1) {
            WaterPrefs waterPrefs = WaterPrefs.INSTANCE;
            List<CupType> cupList = object2.cupList;
            Intrinsics.checkNotNull(cupList);
            // The custom flag and the volume are both written before refreshCupSettings is called.
            waterPrefs.setCupCustomized(cupList.get(object2.selectedIndex).isCustom);
            List<CupType> cupList2 = object2.cupList;
            Intrinsics.checkNotNull(cupList2);
            waterPrefs.setUserCupVolume(cupList2.get(object2.selectedIndex).capacity);
            homeFragment.refreshCupSettings();
            List<CupType> cupList3 = object2.cupList;
            Intrinsics.checkNotNull(cupList3);
            // The event value depends on the cup. A custom cup logs intake=custom; any other cup
            // logs its capacity with an ml suffix, so capacity 250 logs intake=250ml.
            if (cupList3.get(object2.selectedIndex).isCustom) {
                cloneable = homeFragment.activity;
                if (cloneable == null) {
                    // Intrinsics.throwUninitializedPropertyAccessException throws when the fragment's activity is not set, so no event is
                    // sent in that case.
                    Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                    throw null;
                }
                Intrinsics.checkNotNullParameter((Object)cloneable, (String)"context");
                Intrinsics.checkNotNullParameter((Object)"home_switchcup_modified", (String)"eventId");
                Intrinsics.checkNotNullParameter((Object)"intake", (String)"eventKey");
                Intrinsics.checkNotNullParameter((Object)"custom", (String)"eventValue");
                // The event map holds one entry, under the key intake.
                object = new HashMap<>();
                object.put("intake", "custom");
                Intrinsics.checkNotNullParameter((Object)cloneable, (String)"context");
                Intrinsics.checkNotNullParameter((Object)"home_switchcup_modified", (String)"eventId");
                Intrinsics.checkNotNullParameter(object, (String)"eventMap");
                // MobclickAgent.onEvent with a map attaches intake as an attribute of
                // home_switchcup_modified.
                MobclickAgent.onEvent(cloneable, (String)"home_switchcup_modified", object);
            } else {
                cloneable = homeFragment.activity;
                if (cloneable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException((String)"activity");
                    throw null;
                }
                List<CupType> cupList4 = object2.cupList;
                Intrinsics.checkNotNull(cupList4);
                // Only preset cups reach this branch, so their capacity is logged rather than the
                // word custom.
                String intake = cupList4.get(object2.selectedIndex).capacity + "ml";
                Intrinsics.checkNotNullParameter((Object)cloneable, (String)"context");
                Intrinsics.checkNotNullParameter((Object)"home_switchcup_modified", (String)"eventId");
                Intrinsics.checkNotNullParameter((Object)"intake", (String)"eventKey");
                Intrinsics.checkNotNullParameter(intake, (String)"eventValue");
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("intake", intake);
                Intrinsics.checkNotNullParameter((Object)cloneable, (String)"context");
                Intrinsics.checkNotNullParameter((Object)"home_switchcup_modified", (String)"eventId");
                Intrinsics.checkNotNullParameter(hashMap, (String)"eventMap");
                // The same event id is used in both branches, so custom and preset choices differ
                // only in the intake value.
                MobclickAgent.onEvent(cloneable, (String)"home_switchcup_modified", hashMap);
            }
        }
        // Dismiss runs on every click, including when selectedIndex is -1.
        object2.dismiss();
    }
}
