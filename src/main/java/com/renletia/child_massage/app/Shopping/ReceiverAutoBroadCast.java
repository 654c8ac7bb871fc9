/*
 * Starts NotificationService whenever this receiver gets any broadcast; the intent's action and
 * extras are ignored.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverAutoBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, NotificationService.class));
	}
}
