/*
 * Shows captured media in a grid with date headers, plus an edit mode for selecting and deleting
 * items. onCreateView inflates the layout, finds the views, attaches a MediaGridAdapter over the
 * static mediaList, wires the listeners and starts a MediaLoadTask behind a progress dialog that
 * dismissProgress later closes. The listener classes in this package reach straight into its
 * package-level fields (adapter, selectedItems, editMode, emptyView, selectAllButton) to change
 * selection and title. Because mediaList and the paging and scroll fields are static, their values
 * outlive one fragment instance until onDestroy resets the list and page number.
 */
package com.zalrinor.mediacenter;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.MediaGridAdapter;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaCenterFragment extends Fragment {

	/**
	 * The adapter receives this same list object, so removals made through the adapter also shrink
	 * this list.
	 */
	public static List mediaList = new ArrayList();
	static int pageNumber = 1;
	static int viewMode = 0;

	/**
	 * Media type code for videos; items of type 0 are treated as still images by the adapter and
	 * preview code.
	 */
	static int videoType = 1;

	/**
	 * Static so dismissProgress can close it without a fragment reference; each new show replaces
	 * the stored dialog.
	 */
	private static ProgressDialog progressDialog;

	static int lastPosition = 0;
	static int lastOffset = 0;

	static boolean isLoading = false;

	boolean debug = WelcomeActivity.debugMode;
	String tag = "MediaCenterFrag";

	public MediaGridAdapter adapter;
	public View rootView = null;

	private GridView gridView;

	private Button deleteButton;
	/**
	 * Holds the MediaItem objects picked in edit mode; ConfirmDeleteListener and
	 * SelectAllClickListener read and change it directly.
	 */
	List selectedItems = new ArrayList();

	RelativeLayout emptyView;
	LinearLayout editBar;
	Button selectAllButton;
	Map<String, Integer> thumbnailMap = new HashMap<String, Integer>();
	boolean editMode = false;

	private View.OnClickListener deleteListener = new DeleteClickListener(this);

	/**
	 * Must run after rootView is inflated and before initListeners, which attaches handlers to the
	 * buttons and grid found here.
	 */
	public void initViews() {
		lastPosition = 0;
		lastOffset = 0;

		emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
		editBar = (LinearLayout) rootView.findViewById(R.id.edit_bar);
		selectAllButton = (Button) rootView.findViewById(R.id.select_all);
		deleteButton = (Button) rootView.findViewById(R.id.delete);
		gridView = (GridView) rootView.findViewById(R.id.gridView);

	}

	/**
	 * Takes the base name between the last slash and the last dot and returns the first eight
	 * characters of its second underscore-separated part, e.g. /dir/a_bbbbbbbbcc_c_d.ext gives
	 * bbbbbbbb; names that do not split into exactly four parts give null.
	 */
	public String getDateFromFileName(String filename) {
		String date = null;

		if (filename.lastIndexOf("/") > 0 && filename.lastIndexOf(".") > 0) {
			filename = filename.substring(filename.lastIndexOf("/") + 1,
					filename.lastIndexOf("."));
		} else
			filename = null;

		String names[] = filename.split("_");

		if (names.length == 4) {
			date = names[1].substring(0, 8);
		}
		return date;
	}

	/**
	 * Entering edit mode is ignored while the adapter has no items; leaving it clears both the
	 * fragment's and the adapter's selection and restores the plain title and edit button.
	 */
	public void setEditMode(boolean isEdit) {

		if (adapter.items.size() <= 0 && isEdit) {
			return;
		}
		editMode = isEdit;
		if (!isEdit) {
			gridView.setPadding(0, 0, 0, 0);
			editBar.setVisibility(View.GONE);
			editBar.startAnimation(AnimationUtils.loadAnimation(
					MainFrameActivity.instance, R.anim.slide_out));
			selectedItems.clear();
			adapter.clearSelection();
			MainFrameActivity.instance.setTitle((String) getText(R.string.media_center));
			MainFrameActivity.instance.setRightButton(R.drawable.zalrinor_topbar_edit_selector, true);
		} else {
			selectAllButton.setBackgroundResource(R.drawable.checkbox);
			editBar.setVisibility(View.VISIBLE);
			editBar.startAnimation(AnimationUtils.loadAnimation(
					MainFrameActivity.instance, R.anim.slide_in));
		
			
				// The title shows selected over total, e.g. entering edit mode with 12 items shows
				// (0/12) after the media center label.
				MainFrameActivity.instance.setTitle(getText(R.string.media_center)+"("+selectedItems.size()+"/"+
			adapter.getCount()+")");
				MainFrameActivity.instance.setRightButton(R.drawable.zalrinor_topbar_loud_speaker_selector, true);
		}

	}

	public void initListeners() {
		deleteButton.setOnClickListener(deleteListener);

		selectAllButton.setOnClickListener(new SelectAllClickListener(this));

		gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		gridView.setOnItemLongClickListener(new GalleryItemLongClickListener(
				this));
	}

	public boolean isEditMode() {
		return editMode;
	}

	public static void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 2 with result code 1 is handled; every other result is ignored.
		if (requestCode == 2 && resultCode == 1) {
			boolean needReGenerateMediaList = false;
			if (intent != null) {
				if(debug)
				Log.e(tag, "intent"+intent);
				// Without this extra, or with no intent at all, the list is treated as unchanged
				// and no reload happens.
				needReGenerateMediaList = intent.getBooleanExtra(
						"is_player_changed_filelist", false);
			}
			
			 if(!needReGenerateMediaList) { 
			
		
				// Rebinds the existing static list and reveals the empty view when it holds
				// nothing.
				adapter.setItems(mediaList);

				if (adapter.getCount() <= 0) {
						emptyView.setVisibility(View.VISIBLE);
				}
			}else 
			{
				// When the list changed, the shared list is emptied and the grid cleared before
				// MediaLoadTask refills it.
				progressDialog = ProgressDialog.show(MainFrameActivity.instance, getText(R.string.alert), getText(R.string.gallery_loading),true, false); 
				mediaList.clear();
				adapter.setItems(mediaList);
				new MediaLoadTask(this).execute();
			}
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the host activity to portrait as soon as this fragment is created.
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_media_center, container,
				false);

		initViews();

		adapter = new MediaGridAdapter(MainFrameActivity.instance, mediaList, false);
		gridView.setAdapter(adapter);

		initListeners();
		
		// Not cancelable. It stays up until dismissProgress is called.
		progressDialog = ProgressDialog.show(MainFrameActivity.instance, "", getText(R.string.gallery_loading), true, false);
		
		 new MediaLoadTask(this).execute();
	
		
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the static list and page number lets the next instance start from page 1 with
		// no stale items.
		mediaList.clear();
		pageNumber = 1;
		Log.d("ondestroy","=====media center==onDestroy======================");
	}

	

}
