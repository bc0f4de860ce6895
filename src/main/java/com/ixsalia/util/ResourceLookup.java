package com.ixsalia.util;

import android.content.Context;

/**
 * Use this class to lookup your current resources (particularly when a dynamic R file is generated at upon compile)
 * 
 * 
 */
public final class ResourceLookup {
	
	/**
	 * Lookup the id of a specific resource
	 * @param c context
	 * @param resourceType type of resource to lookup (for example bitmap)
	 * @param resourceLabel the label of the resource
	 * @return the ID of the resource, or 0 if not found
	 */
	public static int getResourceId(Context c, String resourceType, String resourceLabel){
		int cID = 0;
		// For example, resource type "drawable" builds "<package>.R$drawable". The R class must
		// live under the package name returned by getPackageName.
		String qualifiedClassName = c.getPackageName() + ".R$" + resourceType;
		try {
			// read the field of the generated R inner class by reflection
			Class dynaClass = Class.forName(qualifiedClassName);
			cID = dynaClass.getField(resourceLabel).getInt(dynaClass);
		} catch (Exception e) {
			// A missing class or label, or any other reflection failure, leaves the result at 0.
			e.printStackTrace();
		}
		return cID;
		
	}

}
