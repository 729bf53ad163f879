package com.example.pde.rfvision.stratasync_api.client.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Firmware info
 */
public class FirmwareInfoResponseBody {

    /**
     * The JSON key comes from the annotation, not the field name, so renaming the field leaves the
     * wire format unchanged, while editing the string breaks it. Both fields stay null when the
     * payload omits their key.
     */
    @SerializedName("availableVersion")
    private String availableVersion = null;

    @SerializedName("bytesPerBlock")
    private BigDecimal bytesPerBlock = null;

    public FirmwareInfoResponseBody availableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
        return this;
    }

    /**
     * string representing the version of the firmware to be applied if known
     *
     * @return availableVersion
     */
    @ApiModelProperty(example = "3.16.7", value = "string representing the version of the firmware to be applied if known")
    public String getAvailableVersion() {
        return availableVersion;
    }

    public void setAvailableVersion(String availableVersion) {
        this.availableVersion = availableVersion;
    }

    /**
     * Returns this so calls can chain. The example 1570.0 is ten blocks of 157 bytes.
     */
    public FirmwareInfoResponseBody bytesPerBlock(BigDecimal bytesPerBlock) {
        this.bytesPerBlock = bytesPerBlock;
        return this;
    }

    /**
     * the number of bytes that the binary requests should contain, may vary based on connection (for BLE, I&#39;m suggesting a multiple of 157, the MTU for the connection).
     *
     * @return bytesPerBlock
     */
    @ApiModelProperty(example = "1570.0", value = "the number of bytes that the binary requests should contain, may vary based on connection (for BLE, I'm suggesting a multiple of 157, the MTU for the connection).")
    public BigDecimal getBytesPerBlock() {
        return bytesPerBlock;
    }

    public void setBytesPerBlock(BigDecimal bytesPerBlock) {
        this.bytesPerBlock = bytesPerBlock;
    }

    /**
     * BigDecimal equality counts scale, so a body holding 1570 does not equal one holding 1570.0
     * even though the sizes match.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        FirmwareInfoResponseBody firmwareInfoResponseBody = (FirmwareInfoResponseBody) o;
        return Objects.equals(this.availableVersion, firmwareInfoResponseBody.availableVersion) &&
                Objects.equals(this.bytesPerBlock, firmwareInfoResponseBody.bytesPerBlock);
    }

    @Override
    public int hashCode() {
        return Objects.hash(availableVersion, bytesPerBlock);
    }

    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class FirmwareInfoResponseBody {\n");

        sb.append("    availableVersion: ").append(toIndentedString(availableVersion)).append("\n");
        sb.append("    bytesPerBlock: ").append(toIndentedString(bytesPerBlock)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // Nested values are indented four spaces after each line break, so "a\nb" becomes "a\n
        // b". Null prints as the word null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
