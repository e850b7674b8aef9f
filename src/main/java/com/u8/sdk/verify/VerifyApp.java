/*
 * Asks a remote server whether the running app is authorized. It sends the package name, the
 * version name, the application label, the MD5 fingerprint of the signing certificate, and an MD5
 * key built from the first three of those. The request URL comes from the SDK's auth URL, with
 * "getToken" replaced by "VerifyApp". check() posts once and returns the reply; postData() posts,
 * records success in CheckRet for getRet(), and retries on a timer when no reply arrives. A reply
 * of "exit" finishes the SDK activity, and any other non-success reply is shown in a dialog whose
 * only button also finishes it.
 */
package com.u8.sdk.verify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.EncryptUtils;
import com.u8.sdk.utils.U8HttpUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VerifyApp {	
	private final static String TAG = "ExampleStudio";
	/**
	 * Created by getInstanca on its first call and reused after that.
	 */
	private static VerifyApp instanca;
	/**
	 * Only postData sets this, to true, and only on a "success" reply; nothing in this class sets
	 * it back to false.
	 */
	private Boolean CheckRet = false;
	/**
	 * Holds check()'s latest reply, which the dialog Runnable reads when it runs; postData uses a
	 * local variable of the same name instead.
	 */
	private static String Result = "";
	
	public static VerifyApp getInstanca() {
		if(null == instanca) {
			instanca = new VerifyApp();
		}
		return instanca;
	} 
	
	/**
	 * Hashes cert with the given algorithm and writes each digest byte as two lowercase hex digits
	 * joined by colons; for example, bytes 0x0A and 0xFF give "0a:ff", and a 16-byte MD5 digest
	 * gives 47 characters.
	 */
	private static String doFingerprint(byte[] cert, String algorithm)
			throws Exception {
		StringBuffer sb;
		MessageDigest md = MessageDigest.getInstance(algorithm);
		md.update(cert);
		byte[] digest = md.digest();
		sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			if (i != 0) {
				sb.append(":");
			}
			// Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" rather
			// than "ffffffff".
			int k = digest[i] & 0xFF;
			String h = Integer.toHexString(k);
			// Pads single digits so that 10 becomes "0a" and every byte takes exactly two
			// characters.
			if (h.length() == 1) {
				sb.append("0");
			}
			sb.append(h);
		}
		return sb.toString();
	}

	// On failure the package name passed in is returned unchanged
	public static String getAppSignature(Context context,String packageName) {
		String sign = packageName;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_SIGNATURES);
	
			Signature[] signs = packageInfo.signatures;
			// Only the first signature is fingerprinted; an empty array throws here and lands in
			// the catch.
			Signature sig = signs[0];
			sign = doFingerprint(sig.toByteArray(),"MD5");
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	/**
	 * Returns the versionName string, not a numeric code, even though callers store it in
	 * versionCode; it is "" when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public String check()
	{
		// With no connected network this returns "" without contacting the server, which differs
		// from the "Result error!" returned below for an empty reply.
		if (!isNetworkAvailable(U8SDK.getInstance().getContext())) {
			Log.e(TAG, "没有可用网络！");
			return ("");
		}
		Map<String, String> params = new HashMap<String, String>();
		final String authURL = U8SDK.getInstance().getAuthURL();
		
		String pkName = null;
		String versionCode = null;
		String singData = null;
		String k = null;
		try {	
			pkName = U8SDK.getInstance().getContext().getPackageName();
			versionCode = getVersionName(U8SDK.getInstance().getContext());
			singData = getAppSignature(U8SDK.getInstance().getContext(), pkName);
			// Hashes "v=<version>p=<package>s=<fingerprint>" and lowercases the result; for
			// example, version 1.0, package a.b and fingerprint 0a:ff hash "v=1.0p=a.bs=0a:ff". If
			// a step throws, the values not yet set stay null and are still sent.
			k = EncryptUtils.md5("v="+versionCode+"p="+pkName+"s="+singData).toLowerCase();//区分大小写
		}
		catch (Exception e) {
			Log.e(TAG, "获取应用参数错误!");
		}
		
		params.put("p", pkName);
		// String.valueOf turns a null version into the text "null".
		params.put("v", String.valueOf(versionCode));
		params.put("n", getApplicationName(pkName));
		params.put("s", singData);
		params.put("k", k);
		
		// An auth URL whose path ends in getToken is posted to the same path ending in VerifyApp.
		String urls = authURL.replace("getToken", "VerifyApp");
		Result = U8HttpUtils.httpPost(urls, params);
		Log.e(TAG, "Result:"+Result);
		if(!"success".equals(Result)){
			
			if (Result != null && Result != "Result error!") {
				Log.e("error","################ Unauthorized application ！！！！！！！ #################");
				Log.e(TAG, "pkName:"+pkName);
				Log.e(TAG, "versionCode:"+versionCode);
				Log.e(TAG, "appName:"+getApplicationName(pkName));	
					
				// "exit" closes the activity at once, with no message.
				if("exit".equals(Result)){
					U8SDK.getInstance().getContext().finish();
				}
				else if ("".equals(Result) || Result == null){
					
				}
				else{
					// Any other reply is shown as the dialog text; because the dialog is not
					// cancelable, its button, which finishes the activity, is the only way to
					// leave it.
					U8SDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							AlertDialog ad = new AlertDialog.Builder(U8SDK.getInstance().getContext())
							.setTitle("系统提示")
							.setMessage(Result)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									U8SDK.getInstance().getContext().finish();
									
								}
							}).setCancelable(false)
							.show();
							//从Window中取得布局为参数的Window实例
							ad.getWindow().getDecorView().setPadding(0, 0, 0, 0);
							// Sets the window to full width and content height, applied after
							// show() once the dialog's window is in use.
							WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
							lp.width = WindowManager.LayoutParams.MATCH_PARENT;
							lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
							
							//将属性设置给布局
							ad.getWindow().setAttributes(lp);
						}
					});
				}
			}
		}
		// A null or empty reply becomes "Result error!" and is also stored in the static field, so
		// callers can tell it apart from the no-network "".
		if (Result == null || "".equals(Result)){
			Result = "Result error!";
			return Result;
		}else{
			return Result;
		}
		
		
		
	}
	
	/**
	 * Ignores packageName and returns the label of the SDK context's own application, or "" if any
	 * exception is thrown.
	 */
	public static String getApplicationName(String packageName){
		String appName = "";
		try {
			PackageManager pm = U8SDK.getInstance().getContext().getPackageManager();
			appName = (String) pm.getApplicationLabel(U8SDK.getInstance().getContext().getApplicationInfo());
		} 
		catch (Exception e) {

		}
		
		Log.d(U8SDK.TAG, "->>>"+appName);
		return appName;
	}
	
	public Boolean getRet(){
		return CheckRet;
	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo is CONNECTED, printing each one's
	 * state and type first; returns false when the service or the list is missing or empty.
	 */
	public boolean isNetworkAvailable(Activity activity)
	{
	    Context context = activity.getApplicationContext();
	    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager == null)
	    {
	        return false;
	    }
	    else
	    {
	        // 获取NetworkInfo对象
	        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
	
	        if (networkInfo != null && networkInfo.length > 0)
	        {
	            for (int i = 0; i < networkInfo.length; i++)
	            {
	                System.out.println(i + "===状态===" + networkInfo[i].getState());
	                System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
	                // 判断当前网络状态是否为连接状态
	                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
	                {
	                    return true;
	                }
	            }
	        }
	    }
	
	    return false;
	}
	
	/**
	 * num counts attempts: any call with num above 4 returns immediately, so starting at 0 allows
	 * at most five posts, numbered 0 to 4.
	 */
	public void postData(final int num){
		String pkName = null;
		String versionCode = null;
		String singData = null;
		
		if (num>4) {
			Log.d(TAG, "服务器无响应 >4 !");
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		final String authURL = U8SDK.getInstance().getAuthURL();
		
		
		String k = null;
		try {	
			pkName = U8SDK.getInstance().getContext().getPackageName();
			versionCode = getVersionName(U8SDK.getInstance().getContext());
			singData = getAppSignature(U8SDK.getInstance().getContext(), pkName);
			k= EncryptUtils.md5("v="+versionCode+"p="+pkName+"s="+singData).toLowerCase();//区分大小写
		}
		catch (Exception e) {
			Log.e(TAG, "获取应用参数错误!");
		}
		
		params.put("p", pkName);
		params.put("v", String.valueOf(versionCode));
		params.put("n", getApplicationName(pkName));
		params.put("s", singData);
		params.put("k", k);
		
		String urls = authURL.replace("getToken", "VerifyApp");
		// This local shadows the static field, so the dialog Runnable captures this attempt's own
		// reply.
		final String Result = U8HttpUtils.httpPost(urls, params);
		Log.e(TAG, "Result:"+Result);
		if(!"success".equals(Result)){
					
			if (Result != null && Result != "Result error!") {
				Log.e(TAG, "################ Unauthorized application ！！！！！！！ #################");
				Log.e(TAG, "pkName:"+pkName);
				Log.e(TAG, "versionCode:"+versionCode);
				Log.e(TAG, "appName:"+getApplicationName(pkName));	
					
				if("exit".equals(Result)){
					U8SDK.getInstance().getContext().finish();
				}
				else if ("".equals(Result) || Result == null){
					
				}
				else{
					U8SDK.getInstance().runOnMainThread(new Runnable() {
						
						@Override
						public void run() {
							AlertDialog ad = new AlertDialog.Builder(U8SDK.getInstance().getContext())
							.setTitle("系统提示")
							.setMessage(Result)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									U8SDK.getInstance().getContext().finish();
									
								}
							}).setCancelable(false)
							.show();
						}
					});
				}
			}
		}else if("success".equals(Result)){
			CheckRet = true;
		}
		
		// No usable answer from the server: retry after 2 seconds
		if (Result == null || "".equals(Result)){
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				 @Override
	             public void run() {
					 // Looper.prepare gives the new timer thread a Looper before the retry runs,
					 // and Looper.loop then keeps this thread processing messages; each failed
					 // retry schedules another Timer with num+1.
					 Looper.prepare();
					 Log.e(TAG,"服务器未正确响应,重试:"+num);
					 postData(num+1);
					 Looper.loop();
				 }
			}, 2000);
		}	
	}
	
	/**
	 * Looks up the ApplicationInfo for packageName through the Application's package manager and
	 * returns its label cast to String.
	 */
	public static String getApplicationName_old(String packageName) {
		  PackageManager packageManager = null;
		  ApplicationInfo applicationInfo = null;
		  try {
			  packageManager = U8SDK.getInstance().getApplication().getPackageManager();
			  applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		  } catch (PackageManager.NameNotFoundException e) {
		      applicationInfo = null;
		  }

		  String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);

		  return applicationName;
	}
}
