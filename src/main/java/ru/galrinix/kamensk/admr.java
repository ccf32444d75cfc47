/*
 * Shows the ar.gov.ru site in a full-screen WebView, with a toolbar of five image buttons and an
 * options menu. onCreate sets up the WebView and reads the image-loading preference. It wires the
 * buttons, then installs a chrome client that drives a spinner dialog and a view client that keeps
 * ar.gov.ru hosts inside the WebView while handing other links to outside apps. Each page start
 * records its URL in LASTURL for the refresh button and re-applies the image preference and
 * viewport mode. Leaving by the close button, or by Back with no history left, opens el_prav and
 * finishes this activity.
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

public class admr extends Activity {
	
	/**
	 * URL of the latest page start, written by onPageStarted and reloaded by the refresh button.
	 */
	private String LASTURL = "";
    private WebView wv;
	private ProgressDialog mProgressDialog;
	Menu myMenu = null;
	/**
	 * Mirrors "checkboxPref": true means images are not loaded automatically. It is re-read before
	 * each use, so a change made in the settings screen applies at the next refresh, home press or
	 * page start.
	 */
	boolean LoadImagePreference;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.site);
        wv = (WebView) findViewById(R.id.wv);        
        
		/*включаем возможность Javascript на странице*/
        WebSettings webSettings = wv.getSettings();
	    // The WebView remembers form field values but not passwords.
	    webSettings.setSavePassword(false);
	    webSettings.setSaveFormData(true);
	    webSettings.setJavaScriptEnabled(true);

        
        
        /* Прочитаем настройки - отключать ли загрузку картинок?*/
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // A missing key reads as false, so images load unless the setting has been ticked.
        LoadImagePreference = prefs.getBoolean("checkboxPref", false);
        
        // Together, the two ifs set automatic image loading to the opposite of the preference.
        if (LoadImagePreference) {
        	webSettings.setLoadsImagesAutomatically(false);
        }
        if (!LoadImagePreference) {
        	webSettings.setLoadsImagesAutomatically(true);
        }
        /*обработчики для кнопок...*/


        ImageButton btnUbd =(ImageButton)findViewById(R.id.ubd_br);
        ImageButton btnBak =(ImageButton)findViewById(R.id.bak_br);
        ImageButton btnHome =(ImageButton)findViewById(R.id.home_br);
        ImageButton btnNext =(ImageButton)findViewById(R.id.next_br);
        ImageButton btnClose =(ImageButton)findViewById(R.id.close_br);
        View.OnClickListener btnUbd_temp = new View.OnClickListener() {
          public void onClick(View v) {
        	  // Reloads by URL rather than calling reload, so it reopens whatever page last began
        	  // loading, including one that failed.
        	  wv.loadUrl(LASTURL);
        	  Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
        	  
        	  /*Прочитаем настройки - отключать ли загрузку картинок?*/
              SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
              // Repeats the preference read from onCreate so that a setting changed while this
              // screen was open applies to the reloaded page.
              LoadImagePreference = prefs1.getBoolean("checkboxPref", false);
              
              if (LoadImagePreference) {
              	wv.getSettings().setLoadsImagesAutomatically(false);
              }
              if (!LoadImagePreference) {
              	wv.getSettings().setLoadsImagesAutomatically(true);
              }
            
          }
        };
        View.OnClickListener btnBak_temp = new View.OnClickListener() {
          public void onClick(View v) {
        	  //on Back
        	  if(wv.canGoBack()) {
  				wv.goBack();
  			  }
          }
        };
        View.OnClickListener btnHome_temp = new View.OnClickListener() {
          public void onClick(View v) {
        	  wv.loadUrl("http://ar.gov.ru/");
        	  Toast.makeText(getApplicationContext(), "Вы на стартовой странице ar.gov.ru", Toast.LENGTH_SHORT).show();
        	  /*Прочитаем настройки - отключать ли загрузку картинок?*/
              SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
              LoadImagePreference = prefs1.getBoolean("checkboxPref", false);
              
              if (LoadImagePreference) {
              	wv.getSettings().setLoadsImagesAutomatically(false);
              }
              if (!LoadImagePreference) {
              	wv.getSettings().setLoadsImagesAutomatically(true);
              }
              
          }
        };
        View.OnClickListener btnNext_temp = new View.OnClickListener() {
          public void onClick(View v) {
        	  if(wv.canGoForward()) {
  				wv.goForward();
  			  }
          }
        };
        View.OnClickListener btnClose_temp = new View.OnClickListener() {
          public void onClick(View v) {
        	  Intent intent = new Intent();
        	  // Starts el_prav and then finishes, so this screen is removed instead of staying
        	  // beneath el_prav on the back stack.
        	  intent.setClass(admr.this, el_prav.class);
        	  startActivity(intent);
              finish();
        	  
          }
        };
        
        
        
        btnUbd.setOnClickListener(btnUbd_temp);
        btnBak.setOnClickListener(btnBak_temp);
        btnHome.setOnClickListener(btnHome_temp);
        btnNext.setOnClickListener(btnNext_temp);
        btnClose.setOnClickListener(btnClose_temp);
        
        

        
        // One dialog is created per activity and reused for every load; onDestroy dismisses it.
        mProgressDialog = new ProgressDialog(this);
        
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Загружаю. Подождите...");
        
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                    // Any progress value other than 100 shows the spinner and 100 hides it, so
                    // each new load brings it back.
                    if (progress != 100)
                            mProgressDialog.show();
                    else if (progress == 100) {
                            // hide keeps the dialog for reuse, where dismiss would not.
                            mProgressDialog.hide();
                    }
            	}
            });
            /*не даём покидать страницу на сайте*/
            wv.setWebViewClient(new WebViewClient() {
 			/*Обработчик ошибок*/
 			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 					 
 					// Shows only the WebView's description text; errorCode and failingUrl are not
 					// used.
 					Toast.makeText(getApplicationContext(), "Ошибка: "+description+" ", Toast.LENGTH_LONG).show();
 					 
 			}
 			
 			// Returning false lets the WebView load the link itself; returning true means the link
 			// was handled here.
 			public boolean shouldOverrideUrlLoading(WebView view, String url){
 				boolean result = false;
 				String host = Uri.parse(url).getHost();
 				if (host != null) {
 					host = host.toLowerCase(Locale.US);
 				}
 				if (host == null || !(host.equals("ar.gov.ru") || host.endsWith(".ar.gov.ru"))) {
 					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
 		        	try {
 		        		// Hands the URL to whichever app handles ACTION_VIEW for it.
 		        		startActivity(intent);
 		        	} catch (ActivityNotFoundException e) {
 		        		// If no app can open the link, the exception message is shown and the
 		        		// current page stays.
 		        		Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
 		        	}
 		        	// Set even when no app was found, so an outside link is never loaded in the
 		        	// WebView.
 		        	result = true;
 		        }

 				return result;
 			}
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {
 				
 				
 		        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
 		        // Reads the preference at every page start, which covers links and history moves
 		        // that the buttons do not.
 		        LoadImagePreference = prefs1.getBoolean("checkboxPref", false);
 		        
 		       if (LoadImagePreference) {
 		         	view.getSettings().setLoadsImagesAutomatically(false);
 		       	}
 		        if (!LoadImagePreference) {
 		       	view.getSettings().setLoadsImagesAutomatically(true);
 		         }
 		        /*дёрнем последнюю страничку для кнопки "обновить"*/
 				LASTURL = url;
 				
 				/*для URL длиной не 36 символов включаем обзорный режим*/
 				if (LASTURL.length() != 36) {
 					// Any URL length other than 36 turns on overview mode and the wide viewport,
 					// so the page loads zoomed out to the screen width. A URL of exactly 36
 					// characters turns both off in the else branch.
 					wv.getSettings().setLoadWithOverviewMode(true);
 					wv.getSettings().setUseWideViewPort(true);
 				}
 				else {
 					wv.getSettings().setLoadWithOverviewMode(false);
 					wv.getSettings().setUseWideViewPort(false);
 				}
 			}
 		});
 		/*Загузим стартовую страницу*/
        wv.loadUrl("http://ar.gov.ru");
    }
    
    /*Обработчик по кнопке Назад*/
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. With no history left, it opens el_prav and
        // finishes, like the close button. Returning true consumes the key, and other keys go to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
        	if(wv.canGoBack()) {
				wv.goBack();
			}
			else {
	        	  Intent intent = new Intent();
	        	  intent.setClass(this, el_prav.class);
	        	  startActivity(intent);
	              finish();
			}
            return true;
        }
        else return super.onKeyDown(keyCode, event);
    }
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		myMenu = menu;
		// The ids passed here (1 to 4) are the values onOptionsItemSelected switches on.
		menu.add(0, 1, 0,"Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
		menu.add(0, 2, 0,"Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0,"Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0,"О разделе").setIcon(R.drawable.help_blue);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				Intent goExtendedMail = new Intent(getBaseContext(),ExtendedMail.class);
		    	startActivity(goExtendedMail);
				break;
			case 2:
				// Passing true also deletes cached files on disk, not just the in-memory cache.
				wv.clearCache(true);
				Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Opens the preferences activity; any change to "checkboxPref" made there is
				// picked up at the next page start, refresh or home press.
				Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
				startActivity(settingsActivity);
				break;
		}
		// Returns true for every item, whether or not a case matched it.
		return true;
	}
	

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog's window is not left attached to a
		// destroyed activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
