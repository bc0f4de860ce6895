/*
 * Activity whose layout comes from the ContentView annotation. On creation it runs the view
 * injection and then looks up the search-bar fragment.
 */
package com.ixsalia.modules.multiselection;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixsalia.milestone.R;
import com.ixsalia.ui.main201404.activity.MainRootActivity;
import com.ixsalia.util.xUtils.ViewUtils;
import com.ixsalia.util.xUtils.view.ViewFinder;
import com.ixsalia.util.xUtils.view.annotation.ContentView;

@ContentView(R.layout.activity_test)
public class TestActivity extends MainRootActivity{
    Fragment searchBarFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.injectObject(this, new ViewFinder(this));

        // findFragmentById returns null when no fragment has this id, so searchBarFragment may be
        // null.
        searchBarFragment = getSupportFragmentManager().findFragmentById(R.id.frag_search_bar);
    }
}
