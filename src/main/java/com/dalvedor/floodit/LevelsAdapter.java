/*
 * Supplies eight fixed "Level N" rows to a list widget through the BaseAdapter contract. getCount
 * takes the row count from the label array, and getView builds each row from scratch. Every size
 * and padding is an integer fraction of the display metrics, which the constructor captures once.
 */
package com.dalvedor.floodit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * getView indexes this array by position, and its length is the row count, so adding a label
	 * adds a row.
	 */
	private CharSequence[] mText={"Level 1","Level 2","Level 3","Level 4","Level 5","Level 6","Level 7","Level 8"};
	private int textDim;
	private DisplayMetrics displaymetrics;
	
	/**
	 * The context is cast to Activity to reach its window manager, so any other Context type
	 * throws ClassCastException here.
	 */
	public LevelsAdapter(Context c, int textdim) {
		mContext = c;
		this.textDim=textdim;
		
		displaymetrics=new DisplayMetrics();
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	}

	public int getCount() {
		return mText.length;
	}

	/**
	 * Callers get null for every item and 0 for every id, so only the position identifies a row.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
		
	/**
	 * convertView is never reused, so each call allocates a new view tree. The API check matters
	 * because View.setBackground(Drawable) exists only from Jelly Bean (API 16).
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			RelativeLayout item = new RelativeLayout(mContext);
			RelativeLayout layout = new RelativeLayout(mContext);
			GradientDrawable gd= new GradientDrawable();
			gd.setColor(Color.argb(190, 255, 250, 102)); 
			// Integer division on the home screen height: a height of 1080 gives a 10 px corner
			// radius and a 5 px white stroke.
			gd.setCornerRadius(HomePageActivity.SCREEN_HEIGHT/100);
			gd.setStroke(HomePageActivity.SCREEN_HEIGHT/200, 0xFFFFFFFF);
			layout.setBackground(gd);
			layout.setPadding(displaymetrics.widthPixels/200, displaymetrics.widthPixels/200, displaymetrics.widthPixels/200, displaymetrics.widthPixels/200);

			

			ImageView img = new ImageView(mContext);
			TextView text=new TextView(mContext);

			text.setGravity(Gravity.RIGHT);
			// Row height is a ninth of the current display height, for example 1920 / 9 = 213 px.
			text.setHeight(displaymetrics.heightPixels/9);
			text.setPadding(displaymetrics.widthPixels/100, displaymetrics.widthPixels/100, displaymetrics.widthPixels/100, displaymetrics.widthPixels/100);
			// The int widens to float, and TextView reads it as scaled pixels, so the label
			// follows the user's font size.
			text.setTextSize(textDim);
			text.setWidth((int)(displaymetrics.widthPixels/2.2));
			
			GradientDrawable g1=  new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE,0x99F3F0AC});
			text.setBackground(g1);
			
			// The icon box is square, with the same side as the text height, so it fills the row
			// vertically.
			RelativeLayout.LayoutParams lpunselected = new RelativeLayout.LayoutParams(
					displaymetrics.heightPixels/9,
					displaymetrics.heightPixels/9);

			img.setPadding(displaymetrics.widthPixels/120,displaymetrics.widthPixels/120, displaymetrics.widthPixels/120, displaymetrics.widthPixels/120);
			img.setLayoutParams(lpunselected);

			img.setImageResource(R.drawable.holeblue);
			img.setAdjustViewBounds(true);
			text.setText(Html.fromHtml( "<b>"+mText[position]+"</b>"));
			text.setTextColor(Color.DKGRAY);

			// With no layout rules, both children sit at the item's top-left, and the image, added
			// second, draws over the text. Right gravity keeps the label clear of the icon.
			item.addView(text);
			item.addView(img);
			layout.addView(item);
						
			return layout;
		}
		else{
			RelativeLayout item = new RelativeLayout(mContext);
			RelativeLayout layout = new RelativeLayout(mContext);
			layout.setBackgroundColor(Color.argb(255, 255, 255, 255));
			layout.setPadding(displaymetrics.widthPixels/200, displaymetrics.widthPixels/200, displaymetrics.widthPixels/200, displaymetrics.widthPixels/200);


			ImageView img = new ImageView(mContext);
			TextView text=new TextView(mContext);

			text.setGravity(Gravity.RIGHT);
			// Older devices get a taller row, an eighth of the height, with a flat yellow label.
			text.setHeight(displaymetrics.heightPixels/8);
			text.setPadding(displaymetrics.widthPixels/100, displaymetrics.widthPixels/100, displaymetrics.widthPixels/100, displaymetrics.widthPixels/100);
			text.setTextSize(textDim);
			text.setWidth((int)(displaymetrics.widthPixels/2.2));
			text.setBackgroundColor(Color.argb(190, 255, 250, 102));
			text.setText(Html.fromHtml( "<b>"+mText[position]+"</b>"));
			text.setTextColor(Color.DKGRAY);

			item.addView(text);
			item.addView(img);
			layout.addView(item);
						
			return layout;
		}
	}
}
