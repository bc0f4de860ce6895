/*
 * Runs the start screen's setup work in order: shop id, global variables, an HTTP log test, the
 * stock update and shop data migration. It then sends "login" to screen.handler, so the login step
 * begins only after migration returns.
 */
package com.ixsalia.milestone;

import android.os.Message;

import com.ixsalia.stock2.ShopDataMigrator;

final class StartupRunnable implements Runnable {
			final StartScreen screen;
			StartupRunnable(StartScreen screen){
				this.screen = screen;
			}
			@Override public final void run() {
				screen.getShop_id();
				screen.loadGlobalVariable();
				screen.testLogHttp();
                ShopDataMigrator mgr = new ShopDataMigrator(screen);
				ShopDataMigrator.updateStockForShop(null);
                mgr.migrate();
				Message msg=new Message();
				msg.obj="login";
				screen.handler.sendMessage(msg);
				
			}
		}
