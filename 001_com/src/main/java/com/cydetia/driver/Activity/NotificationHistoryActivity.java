/*
 * Shows the driver's stored notification history in a list inside a side menu drawer, with
 * pull-to-refresh, and also shows the app version and the time since the last sync. onCreate
 * builds the views through initializeView, which also creates the session manager. It then fills
 * the list with loadNotificationList, and the refresh gesture calls that same method again. The
 * list comes only from the notifications held by SessionManager, so a refresh re-reads that store
 * and fetches nothing itself. The sync line is recomputed in both onCreate and onResume, and the
 * back key leads to HomeActivity.
 */
package com.cydetia.driver.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.NotificationHistoryAdapter;
import com.cydetia.driver.model.SessionManager;

import net.simonvt.menudrawer.MenuDrawer;

public class NotificationHistoryActivity extends BaseActivity {

    public static final String TAG = "com.cydetia.driver.Activity.NotificationHistoryActivity";
   ListView listView;
    private ImageView menubar;
    NotificationHistoryAdapter mAdapter;
    private TextView tvErrorMessage;
    private TextView tv_app_version;
    private TextView tv_sync_date;

    /**
     * Static, so it outlives any single instance; onDestroy clears it only when it still belongs
     * to this activity.
     */
    public static MenuDrawer mMenuDrawer;
    private SwipeRefreshLayout pullToRefresh;

    private TextView header_tv_title;

    //Session Manager
    private SessionManager userSession;


    @Override
    public void initBase(Context mSelfContext) {
        super.initBase(mSelfContext);
    }

    private void initializeView() {

        userSession = new SessionManager(this);

        // The content layout is set on the drawer, not on the activity, so every findViewById
        // below has to run after setContentView here or it returns null.
        mMenuDrawer = MenuDrawer.attach(NotificationHistoryActivity.this);
        mMenuDrawer.setContentView(R.layout.activity_notification_history);
        mMenuDrawer.setMenuView(R.layout.menu);
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-runs the same session read as onCreate, which also stops the spinner
                // this gesture started.
                loadNotificationList(userSession);
            }
        });
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText("Notifications");
        menubar = (ImageView) findViewById(R.id.menubar);
        listView = (ListView) findViewById(R.id.lv_notification);
        tvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
        tvErrorMessage.setVisibility(View.GONE);
        tv_app_version = (TextView) findViewById(R.id.tv_app_version);
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, HomeActivity is started explicitly and this screen is
        // finished, so back leads home rather than to whatever lay beneath in the stack.
        startActivity(new Intent(NotificationHistoryActivity.this, HomeActivity.class));
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(this);
        try {
            // Order matters: initializeView creates userSession and the views that initBase,
            // loadNotificationList and the menubar listener then use.
            initializeView();
            initBase(this);
            loadNotificationList(userSession);

            menubar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMenuDrawer.openMenu();
                }
            });

        } catch (Exception ex) {
            // Setup failures are logged and not rethrown, and the version and sync lines below
            // still run after the block.
            GLogger.error(ex);
        }
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");
        Long sdate =userSession.getsyncdate();

        // A stored sync time of zero means none is recorded, so the sync line keeps its layout
        // text.
        if(sdate!=0) {
            // elapsed time since the last sync, shown as hours:minutes:seconds
            Long time=System.currentTimeMillis()-sdate;

            long llsecond = (time/1000) % 60;
            long llminute = (time/1000) % 60;
            long llhour = (time/60000) % 60;
            // For 3,725,000 ms elapsed: time/3600000 = 1, llhour = 62 % 60 = 2, llminute = 3725 %
            // 60 = 5, which gives "Last update 1:2:5" with no zero padding.
            String strUpdatedTime = (time/3600000) + ":" + llhour+":"+ llminute;
            tv_sync_date.setText("Last update "+strUpdatedTime);
        }
    }


        @Override
    protected void onResume() {
        super.onResume();
            tv_app_version.setEnabled(false);
            tv_app_version.setText("App Version : " + "7.24.20622");
            Long sdate =userSession.getsyncdate();

            // Repeats the onCreate calculation so the elapsed time is current each time the screen
            // returns to the foreground.
            if(sdate!=0) {
                Long time=System.currentTimeMillis()-sdate;

                long llsecond = (time/1000) % 60;
                long llminute = (time/1000) % 60;
                long llhour = (time/60000) % 60;
                String strUpdatedTime = (time/3600000) + ":" + llhour+":"+ llminute;
                tv_sync_date.setText("Last update "+strUpdatedTime);
            }
        }


    /**
     * Rebuilds the adapter from the session's notification data on each call. Every branch stops
     * the refresh spinner, and a null session, null list or empty data shows the error text
     * instead of the list.
     */
    private void loadNotificationList(SessionManager userSession) {

        if (userSession != null) {
            if (userSession.getNotificationArrayList() != null && !userSession.getNotificationArrayList().getData().isEmpty()&&
                    userSession.getNotificationArrayList().getData().size() > 0) {
                tvErrorMessage.setVisibility(View.GONE);
                mAdapter = new NotificationHistoryAdapter(this, userSession.getNotificationArrayList().getData());
                listView.setAdapter(mAdapter);
                pullToRefresh.setRefreshing(false);
            } else {
                tvErrorMessage.setVisibility(View.VISIBLE);
                pullToRefresh.setRefreshing(false);
            }
        } else {
            tvErrorMessage.setVisibility(View.VISIBLE);
            pullToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Because the field is static, a newer instance may already have replaced it. Clearing
        // only this instance's drawer keeps that one intact and drops the static reference that
        // would keep this activity alive.
        if (mMenuDrawer != null && mMenuDrawer.getContext() == this) {
            mMenuDrawer = null;
        }
        super.onDestroy();
    }
}
