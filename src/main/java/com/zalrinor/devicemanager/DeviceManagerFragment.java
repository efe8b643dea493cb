/*
 * Device list screen. It builds a tree of ONVIF, RTSP and P2P root nodes from the camera database
 * and shows it in a ListView through DeviceTreeAdapter. It switches between a browse mode and an
 * edit mode that has checkboxes and a bottom bar. Buttons, popup entries and dialogs call back
 * into this fragment through small listener classes that read and write its package-private
 * fields. A bulk delete sets totalCount, doneCount and progressDialog, and ProgressHandler on the
 * main thread updates that dialog and reloads the tree. Child activities started with request code
 * 1 report back through onActivityResult.
 */
package com.zalrinor.devicemanager;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.devicemanager.onvifsearch.SearchActivity;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.nvr.DeviceMode;
import com.jaltalin.nvr.IntentExtras;
import com.jaltalin.nvr.NvrDeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerFragment extends Fragment implements DeviceTreeOwner
{
  /**
   * Created in onCreateView, so it is null until the view exists; listeners and ProgressHandler
   * use it directly.
   */
  DeviceTreeAdapter adapter;
  private ListView listView;
  private LinearLayout container;
  private Button addButton;
  private Button deleteButton;
  private Button selectButton;
  private LinearLayout bottomBar;
  /**
   * Set by ConfirmDialogListener and dismissed by ProgressHandler; it can be null, so every reader
   * checks it first.
   */
  ProgressDialog progressDialog;
  Handler handler;
  private boolean debugEnabled = WelcomeActivity.debugMode;
  private String tag = "DMFrag";
  /**
   * Holds the root nodes in ONVIF, RTSP, P2P order. loadDevices clears and refills this same list
   * object, which is then handed to the adapter again.
   */
  List devices = new ArrayList();
  private boolean editMode = false;
  /**
   * Bulk-delete counters, shown in the progress dialog as (done/total).
   */
  int totalCount = 0;
  int doneCount = 0;
  
  /**
   * These values match the case labels that ProgressHandler switches on.
   */
  private final int progressMsg = 261;
  private final int doneMsg = 262;
  private final int resetMsg = 268;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Orientation 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks the host activity to
    // portrait.
    MainFrameActivity.instance.setRequestedOrientation(1);
  }

  public View rootView = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_device_manager, container, false);

    // Must run before the list is added and before bindListeners, because both use the views it
    // looks up.
    bindViews();

    // The list view is built in code and added into the layout's container.
    this.listView = new ListView(MainFrameActivity.instance);
    // loadDevices runs before the adapter is built, so the adapter sees the filled list.
    loadDevices();
    this.adapter = new DeviceTreeAdapter(this, this.devices);
    this.listView.setAdapter(this.adapter);
    this.listView.setDivider(getResources().getDrawable(R.drawable.general_line_devicemanager));
    this.container.addView(this.listView);

    bindListeners();

    // Created on the main thread, so its messages are handled there and it may touch the views.
    this.handler = new ProgressHandler(this);

    MainFrameActivity.instance.onFragmentViewCreated();
    return rootView;
  }
  

  /**
   * Rebuilds the tree from the database by looking up each camera ID and attaching it by device
   * type: 0 goes to ONVIF, 1 to RTSP and 3 to P2P, and other types are dropped. For example, types
   * [0, 3, 0] give ONVIF two children, P2P one and RTSP none. All three roots are added even when
   * they are empty.
   */
  final void loadDevices()
  {
    this.devices.clear();
    DeviceNode onvifRoot = new DeviceNode(null, "onvif_root", RootType.ONVIF_ROOT, false, R.drawable.devicemanager_arrow_listblock);
    onvifRoot.setDeviceInfo(new DeviceInfo());
    DeviceNode rtspRoot = new DeviceNode(null, "rtsp_root", RootType.RTSP_ROOT, false, R.drawable.devicemanager_arrow_listblock);
    rtspRoot.setDeviceInfo(new DeviceInfo());
    DeviceNode p2pRoot = new DeviceNode(null, "p2p_root", RootType.P2P_ROOT, false, R.drawable.devicemanager_arrow_listblock);
    p2pRoot.setDeviceInfo(new DeviceInfo());
    int[] camIDs = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamIDsFilter();
    int[] nvrIDs = DB_Operators.getInstance(MainFrameActivity.instance).DBGetNvrIDsFilter();
    int i;
    // NVR entries are not added to the list
    if (nvrIDs.length > 0)
      for (i = 0; i < nvrIDs.length; i++)
      {
      }
    if (camIDs.length > 0)
      for (i = 0; i < camIDs.length; i++)
      {
        DeviceInfo devInfo = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(camIDs[i]);
        DeviceNode data;
        switch (devInfo.getDeviceType())
        {
        case 0:
          data = new DeviceNode(onvifRoot, devInfo.getName(), RootType.NOT_ROOT, true, R.drawable.devicemanager_network_listblock);
          data.setDeviceInfo(devInfo);
          onvifRoot.addChild(data);
          break;
        case 1:
          data = new DeviceNode(rtspRoot, devInfo.getName(), RootType.NOT_ROOT, true, R.drawable.devicemanager_network_listblock);
          data.setDeviceInfo(devInfo);
          rtspRoot.addChild(data);
          break;
        case 3:
          data = new DeviceNode(p2pRoot, devInfo.getName(), RootType.NOT_ROOT, true, R.drawable.devicemanager_network_listblock);
          data.setDeviceInfo(devInfo);
          p2pRoot.addChild(data);
        }
      }
    this.devices.add(onvifRoot);
    this.devices.add(rtspRoot);
    this.devices.add(p2pRoot);
  }

  private void bindViews()
  {
    this.container = ((LinearLayout) this.rootView.findViewById(R.id.devicemanager_container));
    this.deleteButton = ((Button) this.rootView.findViewById(R.id.button_cancel));
    this.addButton = ((Button) this.rootView.findViewById(R.id.button_add));
    this.selectButton = ((Button) this.rootView.findViewById(R.id.button_select_operate));
    this.bottomBar = ((LinearLayout) this.rootView.findViewById(R.id.bottombar));
  }

  /**
   * Wires each button to its listener; every listener except the NVR list one is given this
   * fragment.
   */
  private void bindListeners()
  {
    this.addButton.setOnClickListener(new ClearSelectionClickListener(this));
    this.deleteButton.setOnClickListener(new DeleteClickListener3(this));

    this.selectButton.setOnClickListener(new ExitEditModeClickListener(this));
    this.rootView.findViewById(R.id.button_add_nvr).setOnClickListener(new AddNvrClickListener(this));
    this.rootView.findViewById(R.id.button_nvr_list).setOnClickListener(new NvrListClickListener());
  }

  /**
   * The OK button runs ConfirmDialogListener, which counts the checked rows and starts the delete
   * thread. The method always returns true.
   */
  final boolean confirmDeleteAll() {
    AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
    
    builder.setTitle(getText(R.string.file_menu_warning))
      .setMessage(getText(R.string.dlg_selected_devices_delete))
      .setPositiveButton(getText(R.string.layout_full_digital_wall_ok), new ConfirmDialogListener(this))
      .setNegativeButton(getText(R.string.general_cancel), new CancelDialogListener2(this))
      .create();
    builder.show();
    return true;
  }

  /**
   * Same dialog layout, with DeleteConfirmListener2 on OK and DialogCancelListener on cancel; it
   * always returns true.
   */
  final boolean confirmDeleteSelected() {
    AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
    builder.setTitle(getText(R.string.file_menu_warning))
      .setMessage(getText(R.string.dlg_all_devices_delete))
      .setPositiveButton(getText(R.string.layout_full_digital_wall_ok), new DeleteConfirmListener2(this))
      .setNegativeButton(getText(R.string.general_cancel), new DialogCancelListener(this))
      .create();
    builder.show();
    return true;
  }

  final void openSearch() {
    Intent intent = new Intent(MainFrameActivity.instance, SearchActivity.class);
    // Request code 1 sends the result to onActivityResult's handling.
    startActivityForResult(intent, 1);
  }

  /**
   * Leaves edit mode and clears the selection first. It then shows a 200 x 65 dp popup under the
   * host's right button, with the right edges of the popup and the button lined up.
   */
  public void showPopup()
  {
    if (this.editMode) {
      exitEditMode();
    }
    this.adapter.setSelectedPosition(-1);
    Resources r = getResources();
    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at density 2.0, 200 dp becomes 400 px and 65 dp
    // becomes 130 px.
    int popupMenuWidth = Math.round(TypedValue.applyDimension(1, 200.0F, r.getDisplayMetrics()));
    int popupMenuHeight = Math.round(TypedValue.applyDimension(1, 65.0F, r.getDisplayMetrics()));
    LayoutInflater layoutInflater = LayoutInflater.from(MainFrameActivity.instance);
    View popupView = layoutInflater.inflate(R.layout.layout_custom_variable_view_popwindow, null);
    PopupWindow popupWindow = new PopupWindow(popupView, popupMenuWidth, popupMenuHeight);
    // A background drawable is set so that touches outside the popup can dismiss it.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
 
    // Shifts the popup left by its width minus the button width; for example, a 400 px popup and a
    // 96 px button give an xPos of -304.
    int xPos =  - popupMenuWidth + MainFrameActivity.instance.getRightButton().getMeasuredWidth();
   popupWindow.showAsDropDown(MainFrameActivity.instance.getRightButton(), xPos, 0);
    
    
    
    // These flags are set after showing the popup, so update() applies them to the window already
    // on screen.
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.update();

    Button info_btn = (Button)popupView.findViewById(R.id.btn_right_popu_info_set);
    Button return_btn = (Button)popupView.findViewById(R.id.btn_right_popu_return);
    Button delete_btn = (Button)popupView.findViewById(R.id.btn_right_popu_add);
    Button cancel_btn = (Button)popupView.findViewById(R.id.btn_right_popu_cancle);

    info_btn.setOnClickListener(new ShowInfoClickListener(this,popupWindow));
    delete_btn.setOnClickListener(new PopupFirstActionListener(this,popupWindow));
    return_btn.setOnClickListener(new PopupSecondActionListener(this,popupWindow));
    cancel_btn.setOnClickListener(new PopupDismissListener(this,popupWindow));

  }

  /**
   * The swiped row's delete button asks to delete that one device; root rows return false so the
   * event is not consumed.
   */
  public boolean confirmDeleteDevice(int index) {
    AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
    DeviceNode node = (DeviceNode)this.adapter.getItem(index);
    if (node.getRootType() != RootType.NOT_ROOT) {
      return false;
    }
    DeviceInfo data = node.getDeviceInfo();
    builder.setTitle(getText(R.string.file_menu_warning)).setMessage(getText(R.string.dlg_delete) + data.getName() + "?")
      .setPositiveButton(getText(R.string.layout_full_digital_wall_ok), new DeleteConfirmListener(this,data,node))
      .setNegativeButton(getText(R.string.general_cancel), new CancelDialogListener(this))
      .create();
    builder.show();
    return true;
  }

  /**
   * Outside edit mode, a device row (isFolder() true) opens DeviceInfoPageActivity for that
   * device, and a root row expands or collapses. In edit mode, a device row toggles its check and
   * updates its root's checkbox drawable, while a root row only expands or collapses.
   */
  public void onItemClick(int index) {
    if (!this.editMode)
    {
      DeviceNode node = (DeviceNode)this.adapter.getItem(index);
      if (node.isFolder()) {
        DeviceInfo data = node.getDeviceInfo();
        Intent intent = new Intent(MainFrameActivity.instance, DeviceInfoPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devInfo_toshow", data);
        intent.putExtra("devData", bundle);
        // pageMode 1 makes ToggleClickListener take its edit/save path, while addDevice sets 0 for
        // the add path.
        DeviceInfo.pageMode=1;
        startActivityForResult(intent, 1);
      } else {
        this.adapter.toggleExpandedAt(index);
        this.adapter.rebuildVisibleNodes();
        this.adapter.notifyDataSetChanged();
      }
    }
    else
    {
      DeviceNode node = (DeviceNode)this.adapter.getItem(index);
      if (node.isFolder()) {
        CheckBox rootBox = null;
        // Picks the adapter checkbox that belongs to this device's root.
        switch (node.getParent().getRootType())
        {
        case ONVIF_ROOT:
          rootBox = adapter.onvifCheckBox;
          break;
        case RTSP_ROOT:
          rootBox = adapter.rtspCheckBox;
          break;
        case NVR_ROOT:
          rootBox = adapter.nvrCheckBox;
          break;
        case P2P_ROOT:
          rootBox = adapter.p2pCheckBox;
        }

        node.setChecked(!node.isChecked());
        // After an uncheck, the parent flag is cleared. The drawable becomes unchecked if no
        // sibling is still checked and part-checked otherwise; for example, with 3 children and 1
        // still checked it is part-checked.
        if (!node.isChecked()) {
          if (node.getParent().countCheckedChildren() <= 0) {
            node.getParent().setChecked(false);
            rootBox.setButtonDrawable(R.drawable.devicemanager_checkbox_unchecked);
          } else {
            node.getParent().setChecked(false);
            rootBox.setButtonDrawable(R.drawable.devicemanager_checkbox_part_checked);
          }
        }
        else {
          // After a check, the parent flag stays true only when allChildrenChecked holds for that
          // root.
          node.getParent().setChecked(true);
          if (this.adapter.allChildrenChecked(node.getParent())) {
            rootBox.setButtonDrawable(R.drawable.devicemanager_checkbox_unchecked);
          } else {
            node.getParent().setChecked(false);
            rootBox.setButtonDrawable(R.drawable.devicemanager_checkbox_part_checked);
          }
        }
      } else {
        this.adapter.toggleExpandedAt(index);
        this.adapter.rebuildVisibleNodes();
      }

      // One refresh covers both the checkbox change and any expand or collapse.
      this.adapter.notifyDataSetChanged();
    }
  }

  public boolean isEditMode()
  {
    return this.editMode;
  }

  /**
   * The visibility ints are View constants: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The
   * checkboxes and bottom bar slide in and the add button slides out; the flag is set last.
   */
  public void enterEditMode()
  {
    this.adapter.setCheckBoxVisibility(0);
    this.addButton.setVisibility(4);
    this.addButton.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.devicemanager_translate_0f_y));

    this.bottomBar.setVisibility(0);
    this.bottomBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.devicemanager_translate_y_0f));

    this.adapter.notifyDataSetChanged();
    this.editMode = true;
  }

  public void onEditClick()
  {
    enterEditMode();
  }

  /**
   * Reverses enterEditMode and also resets the selection and calls clearChecks, so the next edit
   * session starts with nothing checked.
   */
  public void exitEditMode()
  {
    this.adapter.setCheckBoxVisibility(8);
    this.adapter.setSelectedPosition(-1);
    this.addButton.setVisibility(0);
    this.addButton.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.devicemanager_translate_0f_y_down));

    this.bottomBar.setVisibility(8);
    this.bottomBar.startAnimation(AnimationUtils.loadAnimation(MainFrameActivity.instance, R.anim.devicemanager_translate_y_0f_down));

    this.editMode = false;

    this.adapter.clearChecks();
    this.adapter.notifyDataSetChanged();
  }

  public void addDevice()
  {
    Intent intent = new Intent(MainFrameActivity.instance, NvrDeviceInfoActivity.class);
    intent.putExtra(IntentExtras.extraType, DeviceMode.FLAG_ADD_DEVICE);
    // pageMode 0 makes ToggleClickListener on the info page start the add thread.
    DeviceInfo.pageMode = 0;
    startActivityForResult(intent, IntentExtras.modeSingle);
  }

  

  /**
   * Handles only request code 1. Result 1 reloads the tree and hands it to the adapter, result 3
   * shows an error toast, and result 2, set by QuickViewClickListener, carries a device ID to open
   * in live view.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (requestCode == 1) {
      if (resultCode == 1){
        loadDevices();
        this.adapter.setNodes(this.devices);
      }
      if (resultCode == 3)
      {
        String str = getText(R.string.msg_delChsErr).toString();
        AppUtils.showToast(str);
      }
      
      
      // quick view: open the device in live view
      if (resultCode == 2){
         // A missing extra yields 0, which is treated as no device and ignored.
         int devID = data.getIntExtra("viewDeviceID_to_devmng",0);
         if (devID!=0)
      {
           if (debugEnabled) {
            Log.e(tag,">>Quick view through deviceMng\ufffd\ufffd" + devID);
           }
           RealPlayFragment reFragment = MainFrameActivity.realPlayFragment;
           Bundle bdData = new Bundle();
           bdData.putInt("viewDeviceID_to_real",devID);
           // The shared live-view fragment gets the device ID as its arguments before it is
           // switched in.
           reFragment.setArguments(bdData);
           MainFrameActivity.instance.switchFragment(reFragment);
           MainFrameActivity.instance.showPage(Page.LIVEVIEW);
      }
    }
    }
  }

  /**
   * The lifecycle overrides below log only when debug mode is on and then call into the
   * superclass.
   */
  @Override
  public void onDestroyView()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onDestroyView");
    }
    super.onDestroyView();
  }

  @Override
  public void onDestroy()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onDestroy");
    }
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onPause");
    }
    super.onPause();
  }

  @Override
  public void onStop()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onStop");
    }
    super.onPause();
  }

  @Override
  public void onResume()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onResume");
    }
    super.onResume();
  }

  @Override
  public void onDetach()
  {
    if (debugEnabled) {
      Log.e(tag,"Life-onDetach");
    }
    super.onDetach();
  }

}
