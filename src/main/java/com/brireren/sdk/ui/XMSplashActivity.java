/*
 * Plays a splash sequence of images from the "XMSplash" assets folder, then hands control to a
 * subclass, which supplies the background color and the finish action. onResume starts the chain.
 * Each image is decoded on a pool thread, then set on the UI thread and faded in over two seconds.
 * The end of each fade either loads the next image or calls onLoadingFinish. currentSplashNum is
 * the shared cursor into imgPaths; it is advanced only on the UI thread, before each fade starts.
 * If no images are found, onLoadingFinish is called at once from onResume.
 */
package com.brireren.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brireren.sdk.thread.ThreadPoolProxyFactory;
import com.brireren.sdk.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class XMSplashActivity extends BaseActivity{
	private static final String SDK_DIR_NAME_SPLASH = "XMSplash";
	private Activity context;
	private ImageView imgSplash;
	/**
	 * Asset-relative paths in sorted order; filled once, in onCreate, before any loading starts.
	 */
	private List<String> imgPaths = new ArrayList<String>();
	/**
	 * Index of the next image to load; after the last decode it equals imgPaths.size().
	 */
	private int currentSplashNum = 0;
	private AnimationSet contentAnimation;
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A launch that only brought an existing task to the front closes this instance without
		// building any view.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Set before initView, because the view building and the loader thread both use context.
		this.context = this;
		initView();
	}
	
	private void initView(){
		RelativeLayout layoutContent = new RelativeLayout(context);
		layoutContent.setBackgroundColor(getBackgroundColor());
		
		getSplashFiles();
		
		imgSplash = new ImageView(context);
		imgSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams layoutParamsImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutContent.addView(imgSplash, layoutParamsImg);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setContentView(layoutContent, layoutParams);
	}
	
	
	/**
	 * Fills imgPaths, leaving it empty if listing fails, which later sends the activity straight
	 * to onLoadingFinish.
	 */
	private void getSplashFiles(){
		LogUtils.i("获取闪屏文件.");
    	String[] splashImgs;
		try {
			splashImgs = getAssets().list(SDK_DIR_NAME_SPLASH);
			if(splashImgs == null){
				return;
			}
			// Sorting is by string order, so "10.png" plays before "2.png".
			Arrays.sort(splashImgs);
			for(String imgName : splashImgs){
				imgPaths.add(SDK_DIR_NAME_SPLASH+"/"+imgName);
			}
		} catch (Exception e) {
			LogUtils.e("闪屏文件获取失败");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(imgPaths.size() == 0){//无闪屏，进入主界面.
			LogUtils.i("无闪屏，进入主界面.");
			onLoadingFinish();
		}else{
			// Resetting on every resume replays the whole sequence from the first image after the
			// activity returns to the foreground.
			currentSplashNum = 0;
			startLoading();
		}
	}
	
	private void startLoading(){
		LogUtils.i("loading ："+currentSplashNum);
		ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(
			new Runnable() {
				@Override
				public void run() {
					InputStream is;
					Bitmap decoded = null;
					try {
						is = context.getAssets().open(imgPaths.get(currentSplashNum));
						decoded = BitmapFactory.decodeStream(is);
						is.close();
					} catch (IOException e) {
						e.getMessage();
					}
					// The decoded bitmap is copied to a final local so the UI-thread Runnable can
					// capture it; it may be null.
					final Bitmap bitmap = decoded;
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// An image that fails to open or decode is skipped visually but still
							// counted, so the sequence continues.
							if(bitmap != null){
								imgSplash.setImageBitmap(bitmap);
							}
							currentSplashNum++;
							showContentViewAnim();
						}
					});
				}
			}
		);
	}
	
    private void showContentViewAnim()
    {
        // The animation and its listener are built once and reused for every image; the listener
        // reads currentSplashNum when each fade ends.
        if (contentAnimation == null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setDuration(2000);
            contentAnimation = new AnimationSet(false);
            contentAnimation.addAnimation(alphaAnimation);
            contentAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// With three images, the third decode raises currentSplashNum to 3, which
					// equals the list size, so the sequence finishes instead of loading again.
					if(currentSplashNum == imgPaths.size()){
						LogUtils.i("闪屏加载完毕.");
						onLoadingFinish();
					}else{
						startLoading();
					}
				}
			});
        }
        imgSplash.startAnimation(contentAnimation);
    }
    
    //闪屏背景色
    public abstract int getBackgroundColor();
    
    //闪屏加载完毕
    public abstract void onLoadingFinish();
}
