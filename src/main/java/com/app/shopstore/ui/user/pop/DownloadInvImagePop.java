/*
 * Shows an image from a path or URL in a popup and saves it to the device when the save button is
 * tapped. The save button hands the stored path to Glide, which decodes it again as a Bitmap and
 * passes it to saveImage. saveImage writes a JPEG into the public DCIM directory and broadcasts a
 * media-scan request for it. After a successful write the popup shows a toast and closes; if the
 * write throws, it shows a failure toast and stays open.
 */
package com.app.shopstore.ui.user.pop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.shopstore.R;
import com.app.shopstore.app.app;
import com.app.shopstore.base.BasePopWindow;
import com.app.shopstore.utils.FileUtils;
import com.app.shopstore.utils.PicUtils;
import com.app.shopstore.utils.log.log;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class DownloadInvImagePop extends BasePopWindow {

    private String imgpath;
    public DownloadInvImagePop(Activity context,String imgpath) {
        super(context);
        this.imgpath = imgpath;

        log.write("image path:" + imgpath);
    }

    @BindView(R.id.iv_image)
    ImageView iv_image;
    @Override
    public int getLayoutId() {
        // Besides returning the layout, this calls registerEvent and sets mIsShowBackground, so
        // both run whenever the base class asks for the layout id.
        registerEvent();
        mIsShowBackground = true;
        return R.layout.download_inv_image_pop;
    }

    @Override
    public void initView() {
        // Loads the image at the stored path into iv_image for display; saving fetches the same
        // path again rather than reusing this view's bitmap.
        PicUtils.loadImage(imgpath, iv_image);
    }
    @OnClick(R.id.btn_save)
    public void btn_save(){
        log.write("btn_save");
        // Passes the original path, not the displayed image, so the bitmap is downloaded or
        // decoded a second time before saving.
        saveImgToLocal(getContext(),imgpath);
    }
    /**
     * 保存网络图片到相册
     */
    private void saveImgToLocal(Context context,String imgUrl) {
        // Glide loads the path as a Bitmap and calls onResourceReady with it; if the load fails,
        // onResourceReady is not called and nothing is saved or shown.
        Glide.with(getContext()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                log.write("onResourceReady");
                saveImage(resource);
            }
        });
    }
    private void saveToAlbum(Context context,String imgUrl) {
        String name = System.currentTimeMillis() + ".jpg";
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {       // 兼容Android 10 以上
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver contentResolver = context.getContentResolver();
            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }else{
            // 兼容Android 9 及以下
            uri = FileProvider.getUriForFile(context,

                AppUtils.getAppPackageName() + ".fileprovider",

                new File(context.getExternalCacheDir().getAbsolutePath(), name));
        }
        FileUtils.getPath(app.getContext(), uri);
    }

    // 保存到相册
    private void saveImage(Bitmap bmp) {
        Random random = new Random();
        // The name is "Inv" plus the millisecond clock value and ".jpg", so a clock value of
        // 123456 gives Inv123456.jpg.
        String fileName = "Inv" + System.currentTimeMillis() + ".jpg";
        // Concatenating with an empty string turns the File returned for DCIM into its path string
        // before it is wrapped in a new File.
        File appDir = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // exists() is checked first, so mkdirs() runs only when the directory is missing; if both
        // fail the method returns with no toast and the popup stays open.
        if (appDir.exists() || appDir.mkdirs()) {
            // 图片的格式以及保存路径
            File file = new File(appDir, fileName);
            String path = file.getAbsolutePath();
            try {
                OutputStream fos = new FileOutputStream(file);
                // Quality 100 asks for the least JPEG compression; flush and close come before the
                // scan so the scanner reads the finished file.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Any exception while opening or writing the file shows the failure toast and
                // returns before the media scan and before close.
                e.printStackTrace();
                ToastUtils.showLong("保存发票失败!");
                return;
            }
            // 通知媒体库扫描新图片
            galleryAddPic(path);
            // Reached only after the file was written and the scan broadcast was sent, so the
            // success toast always follows a completed write.
            ToastUtils.showLong("保存发票成功!");
            close();
        }
    }

    private void galleryAddPic(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getContext().sendBroadcast(mediaScanIntent);
    }


}
