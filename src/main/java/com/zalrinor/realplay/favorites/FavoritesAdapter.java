/*
 * Fills the favorites popup list with one row per node, each showing a name with a child count and
 * a play button. Each bind reads the name from the database and attaches a FavoritesPlayListener
 * for that node. All those listeners share the clickEnabled flag.
 */
package com.zalrinor.realplay.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List nodes = new ArrayList();
	private int itemLayoutId;
	/**
	 * Read and toggled by FavoritesPlayListener around its click handling.
	 */
	boolean clickEnabled = true;
	
	public FavoritesAdapter(Context context, List nodes) {
		this.nodes = nodes;
		this.itemLayoutId = R.layout.realplay_popfavorites_item;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder = null;
		if (convertView != null) {
			holder = (FavoritesViewHolder) convertView.getTag();
		} else {
			holder = new FavoritesViewHolder(this);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.popfavorites_item_name);
			holder.playButton = (Button) convertView.findViewById(R.id.popfavorites_item_playbtn);
			convertView.setTag(holder);
		}
		ChannelItem node = (ChannelItem) nodes.get(position);
		// Only FAVORITES_ROOT nodes get a label, e.g. "Home ( 3 )". Other nodes keep whatever text
		// the recycled row had.
		if(node.getRootType() == RootType.FAVORITES_ROOT) {
			DB_Operators dbOper = DB_Operators.getInstance(MainFrameActivity.instance);
			DB_MsFavorites favorites = dbOper.DBGetFavoritesById(node.getFavoriteId());
			holder.nameView.setText(favorites.getName() + " ( " + node.getChildCount() + " )"); 
		}
		// A new listener on each bind ties the button to the node this row now shows.
		holder.playButton.setOnClickListener( new FavoritesPlayListener(this,node) );
		return convertView;
	}
}
