/*
 * Gson-mapped model that holds an optional list of strings under the JSON key
 * "lockedWorkflowAttributes". Its fluent methods return the same object so calls can be chained.
 * The list stays null until it is set or the first item is added. Equality, hashing and the text
 * form all depend on that one list alone.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "Custom attributes needed to extend or enhance the workflow object")
public class WorkflowAttributes {

    @SerializedName("lockedWorkflowAttributes")
    private List<String> lockedWorkflowAttributes = null;


    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list also
     * show up here.
     */
    public WorkflowAttributes lockedWorkflowAttributes(List<String> lockedWorkflowAttributes) {
        this.lockedWorkflowAttributes = lockedWorkflowAttributes;
        return this;
    }

    public WorkflowAttributes addLockedWorkflowAttributesItem(String lockedWorkflowAttributesItem) {
        // The list is created on the first add, so chained adds work on a fresh object without a
        // prior setter call.
        if (this.lockedWorkflowAttributes == null) {
            this.lockedWorkflowAttributes = new ArrayList<String>();
        }
        this.lockedWorkflowAttributes.add(lockedWorkflowAttributesItem);
        return this;
    }

    /**
     * OPTIONAL used to lock a workflow attribute
     *
     * @return lockedWorkflowAttributes
     **/
    @ApiModelProperty("OPTIONAL used to lock a workflow attribute")
    public List<String> getLockedWorkflowAttributes() {
        return lockedWorkflowAttributes;
    }

    public void setLockedWorkflowAttributes(List<String> lockedWorkflowAttributes) {
        this.lockedWorkflowAttributes = lockedWorkflowAttributes;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WorkflowAttributes workflowAttributes = (WorkflowAttributes) o;
        // Objects.equals counts two null lists as equal, so two fresh instances compare equal.
        return Objects.equals(this.lockedWorkflowAttributes, workflowAttributes.lockedWorkflowAttributes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lockedWorkflowAttributes);
    }


    @Override
    public String toString() {

        String sb = "class WorkflowAttributes {\n" +
                "    lockedWorkflowAttributes: " + toIndentedString(lockedWorkflowAttributes) + "\n" +
                "}";
        return sb;
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Shifts each line after the first by four spaces, so nested text lines up; "a\nb" becomes
        // "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

}
