/*
 * Full-screen viewer built in code. start packs the images and the tapped position into the
 * intent, onCreate builds a black frame holding the image and a counter, and show swaps the
 * picture. The index field records the picture on screen and is read by download callbacks, so a
 * download that finishes late is dropped.
 */
package com.eldavik.gmp.yueryuan.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ImageDownloader;

/**
 * 图片浏览：从点击的那张开始显示，点击图片看下一张；网络图片先下载再显示
 */
public class PhotoActivity extends Activity {

    public static final String KEY_IMAGES = "images";
    public static final String KEY_INDEX = "index";

    private ArrayList<ThumbViewInfo> images;
    private int index;
    private ImageView imageView;
    private TextView indicator;

    public static void start(Context context, ArrayList<ThumbViewInfo> images, int index) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putParcelableArrayListExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_INDEX, index);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = getIntent().getParcelableArrayListExtra(KEY_IMAGES);
        index = getIntent().getIntExtra(KEY_INDEX, 0);
        // A missing or empty list closes the screen at once; the code below takes the list's size
        // as a divisor.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Taps wrap around: with 3 images, a tap on the third gives (2 + 1) % 3 = 0, the first.
        imageView.setOnClickListener(v -> show((index + 1) % images.size()));
        root.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // -2 is wrap_content; the counter sits at the bottom centre, over the picture.
        root.addView(indicator, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Clamps the position the caller sent: 5 with 3 images shows the third, and -1 shows the
        // first.
        show(Math.max(0, Math.min(index, images.size() - 1)));
    }

    private void show(int position) {
        index = position;
        indicator.setText((position + 1) + "/" + images.size());
        // Clears the old picture so it is not shown while a new one downloads.
        imageView.setImageDrawable(null);
        String url = images.get(position).getUrl();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ImageDownloader.downloadImage(url, filePath -> {
                // 下载完成时可能已翻到别的图片
                if (index == position) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(url.startsWith("file:") ? Uri.parse(url).getPath() : url));
        }
    }
}
