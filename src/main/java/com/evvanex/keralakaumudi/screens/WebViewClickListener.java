/*
 * Turns a completed touch on a WebView inside a ListView row into an item click on that list, at
 * the position given to the constructor.
 */
package com.evvanex.keralakaumudi.screens;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

public class WebViewClickListener implements View.OnTouchListener {

private ViewGroup vg;
private int position;
private WebView wv;

public WebViewClickListener(WebView wv,ViewGroup vg, int position) {
    this.vg = vg;
    this.position = position;
    this.wv = wv;
}

@Override
public boolean onTouch(View v, MotionEvent event) {
    // UP sends the click and consumes the event, CANCEL is consumed with no click, and any other
    // action returns false so the WebView's own handling (such as scrolling) still runs.
    switch (event.getAction()) {
    case (MotionEvent.ACTION_UP):
        sendClick();
        return true;
    case (MotionEvent.ACTION_CANCEL):
        return true;
    default:
        return false;
    }
}

public void sendClick() {
    // vg must really be a ListView or this cast throws ClassCastException; the item id passed is
    // always 0.
    ListView lv = (ListView) vg;
    lv.performItemClick(wv, position, 0);
}

}
