/*
 * Shows the web page whose address arrives as the "Url" intent extra in a WebView with zoom and
 * file access enabled, and keeps every followed link inside that WebView. A non-cancelable
 * progress dialog created in onCreate is shown whenever a page starts loading and dismissed when
 * it finishes.
 */
package com.cydetia.spot.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.spot.R;

public class WebActivity  extends Activity {
	
	TextView header_tv_title;
	ImageView imageView1,iv_info,iv_callCustomer;
	Button btnMenu;
 	ImageButton menubar_button;
	ImageView menubar_button_back;
	ProgressDialog pbLoading;
    WebView wvWebpage;
 
    
    private void initUI()
    {
            wvWebpage = (WebView) findViewById(R.id.webpage_wvLinkOpening);
    }
    
    private void loadWebpage(String Url)
    {
            // Settings are applied before loadUrl so the first page already uses them.
            WebSettings webSettings = wvWebpage.getSettings();
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setAllowFileAccess(true);
            
            wvWebpage.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) 
                    {
                            super.onPageFinished(view, url);
                            pbLoading.dismiss();
                    }
                    
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) 
                    {
                              super.onPageStarted(view, url, favicon);
                              pbLoading.show();
                    }
                    
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                    	// Loading the link in this view and returning true keeps navigation inside
                    	// the activity instead of handing it to a browser.
                    	view.loadUrl(url);
						return true;
                    }
            });
            wvWebpage.loadUrl(Url);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            String Url;
            super.onCreate(savedInstanceState);
                setContentView(R.layout.web_page_blank);
                initUI();
                Url = getIntent().getStringExtra("Url");
                // The dialog must exist before loadWebpage because the client callbacks show and
                // dismiss pbLoading. Making it non-cancelable stops the back key from dismissing
                // it during a load.
                pbLoading = ProgressDialog.show(this, "Loading","Please wait...", true);
                pbLoading.setCancelable(false);
                loadWebpage(Url);
    }
}
