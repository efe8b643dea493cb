/*
 * Positive-button handler of the delete confirmation dialog. It deletes each selected file from
 * storage, then brings the adapter, the activity's shared item list, the selection and the title
 * or empty view in line with what remains.
 */
package com.zalrinor.mediacenter;

import android.content.DialogInterface;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

import java.io.File;
import java.util.List;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	
	ConfirmDeleteListener(DeleteClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		

		

					for (MediaItem item : (List<MediaItem>) parent.fragment.selectedItems) {

						new File(item.getPath())
								.delete();
						
						// Videos also have a separate thumbnail image, whose path getThumbnailPath
						// derives from the video's path, so that file is deleted too.
						if(item.getType() == MediaCenterFragment.videoType)
						{
							new File(parent.fragment.adapter.getThumbnailPath(item.getPath()))
							.delete();
						}
						
					}
					// The adapter removal still needs selectedItems, so the selection is cleared
					// only afterwards; the title therefore always shows zero selected, e.g.
					// deleting 3 of 10 gives (0/7).
					parent.fragment.adapter.removeItems(parent.fragment.selectedItems);
					
					MainFrameActivity.instance.mediaItems.clear();
					MainFrameActivity.instance.mediaItems.addAll(parent.fragment.adapter.items);
					
					parent.fragment.selectedItems.clear();
					
					
					// setEditMode(false) still works on an empty adapter, because only entering
					// edit mode is refused there.
					if (parent.fragment.adapter.getCount() <= 0) {
						
						parent.fragment.setEditMode(false);
						
						parent.fragment.emptyView
								.setVisibility(View.VISIBLE);

					} else {
						
				
							MainFrameActivity.instance.setTitle(parent.fragment.getText(R.string.media_center)+"("+parent.fragment.selectedItems.size()+"/"+
					parent.fragment.adapter.getCount()+")");
						
						
					}

				
	}
}
