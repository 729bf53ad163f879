/*
 * Describes one test as a Gson-mapped bean. It holds text identifiers, an untyped configuration
 * value, nested results and attributes objects, and two optional lists of locations and deployable
 * targets. Each property has a fluent method returning this, a getter and a setter, and the list
 * properties also have an add-item method that creates the list on first use. Gson fills the
 * fields straight from the @SerializedName keys, bypassing these methods.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Test {
  @SerializedName("type")
  private String type = null;

  @SerializedName("label")
  private String label = null;

  @SerializedName("workflowId")
  private String workflowId = null;

  /**
   * Declared as Object, so Gson turns the configuration JSON into its generic forms, such as a map
   * for an object or a list for an array, and equals compares those structures by value.
   */
  @SerializedName("configuration")
  private Object _configuration = null;

  @SerializedName("results")
  private TestResults results = null;

  @SerializedName("attributes")
  private TestAttributes attributes = null;

  /**
   * Stays null until it is set or until the first add call. Gson leaves it null when the key is
   * absent and builds an empty list for an empty array, so the two cases stay distinct.
   */
  @SerializedName("testLocations")
  private List<TestTestLocations> testLocations = null;

  @SerializedName("deployableTo")
  private List<TestDeployableTo> deployableTo = null;

  public Test type(String type) {
    this.type = type;
    return this;
  }

  /**
   * Get type
   * @return type
  **/
  @ApiModelProperty(value = "")
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Test label(String label) {
    this.label = label;
    return this;
  }

  /**
   * Get label
   * @return label
  **/
  @ApiModelProperty(value = "")
  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Test workflowId(String workflowId) {
    this.workflowId = workflowId;
    return this;
  }

  /**
   * Get workflowId
   * @return workflowId
  **/
  @ApiModelProperty(value = "")
  public String getWorkflowId() {
    return workflowId;
  }

  public void setWorkflowId(String workflowId) {
    this.workflowId = workflowId;
  }

  /**
   * The fluent method keeps the field's underscore name while the getter and setter drop it; all
   * three write the same _configuration field.
   */
  public Test _configuration(Object configuration) {
    this._configuration = configuration;
    return this;
  }

  /**
   * REQUIRED if Northbound.
   * @return _configuration
  **/
  @ApiModelProperty(value = "REQUIRED if Northbound.")
  public Object getConfiguration() {
    return _configuration;
  }

  public void setConfiguration(Object configuration) {
    this._configuration = configuration;
  }

  public Test results(TestResults results) {
    this.results = results;
    return this;
  }

  /**
   * Get results
   * @return results
  **/
  @ApiModelProperty(value = "")
  public TestResults getResults() {
    return results;
  }

  public void setResults(TestResults results) {
    this.results = results;
  }

  public Test attributes(TestAttributes attributes) {
    this.attributes = attributes;
    return this;
  }

  /**
   * Get attributes
   * @return attributes
  **/
  @ApiModelProperty(value = "")
  public TestAttributes getAttributes() {
    return attributes;
  }

  public void setAttributes(TestAttributes attributes) {
    this.attributes = attributes;
  }

  /**
   * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
   * show up in this Test, and later add calls write into it.
   */
  public Test testLocations(List<TestTestLocations> testLocations) {
    this.testLocations = testLocations;
    return this;
  }

  public Test addTestLocationsItem(TestTestLocations testLocationsItem) {
    // Lazy creation lets addTestLocationsItem be the first call: on a fresh Test, one add yields a
    // one-element ArrayList, and a null item is kept as a null entry.
    if (this.testLocations == null) {
      this.testLocations = new ArrayList<TestTestLocations>();
    }
    this.testLocations.add(testLocationsItem);
    return this;
  }


  /**
   * Use to specify locations for tests and to assign a specific workflow id. The location workflowId will enable reporting at the location granularity.
   * @return testLocations
  **/
  @ApiModelProperty(value = "Use to specify locations for tests and to assign a specific workflow id. The location workflowId will enable reporting at the location granularity.")
  public List<TestTestLocations> getTestLocations() {
    return testLocations;
  }

  public void setTestLocations(List<TestTestLocations> testLocations) {
    this.testLocations = testLocations;
  }

  public Test deployableTo(List<TestDeployableTo> deployableTo) {
    this.deployableTo = deployableTo;
    return this;
  }

  public Test addDeployableToItem(TestDeployableTo deployableToItem) {
    // If the list came in through deployableTo or the setter, the item goes into that list; a list
    // that rejects add, such as an unmodifiable one, makes this call throw.
    if (this.deployableTo == null) {
      this.deployableTo = new ArrayList<TestDeployableTo>();
    }
    this.deployableTo.add(deployableToItem);
    return this;
  }

  /**
   * Use to define what instrument(s) this test can be deployed to
   * @return deployableTo
  **/
  @ApiModelProperty(value = "Use to define what instrument(s) this test can be deployed to")
  public List<TestDeployableTo> getDeployableTo() {
    return deployableTo;
  }

  public void setDeployableTo(List<TestDeployableTo> deployableTo) {
    this.deployableTo = deployableTo;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Test test = (Test) o;
    // List fields compare element by element in order. Two Tests holding the same locations in a
    // different order are unequal, and a null list is unequal to an empty one.
    return Objects.equals(this.type, test.type) &&
        Objects.equals(this.label, test.label) &&
        Objects.equals(this.workflowId, test.workflowId) &&
        Objects.equals(this._configuration, test._configuration) &&
        Objects.equals(this.results, test.results) &&
        Objects.equals(this.attributes, test.attributes) &&
        Objects.equals(this.testLocations, test.testLocations) &&
        Objects.equals(this.deployableTo, test.deployableTo);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals, so equal Tests hash alike; changing a held list
    // after the Test is placed in a hash set changes this value.
    return Objects.hash(type, label, workflowId, _configuration, results, attributes, testLocations, deployableTo);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Test {\n");
    
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    label: ").append(toIndentedString(label)).append("\n");
    sb.append("    workflowId: ").append(toIndentedString(workflowId)).append("\n");
    sb.append("    _configuration: ").append(toIndentedString(_configuration)).append("\n");
    sb.append("    results: ").append(toIndentedString(results)).append("\n");
    sb.append("    attributes: ").append(toIndentedString(attributes)).append("\n");
    sb.append("    testLocations: ").append(toIndentedString(testLocations)).append("\n");
    sb.append("    deployableTo: ").append(toIndentedString(deployableTo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of any multi-line nested value, such as a results object
    // whose text spans lines, by four spaces under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
