/*
 * Presents a single website in a WebView with refresh, back, home, forward and close buttons and
 * an options menu. onCreate sets up the view, attaches the button listeners and installs two
 * clients before loading the start page. The chrome client shows a spinner while a page loads. The
 * view client opens off-host links in another app and saves each started URL in LASTURL, which the
 * refresh button reloads. LoadImagePreference is re-read from shared preferences at every
 * navigation point, and leaving always goes to el_prav followed by finish().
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

public class mfc61 extends Activity {
    private WebView wv;
    private ProgressDialog mProgressDialog;
    private String LASTURL="";
    boolean LoadImagePreference;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.site);
        wv = (WebView)findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true); 
        // A missing "checkboxPref" counts as false, so images load automatically. Setting it true
        // disables automatic image loading through the two ifs below.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        LoadImagePreference=p.getBoolean("checkboxPref", false);
        if(LoadImagePreference) webSettings.setLoadsImagesAutomatically(false);
        if(!LoadImagePreference) webSettings.setLoadsImagesAutomatically(true);
        ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
        ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
        ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
        ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
        ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
        // Reloads LASTURL, the URL of the last page that started, and refreshes the image setting
        // so a preference changed in the meantime applies.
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
  	    	          		wv.loadUrl("http://mfc61.ru/");
  	    	          		Toast.makeText(getApplicationContext(), "Вы на стартовой странице mfc61.ru", Toast.LENGTH_SHORT).show();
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
        // Starts el_prav and calls finish(), so pressing back from there does not return to this
        // page and its history.
        OnClickListener btnClose_temp = new OnClickListener() {
    	          	@Override
          	          	public void onClick(View v) {
          	          	    Intent intent=new Intent();
                    		intent.setClass(mfc61.this, el_prav.class);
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
        
        // Any progress below 100 shows the spinner and 100 hides it. A load reported at 10, 55 and
        // then 100 shows the dialog until the final report.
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
				if(host == null || !(host.equals("mfc61.ru") || host.endsWith(".mfc61.ru"))) {
					// The link goes to whichever app handles ACTION_VIEW. Returning true means the
					// WebView never loads it, even when no app was found and only an error toast
					// appears.
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
					}
					return true;
				}
				// false keeps the load inside this WebView.
				return false;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Reading the flag here makes a settings change apply from the next page start
				// onward.
				SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				LoadImagePreference=p.getBoolean("checkboxPref", false);
				if(LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(false);
				if(!LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(true);
				LASTURL=url;
				// When the URL is exactly 36 characters long, overview mode and the wide viewport
				// are both disabled so the page shows at its own width. Any other length enables
				// both.
				if(url.length() != 36) {
					wv.getSettings().setLoadWithOverviewMode(true);
					wv.getSettings().setUseWideViewPort(true);
				} else {
					wv.getSettings().setLoadWithOverviewMode(false);
					wv.getSettings().setUseWideViewPort(false);
				}
			}
			
        });
        // The start page is requested last, after both clients exist, so its callbacks reach them.
        wv.loadUrl("http://mfc61.ru/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through WebView history while any remains, then switches to el_prav. Returning
		// true prevents the default back action from finishing the activity as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(wv.canGoBack()) wv.goBack();
			else {
				Intent intent=new Intent();
        		intent.setClass(mfc61.this, el_prav.class);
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
        // The ids 1 to 3 are the values switched on in onOptionsItemSelected; 4 has no case there.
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
    		// true makes clearCache delete disk-cached files as well as memory entries.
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
    	// Every selected id reports handled, so nothing falls through to the superclass.
    	return true;
        }

    @Override
    protected void onDestroy() {
        // Dismissing here, before super.onDestroy, detaches the dialog's window from the activity
        // being destroyed.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
