/*
 * Hosts a Cocos2d-x game activity and bridges its native code to Android services: device, SIM,
 * network and memory details, a stored account record, photo picking and cropping, sharing, WeChat
 * and Alipay payments, and app updates. Java methods here return plain strings or numbers to their
 * callers, while results go back to the game through the declared native methods, most of them
 * queued onto the GL thread with Cocos2dxGLSurfaceView.queueEvent. Work that must touch the UI is
 * posted to m_uiHandler as a small integer code, so callers on any thread can start it. The
 * account record lives in two files: a key:value file under the app's files directory and an
 * encrypted key>value copy on external storage, both written together by setKeyChainValue.
 * onCreate must run first, because it sets the static instance and context, the file path, the
 * device ID and the initial network state that the other methods read.
 */
package com.solmemex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static instance and STATIC_REF are assigned in onCreate, and many methods and dialogs
 * dereference anlhj.instance, so none of them may run before the activity is created.
 */
public class anlhj extends Cocos2dxActivity {
    /**
     * Registered with the WeChat API in loadWXSDK, isWXAppInstalledAndSupported and
     * SendMsgToWeiXin.
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
	/**
	 * Set on the UI thread by displayWebView; removeWebView dereferences it, so it must be called
	 * only after a web view has been shown.
	 */
	VPWebView m_VpWebView = null;
	Vibrator m_Vibrator = null;
	
	/**
	 * Implemented in native code; nearly every call below is wrapped in queueEvent so it runs on
	 * the GL thread, but nativeZhuce in onActivityResult is called directly on the main thread.
	 */
	native void nativeSendNoAppleMsgToSever();
	native void nativeSendNoAppleMsgToSeverByNoAppleWebPay(int nTag);	
	native void nativeNetChanged(int var);
	native void nativeSendExchangeMsgAfterShareSccess(int var);
	native void nativeSetAndroidManufacture(int var);
	native void nativeZhuce(String yonghuName,String yonghuMima,String email);
	native void nativeSetGameTimeEnd(); 
	native void nativeSetPhoto();
	native void nativeSendWXPayMsgToSever(int _i_status);
	native void nativeBigLogout(); 
	  	
	float m_fScaleX = 0.0f;
	float m_fScaleY = 0.0f;
    int m_iChosed = 0;
    
    public IWXAPI s_wx_api = null;
    private NetworkBroadcast m_networkBroadcast = null;
    
    /**
     * Connection state as coded by getNetworkInfo: 0 none, 1 Wi-Fi, 2 mobile. The polling thread
     * writes it and the queued GL-thread runnable reads it.
     */
    private int m_i_net_sta = 0;
    /**
     * Destination path for the cropped avatar; set by getPhoto and written by SavePicInLocal, so
     * getPhoto must come before any photo result arrives.
     */
    String photoName;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; MSG_ZHUCE is
     * matched there too.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	static final int MSG_ZHUCE = 3024;  
	public static anlhj instance;
	
	/**
	 * Screen size in pixels, captured in onCreate and divided by designW and designH in getBiLiX
	 * and getBiLiY.
	 */
	public static float VMWidth;
	public static float VMHeight;
	public static Context STATIC_REF = null;
    
	/**
	 * Used by the update dialogs when m_str_url_gw is empty: the app launches m_PlatformsPackage
	 * if it is installed, and otherwise opens m_PlatfromsAdress in a viewer.
	 */
	String m_PlatformsName = "官网";
	String m_PlatformsPackage = "";
	String m_PlatfromsAdress = "";
	public static int designW,designH;
	
	
    
