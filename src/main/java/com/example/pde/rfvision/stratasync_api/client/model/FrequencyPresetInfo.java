/*
 * Holds one frequency preset as a Gson-mapped data object. Each private field is bound to a JSON
 * key by @SerializedName and starts out null. Each field is reached through a getter, a plain
 * setter and a fluent setter that returns this, so a preset can be built in one chained
 * expression. Numbers, including the coded enum settings, are kept as BigDecimal, the two antenna
 * names as String and the enabled flag as Boolean. equals, hashCode and toString each go over all
 * thirteen fields, so a field added to the class must be added to all three to keep them in step.
 */
package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * frequency configuration items
 */
@ApiModel(description = "frequency configuration items")
public class FrequencyPresetInfo {

    /**
     * Boxed Boolean rather than boolean, so a preset whose JSON lacks this key keeps null here,
     * and unboxing it, as in if (p.isPresetEnabled()), then throws NullPointerException. The
     * required = true flag in the annotation is documentation only, and nothing in this class
     * enforces it.
     */
    @SerializedName("presetEnabled")
    private Boolean presetEnabled = null;

    /**
     * BigDecimal keeps the value exactly as written in the JSON, so 1.332625E7 is held as 13326250
     * Hz with no binary rounding. Call doubleValue() or longValue() only where a primitive is
     * needed.
     */
    @SerializedName("frequencyVal")
    private BigDecimal frequencyVal = null;

    /**
     * Coded values arrive as BigDecimal, so compare them with intValue() or compareTo rather than
     * equals. For example, new BigDecimal("1.0").equals(BigDecimal.ONE) is false because the
     * scales differ, while compareTo returns 0.
     */
    @SerializedName("type")
    private BigDecimal type = null;

    @SerializedName("tagIndex")
    private BigDecimal tagIndex = null;

    /**
     * A NONE code of 0xFF arrives as the number 255, well outside the 0 to 3 range of the other
     * chirp codes, so a switch on intValue() needs a branch or default for it.
     */
    @SerializedName("chirpType")
    private BigDecimal chirpType = null;

    @SerializedName("fftSize")
    private BigDecimal fftSize = null;

    @SerializedName("cyclicPrefixSamples")
    private BigDecimal cyclicPrefixSamples = null;

    @SerializedName("leveltoAdjacent")
    private BigDecimal leveltoAdjacent = null;

    @SerializedName("adjacentChannelType")
    private BigDecimal adjacentChannelType = null;

    /**
     * Antenna names are plain strings with no checks, and null stands for a key absent from the
     * JSON.
     */
    @SerializedName("truckAntennaName")
    private String truckAntennaName = null;

    @SerializedName("truckAntennadB")
    private BigDecimal truckAntennadB = null;

    @SerializedName("walkoutAntennaName")
    private String walkoutAntennaName = null;

    @SerializedName("walkoutAntennadB")
    private BigDecimal walkoutAntennadB = null;

    /**
     * Assigns the value and returns this, so new
     * FrequencyPresetInfo().presetEnabled(true).frequencyVal(new BigDecimal("13326250")) builds a
     * preset in one expression. It mutates the receiver rather than making a new object.
     */
    public FrequencyPresetInfo presetEnabled(Boolean presetEnabled) {
        this.presetEnabled = presetEnabled;
        return this;
    }

    /**
     * if this item is enabled or not
     *
     * @return presetEnabled
     */
    @ApiModelProperty(example = "true", required = true, value = "if this item is enabled or not")
    public Boolean isPresetEnabled() {
        // Named isX although it returns the wrapper type, so it can return null. Gson's default
        // reflective mapping reads and writes the field itself, so this accessor name has no
        // effect on the JSON key.
        return presetEnabled;
    }

    /**
     * Same effect as presetEnabled(Boolean) but with no return value; null is accepted and stored.
     */
    public void setPresetEnabled(Boolean presetEnabled) {
        this.presetEnabled = presetEnabled;
    }

    public FrequencyPresetInfo frequencyVal(BigDecimal frequencyVal) {
        this.frequencyVal = frequencyVal;
        return this;
    }

    /**
     * frequency to track in Hz
     *
     * @return frequencyVal
     */
    @ApiModelProperty(example = "1.332625E7", required = true, value = "frequency to track in Hz")
    public BigDecimal getFrequencyVal() {
        return frequencyVal;
    }

    public void setFrequencyVal(BigDecimal frequencyVal) {
        this.frequencyVal = frequencyVal;
    }

    public FrequencyPresetInfo type(BigDecimal type) {
        this.type = type;
        return this;
    }

    /**
     * type of tag at this frequency, ie DUAL_CW &#x3D; 0, CHIRP &#x3D; 1, OFDM &#x3D; 2
     *
     * @return type
     */
    @ApiModelProperty(example = "10Hz", required = true, value = "type of tag at this frequency, ie DUAL_CW = 0, CHIRP = 1, OFDM = 2")
    public BigDecimal getType() {
        return type;
    }

    public void setType(BigDecimal type) {
        this.type = type;
    }

    public FrequencyPresetInfo tagIndex(BigDecimal tagIndex) {
        this.tagIndex = tagIndex;
        return this;
    }

