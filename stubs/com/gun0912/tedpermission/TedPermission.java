package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;

// Stand-in for the TedPermission 2.x library, which is not served in this form: only the calls that
// MainActivity makes. check() asks for the missing permissions through its own activity, Asker, and
// hands the answer to the listener on the main thread; when none is missing, it grants on the main
// thread's next turn.
public class TedPermission {

	private static TedPermission pending;
	private final Context context;
	private PermissionListener listener;
	private String deniedMessage;
	private String[] permissions;

	private TedPermission(Context context) {
		this.context = context;
	}

	public static TedPermission with(Context context) {
		return new TedPermission(context);
	}

	public TedPermission setPermissionListener(PermissionListener listener) {
		this.listener = listener;
		return this;
	}

	public TedPermission setDeniedMessage(String deniedMessage) {
		this.deniedMessage = deniedMessage;
		return this;
	}

	public TedPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * Unlike the library, which throws IllegalArgumentException at once when no listener or no
	 * permissions were set, this check does not test for them.
	 */
	public void check() {
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onPermissionGranted();
				}
			});
			return;
		}
		pending = this;
		context.startActivity(new Intent(context, Asker.class).putExtra("permissions", missing.toArray(new String[0]))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// Asks the system for the missing permissions and reports the answer to the pending check.
	public static class Asker extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestPermissions(getIntent().getStringArrayExtra("permissions"), 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			ArrayList<String> denied = new ArrayList<String>();
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied.add(permissions[i]);
				}
			}
			finish();
			if (denied.isEmpty()) {
				pending.listener.onPermissionGranted();
			} else {
				// The denied message shows as a toast here; the library shows it in a dialog that
				// can open the app's settings.
				Toast.makeText(this, pending.deniedMessage, Toast.LENGTH_LONG).show();
				pending.listener.onPermissionDenied(denied);
			}
		}
	}
}
