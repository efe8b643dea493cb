/*
 * Shows live camera tiles in pages of 1, 4, 9 or 16 inside a scrolling view, and opens, plays,
 * stops and closes the streams of whichever page is on screen. The cameras list fixes the order:
 * the camera at index i sits on page i / pageSize, and reloadCameras binds it to the tile at the
 * same index in itemViews. initViews has to run before any layout call, because it builds the grid
 * pool, the tile pool, the scroll view reference and the landscape cell size. layoutPages and
 * refreshLayout rebuild the view tree from those pools, and setCurViewLayout marks one tile as
 * selected and copies its camera state onto the control buttons. The touch and click handlers
 * switch between a grid and the single view, remembering the grid mode in previousViewMode, and
 * every add or remove on the cameras list takes the lock on this object.
 */
package com.zalrinor.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.SessionInfo;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.Md5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Sizes are counted in cells of one twelfth of the view, so a tile spans 3 cells in the 16 mode, 4
 * in the 9 mode, 6 in the 4 mode and 12 in the single view. With a cellWidth of 60 px, for
 * example, a 9-mode tile is 240 px wide and a 4-mode tile 360 px.
 */
public class LiveViewGroup extends RelativeLayout {
    
    /**
     * Tiles per page for each view mode. They are static and not final, so the page arithmetic
     * everywhere depends on them keeping these values.
     */
    static int  oneViewCount       = 1;
    
    static int  fourViewCount      = 4;
    
    static int  nineViewCount      = 9;
    
    static int  sixteenViewCount   = 16;
    
    /**
     * Read once when the object is built, so a later change to the global flag does not affect
     * this instance's logging.
     */
    boolean     debugLog           = WelcomeActivity.debugMode;
    
    String      logTag             = "LiveViewGroup";
    
    /**
     * The grid mode to go back to when leaving the single view. Touch and click handlers record it
     * before expanding a tile.
     */
    private ViewMode previousViewMode = ViewMode.VIEW_MODE_1;
    
    /**
     * The mode the next layout and the page loops use. layoutPages overwrites it, and
     * refreshLayout reads it without changing it.
     */
    public ViewMode viewMode           = ViewMode.VIEW_MODE_4;
    
    /**
     * Index of the visible page, counted in pages of the current mode. In the single view it
     * equals the index of the shown camera.
     */
    int         curPage            = 0;
    int         scrollPage         = 0;
    
    /**
     * The tile that has the yellow border. setCurViewLayout sets it and resetItemBorders clears
     * it, and a new value is taken only when the item lies on the current page.
     */
    LiveViewItem curItem           = null;
    
    /**
     * Looked up in initViews, so it stays null until that has run.
     */
    public ScrollLayoutView scrollView        = null;
    
    /**
     * Cameras in display order. addCamera, removeItemView, removeCameraById, offStream and the
     * clear methods change it only while holding the lock on this object.
     */
    public List<IpCamera>   cameras           = new ArrayList<IpCamera>();
    
    public int              pendingPage       = 0;
    public int              pendingCount      = 0;
    
    /**
     * Portrait cell size in pixels, one twelfth of the scroll view. layoutPages fills it in on
     * first use, and a zero product means it has not been measured yet.
     */
    int cellWidth  = 0;
    int cellHeight = 0;
    
    /**
     * Cell size used in landscape or full screen, worked out from display metrics in initViews.
     */
    private int landscapeCellWidth  = 0;
    private int landscapeCellHeight = 0;
    
    /**
     * Pool of inflated tiles. The grid for page p holds the slots from p * pageSize up to p *
     * pageSize + pageSize - 1, and in the single view slot j is page j.
     */
    public List<LiveViewItem> itemViews          = new ArrayList<LiveViewItem>();
    
    /**
     * One GridLayout per grid page, 16 of them from initViews. Which ones are used depends on the
     * mode, for example the first four in the 16 mode.
     */
    public List<GridLayout>   gridLayouts        = new ArrayList<GridLayout>();
    
    /**
     * Eight PTZ direction images, looked up by id in initViews.
     */
    public ImageView[]     navButtons        = new ImageView[8];
    public ImageView       navImage          = null;
    public RelativeLayout  controlPanel      = null;
    
    /**
     * Touch state shared by the touch handlers: 0 idle, 1 pressed in onItemTouchDown, 2 zooming
     * after onItemTouchUp with isDown, and 3 after onItemClick has moved into the single view.
     */
    public int       touchState        = 0x0;
    
    /**
     * True while the single view was entered by a click. It stops the touch-release paths from
     * restoring the grid.
     */
    private boolean switchingMode     = false;
    public RealPlayFragment    playController = null;
    public Handler   handler          = null;
    /**
     * Runs LiveViewPollTask on its own background thread once the two-argument constructor
     * schedules it. release cancels it.
     */
    protected Timer  timer            = new Timer();
    
    int    playCounter   = 0;
    
    private final String itemKey          = "liveViewItem";
    private final String streamInfoKey    = "videoStreamInfo";
    
    private final int    msgPlayStart  = 0x1223;
    private final int    msgPlayStop   = 0x1224;
    private final int    msgPlayTick   = 0x1225;
    private final int    msgPlayAll    = 0x1226;
    
    private final int msgPlayDone   = 0x1228;
    
    /**
     * Only the two-argument constructor sets context, handler and the poll task. The other two
     * leave context and handler null.
     */
    Context context;
    
    /**
     * Construct an object of LiveViewGroup, this method will be used if
     * self-created this object.
     */
    public LiveViewGroup(Context context)
    {
        super(context);
    }
    
