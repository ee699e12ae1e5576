/*
 * Builds a dialog with no title around a carousel. The constructor stores the image URLs and the
 * tap listener, and onCreate, which runs when the dialog is first shown, hands both to the Banner
 * along with a Glide loader.
 */
package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.telsanex.pinterclub.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Pop-up carousel of article images. A tap on an image goes to the listener with its position;
 * the close mark only dismisses.
 */
public class ArticleShowDialog extends android.app.Dialog {
    private List<String> imageUrls;
    private OnBannerListener listener;

    public ArticleShowDialog(Context context, List<String> imageUrls, OnBannerListener listener) {
        super(context, R.style.Theme_AppCompat_Dialog);
        this.imageUrls = imageUrls;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window refuses feature requests once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.article_show_dialog);
        // Clears the window's own background so only the layout's shapes show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Banner banner = findViewById(R.id.article_show_dialog_banner);
        // start() comes last, after the images, the loader and the listener are all set.
        banner.setImages(imageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(listener).start();
        TextView close = findViewById(R.id.article_show_dialog_close);
        close.setOnClickListener(v -> dismiss());
    }
}
