/*
 * Lists agents from a BookingDAO list as one button per row in a RecyclerView. Tapping a button
 * stores an agent login session for the given user with that agent's checksum, id and name. It
 * then opens TripSelectionHome and closes the current screen. The context must be an Activity,
 * because the click handler casts it in order to finish it.
 */
package com.cydetia.spot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.spot.R;
import com.cydetia.spot.activity.TripSelectionHome;
import com.cydetia.spot.model.BookingDAO;
import com.cydetia.spot.utils.SpotSessionManager;

import java.util.ArrayList;

public class AgentlistAdapter extends RecyclerView.Adapter<AgentlistAdapter.CustomViewHolder> {
    private static LayoutInflater inflater = null;
    ArrayList<BookingDAO> data1;
    BookingDAO tempValues = null;
    int i = 0;
    public Resources res;
    BookingDAO agtmodel = null;
    private String verify_check;
    private Context context;
    private ArrayList<BookingDAO> data;
    Animation blink_anim;
    String user_id;

    /**
     * Keeps a reference to the caller's list. getItemCount reads its size each time, so changes
     * appear once the owner notifies the adapter.
     */
    public AgentlistAdapter(Context context, ArrayList<BookingDAO> data, String user_id) {
        this.context = context;
        this.data = data;
        this.user_id = user_id;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_agentlist, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        agtmodel = null;
        // agtmodel is shared by all binds and is overwritten on each one. The click handler
        // therefore uses the final locals below, which keep this row's own values.
        agtmodel = data.get(position);

        holder.btn_agenttype.setText(agtmodel.getName());

        final String checksum = agtmodel.getChecksum();
        final String agent_id = agtmodel.getAgent_id();
        final String agent_name = agtmodel.getName();

        holder.btn_agenttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpotSessionManager spotSessionManager = new SpotSessionManager(context);
                // The session is written before the next screen starts. finish() then drops this
                // screen from the back stack, so Back does not return to the agent list.
                spotSessionManager.createAgentLoginSession(user_id, checksum, agent_id, agent_name);
                Intent intent = new Intent(context, TripSelectionHome.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        Button btn_agenttype, btn_update_agreement;

        public CustomViewHolder(View view) {
            super(view);
            btn_agenttype = view.findViewById(R.id.btn_agenttype);
        }

    }
}
