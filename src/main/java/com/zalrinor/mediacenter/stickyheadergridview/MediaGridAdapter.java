/*
 * Backs both the sticky-header media grid and a gallery strip, chosen by thumbnailMode. The
 * MediaItem list is held by reference, so the caller's list and this adapter change together, and
 * header ids and header dates come from each item. Selection is kept apart as position numbers
 * stored as strings. selectAll, selectPosition, deselectPosition, clearSelection and removeItems
 * maintain it, and getView reads it to show check marks. getThumbnailPath maps a video file to its
 * thumbnail image in a sibling folder.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Recycle")
public class MediaGridAdapter extends BaseAdapter implements
		StickyGridHeadersSimpleAdapter {
	public List items = new ArrayList();
	private List selectedPositions = new ArrayList();
	Context context;
	int itemBackground;
	private LayoutInflater inflater;

	boolean thumbnailMode = false;

	public MediaGridAdapter(Context context, List items, boolean thumbnailMode) {
		this.context = context;
		this.thumbnailMode = thumbnailMode;
		inflater = LayoutInflater.from(context);
		this.items = items;

		// Resource id of the first attribute in the Gallery styleable, or 0 when it is unset;
		// gallery-mode views use it as their background.
		itemBackground = context
				.obtainStyledAttributes(R.styleable.Gallery)
				.getResourceId(0, 0);
	}

	@Override
	public long getHeaderId(int position) {
		// Items sharing a header id are grouped under one sticky date header.
		return ((MediaItem) items.get(position)).getHeaderId();
	}

	@Override
	public View getHeaderView(int position, View view, ViewGroup parent) {
		DateViewHolder holder;
		if (view == null) {
			holder = new DateViewHolder();
			view = inflater.inflate(R.layout.header_date, parent, false);
			holder.dateText = (TextView) view.findViewById(R.id.date_text);
			view.setTag(holder);
		} else {
			holder = (DateViewHolder) view.getTag();
		}

		// The item's date must have at least eight characters in yyyyMMdd order and is shown as
		// yyyy-MM-dd; a shorter string throws StringIndexOutOfBoundsException.
		holder.dateText
				.setText(((MediaItem) items.get(position)).getDate()
						.substring(0, 4)
						+ "-"
						+ ((MediaItem) items.get(position))
								.getDate().substring(4, 6)
						+ "-"
						+ ((MediaItem) items.get(position))
								.getDate().substring(6, 8));
		return view;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Lets the same adapter be reused with another context or mode without replacing its items.
	 */
	public void setContextAndMode(Context context, boolean thumbnailMode) {
		this.context = context;
		this.thumbnailMode = thumbnailMode;
	}

	/**
	 * Refreshes right after each addition, so adding many items redraws once per item.
	 */
	public void addItem(MediaItem item)
	{
		items.add(item);
		this.notifyDataSetChanged();
		
	}
	
	/**
	 * Positions are strings such as "3", the same form getView tests with contains.
	 */
	public void selectPosition(String position) {
		selectedPositions.add(position);
	}

	/**
	 * Replaces the list reference itself; selected positions are left as they were.
	 */
	public void setItems(List list) {
		items = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Marks positions 0 through size minus 1; with no items, neither the selection nor the view
	 * changes.
	 */
	public void selectAll() {
		if (items.size() > 0) {
			selectedPositions.clear();
			for (int i = 0; i < items.size(); i++)
				selectedPositions.add("" + i);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Removes by string value, e.g. "3", not by list index.
	 */
	public void deselectPosition(String position) {
		selectedPositions.remove(position);
	}

	/**
	 * Items are matched with equals, so the list shared with the caller shrinks too. Selection is
	 * cleared because the remaining items shift to new positions.
	 */
	public void removeItems(List list) {
		for(Object item:list)
		{
			if(items.contains(item))
			  items.remove(item);
		}
		selectedPositions.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Examples: /dir/a_b_c_d.mp4 gives /dir/<thumb folder>/a_b_c.jpg, dropping the last part;
	 * /dir/a_b_c.mp4 gives /dir/<thumb folder>/a_b_c.jpg. Any other number of parts gives null.
	 * The folder name comes from the media_path_thumb string resource.
	 */
	public String getThumbnailPath(String fullFilePath) {
		String thumbnailPath = null;
		String filename = null;
		
		if (fullFilePath.lastIndexOf("/") > 0 && fullFilePath.lastIndexOf(".") > 0) {
			filename = fullFilePath.substring(fullFilePath.lastIndexOf("/") + 1,
					fullFilePath.lastIndexOf("."));
		}
		String names[] = filename.split("_");
		
		if (names.length ==4) 
			thumbnailPath =  fullFilePath.substring(0, fullFilePath.lastIndexOf("/"))+"/"
				+MainFrameActivity.instance.getText(R.string.media_path_thumb).toString()+"/"+filename.substring(0,filename.lastIndexOf("_"))+".jpg";
		else if(names.length == 3)
			thumbnailPath =  fullFilePath.substring(0, fullFilePath.lastIndexOf("/"))+"/"
					+MainFrameActivity.instance.getText(R.string.media_path_thumb).toString()+"/"+filename+ ".jpg";
		return thumbnailPath;
	}

	public void clearSelection() {
		selectedPositions.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Compares only counts, so it is true when both the items and the selection are empty.
	 */
	public boolean isAllSelected() {
		return selectedPositions.size() == items.size();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when earlier items are removed.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (thumbnailMode) {

			// Gallery mode builds a new ImageView on each call instead of reusing convertView.
			ImageView photoView = new ImageView(context);
			convertView = photoView;

			Bitmap thumbnail = ((MediaItem) items.get(position)).getBitmap();
			
			Bitmap playThumb = null;
			
			// A video with no bitmap on its item loads its thumbnail file at full size.
			if (thumbnail == null && ((MediaItem) items.get(position)).getType() 
					== 1) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				thumbnail = BitmapFactory.decodeFile(getThumbnailPath(((MediaItem) items.get(position)).getPath()),options );
			}
			
			// The play icon is scaled to 160 by 100, the size ImageLoader produces, and layered
			// above the thumbnail.
			if (((MediaItem) items.get(position)).getType() == 1) {
				Bitmap original = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_play_main_big);
				playThumb = Bitmap.createScaledBitmap(original, 160, 100, true);
				original.recycle();
			}
			
			
			if (((MediaItem) items.get(position)).getType() == 1) {
				Drawable[] drawables = new Drawable[2];
				drawables[0] = new BitmapDrawable(thumbnail);
				drawables[1] = new BitmapDrawable(playThumb);
				LayerDrawable layerDrawable = new LayerDrawable(drawables);
				photoView.setImageDrawable(layerDrawable);
			} else if (((MediaItem) items.get(position)).getType() == 0)
				photoView.setImageBitmap(thumbnail);

			photoView.setAdjustViewBounds(true);

			// 110 dp in pixels for the current density, e.g. 220 pixels at density 2; the height
			// of -1 fills the parent.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					110, context.getResources().getDisplayMetrics());

			photoView.setLayoutParams(new Gallery.LayoutParams((int) px,
					-1));

			photoView.setBackgroundResource(itemBackground);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {

			ItemViewHolder holder = null;

			// a new cell view is inflated on every call
			if (holder == null) {
				holder = new ItemViewHolder(this);
				convertView = inflater.inflate(R.layout.single_cell, null);

				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.list_image);

				holder.checkMark = (ImageView) convertView
						.findViewById(R.id.checkbox);
				holder.playIcon = (ImageView) convertView
						.findViewById(R.id.play_btn_icon);

				convertView.setTag(holder);
			}

			BitmapDrawable bd = new BitmapDrawable(((MediaItem) items.get(position)).getBitmap());

			if (((MediaItem) items.get(position)).getType() == 1) {
				holder.playIcon.setVisibility(View.VISIBLE);
				// Alpha 200 out of 255 leaves the play icon slightly see-through.
				holder.playIcon.setAlpha(200);
			} else {

				holder.playIcon.setVisibility(View.INVISIBLE);
			}

			holder.thumbnail.setBackgroundDrawable(bd);

			// The check mark follows the string position set, so it stays with a cell only while
			// items keep their positions.
			if (selectedPositions.contains("" + position)) {
				holder.checkMark.setVisibility(View.VISIBLE);
			} else {
				holder.checkMark.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
