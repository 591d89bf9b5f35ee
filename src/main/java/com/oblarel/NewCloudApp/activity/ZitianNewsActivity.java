/*
 * Hosts the app's main screen: a title bar, a bottom tab bar and a sliding right-hand menu around
 * a content area whose pages open through jumpToPage, all configured from the first map that
 * Detail.getCache returns. onCreate sets window flags, push tags, the background service and cache
 * timing, and one second later the contentview handler inflates the layout, wires the views, and
 * either opens a page named by the launching intent or runs the splash-image flow and a
 * GetVersionTask. Most state is static so other screens can call the static setters, which only
 * post codes to mHandler, where the views actually change. The side menu slides by stepping
 * layout_middle's left margin through AsynMove and AsynMoveBack, bounded by MAX_WIDTH from
 * getMAX_WIDTH.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.HttpDataUtils;
import com.oblarel.NewCloudApp.utility.NetUtil;
import com.oblarel.NewCloudApp.utility.Utils;
import com.zf.myzxing.CaptureActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on BaseActivity, whose members such as infosorts, jumpToPage, radiogroup, releative and
 * mData are used throughout; infosorts must hold at least one entry, because many paths open
 * infosorts.get(0).
 */
public class ZitianNewsActivity extends BaseActivity {

	/**
	 * Slide distance in pixels, the display width minus 150 dp, set on the first pre-draw by
	 * getMAX_WIDTH; while it is still 0 the slide tasks compute zero steps and move nothing.
	 */
	private static int MAX_WIDTH = 0;
	public static String package_id = "3";
	public static boolean isResume = false;
	//判断是否显示更多按钮
	public static boolean ismorebutton = true;
	
	/**
	 * Applies UI changes by code: 0–1 hide or show the title bar, 2–3 the bottom bar, 4–5 the more
	 * button, 6–7 swap which bar is shown, 8–9 set tab badges, 10–19 toggle the back button, close
	 * button, title image or text and side menu, 20–22 leave the splash layer and adjust window
	 * flags, and 23–24 the status-bar strip. The static setters below post these codes instead of
	 * touching views directly.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout_top.setVisibility(View.GONE);
				break;
			case 1:
				layout_top.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_bottom.setVisibility(View.GONE);
				break;
			case 3:
				// A bottom bar with one tab or none stays hidden, which is why codes 3 and 7 check
				// the tab count rather than simply showing it.
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}
				break;
			case 4:
				ismorebutton=false;
				releativeivset.setVisibility(View.INVISIBLE);
				break;
			case 5:
				ismorebutton=true;
				releativeivset.setVisibility(View.VISIBLE);
				break;
			case 6:
				layout_top.setVisibility(View.VISIBLE);
				layout_bottom.setVisibility(View.GONE);
				break;
			case 7:
				layout_top.setVisibility(View.GONE);
				if (infosorts.size() > 1) {
					layout_bottom.setVisibility(View.VISIBLE);
				} else {
					layout_bottom.setVisibility(View.GONE);
				}
				break;
			case 8:
				// getqipao sends code 8 only when there are more than five tabs and the index is
				// above 3, so the badge used is one slot to the right; for example, index 4
				// updates textviews and releatives at 5.
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num + 1).setText("" + counts);
				// A badge is shown only for a non-empty count other than "0". Code 8 hides it as
				// INVISIBLE, keeping its space, while code 9 below uses GONE.
				if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
					releatives.get(num + 1).setVisibility(View.VISIBLE);
				} else {
					releatives.get(num + 1).setVisibility(View.INVISIBLE);
				}
				break;
			case 9:
				num = msg.arg1;
				counts = (String) msg.obj;
				textviews.get(num).setText("" + counts);
				if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
					releatives.get(num).setVisibility(View.VISIBLE);
				} else {
					releatives.get(num).setVisibility(View.GONE);
				}
				break;
			case 10:
				back_image.setVisibility(View.INVISIBLE);
				break;
			case 11:
				back_image.setVisibility(View.VISIBLE);
				break;
			case 12:
				closetextview.setVisibility(View.GONE);
				break;
			case 13:
				closetextview.setVisibility(View.VISIBLE);
				break;
			case 14:
				iv_title.setVisibility(View.VISIBLE);
				maintitle.setVisibility(View.GONE);
				break;
			case 15:
				iv_title.setVisibility(View.GONE);
				maintitle.setVisibility(View.VISIBLE);
				break;
			case 16:
				maintitle.setText(maintitletext);
				break;
			case 17:
				textcolse.setText(closetexttitle);
				break;
			case 18:
				layout_right.setVisibility(View.VISIBLE);
				break;
			case 19:
				layout_right.setVisibility(View.GONE);
				break;
			case 20:
				// Leaves the splash layer and applies the orientation from IsLandscape: "1" lets
				// the system choose, "2" forces landscape, and any other value forces portrait.
				releativeviewpager.setVisibility(View.GONE);
				if(orieaention.equalsIgnoreCase("1")){
					((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}else if(orieaention.equalsIgnoreCase("2")){
					((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
				}else{
					((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// isfix is true only until code 21 or 22 runs, so the in-screen flag is cleared
				// here only when code 20 comes first and the status bar is meant to be visible.
				if(isfix&&!getheights.equalsIgnoreCase("0")){
					((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
				}
				// Re-checks, over the next pre-draw passes, whether the status-bar strip is needed
				// now that the splash layer is gone.
				getheight();
				break;
			case 21: 
				// Code 21 comes from getisFixKeyboard("0"). When the status bar is shown,
				// FULLSCREEN is removed from the window attributes and the window lays out over
				// the whole screen with no limits.
				if (!getheights.equalsIgnoreCase("0")) {
	                WindowManager.LayoutParams attr = ((Activity) context).getWindow()
	                        .getAttributes();
	                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                ((Activity) context).getWindow().setAttributes(attr);
	                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	                ((Activity) context).getWindow().addFlags(
	                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	                // getheight is skipped only while isfix and isviewpager are both still true,
	                // so the strip check waits until the splash layer has been left.
	                if (!isfix || !isviewpager) {
	                	getheight();
					}
	            }
				isfix=false;
				break;
			case 22: 
				// Code 22 comes from getisFixKeyboard with any value other than "0": the splash
				// layer is hidden and the window lays out normally again before the strip is
				// re-checked.
				releativeviewpager.setVisibility(View.GONE);
				((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				getheight();
				isfix=false;
				break;
			case 23:
				releativebar.setVisibility(View.GONE);
				break;
			case 24:
				releativebar.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	/**
	 * These views are bound in getSet and are static so the static setters and mHandler can reach
	 * them. They stay null until the layout is inflated, so codes that touch them must not arrive
	 * earlier.
	 */
	public static RelativeLayout layout_top;
	public static RelativeLayout layout_bottom;
	public static LinearLayout layout_right;
	static ListView right_listview;
	
	public static RelativeLayout releativeviewpager;
	/**
	 * Scratch values shared by getqipao and mHandler: getqipao writes them, and mHandler reads
	 * them back from each message's arg1 and obj.
	 */
	static int num = 0;
	/**
	 * Set by getcache: true when the configured cache period has passed or no start time was saved
	 * yet.
	 */
	public static boolean isgetcache = false;
	static boolean flag = false;
	/**
	 * When true, onKeyDown ignores the Back key entirely.
	 */
	public static boolean isonkeydown = false;
	/**
	 * Records how the last back step was taken: false after webView.goBack, true after
	 * AboutActivity.getpath.
	 */
	public static boolean isgoback = false;
	/**
	 * Set true when the menu list is touched after gettopmenu; the next touch-up in
	 * dispatchTouchEvent then re-attaches the item listener.
	 */
	static boolean isrightlist = false;
	private boolean hasMeasured = false;
	private String TAG = "jj";
	/**
	 * Raw screen coordinates of the current gesture, recorded by dispatchTouchEvent to detect edge
	 * swipes and taps beside the open menu.
	 */
	private float xDown;
	private float xMove;
	private float xUp;
	private float ydown;
	private float yup;
	static TextView textcolse;
	static String closetexttitle;
	static String maintitletext;
	/**
	 * Set in onConfigurationChanged; in landscape the menu opens only half of MAX_WIDTH.
	 */
	static boolean islanfscape = false;
	/**
	 * True once the splash layer has been left or skipped; it also gates the getheight call in
	 * code 21.
	 */
	public static boolean isviewpager = false;
 	/**
 	 * Status-bar height in pixels from getactionbar, used by getheight to size releativebar.
 	 */
 	static int statusBarHeight = 0;
	static String counts;
	private static RelativeLayout layout_middle;
	static RelativeLayout releativebar;
	public static boolean isonresume = false;
	/**
	 * The activity itself, assigned in onCreate before getactionbar, which reads resources through
	 * it; static helpers cast it to Activity for window access.
	 */
	static Context context;
	static String apps_id;
	/**
	 * IsClosePhoneState from the configuration; "0" makes onCreate go full screen with no title,
	 * and any other value keeps the status bar.
	 */
	public static String getheights = "";
	private SharedPreferences sharedPrefrences;
	private SharedPreferences sharedPrefrence;
	public static String name = "";
	/**
	 * Pause in milliseconds between slide steps.
	 */
	private static final int sleep_time = 3;
	/**
	 * Pixels moved per slide step; its sign chooses the direction.
	 */
	private static final int SPEED = 60;
	/**
	 * numheight counts getheight's pre-draw passes up to 10; winowheight is the display height
	 * captured when getheight starts.
	 */
	static int numheight = 0;
	static int winowheight = 0;
	/**
	 * isfix is true until code 21 or 22 runs; isflag records that releativebar was visible when
	 * getreleativebar(true) hid it.
	 */
	static boolean isfix=true;
	static boolean isflag=false;
	/**
	 * IsLandscape value read in onCreate and used by code 20.
	 */
	public static String orieaention="0";
	/**
	 * Slides the content back, using a negative step, toward a left margin of 0, or with a
	 * positive step right up to MAX_WIDTH/2. It runs ceil(MAX_WIDTH/|step|) steps, sleeping
	 * sleep_time ms between them off the UI thread, while the margin changes happen in
	 * onProgressUpdate on the UI thread.
	 */
	class AsynMoveBack extends AsyncTask<Integer, Integer, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			final int speed = MAX_WIDTH;
			int times;
			// The step count rounds up: MAX_WIDTH 780 with a step of 60 gives 13 steps, and 790
			// gives 13 + 1 = 14, with the last move clamped.
			if (speed % Math.abs(params[0]) == 0)
				times = speed / Math.abs(params[0]);
			else
				times = speed / Math.abs(params[0]) + 1;
				
