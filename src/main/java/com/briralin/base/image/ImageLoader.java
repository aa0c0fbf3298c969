/*
 * Singleton front for Picasso that loads a URL into an ImageView, sized to the view. init installs
 * a Picasso singleton backed by ImageDownLoader over the app cache dir, and it must run first or
 * load throws. The private load shows a fallback image for an empty URL and, through View.post,
 * waits for a view that has not been measured yet. The public load then applies the placeholder,
 * error image, resize and crop mode. isHead picks default_head instead of the launcher icon for
 * both placeholder and error.
 */
package com.briralin.base.image;

import android.content.Context;
import android.widget.ImageView;

import com.briralin.base.R;
import com.briralin.base.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {
	
	private static ImageLoader instance;
	private boolean isInit;

	private ImageLoader(){}
	
	public static  ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	public  void init(Context context){
		Picasso picasso= new Picasso.Builder(context).downloader(
				new ImageDownLoader(context.getCacheDir())).build();
		// Picasso.setSingletonInstance throws if a singleton already exists, so init can succeed
		// only once and must come before any Picasso.with call.
		Picasso.setSingletonInstance(picasso);
		isInit=true;
	}

	public  void loadImage(String url, final ImageView imageView, final boolean isHead){
		load(url,imageView, isHead,true);
	}
	
	public  void loadImage(String url, final ImageView imageView, final boolean isHead,boolean isCenterCrop){
		load(url, imageView,isHead,isCenterCrop);
	}

	private void load(final String url, final ImageView imageView, final boolean isHead,
					  final boolean isCenterCrop){
		if (!isInit) {
			throw new IllegalStateException("ImageLoader未初始化!");
		}
		// A null view is only logged; nothing is loaded.
		if (imageView==null) {
			LogUtils.err("load image error:"+url+"\nimageview is null");
		}else if (url==null||url.length()==0) {
			LogUtils.err("load image error:"+url+"\nurl is empty");
			imageView.setImageResource(isHead? R.drawable.default_head:R.mipmap.ic_launcher);
		}else{
			int width=imageView.getWidth();
			int height=imageView.getHeight();
			// If the size is still 0 when the posted Runnable runs, for example for a view that is
			// GONE, the public load skips the resize.
			if (width==0||height==0) {
				// 尺寸未测量时，等布局完成后再加载
				imageView.post(new Runnable() {
					@Override
					public void run() {
						load(url, imageView, imageView.getWidth(), imageView.getHeight(),isHead,isCenterCrop)
								.into(imageView);
					}
				});
			}else {
				load(url, imageView, width, height, isHead,isCenterCrop)
						.into(imageView);
			}
			
		}
	}
	

	public RequestCreator load(String url, ImageView imageView, int width, int height,boolean isHead
	,boolean isCenterCrop) {

		LogUtils.Log("load image("+width+"x"+height+"):"+url);
		RequestCreator requestCreator=Picasso.with(imageView.getContext()).
				load(url);
		requestCreator.placeholder(isHead
				? R.drawable.default_head:R.mipmap.ic_launcher)
				.noFade()
				.error(isHead? R.drawable.default_head:R.mipmap.ic_launcher);
		// Resizes only when both dimensions are known. For example, 200x0 loads at the image's
		// natural size with neither centerCrop nor centerInside.
		if (width!=0&&height!=0) {
				requestCreator.resize(width, height);
				if (isCenterCrop) {
					requestCreator.centerCrop();
				}else {
					requestCreator.centerInside();
				}
		}
		return requestCreator;
	}

}
