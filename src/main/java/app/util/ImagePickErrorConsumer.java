/*
 * Forwards a failed image pick's Throwable to the stored UriListCallback's onError, as the error
 * half of the subscription made in UiHelper.pickImages.
 */
package app.util;

import app.listeners.UriListCallback;

final class ImagePickErrorConsumer<T> implements io.reactivex.functions.Consumer<Throwable> {
	final UriListCallback callback;

	ImagePickErrorConsumer(UriListCallback uriListCallback) {
		this.callback = uriListCallback;
	}

	@Override
	public final void accept(Throwable e) {
		UriListCallback pickCallBack = this.callback;
		pickCallBack.onError(e);
	}
}
