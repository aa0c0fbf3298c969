/*
 * A full-screen image viewer screen that builds its whole view tree in code and pages through
 * images taken from URLs, file paths or drawable resource ids. The static launch helpers put
 * exactly one kind of source into the Intent, and onCreate reads those extras in a fixed order of
 * priority. Each image becomes one page in imageViewList: a RelativeLayout holding a PhotoView,
 * tagged with an ImageInfo, and a centred ProgressBar. The adapter serves those prebuilt pages.
 * Images load lazily, the starting page in onCreate and every other page when it is selected, and
 * each page loads at most once. Tapping the photo closes the screen, and the optional delete
 * button returns the shown URL or path as the activity result.
 */
package com.briralin.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briralin.photoview.widget.PhotoView;
import com.briralin.photoview.widget.PhotoViewAttacher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看大图
 */
public class ImageWindows extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PhotoViewAttacher.OnPhotoTapListener {
    private ImageAdapter imageAdapter;
    private ViewPager viewPager;
    private LinearLayout pointLayout;
    /**
     * Index of the page whose indicator dot currently has the selected drawable; it starts at 0 to
     * match the first page and is updated in onPageSelected.
     */
    private int prePage;
    /**
     * Shows the 1-based position as "current/total" and is hidden for single-image launches.
     */
    private TextView tvCount;

    /**
     * View ids that are unique only within one page layout; every lookup is scoped to that page's
     * RelativeLayout, so all pages can reuse the same two ids.
     */
    public final int PROGRESSBAR_ID = 0x88;
    public final int IMAGEVIEW_ID = 0x77;


    /**
     * Intent extra keys. onCreate checks the single-value and list keys in the order URL, URLS,
     * PATH, PATHS, RES_ID, RES_IDS, and the first one present wins.
     */
    public static final String URL = "url";
    public static final String URLS = "urls";
    public static final String PATH = "path";
    public static final String PATHS = "paths";
    public static final String RES_ID = "res_id";
    public static final String RES_IDS = "res_ids";
    public static final String CURRENT_PAGE = "c_p";
    /**
     * When true, initView adds the delete button. DELETE_PATH is the result extra that carries the
     * URL or path to delete.
     */
    public static final String SHOW_DELETE = "s_d";
    public static final String DELETE_PATH = "del_path";

