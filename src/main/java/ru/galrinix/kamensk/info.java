/*
 * Menu screen for MFC information. Four buttons open stat, que, news_web and kontact, and a fifth
 * returns to kmfc. Every button and the back key start the target activity and then finish this
 * one, so moving on replaces this screen instead of stacking another on top of it.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class info extends Activity   {
	  
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
     	super.onCreate(savedInstanceState);
         	// Requested before setContentView, as the platform requires for window features.
         	requestWindowFeature(Window.FEATURE_NO_TITLE);
    		
    		setContentView(R.layout.info);
    		
    		setTitle(" Информация МФЦ в г.Каменск-Шахтинский");
    		
    		// Each view id must exist in the info layout, or findViewById returns null and setting
    		// a listener below fails.
    		ImageButton stat = (ImageButton) findViewById(R.id.stat_b);
    		ImageButton que = (ImageButton) findViewById(R.id.que_b);
    		ImageButton news = (ImageButton) findViewById(R.id.news_b);
    		ImageButton kontact = (ImageButton) findViewById(R.id.kontact_b);
    		ImageButton bak_menu = (ImageButton) findViewById(R.id. bak_menu_b);

			
			View.OnClickListener stat_temp = new View.OnClickListener() {
				   public void onClick(View v) {
			           Intent intent = new Intent();
			           intent.setClass(info.this, stat.class);
			           startActivity(intent);
			           // Calling finish right after startActivity removes this menu from the back
			           // stack.
			           finish();
				   }
				};
				
			View.OnClickListener que_temp = new View.OnClickListener() {
				   public void onClick(View v) {
			           Intent intent = new Intent();
			           intent.setClass(info.this, que.class);
			           startActivity(intent);
			           finish();
				   }
				};				

			View.OnClickListener news_temp = new View.OnClickListener() {
				   public void onClick(View v) {
			           Intent intent = new Intent();
			           intent.setClass(info.this, news_web.class);
			           startActivity(intent);
			           finish();
				   }
				};

			View.OnClickListener kontact_temp = new View.OnClickListener() {
				   public void onClick(View v) {
			           Intent intent = new Intent();
			           intent.setClass(info.this, kontact.class);
			           startActivity(intent);
			           finish();
				   }
				};
				
			View.OnClickListener bak_menu_temp = new View.OnClickListener() {
				   public void onClick(View v) {
			           Intent intent = new Intent();
			           intent.setClass(info.this, kmfc.class);
			           startActivity(intent);
			           finish();
				   }
				};

			stat.setOnClickListener(stat_temp);
			que.setOnClickListener(que_temp);
			news.setOnClickListener(news_temp);
			kontact.setOnClickListener(kontact_temp);
			bak_menu.setOnClickListener(bak_menu_temp);
    		
    }
    
	  /**
	   * Back is redirected to kmfc instead of the default behaviour, and true is returned so the
	   * system does nothing further. Other keys fall through to the default handler and return its
	   * result.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
		  
		  boolean result = true;
		     if (keyCode == KeyEvent.KEYCODE_BACK) {
		           Intent intent = new Intent();
		           intent.setClass(this, kmfc.class);
		           startActivity(intent);
		           finish();
		         }
		         else {
		           result = super.onKeyDown(keyCode, event);
		         }
		         return result;
		  
	  }
    
      
}
