/*
 * Builds the start screen from the main layout and wires its five image buttons. Four of them each
 * start one section screen and then finish this one, so the menu is not left beneath the section
 * on the back stack; the fifth only finishes. onCreateOptionsMenu adds six items with ids 1 to 6,
 * and onOptionsItemSelected switches on those same ids. Items 1 to 4 start a screen while this one
 * stays open, 5 shows an about dialog, and 6 asks before finishing.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

/**
 * Start screen and main menu: the personal cabinet, services, e-government list and information,
 * with registration, feedback, contacts, settings and "about" in the options menu.
 */
public class kmfc extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before content is added, so this call has
		// to stay ahead of setContentView or the activity throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		ImageButton user_cab_b = (ImageButton) findViewById(R.id.user_cab_b);
		ImageButton uslugi_b = (ImageButton) findViewById(R.id.uslugi);
		ImageButton elprav = (ImageButton) findViewById(R.id.elprav_pr);
		ImageButton info_b = (ImageButton) findViewById(R.id.info_b);
		ImageButton exit = (ImageButton) findViewById(R.id.exit_pr);

		// The four section listeners share one pattern: build an explicit intent for the target
		// class, start it, then finish. The section screen therefore replaces the menu rather than
		// stacking on it.
		View.OnClickListener user_cab_temp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(kmfc.this, user_cab.class);
				startActivity(intent);
				finish();
			}
		};

		View.OnClickListener uslugi_temp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(kmfc.this, uslugi.class);
				startActivity(intent);
				finish();
			}
		};

		View.OnClickListener elprav_temp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(kmfc.this, el_prav.class);
				startActivity(intent);
				finish();
			}
		};

		View.OnClickListener info_temp = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(kmfc.this, info.class);
				startActivity(intent);
				finish();
			}
		};

		// Exit starts nothing and only finishes, so no other screen is opened when the menu
		// closes.
		View.OnClickListener exit_temp = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};

		user_cab_b.setOnClickListener(user_cab_temp);
		uslugi_b.setOnClickListener(uslugi_temp);
		elprav.setOnClickListener(elprav_temp);
		info_b.setOnClickListener(info_temp);
		exit.setOnClickListener(exit_temp);
	}

	// Создание меню
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// These ids must match the cases in onOptionsItemSelected; renumbering one side alone
		// breaks that item. Every item has group 0 and order 0, so they appear in the order they
		// are added.
		menu.add(0, 1, 0, R.string.group_registred);
		menu.add(0, 2, 0, R.string.group_sendEmail).setIcon(R.drawable.email_send);
		menu.add(0, 3, 0, R.string.group_kontact);
		menu.add(0, 4, 0, R.string.group_setting).setIcon(R.drawable.tools);
		menu.add(0, 5, 0, R.string.group_aboute);
		menu.add(0, 6, 0, R.string.group_exit).setIcon(R.drawable.power_blue);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The method returns true for every id, including ones with no case, so every selection
		// counts as handled.
		switch (item.getItemId()) {
		case 1:
			// Unlike the buttons, the menu items do not call finish, so Back from the opened
			// screen returns here.
			Intent goReg = new Intent(getBaseContext(), reg.class);
			startActivity(goReg);
			break;

		case 2:
			Intent goExtendedMail = new Intent(getBaseContext(), ExtendedMail.class);
			startActivity(goExtendedMail);
			break;

		case 3:
			Intent goKontact = new Intent(getBaseContext(), kontact.class);
			startActivity(goKontact);
			break;

		case 4:
			Intent settingsActivity = new Intent(getBaseContext(), preferences.class);
			startActivity(settingsActivity);
			break;

		case 5:
			// The OK button has a null listener, so pressing it only dismisses the dialog.
			new AlertDialog.Builder(this)
			.setMessage(R.string.about)
			.setTitle(R.string.group_aboute)
			.setPositiveButton(R.string.ok, null)
			.show();
			break;

		case 6:
			// Only Yes finishes the screen. No has an empty listener, so the dialog just closes
			// and the menu stays.
			new AlertDialog.Builder(this)
			.setMessage(R.string.submit_close)
			.setTitle("Клиент МФЦ")
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					finish();
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
			})
			.show();
			break;
		}
		return true;
	}
}
