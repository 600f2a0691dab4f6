/*
 * Inflates the shared fragment_left_for_pickup layout and pins the host activity to portrait. A
 * tap on tvnextStep swaps this fragment for OntheWayForPickupFragments in the home_fragment
 * container.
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

public class NotLeftForPickupFragments extends BaseFragments {
    TextView tvnextStep;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_left_for_pickup, container, false);
        // The orientation lock belongs to the activity and outlives this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tvnextStep = (TextView) view.findViewById(R.id.tvnextStep);
        tvnextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OntheWayForPickupFragments hmv = new OntheWayForPickupFragments();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The transaction is never added to the back stack, so Back skips over this
                // screen.
                ft.replace(R.id.home_fragment, hmv);
                // commit runs asynchronously, so the swap takes effect on a later main-thread
                // pass.
                ft.commit();
            }
        });

        return view;
    }
}
