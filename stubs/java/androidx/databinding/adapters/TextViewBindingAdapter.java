// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (the data-binding adapters, not
// served by Maven Central): only setText, which leaves an unchanged text alone.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (TextUtils.equals(text, oldText) || (text == null && oldText.length() == 0)) {
            return;
        }
        view.setText(text);
    }
}
