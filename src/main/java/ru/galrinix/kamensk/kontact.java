/*
 * Shows a contacts site in a full-screen WebView with a single close button, an options menu and a
 * loading spinner. onCreate configures the WebView and restores saved state or loads the start
 * URL. It then installs a WebChromeClient that toggles the spinner and a WebViewClient that keeps
 * links on the site's host inside while passing others to an external viewer. Each page start
 * re-reads the image preference, so a settings change applies on the next load. Closing, or
 * pressing Back with no history left, returns to info and finishes this activity.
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

import java.util.Locale;

public class kontact extends Activity {

	private WebView wv;
	private ProgressDialog mProgressDialog;
	/**
	 * Shared by onCreate and onPageStarted; it is read from "checkboxPref" with default false, so
	 * images load unless that setting is checked.
	 */
	boolean LoadImagePreference; // true - не грузить рисунки, false - грузить рисунки
	Menu myMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kontact);
		wv = (WebView) findViewById(R.id.kontact_wv);
		// Включаем то чем будем пользоваться
		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// A non-null bundle means recreation, for example after rotation; restoring the saved
		// history replaces loading the start page so the user keeps their place.
		if (savedInstanceState != null)
			wv.restoreState(savedInstanceState);
		else
			wv.loadUrl("http://branch-office.example/");

		ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);

		// Закрыть
		View.OnClickListener btnClose_temp = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts info explicitly and finishes, the same exit that onKeyDown takes when no
				// history remains.
				Intent intent = new Intent();
				intent.setClass(kontact.this, info.class);
				startActivity(intent);
				finish();
			}
		};

		btnClose.setOnClickListener(btnClose_temp);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Загружаю. Подождите...");

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());
		LoadImagePreference = preferences.getBoolean("checkboxPref", false);
		// Together the two ifs set image loading to the negation of the preference, the same value
		// onPageStarted computes in a single call.
		if (LoadImagePreference)
			webSettings.setLoadsImagesAutomatically(false);
		if (!LoadImagePreference)
			webSettings.setLoadsImagesAutomatically(true);

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Shows the spinner for any progress below 100 and hides it at 100; show() repeats
				// while the page loads.
				if (progress != 100) {
					mProgressDialog.show();
				} else if (progress == 100) {
					mProgressDialog.hide();
				}
			}
		});

		wv.setWebViewClient(new WebViewClient() {

			// Only the description is shown here; the failing URL is not included.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// handle error..
				Toast.makeText(getApplicationContext(), "Ошибка: " + description + " ",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Чужие адреса открываем во внешнем браузере
				boolean result = false;
				// Returning true keeps the WebView from loading the URL, and false loads it in
				// place. Only the site domain and its subdomains stay inside.
				if (!isSiteHost(url, "branch-office.example")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// When no app can handle the link, the toast reports it and result still
						// becomes true, so the current page stays.
						Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
					}
					result = true;
				}
				return result;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				LoadImagePreference = preferences.getBoolean("checkboxPref", false);
				// This client is only set on wv, so view is wv; the image setting therefore
				// matches the value onCreate applied.
				view.getSettings().setLoadsImagesAutomatically(!LoadImagePreference);
			}

		});

	}

	/**
	 * Сохранение состояния
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves WebView history into the bundle that onCreate and onRestoreInstanceState later
		// read.
		wv.saveState(outState);
	}

	/**
	 * Восстановление состояния
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Restores history again after onCreate has already restored from the same bundle.
		wv.restoreState(state);
		super.onRestoreInstanceState(state);
	}

	private static boolean isSiteHost(String url, String domain) {
		String host = Uri.parse(url).getHost();
		if (host == null)
			return false;
		host = host.toLowerCase(Locale.US);
		return host.equals(domain) || host.endsWith("." + domain);
	}

	// Изменяем функцию обработки нажатий на клавишу
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back walks WebView history first and leaves for info only when none remains. Returning
		// true consumes the key so the default finish-on-back does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack())
				wv.goBack();
			else {
				Intent intent = new Intent();
				intent.setClass(kontact.this, info.class);
				startActivity(intent);
				finish();
			}
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids 1 to 4 must match the case labels in onOptionsItemSelected.
		myMenu = menu;
		// Отправить сообщение в МФЦ
		menu.add(0, 1, Menu.NONE, "Отправить сообщение в МФЦ").setIcon(R.drawable.email_send);
		// Очистить КЭШ
		menu.add(0, 2, Menu.NONE, "Очистить КЭШ").setIcon(R.drawable.recycle);
		// Настройки
		menu.add(0, 3, Menu.NONE, "Настройки").setIcon(R.drawable.tools);
		// Выход
		menu.add(0, 4, Menu.NONE, "Выход").setIcon(R.drawable.power_blue);
		return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every id, handled or not, ends by returning true.
		switch (item.getItemId()) {
		case 1: // Отправить сообщение в МФЦ
		{
			Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
			startActivity(goExtendedMail);
			break;
		}
		case 2: // Очистить КЭШ
			wv.clearCache(true);
			Toast.makeText(getApplicationContext(), "КЭШ очищен!", Toast.LENGTH_SHORT).show();
			break;
		case 3: // Настройки
		{
			Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
			startActivity(settingsActivity);
			break;
		}
		case 4: // Выход с подтверждением
		{
			// Only the positive button finishes the activity; the empty negative listener lets the
			// dialog simply close.
			new AlertDialog.Builder(this).setMessage(R.string.submit_close)
					.setTitle("Клиент МФЦ")
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the spinner so its window does not outlive the activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
