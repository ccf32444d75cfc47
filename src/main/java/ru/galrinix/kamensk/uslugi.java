/*
 * Presents a menu screen of five image buttons. Four of them open another activity (onlinekons,
 * kons_site, uslugi_cat, zapis) and the fifth returns to kmfc. Every button handler starts its
 * target and then finishes this activity, so this screen never stays on the back stack behind the
 * screen it opened. The hardware back key follows the same pattern, going to kmfc instead of the
 * platform's default back behaviour.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

public class uslugi extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uslugi);
        setTitle(" Услуги МФЦ в г.Каменск-Шахтинский");
        
        //получение услуг, записи, онлайн-консультации и тд
    	ImageButton onlinekons = (ImageButton) findViewById(R.id.onlinekons_b);
    	ImageButton kons_site = (ImageButton) findViewById(R.id.kons_site_b);
    	ImageButton uslugi_cat = (ImageButton) findViewById(R.id.uslugi_cat_b);
        ImageButton zapis = (ImageButton) findViewById(R.id.zapis_b);    		
        ImageButton bak_menu = (ImageButton) findViewById(R.id.bak_menu_b);
       
        // Starting the target and then calling finish makes the new screen replace this menu
        // instead of stacking on top of it. The four handlers below repeat the same pattern.
        View.OnClickListener onlinekons_temp = new View.OnClickListener() {
			
	        public void onClick(View v) {					
		      Intent intent = new Intent();
		      intent.setClass(uslugi.this, onlinekons.class);
		      startActivity(intent);
		      finish();
	        } };
			
			View.OnClickListener kons_site_temp = new View.OnClickListener() {
				
		        public void onClick(View v) {					
			      Intent intent = new Intent();
			      intent.setClass(uslugi.this, kons_site.class);
			      startActivity(intent);
			      finish();
		        } };
		        
		        View.OnClickListener uslugi_cat_temp = new View.OnClickListener() {
					
			        public void onClick(View v) {					
				      Intent intent = new Intent();
				      intent.setClass(uslugi.this, uslugi_cat.class);
				      startActivity(intent);
				      finish();
			        } };
                   
			        View.OnClickListener zapis_temp = new View.OnClickListener() {
						
				        public void onClick(View v) {					
					      Intent intent = new Intent();
					      intent.setClass(uslugi.this, zapis.class);
					      startActivity(intent);
					      finish();
				        } };
				        
			        View.OnClickListener bak_menu_temp = new View.OnClickListener() {
						
					      public void onClick(View v) {					
						     Intent intent = new Intent();
						     intent.setClass(uslugi.this, kmfc.class);
						     startActivity(intent);
						     finish();
					      } };
		 
			 	// Listeners are only attached after all five are built; a button id missing from
			 	// the layout would make findViewById return null and fail here.
			 	zapis.setOnClickListener(zapis_temp);
		        uslugi_cat.setOnClickListener(uslugi_cat_temp);
		        kons_site.setOnClickListener(kons_site_temp);
		        onlinekons.setOnClickListener(onlinekons_temp);
		        bak_menu.setOnClickListener(bak_menu_temp);		
    }
    
    /**
     * Back always goes to kmfc and consumes the key. Every other key is left to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{ Intent intent = new Intent();
    	intent.setClass(uslugi.this, kmfc.class);
    	startActivity(intent);
    	finish(); }
    	else 
    	{ result = super.onKeyDown(keyCode, event); }
    	return result;
    	}
}
