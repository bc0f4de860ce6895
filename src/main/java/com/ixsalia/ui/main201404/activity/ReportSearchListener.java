/*
 * Connects a SearchFragment to ListReport: text changes act only while search is active, and
 * toggling search clears the box, moves focus and the soft keyboard, and flips the top bar
 * switcher.
 */
package com.ixsalia.ui.main201404.activity;

import android.text.Editable;

import com.ixsalia.ui.multiselection_fragments.SearchFragment;
import com.ixsalia.util.CommonUtil2;

final class ReportSearchListener implements SearchFragment.SearchListener {

    ReportSearchListener(ListReport report) {
        this.report = report;
    }

    @Override
    public final void onTextChanged(Editable editable) {
        if (report.isSearchActive()) {
            // Whitespace-only text counts as empty, so typing "  " resets the report instead of
            // searching for spaces.
            if (editable.toString().trim().length() == 0)
                report.onReset();
            else
                report.onSearchTextChanged(editable);
        }
    }

    @Override
    public final void onSearchActiveChanged(boolean searchActive) {
        report.onSearchToggled(searchActive);

        report.searchFragment.getSearchEdit().setText("");

        if (searchActive) {
            // The keyboard is toggled only if the edit box actually gains focus; child 1 of the
            // switcher is shown during search and child 0 otherwise.
            if (report.searchFragment.getSearchEdit().requestFocus())
                CommonUtil2.toggleSoftInput(report);
            report.topBarSwitcher.setDisplayedChild(1);
        } else {
            report.searchFragment.getSearchEdit().clearFocus();
            CommonUtil2.hideSoftInput(report);
            report.topBarSwitcher.setDisplayedChild(0);
        }
    }

    final ListReport report;
}
