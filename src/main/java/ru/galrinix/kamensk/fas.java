/*
 * Hosts a WebView browser for rostov.fas.gov.ru inside the site layout, with toolbar buttons for
 * reload, back, home, forward and close. A WebViewClient keeps in-app navigation limited to that
 * host and its subdomains, passing other links to an external ACTION_VIEW intent, and records each
 * started URL in LASTURL so the reload button can replay it. The "checkboxPref" preference is
 * re-read on reload, home and every page start to decide whether images load automatically. A
 * spinner dialog follows page progress, and the back key walks WebView history before returning to
 * the el_prav list.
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

public class fas extends Activity {
	/**
	 * Last URL seen by onPageStarted; starts empty and is what the reload button loads.
	 */
	private String LASTURL="";
	private WebView wv;

	Menu myMenu = null;
    /**
     * Cached copy of "checkboxPref"; true means images are not loaded automatically.
     */
    boolean LoadImagePreference;  
    private ProgressDialog mProgressDialog;
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.site);
    wv = (WebView) findViewById(R.id.wv);
    WebSettings webSettings = wv.getSettings();
    // Passwords are not stored by the WebView, while form data entered on the site is kept.
    webSettings.setSavePassword(false);
    webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        
        SharedPreferences preferences;
       	 preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());		
        
        LoadImagePreference = preferences.getBoolean("checkboxPref", false);
        // The preference is inverted into the setting: checked disables automatic image loading,
        // unchecked (the default false) enables it.
        if (LoadImagePreference){webSettings.setLoadsImagesAutomatically(false);}
        if (!LoadImagePreference){webSettings.setLoadsImagesAutomatically(true);}
       
 ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
 ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
 ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
 ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
 ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
  // Перезагрузка страницы

 OnClickListener ubdListener = new OnClickListener() {
	    public void onClick(View v) {
	       // Reloads LASTURL rather than calling reload, so it replays the most recently started
	       // page.
	       wv.loadUrl(LASTURL);
	       Toast.makeText(getApplicationContext(),
	               "Обновление формы...", Toast.LENGTH_SHORT).show();
	       SharedPreferences preferences;
       	 preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());		
	 	
        // Re-reading the preference here picks up a change made in the settings screen since
        // onCreate.
        LoadImagePreference = preferences.getBoolean("checkboxPref", false);
        if (LoadImagePreference){wv.getSettings().setLoadsImagesAutomatically(false);}
        if (!LoadImagePreference){wv.getSettings().setLoadsImagesAutomatically(true);}
       
	    }
	  };
  // Перейти назад в истории
  
  OnClickListener bakListener = new OnClickListener() {
	    public void onClick(View v) {
	    	if(wv.canGoBack()){
	    		wv.goBack();
	    		}
	    }
	  };
  OnClickListener homeListener = new OnClickListener() {
	    public void onClick(View v) {
	    	
       wv.loadUrl("http://rostov.fas.gov.ru/");
        Toast.makeText(getApplicationContext(),
        			"Вы на стартовой странице rostov.fas.gov.ru", Toast.LENGTH_SHORT).show();
        SharedPreferences preferences;
   	 preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());		
  	
        LoadImagePreference = preferences.getBoolean("checkboxPref", false);
        if (LoadImagePreference){wv.getSettings().setLoadsImagesAutomatically(false);}
        if (!LoadImagePreference){wv.getSettings().setLoadsImagesAutomatically(true);}
	      
	    }
	  };
	  // Перейти вперед в истории
	  
	  OnClickListener nextListener = new OnClickListener() {
		    public void onClick(View v) {
		    	if(wv.canGoForward()){
		    	wv.goForward();}
		    }
		  };
		  
	// Закрыть	  
	 OnClickListener closeListener = new OnClickListener() {
		    public void onClick(View v) {
		    Intent i=new Intent();
			// Close always returns to the el_prav list and finishes this activity, unlike back,
			// which first tries history.
			i.setClass(fas.this, el_prav.class);
			fas.this.startActivity(i);
			finish();
		    }
		  };  
		    
    btnUbd.setOnClickListener(ubdListener);
    btnBak.setOnClickListener(bakListener);
    btnHome.setOnClickListener(homeListener);
    btnNext.setOnClickListener(nextListener);
    btnClose.setOnClickListener(closeListener);  
    mProgressDialog = new ProgressDialog(this);  
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
    mProgressDialog.setMessage("Загружаю. Подождите...");  
    wv.setWebChromeClient(new WebChromeClient(){  
        public void onProgressChanged(WebView view, int progress) {  
            // Any progress below 100 shows the spinner, and reaching 100 hides it; repeated show
            // calls during one load leave it showing.
            if(progress != 100){  
                mProgressDialog.show();  
            }else if(progress == 100){  
            	 mProgressDialog.hide();  
                  
            }  
          
        }  
          
     }); 
    wv.setWebViewClient(new WebViewClient() {
  	  
	  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ", Toast.LENGTH_LONG).show();
		    
		  }

    	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        boolean result = false;
        if (!isSiteUrl(url)) {
        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // With no app able to handle the link, the error is toasted and the page stays
                // where it was.
                Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
            }
            result= true;   }
        return result;
    	  }
    	  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	      
              SharedPreferences preferences;
         	 preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());		
     	
            // Refreshing the image setting at every page start means links followed inside the
            // page also honour the current preference.
            LoadImagePreference = preferences.getBoolean("checkboxPref", false);
            if (LoadImagePreference){view.getSettings().setLoadsImagesAutomatically(false);}
            if (!LoadImagePreference){view.getSettings().setLoadsImagesAutomatically(true);}
             // Recording the URL at page start, before loading ends, makes reload replay it even
             // if this load fails.
             LASTURL = url; 
              // A URL of exactly 36 characters turns overview mode and wide viewport off; every
              // other length turns both on.
              if (url.length()!=36) {
              	wv.getSettings().setLoadWithOverviewMode(true); 
                 wv.getSettings().setUseWideViewPort(true);  
              }
              else 
              	{ wv.getSettings().setLoadWithOverviewMode(false); 
                 wv.getSettings().setUseWideViewPort(false); }
           } 
	});  
    
    wv.loadUrl("http://rostov.fas.gov.ru/");
  }


