/*
 * Groups view helpers behind the singleton instance: Glide image loading, multi-image picking,
 * status and date text, fonts, colours, input limits and navigation to detail screens. Picking
 * hands the picker's Rx result to ImagePickSuccessConsumer and ImagePickErrorConsumer, which
 * forward it to a UriListCallback, and addScrollListener wraps a ScrollListener in
 * RecyclerViewScrollListener. The static loaders that take a mask pass their arguments through to
 * the matching instance loaders. The class keeps only static final fields, so its methods can be
 * called in any order.
 */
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
			RequestListener<Drawable> listener, int mask, Object obj) {
		if ((mask & 8) != 0) {
			listener = null;
		}
		uiHelper.loadUriImage(context, uri, imageView, listener);
	}

	/**
	 * Same mask rule as loadUriImage: when bit 8 is set, the file is loaded with no listener.
	 */
	public static void loadFileImage(UiHelper uiHelper, Context context, File file, ImageView imageView,
			RequestListener<Drawable> listener, int mask,
			Object obj) {
		if ((mask & 8) != 0) {
			listener = null;
		}
		uiHelper.loadFileImage(context, file, imageView, listener);
	}

	/**
	 * Same mask rule as loadUriImage, applied before delegating to the instance loadUrlImage with
	 * the placeholder unchanged.
	 */
	public static void loadUrlImage(UiHelper uiHelper, String urlImage, ImageView imageView,
			int placeholder, RequestListener<Drawable> listener, int mask, Object any) {
		if ((mask & 8) != 0) {
			listener = null;
		}
		uiHelper.loadUrlImage(urlImage, imageView, placeholder, listener);
	}

	/**
	 * Builds an image-only picker with a camera tile, a title, a back button and styled buttons,
	 * then requires between 1 and maxCount images and preselects uriList. startMultiImage emits
	 * the chosen list to ImagePickSuccessConsumer or an error to ImagePickErrorConsumer, and both
	 * forward to pickCallBack. Callers can dispose the returned Disposable to stop delivery, for
	 * example when the activity ends.
	 */
	public final Disposable pickImages(Activity activity, List<? extends Uri> uriList, int maxCount,
			UriListCallback pickCallBack) {
		TedImagePickerBaseBuilder baseBuilder = (TedRxImagePicker.Builder) TedRxImagePicker
				.with(activity).mediaType(MediaType.IMAGE).buttonTextColor(R.color.Black).showCameraTile(true);
		String title = activity.getString(R.string.choose_photo);
		TedImagePickerBaseBuilder styledBuilder = (TedRxImagePicker.Builder) ((TedRxImagePicker.Builder) baseBuilder
				.title(title)).backButton(R.drawable.ic_back).buttonBackground(R.drawable.bt_enable).showTitle(true)
				.buttonText(R.string.choose_photo_finish);
		// The minimum message gets the number 1 as its format argument, which matches the min(1,
		// ...) limit set on the next line.
		String minMessage = activity.getString(R.string.choose_photo_min, new Object[]{Integer.valueOf(1)});
		TedImagePickerBaseBuilder limitedBuilder = (TedRxImagePicker.Builder) styledBuilder.min(1, minMessage);
		String maxMessage = activity.getString(R.string.choose_photo_max, new Object[]{Integer.valueOf(maxCount)});
		Disposable disposable = ((TedRxImagePicker.Builder) ((TedRxImagePicker.Builder) limitedBuilder
				.max(maxCount, maxMessage)).selectedUri(uriList)).startMultiImage()
				.subscribe(new ImagePickSuccessConsumer(pickCallBack), new ImagePickErrorConsumer(pickCallBack));
		return disposable;
	}

	public final String getStatusLabel(int status) {
		// The ternary chain checks codes in the order 19, 20, 888, 7, 5, 6, 1, 2, 3, 4, and each
		// label sits at the depth of its test. For example, 1 falls through to "Mới tạo", 888
		// gives "Mới tạo - HĐ chưa xác định", and any code not listed gives an empty string.
		String label = status != 19 ? status != 20 ? status != 888 ? status != 7 ? status != 5 ? status != 6 ? status != 1 ? status != 2 ? status != 3 ? status != 4 ? "" : "Từ chối" : "Xác nhận" : "Gửi lỗi" : "Mới tạo" : "Thẩm định" : "Duyệt lỗi" : "Duyệt phạt" : "Mới tạo - HĐ chưa xác định" : "Hủy lỗi" : "Đang thẩm định";
		return label;
	}

	/**
	 * Parses an ISO-style date-time and reformats the same SimpleDateFormat as day/month/year,
	 * dropping the time. parse(String) reads only the leading text, so trailing fractions or a
	 * zone suffix are ignored. A string that does not start in that pattern returns "unknow".
	 */
	public final String formatDisplayDate(String dateString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			Date parse = simpleDateFormat.parse(dateString);
			simpleDateFormat.applyPattern("dd/MM/yyyy");
			String format = simpleDateFormat.format(parse);
			return format;
		} catch (ParseException e2) {
			return "unknow";
		}
	}

	/**
	 * Loads the resource with a circle crop and a cross-fade, showing transparent while loading
	 * and colorPrimary on failure. The Glide request is bound to the ImageView's own context.
	 */
	public final void loadDrawableResource(int resId, ImageView imageView) {
		Glide.with(imageView.getContext()).load(Integer.valueOf(resId))
				.transition(DrawableTransitionOptions.withCrossFade())
				.apply(((RequestOptions) RequestOptions.circleCropTransform().placeholder(R.color.transparent))
						.error(R.color.colorPrimary))
				.into(imageView);
	}

	/**
	 * Does nothing if either argument is null. getButton returns null for a button the dialog
	 * lacks, and it returns null for every button until show() has built the views, so this only
	 * has an effect when called after show(). Indices -2, -3 and -1 are the negative, neutral and
	 * positive buttons.
	 */
	public final void tintDialogButtons(Activity activity, AlertDialog alertDialog) {
		if (activity != null && alertDialog != null) {
			Button negativeButton = alertDialog.getButton(-2);
			if (negativeButton != null) {
				negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, negativeButton);
			}
			Button neutralButton = alertDialog.getButton(-3);
			if (neutralButton != null) {
				neutralButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, neutralButton);
			}
			Button positiveButton = alertDialog.getButton(-1);
			if (positiveButton != null) {
				positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
				StyleUtils.INSTANCE.styleDialogButton(activity, positiveButton);
			}
		}
	}

	/**
	 * Unlike loadDrawableResource, this uses the given context and applies no crop, transition,
	 * placeholder or error image.
	 */
	public final void loadDrawableResourceWithContext(Context context, int resId, ImageView imageView) {
		Glide.with(context).load(Integer.valueOf(resId)).into(imageView);
	}

	/**
	 * Shows place_holder_err_img if loading fails. The listener may be null when the call comes
	 * through the mask variant.
	 */
	public final void loadUriImage(Context context, Uri uri, ImageView imageView, RequestListener<Drawable> listener) {
		Glide.with(context).load(uri).apply(new RequestOptions().error(R.drawable.place_holder_err_img))
				.listener(listener).into(imageView);
	}

	public final void loadFileImage(Context context, File file, ImageView imageView, RequestListener<Drawable> listener) {
		Glide.with(context).load(file)
				.apply(new RequestOptions().error(R.drawable.place_holder_err_img)).listener(listener).into(imageView);
	}

	/**
	 * 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status-bar icons and needs API 23,
	 * hence the version check. setSystemUiVisibility replaces the whole flag set, so passing 0 for
	 * the non-light case also clears any other flags on the decor view.
	 */
	public final void setLightStatusBar(Window window, boolean isLight) {
		if (Build.VERSION.SDK_INT >= 23) {
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(isLight ? 8192 : 0);
		}
	}

	public final void setMaxLength(EditText editText, int maxLength) {
		// setFilters replaces every filter already on the EditText with this one length limit.
		editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	/**
	 * Caps the length at the integer part, the separator and decimalDigits places, with "."
	 * checked before ",". For example, "12.5" with 2 digits cuts to "12." (length 3) and allows 5
	 * characters. Text with neither separator gets a flat cap of 18, and text must be non-null.
	 */
	public final void setMaxLengthByDecimal(EditText editText, String text, int decimalDigits) {
		int length;
		if (!text.contains(".")) {
			if (!text.contains(",")) {
				length = 18;
			} else {
				text = text.substring(0, text.indexOf(",") + 1);
				length = text.length() + decimalDigits;
			}
		} else {
			text = text.substring(0, text.indexOf(".") + 1);
			length = text.length() + decimalDigits;
		}
		setMaxLength(editText, length);
	}

	@SuppressLint("ClickableViewAccessibility")
	public final void setTouchFeedback(ImageView imageView) {
		if (imageView != null) {
			// Installs a pinch-to-zoom matrix touch handler, replacing any touch listener the view
			// already had.
			imageView.setOnTouchListener(new ImageMatrixTouchHandler(imageView.getContext()));
		}
	}

	public final void setVersionText(TextView tv) {
		if (tv != null) {
			ApiUtils apiUtils = ApiUtils.INSTANCE;
			Context context = tv.getContext();
			String versionText;
			// Index -1, 0 and 1 prefix the version name with an environment tag, 2 uses the
			// localized version label, and any other value shows the bare version name. The text
			// is then set in italic.
			switch (apiUtils.getEnvironmentIndex(context)) {
			case -1:
				versionText = "Local " + AppUtils.getAppVersionName();
				break;
			case 0:
				versionText = "Dev " + AppUtils.getAppVersionName();
				break;
			case 1:
				versionText = "Stag " + AppUtils.getAppVersionName();
				break;
			case 2:
				versionText = tv.getContext().getString(R.string.app_infor_version) + " "
						+ AppUtils.getAppVersionName();
				break;
			default:
				versionText = AppUtils.getAppVersionName();
			}
			tv.setText(versionText);
			instance.setItalicFont(tv);
		}
	}

	@SuppressLint({"RestrictedApi"})
	public final void tintCheckBox(AppCompatCheckBox appCompatCheckBox, int uncheckedColor, int checkedColor) {
		// The first state set (negated state_checked) matches an unchecked box and takes
		// uncheckedColor, and the second matches a checked box and takes checkedColor. The two
		// colour arrays must stay in the same order as the state sets.
		appCompatCheckBox.setSupportButtonTintList(new ColorStateList(new int[][]{new int[]{
						-16842912}, new int[]{16842912}},
				new int[]{uncheckedColor, checkedColor}));
	}

	public final void addScrollListener(RecyclerView recyclerView, ScrollListener recyclerViewCallback) {
		// Each call adds another listener and keeps the earlier ones, so calling this twice on the
		// same RecyclerView delivers every top and bottom event twice.
		recyclerView.addOnScrollListener(new RecyclerViewScrollListener(recyclerViewCallback));
	}

	public final void applySwipeRefreshStyle(SwipeRefreshLayout swipeRefreshLayout) {
		if (swipeRefreshLayout != null) {
			StyleUtils.INSTANCE.styleSwipeRefresh(swipeRefreshLayout);
		}
	}

	/**
	 * Does nothing for a null activity, and stops after a debug toast when the user lacks the
	 * evaluate permission. Boolean.TRUE.equals treats a null answer from hasAnyPermission as no
	 * permission. Only id reaches the new screen as KEY_ID, and progress appears only in the debug
	 * toast.
	 */
	public final void goToProgressSaving(hms.vinhomes.app.VinActivity activity, int progress, String id, String str2) {
		if (activity != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("goToCreateHistory id: ");
			sb.append(id);
			sb.append(", progress: ");
			sb.append(progress);
			activity.showToastLongDebug(sb.toString());
			ArrayList arrayList = new ArrayList();
			arrayList.add("manage-process.evaluate");
			if (!Boolean.TRUE.equals(AppStorage.instance.hasAnyPermission(activity, arrayList))) {
				activity.showToastLongDebug("hasPermissionProcessEvaluate false");
				return;
			}
			Intent intent = new Intent(activity, ProgressSavingActivity.class);
			// 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing ProgressSavingActivity in the
			// task is reused and the activities above it are finished.
			intent.setFlags(67108864);
			intent.putExtra("KEY_ID", id);
			activity.startActivity(intent);
			// The saving screen opens with no transition animation, unlike goToInspectionDetail.
			ActivityTransitionKt.noTransition(activity);
		}
	}

	/**
	 * Both arguments must be non-null. Status 1 opens the red detail screen and every other status
	 * opens the yellow one, and the whole Inspection is passed under KEY_INSPECTIONS.
	 */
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

	public final void loadUrlImage(String url, ImageView imageView, int placeholder,
			RequestListener<Drawable> listener) {
		// The caller's placeholder shows while loading and place_holder_err_img shows on failure.
		// Glide is bound to the ImageView's context.
		Glide.with(imageView.getContext()).load(url).apply(
				((RequestOptions) new RequestOptions().error(R.drawable.place_holder_err_img)).placeholder(placeholder))
				.listener(listener).into(imageView);
	}

	/**
	 * Maps request codes 1 to 5 to their labels, and any other code gives an empty string.
	 */
	public final String getRequestStatusText(int status) {
		String statusText = "";
		if (status != 1) {
			if (status != 2) {
				if (status != 3) {
					if (status != 4) {
						if (status == 5) {
							statusText = "Đã gửi";
						}
					} else {
						statusText = "Từ chối";
					}
				} else {
					statusText = "Đã duyệt";
				}
			} else {
				statusText = "Đã hủy";
			}
		} else {
			statusText = "Mới";
		}
		return statusText;
	}

	/**
	 * Reads an eight-digit day-month-year string and rewrites it in the ISO-style pattern used by
	 * formatDisplayDate. Because the input has no time part, the output always ends in T00:00:00.
	 * Input that cannot be parsed returns "unknow".
	 */
	public final String toApiDateTime(String dateString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
		try {
			Date parse = simpleDateFormat.parse(dateString);
			simpleDateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss");
			String format = simpleDateFormat.format(parse);
			return format;
		} catch (ParseException e2) {
			return "unknow";
		}
	}

	/**
	 * Every call builds a fresh Typeface from assets, and a null view is ignored, as in the other
	 * font setters.
	 */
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
			// Style 2 is Typeface.ITALIC, applied to the regular face rather than loaded from a
			// separate italic font file.
			textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"), 2);
		}
	}
}
