/*
 * A grid of square image tiles that shows local file paths and http/https URLs, with a trailing
 * add tile (ADD_FLAG) while editable. Tapping the add tile checks storage and camera permissions
 * and starts the image selector for a result. onSelect takes the result Intent and either removes
 * an image deleted in the viewer or adds the picked paths. With autoUpload on, new paths are
 * posted one at a time to uploadUrl, and the returned URLs are collected in urlMap and urlLst. The
 * images list is shared by the adapter, click handling and these methods, and each change rebuilds
 * the adapter.
 */
package com.briralin.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.joy.imageselector.ImageSelectorActivity;

import com.briralin.base.http.BaseBean;
import com.briralin.base.http.CommonCallback;
import com.briralin.base.http.HttpUtils;
import com.briralin.base.http.RequestParams;
import com.briralin.base.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.briralin.base.utils.AndroidUtils;

/**
 * GridView 显示图片
 */
public class GridImageView extends GridView implements AdapterView.OnItemClickListener {

    /**
     * Grid positions equal indices here. While editable, the add tile is kept as the last entry,
     * and addImage relies on that.
     */
    private ArrayList<String> images = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Capacity counting the add tile, so the default of 6 leaves room for 5 images.
     */
    private int max = 6;
    private boolean editable;
    private boolean autoUpload;
    public static final int REQUEST_IMAGE = 25;
    public static final String ADD_FLAG = "a_f";
    private String uploadUrl;
    private boolean isShowDelete;
    /**
     * Keys are local paths for uploaded images and the URL itself for entries from addImageUrl.
     * Values are always URLs.
     */
    private Map<String, String> urlMap;
    private List<String> urlLst;
    private String deleteKey;
    /**
     * Index of the last local-path tile clicked. -1 means none, and onSelect then leaves urlLst
     * unchanged when no deleteKey is set.
     */
    private int deletePos = -1;
    private OnSelectImageListener onSelectImageListener;
    private OnDeleteImageListener onDeleteImageListener;
    private int size;

    public interface OnSelectImageListener {
        void onSelectImage(Object tag);
    }

    public interface OnDeleteImageListener {
        void onDeleteImage(Object tag);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalSpacing(5);
        setOnItemClickListener(this);
        // Four columns fit with 100 px left for spacing. For example, a 1080 px wide display gives
        // (1080 - 100) / 4 = 245 px tiles. The context must be an Activity or this cast fails.
        size = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - 100) / 4;
        setAdapter(new ItemAdapter());
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setOnSelectImageListener(OnSelectImageListener onSelectImageListener){
        this.onSelectImageListener = onSelectImageListener;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener){
        this.onDeleteImageListener = onDeleteImageListener;
    }

    /**
     * @param autoUpload true: 将图片直接自动上传, 获取url {@link #addImage addImage方法调用后,将路径自动上传}
     *                   false:调用{@link #getImages getImages获取每个路径来上传,并使用{@link #addImageUrl addImageUrl(urls)添加url}
     */
    public void setAutoUpload(boolean autoUpload) {
        // Creates the containers that the upload callbacks write into, so upload needs this to
        // have been called first.
        this.autoUpload = autoUpload;
        if (urlMap == null)
            urlMap = new HashMap<>();
        if (urlLst == null)
            urlLst = new ArrayList<>();
    }

