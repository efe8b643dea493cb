/*
 * Backs an expandable list with two parallel arrays: groups[i] is a group title and children[i]
 * holds that group's child titles. Positions double as ids. Every group and child view is built
 * fresh through createTextView, and convertView is ignored. Group rows wrap the title in a
 * horizontal LinearLayout after an ImageView.
 */
package com.zalrinor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupListAdapter extends BaseExpandableListAdapter {
    private String[] groups;
    /**
     * Needs at least one row per group; a group index past its length makes getChildrenCount and
     * getChild throw.
     */
    private String[][] children;
    private Context context;

    public GroupListAdapter(Context context, String[] groups, String[][] children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // A new TextView is made on every call, so no view is reused while scrolling.
        TextView textView = createTextView();
        textView.setText(getChild(groupPosition, childPosition).toString());
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // The ImageView is added with no drawable set.
        ImageView imgView = new ImageView(context);
        layout.addView(imgView);

        TextView textView = createTextView();
        textView.setText(getGroup(groupPosition).toString());
        layout.addView(textView);

        return layout;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView createTextView() {
        // Height is 64 pixels and left padding is 36 pixels. setTextSize(20) is in scaled pixels.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 64);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(36, 0, 0, 0);
        textView.setTextSize(20);
        return textView;
    }
}
