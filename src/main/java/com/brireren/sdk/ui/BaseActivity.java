/*
 * Plain Activity base type that the splash screen extends.
 */
package com.brireren.sdk.ui;

import android.app.Activity;

public class BaseActivity extends Activity{
}
