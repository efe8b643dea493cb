/*
 * Switches the P2P input on DeviceEditFragment to MAC-address mode. It relabels the hint,
 * collapses the options row, selects the MAC option, deselects SN and turns on split-character
 * input. collectCamera later reads these selection flags to store the text as a MAC.
 */
package com.jaltalin.devicemanage;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.Locale;

class MacModeClickListener implements View.OnClickListener {
    final DeviceEditFragment fragment;

    MacModeClickListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.expandIcon.setImageResource(R.drawable.ic_arrow_down_dark);
        fragment.snHintLabel.setText(R.string.mac_address);
        fragment.snInput.setHint(R.string.mac_address);
        fragment.p2pOptionsRow.setVisibility(View.GONE);
        fragment.p2pOptionsIcon.setVisibility(View.GONE);
        fragment.macOptionLayout.setSelected(true);
        fragment.snOptionLayout.setSelected(false);
        fragment.snInput.setSplittedEnable(true);
        // An empty input is prefilled with the sn_pre string; any other text is trimmed and
        // uppercased with the default locale.
        if (fragment.snInput.getTextContent().isEmpty()) {
            fragment.snInput.setTextContent(MainFrameActivity.instance.getString(R.string.sn_pre));
        } else {
            fragment.snInput.setTextContent(
                    fragment.snInput.getTextContent().toString().trim().toUpperCase(Locale.getDefault()));
        }
    }
}
