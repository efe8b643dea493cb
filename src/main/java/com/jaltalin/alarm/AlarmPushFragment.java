/*
 * Builds the NVR alarm list screen. onCreate locks the activity to portrait. onCreateView inflates
 * the layout, finds the ListView, loads the alarm entries from the database into an
 * AlarmListAdapter, and makes each row open the settings screen through AlarmItemClickListener.
 * alarmList is package-visible because that listener reads the tapped entry from it.
 */
package com.jaltalin.alarm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;

/**
 *NVR 告警选项设置
 */

@SuppressLint("HandlerLeak")
public class AlarmPushFragment extends Fragment {

    private static final String TAG = "AlarmPushFragment";

    private Context mContext = null;

    private View rootView;

    private ListView listView = null;

    private AlarmListAdapter adapter = null;

    ArrayList alarmList = new ArrayList();

    public AlarmPushFragment() {

    }

    /**
     * 绑定控件
     */
    private void bindViews(){
        listView = (ListView) rootView.findViewById(R.id.alarm_lv);
    }

    /**
     * 设置监听器
     */
    private void setListeners(){
        listView.setOnItemClickListener(new AlarmItemClickListener(this));
    }

    /**
     * Empties the old list, then replaces the field with the database's list; if that returns
     * null, the field becomes null and alarmCount keeps its earlier value.
     */
    private void loadAlarmList(){
        if(alarmList != null)
            alarmList.clear();
        alarmList = DB_Operators.getInstance(mContext).getNvrAlarmInfoList();

        // 记录告警数量
        if(alarmList != null)
            MainFrameActivity.instance.alarmCount = alarmList.size();
    }

    /**
     * 1.生命周期供，运行时调用
     * 首次创建时调用
     * 2.一般在此方法完成非UI的初始化工作。
     * 3.注意此方法中不要进行UI绘制与显示相关的操作。
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 1.Fragment创建
     * 2.此时调用onCreateView方法，绘制Fragment视图，也就是具体的界面布局实现，即继承Fragment简化版Activity实现开发
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = MainFrameActivity.instance.getBaseContext();

        rootView = inflater.inflate(R.layout.fragment_alarm_message, null);

        // 绑定控件
        bindViews();

        // bindViews must come before setAdapter and setListeners, which use listView, and
        // loadAlarmList before setItems so the adapter gets the loaded list.
        adapter = new AlarmListAdapter(mContext);

        // 加载告警列表并设置
        loadAlarmList();
        adapter.setItems(alarmList);
        listView.setAdapter(adapter);

        // 设置监听器
        setListeners();

        return rootView;
    }
}
