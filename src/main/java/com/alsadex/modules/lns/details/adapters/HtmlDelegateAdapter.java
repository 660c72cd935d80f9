/*
 * Binds "html" and "htmli18n" fields to a text view. The HTML is parsed through TextFormatter into
 * a Spannable, and the field's saved annotations are laid over it as highlight or note spans. The
 * dispatcher must be an LnsBaseAdapter. Its annotation and highlight modes decide whether links
 * are clickable or the text is selectable. In those modes, selection on API 11 and up uses
 * AnnotationSelectionCallback. Older devices report long presses back to the dispatcher's
 * onTextLongPressFroyo.
 */
package com.alsadex.modules.lns.details.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alsadex.common.html.LnsSpanProvider;
import com.alsadex.common.html.TextFormatter;
import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.common.ui.views.selectableonlongclickviews.OnSelectableLongClickListener;
import com.alsadex.common.ui.views.selectableonlongclickviews.SelectableLongClickTextView;
import com.alsadex.common.ui.views.selectableonlongclickviews.TextMovementMethods;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.details.actionmode.AnnotationSelectionCallback;
import com.alsadex.util2.DeviceUtils;

import java.util.List;

@DelegateAdapterType(type = { "htmli18n", "html" }, viewType = ViewType.TEXT)
public class HtmlDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View v, ViewGroup parent, LayoutInflater inflater, LnsField data, String tabTitle, int tabPosition) {

        TextViewHolder viewHolder = (TextViewHolder)ViewType.TEXT.getViewHolder(v);

        if (TextUtils.isEmpty(data.getStringValue())) {
            viewHolder.textView.setText(null);
        } else {
            // The result is cast to Spannable because setSpan below needs mutable spans on the
            // formatted text.
            Spannable spannableValue = (Spannable) TextFormatter.fromHtml(data.getStringValue(), null, new LnsSpanProvider(data));

            final List<MvLnsAnnotationNote> listEditorAnnotations = data.getAnnotations();
            if (listEditorAnnotations != null && !listEditorAnnotations.isEmpty()) {
                for (MvLnsAnnotationNote annotation : listEditorAnnotations) {
                    // The offsets index characters of the formatted text, not the HTML source.
                    final int ssn0 = annotation.getOffsetStart();
                    final int ssn1 = ssn0 + annotation.getLength();
                    // An annotation that runs past the end is skipped, not trimmed. For example,
                    // with a length of 10, a start of 8 and a length of 3, the end is 11, so
                    // nothing is added.
                    if (ssn0 < spannableValue.length() && ssn1 <= spannableValue.length()) {
                        // Boolean.TRUE.equals treats a null stabilo flag as a note, not a
                        // highlight.
                        if (Boolean.TRUE.equals(annotation.getStabilo())) {
                            spannableValue.setSpan(new HighlightBackgroundSpan(), ssn0, ssn1,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } else {
                            spannableValue.setSpan(new AnnotationNoteSpan(annotation), ssn0, ssn1,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            viewHolder.lnsField = data;
            viewHolder.textView.setText(spannableValue);

            // Long-press and touch handling is set up only for non-empty text.
            setupLongPress((LnsBaseAdapter)dispatcher, viewHolder.textView, data);
        }
        v.setClickable(false);
        // Outside annotation and highlight modes, links are tappable. In either mode, the custom
        // movement method is used instead, so touches serve selection rather than links.
        if (!((LnsBaseAdapter) dispatcher).isAnnotation() && !((LnsBaseAdapter) dispatcher).isStabilo()) {
            viewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            viewHolder.textView.setMovementMethod(TextMovementMethods.getInstance());
        }
        return v;
    }

    private void setupLongPress(final LnsBaseAdapter adapter, TextView v, final LnsField field) {
        // When the dispatcher is in neither mode, no selection handling is added and only the
        // touch listener below is installed.
        if (adapter.isAnnotation() || adapter.isStabilo()) {
            // On older devices, the view must be a SelectableLongClickTextView, because the cast
            // below requires it.
            if (DeviceUtils.isHoneycombOrAbove()) {
                setCustomSelectionActionModeCallbackICS(v, field);
            } else {
                SelectableLongClickTextView ted = (SelectableLongClickTextView) v;
                ted.setOnSelectableLongClickListener(new OnSelectableLongClickListener() {
                    @Override
                    public void onSelectableLongClick(TextView ted) {
                        adapter.onTextLongPressFroyo(ted, field);
                    }

                });
            }
        }

        // The listener forwards each touch to the view's own handling so selection and links still
        // work. It then hides the soft keyboard and returns true to consume the event.
        v.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);

                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;

            }});
    }

    // This is called only after the isHoneycombOrAbove check, which is why the API 11 calls inside
    // are reachable.
    @TargetApi(11)
    private void setCustomSelectionActionModeCallbackICS(TextView ted, LnsField field) {
        // The text must be selectable so a long press starts selection mode, which then uses the
        // custom callback.
        ted.setTextIsSelectable(true);
        ted.setCustomSelectionActionModeCallback(new AnnotationSelectionCallback(ted, field));
    }
}
