/*
 * Builds the pan-tilt-zoom control panel for a live-view fragment and feeds camera commands into a
 * shared queue. The PtzCtrl constructor looks up the panel's buttons and two digit wheels, creates
 * a PtzOperations object, and then attaches click and wheel listeners that each receive this
 * PtzCtrl. PtzOperations holds the native control handle for one camera. switchCamera opens that
 * handle from database credentials and stopPtz releases it. Its queueCommand methods append
 * PtzCommand2 entries to commandQueue while holding the PtzCtrl as a lock, first dropping pending
 * entries of the same type, or of any type from 9 to 18.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.Initializer;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCamInfo;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.channelmanager.timewidget.NumericWheelAdapter;
import com.zalrinor.channelmanager.timewidget.DateWheelPicker;
import com.zalrinor.channelmanager.timewidget.WheelView;
import com.zalrinor.channelmanager.timewidget.ScreenInfo;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class PtzCtrl
{
	/**
	 * Copied from WelcomeActivity.debugMode once, when this object is built, so a later change to
	 * that static flag does not reach this instance.
	 */
	boolean showDebugLog = WelcomeActivity.debugMode;
	final private String TAG = "PtzCtrl";
	/**
	 * Owning fragment. Its rootView supplies the buttons and wheels bound below.
	 */
	RealPlayFragment controls;
	MainFrameActivity activity;
	private RelativeLayout rootLayout;

	// Preset panel views
	private View presetPanelView;
	/**
	 * These four come from the inflated preset popup, not from the fragment's root view like the
	 * buttons below.
	 */
	private LinearLayout firstPresetLayout, secondPresetLayout, thirdPresetLayout, fourthPresetLayout;
	private DateWheelPicker presetWheelController;
	private ImageButton tensUpButton, tensDownButton;
	private ImageButton unitsUpButton, unitsDownButton;
	private ImageButton leftButton, rightButton;
	private ImageButton upButton, downButton;
	private ImageButton presetSaveButton;
	private int presetIndex = 0;
	// Preset wheel views
	WheelView tensWheel, unitsWheel;

	// Auxiliary buttons from the full screen control bar
	private ImageButton barPauseButton, barReplayButton, barSeekButton, barSpeedDownButton, barSpeedUpButton, barMuteButton;

	/**
	 * Order matters here. Views are bound first because setupControls attaches listeners to them,
	 * and ptzOperations is assigned before any listener is attached. MainFrameActivity.instance
	 * and RealPlayFragment.controlBar must already be set, and the bar's initViews must have run.
	 * Otherwise these fields stay null and setupControls throws a NullPointerException.
	 */
	public PtzCtrl( RealPlayFragment controls )
	{
		this.controls = controls;
		activity = MainFrameActivity.instance;
		bindViews( activity, controls.rootView );
		ptzOperations = new PtzOperations( this );
		setupControls();
	}

	/**
	 * Each findViewById returns null when the id is absent from the tree it searches, and each
	 * cast assumes the layout declares that widget type. The popup is inflated with a null parent,
	 * so it is not attached to any view here.
	 */
	private void bindViews( MainFrameActivity activity, View rootView )
	{
		// Inflate preset panel layout
		presetPanelView = activity.getLayoutInflater().inflate( R.layout.g_presetwheel_popup, null );
		// Main layout
		rootLayout = (RelativeLayout) rootView.findViewById( R.id.ptz_root_layout );
		// Preset container layouts
		firstPresetLayout = (LinearLayout) presetPanelView.findViewById( R.id.ptz_layout_J );
		secondPresetLayout = (LinearLayout) presetPanelView.findViewById( R.id.ptz_layout_K );
		thirdPresetLayout = (LinearLayout) presetPanelView.findViewById( R.id.ptz_layout_L );
		fourthPresetLayout = (LinearLayout) presetPanelView.findViewById( R.id.ptz_layout_M );
		// Tens digit buttons
		tensUpButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_tensUp );
		tensDownButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_tensDown );
		// Units digit buttons
		unitsUpButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_unitsUp );
		unitsDownButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_unitsDown );
		// Left/Right buttons
		leftButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_L );
		rightButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_R );
		// Up/Down buttons
		upButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_U );
		downButton = (ImageButton) rootView.findViewById( R.id.ptz_btn_D );
		// Save button
		presetSaveButton = (ImageButton) rootView.findViewById( R.id.ptz_presetwheel_save );
		// Wheel views
		tensWheel = (WheelView) rootView.findViewById( R.id.tens );
		unitsWheel = (WheelView) rootView.findViewById( R.id.units );
		// Matching buttons on the full screen control bar
		barPauseButton = RealPlayFragment.controlBar.pauseButton;
		barReplayButton = RealPlayFragment.controlBar.replayButton;
		barSeekButton = RealPlayFragment.controlBar.seekButton;
		barSpeedDownButton = RealPlayFragment.controlBar.speedDownButton;
		barSpeedUpButton = RealPlayFragment.controlBar.speedUpButton;
		barMuteButton = RealPlayFragment.controlBar.muteButton;
	}

	/**
	 * Wires six click listeners to two sets of buttons, places the wheels on presetNumber's digits
	 * and sizes the wheel text from the screen.
	 */
	private void setupControls()
	{
		// Create listeners for tens digit buttons
		PtzFocalSubClickListener focalSubListener = new PtzFocalSubClickListener( this );
		PtzFocalAddClickListener focalAddListener = new PtzFocalAddClickListener( this );
		tensDownButton.setOnClickListener( focalSubListener );
		tensUpButton.setOnClickListener( focalAddListener );
		// Units digit buttons
		PtzFocusSubListener focusSubListener = new PtzFocusSubListener( this );
		PtzFocusAddListener focusAddListener = new PtzFocusAddListener( this );
		// The units pair is wired the other way round from the tens pair: the up button gets the
		// Sub listener and the down button gets the Add listener.
		unitsUpButton.setOnClickListener( focusSubListener );
		unitsDownButton.setOnClickListener( focusAddListener );
		// Left/Right buttons
		PtzApertureSubListener apertureSubListener = new PtzApertureSubListener( this );
		PtzApertureAddListener apertureAddListener = new PtzApertureAddListener( this );
		leftButton.setOnClickListener( apertureSubListener );
		rightButton.setOnClickListener( apertureAddListener );
		// Up/Down buttons
		PtzPresetCallListener presetCallListener = new PtzPresetCallListener( this );
		PtzPresetSetListener presetSetListener = new PtzPresetSetListener( this );
		upButton.setOnClickListener( presetCallListener );
		downButton.setOnClickListener( presetSetListener );
		// Save button
		PtzPresetDelListener presetDeleteListener = new PtzPresetDelListener( this );
		presetSaveButton.setOnClickListener( presetDeleteListener );
		// Auxiliary buttons use the same listeners
		barPauseButton.setOnClickListener( focalSubListener );
		barReplayButton.setOnClickListener( focalAddListener );
		barSeekButton.setOnClickListener( focusSubListener );
		barSpeedDownButton.setOnClickListener( focusAddListener );
		barSpeedUpButton.setOnClickListener( apertureSubListener );
		barMuteButton.setOnClickListener( apertureAddListener );
		// Create wheel adapters
		NumericWheelAdapter tensAdapter = new NumericWheelAdapter( 0, 1 );
		NumericWheelAdapter unitsAdapter = new NumericWheelAdapter( 0, 9 );
		tensWheel.setAdapter( tensAdapter );
		tensWheel.setCyclic( true );
		tensWheel.setCurrentItem( presetNumber / 10 );
		unitsWheel.setAdapter( unitsAdapter );
		unitsWheel.setCyclic( true );
		unitsWheel.setCurrentItem( presetNumber % 10 );
		// Add change listeners
		PtzPresetWheelListener tensChangeListener = new PtzPresetWheelListener( this );
		PtzPresetWheelSecondListener unitsChangeListener = new PtzPresetWheelSecondListener( this );
		tensWheel.addChangingListener( tensChangeListener );
		unitsWheel.addChangingListener( unitsChangeListener );
		// Get screen dimensions for responsive sizing
		ScreenInfo screenMetrics = new ScreenInfo( activity );
		presetWheelController = new DateWheelPicker( presetPanelView, activity, null );
		// Calculate text size based on screen
		int screenSize = ( screenMetrics.getHeight() > screenMetrics.getWidth() ) ?
				screenMetrics.getHeight() : screenMetrics.getWidth();
		// Integer division runs before the multiply, so the side is truncated to whole hundreds.
		// For example, 1920 gives 19 * 6 = 114, which is later capped to 48, while 720 and 799
		// both give 42.
		int textSize = screenSize / 100 * 6;
		// out error log
		if ( showDebugLog ) Log.e( TAG, "textsize" + textSize );
		// Only an upper cap applies: a longest side under 100 pixels yields a text size of 0.
		textSize = ( textSize > 48 ) ? 48 : textSize;
		// Apply text sizes to wheels
		tensWheel.textSize = textSize;
		unitsWheel.textSize = textSize;
	}

	// ==================== Preset Number Management ====================

	int presetNumber = 1;

	public int getPresetNumber()
	{
		return presetNumber;
	}

	public void setPresetNumber( int number )
	{
		presetNumber = number;
	}

	/**
	 * Moves both wheels to presetNumber's digits only when unchanged is false. Passing true leaves
	 * the wheels where they are.
	 */
	public void refreshWheels( boolean unchanged )
	{
		if ( !unchanged )
		{
			tensWheel.setCurrentItem( presetNumber / 10 );
			unitsWheel.setCurrentItem( presetNumber % 10 );
		}
	}

	public boolean isPresetLocked = false;

	private boolean pendingRefresh = false;

	public void onResume()
	{
	}

	/**
	 * Assigned in the constructor before any listener is attached.
	 */
	public PtzOperations ptzOperations = null;

	private ImageButton currentButton = null;

	/**
	 * Holds the native control handle for the current camera and the queue of pending commands.
	 * Being a static nested class, it reaches the outer panel only through ctrl, whose monitor
	 * also guards commandQueue.
	 */
	public static class PtzOperations
	{

		/**
		 * Command type codes stored in each PtzCommand2. Types 0 to 8 each replace only queued
		 * entries of their own type, while types 9 to 18 form one group in which any new entry
		 * replaces queued entries of every type in the group.
		 */
		final int commandType0 = 0, commandType1 = 1;
		final int commandType2 = 2, commandType3 = 3;
		final int commandType4 = 4, commandType5 = 5;
		final int commandType6 = 6, commandType7 = 7;
		final int commandType8 = 8, commandType9 = 9;
		final int commandType10 = 10, commandType11 = 11;
		final int commandType12 = 12, commandType13 = 13;
		final int commandType14 = 14, commandType15 = 15;
		final int commandType16 = 16, commandType17 = 17;
		final int commandType18 = 18;

		/**
		 * Starts at 0, so calling switchCamera(0) on a fresh object opens no handle and ptzHandle
		 * stays 0.
		 */
		private int currentCamId = 0;
		/**
		 * 0 means no handle is open. stopPtz resets the handle to 0, and commands queued while it
		 * is 0 carry 0.
		 */
		private long ptzHandle = 0;
		private long lastSendTime = 0;

		final PtzCtrl ctrl;

		/**
		 * Field initializers, including commandQueue and mode, run before this body, so they are
		 * already set when the PtzOperationThread is started with this object.
		 */
		public PtzOperations( PtzCtrl ptz )
		{
			this.ctrl = ptz;
			( new PtzOperationThread( this ) ).start();
		}

		/**
		 * Native methods, bound at run time to a loaded native library. Calling one before that
		 * library is loaded throws UnsatisfiedLinkError. Each takes the control handle as its
		 * first argument.
		 */
		public native void addAperture( long handle, int step );

		public native void addFocalLen( long handle, int step );

		public native void addFocus( long handle, int step );

		public native void AutoScan( long handle, int speed );

		public native void callPreset( long handle, int index );

		public native void deletePreset( long handle, int index );

		public native void MoveBottom( long handle, int speed );

		public native void MoveLeft( long handle, int speed );

		public native void MoveLeftBottom( long handle, int speed );

		public native void MoveLeftTop( long handle, int speed );

		public native void MoveRight( long handle, int speed );

		public native void MoveRightBottom( long handle, int speed );

		public native void MoveRightTop( long handle, int speed );

		public native void MoveTop( long handle, int speed );

		public native void setPreset( long handle, int index );

		public native void StopMovePtz( long handle );

		public native void subAperture( long handle, int step );

		public native void subFocalLen( long handle, int step );

		public native void subFocus( long handle, int step );

		public native void unitPtz( long handle );

		/**
		 * Empties the pending queue under the ctrl lock, then hands the current handle to
		 * Initializer.Unit_Ptz and resets ptzHandle to 0.
		 */
		public void stopPtz()
		{
			if ( commandQueue.size() > 0 )
			{
				synchronized ( ctrl )
				{
					// Passing the list itself to removeAll empties it.
					commandQueue.removeAll( commandQueue );
				}
			}
			// release the ptz handle
			( new Initializer() ).Unit_Ptz( ptzHandle );
			// reset ptz handle to 0
			ptzHandle = 0;
		}

		/**
		 * Always drops queued commands. Only when id differs from the current camera does it
		 * release the old handle, force mode to 5 and open a new handle. Calling it with the same
		 * id keeps both the handle and the mode.
		 */
		public void switchCamera( int id )
		{
			if ( commandQueue.size() > 0 )
			{
				synchronized ( ctrl )
				{
					commandQueue.removeAll( commandQueue );
				}
			}
			if ( id != currentCamId )
			{
				stopPtz();
				mode = 5;
				currentCamId = id;
				// The basic-info lookup supplies the username and password, and the camera-info
				// lookup supplies the PTZ namespace. The value returned by Init_Ptz becomes the
				// new handle. If either lookup returns null, the getter call throws before a
				// handle is stored, and ptzHandle is left at 0 by the earlier stopPtz.
				DB_Operators op = DB_Operators.getInstance( ctrl.activity );
				DeviceInfo deviceInfo = op.DBGetCamBasicInfoByID( currentCamId );
				DB_MsCamInfo mci = op.DBGetCamInfoByCamID( currentCamId );
				ptzHandle = ( new Initializer() ).Init_Ptz(
						mci.getPtzNameSpace(),
						deviceInfo.getUsername(),
						deviceInfo.getPassword() );
			}
		}

		/**
		 * Read and written through getMode and setMode without a lock. switchCamera sets it to 5.
		 */
		int mode = 0;

		boolean running = true;

		public int getMode()
		{
			return mode;
		}

		public void setMode( int type )
		{
			mode = type;
		}

		/**
		 * queueCommand0 to queueCommand8 share one pattern. Each builds a PtzCommand2 carrying the
		 * handle current at call time. Then, under the ctrl lock, it removes queued entries of the
		 * same type as the loop meets them and appends the new entry, so the newest request of
		 * that type sits at the tail. For example, a queue of [3, 0] becomes [0, 3].
		 */
		public void queueCommand3()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType3, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType3 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		/**
		 * Only types 0, 1 and 2 carry a caller-supplied value. The other queueCommand methods
		 * store 0 as the value.
		 */
		public void queueCommand0( int value )
		{
			PtzCommand2 newCmd = new PtzCommand2( value, commandType0, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType0 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand4()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType4, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType4 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand1( int value )
		{
			PtzCommand2 newCmd = new PtzCommand2( value, commandType1, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType1 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand5()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType5, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType5 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand2( int value )
		{
			PtzCommand2 newCmd = new PtzCommand2( value, commandType2, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType2 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand6()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType6, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType6 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand7()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType7, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType7 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand8()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType8, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					if ( ( ( PtzCommand2 ) commandQueue.get( i ) ).command == commandType8 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		/**
		 * queueCommand9 to queueCommand18 share this pattern. Each removes queued entries whose
		 * type is anywhere from 9 to 18 and then appends its own entry. For example, a queue of
		 * [0, 12] becomes [0, 9].
		 */
		public void queueCommand9()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType9, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand11()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType11, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand13()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType13, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand15()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType15, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand10()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType10, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand12()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType12, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand16()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType16, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand14()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType14, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand17()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType17, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		public void queueCommand18()
		{
			PtzCommand2 newCmd = new PtzCommand2( 0, commandType18, ptzHandle );
			synchronized ( ctrl )
			{
				for ( int i = 0; i < commandQueue.size(); i++ )
				{
					int cmd = ( ( PtzCommand2 ) commandQueue.get( i ) ).command;
					if ( cmd >= commandType9 && cmd <= commandType18 )
						commandQueue.remove( i );
				}
				commandQueue.add( newCmd );
			}
		}

		/**
		 * Raw list whose entries every queueCommand method casts to PtzCommand2, so adding any
		 * other type makes those methods throw ClassCastException. Synchronize on the outer
		 * PtzCtrl when changing it, as the methods above do.
		 */
		public List commandQueue = new ArrayList();

	}
}
