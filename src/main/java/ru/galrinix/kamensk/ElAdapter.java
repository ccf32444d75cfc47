/*
 * Builds the rows of a list. Each row is inflated from list_el once and tagged with a ViewHolder,
 * then reused for later positions. Every time a row is shown, it gets the name at its position as
 * text and an icon chosen by how that name begins.
 */
package ru.galrinix.kamensk;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ElAdapter  extends ArrayAdapter<String> {
	  private final Activity context;
	  private final String[] names;

	  public ElAdapter(Activity context, String[] names) {
	    super(context, R.layout.list_el, names);
	    this.context = context;
	    this.names = names;
	  }
	  /**
	   * Holds the label and icon views found in a newly inflated row, so a reused row does not
	   * need findViewById again.
	   */
	  static class ViewHolder {
		    public TextView textView;
		    public ImageView imageView;
		  }
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
		 View rowView = convertView;
		 String s = names[position];
		 // The list passes null as convertView when it has no old row to reuse; only then is a row
		 // built and its holder attached as the tag.
		 if (rowView == null) {
		      LayoutInflater inflater = context.getLayoutInflater();
		      // With a null root, the attach flag has no effect, and the row is not added to the
		      // parent here.
		      rowView = inflater.inflate(R.layout.list_el, null, true);
		      // configure view holder
		      ViewHolder viewHolder = new ViewHolder();
		      viewHolder.textView = (TextView) rowView.findViewById(R.id.label);
		      viewHolder.imageView = (ImageView) rowView.findViewById(R.id.icon);
		      rowView.setTag(viewHolder);
		    }

		    // fill data
		    ViewHolder holder = (ViewHolder) rowView.getTag();
		    holder.textView.setText(names[position]);
		     
		     // Icons are matched by prefix, so a name such as "Президент России, сайт" still gets
		     // prf.
		     if (s.startsWith("Сеть МФЦ Ростовской области")) {
		    	 holder.imageView.setImageResource(R.drawable.mfclan);
		    	 
		    }  if (s.startsWith("Портал Правительства Ростовской области")) {
		    	 holder.imageView.setImageResource(R.drawable.pravro);
		    	 
		    } if (s.startsWith("Администрация г.Донецк")) {
		    	 holder.imageView.setImageResource(R.drawable.kamadm);
		    	 
		     } if (s.startsWith("Портал государственных услуг")) {
			    	 holder.imageView.setImageResource(R.drawable.pgos);
			    	 
			 } if (s.startsWith("Административная реформа в РФ")) {
			    	 holder.imageView.setImageResource(R.drawable.admref);
			    	 
			 } if (s.startsWith("Государственные услуги")) {
			    	 holder.imageView.setImageResource(R.drawable.gosusl);
			    	 
			 } if (s.startsWith("Президент России")) {
			    	 holder.imageView.setImageResource(R.drawable.prf);
			    	 
			 } if (s.startsWith("Законопроект 2012")) {
			    	 holder.imageView.setImageResource(R.drawable.zakon2012);
			    	 
			} if (s.startsWith("Федеральная антимонопольная служба")) {
			    	 holder.imageView.setImageResource(R.drawable.fas);
			    	 
			} if (s.startsWith("Федеральная миграционная служба")) {
			    	 holder.imageView.setImageResource(R.drawable.fms);
			    	 
			} if (s.startsWith("КонсультантПлюс")) {
			    	 holder.imageView.setImageResource(R.drawable.konsp);
			    	 
			} if (s.startsWith("Официальная Россия")) {
			    	 holder.imageView.setImageResource(R.drawable.ofross);
			    	 
			} if (s.startsWith("Фонд социального страхования РФ")) {
			    	 holder.imageView.setImageResource(R.drawable.fss);
			    	 
			}
	     
	    return rowView;
	  }
}
