/*
 * Builds a floating AppMsg telling the user that their email is not confirmed. create inflates the
 * layout and sets its text from buildMessage. It then wires the open-email button, or hides it,
 * depending on whether any app can handle the email intent. The clickable suffix of the message
 * cancels every AppMsg and posts a PostMarker on the default EventBus for subscribers to act on.
 */
package com.alsadex.util2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.posts.PostMarker;
import com.alsadex.common.ui.spans.ClickableTextSpan;
import com.alsadex.meditalger.R;
import de.greenrobot.event.EventBus;

public class EmailNotConfirmedDialog {

    /**
     * Builds the unconfirmed-email message with a clickable "change account" suffix and an
     * optional open-email button. A null containerView skips the setParent(containerView) call.
     */
    public static AppMsg create(final Activity activity, final ViewGroup containerView) {
        AppMsg appMsg = new AppMsg(activity);
        int duration = 10000;
        appMsg.setDuration(duration);

        if (containerView != null) {
            appMsg.setParent(containerView);
        }

        // Inflated with a null root, so layout parameters on the layout's root element are not
        // applied.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.appmsg_email_not_confirmed, null);
        Resources res = activity.getResources();
        SpannableStringBuilder ssb = buildMessage(res);
        TextView messageText = (TextView) contentView.findViewById(R.id.textview1);
        messageText.setText(ssb);
        // LinkMovementMethod routes taps on the text to clickable spans, such as the one set in
        // buildMessage.
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        final Intent intent = IntentLauncher.emailIntent();

        // resolveActivity returns null when no installed app handles the intent. In that case the
        // button and its divider are hidden, so no button is left that does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            contentView.findViewById(R.id.button_open_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity from the clicked view's context rather than from the
                    // captured activity.
                    v.getContext().startActivity(intent);
                }
            });
        }
        else {
            contentView.findViewById(R.id.divider).setVisibility(View.GONE);
            contentView.findViewById(R.id.button_open_email).setVisibility(View.GONE);
        }

        appMsg.setFloating(true);
        appMsg.setView(contentView);
        return appMsg;
    }

    private static SpannableStringBuilder buildMessage(final Resources res) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(res.getString(R.string.err_email_not_confirmed));
        // start and end bracket only the appended parenthesised change_account text, so only that
        // suffix is clickable.
        int start = ssb.length();
        ssb.append(String.format(" (%s)", res.getString(R.string.change_account)));
        int end = ssb.length();
        // Tapping the suffix calls AppMsg.cancelAll() and then posts a PostMarker on the event bus.
        ssb.setSpan(new ClickableTextSpan() {
            @Override
            public void onClick(View widget) {
                AppMsg.cancelAll();
                EventBus.getDefault().post(new PostMarker());
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Makes the same AppMsg.cancelAll() call as the suffix click, before appMsg.show().
     */
    public static void dismiss(AppMsg appMsg) {
        AppMsg.cancelAll();
        appMsg.show();
    }

}
