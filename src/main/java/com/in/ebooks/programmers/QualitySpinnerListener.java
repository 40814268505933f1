/*
 * Saves the Setting screen's quality spinner choice. On each selection, its position is written
 * under "Quality_pos" in the screen's preferences with a synchronous commit. When nothing is
 * selected, the stored value stays as it was.
 */
package com.in.ebooks.programmers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class QualitySpinnerListener implements AdapterView.OnItemSelectedListener
{
  final Setting settings;

  QualitySpinnerListener(Setting settings)
  {
    this.settings = settings;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    SharedPreferences.Editor editor = this.settings.prefs.edit();
    // This stores the index in the spinner, not the label, so it only means something as long as
    // the spinner's item order stays the same.
    editor.putInt("Quality_pos", position);
    editor.commit();
  }

  @Override
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
