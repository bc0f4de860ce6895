/*
 * Walks the help screens of the demo shop. The first test goes from settings to about, then checks
 * the version screen shows text starting with "v". It then opens help, checks the three topics and
 * the first topic's title, and checks the page loaded for that topic. The second test opens the
 * import screen from main-setting window 1223 and checks that its title help button loads a page
 * naming the import file.
 */
package com.ixsalia.moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.bpartner.ImportContactsTest;
import com.ixsalia.export.importPreviewActivity;
import com.ixsalia.milestone.Help;
import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.about_ixsalia;
import com.ixsalia.milestone.mainSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about screen with the version, and the help topics it leads to. */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	@After
	public void tearDown() {
		RunApp.closeDatabase();
	}

	@Test
	public void aboutShowsTheVersionAndHelpShowsATopic() throws Exception {
		// Demo login, then the main menu's title button, opens the settings screen.
		MoreSetting settings = OwnShop.settings(OwnShop.demo());
		RunApp.click(settings, R.id.about);
		About about = RunApp.open(shadowOf(settings).getNextStartedActivity());

		RunApp.click(about, R.id.about);
		Intent version = shadowOf(about).getNextStartedActivity();
		assertEquals(about_ixsalia.class.getName(), version.getComponent().getClassName());
		about_ixsalia info = RunApp.open(version);
		assertTrue(((TextView) info.findViewById(R.id.version)).getText().toString().startsWith("v"));

		RunApp.click(about, R.id.help);
		Help help = RunApp.open(shadowOf(about).getNextStartedActivity());
		ListView topics = help.findViewById(R.id.helplist);
		// The help list has three topics. Clicking the first opens HelpDisplay, whose WebView gets
		// HTML loaded with a base URL.
		assertEquals(3, topics.getAdapter().getCount());
		assertEquals("如何开销售单", ((TextView) topics.getAdapter().getView(0, null, topics).findViewById(R.id.help_title)).getText().toString());
		shadowOf(topics).performItemClick(0);
		HelpDisplay display = RunApp.open(shadowOf(help).getNextStartedActivity());
		WebView page = display.findViewById(R.id.helpview_contents);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("销售结算"));
	}

	@Test
	public void helpButtonOfTheImportScreenShowsItsTopic() throws Exception {
		RunApp.loginDemo();
		mainSetting settings = RunApp.open(new Intent(RunApp.app(), mainSetting.class));
		// ImportContactsTest.findWindowItem finds the view for window 1223 inside the settings
		// scroll view.
		ImportContactsTest.findWindowItem(settings.findViewById(R.id.svMainSetting), "1223").performClick();
		importPreviewActivity preview = RunApp.open(RunApp.nextActivity(settings, 5000));
		RunApp.click(preview, R.id.ui_titlebar_help_btn);
		HelpDisplay display = RunApp.open(RunApp.nextActivity(preview, 5000));
		WebView page = display.findViewById(R.id.helpview_contents);
		// The import screen's help page names import_product.csv.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("import_product.csv"));
	}
}
