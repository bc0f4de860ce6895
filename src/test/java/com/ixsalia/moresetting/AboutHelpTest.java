package com.ixsalia.moresetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.RunApp;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.Help;
import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.OwnShop;
import com.ixsalia.milestone.R;
import com.ixsalia.milestone.about_ixsalia;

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
		MoreSetting settings = OwnShop.settings(OwnShop.demo());
		DatabaseHelper db = new DatabaseHelper(RunApp.app());
		db.db.execSQL("insert into T_HELP(_id, sQuestionTitle) values (7, '如何开销售单')");
		db.db.execSQL("insert into T_HELPDOC(_id, nHelpID, sText) values (71, 7, '<p>在主菜单点销售</p>')");
		db.close();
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
		assertEquals(1, topics.getAdapter().getCount());
		shadowOf(topics).performItemClick(0);
		HelpDisplay display = RunApp.open(shadowOf(help).getNextStartedActivity());
		WebView page = display.findViewById(R.id.helpview_contents);
		assertEquals("<p>在主菜单点销售</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
	}
}
