/*
 * Main tabbed screen that gates startup on a user agreement, then starts the crash-reporting and
 * X5 web SDKs and may show a banner dialog of articles. On first run, or until the user has
 * accepted, a dialog that cannot be dismissed offers links to the agreement and privacy pages.
 * Accepting starts the SDKs and records consent. Declining closes every activity and exits the
 * process. Four fragments back the tabs, and a result code from a child screen can jump back to
 * the first tab.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.ArticleRespon;
import com.telsanex.pinterclub.tools.ArticleShowDialog;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMainActivity {

	CustomDialog mDialog = null;
	ArticleShowDialog articleShowDialog = null;

	@Override
	protected void initView() {
		setHeadGone();
		updateisFist();
		// The consent dialog appears when the app setting does not mark it show-once, or when
		// consent has not yet been recorded.
		if(!readSpAppSetting().getAgreementShowonce() || !isReadAgree()){
			//弹框
			SpannableStringBuilder ss = new SpannableStringBuilder();
			ss.append("欢迎使用有画头像手绘定制！有画是非常尊重并重视您的隐私安全和个人信息保护" +
					"请您在使用有画前，务必仔细阅读并充分理解《用户协议》及《隐私政策》" +
					"。请悉知以上内容后点击\"同意\"，方可继续使用有画的全部功能");
			// The first "《" starts 《用户协议》, which is 6 characters including both brackets, so the
			// span covers exactly that title.
			int agreeStart = ss.toString().indexOf("《");
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent();
					intent.putExtra("pageType", "agreement");
					intent.setClass(MainActivity.this, CustomerServiceActivity.class);
					MainActivity.this.startActivity(intent);
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(MainActivity.this.getResources().getColor(R.color.app_base_color));
				}
			}, agreeStart, agreeStart + 6, 0);

			// The last "《" starts 《隐私政策》, also 6 characters long.
			int privacyStart = ss.toString().lastIndexOf("《");
			ss.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent();
					intent.putExtra("pageType", "privacyPolic");
					intent.setClass(MainActivity.this, CustomerServiceActivity.class);
					MainActivity.this.startActivity(intent);
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(MainActivity.this.getResources().getColor(R.color.app_base_color));
				}
			}, privacyStart, privacyStart + 6, 0);

			// On agree, the SDKs start only after consent, and consent is saved before the article
			// dialog is requested.
			mDialog = new CustomDialog(this, "温馨提示", ss, view -> {
				initSdk();
				mDialog.dismiss();
				updateReadAgree();
				showArticleDialog();
			}, view -> {
				MainActivity.this.removeALLActivity();
				System.exit(0);
			}, "同意", "取消");
			// Back-press and outside-tap dismissal are both turned off, so one of the two buttons
			// must be pressed.
			mDialog.setCanotBackPress();
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

		}else{
			initSdk();
			showArticleDialog();
		}
	}

	private void initSdk() {
		// Crash reporting starts with its debug flag set to false.
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		// Allows the X5 core to download over mobile data; progress is only logged by
		// X5InitCallback.
		QbSdk.setDownloadWithoutWifi(true);
		QbSdk.PreInitCallback cb = new X5InitCallback(MainActivity.this);
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	private void showArticleDialog() {
		// Uses the same show-once or unread test as the consent dialog, with separate article
		// flags.
		if(!readSpAppSetting().getArticleShowonce() || !isReadArticle()) {
			new OkHttpUtil(MainActivity.this).get(API.articleList,new  XbyOkhttpCallback<List<ArticleRespon>>() {
				@Override
				public void onResponse(List<ArticleRespon> articleResponsList) {
					List<String> urlList = new ArrayList<>();
					for (ArticleRespon articleRespon : articleResponsList) {
						// Each banner image URL is the article image path appended to the fixed
						// image base URL, in list order, so a banner position indexes the same
						// response entry.
						urlList.add(API.articleImgUrl + articleRespon.getArticleImage());
					}
					articleShowDialog = new ArticleShowDialog(MainActivity.this,
							urlList, new OnBannerListener() {
						@Override
						public void OnBannerClick(int position) {
							ArticleRespon articleRespon = articleResponsList.get(position);
							// Type 1 opens a web URL page and type 2 shows inline article content.
							// Any other type opens nothing, but is still marked read and the
							// dialog still closes.
							if (articleRespon.getArticleType() == 1) {
								Intent intent = new Intent();
								intent.putExtra("pageType", "url");
								intent.putExtra("url", articleRespon.getArticleUrl());
								intent.setClass(MainActivity.this, CustomerServiceActivity.class);
								MainActivity.this.startActivity(intent);
							}
							if (articleRespon.getArticleType() == 2) {
								Intent intent = new Intent();
								intent.putExtra("pageType", "article");
								intent.putExtra("article", articleRespon.getArticleContent());
								intent.setClass(MainActivity.this, CustomerServiceActivity.class);
								MainActivity.this.startActivity(intent);
							}
							updateReadArticle();
							articleShowDialog.dismiss();
						}
					});
					articleShowDialog.show();
				}
				@Override
				public void onFailure(String errorMessage) {
				}
			});
		}
	}

	private ArrayList<BaseFragment> fragmentList = new ArrayList<>();

	@Override
	protected int initLayoutId() {

		return R.layout.activity_main;
	}

	@Override
	public ArrayList<BaseFragment> getFragmentList() {
		FirstFragment firstFragment = new FirstFragment();
		SecondFragment secondFragment = new SecondFragment();
		ThirdFragment thirdFragment = new ThirdFragment();
		FourFragment fourFragment = new FourFragment();
		// The order of adding sets the tab order that onTabClick's positions refer to.
		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourFragment);
		return fragmentList;
	}

	@Override
	public int getFrameLayoutId() {
		return R.id.FrameLayoutPager;
	}

	@Override
	protected void onTabClick(int position) {
		switch (position) {
		case 0:
			setHeadGone();
			break;
		case 1:
			setHeadGone();
			break;
		case 2:
			setHeadGone();
			break;
		// Only the fourth tab shows a header image, with a settings button; the other tabs hide
		// the header.
		case 3:
			initHeadImage(R.drawable.gerenzhongxin_title);
			initRightImgHeadView(R.drawable.icon_setting, view -> {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, SettingActivity.class);
				MainActivity.this.startActivity(intent);
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks only the result code, so any child screen finishing with ORDER_BACK_HOME switches
		// to the first tab.
		if (SystemConstant.ORDER_BACK_HOME == resultCode) {
			this.selectFirstTab();
		}
	}
}
