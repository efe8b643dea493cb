/*
 * Flattens a DeviceNode tree into list rows. allNodes holds every node in depth-first order
 * whatever its expansion and serves lookups, checks and counts; visibleNodes holds only the rows
 * reached through expanded parents and backs getCount, getItem and getView, so an expansion change
 * needs rebuildVisibleNodes before redrawing. Row touches pass through ItemTouchListener into one
 * shared GestureDetector, whose tap and long-press callbacks send selectedPosition to the
 * fragment.
 */
package com.jaltalin.alarm;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter implements GestureDetector.OnGestureListener {

	/**
	 * Supplies strings and the ready state, and is told to reload alarms after check changes.
	 */
	AlarmMessageFragment fragment ;
	
	private List allNodes, visibleNodes ;
	private LayoutInflater inflater ;
	private List rootNodes ;
	/**
	 * Scratch reference used only while rebuildVisibleNodes walks the roots.
	 */
	private DeviceNode currentNode ;
	
	/**
	 * The action button of the last touched row; ItemTouchListener hides the previous one on each
	 * new touch.
	 */
	Button activeButton ;
	boolean buttonShown ;
	/**
	 * Position of the row that was last touched, or -1 when no row is selected.
	 */
	int selectedPosition = -1;
	private int layoutResId;
	public List imageViews = new ArrayList();
	/**
	 * getView stores the checkbox of the last drawn row of each root type here; each stays null
	 * until a row of its type is drawn.
	 */
	public CheckBox onvifCheckBox,rtspCheckBox,nvrCheckBox,p2pCheckBox;
	
	public DeviceListAdapter( AlarmMessageFragment f, List rootNodes ) {
		fragment = f;
		layoutResId = R.layout.device_row ;
		
		allNodes = new ArrayList();
		visibleNodes = new ArrayList();
		inflater = (LayoutInflater)MainFrameActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootNodes = rootNodes ;
		for( DeviceNode n : (List<DeviceNode>)rootNodes )
			addNode( n );
		rebuildVisibleNodes();
		// The detector must exist before any row's ItemTouchListener forwards an event to it.
		gestureDetector = new GestureDetector( MainFrameActivity.instance, this ) ;
	}

	/**
	 * Replaces the tree and rebuilds both node lists, then redraws.
	 */
	public void setRootNodes(List roots) {
		allNodes.clear();
		rootNodes = roots;
		for (DeviceNode n : (List<DeviceNode>) roots)
			addNode(n);
		rebuildVisibleNodes();
		notifyDataSetChanged();
	}

	/**
	 * Appends n and then, recursively, its descendants in pre-order. Device nodes are not
	 * descended into, and a group with no children is marked collapsed, so it shows no open
	 * indicator.
	 */
	public  void addNode( DeviceNode n ) {
		allNodes.add( n );
		// We seek out all the children of this node, and add each one to the array of nodes
		if( !n.isDevice() ) {
			List children = n.getChildren();
			if( children != null && children.size() > 0 ) {
				for( int i = 0; i < children.size(); i++ )
					addNode((DeviceNode) children.get(i));
			} else {
				n.setExpanded( false );
			}
		}
	}

	public void rebuildVisibleNodes() {
		visibleNodes.clear();
		Iterator ii = rootNodes.iterator();
		while(ii.hasNext()){
			currentNode = (DeviceNode)(ii.next());
			addVisibleNode(currentNode);
		}
	}

	/**
	 * The children of a collapsed group are skipped along with all their descendants; a root with
	 * devices 3 and 7 gives rows [root, 3, 7] when expanded and [root] when collapsed.
	 */
	public void addVisibleNode( DeviceNode n ) {
		visibleNodes.add( n );
		if (n.isExpanded() && !n.isDevice() && n.getChildren()!=null) {
			List children = n.getChildren();
			for( int i = 0; i < children.size(); i++ ) {
				addVisibleNode((DeviceNode)children.get(i));
			}
		}else return;
	}

	public List getAllNodes() {
		return allNodes ;
	}

	/**
	 * Maps the visible row to its node in allNodes by key, flips the first match's check and
	 * copies the new state down to every descendant.
	 */
	public void toggleNode( int position ) {
		DeviceNode n ;
		boolean b ;
		String t = ((DeviceNode)visibleNodes.get( position )).getKey(); // Needed to find the matching node in the full list
		for( int i = 0; i < allNodes.size(); i++ ) {
			n = (DeviceNode)allNodes.get( i ) ;
			if( n.getKey().equals( t ) ) {
				b = n.isChecked();
				n.setChecked(!b);
				propagateCheck(n);
				break;
			}
		}
	}
	/**
	 * Counts checked device nodes whose parent has the given root type, so it expects every device
	 * node to have a parent.
	 */
	public int countCheckedOfType(RootType type)
	{
		int count = 0;
		for(int i = 0;i<allNodes.size();i++)
		{
			if(((DeviceNode)allNodes.get(i)).isDevice() && (((DeviceNode) allNodes.get(i)).getParent().getType()==type) &&((DeviceNode)allNodes.get(i)).isChecked()){
				count++;
			}
		}
				return count;
						
	}
	public int countCheckedDevices()
	{
		int count = 0;
		for(int i = 0;i<allNodes.size();i++)
		{
			if(((DeviceNode)allNodes.get(i)).isDevice() && ((DeviceNode)allNodes.get(i)).isChecked()){
				count++;
			}
		}
				return count;
						
	}
	/**
	 * Unlike toggleNode it does not stop at the first match, so every node with that key flips;
	 * the visible rows are not rebuilt here, which is left to the caller.
	 */
	public void toggleExpanded( int position) {
		DeviceNode n ;
		boolean b ;
		String t = ((DeviceNode)visibleNodes.get( position )).getKey(); // Needed to find the right 'all' node to open (and close)
		for( int i = 0; i < allNodes.size(); i++ ) {
			n = (DeviceNode)allNodes.get( i ) ;
			if( n.getKey().equals( t ) ) {
				b = n.isExpanded();
				n.setExpanded( !b );
			}
		}
	}
	
	/**
	 * Only clears the flags; callers must notify the list to redraw.
	 */
	public void uncheckAll(){
		 DeviceNode n;
		for (int i = 0;i<allNodes.size();i++ )
		{
			n = (DeviceNode)allNodes.get(i);
			n.setChecked(false);
		}
	}
	
	/**
	 * Sets every descendant of n to n's own checked state, depth first; device nodes and childless
	 * groups have nothing to change.
	 */
	public void propagateCheck(DeviceNode n){
		boolean b = n.isChecked();
		if(!n.isDevice()){
			List children = n.getChildren();
			if( children != null && children.size() > 0 ) {
				for( int i = 0; i < children.size(); i++ ){
					((DeviceNode)children.get(i)).setChecked(b);
					propagateCheck(((DeviceNode)children.get(i)));
				}
			}
		}
	}
	/**
	 * True when every descendant is checked, and also for a device node or a childless group; a
	 * root with 3 checked and 7 unchecked gives false.
	 */
	public boolean allChildrenChecked(DeviceNode n){
		if(!n.isDevice()){
			List children = n.getChildren();
			if( children != null && children.size() > 0 ) {
				for( int i = 0; i < children.size(); i++ ){
						if((((DeviceNode)children.get(i)).isChecked()) && allChildrenChecked((DeviceNode)children.get(i)))
							continue;
					else
					return false;
				}	
				return true;
			}
		}
		return true;
	}

	/**
	 * Stops at the first root whose subtree held the node.
	 */
	public void removeNode( DeviceNode node ) {
		Iterator it = rootNodes.iterator();
		DeviceNode n;

		while( it.hasNext() ) {
			n = (DeviceNode)it.next();
			if( removeChild( n, node ) )
				return;
		}
	}
	
	/**
	 * Searches depth first and, on a key match, removes the node from its parent's children. It
	 * returns at once, so the iterator is never advanced over the changed list. The parent becomes
	 * checked when all remaining children are checked, and unchecked when none remain.
	 */
	public boolean removeChild( DeviceNode rootNode, DeviceNode node ) {
		Iterator it;
		DeviceNode child;

		List children = rootNode.getChildren();
		if( children != null && children.size() > 0 ) {
			it = children.iterator();

			while( it.hasNext() ) {
				child = (DeviceNode)it.next();
				if( removeChild( child, node ) )
					return true;

				if( child.getKey().equals( node.getKey() )) {
					DeviceNode p = rootNode ;
					children.remove( node );
					if(allChildrenChecked(p)) p.setChecked(true);
					if(children.size()<=0) p.setChecked(false);
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Passing -1 also hides and forgets the shown action button.
	 */
	public void setSelectedPosition( int position ) {
		selectedPosition = position ;
		if( selectedPosition == -1 && activeButton != null ) {
			activeButton.setVisibility( View.GONE );
			activeButton = null ;
			buttonShown = false ;
		}
	}

	public int getCount() {
		return visibleNodes.size();
	}

	public Object getItem( int position ) {
		return visibleNodes.get( position );
	}

	public long getItemId( int position ) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag; a new row is inflated and its views
		// are looked up once.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(layoutResId, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.deviceListCheckBox);
			holder.nameText = (TextView) convertView.findViewById(R.id.deviceListNameText);
			holder.detailText = (TextView) convertView.findViewById(R.id.deviceListDetailText);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.deviceListStatusIcon);
			holder.indicatorView = (ImageView) convertView.findViewById(R.id.deviceListGroupIndicatorView);
			holder.actionButton = (Button) convertView.findViewById(R.id.deviceListActionButton);
			holder.extraIcon = (ImageView) convertView.findViewById(R.id.deviceListExtraIcon);
			convertView.setTag(holder);
		}

		/* for the button layout */
		DeviceNode n =  (DeviceNode)visibleNodes.get(position);
		// The action button shows only on the selected row of a group node and only while the
		// fragment is not ready.
		if( position != selectedPosition || n.getType()==RootType.NOT_ROOT) {
			holder.actionButton.setVisibility( View.GONE );
		}else if(!fragment.isReady()){
			holder.actionButton.setVisibility( View.VISIBLE );
		}
		holder.checkBox.setChecked( n.isChecked() );
		// Reset on every bind, because a recycled row may still carry a partial drawable from
		// another row.
		holder.checkBox.setButtonDrawable(R.drawable.allchecked3);
		DeviceInfo info = n.getDeviceInfo();
		/* If there is a status icon, set it and show it. If not, make sure it is hidden */
		int iconId = n.getStatusIcon();
		// In the tree from loadDevices only device rows have a status icon, since the root is
		// built with -1, so info is set whenever this branch runs there.
		if( iconId != -1 ) {
			holder.statusIcon.setImageResource( iconId );
			holder.statusIcon.setVisibility( View.VISIBLE );
			if(info.getExtraId() == 0)
				holder.statusIcon.setAlpha(128);
			else if(info.getExtraId()==-1)
				holder.statusIcon.setAlpha(255);
		} else {
			holder.statusIcon.setVisibility( View.GONE);
		}
		if(n.getType()!=RootType.NOT_ROOT){
			
			if(!n.isChecked())
				{
			    // A group drawn unchecked but with some checked device of its type gets the
			    // partial drawable; with 1 of 2 devices checked it shows somechecked.
			    if(!allChildrenChecked(n)){
				    if(countCheckedOfType(n.getType())>0)
				    	holder.checkBox.setButtonDrawable(R.drawable.somechecked);
			   }
		}
		holder.detailText.setVisibility(View.GONE);
		holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// A group row's checkbox toggles its whole subtree; device rows replace this listener with
		// CheckBoxClickListener further down.
		holder.checkBox.setOnClickListener(new ItemClickListener(this,position));

		
		 // Keeps the checkbox of each root type so click handlers can restyle it later.
		 switch(n.getType()){
		   case ONVIF_ROOT: 
			    holder.nameText.setText("  " + fragment.getText(R.string.alarm_onvifRoot) +"-"+n.getChildCount() +" "+fragment.getText(R.string.alarm_devices));
			    onvifCheckBox = holder.checkBox;
			   break ;
		   case RTSP_ROOT: 
			    holder.nameText.setText("  " + fragment.getText(R.string.alarm_rtspRoot)+"-"+n.getChildCount()+" "+fragment.getText(R.string.alarm_devices));
			    rtspCheckBox = holder.checkBox;
		        break;
		   case NVR_ROOT: 
			    holder.nameText.setText(fragment.getText(R.string.alarm_devices));
			    nvrCheckBox = holder.checkBox;
		        break ;
		   case P2P_ROOT: 
			    holder.nameText.setText("  " + fragment.getText(R.string.alarm_p2pRoot)+"-"+n.getChildCount()+" "+fragment.getText(R.string.alarm_devices));
			    p2pCheckBox = holder.checkBox;
		        break;
		 }
		 holder.nameText.getPaint().setFakeBoldText(false);
	}else {
		holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		holder.detailText.setVisibility(View.VISIBLE);
		holder.nameText.setText(info.getName());
		holder.nameText.getPaint().setFakeBoldText(false);
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this,n,holder.checkBox));
			// The detail line depends on the registration type: an NVR shows its address, and a
			// camera shows its serial number for P2P type 1 or its MAC address for P2P type 2.
			String local=info.getRegistrationType();
			if(local!=null){	
				if(local.equals(fragment.getString(R.string.DB_column_nvr)))
					holder.detailText.setText(fragment.getString(R.string.DB_column_nvr) +" : "+info.getAddress());
				else if(local.equals(fragment.getString(R.string.DB_column_cam))){
					if(info.getP2PType() == 1)
						holder.detailText.setText("S/N : "+info.getSerialNumber());
					else if(info.getP2PType() == 2){
						holder.detailText.setText("MAC : "+info.getMacAddress());
					}	
				}
			}
			}
		
		/* If there is an indicator icon, set it and show it. If not, make sure it is hidden */
		int indicatorId = n.getIndicatorIcon();
		if( indicatorId == -1 ) {
			holder.indicatorView.setVisibility( View.INVISIBLE );
		} else {
			holder.indicatorView.setImageResource( indicatorId );
		}
	
		// Visibility is decided by node kind, after the icon is set: groups always show the
		// indicator and devices never do.
		if(!n.isDevice()){
			holder.indicatorView.setVisibility(View.VISIBLE);
		}else{
			holder.indicatorView.setVisibility( View.INVISIBLE );
		}
		convertView.setPadding( 5, 5, 5, 5 );

		// A new touch listener per bind ties the recycled view to its current position.
		ItemTouchListener otl = new ItemTouchListener(this,position);
		convertView.setOnTouchListener(otl);

		return convertView ;
	}

	
	GestureDetector gestureDetector;
	private float moveY;
    private float moveX;
    private float downX;
    private float downY;
	@Override
	public boolean onDown(MotionEvent e) {
		downX = e.getX();
		downY = e.getY();
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		// A long press acts on the touched row only while the fragment is not ready, but it always
		// clears the selection.
		if(!fragment.isReady())
			fragment.onDeviceItemClick(selectedPosition);
		selectedPosition = -1;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		moveX =e2.getX();
		moveY =e2.getY();
		// Returns false only for a mostly horizontal drag while not ready: at least 60 px across
		// and a slope between -0.42 and 0.42. A drag 100 px across and 30 px down has slope 0.3
		// and gives false, while one 50 px down has slope 0.5 and gives true.
		if( fragment.isReady()||Math.abs(moveX-downX)< 60)
			return true;
		if(! ((((moveY-downY)/(moveX-downX))<0.42) && (((moveY-downY)/(moveX-downX))> -0.42)))		
			return true;
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// selectedPosition was set by ItemTouchListener on ACTION_DOWN, so this acts on the row
		// under the finger.
		fragment.onDeviceItemClick(selectedPosition);
		selectedPosition = -1;
		return true;
	}

	
}
