package com.torbedor.waterhelper;

import com.calvidex.cnframework.HBActivity;

/**
 * Base of the app's activities.
 */
public class BaseActivity extends HBActivity {
}
