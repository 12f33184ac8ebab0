/*
 * Reschedules the hourly news alarm on any broadcast it receives, without checking the action.
 */
package com.prilanix.mediapack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NewsServiceStarterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NewsEventReceiver.scheduleNewsAlarm(context);
    }

}
