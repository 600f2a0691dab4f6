/*
 * AppCompat activity with two auto-hide constants and no methods of its own.
 */
package com.cydetia.spot.activity;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity {
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

}
