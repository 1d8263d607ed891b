/*
 * Dialog button handler that reports a successful init to its GameSdkObject, dismisses the dialog,
 * and then sets initialized so that login() will proceed.
 */
package com.beldaza.sdk;

import android.content.DialogInterface;

//初始化完成
class InitDialogClickListener implements DialogInterface.OnClickListener {
    final GameSdkObject owner;

    InitDialogClickListener(GameSdkObject owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.onInitComplete(1, "init success");
        dialog.dismiss();
        this.owner.initialized = true;
    }
}
