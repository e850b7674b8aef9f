package com.u8.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceHelper {
	
	/**
	 * Expects "R.type.name". For example, "R.drawable.icon" looks up name "icon" of type
	 * "drawable". Anything that does not split into three parts returns 0.
	 */
	public static int getIdentifier(Context context, String s) {
		if (s == null) {
			return 0;
		}

		// The limit of 3 keeps any further dots inside the name.
		String[] as = s.split("\\.", 3);

		if (as.length == 3) {
			return context.getResources().getIdentifier(as[2], as[1], context.getPackageName());
		}

		return 0;
	}
	
	/**
	 * The named field must hold an int[]. A field that is not found gives an empty array.
	 */
	public static int[] getResouceArray(Context context, String s) {
		int result[] = null;

		String[] as = s.split("\\.", 3);

		if (as.length == 3) {
			Object obj = getResourceId(context, as[2], as[1]);

			if (obj == null) {
				result = new int[0];
			} else {
				result = (int[]) obj;
			}

		} else {
			result = new int[0];
		}

		return result;
	}
	
	public static int getResource(Context context, String s) {
		int result = 0;

		String[] as = s.split("\\.", 3);

		if (as.length == 3) {
			Object obj = getResourceId(context, as[2], as[1]);

			if (obj == null) {
				result = 0;
			} else {
				result = (Integer) obj;
			}
		}
		
		return result;

	}
	
	/**
	 * Searches the nested classes of the app's R class for type s1 and returns field s, or null if
	 * it is absent.
	 */
	private static Object getResourceId(Context ctx, String s, String s1) {
		String s2 = (new StringBuilder())
				.append(ctx.getPackageName()).append(".R").toString();
		
		try {
			Class aclass[] = Class.forName(s2).getClasses();
			int i = aclass.length;
			for (int j = 0; j < i; j++) {
				Class class1 = aclass[j];
				if (class1.getSimpleName().equals(s1)) {
					Field afield[] = class1.getFields();
					int k = afield.length;
					for (int l = 0; l < k; l++) {
						Field field = afield[l];
						try {
							if (field.getName().equals(s))
								return field.get(null);
						} catch (Exception exception1) {
							exception1.printStackTrace();
							return null;
						}
					}

				}
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return null;
	}
}
