/*
 * Builds and drives the card-binding payment page: onLayoutReady lays out either a card-number
 * form (CardQuery) or a list of bound cards (CardListView), each followed by a confirm button and
 * optional link buttons taken from transData. The static helpers and onRemoveCard start network
 * work the same way: they set the int state, disable back, show a loading dialog and send a
 * request through the engine. onResponse then dismisses the dialog and branches on that state to
 * parse the reply, move to another page or update the card list. Removing a bound card records its
 * index in selectedIndex so that the unbind reply can drop the right entry.
 */
package com.unionpay.mpay.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.core.card.CardQuery;
import com.unionpay.core.card.list.CardListView;
import com.unionpay.core.parser.ResponseParser;
import com.unionpay.core.widget.LinkButton;
import com.unionpay.core.widget.TextLink;
import com.unionpay.mpay.config.Constants;
import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.JsonUtils;
import com.unionpay.mpay.utils.Logger;
import com.unionpay.mpay.utils.UPPayEngine;
import com.unionpay.mpay.widgets.CardNumberWidget;
import com.unionpay.mpay.widgets.InputWidget;
import com.unionpay.mpay.widgets.LoadingView;
import com.unionpay.uppay.TransactionData;

import java.util.HashMap;

import org.json.JSONObject;

public final class BindCardView extends BasePayView implements CardQuery.RulesListener,
		CardListView.CardListener {
	/**
	 * Which request is outstanding, read by onResponse: 0 none, 1 login rules, 2 card submission,
	 * 3 unbind, 4 user-info lookup.
	 */
	int state = 0;
	/**
	 * Index handed to onRemoveCard, kept so the unbind reply (state 3) knows which entry to remove
	 * and how to shift the selection; -1 means none.
	 */
	private int selectedIndex = -1;
	/**
	 * Replaced on every onLayoutReady; onInputInvalid toggles whichever button is current.
	 */
	private Button confirmButton = null;
	/**
	 * Set only in the isOrderEmpty layout when a card input config exists; addLinks and the final
	 * visibility check in onLayoutReady treat null as no form on the page.
	 */
	CardQuery cardInput = null;
	/**
	 * Built only in the bound-cards layout; the unbind reply edits its transData and notifies its
	 * adapter.
	 */
	CardListView cardList = null;

	public BindCardView(Context paramContext) {
		super(paramContext);
		pageState = 2;

		setBackgroundColor(-66566);
		buildPage(transData.bindPageConfig);
	}

	/**
	 * Appends an optional heading and up to three link buttons (transfer, cancel, save), each
	 * added only when its link object exists and its label is non-empty.
	 */
	private void addLinks(LinearLayout contentLayout) {
		String transferLabel = JsonUtils.getString(transData.transferLink, "label");
		String cancelLabel = JsonUtils.getString(transData.cancelLink, "label");
		String saveLabel = JsonUtils.getString(transData.saveLink, "label");

		// The heading appears if any one of the three labels is non-empty; its text is the
		// pay-with-card title when the page has neither a card form nor bound cards, and the
		// other-ways title otherwise.
		if ((transferLabel != null && transferLabel.length() > 0)
				|| (cancelLabel != null && cancelLabel.length() > 0)
				|| (saveLabel != null && saveLabel.length() > 0)) {
			TextView noticeView = new TextView(context);
			noticeView.setText(cardInput == null
					&& (transData.boundCards == null || transData.boundCards.size() <= 0) ? Strings.StringRes.payWithCardTitle
					: Strings.StringRes.otherWaysTitle);
			noticeView.setTextSize(14);
			noticeView.setTextColor(-6710887);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.itemMargin;
			params.leftMargin = Constants.itemMargin;
			contentLayout.addView(noticeView, params);
		}

		// One pair of normal and pressed drawables is shared by every link button built below.
		Drawable normalDrawable = DrawableFactory.create(1012, -1, -1);
		Drawable pressedDrawable = DrawableFactory.create(1001, -1, -1);

		if (transData.transferLink != null && transferLabel.length() > 0) {
			LinkButton linkView = LinkButton.create(context, normalDrawable, pressedDrawable);
			linkView.setLabel(transferLabel);
			linkView.setOnClickListener(new DirectBackListener(this));
			linkView.setLabelSize(20);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(linkView, params);
		}

		if (transData.cancelLink != null && cancelLabel.length() > 0) {
			LinkButton linkView = LinkButton.create(context, normalDrawable, pressedDrawable);
			linkView.setLabel(cancelLabel);
			linkView.setLabelSize(20);
			linkView.setOnClickListener(new CancelClickListener(this));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(linkView, params);
		}

		if (transData.saveLink != null && saveLabel.length() > 0) {
			LinkButton linkView = LinkButton.create(context, normalDrawable, pressedDrawable);
			linkView.setLabel(saveLabel);
			linkView.setLabelSize(20);
			linkView.setOnClickListener(new DirectSaveListener(this));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(linkView, params);
		}
	}

	/**
	 * Builds the confirm button, labelled from confirmAction, whose clicks go to
	 * ChargeDirectHandler; each call returns a new button, so every layout rebuild gets a fresh
	 * one.
	 */
	private Button createContentLayout() {
		Button btnChargeBlue = new Button(context);
		btnChargeBlue.setText(JsonUtils.getString(transData.confirmAction, "label"));
		btnChargeBlue.setTextSize(22);
		btnChargeBlue.setTextColor(Color.WHITE);
		btnChargeBlue.setGravity(Gravity.CENTER);
		btnChargeBlue.setShadowLayer(1, 0, -2, 1711276032);
		btnChargeBlue.setBackgroundDrawable(DrawableFactory.create(2009, -1, -1));
		btnChargeBlue.setOnClickListener(new ChargeDirectHandler(this));

		return btnChargeBlue;
	}

	/**
	 * With a known user id it sends a user-info message, whose reply is handled as state 4 and
	 * leads to page 13; without one it requests login rules, handled as state 1 and leading to
	 * page 12 or an error.
	 */
	static void startLogin(BindCardView view) {
		if (view.transData.userId != null && view.transData.userId.length() > 0) {
			view.state = 4;
			view.backEnabled = false;
			view.dialog.showLoading(Strings.StringRes.loadingText);
			// The id is sent as a single JSON key-value fragment, e.g. id abc becomes
			// "user_id":"abc".
			String params = String.format("\"user_id\":\"%s\"", view.transData.userId);
			view.engine.sendMessage(params);
		} else {
			view.state = 1;
			view.backEnabled = false;
			view.dialog.showLoading(Strings.StringRes.loadingText);
			UPPayEngine engine = view.engine;
			String message = engine.getloginrules(engine.nativeHandle);
			Logger.debug("uppay", "actEntrust msg:" + message);
			engine.request.setBody(message);
			// The session id travels in an sid header; assigning this map replaces whatever
			// headers the shared request held before.
			HashMap<String, String> header = new HashMap<String, String>(1);
			header.put("sid", engine.sessionId);
			engine.request.headers = header;
			engine.sendRequest("getloginrules");
		}
	}

	static void gotoPageFifteen(BindCardView view) {
		view.gotoPage(15);
	}

	/**
	 * Sends the confirm action for the typed card or for the selected bound card, and does nothing
	 * when the page has neither a card form nor bound cards; the reply is handled as state 2.
	 */
	static void submitCard(BindCardView view) {
		if (view.cardInput != null || view.transData.boundCards != null && view.transData.boundCards.size() > 0) {
			String params;
			// With an empty order the card form is validated first; an invalid result shows its
			// value as the error and nothing is sent.
			if (view.isOrderEmpty()) {
				CardQuery.QueryResult queryResult = view.cardInput.collectInput(true);
				if (!queryResult.isValid()) {
					view.showErrorDialog(queryResult.value, false);
					return;
				}
				view.backEnabled = false;
				view.state = 2;
				// Keeps the typed PAN in transData and uses card mode 0, the mode paired with
				// panParams in this method.
				view.transData.pan = view.cardInput.getValue("pan");
				view.dialog.showLoading(Strings.StringRes.loadingText);
				view.transData.cardMode = "0";
				params = PayRequest.panParams(view.transData.cardMode, queryResult.value, "1", "1");
			} else {
				view.backEnabled = false;
				view.state = 2;
				view.dialog.showLoading(Strings.StringRes.loadingText);
				// bind type 0: the card is bound on the server and is referenced by its id
				if (view.transData.boundCards.get(view.transData.selectedCardIndex).getBindType() == 0) {
					String cardId = view.transData.boundCards.get(view.transData.selectedCardIndex).getCardId();
					view.transData.cardMode = "1";
					params = PayRequest.boundCardParams(view.transData.cardMode, cardId, "1", "1");
				} else {
					view.transData.cardMode = "0";
					String pan = view.transData.boundCards.get(view.transData.selectedCardIndex).getPan();
					params = PayRequest.panParams(view.transData.cardMode, "\"pan\":\"" + pan + "\"", "2", "1");
				}
			}
			// Both branches end here, sending the confirm action's name with the params built
			// above and 0 as the last argument.
			view.engine.sendAction(PayRequest.actionOf(view.transData.confirmAction), params, 0);
		}
	}

	@Override
	public final void onQueryResult(CardQuery.QueryResult paramQueryResult) {
	}

	@Override
	public final void onMessage(String paramString) {
	}

	/**
	 * Dismisses the loading dialog first, then handles the reply according to the request recorded
	 * in state.
	 */
	@Override
	public final void onResponse(JSONObject json) {
		dialog.dismiss();
		int result = 0;

		switch (state) {
		case 1:
			transData.loginRules = JsonUtils.optValue(json, "login_rules");
			transData.registerUrl = JsonUtils.optString(json, "register_url");
			// Missing or empty login rules are turned into error code 2; otherwise result stays 0
			// and page 12 opens.
			result = transData.loginRules != null && transData.loginRules.length() > 0 ? 0 : 2;

			if (result != 0) {
				showErrorByCode(result);
			} else {
				gotoPage(12);
			}

			state = 0;
			break;
		case 2:
			// A result of 0 means success; then page 6 opens if pay-page data came back, else page
			// 5 if open-page data did, and with neither the page stays as it is.
			result = ResponseParser.parseCardInfo(transData, json, false);

			if (result != 0) {
				showErrorByCode(result);
			} else {
				if (transData.payPageData != null && transData.payPageData.length() > 0) {
					gotoPage(6);
				} else if (transData.openPageData != null && transData.openPageData.length() > 0) {
					gotoPage(5);
				}
			}

			state = 0;
			break;
		case 3:
			// the card was unbound on the server: drop it from the list and keep the selection valid
			TransactionData listData = cardList.transData;
			if (listData.boundCards != null && selectedIndex < listData.boundCards.size()) {
				listData.boundCards.remove(selectedIndex);
			}
			if (cardList.transData.boundCards != null && cardList.transData.boundCards.size() > 0) {
				// Keeps the selection on the same card: removing the selected card falls back to
				// index 0, and removing one before it shifts it down, e.g. removing index 1 while
				// 3 is selected leaves 2 selected.
				if (selectedIndex == cardList.transData.selectedCardIndex) {
					cardList.transData.selectedCardIndex = 0;
				} else if (selectedIndex < cardList.transData.selectedCardIndex) {
					cardList.transData.selectedCardIndex--;
				}
				cardList.cardAdapter.notifyChanged();
			} else {
				// An emptied list leaves no selection.
				cardList.transData.selectedCardIndex = -1;
			}
			// When this page's own card list is empty, the layout is rebuilt, which hides the
			// confirm button if there is no card form either.
			if (transData.boundCards == null || transData.boundCards.size() <= 0) {
				transData.selectedCardIndex = -1;
				onLayoutReady();
			}

			state = 0;
			break;
		case 4:
			// A result of 0 means success and leads to page 13; any other code shows an error.
			result = ResponseParser.parseUserInfo(transData, json);
			if (result != 0) {
				showErrorByCode(result);
				break;
			}
			gotoPage(13);

			state = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * Enables the confirm button only while the card form reports its input as valid.
	 */
	@Override
	public final void onInputInvalid(boolean paramBoolean) {
		if (confirmButton != null && confirmButton != null) {
			confirmButton.setEnabled(!paramBoolean);
		}
	}

	/**
	 * Puts a LoadingView carrying the page title into the title bar.
	 */
	@Override
	public final void prepareLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		String title = transData.pageTitle;
		LoadingView loadingView = new LoadingView(context, title);
		params.addRule(13, -1);
		titleBar.addView(loadingView, params);
	}

	/**
	 * Called by the card list when a card is removed; an index of -1 is ignored.
	 */
	@Override
	public final void onRemoveCard(int index) {
		selectedIndex = index;

		if (selectedIndex != -1) {
			// only cards bound on the server (bind type 0) need an unbind request
			if (transData.boundCards.get(index).getBindType() != 0) {
				if (cardList != null) {
					cardList.refresh();
				}
			} else {
				// Server-bound cards need a round trip; the list changes only when the reply
				// arrives in onResponse state 3.
				state = 3;
				backEnabled = false;
				dialog.showLoading(Strings.StringRes.loadingText);

				UPPayEngine engine = this.engine;
				String cardID = transData.boundCards.get(index).getCardId();
				String message = engine.unBoundMessage(engine.nativeHandle, cardID);
				engine.request.setBody(message);

				HashMap<String, String> header = new HashMap<String, String>(1);
				header.put("sid", engine.sessionId);
				engine.request.headers = header;
				engine.sendRequest("unbindcard");
			}

		}
	}

	/**
	 * Clears the bottom bar and rebuilds it from scratch, so it can run again after the bound-card
	 * list empties.
	 */
	@Override
	public final void onLayoutReady() {
		bottomBar.removeAllViews();
		RelativeLayout.LayoutParams contentLayoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.leftMargin = (contentLayoutParams.rightMargin = Constants.pageMargin);

		LinearLayout contentLayout;
		// When isOrderEmpty() is true the card-number form is shown; otherwise the list of bound
		// cards.
		if (isOrderEmpty()) {
			boolean noPayMode = transData.noPayMode;

			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(-1);

			if (transData.cardInputConfig != null) {
				cardInput = new CardQuery(context, transData.cardInputConfig, this);

				// The pan field, if the config contains one, is drawn larger, bold and in its own
				// colour.
				InputWidget panWidget = CardQuery.findWidget(cardInput.widgets, "pan");
				if (panWidget != null) {
					CardNumberWidget panField = (CardNumberWidget) panWidget;
					if (panField.textView != null) {
						panField.textView.setTextSize(17);
					}
					if (panField.textView != null) {
						panField.textView.getPaint().setFakeBoldText(true);
					}
					if (panField.textView != null) {
						panField.textView.setTextColor(-15365480);
					}
				}
				contentLayout.addView(cardInput);
			}

			if (transData.cardHelpUrl != null && transData.cardHelpUrl.length() > 0) {
				TextLink banlk = TextLink.create(context, null);
				banlk.setLabel(Strings.StringRes.cardHelpLink);
				banlk.setOnClickListener(new CardLinkClickListener(this));

				LinearLayout.LayoutParams paramsLink = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				paramsLink.leftMargin = Constants.itemMargin;
				paramsLink.topMargin = Constants.itemMargin;
				contentLayout.addView(banlk, paramsLink);
			}

			confirmButton = createContentLayout();
			// Starts enabled only when there is no form or the form is already complete;
			// onInputInvalid updates it afterwards.
			confirmButton.setEnabled(cardInput == null || cardInput.isComplete());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.buttonHeight);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(confirmButton, params);

			// No-pay mode drops the link buttons in this layout only; the bound-card layout always
			// adds them.
			if (!noPayMode) {
				addLinks(contentLayout);
			}
		} else {
			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setBackgroundColor(-1);

			TextView title1 = new TextView(context);
			title1.setText(Strings.StringRes.payWithCardTitle);
			title1.setTextSize(17);
			title1.setTextColor(-15365480);
			title1.getPaint().setFakeBoldText(true);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.titleMargin;
			params.leftMargin = Constants.itemMargin;
			contentLayout.addView(title1, params);

			TextView title2 = new TextView(context);
			title2.setText(Strings.StringRes.boundCardsHint);
			title2.setTextSize(14);
			title2.setTextColor(-6710887);

			// title2 reuses title1's layout params, so both get the same margins.
			contentLayout.addView(title2, params);
			cardList = new CardListView(context, transData, this);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(cardList, params);

			confirmButton = createContentLayout();
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.buttonHeight);
			params.topMargin = Constants.itemMargin;
			contentLayout.addView(confirmButton, params);

			addLinks(contentLayout);
		}

		bottomBar.addView(contentLayout, contentLayoutParams);

		// With no form and no bound cards there is nothing to confirm, so the button is hidden.
		if (cardInput == null && (transData.boundCards == null || transData.boundCards.size() <= 0))
			confirmButton.setVisibility(View.GONE);
	}

	@Override
	public final void onBackPressed() {
		// In no-pay mode back runs the base behaviour at once and then clears the flag; otherwise
		// a confirm dialog asks before exiting.
		if (transData.noPayMode) {
			super.onBackPressed();
			transData.noPayMode = false;
		} else {
			BackClickListener okListener = new BackClickListener(this);
			DisplayBackListener cancelListener = new DisplayBackListener(this);
			dialog.setListeners(okListener, cancelListener);
			dialog.showConfirm(Strings.StringRes.exitTitle, Strings.StringRes.exitMessage, Strings.StringRes.confirmText,
					Strings.StringRes.cancelText);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (cardInput != null) {
			cardInput.clearFocus();
		}
	}
}
