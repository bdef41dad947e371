/*
 * A Serializable category node with public fields and an int status. subList nests children of the
 * same type, and the list holding them must itself be Serializable for the tree to serialise.
 */
package com.altenor.nablsajal.entity;

import java.io.Serializable;
import java.util.List;

public class CategoryNew implements Serializable {
    public String cId;
    public String name;
    public String subCatId;
    public String appId;
    public String labId;
    public String assessmentId;
    public String assessorId;
    public String lat;
    public String lng;

    public List<CategoryNew> subList;
    public int status;

}
