/*
 * Handles taps on MediaCenterFragment's media grid. Outside edit mode, a tap opens a
 * GalleryImageFragment for that position. In edit mode, it toggles the item in the fragment's
 * selectedItems and in the adapter's selected positions, then updates the select-all button and
 * the title counter.
 */
package com.zalrinor.mediacenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.ItemViewHolder;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final MediaCenterFragment owner;

	GalleryItemClickListener(MediaCenterFragment mediaCenterFragment) {
		owner = mediaCenterFragment;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        if (!owner.editMode) {

			// open the image viewer
			MediaItem mediaItem = (MediaItem) owner.adapter.items.get(position);
			
			ItemViewHolder itemViewHolder =  (ItemViewHolder) v.getTag();
			
			Log.i(owner.tag, "the size of = " + owner.adapter.items.size());
			GalleryImageFragment gif = new GalleryImageFragment();
			Bundle bundle=new Bundle();
			// The grid position goes in as the index argument.
			bundle.putInt("index", position);
			gif.setArguments(bundle);
			MainFrameActivity.instance.switchFragment(gif);
			MainFrameActivity.instance.showPage(Page.MEDIA_SHOW);	
        } else {
			// toggle icon visibility and add it to an array
			
			MediaItem mediaItem = (MediaItem) owner.adapter.items.get(position);
			ItemViewHolder itemViewHolder =  (ItemViewHolder) v.getTag();
			
            // The list and the adapter's position set must change together; the adapter keys
            // positions as strings, so position 4 becomes "4".
            if (owner.selectedItems.contains(mediaItem)) {
                itemViewHolder.checkMark.setVisibility(View.GONE);
                owner.adapter.deselectPosition(position+"");
                owner.selectedItems.remove(mediaItem);
                
                // After a removal, the button shows the partial-select look while any items remain
                // selected and the no-selection look at zero.
                if (owner.selectedItems.size() > 0) {
					owner.selectAllButton
							.setBackgroundResource(R.drawable.action_select_all);
				} else {
					owner.selectAllButton
							.setBackgroundResource(R.drawable.media_noselected_selector);
				}
            } else {
                itemViewHolder.checkMark.setVisibility(View.VISIBLE);
                owner.adapter.selectPosition(position+"");
                owner.selectedItems.add(mediaItem);
                
                // After an addition, the all-selected look appears only once the adapter reports
                // every item selected.
                if(owner.adapter.isAllSelected()){
                	owner.selectAllButton.setBackgroundResource(R.drawable.media_allselected_selector);
                }
                else{
                	owner.selectAllButton.setBackgroundResource(R.drawable.action_select_all);
                }
            }                
           
			// The title reads the download label followed by a count, for example (3/12) when 3 of
			// 12 items are selected.
			MainFrameActivity.instance.setTitle(owner.getText(
					R.string.action_download).toString()
					+ "(" + owner.selectedItems.size() + "/" + owner.adapter.getCount() + ")");
            
        }
    }
}
