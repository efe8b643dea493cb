/*
 * Negative-button handler for the upgrade prompt that NvrConnectHandler builds. It only dismisses
 * the prompt, so no update service is started.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
        final NvrConnectHandler handler;

        DismissListener(NvrConnectHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
