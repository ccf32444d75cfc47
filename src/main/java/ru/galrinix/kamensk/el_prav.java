/*
 * Shows a title-less list of twelve fixed labels and maps a tap on a label to the activity class
 * paired with it in onListItemClick, starting that activity and finishing this one so the list
 * does not stay on the back stack. The label strings in onCreate and the literals compared in
 * onListItemClick must stay identical, since a label with no matching branch only shows a toast.
 * The back key leaves the list for the kmfc activity.
 */
package ru.galrinix.kamensk;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

public class el_prav extends ListActivity {
public void onCreate(Bundle icicle) {
	// Must run before super.onCreate, because a window feature cannot be requested once content is
	// set up.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(icicle);
   
     
    
    String[] values = new String[] { "Сеть МФЦ Ростовской области", "Портал Правительства Ростовской области",
            "Администрация г.Донецк", "Портал государственных услуг", "Административная реформа в РФ","Государственные услуги",
            "Президент России", "Законопроект 2012",
            "Федеральная антимонопольная служба", "Федеральная миграционная служба",
            "КонсультантПлюс", "Фонд социального страхования РФ"};
    
    // The same array instances are what getItem hands back, which the reference comparisons in
    // onListItemClick depend on.
    setListAdapter(new ElAdapter(this, values));
    
}

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
  String item = (String) getListAdapter().getItem(position);
  
    // The == checks compare references, so a branch fires only when getItem returns the very
    // String objects written as literals here; a label built or copied elsewhere would fall
    // through to the toast alone.
    if (item == "Сеть МФЦ Ростовской области"){
    	{Intent intent=new Intent();
        intent.setClass(this, mfc61.class);
        startActivity(intent);
        finish();}
    	
    }
    
     if (item == "Портал Правительства Ростовской области"){
	    Intent intent=new Intent();
	    intent.setClass(this, donland.class);
	    startActivity(intent);
	    finish();
    }
     if (item == "Администрация г.Донецк"){
     	Intent intent=new Intent();
     	intent.setClass(this, kamensk.class);
     	startActivity(intent);
     	finish();
     	
     }
     
     if (item == "Портал государственных услуг"){
      	Intent intent=new Intent();
      	intent.setClass(this, pgu.class);
      	startActivity(intent);
      	finish();	
      }
     
     if (item == "Административная реформа в РФ"){
      	Intent intent=new Intent();
      	intent.setClass(this, admr.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "Государственные услуги"){
      	Intent intent=new Intent();
      	intent.setClass(this, gusl.class);
      	startActivity(intent);
      	finish();	
      }
     
     if (item == "Президент России"){
      	Intent intent=new Intent();
      	intent.setClass(this, prez.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "Законопроект 2012"){
      	Intent intent=new Intent();
      	intent.setClass(this, z2012.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "Федеральная антимонопольная служба"){
      	Intent intent=new Intent();
      	intent.setClass(this, fas.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "Федеральная миграционная служба"){
      	Intent intent=new Intent();
      	intent.setClass(this, fms.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "КонсультантПлюс"){
      	Intent intent=new Intent();
      	intent.setClass(this, kp.class);
      	startActivity(intent);
      	finish();	
      }
     if (item == "Фонд социального страхования РФ"){
      	Intent intent=new Intent();
      	intent.setClass(this, fss.class);
      	startActivity(intent);
      	finish();	
      }
     
    // Runs after every tap, matched or not, so the label is toasted even when this activity has
    // just called finish.
    Toast.makeText(this, item, Toast.LENGTH_LONG).show();
}

public boolean onKeyDown(int keyCode, KeyEvent event)
{ 
	
    // Back opens kmfc and closes the list; for this and every other key the method returns false
    // without calling super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {

    {Intent intent=new Intent();
    intent.setClass(this, kmfc.class);
    startActivity(intent);
    finish();}
    }  
      return false;
    
 
  }
}
