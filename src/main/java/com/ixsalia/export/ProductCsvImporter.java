/*
 * Reads a CSV file from the ixsalia folder on external storage and checks its first line against
 * the expected header. It then fills headerColumns and dataRows for a preview, or also writes
 * products or product types to the database in one transaction. The constructor loads language,
 * shop and user ids from the "settings" preferences and writes header-only templates. importRows
 * then calls readImportFile, which picks the path and header by import type. Most fields are
 * static and shared across instances, and showImportResult reports the last importRows outcome as
 * a toast.
 */
package com.ixsalia.export;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

public final class  ProductCsvImporter
{  
	/**
	 * Non-blank data rows seen by the last importRows call, preview runs included.
	 */
	private static int importedCount = 0;
	
	/**
	 * Overwritten by both writeTemplateFile and readImportFile; importRows deletes the file at
	 * this path when its header does not match.
	 */
	private static String currentPath = "";
	/**
	 * Set with a leading byte-order mark by writeTemplateFile and without one by readImportFile.
	 */
	private static String headerLine = "";
	private String exportDirectory = Environment.getExternalStorageDirectory().getPath() + "/ixsalia/";
	private String productCsvPath = exportDirectory+"import_product.csv";
	private String productTypeCsvPath = exportDirectory+"import_product_type.csv";
	private static String reserved = "";
	
	//for DatabaseHelper operation
	private static long shopId = -1;
	/**
	 * Static and only ever changed to 200002, so once one instance finds no language, later
	 * instances keep that value.
	 */
	private static long sourceType = 200001;
	private static Context context = null;
	private static long userId = -1;
	
	//for language
	private static String language = "";
	
	//if successful imported
	public static boolean importSucceeded = false;
	
	//for data preview
	public String [] headerColumns = null;
	/**
	 * One entry per line after the header, null for blank lines; allocated only when there is at
	 * least one data line.
	 */
	public String [][] dataRows = null;
	
	public ProductCsvImporter( Context outerContext )
	{
		context = outerContext;
		
		SharedPreferences set = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		language =  set.getString("language", "");
        String shopIdText = set.getString("shop_id", "");
        String userIdText = set.getString("user_id", "");
        
        // sourceType 200002 is then passed to insertProduct for every imported product.
        if( language.equals( "" )) //no language set
        {
        	language = "en";
        	sourceType = 200002;
        }
        // An unset id leaves the static value as it was, -1 at first; a non-numeric one makes
        // parseLong throw out of the constructor.
        if( !shopIdText.equals("") )
        {
        	shopId = Long.parseLong( shopIdText );	
        }
        if( !userIdText.equals("") )
        {
        	userId = Long.parseLong( userIdText );
        }
        
		boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
    	  if (Environment.MEDIA_MOUNTED.equals(state)) {
    	    // We can read and write the media
    	    mExternalStorageAvailable = true;
    	  }
    	  if (mExternalStorageAvailable) {
    	   	File dir = new File(exportDirectory);
            if (!dir.exists())
            	dir.mkdir();
            
            //create the templates if they don't exist yet,
            //the product type template only after the product template was newly created
            boolean rc = false;
            String columnNames = context.getString( R.string.import_template_column_names );
        	// rc is true only for a newly written product template, so a type template deleted on
        	// its own is not written again.
        	rc = writeTemplateFile( productCsvPath, columnNames );
        	
        	if( rc )
        	{
        		columnNames = context.getString(R.string.import_template_type_column_names);
        		rc = writeTemplateFile(productTypeCsvPath, columnNames);
        	}
    	  } else {
    	    // Something else is wrong. It may be one of many other
    	    // states,
    	    // but all we need to know is we can neither read nor write
    	    Toast.makeText(context,	context.getString(R.string.export_sdcard_nofound), Toast.LENGTH_SHORT).show();
    	  }
       
	}
	