private static boolean isSiteUrl(String url) {
    Uri uri = Uri.parse(url);
    String scheme = uri.getScheme();
    String host = uri.getHost();
    // Relative or opaque strings with no scheme or host are treated as off-site.
    if (scheme == null || host == null) {
        return false;
    }
    if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
        return false;
    }
    // Host is lower-cased with a fixed locale so the comparison does not depend on the device
    // language.
    host = host.toLowerCase(java.util.Locale.US);
    return host.equals("rostov.fas.gov.ru") || host.endsWith(".rostov.fas.gov.ru");
}

// Для перемотки HTML в истории назад
public boolean onKeyDown(int keyCode, KeyEvent event)
{ 
    if (keyCode == KeyEvent.KEYCODE_BACK) {

    	// Back is consumed in both cases: with history it steps back, and with none it opens
    	// el_prav and finishes.
    	if(wv.canGoBack()){
    		wv.goBack();}
    else
    	{Intent intent=new Intent();
    intent.setClass(this, el_prav.class);
    startActivity(intent);
    finish();}
    return true;
    }  
    return super.onKeyDown(keyCode, event);
} 
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	  myMenu = menu;
	// Item ids 1 to 4 are the values switched on in onOptionsItemSelected.
	menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
	menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
	menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
	menu.add(0, 4, 0, "О разделе").setIcon(R.drawable.help_blue);
	  return true;

}	

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	
	// Item 4 has no case, so selecting it does nothing, yet every item, handled or not, returns
	// true.
	case 1:
	{
	      Intent goExtendedMail = new Intent(getBaseContext(),
	          ExtendedMail.class);
	      startActivity(goExtendedMail);
	 }
	break;
	case 2:
	{	wv.clearCache(true);
		Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
	}
	  break;
	case 3:
	{Intent settingsActivity = new Intent(getBaseContext(),
	        preferences.class);
	    startActivity(settingsActivity);}
	  
	  break;
	  
		}
			    return true;
				}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before destruction keeps it from outliving its window.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