    /**
     * The context must be an Activity, because the cast throws otherwise. The caller gets the
     * result in onActivityResult under REQUEST_CODE.
     */
    public static void showImageUrl(Context context, String url, boolean showDelete) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(URL, url);
        intent.putExtra(SHOW_DELETE, showDelete);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    public static void showImageUrls(Context context, ArrayList<String> urls, int currentItem) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(URLS, urls);
        intent.putExtra(CURRENT_PAGE, currentItem);
        context.startActivity(intent);
    }

    public static void showImagePath(Context context, String path, boolean showDelete) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(PATH, path);
        intent.putExtra(SHOW_DELETE, showDelete);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    public static void showImagePaths(Context context, ArrayList<String> paths, int currentItem) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(PATHS, paths);
        intent.putExtra(CURRENT_PAGE, currentItem);
        context.startActivity(intent);
    }

    /**
     * A resource id of 0 is read back in onCreate as "no single resource", so 0 cannot be shown
     * this way.
     */
    public static void showImageResid(Context context, int resid) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(RES_ID, resid);
        context.startActivity(intent);
    }

    public static void showImageResids(Context context, int[] resids, int currentItem) {
        Intent intent = new Intent(context, ImageWindows.class);
        intent.putExtra(RES_IDS, resids);
        intent.putExtra(CURRENT_PAGE, currentItem);
        context.startActivity(intent);
    }

    public static final int REQUEST_CODE = 3875;


    /**
     * Per-page load state stored as the PhotoView's tag. Only one of url, path or resId is
     * meaningful, and resId -1 marks "not a resource".
     */
    private final class ImageInfo {
        String url;
        String path;
        int resId;
        /**
         * Set to true at the first load attempt and never reset, so selecting a page again does
         * not reload it.
         */
        boolean hasLoad;

        public ImageInfo(String url, String path, int resId) {
            this.url = url;
            this.path = path;
            this.resId = resId;
        }
    }

    /**
     * Page views in display order, shared by the adapter, the page listener and the dot strip.
     * Index i here matches adapter position i and dot child i.
     */
    private List<RelativeLayout> imageViewList = new ArrayList<>();
    /**
     * Created while the activity is being constructed, so posted loads run later on the main
     * thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        ArrayList<String> urls = intent.getStringArrayListExtra(URLS);
        String path = intent.getStringExtra(PATH);
        ArrayList<String> paths = intent.getStringArrayListExtra(PATHS);
        int resId = intent.getIntExtra(RES_ID, 0);
        int[] resIds = intent.getIntArrayExtra(RES_IDS);
        int currentItem = intent.getIntExtra(CURRENT_PAGE, 0);

        // Single-image sources hide the counter. List sources show it as "current/total", so
        // currentItem 2 of 5 URLs gives "3/5".
        if (url != null) {
            setUrl(url);
            tvCount.setVisibility(View.GONE);
        } else if (urls != null) {
            setUrls(urls, currentItem);
            tvCount.setText((currentItem + 1) + "/" + urls.size());
        } else if (path != null) {
            setPath(path);
            tvCount.setVisibility(View.GONE);
        } else if (paths != null) {
            setPaths(paths, currentItem);
            tvCount.setText((currentItem + 1) + "/" + paths.size());
        } else if (resId != 0) {
            setResId(resId);
            tvCount.setVisibility(View.GONE);
        } else if (resIds != null) {
            setResIds(resIds, currentItem);
            tvCount.setText((currentItem + 1) + "/" + resIds.length);
        }

        // At least one source extra must be present, because this indexes the page list. If
        // setCurrentItem has already fired onPageSelected for this page, hasLoad makes this call
        // do nothing.
        loadImage(imageViewList.get(viewPager.getCurrentItem()));
    }

    /**
     * Children are added in drawing order, so the counter and the delete button sit above the
     * pager. The delete button is created only when SHOW_DELETE is set.
     */
    private void initView() {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setBackgroundColor(Color.BLACK);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(viewPager = createViewPager());
        rl.addView(pointLayout = createPointLayout());
        rl.addView(tvCount = createTvCount());

        Intent intent = getIntent();
        boolean showDelete = intent.getBooleanExtra(SHOW_DELETE, false);
        if (showDelete) {
            rl.addView(getDeleteButton());
        }

        setContentView(rl);
    }

    private Button getDeleteButton() {
        Button deleteButton = new Button(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 40, 40, 0);
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_black_translut_r10));
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setText("删除");
        deleteButton.setPadding(30, 15, 30, 15);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result carries whichever single-image source launched the screen. A
                // resource-id launch returns RESULT_OK with no DELETE_PATH.
                if (getIntent().getStringExtra(URL) != null)
                    intent.putExtra(DELETE_PATH, getIntent().getStringExtra(URL));
                else if (getIntent().getStringExtra(PATH) != null)
                    intent.putExtra(DELETE_PATH, getIntent().getStringExtra(PATH));

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        return deleteButton;
    }

    /**
     * Any exception thrown by the base ViewPager's touch handling is swallowed, and the event is
     * reported as unhandled instead of reaching the caller.
     */
    private class ImageViewPager extends ViewPager {
        public ImageViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }
    }

    private ViewPager createViewPager() {
        ViewPager viewPager = new ImageViewPager(this);
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        viewPager.setOnPageChangeListener(this);
        // The adapter is created before any pages exist, so it reports 0 items until the set
        // methods fill imageViewList and notify it.
        viewPager.setAdapter(imageAdapter = new ImageAdapter());
        return viewPager;
    }

    private RelativeLayout createImageViewLayout(String url, String path, int resId) {
        RelativeLayout imageviewlayout = new RelativeLayout(this);
        imageviewlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageviewlayout.addView(createImageView(url, path, resId));
        imageviewlayout.addView(createProgressBar());

        return imageviewlayout;
    }

    private LinearLayout createPointLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = 40;
        linearLayout.setLayoutParams(layoutParams);
        // The dot strip stays hidden, but onPageSelected still updates its dots.
        linearLayout.setVisibility(View.GONE);
        return linearLayout;
    }

    private TextView createTvCount() {
        // Assigns the field as well as returning the view, so tvCount is usable even before
        // initView stores the return value.
        tvCount = new TextView(this);
        tvCount.setTextColor(Color.WHITE);
        tvCount.setPadding(10, 3, 10, 3);
        tvCount.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_black_translut_r10));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, 40);
        tvCount.setLayoutParams(layoutParams);
        return tvCount;
    }

    private ImageView createPoint() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
        imageView.setImageResource(R.drawable.ic_point_white2);
        return imageView;
    }

    private ProgressBar createProgressBar() {
        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(60, 60);
        progressBar.setId(PROGRESSBAR_ID);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        // Hidden at first; loadImage shows it when that page's load starts.
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    private PhotoView createImageView(String url, String path, int resId) {
        PhotoView photoView = new PhotoView(this);
        photoView.setId(IMAGEVIEW_ID);
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setOnPhotoTapListener(this);
        // The tag links the view to its source and its load flag; loadImage and onPageSelected
        // read it back by IMAGEVIEW_ID.
        photoView.setTag(new ImageInfo(url, path, resId));
        return photoView;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on the photo closes the viewer.
        finish();
    }

    @Override
    public void onOutsidePhotoTap() {

    }

    public ImageWindows setUrls(List<String> urls, int currentItem) {
        // A null or empty list leaves the pager untouched and returns the activity for chaining.
        if (urls == null || urls.size() == 0) return this;
        // Passes -1 as the resource id so that loadImage falls through to the URL branch.
        for (String url : urls)
            addimageLayout(createImageViewLayout(url, null, -1));

        notifyDataSetChanged(urls.size(), currentItem);
        return this;
    }

    public ImageWindows setPaths(ArrayList<String> paths, int currentItem) {
        if (paths == null || paths.size() == 0) return this;
        for (String path : paths) {
            addimageLayout(createImageViewLayout(null, path, -1));
        }

        notifyDataSetChanged(paths.size(), currentItem);
        return this;
    }

    public ImageWindows setResIds(int[] resIds, int currentItem) {
        if (resIds == null || resIds.length == 0) return this;
        for (int resId : resIds) {
            addimageLayout(createImageViewLayout(null, null, resId));
        }

        notifyDataSetChanged(resIds.length, currentItem);
        return this;
    }

    private void notifyDataSetChanged(int itemCount, int currentItem) {
        // Keeps every page attached, so the adapter rarely destroys and re-adds the prebuilt
        // layouts.
        viewPager.setOffscreenPageLimit(itemCount);
        imageAdapter.notifyDataSetChanged();
        // The starting page is chosen only after the adapter knows the item count, because
        // setCurrentItem needs the pages to exist.
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Single-image variant: one page, no offscreen limit, and the current item stays 0.
     */
    public ImageWindows setUrl(String url) {
        addimageLayout(createImageViewLayout(url, null, -1));
        imageAdapter.notifyDataSetChanged();
        return this;
    }

    public ImageWindows setPath(String path) {
        addimageLayout(createImageViewLayout(null, path, -1));
        imageAdapter.notifyDataSetChanged();
        return this;
    }

    public ImageWindows setResId(int resId) {
        addimageLayout(createImageViewLayout(null, null, resId));
        imageAdapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Adds one dot per page so that dot indices stay aligned with page indices.
     */
    private void addimageLayout(RelativeLayout layout) {
        imageViewList.add(layout);
        pointLayout.addView(createPoint());
    }

    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageSelected(int position) {
        // Builds the 1-based label, for example position 0 of 3 gives "1/3". The dot of the
        // previous page gets the unselected drawable and the new page's dot gets the selected one.
        tvCount.setText((position + 1) + "/" + imageViewList.size());
        ((ImageView) pointLayout.getChildAt(prePage)).setImageResource(R.drawable.ic_point_white2);
        ((ImageView) pointLayout.getChildAt(position)).setImageResource(R.drawable.ic_point_white1);
        prePage = position;

        View imageView = imageViewList.get(position).findViewById(IMAGEVIEW_ID);
        Object tag = imageView.getTag();
        // Loading is lazy per page; loadImage skips pages whose hasLoad is already set.
        if (tag != null)
            loadImage(imageViewList.get(position));
    }

    private void loadImage(RelativeLayout layout) {
        final PhotoView imageView = (PhotoView) layout.findViewById(IMAGEVIEW_ID);
        final ProgressBar progressBar = (ProgressBar) layout.findViewById(PROGRESSBAR_ID);

        ImageInfo imageInfo = (ImageInfo) imageView.getTag();

        // The flag is set before the load finishes, so a second selection while a load is in
        // flight does not start another.
        if (!imageInfo.hasLoad) {
            progressBar.setVisibility(View.VISIBLE);
            imageInfo.hasLoad = true;

            if (imageInfo.path != null) {
                // File decoding is posted to the main-thread handler, so it runs after the current
                // message instead of inside this call.
                handler.post(new LoadThread(imageInfo.path, imageView, progressBar));
            } else if (imageInfo.resId != -1) {
                imageView.setImageResource(imageInfo.resId);
            } else {
                // Picasso scales the image down to fit within 720x1280 while keeping its aspect
                // ratio. The zoom attacher and tap listener are attached on both success and
                // error, so the page can still be closed by a tap.
                Picasso.with(this).load(imageInfo.url)
                        .resize(720, 1280).centerInside()
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                                new PhotoViewAttacher(imageView).setOnPhotoTapListener(ImageWindows.this);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                                new PhotoViewAttacher(imageView).setOnPhotoTapListener(ImageWindows.this);
                            }
                        });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void clear() {
        imageViewList.clear();
        pointLayout.removeAllViews();
        imageAdapter.notifyDataSetChanged();
    }

    private final class ImageAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so the same layout object is added and also returned as its own
            // key.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViewList.get(position));
        }

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself.
            return view == object;
        }
    }


    /**
     * Runs on whatever thread the handler belongs to; here that is the main thread, which is why
     * it may touch the views directly.
     */
    private final class LoadThread implements Runnable {
        private String path;
        private PhotoView imageView;
        private ProgressBar progressBar;

        public LoadThread(String path, PhotoView imageView, ProgressBar progressBar) {
            this.path = path;
            this.imageView = imageView;
            this.progressBar = progressBar;
        }

        @Override
        public void run() {
            // Uses the display size as the decode bound, so large photos are subsampled to about
            // screen size.
            Display display = getWindowManager().getDefaultDisplay();
            imageView.setImageBitmap(scaleBitmap(path, display.getWidth(), display.getHeight()));
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 通过指定宽度和高度伸缩图片
     */
    public Bitmap scaleBitmap(String path, int maxwidth, int maxheight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions without allocating pixels. If the file cannot
        // be decoded, the sizes are -1, the loop ends at scale 1, and the final decode returns
        // null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int scale = 1;
        // Doubles the sample size until both sides fit. For a 4000x3000 image with a 1080x1920
        // bound: scale 1 fails on height (3000), scale 2 fails on width (2000), and scale 4 gives
        // 1000x750.
        while (height / scale > maxheight || width / scale > maxwidth) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        // The second pass decodes the pixels at the chosen power-of-two sample size.
        return BitmapFactory.decodeFile(path, options);
    }


    @Override
    public void onClick(View v) {
        // Any view that uses the activity as its click listener closes the viewer.
        finish();
    }
}