				for (int i = 0; i < times; i++) {
					publishProgress(params[0]);
					try {
						Thread.sleep(sleep_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			return null;
		}
		//此处设置每一步移动的distance
		@Override
		protected void onProgressUpdate(Integer...values) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
				if (values[0] > 0) {
					// Clamping keeps the margin within 0..MAX_WIDTH/2 whatever the starting point,
					// so steps left over after reaching a bound change nothing.
					layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], MAX_WIDTH/2);
					layout_middle_top.setVisibility(View.VISIBLE);
				} else {
					layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], 0);
				}
				// layout_middle_top gets the same params so the overlay covering the content moves
				// with it.
				layout_middle.setLayoutParams(layoutParams);
				layout_middle_top.setLayoutParams(layoutParams);
			}
	}
	/**
	 * Opens the menu when given a negative step by lowering layout_middle's left margin to
	 * -MAX_WIDTH, or -MAX_WIDTH/2 in landscape, matching the layout_right width from getMAX_WIDTH;
	 * a positive step raises it back toward 0. It is static so gettopmenu can start it without an
	 * instance.
	 */
	static class AsynMove extends AsyncTask<Integer, Integer, Void> {
				@Override
				protected Void doInBackground(Integer... params) {
						final int speed = MAX_WIDTH;
						int times;
						if (speed % Math.abs(params[0]) == 0)
							times = speed / Math.abs(params[0]);
						else
							times = speed / Math.abs(params[0]) + 1;
						
						for (int i = 0; i < times; i++) {
							publishProgress(params[0]);
							try {
								Thread.sleep(sleep_time);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					return null;
				}
				//此处设置每一步移动的distance
				@Override
				protected void onProgressUpdate(Integer...values) {
					int leftmargin;
					// In landscape with MAX_WIDTH 780 the floor is -390: after seven steps of -60
					// the margin is clamped at -390, and the remaining six of the thirteen steps
					// are no-ops.
					if(islanfscape){
						leftmargin=-MAX_WIDTH/2;
					}else{
						leftmargin=-MAX_WIDTH;
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
						if (values[0] > 0) {
							layoutParams.leftMargin = Math.min(layoutParams.leftMargin + values[0], 0);
						} else {
							layoutParams.leftMargin = Math.max(layoutParams.leftMargin + values[0], leftmargin);
							// The overlay is shown as the menu opens so a tap on the uncovered
							// content can close it through its click listener.
							layout_middle_top.setVisibility(View.VISIBLE);
						}
						layout_middle.setLayoutParams(layoutParams);
						layout_middle_top.setLayoutParams(layoutParams);
					}
			}
	
	/**
	 * Entry point for other screens: "0" posts code 21 and any other value posts code 22.
	 */
	public static void getisFixKeyboard(String iskey){
		if (iskey.equalsIgnoreCase("0")) {
            mHandler.sendEmptyMessage(21);
        } else {
        	mHandler.sendEmptyMessage(22);
        }
	}
	public void getwifi(){
		// iswifi is true only when Wi-Fi is connected and NetUtil.detect also passes.
		// GetVersionTask reads it when the server allows updates only over Wi-Fi.
		if(NetUtil.isWifiContected(this)&&NetUtil.detect(this)){
			iswifi=true;
		}else{
			iswifi=false;
		}
	}
	
	/**
	 * true hides the status-bar strip, first noting in isflag whether it was showing; false shows
	 * it again only if isflag is set, and isflag stays true once set here.
	 */
	public static void getreleativebar(boolean flag){
		if(flag){
			if(releativebar.isShown()){
				isflag=true;
			}
			mHandler.sendEmptyMessage(23);
		}else{
			if(isflag){
				mHandler.sendEmptyMessage(24);
			}
		}
	}
	
	/**
	 * Registers a pre-draw listener on layout_middle that, on the first pass only, shows
	 * releativebar at statusBarHeight when the content is as tall as the display and
	 * IsClosePhoneState is "1". On any of the first ten passes where the heights differ, it hides
	 * the strip. It removes itself on the pass after the tenth, and each call resets the count and
	 * starts a new listener.
	 */
	public static void getheight(){
		 final ViewTreeObserver vto = layout_middle.getViewTreeObserver();
		 	numheight=0;
		 	winowheight=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
		    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		        @Override
		        public boolean onPreDraw() {
		        	// Ten passes let the check settle while window flags and layout change after
		        	// the splash layer goes away.
		        	if(numheight<10){
		        	int height=layout_middle.getMeasuredHeight();
					 Log.i("getheight",winowheight+"zitian22--"+height);
					 if((height==winowheight)&& getheights.equalsIgnoreCase("1")&& numheight==0){
						 Log.i("getheight",winowheight+"zitian--"+height);
						 releativebar.setVisibility(View.VISIBLE);
						 RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) releativebar.getLayoutParams();
							layoutParams.height = statusBarHeight;
							releativebar.setLayoutParams(layoutParams);	
						}else if(height!=winowheight){
							releativebar.setVisibility(View.GONE);	
						}
					numheight++;
		        	}else{
		        		layout_middle.getViewTreeObserver().removeOnPreDrawListener(this);
		        	}
				    return true;
		        }
		    });	
	}
	
	/**
	 * Reads the status-bar height: it finds the resource id through reflection on the internal
	 * R$dimen class and converts it to pixels through the activity's resources. It returns 0 if
	 * any step throws.
	 */
	public int getactionbar(){
		int x = 0, statusBarHeight = 0;  
          
        try {	  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = context.getResources().getDimensionPixelSize(x);  
            
        } catch (Exception e1) {  
		    e1.printStackTrace();  
        }  
		return statusBarHeight;
	}

	/**
	 * Decides what happens after launch. If it is the first run and FrontSliderState is "1", the
	 * first tab opens directly. Otherwise, if a stored splash image exists whose size equals the
	 * saved "size", that image is shown for a countdown; failing that, the first tab loads behind
	 * either no background (PreloadState "0") or the hyu_tp drawable.
	 */
	public void getfullscreen() {
		sharedPrefrences = getSharedPreferences(FILENAME, MODE_PRIVATE);
		times = sharedPrefrences.getString("times", "");
		iconlinks = sharedPrefrences.getString("iconlinks", "");
		server_img_size=sharedPrefrences.getLong("size", 0);
			if(times==null||times.length()==0){
				times="4";
			}
			// The countdown lasts the configured seconds plus one, ticking each second; the
			// default "4" gives 5000 ms.
			delaytime=Integer.parseInt(times)*1000+1000;
			timer = new TimeCount(delaytime,1000);
			String packageName=getPackageName();
			filePath =Environment.getExternalStorageDirectory()+"/"+packageName+"/wta";
			File file_dir = new File(filePath);
			if (!file_dir.exists()) {
				file_dir.mkdirs();
			}
			String mypath = Environment.getExternalStorageDirectory()+"/"+packageName+"/wta";
			File file1 = new File(mypath);		
			files = file1.listFiles();
			if (files == null) {// 存储卡不可用时没有广告图片
				files = new File[0];
			}
		    // Only the first file in the folder is compared. With an empty folder, local_img_size
		    // keeps its earlier value, starting at 0.
		    if(files.length!=0){
			local_img_size=files[0].length();
		    }
				String FrontSliderState=getResources().getString(R.string.FrontSliderState);
				// isFirst is read here after onResume has already loaded it from preferences,
				// since this runs one second after onCreate.
				if(isFirst&&FrontSliderState.equalsIgnoreCase("1")){
			 		jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			 		getreleativeviewpager(true);	
				}else if (files.length!=0&&local_img_size==server_img_size) {
					ivprogresscloud.setVisibility(View.GONE);
					ivnewprogresscloud.setVisibility(View.GONE);
					isviewpager=false;
						img_sd_path = files[0].getAbsolutePath();
						// newflag records whether a valid image was shown; onResume uses it to
						// decide whether to re-run code 20 on later resumes.
						newflag=Utils.IsImage(img_sd_path);
						if(newflag){
						try {
							
							if (!receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")) {
								((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
							}
							getheight();
							
							Bitmap bitmap=BitmapFactory.decodeFile(img_sd_path);
							image.setImageBitmap(bitmap);
							// adverController shows the image layer after one second and starts
							// the countdown. A tap on the layer cancels the countdown and opens
							// the first tab at once.
							adverController.sendEmptyMessageDelayed(0, 1000);
							releativeadver.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									timer.cancel();
									releativeadver.setVisibility(View.GONE);
									isviewpager=true;
									getreleativeviewpager(true);
									jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						image.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Tapping the image does something only when the saved
									// iconlinks is non-empty: it opens that link in
									// NewAboutActivity and removes the image layer. It does not
									// call jumpToPage here.
									if(iconlinks.length()>0){
									Intent intent = new Intent();
									intent.putExtra("weburl", iconlinks);
									intent.putExtra("notice", "notice");
									intent.setClass(ZitianNewsActivity.this, NewAboutActivity.class);
									startActivity(intent);
									timer.cancel();
									releativeadver.setVisibility(View.GONE);
									isviewpager=true;
									getreleativeviewpager(true);
									}
								}
							});
						}else{
							 // Used when the stored file is not an image: PreloadState "0" skips
							 // the preload background, and otherwise hyu_tp is shown while the
							 // first tab loads.
							 if(receiveDate.get(0).containsKey("PreloadState")&&receiveDate.get(0).get("PreloadState").equalsIgnoreCase("0")){
							    isviewpager=true;
								getreleativeviewpager(true);	
							 	jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());	
							 }else{
							 	isviewpager=true;
							 	releativeviewpager.setVisibility(View.VISIBLE);
							 	releativeviewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.hyu_tp));
							 	jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());		
							 }	
						}
					} else if(receiveDate.get(0).containsKey("PreloadState")&&receiveDate.get(0).get("PreloadState").equalsIgnoreCase("0")){
						isviewpager=true;
						getreleativeviewpager(true);	
				 		jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());		
					}else{
					isviewpager=true;
					releativeviewpager.setVisibility(View.VISIBLE);
					releativeviewpager.setBackgroundDrawable(getResources().getDrawable(R.drawable.hyu_tp));
					jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());		
				}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// From the second resume on, while no splash image was shown, code 20 is posted again so
		// orientation and the status-bar strip are reapplied.
		if(resumenum!=0&&!newflag&&releativeviewpager!=null){
			getreleativeviewpager(true);	
		}
		 resumenum++;
		// isResume is a static request, set elsewhere, to rebuild the screen. Views, menu and
		// sizes are rebound, the status-bar mode from IsClosePhoneState is reapplied and the first
		// tab is reopened. The flag is cleared first so each request runs once.
		if (isResume) {
			isResume=false;
			isgoback=true;
			isonresume=true;
			initeViews();
			getMenu();
			getSet();
			if (receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")) {
				full(true);
			} else {
				WindowManager.LayoutParams params = getWindow().getAttributes();  
			    params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			    getWindow().setAttributes(params);  
			    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());		
		}else{
			// Otherwise the first-run flag is read and false is stored at once, so
			// TopicProductActivity opens only on the first ordinary resume of the first launch,
			// and only when FrontSliderState is "1".
			SharedPreferences preferences = getSharedPreferences("first", MODE_PRIVATE);
		 	isFirst=preferences.getBoolean("isfrist", true);
			SharedPreferences.Editor encoder = preferences.edit();
			encoder.putBoolean("isfrist", false);		
			encoder.commit();
			String FrontSliderState=getResources().getString(R.string.FrontSliderState);
			if(isFirst&&FrontSliderState.equalsIgnoreCase("1")){
				intent=new Intent();
				intent.setClass(this, TopicProductActivity.class);	
				startActivity(intent);
			}
		}

	}
	
	/**
	 * Only true has an effect, posting code 20; false is ignored.
	 */
	public static void getreleativeviewpager(boolean flag){
		if(flag){	
		   mHandler.sendEmptyMessage(20);
		}
	}	
	
	// 创建桌面快捷方式的方法
	public void createDeskShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 需要显示的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.appname));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.zitian);
		// Sends the launcher's install-shortcut broadcast with duplicate set to false; onCreate
		// calls this only while the first-run flag is still true.
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		Intent intent1 = new Intent(getApplicationContext(),
				ZitianNewsActivity.class);
		// The shortcut starts this activity as the main launcher entry.
		intent1.setAction(Intent.ACTION_MAIN);
		intent1.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
		// 发送广播
		sendBroadcast(shortcutIntent);
	}
	
	
	/**
	 * true shows the back button (code 11) and false makes it invisible (code 10), keeping its
	 * space.
	 */
	public static void getbackimage(boolean flag){
		if(flag){
			mHandler.sendEmptyMessage(11);
		}else{
			mHandler.sendEmptyMessage(10);
		}
	}
	
	/**
	 * true shows the close button (code 13) and false removes it (code 12).
	 */
	public static void getclosetextview(boolean flag){
		if(flag){
			mHandler.sendEmptyMessage(13);
		}else{
			mHandler.sendEmptyMessage(12);
		}
	}
	
	/**
	 * The text is stored in a static field first because the handler reads it when code 16 is
	 * processed, so a later call before then replaces it.
	 */
	public static void setmaintitle(String text){
		maintitletext=text;
		mHandler.sendEmptyMessage(16);
	}
	
	/**
	 * Like setmaintitle, this stores the text before posting code 17, which copies it into
	 * textcolse.
	 */
	public static void closetext(String text){
		closetexttitle=text;
		mHandler.sendEmptyMessage(17);
	}
	
	/**
	 * true shows the title image and hides the text title (code 14), and false does the reverse
	 * (code 15).
	 */
	public static void getmaintitle(boolean flag){
		if(flag){
			mHandler.sendEmptyMessage(14);
		}else{
			mHandler.sendEmptyMessage(15);
		}
	}
	
	/**
	 * Only toggles layout_right's visibility through codes 18 and 19; it does not move the
	 * content.
	 */
	public static void getlayoutright(boolean flag){
		if(flag){
			mHandler.sendEmptyMessage(18);
		}else{
			mHandler.sendEmptyMessage(19);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A rotation closes an open menu immediately, because the slide distances are about to be
		// recomputed for the new width.
		if(layout_right.isShown()){
			isrightlist = false;
			isMenuVisible = true;
			layout_middle_top.setVisibility(View.GONE);
			new AsynMoveBack().execute(-SPEED);
			layout_right.setVisibility(View.GONE);
		}
		//当横屏时的状态
		if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
			islanfscape=true;
			// In landscape, isontouch copies AboutActivity.island, and while it is true
			// dispatchTouchEvent ignores edge swipes; portrait always allows them.
			if(AboutActivity.island){
			isontouch=true;
			}else{
				isontouch=false;
			}
			// Clearing hasMeasured makes getMAX_WIDTH's still-registered listener recompute widths
			// on the next pre-draw.
			hasMeasured = false;
		//当竖屏时的状态
		}else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT){
			islanfscape=false;
			isontouch=false;
			hasMeasured = false;
		} 
	}
	
	/**
	 * Decides whether cached content is stale. It compares the saved start time "time" with now,
	 * using the period CashTimes in unit CashTimeUnits ("d", "h", or minutes otherwise). A refresh
	 * sets isgetcache and stores now as the new start time.
	 */
	public void getcache(){
		try {
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
			Date curDate = new Date(System.currentTimeMillis());
			SimpleDateFormat  dfs=   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = dfs.format( curDate);
			//缓存时间
			CashTimes = sharedPrefrences.getString("CashTimes", "");
			//时间单位
			CashTimeUnits = sharedPrefrences.getString("CashTimeUnits", "");
			//保存时间
			times=sharedPrefrences.getString("time", "");
			if(!times.equalsIgnoreCase("")){
				
			 // With no stored period the default is 15 minutes.
			 if(CashTimes.equalsIgnoreCase("")){
				CashTimes="15";
				CashTimeUnits="m";
			 }	
			 Date   begin  =  dfs.parse(times);
			 Date   end  =  dfs.parse(time);
			 long between  =  (end.getTime()  -  begin.getTime());//得到两者的毫秒数
			 float crashtime=Float.parseFloat(CashTimes);
			 // day is whole days elapsed and hour is the remaining whole hours within the last
			 // day.
			 long day  =  between  /  (24  *  60  *  60  *  1000);
			 long hour  =  (between  /  (60  *  60  *  1000)  -  day  *  24);
			 // A refresh needs strictly more elapsed units than CashTimes: with unit "d" and 2,
			 // three whole days are needed.
			 if(CashTimeUnits.equalsIgnoreCase("d")){
				 if(day>crashtime){
						isgetcache=true;
						SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
						editor.putString("time",time);
						editor.commit();
					}else{
						isgetcache=false;
					} 
			 }else if(CashTimeUnits.equalsIgnoreCase("h")){
				 long day1  =  between  /  (24  *  60  *  60  *  1000);
				 if(hour + day1 * 24>crashtime){
					isgetcache=true;
					SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
					editor.putString("time",time);
					editor.commit();
				}else{
					isgetcache=false;
				} 
		     }else{
		    		 long day1  =  between  /  (24  *  60  *  60  *  1000);
		    		 long hour1  =  (between  /  (60  *  60  *  1000)  -  day1  *  24);
		    		 // Example: saved 10:00:00 and now 10:20:30 on the same day gives between =
		    		 // 1,230,000 ms, so day1 0, hour1 0 and min1 20; with the default 15 minutes,
		    		 // 20 > 15 triggers a refresh.
		    		 long min1  =  ((between  /  (60  *  1000))  -  day1  *  24  *  60  -  hour1  *  60);
		    		 if (min1+ day1 * 24*60+hour1*60>crashtime) {
					isgetcache=true;
					SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
					editor.putString("time",time);
					editor.commit();
				}else{
					isgetcache=false;
				}
			 } 
	     }else{
	    	 // No start time saved yet counts as stale, and now becomes the first start time.
	    	 isgetcache=true;
 			SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
 			editor.putString("time", time);
 			editor.commit();
	     }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Restores badges from the FILENAMES preferences: "index" and "countes" are parallel comma
	 * lists, such as "0,4" and "3,0". Each pair is also pushed into Detail's cache, and the badge
	 * is set with the same slot shift as getqipao.
	 */
	public void getMap(){
		sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
		String index=sharedPrefrences.getString("index", "");
		String count=sharedPrefrences.getString("countes", "");
		if (index.length()>0) {	
		String[] indexes=index.split(",");
			String[] countes=count.split(",");
		// countes must have at least as many entries as indexes, since countes[i] is read for
		// every index.
		for (int i = 0; i < indexes.length; i++) {
			getMap(indexes[i], countes[i]);
			int num=Integer.parseInt(indexes[i]);
			counts=countes[i];
			// Indexes at or beyond the tab count are skipped.
			if(num<infosorts.size()){
				if(infosorts.size()>5){
					if(num>3){
						textviews.get(num + 1).setText("" + counts);
						if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
							releatives.get(num + 1).setVisibility(View.VISIBLE);
						} else {
							releatives.get(num + 1).setVisibility(View.INVISIBLE);
						}
					}else{
						textviews.get(num).setText("" + counts);
						if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
							releatives.get(num).setVisibility(View.VISIBLE);
						} else {
							releatives.get(num).setVisibility(View.GONE);
						}
					}
				}else{
					textviews.get(num).setText("" + counts);
					if (counts.length() > 0 && !counts.equalsIgnoreCase("0")) {
						releatives.get(num).setVisibility(View.VISIBLE);
					} else {
						releatives.get(num).setVisibility(View.GONE);
					}
					}
				}

			}
		}}
	/**
	 * Wraps one index/count pair in a new map and hands it to Detail.setCache.
	 */
	public void getMap(String index,String count){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("index", index);
		map.put("count", count);
		Detail.setCache(map);
	}
	
	/**
	 * Deletes a file, or a directory recursively: children first, then the now-empty directory
	 * itself.
	 */
	public void delete( File file){  
		if(file.isFile())
			file.delete();
		if(file.isDirectory()){ 
			File[] childFiles = file.listFiles();
			if(childFiles == null || childFiles.length == 0){
				file.delete();
				return;
			}				
			for(int i=0; i<childFiles.length; i++){
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	
	/**
	 * Binds the bars and menu views, sizes the bars from the dp values in the configuration,
	 * colours them, sets initial visibility, starts width measurement, fills the menu list and
	 * wires the title-bar and more-button touches. It needs the main layout already set, as done
	 * in the contentview handler.
	 */
	public void getSet() {
		float SCALE = getResources().getDisplayMetrics().density;
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		releativebar = (RelativeLayout) findViewById(R.id.releativebar);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		releativeimage = (RelativeLayout) findViewById(R.id.releativeimage);
		ViewGroup.LayoutParams layoutParams = layout_top.getLayoutParams();
		// dp to pixels with rounding: TitleBarHeight "45" at density 2.0 gives 90.5, stored as 90.
		layoutParams.height = (int) (Integer.parseInt(receiveDate.get(0).get("TitleBarHeight")) * SCALE + 0.5f);
		layout_top.setLayoutParams(layoutParams);

		ViewGroup.LayoutParams layout_bottom_layoutParams = layout_bottom.getLayoutParams();
		layout_bottom_layoutParams.height = (int) (Integer.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
				* SCALE + 0.5f);
		layout_bottom.setLayoutParams(layout_bottom_layoutParams);
		
		ViewGroup.LayoutParams radiogroup_layoutParams = radiogroup.getLayoutParams();
		radiogroup_layoutParams.height = (int) (Integer.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
				* SCALE + 0.5f);
		radiogroup.setLayoutParams(radiogroup_layoutParams);

		ViewGroup.LayoutParams releativeimage_layoutParam = releativeimage.getLayoutParams();
		releativeimage_layoutParam.height = (int) (Integer.parseInt(receiveDate.get(0).get("BottomMenuBarHeight"))
				* SCALE + 0.5f);
		releativeimage.setLayoutParams(releativeimage_layoutParam);

		back_image = (RelativeLayout) findViewById(R.id.image);
		back_image.setOnClickListener(this);
		
		closetextview = (RelativeLayout) findViewById(R.id.closetextview);
		closetextview.setOnClickListener(this);
		//右边的自图层
		layout_middle_top = (RelativeLayout) findViewById(R.id.layout_middle_top);
		//横竖屏下切换的左边的主界面图层
		layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);
		//横竖屏下切换的侧栏图层
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		//右边的listview布局
		right_listview = (ListView) findViewById(R.id.right_listview);
		
	
		releativeivset = (RelativeLayout)findViewById(R.id.releativeivset);
		
		
		iv_title = (ImageView) findViewById(R.id.iv_title);
		
		textcolse = (TextView) findViewById(R.id.textcolse);
		
		backtext=(TextView) findViewById(R.id.backtext);
		
		backtext.setText(getResources().getString(R.string.back));
		
		if (infosorts.size() > 1) {
			layout_bottom.setVisibility(View.VISIBLE);
		} else {
			layout_bottom.setVisibility(View.GONE);
		}
		
		// tihuan must be a colour string that Color.parseColor accepts, such as "#FF3366"; the
		// title bar and status-bar strip share it so they look continuous.
		int color = Color.parseColor(receiveDate.get(0).get("tihuan"));
		layout_top.setBackgroundColor(color); 
		releativebar.setBackgroundColor(color);
		
		if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
			releativeivset.setVisibility(View.INVISIBLE);
		}else{
			releativeivset.setVisibility(View.VISIBLE);
		}
		
		if (receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")) {
			layout_top.setVisibility(View.GONE);
		} else {
			layout_top.setVisibility(View.VISIBLE);
		}
		maintitle=(TextView) findViewById(R.id.maintitle);	
		releativetitle=(RelativeLayout) findViewById(R.id.releativetitle);
		
		// Measurement waits for the first pre-draw, so MAX_WIDTH is still 0 right after this call.
		getMAX_WIDTH();
		MyAdapter adapter = new MyAdapter(this, mData,receiveDate);
		right_listview.setAdapter(adapter);
		

		layout_top.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Two single-finger downs less than 300 ms apart scroll the web page to the top.
				// lastClickTime updates on every down, and returning false lets the touch continue
				// to other handlers.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(event.getPointerCount()==1){
						if(event.getEventTime()-lastClickTime<300){
							//双击标题栏时返回顶端
							AboutActivity.webView.scrollTo(0, 0);
						}
					}
					  lastClickTime = event.getEventTime();
					break;
				}
				return false;
			}
		});
		
		
		releativeivset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for the package's size figures only when none are known yet; the answer
				// arrives later in PkgSizeObserver.
				if(cachesize==0){
					try {
							queryPacakgeSize(packageName);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				// A left margin of 0 or more means the menu is closed: the item listener is
				// attached and the content slides left. Otherwise the listener is removed and the
				// content slides back.
				if(layoutParams.leftMargin >= 0){
					right_listview.setOnItemClickListener(listener);
					new AsynMove().execute(-SPEED);
				}else{
					right_listview.setOnItemClickListener(null);
					new AsynMove().execute(SPEED);
				}
			}
		});
	}

	/**
	 * Shows the title bar and hides the bottom bar (code 6); getBottom does the reverse (code 7).
	 */
	public static void getTop() {
		mHandler.sendEmptyMessage(6);
	}

	public static void getBottom() {
		mHandler.sendEmptyMessage(7);
	}

	/**
	 * false hides the title bar (code 0) and true shows it (code 1).
	 */
	public static void getTopvisible(boolean IsVisiable) {
		if (!IsVisiable) {
			mHandler.sendEmptyMessage(0);
		} else {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * "0" hides the more button and clears ismorebutton, which also disables the edge swipe; any
	 * other value restores both.
	 */
	public static void getimageset(String IsMoreVisiable) {

		if (IsMoreVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(4);
		} else {
			mHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * "0" hides the bottom bar; any other value shows it when there are at least two tabs.
	 */
	public static void getBottomvisible(String IsVisiable) {
		if (IsVisiable.equalsIgnoreCase("0")) {
			mHandler.sendEmptyMessage(2);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	
	/**
	 * id 1 builds the clear-cache confirmation and id 2 the data-update prompt; other ids do
	 * nothing.
	 */
	public void showDialog(Context context,int id){
		switch(id){
		case 1:
			
			String  message =context.getResources().getString(R.string.isclear);
			String  caches =context.getResources().getString(R.string.cache);
			//自定义布局
	    	RelativeLayout layouts = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_submitdialog, null);
			// The custom layout is set on the dialog's window after show(), replacing the default
			// content.
			final AlertDialog buildes = new AlertDialog.Builder(this).create();
			//显示布局
			buildes.show();
			//设置点击窗口外也不取消
			buildes.setCancelable(false);
			buildes.getWindow().setContentView(layouts);
			TextView savetext=(TextView) buildes.findViewById(R.id.savetext);
			savetext.setText(message+caches);
			
			RelativeLayout dialogcancels=(RelativeLayout) buildes.findViewById(R.id.dialogcancels);
			RelativeLayout dialogconfirms=(RelativeLayout) buildes.findViewById(R.id.dialogconfirms);
			dialogcancels.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buildes.dismiss();
				}
			});
			dialogconfirms.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clearsize reports only whether the system call could be made; on success the
					// known cache size is reset to 0 so it is queried again next time, and on
					// failure a toast is shown.
					if (clearsize(ZitianNewsActivity.this, packageName)) {
						cachesize=0;
					} else {
						Toast.makeText(ZitianNewsActivity.this, R.string.clearfailed, Toast.LENGTH_SHORT).show();
					}
					buildes.dismiss();
				}
			});
			break;
		case 2:
			
			RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_xmldialog, null);
			// Kept in the builds field because onClick dismisses it from the releativerecancel and
			// releativereconfirm cases, which this dialog's buttons route to.
			builds = new AlertDialog.Builder(context).create();
			builds.setCancelable(false);
			//显示布局
			builds.show();
			builds.getWindow().setContentView(layout);
			TextView updatetextviews=(TextView) builds.findViewById(R.id.updatetextviews);
			// The layout's own text stays unless the server supplied AlerTexts.
			if(AlerTexts.length()!=0)
			updatetextviews.setText(AlerTexts);
			RelativeLayout dialogcancel=(RelativeLayout) builds.findViewById(R.id.releativerecancel);
			RelativeLayout dialogconfirm=(RelativeLayout) builds.findViewById(R.id.releativereconfirm);
			dialogcancel.setOnClickListener(this);
			dialogconfirm.setOnClickListener(this);
			break;
		}
	}

	/**
	 * 系统的总大小
	 */
	private static long getEnvironmentSize(){
		// Total size in bytes of the data partition: 4096-byte blocks times 1,000,000 blocks gives
		// 4,096,000,000.
		File dataDirectory = Environment.getDataDirectory();
		String path = dataDirectory.getPath();
		StatFs statFs = new StatFs(path);
		long blockSize = statFs.getBlockSize();
		long totalSize = statFs.getBlockCount() * blockSize;
		return totalSize;
	}
	/**
	 * 通过反射调用系统方法清除缓存
	 */
	public static boolean clearsize(Context context,String packageName){
		// Calls PackageManager's hidden freeStorageAndNotify through reflection, asking for one
		// byte less than the whole data partition to be free, so the system trims app caches to
		// try to meet that. It returns true when the call did not throw; the observer ignores the
		// outcome.
		PackageManager pm = context.getPackageManager();
		try {
			Method freeStorageMethod = pm.getClass()
					.getMethod(
							"freeStorageAndNotify",
							long.class,
							IPackageDataObserver.class);
			final Long freeSize = getEnvironmentSize() - 1;
			freeStorageMethod.invoke(pm,
					freeSize, 
					new IPackageDataObserver.Stub(){
						@Override
						public void onRemoveCompleted(
								String packageName, boolean succeeded)
								throws RemoteException {
							}
					}); 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Calls PackageManager's hidden getPackageSizeInfo through reflection. The result is delivered
	 * asynchronously to a new PkgSizeObserver; a null name does nothing.
	 */
	public void queryPacakgeSize(String pkgName) throws Exception { 
        if (pkgName != null) {  
                PackageManager pm = getPackageManager(); // 得到pm对象  
                try { 
                      // 通过反射机制获得该隐藏的方法 
                      Method getPackageSizeInfo = pm.getClass().getMethod( 
                      "getPackageSizeInfo", 
                          new Class[] { String.class, 
                          IPackageStatsObserver.class }); 
                      getPackageSizeInfo.invoke(pm, 
                          new Object[] { pkgName, new PkgSizeObserver() }); 
                    } catch (Exception ex) { 
                      ex.printStackTrace(); }
                }
          }
	
	public  class PkgSizeObserver extends IPackageStatsObserver.Stub { 
	
	        /** 回调函数，返回数据封装在PackageStats对象中 */ 
	          @Override 
	          public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)  
	          	throws RemoteException { 
	          	// Stores the reported cache bytes; until this callback runs, cachesize stays 0.
	          	cachesize=pStats.cacheSize;
	        } 
	}
	
	
	/**
	 * Turns a byte count into a short readable size string for the current locale.
	 */
	private String formateFileSize(long size) {
        return Formatter.formatFileSize(this, size);
    }
	
	/**
	 * Registers a pre-draw listener that, while hasMeasured is false, fixes layout_middle's width
	 * to the display width and sets MAX_WIDTH to the width minus 150 dp. It then gives
	 * layout_right that width (or half in landscape) with a matching negative right margin on the
	 * content. The listener stays registered, so clearing hasMeasured triggers a new measurement.
	 */
	public void getMAX_WIDTH(){
		ViewTreeObserver viewTreeObserver = layout_middle.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				int leftmargin;
				if (!hasMeasured) {
					float SCALE = getResources().getDisplayMetrics().density;
					// Example: density 2.0 gives 300 px; on a 1080 px display MAX_WIDTH is 780, so
					// the menu is 780 px wide in portrait and 390 px in landscape.
					int valuePixels = (int) (150 * SCALE + 0.5f);
					window_width = getWindowManager().getDefaultDisplay().getWidth();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
					layoutParams.width = window_width;
					layout_middle.setLayoutParams(layoutParams);
					MAX_WIDTH = window_width - valuePixels;
					if(islanfscape){
						leftmargin=MAX_WIDTH / 2;
					}else{
						leftmargin=MAX_WIDTH;
					}
					
					ViewGroup.LayoutParams  rightLayoutParams = layout_right.getLayoutParams();
					layoutParams.width = window_width;
					layoutParams.rightMargin  = -leftmargin;
					layout_middle.setLayoutParams(layoutParams);
					rightLayoutParams.width = leftmargin;
					layout_right.setLayoutParams(rightLayoutParams);
					hasMeasured = true;
				}
				return true;
			}
		});
	}
	
	/**
	 * Takes the same parallel comma lists as getMap and forwards each in-range pair to getqipao.
	 */
	public void getqipaos(String index,String count){
		String[] indexes=index.split(",");
		String[] countes=count.split(",");
		for (int i = 0; i < indexes.length; i++) {
			int num=Integer.parseInt(indexes[i]);
			if(num<infosorts.size()){
				getqipao(indexes[i], countes[i]);
			}
		}
	}
	
	/**
	 * Posts a badge update: with more than five tabs, indexes above 3 use code 8 (shifted one
	 * slot) and the rest use code 9, as do all indexes with five tabs or fewer. A non-numeric
	 * index throws NumberFormatException.
	 */
	public static void getqipao(String i,String count){
		num=Integer.parseInt(i);
		counts=count;
		if(infosorts.size()>5){
			if(num>3){
				mHandler.sendMessage(mHandler.obtainMessage(8, num, 0, counts));
			}else{
				mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, counts));
			}
		}else{
			mHandler.sendMessage(mHandler.obtainMessage(9, num, 0, counts));
		}
	}
	
	/**
	 * Compares the parsed versions: below the minimum shows upgradeable reminder text, below the
	 * latest shows a generic notice, and otherwise it confirms being current only after a manual
	 * check set titleversion.
	 */
	public void checkVersion(String title) {
		if (local_version < low_version) {
			AlertDialog.Builder lowalert = new AlertDialog.Builder(this);
			lowalert.setTitle(R.string.appupgrade).setMessage(upgraderemindinfos).setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse(app_update_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.remind, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else if (local_version < app_version) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.appupgrade).setMessage(R.string.newversion)
					.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse(app_update_url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.remind, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alert.create().show();
		} else if (titleversion != null) {
			Toast.makeText(this, R.string.isnewversion, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Restores the bars and more button to their configured state before a back step: the bottom
	 * bar is requested visible, and title bar and more button follow TitleBarIsShow and
	 * RightMenuIsShow, mirrored into AboutActivity's flags.
	 */
	public void getaboutset(){
		getBottomvisible("1");
		if(receiveDate != null && receiveDate.get(0).get("TitleBarIsShow").equalsIgnoreCase("0")){
			AboutActivity.isheadbar=false;
			getTopvisible(AboutActivity.isheadbar);
		}else{
			AboutActivity.isheadbar=true;
			getTopvisible(AboutActivity.isheadbar);
		}
		
		if(receiveDate.get(0).get("RightMenuIsShow").equalsIgnoreCase("0")){
			AboutActivity.morebutton="0";
			getimageset(AboutActivity.morebutton);
		}else{
			AboutActivity.morebutton="1";
			getimageset(AboutActivity.morebutton);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in priority order: close the side menu, then the more panel, then step
		// back in the web view, then return to the first tab, and only on the first tab ask for a
		// second press to exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isonkeydown) {
			sharedPrefrence = getSharedPreferences(FILENAME, MODE_PRIVATE);
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
			String isOpenGps = sharedPrefrence.getString("isOpenGps", "");
			String cookie=sharedPrefrences.getString("cookie", "");
			String BackKeyUseTypes = sharedPrefrences.getString("BackKeyUseTypes","");
			// Empty stored values count as "0".
			if(BackKeyUseTypes.length()==0){
				BackKeyUseTypes="0";
			}
			if(cookie.length()==0){
				cookie="0";
			}
			if(layout_right.isShown()){
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			}else{
				if(releative.isShown()){
					releative.setVisibility(View.GONE);
					poses = 0;
				}else{
					// A null current id means no tab page is open, so the activity just finishes.
					name=getLocalActivityManager().getCurrentId();
					if (name == null){
						finish();
					}else{
						if (AboutActivity.webView != null && AboutActivity.webView.canGoBack()) {
							getaboutset();
									// BackKeyUseTypes "0" steps back in the web view's history;
									// any other value hands the step to AboutActivity.getpath.
									if(BackKeyUseTypes.equalsIgnoreCase("0")){
										isgoback = false;
										AboutActivity.webView.goBack();
									}else{		
										isgoback = true;
										AboutActivity.getpath();
									}
					            } else{
							// The first tab's page id is its name with "0" appended, matching the
							// first argument of jumpToPage.
							if(name.equalsIgnoreCase(infosorts.get(0).getName()+"0")) {
								if (!isExit) {
									isExit = true;
									Toast.makeText(this, R.string.twoexit, Toast.LENGTH_SHORT).show();
									Log.i("zitian1", "zitian1");
								if (!hasTask) {
									hasTask = true;
									// After 2000 ms the task clears isExit and hasTask, so a
									// second Back must come within that window to exit.
									mHandler.postDelayed(task, 2000);
									Log.i("zitian2", "zitian2");
								}
							   } else {
								// Exiting stops MyService unless the saved isOpenGps is "true",
								// and drops session cookies when the stored cookie flag is "1".
								if (!isOpenGps.equalsIgnoreCase("true")) {
									Intent intents = new Intent(this, MyService.class);
									stopService(intents);						
								}
							    if(cookie.equalsIgnoreCase("1")){
								CookieSyncManager.createInstance(this);  
						        CookieSyncManager.getInstance().startSync();  
						        CookieManager.getInstance().removeSessionCookie();  
							    }
								// Resets the per-page settings stored in FILENAMES before the
								// whole application and then the process are shut down.
								SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
								editor.putString("HeadBars", "");
								editor.putString("BackKeyUseTypes", "");
								editor.putString("ShowCloseButton", "");
								editor.putString("otherparam", "");
								editor.putString("cookie", "");
								editor.putString("backgroundcolors", "");
								editor.commit();
								SysApplication.getInstance().exit();
								android.os.Process.killProcess(android.os.Process.myPid());
								this.finish();			
								}	
							}else {
								// Not on the first tab: selecting the first radio button and
								// loading its page replaces exiting.
								radiogroup.check(R.id.radio_first);
								flag = false;
								jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
							}
						}	
				}
			}
			}
		}
		return false;
	}

	/**
	 * Routes clicks: tab buttons open the matching infosorts entry by index, the back image
	 * performs the same back steps as the Back key without exiting, the update dialog buttons
	 * dismiss or start ProgressDialogActivity, and the close button hands navigation to
	 * AboutActivity.getpath.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.releative:
			releative.setVisibility(View.GONE);
			poses = 0;
			break;
		case R.id.radio_first:
			flag = true;
			jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			break;
		case R.id.radio_news:
			flag = true;
			jumpToPage("1", infosorts.get(1).getName(), infosorts.get(1).getWeburl());
			break;
		case R.id.radio_produce:
			flag = true;
			jumpToPage("2", infosorts.get(2).getName(), infosorts.get(2).getWeburl());
			break;
		case R.id.radio_about:
			flag = true;
			jumpToPage("3", infosorts.get(3).getName(), infosorts.get(3).getWeburl());
			break;
		case R.id.radio_more:
			// With more than five tabs, the fifth button toggles the extra-tab panel by the parity
			// of poses; other paths reset poses to 0 when they hide the panel so the next press
			// opens it.
			if (infosorts.size() > 5) {
				poses++;
				if (poses % 2 == 0) {
					releative.setVisibility(View.GONE);
				} else {
					releative.setVisibility(View.VISIBLE);
				}
			} else {
				flag = true;
				jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4).getWeburl());
			}
			break;
		case R.id.radio_five:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			jumpToPage("4", infosorts.get(4).getName(), infosorts.get(4).getWeburl());
			break;
		case R.id.radio_six:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			jumpToPage("5", infosorts.get(5).getName(), infosorts.get(5).getWeburl());
			break;
		case R.id.radio_seven:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			jumpToPage("6", infosorts.get(6).getName(), infosorts.get(6).getWeburl());
			break;
		case R.id.radio_eight:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			jumpToPage("7", infosorts.get(7).getName(), infosorts.get(7).getWeburl());
			break;
		case R.id.radio_nine:
			releative.setVisibility(View.GONE);
			poses = 0;
			flag = true;
			jumpToPage("8", infosorts.get(8).getName(), infosorts.get(8).getWeburl());
			break;
		case R.id.radio_ten:
			flag = true;
			releative.setVisibility(View.GONE);
			poses = 0;
			jumpToPage("9", infosorts.get(9).getName(), infosorts.get(9).getWeburl());
			break;
		case R.id.image:
			if(layout_right.isShown()){
					isrightlist = false;
					isMenuVisible = true;
					layout_middle_top.setVisibility(View.GONE);
					new AsynMoveBack().execute(-SPEED);
					layout_right.setVisibility(View.GONE);
			}else {
			if (releative.isShown()) {
				releative.setVisibility(View.GONE);
				poses = 0;
			} else if (AboutActivity.webView != null && AboutActivity.webView.canGoBack()) {
				getaboutset();
					name=getLocalActivityManager().getCurrentId();
					isgoback = false;
					AboutActivity.webView.goBack();
			} else{
					name=getLocalActivityManager().getCurrentId();
					// Only reloads the first tab when it is not already the current page.
					if(name == null || !name.equalsIgnoreCase(infosorts.get(0).getName()+"0")) {
						flag = false;
						radiogroup.check(R.id.radio_first);
						jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
					}
			}
			
			}
			break;
		case R.id.releativerecancel:
			builds.dismiss();
			break;
		case R.id.releativereconfirm:
			builds.dismiss();
			// Passes the server's file list, version and root URL so ProgressDialogActivity can
			// download the new data.
			Intent intent = new Intent();
			intent.putExtra("xml", "xml");
			intent.putExtra("xmlname", xmlname);
			intent.putExtra("XmlVersions", XmlVersions);
			intent.putExtra("XmlDataRootUrl", XmlDataRootUrl);
			intent.setClass(this, ProgressDialogActivity.class);
			startActivity(intent);
			break;
		case R.id.closetextview:
			getaboutset();
			isgoback=true;
			AboutActivity.getpath();
			break;
		}
	}
	
	/**
	 * Shares through the system chooser as plain text: the page title, or the app name when the
	 * title is empty, then CRLF, then the current URL.
	 */
	public void showshare() {
		String info = AboutActivity.webView.getUrl();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String title = AboutActivity.myPageTitle;
		if (title == null||title.equalsIgnoreCase("")) {
			title =getResources().getString(R.string.appname);
		}
		intent.putExtra(Intent.EXTRA_TEXT, title + "\r\n" + info);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.appname)));
	}
	
	/**
	 * Shares through the one-key share panel with the current URL, page title, an image path from
	 * ShowShare and the app name. A null platform leaves the platform unset, and silent chooses
	 * whether the panel is skipped.
	 */
	private void showShare(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		ShowShare showShare = new ShowShare( this);
		String imagePath = showShare.initImagePath(this);

		String info = AboutActivity.webView.getUrl();
		String title = AboutActivity.myPageTitle;
		oks.setTitle(title+"");
		oks.setTitleUrl(info);
		oks.setImagePath(imagePath);
		
		oks.setUrl(info);
		oks.setComment(getResources().getString(R.string.share));
		oks.setSite(getResources().getString(R.string.appname));
		oks.setSiteUrl("http://www.appmaker.example");			
		oks.setVenueName("appmaker.example");
		oks.setVenueDescription("www.appmaker.example");
		
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setText(getResources().getString(R.string.appname));
		
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
	
		oks.show(this);
	}

	/**
	 * Adjusts content per platform: Sina Weibo and SMS get the title and URL joined as the text,
	 * and SMS also gets an empty image path.
	 */
	public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			String info = AboutActivity.webView.getUrl();
			String title = AboutActivity.myPageTitle;
			if (SinaWeibo.NAME.equals(platform.getName())  //判断是否是新浪微博
				  || ShortMessage.NAME.equals(platform.getName())) {//判断是否是短信
				  paramsToShare.setText(title + info);
				}
			if (ShortMessage.NAME.equals(platform.getName())) {//判断是否是短信
				paramsToShare.setImagePath("");
			}
		}
	}
	
	/**
	 * Turns a dotted version into a comparable number: every part is zero-padded to two digits
	 * after a leading "0", and three-part versions are multiplied by 10. For example, "1.2.3"
	 * gives "0010203", then 10203, then 102030. A non-numeric part throws NumberFormatException.
	 */
	private float ToVersion(String version) {
		float sversion = 0;
		String temp = "0";
		String[] array = version.split("\\.");
		int[] intarray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			intarray[i] = Integer.parseInt(array[i]);
			temp = temp + (intarray[i] < 10 ? "0" : "") + intarray[i];// 每段补成两位，2.0 高于 1.10
		}
		sversion = Float.parseFloat(temp);
		if (array.length == 3) {
			sversion = sversion * 10;
		}
		return sversion;
	}
	/**
	 * Version data: the latest and minimum versions come from GetVersionTask, the local one from
	 * getCurrentVersion, and all are compared as ToVersion numbers.
	 */
	public static String app_update_url;
	public	static float app_version;
	public	static float low_version;
	static float local_version;
	static String local_version_name;
	public static String packageName;
	public static String upgraderemindinfos;
	
	
	
	/**
	 * Uses the versionname resource unless it is "0", in which case the package's versionName is
	 * used, and records the package name for the size and cache calls.
	 */
	public void getCurrentVersion() {
		try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				local_version_name = getResources().getString(R.string.versionname);
			if (local_version_name.equalsIgnoreCase("0")) {
				
				local_version_name = info.versionName;
			}
				local_version = ToVersion(local_version_name);
					packageName = info.packageName;
				} catch (Exception e) {
					e.printStackTrace();
				}
	}

	

	/**
	 * Watches every gesture before normal dispatch. A leftward swipe that starts within 50 px of
	 * the right edge, travels more than 50 px and drifts under 100 px vertically opens the menu. A
	 * rightward touch that starts on the content strip left of the open menu closes it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			ydown = event.getRawY();
			mEvents = 0;
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			// Example: width 1080, down at (1050, 400) and up at (900, 430): 30 < 50, 150 > 50 and
			// 30 < 100, so the menu opens provided isontouch is false and the more button is
			// shown.
			if (layoutrightshown() && window_width - xDown < 50 && Math.abs(xUp - xDown) > 50
					&& Math.abs((int) event.getRawY() - ydown) < 100 && !isontouch&&ismorebutton) {

				issliding = true;
			}
			// With MAX_WIDTH 780 in portrait, only downs at x < 300 count, the strip of content
			// still visible beside the menu; a plain tap with no horizontal movement does not
			// close it.
			if ((((window_width - xDown > MAX_WIDTH)&&!islanfscape) || ((window_width - xDown > MAX_WIDTH/2)&&islanfscape)) && xUp - xDown > 0 && layout_right.isShown()) {
				isrightlist = false;
				layout_middle_top.setVisibility(View.GONE);
				isMenuVisible = false;
			}
			if (issliding) {
				if(cachesize==0){
					try {
						queryPacakgeSize(packageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				issliding = false;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_middle.getLayoutParams();
				layout_right.setVisibility(View.VISIBLE);
				if(layoutParams.leftMargin >= 0){
					right_listview.setOnItemClickListener(listener);
					new AsynMove().execute(-SPEED);
				}	
			}
			if(isrightlist){
					right_listview.setOnItemClickListener(listener);
			}
			// isMenuVisible is false only after the check above, so this closes the menu in the
			// same touch-up.
			if(layoutmiddleshown()){
				isrightlist = false;
				isMenuVisible = true;
				layout_middle_top.setVisibility(View.GONE);
				new AsynMoveBack().execute(-SPEED);
				layout_right.setVisibility(View.GONE);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mEvents = -1;
			break;
		}
		// The event always goes on to normal dispatch and is reported handled, so child views
		// still receive every touch.
		super.dispatchTouchEvent(event);
		return true;
	}

	/**
	 * Opens the side menu from another screen: it shows layout_right, slides the content left and
	 * makes a touch on the list re-attach the item listener on the next touch-up.
	 */
	public static void gettopmenu() {
		getlayoutright(true);
		new AsynMove().execute(-SPEED);
		right_listview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isrightlist = true;
				return false;
			}
		});
	}

	/**
	 * True for a leftward gesture while the menu is still marked visible, which is the state in
	 * which an edge swipe may open it.
	 */
	public boolean layoutrightshown() {
		return xUp - xDown < 0 && isMenuVisible == true;
	}
	public boolean layoutmiddleshown() {
		return isMenuVisible==false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Device touch slop, read in the contentview handler.
	 */
	private int mTouchSlop;

	/**
	 * Reset to 0 on each first touch and set to -1 when a secondary finger lifts.
	 */
	private int mEvents;

	TextView nick;
	String nickName, userHeadImg;
	
	//弹出更新框
	AlertDialog builds;
	/**
	 * Cache bytes from PkgSizeObserver; 0 means unknown or cleared, which triggers a new query.
	 */
	private long cachesize;
	String  filePath;
	
	ImageView image;
	boolean isFirst;
	public boolean issliding;
	GestureDetector gesture;
	Thread imageThread;
	List<Map<String, Object>> infosource;
	boolean isConntentvisible;
	int nums;
	RelativeLayout relativelayout;
	RelativeLayout releativedelte;
	RelativeLayout releativeguanyu;
	RelativeLayout releativeimage;
	RelativeLayout releativeupdate;
	RelativeLayout releativezxing;
	TextView titledelte;
	TextView backtext;
	
	 /**
	  * Splash countdown: each tick shows the whole seconds left, and at the end the image layer is
	  * hidden and the first tab opens.
	  */
	 class TimeCount extends CountDownTimer {          
	        public TimeCount(long millisInFuture, long countDownInterval) {              
	            super(millisInFuture, countDownInterval);        //参数依次为总时长,和计时的时间间隔          
	        }          
	        @Override          
	        public void onFinish() {                             //计时完毕时触发  
	        	isviewpager=true;
	        	releativeadver.setVisibility(View.GONE);              
	        	getreleativeviewpager(true);	
		 		jumpToPage("0", infosorts.get(0).getName(), infosorts.get(0).getWeburl());		
	        }          
	        @Override         

	        public void onTick(long millisUntilFinished){ 
	        	advertext.setText(millisUntilFinished/1000+"");
	        } 
	 }
	long lastClickTime = 0;
	
	RelativeLayout releativeadver;
	
	RelativeLayout relativeLayout1;
	SimpleAdapter simpleadapter;

	ProgressBar ivprogresscloud,ivnewprogresscloud;
	TextView advertext;
	/**
	 * Shows the image layer and starts the countdown; getfullscreen posts to it with a one-second
	 * delay.
	 */
	private Handler adverController = new Handler() {          
	    @Override          
	    public void handleMessage(Message msg) {     
            releativeadver.setVisibility(View.VISIBLE);  
            timer.start();
	    }          
    };

    TimeCount timer;          
    TimerTask myTimerTask;
	/**
	 * Run by mHandler two seconds after the first Back on the first tab, ending the window in
	 * which a second Back exits.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// 取消退出
			isExit = false;
			hasTask = false;
		}
	};
	
	/**
	 * Builds the screen one second after onCreate, on the main thread. It sets the layout, binds
	 * the splash views, chooses the progress indicator and binds the bars, menu and badges. It
	 * then either opens the page named by the launching intent ("notice" opens its weburl,
	 * "notices" the first tab) or runs getfullscreen and a version check.
	 */
	private Handler contentview =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setContentView(R.layout.main);
			image=(ImageView) findViewById(R.id.iv);
			releativeviewpager=(RelativeLayout) findViewById(R.id.releativeviewpager);
			ivprogresscloud=(ProgressBar)findViewById(R.id.ivprogresscloud);
			ivnewprogresscloud=(ProgressBar)findViewById(R.id.ivnewprogresscloud);
			releativeadver=(RelativeLayout) findViewById(R.id.releativeadver);
			advertext=(TextView) findViewById(R.id.advertext);
			 
			if(receiveDate.get(0).containsKey("PreloadImg")){
				PreloadImg=receiveDate.get(0).get("PreloadImg");
			}
			// PreloadImg "2" shows no progress indicator, "1" shows the newer one, and anything
			// else the default one.
			if(PreloadImg.equalsIgnoreCase("2")){
				ivprogresscloud.setVisibility(View.GONE);
				ivnewprogresscloud.setVisibility(View.GONE);
			}else if(PreloadImg.equalsIgnoreCase("1")){
				ivprogresscloud.setVisibility(View.GONE);
				ivnewprogresscloud.setVisibility(View.VISIBLE);
			}else{
				ivprogresscloud.setVisibility(View.VISIBLE);
				ivnewprogresscloud.setVisibility(View.GONE);
			}
			intent=new Intent();
			// getMenu comes before getSet, which binds the bars and menu views and attaches the
			// adapter.
			getMenu();
			getSet();		
			upgraderemindinfos = getResources().getString(R.string.upgraderemindinfo);	
			
			
			mTouchSlop = ViewConfiguration.get(ZitianNewsActivity.this).getScaledTouchSlop();
			sharedPrefrences = getSharedPreferences(FILENAMES, MODE_PRIVATE);
			getMap();

			if(getIntent().hasExtra("notice")){
				isviewpager=true;
				releativeviewpager.setVisibility(View.GONE);
				if(!receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
					((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
				}
					getheight();
						
				jumpToPage("webview", "webview", getIntent().getStringExtra("weburl"));
			}else if(getIntent().hasExtra("notices")){
				isviewpager=true;
				releativeviewpager.setVisibility(View.GONE);
				if(!receiveDate.get(0).get("IsClosePhoneState").equalsIgnoreCase("0")){
					((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN); 
				}
							getheight();
				jumpToPage("newcloud", infosorts.get(0).getName(), infosorts.get(0).getWeburl());
			}else{
				getfullscreen();
				titleversion = null;
				GetVersionTask gsk = new GetVersionTask();
				gsk.execute();
			}
			
			// A tap on the overlay beside the open menu closes it.
			layout_middle_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isrightlist = false;
					isMenuVisible = true;
					layout_middle_top.setVisibility(View.GONE);
					new AsynMoveBack().execute(-SPEED);
					layout_right.setVisibility(View.GONE);
				}
			});}
	};
	/**
	 * Prepares the window and services before any layout exists: it loads the configuration map,
	 * picks full screen or status-bar mode, initialises sharing and push tags, starts MyService,
	 * resets launch flags in preferences, runs the cache-age and version reads, and defers layout
	 * to the contentview handler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps_id = getResources().getString(R.string.appsid);
		initeViews();
		receiveDate = Detail.getCache(null);
		getheights = receiveDate.get(0).get("IsClosePhoneState");
		orieaention=receiveDate.get(0).get("IsLandscape");
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Window features must be requested before setContentView, which this ordering allows
		// because the layout is set one second later.
		if (getheights.equalsIgnoreCase("0")) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			full(false);
		}
		
		ShareSDK.initSDK(this);
		context =  this;
		
		// context must already be assigned, since getactionbar reads resources through it.
		statusBarHeight=getactionbar();
		
		//判断是否是wifi连接
		getwifi();
		PushManager.getInstance().initialize(this.getApplicationContext());
		String tag=getResources().getString(R.string.appsid);
		// The push tags are each comma-separated entry of appsid plus one fixed extra tag; for
		// example, "12" yields two tags.
		String[] tags = (tag+",全部").split(",");
        Tag[] tagParam = new Tag[tags.length];
        for (int i = 0,l=tags.length; i < l; i++) {
            Tag t = new Tag();
            t.setName(tags[i]);
            tagParam[i] = t;
        }
		// 设置个推标签
        PushManager.getInstance().setTag(this,tagParam);

		Intent intent = new Intent(this, MyService.class);
		startService(intent);
		// isweinxin is cleared on each launch.
		SharedPreferences.Editor editor = getSharedPreferences(FILENAMES, MODE_PRIVATE).edit();
		editor.putBoolean("isweinxin", false);
		editor.commit();
		
		isFirst=getSharedPreferences("first", MODE_PRIVATE).getBoolean("isfrist", true);
		
		if(isFirst){
			// 程序第一次运行，创建桌面快捷方式
			 createDeskShortCut(); 
			}
		
		// Marks that the main screen started and clears any pending data-download request stored
		// by an earlier background update.
		SharedPreferences.Editor editors = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
		editors.putString("main", "main");
		editors.putString("xml", "");
		editors.putString("xmlname","");
		editors.commit();
		getcache();
		getCurrentVersion();
		contentview.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * Data-update state from the server: version, file name list (comma separated) and download
	 * root; XmlVersions "0" means none was received.
	 */
	String XmlVersions="0",XmlDataRootUrl="", xmlname="";
	String isTimeOut="0";
	
	File[] files;
	String img_sd_path;
	long local_img_size=0;
	long server_img_size=0;
	int resumenum=0;
	/**
	 * True when the splash image file was a valid image; see onResume.
	 */
	Boolean newflag=false;

	/**
	 * Opens the clear-cache dialog 100 ms after the menu item is tapped.
	 */
	private Handler showController = new Handler() {          
	    @Override          
	    public void handleMessage(Message msg) {
	    	showDialog(ZitianNewsActivity.this,1);
	    }          
	   };

		/**
		 * Handles menu items by type: "3" closes the menu and shares after 100 ms, "1" opens
		 * GuanyuActivity, "4" opens the scanner, "2" starts a manual version check, "5" asks to
		 * clear cache, and any other type opens that item as a page.
		 */
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mData.get(position).getType().equalsIgnoreCase("3")) {
					isrightlist = false;
					isMenuVisible = true;
					layout_middle_top.setVisibility(View.GONE);
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMoveBack().execute(-SPEED);

					delayToStartPlay.sendEmptyMessageDelayed(0, 100);
				} else if (mData.get(position).getType().equalsIgnoreCase("1")) {
					Intent intent = new Intent(ZitianNewsActivity.this,
							GuanyuActivity.class);
					startActivity(intent);
				}else if (mData.get(position).getType().equalsIgnoreCase("4")) {
					Intent intent=new Intent(ZitianNewsActivity.this,CaptureActivity.class);
					startActivity(intent);//启动二维码扫描界面
			   }else if (mData.get(position).getType().equalsIgnoreCase("2")) {
					titleversion = "title";
					// isversion is true while a check runs, so repeated taps do not start a second
					// task; without network it is reset and a toast is shown.
					if (!isversion) {
						boolean flag1 = NetUtil.isNetworkConnected(ZitianNewsActivity.this)
								&& NetUtil.detect(ZitianNewsActivity.this);
						if (flag1) {
							Toast.makeText(ZitianNewsActivity.this, R.string.checkstart, Toast.LENGTH_SHORT).show();
							GetVersionTask gsk = new GetVersionTask();
							gsk.execute();
						} else {
							isversion = false;
							Toast.makeText(ZitianNewsActivity.this, R.string.notnetworkconnected, Toast.LENGTH_SHORT).show();
						}
					}
					//清除缓存
				} else if (mData.get(position).getType().equalsIgnoreCase("5")) {
					showController.sendEmptyMessageDelayed(0, 100);
				} else {
									flag = true;
									isrightlist = false;
									isMenuVisible = true;
									layout_middle_top.setVisibility(View.GONE);
									name = mData.get(position).getName();
									// The list position is used as the page id for jumpToPage.
									jumpToPage(position + "", mData.get(position).getName(),
											mData.get(position).getWeburl());
					layout_right.setVisibility(View.INVISIBLE);
					new AsynMoveBack().execute(-SPEED);

				}
			}
	};
	
	/**
	 * Ensures a non-null page title, then uses the system share chooser when the wechats resource
	 * equals the literal compared here, and the share panel otherwise.
	 */
	private Handler delayToStartPlay = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if(AboutActivity.myPageTitle==null){
				AboutActivity.myPageTitle="";
			}
			if(getResources().getString(R.string.wechats).equalsIgnoreCase("YOUR_WECHAT_APP_ID")){
			showshare();
			}else{
				showShare(false, null);
			}
		}
	};

    Map<String, Object> data = new HashMap<String, Object>();
	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    boolean isMenuVisible = true;
	SimpleAdapter adapter;
	
	/**
	 * Configuration maps from Detail.getCache; only the first map is read, and its keys drive bar
	 * sizes, colours and startup behaviour.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	List<Map<String, String>> receiveDates = new ArrayList<Map<String, String>>();
	String CashTimes="15";
	String CashTimeUnits="m";
	
	String PreloadImg="0";
	private int window_width;

boolean iswifi=true;
//是否下载
String isupdate="0";
//是否是wifi网络
boolean iswificonnect=false;
/**
 * Fetches the app record over the network, then on the main thread applies version, timeout and
 * data-update settings and shows at most one outcome. In order of priority these are a blocking
 * notice (id "-1"), a blocking timeout notice, a forced upgrade prompt, a data update by mode, or
 * an up-to-date toast after a manual check.
 */
