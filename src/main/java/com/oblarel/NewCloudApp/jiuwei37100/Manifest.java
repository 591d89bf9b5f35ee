/*
 * Holds the permission string constant exposed as Manifest.permission for this package.
 */
package com.oblarel.NewCloudApp.jiuwei37100;

public final class Manifest {
	public static final class permission {
		public static final String jiuwei37100 = "getui.permission.GetuiService.com.wta.NewCloudApp.jiuwei37100";
	}
}
