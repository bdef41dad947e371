package com.altenor.nablsajal.constant;

/**
 * Server endpoints. BaseUrl and IMAGE_URL end in "/" so relative paths can be appended directly.
 */
public class ConstantURL {
	public static final String BaseUrl = "https://assessment-portal.example/api_pro/";
	public static final String IMAGE_URL = "https://assessment-portal.example/uploads/checklistPhoto/";
	public static final String PRIVACY_POLICY = "https://assessment-portal.example/privacy-policy-lab.php";
}
