/*
 * Connects a game to a vendor account and payment SDK. init reads asset config and manifest
 * metadata, then registers a login callback that leads to onLoginFinish, onLoginCancel or
 * onLoginFailed. Payment happens in two stages. First, pay stores the order fields and
 * prePayRequest posts an MD5-signed, Base64-encoded order to a server on a background thread.
 * Then, on a success reply, the handler builds an RSA-signed request and starts the payment
 * plugin, whose payHandler verifies the returned signature before it reports success. init must
 * run first, since most other methods use mActivity and the ids and keys it loads.
 */
package com.lk.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformState extends BasePlatformState {

	private static PlatformState instance;// 单例对象
	public static final String TAG = "LK_Platform";
	private Activity mActivity;
	private String cpId;
	private String cpName;
	private String payId;
	private String mAppid = null;
	/**
	 * 2 for landscape, 1 otherwise; it is passed to the payment plugin as screentOrient.
	 */
	private int orientation;
	private BuoyOpenSDK mBuoyOpenSDK;

	/**
	 * Secret from lk_config.cfg that is appended to the MD5 input in prePayRequest; it is only
	 * used inside that hash.
	 */
	private String key;

	/**
	 * Result of OpenSDK.init; only 0 triggers onInitFinish, and any other value is just logged.
	 */
	private int initCode = 0;

	/**
	 * Order fields copied by pay so the handler can build the payment request after the
	 * asynchronous pre-pay call returns.
	 */
	private String mAmount;
	private String mProductName;
	private String mProductDesc;
	private String mOrderID;

	public static PlatformState getInstance() {
		Log.i(TAG, "-----getInstance");
		if (instance == null) {
			instance = new PlatformState();
		}
		return instance;
	}

	/**
	 * All setup runs on the UI thread, so the fields may still be unset when init returns.
	 */
	public void init(Activity context) {

		mActivity = context;
		Log.i(TAG, "------init");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				// Read from the lk_config.cfg asset, while the ids below come from manifest
				// metadata.
				key = getPropertiesURL(mActivity, "pre_pay_key");
				Log.i(TAG, "key:" + (key != null ? "***" : null));
				cpId = getMeteDataByKey(mActivity, "CpId");
				mAppid = getMeteDataByKey(mActivity, "AppId");
				cpName = getMeteDataByKey(mActivity, "CpName");
				payId = getMeteDataByKey(mActivity, "PayId");
				String float_private = getMeteDataByKey(mActivity, "FLOAT_PRIVATE");
				String orientationStr = getMeteDataByKey(mActivity, "LK_Orientation");
				// 2 为横屏，1 为竖屏
				if(orientationStr.equals("landscape")){
					orientation = 2;					
				}
				else {
					orientation = 1;
				}

				Log.d(TAG, "cpid=" + cpId);
				Log.d(TAG, "mAppid=" + mAppid);
				Log.d(TAG, "cpName=" + cpName);
				Log.d(TAG, "payId=" + payId);
				Log.d(TAG, "FLOAT_PRIVATE=" + (float_private != null ? "***" : null));
				Log.d(TAG, "orientation : " + orientation);

				// The callback fetches the floating-window instance if it is not yet held, then
				// maps loginStatus. "1" shows the small window and reports uid and token, and "0"
				// cancels. Any other value, or a null map, reports failure.
				initCode = OpenSDK.init(mActivity, mAppid, cpId,float_private,new UserInfo() {

					@Override
					public void dealUserInfo(final HashMap<String, String> userInfo) {
						Log.i(TAG, "userInfo : " + userInfo);
						if(mBuoyOpenSDK == null){//气泡
							mBuoyOpenSDK = BuoyOpenSDK.getIntance();	
						}
						if (userInfo == null) {
							onLoginFailed();
							return;
						}
						String loginStatus = userInfo.get("loginStatus"); // 登录状态
						Log.i(TAG, "loginStatus : " + loginStatus);
						if ("1".equals(loginStatus)) {
							// LoginStatus为1表示登录成功
							String accessToken = userInfo.get("accesstoken");
							final String uid = userInfo.get("userID");
							Log.i(TAG, "accessToken : " + accessToken+ "  ,uid" + uid);
							
							
							if(mBuoyOpenSDK != null ){
								// Locks on the same instance as onResume, so the two
								// showSmallWindow calls do not overlap.
								synchronized (mBuoyOpenSDK) {
									
									mBuoyOpenSDK.showSmallWindow(mActivity);
								}
							}
							onLoginFinish(uid, accessToken);

						} else if ("0".equals(loginStatus)) {
							// LoginStatus为0是登录取消
							onLoginCancel();
						} else {
							// 其它是登录请求失败
							onLoginFailed();
						}
					}
				});
				Log.i(TAG, "initCode:" + initCode);
				if (initCode == 0) {
					Log.i(TAG, "RetCode.SUCCESS:" + 0);
					onInitFinish();
				}

			}
		});
	}

	/**
	 * An offline device gets onLoginFailed at once instead of starting the SDK login; otherwise
	 * the result arrives through the callback registered in init.
	 */
	public void login() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "login......");
				if (!isNetworkAvailable(mActivity)) {
					onLoginFailed();
				} else {
					OpenSDK.start();
				}
			}
		});
	}

	/**
	 * 网络可用时true，否则false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// A null context, no service, no active network or any exception all yield false.
		boolean result = false;
		try {
			if (null != context) {
				ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (null != connectivity) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (null != info) {
						if (info.isAvailable()) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Maps roleLevel, roleName and serverName from the JSON to rank, role and area; optString
	 * turns missing keys into empty strings, and bad JSON is only printed.
	 */
	public void createRole(final String serverId, final String json) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				HashMap<String, String> role = new HashMap<String, String>();
				try {
					JSONObject info = new JSONObject(json);
					String roleName = info.optString("roleName");
					String roleLevel = info.optString("roleLevel");
					String serverName = info.optString("serverName");
					role.put("gameRank", roleLevel);
					role.put("gameRole", roleName);
					role.put("gameArea", serverName);
					role.put("gameSociaty", "");
					BuoyOpenSDK.getIntance().saveRoleInfo(role,mActivity);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void prePayRequest(final String orderId, final String amount,final String customInfor, final String productName,final String productDesc) {
		// Runs on a new thread because the HTTP call blocks; results reach the handler only as
		// messages.
		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				try {
					Log.i(TAG, "prePayRequest:" + customInfor);
					// customInfor must have at least three colon-separated parts. For example,
					// "42:x:alice" gives userName "alice" and requestId "42:android". Fewer parts
					// throw, and the catch reports that as failure.
					String userName = customInfor.split(":")[2];
					String requestId = customInfor.split(":")[0] + ":android";
					String chargeMoney = amount;
					Log.i(TAG, "chargeMoney：" + chargeMoney);

					JSONObject prePurchaseJson = new JSONObject();
					prePurchaseJson.put("userName", userName);
					prePurchaseJson.put("orderidClient", orderId);
					prePurchaseJson.put("requestId", requestId);
					prePurchaseJson.put("chargeMoney", chargeMoney);
					Log.i(TAG, "getConsume parameter:"+prePurchaseJson.toString());

					// MD5 over userName, orderId, requestId, amount and key concatenated in that
					// order; the server must hash in the same order.
					String sign = MD5.getMD5(userName + orderId + requestId+ amount + key);
					prePurchaseJson.put("sign", sign);

					String dataString = Base64.encodeToString(prePurchaseJson.toString().getBytes("utf-8"),Base64.DEFAULT);

					HttpPost httpRequest = new HttpPost(getPropertiesURL(mActivity, "pre_pay_url"));

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("data", dataString));

					HttpEntity httpentity = new UrlEncodedFormEntity(params,"UTF-8");
					httpRequest.setEntity(httpentity);
					HttpClient httpClient = new DefaultHttpClient();

					HttpResponse httpResponse = httpClient.execute(httpRequest);
					Log.d(TAG, "===" + httpResponse.getStatusLine().getStatusCode());
					// Only HTTP 200 with JSON code "1" posts success. Any other status, code or
					// exception posts GET_PRE_PURCHASE_FAIL, which handleMessage does not act on.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(httpResponse.getEntity());
						Log.i(TAG, "获取购买：" + strResult);
						JSONObject json = new JSONObject(strResult);
						if (json.optString("code").equals("1")) {
							Message msg = new Message();
							msg.what = GET_PRE_PURCHASE_SUCCESS;
							handler.sendMessage(msg);
						} else {
//消费失败
							Log.i(TAG, "消费失败：" + strResult);
							Message msg = new Message();
							msg.what = GET_PRE_PURCHASE_FAIL;
							handler.sendMessage(msg);
						}

					} else {
						
						Message msg = new Message();
						msg.what = GET_PRE_PURCHASE_FAIL;
						handler.sendMessage(msg);

					}
				} catch (Exception e) {
					
					Message msg = new Message();
					msg.what = GET_PRE_PURCHASE_FAIL;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reopens and parses the asset file on each call; it returns null if the file or key is
	 * missing or reading fails.
	 */
	public static String getPropertiesURL(Context context, String propername) {
		Properties properties = new Properties();
		String value = null;
		try (InputStream in = context.getAssets().open("lk_config.cfg")) {
			properties.load(in);
			value = properties.getProperty(propername);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	private int GET_PRE_PURCHASE_SUCCESS = 1;
	private int GET_PRE_PURCHASE_FAIL = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so
	 * handleMessage runs there and not on the pre-pay thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == GET_PRE_PURCHASE_SUCCESS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userID", payId);
			params.put("applicationID", mAppid);
			
			DecimalFormat df = new DecimalFormat("###.00");
			// mAmount must parse as an integer. For example, "6" becomes "6.00"; non-integer text
			// throws here.
			String realAmount = df.format(Integer.valueOf(mAmount));
			
			Log.i(TAG, "realAmount : "+realAmount);
			
			params.put("amount",realAmount);
			params.put("productName", mProductName);
			params.put("productDesc", mProductDesc);
			params.put("requestId", mOrderID);
			Log.i(TAG, "params:  "+params.toString());
 
			//拼接待签名参数
			String noSigna = HuaweiPayUtil.getSignData(params);

			Log.d(TAG, "签名参数noSign："+noSigna);

			// The private key is read from metadata on each payment.
			String RSA_PRIVATE = getMeteDataByKey(mActivity, "RSA_PRIVATE");
			Log.d(TAG, "RSA_PRIVATE="+(RSA_PRIVATE != null ? "***" : null));

			// The signature covers only the six params entries; payInfo adds further fields that
			// are not signed.
			String sign = Rsa.sign(noSigna, RSA_PRIVATE);

			Log.d(TAG, "签名： " + sign);
			//注意：支付请求接口以HashMap形式放到payInfo中
			Map<String,Object> payInfo = new HashMap<String,Object>();

			payInfo.put("amount",realAmount);
			payInfo.put("productName",mProductName);
			payInfo.put("requestId",mOrderID);
			payInfo.put("productDesc",mProductDesc);
			payInfo.put("userName",cpName);
			payInfo.put("applicationID",mAppid);
			payInfo.put("userID",payId);
			payInfo.put("sign",sign);
			payInfo.put("serviceCatalog","X6");
			payInfo.put("showLog",true);
			payInfo.put("screentOrient", orientation);				
			Log.i(TAG, "支付请求参数 : " + payInfo.toString());

			IHuaweiPay payHelper = new MobileSecurePayHelper() ;	
			// The plugin reports its result through payHandler.
			payHelper.startPay(mActivity,payInfo,payHandler);					
		
			}
		}
	};

	/**
	 * On returnCode "0" with errMsg "success", the handler rebuilds the signed string from the
	 * response without sign, and also without returnCode unless isCheckReturnCode is "yes". It
	 * then checks that string with the metadata RSA public key, and only a valid signature reports
	 * SUCCESS.
	 */
	private IPayHandler payHandler = new IPayHandler() {
		@Override
		public void onFinish(Map<String,String> payResp){
			DebugConfig.d(TAG, "支付结束：payResp= " + payResp);
			DebugConfig.d(TAG, "支付结束，返回码： returnCode=" + payResp
					.get("returnCode"));

			if("0".equals(payResp
					.get("returnCode"))){
				//条件成立说明返回码（returnCode）是0，也就是返回成功。
				if(("success").equals(payResp
						.get("errMsg"))){
					//条件成立说明errMsg返回是success。
					if(payResp
							.containsKey("isCheckReturnCode") && ("yes")
							.equals(payResp.get("isCheckReturnCode"))){
						// isCheckReturnCode is removed on both branches, so it never enters the
						// checked data.
						payResp
								.remove("isCheckReturnCode");
						//isCheckReturnCode是yes时，returnCode保留参与验签。
					}else{
						payResp
								.remove("isCheckReturnCode");
						payResp
								.remove("returnCode");
					}
					// remove both returns the signature and keeps it out of the data that is
					// checked.
					String sign = payResp
							.remove("sign");
					String noSigna = HuaweiPayUtil.getSignData(payResp);
					String RSA_PUBLIC = getMeteDataByKey(mActivity, "RSA_PUBLIC");
					Log.d(TAG, "RSA_PUBLIC=" + RSA_PUBLIC);


					boolean resoult = Rsa.doCheck(noSigna,sign,RSA_PUBLIC);





					if(resoult){
						onPayFinish(PAY_STATUS.SUCCESS);
					}else{
						Log.i(TAG,"支付成功，但验签失败！");
					}
					DebugConfig.d(TAG, "支付结束：pay= " + sign +" sign "+noSigna+"Rsa.doChec = "+resoult);
				}else{
					onPayFinish(PAY_STATUS.FAILED);
				}
			}else if("30002".equals(payResp
					.get("returnCode"))){
				// A result-query timeout is only logged, and no pay status is reported.
				Log.i("TAG","支付结果查询超时！");
			}else if("0".equals(payResp
					.get("returnCode"))){
				onPayFinish(PAY_STATUS.FAILED);
			}else if("3000".equals(payResp
					.get("returnCode"))){
				// returnCode "3000" maps to CANCEL; codes not matched above report nothing.
				onPayFinish(PAY_STATUS.CANCEL);
			}
		}
	};


	/**
	 * Stores the order fields on the UI thread before the pre-pay request starts, so the handler
	 * can read them later. A second pay before the first completes overwrites them.
	 */
	public void pay(final String orderID, final String amount,final String productName, final String customInfo,final String productDesc) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "prePayRequest:" + amount);
				Log.i(TAG, "productName:" + productName);
				Log.i(TAG, "productDesc:" + productDesc);
				Log.i(TAG, "orderID:" + orderID);
				Log.i(TAG, "customInfo:" + customInfo);
				
				mAmount = amount;
				mProductName = productName;
				mProductDesc = productDesc;
				mOrderID = orderID;
		
				prePayRequest(orderID, amount,customInfo, productName, productDesc);

			}
		});
		
	}

	/**
	 * Only notifies the base class; no SDK logout is called.
	 */
	public void logout() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onLogoutFinish();
			}
		});
 
	}
	
	public void onResume() {	
		if(mBuoyOpenSDK != null){
			synchronized (mBuoyOpenSDK) {
				mBuoyOpenSDK.showSmallWindow(mActivity);
			}
		}
	}
	
	/**
	 * Hides both floating windows; it does nothing before the first login callback creates the
	 * instance.
	 */
	public void onPause() {
		if(mBuoyOpenSDK != null){
			Log.i(TAG, "onPause");
			mBuoyOpenSDK.hideSmallWindow(mActivity);
			mBuoyOpenSDK.hideBigWindow(mActivity);
		}
	}
	
	/**
	 * Releases resources only when the activity is the task root. Clearing mBuoyOpenSDK makes
	 * onResume and onPause do nothing until a later login callback fetches it again.
	 */
	public void onDestory() {
		if (mActivity.isTaskRoot()) {
			OpenHwID.releaseResouce();
			if (mBuoyOpenSDK != null) {
				mBuoyOpenSDK.destroy(mActivity);
				mBuoyOpenSDK = null;
			}
		}
	}

}
