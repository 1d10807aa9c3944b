/*
 * Full-screen activity that shows a batch of ads from its launching intent, either as a scrolling
 * list (when the "spottype" extra is true) or as a swipeable flipper of image cards with a page
 * indicator. onCreate picks the layout and, in flipper mode, builds one card per ad through
 * loadAds. Taps on card images, card buttons or list rows end in openAd, which launches or
 * downloads an app or opens a web page, and reports the click. The static fields outlive any
 * single instance: onRestart consumes dismissedIds, and finish releases loader, timer and GIF
 * resources and clears active.
 */
package cn.zendedex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class MA extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, AdapterView.OnItemClickListener {

    AdImageView imageView;
    LinearLayout contentLayout;
    private AdListAdapter listAdapter;
    ListView listView;
    private ViewFlipper flipper;
    SpotLayout flipperLayout;
    SpotListLayout listLayout;
    GestureDetector gestureDetector;
    PageIndicator pageIndicator;
    CloseButton closeButton;
    Activity activity;
    boolean initialized = false;
    /**
     * Ads to show. It is replaced by the intent's list when present and trimmed to the configured
     * spot count in loadAds. Flipper child i is built from ads.get(i), and the page indicator and
     * onItemClick rely on that index match.
     */
    List<AdItem> ads = new ArrayList<AdItem>();
    private Timer timer;
    Drawable defaultDrawable;
    ImageLoader imageLoader;
    private Downloader downloadManager;
    /**
     * Every card's image view, kept so finish can release the GIF drawables.
     */
    private List<AdImageView> imageViews = new ArrayList<AdImageView>();
    /**
     * Package names checked in openAd; an app ad whose package is listed is launched instead of
     * downloaded.
     */
    public static List<String> installedPackages = new ArrayList<String>();
    private Handler handler = new MessageHandler(this);
    /**
     * Package names whose ads should be dropped; onRestart removes the matching ads and then
     * empties this list.
     */
    public static List<String> dismissedIds = new ArrayList<String>();
    /**
     * Set true in onCreate and false in finish and onSaveInstanceState.
     */
    public static boolean active = false;
    /**
     * Time of the last fling that passed the 600 ms gate in onFling.
     */
    private long lastFlingTime = 0;
    float downX = 0;
    float downY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // 初始化，加载广告
        super.onCreate(savedInstanceState);
        activity = this;
        active = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // True selects the list layout and the sc_circle default image. False, which is also the
        // result when the extra is absent, selects the flipper.
        boolean isFromNotifi = getIntent().getBooleanExtra("spottype", false);
        AdList adItems = (AdList) getIntent().getSerializableExtra("ads");
        // Without the extra, ads stays the empty list and flipper mode builds no cards.
        if (adItems != null)
            ads = adItems.getAds();
        downloadManager = new Downloader(this);
        if (isFromNotifi) {
            defaultDrawable = AdUtils.getAssetDrawable(activity, "sc_circle.png");
        } else {
            defaultDrawable = AdUtils.getAssetDrawable(activity, "default_bg.png");
        }
        imageLoader = new ImageLoader(activity);
        // Fed from onTouchEvent with this activity as listener, so horizontal swipes reach
        // onFling.
        gestureDetector = new GestureDetector(this);
        if (isFromNotifi) {
            if (listLayout == null) {
                listLayout = new SpotListLayout(activity);
                contentLayout = (LinearLayout) listLayout
                        .findViewById(141972486);
                closeButton = (CloseButton) listLayout
                        .findViewById(141972481);
                closeButton.setOnClickListener(this);
                listView = (ListView) listLayout
                        .findViewById(141972488);
            }
            activity.setContentView(listLayout);
            listAdapter = new AdListAdapter(this, listView);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(this);
        } else {
            if (flipperLayout == null) {
                flipperLayout = new SpotLayout(activity);
                contentLayout = (LinearLayout) flipperLayout
                        .findViewById(141972486);
                flipper = (ViewFlipper) flipperLayout
                        .findViewById(141972480);
                imageView = (AdImageView) flipperLayout
                        .findViewById(141972483);
                closeButton = (CloseButton) flipperLayout
                        .findViewById(141972481);
                closeButton.setOnClickListener(this);
                pageIndicator = (PageIndicator) flipperLayout
                        .findViewById(141972482);
            }
            activity.setContentView(flipperLayout);
            loadAds();
            Animation animation = AnimationFactory.showAnimation();
            // Semi-transparent black (alpha 200 of 255) behind the cards, shown with the entry
            // animation.
            contentLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
            contentLayout.startAnimation(animation);
            new AdLoadThread(activity).start();
        }
    }

    /**
     * Builds one AdItemView card per ad into the flipper: image or GIF, touch listener, button
     * colour and position. It then sets up the page indicator. A null or empty list adds nothing.
     */
    private void loadAds() {
        if (ads != null && ads.size() > 0) {
            int defaultNum = AdConfig.getInstance().getSpotNum(activity);
            // Example: 5 ads with a spot number of 3 keep ads 0 to 2. subList returns a view
            // backed by the earlier list.
            if (ads.size() > defaultNum) {
                ads = ads.subList(0, defaultNum);
            }
            View adView;
            AdItem item;
            AdImageView adImageView;
            int colorType;
            Button btn;
            Bitmap bmp;
            for (int i = 0; i < ads.size(); i++) {
                adView = new AdItemView(activity);
                item = ads.get(i);
                adImageView = (AdImageView) adView
                        .findViewById(141972483);
                imageViews.add(adImageView);
                btn = (Button) adView.findViewById(141972485);
                // A null or recycled result leaves the default drawable on the card. The callback
                // receives this card's item and view.
                bmp = imageLoader.loadBitmap(item.getImageUrl(),
                        new BitmapLoadCallback(this, item, adImageView));
                if (bmp != null && !bmp.isRecycled()) {
                    // For a .gif URL the image is loaded again as an animated drawable; the bitmap
                    // here only signals that it is available.
                    if (item.getImageUrl().endsWith(".gif")) {
                        Drawable drawable = imageLoader.loadGif(activity, item.getImageUrl());
                        adImageView.setGifDrawable(drawable);
                    } else {
                        adImageView.setImageBitmap(bmp);
                    }
                } else {
                    adImageView.setImageDrawable(defaultDrawable);
                }
                // The image gets a touch listener only when shouldShow allows the ad for the
                // current network and download model.
                boolean isclick = shouldShow(item);
                if (isclick) {
                    adImageView.setOnTouchListener(new AdTouchListener(this,
                            item));
                }
                colorType = item.getColorType();

                // Blue is the starting value, so colorType 1 and any value outside 1 to 4 both end
                // up blue.
                Drawable d = AdUtils.getAssetDrawable(activity, "btnbg_blue.png");
                switch (colorType) {
                case 1:
                    d = AdUtils.getAssetDrawable(activity, "btnbg_blue.png");
                    break;
                case 2:
                    d = AdUtils.getAssetDrawable(activity, "btnbg_green.png");
                    break;
                case 3:
                    d = AdUtils.getAssetDrawable(activity, "btnbg_orange.png");
                    break;
                case 4:
                    d = AdUtils.getAssetDrawable(activity, "btnbg_yellow.png");
                    break;
                default:
                    break;
                }
                btn.setBackgroundDrawable(d);
                btn.setOnClickListener(new AdClickListener(this, item));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btn
                        .getLayoutParams();
                // 1 pins the button left and 3 pins it right, each with a 10 dip margin on that
                // side. 2 centres it, and other values add no rule.
                switch (item.getButtonPosition()) {
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = AdUtils.dipToPx(activity, 10);
                    break;
                case 2:
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case 3:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = AdUtils.dipToPx(activity, 10);
                    break;

                default:
                    break;
                }

                flipper.addView(adView);
            }
            // A single card hides the indicator. With two or more cards it gets one page per ad
            // and starts at page 0.
            if (ads.size() > 1) {
                pageIndicator.setPageCount(ads.size());
                pageIndicator.setCurrentPage(0);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false when getClickable() is 0. Otherwise the result depends on the download model:
     * 1 needs a mobile network, 2 needs Wi-Fi, 3 needs either, and 4 always allows. Models 1 to 3
     * also pass when getAllowAnyNetwork() is 1, and any other model value refuses. Example: model
     * 2 on mobile data with getAllowAnyNetwork() 0 gives false.
     */
    private boolean shouldShow(AdItem item) {
        boolean isclick = false;
        if (item.getClickable() == 0) {
            isclick = false;
        } else {
            // 按下载模式判断
            int downloadModel = AdConfig.getInstance().getDownloadModel(activity);
            if (downloadModel == 1) {
                if ( item.getAllowAnyNetwork() == 1 ||  AdUtils.isMobileNetwork(activity)) {
                    isclick = true;
                }
            } else if (downloadModel == 2) {
                if ( item.getAllowAnyNetwork() == 1 ||  AdUtils.isWifiNetwork(activity)) {
                    isclick = true;
                }
            } else if (downloadModel == 3) {
                if ( item.getAllowAnyNetwork() == 1 || AdUtils.isMobileNetwork(activity)
                        || AdUtils.isWifiNetwork(activity)) {
                    isclick = true;
                }
            } else  if (downloadModel == 4){
            	isclick = true;
            }
        }
        return isclick;
    }

    /**
     * Moves the flipper forward one card with slide and fade animations. It sets the indicator
     * first, wrapping from the last index to 0: with 3 ads at index 2, the indicator gets page 0
     * and ads.get(0)'s colour. In list mode flipper is null, so nothing happens.
     */
    final void showNextAd() {

        if (flipper != null) {
            AnimationSet set = new AnimationSet(true);
            Animation animation = AnimationFactory.nextIn();
            set.addAnimation(animation);
            animation = AnimationFactory.fadeIn();
            set.addAnimation(animation);
            AnimationSet set2 = new AnimationSet(true);
            animation = AnimationFactory.nextOut();
            set2.addAnimation(animation);
            animation = AnimationFactory.fadeOut();
            set2.addAnimation(animation);
            flipper.setInAnimation(set);
            flipper.setOutAnimation(set2);
            int index = flipper.getDisplayedChild();
            if (index >= ads.size() - 1) {
                pageIndicator.setColorType(ads.get(0).getColorType());
                pageIndicator.setCurrentPage(0);
            } else {
                pageIndicator.setColorType(ads.get(index + 1).getColorType());
                pageIndicator.setCurrentPage(index + 1);
            }
            flipper.showNext();
        }
    }

    /**
     * Type 1 ads are apps. An installed package is launched. Otherwise the ad's turn value is
     * stored, the click is reported, and the APK is installed from cache or downloaded if storage
     * allows. Other types open the ad's web URL.
     */
    final void openAd(AdItem clickItem) {
        if (clickItem.getType() == 1) {
            if (installedPackages.contains(clickItem.getPackageName())) {
                AdUtils.openApp(activity, clickItem.getPackageName());
            } else {
                String key = clickItem.getPackageName();
                Object value = clickItem.getTurnValue();
                // The put method is chosen by the value's runtime type, and any other type is
                // stored as its string form. The key is the package name.
                SharedPreferences.Editor editor = activity.getSharedPreferences("zendedex_turn", Context.MODE_PRIVATE).edit();
                if (value instanceof String) {
                    editor.putString(key, value.toString());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
                } else if (value instanceof Float) {
                    editor.putFloat(key, Float.parseFloat(value.toString()));
                } else if (value instanceof Integer) {
                    editor.putInt(key, Integer.parseInt(value.toString()));
                } else if (value instanceof Long) {
                    editor.putLong(key, Long.parseLong(value.toString()));
                } else {
                    editor.putString(key, value.toString());
                }
                editor.commit();

                reportClick(clickItem);
                boolean isSdAble = true;
                double apkSize = 0;
                try {
                	// A size such as "12.5MB" becomes 12.5. If parsing fails, apkSize stays 0 and
                	// any positive free size passes the check.
                	apkSize = Double.valueOf(clickItem.getSize().replaceAll("MB", ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
                // When external storage is not mounted, isSdAble stays true and no space check is
                // made.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                	long mSize = AdUtils.getSdAvailableSize();

        			if (mSize > apkSize) {
        				isSdAble = true;
        			} else {
        				Log.i("spot", "filesize = " + apkSize + " sdcard size = " + mSize);
        				isSdAble = false;
        			}
                }
                if (isSdAble) {
                	AdUtils.saveDownloadInfo(clickItem, activity);
                    String urlPath = clickItem.getDownloadUrl();
    				// A cached APK is installed straight away. Otherwise the downloader fetches
    				// urlPath under the package and app name.
    				if (AdUtils.isApkCached(clickItem.getPackageName())) {
                        AdUtils.installApk(activity, urlPath);
    				}else {

                        downloadManager.download(clickItem.getPackageName(), clickItem.getAppName(),
                                        urlPath);
					}
				}else {
					AdUtils.showToast(activity, "sd卡存储空间不够,无法下载...");
				}
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(clickItem.getWebUrl()));
            // Targets the stock browser first. If that activity is missing, setComponent(null)
            // clears the target so any app that handles ACTION_VIEW for the URL can open it.
            intent.setClassName("com.android.browser",
                    "com.android.browser.BrowserActivity");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(intent.setComponent(null));
            }
            reportClick(clickItem);
        }
        // Auto-finish is checked after every path above: launch, download, install, the low-space
        // toast, or a web page.
        boolean isFinish = AdConfig.getInstance().isAutoFinish(activity);

        if (isFinish) {
            finish();
        }
    }

    /**
     * Sends "ps=<report id>&" to the click URL on a ReportTask.
     */
    private void reportClick(AdItem item) {
        StringBuilder params = new StringBuilder();
        params.append("ps=" + item.getReportId() + "&");
        new ReportTask(activity).execute(new String[] { AdConfig.CLICK_URL,
                params.toString() });
    }

    /**
     * Removes the flipper cards, cancels the timer and releases the image loader. The timer and
     * loader fields are nulled, so a second finish skips them. For each GIF image view, the
     * drawable is replaced with an empty ColorDrawable before releaseGif. active is cleared before
     * the framework finish.
     */
    @Override
    public void finish() {
        if (flipper != null)
            flipper.removeAllViews();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (imageLoader != null) {
            imageLoader.release();
            imageLoader = null;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            AdImageView each = imageViews.get(i);
            if (each != null && each.isGif()) {
                each.setImageDrawable(new ColorDrawable());
                each.releaseGif();
            }
        }
        active = false;
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 141972481: // 关闭按钮
            finish();
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { // 屏幕翻转处理
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Works only in flipper mode with at least two cards. A fling within 600 ms of the last
     * accepted one is consumed and ignored. Any fling past that gate resets the timer, even one of
     * 20 px or less that changes nothing. A leftward drag over 20 px shows the next card and a
     * rightward one over 20 px the previous. Example: e1.x 300 and e2.x 250 give 50, which is over
     * 20, so showNextAd runs.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) { // 滑动处理
        boolean returnValue = false;

        if (flipper != null) {
            if (flipper.getChildCount() < 2) {
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastFlingTime > 600) {
                    lastFlingTime = currentTimeMillis;
                    if (e1.getX() - e2.getX() > 20) {
                        showNextAd();
                        returnValue = true;
                    } else if (e1.getX() - e2.getX() < -20) {
                        int index = flipper.getDisplayedChild();
                        AnimationSet set = new AnimationSet(true);
                        Animation animation = AnimationFactory.previousIn();
                        set.addAnimation(animation);
                        animation = AnimationFactory.fadeIn();
                        set.addAnimation(animation);
                        AnimationSet set2 = new AnimationSet(true);
                        animation = AnimationFactory.previousOut();
                        set2.addAnimation(animation);
                        animation = AnimationFactory.fadeOut();
                        set2.addAnimation(animation);
                        flipper.setInAnimation(set);
                        flipper.setOutAnimation(set2);
                        // At the first card the indicator wraps to the last ad's page and colour.
                        if (index <= 0) {
                            pageIndicator.setColorType(ads.get(ads.size() - 1).getColorType());
                            pageIndicator.setCurrentPage(ads.size() - 1);
                        } else {
                            pageIndicator.setColorType(ads.get(index - 1).getColorType());
                            pageIndicator.setCurrentPage(index - 1);
                        }
                        flipper.showPrevious();
                        returnValue = true;
                    }
                } else {
                    // 冻结滑动时间
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     * Rows map to ads by position. Items that need no network check open directly, the others open
     * only when shouldShow allows, and otherwise the tap is ignored.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AdItem clickItem = ads.get(position);
        if (!clickItem.needsNetworkCheck()) {
            openAd(clickItem);
            return;
        } else {
            if (shouldShow(clickItem)) {
                openAd(clickItem);
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Consumes Back, so Back does not close the screen; closing goes through finish, for example
     * from the close button. Other keys return false without the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Drops every ad whose package name is in dismissedIds, refreshes the list adapter when
     * something was removed, and then empties dismissedIds. Example: dismissedIds ["a"] with ads
     * for a, b, a leaves only b.
     */
    @Override
    protected void onRestart() { // 回到该Activity刷新列表
        super.onRestart();
        if (ads == null || dismissedIds.isEmpty())
            return;
        boolean updated = false;
        String dismissed;
        for (int i = 0; i < dismissedIds.size(); i++) {
            dismissed = dismissedIds.get(i);
            Iterator<AdItem> it = ads.iterator();
            AdItem item;
            while (it.hasNext()) {
                item = it.next();
                if (dismissed.equals(item.getPackageName())) {
                    it.remove();
                    updated = true;
                }
            }
            if (updated && listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        dismissedIds.clear();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // active is cleared here as well as in finish, once the activity saves its state.
        active = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Touches that child views do not consume go to the gesture detector, which calls onFling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
