/*
 * Shows a web booking form from one fixed host inside a WebView and lets the user move around it
 * with toolbar buttons, the Back key and an options menu. The "checkboxPref" preference switches
 * image loading off when true. It is reread at creation, on reload, on home and at every page
 * start, so changes made on the settings screen take effect without restarting. Links to any other
 * host open in an outside app. Reaching the no-login page hands control to user_cab, and leaving
 * goes to uslugi; both finish this activity.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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

public class zapis extends Activity {
	
	/**
	 * Holds the URL of the page whose load started most recently, written in onPageStarted and
	 * reloaded by the refresh button.
	 */
	private String LASTURL = "";
	private WebView wv;
	/**
	 * True means images are not loaded automatically.
	 */
	boolean LoadImagePreference;
	private ProgressDialog mProgressDialog;
	Menu myMenu = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.zapis);
        
        wv = (WebView) findViewById(R.id.zapis_wv);
        
        WebSettings webSettings = wv.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        

        // A non-null bundle means the activity is being recreated, so the page and its history
        // come from the state saved in onSaveInstanceState instead of a fresh load of the start
        // page.
        if(savedInstanceState != null) {
            wv.restoreState(savedInstanceState);
        }
        else
        {
        	wv.loadUrl("http://203.0.113.10/zapis_que.php");
        }     
        
        
        /* Для правильной работы программы нужно загрузить настройки */
        // Получаем доступ к настройкам
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        // Получаем значение по ключу
        LoadImagePreference = sharedPreferences.getBoolean("checkboxPref", false);         
        // Если функция включена то загрузка вообще не будет производится
        if (LoadImagePreference)
        {
        	webSettings.setLoadsImagesAutomatically(false);
        }
        
        // Together with the check above this sets image loading to the opposite of the preference:
        // a ticked checkbox (true) turns automatic image loading off.
        if (!LoadImagePreference)
        {
        	webSettings.setLoadsImagesAutomatically(true);
        }  
        
        ImageButton btnUbd = (ImageButton)findViewById(R.id.ubd_br);
        ImageButton btnBak = (ImageButton)findViewById(R.id.bak_br);
        ImageButton btnHome = (ImageButton)findViewById(R.id.home_br);
        ImageButton btnNext = (ImageButton)findViewById(R.id.next_br);
        ImageButton btnClose = (ImageButton)findViewById(R.id.close_br);
        
        // The refresh button loads the last started URL again and reapplies the image preference,
        // in case it was changed on the settings screen while this page was open.
        final View.OnClickListener btnUbd_temp = new View.OnClickListener() {  
    		@Override  
    		public void onClick(View v) {
    			wv.loadUrl(LASTURL);
    			Toast.makeText(getApplicationContext(), "Обновление формы..." , Toast.LENGTH_SHORT).show();
    	        // Получаем доступ к настройкам
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                // Получаем значение по ключу
                LoadImagePreference = sharedPreferences.getBoolean("checkboxPref", false);
                // Если функция включена то загрузка вообще не будет производится
                if (LoadImagePreference)
                {
                	wv.getSettings().setLoadsImagesAutomatically(false);
                }
                
                if (!LoadImagePreference)
                {
                	wv.getSettings().setLoadsImagesAutomatically(true);
                }            	
    		}  
    	}; 

        // Back and forward buttons do nothing when the WebView has no history in that direction.
        final View.OnClickListener btnBak_temp = new View.OnClickListener() {  
    		@Override  
    		public void onClick(View v) {
    			//Назад
    			if (wv.canGoBack()==true) {
    				wv.goBack();
    			}
    		}};
    		
        // The home button always loads the fixed start page, whatever the history, and reapplies
        // the image preference.
        final View.OnClickListener btnHome_temp = new View.OnClickListener() {  
    		@Override  
    		public void onClick(View v) {
    			//Домой
    			wv.loadUrl("http://203.0.113.10/zapis_que.php");
    			Toast.makeText(getApplicationContext(), "Вы на стартовой странице Предварительная запись в МФЦ" , Toast.LENGTH_SHORT).show();
    			// Получаем доступ к настройкам
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                // Получаем значение по ключу
                LoadImagePreference = sharedPreferences.getBoolean("checkboxPref", false);
                // Если функция включена то загрузка вообще не будет производится
                if (LoadImagePreference)
                {
                	wv.getSettings().setLoadsImagesAutomatically(false);
                }
                
                if (!LoadImagePreference)
                {
                	wv.getSettings().setLoadsImagesAutomatically(true);
                }                
    		}};
    		
        final View.OnClickListener btnNext_temp = new View.OnClickListener() {  
    		@Override  
    		public void onClick(View v) {
    			//В перед
    			if (wv.canGoForward()==true) {
    				wv.goForward();
    			}
    		}};    		   		
    		
        // Opens uslugi and finishes this activity, so Back from uslugi does not return to the
        // form.
        final View.OnClickListener btnClose_temp = new View.OnClickListener() {  
    		@Override  
    		public void onClick(View v) {
    			Intent intent = new Intent();
    			intent.setClass(zapis.this, uslugi.class);
    			startActivity(intent);
    			zapis.this.finish();
    		}};    		   		    			
    		
        btnUbd.setOnClickListener(btnUbd_temp);
        btnBak.setOnClickListener(btnBak_temp);
        btnHome.setOnClickListener(btnHome_temp);
        btnNext.setOnClickListener(btnNext_temp);
        btnClose.setOnClickListener(btnClose_temp);     
        
    	// One dialog is reused for every load: shown on progress updates and hidden on completion,
    	// then dismissed for good in onDestroy.
    	mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Загружаю. Подождите...");
        wv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Any value below 100 shows the spinner and 100 hides it; for example a page
                // reporting 10, 60 and then 100 keeps the dialog up until the last update.
                if (progress == 100) {
                	mProgressDialog.hide();
                } else if (progress != 100) {
                	mProgressDialog.show();
                }
            }
        });                
        
        wv.setWebViewClient(new WebViewClient() {
        	
        	// Load failures only show the WebView's own description in a long toast; the page is
        	// left as the WebView displays it.
        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	  Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ", Toast.LENGTH_LONG).show();
        	}
        	//Переход по страницам
           public boolean shouldOverrideUrlLoading(WebView view, String url)
           {
        	// Only links whose host matches the site stay inside the WebView; a URL with no host
        	// also fails this comparison and is sent to an outside app.
        	if(!"203.0.113.10".equals(Uri.parse(url).getHost())) 
  			{
  				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  				try {
  					startActivity(intent);
  				} catch (ActivityNotFoundException e) {
  					Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
  				}
  				// Returning true stops the WebView from loading the link itself, even when no app
  				// could handle it and only the error toast was shown.
  				return true;
  			}
  			return false;

           }
           
           // Runs at the start of every page load, including redirects and restored pages, so it
           // is the one place that sees each URL the WebView actually begins to load.
           public void onPageStarted(WebView view, String url, Bitmap favicon) {
               //Процесс загрузки начался
              
              /* Для правильной работы программы нужно загрузить настройки */
               // Получаем доступ к настройкам
               SharedPreferences sharedPreferences = PreferenceManager
                       .getDefaultSharedPreferences(getBaseContext());
               // Получаем значение по ключу
               LoadImagePreference = sharedPreferences.getBoolean("checkboxPref", false);         
               // Если функция включена то загрузка вообще не будет производится
               if (LoadImagePreference)
               {
            	   view.getSettings().setLoadsImagesAutomatically(false);
               }
               
               if (!LoadImagePreference)
               {
            	   view.getSettings().setLoadsImagesAutomatically(true);
               } 
               
               // Recorded before the no-login check, so the refresh button targets whatever page
               // last started.
               LASTURL = url;
               String nl = "http://203.0.113.10/nologin.php";
               // Exact string match: the same page with a query string or another scheme does not
               // trigger the switch to user_cab.
               if (url.equals(nl))
               {
               	Intent intent = new Intent();
           			intent.setClass(zapis.this, user_cab.class);
           			startActivity(intent);
           			zapis.this.finish();            	
               }
           }
           });
        
    }
    
	/**
	 * Puts the WebView's page and history into the bundle that onCreate and onRestoreInstanceState
	 * later read.
	 */
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    wv.saveState(outState);
	}
	
	protected void onRestoreInstanceState(Bundle state) {
	    wv.restoreState(state);
	    super.onRestoreInstanceState(state);
	}       
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first steps through the web history; only when none is left does it go to uslugi
	    // and finish this activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	       if (wv.canGoBack()==true)
	       {
	    	   wv.goBack();
	       } else
	       {
	    	   Intent intent = new Intent();
	   			intent.setClass(zapis.this, uslugi.class);
	   			startActivity(intent);
	   			zapis.this.finish();
	       }
	       
	        // Consuming the key stops the default Back handling from also finishing the activity;
	        // other keys fall through to the superclass.
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}	     
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu)
	{  
	    super.onCreateOptionsMenu(menu);  
	    myMenu = menu;
	      
	    // Item ids 1 to 4 are the values onOptionsItemSelected switches on, so changing one here
	    // needs the matching case changed there.
	    menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
	    menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
	    menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
	    menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);
	    return true;  
	}	
	
	@Override  
	public boolean onOptionsItemSelected(MenuItem item)
	{  
	    switch (item.getItemId()) {

	    // Ветвление
	    case 1: 
	//Отправить сообщение в МФЦ
	Intent goExtendedMail = new Intent(this.getBaseContext(),
	ExtendedMail.class);
	startActivity(goExtendedMail);
	    break;
	    case 2:
	    	//"Очистить КЭШ"
	    	wv.clearCache(true);
	    	Toast.makeText(getApplicationContext(), "КЭШ очищен!" , Toast.LENGTH_SHORT).show();
	      break;
	    case 3:				
				//Настройки
				Intent settingsActivity = new Intent(getBaseContext(),						
				preferences.class);				
				startActivity(settingsActivity);			
				break;	 
		case 4:			
		// Exit asks for confirmation first; the positive button finishes only this activity, and
		// the negative one just lets the dialog close.
		new AlertDialog.Builder(this) 
				.setMessage(R.string.submit_close)
				.setTitle("Клиент МФЦ")
				.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
				// Закрыть программу
				  finish(); 
				 
				         }
						})
						.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
				// Не закрывать программу
				}})
						.show();
				 
				break;				 
	    default: 
	    	     break; 
	    } 
	  // Reports every item as handled, including ids not listed above.
	  return true;
	}   	    

	@Override
	protected void onDestroy() {
		// Dismissing here removes the dialog's window before the activity goes away, since hide()
		// in the progress callback only made it invisible.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
