/*
 * Forwards the Uri list from a completed image pick to the stored UriListCallback's onSuccess;
 * UiHelper.pickImages subscribes this together with ImagePickErrorConsumer.
 */
package app.util;

import android.net.Uri;

import app.listeners.UriListCallback;

import java.util.List;

final class ImagePickSuccessConsumer<T> implements io.reactivex.functions.Consumer<List<? extends Uri>> {
	final UriListCallback callback;

	ImagePickSuccessConsumer(UriListCallback uriListCallback) {
		this.callback = uriListCallback;
	}

	@Override
	public final void accept(List<? extends Uri> uriList) {
		UriListCallback pickCallBack = this.callback;
		pickCallBack.onSuccess(uriList);
	}
}
