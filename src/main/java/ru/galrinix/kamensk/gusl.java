/*
 * Shows a public-services web portal inside a WebView, with a button bar for refresh, back, home,
 * forward and close, and an options menu. onCreate configures the WebView, wires the buttons and
 * installs two clients. A chrome client drives a spinner dialog from load progress. A view client
 * keeps the portal's own links in place, hands any other host to an external app and records each
 * started URL. The "checkboxPref" shared preference is re-read before loads, so turning it on
 * stops images from loading automatically. Closing, or pressing back with no history left,
 * replaces this screen with el_prav.
 */
package ru.galrinix.kamensk;

import android.annotation.SuppressLint;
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

public class gusl extends Activity {
	private WebView wv;
	/**
	 * Address of the page most recently started. onPageStarted sets it and the refresh button
	 * reloads it.
	 */
	private String LASTURL = "";
	/**
	 * Cached value of "checkboxPref"; true means images are not fetched automatically.
	 */
	boolean LoadImagePreference;
	private ProgressDialog mProgressDialog;
	Menu myMenu = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.site);

		wv = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		// The WebView remembers form entries but not passwords.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);

		LoadImagePreference = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext()).getBoolean(
						"checkboxPref", false);

		// The preference is inverted into the setting: true gives
		// setLoadsImagesAutomatically(false), and false, which is also the default when the key is
		// unset, gives true.
		if (LoadImagePreference == true) {
			webSettings.setLoadsImagesAutomatically(false);
		}

		if (LoadImagePreference == false) {
			webSettings.setLoadsImagesAutomatically(true);

		}

		ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
		ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
		ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
		ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
		ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);

		View.OnClickListener btnUbd_temp = new View.OnClickListener() {
			public void onClick(View v) {
				// Requests the last started page again from its own address rather than from
				// history.
				wv.loadUrl(LASTURL);
				Toast.makeText(getApplicationContext(), "Обновление формы...",
						Toast.LENGTH_SHORT).show();

				
				
				// Re-reading the preference here lets a change made on the settings screen take
				// effect without recreating the activity.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());

				LoadImagePreference = prefs.getBoolean("checkboxPref", false);
				if (LoadImagePreference == true) {
					wv.getSettings().setLoadsImagesAutomatically(false);
				}

				if (LoadImagePreference == false) {
					wv.getSettings().setLoadsImagesAutomatically(true);

				}
				
				
			};
		};

		View.OnClickListener btnBak_temp = new View.OnClickListener() {
			public void onClick(View v) {
				if (wv.canGoBack()) {
					wv.goBack();
				}
			};
		};

		View.OnClickListener btnHome_temp = new View.OnClickListener() {
			public void onClick(View v) {
				// Fixed start page whose host passes the portal check below, so links on it stay
				// inside the WebView.
				wv.loadUrl("http://gosuslugi.ru/ru/");
				Toast.makeText(getApplicationContext(),
						"Вы на стартовой странице gosuslugi.ru",
						Toast.LENGTH_SHORT).show();

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());

				LoadImagePreference = prefs.getBoolean("checkboxPref", false);
				if (LoadImagePreference == true) {
					wv.getSettings().setLoadsImagesAutomatically(false);
				}

				if (LoadImagePreference == false) {
					wv.getSettings().setLoadsImagesAutomatically(true);

				}

			};
		};

		View.OnClickListener btnNext_temp = new View.OnClickListener() {
			public void onClick(View v) {
				if (wv.canGoForward()) {
					wv.goForward();
				}
			};
		};
		View.OnClickListener btnClose_temp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Starts el_prav and then finishes this activity, which removes it from the back
				// stack.
				intent.setClass(gusl.this, el_prav.class);
				startActivity(intent);
				finish();
			};
		};

		btnUbd.setOnClickListener(btnUbd_temp);
		btnBak.setOnClickListener(btnBak_temp);
		btnHome.setOnClickListener(btnHome_temp);
		btnNext.setOnClickListener(btnNext_temp);
		btnClose.setOnClickListener(btnClose_temp);

		// Created once and reused for every load; the chrome client shows and hides it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Загружаю. Подождите...");

		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				// Progress runs from 0 to 100. Every report below 100 shows the spinner and a
				// report of 100 hides it, so a load reporting 30, 70, 100 calls show twice and
				// hide once.
				if (progress != 100) {
					mProgressDialog.show();
				} else if (progress == 100) {
					mProgressDialog.hide();
				}
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			// A load failure is only reported in a long toast.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(getApplicationContext(),
						"Ошибка: " + description + " ", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the URL was handled elsewhere; false lets the
				// WebView load it itself.
				boolean returnValue = false;
				// Links outside the portal open in an external browser
				String host = Uri.parse(url).getHost();
				// The host matches either exactly or as a subdomain through the leading dot. A URL
				// without a host, such as a mailto: link, gives null and counts as outside.
				// Lower-casing with Locale.US keeps the test independent of the device language.
				boolean portal = host != null
						&& (host.equalsIgnoreCase("gosuslugi.ru") || host
								.toLowerCase(Locale.US).endsWith(
										".gosuslugi.ru"));
				if (!portal) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
					}
					returnValue = true;
				}
				return returnValue;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());

				// Runs on every page start, including link clicks and history moves, so the image
				// setting follows the current preference.
				LoadImagePreference = prefs.getBoolean("checkboxPref", false);
				if (LoadImagePreference == true) {
					view.getSettings().setLoadsImagesAutomatically(false);
				}

				if (LoadImagePreference == false) {
					view.getSettings().setLoadsImagesAutomatically(true);

				}

				// Stored before the layout settings, so refresh targets this page even if it never
				// finishes loading.
				LASTURL = url;

		        // A URL of exactly 36 characters is shown at its own width with no wide viewport;
		        // a URL of any other length is zoomed out to fit the screen.
		        if(url.length() != 36){
	
					wv.getSettings().setLoadWithOverviewMode(true);
					wv.getSettings().setUseWideViewPort(true);
		        }
		        else{
		        	wv.getSettings().setLoadWithOverviewMode(false);
					wv.getSettings().setUseWideViewPort(false);
		        } 

			}
		});

		wv.loadUrl("http://gosuslugi.ru");

	}

	/**
	 * Back walks the WebView history first and leaves for el_prav only when there is none.
	 * Returning true for back stops the system from also finishing the activity; every other key
	 * goes to the default handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wv.canGoBack()) {
				wv.goBack();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, el_prav.class);
				startActivity(intent);
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		myMenu = menu;

		// Item ids 1 to 4 are the values onOptionsItemSelected switches on.
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(
				R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "О разделе").setIcon(R.drawable.help_blue);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case 1:
			Intent goExtendedMail = new Intent(this.getBaseContext(),
					ExtendedMail.class);
			startActivity(goExtendedMail);
			break;
		case 2:
			// Passing true removes cached files on disk as well as in memory.
			wv.clearCache(true);
			Toast.makeText(getApplicationContext(), "КЭШ очищен!",
					Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Intent settingsActivity = new Intent(this.getBaseContext(),
					preferences.class);
			startActivity(settingsActivity);
			break;
		}
		// Every id returns true, including 4, which has no case and so does nothing here.
		return true;
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is destroyed so its window is not left
		// attached to a finished activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
