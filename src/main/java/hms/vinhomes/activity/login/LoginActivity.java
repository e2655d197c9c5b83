/*
 * Runs the login screen and the steps that follow a successful login, acting as the view for
 * LoginPresenter. onCreate styles the id and password fields and wires their text callbacks, so
 * each edit passes both current values to the presenter, which enables or disables the login
 * button through onUpdateUIBtLogin. After a confirmation dialog, the login button starts
 * presenter.login. Success then chains through onLoginSuccess, onUserSuccess and onChatSuccess:
 * each stores its result in AppStorage and starts the next presenter call. Failures and null
 * results end the chain in an error dialog or an inline field error.
 */
package hms.vinhomes.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.databinding.ViewIds;
import app.api.ApiClient;
import app.database.LocalDatabase;
import app.storage.AppStorage;
import app.model.response.PagedResponse;
import app.model.request.PushTargetRequest;
import app.model.auth.TokenResponse;
import app.model.user.UserInfo;
import app.presenter.LoginPresenter;
import app.util.ChatLauncher;
import app.util.FirebaseTokenHelper;
import app.util.SyncServiceManager;
import app.util.UiHelper;
import app.util.config.AppConfig;

import com.blankj.utilcode.util.KeyboardUtils;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.blankj.utilcode.util.AppUtils;
import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.BrowserHelper;
import app.ui.common.StyleUtils;
import common.view.ViewBinder;

import hms.vinhomes.app.VinActivity;
import hms.vinhomes.app.VinApplication;
import hms.vinhomes.view.VinActionBar;
import hms.vinhomes.view.VinEditText;

public final class LoginActivity extends VinActivity implements LoginPresenter.LoginView {
   private MobiComUserPreference mobiComUserPreference;
   /**
    * Created in onCreate and detached in onDestroy; every use null-checks it before calling it.
    */
   LoginPresenter loginPresenter;

   /**
    * These three hooks give VinActivity its settings for this screen: not full screen, the class's
    * simple name as tag, and the login layout.
    */
   protected boolean setFullScreen() {
      return false;
   }

   protected String setTag() {
      String tag = LoginActivity.class.getSimpleName();
      return tag;
   }

