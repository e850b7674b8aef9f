/*
 * Checks runtime permissions against the SDK context and remembers the last list checked. It asks
 * for that list through a dialog that cannot be cancelled; the dialog's confirm button starts the
 * system request with code 1. The system result must be forwarded to onRequestPermissionsResult,
 * which shows the dialog again for the stored list while some denied permission can still be asked
 * for. lacksPermissions has to run before the no-argument requestPermissions, which reuses the
 * stored list. A single shared instance is created lazily on first use.
 */
package com.u8.sdk.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.u8.sdk.U8SDK;

public class PermissionsChecker {
    private static PermissionsChecker instance = null;
    // 判断权限集合
    private String[] PermissionList;
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限请求码
    // 默认权限列表
    public static String[] default_permission = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
    };
    public static PermissionsChecker getInstance(){
    	if (instance == null) {
    		instance = new PermissionsChecker();
		}
    	return instance;
    }

    // 判断是否缺少某项权限
    private boolean lacksPermission(String permission) {
        // Any result other than PERMISSION_GRANTED counts as missing.
        return ContextCompat.checkSelfPermission(U8SDK.getInstance().getContext(),permission) !=
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测是否所有的权限都已经授权
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty array returns true, so a request that delivers no results at all is treated as
        // fully granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 被拒绝的权限中是否还有可以再次请求的（用户选了"不再询问"或系统不再授予的除外）
     */
    private boolean canAskAgain(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // shouldShowRequestPermissionRationale is false after a denial with "don't ask again",
            // so such denials alone end the loop. Both arrays are indexed together and must have
            // the same length.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED
                    && ActivityCompat.shouldShowRequestPermissionRationale(U8SDK.getInstance().getContext(), permissions[i])) {
                return true;
            }
        }
        return false;
    }
    public boolean lacksPermissions() {
		return lacksPermissions(default_permission);
	}
    /**
     * Returns true as soon as one permission is missing. The list is stored first so that
     * requestPermissions() and a denied result can reuse it.
     */
    public boolean lacksPermissions(String... permission) {
		PermissionList = permission;
    	boolean lacksAny = false;
    	// Empty input returns false. For {INTERNET, RECORD_AUDIO} with only audio ungranted, the
    	// loop logs RECORD_AUDIO and returns true.
    	for (String param : PermissionList) {
    		if (lacksPermission(param)) {
    			Log.e(U8SDK.TAG,param);
    			Log.e(U8SDK.TAG,"permission-> false");
    			lacksAny = true;
    			break;
			}
		}
    	return lacksAny;
    }
    /**
     * 回调处理权限集
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial shows the prompt again for the whole stored list while a denied permission can
        // still be asked for. One denied for good is not asked again, as that request fails at once.
        if (requestCode == PERMISSION_REQUEST_CODE) { // 未全部授权时再次请求
            if (hasAllPermissionsGranted(grantResults)) {
                Log.d(U8SDK.TAG,"已得到用户权限！");
            } else if (canAskAgain(permissions, grantResults)) {
				// Requests the whole list stored by the last lacksPermissions call, not only the
				// permissions named in this result.
				requestPermissions(PermissionList);
                Log.d(U8SDK.TAG,"缺少权限，提示用户授权！");
            }
        }
    }
    public void requestPermissions(){
    	// PermissionList stays null until lacksPermissions has run.
    	requestPermissions(PermissionList);
    }
    /**
     * 弹窗，请求权限
     * 
     * @param permission
     */
    public void requestPermissions(final String... permission) {
    	// The dialog is built on the main thread, and getContext must be an Activity because it is
    	// passed to ActivityCompat.requestPermissions.
    	U8SDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(U8SDK.getInstance().getContext())
		        .setTitle("温馨提示")
		        .setMessage("游戏需要一些额外的权限才能正常运行,请您同意授权!") //这里描述这次请求权限的用途
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                // onRequestPermissionsResult acts only on this request code and ignores
		                // any other.
		                ActivityCompat.requestPermissions(U8SDK.getInstance().getContext(), permission, PERMISSION_REQUEST_CODE);
		            }
		        })
		        .setCancelable(false)
		        .show();
			}
		});
    }
}
