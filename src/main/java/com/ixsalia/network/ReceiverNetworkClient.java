/*
 * Sends a request to the server by packing user, range and channel fields into a Bundle on an
 * Intent, handing it to a new NetworkUpdateService that is started at once, and then registering a
 * networkBroadcastReceiver for the "lq.connection" action to take the reply. Most constructors go
 * through dispatchRequest to startRequest, which fills the fields from the "settings" preferences
 * and the local user row. The phone-based constructor fills the fields itself without reading the
 * user row. The receiver stays registered until stopReceiver is called.
 */
package com.ixsalia.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

/**
 * 用来与服务器交互的类。
 * <br/>说明：交付和数据库将要传回的数据交付service。
 */
public final class ReceiverNetworkClient 
{

	/**
	 * Set by every constructor to the request's context, and the service is built with it.
	 */
	Context context = null;
	networkBroadcastReceiver receiver = null;
	/**
	 * Holds the service started for this request; each constructor starts at most one.
	 */
	NetworkUpdateService requestThread = null;
	private String channelId;
	
	/**
	 * 以操作代码 201 发送请求，mess 作为直接替换的消息。
	 */
	public ReceiverNetworkClient( Context cont, String mess ){
		// The message goes in as sMsg, so it is sent under LOGIN_MESSAGE while sTablename is sent
		// as an empty string.
		startRequest( cont, 201, -1, -1, null, mess );
	}
	/** 【公用】按操作代码和开始、结束位置发送请求  */
	public ReceiverNetworkClient( Context cont,int action, long startPos, long endPos ){
		dispatchRequest( cont, action, startPos, endPos, null );
	}
	/** 使用指定渠道ID，以操作代码 5 发送请求  */
	public ReceiverNetworkClient( Context cont,String channelId, long startPos){
		// Must be stored before dispatching, because startRequest reads this field to choose the
		// channel; a null or empty value falls back to the string resource.
		this.channelId = channelId;
		// Action 5 is sent with a range start of -1 and the given position as the range end.
		dispatchRequest( cont, 5, -1, startPos, null );
	}
	/** 【公用】按操作代码、开始、结束位置和消息发送请求  */
	public ReceiverNetworkClient( Context cont,int action, long startPos, long endPos, String mess ){
		dispatchRequest( cont, action, startPos, endPos, mess );
	}
	/** 以操作代码 161 发送请求，不读取本地用户数据 */
	public ReceiverNetworkClient(Context cont, String phone, String mess){
		context = cont;
		Intent intent = new Intent( );
		Bundle data = new Bundle( );
		data.putInt( NetworkConstants.sType, 161 );
		data.putString( NetworkConstants.nShop_ID, "-1" );
		//使用当前时间和一个随机数产生请求id
		long userId = System.currentTimeMillis() + ((long)(Math.random()*1000L));
		data.putString( NetworkConstants.nUser_ID, String.valueOf(userId) );
		data.putString( NetworkConstants.sPassword, mess );
		data.putString( NetworkConstants.nRange_Start, "-1" );
		// The range end is the current time in milliseconds rather than a stored position.
		data.putString( NetworkConstants.nRange_End, System.currentTimeMillis()+"" );
		data.putString( NetworkConstants.sMobile_Number, phone );
		data.putString( NetworkConstants.nChannel_ID, context.getString( R.string.r_channelID ) );
		String nShopID = context.getSharedPreferences("settings", 0 ).getString( NetworkConstants.LOCAL_SHOP_ID, "0" );
		data.putString( NetworkConstants.LOCAL_SHOP_ID, nShopID );
		intent.putExtras( data );
		
		requestThread = new NetworkUpdateService( context, intent );
		requestThread.start();
		receiver = new networkBroadcastReceiver( context );
		receiver.registerAction( "lq.connection" );
	}
	
	/**
	 * Passes null as sMsg, so LOGIN_MESSAGE is sent as null in these requests.
	 */
	private void dispatchRequest( Context cont, int action, long startPos, long endPos, String mess ){
		startRequest( cont, action, startPos, endPos, mess, null );
	}

