/*
 * Service that puts a draggable floating button over other apps through the WindowManager and can
 * open map directions to the current destination. onCreate reads the destination coordinates from
 * the SessionManager, builds the overlay layout params, adds the view and attaches a touch
 * listener. The listener shares params, mWindowManager, deslat and deslong with onCreate.
 * ACTION_DOWN records the start point, ACTION_MOVE repositions the window by the drag offset, and
 * ACTION_UP treats a short movement as a tap. onDestroy removes the view that onCreate added.
 */
package com.cydetia.driver.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;

public class FloatingViewService extends Service {

    /**
     * Assigned in onCreate and used again by the drag handler to relayout the view and by
     * onDestroy to remove it.
     */
    private WindowManager mWindowManager;
    private View mFloatingView;
    /**
     * Read only once, in onCreate, so a destination saved to the session later is not seen until
     * the service is created again.
     */
    private String deslat,deslong;
    /**
     * The touch listener reads x and y on ACTION_DOWN and writes them on ACTION_MOVE, so the
     * window position lives in this one object.
     */
    WindowManager.LayoutParams params;
    SessionManager userSession;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Inflate the floating view layout we use
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.floating_button_layout, null);
        userSession = new SessionManager(this);
        // Both coordinates must be present to be copied. Otherwise deslat and deslong stay null,
        // and a tap does not open the maps link.
        if((userSession.getDestinationLat()!=null)&&(userSession.getDestinationLong()!=null))
        {
            deslat = userSession.getDestinationLat();
            deslong = userSession.getDestinationLong();
        }

        //Add the view to the window.
        if(Build.VERSION.SDK_INT < 26)
        {
            // Below API 26 the overlay uses TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key focus with
            // the app underneath, and FLAG_NOT_TOUCH_MODAL passes touches outside the button to
            // the windows behind it.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            //Specify the view position
            params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
            params.x = 0;
            // With TOP and LEFT gravity, the offsets are measured from the top-left corner, so the
            // button starts 100 pixels below the top edge.
            params.y = 100;
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mFloatingView, params);
        }else {
            // From API 26 onward, overlay windows must use TYPE_APPLICATION_OVERLAY; the flags and
            // start position match the older branch.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            //Specify the view position
            params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
            params.x = 0;
            params.y = 100;
            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mFloatingView, params);
        }

       mFloatingView.findViewById(R.id.root_container).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){

                    // Returning true consumes the down event, so the MOVE and UP events of the
                    // same gesture are also delivered to this listener.
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:

                        // Both differences use raw screen coordinates. For example, down at (200,
                        // 300) and up at (205, 296) gives 5 and -4, both under 10 in absolute
                        // value, so the gesture counts as a tap.
                        int Xdiff = (int) (event.getRawX() - initialTouchX);
                        int Ydiff = (int) (event.getRawY() - initialTouchY);

                        // A short movement counts as a tap and opens navigation
                        if(Math.abs(Xdiff)<10 && Math.abs(Ydiff)<10) {
                            // Navigation starts only while the collapse view is visible and both
                            // coordinates were loaded in onCreate.
                            if(isViewCollapsed() && deslat != null && deslong != null)
                            {
                                // The destination parameter is the latitude and longitude strings
                                // joined by a comma, inserted as they were stored in the session.
                                Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?daddr=" + deslat + "," + deslong));
                                // Starting an activity from a Service context requires
                                // FLAG_ACTIVITY_NEW_TASK, because there is no calling task to
                                // join.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            }
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:

                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Remove the view from window manager
        if(mFloatingView != null){
            mWindowManager.removeView(mFloatingView);
        }
    }

    private boolean isViewCollapsed(){
        // Also true when the view is null, so only the visibility of collapse_view can block a tap
        // from navigating.
        return mFloatingView == null || mFloatingView.findViewById(R.id.collapse_view).getVisibility() == View.VISIBLE;
    }
}
