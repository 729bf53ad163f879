/*
 * Builds the outgoing message that sets the device's status interval: one message-type byte
 * followed by the bytes returned by the interval's getLittleEndianByteArray.
 */
package com.example.pde.rfvision.device_link.commands.status;

import com.example.pde.rfvision.data_types.UInt16;
import com.example.pde.rfvision.device_link.DeviceLinkMessageType;
import com.example.pde.rfvision.device_link.commands.AckedResponseCommand;

public class ConfigureStatusCommand extends AckedResponseCommand {

      private final UInt16 statusIntervalInMilliseconds;

      public ConfigureStatusCommand(UInt16 statusIntervalInMilliseconds) {
          this.statusIntervalInMilliseconds = statusIntervalInMilliseconds;
      }

      @Override
      public byte[] encode() {
          byte msgType = DeviceLinkMessageType.CONFIGURE_STATUS.encode();

          byte[] intervalBytes = statusIntervalInMilliseconds.getLittleEndianByteArray();

          // The array is sized from the interval's own bytes, so the type byte sits at index 0 and
          // the interval bytes fill index 1 onward, whatever their count.
          byte[] result = new byte[1 + intervalBytes.length];
          result[0] = msgType;
          System.arraycopy(intervalBytes, 0, result, 1, intervalBytes.length);

          return result;
      }
}
