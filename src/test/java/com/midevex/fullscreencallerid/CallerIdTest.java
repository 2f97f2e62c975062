/*
 * Checks the incoming-call path from end to end. MyService, created by hand from the intent
 * MainActivity started, hears a ringing state from the shadow telephony manager and asks for
 * CallerScreen, which each test then builds.
 */
package com.midevex.fullscreencallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.midevex.fullscreencallerid.servicerecvers.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;

public class CallerIdTest extends AppTest {

	/**
	 * The shadow lets a test set call states that registered listeners receive.
	 */
	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	// Starts the app, and MyService as MainActivity asks for it; a call then rings from number.
	private Intent ring(boolean on, String number) {
		launch();
		// MyService reads on only when a call rings, so writing it here decides the outcome.
		app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("on", on).commit();
		shadowOf(app).getNextStartedService(); // NLService
		// Services come out in start order, NLService first; the second is checked to be
		// MyService.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(MyService.class, service).create();
		// Clearing earlier requests, such as the one for notification access, leaves only the
		// caller screen or nothing to return.
		shadowOf(app).clearNextStartedActivities();
		telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return shadowOf(app).getNextStartedActivity();
	}

	private String callerName(Intent screen) {
		CallerScreen caller = Robolectric.buildActivity(CallerScreen.class, screen).setup().get();
		return ((TextView) caller.findViewById(R.id.caller_name)).getText().toString();
	}

	@Test
	public void ringingCallOpensCallerScreenWithContactNameElseNumber() {
		// The stub contact's number is stored with spaces and the call's has none, so this checks
		// the loose comparison.
		assertEquals("Mia Chen", callerName(ring(true, "+15550123")));
		// After idle, the service is still listening, so a second ring from a number that no
		// contact has opens a screen showing the number.
		telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
		telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, "+15559999");
		assertEquals("+15559999", callerName(shadowOf(app).getNextStartedActivity()));
	}

	@Test
	public void switchOffOpensNothing() {
		assertNull(ring(false, "+15550123"));
	}

	@Test
	public void answerSendsCallNotificationsAnswerActionAndOffHookCloses() {
		CallerScreen caller = Robolectric.buildActivity(CallerScreen.class, ring(true, "+15550123")).setup().get();
		// A broadcast PendingIntent whose action the test can find among the sent broadcasts.
		PendingIntent answer = PendingIntent.getBroadcast(app, 0, new Intent("ANSWER_CALL"), PendingIntent.FLAG_IMMUTABLE);
		// Decline comes first, so answer() must pick the action by title, not by position.
		Notification call = new Notification.Builder(app, "calls").setCategory(Notification.CATEGORY_CALL)
				.addAction(new Notification.Action.Builder(null, "Decline", null).build())
				.addAction(new Notification.Action.Builder(null, "Answer", answer).build()).build();
		// The notification goes straight to a separate NLService, and the static field lets
		// CallerScreen's button see it.
		Robolectric.buildService(NLService.class).create().get().onNotificationPosted(
				new StatusBarNotification("dialer", "dialer", 1, null, 0, 0, call, Process.myUserHandle(), null, 0));
		caller.findViewById(R.id.caller_answer).performClick();
		assertEquals("ANSWER_CALL", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Answering leads to off-hook, and CallerScreen's listener finishes on it.
		telephony().setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(caller.isFinishing());
	}
}
