/*
 * Activity that only inflates activity_privacy_policy; the policy text comes from that layout's
 * privacy_text view, not from code.
 */
package com.beltetix.ringtonmaker.iringtone;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's privacy policy.
 */
public class Privacy_Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
