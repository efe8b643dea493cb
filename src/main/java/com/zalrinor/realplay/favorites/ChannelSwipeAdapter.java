/*
 * Feeds the favorites list rows, each with a name label, an optional checkbox and a delete button
 * that a sideways swipe reveals. The adapter is also the gesture listener. Each row's
 * NodeTouchListener stores the touched position and that row's button in swipedPosition and
 * activeButton, then passes the event to the one shared gestureDetector. The detector's callbacks
 * then act on that stored row. NodeCheckListener and SwipeDeleteListener also change these package
 * fields.
 */
package com.zalrinor.realplay.favorites;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.List;

public class ChannelSwipeAdapter extends BaseAdapter implements GestureDetector.OnGestureListener{
	
	private LayoutInflater inflater = null;
	private List nodes = new ArrayList();
	private int itemLayoutId;
	
	/**
	 * Applied to every row's checkbox, and it takes effect only when the rows are next bound.
	 */
	private int checkVisibility = View.GONE;
	
	/**
	 * Becomes true once the button has been shown in this touch sequence, so onScroll plays the
	 * animation only once. It is cleared on the next ACTION_DOWN or by setSwipedPosition(-1). A
	 * swipedPosition of -1 means no row is recorded.
	 */
	boolean swiped = false;
	int swipedPosition = -1;
	
	GestureDetector gestureDetector;
	private float downX;
	private float downY;
	private float scrollX;
	private float scrollY;
	Button activeButton;
	FavoritesFragment listener;
	
	public ChannelSwipeAdapter(FavoritesFragment listener, List nodes) {
		this.listener = listener;
		this.nodes = nodes;
		this.itemLayoutId = R.layout.favorites_item;
		inflater = (LayoutInflater) MainFrameActivity.instance.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gestureDetector = new GestureDetector(MainFrameActivity.instance, this);
		
	}

	public int countChecked() {
		int count = 0;
		for(int i=0, size=getCount(); i<size; ++i) {
			if(getNode(i).isChecked()) {
				++count;
			}
		}
		return count;
	}
	
	public ChannelItem getNode(int position) {
		return (ChannelItem)nodes.get(position);
	}
	
	public void deselectAll() {
		for(int i=0, size=nodes.size(); i<size; ++i) {
			((ChannelItem)nodes.get(i)).setChecked(false);
		}
	}
	
	public void removeNode(int position) {
		nodes.remove(position);		
	}
	
	public void selectAll() {
		for(int i=0, size=nodes.size(); i<size; ++i) {
			((ChannelItem)nodes.get(i)).setChecked(true);
		}
	}
	
	public void setCheckVisibility(int visibility) {
		this.checkVisibility = visibility;
	}

	/**
	 * Only -1 also hides the active button and clears the swipe state. Any other value is just
	 * stored and shows on the next bind.
	 */
	public void setSwipedPosition(int position) {
		swipedPosition = position;
		if(swipedPosition == -1 && activeButton != null) {
			activeButton.setVisibility(View.GONE);
			activeButton = null;
			swiped = false;
		}
	}
		
	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int position) {
		return getNode(position);
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeViewHolder holder = null;
		
		if (convertView != null) {
			holder = (SwipeViewHolder) convertView.getTag();
		} else {
			holder = new SwipeViewHolder(this);
			convertView = inflater.inflate(itemLayoutId, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.favorites_item_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.favorites_item_checkbox);
			holder.swipeButton = (Button) convertView.findViewById(R.id.favorites_item_delete_button);
			convertView.setTag(holder);		
		}
		ChannelItem node = (ChannelItem) nodes.get(position);
		// The button shows only for the swiped row when its node is NOT_ROOT and edit mode is off.
		// Other rows hide it, so a refresh after swipedPosition becomes -1 hides every button.
		if(position == swipedPosition && node.getRootType()==RootType.NOT_ROOT){
			if(!listener.isEditMode())
				holder.swipeButton.setVisibility(View.VISIBLE);
		} else {
			holder.swipeButton.setVisibility(View.GONE);
		}
		holder.checkBox.setVisibility(checkVisibility);
		holder.checkBox.setChecked(node.isChecked());
		// The label is built only for FAVORITES_ROOT nodes, with the name read from the database
		// on each bind, e.g. "Home ( 3 )" for a favorite with three children.
		if(node.getRootType() == RootType.FAVORITES_ROOT) {
			DB_Operators dbOper = DB_Operators.getInstance(MainFrameActivity.instance);
			DB_MsFavorites favorites = dbOper.DBGetFavoritesById(node.getFavoriteId());
			holder.nameView.setText(favorites.getName() + " ( " + node.getChildCount() + " )"); 
		} 

		// New listeners are attached on every bind, so a recycled row acts on its current node and
		// position.
		holder.checkBox.setOnClickListener(new NodeCheckListener(this, node));
		convertView.setOnTouchListener(new NodeTouchListener(this, position));
		return convertView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) { 
		// The down point is the origin for the sideways distance measured in onScroll. Returning
		// true lets the row keep getting the rest of the gesture.
		downX = e.getX();
		downY = e.getY();
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) { 
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		// A long press opens edit mode when needed, then handles the recorded row like a tap and
		// clears swipedPosition.
		if(!listener.isEditMode())
			listener.enterEditMode();
		
		listener.handleItemClick(swipedPosition);
		
		swipedPosition = -1;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		scrollX = e2.getX();
		scrollY = e2.getY();
		
		boolean returnValue = true;
		// Nothing happens for non-FAVORITES_ROOT nodes, in edit mode, or under 60 px of sideways
		// movement. Past that, a slope between -0.42 and 0.42 counts as a swipe. E.g. down at
		// (100, 200) and now at (200, 230) gives dx 100, dy 30 and slope 0.3, so the button
		// appears and false is returned.
		if(((ChannelItem)nodes.get(swipedPosition)).getRootType()!=RootType.FAVORITES_ROOT || listener.isEditMode()) {
			
		} else if(Math.abs(scrollX - downX)<60)
		{	
		} else if(((scrollY - downY)/(scrollX - downX))< 0.42 && ((scrollY - downY)/(scrollX - downX))> -0.42) {
			if(!swiped) {
				activeButton.setVisibility(View.VISIBLE);
				activeButton.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.scale_left_show));
				swiped = true;				
				activeButton.setOnClickListener(new SwipeDeleteListener(this));
			}
			returnValue = false;
		}
		return returnValue;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listener.handleItemClick(swipedPosition);
		
		swipedPosition = -1;
		return true;
	}

}
