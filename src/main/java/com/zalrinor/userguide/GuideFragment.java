package com.zalrinor.userguide;

import com.melritro.msight.R;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.zalrinor.usersetting.SettingFragment;

import java.util.ArrayList;

/**
 * Guide pager shown as a fragment inside MainFrameActivity; it picks Chinese or other layouts from
 * the locale language read once in onCreateView.
 */
public class GuideFragment extends Fragment implements ViewPager.OnPageChangeListener {
	
	//use to debug
	private boolean debugEnabled = WelcomeActivity.debugMode;	
	private String tag = "GuideActivity";
	
	/**
	 * Only ever false here, so onConfigurationChanged never writes the new language back to
	 * MainFrameActivity.
	 */
	private boolean languageChanged = false;
	
	// the view to represent the user guide
	private View rootView;
	private View firstPage;
	private View secondPage;
	private View thirdPage;
	private View fourthPage;
	private View fifthPage;
	
	// use to show the view
	private GuidePagerAdapter adapter;
	
	// use to store the first page, the second page, the third page, the fouth page, and the fifth page
	private ArrayList pages;
	
	// use to display the page
	private ViewPager viewPager;
	
	//wait to set background image
	private RelativeLayout firstSlideLayout;
	private RelativeLayout secondSlideLayout;
	private RelativeLayout thirdSlideLayout;
	private RelativeLayout fourthSlideLayout;
	private RelativeLayout fifthSlideLayout;
    
	//use to show five steps
	private LinearLayout indicator;
	
	// use to leave the guide and show the about page
	private Button aboutButton;
	
	// the language to track the display of the user guide
	public String language;
	
	//use to scale the image
	private int targetWidth = 540;
	private int targetHeight = 960;

	/**
	 * Turns the initial estimate into a power of two up to 8 and a multiple of 8 above it.
	 * Example: 5 gives 8, 13 gives 16.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
		Log.i("guideFragment", "initialSize       = " + initialSize);
		if( initialSize <= 8 ){
			int roundedSize = 1;
			while( roundedSize < initialSize ){
				roundedSize <<= 1;
			}
			return roundedSize;
		} else {
			// Rounds up to the next multiple of 8, e.g. 20 becomes (27 / 8) * 8 = 24.
			return ( initialSize + 7 ) / 8 * 8;
		}	
	}
	/**
	 * Decodes a raw resource in RGB_565 with a sample size limited to about 16K pixels.
	 */
	public static Bitmap decodeSampledBitmap(Context context,int resId){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		//Set the parameter for optimizing the decoding 
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		
		//bounds only, the image is not loaded to memory
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, options);
		// options now holds outWidth and outHeight from the bounds decode;
		// the pixel bound and the sample size follow from them.
		opt.inSampleSize = calculateInSampleSize( options, -1, 16*1024);
		Log.i("guideFragent", "the insamplesize = " + opt.inSampleSize);
		opt.inJustDecodeBounds = false;
		
