/*
 * Shows a remote queue status page in a WebView, with a five-button toolbar, an options menu and a
 * back-key handler. onCreate sets up the WebView and either restores its saved history or loads
 * the fixed start page, then wires the buttons and both WebView clients. The WebChromeClient shows
 * a spinner dialog while a load is below 100 percent. The WebViewClient keeps links on the fixed
 * host inside the WebView, sends other hosts to outside apps, and on each page start records the
 * URL in LASTURL and reapplies the image preference.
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

public class que extends Activity {
	private WebView wv;
	private ProgressDialog mProgressDialog;
	/**
	 * Copy of the "checkboxPref" preference as last read in onPageStarted; true turns automatic
	 * image loading off.
	 */
	boolean LoadImagePreference;
	/**
	 * URL of the most recently started page load, which the refresh button reloads; it stays empty
	 * until the first page starts.
	 */
	private String LASTURL = "";
	Menu myMenu = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* -----скрыть заголовок--- */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.que);
		wv = (WebView) findViewById(R.id.que_wv);
		WebSettings webSettings = wv.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);// -----включение джаваскрипта----
		// With a wide viewport and overview mode, pages start zoomed out so the full page width
		// fits the screen.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// A non-null bundle means the activity is being recreated, for example after rotation, so
		// the saved back/forward history is restored instead of reloading the start page.
		if (savedInstanceState != null) {
			wv.restoreState(savedInstanceState);
		} else {
			wv.loadUrl("http://203.0.113.254/questart.php?quenum=1");
		}

		ImageButton btnUbd = (ImageButton) findViewById(R.id.ubd_br);
		ImageButton btnBak = (ImageButton) findViewById(R.id.bak_br);
		ImageButton btnHome = (ImageButton) findViewById(R.id.home_br);
		ImageButton btnNext = (ImageButton) findViewById(R.id.next_br);
		ImageButton btnClose = (ImageButton) findViewById(R.id.close_br);

		// Created once here and reused by the WebChromeClient for every load; onDestroy dismisses
		// it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Загружаю. Подождите...");
		
		/*Нажатие на кнопку обновления-----------------------------*/
		OnClickListener btnUbdListener = new OnClickListener() {
			public void onClick(View v) {
				// Reloads the last URL that onPageStarted saw, so it repeats the current page even
				// if it was reached by link or redirect.
				wv.loadUrl(LASTURL);
				Toast.makeText(getApplicationContext(),
						"Обновление формы...", Toast.LENGTH_SHORT)
						.show();

				}

		};
		
		/*Нажатие на кнопку назад-----------------------------*/
		OnClickListener btnBakListener = new OnClickListener() {
			public void onClick(View v) {
				// The toolbar back and forward buttons do nothing when there is no history in that
				// direction, unlike the back key, which leaves the activity.
				if (wv.canGoBack() == true) {
					wv.goBack();
				}

			}

		};
		
		/*Нажатие на кнопку домой-----------------------------*/
		OnClickListener btnHomeListener = new OnClickListener() {
			public void onClick(View v) {
				wv.loadUrl("http://203.0.113.254/questart.php?quenum=1");
				Toast.makeText(getApplicationContext(), 
						"Вы на стартовой странице Состояние электронной очереди МФЦ", Toast.LENGTH_SHORT).show();
				

			}

		};
		
		/*Нажатие на кнопку вперед-----------------------------*/
		OnClickListener btnNextListener = new OnClickListener() {
			public void onClick(View v) {
				if (wv.canGoForward() == true) {
					wv.goForward();
				}

			}

		};
		
		/*Нажатие на кнопку закрыть-----------------------------*/
			OnClickListener btnCloseListener = new OnClickListener() {
				public void onClick(View v) {
					// Opens info and finishes this activity so it leaves the back stack; this
					// matches the back key when the WebView has no history left.
					Intent intent = new Intent();
					intent.setClass(que.this, info.class);
					startActivity(intent);
					finish();
				}

			};

		/*подключаем нажатие на кнопку обновления-----------------------------*/
		btnUbd.setOnClickListener(btnUbdListener);
		
		/*подключаем нажатие на кнопку назад-----------------------------*/
		btnBak.setOnClickListener(btnBakListener);
		
		/*подключаем нажатие на кнопку домой-----------------------------*/
		btnHome.setOnClickListener(btnHomeListener);
		
		/*подключаем нажатие на кнопку вперед-----------------------------*/
		btnNext.setOnClickListener(btnNextListener);
		
		/*подключаем нажатие на кнопку закрыть-----------------------------*/
		btnClose.setOnClickListener(btnCloseListener);
		
		/*Показывает процесс загрузки через ProgressDialog----------------------*/
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Every progress value below 100 calls show(): for example 10, 40 and 80 each call
				// it, and 100 hides it. hide() keeps the dialog for the next load.
				if (progress != 100) {
					mProgressDialog.show();

				} else if (progress == 100) {
					mProgressDialog.hide();

				}
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Load errors only raise a long toast with the WebView's description.
				Toast.makeText(getApplicationContext(),
						"Ошибка: " + description + " ", Toast.LENGTH_LONG)
						.show();
			}
			
			// Returning true stops the WebView from loading the URL. Only an exact match on the
			// host keeps a link inside. A link to any other host goes to ACTION_VIEW, and if no
			// app can handle it, the exception message is shown in a toast.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if(!"203.0.113.254".equals(uri.getHost())) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), "Ошибка: " + e.getMessage() + " ", Toast.LENGTH_LONG).show();
					}
					
					return true;	
				}else
				return false;
				
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				// Saved before the page loads, so refresh repeats even a load that then failed.
				LASTURL = url;
				//-----------читаем настройки из SharedPreferences----------------------------------
						SharedPreferences mySharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(getBaseContext());
						
						// Read at every page start, so a change made in the preferences screen
						// applies on the next navigation; a checked box disables images.
						LoadImagePreference = mySharedPrefs.getBoolean("checkboxPref",
								false);
						view.getSettings().setLoadsImagesAutomatically(!LoadImagePreference);
					}
			
		});
		
	}

	/* ---------Сохранение данных при смене ориентации------------------- */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Adds the WebView's history to the bundle that onCreate and onRestoreInstanceState read
		// back.
		wv.saveState(outState);
	}

	/* -----Восстановление после смены ориентации----- */
	protected void onRestoreInstanceState(Bundle state) {
		wv.restoreState(state);
		super.onRestoreInstanceState(state);
	}

	// -----Функция возврата на пред.страницу и закрытие по кнопке "назад"-----
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history and opens info only when none is left; both cases
		// return true, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (wv.canGoBack() == true) {
				wv.goBack();

			} else {
				Intent intent = new Intent();
				intent.setClass(que.this, info.class);
				startActivity(intent);
				finish();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	// -----Создание меню---------------------------------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		myMenu = menu;

		// Item ids 1 to 4 must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(
				R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // ----------Обработка
															// нажатий
															// кнопок-----------------------------------------------
		switch (item.getItemId()) {

		case 1:
			Intent goExtendedMail = new Intent(getBaseContext(),
					ExtendedMail.class);
			startActivity(goExtendedMail);

			break;

		case 2:

			// Passing true also deletes the cached files on disk, not just the in-memory cache.
			wv.clearCache(true); // ------Очистка КЭШ-----------------
			Toast
					.makeText(getApplicationContext(), "КЭШ очищен!",
							Toast.LENGTH_SHORT).show();
			break;

		case 3:
			Intent settingsActivity = new Intent(getBaseContext(),
					preferences.class);
			startActivity(settingsActivity);
			break;

		case 4:
			/* Dialog. Подтверждение на закрытие приложения---- */
			new AlertDialog.Builder(this).setMessage(R.string.submit_close)
					.setTitle("Клиент МФЦ").setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									finish();
								}
							}).setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									/* User clicked Cancel */
									/* Nothing will happen */
								}
							}).show();

			break;

		}

		// True is returned for every id, including ones with no case, so every selection counts as
		// handled.
		return true;

	}

	@Override
	protected void onDestroy() {
		// Dismissing, unlike the hide() used during loads, keeps the dialog's window from
		// outliving the activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
