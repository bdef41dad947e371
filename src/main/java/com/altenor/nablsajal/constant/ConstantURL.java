package com.altenor.nablsajal.constant;

/**
 * Server endpoints under one server root: the Java system property "nablsajal.server" when set
 * (ending in "/", read once when this class loads), else the app's own server. BaseUrl and
 * IMAGE_URL end in "/" so relative paths can be appended directly.
 */
public class ConstantURL {
	private static final String ROOT = System.getProperty("nablsajal.server", "https://assessment-portal.example/");
	public static final String BaseUrl = ROOT + "api_pro/";
	public static final String IMAGE_URL = ROOT + "uploads/checklistPhoto/";
	public static final String PRIVACY_POLICY = ROOT + "privacy-policy-lab.php";
}