	/**
	 * 开始向服务器发送请求，并由Broadcast接受。
	 * @param cont 上下文
	 * @param action 操作代码
	 * @param startPos 相应操作开始位置
	 * @param endPos 恰当的相应操作结束位置
	 * @param mess 发送的消息
	 * @param sMsg 直接替换的消息
	 */
	private void startRequest( Context cont, int action, long startPos, long endPos, String mess, String sMsg ){
		this.context = cont;
		System.out.println(cont.toString()+" Thread.currentThread()"+Thread.currentThread());
		Intent intent = new Intent( );
		Bundle data = new Bundle( );
		data.putInt( NetworkConstants.sType, action );
		
		SharedPreferences shared = cont.getSharedPreferences( "settings", 0 );
		String userid = shared.getString( "user_id" , "" );
		String user_mail = shared.getString( "user_mail", "" );
		String user_name = shared.getString( "user_name", "" );
		String nShopID = shared.getString( NetworkConstants.LOCAL_SHOP_ID , "0" );
		// With no stored user there is nothing to send. During construction the receiver is still
		// null, so stopReceiver does nothing and no service starts.
		if( userid.length() == 0 ){
			stopReceiver();
			return;
		}
		DatabaseHelper db = new DatabaseHelper( cont );
		// user_id must hold a number; an empty or missing value stops the request above.
		Cursor csr = db.queryUser( Long.parseLong( userid ) );
		// The request is sent only when the user ID has a row in the local database; otherwise no
		// service starts and no receiver is registered.
		if(csr.moveToFirst()){
			data.putString( NetworkConstants.nShop_ID,csr.getString( csr.getColumnIndex( "nShopID" ) ) );//店铺ID
			data.putString( NetworkConstants.nUser_ID, userid ); // 用户ID
			data.putString( NetworkConstants.sPassword, csr.getString( csr.getColumnIndex( "sUserPassword" ) ) );		//本地密码
			data.putString( NetworkConstants.nRange_Start, String.valueOf( startPos ) ); //开始位置
			data.putString( NetworkConstants.nRange_End, String.valueOf( endPos ) ); //结束位置
			data.putString( NetworkConstants.sMobile_Number, csr.getString( csr.getColumnIndex( "sUserPhone" ) ) ); // 用户联系方式
			// A null message becomes empty, so sTablename is never null in the bundle.
			if(mess==null)
				mess = "";
			data.putString( NetworkConstants.sEmail_ID, user_mail);
			data.putString( NetworkConstants.sOperation_ID, user_name);
			data.putString( NetworkConstants.sTablename, mess );
			data.putString( NetworkConstants.LOCAL_SHOP_ID, nShopID );
			data.putString( NetworkConstants.platformKey, "android" );
			if (this.channelId==null||"".equals(this.channelId)) 
				data.putString( NetworkConstants.nChannel_ID, cont.getString( R.string.r_channelID ) );
			else
				data.putString( NetworkConstants.nChannel_ID,this.channelId);
			data.putString( NetworkConstants.LOGIN_MESSAGE, sMsg );	//用于登录消息
			
			intent.putExtras( data );
			requestThread = new NetworkUpdateService( context, intent );
			requestThread.start();
			receiver = new networkBroadcastReceiver( context );
			receiver.registerAction( "lq.connection" );
		}else
			stopReceiver();
		// The cursor and database are closed after the service starts, because the needed values
		// have already been copied into the Bundle as strings.
		csr.close();
		db.close();
		
	}
	
	/**停止此Receiver工作*/
	public void stopReceiver( ){
		// The null check makes repeated calls, or calls made before any receiver was registered,
		// do nothing; clearing the field afterwards keeps the next call a no-op.
		if( receiver != null ){
			new IntentFilter( ).addAction( "lq.connection" );
			// Unregisters through the context the receiver was built with, which is the request
			// context.
			receiver.context.unregisterReceiver( receiver );
			receiver = null;
		}
	}

}
