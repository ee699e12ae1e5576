/*
 * A dialog that shows a share card and saves it as an image. The card holds a code text over a
 * background image, and optionally an order photo loaded from a URL. The constructors only store
 * their inputs; onCreate reads them once to fill the views and to place the code text, using one
 * position when a photo URL is given and another when it is not. Tapping save first needs
 * write-storage permission: without it the tap only asks for permission and leaves the dialog
 * open, while every save attempt, successful or failed, ends by dismissing the dialog.
 */
package com.telsanex.pinterclub.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.StringUtils;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.R;

public class ShareDialog extends Dialog {
    private Context context;
    private String shareCodeText ;

    /**
     * Drawable resource id for the card background; 0 means keep the background set in the layout.
     */
    private int background = 0;
    /**
     * Empty means no order photo, so the photo and watermark views are left as the layout sets
     * them.
     */
    private String orderImgUrl = "";

    /**
     * Leaves background at 0 and orderImgUrl empty, so onCreate keeps the default background and
     * centres the code text.
     */
    public ShareDialog(@NonNull Context context, String codeText) {
        super(context,R.style.Theme_AppCompat_Dialog);
        this.context=context;
        this.shareCodeText = codeText;
    }

    public ShareDialog(@NonNull Context context, String codeText,int background,String orderImgUrl) {
        super(context,R.style.Theme_AppCompat_Dialog);
        this.context=context;
        this.shareCodeText = codeText;
        this.background = background;
        this.orderImgUrl = orderImgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        RelativeLayout saveBt = findViewById(R.id.saveButton);
        TextView codeTv = findViewById(R.id.shareCode);
        ImageView defaultBg = findViewById(R.id.defaultShareBg);
        ImageView orderImage = findViewById(R.id.shareOrderImage);
        RelativeLayout shareImageRel = findViewById(R.id.shareImageRel);
        ImageView waterImg = findViewById(R.id.shareWaterImg);

        //文字
        if (!TextUtils.isEmpty(shareCodeText)){
            // A null or empty code leaves the text that the layout already holds.
            codeTv.setText(shareCodeText);
        }
        //背景图片
        if (background != 0){
            defaultBg.setBackgroundResource(background);
        }
        // With a photo, the code text is pinned 110dp from the left and 344dp from the top;
        // without one, it is centred 264dp from the top.
        if (!StringUtils.isEmpty(orderImgUrl)){
            orderImage.setVisibility(View.VISIBLE);
            waterImg.setVisibility(View.VISIBLE);
            // The URL is API.finishImgUrl followed by orderImgUrl passed through Util.appendSuffix
            // with API.SUFFIX; centerCrop fills the view and may trim the edges.
            Glide.with(context).load(API.finishImgUrl+Util.appendSuffix(orderImgUrl,API.SUFFIX)).centerCrop().into(orderImage);
            // New params replace any rules the XML gave the text view, so only the margins set
            // here place it; the dp values are converted to pixels by Util.dip2px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(Util.dip2px(context,110),Util.dip2px(context,344),0,0);
            codeTv.setLayoutParams(params);
        }else{
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,Util.dip2px(context,264),0,0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            codeTv.setLayoutParams(params);
        }

        //透明背景，并开启绘图缓存
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        getWindow().getDecorView().buildDrawingCache();
        saveBt.setOnClickListener(v -> {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only write permission is checked, but both read and write are requested; the cast
            // requires the dialog's context to be an Activity.
            int permission = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user; the dialog stays for a tap once granted
                ActivityCompat.requestPermissions(((Activity)context), PERMISSIONS_STORAGE,1);
                return;
            }
            try {
                // Only shareImageRel is captured, not the whole dialog; any exception from saving
                // shows the failure message instead of the success one.
                SavePhoto savePhoto = new SavePhoto(context);
                savePhoto.saveBitmapFromView(shareImageRel);
                Toast.makeText(context,"保存成功",Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context,"保存失败",Toast.LENGTH_SHORT).show();
            }finally {
                // Runs after both success and failure, so the dialog closes once a save has been
                // tried.
                dismiss();
            }
        });

    }
}
