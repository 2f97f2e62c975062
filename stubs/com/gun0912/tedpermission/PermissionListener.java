package com.gun0912.tedpermission;

import java.util.ArrayList;

// Stand-in for TedPermission 2.x's listener (see TedPermission).
public interface PermissionListener {

	void onPermissionGranted();

	void onPermissionDenied(ArrayList<String> deniedPermissions);
}
