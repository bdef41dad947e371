/*
 * A mutable model for a checklist category or subcategory. Its several constructors each fill a
 * different subset of fields and leave the rest null, 0 or false. subList nests child Category
 * objects, so one instance can hold a category together with its subcategories.
 */
package com.altenor.nablsajal.entity;

import java.util.List;

public class Category
{
	/**
	 * cId, name, subCatId and subList are public with no accessors, unlike the private fields
	 * below.
	 */
	public String cId;
	public String name;
	private String sn;
	private String organization;
	private String management;
	public String
	subCatId;
	private String assessorId;
	private String appId;
	private String labId;
	private String assessmentId;
	private boolean isAttempt;
	private int id;
	private int catId;
	
	
	private String lat;
	private String lng;
	
	public List<Category> subList;
	private String assessorSubId;
	
	/**
	 * Sets only the assessor, sn, organization and management; id and catId stay 0.
	 */
	public Category(String assessorId, String sn, String organization, String management) 
	{
		this.assessorId = assessorId;
		this.sn = sn;
		this.organization = organization;
		this.management = management;
		
	}
	
	public String getAssessorSubId() {
		return assessorSubId;
	}

	public void setAssessorSubId(String assessorSubId) {
		this.assessorSubId = assessorSubId;
	}

	public String getAssessorId() {
		return assessorId;
	}

	public void setAssessorId(String assessorId) {
		this.assessorId = assessorId;
	}

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getManagement() {
		return management;
	}
	public void setManagement(String management) {
		this.management = management;
	}
	/**
	 * Leaves every field at its default: null references, 0 ids and false for isAttempt.
	 */
	public Category()
	{
	}
	/**
	 * Fills the two ids, sn, organization, app and lab. Location, assessment, assessor and
	 * isAttempt keep their defaults.
	 */
	public Category(int id, int catId, String sn, String organization, String appId, String labId) 
	{
		this.id = id;
		this.catId = catId;
		this.sn = sn;
		this.organization = organization;
		this.appId = appId;
		this.labId = labId;
		
	}
	/**
	 * The fullest constructor: it sets the six-argument fields plus location, assessmentId,
	 * assessorId and isAttempt. management and assessorSubId stay null.
	 */
	public Category(int id, int catId, String sn, String organization, String appId,
			String labId, String lat, String lng, String assessmentId, String assessorId, boolean isAttempt)
	{
		this.id = id;
		this.catId = catId;
		this.sn = sn;
		this.organization = organization;
		this.appId = appId;
		this.labId = labId;
		this.lat = lat;
		this.lng = lng;
		this.assessmentId = assessmentId;
		this.assessorId = assessorId;
		this.isAttempt = isAttempt;

	}
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getLabId() {
		return labId;
	}

	public void setLabId(String labId) {
		this.labId = labId;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCatId() {
		return catId;
	}
	public void setCatId(int catId) {
		this.catId = catId;
	}
	
	
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
	
	

	public String getAssessmentId() {
		return assessmentId;
	}

	public void setAssessmentId(String assessmentId) {
		this.assessmentId = assessmentId;
	}

	public boolean isAttempt() {
		return isAttempt;
	}

	public void setAttempt(boolean isAttempt) {
		this.isAttempt = isAttempt;
	}

	/**
	 * Sets only sn and management, so subList stays null, unlike the four-argument constructor
	 * below.
	 */
	public Category(String sn, String management) 
	{
		this.sn = sn;
		this.management = management;
	}
	/**
	 * Builds a parent with its children. The given subList is stored by reference, not copied, so
	 * later changes to that list show through this object.
	 */
	public Category(int id, String sn, String management, List<Category> subList) 
	{
		this.id = id;
		this.sn = sn;
		this.management = management;
		this.subList = subList;
	}
}
