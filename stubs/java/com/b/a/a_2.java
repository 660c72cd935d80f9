package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the obfuscated AppMsg class of the AppMsg library (com.devspark.appmsg, not on
 * Maven Central; the code also names it com.messagebar.view.MessageBar): a message view added to
 * a parent (or the activity's content) for a while, then removed.
 */
public class a_2 {
    /** Alert style. */
    public static final b_2 a = new b_2(5000, 0xffff4444);
    /** Confirm style. */
    public static final b_2 b = new b_2(3000, 0xff99cc00);
    /** Info style. */
    public static final b_2 c = new b_2(3000, 0xff33b5e5);

    private static final List<a_2> SHOWING = new ArrayList<a_2>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Context context;
    private View view;
    private int duration = 3000;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private boolean floating;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            remove();
            SHOWING.remove(a_2.this);
        }
    };

    public a_2(Context context) {
        this.context = context;
    }

    /** makeText: a message of the given text and style. */
    public static a_2 a(Activity activity, CharSequence text, b_2 style) {
        a_2 msg = new a_2(activity);
        TextView tv = new TextView(activity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(style.background);
        tv.setText(text);
        msg.view = tv;
        msg.duration = style.duration;
        return msg;
    }

    /** Removes every message being shown. */
    public static void c() {
        for (a_2 msg : SHOWING) {
            HANDLER.removeCallbacks(msg.hide);
            msg.remove();
        }
        SHOWING.clear();
    }

    /** setDuration in ms. */
    public void a(int duration) {
        this.duration = duration;
    }

    /** setParent. */
    public void a(ViewGroup parent) {
        this.parent = parent;
    }

    /** setLayoutParams. */
    public void a(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /** setFloating: added over the parent's children instead of before them. */
    public void a(boolean floating) {
        this.floating = floating;
    }

    /** setView. */
    public void a(View view) {
        this.view = view;
    }

    /** show. */
    public void a() {
        if (view == null || view.getParent() != null) {
            return;
        }
        ViewGroup.LayoutParams lp = layoutParams != null ? layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (parent == null) {
            ((Activity) context).addContentView(view, lp);
        } else if (floating) {
            parent.addView(view, lp);
        } else {
            parent.addView(view, 0, lp);
        }
        SHOWING.add(this);
        HANDLER.postDelayed(hide, duration);
    }

    private void remove() {
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
    }
}