	/**
	 * Returns the file as one sanitised string, or null if it cannot be opened or read. Any
	 * importType other than 1 or 2 keeps currentPath and headerLine from the last call that set
	 * them.
	 */
	private String readImportFile( int importType )
	{		
	     //set according to importType
		 switch( importType )
		 {
		 	case 1: //product
		 		currentPath = productCsvPath;
		 		headerLine = context.getString(R.string.import_template_column_names);
		 		break;
		 	case 2: //product type
		 		currentPath = productTypeCsvPath;
		 		headerLine = context.getString(R.string.import_template_type_column_names);
		 		break;
		 }
	
		String contents = null;
		try
		{
			File rf = new File( currentPath );
			// The buffer is sized by the byte count; slots the decoded characters leave unfilled
			// stay NUL and are dropped by the trim below.
			int fileLen  = (int)rf.length();
			char [] buff = new char [ fileLen];		
			EncodingAwareReader rd = new EncodingAwareReader( new FileInputStream(rf), "GBK" );
			BufferedReader br = new BufferedReader( rd );
			br.read( buff );
			br.close();
			contents = new String( buff );
			
			if(  !rd.charset.equals("UTF-8") )
			{
				byte [] b = contents.getBytes();
				contents = new String( b, "UTF-8" );
			}
			//remove all possible sql injection commands
			contents = contents.trim();
			// The removals also reshape the CSV: quotes vanish, so "12.5" becomes 12.5, and a
			// comma inside quotes still splits a field.
			contents = contents.replace(";", "");
			contents = contents.replace("<", "");
			contents = contents.replace(">", "");
			contents = contents.replace("--", "");
			contents = contents.replace("'", "");
			contents = contents.replace("?", "");
			contents = contents.replace("\"", "");
			
		}catch( FileNotFoundException e )
		{
			Log.e( "ixsalia_import", "file not found" );
			contents = null;
		}catch( IOException e )
		{
			Log.e( "ixsalia_import", "IO error" );
			contents = null;
			Log.e( "ixsalia_import", e.toString() );
		}
		return contents;		
	}
	
	
	/**
	 * Returns true only when the header matched and every data row ran without an exception;
	 * preview true skips the database writes but still counts rows. The shopId parameter hides the
	 * static field and only feeds nshopId, while rows are stored under ProductCsvImporter.shopId.
	 */
	public boolean importRows( long shopId, int importType, boolean preview)
	{		
		boolean b_import_succeeded = false;
		long nshopId = shopId;
		// Example: a shopId of 0 or -1 becomes 500000, which insertProduct receives.
		if( nshopId <= 0 )
			nshopId = 500000;
		
		//read out the content
		String contents = readImportFile( importType );
		if( contents == null )
		{
			importSucceeded = false;
			return false;
		}
		// Splitting always yields at least one element, so lines[0] exists; an empty file fails
		// the header check and is deleted.
		String lines [] = contents.split( "\n" );		
		//first line compare with the header line, indicates the validity of the file
		headerLine = headerLine.trim();
		lines[0] = lines[0].trim();
		// Dropping the first character lets a line that still starts with the one-character
		// byte-order mark match the header.
		if( lines[0].equals(headerLine) || ( lines[0].length() > 0 && lines[0].substring( 1 ).equals(headerLine) )) //it's a valid csv file, check each line
		{			
			headerColumns = lines [0].split( "," );
			
			DatabaseHelper databaseHelper = new DatabaseHelper( context );
			// One transaction covers all rows, so an exception in any row undoes the rows before
			// it too.
			databaseHelper.database.beginTransaction();
			try{
				importedCount = 0;
				int len = lines.length;	
				//for data preview
				if ( (len - 1) > 0 ) {
					dataRows = new String[len - 1][];
				}
				
				//check each line of the data, if valid record, store to the database (PRODUCT, CATEGORY)
				for( int i=1; i < len; i++ )
				{
					//separate by comma
					if( !lines[i].trim().equals("") )
					{
						lines[i] = lines[i].replace("\r", "");
						//can trim the carriage return symbol
						lines[i] = lines[i].trim();
						// split drops trailing empty strings, so a product row ending in blank
						// columns has fewer than eight fields and fields[7] throws, failing the
						// whole import.
						String fields [] = lines [i].split(",");
						dataRows[i-1] = fields.clone();
						if( !preview )
						{
							switch( importType )
							{
								case 2: //product type
								{
									//fields[0] is the product type name
									databaseHelper.insertProductType( fields[0] );
								}
								break;
								case 1: //product
								{
									// Blank prices become 0; non-numeric text throws
									// NumberFormatException, which the catch below turns into a
									// failed import.
									double fPrice = 0;
									if (fields[2] != null
											&& !fields[2].equals(""))
										fPrice = Double.parseDouble(fields[2]);
									double fCostPrice = 0;
									if (fields[3] != null
											&& !fields[3].equals(""))
										fCostPrice = Double.parseDouble(fields[3]);
									double fVIPPrice = 0;
									if (fields[4] != null
											&& !fields[4].equals(""))
										fVIPPrice = Double.parseDouble(fields[4]);
									double fRate = 0; // 折扣
									if (fields[5] != null
											&& !fields[5].equals(""))
										fRate = Double.parseDouble(fields[5]);
									
									long  fStock = 0;
									if( fields[7] != null && !fields[7].equals("") )
									{
										fStock = Long.parseLong(fields[7]);
									}
									//ProductTransacType is 600001, StockTransacType is 100002
									long latestIdFromProduct = databaseHelper.insertProduct(ProductCsvImporter.shopId, fields[0], fields[1], nshopId, 600001, fVIPPrice, fCostPrice, fCostPrice,
											fPrice, fields[6],  "", 400001,  fStock, sourceType, userId, "");
									// Example: stock 10 at cost 2.5 gives 25.0, stored as the
									// document's fAmount and fReceived.
									double fAmount = fStock * fCostPrice;
									
									//stock can only be imported once the initial warehouse has been set
									if( !databaseHelper.isWarehouseStockInitialized() )
									{
										//show initialization instructions
										Toast.makeText( context, context.getString(R.string.initialWarehouseStockMsg), 1000).show();
										// This leaves only the switch: the product stays inserted
										// and counted, no stock is written, and the toast repeats
										// for each such row.
										break;
									}
									
									//create a stock document with the imported quantity, 400001 as the measurement unit
									if( fStock != 0 )
									{
										long docShopId = ProductCsvImporter.shopId;
										String productName = fields[0];
										long physicalInventoryId = Long.parseLong(context.getString(R.string.default_nPhysicalInventoryID));
										long docUserId = userId;
										long warehouseId = ProductCsvImporter.shopId;
										long docId = System.currentTimeMillis();
										long stockDirection = databaseHelper.getStockDirection( 100002 );
										long docDateTime = System.currentTimeMillis();
										double stockQty = databaseHelper.getProductStockQty( latestIdFromProduct );
										double stockAmount = databaseHelper.getProductStockPrice( latestIdFromProduct ) * fStock;
										
										// The product name is bound to the ? placeholder by
										// execSQL; the other values are concatenated into the
										// text.
										String docSql = "insert into T_PRODUCTDOC(_id, nShopID,nProductTransacType,nStcokDirection,nProductID,sProductName,nProductQty,nStockQty,nProductUnit,fPrice,fAmount,fStockAmount,fReceived,nPhysicalInventoryID,nUserID,nbPartnerID,sBPartnerContact,sBPartnerMobile,nWarehouseID,sText,nDateTime) VALUES("
												+ docId + "," + docShopId + ",100002," + stockDirection + "," + latestIdFromProduct
												+ ",?," + fStock + "," + stockQty + ",400001," + fCostPrice
												+ "," + fAmount + "," + stockAmount + "," + fAmount + "," + physicalInventoryId
												+ "," + docUserId + ",0,'" + "" + "','" + "" + "'," + warehouseId + ",'" + ""
												+ "'," + docDateTime + ");";
										
										//update the product stock quantity
										String productSql = "update T_PRODUCT set nStockQty=" + fStock
												+ " ,nIsUpdated=0 ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where _id = "
												+ latestIdFromProduct + " and nShopID = " + docShopId + ";";
										
										long stockDateTime = System.currentTimeMillis();
										// A plain sum; example: warehouse 5, product 12 and helper
										// shop 5 give 22.
										long stockId = warehouseId + latestIdFromProduct + databaseHelper.shopId;
										double stockValue = fStock * fCostPrice;
										
										//update the warehouse stock if the product already has an entry, else create one
										String querySql = "select * from T_STOCK where nWarehouseID ='" + warehouseId
												+ "' and nProductID = '" + latestIdFromProduct
												+ "' and sIsActive = 'Y'  and nShopID = '" + databaseHelper.shopId + "';";
										Cursor cursor = databaseHelper.database.rawQuery( querySql, null );
										String stockSql;
										if( cursor.moveToFirst() )
										{
											double quantity = cursor.getDouble(cursor.getColumnIndex("nQuantity"));
											double stockPrice = cursor.getDouble(cursor.getColumnIndex("fStockPrice"));
											long stockTransacType = 100002;
											if( stockTransacType == 100001 )
												fCostPrice = stockPrice;
											// Example: 4 in stock at 2.0 plus 6 imported at 3.0
											// gives newQuantity 10.0 and fStockAmount 26.0, and
											// fStockPrice is written as the SQL expression
											// 26.0/10.0, which SQLite evaluates to 2.6.
											double newQuantity = 1 * fStock + quantity;
											stockSql = "update T_STOCK set [nIsUpdated]=0,nQuantity = " + newQuantity
													+ ",sProductName = ?,fStockPrice="
													+ (fCostPrice * fStock * 1.0 + stockPrice * quantity) + "/" + newQuantity
													+ ",fStockAmount =" + (fCostPrice * fStock * 1.0 + stockPrice * quantity) + ",nDateTime =" + stockDateTime
													+ ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where nWarehouseID = "
													+ warehouseId + " and nProductID = " + latestIdFromProduct
													+ " and sIsActive = 'Y'  and nShopID = " + databaseHelper.shopId + ";";
										}
										else
										{
											stockSql = "insert into T_STOCK (_id, nWarehouseID, nProductID, sProductName, nQuantity, nProductUnit, fStockPrice, fStockAmount, nDateTime, sIsActive,nUserID,nShopID,nIsUpdated,nOperationTime,sPlatform) values ("
													+ stockId + "," + warehouseId + "," + latestIdFromProduct + ",?"
													+ "," + fStock + ",400001," + fCostPrice + "," + stockValue + "," + stockDateTime
													+ ",'Y', " + databaseHelper.userId + "," + databaseHelper.shopId + ",'"
													+ databaseHelper.isUpdated + "'," + System.currentTimeMillis() + ",'"
													+ databaseHelper.platform + "');";
										}
										// The cursor closes before the writes, which run as
										// document, product, then stock; the stock write is
										// skipped when warehouseId is 0.
										cursor.close();
										databaseHelper.database.execSQL( docSql, new Object[] { productName } );
										databaseHelper.database.execSQL( productSql );
										if( warehouseId != 0 )
											databaseHelper.database.execSQL( stockSql, new Object[] { productName } );
									}
								}
								break;
								default: break;
							}
						}
						importedCount ++;
					}
				}
				
				databaseHelper.database.setTransactionSuccessful();
				b_import_succeeded = true;
			}catch(Exception e){
				// Ending without setTransactionSuccessful rolls back every row; importedCount
				// keeps a partial count, but showImportResult reports failure.
				databaseHelper.database.endTransaction();
				databaseHelper.close();
				e.printStackTrace();
				importSucceeded = b_import_succeeded;
				return false;
			}
			
			databaseHelper.database.endTransaction();
			databaseHelper.close();
			
		}else {
			//not a valid import file, remove it
			File iFile = new File( currentPath );
			if( iFile.exists() )
				iFile.delete();
		}
		
		importSucceeded = b_import_succeeded;
		
		return b_import_succeeded;
	}
	
