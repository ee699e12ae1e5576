/*
 * Base screen for the app's activities: onCreate sets the subclass's layout, colors the status bar
 * and then calls initView, so subclasses can look up views there. The header helpers configure a
 * shared title bar found by id in that layout. initHeadTitle or initHeadImage must run first,
 * because only they look up the header views that the left and right helpers use.
 */
package com.telsanex.pinterclub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseActivity extends XActivity {
	private ImageView headTitleImageView;
	private ImageView headLeftImageView;
	private LinearLayout headLeftLinearLayout;
	private ImageView headRightImageView;
	private LinearLayout headRightLinearLayout;
	private Button headLeftButton;
	private TextView headTitleTextView;
	private Button headRightButton;
	private View head;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView so that findViewById in subclasses finds their
		// views.
		setContentView(initLayoutId());
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.head_background_color));
		initView();
	}

	protected abstract int initLayoutId();

	protected abstract void initView();

	/**
	 * Looks up the header views, hides both side areas, then sets the text title.
	 */
	protected void initHeadTitle(String title) {
		initHeadBaseView();
		initHeadView(false, false);
		headTitleTextView.setText(title);
	}

	protected void initHeadImage(int imgId) {
		initHeadBaseView();
		initHeadView(false, false);
		// Swaps the text title for an image.
		headTitleTextView.setVisibility(View.GONE);
		headTitleImageView.setVisibility(View.VISIBLE);
		headTitleImageView.setImageResource(imgId);
	}

	protected void setHeadGone() {
		View headView = findViewById(R.id.head);
		headView.setVisibility(View.GONE);
	}

	protected void setHeadVisable() {
		View headView = findViewById(R.id.head);
		headView.setVisibility(View.VISIBLE);
	}

	/**
	 * The left area closes the screen on tap; the left button and image keep whatever visibility
	 * the layout gave them.
	 */
	protected void initLeftBackHeadView() {
		initHeadView(true, false);
		headLeftLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeActivity();
			}
		});
	}

	/**
	 * The listener goes on the left container, so a tap anywhere in that area fires it, not only a
	 * tap on the image.
	 */
	protected void initLeftImgHeadView(int imgId, View.OnClickListener listener) {
		initHeadView(true, false);
		headLeftButton.setVisibility(View.GONE);
		headLeftImageView.setVisibility(View.VISIBLE);
		headLeftImageView.setImageResource(imgId);
		headLeftLinearLayout.setOnClickListener(listener);
	}

	protected void initLeftTextHeadView(String title, View.OnClickListener listener) {
		initHeadView(true, false);
		headLeftButton.setText(title);
		headLeftImageView.setVisibility(View.GONE);
		headLeftLinearLayout.setOnClickListener(listener);
	}

	protected void initRightImgHeadView(int imgId, View.OnClickListener listener) {
		initHeadView(false, true);
		headRightButton.setVisibility(View.GONE);
		headRightImageView.setVisibility(View.VISIBLE);
		headRightImageView.setImageResource(imgId);
		headRightLinearLayout.setOnClickListener(listener);
	}

	protected void initLeftAndRightImgHeadView(int lImgId, int rImgId,
			View.OnClickListener lListener, View.OnClickListener rListener) {
		initHeadView(true, true);
		headRightButton.setVisibility(View.GONE);
		headRightImageView.setVisibility(View.VISIBLE);
		headRightImageView.setImageResource(rImgId);
		headRightLinearLayout.setOnClickListener(rListener);

		headLeftButton.setVisibility(View.GONE);
		headLeftImageView.setVisibility(View.VISIBLE);
		headLeftImageView.setImageResource(lImgId);
		headLeftLinearLayout.setOnClickListener(lListener);
	}

	/**
	 * Makes both side areas visible, sets the right button's text and hides the right image.
	 */
	protected void initRightTextHeadView(String title, View.OnClickListener listener) {
		initHeadView(true, true);
		headRightButton.setText(title);
		headRightImageView.setVisibility(View.GONE);
		headRightLinearLayout.setOnClickListener(listener);
	}

	/**
	 * Hidden sides use INVISIBLE rather than GONE, so they still take up their space in the
	 * header.
	 */
	protected void initHeadView(boolean showLeft, boolean showRight) {
		if (showLeft) {
			headLeftLinearLayout.setVisibility(View.VISIBLE);
		} else {
			headLeftLinearLayout.setVisibility(View.INVISIBLE);
		}
		if (showRight) {
			headRightLinearLayout.setVisibility(View.VISIBLE);
		} else {
			headRightLinearLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Also makes the header visible. Until this runs, the header view fields are null when the
	 * other helpers use them.
	 */
	private void initHeadBaseView() {
		setHeadVisable();
		headLeftLinearLayout = (LinearLayout) findViewById(R.id.headLeftLinearLayout);
		headRightLinearLayout = (LinearLayout) findViewById(R.id.headRightLinearLayout);
		headTitleTextView = (TextView) findViewById(R.id.headTitleTextView);
		headTitleImageView = (ImageView) findViewById(R.id.headTitleImageView);
		headRightImageView = (ImageView) findViewById(R.id.headRightImageView);
		headRightButton = (Button) findViewById(R.id.headRightButton);
		headLeftImageView = (ImageView) findViewById(R.id.headLeftImageView);
		headLeftButton = (Button) findViewById(R.id.headLeftButton);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
