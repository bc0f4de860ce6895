/*
 * Click handler that resets the preview activity's pending import through its static resetImport,
 * then finishes that activity.
 */
package com.ixsalia.export;

import android.view.View;

final class ImportCloseListener implements android.view.View.OnClickListener {
		importPreviewActivity activity;
		
		ImportCloseListener( importPreviewActivity act ) {
			activity = act;
		}
		
		public void onClick( View v )
		{
			importPreviewActivity.resetImport( activity );
			activity.finish();
		}
}
