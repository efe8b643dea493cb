/*
 * Switches the P2P input on DeviceEditFragment to serial-number mode, the counterpart of
 * MacModeClickListener. It relabels the hint, collapses the options row, selects the SN option,
 * deselects MAC and turns split-character input off.
 */
package com.jaltalin.devicemanage;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.Locale;

class SnModeClickListener implements View.OnClickListener {
    final DeviceEditFragment fragment;

    SnModeClickListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.expandIcon.setImageResource(R.drawable.ic_arrow_down_dark);
        fragment.snHintLabel.setText(R.string.SN);
        fragment.snInput.setHint(R.string.SN);
        fragment.p2pOptionsRow.setVisibility(View.GONE);
        fragment.p2pOptionsIcon.setVisibility(View.GONE);
        fragment.snOptionLayout.setSelected(true);
        fragment.macOptionLayout.setSelected(false);
        fragment.snInput.setSplittedEnable(false);
        // Text that still starts with the sn_pre prefix is treated as untouched and cleared. Any
        // other text is kept, trimmed and uppercased with the default locale.
        if (fragment.snInput.getText().toString().startsWith(MainFrameActivity.instance.getString(R.string.sn_pre))) {
            fragment.snInput.setTextContent("");
        } else {
            fragment.snInput.setTextContent(
                    fragment.snInput.getTextContent().toString().trim().toUpperCase(Locale.getDefault()));
        }
        fragment.snInput.setTextContent(
                fragment.snInput.getTextContent().toString().trim().toUpperCase(Locale.getDefault()));
    }
}
