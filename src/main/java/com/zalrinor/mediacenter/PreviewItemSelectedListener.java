/*
 * Keeps a GalleryImageFragment's large preview in step with its thumbnail gallery. Each selection
 * stores the item, its index and its decoded bitmap in the host, shows the play button only for
 * videos, records the video path and updates the page indicator.
 */
package com.zalrinor.mediacenter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

class PreviewItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final GalleryImageFragment host;
	
	PreviewItemSelectedListener(GalleryImageFragment host)
	{
		this.host=host;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		
		 host.currentItem = (MediaItem) host.mediaAdapter.getItem(position);
		 if(host.currentItem.getType() == 1)
		 {
			 host.videoPlayButton.setVisibility(View.VISIBLE);
			 host.videoPlayButton.bringToFront();
		 }
		 else
		 {
			host.videoPlayButton.setVisibility(View.GONE); 
		 }
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inSampleSize = 1;
		 // Type 0 items are decoded from the file itself at full size; other types decode the
		 // thumbnail image found through getThumbnailPath.
		 if(host.currentItem.getType() == 0)
		   host.currentBitmap = BitmapFactory.decodeFile(host.currentItem.getPath(), options); 
		 else
		   host.currentBitmap = BitmapFactory.decodeFile(host.mediaAdapter.getThumbnailPath(host.currentItem.getPath()), options); 
		 
		
		 host.currentIndex = position;
		 host.imageView.setImageBitmap(host.currentBitmap);
		 if(host.currentItem.getType() == 1)
		 {
			 host.videoPath = host.currentItem.getPath(); 
		 }
		 else
			 host.videoPath = null;
		
		
		// The indicator is one-based, e.g. position 2 in a 10-item gallery shows 3/10.
		host.pageIndicator.setText((position+1)+"/"+host.thumbnailGallery.getCount()); 
		
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
		
	}

}