   protected int setLayoutResourceId() {
      return R.layout.activity_login;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The presenter is created before any field callback is set, so later callbacks that
      // null-check it find it ready.
      this.loginPresenter = new LoginPresenter(this);
      this.setStatusBarWhiteWithBlackIcon();
      this.mobiComUserPreference = MobiComUserPreference.getInstance(this);
      VinActionBar actionBar = (VinActionBar)this.findViewById(ViewIds.vinActionBar);
      actionBar.getIvBack().setImageResource(R.drawable.ic_back);
      actionBar.setCallback(new VinActionBar.ActionBarCallback() {
         public void onClickMenu(@NonNull View view) {
         }

         public void onClickSave(@NonNull View view) {
         }

         public void onClickRootView(boolean isKeyboardShowing) {
         }

         public void onClickBack(@NonNull View view) {
            LoginActivity.this.onBackPressed();
         }
      });
      TextView tvLogin = (TextView)this.findViewById(ViewIds.tvLogin);
      tvLogin.setText(this.getString(R.string.login));
      Button btLogin = (Button)this.findViewById(ViewIds.btLogin);
      btLogin.setText(this.getString(R.string.login));
      Button btForgetPassword = (Button)this.findViewById(ViewIds.btForgetPassword);
      btForgetPassword.setText(this.getString(R.string.login_forget_password));
      TextView tvVersion = (TextView)this.findViewById(ViewIds.tvVersion);
      // The version label is optional in the layout. When present, it shows the version text, and
      // a tap opens the store page for this app's own package name.
      if (tvVersion != null) {
         UiHelper.instance.setVersionText(tvVersion);
         tvVersion.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
               BrowserHelper browserHelper = BrowserHelper.INSTANCE;
               Activity activity = LoginActivity.this.getActivity();
               String packageName = AppUtils.getAppPackageName();
               browserHelper.openStorePage(activity, packageName);
            }
         });
      }

      // The id field and the password field get the same focus, unfocus and error colours, card
      // shape, text sizes and single-line height. Only the left icon, the right icon, the hint and
      // the input type differ.
      final VinEditText customEt = (VinEditText)this.findViewById(ViewIds.lEditTextId);
      customEt.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
      customEt.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
      customEt.setColorError(ContextCompat.getColor(this.getActivity(), R.color.vin_red));
      customEt.getIvLeft().setImageResource(R.drawable.ic_user);
      // The id field's right icon is a clear button: onClickIvRight below empties the text.
      customEt.showCloseIcon();
      customEt.setStrokeWidth(4);
      customEt.setCardElevation(0.0F);
      customEt.setCardBackgroundColor(-1);
      customEt.setCardRadius(15.0F);
      customEt.setPaddingDp(7.0F);
      EditText idEditText = customEt.getEditText();
      idEditText.setHint(idEditText.getContext().getString(R.string.login_input_id));
      idEditText.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
      StyleUtils styleUtils = StyleUtils.INSTANCE;
      StyleUtils.INSTANCE.setTextSize(idEditText, 0, (int)idEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
      styleUtils.setTextSize(customEt.getTvMessage(), 0, (int)customEt.getResources().getDimension(R.dimen.txt_vin_6_7));
      customEt.setMaxLines(1);
      Context idContext = customEt.getContext();
      // getDimension returns pixels as a float, and the cast truncates it to whole pixels for the
      // card height.
      customEt.setHeightMcv((int)idContext.getResources().getDimension(R.dimen.vin_button_height));
      customEt.setInputType(InputType.TYPE_CLASS_TEXT);
      // After this delay, focus moves from the id field to the password field. The password
      // field's own delayed task then hides the soft keyboard.
      customEt.runAfterDelay(5, new Runnable() {
         public final void run() {
            VinEditText passField = (VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextPw);
            EditText passEditText = passField.getEditText();
            passEditText.requestFocus();
         }
      });
      customEt.setCallback(new VinEditText.Callback() {
         public void setOnFocusChangeListener(boolean isFocus) {
         }

         // The field's first change is not checked. Both fields pass the current id and password to
         // updateLoginButton, so the button state always reflects both fields together, whichever
         // one changed.
         public void onTextChanged(@NonNull String s, boolean isFirstTextChanged) {
            if (!isFirstTextChanged) {
               if (s.length() == 0) {
                  VinEditText idField = (VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextId);
                  String message = LoginActivity.this.getString(R.string.account_cannot_be_empty);
                  idField.showError(message);
               }

               LoginPresenter presenter = LoginActivity.this.loginPresenter;
               if (presenter != null) {
                  String id = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextId)).getEditText().getText().toString();
                  String password = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextPw)).getEditText().getText().toString();
                  presenter.updateLoginButton(id, password);
               }
            }
         }

         public void onClickDisabledView() {
         }

         public void onClickIvRight(@NonNull ImageView imageView) {
            // Setting empty text here can fire onTextChanged, which shows the empty-account error
            // and recomputes the button state.
            customEt.setText("");
         }
      });
      // A local boolean can't be changed from inside the anonymous callbacks, so a mutable holder
      // carries the show-password flag between onTextChanged and onClickIvRight.
      final Ref.BooleanRef isShowPw = new Ref.BooleanRef();
      isShowPw.element = false;
      final VinEditText passEt = (VinEditText)this.findViewById(ViewIds.lEditTextPw);
      passEt.setColorFocus(ContextCompat.getColor(this.getActivity(), R.color.colorPrimary));
      passEt.setColorUnfocus(ContextCompat.getColor(this.getActivity(), R.color.gray2));
      passEt.setColorError(ContextCompat.getColor(this.getActivity(), R.color.vin_red));
      passEt.getIvLeft().setImageResource(R.drawable.ic_lock);
      ImageView ivRight = passEt.getIvRight();
      // The eye icon starts disabled. onTextChanged enables it once the password is non-empty and
      // disables it again when the password is emptied.
      ivRight.setEnabled(false);
      ivRight.setImageResource(R.drawable.ic_eye);
      ivRight.setVisibility(View.VISIBLE);
      passEt.setStrokeWidth(4);
      passEt.setCardElevation(0.0F);
      passEt.setCardBackgroundColor(-1);
      passEt.setCardRadius(15.0F);
      passEt.setPaddingDp(7.0F);
      EditText passEditText = passEt.getEditText();
      passEditText.setHint(passEditText.getContext().getString(R.string.login_input_pw));
      passEditText.setTextColor(ContextCompat.getColor(this.getActivity(), R.color.vin_black));
      StyleUtils passStyleUtils = StyleUtils.INSTANCE;
      StyleUtils.INSTANCE.setTextSize(passEditText, 0, (int)passEditText.getResources().getDimension(R.dimen.txt_vin_10_7));
      passStyleUtils.setTextSize(passEt.getTvMessage(), 0, (int)passEt.getResources().getDimension(R.dimen.txt_vin_6_7));
      passEt.setMaxLines(1);
      Context passContext = passEt.getContext();
      passEt.setHeightMcv((int)passContext.getResources().getDimension(R.dimen.vin_button_height));
      // The password field uses a masked input type, matching the PasswordTransformationMethod
      // that the eye toggle restores.
      passEt.setInputType(129);
      UiHelper.instance.setSemiBoldFont(passEt.getEditText());
      passEt.runAfterDelay(6, new Runnable() {
         public final void run() {
            KeyboardUtils.hideSoftInput(LoginActivity.this.getActivity());
         }
      });
      passEt.setCallback(new VinEditText.Callback() {
         public void setOnFocusChangeListener(boolean isFocus) {
         }

         // Emptying the password shows the error and resets the eye icon, isShowPw and the
         // transformation method to the masked state.
         public void onTextChanged(@NonNull String s, boolean isFirstTextChanged) {
            if (!isFirstTextChanged) {
               if (s.length() == 0) {
                  VinEditText passField = (VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextPw);
                  String message = LoginActivity.this.getString(R.string.password_cannot_be_empty);
                  passField.showError(message);
                  passEt.getIvRight().setEnabled(false);
                  passEt.getIvRight().setImageResource(R.drawable.ic_eye);
                  passEt.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                  isShowPw.element = false;
               } else {
                  // Any non-empty password enables the eye toggle. isShowPw keeps its current
                  // value, so a visible password stays visible while the user types.
                  passEt.getIvRight().setEnabled(true);
               }

               LoginPresenter presenter = LoginActivity.this.loginPresenter;
               if (presenter != null) {
                  String id = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextId)).getEditText().getText().toString();
                  String password = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextPw)).getEditText().getText().toString();
                  presenter.updateLoginButton(id, password);
               }
            }
         }

         public void onClickDisabledView() {
         }

         // Toggles between masked and plain display. The icon, the transformation method and
         // isShowPw change together, and cancelPendingText is called in both directions. For
         // example, when isShowPw is false, a tap shows ic_eye_open, unmasks the text and sets the
         // flag to true.
         public void onClickIvRight(@NonNull ImageView imageView) {
            if (isShowPw.element) {
               passEt.getIvRight().setImageResource(R.drawable.ic_eye);
               passEt.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
               passEt.cancelPendingText();
               isShowPw.element = false;
            } else {
               passEt.getIvRight().setImageResource(R.drawable.ic_eye_open);
               passEt.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
               passEt.cancelPendingText();
               isShowPw.element = true;
            }
         }
      });
      Button loginButton = (Button)this.findViewById(ViewIds.btLogin);
      // ViewBinder.bindClick takes a Kotlin Function1. The untyped invoke casts the argument to
      // View, delegates to the typed invoke, and returns Unit.INSTANCE as Kotlin requires.
      ViewBinder.bindClick(loginButton, new Function1() {
         public Object invoke(Object view) {
            this.invoke((View)view);
            return Unit.INSTANCE;
         }

         // Asks for confirmation before logging in.
         public final void invoke(@NonNull View it) {
            LoginActivity activity = LoginActivity.this;
            String message = LoginActivity.this.getString(R.string.register_applozic_msg);
            String cancelText = LoginActivity.this.getString(R.string.logout_cancel);
            String confirmText = LoginActivity.this.getString(R.string.logout_confirm);
            // The first Runnable belongs to the cancel choice and does nothing. The second belongs
            // to the confirm choice and reads both fields when the user confirms, not when the
            // button was clicked.
            activity.showDialogMsg2(message, cancelText, confirmText, new Runnable() {
               public final void run() {
               }
            }, new Runnable() {
               public final void run() {
                  LoginPresenter presenter = LoginActivity.this.loginPresenter;
                  if (presenter != null) {
                     VinActivity vinActivity = LoginActivity.this.getVinActivity();
                     String id = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextId)).getEditText().getText().toString();
                     String password = ((VinEditText)LoginActivity.this.findViewById(ViewIds.lEditTextPw)).getEditText().getText().toString();
                     presenter.login(vinActivity, id, password);
                  }

               }
            });
         }
      });
      Button forgetPasswordButton = (Button)this.findViewById(ViewIds.btForgetPassword);
      ViewBinder.bindClick(forgetPasswordButton, new Function1() {
         public Object invoke(Object view) {
            this.invoke((View)view);
            return Unit.INSTANCE;
         }

         public final void invoke(@NonNull View it) {
            // Opens ForgetPasswordActivity on top of this screen without finishing it, so back
            // returns here.
            Intent intent = new Intent(LoginActivity.this.getActivity(), ForgetPasswordActivity.class);
            LoginActivity.this.startActivity(intent);
            ActivityTransitionKt.applyTransition(LoginActivity.this.getActivity());
         }
      });
      TextView tvPolicy = (TextView)this.findViewById(ViewIds.tvPolicy);
      ViewBinder.bindClick(tvPolicy, new Function1() {
         public Object invoke(Object view) {
            this.invoke((View)view);
            return Unit.INSTANCE;
         }

         public final void invoke(@NonNull View it) {
            // The policy address comes from a string resource and opens through BrowserHelper.
            BrowserHelper.INSTANCE.openUrl((Context)LoginActivity.this.getActivity(), LoginActivity.this.getString(R.string.policy_url));
         }
      });
      // Prefills test credentials in debug builds.
      if (AppConfig.INSTANCE.isDebug()) {
         ((VinEditText)this.findViewById(ViewIds.lEditTextId)).setText("tester@mail.example");
         ((VinEditText)this.findViewById(ViewIds.lEditTextPw)).setText("YOUR_TEST_PASSWORD");
      }

   }

   protected void onDestroy() {
      LoginPresenter presenter = this.loginPresenter;
      if (presenter != null) {
         // Clears the presenter's view reference before VinActivity's own teardown runs.
         presenter.setView(null);
      }

      super.onDestroy();
   }

   public void onShowProgressDialog() {
      this.showProgressDialog();
   }

   public void onHideProgressDialog() {
      this.hideProgressDialog();
   }

   /**
    * Shows the login failure in an error dialog with an empty follow-up action, leaving the user
    * on this screen.
    */
   public void onLoginError(@NonNull Throwable throwable) {
      this.showDialogError(throwable, new Runnable() {
         public final void run() {
         }
      });
   }

   public void onLoginSuccess(@Nullable PagedResponse<TokenResponse> response, @NonNull String fcmToken) {
      // The whole response is serialized to JSON only to build this debug toast, so it is built
      // even when response is null.
      String message = "login onSuccess " + VinApplication.Companion.getGson().toJson(response);
      this.showToastLongDebug(message);
      // A null response hides the progress dialog and shows an error. Confirming that error runs
      // onBackPressed. The non-null branch does not hide the progress dialog, which stays up
      // through the profile and chat steps.
      if (response == null) {
         this.hideProgressDialog();
         String errorText = this.getString(R.string.error_no_data);
         this.showDialogMsg1(errorText, new Runnable() {
            public final void run() {
               LoginActivity.this.onBackPressed();
            }
         });
      } else {
         TokenResponse tokenResponse = response.getData();
         if (tokenResponse != null) {
            String accessToken = tokenResponse.getAccessToken();
            if (accessToken != null) {
               // The auth token changes only when both the data and its access token are non-null;
               // otherwise the previous token is kept. It is set before getUserProfile is started
               // further down.
               ApiClient.instance.setAuthToken(accessToken);
            }
         }

         tokenResponse = response.getData();
         if (tokenResponse != null) {
            String userId = tokenResponse.getUserId();
            if (userId != null) {
               String prevUserId = AppStorage.instance.getUserId();
               // prevUserId may be null, and a null makes equals false, so the tables are also
               // cleared when no user was stored. Example: with stored "u1", logging in as "u2"
               // clears the six tables and stores "u2", while logging in as "u1" again skips both.
               if (!userId.equals(prevUserId)) {
                  String debugMessage = "Login with another account -> Delete some tables in database\nui: " + userId + ", prevUserId: " + prevUserId;
                  this.showToastLongDebug(debugMessage);
                  LocalDatabase database = VinApplication.Companion.getDatabase();
                  // If the database is null, clearing is skipped, but the new user id is still
                  // stored, so the next login as the same user won't clear either.
                  if (database != null) {
                     database.clearInspections();
                     database.clearInspectionActions();
                     database.clearInspectionContacts();
                     database.clearWorkItems();
                     database.clearWorkItemDeletes();
                     database.clearWorkItemHistories();
                  }

                  AppStorage.instance.setUserId(userId);
               }
            }
         }

         // The login data is stored even when getData() returned null, overwriting any earlier
         // value.
         AppStorage.instance.setResultDataLogin(response.getData());
         LoginPresenter presenter = this.loginPresenter;
         if (presenter != null) {
            VinActivity vinActivity = this.getVinActivity();
            // Starts the next step of the chain. Its result comes back through onUserSuccess or
            // onUserProfileError with the same fcmToken.
            presenter.getUserProfile(vinActivity, fcmToken);
         }

         // Unlike the per-user tables above, issue items and groups are cleared on every non-null
         // login response. The clearing runs before the two pull jobs are started.
         LocalDatabase database = VinApplication.Companion.getDatabase();
         if (database != null) {
            database.clearInspectionIssueItems();
            database.clearInspectionGroups();
         }

         SyncServiceManager.INSTANCE.startPullIssueItems();
         SyncServiceManager.INSTANCE.startPullGroups();
      }

   }

   /**
    * An invalid password appears as an inline error under the password field rather than in a
    * dialog.
    */
   public void onErrorInvalidPassword(@NonNull String errorMsg) {
      ((VinEditText)this.findViewById(ViewIds.lEditTextPw)).showError(errorMsg);
   }

   /**
    * Shows a debug toast and asks FirebaseTokenHelper for a push token again. Nothing here retries
    * the login itself.
    */
   public void onErrorFCM() {
      this.showToastLongDebug(this.getString(R.string.no_fcm_token));
      FirebaseTokenHelper.INSTANCE.fetchPushToken();
   }

   public void onUserProfileError(@NonNull Throwable throwable) {
      this.showDialogError(throwable, new Runnable() {
         public final void run() {
         }
      });
   }

   public void onUserSuccess(@Nullable UserInfo userInfo, @NonNull String fcmToken) {
      // A null profile hides the progress dialog and shows an error with a null follow-up, so
      // unlike a null login or chat result, the user stays on this screen.
      if (userInfo == null) {
         this.hideProgressDialog();
         String errorText = this.getString(R.string.error_cannot_get_user_profile);
         this.showDialogMsg1(errorText, null);
      } else {
         AppStorage.instance.setResultUserProfile(userInfo);
         LoginPresenter presenter = this.loginPresenter;
         if (presenter != null) {
            VinActivity vinActivity = this.getVinActivity();
            // The stored profile and the same fcmToken feed the chat step, whose result arrives in
            // onChatSuccess or onChatsError.
            presenter.sendChat(vinActivity, fcmToken, userInfo);
         }
      }

   }

   public void onChatsError(@NonNull Throwable throwable) {
      this.showDialogError(throwable, new Runnable() {
         public final void run() {
         }
      });
   }

   public void onChatSuccess(@Nullable PushTargetRequest data, @NonNull UserInfo userProflie) {
      String message = "chats onSuccess " + VinApplication.Companion.getGson().toJson(data);
      this.showToastLongDebug(message);
      // A null chat result hides the progress dialog and, once the error is confirmed, goes back,
      // the same as a null login response.
      if (data == null) {
         this.hideProgressDialog();
         String errorText = this.getString(R.string.error_no_chats);
         this.showDialogMsg1(errorText, new Runnable() {
            public final void run() {
               LoginActivity.this.onBackPressed();
            }
         });
      } else {
         // The chat screen is opened first. Then the chat data is stored and loginApplozic runs
         // with the profile, the chat data and a null third argument.
         ChatLauncher.INSTANCE.openChatFromMessage(this.getActivity(), data);
         AppStorage.instance.setChats(data);
         this.loginApplozic(userProflie, data, null);
      }

   }

   /**
    * The enabled flag and the background drawable change together, so a disabled button also looks
    * disabled. The presenter calls this after updateLoginButton evaluates both fields.
    */
   public void onUpdateUIBtLogin(boolean isEnable) {
      Button loginButton;
      if (isEnable) {
         loginButton = (Button)this.findViewById(ViewIds.btLogin);
         loginButton.setEnabled(true);
         ((Button)this.findViewById(ViewIds.btLogin)).setBackgroundResource(R.drawable.bt_enable);
      } else {
         loginButton = (Button)this.findViewById(ViewIds.btLogin);
         loginButton.setEnabled(false);
         ((Button)this.findViewById(ViewIds.btLogin)).setBackgroundResource(R.drawable.bt_disabled);
      }

   }
}
