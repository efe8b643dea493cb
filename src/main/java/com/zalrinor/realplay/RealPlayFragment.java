/*
 * Drives the live-view screen: it inflates the layout once, binds the portrait toolbar items and
 * the full-screen controlBar, and keeps the two sets of buttons in the same selected state
 * whenever a mode changes. Every camera action (snapshot, record, sound, talk, enlarge, name
 * overlay, stream type, PTZ panel) works on liveViewGroup's current item and its IpCamera. The
 * selected state of each toolbar item doubles as the flag that says the mode is on, so each toggle
 * first leaves the modes that would clash with it. Play or stop is persisted as "playOrStop" in
 * the "mydata" preferences and read again at creation and by togglePlayStop. The static
 * controllers ptzCtrl, streamSettings and sipCtl, and the static views controlBar and pageGuide,
 * are only assigned in onCreateView, so the toggles need that method to have run first.
 */
package com.zalrinor.realplay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.component.IpCamera;
import com.zalrinor.component.LiveViewGroup;
import com.zalrinor.component.LiveViewItem;
import com.zalrinor.component.ViewMode;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.favorites.FavoritesAdapter;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.ArrayList;
import java.util.List;

import org.talroro.control.MsSipCtl;

/**
 * The lint suppression covers the Handler field below, built from a PlaybackHandler that is given
 * this fragment.
 */
@SuppressLint("HandlerLeak")
public class RealPlayFragment extends Fragment implements View.OnClickListener {
	/**
	 * Portrait toolbar items; each one's isSelected() is read back by the toggle methods as the
	 * on/off state of its mode, and is mirrored on a matching controlBar button.
	 */
	private LinearLayout toolbarContainer, toolbarLayout, ptzLayout,
			snapshotLayout, recordLayout, enlargeLayout, streamTypeLayout,
			nameLayout, soundLayout, talkLayout;
	HorizontalScrollView toolbarScroll;
	ImageView scrollLeftArrow, scrollRightArrow;
	LinearLayout playLayout;
	public RelativeLayout controlBarContainer;
	/**
	 * Static, so it is shared by every instance; onConfigurationChanged sets it true for landscape
	 * and false for portrait.
	 */
	public static boolean isFullScreen = false;
	private LinearLayout bottomBar, fullScreenBottomBar, fullScreenRow,
			streamTypeBar, ptzBar;
	private Button btnStreamMain = null, btnStreamSub = null;
	private Button btnViewMode1, btnViewMode4, btnViewMode9, btnViewMode16;
	Dialog dialog = null;
	TextView titleText = null;
	/**
	 * Set only by onConfigurationChanged; while true, the toggles keep the portrait bars (ptzBar,
	 * streamTypeBar, fullScreenRow) hidden and open only the controlBar panels.
	 */
	public boolean isLandscape;
	/**
	 * Copied once when the fragment is constructed, so a later change to WelcomeActivity.debugMode
	 * is not seen here.
	 */
	private boolean debugEnabled = WelcomeActivity.debugMode;
	/**
	 * Cleared in onCreateView and again when togglePlayStop starts playback; togglePlayStop does
	 * nothing at all while it is false.
	 */
	public boolean autoPlay = false;
	public LiveViewGroup liveViewGroup;
	/**
	 * Set to 0 when the name overlay is closed or landscape is entered without it, and to -1 when
	 * the overlay opens or portrait is entered.
	 */
	public int pendingIndex = -1;
	private final String logTag = "RPFragment";
	/**
	 * Guards the one-time inflate and controller creation in onCreateView, so later calls reuse
	 * the same rootView and controllers.
	 */
	private boolean firstCreate = true;
	public View rootView = null;
	public static ViewPageGuide pageGuide = null;
	public static ViewPageGuide itemPageGuide = null;
	public static RealPlayFullScreenControlBar controlBar;
	Bundle arguments;
	/**
	 * -1 after stop, pause or reset, 0 after startPlaying, or the "viewDeviceID_to_real" argument
	 * read in onCreateView.
	 */
	int currentDeviceId = 0;
	/**
	 * Built at most once by showFavoritesPopup; while it is non-null, that method builds no new
	 * popup.
	 */
	PopupWindow favoritesPopup = null;
	private RelativeLayout topBar;
	/**
	 * Raw list of favorite folder ChannelItems, cleared and rebuilt by each loadFavorites call and
	 * handed to FavoritesAdapter.
	 */
	private List favoritesList = new ArrayList<Object>();
	/**
	 * The three static controllers are created in the first onCreateView; until then they are
	 * null.
	 */
	public static NVRPtzCtrl ptzCtrl = null;
	public static MsSipCtl sipCtl = null;
	public static StreamUrlResolver streamSettings = null;

	/**
	 * Message codes for the handler; only msgRefresh is public.
	 */
	private final int msgConnect = 0x1100, msgDisconnect = 0x1104,
			msgSnapshot = 0x1105;
	public final int msgRefresh = 0x1106;
	/**
	 * Receives messages posted by sendMessage and is passed to NvrCtrl.sdkInitAllModule in
	 * initPlayback.
	 */
	public Handler handler = new PlaybackHandler(this);

	/**
	 * Builds one folder item per favorites id returned by the filter query, with one child per
	 * listed camera that still exists in the database. Example: an id list "3-1;7-2" where camera
	 * 7-2 is gone gives one child and stores "3-1;" back. A record whose list is empty still
	 * becomes a folder, has no children and is not rewritten.
	 */
	private void loadFavorites() {
		favoritesList.clear();
		DB_Operators dbOps = DB_Operators.getInstance(MainFrameActivity.instance);
		int[] favoriteIds = dbOps.DBGetFavoritesIDsFilter();
		if (favoriteIds.length > 0) {
			ChannelItem[] favItems = new ChannelItem[favoriteIds.length];
			for (int i = 0; i < favoriteIds.length; i++) {
				// Folder names are "favorites" plus the position, e.g. "favorites0"; the database
				// id is set separately below.
				favItems[i] = new ChannelItem(null, "favorites" + i,
						RootType.FAVORITES_ROOT, false, false,
						R.drawable.ic_folder);
				favItems[i].setId(favoriteIds[i]);
				DB_MsFavorites favorite = dbOps
						.DBGetFavoritesById(favoriteIds[i]);
				if (favorite.getIdList().length() > 0) {
					// Entries are "extraId-chanId" separated by ';'; Integer.valueOf throws on any
					// part that is not a number.
					String[] ipcIds = favorite.getIdList().split(";");
					StringBuilder newCamIds = new StringBuilder();
					for (int j = 0; j < ipcIds.length; j++) {
						String[] camId = ipcIds[j].split("-");
						DeviceInfo camInfo = dbOps.DBGetCamBasicInfoByExternIDAndChanID(Integer.valueOf(camId[0]), Integer.valueOf(camId[1]));
						if (camInfo != null) {
							// The trailing ';' keeps the rebuilt string in the same form that
							// split(";") reads on the next load.
							newCamIds.append(ipcIds[j]).append(";");
							// The child name joins i and j as text, so folder 1, camera 2 gives
							// "favorites_12".
							ChannelItem camItem = new ChannelItem(favItems[i],
									"favorites_" + i + j, RootType.NOT_ROOT,
									true, false, R.drawable.fav_camera);
							camItem.setDeviceInfo(camInfo);
							favItems[i].addChild(camItem);
						}
					}
					// drop ids of cameras that no longer exist
					favorite.setIdList(newCamIds.toString());
					// Every non-empty record is written back, even when no id was dropped.
					dbOps.DBModifyFavoritesByID(favoriteIds[i], favorite);
				}
				// The folder is added whether or not it got children.
				favoritesList.add(favItems[i]);
			}
		}
	}

