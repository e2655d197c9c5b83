package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listeners.ScrollListener;
import app.listeners.UriListCallback;
import hms.vinhomes.workitem.image.Inspection;
import app.storage.AppStorage;
import app.ui.common.ActivityTransitionKt;
import app.ui.common.StyleUtils;

import com.blankj.utilcode.util.AppUtils;
import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.hms.constructionsitemng.R;

import gun0912.tedimagepicker.builder.TedImagePickerBaseBuilder;
import gun0912.tedimagepicker.builder.TedRxImagePicker;
import gun0912.tedimagepicker.builder.type.MediaType;

import hms.vinhomes.activity.inspections.detail.InspectionDetailRedActivity;
import hms.vinhomes.activity.inspections.detail.InspectionDetailYellowActivity;
import hms.vinhomes.activity.processmanager.detail.ProgressSavingActivity;
import hms.vinhomes.app.BaseActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.disposables.Disposable;

public final class UiHelper {
	public static final UiHelper instance = new UiHelper();
	private static final String TAG = "TAG" + UiHelper.class.getSimpleName();

	private UiHelper() {
	}

	// Default-argument variant: bit 8 of the mask drops the listener.
	public static void loadUriImage(UiHelper uiHelper, Context context, Uri uri, ImageView imageView,
			RequestListener<Drawable> g2, int i, Object obj) {
		if ((i & 8) != 0) {
			g2 = null;
		}
		uiHelper.loadUriImage(context, uri, imageView, g2);
	}

	public static void loadFileImage(UiHelper uiHelper, Context context, File file, ImageView imageView,
			RequestListener<Drawable> g2, int i,
			Object obj) {
		if ((i & 8) != 0) {
			g2 = null;
		}
		uiHelper.loadFileImage(context, file, imageView, g2);
	}

	public static void loadUrlImage(UiHelper uiHelper, String urlImage, ImageView imageView,
			int i, RequestListener<Drawable> g2, int i2, Object any) {
		if ((i2 & 8) != 0) {
			g2 = null;
		}
		uiHelper.loadUrlImage(urlImage, imageView, i, g2);
	}

	public final Disposable pickImages(Activity activity, List<? extends Uri> uriList, int i,
			UriListCallback pickCallBack) {
		TedImagePickerBaseBuilder baseBuilder = (TedRxImagePicker.Builder) TedRxImagePicker
				.with(activity).mediaType(MediaType.IMAGE).buttonTextColor(R.color.Black).showCameraTile(true);
		String string = activity.getString(R.string.choose_photo);
		TedImagePickerBaseBuilder styledBuilder = (TedRxImagePicker.Builder) ((TedRxImagePicker.Builder) baseBuilder
				.title(string)).backButton(R.drawable.ic_back).buttonBackground(R.drawable.bt_enable).showTitle(true)
				.buttonText(R.string.choose_photo_finish);
		String string2 = activity.getString(R.string.choose_photo_min, new Object[]{Integer.valueOf(1)});
		TedImagePickerBaseBuilder limitedBuilder = (TedRxImagePicker.Builder) styledBuilder.min(1, string2);
		String string3 = activity.getString(R.string.choose_photo_max, new Object[]{Integer.valueOf(i)});
		Disposable disposable = ((TedRxImagePicker.Builder) ((TedRxImagePicker.Builder) limitedBuilder
				.max(i, string3)).selectedUri(uriList)).startMultiImage()
				.subscribe(new ImagePickSuccessConsumer(pickCallBack), new ImagePickErrorConsumer(pickCallBack));
		return disposable;
	}

	public final String getStatusLabel(int i) {
		String str = i != 19 ? i != 20 ? i != 888 ? i != 7 ? i != 5 ? i != 6 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? "" : "Từ chối" : "Xác nhận" : "Gửi lỗi" : "Mới tạo" : "Thẩm định" : "Duyệt lỗi" : "Duyệt phạt" : "Mới tạo - HĐ chưa xác định" : "Hủy lỗi" : "Đang thẩm định";
		return str;
	}

