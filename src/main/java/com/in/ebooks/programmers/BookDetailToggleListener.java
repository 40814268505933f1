/*
 * Toggles the HTML details section on the book detail screen. detail.detailShown is true while the
 * section is collapsed. A click then expands the view, fills it from the BookDetailHTML entry of
 * MainActivity.bookInfo, colours the header and shows "-". Otherwise the click collapses the view
 * and restores the white header with "+".
 */
package com.in.ebooks.programmers;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BookDetailToggleListener implements View.OnClickListener {
    private final TextView htmlView;
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView toggleLabel;

    final Book_detail detail;

    BookDetailToggleListener(final Book_detail book_detail, final TextView htmlView,
                             final LinearLayout containerView, final TextView toggleLabel,
                             final TextView titleView) {
        detail = book_detail;
        this.htmlView = htmlView;
        this.container = containerView;
        this.toggleLabel = toggleLabel;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(final View view) {
        if (detail.detailShown) {
            detail.detailShown = false;

            detail.expand(htmlView);
            container.setBackgroundColor(Color.parseColor("#099fdd"));
            // The text is set again on each expand, so it shows whatever bookInfo holds at that
            // moment.
            htmlView.setText(Html
                    .fromHtml((String) MainActivity.bookInfo
                            .get("BookDetailHTML")));
            toggleLabel.setText("-");
            titleView.setTextColor(Color.WHITE);

        } else {
            detail.detailShown = true;

            detail.collapse(htmlView);
            container.setBackgroundColor(Color.WHITE);
            toggleLabel.setText("+");
            titleView.setTextColor(Color.parseColor("#1f282c"));
        }
    }
}
