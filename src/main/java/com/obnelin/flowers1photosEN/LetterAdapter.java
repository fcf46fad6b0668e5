/*
 * Adapts a list of maps to grid tiles: each position inflates or reuses a letter_item view and
 * shows that map's "letter" in upper case, with the position also serving as item id.
 */
package com.obnelin.flowers1photosEN;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnelin.city1photosEN.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The letter tiles of the grid: each item's "letter" in upper case on a letter_item view.
 */
public class LetterAdapter extends BaseAdapter {

	Context context;
	ArrayList<HashMap<String, String>> letters;

	public LetterAdapter(Context context, ArrayList<HashMap<String, String>> letters)
	{
		this.context = context;
		this.letters = letters;
	}

	@Override
	public int getCount() {
		return letters.size();
	}

	@Override
	public Object getItem(int position) {
		return letters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tile = convertView;
		if (tile == null)
		{
			// Inflated without attaching, as the grid adds the tile itself; a recycled tile only
			// has its text reset.
			tile = LayoutInflater.from(context).inflate(R.layout.letter_item, parent, false);
		}
		TextView letterView = tile.findViewById(R.id.letterButton);
		// Locale.ENGLISH fixes case mapping, e.g. "i" gives "I" whatever the device locale; a map
		// without "letter" throws NullPointerException.
		letterView.setText(letters.get(position).get("letter").toUpperCase(Locale.ENGLISH));
		return tile;
	}
}