    public void setMax(int max) {
        // Stores one more than asked to leave a slot for the add tile. For example, setMax(5)
        // gives max = 6.
        this.max = max + 1;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            images.add(ADD_FLAG);
        } else {
            images.remove(ADD_FLAG);
        }
        // A new adapter makes the grid redraw every tile from the changed list.
        setAdapter(new ItemAdapter());
    }

    public void addImage(ArrayList<String> paths) {
        if (paths == null || paths.size() == 0)
            return;
        // Collects only the newly added paths, so only those are uploaded.
        List<String> tempList = null;
        if (editable && autoUpload) {
            tempList = new ArrayList<>();
        }
        for (String str : paths) {
            // Paths already in the grid are skipped, so a repeated selection adds nothing.
            if (!images.contains(str)) {
                if (editable) {
                    // Inserts before the add tile so the tile stays last.
                    images.add(images.size() - 1, str);
                    if (autoUpload)
                        tempList.add(str);
                } else {
                    images.add(str);
                }
            }
        }
        setAdapter(new ItemAdapter());
        if (editable && autoUpload) {
            upload(tempList);
        }
    }

    /**
     * Replaces all shown images with the given URLs. Each URL is mapped to itself and also copied
     * into urlLst.
     */
    public void addImageUrl(List<String> urls) {
        images.clear();
        images.addAll(urls);
        if (editable)
            images.add(ADD_FLAG);
        if (urlMap == null)
            urlMap = new HashMap<>();
        for (int i = 0; i < urls.size(); i++) {
            urlMap.put(urls.get(i), urls.get(i));
        }
        if (urlLst == null)
            urlLst = new ArrayList<>();
        urlLst.clear();
        urlLst.addAll(urls);
        setAdapter(new ItemAdapter());
    }

    public List<String> getImages() {
        // A copy without the add tile; the grid keeps its tile.
        List<String> list = new ArrayList<>(images);
        list.remove(ADD_FLAG);
        return list;
    }

    /**
     * Returns the URL values of urlMap, in HashMap iteration order, which need not match display
     * order. Returns null if no map was ever created.
     */
    public List<String> getImageUrls() {
        List<String> list = null;
        if (urlMap != null) {
            list = new ArrayList<>();
            Iterator<String> iterator = urlMap.keySet().iterator();
            while (iterator.hasNext()) {
                list.add(urlMap.get(iterator.next()));
            }
        }
        return list;
    }

    /**
     * Returns the list itself, not a copy, in the order URLs were added or uploaded.
     */
    public List<String> getImageUrls2Lst(){
        if (urlLst != null) {
            return urlLst;
        }
        return null;
    }

    /**
     * Uploads the paths one after another. Each request sends the head of the list, removes it in
     * the callback, and recurses until the list is empty.
     */
    private void upload(final List<String> list) {
        if (list.size() > 0) {
            if (uploadUrl == null) {
                LogUtils.err("GridImageView: uploadUrl is null, please call setUploadUrl");
            } else {
                final String path = list.get(0);
                RequestParams params = new RequestParams(uploadUrl);
                params.addParamter("imgFile", new File(path));
                HttpUtils.getInstance().post(params, new CommonCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> response, String responseStr) {
                        if (response.data != null) {
                            // Entries from uploads are keyed by local path, while addImageUrl keys
                            // by the URL itself; deleteKey follows the URL form.
                            urlMap.put(path, response.data);
                            urlLst.add(response.data);
                        }
                        // The path is dropped whether or not data came back, so the next path is
                        // still sent after a failure.
                        list.remove(path);
                        upload(list);
                    }

                    @Override
                    public void onError(Exception e) {
                        list.remove(path);
                        upload(list);
                    }
                });
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last position is the add tile, and only while editable.
        if (editable && position == images.size() - 1) {
            int imageCount = images.size() - 1;
            // images still holds the add tile, so it is left out of imageCount; reaching max - 1 means
            // no slot is left and the selector is not opened.
            if (imageCount == (max - 1)) {
                return;
            }
            openImageSelector();
        } else {
            // Remote images open in the URL viewer. Local paths open in the path viewer, which is
            // passed true to allow deletion.
            if (images.get(position).contains("http://") || images.get(position).contains("https://")) {
                if (isShowDelete) {
                    ImageWindows.showImageUrl(getContext(), images.get(position), isShowDelete);
                    deleteKey = images.get(position);
                    if (onDeleteImageListener != null) {
                        onDeleteImageListener.onDeleteImage(getTag());
                    }
                } else {
                    // Shows the whole list as a gallery starting at the tapped image.
                    ImageWindows.showImageUrls(getContext(), images, position);
                }
            } else {
                // Clearing deleteKey makes onSelect fall back to deletePath and deletePos for this
                // local image.
                deleteKey = null;
                deletePos = position;
                ImageWindows.showImagePath(getContext(), images.get(position), true);
            }
        }
    }

    public void openImageSelector() {
        // Both checks must pass in the same call. When one fails, permissions are requested,
        // nothing is opened, and the user has to tap again.
        if (checkPermission((Activity) getContext(), "android.permission.WRITE_EXTERNAL_STORAGE", new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"})) {
            if (checkPermission((Activity) getContext(), "android.permission.CAMERA", new String[]{"android.permission.CAMERA"})) {
                Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
                intent.putExtra("EXTRA_IMAGE_SELECT_MODE", 2);
                // Asks for the free slots. For example, max 6 with two images plus the tile (size
                // 3) allows 3 more.
                intent.putExtra("EXTRA_IMAGE_SELECT_COUNT", max - images.size());
                intent.putExtra("EXTRA_IMAGE_SELECTOR", 1);
                ((Activity) getContext()).startActivityForResult(intent, REQUEST_IMAGE);
                if (onSelectImageListener != null) {
                    onSelectImageListener.onSelectImage(getTag());
                }
            }
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it starts the request for
     * reqPermissions and returns false without waiting for the answer.
     */
    public static boolean checkPermission(Activity context, String permission, String[] reqPermissions) {
        boolean granted = true;
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, reqPermissions, AndroidUtils.REQUEST_PERMISSION);
            granted = false;
        }
        return granted;
    }

    private void load(final String url, final ImageView imageView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Before layout the view has no size, so the load is posted to run afterwards with the
        // measured size.
        if (width == 0 || height == 0) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(getContext()).load(url).resize(imageView.getMeasuredWidth(), imageView.getMeasuredHeight()).centerInside().into(imageView);
                }
            });
        } else {
            Picasso.with(getContext()).load(url).resize(width, height).centerInside().into(imageView);
        }
    }

    /**
     * Doubles the sample size until both sides fit. For example, a 4000x3000 file with 720 limits
     * tries 2, 4 and 8, and decodes at 500x375 with sample 8.
     */
    private Bitmap scaleBitmap(String path, int maxwidth, int maxheight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int sample = 1;
        while (height / sample > maxheight || width / sample > maxwidth) {
            sample = sample * 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid grow to its full content height. The shift
        // keeps the value clear of the two high bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void onSelect(Intent data) {
        if (data != null) {
            String deletePath = data.getStringExtra("del_path");
            // A del_path result means an image was deleted in the viewer; the URL saved at click
            // time is preferred over the path to find the URL entry.
            if (deletePath != null) {
                // Removes the tile by its string. The same value is then used to drop the matching
                // URL entries.
                images.remove(deletePath);
                if (urlMap != null) {
                    if (!TextUtils.isEmpty(deleteKey))
                        urlMap.remove(deleteKey);
                    else
                        urlMap.remove(deletePath);
                }
                if (urlLst != null) {
                    if (!TextUtils.isEmpty(deleteKey))
                        urlLst.remove(deleteKey);
                    else if (deletePos != -1) {
                        urlLst.remove(deletePos);
                    }
                }
                setAdapter(new ItemAdapter());
            } else {
                // A result without del_path is treated as a selector result with picked paths.
                addImage(data.getStringArrayListExtra("RESULT_IMAGE_PATH"));
            }
        }

    }

    /**
     * 此线程用于更新GridView指定item的路径图片
     */
    private final class ShowThread implements Runnable {

        private ImageView imageView;
        private String path;

        public ShowThread(ImageView imageView, String path) {
            this.imageView = imageView;
            this.path = path;
        }

        /**
         * The handler belongs to the looper of the thread that built this view. The decode runs
         * there after the current getView call returns, at most 720x720.
         */
        @Override
        public void run() {
            imageView.setImageBitmap(scaleBitmap(path, 720, 720));
        }

    }

    /**
     * One square ImageView per entry in images, sized to the width computed in the constructor.
     */
    private final class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new ImageView(getContext());
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                ((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final ImageView imageView = (ImageView) convertView;
            final String img = images.get(position);
            // URLs go through Picasso. Local paths are decoded with scaleBitmap, and the add flag
            // gets the add drawable.
            if (images.get(position).contains("http://") || images.get(position).contains("https://")) {
                load(img, imageView);
            } else {
                if (ADD_FLAG.equals(img)) {
                    // When the tile sits at position max - 1, the grid already holds max - 1
                    // images, so the tile is given no add drawable.
                    if (position != max - 1) {
                        imageView.setImageResource(R.drawable.add_image);
                    }
                } else {
                    handler.post(new ShowThread(imageView, img));
                }
            }
            return convertView;
        }

    }

}
