/*
 * Shows the SDK's splash screen on black, then opens MainActivity and finishes itself, so back
 * cannot return here.
 */
package com.example.lechensdktest;

import android.content.Intent;
import android.graphics.Color;

import com.brireren.sdk.ui.XMSplashActivity;

public class SplashActivity extends XMSplashActivity {

    @Override
    public void onLoadingFinish() {

        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);

        finish();

    }

    @Override
    public int getBackgroundColor() {
		return Color.BLACK;
    }
}
