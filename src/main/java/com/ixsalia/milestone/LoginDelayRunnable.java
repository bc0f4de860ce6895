/*
 * Moves from the start screen to the login screen once the delay set by the start screen handler
 * has run out.
 */
package com.ixsalia.milestone;

import android.content.Intent;

final class LoginDelayRunnable implements Runnable {
				final StartScreenHandler handler;
				LoginDelayRunnable(StartScreenHandler handler){
					this.handler = handler;
				}
				@Override public final void run() {
			        // isFinishing is checked first, so a start screen that is already closing does
			        // not launch LoginActivity.
			        boolean isFinished = handler.screen.isFinishing();
			        if(!isFinished){
			        	 Intent intent = new Intent(handler.screen , LoginActivity.class);
					        handler.screen.startActivity(intent);
					        // The start screen finishes right after starting login, so Back does
					        // not return to it.
					        handler.screen.finish();
			        }
				}
	}
