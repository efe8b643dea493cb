/*
 * Shows the stored NVR devices as a tree list and drives connecting to them, opening their live
 * view and deleting them. onCreateView loads the rows from the database through reloadDeviceList
 * into a DeviceTreeAdapter. Taps go to onItemClick, which either starts a ConnectCamThread or
 * writes channel view indexes and switches to the live view page. Delete buttons open confirmation
 * dialogs whose listeners start background threads. Those threads and the connect SDK report back
 * through uiHandler and connectHandler, which read and reset the shared package fields (counts,
 * flags, pendingCamId and dialogs). adapter and deviceList are set in onCreateView, so listeners
 * and handlers depend on the view being created first.
 */
package com.zalrinor.devicemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DeviceManageFragment extends Fragment implements DeviceTreeOwner {
	protected static final String TAG = "DeviceManageNewFragment";
	/**
	 * Handled by DeviceManageHandler as a connection timeout. It shows the timeout text, clears
	 * pendingCamId, reloads the list and closes the connect dialog.
	 */
	protected static final int MSG_REFRESH = 265;
    /**
     * Holds one root DeviceNode per NVR. reloadDeviceList clears and refills this same list
     * object, and callers then pass it to adapter.setNodes.
     */
    List deviceList = new ArrayList();
    public DeviceTreeAdapter adapter;
    private ListView listView;
    private boolean editMode = false;
    TextView msgText;
    /**
     * Passed into the SDK by ConnectCamThread, so connection callbacks (codes 301 to 304) arrive
     * here. Like uiHandler, it is built with the no-argument Handler constructor, which binds it
     * to the looper of the thread that creates the fragment.
     */
    Handler connectHandler = new NvrConnectHandler(this);
    /**
     * Receives the progress and result codes 260 to 268 posted by the delete threads and other
     * senders.
     */
    Handler uiHandler = new DeviceManageHandler(this);
    private LinearLayout listContainer;
    private Button deleteButton;
    private Button selectAllButton;
    private Button cancelEditButton;
    private LinearLayout editBar;
    /**
     * selectedCount is the total and processedCount is the number done, shown together as
     * "(done/total)" in progressDialog. The listeners write them, the delete thread advances
     * processedCount and the handler reads both.
     */
    int selectedCount = 0;
    int processedCount = 0;
    /**
     * These private constants name the codes that DeviceManageHandler and DeleteSelectedThread use
     * as bare literals.
     */
    private final int MSG_SHOW_MESSAGE = 260;// 显示信息
    private final int MSG_PROGRESS = 261;// 进度条
    private final int MSG_DELETE_ALL_DONE = 262;// 删除全部完成
    private final int MSG_DELETE_FINISHED = 268; // 删除刷新
    private final int MSG_CONNECT_RESULT = 263;// 连接结果
    private final int MSG_PROGRESS_ADVANCE = 264;// 进度前进
    ProgressDialog progressDialog;
    public View rootView = null;
    /**
     * connecting and connectSuccess are read and reset by the 263 branch of DeviceManageHandler.
     * onItemClick clears connecting before each new attempt.
     */
    boolean connecting = false;
    boolean connectSuccess = false;
    private ProgressDialog loadingDialog;
    private boolean isSyncing = false;
    private boolean isRefreshing = false;
    Dialog connectDialog = null;
    /**
     * Set when a live view is opened from the list. While it is true, onItemClick ignores every
     * tap.
     */
    private boolean busy = false;
	/**
	 * The id of the camera whose connection is in progress, or -1 for none. On a successful 263
	 * result its extra id is updated.
	 */
	int pendingCamId = -1;
	/**
	 * Advanced by message 264 in steps of 25 while it is below 100.
	 */
	int progressValue;

    public DeviceManageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity may not exist yet, so the orientation lock is only applied when it does.
        if (MainFrameActivity.instance != null){
        	MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	} 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.camera_list, container, false);
        findViews();
        // The list is created in code and added to list_container, followed by the list_bg image
        // view.
        listView = new ListView(MainFrameActivity.instance);
        reloadDeviceList();
        // The adapter is created after reloadDeviceList so its first rows match the database.
        adapter = new DeviceTreeAdapter(this, deviceList);
        listView.setAdapter(adapter);
        listView.setDivider(getResources().getDrawable(R.drawable.item_divider));
        listContainer.addView(listView);
        ImageView mImageBg = (ImageView)inflater.inflate(R.layout.list_bg, null);
        listContainer.addView(mImageBg);
        bindClickListeners();
        MainFrameActivity.instance.onFragmentViewCreated();
        return rootView;
    }

    /**
     * StatusBarManager is reached through reflection using the "statusbar" service name. Any
     * exception from the lookup or the call is swallowed, so on devices lacking the service or
     * method the call simply returns.
     */
    final void expandStatusBar() {
        // SDK 16 及以下调用 expand()，之后的版本调用 expandNotificationsPanel()
        Object service; // 获取状态栏服务
        int sdk = Build.VERSION.SDK_INT;// 记录当前SDK版本
        try {
            service = MainFrameActivity.instance.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager"); // 通过反射取类
            if (service != null) { // 先确认状态栏服务存在才进行下去
                Method expand; // 声明方法用于注射法调出下拉栏
                if (sdk <= 16) {
                    expand = statusbarManager.getMethod("expand");
                    expand.setAccessible(true);
                    expand.invoke(service);
                } else
                    expand = statusbarManager.getMethod("expandNotificationsPanel");
                expand.setAccessible(true);
                expand.invoke(service);
            }
        } catch (Exception e) {
        }
    }

    private void findViews() {
    	listContainer = (LinearLayout)rootView.findViewById(R.id.list_container);
        deleteButton = (Button)rootView.findViewById(R.id.button_delete);
        selectAllButton = (Button)rootView.findViewById(R.id.select_all_button);
        // Select-all stays hidden: both enterEditMode and exitEditMode set it to GONE again.
        selectAllButton.setVisibility(View.GONE);
        cancelEditButton = (Button)rootView.findViewById(R.id.cancel_edit_button);
        editBar = (LinearLayout)rootView.findViewById(R.id.edit_bar);
    }

    /**
     * Rebuilds deviceList from the database. Each NVR becomes a root node, and the cameras whose
     * extra id equals the NVR's id become its leaf children.
     */
    final void reloadDeviceList() {
        deviceList.clear();
        int[] camIDs;
        camIDs = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamIDsFilter();
        // deviceCount counts every filtered id, including devices skipped below because they are
        // not NVRs.
        MainFrameActivity.instance.deviceCount = camIDs.length;
        if (camIDs.length > 0) {
            for (int i = 0; i < camIDs.length; i++) {
                DeviceInfo deviceInfo = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(camIDs[i]);
                // A missing record stops the load at that point, leaving only the nodes built so
                // far.
                if (deviceInfo == null)
                    return;
                // Only type 2 devices become rows, and each is built with the NVR icon. Other
                // types are skipped.
                switch (deviceInfo.getDeviceType()) {
                    case 2:
                        DeviceNode nvrDeviceNode = new DeviceNode(null, String.valueOf(deviceInfo.getId()),
                                RootType.NVR_ROOT, false, R.drawable.nvr);
                        List<DeviceNode> ipcList = new ArrayList<DeviceNode>();
                        List<DeviceInfo> ipcs = DB_Operators.getInstance(MainFrameActivity.instance)
                                .DBGetCamBasicInfosByExtraID(camIDs[i]);
                        for (int j = 0; j < ipcs.size(); j++) {
                            // Children are NOT_ROOT leaves carrying their own DeviceInfo, with the
                            // NVR node as parent.
                            DeviceNode ipcNode = new DeviceNode(nvrDeviceNode, String.valueOf(ipcs.get(j).getId()),
                                    RootType.NOT_ROOT, true, R.drawable.camera_online);
                            ipcNode.setDeviceInfo(ipcs.get(j));
                            nvrDeviceNode.addChild(ipcNode);
                        }
                        nvrDeviceNode.setDeviceInfo(deviceInfo);
                        deviceList.add(nvrDeviceNode);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Wires the edit-bar delete and cancel buttons plus the delete-all and cameras buttons. It
     * needs findViews to have run so the button fields are set.
     */
    private void bindClickListeners() {
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        cancelEditButton.setOnClickListener(new CollapseClickListener(this));
        rootView.findViewById(R.id.button_delete_all).setOnClickListener(new DeleteAllClickListener(this));
        rootView.findViewById(R.id.button_cameras).setOnClickListener(new CameraListClickListener());
    }

    /**
     * Both dialog builders always return true. The real work happens in the positive-button
     * listener.
     */
    final boolean showDeleteSelectedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
        builder.setTitle(getText(R.string.delete_device)).setMessage(getText(R.string.delete_selected))
                .setPositiveButton(getText(R.string.ok), new DeleteSelectedListener(this)).setNegativeButton(getText(R.string.cancel), new CancelDeleteSelectedListener(this)).create();
        builder.show();
        return true;
    }

    private boolean showDeleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
        builder.setTitle(getText(R.string.delete_device)).setMessage(getText(R.string.delete_all))
                .setPositiveButton(getText(R.string.ok), new DeleteAllListener(this)).setNegativeButton(getText(R.string.cancel), new CancelDeleteAllListener(this)).create();
        builder.show();
        return true;
    }

    /**
     * Sets an icon to full opacity (255) for extra id -1 and half opacity (128) for extra id 0.
     * Other values leave the icon unchanged. The icon is looked up in adapter.selectedNodes by
     * camera id.
     */
    public void updateOnlineState() {
        int[] camids = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamIDsFilter();
        for (int j = 0; j < camids.length; j++) {
            DeviceInfo temp = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(camids[j]);
            if (temp.getExtraId() == -1) {
                ((ImageView)adapter.selectedNodes.get(camids[j])).setAlpha(255);
            } else if (temp.getExtraId() == 0) {
                ((ImageView)adapter.selectedNodes.get(camids[j])).setAlpha(128);
            }
        }
    }

    /**
     * The text is written only while a dialog exists, so msg must be non-null whenever dialog is.
     */
    public void setDialogText(Dialog dialog, TextView msg, String text) {
        if (dialog != null) {
            msg.setText(text);
        }
    }

    /**
     * Builds the delete confirmation for the row at position, appending the device name and "?" to
     * the prompt. The row's node and info are captured by DeleteDeviceListener.
     */
    public boolean confirmDeleteDevice(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
        DeviceNode item = (DeviceNode)adapter.getItem(position);
        DeviceInfo deviceInfo = item.getDeviceInfo();
        builder.setTitle(getText(R.string.delete_device)).setMessage(getText(R.string.delete_device_confirm) + deviceInfo.getName() + "?")
                .setPositiveButton(getText(R.string.ok), new DeleteDeviceListener(this, deviceInfo, item)).setNegativeButton(getText(R.string.cancel), new CancelDeleteDeviceListener(this)).create();
        builder.show();
        return true;
    }

    /**
     * Edit mode is left first so all checks are cleared before the delete-all dialog opens.
     */
    public void onDeleteAllClick() {
        if (isEditMode()) {
            exitEditMode();
        }
        adapter.setSelectedPosition(-1);
        showDeleteAllDialog();
    }

    /**
     * Handles a row tap. In normal mode, extra id 0 starts a connection with a blocking dialog,
     * and any other extra id opens live view of the NVR's channels. In edit mode the tap toggles
     * the row's check.
     */
    public void onItemClick(int position) {
        if (busy)
            return;
        // Taps that AppUtils reports as too fast are dropped before either mode is handled.
        if (AppUtils.isFastClick()) {
            return;
        }
        if (!editMode) {
            // The negative-position guard applies only in normal mode. The edit-mode branch uses
            // position directly.
            if (position < 0) {
                return;
            }
            DeviceNode item = (DeviceNode)adapter.getItem(position);
            if (item.getDeviceInfo().getExtraId() == 0) {
                DB_MsCam currentCam = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamByCamID(
                        item.getDeviceInfo().getId());
                // Recorded so the 263 handler can update this camera's extra id if the connection
                // succeeds.
                pendingCamId = item.getDeviceInfo().getId();
				// Cleared here so a stale flag from an earlier attempt does not reach the 263
				// branch.
				connecting = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
                LayoutInflater workingLayoutInflater = (LayoutInflater)MainFrameActivity.instance
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View workingView = workingLayoutInflater.inflate(R.layout.device_checking_dialog, null);
                msgText = (TextView)workingView.findViewById(R.id.device_checking_message);
                msgText.setVisibility(View.VISIBLE);
                msgText.setText(R.string.connecting);
                connectDialog = builder.setView(workingView).create();
                // The dialog is non-cancelable, so only the connect and UI handlers close it.
                connectDialog.setCancelable(false);
                connectDialog.show();
                float scale = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
                // 200 dp is converted to pixels and rounded. At density 2.0 this gives 200*2+0.5 =
                // 400.5, truncated to 400.
                connectDialog.getWindow().setLayout((int)(200 * scale + 0.5f), LayoutParams.WRAP_CONTENT);
                new ConnectCamThread(this, currentCam).start();
            } else {
                DB_Operators instance = DB_Operators.getInstance(MainFrameActivity.instance);
                List<DeviceInfo> ipcList = instance.DBGetCamBasicInfosByExtraID(item.getDeviceInfo().getId());
                // 最多取 64 路通道
                int nvrIndexCount = ipcList.size() < 64 ? ipcList.size()
                        : 64;
                if (nvrIndexCount != 0) {
                    busy = true;
                    // All view indexes are zeroed before the first n channels get 1..n, so live
                    // view shows only this NVR's channels. With 80 channels, indexes 1 to 64 are
                    // written and the rest stay 0.
                    instance.DBModifyAllViewIndexToZero();
                    int viewIndex = 0;
                    for (int i = 0; i < nvrIndexCount; i++) {
                        viewIndex++;
                        instance.DBModifyCamViewIndexByDevId(ipcList.get(i).getId(), viewIndex);
                    }
                    RealPlayFragment realPlayFragment = MainFrameActivity.realPlayFragment;
                    // Existing arguments are edited in place rather than replaced, because
                    // setArguments is rejected once a fragment is active.
                    if (realPlayFragment.getArguments() != null) {
                        realPlayFragment.getArguments().clear();
                        realPlayFragment.getArguments().putInt("viewDeviceID_to_real", 0);
                    } else {
                        Bundle arguments = new Bundle();
                        arguments.putInt("viewDeviceID_to_real", 0);
                        realPlayFragment.setArguments(arguments);
                    }
                    MainFrameActivity.instance.showPage(Page.LIVEVIEW);
                    MainFrameActivity.instance.switchFragment(realPlayFragment);
                } else {
                    AppUtils.showToast(getText(R.string.device_have_no_ipc).toString());
                }
            }
        } else {
            DeviceNode item = (DeviceNode)adapter.getItem(position);
            // The adapter's single nvrCheckBox gets the new drawable, and notifyDataSetChanged
            // then redraws the rows from each node's checked state.
            CheckBox nvrCheckbox = adapter.nvrCheckBox;
            item.setChecked(!item.isChecked());
            if (!item.isChecked()) {
                nvrCheckbox.setButtonDrawable(R.drawable.units_checkbox_unselected);
            } else {
                nvrCheckbox.setButtonDrawable(R.drawable.units_checkbox_selected);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every entry for camID from each stored favorite. Each favorite's id list holds
     * entries such as "5-1;7-2;", whose number before '-' is a camera id. For camID 5, that list
     * becomes "7-2;".
     */
    public void removeFavoritesForDevice(int camID) {
        DB_Operators instance = DB_Operators.getInstance(MainFrameActivity.instance);
        int[] favoriteIDs = instance.DBGetFavoritesIDsFilter();
        for (int i = 0; i < favoriteIDs.length; i++) {
            DB_MsFavorites favorites = instance.DBGetFavoritesById(favoriteIDs[i]);
            // Favorites with an empty list are skipped and not rewritten.
            if (favorites.getIdList().length() > 0) {
                String[] idList = favorites.getIdList().split(";");
                StringBuilder newFav = new StringBuilder();
                for (String id : idList) {
                    // Only the part before the first '-' is compared, so every channel entry of
                    // the camera is dropped.
                    int tmp = Integer.valueOf(id.split("-")[0]);
                    if (tmp != camID) {
                        newFav.append(id).append(";");
                    }
                }
                // Kept entries are rejoined with a trailing ';'. The record is saved even when
                // nothing was removed.
                favorites.setIdList(newFav.toString());
                instance.DBModifyFavoritesByID(favoriteIDs[i], favorites);
            }
        }
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * The field is nulled even when the dialog was not showing, so a later call does nothing.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * editMode is set last, after the checkboxes, edit bar and slide-in animation are applied.
     */
    public void enterEditMode() {
        adapter.setCheckBoxVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        editBar.setVisibility(View.VISIBLE);
        editBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.top_in));
        adapter.notifyDataSetChanged();
        editMode = true;
    }

    public void onEditClick() {
        enterEditMode();
    }

    /**
     * Reverses enterEditMode and also clears the row selection. The edit bar starts its slide-out
     * animation after being set to GONE.
     */
    public void exitEditMode() {
        adapter.setCheckBoxVisibility(View.GONE);
        adapter.setSelectedPosition(-1);
        selectAllButton.setVisibility(View.GONE);
        editBar.setVisibility(View.GONE);
        editBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.top_out));
        editMode = false;
        // 退出编辑模式时点击清空选择的列表
        adapter.clearChecks();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 0 until onCreateView has created the adapter, even though deviceList exists from
     * construction.
     */
    public int getDeviceCount() {
        return adapter != null ? deviceList.size() : 0;
    }
}
