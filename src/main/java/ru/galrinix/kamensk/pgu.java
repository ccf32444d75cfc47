/*
 * Shows one public-services site in a full-screen WebView with a toolbar of refresh, back, home,
 * forward and close buttons. onCreate sets up the WebView settings, the button listeners, a
 * spinner dialog driven by load progress, and a WebViewClient, then loads the start page. Each
 * page start records its URL in LASTURL for the refresh button and re-reads the shared
 * image-loading preference, so a change made in the settings screen takes effect on the next page.
 * Links outside the site's domain go to other apps, and leaving the screen always returns to
 * el_prav.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Locale;

public class pgu extends Activity {
    /**
     * Created in onCreate; every listener and client callback below reads it, so none of them may
     * run before onCreate assigns it.
     */
    private WebView wv;
    /**
     * One dialog reused for every load: it is shown and hidden repeatedly and dismissed only in
     * onDestroy.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Stays empty until the first onPageStarted, so a refresh tapped before any page has started
     * loads an empty URL.
     */
    private String LASTURL = "";
    Menu myMenu = null;
    /**
     * Written by onCreate, the refresh and home listeners and onPageStarted, each reading the same
     * preference key; true turns automatic image loading off.
     */
    boolean LoadImagePreference;

    /**
     * Compares only the parsed host, case-insensitively; the path and scheme play no part.
     */
    private static boolean isSiteUrl(String url, String domain) {
        String host = Uri.parse(url).getHost();
        // Opaque URIs such as mailto: have no host, so they count as off-site and go to the
        // external-intent branch.
        if (host == null) { return false; }
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.site);
        wv = (WebView) findViewById(R.id.wv);

        WebSettings webSettings = wv.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // This runs before the first loadUrl, so even the first page follows the saved setting;
        // the default false leaves images on.
        LoadImagePreference = prefs.getBoolean("checkboxPref", false);
        if (LoadImagePreference) { webSettings.setLoadsImagesAutomatically(false); }
        if (!LoadImagePreference) { webSettings.setLoadsImagesAutomatically(true); }
        ImageButton ubd = (ImageButton)findViewById(R.id.ubd_br);
        ImageButton bak = (ImageButton)findViewById(R.id.bak_br);
        ImageButton home = (ImageButton)findViewById(R.id.home_br);
        ImageButton next = (ImageButton)findViewById(R.id.next_br);
        ImageButton close = (ImageButton)findViewById(R.id.close_br);
        View.OnClickListener ubd_temp = new View.OnClickListener() {
            public void onClick(View v) {
                // Reloads the page most recently started rather than calling reload(), then
                // refreshes the image setting; the new setting is applied again in onPageStarted
                // either way.
                wv.loadUrl(LASTURL);
                Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                LoadImagePreference = prefs.getBoolean("checkboxPref", false);
                if (LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(false); }
                if (!LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(true); }
            }
        };
        View.OnClickListener bak_temp = new View.OnClickListener() {
            public void onClick(View v) {
                // Without history the button does nothing, unlike the Back key, which leaves the
                // screen.
                if (wv.canGoBack() == true){ wv.goBack(); }
            }
        };
        View.OnClickListener home_temp = new View.OnClickListener() {
            public void onClick(View v) {
                wv.loadUrl("http://pgu.donland.ru");
                Toast.makeText(getApplicationContext(), "Вы на стартовой странице pgu.donland.ru", Toast.LENGTH_SHORT).show();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                LoadImagePreference = prefs.getBoolean("checkboxPref", false);
                if (LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(false); }
                if (!LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(true); }
            }
        };
        View.OnClickListener next_temp = new View.OnClickListener() {
            public void onClick(View v) {
                if (wv.canGoForward() == true){ wv.goForward(); }
            }
        };
        View.OnClickListener close_temp = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The close button always goes to el_prav and finishes this activity, whatever the
                // WebView history holds.
                intent.setClass(pgu.this, el_prav.class);
                startActivity(intent);
                finish();
            }
        };
        ubd.setOnClickListener(ubd_temp);
        bak.setOnClickListener(bak_temp);
        home.setOnClickListener(home_temp);
        next.setOnClickListener(next_temp);
        close.setOnClickListener(close_temp);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Загружаю. Подождите...");
        wv.setWebChromeClient(new WebChromeClient() {

            // Any value other than 100 shows the spinner and 100 hides it, so each load ends with
            // the dialog hidden but kept for reuse.
            public void onProgressChanged(WebView view, int progress) {
                if (progress != 100) {
                    mProgressDialog.show();
                } else if (progress == 100) {
                    mProgressDialog.hide();
                }
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Reports the failure as a long toast; the WebView is left on whatever error page
                // it shows.
                Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ", Toast.LENGTH_LONG).show();
            }

            // Returning false lets the WebView load the link in place; returning true stops it,
            // after the URL has been handed to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isSiteUrl(url, "pgu.donland.ru")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // When no installed app can open the URL, the exception message is shown
                        // and the WebView still does not navigate.
                        Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-read on every page start because the settings screen runs as a separate
                // activity and may have changed the preference since the last load.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                LoadImagePreference = prefs.getBoolean("checkboxPref", false);
                if (LoadImagePreference) { view.getSettings().setLoadsImagesAutomatically(false); }
                if (!LoadImagePreference) { view.getSettings().setLoadsImagesAutomatically(true); }
                // Recorded at page start, not at finish, so refresh reloads the latest requested
                // page even when that load failed.
                LASTURL = url;
                // Overview mode and wide viewport stay off only for URLs exactly 36 characters long
                if (url.length() != 36) { wv.getSettings().setLoadWithOverviewMode(true); wv.getSettings().setUseWideViewPort(true); }
                else { wv.getSettings().setLoadWithOverviewMode(false); wv.getSettings().setUseWideViewPort(false); }
            }
        });
        // Runs last, after both clients are installed, so the first page already gets the domain
        // check, the progress dialog and the LASTURL tracking.
        wv.loadUrl("http://pgu.donland.ru");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Walks back through WebView history first; only with none left does Back leave the
            // screen the same way the close button does.
            if (wv.canGoBack() == true){ wv.goBack(); } else {
                Intent intent = new Intent();
                intent.setClass(this, el_prav.class);
                startActivity(intent);
                finish();
            }
            // Returning true consumes the Back key, so the default finish without opening el_prav
            // never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        myMenu = menu;

        // Item ids 1 to 4 are the values onOptionsItemSelected switches on.
        menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
        menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
        menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
        menu.add(0, 4, 0, "О разделе").setIcon(R.drawable.help_blue);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case 1:
                Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
                startActivity(goExtendedMail);
                break;
            case 2:
                // true also clears cached files on disk, not only the in-memory cache.
                wv.clearCache(true);
                Toast.makeText(getApplicationContext(),"КЭШ очищен!",Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
                startActivity(settingsActivity);
                break;
        }
        // Returns true for every item, marking each selection as handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity that
        // owns it.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