class GetVersionTask extends AsyncTask<Integer, Integer, String> {
	private String jsonData;
	private JSONObject jsonObject;
	@Override
	protected String doInBackground(Integer... params) {
		isversion = true;
		boolean flag1 = NetUtil.isNetworkConnected(ZitianNewsActivity.this) && NetUtil.detect(ZitianNewsActivity.this);
		if (flag1) {
			// apps_id must be numeric here; without network the task returns null.
			jsonData = HttpDataUtils.getJsonData("http://pack.appmaker.example:8181/Default.aspx?type=app&id="+Integer.parseInt(apps_id));
			return jsonData;
		}
		  return null;
	   }
	// onPostExecute(result)方法在doInBackground(Integer... params)执行后执行，对返回结果result进行处理
	@Override
	protected void onPostExecute(String result) {
		try {
			jsonData = result;
			if (jsonData != null) {
				jsonObject = new JSONObject(jsonData);
				// Expects a Table array whose first record holds the fields read below.
				JSONArray array = new JSONArray(jsonObject.getString("Table"));
				JSONObject json_data = (JSONObject) array.get(0);
				if(json_data.has("isTimeOut")){
					isTimeOut=json_data.getString("isTimeOut");
				}else{
					isTimeOut="0";
				}
				SharedPreferences.Editor editores = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
				editores.putString("isTimeOut", isTimeOut);
				editores.commit();
				app_version = ToVersion(json_data.getString("version"));
				low_version = ToVersion(json_data.getString("version"));
				if (json_data.getString("UpgradeRemindInfo") != null
						&& json_data.getString("UpgradeRemindInfo").length() != 0) {
					upgraderemindinfos = json_data.getString("UpgradeRemindInfo");
				}
				if(json_data.has("SignKey")){
					String SignKey=json_data.getString("SignKey");
					SharedPreferences.Editor editors = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
					editors.putString("SignKey", SignKey);
					editors.commit();

				}
				package_id = json_data.getString("package_id");
				appState = json_data.getString("appState");
				id = json_data.getString("id");
				IsWifiUpdates = json_data.getString("IsWifiUpdate");
				UpdateModes = json_data.getString("UpdateMode");
				AlerTexts = json_data.getString("AlerText");
				XmlVersions = json_data.getString("XmlVersion");
				xmlname = json_data.getString("XmlNames");
				XmlDataRootUrl = json_data.getString("XmlDataRootUrl");
				app_update_url = "http://update.appupdate.example/DownLoad/" + apps_id + "/apk";
			} else {
				// Without a response the local version is used as the latest, so no upgrade prompt
				// appears, and isTimeOut falls back to the value saved by the last successful
				// check.
				app_version = local_version;
				app_update_url = null;
				SharedPreferences appFile = getSharedPreferences(FILENAME, MODE_PRIVATE);
				isTimeOut=appFile.getString("isTimeOut", "");
				appState = "";
				IsWifiUpdates = "true";
				UpdateModes = "1";
				AlerTexts = "";
				SvnOnlineVersions="0";
				OffLinePackageUrls="";
				XmlVersions="0";
				XmlDataRootUrl="";
				xmlname="";
				iswifi=true;
				isupdate="0";
				package_id="3";
				id="0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed response gets the same defaults, except that isTimeOut keeps whatever it
			// held before.
			app_version = local_version;
			app_update_url = null;
			appState = "";
			IsWifiUpdates = "true";
			UpdateModes = "1";
			AlerTexts = "";
			SvnOnlineVersions="0";
			OffLinePackageUrls="";
			XmlVersions="0";
			XmlDataRootUrl="";
			xmlname="";
			iswifi=true;
			isupdate="0";
			package_id="3";
			id="0";
		}
		SharedPreferences appFile = getSharedPreferences(FILENAME, MODE_PRIVATE);
		String XmlVersion=appFile.getString("XmlVersions", "");
		String[] xmls = xmlname.split(",");
		// 请求失败时XmlVersions为0，保留已下载的xml
		if(Float.parseFloat(XmlVersions)!=0&&Float.parseFloat(getResources().getString(R.string.YDBxmlversion))>=Float.parseFloat(XmlVersions)){
			XmlVersion = "";
			String zipurles = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/xml";
			File file = new File(zipurles);
			if (file.exists()) {
				File[] filexmls = file.listFiles();
				for (int i = 0; i < filexmls.length; i++) {
					delete(filexmls[i]);
				}
			}
		}
		if(XmlVersion.length()==0){
			XmlVersion=getResources().getString(R.string.YDBxmlversion);
			SharedPreferences.Editor editores = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
			editores.putString("XmlVersions", XmlVersion);
			editores.commit();
		}else{
		String zipurl = Environment.getExternalStorageDirectory() + "/" + getPackageName() + "/xml";
		File files = new File(zipurl);
		if (!files.exists()) {
			XmlVersion=getResources().getString(R.string.YDBxmlversion);
			SharedPreferences.Editor editores = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
			editores.putString("XmlVersions", XmlVersion);
			editores.commit();
		}else{
			File[] filezips = files.listFiles();
			// Fewer downloaded files than names in xmlname also means the download is incomplete,
			// so the stored version falls back to the bundled one.
			if(filezips.length<xmls.length){
				XmlVersion=getResources().getString(R.string.YDBxmlversion);
				SharedPreferences.Editor editores = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
				editores.putString("XmlVersions", XmlVersion);
				editores.commit();
			}
		}
		}
		// Example: stored "2" and server "3" give 2 < 3, so isupdate becomes "3"; server "0" after
		// a failed check never triggers an update.
		if(Float.parseFloat(XmlVersion)<Float.parseFloat(XmlVersions)){
			isupdate="3";
		}else{
			isupdate="0";
		}
		// IsWifiUpdates "true" allows updates only when getwifi found Wi-Fi; otherwise any
		// connection is enough.
		if(IsWifiUpdates.equalsIgnoreCase("true")){
			if(iswifi){
				iswificonnect=true;
			}
		 else {
			 	iswificonnect=false;
			}
		}else{
			if(NetUtil.isNetContected(ZitianNewsActivity.this)){
				iswificonnect=true;
			}else{
				iswificonnect=false;
			}
		}

		// id "-1" shows a dialog with no cancel button whose only action exits the application.
		if (id.equalsIgnoreCase("-1")) {
	    	RelativeLayout layouts = (RelativeLayout)LayoutInflater.from(ZitianNewsActivity.this).inflate(R.layout.layout_updatedialog, null);
			final AlertDialog buildes = new AlertDialog.Builder(context).create();
			buildes.setCancelable(false);
			//显示布局
			buildes.show();
			buildes.getWindow().setContentView(layouts);
			TextView updatetextview=(TextView) buildes.findViewById(R.id.updatetextview);
			updatetextview.setText(getResources().getString(R.string.Remindering));
			TextView updatetext=(TextView) buildes.findViewById(R.id.updatetext);
			updatetext.setText(appState);
			RelativeLayout dialogcancelremind=(RelativeLayout) buildes.findViewById(R.id.dialogcancelremind);
			RelativeLayout dialogconfirmupdate=(RelativeLayout) buildes.findViewById(R.id.dialogconfirmupdate);
			dialogcancelremind.setVisibility(View.GONE);
			dialogconfirmupdate.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buildes.dismiss();
					SysApplication.getInstance().exit();
					ZitianNewsActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		} else if (isTimeOut.equalsIgnoreCase("1")) {
			if(appState==null||appState.length()==0){
				appState =getResources().getString(R.string.isTimeOut);
			}
	    	RelativeLayout layouts = (RelativeLayout)LayoutInflater.from(ZitianNewsActivity.this).inflate(R.layout.layout_updatedialog, null);
			final AlertDialog buildes = new AlertDialog.Builder(context).create();
			buildes.setCancelable(false);
			buildes.show();
			buildes.getWindow().setContentView(layouts);
			TextView updatetextview=(TextView) buildes.findViewById(R.id.updatetextview);
			updatetextview.setText(getResources().getString(R.string.Remindering));
			TextView updatetext=(TextView) buildes.findViewById(R.id.updatetext);
			updatetext.setText(appState);
			RelativeLayout dialogcancelremind=(RelativeLayout) buildes.findViewById(R.id.dialogcancelremind);
			RelativeLayout dialogconfirmupdate=(RelativeLayout) buildes.findViewById(R.id.dialogconfirmupdate);
			dialogcancelremind.setVisibility(View.GONE);
			dialogconfirmupdate.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buildes.dismiss();
					SysApplication.getInstance().exit();
					ZitianNewsActivity.this.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
	    } else if (local_version < low_version) {
	    	RelativeLayout layouts = (RelativeLayout)LayoutInflater.from(ZitianNewsActivity.this).inflate(R.layout.layout_updatedialog, null);
			final AlertDialog buildes = new AlertDialog.Builder(context).create();
			buildes.setCancelable(false);
		//显示布局
			buildes.show();
			buildes.getWindow().setContentView(layouts);
			TextView updatetextview=(TextView) buildes.findViewById(R.id.updatetextview);
			updatetextview.setText(getResources().getString(R.string.appupgrade));
			TextView updatetext=(TextView) buildes.findViewById(R.id.updatetext);
			updatetext.setText(upgraderemindinfos);
			RelativeLayout dialogcancelremind=(RelativeLayout) buildes.findViewById(R.id.dialogcancelremind);
			RelativeLayout dialogconfirmupdate=(RelativeLayout) buildes.findViewById(R.id.dialogconfirmupdate);
			dialogcancelremind.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					buildes.dismiss();
				}
			});
			dialogconfirmupdate.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(app_update_url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					buildes.dismiss();
				} 
			});
	    } else if(!isupdate.equalsIgnoreCase("0")&&UpdateModes.equalsIgnoreCase("1")&&iswificonnect){
	    	//显示更新xml的dialog
	    	showDialog(ZitianNewsActivity.this, 2);
	    } else if(!isupdate.equalsIgnoreCase("0")&&UpdateModes.equalsIgnoreCase("2")&&iswificonnect){
			//直接启动新的activity更新XML
	    	Intent intent =new Intent();
	    	intent.putExtra("XmlDataRootUrl", XmlDataRootUrl);
	    	intent.putExtra("xmlname", xmlname);
	    	intent.putExtra("xml", "xml");
	    	intent.putExtra("XmlVersions", XmlVersions);
	    	intent.setClass(ZitianNewsActivity.this, ProgressDialogActivity.class);
	    	startActivity(intent);
	    }else if(!isupdate.equalsIgnoreCase("0")&&UpdateModes.equalsIgnoreCase("3")&&iswificonnect){
	    	SharedPreferences.Editor editors = getSharedPreferences(FILENAME, MODE_PRIVATE).edit();
			editors.putString("xml", "xml");
			editors.putString("xmlname", xmlname);
			editors.putString("XmlDataRootUrl", XmlDataRootUrl);
			editors.putString("XmlVersions", XmlVersions);
			editors.commit();
	    	Intent intent = new Intent(ZitianNewsActivity.this, MyService.class);
			startService(intent);
	    } else {
	       // titleversion is non-null only for a manual check from the menu, so automatic checks
	       // stay silent when nothing is new.
	       if (titleversion != null) {
	    	   titleversion = null;
			Toast.makeText(ZitianNewsActivity.this, R.string.isnewversion, Toast.LENGTH_LONG).show();
			}
	}
			// Clears the running flag so another manual check can start.
			isversion = false;
		super.onPostExecute(result);
	}
}

/**
 * Splash countdown length in ms, recomputed by getfullscreen from the saved seconds.
 */
int delaytime=4000;

	/**
	 * Saved values read from FILENAME: splash seconds and the link opened when the splash image is
	 * tapped; getcache also reuses times for its saved start time.
	 */
	String times="";
	String iconlinks="";
	
	
	/**
	 * When true, the edge swipe cannot open the menu; set on rotation from AboutActivity.island.
	 */
	public boolean isontouch=false;
	
	public String appState = "";
	String id = "";
	/**
	 * Non-null only while a manual version check started from the menu is pending.
	 */
	String titleversion = null;
	String IsWifiUpdates="true";
	String UpdateModes="1";
	String AlerTexts="";
	String SvnOnlineVersions="0";
	String OffLinePackageUrls="";
	boolean isversion = false;

	/**
	 * Names of the two preference files: FILENAME holds splash, version and data-update values,
	 * and FILENAMES holds cache timing, badges, cookie and back-key settings.
	 */
	private static final String FILENAME = "filename";
	private static final String FILENAMES = "headbar";

}
