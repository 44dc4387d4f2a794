/*
 * Receives broadcasts but does nothing with them; the body of onReceive is empty.
 */
package com.solletra.gmbw.downLoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownLoadReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
	}
	


}