	/**
	 * Looks up every view from rootView, so it must run after inflate and before
	 * bindClickListeners, adjustToolbarLayout and any toggle. The last lines put both play buttons
	 * into their idle "play" image, which startPlaying later switches to "stop".
	 */
	private void initViews() {
		topBar = (RelativeLayout) rootView.findViewById(R.id.top_bar);
		bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_bar);
		streamTypeBar = (LinearLayout) rootView
				.findViewById(R.id.stream_type_bar);
		btnStreamMain = (Button) streamTypeBar
				.findViewById(R.id.btn_stream_type_main);
		btnStreamSub = (Button) streamTypeBar
				.findViewById(R.id.btn_stream_type_sub);
		ptzBar = (LinearLayout) rootView.findViewById(R.id.ptz_bar);
		btnViewMode1 = (Button) ptzBar.findViewById(R.id.btn_view_mode_1);
		btnViewMode4 = (Button) ptzBar.findViewById(R.id.btn_view_mode_4);
		btnViewMode9 = (Button) ptzBar.findViewById(R.id.btn_view_mode_9);
		btnViewMode16 = (Button) ptzBar.findViewById(R.id.btn_view_mode_16);
		fullScreenRow = (LinearLayout) rootView
				.findViewById(R.id.full_screen_row);
		toolbarContainer = (LinearLayout) rootView.findViewById(R.id.row_2);
		toolbarScroll = (HorizontalScrollView) toolbarContainer
				.findViewById(R.id.scroll_toolbar);
		scrollLeftArrow = (ImageView) toolbarContainer
				.findViewById(R.id.scroll_left_arrow);
		scrollRightArrow = (ImageView) toolbarContainer
				.findViewById(R.id.scroll_right_arrow);
		toolbarLayout = (LinearLayout) toolbarContainer
				.findViewById(R.id.toolbar_container);
		ptzLayout = (LinearLayout) toolbarLayout.findViewById(R.id.layoutPTZ);
		snapshotLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutSnapshot);
		enlargeLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutEnlarge);
		streamTypeLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutStreamType);
		recordLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutRecord);
		nameLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutName);
		soundLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutSound);
		talkLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutTalk);
		playLayout = (LinearLayout) toolbarLayout
				.findViewById(R.id.layoutPlay);
		liveViewGroup = (LiveViewGroup) rootView.findViewById(R.id.liveview_row);
		controlBarContainer = (RelativeLayout) liveViewGroup
				.findViewById(R.id.realplay_control_bar_container);
		pageGuide = (ViewPageGuide) rootView.findViewById(R.id.page_guide);
		fullScreenBottomBar = (LinearLayout) controlBarContainer
				.findViewById(R.id.full_screen_bottom_bar);
		itemPageGuide = (ViewPageGuide) controlBarContainer
				.findViewById(R.id.item_page_guide);
		controlBar = (RealPlayFullScreenControlBar) controlBarContainer
				.findViewById(R.id.realplay_control_bar);
		// Called before any controlBar button is used, here or in the toggles.
		controlBar.initViews();
		playLayout.setBackgroundResource(R.drawable.btn_play);
		controlBar.playButton
				.setBackgroundResource(R.drawable.rp_full_screen_play);
	}

	/**
	 * Routes every portrait toolbar item, both stream buttons and the four view-mode buttons to
	 * onClick; the fragment itself is the listener for all of them.
	 */
	private void bindClickListeners() {
		ptzLayout.setOnClickListener(this);
		snapshotLayout.setOnClickListener(this);
		enlargeLayout.setOnClickListener(this);
		streamTypeLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		btnStreamMain.setOnClickListener(this);
		btnStreamSub.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		talkLayout.setOnClickListener(this);
		playLayout.setOnClickListener(this);
		btnViewMode1.setOnClickListener(this);
		btnViewMode4.setOnClickListener(this);
		btnViewMode9.setOnClickListener(this);
		btnViewMode16.setOnClickListener(this);
	}

	/**
	 * Releases any lock still held before creating a new one, so repeated onResume calls never
	 * stack locks; onStop releases it.
	 */
	private void acquireWakeLock() {
		releaseWakeLock();
		PowerManager powerManager = (PowerManager) MainFrameActivity.instance
				.getSystemService(Context.POWER_SERVICE);
		// keeps the screen on while live video is shown
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, logTag);
		// Acquired without a timeout, so it stays held until releaseWakeLock runs.
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Null whenever no lock is held; acquireWakeLock and releaseWakeLock keep it that way.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Picks how to reach the device from its registration type: an "ipcamera" device is opened
	 * over "tcp" with its address and HTTP port, and an "nvr" device over "p2p" with port 1100,
	 * addressed by serial number when P2PType is 1 or by MAC address when it is 2. Any other type
	 * or P2P value returns null without calling the SDK. The fragment's handler is passed along
	 * each time.
	 */
	public RespPlaybackInit initPlayback(DeviceInfo deviceInfo) {
		RespPlaybackInit result = null;
		String camType = deviceInfo.getRegistrationType();
		NvrCtrl nvrCtrl = new NvrCtrl();
		if (MainFrameActivity.instance.getString(R.string.ipcamera).equals(camType)) {
			result = nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "tcp",
					deviceInfo.getAddress(), deviceInfo.getHttpPort(),
					deviceInfo.getUsername(), deviceInfo.getPassword(),
					deviceInfo.getId(), deviceInfo.getName(),
					deviceInfo.getP2PType(), handler);
		} else if (MainFrameActivity.instance.getString(R.string.nvr).equals(camType)) {
			if (deviceInfo.getP2PType() == 1) {
				result = nvrCtrl.sdkInitAllModule(
						MainFrameActivity.instance,
						"p2p",
						deviceInfo.getSerialNumber(),
						1100,
						deviceInfo.getUsername(), deviceInfo.getPassword(),
						deviceInfo.getId(), deviceInfo.getName(),
						deviceInfo.getP2PType(), handler);
			} else if (deviceInfo.getP2PType() == 2) {
				result = nvrCtrl.sdkInitAllModule(
						MainFrameActivity.instance,
						"p2p",
						deviceInfo.getMacAddress(),
						1100,
						deviceInfo.getUsername(), deviceInfo.getPassword(),
						deviceInfo.getId(), deviceInfo.getName(),
						deviceInfo.getP2PType(), handler);
			}
		}
		return result;
	}

	/**
	 * Sizes the nine toolbar items so five fit across the shorter screen side, which makes the row
	 * scroll. Example: a 1080x1920 display gives 216 px per item and 1944 px in all; at density 3
	 * the height is (int)(150 + 0.5) = 150 px.
	 */
	public void adjustToolbarLayout() {
		WindowManager windowManager = MainFrameActivity.instance.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int displayWidth = display.getWidth();
		int displayHeight = display.getHeight();
		int minDimension = displayWidth <= displayHeight ? displayWidth
				: displayHeight;
		float density = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
		// The left arrow starts fully transparent, since the row starts scrolled to its left end.
		scrollLeftArrow.setAlpha(0);
		// five toolbar items fit across the shorter screen side
		LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
				minDimension / 5, (int) ((50 * density) + 0.5f));
		ptzLayout.setLayoutParams(itemLayoutParams);
		snapshotLayout.setLayoutParams(itemLayoutParams);
		recordLayout.setLayoutParams(itemLayoutParams);
		enlargeLayout.setLayoutParams(itemLayoutParams);
		nameLayout.setLayoutParams(itemLayoutParams);
		streamTypeLayout.setLayoutParams(itemLayoutParams);
		playLayout.setLayoutParams(itemLayoutParams);
		soundLayout.setLayoutParams(itemLayoutParams);
		talkLayout.setLayoutParams(itemLayoutParams);
		// The listener gets the same shorter-side width used for the items.
		toolbarScroll
				.setOnTouchListener(new ScrollAlphaListener(this, minDimension));
	}

	/**
	 * 1 selects sub stream and 0 selects main on both bars; any other value leaves all four
	 * buttons unchanged.
	 */
	public void setStreamTypeSelected(int streamType) {
		if (streamType == 1) {
			btnStreamMain.setSelected(false);
			btnStreamSub.setSelected(true);
			controlBar.btnStreamMain.setSelected(false);
			controlBar.btnStreamSub.setSelected(true);
		} else if (streamType == 0) {
			btnStreamMain.setSelected(true);
			btnStreamSub.setSelected(false);
			controlBar.btnStreamMain.setSelected(true);
			controlBar.btnStreamSub.setSelected(false);
		}
	}

	/**
	 * Wraps the text as msg.obj under the given code and queues it on the handler instead of
	 * handling it on the spot.
	 */
	public void sendMessage(int what, String message) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Highlights the chosen mode on both bars and then switches the grid. If that mode's portrait
	 * button is already selected, it returns before liveViewGroup.setViewMode, so re-clicking the
	 * current mode does not rebuild the grid. Any mode other than the four named ones highlights
	 * the 4-view buttons, while the group still receives the mode as given.
	 */
	public void setViewMode(ViewMode viewMode) {
		switch (viewMode) {
		case VIEW_MODE_1:
			if (btnViewMode1.isSelected()) {
				return;
			}
			btnViewMode1.setSelected(true);
			btnViewMode4.setSelected(false);
			btnViewMode9.setSelected(false);
			btnViewMode16.setSelected(false);
			controlBar.btnViewMode1.setSelected(true);
			controlBar.btnViewMode4.setSelected(false);
			controlBar.btnViewMode9.setSelected(false);
			controlBar.btnViewMode16.setSelected(false);
			break;
		case VIEW_MODE_4:
			if (btnViewMode4.isSelected()) {
				return;
			}
			btnViewMode1.setSelected(false);
			btnViewMode4.setSelected(true);
			btnViewMode9.setSelected(false);
			btnViewMode16.setSelected(false);
			controlBar.btnViewMode1.setSelected(false);
			controlBar.btnViewMode4.setSelected(true);
			controlBar.btnViewMode9.setSelected(false);
			controlBar.btnViewMode16.setSelected(false);
			break;
		case VIEW_MODE_9:
			if (btnViewMode9.isSelected()) {
				return;
			}
			btnViewMode1.setSelected(false);
			btnViewMode4.setSelected(false);
			btnViewMode9.setSelected(true);
			btnViewMode16.setSelected(false);
			controlBar.btnViewMode1.setSelected(false);
			controlBar.btnViewMode4.setSelected(false);
			controlBar.btnViewMode9.setSelected(true);
			controlBar.btnViewMode16.setSelected(false);
			break;
		case VIEW_MODE_16:
			if (btnViewMode16.isSelected()) {
				return;
			}
			btnViewMode1.setSelected(false);
			btnViewMode4.setSelected(false);
			btnViewMode9.setSelected(false);
			btnViewMode16.setSelected(true);
			controlBar.btnViewMode1.setSelected(false);
			controlBar.btnViewMode4.setSelected(false);
			controlBar.btnViewMode9.setSelected(false);
			controlBar.btnViewMode16.setSelected(true);
			break;
		default:
			if (btnViewMode4.isSelected()) {
				return;
			}
			btnViewMode1.setSelected(false);
			btnViewMode4.setSelected(true);
			btnViewMode9.setSelected(false);
			btnViewMode16.setSelected(false);
			controlBar.btnViewMode1.setSelected(false);
			controlBar.btnViewMode4.setSelected(true);
			controlBar.btnViewMode9.setSelected(false);
			controlBar.btnViewMode16.setSelected(false);
			break;
		}
		// Reached only when the highlighted mode changed.
		liveViewGroup.setViewMode(viewMode);
	}

	/**
	 * Before the cameras are replaced, it leaves enlarge and name modes and turns sound off for
	 * the current item. It then adds a camera per list entry in order and stores a 1-based view
	 * index, so the third entry is saved with index 3. Only the portrait items are reset here; the
	 * controlBar buttons are left as they were.
	 */
	public void updateViewItems(List channelList) {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (enlargeLayout.isSelected()) {
				liveViewGroup.onItemTouchDown(currentViewItem,
						Boolean.valueOf(false));
				fullScreenRow.setVisibility(View.GONE);
				bottomBar.setVisibility(View.VISIBLE);
				enlargeLayout.setSelected(false);
			}
			if (nameLayout.isSelected()) {
				liveViewGroup.onItemTouchUp(currentViewItem,
						Boolean.valueOf(false));
				nameLayout.setSelected(false);
			}
			if (soundLayout.isSelected()) {
				if (currentViewItem.camera != null) {
					currentViewItem.camera.SoundOff();
				}
				soundLayout.setSelected(false);
			}
		}
		liveViewGroup.clearCameras();
		for (int i = 0; i < channelList.size(); i++) {
			// Every entry must be a DeviceInfo; any other type makes this cast throw.
			DeviceInfo deviceInfo = (DeviceInfo) channelList.get(i);
			liveViewGroup.addCamera(MainFrameActivity.instance, deviceInfo);
			DB_Operators dbOps = DB_Operators
					.getInstance(MainFrameActivity.instance);
			dbOps.DBModifyCamViewIndexByDevId(deviceInfo.getId(), i + 1);
		}
	}

	/**
	 * Keeps the portrait sound item and the controlBar sound button in step.
	 */
	public void setSoundSelected(boolean selected) {
		soundLayout.setSelected(selected);
		controlBar.btnSound.setSelected(selected);
	}

	/**
	 * When PTZ is on, it hides both PTZ bars and brings back controlBar's main bar. When it is
	 * off, it first leaves enlarge and name modes (only if the item has a camera) and closes the
	 * stream-type panel, so only one of these modes is on at a time. After that, it shows the PTZ
	 * bars, with the portrait one shown only when not in landscape.
	 */
	public void togglePtzPanel() {
		if (ptzLayout.isSelected()) {
			ptzBar.setVisibility(View.INVISIBLE);
			ptzLayout.setSelected(false);
			controlBar.ptzBar.setVisibility(View.INVISIBLE);
			controlBar.mainBar.setVisibility(View.VISIBLE);
			controlBar.btnPtz.setSelected(false);
		} else {
			LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
			if (currentViewItem != null && currentViewItem.camera != null) {
				if (enlargeLayout.isSelected()) {
					liveViewGroup.onItemTouchDown(currentViewItem,
							Boolean.valueOf(false));
					// The current item is read again after the group is restored, and the name
					// handling below uses that value.
					currentViewItem = liveViewGroup.getCurViewItem();
					fullScreenRow.setVisibility(View.INVISIBLE);
					enlargeLayout.setSelected(false);
					bottomBar.setVisibility(View.VISIBLE);
					controlBar.enlargeBar.setVisibility(View.INVISIBLE);
					controlBar.btnEnlarge.setSelected(false);
				}
				if (nameLayout.isSelected()) {
					liveViewGroup.onItemTouchUp(currentViewItem,
							Boolean.valueOf(false));
					nameLayout.setSelected(false);
					controlBar.ptzToggleButton.setSelected(false);
					// Restores the label to the camera name, a space and the "show name" string.
					currentViewItem.nameText.setText(new StringBuilder(
							String.valueOf(currentViewItem.camera.m_sCamName))
							.append(" ")
							.append(MainFrameActivity.instance
									.getText(R.string.viewCamera_showName))
							.toString());
				}
			}
			if (streamTypeLayout.isSelected()) {
				streamTypeBar.setVisibility(View.INVISIBLE);
				streamTypeLayout.setSelected(false);
				controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
				controlBar.btnStreamType.setSelected(false);
			}
			if (!isLandscape) {
				ptzBar.setVisibility(View.VISIBLE);
			}
			ptzLayout.setSelected(true);
			controlBar.mainBar.setVisibility(View.INVISIBLE);
			controlBar.ptzBar.setVisibility(View.VISIBLE);
			controlBar.btnPtz.setSelected(true);
		}
	}

	/**
	 * Unlike setViewMode, it only updates the buttons, has no early return and leaves
	 * liveViewGroup alone. The null checks let it be called before initViews or before controlBar
	 * has been set up. A mode outside the four cases leaves all buttons unchanged.
	 */
	public void updateViewModeButtons(ViewMode viewMode) {
		if (btnViewMode1 != null && controlBar != null
				&& controlBar.btnViewMode1 != null) {
			switch (viewMode) {
			case VIEW_MODE_1:
				btnViewMode1.setSelected(true);
				btnViewMode4.setSelected(false);
				btnViewMode9.setSelected(false);
				btnViewMode16.setSelected(false);
				controlBar.btnViewMode1.setSelected(true);
				controlBar.btnViewMode4.setSelected(false);
				controlBar.btnViewMode9.setSelected(false);
				controlBar.btnViewMode16.setSelected(false);
				break;
			case VIEW_MODE_4:
				btnViewMode1.setSelected(false);
				btnViewMode4.setSelected(true);
				btnViewMode9.setSelected(false);
				btnViewMode16.setSelected(false);
				controlBar.btnViewMode1.setSelected(false);
				controlBar.btnViewMode4.setSelected(true);
				controlBar.btnViewMode9.setSelected(false);
				controlBar.btnViewMode16.setSelected(false);
				break;
			case VIEW_MODE_9:
				btnViewMode1.setSelected(false);
				btnViewMode4.setSelected(false);
				btnViewMode9.setSelected(true);
				btnViewMode16.setSelected(false);
				controlBar.btnViewMode1.setSelected(false);
				controlBar.btnViewMode4.setSelected(false);
				controlBar.btnViewMode9.setSelected(true);
				controlBar.btnViewMode16.setSelected(false);
				break;
			case VIEW_MODE_16:
				btnViewMode1.setSelected(false);
				btnViewMode4.setSelected(false);
				btnViewMode9.setSelected(false);
				btnViewMode16.setSelected(true);
				controlBar.btnViewMode1.setSelected(false);
				controlBar.btnViewMode4.setSelected(false);
				controlBar.btnViewMode9.setSelected(false);
				controlBar.btnViewMode16.setSelected(true);
				break;
			}
		}
	}

	public void setTalkSelected(boolean selected) {
		talkLayout.setSelected(selected);
		controlBar.btnTalk.setSelected(selected);
	}

	/**
	 * An id of 0 or below returns false without a database lookup. Otherwise it returns true only
	 * when a record exists and its registration type equals the "nvr" string.
	 */
	public boolean isNvrDevice(int camId) {
		boolean isNvr = false;
		if (camId > 0) {
			DB_Operators dbOps = DB_Operators
					.getInstance(MainFrameActivity.instance);
			DeviceInfo camInfo = dbOps.DBGetCamBasicInfoByID(camId);
			if (camInfo != null && MainFrameActivity.instance
					.getString(R.string.nvr).equals(camInfo.getRegistrationType())) {
				isNvr = true;
			}
		}
		return isNvr;
	}

	/**
	 * Does nothing when there is no current item or it has no camera.
	 */
	public void snapshot() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null && currentViewItem.camera != null) {
			currentViewItem.camera.saveJpg();
		}
	}

	public void setRecordSelected(boolean selected) {
		recordLayout.setSelected(selected);
		controlBar.btnRecord.setSelected(selected);
	}

	/**
	 * Acts only when IsStreamOK() returns 0. After saveRecord it reads m_bRecord and sets both
	 * record buttons, the item's record icon and its snapshot icon to match, with the snapshot
	 * icon visible only while recording.
	 */
	public void toggleRecord() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null && currentViewItem.camera != null
				&& currentViewItem.camera.IsStreamOK() == 0) {
			currentViewItem.camera.saveRecord();
			if (currentViewItem.camera.m_bRecord) {
				recordLayout.setSelected(true);
				controlBar.btnRecord.setSelected(true);
				currentViewItem.recordIcon.setSelected(true);
				currentViewItem.snapshotIcon.setVisibility(View.VISIBLE);
			} else {
				recordLayout.setSelected(false);
				controlBar.btnRecord.setSelected(false);
				currentViewItem.recordIcon.setSelected(false);
				currentViewItem.snapshotIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * A camera whose NVR id points at an NVR record only gets a message. If sound is already
	 * selected, it turns it off; otherwise it turns off every other camera that has sound on, then
	 * turns on the current one. When sound is selected but the item has no camera, nothing changes
	 * and the selection stays.
	 */
	public void toggleSound() {
		DB_Operators dbOps = DB_Operators.getInstance(MainFrameActivity.instance);
		dbOps.DBQueryFourTable();
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null && currentViewItem.camera != null
				&& isNvrDevice(currentViewItem.camera.getNvrId())) {
			MainFrameActivity.instance.showMessage(MainFrameActivity.instance
					.getString(R.string.nvr_play_operate_voice));
		} else if (currentViewItem != null
				&& soundLayout.isSelected()) {
			if (currentViewItem.camera != null) {
				currentViewItem.camera.SoundOff();
				soundLayout.setSelected(false);
				controlBar.btnSound.setSelected(false);
			}
		} else if (currentViewItem != null
				&& currentViewItem.camera != null) {
			// only one camera plays sound at a time
			for (int i = 0; i < liveViewGroup.itemViews.size(); i++) {
				if (((LiveViewItem) liveViewGroup.itemViews.get(i)).camera != null
						&& ((LiveViewItem) liveViewGroup.itemViews.get(i)).camera.m_bSoundOn) {
					((LiveViewItem) liveViewGroup.itemViews.get(i)).camera.SoundOff();
				}
			}
			currentViewItem.camera.SoundOn();
			soundLayout.setSelected(true);
			controlBar.btnSound.setSelected(true);
		}
	}

	/**
	 * Runs under the fragment's monitor. NVR-linked cameras only get a message. If talk is already
	 * on, it ends the call and clears the talk state. Otherwise, a device of type 3 gets a toast.
	 * Any other device has its running call ended and a new call started to the current camera's
	 * IP, and the talk buttons, icon and m_bTalkOn are set.
	 */
	public void toggleTalk() {
		if (debugEnabled) {
			Log.e(logTag, "click talk btn");
		}
		synchronized (this) {
			LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
			if (currentViewItem != null && currentViewItem.camera != null
					&& isNvrDevice(currentViewItem.camera.getNvrId())) {
				MainFrameActivity.instance.showMessage(MainFrameActivity.instance
						.getString(R.string.nvr_play_operate_voice));
			} else if (currentViewItem != null
					&& talkLayout.isSelected()) {
				if (currentViewItem.camera != null) {
					talkLayout.setSelected(false);
					sipCtl.endCall();
					controlBar.btnTalk.setSelected(false);
					currentViewItem.talkIcon.setSelected(false);
					currentViewItem.camera.m_bTalkOn = false;
				}
			} else if (currentViewItem != null
					&& currentViewItem.camera != null) {
				DB_Operators dbOps = DB_Operators
						.getInstance(MainFrameActivity.instance);
				// The record is looked up by the camera's own id, not its NVR id.
				DeviceInfo deviceInfo = dbOps.DBGetCamBasicInfoByID(
						currentViewItem.camera.m_nCamID);
				if (deviceInfo.getDeviceType() == 3) {
					AppUtils.showToast(getText(R.string.nvr_device)
							.toString());
				} else {
					// clear the talk icon of the camera in the running call
					if (sipCtl.peerNumber != null) {
						for (int i = 0; i < liveViewGroup.cameras.size(); i++) {
							IpCamera loopCamera = (IpCamera) liveViewGroup.cameras.get(i);
							if (sipCtl.peerNumber.equals(loopCamera.m_sCamIP)) {
								loopCamera.GetLiveViewInfo().talkIcon
										.setSelected(false);
								break;
							}
						}
					}
					talkLayout.setSelected(true);
					// Ending the call before starting a new one means at most one call is placed
					// from here at a time.
					sipCtl.endCall();
					Log.e(logTag, "the viewItemSpeak.m_pCamInfo.m_sCamIP = "
							+ currentViewItem.camera.m_sCamIP);
					// The call is placed only for a non-empty IP, while the buttons, icon and flag
					// below are set either way.
					if (!"".equals(currentViewItem.camera.m_sCamIP)
							&& currentViewItem.camera.m_sCamIP != null) {
						sipCtl.startCall(currentViewItem.camera.m_sCamIP);
					}
					controlBar.btnTalk.setSelected(true);
					currentViewItem.talkIcon.setSelected(true);
					currentViewItem.camera.m_bTalkOn = true;
				}
			}
		}
	}

	/**
	 * When enlarge is on, it returns the group to its grid and shows the bars again. Otherwise, if
	 * the camera's stream state is not -1, it points PTZ control at this camera, hides the
	 * stream-type and PTZ panels, leaves name mode, and enlarges the camera's own view item.
	 * fullScreenRow appears only in portrait.
	 */
	public void toggleEnlarge() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (enlargeLayout.isSelected()) {
				liveViewGroup.onItemTouchDown(currentViewItem,
						Boolean.valueOf(false));
				bottomBar.setVisibility(View.VISIBLE);
				fullScreenBottomBar.setVisibility(View.VISIBLE);
				enlargeLayout.setSelected(false);
				controlBar.enlargeBar.setVisibility(View.INVISIBLE);
				controlBar.mainBar.setVisibility(View.VISIBLE);
				controlBar.btnEnlarge.setSelected(false);
				fullScreenRow.setVisibility(View.INVISIBLE);
			} else if (currentViewItem.camera != null
					&& currentViewItem.camera.IsStreamOK() != -1) {
				IpCamera cameraToEnlarge = currentViewItem.camera;
				if (cameraToEnlarge != null) {
					DB_Operators dbOps = DB_Operators
							.getInstance(MainFrameActivity.instance);
					dbOps.DBGetCamBasicInfoByID(cameraToEnlarge.m_nCamID);
					// The channel id shown here comes from a second lookup by the same camera id.
					Log.e("import message", "the came id is="
							+ cameraToEnlarge.m_nCamID + " ,the chanid="
							+ dbOps.DBGetChanIDByIpcID(cameraToEnlarge.m_nCamID));
					// PTZ commands go to the enlarged camera from here on.
					ptzCtrl.ptzOperations.setCamera(cameraToEnlarge.m_nCamID);
					bottomBar.setVisibility(View.INVISIBLE);
					fullScreenBottomBar.setVisibility(View.INVISIBLE);
					streamTypeBar.setVisibility(View.INVISIBLE);
					streamTypeLayout.setSelected(false);
					ptzBar.setVisibility(View.INVISIBLE);
					ptzLayout.setSelected(false);
					controlBar.enlargeBar.setVisibility(View.VISIBLE);
					controlBar.mainBar.setVisibility(View.INVISIBLE);
					controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
					controlBar.btnStreamType.setSelected(false);
					controlBar.ptzBar.setVisibility(View.INVISIBLE);
					controlBar.btnPtz.setSelected(false);
					if (nameLayout.isSelected()) {
						currentViewItem.nameText.setText(
								new StringBuilder(
										String.valueOf(
												currentViewItem.camera.m_sCamName))
										.append(" ").append(MainFrameActivity.instance
												.getText(
														R.string.viewCamera_showName))
										.toString());
						nameLayout.setSelected(false);
						controlBar.ptzToggleButton.setSelected(false);
					}
					LiveViewItem viewItem = cameraToEnlarge.GetLiveViewInfo();
					// The enlarge flags are set only when the camera has a view item; otherwise
					// the bars stay hidden without any mode set.
					if (viewItem != null) {
						liveViewGroup.onItemTouchDown(viewItem,
								Boolean.valueOf(true));
						enlargeLayout.setSelected(true);
						controlBar.btnEnlarge.setSelected(true);
						if (!isLandscape) {
							fullScreenRow.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * With no current item or no camera, it closes the panel on both bars. If the panel is open,
	 * it closes it. Otherwise it leaves enlarge and name modes, opens the panel, closes PTZ, and
	 * preselects a button from the stored stream type. For example, stored 1 selects sub, 0
	 * selects main, and -1 selects neither.
	 */
	public void toggleStreamTypePanel() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (currentViewItem.camera == null) {
				streamTypeBar.setVisibility(View.INVISIBLE);
				streamTypeLayout.setSelected(false);
				controlBar.mainBar.setVisibility(View.VISIBLE);
				controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
				controlBar.btnStreamType.setSelected(false);
			} else if (streamTypeLayout.isSelected()) {
				streamTypeBar.setVisibility(View.INVISIBLE);
				streamTypeLayout.setSelected(false);
				controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
				controlBar.mainBar.setVisibility(View.VISIBLE);
				controlBar.btnStreamType.setSelected(false);
			} else {
				if (enlargeLayout.isSelected()) {
					liveViewGroup.onItemTouchDown(currentViewItem,
							Boolean.valueOf(false));
					// The current item is read again after the group is restored, so the camera
					// check below is made on that item.
					currentViewItem = liveViewGroup.getCurViewItem();
					fullScreenRow.setVisibility(View.INVISIBLE);
					enlargeLayout.setSelected(false);
					bottomBar.setVisibility(View.VISIBLE);
					controlBar.enlargeBar.setVisibility(View.INVISIBLE);
					controlBar.btnEnlarge.setSelected(false);
				}
				if (nameLayout.isSelected()) {
					liveViewGroup.onItemTouchUp(currentViewItem,
							Boolean.valueOf(false));
					nameLayout.setSelected(false);
					controlBar.ptzToggleButton.setSelected(false);
					currentViewItem.nameText.setText(new StringBuilder(
							String.valueOf(currentViewItem.camera.m_sCamName))
							.append(" ")
							.append(MainFrameActivity.instance
									.getText(R.string.viewCamera_showName))
							.toString());
				}
				if (!isLandscape) {
					streamTypeBar.setVisibility(View.VISIBLE);
				}
				streamTypeLayout.setSelected(true);
				ptzBar.setVisibility(View.INVISIBLE);
				ptzLayout.setSelected(false);
				controlBar.mainBar.setVisibility(View.INVISIBLE);
				controlBar.streamTypeBar.setVisibility(View.VISIBLE);
				controlBar.btnStreamType.setSelected(true);
				controlBar.ptzBar.setVisibility(View.INVISIBLE);
				controlBar.btnPtz.setSelected(false);
				DB_Operators dbOps = DB_Operators
						.getInstance(MainFrameActivity.instance);
				if (currentViewItem.camera != null) {
					int streamType = dbOps.DBGetCamStreamTypeByID(
							currentViewItem.camera.m_nCamID);
					if (streamType == -1) {
						btnStreamSub.setSelected(false);
						btnStreamMain.setSelected(false);
						controlBar.btnStreamSub.setSelected(false);
						controlBar.btnStreamMain.setSelected(false);
					} else if (streamType == 0) {
						btnStreamSub.setSelected(false);
						btnStreamMain.setSelected(true);
						controlBar.btnStreamSub.setSelected(false);
						controlBar.btnStreamMain.setSelected(true);
					} else if (streamType == 1) {
						btnStreamSub.setSelected(true);
						btnStreamMain.setSelected(false);
						controlBar.btnStreamSub.setSelected(true);
						controlBar.btnStreamMain.setSelected(false);
					}
				} else {
					streamTypeBar.setVisibility(View.INVISIBLE);
					streamTypeLayout.setSelected(false);
				}
			}
		} else {
			streamTypeBar.setVisibility(View.INVISIBLE);
			streamTypeLayout.setSelected(false);
			controlBar.mainBar.setVisibility(View.VISIBLE);
			controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
			controlBar.btnStreamType.setSelected(false);
		}
	}

	/**
	 * The target of btn_full_screen_reserved in onClick; it has no effect.
	 */
	public void onReserved() {
	}

	/**
	 * When the overlay is on, it restores the group and bars, resets the label to name plus "show
	 * name", and sets pendingIndex to 0. When it is off and the camera's stream state is not -1,
	 * it hides bars and panels, clears the enlarge flags, switches the camera's view item through
	 * onItemTouchUp(true), labels it "hide name" and sets pendingIndex to -1.
	 */
	public void toggleNameOverlay() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (nameLayout.isSelected()) {
				liveViewGroup.onItemTouchUp(currentViewItem,
						Boolean.valueOf(false));
				fullScreenRow.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				fullScreenBottomBar.setVisibility(View.VISIBLE);
				nameLayout.setSelected(false);
				controlBar.ptzToggleButton.setSelected(false);
				currentViewItem.nameText.setText(new StringBuilder(
						String.valueOf(currentViewItem.camera.m_sCamName))
						.append(" ").append(MainFrameActivity.instance
								.getText(R.string.viewCamera_showName)).toString());
				pendingIndex = 0;
			} else if (currentViewItem.camera != null
					&& currentViewItem.camera.IsStreamOK() != -1) {
				bottomBar.setVisibility(View.INVISIBLE);
				fullScreenBottomBar.setVisibility(View.INVISIBLE);
				IpCamera cameraToShow = currentViewItem.camera;
				streamTypeBar.setVisibility(View.INVISIBLE);
				streamTypeLayout.setSelected(false);
				ptzBar.setVisibility(View.INVISIBLE);
				ptzLayout.setSelected(false);
				controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
				controlBar.btnStreamType.setSelected(false);
				controlBar.btnPtz.setSelected(false);
				controlBar.ptzBar.setVisibility(View.INVISIBLE);
				// Only the enlarge flags and row are cleared here; the group layout itself is
				// switched by onItemTouchUp below.
				if (enlargeLayout.isSelected()) {
					fullScreenRow.setVisibility(View.INVISIBLE);
					enlargeLayout.setSelected(false);
					controlBar.btnEnlarge.setSelected(false);
				}
				LiveViewItem viewItem = cameraToShow.GetLiveViewInfo();
				if (viewItem != null) {
					liveViewGroup.onItemTouchUp(viewItem,
							Boolean.valueOf(true));
					nameLayout.setSelected(true);
					controlBar.ptzToggleButton.setSelected(true);
					viewItem.nameText.setText(
							MainFrameActivity.instance.getText(R.string.viewCamera_hideName));
					pendingIndex = -1;
				}
			}
		}
	}

	/**
	 * Acts only while autoPlay is true, and treats a missing "playOrStop" as playing. Example:
	 * autoPlay true, a stored false and at least one camera to play leads to startPlaying with
	 * autoPlay cleared, so a second click does nothing until autoPlay is set again. With no camera
	 * to play and a stored false, nothing happens.
	 */
	public void togglePlayStop() {
		DB_Operators dbOps = DB_Operators.getInstance(MainFrameActivity.instance);
		boolean hasSomeIpc = dbOps.DBIsSomeIPCToPlay();
		boolean isPlaying = MainFrameActivity.instance.getSharedPreferences("mydata", 0).getBoolean("playOrStop", true);
		if (autoPlay) {
			if (isPlaying) {
				stopPlaying();
			} else if (hasSomeIpc) {
				autoPlay = false;
				startPlaying();
			}
		}
	}

	/**
	 * First leaves enlarge, name and stream-type modes for the current item and shows both main
	 * bars. It then persists false, sets currentDeviceId to -1, shows the play images, removes all
	 * cameras from the group and clears both record buttons.
	 */
	public void stopPlaying() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (enlargeLayout.isSelected()) {
				liveViewGroup.onItemTouchDown(currentViewItem,
						Boolean.valueOf(false));
				fullScreenRow.setVisibility(View.INVISIBLE);
				enlargeLayout.setSelected(false);
				controlBar.enlargeBar.setVisibility(View.INVISIBLE);
				controlBar.btnEnlarge.setSelected(false);
			}
			if (nameLayout.isSelected()) {
				liveViewGroup.onItemTouchUp(currentViewItem,
						Boolean.valueOf(false));
				nameLayout.setSelected(false);
				controlBar.ptzToggleButton.setSelected(false);
				currentViewItem.nameText.setText(new StringBuilder(
						String.valueOf(currentViewItem.camera.m_sCamName))
						.append(" ")
						.append(MainFrameActivity.instance
								.getText(R.string.viewCamera_showName))
						.toString());
			}
			if (streamTypeLayout.isSelected()) {
				streamTypeLayout.setSelected(false);
				streamTypeBar.setVisibility(View.INVISIBLE);
				controlBar.btnStreamType.setSelected(false);
				controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
			}
			bottomBar.setVisibility(View.VISIBLE);
			controlBar.mainBar.setVisibility(View.VISIBLE);
		}
		SharedPreferences.Editor prefsEditor = MainFrameActivity.instance
				.getSharedPreferences("mydata", 0).edit();
		prefsEditor.putBoolean("playOrStop", false);
		// commit() writes synchronously, so the stored value is already false when the next lines
		// run.
		prefsEditor.commit();
		currentDeviceId = -1;
		playLayout.setBackgroundResource(R.drawable.btn_play);
		controlBar.playButton
				.setBackgroundResource(R.drawable.rp_full_screen_play);
		liveViewGroup.clearCameras();
		setRecordSelected(false);
	}

	/**
	 * Persists true with a synchronous commit, sets currentDeviceId to 0, shows the stop images,
	 * and starts a new ViewLoadTask for this fragment.
	 */
	public void startPlaying() {
		SharedPreferences.Editor prefsEditor = MainFrameActivity.instance
				.getSharedPreferences("mydata", 0).edit();
		prefsEditor.putBoolean("playOrStop", true);
		prefsEditor.commit();
		currentDeviceId = 0;
		playLayout.setBackgroundResource(R.drawable.btn_stop);
		controlBar.playButton
				.setBackgroundResource(R.drawable.rp_full_screen_stop);
		new ViewLoadTask(this).execute();
	}

	/**
	 * Leaves recording by clearing the record UI and m_bRecord. Then, unless the stored stream
	 * type is already 0, it asks streamSettings to resolve URLs for the camera. A negative result
	 * shows a toast and returns; otherwise the main URL is opened and 0 is stored. The stream
	 * buttons are set to main whenever a current item exists but has no camera.
	 */
	public void switchToMainStream() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (currentViewItem.camera != null) {
				// This runs before the early returns below, so recording is cleared even when the
				// stream does not change.
				if (currentViewItem.camera.m_bRecord) {
					recordLayout.setSelected(false);
					controlBar.btnRecord.setSelected(false);
					currentViewItem.recordIcon.setSelected(false);
					currentViewItem.snapshotIcon.setVisibility(View.INVISIBLE);
					currentViewItem.camera.m_bRecord = false;
				}
				DB_Operators dbOps = DB_Operators
						.getInstance(MainFrameActivity.instance);
				int streamType = dbOps.DBGetCamStreamTypeByID(
						currentViewItem.camera.m_nCamID);
				if (streamType == 0) {
					return;
				}
				// getMainUrl is read only after resolveUrls succeeds for this camera id.
				int tmpStreamType = streamSettings.resolveUrls(
						currentViewItem.camera.m_nCamID);
				if (tmpStreamType < 0) {
					AppUtils.showToast(getText(R.string.cameraType_hideName).toString());
					return;
				}
				currentViewItem.camera.OpenStream(streamSettings.getMainUrl());
				dbOps.DBModifyCamStreamTypeByID(currentViewItem.camera.m_nCamID, 0);
			}
			btnStreamMain.setSelected(true);
			btnStreamSub.setSelected(false);
			controlBar.btnStreamMain.setSelected(true);
			controlBar.btnStreamSub.setSelected(false);
		}
	}

	/**
	 * Works like switchToMainStream with sub stream and type 1, except that a negative resolveUrls
	 * result returns with no toast.
	 */
	public void switchToSubStream() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (currentViewItem.camera != null) {
				if (currentViewItem.camera.m_bRecord) {
					recordLayout.setSelected(false);
					controlBar.btnRecord.setSelected(false);
					currentViewItem.recordIcon.setSelected(false);
					currentViewItem.snapshotIcon.setVisibility(View.INVISIBLE);
					currentViewItem.camera.m_bRecord = false;
				}
				DB_Operators dbOps = DB_Operators
						.getInstance(MainFrameActivity.instance);
				int streamType = dbOps.DBGetCamStreamTypeByID(
						currentViewItem.camera.m_nCamID);
				if (streamType == 1) {
					return;
				}
				int tmpStreamType = streamSettings.resolveUrls(
						currentViewItem.camera.m_nCamID);
				if (tmpStreamType < 0) {
					return;
				}
				currentViewItem.camera.OpenStream(streamSettings.getSubUrl());
				dbOps.DBModifyCamStreamTypeByID(currentViewItem.camera.m_nCamID, 1);
			}
			btnStreamMain.setSelected(false);
			btnStreamSub.setSelected(true);
			controlBar.btnStreamMain.setSelected(false);
			controlBar.btnStreamSub.setSelected(true);
		}
	}

	/**
	 * Dispatches by view id. Besides the toolbar items bound in bindClickListeners, it also
	 * handles btn_set_favorites and btn_full_screen_reserved.
	 */
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.layoutPTZ:
			togglePtzPanel();
			break;
		case R.id.btn_set_favorites:
			showFavoritesPopup();
			break;
		case R.id.btn_full_screen_reserved:
			onReserved();
			break;
		case R.id.btn_view_mode_1:
			setViewMode(ViewMode.VIEW_MODE_1);
			break;
		case R.id.layoutSnapshot:
			snapshot();
			break;
		case R.id.layoutRecord:
			toggleRecord();
			break;
		case R.id.layoutSound:
			toggleSound();
			break;
		case R.id.layoutTalk:
			toggleTalk();
			break;
		case R.id.layoutEnlarge:
			toggleEnlarge();
			break;
		case R.id.layoutStreamType:
			toggleStreamTypePanel();
			break;
		case R.id.layoutName:
			toggleNameOverlay();
			break;
		case R.id.layoutPlay:
			togglePlayStop();
			break;
		case R.id.btn_view_mode_4:
			setViewMode(ViewMode.VIEW_MODE_4);
			break;
		case R.id.btn_view_mode_9:
			setViewMode(ViewMode.VIEW_MODE_9);
			break;
		case R.id.btn_view_mode_16:
			setViewMode(ViewMode.VIEW_MODE_16);
			break;
		case R.id.btn_stream_type_main:
			switchToMainStream();
			break;
		case R.id.btn_stream_type_sub:
			switchToSubStream();
			break;
		}
	}

	/**
	 * Reads orientation from the fragment's resources rather than from newConfig. In landscape it
	 * hides the portrait bars, shows controlBarContainer (with the main bar only when no panel
	 * mode is on), removes the top margins, switches the window to full screen, and docks
	 * controlBar at bottom centre. Portrait reverses all of this and reopens the portrait bars for
	 * modes still selected.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			toolbarContainer.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
			pageGuide.setVisibility(View.INVISIBLE);
			fullScreenRow.setVisibility(View.INVISIBLE);
			streamTypeBar.setVisibility(View.INVISIBLE);
			ptzBar.setVisibility(View.INVISIBLE);
			controlBarContainer.setVisibility(View.VISIBLE);
			if (!enlargeLayout.isSelected() && !streamTypeLayout.isSelected()
					&& !ptzLayout.isSelected()) {
				controlBar.mainBar.setVisibility(View.VISIBLE);
			}
			((RelativeLayout) rootView.findViewById(R.id.liveviewContainer)
					.getParent())
							.setBackgroundColor(Color.rgb(30, 30, 30));
			// In landscape the item at R.id.ptzBottom keeps a 20 dp bottom margin while the scroll
			// view loses its margins to fill the screen.
			float bottomMargin = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveViewGroup
					.findViewById(R.id.scroll_view_row).getLayoutParams();
			params.topMargin = 0;
			liveViewGroup.findViewById(R.id.scroll_view_row)
					.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) liveViewGroup
					.findViewById(R.id.ptzBottom).getLayoutParams();
			params.bottomMargin = (int) bottomMargin;
			liveViewGroup.findViewById(R.id.ptzBottom)
					.setLayoutParams(params);
			isFullScreen = true;
			RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) liveViewGroup.controlPanel.getLayoutParams();
			scrollParams.topMargin = 0;
			liveViewGroup.controlPanel.setLayoutParams(scrollParams);
			params = (RelativeLayout.LayoutParams) liveViewGroup.scrollView.getLayoutParams();
			params.topMargin = 0;
			params.bottomMargin = 0;
			liveViewGroup.updateViewLayout(liveViewGroup.scrollView, params);
			liveViewGroup.refreshLayout(1);
			MainFrameActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			MainFrameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			isLandscape = true;
			params = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
			// -1 is RelativeLayout.TRUE, so these rules align the bar to the parent's bottom and
			// centre it horizontally.
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			controlBar.setLayoutParams(params);
			// With the name overlay on, pendingIndex is -1; otherwise it is 0.
			if (nameLayout.isSelected()) {
				pendingIndex = -1;
			} else {
				pendingIndex = 0;
			}
		} else if (getResources().getConfiguration()
				.orientation == Configuration.ORIENTATION_PORTRAIT) {
			MainFrameActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MainFrameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			isLandscape = false;
			isFullScreen = false;
			topBar.setVisibility(View.VISIBLE);
			toolbarContainer.setVisibility(View.VISIBLE);
			pageGuide.setVisibility(View.VISIBLE);
			if (enlargeLayout.isSelected()) {
				fullScreenRow.setVisibility(View.VISIBLE);
			}
			if (streamTypeLayout.isSelected()) {
				streamTypeBar.setVisibility(View.VISIBLE);
			}
			if (ptzLayout.isSelected()) {
				ptzBar.setVisibility(View.VISIBLE);
			}
			controlBarContainer.setVisibility(View.INVISIBLE);
			((RelativeLayout) rootView.findViewById(R.id.liveviewContainer)
					.getParent())
							.setBackgroundResource(R.drawable.liveview_bg);
			// The landscape control bar is marked hidden so its visibility state matches the
			// hidden container.
			controlBar.barVisible = false;
			pendingIndex = -1;
			Resources resources = getResources();
			// At density 2 these give a 140 px top margin, a 180 px bottom margin for ptzBottom,
			// and 130 px for each scroll-view margin.
			float topMargin = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 70, resources.getDisplayMetrics());
			float bottomMargin = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 90, resources.getDisplayMetrics());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) liveViewGroup
					.findViewById(R.id.scroll_view_row).getLayoutParams();
			params.topMargin = (int) topMargin;
			liveViewGroup.findViewById(R.id.scroll_view_row)
					.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams) liveViewGroup
					.findViewById(R.id.ptzBottom).getLayoutParams();
			params.bottomMargin = (int) bottomMargin;
			liveViewGroup.findViewById(R.id.ptzBottom)
					.setLayoutParams(params);
			int scrollViewMargin = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 65, resources.getDisplayMetrics()));
			params = (RelativeLayout.LayoutParams) liveViewGroup.scrollView.getLayoutParams();
			params.topMargin = scrollViewMargin;
			params.bottomMargin = scrollViewMargin;
			liveViewGroup.updateViewLayout(liveViewGroup.scrollView, params);
			liveViewGroup.refreshLayout(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * On the first call it inflates the layout, wires the views, lays out one page in single-view
	 * mode, and creates the PTZ, stream URL and SIP controllers. It then asks for confirmation
	 * when cameras exist and "playOrStop" is true. Every call resets item borders, takes the
	 * device id argument, notifies the activity and starts a ViewLoadTask. Later calls return the
	 * same rootView.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		autoPlay = false;
		if (rootView == null) {
			Log.e("RPFragment", "Life-onCreateView  and the contentview is null ");
		}
		if (firstCreate) {
			rootView = layoutInflater.inflate(R.layout.activity_realplay,
					container, false);
			initViews();
			liveViewGroup.initViews();
			adjustToolbarLayout();
			bindClickListeners();
			liveViewGroup.layoutPages(0, 1, ViewMode.VIEW_MODE_1);
			ptzCtrl = new NVRPtzCtrl(this);
			streamSettings = new StreamUrlResolver(MainFrameActivity.instance);
			sipCtl = new MsSipCtl();
			firstCreate = false;
			DB_Operators dbOps = DB_Operators.getInstance(
					MainFrameActivity.instance);
			boolean hasSomeIpc = dbOps.DBIsSomeIPCToPlay();
			boolean isPlaying = MainFrameActivity.instance.getSharedPreferences("mydata", 0).getBoolean("playOrStop", true);
			if (hasSomeIpc && isPlaying) {
				showConfirmDialog();
			}
		}
		liveViewGroup.resetItemBorders();
		currentDeviceId = -1;
		arguments = getArguments();
		if (arguments != null) {
			currentDeviceId = arguments.getInt("viewDeviceID_to_real", -1);
			// The argument is overwritten with -1 after it is read, so a later view creation does
			// not reuse the same device id.
			arguments.putInt("viewDeviceID_to_real", -1);
		}
		MainFrameActivity.instance.onFragmentViewCreated();
		new ViewLoadTask(RealPlayFragment.this).execute();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Clears the device id and stops the current page only when the group holds cameras.
	 */
	@Override
	public void onPause() {
		currentDeviceId = -1;
		if (liveViewGroup.cameras.size() > 0) {
			liveViewGroup.stopCurrentPage();
		}
		super.onPause();
	}

	/**
	 * The wake lock is taken on each resume and released in onStop.
	 */
	@Override
	public void onResume() {
		acquireWakeLock();
		super.onResume();
	}

	@Override
	public void onStop() {
		releaseWakeLock();
		super.onStop();
	}

	/**
	 * Writes the same stopped state and play images as stopPlaying, but leaves the cameras and
	 * modes alone.
	 */
	public void resetPlayState() {
		SharedPreferences.Editor prefsEditor = MainFrameActivity.instance
				.getSharedPreferences("mydata", 0).edit();
		prefsEditor.putBoolean("playOrStop", false);
		prefsEditor.commit();
		currentDeviceId = -1;
		playLayout.setBackgroundResource(R.drawable.btn_play);
		controlBar.playButton
				.setBackgroundResource(R.drawable.rp_full_screen_play);
	}

	/**
	 * Leaves enlarge and name modes and turns sound off for the current item on the portrait items
	 * only, without touching controlBar or clearing cameras.
	 */
	public void resetSelections() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (currentViewItem != null) {
			if (enlargeLayout.isSelected()) {
				liveViewGroup.onItemTouchDown(currentViewItem,
						Boolean.valueOf(false));
				fullScreenRow.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				enlargeLayout.setSelected(false);
			}
			if (nameLayout.isSelected()) {
				liveViewGroup.onItemTouchUp(currentViewItem,
						Boolean.valueOf(false));
				nameLayout.setSelected(false);
			}
			if (soundLayout.isSelected()) {
				if (currentViewItem.camera != null) {
					currentViewItem.camera.SoundOff();
				}
				soundLayout.setSelected(false);
			}
		}
	}

	/**
	 * Closes enlarge, stream-type and name modes on both bars, clears the record, sound and talk
	 * buttons, and writes the stopped play state. The three setters change only button state and
	 * leave the cameras' record, sound and talk untouched. Clearing peerNumber means the next
	 * toggleTalk finds no running call to unmark.
	 */
	public void resetAllViews() {
		LiveViewItem currentViewItem = liveViewGroup.getCurViewItem();
		if (enlargeLayout.isSelected()) {
			liveViewGroup.onItemTouchDown(currentViewItem,
					Boolean.valueOf(false));
			fullScreenRow.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			enlargeLayout.setSelected(false);
			controlBar.enlargeBar.setVisibility(View.INVISIBLE);
			controlBar.mainBar.setVisibility(View.VISIBLE);
			controlBar.btnEnlarge.setSelected(false);
		}
		if (streamTypeLayout.isSelected()) {
			streamTypeBar.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			streamTypeLayout.setSelected(false);
			controlBar.streamTypeBar.setVisibility(View.INVISIBLE);
			controlBar.mainBar.setVisibility(View.VISIBLE);
			controlBar.btnStreamType.setSelected(false);
		}
		if (nameLayout.isSelected()) {
			liveViewGroup.onItemTouchUp(currentViewItem,
					Boolean.valueOf(false));
			nameLayout.setSelected(false);
			controlBar.ptzToggleButton.setSelected(false);
		}
		setRecordSelected(false);
		setSoundSelected(false);
		setTalkSelected(false);
		resetPlayState();
		sipCtl.peerNumber = null;
	}

	/**
	 * Ignored while AppUtils reports a fast click, and built only when favoritesPopup is still
	 * null. It marks controlBar's snapshotButton selected, rebuilds favoritesList, shows the "no
	 * favorites" text when the list is empty, and shows a popup 145 dp tall (290 px at density 2)
	 * with a dismiss listener that gets the popup view.
	 */
	public void showFavoritesPopup() {
		if (!AppUtils.isFastClick()) {
			if (favoritesPopup == null) {
				controlBar.snapshotButton.setSelected(true);
				View popupView = LayoutInflater
						.from(MainFrameActivity.instance)
						.inflate(R.layout.widget_setup_solution_popup, null);
				ListView listView = (ListView) popupView
						.findViewById(R.id.solution_list);
				// Keeps loadFavorites from calling clear on a null list.
				if (favoritesList == null) {
					favoritesList = new ArrayList<Object>();
				}
				loadFavorites();
				if (favoritesList.size() <= 0) {
					popupView.findViewById(R.id.text_no_favorites)
							.setVisibility(View.VISIBLE);
				}
				listView.setAdapter(new FavoritesAdapter(
						MainFrameActivity.instance, favoritesList));
				int popupHeight = Math.round(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 145, getResources().getDisplayMetrics()));
				favoritesPopup = new PopupWindow(popupView, -1,
						popupHeight);
				favoritesPopup.setBackgroundDrawable(new BitmapDrawable());
				favoritesPopup.showAtLocation(rootView, 81, 0, 0);
				favoritesPopup.setAnimationStyle(R.style.AnimBottom);
				favoritesPopup.setFocusable(true);
				favoritesPopup.setOutsideTouchable(true);
				favoritesPopup.update();
				favoritesPopup.setOnDismissListener(
						new PopupDismissListener(this, popupView));
			}
		}
	}

	/**
	 * Dismisses only a popup that exists and is showing; the favoritesPopup field keeps its value.
	 */
	public void dismissFavoritesPopup() {
		if (favoritesPopup != null && favoritesPopup.isShowing()) {
			favoritesPopup.dismiss();
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, so the user must pick continue
	 * (PlaybackConfirmListener) or the negative choice (PlayResetClickListener). It always returns
	 * true.
	 */
	public boolean showConfirmDialog() {
		AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(
				MainFrameActivity.instance);
		dialogBuilder
				.setTitle(getText(R.string.ftp_warming))
				.setMessage(getText(R.string.play_msg_continue))
				.setCancelable(false)
				.setPositiveButton(getText(R.string.play_msg_continue_pos),
						new PlaybackConfirmListener(RealPlayFragment.this))
				.setNegativeButton(getText(R.string.play_msg_continue_neg),
						new PlayResetClickListener(RealPlayFragment.this))
				.create();
		dialogBuilder.show();
		return true;
	}
}
