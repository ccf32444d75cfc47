/*
 * Hosts a WebView session against a fixed server, starting at its login form, with a toolbar of
 * refresh, back, home, forward and close buttons. onCreate configures the WebView, restores saved
 * history or loads the login page, then installs the button listeners and two clients. The chrome
 * client drives a spinner dialog from load progress. The view client keeps same-host http links
 * inside the view, hands other links to the system, and on each page start re-reads the image
 * preference, records the URL in LASTURL and picks the viewport mode. LASTURL and
 * LoadImagePreference are shared by these callbacks, and both the back key and the close button
 * leave for kmfc.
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

public class news_web extends Activity
{
	/**
	 * Address of the most recently started page, written by onPageStarted and reloaded by the
	 * refresh button.
	 */
	private String LASTURL = "";
	private ProgressDialog mProgressDialog; 
	private WebView wv;
	/**
	 * Mirror of the "checkboxPref" setting, re-read before loads; true turns automatic image
	 * loading off and false turns it on.
	 */
	boolean LoadImagePreference;
	
	Menu myMenu = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.user_cab);
		
		wv = (WebView)findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setPluginsEnabled (true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		
		// A non-null bundle means the activity is being recreated, so the saved back/forward
		// history is restored instead of reloading the login form.
		if (savedInstanceState != null){
		wv.restoreState(savedInstanceState);
		}
		else{
		wv.loadUrl("http://203.0.113.10/form_login.php");
		}
		
		/** Загрузка изображений согласно настройке checkboxPref **/
	    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    // A missing preference reads as false, which leaves images loading automatically.
	    LoadImagePreference = prefs.getBoolean("checkboxPref", false);
	    if (LoadImagePreference == true){webSettings.setLoadsImagesAutomatically(false);}
	    if (LoadImagePreference == false){webSettings.setLoadsImagesAutomatically(true);}
	    
	    ImageButton btnUbd = (ImageButton)this.findViewById(R.id.ubd_br);
	    ImageButton btnBak = (ImageButton)this.findViewById(R.id.bak_br);
	    ImageButton btnHome = (ImageButton)this.findViewById(R.id.home_br);
	    ImageButton btnNext = (ImageButton)this.findViewById(R.id.next_br);
	    ImageButton btnClose = (ImageButton)this.findViewById(R.id.close_br);
	    
	    View.OnClickListener btnUbd_temp = new View.OnClickListener(){
		       public void onClick(View v){
		          // Repeats the page last recorded by onPageStarted rather than the start page;
		          // onPageStarted re-applies the image setting for this load as well.
		          wv.loadUrl(LASTURL);
		          Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
		          /** Загрузка изображений согласно настройке checkboxPref **/
		          final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		          LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		          if (LoadImagePreference == true){wv.getSettings().setLoadsImagesAutomatically(false);}
		          if (LoadImagePreference == false){wv.getSettings().setLoadsImagesAutomatically(true);}
		        }
		    }; 
		    
	    View.OnClickListener btnBak_temp = new View.OnClickListener(){
		       public void onClick(View v){
		          // Steps only within WebView history and does nothing at its start, unlike the
		          // hardware back key, which then leaves the activity.
		          if (wv.canGoBack()) wv.goBack();
		        }
		    };
		    
	   View.OnClickListener btnHome_temp = new View.OnClickListener(){
		       public void onClick(View v){
		          wv.loadUrl("http://203.0.113.10/form_login.php");
		          Toast.makeText(getApplicationContext(), "Вы на стартовой странице МФЦ", Toast.LENGTH_SHORT).show();
		          /** Загрузка изображений согласно настройке checkboxPref **/
		          final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		          LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		          if (LoadImagePreference == true){wv.getSettings().setLoadsImagesAutomatically(false);}
		          if (LoadImagePreference == false){wv.getSettings().setLoadsImagesAutomatically(true);}
		        }
		    };
		    
	   View.OnClickListener btnNext_temp = new View.OnClickListener(){
		       public void onClick(View v){
		          if (wv.canGoForward()) wv.goForward();
		        }
		    };
		    
	  View.OnClickListener btnClose_temp = new View.OnClickListener(){
	      	public void onClick(View v){
	      		Intent intent = new Intent();
	      		// Opens kmfc explicitly and finishes this activity so it is removed rather than
	      		// kept behind the new one.
	      		intent.setClass(news_web.this, kmfc.class);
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
        
        wv.setWebChromeClient(new WebChromeClient()
        {	            	
            public void onProgressChanged(WebView view, int progress)
            {
              // Any report below 100 shows the spinner and 100 hides it; for example, reports of
              // 10 and 60 keep it visible and 100 hides it.
              if(progress == 100){
            	 mProgressDialog.hide();
                        }             
            else if(progress != 100){
            	mProgressDialog.show();
                       }
                }
           });
        
	    wv.setWebViewClient(new WebViewClient(){

	        @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		    {
		    	// Any load error abandons the WebView and returns to kmfc; the toast is built from
		    	// the application context, not from this finishing activity.
		    	Intent intent = new Intent();
			    intent.setClass(news_web.this, kmfc.class);
				startActivity(intent);
				finish();
				Toast.makeText(getApplicationContext(), "Ошибка: " + description +" ", Toast.LENGTH_LONG).show();
		    	}
	        
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url){
	        Uri uri = Uri.parse(url);
	        // Only plain http on the server host stays in the WebView, and false lets it load the
	        // URL itself; for example, an https link to the same host, or any link to another
	        // host, is sent to the system as ACTION_VIEW, and true cancels the in-view load.
	        if("http".equalsIgnoreCase(uri.getScheme()) && "203.0.113.10".equals(uri.getHost())){
	        	return false;
	        }
	        else{
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	            try {
	            	startActivity(intent);
	            } catch (ActivityNotFoundException e) {
	            	Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
	            }
	            return true;
	        }
	        }
	    	
	      @Override
	      public void onPageStarted(WebView view, String url, Bitmap favicon) 
	      {
			/** Анализ состояния сохранения глобальной переменной **/
		    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		    LoadImagePreference = prefs.getBoolean("checkboxPref", false);
		    if (LoadImagePreference == true){view.getSettings().setLoadsImagesAutomatically(false);}
		    if (LoadImagePreference == false){view.getSettings().setLoadsImagesAutomatically(true);}
		    LASTURL = url; 
		    
		    // This is an exact string match: the login form is shown at device width without
		    // overview zoom, while every other page gets a wide viewport zoomed out to fit, so the
		    // login URL with a query string counts as another page.
		    if (url.equals("http://203.0.113.10/form_login.php")){
		    	wv.getSettings().setLoadWithOverviewMode(false); 
		    	wv.getSettings().setUseWideViewPort(false);
		    }
		    else{
		    	wv.getSettings().setLoadWithOverviewMode(true); 
		    	wv.getSettings().setUseWideViewPort(true);
		    }
		    
		  }		  
	    });   
	    
	}
	/** Сохранение состояния **/
    @Override protected void onSaveInstanceState(Bundle outState){super.onSaveInstanceState(outState); wv.saveState(outState);}
    /**
     * Restores WebView history from the bundle that onSaveInstanceState filled through saveState;
     * onCreate has already restored from the same bundle.
     */
    @Override protected void onRestoreInstanceState(Bundle state){wv.restoreState(state); super.onRestoreInstanceState(state);}

	@Override
	/** Если нажали кнопку НАЗАД **/
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Walks WebView history first and opens kmfc and finishes only when there is nothing to go
		// back to; returning true consumes the key in both cases, so the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK )
		{
			if (wv.canGoBack()) wv.goBack(); 
			else{
		    Intent intent = new Intent();
			intent.setClass(this, kmfc.class);
			startActivity(intent);
			finish();}
			return true;
		}
	    return super.onKeyDown(keyCode, event);    
	}
	// Создание главного меню*********************************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Ids 1 to 4 added here are the cases handled in onOptionsItemSelected; returning true
		// lets the menu be shown.
		super.onCreateOptionsMenu(menu);
		myMenu = menu;
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);
			
		return true;
	}

    public boolean onOptionsItemSelected(MenuItem item)
    {
	   // An id outside 1 to 4 does nothing but is still reported as handled.
	   switch (item.getItemId()){
	   
	   case 1:
	          final Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
	    	  startActivity(goExtendedMail);
	    		break;
	    
	   case 2:
			// Passing true also deletes the cached files on disk, not only the in-memory cache.
			wv.clearCache(true);
			Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
				break;
				
	   case 3:
		      /** Переход на preferences activity **/
		      final Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
	      	  startActivity(settingsActivity);
	      		break;
	      		
	   case 4:
	    		// Exit asks for confirmation first; only the positive button finishes the
	    		// activity, and the negative button leaves it open.
	    		new AlertDialog.Builder(this)
	    		    .setMessage(R.string.submit_close)
	    		    .setTitle("Клиент МФЦ")
	    		    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
	    			{
	    				    public void onClick(DialogInterface dialog, int whichButton) {
	    				    	finish();
	    				    }
	    			})
	    			
	    			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
	    			{
	    					public void onClick(DialogInterface dialog, int whichButton) {
	    				    	// User clicked Cancel.
	    				    }
	    			})
	    				.show();
	    				break;
				
	      }
		return true;
	  }	

	@Override
	protected void onDestroy() {
		// The spinner dialog created in onCreate is dismissed so its window does not outlive the
		// activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
