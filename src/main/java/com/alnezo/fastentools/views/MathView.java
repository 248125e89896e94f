package com.alnezo.fastentools.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that typesets TeX with KaTeX (assets/katex/, from the npm package at build time):
 * $…$ inline, $$…$$ and \[…\] as display maths. getDisplayText gives the text back as it was set.
 */
public class MathView extends WebView {
    /**
     * True while the formula fits the view's width: it is centred. When false it starts at the
     * left edge, so a wide formula scrolls from its beginning.
     */
    public boolean fitsWidth = true;
    private String displayText = "";
    private String cssName = "katex.minOriginal.css";
    private int textSize = 16;
    private int textColor = Color.BLACK;
    // WebView keeps its touches for scrolling; a tap is passed on to the click listener
    private final GestureDetector taps = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return performClick();
        }
    });

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDisplayText(String text) {
        displayText = text;
        refresh();
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setTextSize(int size) {
        textSize = size;
        refresh();
    }

    public void setTextColor(int color) {
        textColor = color;
        refresh();
    }

    public void setCssName(String name) {
        cssName = name;
        refresh();
    }

    /** Renders the text again with the current size, colour, style sheet and width flag. */
    public void refresh() {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<link rel=\"stylesheet\" href=\"" + cssName + "\">"
                + "<script src=\"katex.min.js\"></script><script src=\"contrib/auto-render.min.js\"></script>"
                + "<style>body{margin:0;font-size:" + textSize + "px;color:#" + String.format("%06x", textColor & 0xffffff)
                + ";text-align:" + (fitsWidth ? "center" : "left") + "}.katex-display{margin:.3em 0;text-align:inherit}"
                + ".katex-display>.katex{text-align:inherit}</style></head><body>"
                + TextUtils.htmlEncode(displayText)
                + "<script>renderMathInElement(document.body,{delimiters:[{left:'$$',right:'$$',display:true},"
                + "{left:'\\\\[',right:'\\\\]',display:true},{left:'$',right:'$',display:false}],throwOnError:false});</script>"
                + "</body></html>";
        loadDataWithBaseURL("file:///android_asset/katex/", html, "text/html", "utf-8", null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        taps.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
