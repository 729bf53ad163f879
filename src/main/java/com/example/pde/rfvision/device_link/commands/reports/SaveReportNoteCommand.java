/*
 * Builds the device link request that sets the open report's note. The constructor checks the
 * note, records BAD_PARAMETER for a null or over-long note, and keeps the note only when it
 * passes. encode then returns null for a rejected note, so callers should check constructorError
 * first.
 */
package com.example.pde.rfvision.device_link.commands.reports;

import com.example.pde.rfvision.AppError;
import com.example.pde.rfvision.Constants;
import com.example.pde.rfvision.device_link.ConstructorAppError;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class SaveReportNoteCommand extends AckedResponseCommand implements ConstructorAppError {
    private AppError constructorError = AppError.NO_ERROR;
    private String note;

    public SaveReportNoteCommand(String note){
        // The length limit counts UTF-16 chars, not encoded bytes, so non-ASCII notes can encode to
        // more than 175 bytes.
        if (note == null || note.length() > Constants.MAX_REPORT_NOTE_LENGTH) {
            constructorError = AppError.BAD_PARAMETER;
        } else {
            this.note = note;
        }
    }

    @Override
    public byte[] encode() {
        if (constructorError != AppError.NO_ERROR){
            return null;
        }

        // The note bytes follow the type byte with no terminator, unlike the open command's name,
        // and an empty note gives a one-byte message.
        byte[] noteInBytes = note.getBytes();
        byte[] output = new byte[1 + noteInBytes.length];
        output[0] = DeviceLinkMessageType.SET_REPORT_NOTE.encode();
        System.arraycopy(noteInBytes, 0, output, 1, noteInBytes.length);
        return output;
    }

    @Override
    public AppError constructorError() {
        return constructorError;
    }
}
