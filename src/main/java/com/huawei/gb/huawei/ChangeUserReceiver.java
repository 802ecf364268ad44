/*
 * Listens for the game box account-switch broadcast and reads an extra bundle from it. When that
 * bundle's "gamebox_changeUserLogin" value is 1, it tells PlatformState that the account switch
 * has finished. Other actions, a missing bundle or other values lead only to logging.
 */
package com.huawei.gb.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lk.sdk.PlatformState;

public class ChangeUserReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(PlatformState.TAG, "onReceive action=" + action);

        if ("com.huawei.gamebox.changeUserLogin".equals(action)) {
            Bundle bundle = intent.getBundleExtra("gamebox_extra_data");
            if (bundle == null) {
                return;
            }
            // Bundle.getInt returns 0 for an absent key, so a bundle without this flag does not
            // trigger a switch.
            int value = bundle.getInt("gamebox_changeUserLogin");
            Log.d(PlatformState.TAG, "onReceive value=" + value);
            if (1 == value) {
                Log.i(PlatformState.TAG, "LOGOUT");
                PlatformState.getInstance().onSwitchAccountFinish();
            }

        }
    }
}
