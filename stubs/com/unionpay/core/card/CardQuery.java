// Stand-in for a class missing from the vendored UnionPay payment plug-in (com.unionpay.core.card.CardQuery): the plug-in and its
// secure-element and card-reader services are not to be had; members answer with no data, nothing is paid.
package com.unionpay.core.card;

import android.app.*;
import android.util.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import java.io.*;
import org.json.*;

/**
 * A card-input view whose constructors only build a plain View with the context. Every query
 * returns null, each validity or completeness check returns false, findWidget and getValue return
 * null, and the reset, focus and keyboard methods do nothing.
 */
public class CardQuery extends View {
    public com.unionpay.mpay.widgets.InputWidget widgets;
    public CardQuery(Context a0, Object a1, com.unionpay.mpay.ui.BindCardView a2) { super(a0); }
    public CardQuery(Context a0, JSONArray a1, Object a2, com.unionpay.mpay.view.WaitPage a3, String a4, boolean a5) { super(a0); }
    public void clearFocus() { }
    public com.unionpay.core.card.CardQuery.QueryResult collectInput(boolean a0) { return null; }
    public void complete() { }
    public static com.unionpay.mpay.widgets.InputWidget findWidget(com.unionpay.mpay.widgets.InputWidget a0, String a1) { return null; }
    public <T> T getValue(String a0) { return null; }
    public void hideKeyboard() { }
    public boolean isComplete() { return false; }
    public boolean isValid() { return false; }
    public com.unionpay.core.card.CardQuery.QueryResult query(boolean a0) { return null; }
    public void reset() { }
    public static class QueryResult {
        public String message;
        public String value;
        public <T> T isSuccess() { return null; }
        public boolean isValid() { return false; }
    }
    public static interface RulesListener {
        default void onInputInvalid(boolean a0) { }
        default void onMessage(String a0) { }
        default void onPayStatus(String a0) { }
        default void onQueryResult(com.unionpay.core.card.CardQuery.QueryResult a0) { }
        default void onRemoveCard(int a0) { }
        default void onRuleChanged(com.unionpay.core.card.CardQuery.QueryResult a0) { }
        default void setButtonEnabled(boolean a0) { }
    }
}
