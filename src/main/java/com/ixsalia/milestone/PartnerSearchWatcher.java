/*
 * Reruns the business partner search after every edit to the search box. Each change logs an
 * analytics event, then reloads the partners filtered by the trimmed input and the partner
 * screen's current searchType.
 */
package com.ixsalia.milestone;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;

/**
 * 搜索
 */
final class PartnerSearchWatcher implements TextWatcher {

    final BusinessPartner partner;

    PartnerSearchWatcher(BusinessPartner partner) {
        super();
        this.partner = partner;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The event fires on every text change, not once per search.
        MobclickAgent.onEvent(partner, "ixsalia_android_business_partner_list_click_search");// 商业伙伴列表-点击搜索

        // The text is read from partner.searchInput rather than from the Editable argument.
        // Because of trim, input of only spaces is passed as an empty query.
        String searchString = partner.searchInput.getText().toString().trim();
        partner.loadPartners(searchString, partner.searchType);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i,
                                        int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
                                    int k) {
    }
}