		// The raw resource stream opened here is not closed by this method.
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId), null, opt);
	}
	/**
	 * Inflates the five pages and sizes each slide to the screen; only "zh" gets the Chinese
	 * assets, every other language gets the "last_one" set. Needs rootView and
	 * MainFrameActivity.instance to be set.
	 */
	private void initPages(){
		if( language.equals("zh") ){
			
			// get the LayoutInflater from MainFrameActivity
			LayoutInflater inflater = LayoutInflater.from(MainFrameActivity.instance);
	
			// get the page layout
			firstPage = inflater.inflate(R.layout.guide_first_page_layout, null);
			secondPage = inflater.inflate(R.layout.guide_second_page_layout, null);
			thirdPage = inflater.inflate(R.layout.guide_third_page_layout, null);
			fourthPage = inflater.inflate(R.layout.guide_fourth_page_layout, null);
			fifthPage = inflater.inflate(R.layout.guide_fifth_page_layout, null);
			
			// get the viewPager
			viewPager = (ViewPager)rootView.findViewById(R.id.guide_view_pager);
			
			// get the start button
			aboutButton = (Button)rootView.findViewById(R.id.guideAboutButton);
			aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style);
			
			// get the indicator
			indicator = (LinearLayout)rootView.findViewById(R.id.guide_view_pager_indicator_layout);
			indicator.setBackgroundResource(R.drawable.guide_view_pager_one_chinese_style);
			
			//wait to scale background image to adapt to the screen 
			firstSlideLayout = (RelativeLayout)firstPage.findViewById(R.id.first_slide_page);
			RelativeLayout.LayoutParams relateLayout = (RelativeLayout.LayoutParams)firstSlideLayout.getLayoutParams();
			firstSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout,R.drawable.first_slide_background_last_one_chinese));
			
			secondSlideLayout = (RelativeLayout)secondPage.findViewById(R.id.second_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)secondSlideLayout.getLayoutParams();
			secondSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.second_slide_background_last_one_chinese));
			
			thirdSlideLayout = (RelativeLayout)thirdPage.findViewById(R.id.third_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)thirdSlideLayout.getLayoutParams();
			thirdSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.third_slide_background_last_one_chinese));
			
			fourthSlideLayout = (RelativeLayout)fourthPage.findViewById(R.id.fourth_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)fourthSlideLayout.getLayoutParams();
			fourthSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.fourth_slide_background_last_one_chinese));
			
			fifthSlideLayout = (RelativeLayout)fifthPage.findViewById(R.id.fifth_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)fifthSlideLayout.getLayoutParams();
			fifthSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.fifth_slide_background_last_one_chinese));

		} else {
			// get the LayoutInflater from MainFrameActivity
			LayoutInflater inflater = LayoutInflater.from(MainFrameActivity.instance);
	
			// get the page layout
			firstPage = inflater.inflate(R.layout.guide_first_page_layout_last_one, null);
			secondPage = inflater.inflate(R.layout.guide_second_page_layout_last_one, null);
			thirdPage = inflater.inflate(R.layout.guide_third_page_layout_last_one, null);
			fourthPage = inflater.inflate(R.layout.guide_fourth_page_layout_last_one, null);
			fifthPage = inflater.inflate(R.layout.guide_fifth_page_layout_last_one, null);
			
			// get the viewPager
			viewPager = (ViewPager)rootView.findViewById(R.id.guide_view_pager);
			
			// get the start button
			aboutButton = (Button)rootView.findViewById(R.id.guideAboutButton);
			aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style);
			
			//indicator
			indicator = (LinearLayout)rootView.findViewById(R.id.guide_view_pager_indicator_layout);
			// The non-Chinese branch uses the same indicator drawables as the Chinese one.
			indicator.setBackgroundResource(R.drawable.guide_view_pager_one_chinese_style);
			
			//wait to scale background image to adapt to the screen
			firstSlideLayout = (RelativeLayout)firstPage.findViewById(R.id.first_slide_page);
			RelativeLayout.LayoutParams relateLayout = (RelativeLayout.LayoutParams)firstSlideLayout.getLayoutParams();
			firstSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.first_slide_background_last_one));
			
			secondSlideLayout = (RelativeLayout)secondPage.findViewById(R.id.second_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)secondSlideLayout.getLayoutParams();
			secondSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.second_slide_background_last_one));
			
			thirdSlideLayout = (RelativeLayout)thirdPage.findViewById(R.id.third_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)thirdSlideLayout.getLayoutParams();
			thirdSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.third_slide_background_last_one));
			
			fourthSlideLayout = (RelativeLayout)fourthPage.findViewById(R.id.fourth_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)fourthSlideLayout.getLayoutParams();
			fourthSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.fourth_slide_background_last_one));
			
			fifthSlideLayout = (RelativeLayout)fifthPage.findViewById(R.id.fifth_slide_page);
			relateLayout = (RelativeLayout.LayoutParams)fifthSlideLayout.getLayoutParams();
			fifthSlideLayout.setLayoutParams(scaleLayoutToScreen(relateLayout, R.drawable.fifth_slide_background_last_one));

		}
	}
	private void showFragment(Fragment fragment){
		if(MainFrameActivity.instance!=null)
			MainFrameActivity.instance.switchFragment(fragment);
	}
	/**
	 * Decodes the resource scaled down toward targetWidth x targetHeight and sets it as the view
	 * background.
	 */
	private void setBackgroundBitmap(View view,int resID){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = computeScreenSampleSize(resID);
		Bitmap mBitmap = BitmapFactory.decodeStream(
				MainFrameActivity.instance.getResources().openRawResource(resID), null, opt);
		view.setBackgroundDrawable(new BitmapDrawable(mBitmap));
	}
	/**
	 * lowerBound is the smallest sample that keeps w*h/sample^2 within maxNumOfPixels; upperBound
	 * is the largest that keeps both sides at least minSideLength. -1 turns either limit off, and
	 * upperBound then defaults to 128.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		
		double w = options.outWidth;
		double h = options.outHeight;
		
		int lowerBound = (maxNumOfPixels == -1) ? 1 : 
			(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels) );
		int upperBound = (minSideLength == -1) ? 128 : 
			(int) Math.min(Math.floor(w/minSideLength), Math.floor(h / minSideLength));
		
		Log.i("guideFragment", "computeInitialSampleSize      w = " + w + ", h = " + h + ", lowerBound = " + lowerBound + ", upperBound = " + upperBound);
		// When the two bounds do not overlap, the pixel limit wins.
		if( upperBound < lowerBound ){
			// return the larger one when there is no overlapping zone
			return lowerBound;
		}
		if( (maxNumOfPixels == -1) && (minSideLength == -1) ){
			return 1;
		} else {
			if( minSideLength == -1){
				return lowerBound;
			} else {
				return upperBound;
			}
		}
	}
	
	/**
	 * Must run after initPages, since it needs viewPager, aboutButton and the five page views. The
	 * list order is the order of the pages and of the positions handled in a(int).
	 */
	private void initViewPager(){
		
		// set on pager change listener
		viewPager.setOnPageChangeListener(this);
		
		// initialize the pages
		pages = new ArrayList();
		pages.add(firstPage);
		pages.add(secondPage);
		pages.add(thirdPage);
		pages.add(fourthPage);
		pages.add(fifthPage);
		
		// initialize the adatper
		adapter = new GuidePagerAdapter(pages);
		
		// set the adpater
		viewPager.setAdapter(adapter);
		
        // add onclick listener
		aboutButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Moves the main frame to mode 2 with controls enabled, reversing the mode 1 and
				// disabled state set in onCreate, and then opens the About page.
				MainFrameActivity.instance.setSlidingTouchMode(2);
				MainFrameActivity.instance.setBottomBarVisible(true);
				MainFrameActivity.instance.showPage(Page.ABOUT);
				showFragment(new SettingFragment());
			}
		});
	}
	
	// sample size that fits the image into the target size
	private int computeScreenSampleSize(int resID ){
		int sampleSize = 1;
		BitmapFactory.Options opt1 = new BitmapFactory.Options();
		opt1.inJustDecodeBounds = true;
		
		BitmapFactory.decodeStream(MainFrameActivity.instance.getResources().openRawResource(resID), null, opt1);
		// This loop's power-of-two sampleSize is only logged, not returned.
		while( ((opt1.outWidth / sampleSize) >=targetWidth) || ((opt1.outHeight / sampleSize ) >= targetHeight) ){
			sampleSize *= 2;
		}
		
		int sampleWidth = opt1.outWidth / targetWidth;
        int sampleHeight = opt1.outHeight / targetHeight;
        int sample = (sampleWidth >= sampleHeight) ? sampleHeight : sampleWidth;
		Log.i("",">>>>>>>>>>the w = "+opt1.outWidth+", the h = "+opt1.outHeight+",the scale = " + sampleSize );
		return sample;
	}
	/**
	 * Sets the layout size so the image aspect fits inside the screen, using the smaller of the
	 * two axis ratios. Example: a 1080x1920 image on a 720x1280 screen gives ratio 0.667 and
	 * 720x1280. The passed params are changed in place and returned.
	 */
	public RelativeLayout.LayoutParams scaleLayoutToScreen(RelativeLayout.LayoutParams relateLayout, int id){
		
		
		//wait to set background image to adjust to the screen
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(MainFrameActivity.instance.getResources().openRawResource(id), null, opt);
		
		int screenWidth = MainFrameActivity.instance.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = MainFrameActivity.instance.getWindowManager().getDefaultDisplay().getHeight();
		
		float ratioW = (float)(screenWidth * 1.0) / opt.outWidth;
		float ratioH = (float)(screenHeight* 1.0) / opt.outHeight;
		float ratio = (ratioW > ratioH) ? ratioH:ratioW;
		
		int rightWidth = (int)(opt.outWidth *  ratio);
		int rightHeight = (int)(opt.outHeight * ratio);
		relateLayout.width = rightWidth;
		relateLayout.height = rightHeight;
		
		return relateLayout;
	}
	
	// update the button and the indicator for the selected page
	@Override
	public void onPageSelected(int position) {
		// Positions 0 to 4 match the order the pages were added in initViewPager; only the last
		// page switches the button to the "last_one" drawable.
		if( language.equals("zh")){
			if( debugEnabled ){
				Log.e(tag, "PageSelectd" + position);
			}
			switch(position){
			case 0:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_one_chinese_style);
				break;
			case 1:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_two_chinese_style);
				break;
			case 2:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_three_chinese_style);
				break;
			case 3:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_four_chinese_style);
				break;
			case 4:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_chinese_style_last_one);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_five_chinese_style);
				break;	
			}
		} else {
			if( debugEnabled ){
				Log.e(tag, "PageSelectd" + position);
			}
			switch(position){
			case 0:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_one_chinese_style);
				break;
			case 1:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_two_chinese_style);
				break;
			case 2:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_three_chinese_style);
				break;
			case 3:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_four_chinese_style);
				break;
			case 4:
				aboutButton.setBackgroundResource(R.drawable.guide_view_pager_button_english_style_last_one);
				indicator.setBackgroundResource(R.drawable.guide_view_pager_five_chinese_style);
				break;	
			}
		}
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	
	// implement the OnConfigurationChanged
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		
		// Only logs or records a language change; the pages already built keep their assets until
		// the view is created again.
		if( !newConfig.locale.getLanguage().equals(language) ){
			if( languageChanged ){
				if( debugEnabled ){
					Log.e(tag, MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
				}
				MainFrameActivity.instance.language = newConfig.locale.getLanguage();
			} else {
				if( debugEnabled ){
					Log.e(tag, language + "-->" + newConfig.locale.getLanguage() );
				}
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	
	// implement the onCreate method for fragment
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
	    // The main frame is put into mode 1 with controls disabled while the guide is shown.
	    MainFrameActivity.instance.setSlidingTouchMode(1);
		MainFrameActivity.instance.setBottomBarVisible(false);
	}
	
	// implement the onCreateView method for fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// inflate the layout used to display user guide
		rootView = inflater.inflate(R.layout.guide_activity, null);
		
		// get the language form configuration
		language = getResources().getConfiguration().locale.getLanguage();
		
		// initialize the pages component including first page, second page, and third page, etc.
		initPages();
		
		// initialize the viewPager 
		initViewPager();
		
		return rootView;
	}
	
}
