/*
 * Shows a fixed start page inside a WebView with a toolbar of refresh, back, home, forward and
 * close buttons, a spinner dialog while pages load, and an options menu. onCreate configures the
 * WebView and either restores its saved history or loads the start page. It then wires the buttons
 * and two client callbacks. Links to the start page's host stay inside the WebView, and every
 * other host goes to an external viewer. onPageStarted records each address in LASTURL for the
 * refresh button and re-reads the image preference, so settings changes apply without recreating
 * the activity.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

public class uslugi_cat extends Activity
{
	/**
	 * Created in onCreate and used by every listener, key handler and menu action, so none of them
	 * can run before onCreate has finished.
	 */
	private WebView wv;
	/**
	 * Address of the page most recently started, set in onPageStarted and reloaded by the refresh
	 * button; it stays empty until the first page starts.
	 */
	private String LASTURL = "";
    private ProgressDialog mProgressDialog;
    /**
     * Cached value of the checkboxPref preference: true means images are not fetched
     * automatically, false (also the result when the preference is unset) means they are.
     */
    boolean LoadImagePreference;
	Menu myMenu = null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uslugi_cat); 
		wv = (WebView)findViewById(R.id.uslugi_cat_wv);
		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport lets pages laid out for a wide screen fit
        // the display when first shown.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
		// A non-null bundle means the activity is being recreated, and restoring the history saved
		// in onSaveInstanceState keeps the user on their page instead of returning to the start
		// page.
		if (savedInstanceState != null)
			wv.restoreState(savedInstanceState);
		else
			wv.loadUrl("http://203.0.113.10/vibor_yf.php");
        // Опции страницы
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(uslugi_cat.this.getBaseContext());
        // The pair of ifs always sets exactly one of the two values: true disables automatic image
        // loading, false enables it.
        LoadImagePreference = sharedPrefs.getBoolean("checkboxPref", false);
        if (LoadImagePreference) webSettings.setLoadsImagesAutomatically(false);
        if (!LoadImagePreference) webSettings.setLoadsImagesAutomatically(true);
		ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
		ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
		ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
		ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
		ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);
		// обновить
		OnClickListener refreshListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reloads whatever address onPageStarted last recorded, which may be a page
				// reached by a link rather than the start page.
				wv.loadUrl(LASTURL);
				Toast.makeText(getApplicationContext(), "Обновление формы...", Toast.LENGTH_SHORT).show();
	            // Опции страницы
	            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(uslugi_cat.this.getBaseContext());
	            // Re-reading the preference here applies a setting changed in the settings screen
	            // before the reload begins.
	            LoadImagePreference = sharedPrefs.getBoolean("checkboxPref", false);
	            if (LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(false);
	            if (!LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(true);
			}
		};
		// Назад нажата - перейти на предыдуюю страницу если такая инфа есть
		OnClickListener backListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without history this button does nothing, whereas the hardware Back key leaves
				// the screen in that case.
				if (wv.canGoBack())
					wv.goBack();
			}
		};
		// Домашнее  нажата - перейти на стартовую страницу
		OnClickListener homeListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				wv.loadUrl("http://203.0.113.10/vibor_yf.php");
				Toast.makeText(getApplicationContext(), "Вы на стартовой странице Услуги по категориям на сайте МФЦ", Toast.LENGTH_SHORT).show();
	            // Опции страницы
	            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(uslugi_cat.this.getBaseContext());
	            LoadImagePreference = sharedPrefs.getBoolean("checkboxPref", false);
	            if (LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(false);
	            if (!LoadImagePreference) wv.getSettings().setLoadsImagesAutomatically(true);
			}
		};
		// Вперед нажата - перейти на следующую страницу
		OnClickListener forwardListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (wv.canGoForward())
					wv.goForward();
			}
		};
		// Закрыть  нажата - вернуться в раздел услуг
		OnClickListener closeListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                // Starts uslugi explicitly and finishes this activity so it is not left on the
                // back stack underneath.
                Intent intent = new Intent();
                intent.setClass(uslugi_cat.this, uslugi.class);
                startActivity(intent);
                uslugi_cat.this.finish();
			}
		};
		btnUbd.setOnClickListener(refreshListener);
		btnBak.setOnClickListener(backListener);
		btnHome.setOnClickListener(homeListener);
		btnNext.setOnClickListener(forwardListener);
		btnClose.setOnClickListener(closeListener);
        // The dialog is built before the chrome client is attached, because that client's progress
        // callback shows and hides it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Загружаю. Подождите...");
		wv.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
            	// WebView reports progress from 0 to 100: any value below 100 shows the spinner
            	// and 100 hides it. A sequence such as 10, 60, 100 therefore keeps it visible
            	// until the page is complete.
            	if (progress != 100)
            	{
            		mProgressDialog.show();
            	}
            	else if(progress == 100)
            	{
            		mProgressDialog.hide();
            	}
            }
        });
		wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                        String description, String failingUrl)
            {
            	// The description supplied by the WebView is shown as-is in a long toast, and
            	// nothing is retried.
            	Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ", Toast.LENGTH_LONG).show();
			}
            // Ссылки на другие сайты открываются во внешнем браузере
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an exact, case-sensitive match of the start page's host stays inside the
                // WebView. A URL with no host, where getHost returns null, also counts as another
                // domain.
                boolean is_another_domain = false;
                String host = Uri.parse(url).getHost();
                if (host != null && host.equals("203.0.113.10"))
                    is_another_domain = false;
                else
                    is_another_domain = true;
                if (is_another_domain) {
                    // Returning true stops the WebView from loading the URL itself. If no
                    // installed app handles ACTION_VIEW for it, the exception is caught and its
                    // message shown, and the WebView stays on the current page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else
                    return false;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            // Опции страницы
	            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(uslugi_cat.this.getBaseContext());
	            // Runs at the start of every navigation, including links, back and forward, so the
	            // image setting is refreshed for each page and not only for button-driven loads.
	            LoadImagePreference = sharedPrefs.getBoolean("checkboxPref", false);
	            if (LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(false);
	            if (!LoadImagePreference) view.getSettings().setLoadsImagesAutomatically(true);
				// Recorded here so refresh reloads the latest page, including one reached by
				// following a link.
				LASTURL  = url;
   			}});
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the WebView's history into the bundle that onCreate later receives and restores.
        wv.saveState(outState);
    }
 
    // Восстановление состояния WebView
    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        wv.restoreState(state);
        super.onRestoreInstanceState(state);
    }
	// **************** Кнопка НАЗАД нажата **************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back walks the web history first. Only when no history is left does it start uslugi and
		// finish, like the close button. Returning true keeps the default Back handling from also
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK)	//Если нажали назад (BACK)
		{
			if (wv.canGoBack())
				wv.goBack();		//Идем назад по WEB-истории
			else
			{
				Intent intent = new Intent();
                intent.setClass(uslugi_cat.this, uslugi.class);
                startActivity(intent);
                uslugi_cat.this.finish();
			}
			return true;
		}
		// Every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
    // ============= MENU =====================
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu(menu);
    	myMenu = menu;
		// Item ids 1 to 4 are the values switched on in onOptionsItemSelected, so changing an id
		// here means changing its case there.
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);
    	return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	// Every branch, and any id not listed, ends by returning true, so a selection is never
    	// passed on to the superclass.
    	switch (item.getItemId())
    	{
    	case 1:	// Отправить сообщение в МФЦ
    	{
           Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
           startActivity(goExtendedMail);
    	}
    	break;
    	case 2: // Очистить КЭШ
    	{
    		// Passing true removes the cached files on disk as well as those held in memory.
    		wv.clearCache(true); 
    		Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
    	}
    	break;
    	case 3: // настройки
    	{
           Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
           startActivity(settingsActivity);
    	}
    	break;
    	case 4: // Выход
    	{
            // Yes finishes only this activity; No just closes the dialog.
            new AlertDialog.Builder(this)
            .setMessage(R.string.submit_close)
            .setTitle("Клиент МФЦ")
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            	@Override
            	public void onClick(DialogInterface dialog, int whichButton)
            	{
            		uslugi_cat.this.finish();
            	}})
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {}	// Ничего не делать при отмене
            	}).show();
    	}
    	break;
    	}
    	return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from leaking if the activity is destroyed
        // while a page is loading and the spinner is up.
        mProgressDialog.dismiss();
        super.onDestroy();
    }
}
