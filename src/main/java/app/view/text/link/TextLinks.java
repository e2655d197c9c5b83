package app.view.text.link;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes parts of a TextView's text tappable: linkify the text, add a link for each phrase, then
 * apply.
 */
public final class TextLinks {
    public static final TextLinks instance = new TextLinks();

    private TextLinks() {
    }

    public Linker linkify(TextView textView, String text) {
        return new Linker(textView, text);
    }

    public static final class Linker {
        private final TextView textView;
        private final SpannableString spannable;

        Linker(TextView textView, String text) {
            this.textView = textView;
            this.spannable = new SpannableString(text);
        }

        /** Every occurrence of the phrase in the text becomes a link, underlined if asked. */
        public Linker addLink(final OnLinkClickListener listener, final boolean underline, final String phrase) {
            String text = spannable.toString();
            int start = phrase.isEmpty() ? -1 : text.indexOf(phrase);
            while (start >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(widget, phrase);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(underline);
                    }
                }, start, start + phrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(phrase, start + phrase.length());
            }
            return this;
        }

        /** Shows the text with its links on the TextView and lets the links take taps. */
        public void apply() {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
