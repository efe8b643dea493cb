/*
 * Lists the registration types named in the string resources and marks one of them with a check
 * image. The selection is a single index, starting at the first option, that can be set by index
 * or by the option's text. Each change tells the list to redraw, so only the chosen row shows its
 * check.
 */
package com.jaltalin.nvr;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {
    private MainFrameActivity activity = null;
    private ArrayList options = null;
    /**
     * Must stay within the option list for getSelectedOption to return a value.
     */
    private int selectedIndex = 0;

    /**
     * Resource Ids of predefined options
     */
    private static final int[] optionResIds = {R.string.reg_type_ip,R.string.reg_type_p2p};

    public OptionAdapter(MainFrameActivity activity) {
        this.activity = activity;
        // Texts are resolved once here from the activity's resources, so later matching uses these
        // exact strings.
        options = new ArrayList(optionResIds.length);
        for (int i = 0; i < optionResIds.length; ++i) {
            options.add(this.activity.getString(optionResIds[i]));
        }
    }

    public String getSelectedOption() {
        return getOption(selectedIndex);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Null or empty text is ignored without a redraw; text matching no option keeps the old index
     * but still redraws. Matching is exact, so "ip" does not find "IP".
     */
    public void setSelectedOption(String selectedOption) {
        if (!TextUtils.isEmpty(selectedOption)) {
            for (int i = 0; i < options.size(); ++i) {
                String option = (String) options.get(i);
                if (option.equals(selectedOption)) {
                    selectedIndex = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public String getOption(int position) {
        return options != null ? (String) options.get(position) : null;
    }

    @Override
    public int getCount() {
        return options != null ? options.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_option, null);

            holder = new OptionViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.checkView = (ImageView) convertView.findViewById(R.id.checkView);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        holder.textView.setText((String) options.get(position));
        // INVISIBLE rather than GONE keeps the check's space, so text lines up on every row.
        if (position == selectedIndex) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
