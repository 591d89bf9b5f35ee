/*
 * Builds a bottom menu bar of up to ten entries plus a "more" slot, colours it, and embeds child
 * activities into a content area, as a base ActivityGroup that registers itself with
 * SysApplication. initeViews must run before getMenu. It loads menu rows from myxml.xml and
 * topmenu.xml and name/value pairs from newstring.xml, reading a per-package folder on external
 * storage first and falling back to the bundled XML resources when that gives null or an empty
 * list. getMenu then rebuilds the view lists, looks up every widget, lays them out through getview
 * and colours them from the cached values. jumpToPage starts AboutActivity inside this group and
 * puts its window into layout_news_main, relying on the static header views being non-null.
 */
package com.oblarel.NewCloudApp.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblarel.NewCloudApp.appbywta.R;
import com.oblarel.NewCloudApp.utility.Detail;
import com.oblarel.NewCloudApp.utility.InfoSort;
import com.oblarel.NewCloudApp.utility.StringName;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Static, so every instance shares it; holds the bottom-menu rows from myxml.xml and is cut to
	 * at most ten entries by getview.
	 */
	static List<InfoSort> infosorts = new ArrayList<InfoSort>();
	List<InfoSort> mData = new ArrayList<InfoSort>();
	/**
	 * Separate parse of the same file, so its size stays fixed while getview removes entries from
	 * infosorts.
	 */
	List<InfoSort> newinfosorts = new ArrayList<InfoSort>();
	static String Weburl;
	static String apps_id;
	public static String News_Blocks_id;
	static String Slide_Blocks_id;
	Intent intent1 = new Intent();
	List<RadioButton> radiobuttons;
	List<View> views;
	List<RadioButton> qipaoradiobuttons;
	public static List<RelativeLayout> releatives;
	public static List<TextView> textviews;
	public View viewmenubarline;
	public RadioGroup radiogroup;
	public RadioGroup radiogroups;
	public RadioButton radio_first;
	public RadioButton radio_news;
	public RadioButton radio_produce;
	public RadioButton radio_about;
	public RadioButton radio_more;
	public RadioButton radio_five;
	public RadioButton radio_six;
	public RadioButton radio_seven;
	public RadioButton radio_eight;
	public RadioButton radio_nine;
	public RadioButton radio_ten;
	public RadioButton qipaofirst;
	public RadioButton qipaotwo;
	public RadioButton qipaothree;
	public RadioButton qipaofour;
	public RadioButton qipaofive;
	public RadioButton qipaosix;
	TextView textviewfirst;
	TextView textviewtwo;
	TextView textviewthree;
	TextView textviewfour;
	TextView textviewmore;
	TextView textviewfive;
	TextView textviewsix;
	TextView textviewseven;
	TextView textvieweight;
	TextView textviewnine;
	TextView textviewten;
	RelativeLayout releativefirst;
	RelativeLayout releativetwo;
	RelativeLayout releativethree;
	RelativeLayout releativefour;
	RelativeLayout releativemores;
	RelativeLayout releativefive;
	RelativeLayout releativesix;
	RelativeLayout releativeseven;
	RelativeLayout releativeeight;
	RelativeLayout releativenine;
	RelativeLayout releativeten;
	RelativeLayout releativemore;
	RelativeLayout releative;
	InfoSort infoSort;
	static int pos;
	public static String positions = "0";
	public View viewfirst;
	public View viewtwo;
	public View viewthree;
	public View viewfour;
	public View viewfive;
	public static RelativeLayout back_image;
	public static RelativeLayout closetextview;
	public static RelativeLayout releativetitle;
	public static RelativeLayout releativeivset;
	public static ImageView iv_set;
	public static ImageView iv_title;
	public static TextView maintitle;
	RelativeLayout share_app;
	public String url;
	int arg = 1;
	public RelativeLayout rlNewsMain = null;
	public LinearLayout.LayoutParams params = null;
	public Intent intent = null;
	public View vNewsMain = null;
	public ArrayList<Activity> allActivity = new ArrayList<Activity>();
	public Boolean myflag = true;
	static RelativeLayout layout_middle_top;
	String notice = null;
	public static Boolean isExit = false;
	public static Boolean hasTask = false;
	boolean loadflag = false;
	int num = 0;
	int poses = 0;
	StringName stringname;
	List<StringName> mNames = new ArrayList<StringName>();
	/**
	 * Replaced in initeViews by Detail.getCache(null); getMenu reads its first map for the menu
	 * colour keys.
	 */
	List<Map<String, String>> receiveDate = new ArrayList<Map<String, String>>();
	String zipname = "";
	String userid;
	String telephone;
	String SentTime;
	String SentCost;
	int fromRightLeftIn = R.anim.from_right_left_in;
	int fromRightLeftOut = R.anim.from_right_left_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with removal in onDestroy, which runs before
		// super.onDestroy.
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Each source is tried from external storage first (flag true); a null or empty result
	 * triggers a second read from the bundled resource.
	 */
	public void initeViews() {
		if (receiveDate != null && receiveDate.size() != 0) {
			receiveDate.clear();
		}
		infosorts = new ArrayList<InfoSort>();
		mData = new ArrayList<InfoSort>();
		newinfosorts = new ArrayList<InfoSort>();
		// Parsed twice rather than copied so infosorts and newinfosorts are distinct lists;
		// getview shrinks one while using the other's length.
		infosorts = getXmlInfo(R.xml.myxml, true, "myxml.xml");
		newinfosorts = getXmlInfo(R.xml.myxml, true, "myxml.xml");
		mData = getXmlInfo(R.xml.topmenu, true, "topmenu.xml");
		mNames = getMntXmlInfo(true);
		if (infosorts == null || infosorts.size() == 0) {
			infosorts = getXmlInfo(R.xml.myxml, false, "myxml.xml");
			newinfosorts = getXmlInfo(R.xml.myxml, false, "myxml.xml");
		}

		if (mData == null || mData.size() == 0) {
			// With flag false, getXmlInfo ignores the file name and picks attribute handling from
			// the resource id, so topmenu rows still get their type from attribute 1.
			mData = getXmlInfo(R.xml.topmenu, false, "myxml.xml");
		}

		if (mNames == null || mNames.size() == 0) {
			mNames = getMntXmlInfo(false);
		}
		// Duplicate names collapse here: HashMap.put keeps the value of the last StringName with a
		// given name.
		HashMap<String, String> cacheMap = new HashMap<String, String>();
		for (int i = 0; i < mNames.size(); i++) {
			cacheMap.put(mNames.get(i).getName(), mNames.get(i).getValue());

		}
		Detail.setCache(cacheMap);
		receiveDate = Detail.getCache(null);
	}

	/**
	 * Needs getMenu to have created the lists and found the widgets first. The add order fixes the
	 * index mapping: slot 4 is the "more" slot (releativemores, radio_more, textviewmore), and
	 * views is filled in reverse, so index 0 is viewfive.
	 */
	public void getview() {
		releatives.add(releativefirst);
		releatives.add(releativetwo);
		releatives.add(releativethree);
		releatives.add(releativefour);
		releatives.add(releativemores);
		releatives.add(releativefive);
		releatives.add(releativesix);
		releatives.add(releativeseven);
		releatives.add(releativeeight);
		releatives.add(releativenine);
		releatives.add(releativeten);
		radiobuttons.add(radio_first);
		radiobuttons.add(radio_news);
		radiobuttons.add(radio_produce);
		radiobuttons.add(radio_about);
		radiobuttons.add(radio_more);
		radiobuttons.add(radio_five);
		radiobuttons.add(radio_six);
		radiobuttons.add(radio_seven);
		radiobuttons.add(radio_eight);
		radiobuttons.add(radio_nine);
		radiobuttons.add(radio_ten);

		textviews.add(textviewfirst);
		textviews.add(textviewtwo);
		textviews.add(textviewthree);
		textviews.add(textviewfour);
		textviews.add(textviewmore);
		textviews.add(textviewfive);
		textviews.add(textviewsix);
		textviews.add(textviewseven);
		textviews.add(textvieweight);
		textviews.add(textviewnine);
		textviews.add(textviewten);

		qipaoradiobuttons.add(qipaofirst);
		qipaoradiobuttons.add(qipaotwo);
		qipaoradiobuttons.add(qipaothree);
		qipaoradiobuttons.add(qipaofour);
		qipaoradiobuttons.add(qipaofive);
		qipaoradiobuttons.add(qipaosix);

		views.add(viewfive);
		views.add(viewfour);
		views.add(viewthree);
		views.add(viewtwo);
		views.add(viewfirst);

		// Starts with all eleven buttons hidden; only slots that receive an entry below are made
		// visible again.
		for (int i = 0; i < 11; i++) {
			radiobuttons.get(i).setVisibility(View.GONE);
		}
		// Trims to ten entries from the end. With 13 rows, newinfosorts.size() is 13, so the loop
		// removes indices 12, 11 and 10. The unchanging size of newinfosorts is used because
		// infosorts shrinks on each pass.
		if (infosorts.size() > 10) {
			for (int i = 0; i < newinfosorts.size() - 10; i++) {
				infosorts.remove(newinfosorts.size() - 1 - i);
			}
		}

		// Icon and text choices depend only on the first row: an empty imgurl on row 0 strips
		// icons from every button, and an empty name on row 0 sets text size 0 on all of them.
		for (int i = 0; i < infosorts.size(); i++) {
			if (infosorts.get(0).getImgurl().length() == 0) {
				radiobuttons.get(i).setCompoundDrawables(null, null, null, null);
				radiobuttons.get(i).setTextSize(16);
				if (i < qipaoradiobuttons.size()) {
					qipaoradiobuttons.get(i).setCompoundDrawables(null, null,
							null, null);
				}

			}
			// With more than five entries, entries 0-3 go to buttons 0-3, and entries from index 4
			// shift to button i+1 so that button 4 stays the "more" button. With 7 entries,
			// buttons 0-3 and 5-7 show rows 0-6.
			if (infosorts.size() > 5) {

				if (infosorts.get(0).getImgurl().length() == 0) {
					radiobuttons.get(i + 1).setCompoundDrawables(null, null,
							null, null);
					radiobuttons.get(i + 1).setTextSize(16);
				}

				if (i > 3) {
					if (infosorts.get(0).getName().length() == 0) {
						radiobuttons.get(i + 1).setTextSize(0);
					} else {
						radiobuttons.get(i + 1).setText(infosorts.get(i).getName());
					}
					radiobuttons.get(i + 1).setVisibility(View.VISIBLE);
				} else {
					if (infosorts.get(0).getName().length() == 0) {
						radiobuttons.get(i).setTextSize(0);
					} else {
						radiobuttons.get(i).setText(infosorts.get(i).getName());
					}
					radiobuttons.get(i).setVisibility(View.VISIBLE);
				}

				// Button 4 is relabelled with R.string.more and made visible again on every pass
				// of the loop.
				if (infosorts.get(0).getName().length() == 0) {
					radiobuttons.get(4).setTextSize(0);
				} else {
					radiobuttons.get(4).setText(
							getResources().getString(R.string.more));
				}
				radiobuttons.get(4).setVisibility(View.VISIBLE);

			} else {
				// With five or fewer entries, each entry maps straight to button i, and that
				// slot's container and the shared releative container are hidden.
				releatives.get(i).setVisibility(View.GONE);
				if (infosorts.get(0).getName().length() == 0) {
					radiobuttons.get(i).setTextSize(0);
				} else {
					radiobuttons.get(i).setText(infosorts.get(i).getName());
				}
				radiobuttons.get(i).setVisibility(View.VISIBLE);
				releative.setVisibility(View.GONE);
			}

		}

		// Hides the unused trailing slots. The count is 11 - n - 1. For n = 7, it runs three
		// times: it hides buttons and containers 10, 9 and 8, and views at index 2, 1 and 0
		// (viewthree, viewfour, viewfive). For n = 10, nothing is hidden.
		if (infosorts.size() > 5) {
			for (int i = 0; i < radiobuttons.size() - infosorts.size() - 1; i++) {
				radiobuttons.get(radiobuttons.size() - 1 - i).setVisibility(
						View.GONE);
				views.get(radiobuttons.size() - infosorts.size() - i - 2)
						.setVisibility(View.GONE);
				releatives.get(radiobuttons.size() - 1 - i).setVisibility(
						View.GONE);
			}

		}

	}

	/**
	 * Fresh lists are created on every call so getview does not append to lists from an earlier
	 * call. It reads infosorts, so initeViews must already have run.
	 */
	public void getMenu() {
		radiobuttons = new ArrayList<RadioButton>();
		views = new ArrayList<View>();
		qipaoradiobuttons = new ArrayList<RadioButton>();
		releatives = new ArrayList<RelativeLayout>();
		textviews = new ArrayList<TextView>();
		viewmenubarline = findViewById(R.id.viewmenubarline);
		textviewfirst = (TextView) findViewById(R.id.textviewfirst);
		textviewtwo = (TextView) findViewById(R.id.textviewtwo);
		textviewthree = (TextView) findViewById(R.id.textviewthree);
		textviewfour = (TextView) findViewById(R.id.textviewfour);
		textviewmore = (TextView) findViewById(R.id.textviewmore);
		textviewfive = (TextView) findViewById(R.id.textviewfive);
		textviewsix = (TextView) findViewById(R.id.textviewsix);
		textviewseven = (TextView) findViewById(R.id.textviewseven);
		textvieweight = (TextView) findViewById(R.id.textvieweight);
		textviewnine = (TextView) findViewById(R.id.textviewnine);
		textviewten = (TextView) findViewById(R.id.textviewten);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio_first = (RadioButton) findViewById(R.id.radio_first);
		radio_news = (RadioButton) findViewById(R.id.radio_news);
		radio_produce = (RadioButton) findViewById(R.id.radio_produce);
		radio_about = (RadioButton) findViewById(R.id.radio_about);
		radio_more = (RadioButton) findViewById(R.id.radio_more);
		radio_five = (RadioButton) findViewById(R.id.radio_five);
		radio_six = (RadioButton) findViewById(R.id.radio_six);
		radio_seven = (RadioButton) findViewById(R.id.radio_seven);
		radio_eight = (RadioButton) findViewById(R.id.radio_eight);
		radio_nine = (RadioButton) findViewById(R.id.radio_nine);
		radio_ten = (RadioButton) findViewById(R.id.radio_ten);

		qipaofirst = (RadioButton) findViewById(R.id.qipaofirst);
		qipaotwo = (RadioButton) findViewById(R.id.qipaotwo);
		qipaothree = (RadioButton) findViewById(R.id.qipaothree);
		qipaofour = (RadioButton) findViewById(R.id.qipaofour);
		qipaofive = (RadioButton) findViewById(R.id.qipaofive);
		qipaosix = (RadioButton) findViewById(R.id.qipaosix);

		releativefirst = (RelativeLayout) findViewById(R.id.releativefirst);
		releativetwo = (RelativeLayout) findViewById(R.id.releativetwo);
		releativethree = (RelativeLayout) findViewById(R.id.releativethree);
		releativefour = (RelativeLayout) findViewById(R.id.releativefour);
		releativemores = (RelativeLayout) findViewById(R.id.releativemores);
		releativefive = (RelativeLayout) findViewById(R.id.releativefive);
		releativesix = (RelativeLayout) findViewById(R.id.releativesix);
		releativeseven = (RelativeLayout) findViewById(R.id.releativeseven);
		releativeeight = (RelativeLayout) findViewById(R.id.releativeeight);
		releativenine = (RelativeLayout) findViewById(R.id.releativenine);
		releativeten = (RelativeLayout) findViewById(R.id.releativeten);

		viewfirst = findViewById(R.id.viewfirst);
		viewtwo = findViewById(R.id.viewtwo);
		viewthree = findViewById(R.id.viewthree);
		viewfour = findViewById(R.id.viewfour);
		viewfive = findViewById(R.id.viewfive);

		releativemore = (RelativeLayout) findViewById(R.id.releativemore);
		releative = (RelativeLayout) findViewById(R.id.releative);

		getview();

		// Colours come from the first cached map; a missing key or a value Color.parseColor cannot
		// read makes it throw.
		if (receiveDate != null && receiveDate.size() != 0) {
			radiogroup.setBackgroundColor(Color.parseColor(receiveDate.get(0)
					.get("BottomMenuBarBackColor")));
			viewmenubarline.setBackgroundColor(Color.parseColor(receiveDate
					.get(0).get("MenuBarLineColor")));
			String nomalcolr = receiveDate.get(0).get("BMenubarTextcolorNomal");
			String activecolor = receiveDate.get(0)
					.get("BMenubarTextcolorActive");
			// Passes the normal colour as normal and focused, and the active colour as pressed and
			// unable, so checked buttons show the active colour.
			ColorStateList colorList = createColorStateList(
					Color.parseColor(nomalcolr), Color.parseColor(activecolor),
					Color.parseColor(nomalcolr), Color.parseColor(activecolor));
			radio_first.setTextColor(colorList);
			radio_news.setTextColor(colorList);
			radio_produce.setTextColor(colorList);
			radio_about.setTextColor(colorList);
			radio_more.setTextColor(colorList);
			radio_five.setTextColor(colorList);
			radio_six.setTextColor(colorList);
			radio_seven.setTextColor(colorList);
			radio_eight.setTextColor(colorList);
			radio_nine.setTextColor(colorList);
			radio_ten.setTextColor(colorList);

		}
		// onClick is empty in this class, so these listeners do nothing until a subclass overrides
		// it.
		radio_first.setOnClickListener(this);
		radio_news.setOnClickListener(this);
		radio_produce.setOnClickListener(this);
		radio_about.setOnClickListener(this);
		radio_more.setOnClickListener(this);
		radio_five.setOnClickListener(this);
		radio_six.setOnClickListener(this);
		radio_seven.setOnClickListener(this);
		radio_eight.setOnClickListener(this);
		radio_nine.setOnClickListener(this);
		radio_ten.setOnClickListener(this);
		releative.setOnClickListener(this);

	}

	/**
	 * Turning fullscreen on sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. Turning it off clears
	 * only FLAG_FULLSCREEN and adds FLAG_LAYOUT_IN_SCREEN, so FLAG_LAYOUT_NO_LIMITS stays set in
	 * both modes.
	 */
	public void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * ColorStateList uses the first state set a view matches. With the arguments from getMenu, a
	 * checked, enabled button matches states[0] and gets the active colour. An unchecked, enabled
	 * one falls to states[2] and gets the normal colour. The empty set in states[5] catches
	 * everything else.
	 */
	private ColorStateList createColorStateList(int normal, int pressed,
			int focused, int unable) {
		int[] colors = new int[] { pressed, focused, normal, focused, unable,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_checked,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_checked };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_checked };
		states[4] = new int[] { android.R.attr.state_window_focused };
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);
		return colorList;
	}

	/**
	 * Does not call super, and returning false reports every key as unhandled by this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Pixel width of the default display as reported by Display.getWidth.
	 */
	public int getScreenWidth() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();

		return screenWidth;
	}

	/**
	 * Pixel height of the default display, read the same way as the width.
	 */
	public int getScreenHeight() {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();

		return screenHeight;
	}

	/**
	 * Each <row> element becomes an InfoSort: attribute 0 is the name, attribute 2 is the weburl,
	 * and attribute 1 is the image URL for myxml files and the type otherwise. The storage branch
	 * returns null when the folder is missing, has no files, or any matching file fails to parse.
	 * The resource branch swallows errors and returns the rows read so far.
	 */
	public List<InfoSort> getXmlInfo(int xml, boolean flag, String xmlname) {
		List<InfoSort> infosortes = new ArrayList<InfoSort>();

		if (flag) {
			// The folder is <external storage>/<package name>/xml.
			String packageName = GetpackageName();
			String filePath = Environment.getExternalStorageDirectory() + "/"
					+ packageName + "/xml";
			File file_dir = new File(filePath);
			if (!file_dir.exists()) {
				infosortes = null;
			} else {
				String mypath = Environment.getExternalStorageDirectory() + "/"
						+ packageName + "/xml";
				File file1 = new File(mypath);
				File[] files = file1.listFiles();
				if (files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						// Matching is by substring of the absolute path, so every file whose path
						// contains xmlname is parsed and its rows are appended to the same list.
						if (files[i].getAbsolutePath().contains(xmlname)) {
							String xmlPath = files[i].getAbsolutePath();
							try (InputStream slideInputStream = new FileInputStream(
										xmlPath)) {
								XmlPullParserFactory factory = XmlPullParserFactory
										.newInstance();

								factory.setNamespaceAware(true);
								XmlPullParser parser;
								parser = factory.newPullParser();
								parser.setInput(slideInputStream, "UTF-8");

								while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
									if (parser.getEventType() == XmlPullParser.START_TAG) {
										String name = parser.getName();
										if (name.equals("row")) {
											infoSort = new InfoSort();
											infoSort.setName(parser
													.getAttributeValue(0));

											if (xmlname.contains("myxml.xml")) {
												infoSort.setImgurl(parser
														.getAttributeValue(1));
											} else {
												infoSort.setType(parser
														.getAttributeValue(1));
											}

											infoSort.setWeburl(parser
													.getAttributeValue(2));
											infosortes.add(infoSort);

										}

									} else if (parser.getEventType() == XmlPullParser.END_TAG) {

									} else if (parser.getEventType() == XmlPullParser.TEXT) {

									}

									parser.next();
								}

							} catch (Exception e) {
								e.printStackTrace();
								// A parse error drops any rows already collected from earlier
								// files and returns null, so initeViews falls back to the bundled
								// resource.
								return null;
							}
						}

					}
				} else {

					infosortes = null;
				}
			}

		} else {
			Resources resources = getResources();
			XmlPullParser parser = resources.getXml(xml);
			try {
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("row")) {
							infoSort = new InfoSort();
							infoSort.setName(parser.getAttributeValue(0));
							// The resource id, not the file name, selects whether attribute 1 is
							// read as an image URL or as a type.
							if (xml == R.xml.myxml) {
								infoSort.setImgurl(parser.getAttributeValue(1));
							} else {
								infoSort.setType(parser.getAttributeValue(1));
							}
							infoSort.setWeburl(parser.getAttributeValue(2));
							infosortes.add(infoSort);

						}

					} else if (parser.getEventType() == XmlPullParser.END_TAG) {

					} else if (parser.getEventType() == XmlPullParser.TEXT) {

					}

					parser.next();

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}
		return infosortes;

	}

	/**
	 * Asks PackageManager for this app's own package info; returns null if that lookup throws.
	 */
	public String GetpackageName() {
		String packageName = null;

		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			packageName = info.packageName;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * Same storage-then-resource scheme as getXmlInfo, but reads newstring.xml and keeps only
	 * <string> and <color> elements. The storage branch returns null on a missing or empty folder,
	 * or on any parse error.
	 */
	public List<StringName> getMntXmlInfo(boolean flag) {

		List<StringName> stringnames = new ArrayList<StringName>();
		if (flag) {
			String packageName = GetpackageName();
			String filePath = Environment.getExternalStorageDirectory() + "/"
					+ packageName + "/xml";
			File file_dir = new File(filePath);
			if (!file_dir.exists()) {
				stringnames = null;
			} else {
				String mypath = Environment.getExternalStorageDirectory() + "/"
						+ packageName + "/xml";
				File file1 = new File(mypath);
				File[] files = file1.listFiles();
				if (files.length != 0) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].getAbsolutePath()
								.contains("newstring.xml")) {
							Log.i("mNames", "newstring");
							String xmlPath = files[i].getAbsolutePath();
							try (InputStream slideInputStream = new FileInputStream(
										xmlPath)) {
								XmlPullParserFactory factory = XmlPullParserFactory
										.newInstance();
								factory.setNamespaceAware(true);
								XmlPullParser parser;
								parser = factory.newPullParser();
								parser.setInput(slideInputStream, "UTF-8");

								while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
									if (parser.getEventType() == XmlPullParser.START_TAG) {
										String name = parser.getName();
										if (name.equals("string")
												|| name.equals("color")) {
											stringname = new StringName();
											stringname.setName(parser
													.getAttributeValue(0));
											// nextText reads the element's text and leaves the
											// parser on its end tag, so the next() below moves
											// past that element.
											stringname.setValue(parser
													.nextText());
											stringnames.add(stringname);
										}
									} else if (parser.getEventType() == XmlPullParser.END_TAG) {

									} else if (parser.getEventType() == XmlPullParser.TEXT) {

									}

									parser.next();
								}
							} catch (Exception e) {
								e.printStackTrace();
								return null;
							}
						}
					}
				} else {

					stringnames = null;
				}
			}
		} else {
			Resources resources = getResources();
			// The fallback always reads the bundled newstring resource; errors are only printed,
			// so a partial list can be returned.
			XmlPullParser parser = resources.getXml(R.xml.newstring);
			Log.i("mNames", "newstring2");
			try {
				while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals("string") || name.equals("color")) {
							stringname = new StringName();
							stringname.setName(parser.getAttributeValue(0));
							stringname.setValue(parser.nextText());
							stringnames.add(stringname);
						}
					} else if (parser.getEventType() == XmlPullParser.END_TAG) {

					} else if (parser.getEventType() == XmlPullParser.TEXT) {

					}

					parser.next();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return stringnames;

	}

	/**
	 * The decoded URL goes to the static Weburl, while the intent carries the raw weburl argument.
	 * The embedded activity's id is name + num, for example "news" and "3" give "news3", so
	 * repeating the same pair reuses that id in the LocalActivityManager.
	 */
	public void jumpToPage(String num, String name, String weburl) {
		try {
			Weburl = URLDecoder.decode(weburl, "utf-8");
		} catch (Exception e) {
			Weburl = weburl;// 解码失败时用原网址
		}
		ZitianNewsActivity.name = name + num;
		Intent intent = new Intent();
		rlNewsMain = (RelativeLayout) findViewById(R.id.layout_news_main);
		// Switches the shared header to this page's layout: back and close are hidden, the
		// settings area and title image are shown, and the text title is hidden.
		back_image.setVisibility(View.GONE);
		closetextview.setVisibility(View.GONE);
		releativeivset.setVisibility(View.VISIBLE);
		iv_title.setVisibility(View.VISIBLE);
		maintitle.setVisibility(View.GONE);
		intent.putExtra("weburl", weburl);
		// zipname is passed as set on this instance, which is an empty string unless changed, and
		// appid is always empty here.
		intent.putExtra("zipname", zipname);
		intent.putExtra("appid", "");
		intent.setClass(this, AboutActivity.class);
		vNewsMain = this.getLocalActivityManager()
				.startActivity(ZitianNewsActivity.name,
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
				.getDecorView();
		// Clears the container before adding the new window so only one embedded page is shown;
		// adding a view that already has a parent would throw IllegalStateException.
		rlNewsMain.removeAllViews();
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rlNewsMain = (RelativeLayout) findViewById(R.id.layout_news_main);
		rlNewsMain.addView(vNewsMain, params);

	}
}
