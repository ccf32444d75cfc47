/*
 * Wraps a web form in a WebView with its own toolbar of refresh, back, home, forward and close
 * buttons. The start page is a fixed login form unless a saved Bundle restores earlier history.
 * The page-start callback ties the parts together: it records the URL that the refresh button
 * reloads. It also re-applies the "checkboxPref" image setting and turns zoomed-out wide-viewport
 * layout off for the login form but on for every other page. Links on the form's host stay inside
 * the view and all others go to external apps. A load error, the close button, or back with no
 * history all leave by starting kmfc and finishing this activity.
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

public class user_cab extends Activity {
	/**
	 * Assigned in onCreate; every button listener, callback and menu action uses it, so none of
	 * them may run before onCreate.
	 */
	private WebView wv;
	/**
	 * Cached "checkboxPref" value; true disables automatic image loading. Rewritten at each page
	 * start and on the refresh and home buttons.
	 */
	boolean LoadImagePreference ;
	
	/**
	 * URL of the most recently started page, set in onPageStarted and reloaded by the refresh
	 * button. It records the start, not a finished load, so a page that failed midway is reloaded
	 * as well.
	 */
	private String LASTURL = "";
	
	/**
	 * Holds the menu from onCreateOptionsMenu; null until the menu is first built.
	 */
	Menu myMenu = null;
	
	/**
	 * Created in onCreate, toggled by load progress, and dismissed in onDestroy.
	 */
	private ProgressDialog mProgressDialog;
	
	 public void onCreate(Bundle savedInstanceState) {
		     super.onCreate(savedInstanceState);
			 // Must precede setContentView, because window features cannot be requested after
			 // content is set.
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 setContentView(R.layout.user_cab);
			 wv = (WebView)findViewById(R.id.wv);
			 											
			 WebSettings webSettings = wv.getSettings();
	         webSettings.setSavePassword(false);
	         // Plugins are enabled both through the older boolean call and the plugin state
	         // setting.
	         webSettings.setPluginsEnabled(true); 
	         webSettings.setPluginState(WebSettings.PluginState.ON);
	         webSettings.setSaveFormData(true);
	         webSettings.setJavaScriptEnabled(true);	         
	         
	         // A recreated activity restores the WebView history saved in onSaveInstanceState
	         // instead of reopening the login form.
	         if(savedInstanceState != null)
	           wv.restoreState(savedInstanceState);
	         else
	           wv.loadUrl("http://203.0.113.10/form_login.php");
	         
	         // With no stored value the default false applies, so images load automatically.
	         SharedPreferences LoadImagePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	         LoadImagePreference = LoadImagePrefs.getBoolean("checkboxPref", false);
	         if(LoadImagePreference == true)
	         { webSettings.setLoadsImagesAutomatically(false); }	         
	         if(LoadImagePreference == false)
	         { webSettings.setLoadsImagesAutomatically(true); }
	         
	         //кнопки
	         ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
	         ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
	         ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
	         ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
	         ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
	         
	         // Refresh reloads the last started URL rather than calling reload. The preference is
	         // applied after loadUrl, but onPageStarted re-reads it anyway, so the new page gets
	         // the current setting either way.
	         View.OnClickListener btnUbd_temp = new View.OnClickListener() {
				
		 		public void onClick(View v) {		          
		 		  //обновляем страницу
		          wv.loadUrl(LASTURL);
		          Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();		          
		          //настройки
		          SharedPreferences LoadImagePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		          LoadImagePreference = LoadImagePrefs.getBoolean("checkboxPref", false);
		          if(LoadImagePreference == true)
		          { wv.getSettings().setLoadsImagesAutomatically(false); } 
		          if(LoadImagePreference == false)
		          { wv.getSettings().setLoadsImagesAutomatically(true); } }	
				};
				
				// The toolbar back button only moves within history and does nothing when there is
				// none. The hardware back key handled in onKeyDown leaves the screen in that case.
				View.OnClickListener btnBak_temp = new View.OnClickListener() {
					
		     	public void onClick(View v) {					
	            if(wv.canGoBack())
				{ wv.goBack(); }	 }
				};
					
				// Home always reopens the login form. Its page start then switches overview mode
				// and wide viewport off for that URL.
				View.OnClickListener btnHome_temp = new View.OnClickListener() {
					
		        public void onClick(View v) {					
		         wv.loadUrl("http://203.0.113.10/form_login.php");
		         Toast.makeText(getApplicationContext(), "Вы на стартовой странице МФЦ", Toast.LENGTH_SHORT).show();		 			
		         //настройки
		         SharedPreferences LoadImagePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		         LoadImagePreference = LoadImagePrefs.getBoolean("checkboxPref", false);
		         if(LoadImagePreference == true)
		         { wv.getSettings().setLoadsImagesAutomatically(false); } 
		         if(LoadImagePreference == false)
		         { wv.getSettings().setLoadsImagesAutomatically(true); } } 
					};
					
					// Moves forward only when the WebView has a forward entry; otherwise the click
					// has no effect.
					View.OnClickListener btnNext_temp = new View.OnClickListener() {
						
		     	        public void onClick(View v) {					
			               if(wv.canGoForward())
						   { wv.goForward(); } 	  												       
			          } };
										
					// Finishing after starting kmfc removes this screen from the back stack.
					View.OnClickListener btnClose_temp = new View.OnClickListener() {
						
			      	        public void onClick(View v) {					
			      	        	Intent intent = new Intent();
    				            intent.setClass(user_cab.this, kmfc.class);
    				            startActivity(intent);
    				            finish();	    			
			      	        } };
	         
	         btnUbd.setOnClickListener(btnUbd_temp);
	         btnBak.setOnClickListener(btnBak_temp);
	         btnHome.setOnClickListener(btnHome_temp);
	         btnNext.setOnClickListener(btnNext_temp);
	         btnClose.setOnClickListener(btnClose_temp);
	         
	         //ProgressDialog
	         mProgressDialog = new ProgressDialog(this);
	         mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	         mProgressDialog.setMessage("Загружаю. Подождите...");
    
	         wv.setWebChromeClient(new WebChromeClient()
	 	     {
	              public void onProgressChanged(WebView view, int progress) 
	              {
	                 if (progress!=100)
	                 { mProgressDialog.show(); }
	                 else if(progress==100)
	                 { mProgressDialog.hide(); }
	              }
	          }); 
	       
	         //ошибки загрузки и внешние ссылки
	         wv.setWebViewClient(new WebViewClient() 
	         {
	        	         
				// Any load error leaves the screen: kmfc is started and this activity finished
				// before the toast. The toast uses the application context, which outlives this
				// activity, so it still shows after finish.
				@Override
	        	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	        		Intent intent = new Intent();
	                intent.setClass(user_cab.this, kmfc.class);
	                startActivity(intent);
	                finish();
	        		Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ", Toast.LENGTH_LONG).show();
	        		}
	        	
	            //грузим другие ссылки не внутри сайта МФЦ
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url)
	            {
	            // Returning false lets the WebView load the URL itself; true means it was handed
	            // off.
	            boolean result = true;
	            // Only the host is compared, and getHost excludes the port, so the same address on
	            // another port still loads inside the view. Any other host, or a null host, is
	            // sent to an ACTION_VIEW intent.
	            if("203.0.113.10".equals(Uri.parse(url).getHost()))
	            { result = false; }
	            else
	            { Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  try {
                      // When no app can handle the URL, the exception message is shown instead;
                      // either way the WebView does not navigate.
                      startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                      Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
                  } }	             
	            return result;
	            }	             	             
	            
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) 
	            {          
	              // Re-reading the preference at each page start lets a change made in the
	              // settings screen apply without recreating the activity.
	              SharedPreferences LoadImagePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	              LoadImagePreference = LoadImagePrefs.getBoolean("checkboxPref", false);
	              if(LoadImagePreference == true)
	              { view.getSettings().setLoadsImagesAutomatically(false); } 
	              if(LoadImagePreference == false)
	              { view.getSettings().setLoadsImagesAutomatically(true); }	              
	              // Stored before the layout switch below, so refresh always targets the page that
	              // started most recently.
	              LASTURL = url;	              
	              // This is an exact string match. The login URL with any query string or other
	              // variation counts as a different page and gets overview mode and wide viewport
	              // turned on.
	              if(url.equals("http://203.0.113.10/form_login.php"))
	              { wv.getSettings().setLoadWithOverviewMode(false);
		            wv.getSettings().setUseWideViewPort(false);  }
	              else
	              { wv.getSettings().setLoadWithOverviewMode(true);
		            wv.getSettings().setUseWideViewPort(true); }
	            }
	        });	 
	 }
	 
	 //сохранение последнего состояния приложения и возврат к нему
	 @Override
	   protected void onSaveInstanceState(Bundle outState) {
	     super.onSaveInstanceState(outState);
	     // The WebView history goes into the Bundle that onCreate and onRestoreInstanceState read
	     // back.
	     wv.saveState(outState);
	   } 
	 @Override
	 protected void onRestoreInstanceState(Bundle state) {
	        // Gets the same Bundle onCreate already received, and runs after onStart.
	        wv.restoreState(state);
	        super.onRestoreInstanceState(state);
	 }
	 
	 //обработка кнопки «Назад»
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back steps through WebView history and leaves for kmfc only when none remains. Back is
	// consumed (true), and other keys get the default handling.
	boolean result = true;
	if(keyCode == KeyEvent.KEYCODE_BACK)
	{ if(wv.canGoBack())
	  { wv.goBack(); }
	  else 
	  { Intent intent = new Intent();
        intent.setClass(this, kmfc.class);
        startActivity(intent);
        finish(); } }
	else 
	{ result = super.onKeyDown(keyCode, event); } 
	return result;
	}
	
	//создание меню
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	        
	        myMenu = menu;	        
	        // Ids 1 to 4 must match the cases in onOptionsItemSelected. With equal order values,
	        // items appear in the order added.
	        menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
			menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
			menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
			menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);
			
	        return true;	        
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        // Returns true for every id, including unlisted ones, so no selection reaches the
        // superclass.
        switch (item.getItemId())
        {
		case 1: 
		{
			Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
			startActivity(goExtendedMail);
		break; 
		}
		
		case 2: 
		{		
			// The true argument also removes cached files on disk.
			wv.clearCache(true); 
			Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
		break; 
		}
		
		case 3: 
		{
			Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
			startActivity(settingsActivity);
		break; 
		}
		
		case 4: 
		{
			// Only the positive button finishes the activity; the negative button just closes the
			// dialog.
			new AlertDialog.Builder(this)				
	        .setMessage(R.string.submit_close)
	        .setTitle("Клиент МФЦ")
	        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		  finish(); }	  
	        })
	        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {}
	        })
	        .show();			
		break; 
		} 
	    }
        return true;
	}	

	@Override
	protected void onDestroy() {
		// Dismissed here because the dialog was only hidden between loads and would otherwise
		// outlive the activity's window.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
