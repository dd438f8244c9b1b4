/*
 * Runnable that builds an HTTPService from the parser's context and passes the stored device
 * object and id to getDeviceDataById for the getDeviceDataById.php endpoint. Each run creates its
 * own service instance and issues the call again.
 */
package unnamed;

import com.garbevo.takuin.app.io.HTTPService;
import com.garbevo.takuin.app.util.ServerMessageParser;
import com.google.gson.JsonObject;

public final class DeviceDataFetchTask implements Runnable
{
   public final ServerMessageParser   parser;
   public final JsonObject            device; 
   public final int                   deviceId;
   
   // =================================================================================================
   
   
   public DeviceDataFetchTask(ServerMessageParser parser, JsonObject device, int deviceId)
   {
      this.parser    = parser;
      this.device    = device;
      this.deviceId  = deviceId;
   }

   // =================================================================================================
   
   
   @Override
   public void run()
   {
      // A fresh service per run means nothing carries over between runs of the same task.
      HTTPService httpService = new HTTPService(this.parser.context);
      httpService.getDeviceDataById("getDeviceDataById.php", this.device, this.deviceId);
   }

   // =================================================================================================
}