    /**
     * Construct an object of LiveViewGroup, and assign it to a custom component
     * for generating XML layout, so we can also use this object from UI
     * resource.
     */
    @SuppressLint("HandlerLeak")
    public LiveViewGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        
        // LiveViewHandler is bound to this view. Layout refresh tasks and camera teardown are
        // posted to it.
        handler = new LiveViewHandler(this);
        // First run is immediate, then every 1000 ms, until release cancels the timer.
        timer.schedule(new LiveViewPollTask(this), 0, 1000);
    }
    
    public LiveViewGroup(Context context, AttributeSet attrs, int defStyle)
    {
        // Unlike the XML constructor, this one starts no poll task and sets no handler or context.
        super(context, attrs, defStyle);
    }
    
    /**
     * Change the size of the text in the information display according to the
     * current mode.
     */
    public void updateCameraLayout(final LiveViewItem item)
    {
        // Text size follows the mode (16 → 4, 9 → 6, 4 → 8, single → 12). Only widthLabel is
        // checked, and the other three labels are set along with it.
        if ((viewMode == ViewMode.VIEW_MODE_16)
                && (item.widthLabel.getTextSize() != 4)) {
            item.widthLabel.setTextSize(4);
            item.heightLabel.setTextSize(4);
            item.frameRateLabel.setTextSize(4);
            item.bitrateLabel.setTextSize(4);
        } else if ((viewMode == ViewMode.VIEW_MODE_9)
                && (item.widthLabel.getTextSize() != 6)) {
            item.widthLabel.setTextSize(6);
            item.heightLabel.setTextSize(6);
            item.frameRateLabel.setTextSize(6);
            item.bitrateLabel.setTextSize(6);
        } else if ((viewMode == ViewMode.VIEW_MODE_4)
                && (item.widthLabel.getTextSize() != 8)) {
            item.widthLabel.setTextSize(8);
            item.heightLabel.setTextSize(8);
            item.frameRateLabel.setTextSize(8);
            item.bitrateLabel.setTextSize(8);
        } else if ((viewMode == ViewMode.VIEW_MODE_1)
                && (item.widthLabel.getTextSize() != 12)) {
            item.widthLabel.setTextSize(12);
            item.heightLabel.setTextSize(12);
            item.frameRateLabel.setTextSize(12);
            item.bitrateLabel.setTextSize(12);
        }
    }
    
    /**
     * Check whether the specified item is in the display screen.
     */
    private boolean isItemInCurrentPage(LiveViewItem item)
    {
        // A page covers camera indices curPage * size up to curPage * size + size - 1, cut off at
        // the list size. With 9 per page and curPage 2, that is indices 18 to 26. Cameras are
        // matched by reference.
        boolean inCurrentPage = false;
        // A null item or an item without a camera is never on the page. That makes
        // setCurViewLayout ignore both.
        if (item == null || item.camera == null) {
            return false;
        }
        
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        if (cameras.get(curPage * sixteenViewCount + i) == item.camera) {
                            inCurrentPage = true;
                            break;
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        if (cameras.get(curPage * nineViewCount + i) == item.camera) {
                            inCurrentPage = true;
                            break;
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        if (cameras.get(curPage * fourViewCount + i) == item.camera) {
                            inCurrentPage = true;
                            break;
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    if (cameras.get(curPage) == item.camera) {
                        inCurrentPage = true;
                    }
                }
                break;
            default:
                break;
        }
        return inCurrentPage;
    }
    
    /**
     * nPageToGo is a camera index, not a page. It is divided by the page size, and the scroll view
     * moves by the offset between that page and curPage. In the 4 mode with curPage 1 and
     * scrollView.curPage 1, index 9 gives page 2, so the call is scrollToPage(1 + 2 - 1) = 2.
     * Negative input counts as index 0, and the return value is always 0.
     */
    public int scrollToPage(int nPageToGo)
    {
        
        if (nPageToGo <= 0) {
            nPageToGo = 0;
        }
        switch (viewMode) {
            case VIEW_MODE_16:
                scrollView.scrollToPage(scrollView.curPage + nPageToGo / sixteenViewCount
                        - curPage);
                if (curPage != nPageToGo / sixteenViewCount) {
                    curPage = nPageToGo / sixteenViewCount;
                }
                break;
            case VIEW_MODE_9:
                scrollView.scrollToPage(scrollView.curPage + nPageToGo / nineViewCount - curPage);
                if (curPage != nPageToGo / nineViewCount) {
                    curPage = nPageToGo / nineViewCount;
                }
                break;
            case VIEW_MODE_4:
                scrollView.scrollToPage(scrollView.curPage + nPageToGo / fourViewCount
                        - curPage);
                if (curPage != nPageToGo / fourViewCount) {
                    curPage = nPageToGo / fourViewCount;
                }
                break;
            case VIEW_MODE_1:
                scrollView.scrollToPage(scrollView.curPage + nPageToGo / oneViewCount - curPage);
                if (curPage != nPageToGo / oneViewCount) {
                    curPage = nPageToGo / oneViewCount;
                }
                break;
            default:
                break;
        }
        
        return 0;
    }
    
    /**
     * Adds a camera for the device unless one with the same camera id is already present. Returns
     * -1 for a duplicate and 0 otherwise. The camera type and stream it gets depend on the
     * registration type of the parent device, or for a stand-alone camera on its own camera type.
     */
    public int addCamera(Context context, DeviceInfo DeviceInfo)
    {
        // Duplicates are detected by comparing camera id with the device id. The list is left
        // unchanged and -1 is returned.
        for (int i = 0; i < cameras.size(); i++) {
            IpCamera ip = cameras.get(i);
            if (ip.m_nCamID == DeviceInfo.getId()) {
                return -1;
            }
        }
        // The object is added even if neither InitCam branch below runs.
        IpCamera cam = new IpCamera(context, 1);
        String Uri = DeviceInfo.getRtspSubUrl();
        
        String[] sUri = Uri.split("rtsp://");
        if (sUri.length == 2) {
            Uri = "rtsp://" + DeviceInfo.getUsername() + ":"
                    + Md5Utils.md5(DeviceInfo.getPassword()) + "@" + sUri[1];
        }
        
        DB_Operators dbop = DB_Operators.getInstance(context);
        // Stream type 1 is stored for this camera id before it is initialised. setCurViewLayout
        // later reads it back to set the stream selector.
        dbop.DBModifyCamStreamTypeByID(DeviceInfo.getId(), 1);
        long sid = -1;
        long sEseq = -1;
        // Looks for a session whose type equals the device's extra id. If several match, the last
        // one wins, and with no match sid and sEseq stay -1.
        List<SessionInfo> sessionList = MainFrameActivity.instance.sessionList;
        for (SessionInfo info : sessionList) {
            if (info.getType() == DeviceInfo.getExtraId()) {
                sid = info.getSid();
                sEseq = info.getLoginID();
            }
        }
        // A stand-alone camera has no parent row; it opens as its own camera type.
        DB_MsCam db_MsCam = dbop.DBGetCamByCamID(DeviceInfo.getExtraId());
        // Three cases decide the camera type. With no parent row it is the device's own type. When
        // the parent's registration type equals R.string.right it is 0. When it equals
        // R.string.light it is 5, with "sub" in place of the URL.
        String RegistrationType = MainFrameActivity.instance.getString(R.string.right);
        if (db_MsCam == null || RegistrationType.equals(db_MsCam.getRegistrationType())) {
            cam.InitCam(
                    DeviceInfo.getId(),
                    db_MsCam == null ? DeviceInfo.getDeviceType() : 0,
                    DeviceInfo.getName(),
                    DeviceInfo.getAddress(),
                    DeviceInfo.getUsername(),
                    DeviceInfo.getPassword(),
                    Uri,
                    DeviceInfo.getExtraId(),
                    DeviceInfo.getChannelNo(), sid, sEseq);
        } else if (MainFrameActivity.instance.getString(R.string.light)
                .equals(db_MsCam.getRegistrationType())) {
            cam.InitCam(DeviceInfo.getId(),
                    5,
                    DeviceInfo.getName(), DeviceInfo.getAddress(), DeviceInfo.getUsername(),
                    DeviceInfo.getPassword(), "sub", DeviceInfo.getExtraId(),
                    DeviceInfo.getChannelNo(), sid, sEseq);
        }
        // Structural changes to cameras all happen under this lock, since the list is also read
        // from the timer and handler paths.
        synchronized (this) {
            cameras.add(cam);
        }
        
        return 0;
    }
    
    public int removeItemView(View v)
    {
        // Uses the portrait cell size normally and the landscape one in full screen. The switch
        // below turns it into a tile size for the blank tile added to the last grid.
        int pageCount = LiveViewGroup.oneViewCount;
        int cellHeight = 0;
        int cellWidth = 0;
        
        if (!RealPlayFragment.isFullScreen) {
            cellHeight = this.cellHeight;
            cellWidth = this.cellWidth;
        } else {
            cellHeight = this.landscapeCellHeight;
            cellWidth = this.landscapeCellWidth;
        }
        switch (viewMode) {
        // Page size and item size for the current display mode.
            case VIEW_MODE_16:
                pageCount = LiveViewGroup.sixteenViewCount;
                cellHeight *= 3;
                cellWidth *= 3;
                break;
            case VIEW_MODE_9:
                pageCount = LiveViewGroup.nineViewCount;
                cellHeight *= 4;
                cellWidth *= 4;
                break;
            case VIEW_MODE_4:
                pageCount = LiveViewGroup.fourViewCount;
                cellHeight *= 6;
                cellWidth *= 6;
                break;
            case VIEW_MODE_1:
                pageCount = LiveViewGroup.oneViewCount;
                cellHeight *= 12;
                cellWidth *= 12;
                break;
            default:
                break;
        }
        int mCount = cameras.size();
        int index;
        // Finds the camera whose tile owns the touched surface. index keeps the removed position
        // for the page and selection fix-ups after the loop.
        for (index = 0; index < mCount; index++) {
            IpCamera cam = cameras.get(index);
            LiveViewItem liveViewItem = cam.GetLiveViewInfo();
            if (liveViewItem.surfaceView == v) {
                ViewGroup vg;
                liveViewItem = cam.GetLiveViewInfo();
                // The removed tile leaves its grid, which now has one tile fewer than the page
                // size.
                vg = (ViewGroup) liveViewItem.getParent();
                vg.removeView(liveViewItem);
                itemViews.remove(liveViewItem);
                ViewGroup nextLayout = vg;
                // shift the items of the following pages back by one
                for (int j = index + pageCount - index % pageCount; j < cameras
                        .size() && (viewMode != ViewMode.VIEW_MODE_1); j += pageCount) {
                    
                    liveViewItem = cameras.get(j).GetLiveViewInfo();
                    
                    ViewGroup parent = (ViewGroup) liveViewItem.getParent();
                    if (parent != null) {
                        parent.removeView(liveViewItem);
                        nextLayout.addView(liveViewItem);
                    } else {
                        // A tile without a parent leaves nextLayout unchanged, so the next moved
                        // tile still fills the same gap.
                        parent = nextLayout;
                    }
                    
                    nextLayout = parent;
                    
                }
                
                // View index 0 in the database marks the camera as no longer placed in the live
                // view.
                DB_Operators.getInstance(context).DBModifyCamViewIndexByDevId(
                        cam.m_nCamID, 0);
                // A fresh grey-bordered blank tile replaces the removed one at the end of the
                // pool, so the pool keeps its length.
                liveViewItem = (LiveViewItem) LayoutInflater.from(context)
                        .inflate(R.layout.liveviewitem, null);
                liveViewItem.findViewById(R.id.border_left_top)
                        .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                liveViewItem.findViewById(R.id.border_right_top)
                        .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                liveViewItem.findViewById(R.id.border_left_bottom)
                        .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                liveViewItem.findViewById(R.id.border_right_bottom)
                        .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                itemViews.add(liveViewItem);
                if(viewMode != ViewMode.VIEW_MODE_1){
                    // cameras still includes the removed camera here, so this is the page of the
                    // last camera. With 6 cameras in the 4 mode it is (6 - 1) / 4 = 1, and the
                    // blank tile fills the hole that the shifting left there.
                    int curPage1 = (cameras.size() - 1) / pageCount;
                    GridLayout gridLayout = gridLayouts.get(curPage1);
                    
                    RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
                            cellWidth, cellHeight);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams(
                            itemParams);
                    gridLayout.addView(liveViewItem, param);
                }
                synchronized (this) {
                    cameras.remove(index);
                    // With no cameras left, the record button is shown as off.
                    if (cameras.size() == 0) {
                        playController.setRecordSelected(false);
                    }
                }
                // Camera teardown is posted, with the old index and the camera passed along.
                handler.post(new CameraRemoveTask(this, index, cam));
                break;
            }
            
        }
        // If no tile matched, nothing was removed and selection falls back to index 0.
        if (index >= mCount) {
            index = 0;
        }
        
        int mCurCount = cameras.size();
        if (viewMode == ViewMode.VIEW_MODE_1) {
            // In the single view the page is the camera index. If the last camera was removed,
            // curPage steps back by one, and not below 0.
            curPage = curPage < mCurCount ? curPage : curPage - 1;
            if (curPage < 0) {
                curPage = 0;
            }
            RealPlayFragment.pageGuide.setPageInfo(mCurCount, curPage);
            RealPlayFragment.itemPageGuide.setPageInfo(mCurCount, curPage);
            scrollView.scrollToPage(curPage);
            
            if (this.cameras.size() > 0) {
                setCurViewLayout(cameras.get(curPage).GetLiveViewInfo());
            }
            // With no cameras left, the single view still shows one blank tile, inflated if the
            // pool is empty.
            if (this.cameras.size() == 0) {
                if (itemViews.size() == 0) {
                    LiveViewItem liveViewItem = (LiveViewItem) LayoutInflater
                            .from(context).inflate(R.layout.liveviewitem, null);
                    liveViewItem.findViewById(R.id.border_left_top)
                            .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                    liveViewItem.findViewById(R.id.border_right_top)
                            .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                    liveViewItem.findViewById(R.id.border_left_bottom)
                            .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                    liveViewItem.findViewById(R.id.border_right_bottom)
                            .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
                    itemViews.add(liveViewItem);
                }
                scrollView.addView(itemViews.get(0));
            }
        } else {
            // When the count becomes a multiple of the page size, the last grid has emptied. With
            // 8 cameras left in the 4 mode there are (8 + 3) / 4 = 2 pages, grid 2 is dropped from
            // the scroll view, and curPage moves back if it was 2.
            if (mCurCount % pageCount == 0) {
                curPage = curPage < (mCurCount + pageCount - 1)
                        / pageCount ? curPage : curPage - 1;
                if (curPage < 0) {
                    curPage = 0;
                }
                RealPlayFragment.pageGuide.setPageInfo((mCurCount
                        + pageCount - 1) / pageCount, curPage);
                RealPlayFragment.itemPageGuide.setPageInfo((mCurCount
                        + pageCount - 1) / pageCount, curPage);
                scrollView.scrollToPage(curPage);
                scrollView.removeView(gridLayouts.get(mCurCount / pageCount));
            }
            // Selects the camera that took the removed slot, or the one before it if the last
            // camera was removed.
            if (index + 1 > this.cameras.size()) {
                if (index > 0) {
                    this.setCurViewLayout(cameras.get(index - 1).GetLiveViewInfo());
                }
            } else {
                this.setCurViewLayout(cameras.get(index).GetLiveViewInfo());
            }
            if (this.curItem.camera != null) {
                playController.setSoundSelected(this.curItem.camera.m_bSoundOn);
                playController.setRecordSelected(this.curItem.camera.m_bRecord);
                // Talk is shown as on only when the SIP peer number equals this camera's address
                // string.
                if (RealPlayFragment.sipCtl != null
                        && RealPlayFragment.sipCtl.peerNumber != null) {
                    playController.setTalkSelected(RealPlayFragment.sipCtl.peerNumber
                            .equals(this.curItem.camera.m_sCamIP));
                } else {
                    playController.setTalkSelected(false);
                }
            }
        }
        // In a grid mode, one camera or none falls back to the single view at page 0.
        if (viewMode != ViewMode.VIEW_MODE_1 && cameras.size() <= 1) {
            showSingleView();
        }
        return 0;
    }
    
    @Deprecated
    public int openOtherStreams(IpCamera cam)
    {
        if (debugLog) {
            Log.e(logTag, "PlayCurPage(IpCamera)");
        }
        
        IpCamera curCam = null;
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (cam == curCam) {
                            continue;
                        } else {
                            if (curCam.IsStreamOK() == 0) {
                            } else {
                                curCam.OpenStream();
                            }
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (cam == curCam) {
                            continue;
                        } else {
                            if (curCam.IsStreamOK() == 0) {
                            } else {
                                curCam.OpenStream();
                            }
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (cam == curCam) {
                            continue;
                        } else {
                            if (curCam.IsStreamOK() == 0) {
                            } else {
                                curCam.OpenStream();
                            }
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (cam == curCam) {
                        break;
                    } else {
                        if (curCam.IsStreamOK() == 0) {
                        } else {
                            curCam.OpenStream();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
    
    public int onItemTouchDown(LiveViewItem item, Boolean isDown)
    {
        int ret = 0;
        IpCamera cam = item.camera;
        // The release branch, also taken for a press on a tile without a camera. PTZ movement
        // stops first.
        if (!isDown || cam == null) {
            RealPlayFragment.ptzCtrl.ptzOperations.stop();
            // If a press moved a grid into the single view, and the move did not come from a
            // click, the grid is restored on release.
            if (previousViewMode != viewMode && !switchingMode) {
                for (int i = 0; i < cameras.size(); i++) {
                    if (cameras.get(i) == item.camera) {
                        stopCurrentPage();
                        switch (viewMode) {
                            case VIEW_MODE_16:
                            case VIEW_MODE_9:
                            case VIEW_MODE_4:
                                break;
                            case VIEW_MODE_1:
                                // Goes back to the grid page that holds camera i. For example,
                                // with previousViewMode at 9 and i = 11 the page is 11 / 9 = 1. If
                                // the previous mode was the single view, a page size of 4 is
                                // assumed.
                                int PageCount = LiveViewGroup.fourViewCount;
                                if (previousViewMode == ViewMode.VIEW_MODE_4) {
                                    PageCount = LiveViewGroup.fourViewCount;
                                } else if (previousViewMode == ViewMode.VIEW_MODE_9) {
                                    PageCount = LiveViewGroup.nineViewCount;
                                } else if (previousViewMode == ViewMode.VIEW_MODE_16) {
                                    PageCount = LiveViewGroup.sixteenViewCount;
                                }
                                
                                layoutPages(i / PageCount, cameras.size(),
                                        previousViewMode);
                                
                                break;
                            default:
                                break;
                        }
                        setCurViewLayout(item);
                        handler.post(new RepaintTask(this));
                    }
                }
            }
            scrollView.setTouchType(0);
            // After a click-driven switch the state stays 3 so the next press does not expand
            // again. Otherwise it returns to idle.
            if (switchingMode) {
                touchState = 0x3;
            } else {
                touchState = 0;
            }
        } else {
            // A press in the idle state remembers the current mode and, in a grid, opens the
            // pressed camera alone. In the single view, page i is camera i.
            if (touchState == 0x0) {
                previousViewMode = viewMode;
                if (viewMode != ViewMode.VIEW_MODE_1) {
                    for (int i = 0; i < cameras.size(); i++) {
                        if (cameras.get(i) == item.camera) {
                            stopCurrentPage();
                            switch (viewMode) {
                                case VIEW_MODE_16:
                                case VIEW_MODE_9:
                                case VIEW_MODE_4:
                                    layoutPages(i, cameras.size(),
                                            ViewMode.VIEW_MODE_1);
                                    break;
                                case VIEW_MODE_1:
                                    break;
                                default:
                                    break;
                            }
                            setCurViewLayout(item);
                            handler.post(new RedrawTask(this));
                            break;
                        }
                    }
                }
            } else if (touchState == 0x2) {
                item.stopZoom();
            }
            touchState = 0x1;
            scrollView.setTouchType(1);
        }
        return ret;
    }
    
    public void initViews()
    {
        // 64 / 4 = 16 grids, enough for 64 cameras in the 4 mode. layoutPages resets the column
        // count for each mode.
        for (int i = 0; i < (64 / fourViewCount); i++) {
            GridLayout fourViewLayout = new GridLayout(context);
            fourViewLayout.setColumnCount(2);
            gridLayouts.add(fourViewLayout);
        }
        
        // Requires the context to be a MainFrameActivity whose current fragment is a
        // RealPlayFragment. Otherwise the cast fails.
        playController = (RealPlayFragment) ((MainFrameActivity) context)
                .getCurrentFragment();
        // Add SrcollLayoutView element
        scrollView = (ScrollLayoutView) findViewById(R.id.scrollview_liveview);
        
        // Add Liveview elements
        navButtons[0] = (ImageView) findViewById(R.id.nav_up);
        navButtons[1] = (ImageView) findViewById(R.id.nav_left);
        navButtons[2] = (ImageView) findViewById(R.id.nav_right);
        navButtons[3] = (ImageView) findViewById(R.id.nav_down);
        navButtons[4] = (ImageView) findViewById(R.id.nav_button_leftup);
        navButtons[5] = (ImageView) findViewById(R.id.nav_button_rightup);
        navButtons[6] = (ImageView) findViewById(R.id.nav_button_leftdown);
        navButtons[7] = (ImageView) findViewById(R.id.nav_button_down);
        controlPanel = (RelativeLayout) findViewById(R.id.controlPanel);
        
        // initialize LiveViewItems, even set a max count
        for (int i = 0; i < (64 - 64 % nineViewCount + nineViewCount); i++) {
            LiveViewItem itemView = (LiveViewItem) LayoutInflater.from(context)
                    .inflate(R.layout.liveviewitem, null);
            itemViews.add(itemView);
        }
        
        // clear the scroll view and compute the landscape cell size
        scrollView.removeAllViews();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((MainFrameActivity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int realHightPixels = getScreentHeight();
        // In portrait the landscape cell is derived by swapping axes. If the real height differs
        // from the metrics height, disValue is the difference plus 6, and 6 px comes off the real
        // height. With a real height of 1920, a metrics height of 1794 and a width of 1080,
        // disValue is 132, the width is 1914 / 12 = 159 and the height is (1080 - 132) / 12 = 79.
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
            int disValue = 0;
            if (realHightPixels != displayMetrics.heightPixels) {
                disValue = realHightPixels - displayMetrics.heightPixels + 6;
                realHightPixels = realHightPixels - 6;
            }
            landscapeCellWidth = realHightPixels / 12;
            landscapeCellHeight = (displayMetrics.widthPixels - disValue) / 12;
        } else {
            // Already landscape, so the metrics are used as they are.
            landscapeCellHeight = displayMetrics.heightPixels / 12;
            landscapeCellWidth = displayMetrics.widthPixels / 12;
        }
        // Paging, drag and PTZ events from the scroll view are routed back into this group through
        // these listeners.
        scrollView.setPageListener(new PagePickListener(this));
        scrollView.setMoveListener(new ZoomListener(this));
        scrollView.setPTZListener(new HighlightListener(this));
    }
    
    public void layoutPages(final int nPage, final int totalCount,
            final ViewMode vm)
    {
        
        // avoid to calculate cell size if orientation is landscape 
        if (cellWidth * cellHeight == 0) {
            // Cells are measured from the scroll view only in portrait. If the view has no size
            // yet, they stay 0 and are measured again on the next call.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                cellWidth = scrollView.getWidth() / 12;
                cellHeight = scrollView.getHeight() / 12;
            }
        }
        // Every tile is detached first, because a view that still has a parent cannot be added to
        // another grid.
        detachAllItems();
        this.viewMode = vm;
        
        switch (viewMode) {
            case VIEW_MODE_16:
                // The page count is the camera count rounded up to whole pages. For example, 10
                // cameras in the 9 mode give (10 + 8) / 9 = 2 pages.
                RealPlayFragment.pageGuide
                        .setPageInfo(
                                (totalCount + sixteenViewCount - 1) / sixteenViewCount,
                                nPage);
                RealPlayFragment.itemPageGuide.setPageInfo(
                        (totalCount
                        + sixteenViewCount - 1) / sixteenViewCount, nPage);
                break;
            case VIEW_MODE_9:
                RealPlayFragment.pageGuide
                        .setPageInfo((totalCount + nineViewCount - 1) / nineViewCount,
                                nPage);
                RealPlayFragment.itemPageGuide.setPageInfo(
                        (totalCount
                        + nineViewCount - 1) / nineViewCount, nPage);
                break;
            case VIEW_MODE_4:
                RealPlayFragment.pageGuide
                        .setPageInfo((totalCount + fourViewCount - 1) / fourViewCount,
                                nPage);
                RealPlayFragment.itemPageGuide.setPageInfo(
                        (totalCount
                        + fourViewCount - 1) / fourViewCount, nPage);
                break;
            case VIEW_MODE_1:
                RealPlayFragment.pageGuide
                        .setPageInfo((totalCount + oneViewCount - 1) / oneViewCount,
                                nPage);
                RealPlayFragment.itemPageGuide.setPageInfo(
                        (totalCount
                        + oneViewCount - 1) / oneViewCount, nPage);
                break;
            default:
                break;
        }

        scrollView.removeAllViews();
        
        switch (viewMode) {
            case VIEW_MODE_16:
                // (64 + 15) / 16 = 4 possible grids. Each used grid gets all 16 slot tiles, so the
                // last page shows blank tiles after the cameras. The loop stops at the first page
                // that is not needed, except that page 0 is always kept so an empty list still
                // shows a grid.
                for (int i = 0; i < ((64 + sixteenViewCount - 1) / sixteenViewCount); i++) {
                    gridLayouts.get(i).removeAllViews();
                    gridLayouts.get(i).setColumnCount(
                            (int) Math.sqrt(sixteenViewCount));
                    if ((i < (totalCount
                            + sixteenViewCount - 1) / sixteenViewCount)
                            || (i == 0 && totalCount == 0)) {
                        
                        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            for (int j = 0; j < sixteenViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 3, cellHeight * 3);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(i)
                                        .addView(
                                                itemViews.get(i * sixteenViewCount
                                                        + j), layoutParams2);
                            }
                        } else {
                            for (int j = 0; j < sixteenViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 3,
                                        landscapeCellHeight * 3);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(i)
                                        .addView(
                                                itemViews.get(i * sixteenViewCount
                                                        + j), layoutParams2);
                            }
                        }
                        
                        scrollView.addView(gridLayouts.get(i));
                    } else {
                        break;
                    }
                }
                break;
            case VIEW_MODE_9:
                // Up to (64 + 8) / 9 = 8 grids. Slot i * 9 + j reaches 71, the last tile made by
                // initViews.
                for (int i = 0; i < ((64 + nineViewCount - 1) / nineViewCount); i++) {
                    gridLayouts.get(i).removeAllViews();
                    gridLayouts.get(i).setColumnCount(
                            (int) Math.sqrt(nineViewCount));
                    if ((i < (totalCount + nineViewCount - 1) / nineViewCount)
                            || (i == 0 && totalCount == 0)) {
                        
                        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            for (int j = 0; j < nineViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 4, cellHeight * 4);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts.get(i).addView
                                        (itemViews.get(i * nineViewCount + j),
                                                layoutParams2);
                            }
                        } else {
                            for (int j = 0; j < nineViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 4,
                                        landscapeCellHeight * 4);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts.get(i).addView
                                        (itemViews.get(i * nineViewCount + j),
                                                layoutParams2);
                            }
                        }
                        
                        scrollView.addView(gridLayouts.get(i));
                    } else {
                        break;
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < ((64 + fourViewCount - 1) / fourViewCount); i++) {
                    gridLayouts.get(i).removeAllViews();
                    gridLayouts.get(i).setColumnCount(
                            (int) Math.sqrt(fourViewCount));
                    if ((i < (totalCount + fourViewCount - 1) / fourViewCount)
                            || (i == 0 && totalCount == 0)) {
                        
                        if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            for (int j = 0; j < fourViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 6, cellHeight * 6);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts.get(i).addView
                                        (itemViews.get(i * fourViewCount + j),
                                                layoutParams2);
                            }
                        } else {
                            for (int j = 0; j < fourViewCount; j++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 6,
                                        landscapeCellHeight * 6);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts.get(i).addView
                                        (itemViews.get(i * fourViewCount + j),
                                                layoutParams2);
                            }
                        }
                        scrollView.addView(gridLayouts.get(i));
                    } else {
                        break;
                    }
                }
                break;
            case VIEW_MODE_1:
                // Each camera is one page showing its tile directly, with tile 0 shown even when
                // there are no cameras.
                for (int i = 0; i < ((64 + oneViewCount - 1) / oneViewCount); i++) {
                    if ((i < (totalCount + oneViewCount - 1) / oneViewCount)
                            || (i == 0 && totalCount == 0)) {
                        scrollView.addView(itemViews.get(i));
                    }
                }
                break;
            default:
                break;
        }
        if (debugLog) {
            Log.e(logTag, "PositionScollView: snap to screen " + nPage);
        }
        
        // curPage is set after the scroll view jumps to nPage, so the page loops that follow use
        // the new layout.
        scrollView.setToScreen(nPage);
        curPage = nPage;
        
        playController.updateViewModeButtons(viewMode);
    }
    
    public void onItemDrag(View v, int action)
    {
        // Hides the control panel when there is no dragged view.
        if (controlPanel == null || v == null) {
            controlPanel.setVisibility(View.INVISIBLE);
            return;
        }
        
        // Action 1 is drag in progress. getBottom is measured in the parent's coordinates, so
        // bottom <= height / 2 means the tile has been pulled up by at least half its height (top
        // <= -h / 2). In full screen the bar is 3 / 4, meaning a quarter of the height. The panel
        // background shows which side of that threshold the tile is on.
        if (action == 1) {
            
            int btmWinfo = ((LiveViewItem) v.getParent()).getBottom();
            if (!RealPlayFragment.isFullScreen) {
                if (btmWinfo <= ((LiveViewItem) v.getParent()).getHeight() / 2) {
                    controlPanel
                            .setBackgroundResource(R.drawable.nav_background_landscapeup);
                    controlPanel.findViewById(R.id.top_navline)
                            .setBackgroundResource(R.drawable.bottom_navline);
                    
                } else {
                    controlPanel
                            .setBackgroundResource(R.drawable.nav_background_landscapedown);
                    controlPanel.findViewById(R.id.top_navline)
                            .setBackgroundResource(R.drawable.top_navline);
                    
                }
            } else {
                if (btmWinfo <= ((LiveViewItem) v.getParent()).getHeight() * 3 / 4) {
                    controlPanel
                            .setBackgroundResource(R.drawable.nav_background_landscapeup);
                    controlPanel.findViewById(R.id.top_navline)
                            .setBackgroundResource(R.drawable.bottom_navline);
                    
                } else {
                    controlPanel
                            .setBackgroundResource(R.drawable.nav_background_landscapedown);
                    controlPanel.findViewById(R.id.top_navline)
                            .setBackgroundResource(R.drawable.top_navline);
                    
                }
            }
            controlPanel.bringToFront();
            controlPanel.setVisibility(View.VISIBLE);
        } else {
            // Any other action is a drop. Past the same threshold the camera is removed, but
            // outside full screen only while the panel is still visible. If the database then
            // reports no camera left to play, all views are reset.
            int btmWinfo = ((LiveViewItem) v.getParent()).getBottom();
            if (!RealPlayFragment.isFullScreen) {
                if (btmWinfo <= ((LiveViewItem) v.getParent()).getHeight() / 2) {
                    if (controlPanel.getVisibility() == View.VISIBLE) {
                        this.removeItemView(v);
                        DB_Operators dbop = DB_Operators.getInstance(MainFrameActivity.instance);
                        if (!dbop.DBIsSomeIPCToPlay()) {
                            playController.resetAllViews();
                        }
                    }
                }
            } else {
                if (btmWinfo <= ((LiveViewItem) v.getParent()).getHeight() * 3 / 4) {
                    this.removeItemView(v);
                }
            }
            controlPanel.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setViewMode(ViewMode vm)
    {
        // Streams of the old page stop before the relayout changes viewMode and curPage, so the
        // same cameras are addressed. Afterwards page 0 of the new mode is opened.
        stopCurrentPage();
        layoutPages(0, cameras.size(), vm);
        openCurrentPage();
    }
    
    public void onItemDoubleClick(Runnable rn, LiveViewItem item)
    {
        // Makes the name text focusable and selects the tile. Selection has no effect if the
        // tile's camera is not on the current page.
        item.nameText.setFocusable(true);
        setCurViewLayout(item);
    }
    
    @Deprecated
    public int closeOtherStreams(final IpCamera cam)
    {
        IpCamera curCam = null;
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (curCam != null && cam != curCam) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (curCam != null && cam != curCam) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (curCam != null && cam != curCam) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (curCam != null && cam != curCam) {
                        curCam.CloseStream();
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
    
    public int onItemTouchUp(LiveViewItem item, Boolean isDown)
    {
        int ret = 0;
        if (isDown) {
            // A press that starts a zoom. From idle it records the mode and expands the camera to
            // the single view like onItemTouchDown does, then zoom starts.
            if (touchState == 0x0) {
                previousViewMode = viewMode;
                if (viewMode != ViewMode.VIEW_MODE_1) {
                    for (int i = 0; i < cameras.size(); i++) {
                        if (cameras.get(i) == item.camera) {
                            stopCurrentPage();
                            switch (viewMode) {
                                case VIEW_MODE_16:
                                case VIEW_MODE_9:
                                case VIEW_MODE_4:
                                    layoutPages(i, cameras.size(),
                                            ViewMode.VIEW_MODE_1);
                                    break;
                                case VIEW_MODE_1:
                                    break;
                                default:
                                    break;
                            }
                            setCurViewLayout(item);
                            handler.post(new LayoutRefreshTask(this));
                        }
                    }
                }
                item.startZoom();
            }
            item.startZoom();
            // Touch type -1 and state 2 tell the scroll view and later touches that a zoom is
            // running.
            scrollView.setTouchType(-1);
            touchState = 0x2;
        } else {
            // A release on an empty tile returns -1 and leaves touchState and the zoom as they
            // are.
            if (item.camera == null) {
                ret = -1;
                return ret;
            }
            // Restores the grid page of camera i in the same way as the release branch of
            // onItemTouchDown, then ends the zoom.
            if (previousViewMode != viewMode && !switchingMode) {
                for (int i = 0; i < cameras.size(); i++) {
                    if (cameras.get(i) == item.camera) {
                        stopCurrentPage();
                        switch (viewMode) {
                            case VIEW_MODE_16:
                            case VIEW_MODE_9:
                            case VIEW_MODE_4:
                                break;
                            case VIEW_MODE_1:
                                int PageCount = LiveViewGroup.fourViewCount;
                                if (previousViewMode == ViewMode.VIEW_MODE_4) {
                                    PageCount = LiveViewGroup.fourViewCount;
                                } else if (previousViewMode == ViewMode.VIEW_MODE_9) {
                                    PageCount = LiveViewGroup.nineViewCount;
                                } else if (previousViewMode == ViewMode.VIEW_MODE_16) {
                                    PageCount = LiveViewGroup.sixteenViewCount;
                                }
                                
                                layoutPages(i / PageCount, cameras.size(),
                                        previousViewMode);
                                break;
                            default:
                                break;
                        }
                        setCurViewLayout(item);
                        handler.post(new ViewRefreshTask(this));
                    }
                }
            }
            item.stopZoom();
            scrollView.setTouchType(0);
            if (switchingMode) {
                touchState = 0x3;
            } else {
                touchState = 0;
            }
        }
        return ret;
    }
    
    public void release()
    {
        // The timer is nulled so a second call skips it. A cancelled Timer cannot be scheduled
        // again.
        if (timer != null) {
            if (debugLog) {
                Log.e(logTag, "timer cancel" + this);
            }
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // queued refresh and camera-removal tasks.
            handler.removeCallbacksAndMessages(null);
        }
        scrollView.release();
    }
    
    public void onItemClick(Runnable rn, LiveViewItem item)
    {
        // Runs only if the scroll view saw no movement, so a drag is not also treated as a click.
        if (scrollView.touchMoved == 0) {
            item.bringToFront();
            // previousViewMode is only updated from a grid, so a click in the single view goes
            // back to the grid it came from.
            if (viewMode != ViewMode.VIEW_MODE_1) {
                previousViewMode = viewMode;
            }
            for (int i = 0; i < cameras.size(); i++) {
                if (cameras.get(i) == item.camera) {
                    stopCurrentPage();
                    switch (viewMode) {
                        case VIEW_MODE_16:
                        case VIEW_MODE_9:
                        case VIEW_MODE_4:
                            // Entering the single view by click sets state 3 and switchingMode.
                            // Touch release then leaves the single view in place until the next
                            // click.
                            layoutPages(i, cameras.size(), ViewMode.VIEW_MODE_1);
                            touchState = 0x3;
                            switchingMode = true;
                            break;
                        case VIEW_MODE_1:
                            
                            // Back to the grid page holding camera i. With 16 per page and i = 20
                            // that is page 1. A page size of 4 is used if no grid mode was
                            // recorded.
                            int PageCount = LiveViewGroup.fourViewCount;
                            if (previousViewMode == ViewMode.VIEW_MODE_4) {
                                PageCount = LiveViewGroup.fourViewCount;
                            } else if (previousViewMode == ViewMode.VIEW_MODE_9) {
                                PageCount = LiveViewGroup.nineViewCount;
                            } else if (previousViewMode == ViewMode.VIEW_MODE_16) {
                                PageCount = LiveViewGroup.sixteenViewCount;
                            }
                            
                            layoutPages(i / PageCount, cameras.size(),
                                    previousViewMode);
                            touchState = 0x0;
                            switchingMode = false;
                            break;
                        default:
                            break;
                    }
                    setCurViewLayout(item);
                    handler.post(new ReloadTask(this));
                    break;
                }
            }
        }
    }
    
    @Deprecated
    public int removeCameraById(int camId)
    {
        
        // Frees the first camera with this id, removes it under the lock, and moves curPage when
        // the current page now starts at or past the end of the list.
        IpCamera cam = null;
        for (int i = 0; i < cameras.size(); i++) {
            cam = cameras.get(i);
            if (cam.m_nCamID == camId) {
                cam.unInitCam();
                synchronized (this) {
                    cameras.remove(i);
                }
                
                switch (viewMode) {
                    case VIEW_MODE_16:
                        if (cameras.size() <= curPage * sixteenViewCount) {
                            curPage = (cameras.size()
                                    + sixteenViewCount - 1)
                                    / sixteenViewCount;
                        }
                        break;
                    case VIEW_MODE_9:
                        if (cameras.size() <= curPage * nineViewCount) {
                            curPage = (cameras.size() + nineViewCount - 1)
                                    / nineViewCount;
                        }
                        break;
                    case VIEW_MODE_4:
                        if (cameras.size() <= curPage * fourViewCount) {
                            curPage = (cameras.size() + fourViewCount - 1)
                                    / fourViewCount;
                        }
                        break;
                    case VIEW_MODE_1:
                        if (cameras.size() <= curPage * oneViewCount) {
                            curPage = (cameras.size() * oneViewCount - 1)
                                    / oneViewCount;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        }
        
        return 0;
    }
    
    public int offStream(int extID)
    {
        // If any device under this extra id has a view index above 0, the live view is flagged as
        // changed for the activity.
        List<DeviceInfo> dbCamInfoObjects = DB_Operators
                .getInstance(MainFrameActivity.instance)
                .DBGetCamBasicInfosByExtraID(extID);
        for (DeviceInfo dbc : dbCamInfoObjects) {
            if (dbc.getViewIndex() > 0) {
                MainFrameActivity.liveViewChanged = true;
                break;
            }
        }
        IpCamera cam = null;
        List<IpCamera> removeList = new ArrayList<IpCamera>();
        int timeout = 0;
        // Cameras of this extra id are collected first and removed together afterwards, so removal
        // does not shift the indices during the loop. Open streams are freed and add 300 to the
        // total, plus 100 more for type 5, while closed ones add 150. For example, one open type-5
        // camera, one open camera and one closed camera give 400 + 300 + 150 = 850.
        for (int i = 0; i < cameras.size(); i++) {
            cam = cameras.get(i);
            if (cam.getNvrId() == extID) {
                removeList.add(cam);
                if (cam.IsStreamOK() == 0) {
                    cam.unInitCam();
                    timeout += 300;
                    if (cam.m_nCamType == 5) {
                        timeout += 100;
                    }
                } else {
                    timeout += 150;
                }
            }
        }
        synchronized (this) {
            cameras.removeAll(removeList);
        }
        
        return timeout;
    }
    
    public void detachAllItems()
    {
        // Removes every pooled tile from whatever parent it has, so layout code can add it to a
        // new grid or to the scroll view.
        for (int i = 0; i < itemViews.size(); i++) {
            ViewGroup vg = (ViewGroup) itemViews.get(i).getParent();
            if (vg != null) {
                vg.removeView(itemViews.get(i));
            }
        }
    }
    
    public int getPageSize(){
        // A mode outside the four cases counts as 4 per page.
        int pCount = fourViewCount;
        switch (viewMode) {
            case VIEW_MODE_16:
                pCount = sixteenViewCount;
                break;
            case VIEW_MODE_9:
                pCount = nineViewCount;
                break;
            case VIEW_MODE_4:
                pCount = fourViewCount;
                break;
            case VIEW_MODE_1:
                pCount = oneViewCount;
                break;
            default:
                break;
        }
        return pCount;
        
    }
    
    public void refreshLayout(int i)
    {
        // cell size not measured yet, schedule a resize
        if (cellWidth * cellHeight == 0) {
            handler.postDelayed(new ResizeTask(this), 50);
        }
        detachAllItems();
        scrollView.removeAllViews();
        // Rebuilds the pages for the current mode from the camera count, keeping curPage and
        // viewMode. An argument of 0 picks portrait cell sizes and anything else picks landscape
        // ones. Unlike layoutPages, a grid mode with no cameras adds no page.
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int j = 0; j < (64 + sixteenViewCount - 1)
                        / sixteenViewCount; j++) {
                    gridLayouts.get(j).removeAllViews();
                    gridLayouts.get(j).setColumnCount(
                            (int) Math.sqrt(sixteenViewCount));
                    if (j < (cameras.size()
                            + sixteenViewCount - 1)
                            / sixteenViewCount) {
                        if (i == 0) {
                            for (int k = 0; k < sixteenViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 3, cellHeight * 3);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * sixteenViewCount
                                                        + k),
                                                layoutParams2);
                            }
                        } else {
                            for (int k = 0; k < sixteenViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 3,
                                        landscapeCellHeight * 3);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * sixteenViewCount
                                                        + k),
                                                layoutParams2);
                            }
                        }
                        scrollView.addView(gridLayouts.get(j));
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int j = 0; j < (64 + nineViewCount - 1)
                        / nineViewCount; j++) {
                    gridLayouts.get(j).removeAllViews();
                    gridLayouts.get(j).setColumnCount(
                            (int) Math.sqrt(nineViewCount));
                    if (j < (cameras.size() + nineViewCount - 1)
                            / nineViewCount) {
                        if (i == 0) {
                            for (int k = 0; k < nineViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 4, cellHeight * 4);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * nineViewCount + k),
                                                layoutParams2);
                            }
                        } else {
                            for (int k = 0; k < nineViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 4,
                                        landscapeCellHeight * 4);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * nineViewCount + k),
                                                layoutParams2);
                            }
                        }
                        scrollView.addView(gridLayouts.get(j));
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int j = 0; j < (64 + fourViewCount - 1) / fourViewCount; j++) {
                    gridLayouts.get(j).removeAllViews();
                    gridLayouts.get(j).setColumnCount(
                            (int) Math.sqrt(fourViewCount));
                    if (j < (cameras.size() + fourViewCount - 1) / fourViewCount) {
                        if (i == 0) {
                            for (int k = 0; k < fourViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        cellWidth * 6, cellHeight * 6);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * fourViewCount + k),
                                                layoutParams2);
                            }
                        } else {
                            for (int k = 0; k < fourViewCount; k++) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        landscapeCellWidth * 6,
                                        landscapeCellHeight * 6);
                                GridLayout.LayoutParams layoutParams2 = new GridLayout.LayoutParams(
                                        layoutParams);
                                gridLayouts
                                        .get(j)
                                        .addView(
                                                itemViews.get(j * fourViewCount + k),
                                                layoutParams2);
                            }
                        }
                        scrollView.addView(gridLayouts.get(j));
                    }
                }
                break;
            case VIEW_MODE_1:
                for (int j = 0; j < (64 + oneViewCount - 1) / oneViewCount; j++) {
                    if (j < (cameras.size() + oneViewCount - 1) / oneViewCount
                            || (j == 0 && cameras.size() == 0)) {
                        scrollView.addView(itemViews.get(j));
                    }
                }
                break;
            default:
                break;
        }
        scrollView.setToScreen(curPage);
    }
    
    public int getPendingCount()
    {
        return 0;
    }
    
    public int getOnlineCount()
    {
        return 0;
    }
    
    public List getItemList()
    {
        return new ArrayList();
    }
    
    public LiveViewItem getCurViewItem()
    {
        return curItem;
    }
    
    public int getScreentHeight()
    {
        int realHightPixels = 0;
        // Starts from the metrics height, which can leave out system decoration. On API 14 to 16
        // it reads getRawHeight and on 17 or later getRealSize, both through reflection. If
        // reflection fails, the metrics value is kept.
        Display display = ((MainFrameActivity) MainFrameActivity.instance)
                .getWindowManager().getDefaultDisplay();
        
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        realHightPixels = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            
            try {
                realHightPixels = (Integer) Display.class
                        .getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
            }
            
        } else if (Build.VERSION.SDK_INT >= 17) {
            
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(
                        display, realSize);
                realHightPixels = realSize.y;
            } catch (Exception e) {
            }
            
        }
        Log.e("realHightPixels-heightPixels", realHightPixels
                + "width");
        return realHightPixels;
    }
    
    public int clearCameras()
    {
        // setCurViewLayout(null) changes nothing because null is never on the page, so curItem is
        // cleared directly on the next line.
        setCurViewLayout(null);
        curItem = null;
        
        for (int i = 0; i < cameras.size(); i++) {
            cameras.get(i).unInitCam();
        }
        synchronized (this) {
            // Removing the list from itself empties it. This happens after every camera has been
            // freed by unInitCam.
            cameras.removeAll(cameras);
        }
        curPage = 0;
        
        // Rebuilds the view as an empty 4-mode page 0.
        reloadCameras();
        return 0;
    }
    
    public int clearCamerasOnly()
    {
        // Frees and removes every camera like clearCameras, but leaves the view tree and tiles as
        // they are.
        curItem = null;
        for (int i = 0; i < cameras.size(); i++) {
            cameras.get(i).unInitCam();
        }
        synchronized (this) {
            cameras.removeAll(cameras);
        }
        curPage = 0;
        return 0;
    }
    
    public void resetItemBorders()
    {
        // Resets every tile to the grey border and forgets the selection, so the next
        // setCurViewLayout call can select any tile on the page.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).findViewById(R.id.border_left_top)
                    .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
            itemViews.get(i).findViewById(R.id.border_right_top)
                    .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
            itemViews.get(i).findViewById(R.id.border_left_bottom)
                    .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
            itemViews.get(i).findViewById(R.id.border_right_bottom)
                    .setBackgroundColor(Color.rgb(0xe9, 0xe9, 0xe9));
        }
        curItem = null;
    }
    
    public int closeAllStreams()
    {
        // Closes each camera's stream and removes its camera info. The cameras stay in the list.
        for (int i = 0; i < cameras.size(); i++) {
            IpCamera cam = cameras.get(i);
            cam.CloseStream();
            cam.removeCamInfo();
        }
        return 0;
    }
    
    public int reloadCameras()
    {
        boolean hasDefaultSel = false;
        curItem = null;
        // Goes back to page 0 of the 4 mode and closes every stream before binding camera i to
        // tile i, so nothing plays into a tile while it is being rebound.
        layoutPages(0, cameras.size(), ViewMode.VIEW_MODE_4);
        
        closeAllStreams();
        
        for (int i = 0; i < cameras.size(); i++) {
            IpCamera cam = cameras.get(i);
            LiveViewItem item = itemViews.get(i);
            item.setCamInfo(cam);
            // Only the first camera's tile is offered for selection. hasDefaultSel stops the rest
            // even if that call did not take.
            if (curItem == null && !hasDefaultSel) {
                setCurViewLayout(item);
                hasDefaultSel = true;
            }
        }
        // Opens and starts the streams of page 0 only.
        openCurrentPage();
        return 0;
    }
    
    public int refreshItems()
    {
        boolean hasDefaultSel = false;
        curItem = null;
        // Same binding as reloadCameras, but the streams are neither closed nor opened.
        layoutPages(0, cameras.size(), ViewMode.VIEW_MODE_4);
        for (int i = 0; i < cameras.size(); i++) {
            IpCamera cam = cameras.get(i);
            LiveViewItem item = itemViews.get(i);
            item.setCamInfo(cam);
            if (curItem == null && !hasDefaultSel) {
                setCurViewLayout(item);
                hasDefaultSel = true;
            }
        }
        return 0;
    }
    
    public int playCurrentPage()
    {
        if (debugLog) {
            Log.e(logTag, "PlayCurPage()");
        }
        
        IpCamera curCam = null;
        // Camera indices on the current page are curPage * size up to size - 1 beyond it, cut off
        // at the list size. Each camera's native handle is passed to the shared camera manager.
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StartPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StartPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StartPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (curCam != null) {
                        MainFrameActivity.cameraManager.StartPlay(curCam.m_pIpCamera);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
    
    public int stopCurrentPage()
    {
        if (debugLog) {
            Log.e(logTag, "StopDisplayCurPage()");
        }
        
        IpCamera curCam = null;
        // Uses the same page range as playCurrentPage, but stops playback through the camera
        // manager. Callers run it before a relayout changes viewMode or curPage.
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StopPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StopPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (curCam != null) {
                            MainFrameActivity.cameraManager.StopPlay(curCam.m_pIpCamera);
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (curCam != null) {
                        MainFrameActivity.cameraManager.StopPlay(curCam.m_pIpCamera);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
    
    public int openCurrentPage()
    {
        if (debugLog) {
            Log.e(logTag, "OpenCurPage()");
        }
        
        IpCamera curCam = null;
        // Opens only the streams that are not already up, since IsStreamOK returns 0 for an open
        // stream. Playback then starts for the whole page.
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (curCam.IsStreamOK() == 0) {
                        } else {
                            curCam.OpenStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (curCam.IsStreamOK() == 0) {
                        } else {
                            curCam.OpenStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (curCam.IsStreamOK() == 0) {
                        } else {
                            curCam.OpenStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (curCam.IsStreamOK() == 0) {
                    } else {
                        curCam.OpenStream();
                    }
                }
                break;
            default:
                break;
        }
        
        playCurrentPage();
        return 0;
    }
    
    public int closeCurrentPage()
    {
        IpCamera curCam = null;
        // Closes the stream of every camera on the current page. Playback is not stopped here.
        switch (viewMode) {
            case VIEW_MODE_16:
                for (int i = 0; i < sixteenViewCount; i++) {
                    if (curPage * sixteenViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * sixteenViewCount + i);
                        if (curCam != null) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_9:
                for (int i = 0; i < nineViewCount; i++) {
                    if (curPage * nineViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * nineViewCount + i);
                        if (curCam != null) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_4:
                for (int i = 0; i < fourViewCount; i++) {
                    if (curPage * fourViewCount + i < cameras.size()) {
                        curCam = cameras.get(curPage * fourViewCount + i);
                        if (curCam != null) {
                            curCam.CloseStream();
                        }
                    }
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    curCam = cameras.get(curPage);
                    if (curCam != null) {
                        curCam.CloseStream();
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }
    
    public void selectCurrentPageItem()
    {
        if (debugLog) {
            Log.e(logTag, "CurPage: " + curPage);
        }
        
        // Selects the first camera of the current page. For example, in the 16 mode on page 1 that
        // is camera 16, provided it exists.
        switch (viewMode) {
            case VIEW_MODE_16:
                if (curPage * sixteenViewCount < cameras.size()) {
                    setCurViewLayout(cameras.get(curPage * sixteenViewCount)
                            .GetLiveViewInfo());
                }
                break;
            case VIEW_MODE_9:
                if (curPage * nineViewCount < cameras.size()) {
                    setCurViewLayout(cameras.get(curPage * nineViewCount)
                            .GetLiveViewInfo());
                }
                break;
            case VIEW_MODE_4:
                if (curPage * fourViewCount < cameras.size()) {
                    setCurViewLayout(cameras.get(curPage * fourViewCount)
                            .GetLiveViewInfo());
                }
                break;
            case VIEW_MODE_1:
                if (curPage < cameras.size()) {
                    setCurViewLayout(cameras.get(curPage).GetLiveViewInfo());
                }
                break;
            default:
                break;
        }
    }
    
    public void showSingleView()
    {
        // Always shows page 0 of the single view, meaning the first camera, not the selected one.
        layoutPages(0, cameras.size(), ViewMode.VIEW_MODE_1);
    }
    
    public void setCurViewLayout(LiveViewItem item)
    {
        
        // Re-selecting the same tile, or a tile whose camera is off the current page, leaves the
        // selection and buttons as they are.
        if (curItem == item || !isItemInCurrentPage(item)) {
            return;
        }
        resetItemBorders();
        
        curItem = item;
        if (curItem != null && curItem.camera != null) {
            curItem.findViewById(R.id.border_left_top).setBackgroundColor(
                    Color.YELLOW);
            curItem.findViewById(R.id.border_right_top).setBackgroundColor(
                    Color.YELLOW);
            curItem.findViewById(R.id.border_left_bottom).setBackgroundColor(
                    Color.YELLOW);
            curItem.findViewById(R.id.border_right_bottom)
                    .setBackgroundColor(Color.YELLOW);
            DB_Operators dbop = DB_Operators.getInstance(context);
            if (item.camera != null) {
                // The stream type is read from the database, and -1, 0 or 1 is passed to the
                // selector. Any other value leaves the selector unchanged.
                int streamType = dbop
                        .DBGetCamStreamTypeByID(item.camera.m_nCamID);
                if (streamType == -1) {
                    MainFrameActivity.realPlayFragment
                            .setStreamTypeSelected(-1);
                } else if (streamType == 0) {
                    MainFrameActivity.realPlayFragment
                            .setStreamTypeSelected(0);
                } else if (streamType == 1) {
                    MainFrameActivity.realPlayFragment
                            .setStreamTypeSelected(1);
                }
                // The control buttons and the tile's own icons are both set from the camera's
                // flags, so the two views agree.
                playController.setSoundSelected(item.camera.m_bSoundOn);
                item.soundIcon.setSelected(item.camera.m_bSoundOn);
                playController.setTalkSelected(item.camera.m_bTalkOn);
                item.talkIcon.setSelected(item.camera.m_bTalkOn);
                playController.setRecordSelected(item.camera.m_bRecord);
                item.recordIcon.setSelected(item.camera.m_bRecord);
                // The snapshot icon is hidden when the camera is not recording. Nothing here makes
                // it visible again.
                if (!item.camera.m_bRecord) {
                    
                    item.snapshotIcon.setVisibility(View.INVISIBLE);
                    
                }
            }
        }
    }
}
