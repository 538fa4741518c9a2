/*
 * Shows the site's contact page in a WebView under a toolbar with a back button and
 * pull-to-refresh. A WebViewClient shows a progress bar while each page loads and runs scripts
 * that hide the site's footer and menus. It also sends links that leave the site to other apps.
 * Swiping down reloads the contact page, whatever page the user has moved on to.
 */
package braravan.betwinke.app.NavActivities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import braravan.betwinke.app.R;

public class ContactActivity extends AppCompatActivity {
    TextView customTitle;
    ImageButton goBack;
    Toolbar navToolbar;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_select_view);
        this.navToolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(this.navToolbar);
        this.customTitle = (TextView) findViewById(R.id.customTitle);
        this.customTitle.setText("Contact Us");
        this.goBack = (ImageButton) findViewById(R.id.goBack);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe1);
        this.progressBar = (ProgressBar) findViewById(R.id.progress1);
        this.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActivity.this.finish();
            }
        });
        this.webView = (WebView) findViewById(R.id.navWebView);
        // Transparent, so the layout behind shows through until the page paints.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        // JavaScript must be enabled for the javascript: URLs that the client loads to run at all.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setWebViewClient(new WebViewClient() {
            // Hide the site's footer and menu elements
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageFinished sets it back to GONE.
                ContactActivity.this.progressBar.setVisibility(View.VISIBLE);
                // Each script hides only the first element with that class. At this point the page
                // may not have that element yet, so onPageFinished runs the same four scripts
                // again. If an element is missing, that script fails inside the page and the other
                // scripts still run.
                view.loadUrl("javascript:document.getElementsByClassName('footer')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('mob-menu-icon')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('mobmenu-content')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('footer-mega-col-wrap')[0].style.display='none'");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ContactActivity.this.progressBar.setVisibility(View.GONE);
                view.loadUrl("javascript:document.getElementsByClassName('footer')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('mob-menu-icon')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('mobmenu-content')[0].style.display='none'");
                view.loadUrl("javascript:document.getElementsByClassName('footer-mega-col-wrap')[0].style.display='none'");
            }

            // Links outside the site open in an external app
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("matchtips.example")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ContactActivity.this.startActivity(browserIntent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        });
        this.webView.loadUrl("https://matchtips.example/contact-us");
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and the progress bar shown by onPageStarted
                // covers the reload instead.
                ContactActivity.this.swipeRefreshLayout.setRefreshing(false);
                // Handler() binds to this thread's looper, which is the main thread here, so a
                // zero delay just runs the reload on the looper's next turn after onRefresh
                // returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ContactActivity.this.swipeRefreshLayout.setRefreshing(false);
                        ContactActivity.this.webView.loadUrl("https://matchtips.example/contact-us");
                    }
                }, 0L);
            }
        });
        // The refresh spinner cycles through these four platform colors.
        this.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_orange_dark), getResources().getColor(android.R.color.holo_green_dark), getResources().getColor(android.R.color.holo_red_dark));
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity at once, so pages opened inside the WebView are not stepped
        // back through.
        finish();
    }
}
