/*
 * Singleton that opens chat screens and manages the chat session through the Applozic SDK. Each
 * screen-opening method first checks the AppConfig flag and returns silently when it is off.
 * openChatOrShowToast additionally requires an SDK connection and otherwise shows a toast.
 * loginChatUser hands straight to Applozic.connectUser, whose handler receives the result.
 * openChatFromMessage initialises the SDK with an application key decrypted from a push target.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.hms.constructionsitemng.R;

import app.model.request.PushTargetRequest;
import app.storage.AppStorage;
import app.ui.common.ActivityTransitionKt;
import app.util.config.AppConfig;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.listners.AlLoginHandler;

import kotlin.jvm.internal.Intrinsics;

import hms.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import hms.vinhomes.app.VinActivity;

public final class ChatLauncher {

    public static final ChatLauncher INSTANCE = new ChatLauncher();
    private static final String TAG = "TAG" + ChatLauncher.class.getSimpleName();

    private ChatLauncher() {
    }

    private final boolean isChatEnabled(Context context) {
        // Reflects only whether the SDK reports a connection for this context.
        return Applozic.isConnected(context);
    }

    public final void openConversation(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (!AppConfig.INSTANCE.isEnabled()) {
            return;
        } else {
            Intent intent = new Intent(context, ConversationActivity.class);
            ApplozicClient applozicClient = ApplozicClient.getInstance(context);
            Intrinsics.checkExpressionValueIsNotNull((Object) applozicClient, "ApplozicClient.getInstance(context)");
            // The contextBasedChat extra is set only when the client reports context-based chat;
            // otherwise the intent carries no extras.
            if (applozicClient.isContextBasedChat()) {
                intent.putExtra("contextBasedChat", true);
            }
            context.startActivity(intent);
            // Called after startActivity so the transition applies to this launch.
            ActivityTransitionKt.applyTransition(context);
        }

    }

    public final void loginChatUser(Context context, User user, AlLoginHandler alLoginHandler) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(alLoginHandler, "alLoginHandler");
        Applozic.connectUser(context, user, alLoginHandler);
    }

    public final void openChatFromMessage(Context context, PushTargetRequest pushTarget) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String applicationKey;
        // A null push target, or one without an application key, leaves the method with no effect.
        if (pushTarget != null) {
            applicationKey = pushTarget.getApplicationKey();
        } else {
            applicationKey = null;
        }

        if (applicationKey != null) {
            // decryption key: stored timestamp followed by the android id
            String key = Intrinsics.stringPlus(AppStorage.instance.getTimestamp(), (Object) ValidationUtils.instance.getAndroidId());

            String decryptedText = ValidationUtils.instance.decryptText(applicationKey, key);
            // A null decryption result skips initialisation entirely.
            if (decryptedText != null) {
                Applozic.init(context, decryptedText);
            }
        }
    }

    public final void openConversationWithUser(Context context, String userId) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        if (!AppConfig.INSTANCE.isEnabled()) {
            return;
        } else {
            Intent intent = new Intent(context, ConversationActivity.class);
            // Only the userId extra is set here; unlike openConversation, no context-based flag is
            // checked.
            intent.putExtra("userId", userId);
            context.startActivity(intent);
            ActivityTransitionKt.applyTransition(context);
        }

    }

    public final void openChatOrShowToast(VinActivity vinActivity) {
        Intrinsics.checkParameterIsNotNull(vinActivity, "vinActivity");
        // Both the SDK connection and the config flag must hold; if either fails, the
        // unsupported-chat toast is shown.
        if (isChatEnabled((Context) vinActivity) && AppConfig.INSTANCE.isEnabled()) {
            openConversation((Context) vinActivity);
        } else {
            vinActivity.showToastLong(vinActivity.getString(R.string.chat_do_not_support_now));
        }

    }
}