	public final String formatDisplayDate(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			Date parse = simpleDateFormat.parse(str);
			simpleDateFormat.applyPattern("dd/MM/yyyy");
			String format = simpleDateFormat.format(parse);
			return format;
		} catch (ParseException e2) {
			return "unknow";
		}
	}

	public final void loadDrawableResource(int i, ImageView imageView) {
		Glide.with(imageView.getContext()).load(Integer.valueOf(i))
				.transition(DrawableTransitionOptions.withCrossFade())
				.apply(((RequestOptions) RequestOptions.circleCropTransform().placeholder(R.color.transparent))
						.error(R.color.colorPrimary))
				.into(imageView);
	}

	public final void tintDialogButtons(Activity activity, AlertDialog alertDialog) {
		if (activity != null && alertDialog != null) {
			Button button = alertDialog.getButton(-2);
			if (button != null) {
				button.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, button);
			}
			Button button2 = alertDialog.getButton(-3);
			if (button2 != null) {
				button2.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, button2);
			}
			Button button3 = alertDialog.getButton(-1);
			if (button3 != null) {
				button3.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, button3);
			}
		}
	}

	public final void loadDrawableResourceWithContext(Context context, int i, ImageView imageView) {
		Glide.with(context).load(Integer.valueOf(i)).into(imageView);
	}

	public final void loadUriImage(Context context, Uri uri, ImageView imageView, RequestListener<Drawable> g2) {
		Glide.with(context).load(uri).apply(new RequestOptions().error(R.drawable.place_holder_err_img))
				.listener(g2).into(imageView);
	}

	public final void loadFileImage(Context context, File file, ImageView imageView, RequestListener<Drawable> g2) {
		Glide.with(context).load(file)
				.apply(new RequestOptions().error(R.drawable.place_holder_err_img)).listener(g2).into(imageView);
	}

	public final void setLightStatusBar(Window window, boolean z) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(z ? 8192 : 0);
		}
	}

	public final void setMaxLength(EditText editText, int i) {
		editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(i)});
	}

	public final void setMaxLengthByDecimal(EditText editText, String str, int i) {
		int length;
		if (!str.contains(".")) {
			if (!str.contains(",")) {
				length = 18;
			} else {
				str = str.substring(0, str.indexOf(",") + 1);
				length = str.length() + i;
			}
		} else {
			str = str.substring(0, str.indexOf(".") + 1);
			length = str.length() + i;
		}
		setMaxLength(editText, length);
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void setTouchFeedback(ImageView imageView) {
		if (imageView != null) {
			imageView.setOnTouchListener(new ImageMatrixTouchHandler(imageView.getContext()));
		}
	}

	public final void setVersionText(TextView tv) {
		if (tv != null) {
			ApiUtils apiUtils = ApiUtils.INSTANCE;
			Context context = tv.getContext();
			String str;
			switch (apiUtils.getEnvironmentIndex(context)) {
			case -1:
				str = "Local " + AppUtils.getAppVersionName();
				break;
			case 0:
				str = "Dev " + AppUtils.getAppVersionName();
				break;
			case 1:
				str = "Stag " + AppUtils.getAppVersionName();
				break;
			case 2:
				str = tv.getContext().getString(R.string.app_infor_version) + " "
						+ AppUtils.getAppVersionName();
				break;
			default:
				str = AppUtils.getAppVersionName();
			}
			tv.setText(str);
			instance.setItalicFont(tv);
		}
	}

	@SuppressLint({"RestrictedApi"})
	public final void tintCheckBox(AppCompatCheckBox appCompatCheckBox, int i, int i2) {
		appCompatCheckBox.setSupportButtonTintList(new ColorStateList(new int[][]{new int[]{
						-16842912}, new int[]{16842912}},
				new int[]{i, i2}));
	}

	public final void addScrollListener(RecyclerView recyclerView, ScrollListener recyclerViewCallback) {
		recyclerView.addOnScrollListener(new RecyclerViewScrollListener(recyclerViewCallback));
	}

	public final void applySwipeRefreshStyle(SwipeRefreshLayout swipeRefreshLayout) {
		if (swipeRefreshLayout != null) {
			StyleUtils.INSTANCE.styleSwipeRefresh(swipeRefreshLayout);
		}
	}

	public final void goToProgressSaving(hms.vinhomes.app.VinActivity activity, int i, String str, String str2) {
		if (activity != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("goToCreateHistory id: ");
			sb.append(str);
			sb.append(", progress: ");
			sb.append(i);
			activity.showToastLongDebug(sb.toString());
			ArrayList arrayList = new ArrayList();
			arrayList.add("manage-process.evaluate");
			if (!Boolean.TRUE.equals(AppStorage.instance.hasAnyPermission(activity, arrayList))) {
				activity.showToastLongDebug("hasPermissionProcessEvaluate false");
				return;
			}
			Intent intent = new Intent(activity, ProgressSavingActivity.class);
			intent.setFlags(67108864);
			intent.putExtra("KEY_ID", str);
			activity.startActivity(intent);
			ActivityTransitionKt.noTransition(activity);
		}
	}

	public final void goToInspectionDetail(hms.vinhomes.app.VinActivity activity, Inspection inspection) {
		StringBuilder sb = new StringBuilder();
		sb.append("goToInspectionDetailScreen status -> ");
		sb.append(inspection.getStatus());
		activity.showToastLongDebug(sb.toString());
		Intent intent = inspection.getStatus() != 1 ? new Intent(activity, InspectionDetailYellowActivity.class)
				: new Intent(activity, InspectionDetailRedActivity.class);
		intent.putExtra("KEY_INSPECTIONS", inspection);
		activity.startActivity(intent);
		ActivityTransitionKt.applyTransition(activity);
	}

	public final void loadUrlImage(String str, ImageView imageView, int i,
			RequestListener<Drawable> g2) {
		Glide.with(imageView.getContext()).load(str).apply(
				((RequestOptions) new RequestOptions().error(R.drawable.place_holder_err_img)).placeholder(i))
				.listener(g2).into(imageView);
	}

	public final String getRequestStatusText(int i) {
		String str = "";
		if (i != 1) {
			if (i != 2) {
				if (i != 3) {
					if (i != 4) {
						if (i == 5) {
							str = "Đã gửi";
						}
					} else {
						str = "Từ chối";
					}
				} else {
					str = "Đã duyệt";
				}
			} else {
				str = "Đã hủy";
			}
		} else {
			str = "Mới";
		}
		return str;
	}

	public final String toApiDateTime(String str) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
		try {
			Date parse = simpleDateFormat.parse(str);
			simpleDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
			String format = simpleDateFormat.format(parse);
			return format;
		} catch (ParseException e2) {
			return "unknow";
		}
	}

	public final void setSemiBoldFont(TextView textView) {
		if (textView != null) {
			Context context = textView.getContext();
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/OpenSans-SemiBold.ttf"));
		}
	}

	public final void setBoldFont(TextView textView) {
		if (textView != null) {
			Context context = textView.getContext();
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf"));
		}
	}

	public final void setRegularFont(TextView textView) {
		if (textView != null) {
			Context context = textView.getContext();
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));
		}
	}

	public final void setItalicFont(TextView textView) {
		if (textView != null) {
			Context context = textView.getContext();
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"), 2);
		}
	}
}
