/*
 * Static entry point for the ad feature. getInstance creates the singleton once, stores the
 * application context (and the key, if given) in static fields, and runs SpotInit on each call.
 * The static setters write options into AdConfig. checkClass verifies that the receiver and
 * activity classes can be found. loadSpotAds and showSpotAds start their tasks with the stored
 * context, so getInstance must run before them.
 */
package cn.zendedex;

import android.content.Context;

public class PopManager {


 /**
  * Cached class lookups; a null result is looked up again on the next call.
  */
 private static Class receiverClass = null;
 private static  Class activityClass = null;
 /**
  * Class passed to findActivityClass. setLocalActivity only has an effect before the first
  * non-null lookup.
  */
 private static  Class localActivity = MA.class;
 private static Context appContext;
 private static PopManager instance;
 private static String appKey;
 static boolean initialized = false;

 public static PopManager getInstance(Context context) {
     if (instance == null) {
         instance = new PopManager();
         AdUtils.init(context);
     }
     // The context is replaced on every call, even when the singleton already exists.
     appContext =  context.getApplicationContext();
    SpotInit.init(appContext);
     return instance;
 }

 public static PopManager getInstance(Context context, String key) {
     if (instance == null) {
         instance = new PopManager();
         AdUtils.init(context);
     }
     appContext =  context.getApplicationContext();
     appKey = key;
     AdUtils.saveAppKey(appKey,appContext);
    
     SpotInit.init(appContext);
     return instance;
 }

 /**
  * Falls back to AdUtils.readAppKey when no key was set in this process, and caches that result.
  */
 static String getAppKey(Context context) {
     if ( appKey == null) {
         appKey =  AdUtils.readAppKey(context);
     }
     return appKey;
 }

 static  Class getActivityClass(Context context) {
     if(context == null){
         return null;
     }
     if (activityClass == null) {
         activityClass = AdUtils.findActivityClass(context, localActivity);
     }
     return activityClass;
 }

 
 public static void setDownloadModel(Context context,int downloadModel){
	 AdConfig.getInstance().setDownloadModel(downloadModel, context);
 }
 
 public static void autoClose(Context context,boolean autoClose){
	 AdConfig.getInstance().setAutoClose(autoClose, context);
 }
 
 public static void setSpotNum(Context context,int spotNum){//广告显示个数
	 AdConfig.getInstance().setSpotNum( context,spotNum);
 }
 
 
 public static void hideInstallApp(Context context,boolean hide){
	 AdConfig.getInstance().setHideInstallApp(hide, context);
 } 
 
 public static void showDownloadListApp(Context context,boolean show){
	 AdConfig.getInstance().setShowDownloadListApp(show, context);
 }
 
 public static void clearListappcache(Context context){
 }
 
 public static void setAutoCleanNotifi(Context context, boolean autoClean) {
	 AdConfig.getInstance().setAutoCleanNotifi(autoClean, context);
	}
 
 public static  void setLocalActivity(Class localActivity) {
     PopManager.localActivity = localActivity;
 }


 /**
  * Returns true only when both classes resolve; otherwise it shows a toast naming the first
  * missing class. With no stored context the receiver check fails.
  */
 public boolean checkClass() {
     boolean is = false;
     Class rCls = null;
     if(appContext == null){
         rCls = null;
     }else{
         if (receiverClass == null) {
             receiverClass = AdUtils.findReceiverClass(appContext, MR.class);
         }
         rCls = receiverClass ;
     }
     if (rCls == null) {
    	 AdUtils.showToast(appContext, "未正确配置MR.class");
     } else if (getActivityClass(appContext) == null) {
    	 AdUtils.showToast(appContext, "未正确配置MA.class");
     } else {
         is = true;
     }
     return is;
 }


public void loadSpotAds() {
    new SpotLoadTask(appContext).start();
    // A new AdLoadThread starts only when the "curad" preference is empty or missing.
    String spot = SpotPrefs.getString(appContext, "curad", "");
    if ("".equals(spot)) {
        new AdLoadThread(appContext).start();
    }



}

public void showSpotAds() {
    SpotShowTask showTask = new SpotShowTask(appContext);
    showTask.execute();

}

 }
