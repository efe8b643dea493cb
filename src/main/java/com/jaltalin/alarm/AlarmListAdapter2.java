/*
 * Shows device slots as list rows with a swipe-to-delete button. getView fills each row and gives
 * it an AlarmItemTouchListener, which feeds touches into the adapter's single GestureDetector. The
 * gesture callbacks then either reveal the delete button on a near-horizontal swipe or open the
 * host's dialog on a tap. selectedPosition, swipeDeleteButton and deleteShown are package-visible
 * state shared with the touch and delete listeners.
 */
package com.jaltalin.alarm;

import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

import java.util.ArrayList;
import java.util.List;

public class AlarmListAdapter2 extends BaseAdapter implements
        GestureDetector.OnGestureListener {

    public List<DeviceSlot> alarmList = new ArrayList();
    private LayoutInflater inflater = null;

    /**
     * The given list replaces the initial empty one and backs the adapter directly;
     * "layout_inflater" is the platform's layout inflater service name.
     */
    public AlarmListAdapter2(AlarmMessageFragment fragment, List list) {
        host = fragment;
        alarmList = list;
        inflater = (LayoutInflater) MainFrameActivity.instance.getSystemService("layout_inflater");
        gestureDetector = new GestureDetector(MainFrameActivity.instance, this);
    }

    @Override
    public int getCount() {
        return alarmList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return alarmList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup arg2) {
        AlarmViewHolder2 holder;

        // A recycled row already carries its holder as its tag, so only a new row inflates the
        // layout and looks up its views.
        if (convertView != null) {
            holder = (AlarmViewHolder2) convertView.getTag();
        } else {
            holder = new AlarmViewHolder2(this);
            convertView = inflater.inflate(R.layout.adapter_cloud_messages, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.cloudMessages_name);
            holder.detailText = (TextView) convertView.findViewById(R.id.cloudMessages_detail);
            holder.deleteButton = (Button) convertView.findViewById(R.id.slide_del_btn);
            convertView.setTag(holder);
        }

        DeviceSlot mDeviceSlot = (DeviceSlot) alarmList.get(position);
        // The name line comes from DBGetAlarmNVRNameByIP, given the slot's type value.
        holder.nameText.setText(DB_Operators.getInstance(MainFrameActivity.instance).DBGetAlarmNVRNameByIP(mDeviceSlot.getSlotType()));
        holder.detailText.setText(mDeviceSlot.getSlotName());
        convertView.setPadding(5, 5, 5, 5);
        convertView.setOnTouchListener(new AlarmItemTouchListener(this ,position));
        return convertView;
    }

    // ************** OnGestureListener **************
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
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // The first test demands at least 60 px of horizontal travel and keeps the divisor away
        // from zero. Example: a press at (100, 200) and a move to (180, 220) give dx 80 and slope
        // 0.25, inside ±0.42, so the button shows. dx -80 gives -0.25 and also shows, while dx 40
        // does not.
        moveX = e2.getX();
        moveY = e2.getY();

        Log.i("no zuo no die","i just before  the math .abs    so " );
        // 近似水平滑动时显示删除按钮
        if (!(Math.abs(moveX - downX) < 60)
                && ((moveY - downY) / (moveX - downX)) < 0.42
                && ((moveY - downY) / (moveX - downX)) > -0.42) {

            // deleteShown stops later scroll events of the same swipe from replaying the animation
            // and re-adding the click listener; the touch listener clears it on the next press.
            if (!deleteShown) {
                swipeDeleteButton.setVisibility(View.VISIBLE);
                Animation myAnim = AnimationUtils.loadAnimation(
                        MainFrameActivity.instance, R.anim.scale_left_show);
                swipeDeleteButton.startAnimation(myAnim);
                deleteShown = true;

                swipeDeleteButton.setOnClickListener(new AlarmDeleteClickListener(this));
            }

            return false;
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // selectedPosition was set by the touch listener on this tap's press and is reset to -1
        // once used.
        host.showAlarmDialog(selectedPosition);
        selectedPosition = -1;
        return true;
    }

    GestureDetector gestureDetector;
    Button swipeDeleteButton;
    private float downX, downY, moveX, moveY;
    boolean deleteShown = false;
    int selectedPosition = -1;

    private AlarmMessageFragment host = null;
}
