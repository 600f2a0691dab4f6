package com.velvavan.lib;

import android.util.Log;

/**
 * This is Test class.
 * 
 * Ce test permet de verifier la validité de la librerie 
 *
 */
public class TestClass {
	
	/**
	 * Writes a debug log entry to show the library is linked and callable.
	 */
	public void runLib(){
		Log.d("lib", "lib");
	}

}
