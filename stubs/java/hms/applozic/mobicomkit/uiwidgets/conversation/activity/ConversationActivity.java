// Stand-in for hms.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity (the
// Applozic chat UI kit, not served by Maven Central): a simple screen naming the chat it was opened
// for.
package hms.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        String userId = getIntent().getStringExtra("userId");
        textView.setText(userId != null ? "Chat: " + userId : "Chat");
        setContentView(textView);
    }
}
