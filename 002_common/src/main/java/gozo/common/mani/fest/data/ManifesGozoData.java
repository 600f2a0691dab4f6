package gozo.common.mani.fest.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifesGozoData {

	/** 	
	 * @description Function to determine the 
	 * 					meta data, and return the value. 
	 * @param key meta-data key
	 * @param cont context used to reach the package manager
	 * @return the meta-data value for the key
	 * @throws PackageManager.NameNotFoundException
	 */
	public static String getMetaData(String key, Context cont) throws PackageManager.NameNotFoundException 
    {
    	String data = "";
    	ApplicationInfo ai = null;
    	// Throws NameNotFoundException when the package cannot be resolved.
    	ai = cont.getPackageManager().getApplicationInfo( cont.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        // Returns null for an absent key. If the manifest declares no meta-data at all, the bundle
        // itself is null.
        data = bundle.getString(key);
        return data;
    }
}
