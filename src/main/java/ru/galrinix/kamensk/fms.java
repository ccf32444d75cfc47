/*
 * Runs one WebView that browses a single site, with a bar of five image buttons, a spinner dialog
 * during loads and an options menu. onCreate sets things up in a fixed order: WebView settings,
 * button listeners, the progress dialog, the two WebView clients, and last the first load of the
 * start page. The WebViewClient keeps links on the site's host or its subdomains inside the
 * WebView and sends every other link to an outside app. onPageStarted stores each address in
 * LASTURL for the refresh button and applies the stored image preference again. Leaving by the
 * close button, or by Back with no history left, starts el_prav and finishes this activity.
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

public class fms extends Activity {
	
	/**
	 * Written only by onPageStarted and read by the refresh button, so refresh reloads the page
	 * the user reached rather than the start page.
	 */
	private String LASTURL = "";  
	
	private WebView wv;
	private ProgressDialog mProgressDialog; 
	/**
	 * Copy of the "checkboxPref" value, read again before each use instead of being relied on from
	 * an earlier read.
	 */
	boolean LoadImagePreference;
		
	/**
	 * Set in onCreateOptionsMenu and stays null until the menu has first been built.
	 */
	Menu myMenu = null;

	public void onCreate(Bundle savedInstanceState) {  		
		
	    super.onCreate(savedInstanceState);
	    
	    // Скрываем заголовок окна
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before this call, because window features can no longer be
		// requested once content has been set.
		setContentView(R.layout.site);
		
		wv = (WebView) findViewById(R.id.wv);	 
		
		// Настройки WebView
  	    WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
						
		// Выключение отображения графических элементов страницы
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A key that was never written reads as false, so images load until the preference is
		// turned on.
		LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		// Exactly one of the two ifs applies: true turns off automatic image loading and false
		// turns it back on, so the setting matches the stored value either way.
		if (LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(false); }
		if (!LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(true); }
		
		// Находим кнопки по ID
		ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
		ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
		ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
		ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
	    ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
		
		// Создаём обработчики кнопок
		View.OnClickListener btnUbd_temp = new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Reloads the address captured by the most recent onPageStarted.
		    	  wv.loadUrl(LASTURL);
		    	  Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
		    	  
		    		// Выключение отображения графических элементов страницы
		    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    		// Reading the preference again on each click means a changed stored value
		    		// applies without recreating the activity.
		    		LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		    		if (LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(false); }
		    		if (!LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(true); }		    		  
		      }
		};	
		
		View.OnClickListener btnBak_temp = new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // With no back history the click does nothing; unlike the Back key, this button
		    	  // never leaves the activity.
		    	  if (wv.canGoBack()) {
		    	    wv.goBack();
		    	  }
		      }
		};
		
		View.OnClickListener btnHome_temp = new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Same start address that onCreate loads first.
		    	  wv.loadUrl("http://fms-rostov.ru/");
		    	  Toast.makeText(getApplicationContext(), "Вы на стартовой странице fms-rostov.ru", Toast.LENGTH_SHORT).show();
		    	  
		    		// Выключение отображения графических элементов страницы
		    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    		LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		    		if (LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(false); }
		    		if (!LoadImagePreference) { wv.getSettings().setLoadsImagesAutomatically(true); }
		      }
		};
		
		View.OnClickListener btnNext_temp = new View.OnClickListener() {
		      public void onClick(View v) {
		    	  if (wv.canGoForward()) {
		    	    wv.goForward();
		    	  }
		      }
		};
		
		View.OnClickListener btnClose_temp = new View.OnClickListener() {
		      public void onClick(View v) {
		    	    Intent intent = new Intent();
				    intent.setClass(fms.this, el_prav.class);
				    startActivity(intent);
		    	    // Finishing after the start removes this activity from the back stack, so Back
		    	    // from el_prav does not return here.
		    	    finish();
		      }
		};		
		
		// Вешаем обработчики событий
		btnUbd.setOnClickListener(btnUbd_temp);
		btnBak.setOnClickListener(btnBak_temp);
		btnHome.setOnClickListener(btnHome_temp);
		btnNext.setOnClickListener(btnNext_temp);
		btnClose.setOnClickListener(btnClose_temp);
		
	    // Initialize a new ProgressDialog instance
	    mProgressDialog = new ProgressDialog(this);
	    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mProgressDialog.setMessage("Загружаю. Подождите...");
		
		wv.setWebChromeClient(new WebChromeClient(){
			public void onProgressChanged(WebView view, int progress){
				
				// Показываем окно загрузки, пока страница не загружена полностью
			       if (progress != 100) { 
			    	   // Any value below 100 shows the dialog, for example 10 and then 60 both
			    	   // call show on the same dialog. Reaching 100 hides it but keeps it for the
			    	   // next load.
			    	   mProgressDialog.show(); 
			       }
			       else if (progress == 100) {
			    	   mProgressDialog.hide();   
			       }
			}
		}); 		
		
		wv.setWebViewClient(new WebViewClient(){
	        // Errors only produce a long toast with the description; nothing is retried.
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	          // Показываем текст ошибки загрузки
	          Toast.makeText(
	              getApplicationContext(),
	              "Ошибка: " + description+" ", Toast.LENGTH_LONG)
	              .show();         
	        }
			
			// Returning false lets the WebView load the URL itself, and true cancels that load. A
			// URL whose host is not the site's domain goes to an ACTION_VIEW intent instead.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = false;
				if (!isSiteHost(url, "fms-rostov.ru")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			        try {
			        	startActivity(intent);
			        } catch (ActivityNotFoundException e) {
			        	Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
			        }
			        // Set even when no app could take the intent, so an off-site link never opens
			        // in this WebView and the user sees only the error toast.
			        result = true;
				}
				return result;
		      }			
			
			// Запоминаем адрес открываемой страницы и настраиваем её отображение
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
	    		// Выключение отображения графических элементов страницы
	    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    		// Runs on every page start, including back and forward navigation, where the
	    		// buttons do not read the preference.
	    		LoadImagePreference = prefs.getBoolean("checkboxPref", false);
	    		if (LoadImagePreference) { view.getSettings().setLoadsImagesAutomatically(false); }
	    		if (!LoadImagePreference) { view.getSettings().setLoadsImagesAutomatically(true); }					
					
			    LASTURL = url;
			    
			    // Адрес длиной 36 символов открываем без обзорного режима
			    if (url.length()!=36) {
				// Any other length gets overview mode with a wide viewport, so the page is laid
				// out wide and zoomed out to fit the screen. The else branch turns both off.
				wv.getSettings().setLoadWithOverviewMode(true);
				wv.getSettings().setUseWideViewPort(true);			    
			    }
			    else {
			    	wv.getSettings().setLoadWithOverviewMode(false);
			    	wv.getSettings().setUseWideViewPort(false);			    	
			    }
				
			}
			
		});		
		// This first load triggers onPageStarted, which fills LASTURL before refresh can be used.
		wv.loadUrl("http://fms-rostov.ru/");
		   
	}
	
	
	private static boolean isSiteHost(String url, String domain) {
		String host = Uri.parse(url).getHost();
		// URIs with no authority, such as mailto: links, have a null host, so they count as
		// off-site and go to an outside app.
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		return host.equals(domain) || host.endsWith("." + domain);
	}
	
	// Активация кнопки возврат в активити
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    // Back steps through WebView history first. Returning true consumes the key so the default
	    // Back handling does not also run, and all other keys go to super.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (wv.canGoBack()) {
	    	  wv.goBack();
	    	}
	    	else {
	    		// Возврат к активити el_prav
			    Intent intent = new Intent();
			    intent.setClass(this, el_prav.class);
			    startActivity(intent);
	    		finish();
	    	}
	      return true;
	    }
	    return super.onKeyDown(keyCode, event);
	 }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		myMenu = menu;
		
		
		// The item ids 1 to 3 are the values checked in onOptionsItemSelected and must stay in
		// step with it; 4 has no case there.
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "О разделе").setIcon(R.drawable.help_blue);
		// Returning true makes the built menu appear.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		Intent goExtendedMail;				 
		// Ids match those given to menu.add; the method returns true for every id, whether a case
		// handled it or not.
		switch (item.getItemId()) {
		case 1:
			goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
			startActivity(goExtendedMail);
			break;
 	    case 2:
 	    	// The true argument also removes the WebView's cache files on disk, not only the
 	    	// in-memory cache.
 	    	wv.clearCache(true);
			Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
			break;
 	    case 3:
 		Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
			// This activity is not finished, so it resumes with its page when the user comes back.
			startActivity(settingsActivity);
			break;		
		}
		return true;
	}	

	@Override
	protected void onDestroy() {
		// hide in onProgressChanged leaves the dialog attached, so dismissing it here keeps its
		// window from outliving the activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
