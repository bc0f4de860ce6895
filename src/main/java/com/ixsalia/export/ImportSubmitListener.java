/*
 * Click handler for the preview screen's submit button: it disables the button, which is not
 * re-enabled here, runs a non-preview import with the activity's shop id and import type, then
 * shows the result toast.
 */
package com.ixsalia.export;

import android.view.View;
import android.widget.Button;

import com.ixsalia.milestone.R;

final class ImportSubmitListener implements android.view.View.OnClickListener {
	importPreviewActivity activity;
	
	ImportSubmitListener( importPreviewActivity act ) {
		activity = act;
	}
	
	public void onClick(View v)
	{
		//disable the button
		Button importSubmit = (Button) activity.findViewById( R.id.import_submitBtn );
		importSubmit.setEnabled( false );
		
		activity.importer.importRows( importPreviewActivity.shopId, importPreviewActivity.importType, false );
		
		ProductCsvImporter.showImportResult();
	}
}