    /**
     * not sure
     *
     * @return tagIndex
     */
    @ApiModelProperty(example = "true", required = true, value = "not sure")
    public BigDecimal getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(BigDecimal tagIndex) {
        this.tagIndex = tagIndex;
    }

    public FrequencyPresetInfo chirpType(BigDecimal chirpType) {
        this.chirpType = chirpType;
        return this;
    }

    /**
     * type chirp, ie UUU &#x3D; 0, DDD &#x3D; 1, MTN &#x3D; 2, BRD &#x3D; 3, NONE &#x3D; 0xFF
     *
     * @return chirpType
     */
    @ApiModelProperty(example = "2.0", value = "type chirp, ie UUU = 0, DDD = 1, MTN = 2, BRD = 3, NONE = 0xFF")
    public BigDecimal getChirpType() {
        return chirpType;
    }

    public void setChirpType(BigDecimal chirpType) {
        this.chirpType = chirpType;
    }

    public FrequencyPresetInfo fftSize(BigDecimal fftSize) {
        this.fftSize = fftSize;
        return this;
    }

    /**
     * fft size as an enum, ie FIFTY_K &#x3D; 0, TWENTY_FIVE_K &#x3D; 1, NONE &#x3D; 0xFF
     *
     * @return fftSize
     */
    @ApiModelProperty(example = "1.0", value = "fft size as an enum, ie FIFTY_K = 0, TWENTY_FIVE_K = 1, NONE = 0xFF")
    public BigDecimal getFftSize() {
        return fftSize;
    }

    public void setFftSize(BigDecimal fftSize) {
        this.fftSize = fftSize;
    }

    /**
     * Holds the index code, not a sample count. A JSON value of 3 means 768 samples, so map it
     * through the table above before using it as a length.
     */
    public FrequencyPresetInfo cyclicPrefixSamples(BigDecimal cyclicPrefixSamples) {
        this.cyclicPrefixSamples = cyclicPrefixSamples;
        return this;
    }

    /**
     * ofdm cyclic prefix samples obfuscated, ie 192 &#x3D; 0, 256 &#x3D; 1, 512 &#x3D; 2, 768 &#x3D; 3, 1024 &#x3D; 4
     *
     * @return cyclicPrefixSamples
     */
    @ApiModelProperty(example = "1.0", value = "ofdm cyclic prefix samples obfuscated, ie 192 = 0, 256 = 1, 512 = 2, 768 = 3, 1024 = 4")
    public BigDecimal getCyclicPrefixSamples() {
        return cyclicPrefixSamples;
    }

    public void setCyclicPrefixSamples(BigDecimal cyclicPrefixSamples) {
        this.cyclicPrefixSamples = cyclicPrefixSamples;
    }

    public FrequencyPresetInfo leveltoAdjacent(BigDecimal leveltoAdjacent) {
        this.leveltoAdjacent = leveltoAdjacent;
        return this;
    }

    /**
     * level in dB, note the weird capitalization
     *
     * @return leveltoAdjacent
     */
    @ApiModelProperty(example = "1.5", required = true, value = "level in dB, note the weird capitalization")
    public BigDecimal getLeveltoAdjacent() {
        return leveltoAdjacent;
    }

    public void setLeveltoAdjacent(BigDecimal leveltoAdjacent) {
        this.leveltoAdjacent = leveltoAdjacent;
    }

    public FrequencyPresetInfo adjacentChannelType(BigDecimal adjacentChannelType) {
        this.adjacentChannelType = adjacentChannelType;
        return this;
    }

    /**
     * 0 &#x3D; analog, 1 &#x3D; digital obviously
     *
     * @return adjacentChannelType
     */
    @ApiModelProperty(example = "1.0", required = true, value = "0 = analog, 1 = digital obviously")
    public BigDecimal getAdjacentChannelType() {
        return adjacentChannelType;
    }

    public void setAdjacentChannelType(BigDecimal adjacentChannelType) {
        this.adjacentChannelType = adjacentChannelType;
    }

    public FrequencyPresetInfo truckAntennaName(String truckAntennaName) {
        this.truckAntennaName = truckAntennaName;
        return this;
    }

    /**
     * name of the antenna, ie Bob
     *
     * @return truckAntennaName
     */
    @ApiModelProperty(example = "Jim", value = "name of the antenna, ie Bob")
    public String getTruckAntennaName() {
        return truckAntennaName;
    }

    public void setTruckAntennaName(String truckAntennaName) {
        this.truckAntennaName = truckAntennaName;
    }

    public FrequencyPresetInfo truckAntennadB(BigDecimal truckAntennadB) {
        this.truckAntennadB = truckAntennadB;
        return this;
    }

    /**
     * likely floating point
     *
     * @return truckAntennadB
     */
    @ApiModelProperty(example = "1.2", value = "likely floating point")
    public BigDecimal getTruckAntennadB() {
        return truckAntennadB;
    }

    public void setTruckAntennadB(BigDecimal truckAntennadB) {
        this.truckAntennadB = truckAntennadB;
    }

