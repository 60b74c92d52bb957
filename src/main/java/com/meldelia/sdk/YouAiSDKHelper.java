/*
 * Connects a Cocos2d-x Lua game to the QuickSDK channel SDK, Android runtime permissions and a
 * stats listener, keeping all state in static fields. Lua sends key/value parameter strings, which
 * parseParams turns into a Bundle, and integer Lua function handles, which are stored and later
 * called through Cocos2dxLuaJavaBridgeEx when SDK notifiers fire. initSDK must run first, because
 * nearly every method dereferences the stored activity or the permission maps it creates. Login
 * goes sdkLogin, then User.login, then LoginNotifier, then mLoginCheck against the login server,
 * then the Lua callback; payment goes sdkPay to the pay server, then _sdkPay into Payment.
 * sSdkStatRoleInfo is shared by all stats reports.
 */
package com.meldelia.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.meldelia.helper.YouAiSDKHelperBase;
import com.meldelia.lua.Cocos2dxLuaJavaBridgeEx;
import com.meldelia.sdkstat.SdkStatListener;
import com.meldelia.sdkstat.SdkStatRoleInfo;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.RomUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class YouAiSDKHelper extends YouAiSDKHelperBase {
	
	/**
	 * Lua handle invoked by onDestroy only when it is positive; 0 means none is registered.
	 */
	private static int appDestoryCallback = 0;
	/**
	 * Read from the exSimpleName string resource in initSDK and sent URL-encoded as sdkSimpleName
	 * in the pay-order request.
	 */
	private static String s_simpleName = "";
	/**
	 * Read from the exPackageName resource and sent as packageName inside the login-check extra
	 * JSON.
	 */
	private static String s_packageName = "";
	/**
	 * Set only by initSDK; every method that uses it throws NullPointerException if called
	 * earlier.
	 */
	private static Activity activity = null;
	/**
	 * Role used for stats reports; null means no role is known. submitRoleData replaces it,
	 * paySuccess creates it only when null, and logout, exit, setLogoutCallback, switchAccount and
	 * onDestroy report exitGame for it and set it back to null.
	 */
	private static SdkStatRoleInfo sSdkStatRoleInfo = null;
	/**
	 * Default listener instance, which initSdkStatListener can replace.
	 */
	private static SdkStatListener sSdkStatListener = new SdkStatListener();
	private static int loginState = 0;//0未登录,1已发起登录
	/**
	 * Handle called with an empty table when the SDK reports a successful logout; set by
	 * setLogoutCallback.
	 */
	private static int switchCallBack = 0;
	/**
	 * Receives {result=false} on channel login failure, cancel or failed server check, or the
	 * openId/token dictionary on success. A nonzero value also makes InitNotifier.onSuccess resume
	 * a login requested before init finished.
	 */
	private static int myloginCallBack = 0;
	private static int verifyRealNameCallback = 0;
	/**
	 * Run in insertion order by initSDK_ and kept afterwards, so a second enterGame runs every
	 * callable again.
	 */
	private static ArrayList<Callable> initCallables = new ArrayList<Callable>();
	/**
	 * Raw text of the exUserType resource; getUserType parses it as an int.
	 */
	private static String userType = "";
	/**
	 * sLoginUrl, sPayUrl and sVer stay empty until setUrl is called.
	 */
	private static String sLoginUrl = "";
	private static String sPayUrl = "";
	private static String sVer = "";
	/**
	 * Channel user from LoginNotifier.onSuccess; mLoginCheck returns early while it is null.
	 */
	private static UserInfo mUserInfo = null;
	/**
	 * openId from a successful server login check; sdkPay sends it as openId, so it is empty
	 * before the first login.
	 */
	public static String mUid = "";
	/**
	 * Role creation time remembered from the last submitRoleData and reused in _sdkPay's role
	 * info.
	 */
	private static String roleCTime = "";
	//////////////////////////////////权限申请//////////////////////////////////
	private static PermissionPageUtils permissionPageUtils = null;
	/**
	 * Maps a Lua-facing key to {"permission": Android permission name, "request_code": decimal
	 * code}.
	 */
	private static Map<String, Map<String, String>> mPermissionData = null;
	/**
	 * Reverse index from decimal request code to key, e.g. "4097" (0x1001) to
	 * "READ_PHONE_NUMBERS", used to resolve codes in permission results.
	 */
	private static Map<String, String> mPermissionRequestCodeToKey = null;
	/**
	 * Translates result kinds into the exact strings returned to Lua, e.g. "has_permission" to
	 * "true".
	 */
	private static Map<String, String> mPermissionCheckResult = null;
	/**
	 * Handles invoked after a permission result, on resume and (stored only) for showing tips;
	 * each setter releases the old handle only when a different one replaces it.
	 */
	private static int mRequestPermissionsCallback = 0;
	private static int mPermissionsResumeCallback = 0;
	private static int mShowPermissionsTipsCallback = 0;
	/**
	 * Requires setPermissionData to run for every key before any check. Codes are written in hex
	 * and only need to be unique: after 0x1009 (4105) comes 0x1010 (4112), so they are not
	 * consecutive integers. READ_PHONE_NUMBERS and READ_PHONE_STATE both resolve to
	 * READ_PHONE_STATE but keep separate codes, so each key still has its own reverse entry.
	 */
	public static void initPermissionsData(){
		mPermissionCheckResult = new HashMap<String, String>();
		mPermissionCheckResult.put("has_permission","true");
		mPermissionCheckResult.put("no_permission","false");
		mPermissionCheckResult.put("no_permission_not_request","false_not_request");
		mPermissionCheckResult.put("alway_no_permission","alway_false");
		mPermissionCheckResult.put("null_permission","null");
		setPermissionData("READ_PHONE_NUMBERS",Manifest.permission.READ_PHONE_STATE,0x1001);
		setPermissionData("GET_ACCOUNTS",Manifest.permission.GET_ACCOUNTS,0x1002);
		setPermissionData("RECORD_AUDIO",Manifest.permission.RECORD_AUDIO,0x1003);
		setPermissionData("WRITE_EXTERNAL_STORAGE",Manifest.permission.WRITE_EXTERNAL_STORAGE,0x1004);
		setPermissionData("READ_EXTERNAL_STORAGE",Manifest.permission.READ_EXTERNAL_STORAGE,0x1005);
		setPermissionData("CALL_PHONE",Manifest.permission.CALL_PHONE,0x1006);
		setPermissionData("READ_CALENDAR",Manifest.permission.READ_CALENDAR,0x1007);
		setPermissionData("WRITE_CALENDAR",Manifest.permission.WRITE_CALENDAR,0x1008);
		setPermissionData("CAMERA",Manifest.permission.CAMERA,0x1009);
		setPermissionData("READ_CONTACTS",Manifest.permission.READ_CONTACTS,0x1010);
		setPermissionData("WRITE_CONTACTS",Manifest.permission.WRITE_CONTACTS,0x1011);
		setPermissionData("ACCESS_FINE_LOCATION",Manifest.permission.ACCESS_FINE_LOCATION,0x1012);
		setPermissionData("ACCESS_COARSE_LOCATION",Manifest.permission.ACCESS_COARSE_LOCATION,0x1013);
		setPermissionData("READ_PHONE_STATE",Manifest.permission.READ_PHONE_STATE,0x1014);
		setPermissionData("READ_CALL_LOG",Manifest.permission.READ_CALL_LOG,0x1015);
		setPermissionData("WRITE_CALL_LOG",Manifest.permission.WRITE_CALL_LOG,0x1016);
		// Given as a literal permission string instead of a Manifest constant.
		setPermissionData("ADD_VOICEMAIL","com.android.voicemail.permission.ADD_VOICEMAIL",0x1017);
		setPermissionData("USE_SIP",Manifest.permission.USE_SIP,0x1018);
		setPermissionData("PROCESS_OUTGOING_CALLS",Manifest.permission.PROCESS_OUTGOING_CALLS,0x1019);
		setPermissionData("SEND_SMS",Manifest.permission.SEND_SMS,0x1020);
		setPermissionData("RECEIVE_SMS",Manifest.permission.RECEIVE_SMS,0x1021);
		setPermissionData("READ_SMS",Manifest.permission.READ_SMS,0x1022);
		setPermissionData("RECEIVE_WAP_PUSH",Manifest.permission.RECEIVE_WAP_PUSH,0x1023);
		setPermissionData("RECEIVE_MMS",Manifest.permission.RECEIVE_MMS,0x1024);
	}
	public static void setPermissionsResumeCallback(int callBack){
		Log.d("youaisdk", "setPermissionsResumeCallback");
		// Re-registering the same handle leaves it alive; a different handle first frees the old
		// Lua function.
		if(mPermissionsResumeCallback != 0 && mPermissionsResumeCallback != callBack)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mPermissionsResumeCallback);
		mPermissionsResumeCallback = callBack;
	}
	public static void setShowPermissionsTipsCallback(int callBack){
		Log.d("youaisdk", "setShowPermissionsTipsCallback");
		if(mShowPermissionsTipsCallback != 0 && mShowPermissionsTipsCallback != callBack)
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mShowPermissionsTipsCallback);
		mShowPermissionsTipsCallback = callBack;
	}
	public static void setRequestPermissionsCallback(int callBack){
		Log.d("youaisdk", "setRequestPermissionsCallback");
		if(mRequestPermissionsCallback != 0 &&  mRequestPermissionsCallback != callBack )
			Cocos2dxLuaJavaBridge.releaseLuaFunction(mRequestPermissionsCallback);
		mRequestPermissionsCallback = callBack;
	}
	
	/**
	 * Registering a name again replaces its forward entry but leaves the old code's reverse entry
	 * behind; reusing a code with a new name repoints the reverse entry to the new name.
	 */
	public static void setPermissionData(String name,String permission,int requestCode){
		if(mPermissionData == null)
			mPermissionData = new HashMap<String, Map<String, String>>();
		Map<String, String> data = new HashMap<String, String>();
		data.put("permission",permission);
		data.put("request_code",String.valueOf(requestCode));
		
		mPermissionData.put(name,data);
		if(mPermissionRequestCodeToKey == null)
			mPermissionRequestCodeToKey = new HashMap<String, String>();
		mPermissionRequestCodeToKey.put(String.valueOf(requestCode),name);
	}
	
	/**
	 * Resolves a request code to its key and delegates; an unknown code returns "null".
	 */
	public static String checkPermission(int request_code,boolean is_first){
		String key = mPermissionRequestCodeToKey.get(String.valueOf(request_code));
		if(key != null){
			return checkPermission(key,is_first);
		}
		return mPermissionCheckResult.get("null_permission");
	}
	/**
	 * Expects permissionName and isFirst in params; a missing isFirst leaves getString returning
	 * null, and the equals call then throws.
	 */
	public static String checkPermission(String params){
		Bundle bundle = parseParams(params);
		String permissionName = bundle.getString("permissionName");
		String isFirst = bundle.getString("isFirst");
		return checkPermission(permissionName,isFirst.equals("true"));
	}

	/**
	 * Decision order: an unknown key gives "null"; granted gives "true". When denied and not a
	 * first check, no rationale gives "alway_false" (Android returns false after a permanent
	 * denial). On vivo or oppo it gives "false_not_request". Any other denial gives "false".
	 * Example: is_first=false, rationale=true on an oppo device gives "false_not_request".
	 */
	public static String checkPermission(String permissionName,boolean is_first){
		String result = mPermissionCheckResult.get("null_permission");
		String sys_p_name = null;
		Map<String, String> permission_data = mPermissionData.get(permissionName);
		if(permission_data != null){
			sys_p_name = permission_data.get("permission");
		}
		if(sys_p_name != null){
			boolean has_permission = PermissionPageUtils.selfPermissionGranted(sys_p_name,activity.getApplicationContext());
			
			if(has_permission)
				result = mPermissionCheckResult.get("has_permission");
			else{
				// Only asked when the permission is missing, since the rationale flag is
				// meaningless once granted.
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, sys_p_name);
				
				if(!is_first && !showRationale){
					result = mPermissionCheckResult.get("alway_no_permission");
				}else if(!is_first && (RomUtil.isVivo() || RomUtil.isOppo())){//vivo、oppo 机型，依赖 RomUtil.java
					result = mPermissionCheckResult.get("no_permission_not_request");
				}else{
					result = mPermissionCheckResult.get("no_permission");
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Does nothing before initSDK has created permissionPageUtils.
	 */
	public static void openPermissionPage(){
		if(permissionPageUtils == null )return;
		permissionPageUtils.jumpPermissionPage();
	}
	/**
	 * Takes the same parameter string as checkPermission(String), not a bare name, and requests
	 * the permission only when it is not already granted. Lua learns the outcome only through
	 * mRequestPermissionsCallback in onRequestPermissionsResult.
	 */
	public static void requestPermission(String permissionName){
		String check_result = checkPermission(permissionName);
		Bundle bundle = parseParams(permissionName);
		String permission_name = bundle.getString("permissionName");
		Map<String, String> permission_data = mPermissionData.get(permission_name);
		if(permission_data != null){
			if(!check_result.equals(mPermissionCheckResult.get("has_permission"))){
				// Uses the registered request code so the result can be mapped back through
				// mPermissionRequestCodeToKey.
				ActivityCompat.requestPermissions(activity,new String[]{permission_data.get("permission")},Integer.parseInt(permission_data.get("request_code")));
			}
		}
	}
	
	/**
	 * The check result computed here is not passed on; Lua gets an empty table and must call
	 * checkPermission itself to read the new state.
	 */
	public static void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults){
		String key = mPermissionRequestCodeToKey.get(String.valueOf(requestCode));
		if(key != null)
			checkPermission(requestCode,false);
		
		if(mRequestPermissionsCallback != 0 ){
			Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(mRequestPermissionsCallback, new HashMap<String, String>(),false);
		}
	}

	/////////////////////////////////////////////////////////////////////////
	
	public static void initSDK(final Activity activity) {
		
		// Order matters: the activity must be stored before the resource reads. getIdentifier
		// returns 0 for a missing resource, and getString(0) then throws
		// Resources.NotFoundException, so exUserType, exSimpleName and exPackageName must exist.
		Log.d("youaisdk", "initSDK");
		YouAiSDKHelper.activity = activity;
		
		String packageName = activity.getApplicationContext().getPackageName();
		int resourceId = activity.getApplicationContext().getResources().getIdentifier("exUserType", "string",packageName);
		userType = activity.getApplicationContext().getResources().getString(resourceId);
		
		resourceId = activity.getApplicationContext().getResources().getIdentifier("exSimpleName", "string",packageName);
		s_simpleName = activity.getApplicationContext().getResources().getString(resourceId);
		
		resourceId = activity.getApplicationContext().getResources().getIdentifier("exPackageName", "string",packageName);
		s_packageName = activity.getApplicationContext().getResources().getString(resourceId);
		
		QuickSDK.getInstance().setIsLandScape(true);
		// Every notifier is registered before Sdk.init so that SDK events are routed to the
		// handlers below.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

			@Override
			public void onSuccess() {
				// Only this notifier sets initSdkSuccess. If sdkLogin was called earlier, it
				// stored its handle and returned, so the login is resumed here with that same
				// handle.
				initSdkSuccess = true;
				Log.d("youaisdk", "sdk初始化成功");
				if (myloginCallBack!=0) {
					sdkLogin(myloginCallBack);
				}
			}

			@Override
			public void onFailed(String message, String code) {
				Log.e("youaisdk", "sdk 初始化失败 再次 初始化");
				// poolSdkInit only sets initSdkLock. After a failure, sdkLogin therefore waits
				// rather than scheduling another attempt.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						poolSdkInit();						
					}
				});
			}
		}).setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo mUserInfo) {
				Log.d("youaisdk", "onLoginSuccess");
				// loginState stays 1 after a successful login, so the next sdkLogin logs out
				// instead of logging in.
				YouAiSDKHelper.mUserInfo=mUserInfo;
				YouAiSDKHelper.mLoginCheck();
				
			}

			@Override
			public void onFailed(String message, String code) {
				Log.d("youaisdk", "onLoginFailed");
				System.out.println("arg0===="+message);
				// Resets the state so the next sdkLogin opens the login screen again rather than
				// logging out.
				loginState = 0;
				System.out.println("登录失败");
				HashMap<String, String> dict = new HashMap<String, String>();
		        dict.put("result", "false");
				Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(myloginCallBack, dict,false);

			}

			@Override
			public void onCancel() {
				Log.d("youaisdk", "onLoginCancel");
				loginState = 0;
				HashMap<String, String> dict = new HashMap<String, String>();
		        dict.put("result", "false");
				Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(myloginCallBack, dict,false);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				// Notifies Lua first, then closes the stats session for the current role.
				System.out.println("(YouAiSDKHelper.switchCallBack==="+switchCallBack);
				if(switchCallBack!=0){
					
					HashMap<String, String> dict = new HashMap<String, String>();
					System.out.println("onLogoutSuccess  onLogoutSuccess  onLogoutSuccess");
					Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(switchCallBack, dict,false);
				}
				if (sSdkStatRoleInfo != null) {
					sSdkStatListener.exitGame(sSdkStatRoleInfo);
					sSdkStatRoleInfo = null;
				}
			}

			@Override
			public void onFailed(String message, String code) {
				Log.d("youaisdk", "注销失败:" + message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			// Account switches coming from the channel UI are ignored; switching goes through
			// switchAccount and logout instead.
			@Override
			public void onSuccess(UserInfo mUserInfo) {}

			@Override
			public void onFailed(String message, String code) {}

			@Override
			public void onCancel() {}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String channelName, String channelOrderID, String cpOrderID) {
				// Success is only logged; the stats report comes from paySuccess, which Lua calls.
				Log.d("youaisdk","onPaySuccess");
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				Log.d("youaisdk","onPayFailed：pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
				if (sSdkStatRoleInfo != null) {
					// Failure and cancel report the same payFailed event with amount 0 and fixed
					// labels, and only when a role is known.
					sSdkStatListener.payFailed(sSdkStatRoleInfo,0d,"充值","人民币","支付失败");
				}
			}
			@Override
			public void onCancel(String cpOrderID) {
				Log.d("youaisdk","支付取消：pay failed,cpOrderID:" + cpOrderID);
				if (sSdkStatRoleInfo != null) {
					sSdkStatListener.payFailed(sSdkStatRoleInfo,0d,"充值","人民币","支付失败");
				}
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				System.out.println("(YouAiSDKHelper.exitDialogCallBack==="+exitDialogCallBack);
				// exitDialogCallBack is set by showExitDialog; without it, only the stats exit is
				// reported.
				if(exitDialogCallBack!=0){
					HashMap<String, String> dict = new HashMap<String, String>();
					Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(exitDialogCallBack, dict,false);
				}
				if (sSdkStatRoleInfo != null) {
					sSdkStatListener.exitGame(sSdkStatRoleInfo);
					sSdkStatRoleInfo = null;
				}
			}
			
			@Override
			public void onFailed(String message, String code) {
				Log.e("youaisdk", "sdk 退出登录失败");
			}
		});

		// SDK框架初始化
		Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE",
				"YOUR_PRODUCT_KEY");

		// Init and onCreate both run here with the same activity that the lifecycle forwarders
		// below use.
		Sdk.getInstance().onCreate(activity);
		
		//////////////////////////////////权限申请//////////////////////////////////
		permissionPageUtils = new PermissionPageUtils(activity);
		initPermissionsData();
		//////////////////////////////////权限申请//////////////////////////////////
	}
	
	/**
	 * Callables added after enterGame has run are not executed unless enterGame is sent again.
	 */
	public static void addInitCallable(Callable callable){
		initCallables.add(callable);
	}
	
	/**
	 * Dispatches on "oper". An unknown value does nothing, and a missing one throws on equals.
	 */
	public static void callSDKFunc(String params){
		Bundle bundle = parseParams(params);
		String oper = bundle.getString("oper");
		if (oper.equals("openUrl")) {
			String url = bundle.getString("url");
			// With no app able to handle the URL, startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} else if (oper.equals("copy2Clipboard")) {
			String str = bundle.getString("str");
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", str));
		} else if (oper.equals("enterGame")) {
			Log.d("youaisdk", "callSDKFunc enterGame");
			// initSDK_ runs on the UI thread, not the Lua caller's thread.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					initSDK_();
				}
			});
		}
	}
	
	/**
	 * Returns a JSON object for startAgreement, exAgreementData and exAgreementOper, the raw
	 * string for exAgreementGuide, and "" for any other key. All values come from string
	 * resources, which must exist.
	 */
	public static String getSdkSetting(String params){
		String key = parseParams(params).getString("key");
		if (key.equals("startAgreement")) {
			String packageName = activity.getApplicationContext().getPackageName();
			int resourceId = activity.getApplicationContext().getResources().getIdentifier("startAgreement", "string",packageName);
			// Exact, case-sensitive match: only "true" yields {"value":true}.
			if (activity.getApplicationContext().getResources().getString(resourceId).equals("true")) {
				return "{\"value\":true}";
			}
			return "{\"value\":false}";
		}
		if (key.equals("exAgreementData")) {
			String packageName = activity.getApplicationContext().getPackageName();
			int resourceId = activity.getApplicationContext().getResources().getIdentifier("exAgreement1", "string",packageName);
			String agreement1 = activity.getApplicationContext().getResources().getString(resourceId);
			resourceId = activity.getApplicationContext().getResources().getIdentifier("exAgreement2", "string",packageName);
			String agreement2 = activity.getApplicationContext().getResources().getString(resourceId);
			try {
				JSONObject json = new JSONObject();
				// Empty resources are left out; e.g. exAgreement1="abc" and exAgreement2="" give
				// {"exAgreement1":"abc"}.
				if (agreement1.length() > 0) {
					json.put("exAgreement1", agreement1);
				}
				if (agreement2.length() > 0) {
					json.put("exAgreement2", agreement2);
				}
				return json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		if (key.equals("exAgreementOper")) {
			String packageName = activity.getApplicationContext().getPackageName();
			int resourceId = activity.getApplicationContext().getResources().getIdentifier("agreementOper1", "string",packageName);
			String oper1 = activity.getApplicationContext().getResources().getString(resourceId);
			resourceId = activity.getApplicationContext().getResources().getIdentifier("agreementOper2", "string",packageName);
			String oper2 = activity.getApplicationContext().getResources().getString(resourceId);
			try {
				JSONObject json = new JSONObject();
				if (oper1.length() > 0) {
					json.put("agreementOper1", oper1);
				}
				if (oper2.length() > 0) {
					json.put("agreementOper2", oper2);
				}
				return json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
		if (key.equals("exAgreementGuide")) {
			String packageName = activity.getApplicationContext().getPackageName();
			int resourceId = activity.getApplicationContext().getResources().getIdentifier("exAgreementGuide", "string",packageName);
			return activity.getApplicationContext().getResources().getString(resourceId);
		}
		return "";
	}
	
	public static int getUserType(){
		// Throws NumberFormatException if the exUserType resource is not an integer.
		return Integer.parseInt(userType);
	}
	
	public static void initSdkStatListener(SdkStatListener listener){
		// The current role is kept, so later reports go to the new listener with the same role.
		sSdkStatListener = listener;
	}
	
	public static void setUrl(String params){
		Log.d("youaisdk", "setUrl");
		Bundle bundle = parseParams(params);
		// Keys missing from params become null; string concatenation then turns them into "null",
		// e.g. "null/create?..." for the pay URL.
		sLoginUrl = bundle.getString("loginUrl");
		Log.d("youaisdk", "sLoginUrl  " + sLoginUrl);
		sVer = bundle.getString("ver");
		sPayUrl = bundle.getString("payUrl");
	}
	
	public static void setVerifyRealNameCallback(int callBack){
		if (verifyRealNameCallback != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(verifyRealNameCallback);
		verifyRealNameCallback = callBack;
	}
	
	// 将渠道登录结果提交到登录服校验
	public static void mLoginCheck(){
		// Runs after a channel login succeeds and sends the channel uid and token to the login
		// server for verification.
		if (mUserInfo == null) {
			Log.d("youaisdk", "loginCheck ：mUserInfo 丢失");
			return;
		}
		String gameChannelId = getGameChannelId();
		int userType = getUserType();
		JSONObject json = new JSONObject();
		try {
			json.put("packageName", s_packageName);
			// A JSONException is only printed, leaving the extra JSON with whatever fields were
			// already added.
			json.put("channelType", String.valueOf(Extend.getInstance().getChannelType()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String extra = json.toString();
		// The listener receives the server's answer; onFinish supplies the game openId that the
		// pay flow later needs.
		logincheck(activity, sLoginUrl, mUserInfo.getUID(), mUserInfo.getToken(), extra, gameChannelId, userType, sVer, new YouAiSDKHelperBase.LoginCheckListner() {
			
			@Override
			public void onFailed(String message) {
				System.out.println("arg0===="+message);
				System.out.println("登录失败");
				HashMap<String, String> dict = new HashMap<String, String>();
				dict.put("result", "false");
				Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(myloginCallBack, dict,false);
			}
			
			@Override
			public void onFinish(String openId, String token, int type, String timestamp) {
				// Stored before Lua is notified, so a purchase started from the Lua callback
				// already sees the openId.
				YouAiSDKHelper.mUid = openId;
				HashMap<String, String> dict = new HashMap<String, String>();
				dict.put("timestamp", timestamp);
				dict.put("token", token);
				dict.put("openId", openId);
				dict.put("userType", String.valueOf(type));
				dict.put("result", "true");
				Log.d("youaisdk", " onLoginSuccess userType" + type);
				Log.d("youaisdk", " onLoginSuccess openId" + openId);
				Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(myloginCallBack, dict,false);
			}
		});
	}

	private static Boolean initSdkSuccess = false;
	public static void sdkLogin(int callBack){
		
		Log.d("youaisdk", "sdkLogin");
		
		Log.d("youaisdk", "sdkLogin:after YouAiSDKHelper.loginState======" + loginState);
		
		// Only the latest login callback is kept. The previous handle is released only when a
		// different one replaces it, so the resume from InitNotifier.onSuccess keeps its handle.
		if (myloginCallBack != 0 && myloginCallBack != callBack) Cocos2dxLuaJavaBridge.releaseLuaFunction(myloginCallBack);
		// After the release above, this handle is the one that InitNotifier.onSuccess and every
		// login result report to.
		myloginCallBack = callBack;
		
		// Init state check: with neither flag set, an init attempt is marked and the login waits
		// for InitNotifier.onSuccess to resume it.
		if (!initSdkSuccess && !initSdkLock) {
			Log.d("youaisdk", "sdk 初始化未成功 再次 初始化");
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					poolSdkInit();						
				}
			});
			return;
		}
		
		// An init attempt is marked but has not succeeded: the stored handle is enough for the
		// resume, so nothing else happens now.
		if (!initSdkSuccess) {
			Log.d("youaisdk", "sdk 初始化未完成 等待初始化");
			return;
		}
		
		Log.d("youaisdk", "sdkLogin:YouAiSDKHelper.loginState======" + loginState);
		// A second sdkLogin while a login is marked as started logs out and resets the state
		// instead of opening login again. switchAccount sets the state to 1, so the next sdkLogin
		// always logs out first; a failed or cancelled channel login sets it back to 0.
		if (loginState != 0) {
			loginState = 0 ;
			Log.d("youaisdk", "sdkLogin:PoolSdkHelper.logout");
			
			// Logout runs on the caller's thread, while login is posted to the UI thread.
			User.getInstance().logout(activity);
		}else{
			loginState = 1;
			activity.runOnUiThread(new Runnable() {

				public void run() {
					User.getInstance().login(activity);
				}
			});
		}
	}
	public static void setLogoutCallback(int callBack){
		// The previous handle is released whenever one exists, even when the same handle is passed
		// again.
		if(switchCallBack!=0) Cocos2dxLuaJavaBridge.releaseLuaFunction(switchCallBack);
		switchCallBack = callBack;
		// Registering a logout handler also closes the current stats role session.
		if (sSdkStatRoleInfo != null) {
			sSdkStatListener.exitGame(sSdkStatRoleInfo);
			sSdkStatRoleInfo = null;
		}
	}
	public static void switchAccount(int callBack){
		Log.d("youaisdk", "switchAccount ");
		// The handle is invoked right away with an empty table, before any SDK logout; the actual
		// logout happens on the next sdkLogin.
		Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(callBack, new HashMap<String, String>(),true);
		if (sSdkStatRoleInfo != null) {
			sSdkStatListener.exitGame(sSdkStatRoleInfo);
			sSdkStatRoleInfo = null;
		}
		loginState = 1;
		Log.d("youaisdk", "switchAccount:YouAiSDKHelper.loginState======" + loginState);
	}
	
	// 先向支付服请求订单号，成功后再调起渠道支付
	public static void sdkPay(final String data) {
		Log.d("youaisdk", "sdkPay");
		// The order request is network I/O, so it runs on a new thread rather than the caller's.
		new Thread() {
			@Override
			public void run() {
				try {
					Bundle bundle = YouAiSDKHelperBase.parseParams(data);
					String serverId = bundle.getString("serverid");
					String roleId = bundle.getString("roleid");
					String custom = bundle.getString("custom");
					String goodsId = bundle.getString("goodsId");
					// Pipe-joined order context, e.g. serverid "3", roleid "77", custom "c",
					// goodsId "g1" give "3|77|<unix seconds>|c|g1".
					String common = serverId + "|" + roleId + "|" + String.valueOf(System.currentTimeMillis() / 1000L) + "|" + custom + "|" + goodsId;
					String urlStr = sPayUrl + "/create?sdkSimpleName=" + URLEncoder.encode(s_simpleName, "UTF-8")
							+ "&common=" + URLEncoder.encode(common, "UTF-8") + "&openId=" + URLEncoder.encode(mUid, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
					connection.setDoInput(true);
					connection.setRequestMethod("GET");
					connection.connect();
					// Only HTTP 200 is parsed. Other statuses, a non-1 code and exceptions are
					// just logged, so Lua gets no failure callback.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder builder = new StringBuilder();
						while (true) {
							String line = reader.readLine();
							if (line == null) {
								break;
							}
							builder.append(line);
						}
						Log.e("youaisdk", builder.toString());
						JSONObject json = new JSONObject(builder.toString());
						if (json.getInt("code") == 1) {
							// The msg field holds JSON text, not an object, so it is parsed a
							// second time.
							JSONObject msg = new JSONObject(json.getString("msg"));
							String queryId = msg.getString("queryId");
							String orderId = msg.getString("orderId");
							// Runs on this background thread, not the UI thread.
							_sdkPay(data, queryId, orderId);
						}
					} else {
						Log.e("youaisdk", "订单号请求失败");
					}
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The channel order uses the pay server's _orderId as the cp order id; the bundle's orderid is
	 * only logged. queryID goes in as extras.
	 */
	public static void _sdkPay(String params,String queryID,String _orderId) {
		
		
		Log.d("youaisdk", "sdkPay");

		Bundle bundle = parseParams(params);
		
		String serverId = bundle.getString("serverid");
		String roleId = bundle.getString("roleid");
		String roleName = bundle.getString("rolename");
		String serverName = bundle.getString("servername");
		String roleLevel = bundle.getString("rolelevel");
		String orderId = bundle.getString("orderid");
		String myPayAmount = bundle.getString("amount");
		String custom = bundle.getString("custom");
		String goodsId = bundle.getString("goodsId");

		Log.d("youaisdk", "sdkPay _orderId" + orderId);
		Log.d("youaisdk", "sdkPay goodsId" + goodsId);
		Log.d("youaisdk", "sdkPay custom" + custom);
		Log.d("youaisdk", "sdkPay myPayAmount" + myPayAmount);

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(_orderId);
		orderInfo.setGoodsName(bundle.getString("goodsName"));
		orderInfo.setGoodsDesc(bundle.getString("goodsName"));
		orderInfo.setCount(1);
		// Throws NumberFormatException if amount is missing or not numeric.
		orderInfo.setAmount(Double.parseDouble(myPayAmount));
		orderInfo.setGoodsID(goodsId);
		// 额外参数为支付服返回的 queryId
		orderInfo.setExtrasParams(queryID);
		GameRoleInfo roleInfo = new GameRoleInfo();
		roleInfo.setServerID(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setGameRoleName(roleName);
		roleInfo.setGameRoleID(roleId);
		roleInfo.setGameUserLevel(roleLevel);
		roleInfo.setVipLevel(bundle.getString("viplevel"));
		roleInfo.setGameBalance(bundle.getString("diamond")); // 元宝
		roleInfo.setPartyName("0"); // 帮派
		// Empty when no submitRoleData has run in this process.
		roleInfo.setRoleCreateTime(roleCTime);

		Payment.getInstance().pay(activity, orderInfo, roleInfo);
		
	}
	
	public static void paySuccess(String params){
		Log.d("youaisdk", "paySuccess");
		Bundle bundle = parseParams(params);
		String roleid = bundle.getString("roleid");
		String rolename = bundle.getString("rolename");
		String rolelevel = bundle.getString("rolelevel");
		String servername = bundle.getString("servername");
		// Pay params build a role only when none exists, so a role from submitRoleData is not
		// overwritten.
		if (sSdkStatRoleInfo == null) {
			sSdkStatRoleInfo = new SdkStatRoleInfo();
			sSdkStatRoleInfo.setServerName(servername);
			sSdkStatRoleInfo.setRoleName(rolename);
			sSdkStatRoleInfo.setRoleLevel(rolelevel);
			sSdkStatRoleInfo.setRoleId(roleid);
		}
		paySuccessHelper(activity, sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	
	/**
	 * Order: queued callables first, each in its own try so one failure does not stop the rest,
	 * then the init marker, then stats init with the channel id.
	 */
	public static void initSDK_() {
		Log.d("youaisdk", "initSDK_");
		
		Iterator<Callable> iterator = initCallables.iterator();
		while (iterator.hasNext()){
			final Callable callable = iterator.next();
			try {
				callable.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		poolSdkInit();
		
		sSdkStatListener.init(activity,getGameChannelId());
	}

	private static Boolean initSdkLock = false;
	/**
	 * Idempotent. Together with initSdkSuccess it gives sdkLogin three states: not attempted,
	 * attempted but waiting, and ready.
	 */
	public static void poolSdkInit(){
		if (initSdkLock) return;
		Log.d("youaisdk", "poolSdkInit");
		initSdkLock = true;
	}
	public static void setAppDestoryCallback(int callBack){
		if (appDestoryCallback != 0) Cocos2dxLuaJavaBridge.releaseLuaFunction(appDestoryCallback);
		appDestoryCallback = callBack;
	}
	
	public static void onResume() {
		Sdk.getInstance().onResume(activity);
		sSdkStatListener.onResume();
		// The permission resume handle is one-shot: it is cleared after the call, so Lua must
		// register it again before the next resume.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(mPermissionsResumeCallback != 0){
					Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(mPermissionsResumeCallback, new HashMap<String, String>(),true);
					mPermissionsResumeCallback = 0;
				}
			}
		});
		
	}

	/**
	 * Cleanup runs in order: SDK, stats listener, role exit report, Lua callback. System.exit(0)
	 * then ends the process, so nothing after onDestroy runs.
	 */
	public static void onDestroy() {
		Sdk.getInstance().onDestroy(activity);
		sSdkStatListener.onDestroy();
		
		if (sSdkStatRoleInfo != null) {
			sSdkStatListener.exitGame(sSdkStatRoleInfo);
			sSdkStatRoleInfo = null;
		}
		
		if (appDestoryCallback>0){
			Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(appDestoryCallback, new HashMap<String, String>(),false);
		}
		
		
		System.exit(0);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		
	}

	public static void onStop() {
		Sdk.getInstance().onStop(activity);
	}

	public static void onNewIntent(Intent intent) {
		Sdk.getInstance().onNewIntent(intent);
	}

	public static void onRestart() {
		Sdk.getInstance().onRestart(activity);
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode,
				data);
	}

	public static void onPause() {
		Sdk.getInstance().onPause(activity);
	}

	public static void onStart() {
		Sdk.getInstance().onStart(activity);
	}

	public static Boolean hasChannelCenter(){
		// No channel user center is offered; openChannelCenter only logs.
		Log.d("youaisdk", "hasChannelCenter " + false);
		return false;
	}
	public static void openChannelCenter(){
		Log.d("youaisdk", "openChannelCenter ");
	}
	//是否有实名验证的回调
	public static boolean hasRealNameVerifyFun(){
		return true;
	}
	public static boolean hasSdkExitDialog(){
		// The SDK decides whether it shows its own exit dialog; exitGame branches on this.
		return QuickSDK.getInstance().isShowExitDialog();
	}
	
	private static int exitDialogCallBack = 0;
	public static void showExitDialog(int callBack){
		Log.d("youaisdk", "showExitDialog");
		
		// Overwritten on each call; ExitNotifier.onSuccess invokes whichever handle was set last.
		exitDialogCallBack = callBack;
		
		Sdk.getInstance().exit(activity);
	}
	
	public static String getGameChannelId(){
		String packageName = activity.getApplicationContext().getPackageName();
		int resourceId = activity.getApplicationContext().getResources().getIdentifier("exGameChannelId", "string",packageName);
		// Reads the exGameChannelId resource on every call; used for the login check and stats
		// init.
		return activity.getApplicationContext().getResources().getString(resourceId);
	}
	
	/**
	 * Exactly one of the two handles is invoked and the other is released. With an SDK dialog,
	 * callBack0 waits for ExitNotifier and callBack1 is freed. Without one, the role exit is
	 * reported, callBack1 is called at once and callBack0 is freed.
	 */
	public static void exitGame(int callBack0,int callBack1){
		Log.d("youaisdk", "exitGame");
		if (hasSdkExitDialog()) {
			Log.d("youaisdk", "exitGame hasSdkExitDialog = true");
			showExitDialog(callBack0);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack1);
		}else {
			Log.d("youaisdk", "exitGame hasSdkExitDialog = false");
			
			if (sSdkStatRoleInfo != null) {
				sSdkStatListener.exitGame(sSdkStatRoleInfo);
				sSdkStatRoleInfo = null;
			}
			
			HashMap<String, String> dict = new HashMap<String, String>();
			Cocos2dxLuaJavaBridgeEx.callLuaFunctionWithSet(callBack1, dict,true);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(callBack0);
		}
	}
	
	/**
	 * The submit methods pass the current role, which is null before any submitRoleData or
	 * paySuccess, to the base-class helpers.
	 */
	public static void submitConsumeCoins(String params){
		submitConsumeCoinsHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitFinishActivity(String params){
		submitFinishActivityHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitGainCoins(String params){
		submitGainCoinsHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitGainItems(String params){
		submitGainItemsHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitPayForCoins(String params){
		submitPayForCoinsHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitStartActivity(String params){
		submitStartActivityHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}
	
	public static void submitUseItems(String params){
		submitUseItemsHelper(sSdkStatListener, sSdkStatRoleInfo, params);
	}

	/**
	 * Sends the role to the channel SDK, then rebuilds the stats role and reports an event chosen
	 * by calltype. A missing calltype throws NumberFormatException in parseInt.
	 */
	public static void submitRoleData(String param){
		Log.d("youaisdk", "submitRoleData");
		
		Bundle bundle = parseParams(param);
		Bundle customBundle = parseParams(bundle.getString("custom"));

		GameRoleInfo info = new GameRoleInfo();
		info.setServerID(bundle.getString("serverid"));
		info.setServerName(bundle.getString("servername"));
		info.setGameRoleName(bundle.getString("rolename"));
		info.setGameRoleID(bundle.getString("roleid"));
		info.setGameUserLevel(bundle.getString("rolelevel"));
		info.setVipLevel(bundle.getString("vip"));
		info.setGameBalance(bundle.getString("diamond"));
		info.setPartyName(bundle.getString("partyName"));
		// Remembered so that _sdkPay can send the same creation time.
		roleCTime = bundle.getString("roleCTime");
		info.setRoleCreateTime(roleCTime); // 创建角色的时间
		info.setPartyId(bundle.getString("partyId"));

		info.setGameRoleGender(bundle.getString("rolesex"));
		info.setGameRolePower(bundle.getString("fightPower")); // 战力
		info.setPartyRoleId(bundle.getString("partyRoleId"));
		info.setPartyRoleName(bundle.getString("partyRoleName"));
		info.setProfessionId(bundle.getString("professionId"));//角色职业id
		info.setProfession(bundle.getString("profession"));//角色职业名称
		info.setFriendlist(bundle.getString("priendlist"));//游戏好友关系列表
		
		Integer callType = Integer.parseInt(bundle.getString("calltype"));
		
		// calltype 2 marks this submission as role creation for the channel SDK.
		User.getInstance().setGameRoleInfo(activity, info, (callType == 2));// 角色信息提交到quick服务器
		
		String roleid = bundle.getString("roleid");
		String rolename = bundle.getString("rolename");
		String rolelevel = bundle.getString("rolelevel");
		String servername = bundle.getString("servername");
		
		Log.d("youaisdk", "submitRoleData callType " + callType);
		Log.d("youaisdk", "submitRoleData rolename " + rolename);
		Log.d("youaisdk", "submitRoleData roleid " + roleid);
		Log.d("youaisdk", "submitRoleData servername " + servername);
		
		// Every call replaces the stats role, even for a calltype that reports no event.
		sSdkStatRoleInfo = new SdkStatRoleInfo();
		sSdkStatRoleInfo.setServerName(servername);
		sSdkStatRoleInfo.setRoleName(rolename);
		sSdkStatRoleInfo.setRoleLevel(rolelevel);
		sSdkStatRoleInfo.setRoleId(roleid);

		// 1 reports enterGame, 2 createRole, 3 levelUp; any other value updates the role without a
		// stats event.
		switch(callType){
		case 1: // 登入
			sSdkStatListener.enterGame(sSdkStatRoleInfo);
			break;
		case 2: // 创角色
			sSdkStatListener.createRole(sSdkStatRoleInfo);
			break;
		case 3: // 升级
			sSdkStatListener.levelUp(sSdkStatRoleInfo);
			break;
		}
	}
}
