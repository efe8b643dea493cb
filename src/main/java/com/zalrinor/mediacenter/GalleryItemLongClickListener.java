/*
 * Enters MediaCenterFragment's edit mode on a long press: the edit bar slides in, the pressed item
 * becomes the first selection, and the title and right button switch to the download action.
 */
package com.zalrinor.mediacenter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.ItemViewHolder;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MediaCenterFragment owner;
    
	GalleryItemLongClickListener(MediaCenterFragment mediaCenterFragment) {
		owner = mediaCenterFragment;
	}

	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        	MediaItem mediaItem = (MediaItem) owner.adapter.items.get(position);
			ItemViewHolder itemViewHolder =  (ItemViewHolder) v.getTag();
			
			// In edit mode this returns false, leaving the event unconsumed and the selection
			// unchanged.
			if (!owner.editMode) {
				owner.editMode = true;
				owner.editBar.setVisibility(View.VISIBLE);
				owner.editBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.push_up_in));
			
					itemViewHolder.checkMark.setVisibility(View.VISIBLE);
					// The position is stored as a string key, the same form
					// GalleryItemClickListener uses to deselect it.
					owner.adapter.selectPosition(position+"");
					owner.selectedItems.add(mediaItem);
					
					// In a one-item grid this single selection already counts as all selected.
					if(owner.adapter.isAllSelected()){
	                	owner.selectAllButton.setBackgroundResource(R.drawable.media_allselected_selector);
	                }
	                else{
	                	owner.selectAllButton.setBackgroundResource(R.drawable.action_select_all);
	                }
				
				MainFrameActivity.instance.setTitle(owner.getText(
						R.string.action_download).toString()
						+ "(" + owner.selectedItems.size() + "/" + owner.adapter.getCount() + ")");
				
				MainFrameActivity.instance.setRightButton(R.drawable.menu_download, true);
				// Returning true consumes the long press, so the grid does not also deliver it as
				// a click.
				return true;                 	            	
			}                    
        
        return false;
    }
}
