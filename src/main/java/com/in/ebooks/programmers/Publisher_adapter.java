/*
 * Binds a list of publisher maps to grid cells, each showing the name in bold Roboto and an image
 * passed to ImageLoader with a square placeholder. getView reuses recycled cells through a
 * ViewHolder stored in the view tag. The child views are therefore looked up only when a cell is
 * first inflated.
 */
package com.in.ebooks.programmers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.in.ebooks.programmers.imageloader.ImageLoader;
import com.in.ebooks.programmers.imageloader.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Publisher_adapter extends ArrayAdapter {
	
	private ArrayList items, itemsCopy;
	int placeholderId = R.drawable.default_square_img;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	private Activity context;
	Utils utils;
	
	Soap_functions soapFunctions = new Soap_functions();
	boolean enabled = false;

	public Publisher_adapter(Activity context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.items = objects;
		// clone() copies the list of references only; the maps themselves are shared with items.
		this.itemsCopy = (ArrayList) items.clone();
		this.context = context;
		
		imageLoader = new ImageLoader(context);
		inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		utils = new Utils(context);
	}
	
	/**
	 * Each call reads the font asset again and returns a new Typeface; getView calls the bold
	 * version once for every row it binds.
	 */
	public Typeface getTypeface(){
		Typeface typeface= Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		return typeface;
		
	}
	
	public Typeface getTypefaceBold(){
		Typeface typeface= Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf");
		return typeface;
		
	}
	
	public static class ViewHolder{
		public TextView title;
		public ImageView image;
		public ImageView mask;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	       ViewHolder viewHolder;
			// A null convertView means there is no recycled cell, so a new one is inflated and its
			// children cached in the tag. Otherwise the tag from that earlier inflation is reused,
			// which assumes every cell passed back was created by this method.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.layout_gridview, null);
				viewHolder = new ViewHolder();
				
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.mask = (ImageView) convertView.findViewById(R.id.mask_img);
				
				
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Each item must be a HashMap of strings. The name comes from MapKeys.NAME, but the
			// image comes from the literal key image_url, and a missing key yields null for
			// either.
			HashMap<String, String> publisherInfo = (HashMap<String, String>) getItem(position);
			
			viewHolder.title.setTypeface(getTypefaceBold());
			viewHolder.title.setText(publisherInfo.get(MapKeys.NAME));
			final String img_url = publisherInfo.get("image_url");
			imageLoader.DisplayImage(img_url, placeholderId, viewHolder.image);
	       return convertView;
	  }

}
