/*
 * Resolves resource names shaped prefix.type.name to ids. getIdentifier asks Resources, while
 * getResource and getResouceArray read the field from the app's generated R class by reflection. A
 * name with fewer than three parts, or one that matches nothing, gives 0 or an empty array.
 */
package com.u8.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {
	
	public static int getIdentifier(Context context, String resourceName) {
		if (resourceName == null) {
			return 0;
		}

		// "R.drawable.icon" gives type drawable and name icon. The limit of 3 keeps any further
		// dots inside the name.
		String[] parts = resourceName.split("\\.", 3);

		if (parts.length == 3) {
			return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
		}

		return 0;
	}
	
	public static int[] getResouceArray(Context context, String resourceName) {
		int result[] = null;

		String[] parts = resourceName.split("\\.", 3);

		if (parts.length == 3) {
			Object obj = getResourceId(context, parts[2], parts[1]);

			if (obj == null) {
				result = new int[0];
			} else {
				// Expects an int[] field; a plain int field makes this cast throw
				// ClassCastException.
				result = (int[]) obj;
			}

		} else {
			result = new int[0];
		}

		return result;
	}
	
	public static int getResource(Context context, String resourceName) {
		int result = 0;

		String[] parts = resourceName.split("\\.", 3);

		if (parts.length == 3) {
			Object obj = getResourceId(context, parts[2], parts[1]);

			if (obj == null) {
				result = 0;
			} else {
				result = (Integer) obj;
			}
		}
		
		return result;

	}
	
	/**
	 * Searches the nested classes of the app's R class for the given type and returns its field
	 * named name, or null if it is absent.
	 */
	private static Object getResourceId(Context ctx, String name, String type) {
		String rClassName = ctx.getPackageName() + ".R";
		
		try {
			// getClasses lists only the public nested classes, such as R.drawable.
			for (Class<?> typeClass : Class.forName(rClassName).getClasses()) {
				if (typeClass.getSimpleName().equals(type)) {
					for (Field field : typeClass.getFields()) {
						try {
							if (field.getName().equals(name))
								return field.get(null);
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
