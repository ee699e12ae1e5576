/*
 * Shows an order passed in through the "orderInfo" intent extra and lets a logged-in user upload
 * one custom image, pick a coupon and leave a message, then places the order through the payOrder
 * endpoint. The orderInfo map is the shared order state: image, coupon, message and pay type are
 * all written into it, and orderDown posts the whole map. Pay type "1" runs Alipay on a worker
 * thread and reports back through mHandler, which shows the outcome dialog. Type "2" sends a
 * PayReq to WeChat and closes the screen. Type "3" is the free path for a price of zero or less,
 * and opens the finished-order screen.
 */
package com.telsanex.pinterclub;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.CouponRespon;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.tools.CustomProgressDialog;
import com.telsanex.pinterclub.tools.PayResult;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderActivity extends BaseActivity {

	/**
	 * Request code for the image picker, matched in onActivityResult.
	 */
	private static final int REQUEST_CODE = 200;
	/**
	 * Message.what tag for the Alipay result posted from the worker thread to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private TextView orderNameText;
	private TextView orderPriceText;
	private TextView discountPriceText;
	private TextView orderOrigPriceText;
	private TextView finishTimeText;
	private LinearLayout reUploadImage;
	private ImageView priviewImage;
	private RelativeLayout imagePicker;
	private LinearLayout payOrderButton;

	private LinearLayout orderOrigPriceLin;
	private LinearLayout categoryItemName;
	private RelativeLayout orderPrice;
	private LinearLayout discountLine;
	private TextView discountRealText;
	private TextView orderRealPriceText;
	private TextView orderLeaveMesgText;
	private TextView descInfoText;
	private TextView selectCouponName;
	private RelativeLayout orderLeaveMesg;
	private RelativeLayout selectCoupon;
	private LinearLayout freeInfo;

	/**
	 * Server name of the last uploaded image, sent as oldfileName on the next upload; it stays
	 * empty until an upload succeeds.
	 */
	private String fileName = "";
	CustomDialog mDialog = null;

	private RelativeLayout payLayout;
	private LinearLayout alipayBtn;
	private LinearLayout wechatPayBtn;

	/**
	 * Order fields from the caller, changed in place (orderUserimage, couponId, orderLeaveMsg,
	 * orderPaytype) and posted whole by orderDown.
	 */
	Map<String, Object> orderInfo;
	/**
	 * Set on the Alipay worker thread from the payOrder response and read later by the success
	 * dialog.
	 */
	String orderId;
	String orderNum;

	/**
	 * Created only in orderDown for pay type "3" and dismissed by its response handlers.
	 */
	CustomProgressDialog mSaveDialog;

	@Override
	protected int initLayoutId() {
		return R.layout.activity_payorder;
	}

	IWXAPI wechatapi;

	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	protected void initView() {
		initHeadImage(R.drawable.dingdanxiangqing);
		initLeftImgHeadView(R.drawable.back_arr, new OnClickListener() {
			@Override
			public void onClick(View v) {
				PayOrderActivity.this.removeActivity();
			}
		});

		// The unchecked cast needs a map holding at least categoryItemName, orderPrice and
		// orderOrigPrice, because their toString calls below throw if a key is missing.
		orderInfo = (Map<String, Object>) getIntent().getSerializableExtra("orderInfo");
		selectCouponName = (TextView) findViewById(R.id.selectCouponName);
		orderNameText = (TextView) findViewById(R.id.orderNameText);
		orderPriceText = (TextView) findViewById(R.id.orderPriceText);
		discountRealText = (TextView) findViewById(R.id.discountRealText);
		orderRealPriceText = (TextView) findViewById(R.id.orderRealPriceText);
		orderOrigPriceText = (TextView) findViewById(R.id.orderOrigPriceText);
		discountPriceText = (TextView) findViewById(R.id.discountPriceText);
		finishTimeText = (TextView) findViewById(R.id.finishTimeText);
		orderOrigPriceLin = (LinearLayout) findViewById(R.id.orderOrigPrice);
		categoryItemName = (LinearLayout) findViewById(R.id.categoryItemName);
		orderPrice = (RelativeLayout) findViewById(R.id.orderPrice);
		selectCoupon = (RelativeLayout) findViewById(R.id.selectCoupon);
		discountLine = (LinearLayout) findViewById(R.id.discountLine);
		orderLeaveMesg = (RelativeLayout) findViewById(R.id.orderLeaveMesg);
		descInfoText = (TextView) findViewById(R.id.descInfoText);
		freeInfo = (LinearLayout) findViewById(R.id.freeInfo);

		orderLeaveMesgText = (TextView) findViewById(R.id.orderLeaveMesgText);

		orderNameText.setText(orderInfo.get("categoryItemName").toString());
		orderPriceText.setText("¥ " + orderInfo.get("orderPrice").toString());
		orderRealPriceText.setText(orderInfo.get("orderPrice").toString());
		orderOrigPriceText.setText("¥ " + orderInfo.get("orderOrigPrice").toString());
		// Shown finish time is now plus two days: 2*24*3600 = 172800, and multiplying by 1000L
		// makes it the long 172,800,000 ms.
		finishTimeText.setText(Util.DataConVert(String.valueOf(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L)));

		priviewImage = (ImageView) findViewById(R.id.priviewImage);
		reUploadImage = (LinearLayout) findViewById(R.id.reUploadImage);
		imagePicker = (RelativeLayout) findViewById(R.id.imagePicker);

		// A price of zero or less is a free order: the price, coupon, message and original-price
		// rows are hidden and the free-info text is shown instead.
		if (Double.parseDouble(orderInfo.get("orderPrice").toString()) <= 0) {


			categoryItemName.setVisibility(View.GONE);
			orderPrice.setVisibility(View.INVISIBLE);
			selectCoupon.setVisibility(View.INVISIBLE);
			orderLeaveMesg.setVisibility(View.GONE);
			orderOrigPriceLin.setVisibility(View.GONE);
			descInfoText.setVisibility(View.VISIBLE);
			discountLine.setVisibility(View.GONE);
			freeInfo.setVisibility(View.VISIBLE);

		}

		alipayBtn = (LinearLayout) findViewById(R.id.alipayBtn);
		wechatPayBtn = (LinearLayout) findViewById(R.id.wechatPayBtn);
		payLayout = (RelativeLayout) findViewById(R.id.payLayout);
		// Any click that reaches the overlay itself hides it, which dismisses the pay-method
		// choice.
		payLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			 payLayout.setVisibility(View.GONE);
			}
		});
		orderLeaveMesg = (RelativeLayout) findViewById(R.id.orderLeaveMesg);

		orderLeaveMesg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(PayOrderActivity.this,LeaveMsgActivity.class);
				// Passes the current message, or an empty one, to the editor; the edited text
				// comes back under LEAVE_MSG_CODE.
				intent.putExtra("orderLeaveMsg", Util.getOrDefault(orderInfo, "orderLeaveMsg", "").toString());
				startActivityForResult(intent,SystemConstant.LEAVE_MSG_CODE);

			}
		});

		imagePicker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to login instead of the picker.
				if (readSpMemberInfo() == null) {
					Intent intent = new Intent();
					intent.setClass(PayOrderActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// On API 23 and up, storage write is a runtime permission. Request code 1 is
					// matched in onRequestPermissionsResult, which does not open the picker after
					// a grant.
					if (Build.VERSION.SDK_INT >= 23) {
						if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
							initImagePicker();
						}else {
							ActivityCompat.requestPermissions(PayOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1
							);
						}
					}else{
						initImagePicker();
					}
				}

			}
		});


		// Opens the picker directly, without the login and permission checks the first tile makes.
		reUploadImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				initImagePicker();

			}
		});

		selectCoupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (readSpMemberInfo() == null) {
					Intent intent = new Intent();
					intent.setClass(PayOrderActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(PayOrderActivity.this,MyCouponActivity.class);
					intent.putExtra("couponPageType","selectCoupon");
					// Asks for coupon type "0", the same type that initData loads; the chosen
					// coupon comes back through onActivityResult.
					intent.putExtra("couponType","0");
					startActivityForResult(intent,SystemConstant.COUPON_SELECT_CODE);
				}
			}
		});

		// The row stays disabled until initData finds at least one coupon.
		selectCoupon.setClickable(false);

		payOrderButton = (LinearLayout) findViewById(R.id.payOrderButton);

		payOrderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (readSpMemberInfo() == null) {
					Intent intent = new Intent();
					intent.setClass(PayOrderActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					// An uploaded image name is required first. Then postal items go to the
					// address screen with the whole map, free items are ordered at once with type
					// "3", and any other item opens the pay-method overlay.
					if (orderInfo.get("orderUserimage") != null && !StringUtils.isEmpty(orderInfo.get("orderUserimage").toString())) {
						if (orderInfo.get("categoryItemIspost") != null && orderInfo.get("categoryItemIspost").toString().equals("1")) {
							Intent intent = new Intent();
							intent.setClass(PayOrderActivity.this, AddAddressActivity.class);
							intent.putExtra("orderInfo", (Serializable) orderInfo);
							startActivityForResult(intent, SystemConstant.ADD_ADDRESS_CODE);
						} else if (Double.parseDouble(orderInfo.get("orderPrice").toString()) <= 0) {
							orderDown("3");
						} else {
							payLayout.setVisibility(View.VISIBLE);
						}
					} else {
						showToast("请上传定制图片");
					}
				}

			}
		});

		alipayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDown("1");
			}
		});

		wechatPayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				orderDown("2");
			}
		});


		initData();

	}


	/**
	 * Loads type "0" coupons. A non-empty list enables the coupon row and preselects the last
	 * coupon through showCoupon. A failure is ignored, so the row stays disabled.
	 */
	private void initData() {
		Map<String, String> parameters = new HashMap<>();
		parameters.put("couponType","0");

		new OkHttpUtil(this).get(API.couponListByType, parameters,new XbyOkhttpCallback<List<CouponRespon>>() {

			@Override
			public void onFailure(String msg) {

			}

			@Override
			public void onResponse(List<CouponRespon>  list) {
				if (list.size() > 0) {
					selectCoupon.setClickable(true);
					showCoupon(list.get(list.size() -1 ));
				}
			}


		});


	}

	/**
	 * Stores payType in orderInfo, then posts the map; the response handler branches on that
	 * stored value. Type "3" first shows a progress dialog that cannot be closed by back press or
	 * an outside touch.
	 */
	private void orderDown(String payType) {

		if ("3".equals(payType)) {

			mSaveDialog = new CustomProgressDialog(this, "AI制作", "图片正在生成中，请稍等...");

			mSaveDialog.setCanotBackPress();

			mSaveDialog.setCanceledOnTouchOutside(false);

			mSaveDialog.show();
		}
		orderInfo.put("orderPaytype",payType);

		// The response keys used depend on the branch: payString for Alipay, the WeChat signing
		// fields for WeChat, and the order detail fields for the free path.
		new OkHttpUtil(this).post(API.payOrder, orderInfo, new XbyOkhttpCallback<Map<String, String>>(){
			@RequiresApi(api = Build.VERSION_CODES.N)
			@Override
			public void onResponse(Map<String, String>  json) {

				if("1".equals(Util.getOrDefault(orderInfo, "orderPaytype","").toString())) {

					// payV2 waits for the Alipay flow to end, so it runs off the main thread; its
					// result map goes to mHandler as SDK_PAY_FLAG to be handled on the main
					// thread.
					Runnable payRunnable = () -> {
						orderId = json.get("orderId");
						orderNum = json.get("orderNum");

						PayTask alipay = new PayTask(PayOrderActivity.this);
						Map<String, String> result = alipay.payV2((String) json.get("payString"), true);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					};

					// 在子线程中调起支付宝支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else if ("2".equals(Util.getOrDefault(orderInfo, "orderPaytype","").toString())) {
					// The screen closes right after the request is sent, so this activity never
					// handles the WeChat payment outcome.
					wechatapi = WXAPIFactory.createWXAPI(PayOrderActivity.this, SystemConstant.WECHAT_APP_ID);

					PayReq request = new PayReq();
					request.appId = Util.getOrDefault(json, "appid","");
					request.partnerId = Util.getOrDefault(json, "partnerid","");
					request.prepayId= Util.getOrDefault(json, "prepayid","");
					request.nonceStr= Util.getOrDefault(json, "noncestr","");
					request.timeStamp= Util.getOrDefault(json, "timestamp","");
					// Fixed package value that WeChat app payment expects.
					request.packageValue = "Sign=WXPay";
					request.sign= Util.getOrDefault(json, "sign","");
					wechatapi.sendReq(request);
					PayOrderActivity.this.removeActivity();
				} else {
					// Free path. The numeric response fields go through parseLong and parseDouble,
					// which throw on missing or non-numeric values.
					mSaveDialog.dismiss();
					Toast.makeText(PayOrderActivity.this, "生成成功", Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(PayOrderActivity.this,MyOrderFinishActivity.class);
					OrderBean obj = new OrderBean();
					obj.setCategoryId(Long.parseLong(json.get("categoryId")));
					obj.setCategoryName(json.get("categoryName"));
					obj.setCategoryItemName(json.get("categoryItemName"));
					obj.setOrderPrice(Double.parseDouble(json.get("orderPrice")));
					obj.setOrderRealprice(Double.parseDouble(json.get("orderRealprice")));
					obj.setOrderFinishimage(json.get("orderFinishimage"));
					obj.setOrderCreatetime(Long.parseLong(json.get("orderCreatetime")));
					obj.setOrderFinishtime(Long.parseLong(json.get("orderFinishtime")));
					obj.setOrderNum(json.get("orderNum"));
					intent.putExtra("orderInfo",obj);
					PayOrderActivity.this.startActivity(intent);
					PayOrderActivity.this.removeActivity();
				}

			}
			@Override
			public void onFailure(String msg) {
				// 进度框只在免费生成时创建
				if (mSaveDialog != null) {
					mSaveDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Handles the Alipay result on the main thread. Status "9000" offers either to open the order
	 * list for the saved orderNum and orderId or to go back; any other status shows a one-button
	 * dialog. Both dialogs ignore back presses and outside touches, and each of their buttons
	 * closes this screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					final PayOrderActivity activity = PayOrderActivity.this;
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					if (TextUtils.equals(resultStatus, "9000")) {

						mDialog = new CustomDialog(PayOrderActivity.this, "温馨提示",
								"您本次预定已支付成功，可在订单页查看当前定制进度",new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(activity,MyOrderActivity.class);
								OrderBean obj = new OrderBean();
								obj.setOrderNum(orderNum);
								// orderId is null if the response lacked it, and the "0" fallback
								// keeps parseLong from throwing.
								obj.setOrderId(Long.parseLong(orderId != null ? orderId : "0"));
								intent.putExtra("orderInfo",obj);
								activity.startActivity(intent);
								mDialog.dismiss();
								PayOrderActivity.this.removeActivity();
							}
						},new OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								PayOrderActivity.this.removeActivity();
							}
						},"查看订单","返回");
						mDialog.setCanotBackPress();
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.show();
					} else {

						mDialog = new CustomDialog(activity, "温馨提示",
								"您已经取消支付","返回",new OnClickListener() {
							@Override
							public void onClick(View v) {
								activity.removeActivity();
								mDialog.dismiss();
							}
						});

						mDialog.setCanotBackPress();
						mDialog.setCanceledOnTouchOutside(false);
						mDialog.show();
					}
					break;
				}
				default:
					break;
			}
		}

		;
	};

	/**
	 * 初始化图片选择器
	 */
	private void initImagePicker() {
		// Registers a Glide loader with the picker singleton on each call, then opens a
		// single-image list; the chosen path returns under REQUEST_CODE.
		ISNav.getInstance().init(new ImageLoader() {
			@Override
			public void displayImage(Context context, String path, ImageView imageView) {
				Glide.with(context).load(path).into(imageView);
			}
		});

		ISListConfig config = new ISListConfig.Builder()
				// 是否多选
				.multiSelect(false)
				// 是否记住上次选中记录
				.rememberSelected(false)
				// “确定”按钮背景色
				.btnBgColor(Color.GRAY)
				// “确定”按钮文字颜色
				.btnTextColor(Color.BLUE)
				// 状态栏颜色
				.statusBarColor(getResources().getColor(R.color.app_base_color))
				// 返回图标ResId
				.backResId(R.drawable.back_arr)
				// 标题
				.title("图片")
				// 标题文字颜色
				.titleColor(Color.WHITE)
				// TitleBar背景色
				.titleBgColor(getResources().getColor(R.color.app_base_color))
				// 最大选择图片数量
				.maxNum(1)
				.build();

		// 跳转到图片选择器
		ISNav.getInstance().toListActivity(this, config, REQUEST_CODE);
	}

	/**
	 * Uploads the file as a form along with the previous server name. On success the returned
	 * string becomes both fileName and orderUserimage, which allows payment. On failure the
	 * preview is hidden and the picker tile is shown again.
	 */
	public void uploadImage(File file) {
		// This local dialog is separate from the mSaveDialog field of the same name.
		CustomProgressDialog mSaveDialog = new CustomProgressDialog(PayOrderActivity.this, "上传图片", "图片正在上传中，请稍等...");

		mSaveDialog.setCanotBackPress();

		mSaveDialog.setCanceledOnTouchOutside(false);

		mSaveDialog.show();
		Map<String, String> parameters = new HashMap<>();
		parameters.put("oldfileName", fileName);

		new OkHttpUtil(this).postForm(API.fileUpload, file, parameters,new XbyOkhttpCallback<String>() {
			@Override
			public void onFailure(String msg) {
				mSaveDialog.dismiss();
				priviewImage.setVisibility(View.GONE);
				reUploadImage.setVisibility(View.GONE);
				imagePicker.setVisibility(View.VISIBLE);
			}

			@Override
			public void onResponse(String json) {
				mSaveDialog.dismiss();
				fileName = json;
				orderInfo.put("orderUserimage", fileName);
			}
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.N)
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns its paths under "result"; the loop keeps the last one, and with
		// maxNum(1) it is the only one.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			List<String> pathList = data.getStringArrayListExtra("result");
			File file = null;
			for (String path : pathList) {
				file = new File(path);
			}
			priviewImage.setVisibility(View.VISIBLE);
			reUploadImage.setVisibility(View.VISIBLE);
			imagePicker.setVisibility(View.GONE);
			// The preview shows at once, before the upload finishes.
			Glide.with(this).load(file).centerCrop().into(priviewImage);
			uploadImage(file);
		}

		// These branches test resultCode, not requestCode, so each child screen must finish with
		// that constant as its result code.
		if (resultCode == SystemConstant.COUPON_SELECT_CODE && data != null) {
			showCoupon((CouponRespon)(data.getSerializableExtra("couponInfo")));
		}

		if (resultCode == SystemConstant.LEAVE_MSG_CODE && data != null) {
			if (!StringUtils.isEmpty(data.getStringExtra("leaveMsgContent"))) {
				String msg = data.getStringExtra("leaveMsgContent");
				orderInfo.put("orderLeaveMsg",msg);
				// The label shows at most 7 characters plus "...": a 10-character message shows
				// its first 7, then the dots.
				orderLeaveMesgText.setText(msg.length() > 7 ? msg.substring(0,7) + "..." : msg);
			}
		}


		// The screen closes once the address screen reports ADD_ADDRESS_CODE.
		if (resultCode == SystemConstant.ADD_ADDRESS_CODE && data != null) {
			removeActivity();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(requestCode == 1){
			// A refusal only shows a toast; after a grant the user must tap the picker tile again.
			if(!permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || grantResults[0] != PackageManager.PERMISSION_GRANTED){
				Toast.makeText(this, "您已取消了授权",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Writes couponId into orderInfo and recomputes the discount and final price shown. orderPrice
	 * is cast to Double, not parsed, so the map must hold a Double there.
	 */
	private void showCoupon(CouponRespon couponRespon) {
		if (couponRespon != null) {
			orderInfo.put("couponId",couponRespon.getCouponId());
			selectCouponName.setText(couponRespon.getCouponName());
			double price = (Double) orderInfo.get("orderPrice");
			discountPriceText.setVisibility(View.VISIBLE);
			// Type 0 subtracts a fixed amount, floored at zero. With price 30 and coupon money 10,
			// 20.00 is shown. With price 30 and money 50, realPrice is -20, so the discount shown
			// is 30 and the price is 0.0.
			if (couponRespon.getCouponType() == 0) {

				double realPrice = price - couponRespon.getCouponMoney();

				if (realPrice > 0) {

					discountPriceText.setText("- " + couponRespon.getCouponMoney());
					discountRealText.setText("已优惠 ¥"+couponRespon.getCouponMoney());
					orderRealPriceText.setText(String.format("%.2f",realPrice));

				} else {
					discountRealText.setText("已优惠 ¥"+price);
					discountPriceText.setText("- " + price);
					orderRealPriceText.setText("0.0");
				}
			} else {
				// Other types multiply: a couponDiscount of 0.8 on price 50 shows a discount of
				// 10.00 and a price of 40.00.
				double preferentialPrice = price - price * couponRespon.getCouponDiscount() ;
				discountPriceText.setText("- " + String.format("%.2f",preferentialPrice));
				discountRealText.setText("已优惠 ¥"+String.format("%.2f",preferentialPrice));
				orderRealPriceText.setText(String.format("%.2f",price * couponRespon.getCouponDiscount()));
			}
		} else {
			// A null coupon only hides the discount text; any earlier couponId and labels stay as
			// they were.
			discountPriceText.setVisibility(View.GONE);
		}
	}
}
