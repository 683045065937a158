/*
 * A compound title bar that inflates its own layout into itself and keeps references to four child
 * views. The constructor reads two optional XML attributes and wires the back view to finish the
 * hosting activity, which it finds by unwrapping the view's context. Setters then change the title
 * or replace click actions. The right-hand text or image becomes visible only when its setter
 * runs.
 */
package com.bratano.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratano.android.R;

/**
 * 顶部导航栏：返回、标题、右侧文字和右侧图片。
 * The back button finishes the activity until setBackListener replaces that; a layout may hide it
 * (navShowBack) and name the right-hand text (navMoreText). The right-hand text and image stay
 * hidden until their action is set.
 */
public class NavigationBarView extends RelativeLayout {

    private TextView backTV;
    private TextView titleTV;
    private TextView moreTV;
    private ImageView moreIV;

    public NavigationBarView(Context context) {
        // Every constructor funnels into the three-argument one, so inflation and attribute
        // reading happen once, whichever constructor is called.
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views as children of this RelativeLayout, which the
        // findViewById calls below need to have happened first.
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, true);
        backTV = findViewById(R.id.nav_back);
        titleTV = findViewById(R.id.nav_title);
        moreTV = findViewById(R.id.nav_more_text);
        moreIV = findViewById(R.id.nav_more_img);

        // With null attrs there is no layout to read, so moreText is normally null and navShowBack
        // falls back to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBarView);
        String moreText = a.getString(R.styleable.NavigationBarView_navMoreText);
        if (moreText != null) {
            moreTV.setText(moreText);
        }
        backTV.setVisibility(a.getBoolean(R.styleable.NavigationBarView_navShowBack, true) ? View.VISIBLE : View.GONE);
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        a.recycle();

        backTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is looked up at click time. A null result, when no Activity is in
                // the context chain, makes the click do nothing.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        titleTV.setText(title);
    }

    /**
     * 替换返回按钮的默认操作（关闭页面）
     *
     * @param listener
     */
    public void setBackListener(View.OnClickListener listener) {
        // A view holds one OnClickListener, so this drops the default finish action rather than
        // chaining after it.
        backTV.setOnClickListener(listener);
    }

    /**
     * 显示右侧文字并设置点击事件
     *
     * @param listener
     */
    public void setMoreTextAction(View.OnClickListener listener) {
        // Nothing in this class hides the text again, so once shown it stays visible.
        moreTV.setVisibility(View.VISIBLE);
        moreTV.setOnClickListener(listener);
    }

    /**
     * 显示右侧图片并设置点击事件
     *
     * @param listener
     */
    public void setMoreImgAction(View.OnClickListener listener) {
        moreIV.setVisibility(View.VISIBLE);
        moreIV.setOnClickListener(listener);
    }

    /**
     * The activity this bar sits in; a themed view's context wraps it.
     */
    private Activity getActivity() {
        Context context = getContext();
        // An Activity is itself a ContextWrapper, so it is caught inside the loop. Each wrapper
        // around it, such as a theme wrapper, is peeled with getBaseContext until a non-wrapper
        // ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
