/*
 * Touch listener that maps a finger-up position to a text offset through the view's Layout and
 * clicks the first ClickableSpan found there; every other touch is passed on unhandled.
 */
package com.fenletix.agreement.utils;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Fires the ClickableSpan under a tap on a TextView whose links wrap over several lines.
 */
public class LinkMovementMethodOverride implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TextView widget = (TextView) view;
        if (!(widget.getText() instanceof Spanned) || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        // Subtracting total padding and adding scroll turns view coordinates into layout
        // coordinates, e.g. a tap at x 120 with left padding 20 and no scroll gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        spans[0].onClick(widget);
        return true;
    }
}
