/*
 * Backs the preset picker grid with one ImageView per drawable in mThumbIds. Count, item and id
 * all come straight from that array, so a grid position, an item id and a preset index are the
 * same number.
 */
package com.renvetor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvetor.android.timegoal.R;

/**
 * Shows the preset backgrounds in the picker grid. A grid position is an index into mThumbIds,
 * which is how the picked preset is stored and drawn again.
 */
public class ImageAdapter extends BaseAdapter {

	public static Integer[] mThumbIds = { R.drawable.preset_1, R.drawable.preset_2,
			R.drawable.preset_3, R.drawable.preset_4 };

	private Context mContext;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused only if it is already an ImageView; anything else, or null,
		// gets a fresh view.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
