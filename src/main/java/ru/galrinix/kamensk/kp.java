/*
 * Shows one website inside a WebView, with browser-style buttons for refresh, back, home, forward
 * and close, plus an options menu. onCreate configures the view, wires the buttons and installs
 * two clients before the first load. One client drives a spinner dialog from load progress. The
 * other keeps links on the start host inside the view, hands other links to an external app and
 * records each page URL in LASTURL for the refresh button. Closing, or pressing back with no
 * history left, opens el_prav and finishes this activity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.Locale;

public class kp extends Activity {
    private WebView wv;
    private ProgressDialog mProgressDialog;
    private String LASTURL="";
    boolean LoadImagePreference;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the platform
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.site);
        wv = (WebView)findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true); 
        // "checkboxPref" defaults to false, so images load unless the user has set it. The two ifs
        // below invert it: true means images are not fetched automatically.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        LoadImagePreference=p.getBoolean("checkboxPref", false);
        if(LoadImagePreference) webSettings.setLoadsImagesAutomatically(false);
        if(!LoadImagePreference) webSettings.setLoadsImagesAutomatically(true);
        
        ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
        ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
        ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
        ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
        ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
        // Refresh loads LASTURL, the URL of the most recently started page, instead of calling
        // reload(). It also re-reads the image preference so a change made in settings applies to
        // this load.
        OnClickListener btnUbd_temp = new OnClickListener() {
          	@Override
          	public void onClick(View v) {
          		wv.loadUrl(LASTURL);
          		Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
          		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
          		LoadImagePreference=p.getBoolean("checkboxPref", false);
          		if(LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(false);
          		if(!LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(true);
          	}
          };
          OnClickListener btnBak_temp = new OnClickListener() {
  	          	@Override
  	          	public void onClick(View v) {
  	          		if(wv.canGoBack()) wv.goBack();
  	          		}
  	          	};
  	OnClickListener btnHome_temp = new OnClickListener() {
  	    	          	@Override
  	    	          	public void onClick(View v) {
  	    	          		wv.loadUrl("http://consultant.ru/");
  	    	          		Toast.makeText(getApplicationContext(), "Вы на стартовой странице consultant.ru", Toast.LENGTH_SHORT).show();
  	    	          		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
  	    	          		LoadImagePreference=p.getBoolean("checkboxPref", false);
  	    	          		if(LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(false);
  	    	          		if(!LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(true);
  	    	          		}
  	    	          	};
        OnClickListener btnNext_temp = new OnClickListener() {
  	          	@Override
      	          	public void onClick(View v) {
      	          		if(wv.canGoForward()) wv.goForward();
      	          	}
      	          };
        // Close starts el_prav and finishes this activity, so the WebView and its history are not
        // kept on the back stack.
        OnClickListener btnClose_temp = new OnClickListener() {
    	          	@Override
          	          	public void onClick(View v) {
          	          	    Intent intent=new Intent();
                    		intent.setClass(kp.this, el_prav.class);
                    		startActivity(intent);
                    		finish();
          	          	}
          	          };
        btnUbd.setOnClickListener(btnUbd_temp);
        btnBak.setOnClickListener(btnBak_temp);
        btnHome.setOnClickListener(btnHome_temp);
        btnNext.setOnClickListener(btnNext_temp);
        btnClose.setOnClickListener(btnClose_temp);
        
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Загружаю. Подождите...");
        
        // Progress runs from 0 to 100. Any value below 100 shows the spinner and 100 hides it, so
        // reports of 30, 70 and then 100 keep it visible until the last one.
        wv.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress != 100){
					mProgressDialog.show();}
				else if (progress == 100) {
					mProgressDialog.hide();}
			}});
        wv.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "Ошибка: "+description+" ", Toast.LENGTH_LONG).show();
				}
			
			// Ссылки на другие сайты открываем во внешнем браузере
			@Override
			public boolean  shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if(host != null) host = host.toLowerCase(Locale.US);
				if(host == null || !(host.equals("consultant.ru") || host.endsWith(".consultant.ru"))) {
					// Returning true stops the WebView from loading the URL itself. If no app
					// accepts the intent, the error is shown and the link is still not loaded
					// here.
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
					}
					return true;
				}
				// false lets the WebView load an on-site link in place.
				return false;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Re-reading the flag at each page start makes a settings change take effect from
				// the next navigation.
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				LoadImagePreference=p.getBoolean("checkboxPref", false);
				if(LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(false);
				if(!LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(true);
				LASTURL=url;
				// A URL exactly 36 characters long turns overview mode and the wide viewport off,
				// so that page is not zoomed out to fit. Every other length turns both on.
				if(url.length()!=36) {
					wv.getSettings().setLoadWithOverviewMode(true);
					wv.getSettings().setUseWideViewPort(true);
				} else {
					wv.getSettings().setLoadWithOverviewMode(false);
					wv.getSettings().setUseWideViewPort(false);
				}
			}
			
        });
        // The first load comes only after both clients are set, so its progress and page start are
        // handled by them.
        wv.loadUrl("http://consultant.ru/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves for el_prav only when none is left.
		// Returning true keeps the platform's default back handling from also finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(wv.canGoBack()) wv.goBack();
			else {
				Intent intent=new Intent();
        		intent.setClass(kp.this, el_prav.class);
        		startActivity(intent);
        		finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
     // Менюшка
    Menu myMenu = null;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        myMenu = menu;
        // Ids 1 to 3 are the ones matched in onOptionsItemSelected; 4 has no case there.
        menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
    	menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
    	menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
    	menu.add(0, 4, 0, "О разделе").setIcon(R.drawable.help_blue);
    	return true;
        }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case 1: {
    		Intent goExtendedMail=new Intent(getBaseContext(),ExtendedMail.class);
       		startActivity(goExtendedMail);
    		break;
    		}
    	case 2: {
    		// Passing true also removes cached files on disk, not only in-memory entries.
    		wv.clearCache(true);
    		
    		Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
    		break;
    		}
    	case 3: {
    		Intent settingsActivity = new Intent(getBaseContext(),
                    preferences.class);
               startActivity(settingsActivity);
    		break;
    		}
    	}
    	// true is returned for every id, so no selection is passed on to the superclass.
    	return true;
        }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, so its window is not left
        // attached to a destroyed activity.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
