/*
 * Shared constants: a debug switch and the icon font asset's file name.
 */
package com.altenor.nablsajal.constant;

public class Constant {
	public static final boolean      DEBUG                  = false;
	public static final String       ICON_FILE              = "fontawesome-webfont.ttf";

}