    public FrequencyPresetInfo walkoutAntennaName(String walkoutAntennaName) {
        this.walkoutAntennaName = walkoutAntennaName;
        return this;
    }

    /**
     * name of the antenna, ie Egret
     *
     * @return walkoutAntennaName
     */
    @ApiModelProperty(example = "Heron", value = "name of the antenna, ie Egret")
    public String getWalkoutAntennaName() {
        return walkoutAntennaName;
    }

    public void setWalkoutAntennaName(String walkoutAntennaName) {
        this.walkoutAntennaName = walkoutAntennaName;
    }

    public FrequencyPresetInfo walkoutAntennadB(BigDecimal walkoutAntennadB) {
        this.walkoutAntennadB = walkoutAntennadB;
        return this;
    }

    /**
     * likely floating point
     *
     * @return walkoutAntennadB
     */
    @ApiModelProperty(example = "1.2", value = "likely floating point")
    public BigDecimal getWalkoutAntennadB() {
        return walkoutAntennadB;
    }

    public void setWalkoutAntennadB(BigDecimal walkoutAntennadB) {
        this.walkoutAntennadB = walkoutAntennadB;
    }

    /**
     * Two presets are equal only when they have exactly the same runtime class and all thirteen
     * fields match through the null-safe Objects.equals, where two nulls count as equal.
     * BigDecimal fields compare value and scale, so leveltoAdjacent values of 1.5 and 1.50 make
     * two presets unequal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        // getClass rather than instanceof means an instance of a subclass never equals a plain
        // FrequencyPresetInfo, which keeps equality symmetric.
        if (o == null || getClass() != o.getClass())
            return false;
        FrequencyPresetInfo frequencyPresetInfo = (FrequencyPresetInfo) o;
        return Objects.equals(this.presetEnabled, frequencyPresetInfo.presetEnabled) &&
                Objects.equals(this.frequencyVal, frequencyPresetInfo.frequencyVal) &&
                Objects.equals(this.type, frequencyPresetInfo.type) &&
                Objects.equals(this.tagIndex, frequencyPresetInfo.tagIndex) &&
                Objects.equals(this.chirpType, frequencyPresetInfo.chirpType) &&
                Objects.equals(this.fftSize, frequencyPresetInfo.fftSize) &&
                Objects.equals(this.cyclicPrefixSamples, frequencyPresetInfo.cyclicPrefixSamples) &&
                Objects.equals(this.leveltoAdjacent, frequencyPresetInfo.leveltoAdjacent) &&
                Objects.equals(this.adjacentChannelType, frequencyPresetInfo.adjacentChannelType) &&
                Objects.equals(this.truckAntennaName, frequencyPresetInfo.truckAntennaName) &&
                Objects.equals(this.truckAntennadB, frequencyPresetInfo.truckAntennadB) &&
                Objects.equals(this.walkoutAntennaName, frequencyPresetInfo.walkoutAntennaName) &&
                Objects.equals(this.walkoutAntennadB, frequencyPresetInfo.walkoutAntennadB);
    }

    @Override
    public int hashCode() {
        // Hashes the same thirteen fields that equals compares, so equal presets share a hash code
        // and work as HashMap keys or HashSet members. Changing a field after insertion changes
        // the hash, and the entry can no longer be found.
        return Objects.hash(presetEnabled, frequencyVal, type, tagIndex, chirpType, fftSize, cyclicPrefixSamples,
                leveltoAdjacent, adjacentChannelType, truckAntennaName, truckAntennadB, walkoutAntennaName,
                walkoutAntennadB);
    }

    @Override
    public java.lang.String toString() {
        // Builds multi-line text with one "    name: value" line per field in declaration order,
        // closed by "}". The result is for logs; it is not JSON and cannot be parsed back.
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class FrequencyPresetInfo {\n");

        sb.append("    presetEnabled: ").append(toIndentedString(presetEnabled)).append("\n");
        sb.append("    frequencyVal: ").append(toIndentedString(frequencyVal)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    tagIndex: ").append(toIndentedString(tagIndex)).append("\n");
        sb.append("    chirpType: ").append(toIndentedString(chirpType)).append("\n");
        sb.append("    fftSize: ").append(toIndentedString(fftSize)).append("\n");
        sb.append("    cyclicPrefixSamples: ").append(toIndentedString(cyclicPrefixSamples)).append("\n");
        sb.append("    leveltoAdjacent: ").append(toIndentedString(leveltoAdjacent)).append("\n");
        sb.append("    adjacentChannelType: ").append(toIndentedString(adjacentChannelType)).append("\n");
        sb.append("    truckAntennaName: ").append(toIndentedString(truckAntennaName)).append("\n");
        sb.append("    truckAntennadB: ").append(toIndentedString(truckAntennadB)).append("\n");
        sb.append("    walkoutAntennaName: ").append(toIndentedString(walkoutAntennaName)).append("\n");
        sb.append("    walkoutAntennadB: ").append(toIndentedString(walkoutAntennadB)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // Any field may be unset, so null prints as the text "null" instead of throwing.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline inside a value's own text, so a nested object's
        // later lines sit under its field. Single-line values such as a BigDecimal pass through
        // unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
