package ru.galrinix.kamensk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback form: requires an email and a message, then mails them with the phone number in the
 * background and closes once they are sent.
 */
public class ExtendedMail extends Activity {

	String from;
	String text;
	String telefon;
	String where;
	String attach;
	Context mainContext;
	int SELECTION = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         
		setContentView(R.layout.extended_mail);
		mainContext= this;
		attach = "";
		// кнопаског отправления mail
		final Button but_mail = (Button) findViewById(R.id.screen_sendnews_btn_send);
		but_mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText email = (EditText) findViewById(R.id.email);
				EditText text = (EditText)findViewById(R.id.screen_sendnews_et_text);
				// The email is checked first, and the message only once the email is filled in.
				// Nothing is sent until both are non-empty.
				if (email.getText().toString().equals("")){
					Toast.makeText(mainContext, "Введите ваш E-mail!!!",Toast.LENGTH_LONG).show();
				}else if(text.getText().toString().equals("")){
					Toast.makeText(mainContext, "Введите ваше сообщение!!!",Toast.LENGTH_LONG).show();
				}else{
				// asynctask для отпавки сообщений
				
				sender_mail_async async_sending = new sender_mail_async();
				async_sending.execute();

				}
				
			}
		});

	}

	

	private class sender_mail_async extends AsyncTask<Object, String, Boolean> {
		ProgressDialog WaitingDialog;
		protected void onPreExecute() {

			// The indeterminate dialog is shown on the UI thread before sending starts and is
			// dismissed in onPostExecute.
			WaitingDialog = ProgressDialog.show(ExtendedMail.this,
					"Отправка данных", "Отправляем сообщение...", true);

		}

		@Override
		protected void onPostExecute(Boolean result) {
			// This runs after every attempt. The activity closes only once the message is sent;
			// after a failure the form stays open with the message in it.
			WaitingDialog.dismiss();
			if (result) {
				Toast.makeText(mainContext, "Отправка завершена!!!",
						Toast.LENGTH_LONG).show();
				((Activity) mainContext).finish();
			}

		}

		@Override
		protected Boolean doInBackground(Object... param) {
			try {
				
				EditText email = (EditText) findViewById(R.id.email);
				from = email.getText().toString();
				EditText screen_sendnews_et_text = (EditText) findViewById(R.id.screen_sendnews_et_text);
				text = screen_sendnews_et_text.getText().toString();
				EditText phone = (EditText) findViewById(R.id.telephon);
				telefon = phone.getText().toString();
				where = "feedback@office.example";
				MailSenderClass sender = new MailSenderClass("feedback@office.example",
						"YOUR_MAIL_PASSWORD");
	
				// The phone number goes in the subject. The typed email is the sender, the fixed
				// address is the recipient, and attach is still the empty string set in onCreate.
				sender.sendMail("Android клиент МФЦ сообщение обратной связи! Тел: "+telefon,
						text, from, where, attach);
				return true;

			} catch (Exception e) {
				// Toast can only be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mainContext,
								"Ошибка отправки сообщения!", Toast.LENGTH_SHORT)
								.show();
					}
				});

			}

			return false;
		}
	}
}