	/**
	 * Writes a byte-order mark, the header and a line break only if templatePath is absent,
	 * returning true just then; an existing file gives false. It also sets the static headerLine
	 * and currentPath.
	 */
	private static boolean writeTemplateFile(String templatePath, String header_name)
	{
		boolean b = false;
		//UTF-8 byte order mark
		byte[] buff = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
		// The three bytes are decoded with the platform default charset before the header is
		// appended.
		headerLine = new String( buff );
		headerLine = headerLine + header_name;
		
		currentPath = templatePath;
		File f = new File( currentPath );
        if( !f.exists() )
        {
        	try 
        	{
        		f.createNewFile();
        		
        		//save the header
        		BufferedWriter bw = new BufferedWriter(
                        new FileWriter(currentPath) );
        		bw.write( headerLine, 0, headerLine.length() );
        		bw.newLine();
        		bw.close();
        		b = true;
        	}catch( FileNotFoundException e )
    		{
    			Log.e( "ixsalia_import", "file not found" );
    			b= false;
    		}catch( IOException e )
    		{
    			Log.e( "ixsalia_import", "IO error" );
    			b= false;
    			Log.e( "ixsalia_import", e.toString() );
    		}
        }
        return b;
	}
	
    /**
     * On success shows the import_success text, the count (for example 12), a space and the
     * import_success_records text; otherwise the failure text. Uses the static context of the last
     * instance built.
     */
    static public void showImportResult()
    {
    	if( importSucceeded )
    	{
    		Toast.makeText( context, 
    				context.getString(R.string.import_success) + importedCount
    				+ " " + context.getString(R.string.import_success_records), 
    				Toast.LENGTH_SHORT).show();
    	}else
    	{
    		Toast.makeText(context, context.getString(R.string.import_fail), Toast.LENGTH_SHORT).show();
    	}
    }
}
