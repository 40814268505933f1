/*
 * Toggles the description section on the book detail screen, driven by detail.descriptionShown and
 * the desc entry of MainActivity.bookInfo. The flag is true while the section is collapsed. A
 * click then expands the section, fills it with the description, colours the header and shows "-".
 * Otherwise the click collapses it and resets the header to white with "+".
 */
package com.in.ebooks.programmers;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DescriptionToggleListener implements View.OnClickListener {
    private final TextView description;
    private final LinearLayout container;
    private final TextView titleView;
    private final TextView toggleLabel;

    final Book_detail detail;

    DescriptionToggleListener(final Book_detail book_detail, final TextView description,
                              final LinearLayout container, final TextView toggleLabel,
                              final TextView titleView) {
        detail = book_detail;
        this.description = description;
        this.container = container;
        this.toggleLabel = toggleLabel;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(final View view) {
        if (detail.descriptionShown) {
            detail.descriptionShown = false;

            detail.expand(description);
            container.setBackgroundColor(Color.parseColor("#099fdd"));
            // The description is parsed as HTML, so markup in desc is rendered rather than shown
            // as tags.
            description.setText(Html
                    .fromHtml((String) MainActivity.bookInfo
                            .get("desc")));
            toggleLabel.setText("-");
            titleView.setTextColor(Color.WHITE);
        } else {
            detail.descriptionShown = true;

            detail.collapse(description);
            container.setBackgroundColor(Color.WHITE);
            toggleLabel.setText("+");
            titleView.setTextColor(Color.parseColor("#1f282c"));
        }
    }
}
