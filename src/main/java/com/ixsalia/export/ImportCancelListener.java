/*
 * Click handler that resets the preview activity's pending import through its static resetImport,
 * then finishes the activity.
 */
package com.ixsalia.export;

import android.view.View;

final class ImportCancelListener implements android.view.View.OnClickListener {
	importPreviewActivity activity;
	
	ImportCancelListener( importPreviewActivity act ) {
		activity = act;
	}
	
	public void onClick( View v )
	{
		importPreviewActivity.resetImport( activity );
		activity.finish();
	}
}
