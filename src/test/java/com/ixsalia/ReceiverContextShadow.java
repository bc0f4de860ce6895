package com.ixsalia;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * As on a device, a receiver that an activity registered gets that activity in onReceive (Robolectric
 * hands it the sender's context). The app's networkBroadcastReceiver picks the screen to answer by
 * this context's class. Needs -Drobolectric.createActivityContexts=true (each activity its own
 * ContextImpl, whose outer context is the activity).
 */
@Implements(BroadcastReceiver.class)
public class ReceiverContextShadow extends ShadowBroadcastReceiver {
	@RealObject
	private BroadcastReceiver realReceiver;

	@Override
	public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getBroadcastReceiver() == realReceiver) {
				context = wrapper.getContext();
				if ("android.app.ContextImpl".equals(context.getClass().getName())) {
					context = ReflectionHelpers.callInstanceMethod(context, "getOuterContext");
				}
				break;
			}
		}
		super.onReceive(context, intent, abort);
	}
}
