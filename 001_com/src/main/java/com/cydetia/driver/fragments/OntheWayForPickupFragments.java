/*
 * Inflates the on-the-way screen and locks the activity to portrait. A tap on tvnextStep swaps
 * ArrivedForPickupFragments into the home_fragment container in place of this fragment.
 */
package com.cydetia.driver.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.cydetia.driver.R;

/**
 * The pickup step between NotLeftForPickupFragments and ArrivedForPickupFragments: the driver is
 * on the way, and tvnextStep moves on to "arrived".
 */
public class OntheWayForPickupFragments extends BaseFragments {
    TextView tvnextStep;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_left_for_pickup layout. That layout must contain tvnextStep, or
        // setting its click listener throws a null pointer exception.
        view = inflater.inflate(R.layout.fragment_left_for_pickup, container, false);
        // The orientation is forced again each time the view is rebuilt, not only on first
        // creation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tvnextStep = (TextView) view.findViewById(R.id.tvnextStep);
        tvnextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrivedForPickupFragments hmv = new ArrivedForPickupFragments();
                // replace removes this fragment, and no back stack entry is added, so Back does
                // not return to this step.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.home_fragment, hmv);
                ft.commit();
            }
        });

        return view;
    }
}
