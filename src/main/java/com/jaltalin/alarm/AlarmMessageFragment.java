/*
 * Shows a two-part alarm screen: a checkable tree of devices read from the database, and below it
 * the alarm records of the checked devices. onCreateView builds the device list before the message
 * list, because loadAlarmIds reads the checked nodes through deviceAdapter. A device tap, a
 * checkbox click or a MSG_REFRESH message each end the same way: alarmIds is reloaded from the
 * checked device nodes and messageAdapter is notified. onResume and onDestroy broadcast entering
 * and leaving the screen and set or clear MyReceiver.inAlarmFragment.
 */
package com.jaltalin.alarm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageFragment extends Fragment {

	/**
	 * Message code that RefreshHandler answers by reloading alarmIds and redrawing the message
	 * list.
	 */
	static final int			MSG_REFRESH			= 0X103;
	private LinearLayout				deviceContainer, messageContainer;
	private RelativeLayout				headerLayout;
	private ImageView					toggleIcon;
	ImageView							indicatorIcon;
	private ListView					deviceListView;
	ListView							messageListView;
	private DeviceListAdapter			deviceAdapter;
	public AlarmListAdapter2			messageAdapter;
	private TextView					dialogText;
	private Button						dialogButton;
	/**
	 * Top-level list handed to deviceAdapter; loadDevices clears it and adds the root node it
	 * builds.
	 */
	private List						deviceNodes	= new ArrayList();
	/**
	 * Rows behind messageAdapter; loadAlarmIds clears and refills this same list, and
	 * showAlarmDialog reads its entries as DeviceSlot.
	 */
	private List                       alarmIds = new ArrayList();
	
	AlertDialog							dialog		= null;
	boolean								active		= true;

	/**
	 * Read through isReady; while false, the device list shows its action button on the selected
	 * group row and acts on long presses.
	 */
	private boolean                    ready=false;
	public Handler handler;
	
	public View rootView = null;
	public boolean      refreshEnabled = true;
	/**
	 * Static, so it is shared by every instance; refreshAlarmCount stores the database's alarm
	 * message count here.
	 */
	public static int alarmMessageCount = 0;
	
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the hosting activity to portrait while this screen is in use.
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The Handler is created in onCreate on the main thread, so MSG_REFRESH is handled on the
		// UI thread, where the list adapters may be changed.
		handler = new RefreshHandler(this);
							
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.alarm_message_list, container,  false);
		// bindViews looks views up in rootView, so it must run right after inflation.
		bindViews();
			
		deviceListView = new ListView(MainFrameActivity.instance);
		// deviceNodes must be filled first, because the DeviceListAdapter constructor flattens it
		// into its node lists.
		loadDevices();
		deviceAdapter = new DeviceListAdapter(this,deviceNodes);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setDivider(getResources().getDrawable(R.drawable.divider2));
		deviceContainer.addView(deviceListView);
		
		messageListView = new ListView(MainFrameActivity.instance);
		// This needs deviceAdapter to exist already; on first display only a node whose id matched
		// alarmDeviceId is checked.
		loadAlarmIds();
		messageAdapter = new AlarmListAdapter2(this,alarmIds);
		messageListView.setAdapter(messageAdapter);
		messageListView.setDivider(getResources().getDrawable(R.drawable.divider2));
		messageContainer.addView(messageListView);
	
		// The listeners go on headerLayout and toggleIcon, which bindViews has just found.
		bindListeners();
		MainFrameActivity.instance.onFragmentViewCreated();
		return rootView;
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.i("", "the alarm message fragment is destroy!!!");
		// Mirrors onResume: broadcasts that the screen is left and clears
		// MyReceiver.inAlarmFragment; alarmDeviceId goes back to -1, the value loadDevices
		// compares each camera id against.
		Intent intentAlarmMessageFragment = new Intent("com.jaltalin.OUTALARMMESSAGEFRAGMENT");
		MainFrameActivity.instance.sendBroadcast(intentAlarmMessageFragment);
		MyReceiver.inAlarmFragment = false;
		MainFrameActivity.instance.alarmDeviceId = -1;
		refreshEnabled = false;
	}
	private void bindViews(){
		deviceContainer = (LinearLayout) rootView.findViewById(R.id.devices_container);
		messageContainer = (LinearLayout) rootView.findViewById(R.id.messages_container);

		headerLayout = (RelativeLayout) rootView.findViewById(R.id.message_header_layout);
		toggleIcon = (ImageView) (headerLayout.findViewById(R.id.header_toggle_icon));
		indicatorIcon = (ImageView) (headerLayout.findViewById(R.id.alarmNumberIndicator));
	}
	/**
	 * Rebuilds deviceNodes as a two-level tree: one unchecked NVR_ROOT node keyed "device", with
	 * one device child per id from DBGetCamIDsFilter, keyed by that id as a string and given the
	 * button_red status icon.
	 */
	private void loadDevices()
	{
		deviceNodes.clear();
		DB_Operators db_op = DB_Operators.getInstance(MainFrameActivity.instance);
		int[] idsOfDB;
		DeviceNode dnRoot;
		idsOfDB = db_op.DBGetCamIDsFilter();
		// A null parent makes the DeviceNode constructor mark the root expanded, so its children
		// are shown on first display.
		dnRoot = new DeviceNode(null,"device",RootType.NVR_ROOT,false,-1);
		dnRoot.setDeviceInfo(null);
     	DeviceNode dn;
		Log.i("alarm message ", "the length ="+idsOfDB.length);
         if(idsOfDB.length > 0){
        	 for(int i =0; i < idsOfDB.length; i++){
        		 DeviceInfo di = db_op.DBGetCamBasicInfoByID(idsOfDB[i]);
        		 if(di==null)
        			 return;
        		 dn = new DeviceNode(dnRoot,String.valueOf(idsOfDB[i]),RootType.NOT_ROOT,true,R.drawable.button_red);
        		 // Only a camera matching alarmDeviceId starts checked; with alarmDeviceId 7 and
        		 // ids {3, 7}, node "7" is checked and node "3" is not.
        		 if(MainFrameActivity.instance.alarmDeviceId == di.getId()){
        			 dn.setChecked(true);
        		 }
        		 dn.setDeviceInfo(di);
        		 dnRoot.addChild(dn);
        	 }
         }	 
         deviceNodes.add(dnRoot);
	}
	
	private void bindListeners(){
		headerLayout.setOnClickListener(new ExpandToggleListener(this));
		toggleIcon.setOnClickListener(new RefreshListListener(this));
	}
	
	/**
	 * Walks every node in deviceAdapter, collapsed ones included, and appends the alarm records of
	 * each checked device node, looked up by its id and serial number; with no checked device the
	 * list ends empty.
	 */
	public void loadAlarmIds()
	{
		alarmIds.clear();
		for(int i = 0;i<deviceAdapter.getAllNodes().size();i++)
		{
			if(((DeviceNode)deviceAdapter.getAllNodes().get(i)).isChecked()&& (((DeviceNode) deviceAdapter.getAllNodes().get(i)).isDevice()))
			{
				alarmIds.addAll(DB_Operators.getInstance(MainFrameActivity.instance).DBGetAlarmInfoIDsByNVRIDorSN(((DeviceNode)deviceAdapter.getAllNodes().get(i)).getDeviceInfo().getId(), ((DeviceNode)deviceAdapter.getAllNodes().get(i)).getDeviceInfo().getSerialNumber()));
			}
		}
	}
	
	/**
	 * position indexes the visible rows. A device row flips its own check, then the parent's flag
	 * and nvrCheckBox's drawable follow how many siblings stay checked: none gives allchecked3,
	 * some gives somechecked, all gives allchecked2 and a checked parent. A group row toggles
	 * expansion instead.
	 */
	public void onDeviceItemClick( int position ) {
		Log.i("to be continue", "one piece the listitemsingleclick ");
		DeviceNode dn = (DeviceNode) deviceAdapter.getItem(position);
		if(dn.isDevice()){
			CheckBox checkBox = deviceAdapter.nvrCheckBox;
			dn.setChecked(!dn.isChecked());
		        if(!dn.isChecked()){
		        	if( dn.getParent().countCheckedLeaves()<=0){
		        		 dn.getParent().setChecked(false);
		        		 checkBox.setButtonDrawable(R.drawable.allchecked3);
		        	}
		        	else{
		        		dn.getParent().setChecked(false);
		        		checkBox.setButtonDrawable(R.drawable.somechecked);
		        	}	
		        }
		       else {
		        		dn.getParent().setChecked(true);
		        		Log.i("on piece ", "a="+dn.getParent().countCheckedLeaves()+ ",b="+dn.getParent().getChildCount());
		        		// With 3 children and 2 checked, 2 is not 3, so the parent is unchecked
		        		// again and drawn as partly checked.
		        		if(dn.getParent().countCheckedLeaves()==dn.getParent().getChildCount()) checkBox.setButtonDrawable(R.drawable.allchecked2);
		        		else {
		        			dn.getParent().setChecked(false);
		        			checkBox.setButtonDrawable(R.drawable.somechecked);
		        		}
				}
		 }else{
		   // The rows come from visibleNodes, so they are rebuilt after expansion changes, or
		   // getCount and getItem would still describe the old rows.
		   deviceAdapter.toggleExpanded(position);
		   deviceAdapter.rebuildVisibleNodes();
		}
		deviceAdapter.notifyDataSetChanged();
		// Every tap path reloads the alarm rows, since the set of checked devices may have
		// changed.
		loadAlarmIds();
		messageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Re-reads each camera and sets the alpha of its image: extra id -1 gives full 255, 0 gives
	 * half 128, and any other value leaves the alpha as it is; cameras with no record are skipped.
	 */
	public void refreshDeviceAlphas(){
		int[] idsOfDB = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamIDsFilter();
		 for(int i =0; i < idsOfDB.length; i++){
    		 DeviceInfo di = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(idsOfDB[i]);
    		 if(di==null)
    			 continue;
    		 if(di.getExtraId()==-1)((ImageView)deviceAdapter.imageViews.get(idsOfDB[i])).setAlpha(255);
    		 else if(di.getExtraId()==0)((ImageView)deviceAdapter.imageViews.get(idsOfDB[i])).setAlpha(128);
		 }
	}

	/**
	 * position indexes alarmIds; the dialog text is that entry's slot name.
	 */
	public void showAlarmDialog(int position) {
		DeviceSlot ds = (DeviceSlot) alarmIds.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
	    LayoutInflater inflater = (LayoutInflater)MainFrameActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.alarm_dialog, null);
		dialogButton=(Button) layout.findViewById(R.id.alarm_dialog_button);
		dialogButton.setOnClickListener(new DismissClickListener(this));
		dialogText = (TextView) layout.findViewById(R.id.alarm_detail_text);
		dialogText.setText(ds.getSlotName());
		dialog = builder.create();
		dialog.setView(layout,0,0,0,0);
		// Not cancelable, so the back key and taps outside the dialog do not close it.
		dialog.setCancelable(false);
		dialog.show();
		float density = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
		// The size is set after show(), once the dialog's window exists; 334 by 200 dp becomes
		// pixels with rounding, so at density 2.0 it is 668 by 400 px.
		dialog.getWindow().setLayout((int) (334 * density + 0.5f),(int) (200 * density + 0.5f));
		
	}
	/**
	 * Asks before clearing; OK goes to ClearAlarmsListener and Cancel to DialogCancelListener. It
	 * always returns true, whatever the user picks.
	 */
	public boolean showConfirmDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
		builder.setTitle(getText(R.string.pop_title_confirmation))
		.setMessage(getText(R.string.message_confirm_clear))
		.setPositiveButton(getText(R.string.pop_btn_ok), new ClearAlarmsListener(this))
		.setNegativeButton(getText(R.string.d_text_cancel), new DialogCancelListener(this))
		.create();
		builder.show();
		return true;		
	}

	public boolean isReady(){
		return ready;
	}
	
	/**
	 * Reads the count synchronously into alarmMessageCount, then starts a new AlarmCountPoller
	 * thread with the same database helper; onResume calls this, so each resume starts one such
	 * thread.
	 */
	public void refreshAlarmCount()
	{
		DB_Operators db_op = DB_Operators.getInstance(MainFrameActivity.instance);
		alarmMessageCount = db_op.DBGetNumsOfAlarmMessage();
		Log.i("alarm message fragment", "the error ="+alarmMessageCount);
		Thread patrol = new Thread(new AlarmCountPoller(this,db_op));
    	patrol.start();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Intent intentAlarmMessageFragment = new Intent("com.jaltalin.INALARMMESSAGEFRAGMENT");
		MainFrameActivity.instance.sendBroadcast(intentAlarmMessageFragment);
		MyReceiver.inAlarmFragment = true;
		// The count is read again on every return to the screen, not only on first creation.
		refreshAlarmCount();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
}