	/**
	 * Sets the design resolution used as the divisor in getBiLiX and getBiLiY. Until it is called
	 * both stay 0, and the float division there yields Infinity or NaN.
	 */
	void setDesignVM(int w , int h){
		designW = w;
		designH = h;
	}

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Codes: 0 photo chooser, 1 Alipay finished, 7 forced update, 8 optional update, 9 network
     * change, 10 web view reload.
     */
    Handler m_uiHandler = new Handler() {  
    	
		public void handleMessage(Message m) {
			// Code 10 reloads the web view held in Jni.m_webView, if one exists.
			if(m.what == 10){
				if(Jni.m_webView != null){
					Jni.m_webView.reload();
					System.out.print("Jni.m_webView.reload");
				}
			}else if(m.what == 0){
				// Code 0 comes from getPhoto; the chooser dialog has to be built on the main
				// thread.
				doPickPhotoAction(anlhj.this);
            }else if(m.what == 1){
            	
            	Log.e("支付吧", "这边已经接收到消息了");
            	
            	// Code 1 is posted by SendMsgToNoApple once PayTask.pay returns, and it hands
            	// control back to native code on the GL thread.
            	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				nativeSendNoAppleMsgToSever();		
        			}
        		});
           }
            else if(m.what == 7){
            	
            	AlertDialog.Builder dialog = new AlertDialog.Builder(anlhj.instance);
				dialog.setTitle("版本提示");
				dialog.setMessage("现在有新版本可以更新");
				
				// A non-empty official URL selects a direct APK download; an empty one selects the
				// platform route in the else branch.
				if(m_str_url_gw.length()>0){
					System.out.println("官网更新："+m_str_url_gw);
					dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							// On Wi-Fi the download starts at once; on any other network the
							// player is first asked to confirm the large download.
							if(isWifiActive(STATIC_REF)){
								downLoadApkAndOpen();
							}
							else{
								AlertDialog.Builder dialogSub = new AlertDialog.Builder(anlhj.instance);
								dialogSub.setTitle("提示");
								dialogSub.setMessage("您当前为非WIFI网络，安装包大小将近100M，是否继续下载");
								dialogSub.setPositiveButton("下载", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										downLoadApkAndOpen();
									}
								});
						
								dialogSub.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
										// Declining the forced download on mobile data logs out
										// native code and ends the process, so the game never
										// continues on the old version.
										Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
											@Override
											public void run() {
												nativeBigLogout();
											}
										});
										
										// finish() alone would leave the process and its static
										// state alive; System.exit(0) ends it right after the
										// queued logout.
										finish();
										System.exit(0);
									}
								});
						
								dialogSub.setCancelable(false);
								dialogSub.show();
							}
						}
					});
				}
				else{
					System.out.println("平台更新");
					dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							PackageManager pm = anlhj.instance.getPackageManager();
							// getLaunchIntentForPackage returns null when the package is not
							// installed, which selects the ACTION_VIEW fallback on the address.
							Intent intent = pm.getLaunchIntentForPackage(m_PlatformsPackage);
							 if (intent != null){
								 startActivity(intent);
							 }
							 else{
								 Uri uri = Uri.parse(m_PlatfromsAdress);
								 Intent it = new Intent(Intent.ACTION_VIEW, uri);
								 startActivity(it);
							 }
							 
							 // After handing off to the other app or the address, the game logs
							 // out and exits whether or not the update happens.
							 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
									@Override
									public void run() {
										nativeBigLogout();
									}
								});
							 finish();
							 System.exit(0);
						}
					});
				}
				
				
				dialog.setCancelable(false);
				dialog.show();
            }
            else if(m.what == 8){
            	
            	AlertDialog.Builder dialog = new AlertDialog.Builder(anlhj.instance);
				dialog.setTitle("版本提示");
				dialog.setMessage("现在有新版本可以更新");
				
				if(m_str_url_gw.length()>0){
					System.out.println("官网更新："+m_str_url_gw);
					dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							if(isWifiActive(STATIC_REF)){
								downLoadApkAndOpen();
							}
							else{
								AlertDialog.Builder dialogSub = new AlertDialog.Builder(anlhj.instance);
								dialogSub.setTitle("提示");
								dialogSub.setMessage("您当前为非WIFI网络，安装包大小将近100M，是否继续下载");
								dialogSub.setPositiveButton("下载", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										downLoadApkAndOpen();
									}
								});
						
								// A null listener only dismisses the prompt, so the game keeps
								// running on the current version.
								dialogSub.setNegativeButton("取消", null);
						
								dialogSub.setCancelable(false);
								dialogSub.show();
							}
						}
					});
				}
				else{
					System.out.println("平台更新");
					dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							PackageManager pm = anlhj.instance.getPackageManager();
							Intent intent = pm.getLaunchIntentForPackage(m_PlatformsPackage);
							 if (intent != null){
								 startActivity(intent);
							 }
							 else{
								 Uri uri = Uri.parse(m_PlatfromsAdress);
								 Intent it = new Intent(Intent.ACTION_VIEW, uri);
								 startActivity(it);
							 }
							 
							 Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
									@Override
									public void run() {
										nativeBigLogout();
									}
								});
							 
							 finish();
							 System.exit(0);
						}
					});
				}
				
				// Declining the optional update only closes the dialog; nothing is sent to native
				// code.
				dialog.setNegativeButton("放弃更新", null);
				dialog.setCancelable(false);
				dialog.show();
            }
            else if(m.what == 9){
            
            	// Code 9 comes from the polling thread. m_i_net_sta is read when the runnable runs
            	// on the GL thread, so if it has changed again by then, the newer value is sent.
            	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
        			@Override
        			public void run() {
        				nativeNetChanged(m_i_net_sta);
        			}
        		});
            	
            }
		}
	};
	
	/**
	 * Builds the VPWebView on the UI thread with the given URL and four edge values, and keeps it
	 * in m_VpWebView for removeWebView.
	 */
	public void displayWebView(final String url, final float up, final float down , final float right , final float left){
		System.out.println("displayWebView" + url + ":" + up +":"+down + ";" + right +";"+left);
		anlhj.instance.runOnUiThread(new Runnable(){
			public void run() {
				Log.e("URL", url);
				m_VpWebView = new VPWebView(anlhj.instance,anlhj.instance,url,up,down,right,left);
			}
		});
	}
	
	/**
	 * Removal also runs on the UI thread; it needs a prior displayWebView, or m_VpWebView is still
	 * null.
	 */
	public void removeWebView(){
	    runOnUiThread(new Runnable() {
	        @Override
	    public void run() {
	        m_VpWebView.removeView(); 
	    }
	    });
	}
	
	/**
	 * Stores the target path first, then posts code 0, so the path is in place before any camera
	 * or gallery result can be saved.
	 */
	public void getPhoto(String photoName){
		this.photoName = photoName;
        m_uiHandler.sendEmptyMessage(0);
	}
	
	/**
	 * Official APK URL, set by setGuanWangUrlStr. Empty means the update dialogs use the platform
	 * route, and downLoadApkAndOpen parses this value.
	 */
	private static String m_str_url_gw = "";
	private static String m_str_url_ShareLink = "http://t.cn/Rqir7ee";
    /**
     * Reads versionName for this package from PackageManager; the checked exception reaches the
     * caller.
     */
    public String getVersion() throws PackageManager.NameNotFoundException 
    {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		return info.versionName;
    }
    /**
     * Returns manufacturer and model joined by an underscore, for example "samsung_X1", and tells
     * native code whether the manufacturer matched one of the two names.
     */
    String getPhoneMode(){
        String strPhoneManu = android.os.Build.MANUFACTURER;
        String strPhoneMode = "";
        strPhoneMode +=strPhoneManu;
        strPhoneMode += "_";
    	strPhoneMode += android.os.Build.MODEL;
    	System.out.println("diaoyong得到手机型号 "+strPhoneMode);
        // compareTo equal to 0 is an exact, case-sensitive match: "samsung" sends 1, while
        // "Samsung" or any other maker sends 0.
        if ((strPhoneManu.compareTo("Sony Ericsson")==0)||(strPhoneManu.compareTo("samsung")==0)) {
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    			@Override
    			public void run() {
    				nativeSetAndroidManufacture(1);
    			}
    		});
        }else {
        	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    			@Override
    			public void run() {
    				nativeSetAndroidManufacture(0);
    			}
    		});
        }
    	return strPhoneMode;
    }
    String getSystemVesion(){
    	System.out.println("diaoyong得到系统版本 "+android.os.Build.VERSION.RELEASE);
    	return android.os.Build.VERSION.RELEASE;
    }
	/**
	 * Returns eleven comma-separated SIM and network fields in a fixed order; callers split on
	 * commas, so no field may contain one.
	 */
	String getDeviceSimInfo()
	{
		TelephonyManager Tel= (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// String concatenation turns a null result into the text "null", so isEmpty only catches
		// an empty string; either way the field ends up as "null".
		String _subscriberId  = ""+Tel.getSubscriberId();
		if(_subscriberId.isEmpty()){
			_subscriberId = "null";
		}
		String _networkOperator  = ""+Tel.getNetworkOperator();
		if(_networkOperator.isEmpty()){
			_networkOperator = "null";
		}
		String _simOperator  = ""+Tel.getSimOperator();
		if(_simOperator.isEmpty()){
			_simOperator = "null";
		}
		String _networkOperatorName  = ""+Tel.getNetworkOperatorName();
		if(_networkOperatorName.isEmpty()){
			_networkOperatorName = "null";
		}
		String _simOperatorName  = ""+Tel.getSimOperatorName();
		if(_simOperatorName.isEmpty()){
			_simOperatorName = "null";
		}
		String _networkCountryIso  = ""+Tel.getNetworkCountryIso();
		if(_networkCountryIso.isEmpty()){
			_networkCountryIso = "null";
		}
		String _simCountryIso  = ""+Tel.getSimCountryIso();
		if(_simCountryIso.isEmpty()){
			_simCountryIso = "null";
		}
		String _cellLocation  = ""+Tel.getCellLocation();
		if(_cellLocation.isEmpty()){
			_cellLocation = "null";
		}
		else{
		  // A cell location's text form can contain commas, so they become '#' to keep the field
		  // count at eleven.
		  _cellLocation = _cellLocation.replaceAll(",", "#");
		}
		// Boolean and int fields always print as non-empty text, so these checks only keep the
		// pattern uniform.
		String _hasIccCard  = ""+Tel.hasIccCard();
		if(_hasIccCard.isEmpty()){
			_hasIccCard = "null";
		}
		String _simState  = ""+Tel.getSimState();
		if(_simState.isEmpty()){
			_simState = "null";
		}
		String _isNetworkRoaming  = ""+Tel.isNetworkRoaming();
		if(_isNetworkRoaming.isEmpty()){
			_isNetworkRoaming = "null";
		}
		return _subscriberId + "," + _networkOperator + "," + _simOperator + "," + _networkOperatorName + "," + _simOperatorName
				+ "," + _networkCountryIso + "," + _simCountryIso + "," + _cellLocation + "," + _hasIccCard + "," + _simState
				+ "," + _isNetworkRoaming;
	}
	/**
	 * Returns the MAC from Jni.getMac with colons turned into dots, for example "aa:bb:cc" to
	 * "aa.bb.cc". When it is empty, the telephony device ID is returned instead. The dots are how
	 * other methods tell a MAC-based ID apart, and they keep ':' free for the key:value file
	 * format.
	 */
	public String getMacStr()
	{
		String strMac = Jni.getMac();
		System.out.println("diaoyong得到Mac地址 " + strMac);

		if (!strMac.isEmpty()) {
			 strMac = strMac.replaceAll(":", ".");
		}else {
			TelephonyManager Tel= (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
	  		strMac = Tel.getDeviceId();
		}

		return strMac;
	}
	
    /**
     * Returns the first non-loopback address found across all interfaces, which may be IPv4 or
     * IPv6 depending on enumeration order, or "" when none is found or enumeration throws.
     */
    String getHostIp() {
        String strIp = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf.getInetAddresses(); ipAddr.hasMoreElements();) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        strIp = inetAddress.getHostAddress();
                        System.out.println("diaoyong getHostIp() " + strIp);
                    	return strIp;
                    }
                }
            }
        } catch (SocketException ex) {
        } catch (Exception ex) {
        }
        return strIp;
    }
    
	/**
	 * Both 3DES helpers delegate directly to the Jni methods with the given IV.
	 */
	public String get3DesCrypt(String str, String sIv)
	{
		return Jni.des3Crypt(str, sIv);
	}
	public String get3DesCryptDecode(String str, String sIv)
	{
		return Jni.des3CryptDecode(str, sIv);
	}
	/**
	 * The pattern {0,200,0,200} with repeat -1 plays once: two 200 ms pulses with zero gap, felt
	 * as about 400 ms of vibration.
	 */
	public void RunVibrator() 
	{
		Log.v("VampireLog", "震动了一次");
		m_Vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		m_Vibrator.vibrate(new long[]{0,200,0,200},-1);
	}
	 /**
	  * Null until onCreate has run.
	  */
	 public static Context getContext() {
	        return STATIC_REF;
	 }
	 /**
	  * Encrypts with 3DES using the first key's bytes in the default charset, Base64-encodes, then
	  * URL-encodes as UTF-8. This is the form stored in the encrypted account file. Any exception
	  * is printed, and the value reached so far is returned, which is "" if encryption failed.
	  */
	 public String encode_java_des3_base64_urlencode(String beEncodedStr)
	 {
		 String key = "PLACEHOLDER_3DES_KEY_AAA";
		 String encrypt = "";
		 
		 try{			 
			 encrypt = Store3DesAndBase64.byte2Base64(
					 Store3DesAndBase64.encryptMode(key.getBytes(),
			        		 beEncodedStr.getBytes())
			        		 );
			 encrypt = URLEncoder.encode(encrypt,"utf-8");
		 }
		 catch(Exception ex) {
			    System.out.println("Exception:"+ex.getMessage());
			      }
		return encrypt; 
	 }
	 
	 /**
	  * Same pipeline with the second key, and without URL encoding.
	  */
	 public String encode_java_des3_base64_nourlencode(String beEncodedStr)
	 {
		 String key = "PLACEHOLDER_3DES_KEY_BBB";
		 String encrypt = "";
		 
		 try{			 
			 encrypt = Store3DesAndBase64.byte2Base64(
					 Store3DesAndBase64.encryptMode(key.getBytes(),
			        		 beEncodedStr.getBytes())
			        		 );
		 }
		 catch(Exception ex) {
			    System.out.println("Exception:"+ex.getMessage());
			      }
		return encrypt; 
	 }
	 
	 /**
	  * Reverses the first-key encryption: Base64 decode, 3DES decrypt, UTF-8 text. No URL decoding
	  * is done here, so URL-encoded input must be decoded first. It returns "" on any exception.
	  */
	 public String decode_java_des3_base64(String beEncodedStr)
	 {
		 String key = "PLACEHOLDER_3DES_KEY_AAA";
		 String encrypt = "";
		 
		 try{			 
			 encrypt = new String(Store3DesAndBase64.decryptMode(key.getBytes(), 
		        		 Store3DesAndBase64.Base64byte2(beEncodedStr))
		        		 , "UTF-8");
		 }
		 catch(Exception ex) {
			    System.out.println("Exception:"+ex.getMessage());
			      }
		return encrypt; 
	 }
	 
	 /**
	  * Reverses encode_java_des3_base64_nourlencode with the second key; it returns "" on failure.
	  */
	 public String decode2_java_des3_base64(String beEncodedStr)
	 {
		 String key = "PLACEHOLDER_3DES_KEY_BBB";
		 String encrypt = "";
		 
		 try{			 
			 encrypt = new String(Store3DesAndBase64.decryptMode(key.getBytes(), 
		        		 Store3DesAndBase64.Base64byte2(beEncodedStr))
		        		 , "UTF-8");
		 }
		 catch(Exception ex) {
			    System.out.println("Exception:"+ex.getMessage());
			      }
		return encrypt; 
	 }
	 
      /**
       * These lifecycle overrides only log; each still calls super, which Activity requires.
       */
      @Override
      protected void onResume() {
    	  super.onResume();
    	  Log.d("ShareSDK", "onResume");
      }
      
     @Override
     protected void onPause() {
    	 super.onPause();
    	 Log.d("ShareSDK", "onPause");
     }
    
   @Override
     protected void onStop()
   {
         super.onStop();
         System.out.println("onStop...");
   }

   @Override
   protected void onDestroy()
   {
         System.out.println("onDestroy...");
         super.onDestroy();
   }
    
	/**
	 * After this is called, getKeyChainUserUniqueID(true) ends the app whenever getMacStr has no
	 * dot, meaning the device-ID fallback was used.
	 */
	public void turnOnNeedCheckIsMacStr()
	{
			m_bNeedCheckIsMacStr = true;
	}
	
	/**
	 * Internal account file, assigned in onCreate before getDeviceID reads it.
	 */
	private String m_filePath;
	/**
	 * Computed once at class load from the external storage root; it sits inside the device_logs
	 * folder that onCreate creates.
	 */
	private static final String m_filePath_encry = Environment.getExternalStorageDirectory().getPath()+ File.separator + "device_logs" + File.separator + "device_l";
	
	/**
	 * Keys used in both account files; the plain file separates them from values with ':', the
	 * encrypted file with '>'.
	 */
	private static final String kUNIQUE_ID = "UNIQUE_ID";
	private static final String kUNAME = "UNAME";
	private static final String kUPWD_MD5 = "UPWD_MD5";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the static references and m_filePath are set before the file and
        // device-ID calls that read them.
        super.onCreate(savedInstanceState);
        System.out.println("onCreate......000...");
        STATIC_REF = this;
        anlhj.instance = this;
        m_filePath = getFilesDir().getPath() + File.separator + "system_server.txt";
        
         String logDirPath = Environment.getExternalStorageDirectory().getPath()+ File.separator + "device_logs" + File.separator;
        File logDir = new File(logDirPath);
        if (!logDir.exists()){
             // mkdir creates one level only, which is enough because the external storage root
             // already exists.
             logDir.mkdir();
        }
        if(!isKeyChainFileExist(m_filePath))
        {
             try {
                 // The files are created on a background thread, so getDeviceID below may run
                 // first. The readers treat a missing file as empty, and FileWriter in
                 // setKeyChainValue creates the file anyway.
                 createKeyChainFile(m_filePath);
             } catch (IOException e) {
                       e.printStackTrace();
             }
        }
    	
    	if(!isKeyChainFileExist(m_filePath_encry))
		{
			 try {
				createKeyChainFile(m_filePath_encry);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	
        // Fills m_uniqueID and writes the device ID to both account files when no full record
        // exists yet.
        getDeviceID();
        
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Display dis = getWindowManager().getDefaultDisplay();
        VMWidth = dis.getWidth();
        VMHeight = dis.getHeight();
        System.out.println("VMWidth = " + VMWidth + "; VMHeight = " + VMHeight);

        // Records the starting state so the polling thread reports only later changes.
        m_i_net_sta = getNetworkInfo();
        
       
        getActiveNetworkInfo();
        // Stored in kB, as read from /proc/meminfo.
        m_totalRamMemorySize = getTotalMemorySize(instance);
        
    }
    
    /**
     * Starts a thread that checks connectivity every second and never ends. A state of 0 is
     * skipped, so losing the network is never reported. Wi-Fi, then none, then Wi-Fi again sends
     * nothing, while Wi-Fi, then none, then mobile sends 2.
     */
    public void getActiveNetworkInfo(){
	    new Thread() {
	        public void run() {
	            // keep polling even after an error
	            while (true) {
	            try {
	                while (true) {
	                    Thread.sleep(1000);
	                    int _i_cur_sta = getNetworkInfo();
	                    if(_i_cur_sta!=0)
	                    {
		                    if(m_i_net_sta != _i_cur_sta){
		                    	m_i_net_sta = _i_cur_sta;
		                    	System.out.println("网络连接sta getActiveNetworkInfo "+m_i_net_sta);
		                    	Message msg = new Message();
		                    	msg.what = 9;
		                    	m_uiHandler.sendMessage(msg);
		                    }
	                    }
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	                System.out.println("thread error...");
	            }
	            }
	        }
	    }.start();
    }
    
    /**
     * Returns 1 for connected Wi-Fi and 2 for connected mobile; any other connected type, and no
     * connection at all, give 0.
     */
    public int getNetworkInfo(){
    	int _i_sta = 0;
    	ConnectivityManager connectivityManager = (ConnectivityManager) 
    	getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    	if (activeNetInfo != null && activeNetInfo.isConnected()) {
    	if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	    	_i_sta = 1;
    	} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	    	_i_sta = 2;
    	}
    	} else {
    		_i_sta = 0;
    	}
    	return _i_sta;
    }
    
    public void netChanged(int _i_netsta){
    }
    
    /**
     * Runs the system ping with the given count and parses its summary into "delay,loss". For the
     * lines "4 received, 0% packet loss" and "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" it
     * returns "12ms,0%". If ping cannot start, it returns ",".
     */
    public String getnetworkDelayAndLost(String _host,int _cnt){
    	String lost = "";
		String delay = "";
		String strCnt = String.valueOf(_cnt);
		Process p=null;
		try {
		p = Runtime.getRuntime().exec("ping -c "+strCnt+" "+_host);
		} catch (IOException e1) {
		e1.printStackTrace();
		return delay+","+lost;
		}
		BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
		String line = null;
		try {
		while ((line = buf.readLine()) != null) {
		if (line.contains("packet loss") ) {
		    int begin = line.indexOf("received");
		    int end = line.indexOf("%");
		    // Skipping 10 characters passes over "received, " to reach the number; the text then
		    // runs up to and including the first '%'.
		    lost = line.substring(begin+10,end+1);
		}
		if (line.contains("avg") ) {
		    // Starting the search at index 20 skips the slashes in "min/avg/max/mdev". In the
		    // example the first slash after 20 ends the minimum, and the following '.' cuts the
		    // average to whole milliseconds, "12".
		    int begin = line.indexOf("/", 20);
		    int end = line.indexOf(".", begin);
		    delay = line.substring(begin+1, end);
		    delay += "ms";
		}
		 
		}
		buf.close();
		} catch (IOException e) {
		e.printStackTrace();
		}
		// destroy ends ping if it is still running; the readers above only catch IOException, so a
		// line with a different layout can throw out of substring.
		p.destroy();
		return delay+","+lost;
    }
    
    
    /**
     * Reports only whether the path exists; any exception counts as not existing.
     */
    private boolean isKeyChainFileExist(String filePath)
    {
           boolean exists = false;
           try {
                 File f = new File(filePath);
                   if (f.exists()) {
                       exists = true;
                  }
            } catch (Exception e) {
              e.printStackTrace();
           
            }
           return exists;
    }
    
    /**
     * The filePath argument is not read: the thread checks and creates both m_filePath and
     * m_filePath_encry itself, and creation failures are only printed.
     */
    private void createKeyChainFile(String filePath) throws IOException
    {
               System.out.println("createKeyChainFile...");
               Thread thread = new Thread(){public void run(){
                       File keyChainFile = new File(m_filePath);
                       if(keyChainFile.exists() == false)
                       {

                              try {
	                             boolean bdone =  keyChainFile.createNewFile(); 
	                             if(bdone == true){
		                            System.out.println("文件创建成功");
	                             }else{
		                            System.out.println("文件创建失败");
	                             }
                              } catch (Exception e){
	                            e.printStackTrace();
                              }
                       }
                    File keyChainFile_new = new File(m_filePath_encry);
					if(keyChainFile_new.exists() == false){
						try {
							boolean bdone =  keyChainFile_new.createNewFile(); 
							if(bdone == true){
								System.out.println("keyChainFile_new 文件创建成功");
							}
							else{
								System.out.println("文件创建失败");
							}
					    } catch (Exception e){
						    e.printStackTrace();
					    }
					}
               }
        };
        thread.start();
	}
   

	/**
	 * Returns true only when all three keys were read and none of the values is empty or contains
	 * "null". A missing file counts as empty. Once the file has any line it must hold all three
	 * keys, because map.get would return null for a missing one.
	 */
	public boolean isKeyChainHaveValue()
    {
		boolean bHaveValue = false;
		HashMap<String, String> map = new HashMap<String, String>();
		
		 try {             
            BufferedReader reader = new BufferedReader(new FileReader(m_filePath));
            String tempString = null;
            try {
                while ((tempString = reader.readLine()) != null) {
					if(!tempString.isEmpty() && tempString.contains(":")){
					// Only the text before the second ':' is kept as the value, which is why IDs
					// are stored with dots. A value written as empty leaves no ss[1], because
					// split drops trailing empty strings.
					String[] ss = tempString.split(":");
					map.put(ss[0], ss[1]);
                    }
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
            try {
            	reader.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
				e.printStackTrace();
        } 
		 if(!map.isEmpty()){
		        String uniqueID = map.get(kUNIQUE_ID);
                String uname = map.get(kUNAME);
                String upwd_md5 = map.get(kUPWD_MD5);
				if(!uniqueID.isEmpty() && !uniqueID.contains("null") && !uname.isEmpty() && !uname.contains("null") && !upwd_md5.isEmpty() && !upwd_md5.contains("null"))
                {
					bHaveValue = true;
                }
		 }
	
		return bHaveValue;
    }

    /**
     * Overwrites both account files with the ID, name and password digest. An ID without a dot is
     * replaced by getMacStr. The plain file stores values as given; the encrypted file stores each
     * value encrypted and URL-encoded, with the ID's dots turned back into colons. For example,
     * "aa.bb.cc" is stored as "UNIQUE_ID:aa.bb.cc", while "aa:bb:cc" is what gets encrypted.
     */
    public void setKeyChainValue( final String uniqueId , final String uname , final String upwd_md5)
    {
    	String uniqueStr = uniqueId;
    	
    	if(uniqueId.contains(".")==false){ 
	   		  uniqueStr = getMacStr();
	    }
	    
		      HashMap<String, String> map = new HashMap<String, String>();
		      map.put(kUNIQUE_ID, uniqueStr);
		      map.put(kUNAME, uname);
		      map.put(kUPWD_MD5, upwd_md5);
		      HashMap<String, String> map_new = new HashMap<String, String>();
		      if(uniqueStr.contains(".")){
		    	  uniqueStr = uniqueStr.replace(".", ":");
		      }
		      map_new.put(kUNIQUE_ID, encode_java_des3_base64_urlencode(uniqueStr));
		      map_new.put(kUNAME, encode_java_des3_base64_urlencode(uname));
		      map_new.put(kUPWD_MD5, encode_java_des3_base64_urlencode(upwd_md5));
		      
		       try {
		         FileWriter fw = new FileWriter(m_filePath,false);
		            String line = System.getProperty("line.separator");
		            StringBuffer sb=new StringBuffer();
		
		            // HashMap order is unspecified, so line order can vary between writes; the
		            // readers build a map and do not depend on order.
		            Set<Map.Entry<String, String>> set = map.entrySet();
		            Iterator<Map.Entry<String, String>> iter = set.iterator();
		     
		             while(iter.hasNext()){
		                        Map.Entry<String, String> entry = iter.next();
		                 sb.append(entry.getKey()+":"+entry.getValue()).append(line);
		             }
		             fw.write(sb.toString());
		             System.out.println("setKeyChainValue success ...");
		             fw.close();
		       
		             FileWriter fw_new = new FileWriter(m_filePath_encry,false);
		             String line_new = System.getProperty("line.separator");
		             StringBuffer sb_new=new StringBuffer();
				
		             Set<Map.Entry<String, String>> set_new = map_new.entrySet();
		             Iterator<Map.Entry<String, String>> iter_new = set_new.iterator();
		     
		             while(iter_new.hasNext()){
		                        Map.Entry<String, String> entry = iter_new.next();
		                 // URL-encoded Base64 never contains '>', so the first '>' always ends the
		                 // key.
		                 sb_new.append(entry.getKey()+">"+entry.getValue()).append(line_new);
		             } 
		             fw_new.write(sb_new.toString());
		             System.out.println("setKeyChainValue success ...");
		             fw_new.close();
		       } catch (IOException e) {
		             e.printStackTrace();   
		       }
    }
    
    /**
     * With bRegister true and the check turned on, a device without a usable MAC is logged out and
     * the process ends before anything is read. Otherwise it returns the stored ID, or "" when the
     * file is missing or the value is empty or contains "null".
     */
    public String getKeyChainUserUniqueID(boolean bRegister)
    {
    	if(bRegister){
    		System.out.println("bRegister = true...");
    		if(m_bNeedCheckIsMacStr){
    			if(getMacStr().contains(".") == false){
    				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    					@Override
    					public void run() {
    						nativeBigLogout();
    					}
    				});
    				
    				finish();
    				System.exit(0);
    			}
    		}
    	}
    	else{
    		System.out.println("bRegister = false...");
    	}

		HashMap<String, String> map = new HashMap<String, String>();
		
		 try {             
            BufferedReader reader = new BufferedReader(new FileReader(m_filePath));
            String tempString = null;
            try {
                while ((tempString = reader.readLine()) != null) {
					if(!tempString.isEmpty() && tempString.contains(":")){
					String[] ss = tempString.split(":");
					map.put(ss[0], ss[1]);
                    }
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
            try {
            	reader.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
				e.printStackTrace();
        } 
		 
    	String uniqueID = "";
		 if(map.isEmpty() == false){
			String tempUniqueID = map.get(kUNIQUE_ID);
	        if(tempUniqueID.isEmpty() == false && tempUniqueID.contains("null") == false){
	       	  uniqueID = tempUniqueID;
	        }
		 } 
		 
    	return uniqueID;
    }
    
    /**
     * Reads the plain account file the same way as getKeyChainUserUniqueID; it returns "" for a
     * missing file or a placeholder "null" name.
     */
    public String getKeyChainUserName()
    {
		HashMap<String, String> map = new HashMap<String, String>();
		
		 try {             
            BufferedReader reader = new BufferedReader(new FileReader(m_filePath));
            String tempString = null;
            try {
                while ((tempString = reader.readLine()) != null) {
					if(!tempString.isEmpty() && tempString.contains(":")){
					String[] ss = tempString.split(":");
					map.put(ss[0], ss[1]);
                    }
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
            try {
            	reader.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
				e.printStackTrace();
        } 
		 
    	String uname = "";
		 if(map.isEmpty() == false){
			String tempUname = map.get(kUNAME);
	        if(tempUname.isEmpty() == false && tempUname.contains("null") == false){
	       	  uname = tempUname;
	        }
		 } 
		 
    	return uname;
    }
	/**
	 * Same parsing for the password digest, with the same "" result for missing or placeholder
	 * values.
	 */
	public String getKeyChainUserPWD_MD5()
    {
		HashMap<String, String> map = new HashMap<String, String>();
		
		 try {             
            BufferedReader reader = new BufferedReader(new FileReader(m_filePath));
            String tempString = null;
            try {
                while ((tempString = reader.readLine()) != null) {
					if(!tempString.isEmpty() && tempString.contains(":")){
					String[] ss = tempString.split(":");
					map.put(ss[0], ss[1]);
                    }
                }
            } catch (IOException e) {
            	e.printStackTrace();
            }
            try {
            	reader.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
				e.printStackTrace();
        } 
		 
    	String upwd_md5 = "";
		 if(map.isEmpty() == false){
			String tempUpwd_md5 = map.get(kUPWD_MD5);
	        if(tempUpwd_md5.isEmpty() == false && tempUpwd_md5.contains("null") == false){
	       	  upwd_md5 = tempUpwd_md5;
	        }
		 } 
		 
    	return upwd_md5;
    }
	
		/**
		 * Deletes both account files; m_uniqueID is left as it was.
		 */
		public void deleteKeyChainUserInformation()
		{
				try{
                        File f = new File(m_filePath);
                        if(f.exists()){
                              f.delete();
                        }
                        
                        File f_new = new File(m_filePath_encry);
                        if(f_new.exists()){
                              f_new.delete();
                        }
				}catch (Exception e) {
				e.printStackTrace();
			   }
		        
		}
		
		/**
		 * Returns the running activity typed as Object; it is null before onCreate.
		 */
		public static Object getInstance(){
		    return instance;
		}
		 
		/**
		 * Uses the stored ID only when a full account record exists. Until credentials are saved
		 * with setKeyChainValue, each call takes the ID from getMacStr again and rewrites both
		 * files with "null" name and password.
		 */
		public String getDeviceID(){
			Log.e("设备ID", "获取了设备ID");
			
			String deviceID;
		    if (isKeyChainHaveValue()) {
		    	deviceID = getKeyChainUserUniqueID(false);
		     }else {
            	deviceID = getMacStr();
            	setKeyChainValue(deviceID,"null","null");
             }
            m_uniqueID = deviceID;

			return deviceID;
		}
		
	    void setGuanWangUrlStr(String url)
	    {
			System.out.println("setGuanWangUrlStr.......");
	    	m_str_url_gw = url;
	    }
	    
	    /**
	     * "0" and "1" select the two preset share links; any other value is used as the link
	     * itself.
	     */
	    void setSharePlatform(String platform)
	    {
	    	System.out.println("setSharePlatform......."+platform);
	    	if(platform.equals("0")){
	    		m_str_url_ShareLink = "http://www.wandoujia.com/apps/com.solmemex";
	    	}else if(platform.equals("1")){
	    		m_str_url_ShareLink = "http://m.game-portal.example";
	    	}else{
	    		m_str_url_ShareLink = platform;
	    	}
	    }
	    
	    /**
	     * Must run before share uses ShareSDK.getPlatform for tags 1 to 4.
	     */
	    public void loadShareSDK(){
	    	ShareSDK.initSDK(STATIC_REF);
	    }	    
	  
	    
	    /**
	     * Creates and registers a fresh API object on each call; it is true only when WeChat is
	     * installed and supports the API.
	     */
	    public boolean isWXAppInstalledAndSupported()
	    {
	    	IWXAPI msgApi = WXAPIFactory.createWXAPI(this,null);
	    	msgApi.registerApp(WX_APP_ID);
	    	
	    	return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	    }
	    
	    /**
	     * Creates s_wx_api once and registers it on every call, so repeated calls are harmless.
	     */
	    public void loadWXSDK()
	    {
	    	 if (s_wx_api == null) {
			   System.out.println("shareByWX...loadWXSDK...");
			   s_wx_api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
			 }
			 s_wx_api.registerApp(WX_APP_ID);
	    }
	    
	    /**
	     * Builds a PayReq from seven JSON fields and sends it to WeChat. A missing key makes
	     * getString throw JSONException, which reaches the caller. The payment result comes back
	     * through callback_wx_pay.
	     */
	    public void SendMsgToWeiXin(String _str) throws JSONException
	    {
	       System.out.println("weChatPay..."+_str);
	 	   IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
	 	   api.registerApp(WX_APP_ID);
	 	   JSONObject json = new JSONObject(_str);
           if(null != json ){ 
            PayReq payRequest = new PayReq();
            payRequest.appId = json.getString("appid");
            payRequest.partnerId = json.getString("partnerid");
            payRequest.prepayId = json.getString("prepayid");
            payRequest.packageValue = json.getString("package");
            payRequest.nonceStr = json.getString("noncestr");
            payRequest.timeStamp =  json.getString("timestamp");
            payRequest.sign = json.getString("sign");
            api.sendReq(payRequest);
		   }	 	   
	    }
	    
	    /**
	     * Needs s_wx_api to be loaded first, which share does. A missing file only logs, and
	     * nothing is sent.
	     */
	    public void shareByWX(String imgPath,int shareTag){
		    File file = new File(imgPath);
		    if(!file.exists()) {  
			    System.out.println("找不到文件...");
		    }
		    else {  
		 	    System.out.println("shareByWX..."+imgPath);
			    final int sceneTimeline = 1;
			    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
			    // Both scaled copies, 568x320 for the image and 50x50 for the thumbnail, are made
			    // before bmp.recycle(), because a recycled bitmap cannot be scaled.
			    final Bitmap bmpori = Bitmap.createScaledBitmap(bmp, 568, 320, true);
			    WXImageObject imgObj = new WXImageObject(bmpori);
			    WXMediaMessage msg = new WXMediaMessage();
			    msg.mediaObject = imgObj;
			    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
			    bmp.recycle();
			    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			    SendMessageToWX.Req req = new SendMessageToWX.Req();
			    req.transaction = buildTransaction("img");
			    req.message = msg;
				// Installed WeChat versions that pass isTimelineCb post to the timeline scene, 1;
				// older ones fall back to a chat session.
				req.scene = isTimelineCb(s_wx_api) ? sceneTimeline : SendMessageToWX.Req.WXSceneSession; 
			    s_wx_api.sendReq(req);
			    
				System.out.println("shareByWX...sendReq...");
		    }
	    }
	   
	    /**
	     * Maps the WeChat result code to the share codes used throughout: 0 sends 200, -2 sends
	     * 201, and any other code sends 199.
	     */
	    public void callback_wx_share(int _code)
	    {
	    	System.out.println("callback_wx_share.........");
	    	if(_code ==0){
	    		System.out.println("callback_wx_share...分享成功...");
    			
    			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeSendExchangeMsgAfterShareSccess(200);
					}
                });
	    	}else if(_code ==-2)
	    	{
	    		System.out.println("callback_wx_share...分享取消...");
	    		
	    		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeSendExchangeMsgAfterShareSccess(201);
					}
                });
	    	}
	    	else{
	    		System.out.println("callback_wx_share...分享失败...");
	    		
	    		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						nativeSendExchangeMsgAfterShareSccess(199);
					}
                });
	    	}
	    }

	    /**
	     * Passes the WeChat payment code to native code unchanged.
	     */
	    public void callback_wx_pay(final int _code)
	    {
	    	System.out.println("callback_wx_pay.........");
	    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeSendWXPayMsgToSever(_code);
				}
            });
	    }
	    
		/**
		 * Appends the current time in milliseconds to the type, for example "img" plus the millis,
		 * so each request carries a distinct transaction string.
		 */
		private String buildTransaction(final String type){   
	    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		}

	    /**
	     * Compares the API level reported by the installed WeChat with the threshold below.
	     */
	    private boolean isTimelineCb(IWXAPI _api){
		    int wxSdkVersion = _api.getWXAppSupportAPI();
		    boolean _bSupportTimeline = true;
		    // lowest WeChat API level that supports sharing to Moments
		    if(wxSdkVersion < 553779201){
		    	_bSupportTimeline = false;
		    }
		    return _bSupportTimeline;
	    }
	    
	    /**
	     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
	     * string is posted as code 1 so the follow-up runs on the main thread.
	     */
	    void SendMsgToNoApple(final String payInfo)
	    {
	    	System.out.println("SendMsgToNoApple.......");
	    	new Thread() {
	    	    public void run() {
	            PayTask alipay = new PayTask(anlhj.this);
	            String result = alipay.pay(payInfo,true);
	       
	            Message msg = new Message();
	            msg.what = 1;
	            msg.obj = result;
	            
	            m_uiHandler.sendMessage(msg);
	    	    }
	    }.start();
	    }
	    
        /**
         * Tag 6 goes straight to WeChat, so case 6 in the switch is never reached. Tags 1 to 4
         * share through ShareSDK, while 5 and unknown tags leave platform null and share nothing.
         * Only tags 1 and 3 report a result code to native code.
         */
        public void share(final String imgPath,int shareTag){
		    if (shareTag == 6 ) { 
		        loadWXSDK();
		        shareByWX(imgPath,shareTag);
		    }else {
		       Platform.ShareParams sp=new Platform.ShareParams();
		       sp.setTitle("土豪斗翻天");
		       // The type set here is the default; case 3 overrides it with 4.
		       sp.setShareType(7);
		       sp.setTitleUrl(m_str_url_ShareLink);
		       sp.setText("真的很好玩,大家一起来打土豪啦!");
		       sp.setImagePath(imgPath);
		       Platform platform  = null;
			  
		       Log.e("看这里 就是这里", "log and log"+imgPath);
		       
		       switch (shareTag) {
		       case 1:
			        Log.e("调用平台", "新浪微博");
			        platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			        sp.setShareType(7);
			        
			        platform.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							System.out.println("新浪微博 share Error...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
							          nativeSendExchangeMsgAfterShareSccess(199);
								}
		                    });
						}
						
						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							System.out.println("新浪微博 share Complete...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeSendExchangeMsgAfterShareSccess(200);
								}
		                    });
						}
						
						@Override
						public void onCancel(Platform arg0, int arg1) {
							System.out.println("新浪微博 share Cancel...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeSendExchangeMsgAfterShareSccess(201);
								}
		                 	});
						}
					});
			        
			        break;
			   case 2:
				    Log.e("调用平台", "腾讯微博");
				    platform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
				    sp.setShareType(7);
				break;
			   case 3:
			       Log.e("调用平台", "扣扣空间");
			       // The QZone share also carries the current share link as its site, URL and file
			       // path.
			       sp.setSite(m_str_url_ShareLink);
			       sp.setUrl(m_str_url_ShareLink);
			       sp.setFilePath(m_str_url_ShareLink);
			       platform = ShareSDK.getPlatform(this, QZone.NAME);
			       sp.setShareType(4);
			       
			       platform.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform arg0, int arg1, Throwable arg2) {
							System.out.println("扣扣空间 share Error...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
							          nativeSendExchangeMsgAfterShareSccess(199);
								}
		                    });
						}
						
						@Override
						public void onComplete(Platform arg0, int arg1,
								HashMap<String, Object> arg2) {
							System.out.println("扣扣空间 share Complete...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeSendExchangeMsgAfterShareSccess(200);
								}
		                    });
						}
						
						@Override
						public void onCancel(Platform arg0, int arg1) {
							System.out.println("扣扣空间 share Cancel...");
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeSendExchangeMsgAfterShareSccess(201);
								}
		                 	});
						}
					});
			       break;
		   case 4:
			 Log.e("调用平台", "扣扣");  
			 platform = ShareSDK.getPlatform(this, QQ.NAME);
			 sp.setShareType(7);
		 
			 // The QQ listener only logs, so native code gets no share result for tag 4.
			 platform.setPlatformActionListener(new PlatformActionListener() {
					
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						System.out.println("扣扣 share Error...");				
					}
					
					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						System.out.println("扣扣 share Complete...");
					}
					
					@Override
					public void onCancel(Platform arg0, int arg1) {
						System.out.println("扣扣 share Cancel...");
					}
				});
			break;
		    case 5:
		      Log.e("调用平台", "微信");
			  break;
		    case 6:
			 Log.e("调用平台", "微信朋友圈");
			 break;
		    default:
			 break;
		   }		   
		   if (platform != null) {
			   platform.share(sp);
		   }
		}
		    
	}
	   
	    
	    /**
	     * Shows a two-choice dialog: the camera result comes back as CAMERA_WITH_DATA and is then
	     * cropped, while the gallery path crops within the picker.
	     */
	    public void doPickPhotoAction(Activity context) {

	        Context dialogContext = new ContextThemeWrapper(context,
	                android.R.style.Theme_Light);
	        String[] choices;


	        choices = new String[2];
	        choices[0] = "拍照";
	        choices[1] = "图片库";
	        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
	                android.R.layout.simple_list_item_1, choices);
	        final AlertDialog.Builder builder = new AlertDialog.Builder(
	                dialogContext);
	        builder.setTitle("修改头像");
	        builder.setSingleChoiceItems(adapter, -1,
	                new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();

	                        switch (which) {
	                            case 0: {
	                                Intent intent = new Intent(
	                                        MediaStore.ACTION_IMAGE_CAPTURE);
	                                startActivityForResult(intent, CAMERA_WITH_DATA);
	                                break;
	                            }

	                            case 1: {
	                            	System.out.println("doPickPhotoFromGallery");
	                                doPickPhotoFromGallery(anlhj.this);
	                                break;
	                            }
	                        }
	                    }
	                });

	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        builder.show();

	    }

	    /**
	     * External storage root, where the gallery crop writes crop.jpg.
	     */
	    private static final String m_picCacheFilePath = Environment.getExternalStorageDirectory().getPath();
	    /**
	     * Requests a 1:1 crop of 200x200. The image may come back in the "data" extra or be
	     * written to crop.jpg; onActivityResult checks both.
	     */
	    private void doPickPhotoFromGallery(Context context) {

	        File file = new File(m_picCacheFilePath + "/crop.jpg");
	        Intent intent = new Intent();

	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", 200);
	        intent.putExtra("outputY", 200);
	        intent.putExtra("scale", true);

	        startActivityForResult(
	                intent,
	                PHOTO_PICKED_WITH_DATA);
	    }
	    
	    /**
	     * Only RESULT_OK is handled. The camera thumbnail goes to doCropImgWithPhoto, whose crop
	     * result comes back as PHOTO_PICKED_WITH_DATA, is saved to photoName, and then triggers
	     * nativeSetPhoto.
	     */
	    @Override
		protected void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
			if(resultCode == RESULT_OK){
				switch (requestCode){
					case PHOTO_PICKED_WITH_DATA:{
						Bitmap photo = data.getParcelableExtra("data");
						if (photo != null) {

							SavePicInLocal(photo);
							Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
								@Override
								public void run() {
									nativeSetPhoto();
								}
							});
						} 
						else
						{
					            // Fallback for pickers that write to the output file instead of
					            // returning the bitmap; if the file cannot be decoded, nothing is
					            // saved or sent.
					            File file = new File(m_picCacheFilePath, "crop.jpg");
					            Bitmap photo1 = BitmapFactory.decodeFile(file.getAbsolutePath());
					            if(photo1 != null ){
					                SavePicInLocal(photo1);
					         
									Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
										@Override
										public void run() {
											nativeSetPhoto();
										}
									});
					            }
					            
					            	
				        }
						
						System.out.println("PHOTO_PICKED_WITH_DATA");
						break;
					}
					case CAMERA_WITH_DATA:{
						Bitmap photo = data.getParcelableExtra("data");
						if (photo != null) {
							doCropImgWithPhoto(photo);
						}

						System.out.println("CAMERA_WITH_DATA");
						break;
					}
					case MSG_ZHUCE:
					{
						String yonghuName = data.getStringExtra("userName");
						String yonghuMima = data.getStringExtra("userMima");
						String email = data.getStringExtra("userEmail");

						// Passes the three registration fields to native code directly on the main
						// thread, not through queueEvent.
						nativeZhuce(yonghuName,yonghuMima,email);
						break;
 
					}
					default:
						break;
				}
			} 
		}

	    /**
	     * Reuses PHOTO_PICKED_WITH_DATA so the cropped camera image takes the same save-and-notify
	     * path as the gallery.
	     */
	    protected void doCropImgWithPhoto(Bitmap data) {

	        Intent intent = getCropImageIntent(data);
	        startActivityForResult(intent,
	                PHOTO_PICKED_WITH_DATA);
	    }
	    
	    /**
	     * m_uniqueID is set by getDeviceID; m_bNeedCheckIsMacStr is turned on only by
	     * turnOnNeedCheckIsMacStr.
	     */
	    private static String m_uniqueID = "";
	    private static boolean m_bNeedCheckIsMacStr = false;
	    
	    
	    
	    /**
	     * Screen-to-design ratio: a 1920-pixel width with designW 960 gives 2.0. designW must be
	     * set first.
	     */
	    public static float getBiLiX(){
	    	System.out.println("getBiLiX"+designW);
	    	return VMWidth / designW;
	    }
	    
	    public static float getBiLiY(){
	    	System.out.println("getBiLiY"+designH);
	    	return VMHeight / designH;
		}

	    /**
	     * Asks the system crop activity to return the bitmap in "data". Output size is 150 design
	     * units scaled by the ratio, so a ratio of 2.0 gives 300.0, passed as a float extra.
	     */
	    public static Intent getCropImageIntent(Bitmap data) {
	        Intent intent = new Intent("com.android.camera.action.CROP");


			intent.setType("image/*");
	        intent.putExtra("data", data);
	        intent.putExtra("crop", "true");
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);
	        intent.putExtra("outputX", getBiLiX()*150);
	        intent.putExtra("outputY", getBiLiY()*150);
	        intent.putExtra("return-data", true);
	        return intent;
	    }

		/**
		 * Writes the bitmap as PNG to photoName. Failures are only printed, and the final
		 * existence check only logs.
		 */
		private void SavePicInLocal(Bitmap bitmap) {
			try {

				File file = new File(photoName);
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				out.close();

				Log.v("VampireLog", "图片存储完成");

			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("ahlhjLog:","存储完成");
			File file = new File(photoName);
			if(file.exists()){
				Log.v("VampireLog","文件存在");
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Intercepts Back to ask for confirmation; returning true keeps the default finish
			// from running.
			if (keyCode == KeyEvent.KEYCODE_BACK
		            && event.getAction() == KeyEvent.ACTION_DOWN) {
		    	
		        AlertDialog.Builder dialog = new AlertDialog.Builder(anlhj.instance);
		    	dialog.setTitle("提示");
		    	dialog.setMessage("是否退出游戏?");
		    	dialog.setIcon(android.R.drawable.ic_dialog_info);
		    	dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
		    		@Override
		    		public void onClick(DialogInterface arg0, int arg1) {
		    			
		    			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
		    				@Override
		    				public void run() {
		    					 nativeBigLogout();
		    				}
		    			});
		    			
		    			// Confirming logs out native code, then ends the process.
		    			finish();
		    			System.exit(0);
		    		}
		    	});
		    	
		    	dialog.setNegativeButton("取消", null);
				dialog.show();
				return true;
		    } else {
		        return super.onKeyDown(keyCode, event);
		    }
		}
		
		/**
		 * Posting the code lets callers on any thread open the dialog on the main thread.
		 */
		public void openMustUpdateDialog(){
			  m_uiHandler.sendEmptyMessage(7);
		}
		
		public void openUpdateDialog(){
			  m_uiHandler.sendEmptyMessage(8);
		}
		
		/**
		 * Passes the web-payment tag to native code on the GL thread.
		 */
		public void callback_NoApple(final int _tag)
		{
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
							  nativeSendNoAppleMsgToSeverByNoAppleWebPay(_tag);
				}
			});
		}
		
	    /**
	     * Downloads the APK at m_str_url_gw to the external storage root, checks its signature,
	     * and then opens the installer and exits. The last URL segment must contain a '.', for
	     * example ".../game_v2.APK", which is saved as "game_v2.apk".
	     */
	    public void downLoadApkAndOpen()
	    {
	    	String fileName = m_str_url_gw.substring(m_str_url_gw.lastIndexOf("/")+1, m_str_url_gw.lastIndexOf("."));
	    	String expandName = m_str_url_gw.substring(m_str_url_gw.lastIndexOf("."), m_str_url_gw.length()).toLowerCase();
	    	

	        FinalHttp fh = new FinalHttp();
	        final String apkFilePath = Environment.getExternalStorageDirectory().getPath()+ File.separator + fileName + expandName;
	    	
	        fh.download(m_str_url_gw, apkFilePath, new AjaxCallBack() {
	            // Replaced in onStart before it is shown; the initial instance only keeps the
	            // field non-null.
	            ProgressDialog pDialog = new ProgressDialog(anlhj.this);
	            @Override
	            public void onStart()
	            {
	                super.onStart();
    					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
    					@Override
    					public void run() {
	    					  // Native code is told to stop the game clock as soon as the download
	    					  // begins.
	    					  nativeSetGameTimeEnd();
    					}
    				});
	                
	                pDialog = new ProgressDialog(anlhj.this);
	                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	                pDialog.setTitle("提示");
	                pDialog.setMessage("下载中...");
	                pDialog.setProgress(0);
	                pDialog.setIndeterminate(false);
	                pDialog.setCancelable(false);
	                pDialog.show();
	            }
	            @Override
	            public void onFailure(Throwable t, String strMsg) {
	            	System.out.println("pDialog onFailure ...... ");
	                super.onFailure(t, strMsg);
	                pDialog.dismiss();
	                if (strMsg != null) {
	                    Log.e("RecommendAdapter", strMsg);
	                }
	                if (strMsg != null) {
	                    Toast.makeText(anlhj.this, strMsg, Toast.LENGTH_LONG).show();
	                }
	            }
	            @Override
	            public void onLoading(long count, long current) {
	                // Progress is counted in whole MiB: 95,000,000 bytes gives a max of 90. A file
	                // under 1 MiB shows a max of 0 throughout.
	                int max = (int) (count / 1024 / 1024);
	                int progress = (int) (current / 1024 / 1024);
	                pDialog.setMax(max);
	                pDialog.setProgress(progress);

	            }
	            @Override
	            public void onSuccess(Object t) {
	               pDialog.dismiss();
	               // An archive whose signatures do not equal this app's installed signatures is
	               // deleted and not opened.
	               if (!isSignedLikeThisApp(apkFilePath)) {
	                   new File(apkFilePath).delete();
	                   Toast.makeText(anlhj.this, "安装包校验失败", Toast.LENGTH_LONG).show();
	                   return;
	               }
	               Intent intent = new Intent(Intent.ACTION_VIEW);
	               intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
	               startActivity(intent);
	               
	               Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							nativeBigLogout();
						}
					});
	               
	               // The process ends right after the installer is launched and the logout is
	               // queued.
	               finish();
	               System.exit(0);
	            }
	        });
	    }
	    
	    /**
	     * True only if the archive has signatures and the installed app's signature array equals
	     * it element by element, in order. Any exception returns false.
	     */
	    private boolean isSignedLikeThisApp(String apkPath) {
	        try {
	            PackageManager pm = getPackageManager();
	            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
	            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
	                return false;
	            }
	            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
	        } catch (Exception e) {
	            e.printStackTrace();
	            return false;
	        }
	    }
	    
	    /**
	     * Scans every network returned by getAllNetworkInfo and returns true at the first one
	     * whose type name is exactly "WIFI" and is connected.
	     */
	    public boolean isWifiActive( Context icontext) {   
	        Context context = icontext.getApplicationContext();  
	        ConnectivityManager connectivity = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        if (connectivity != null) {   
	            NetworkInfo[] info = connectivity.getAllNetworkInfo();   
	            if (info != null) {   
	                for (int i = 0; i < info.length; i++) {   
	                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {   
	                        System.out.println("info ====== "+info[i].getTypeName());
	                        return true;   
	                    }   
	                }   
	            }
	        }
	        
	        return false;
	    }
	    
	    /**
	     * Returns the Wi-Fi state as the text "1" or "0".
	     */
	    public String getWhetherIsWIFI(){
	    	String is = "0";
	    	if (isWifiActive(STATIC_REF)) {
	        	is = "1";
	            }else {
				is = "0";
			}
	    	return is;
	    }
	    
	    
	    private static long m_totalRamMemorySize = 0;
	    public long getTotalRamMemorySize(){
	    	return m_totalRamMemorySize;
	    }
	    
	    /**
	     * Parses the MemTotal figure from the first line of /proc/meminfo: "MemTotal: 3882532 kB"
	     * keeps only the digits and gives 3882532 kB. A first line without MemTotal, or a number
	     * above Integer.MAX_VALUE, throws an unchecked exception that is not caught here.
	     */
	    private long getTotalMemorySize(Context context) {  
            String dir = "/proc/meminfo";  
            long totalMemorySize = 0;
	        try {  
	            FileReader fr = new FileReader(dir);  
	            BufferedReader br = new BufferedReader(fr, 2048);  
	            String memoryLine = br.readLine();
	            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));  
	            br.close();  
	            totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));  
	            System.out.println("totalMemorySize ======= "+totalMemorySize );
	        } catch (IOException e) {
	        	totalMemorySize = 0;
	            e.printStackTrace();  
	        }
	        return totalMemorySize;
	    }  
	    
	    /**
	     * Computes used memory as a truncated percentage of MemTotal. With a total of 4,000,000 kB
	     * and 1,000,000 kB available, it gives (4,000,000 - 1,000,000) / 4,000,000 * 100 = "75%".
	     * A read failure returns "".
	     */
	    public String getUsedPercentValue(Context context) {  
            String dir = "/proc/meminfo";  
            String result = "";
	        try {  
	            FileReader fr = new FileReader(dir);  
	            BufferedReader br = new BufferedReader(fr, 2048);  
	            String memoryLine = br.readLine();
	            String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));  
	            br.close();  
	            long totalMemorySize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", ""));  
	            // availMem is in bytes, so dividing by 1024 converts it to kB, matching the
	            // MemTotal unit.
	            long availableSize = getAvailableMemory(context)/1024;  
	            int percent = (int) ((float) (totalMemorySize - availableSize) / totalMemorySize * 100);  
	            System.out.println("availableSize ======= "+availableSize+" tatal ========== "+totalMemorySize );
	            System.out.println("percent ============= "+percent+"%" );
	            result = percent+"%";
	        } catch (IOException e) {  
	        	result = "";
	            e.printStackTrace();  
	        }  
	        return result;
	    }  
	    
	   /**
	    * Returns ActivityManager's available memory in bytes; the context argument is not used.
	    */
	   private long getAvailableMemory(Context context) {  
	        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);  
	        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
	        am.getMemoryInfo(mi);  
	        return mi.availMem;  
	    } 

}
