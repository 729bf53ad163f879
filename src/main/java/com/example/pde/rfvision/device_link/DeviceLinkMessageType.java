package com.example.pde.rfvision.device_link;

/**
 * The message types of the device link. Each is sent as its one-byte code, the first byte of a
 * command's payload and of the reply to it. Requests take codes 1 to 63, since a status enables a
 * request by the bit at its code; SAVE_REPORT's bit is tested with an int shift, so it stays below
 * 31. Replies and records take codes from 0x41.
 */
public enum DeviceLinkMessageType {
    SAVE_REPORT(0x01),
    GET_SAVE_REPORT_STATUS(0x02),
    SHOW_ANTENNA_ALIGNMENT_SCREEN(0x03),
    SHOW_POINT_TO_POINT_ALIGNMENT_SCREEN(0x04),
    SHOW_SITE_INFORMATION_ENTRY_SCREEN(0x05),
    SHOW_PATH_INFORMATION_ENTRY_SCREEN(0x06),
    SHOW_MANUAL_HEIGHT_SCREEN(0x07),
    SHOW_REPORT_NOTE_SCREEN(0x08),
    SHOW_VIEW_REPORTS_SCREEN(0x09),
    SHOW_SITE_PRELOAD_LIST(0x0A),
    SHOW_PATH_PRELOAD_LIST(0x0B),
    GO_BACK_TO_PREVIOUS_SCREEN(0x0C),
    GET_SYSTEM_INFORMATION(0x0D),
    CONFIGURE_STATUS(0x0E),
    GET_DEVICE_INFO(0x0F),
    ENABLE_WIFI_HOT_SPOT(0x10),
    DISABLE_WIFI_HOTSPOT(0x11),
    GET_WIFI_HOTSPOT_INFORMATION(0x12),
    GET_IP_ADDRESS(0x13),
    GET_SITE_INFORMATION(0x14),
    SET_SITE_INFORMATION(0x15),
    GET_PATH_INFORMATION(0x16),
    SET_PATH_INFORMATION(0x17),
    SET_MANUAL_HEIGHT(0x18),
    GET_SITE_PRELOAD_LIST(0x19),
    GET_PATH_PRELOAD_LIST(0x1A),
    GET_REPORT_LIST(0x1B),
    GET_SITE_REPORT_LIST(0x1C),
    GET_PATH_REPORT_LIST(0x1D),
    APPLY_REPORT_FILTER(0x1E),
    GET_REPORT_FILTER(0x1F),
    DELETE_REPORT(0x20),
    OPEN_REPORT(0x21),
    GET_CURRENT_REPORT_MEASUREMENT(0x22),
    GO_TO_NEXT_REPORT_MEASUREMENT(0x23),
    GO_TO_PREVIOUS_REPORT_MEASUREMENT(0x24),
    DELETE_REPORT_MEASUREMENT(0x25),
    GET_REPORT_NOTE(0x26),
    SET_REPORT_NOTE(0x27),
    CLEAR_REPORT_NOTE(0x28),
    ACK(0x41),
    STATUS(0x42),
    SYSTEM_INFORMATION(0x43),
    DEVICE_INFO(0x44),
    WIFI_HOTSPOT_INFORMATION(0x45),
    IP_ADDRESS_INFO(0x46),
    SITE_INFORMATION(0x47),
    PATH_INFORMATION(0x48),
    SITE_PRELOAD_LIST(0x49),
    PATH_PRELOAD_LIST(0x4A),
    SAVE_REPORT_STATUS_INFORMATION(0x4B),
    SITE_REPORT_LIST(0x4C),
    PATH_REPORT_LIST(0x4D),
    CURRENT_REPORT_FILTER(0x4E),
    CURRENT_REPORT_MEASUREMENT(0x4F),
    REPORT_NOTE(0x50);

    private final byte code;

    DeviceLinkMessageType(int code) {
        this.code = (byte) code;
    }

    /**
     * @return the byte that stands for this type on the link
     */
    public byte encode() {
        return code;
    }
}
