/*
 * Shows the remote registration form in a WebView, with the same toolbar, menu and back-key
 * pattern, but starting at reg.php and returning to kmfc. The image preference is applied in
 * onCreate, in the refresh and home buttons, and again at every page start. The link filter keeps
 * only http URLs on the fixed host inside the WebView. onPageStarted also watches for the exact
 * confirmation URL. When that URL starts loading, the code hides the spinner and shows the
 * ALERT_REG_YES dialog, whose OK button opens user_cab and finishes this activity.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class reg extends Activity {
	private WebView wv;
	private ProgressDialog mProgressDialog;
	private String LASTURL = "";
	/**
	 * Id passed to showDialog and matched in onCreateDialog; the activity keeps the dialog built
	 * for this id and shows it again on later calls.
	 */
	private static final int ALERT_REG_YES=1;
	/**
	 * Last value read from "checkboxPref"; true means images are not loaded automatically.
	 */
	boolean LoadImagePreference;
	/**
	 * Menu handed to onCreateOptionsMenu.
	 */
	Menu myMenu = null;

public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// -----скрыть заголовок-----
		setContentView(R.layout.user_cab);
		wv = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = wv.getSettings();
		
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);// -----включение джаваскрипта----
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		// A non-null bundle means the activity is being recreated, so the WebView history is
		// restored instead of reloading reg.php.
		if (savedInstanceState != null) {
			wv.restoreState(savedInstanceState);
		} else {
			wv.loadUrl("http://203.0.113.254/reg.php");
		}

		// ----------блок проверки на отключение и включение загрузки изображений
		SharedPreferences mySharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		
		// Both branches below set the flag explicitly: a checked box sets false and an unchecked
		// one sets true, so the WebView never keeps a stale value.
		LoadImagePreference = mySharedPrefs.getBoolean("checkboxPref",
				false);
		if (LoadImagePreference) {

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
		
		/*Нажатие на кнопку обновления-----------------------------*/
		OnClickListener btnUbdListener = new OnClickListener() {
			public void onClick(View v) {
				// Reloads the URL recorded by the last onPageStarted, then reapplies the current
				// image preference.
				wv.loadUrl(LASTURL);
				Toast.makeText(getApplicationContext(),
						"Обновление формы...", Toast.LENGTH_SHORT)
						.show();
				
                //-----------читаем настройки из SharedPreferences-------------------------
				
   				SharedPreferences mySharedPrefs = PreferenceManager
   						.getDefaultSharedPreferences(getBaseContext());
   				
   				LoadImagePreference = mySharedPrefs.getBoolean("checkboxPref",
   						false);
   				// ---------------------блок отключения
												// загрузки изображений---------
   				if (LoadImagePreference) {

   					wv.getSettings().setLoadsImagesAutomatically(false);
   				}
   				
   				if (LoadImagePreference == false) {

   					wv.getSettings().setLoadsImagesAutomatically(true);
   				}

			}

		};
		
		/*Нажатие на кнопку назад-----------------------------*/
		OnClickListener btnBakListener = new OnClickListener() {
			public void onClick(View v) {
				if (wv.canGoBack() == true) {
					// Does nothing when there is no earlier page; the back key instead leaves for
					// kmfc in that case.
					wv.goBack();
				}

			}

		};
		
		/*Нажатие на кнопку домой-----------------------------*/
		OnClickListener btnHomeListener = new OnClickListener() {
			public void onClick(View v) {
				// Goes back to the registration start page as a new load and reapplies the image
				// preference, like refresh.
				wv.loadUrl("http://203.0.113.254/reg.php");
				Toast.makeText(getApplicationContext(), 
						"Вы на стартовой странице регистрации в МФЦ", Toast.LENGTH_SHORT).show();
				
				//-----------читаем настройки из SharedPreferences-------------------------
				
				SharedPreferences mySharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				
				LoadImagePreference = mySharedPrefs.getBoolean("checkboxPref",
						false);
				// ---------------------блок отключения
												// загрузки изображений---------
				if (LoadImagePreference) {

					wv.getSettings().setLoadsImagesAutomatically(false);
				}
				
				if (LoadImagePreference == false) {

					wv.getSettings().setLoadsImagesAutomatically(true);
				}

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
					Intent intent = new Intent();
					// Opens kmfc and finishes, so this form is dropped from the back stack.
					intent.setClass(reg.this, kmfc.class);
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
		
		// Built once and reused for every page load; onDestroy dismisses it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Загружаю. Подождите...");
		
		/* Показывает процесс загрузки через ProgressDialog----------------------*/
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Any progress below 100 shows the spinner and 100 hides it; hide() keeps the
				// dialog for reuse.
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
				// Load failures only produce a long toast with the WebView's error description.
				Toast.makeText(getApplicationContext(),
						"Ошибка: " + description + " ", Toast.LENGTH_LONG)
						.show();
			}
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				// A URL stays in the WebView only if its scheme is http, in any letter case, and
				// its host matches exactly. For example, an https link to the same host or a
				// mailto link goes to ACTION_VIEW instead, and a toast shows the exception if no
				// app can take it.
				if(!"http".equalsIgnoreCase(uri.getScheme())
						|| !"203.0.113.254".equals(uri.getHost())) {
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
				//-----------читаем настройки из SharedPreferences-----------
				
				SharedPreferences mySharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(getBaseContext());
				
				LoadImagePreference = mySharedPrefs.getBoolean("checkboxPref",
						false);
				 
				if (LoadImagePreference) {
					view.getSettings().setLoadsImagesAutomatically(false);
				}
				if (LoadImagePreference == false) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
				
				// Saved for the refresh button before the page finishes, so even a failed load can
				// be repeated.
				LASTURL = url;
				// Compared with equals, so "reg.php?act=conf&x=1" or an https form of this address
				// will not trigger the success dialog.
				String re="http://203.0.113.254/reg.php?act=conf";
				
				// страница подтверждения распознаётся по её адресу
				if (url.equals(re))
				{ 
					// Hides the spinner that onProgressChanged shows for this load, so it does not
					// cover the dialog; later progress callbacks below 100 can show it again.
					mProgressDialog.hide(); 
			        showDialog(ALERT_REG_YES);
					
				}
					
			}
			
					
		});

	}

	// --------Показ диалоговых окон--------------------
	@Override
	protected Dialog onCreateDialog(int id) {

		// Returned as null for any id other than ALERT_REG_YES.
		AlertDialog alertDialog = null;
		// The OK button opens user_cab and finishes this activity, so back does not return to the
		// filled-in form.
		DialogInterface.OnClickListener goUserCab = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent();
				intent.setClass(reg.this, user_cab.class);
				startActivity(intent);
				finish();

			}
		};

		switch (id) {
		// Показ сообщения об успешной регистрации
		case ALERT_REG_YES:
			
				int alertMessage = R.string.reg_yes;
				alertDialog = new AlertDialog.Builder(this).setMessage(alertMessage)
					.setNeutralButton(R.string.ok, goUserCab).create();
			break;
		}
		    
		    return alertDialog;
		}

	/* ---------Сохранение данных при смене ориентации------------------- */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the WebView history in the bundle that onCreate and onRestoreInstanceState read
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
		// Back walks the WebView history first and opens kmfc only when none is left; both paths
		// return true, so the default handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (wv.canGoBack() == true) {
				wv.goBack();

			} else {
				Intent intent = new Intent();
				intent.setClass(reg.this, kmfc.class);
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

		// Ids 1 to 4 here must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 0, "Отправить сообщение в МФЦ").setIcon(
				R.drawable.email_send);
		menu.add(0, 2, 0, "Очистить КЭШ").setIcon(R.drawable.recycle);
		menu.add(0, 3, 0, "Настройки").setIcon(R.drawable.tools);
		menu.add(0, 4, 0, "Выход").setIcon(R.drawable.power_blue);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // ----------Обработка нажатий кнопок-----------
		switch (item.getItemId()) {
		case 1:
			Intent goExtendedMail = new Intent(getBaseContext(),
					ExtendedMail.class);
			startActivity(goExtendedMail);

			break;

		case 2:

			// Passing true clears cached files on disk as well as in memory.
			wv.clearCache(true); // ------Очистка КЭШ-----------------
			Toast
					.makeText(getApplicationContext(), "КЭШ очищен!",
							Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Intent settingsActivity = new Intent(getBaseContext(),
					preferences.class);
			// The image setting chosen there takes effect at the next page start after returning.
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

		// Returns true for every id, so even items with no case count as handled.
		return true;

	}

	@Override
	protected void onDestroy() {
		// dismiss(), unlike the hide() used during loads, keeps the dialog window from outliving
		// the activity.
		mProgressDialog.dismiss();
		super.onDestroy();
	}
}
