/*
 * Runnable that shows a toast reporting the result of an echo check against the configured server.
 * Mode 0 uses the success message, mode 1 the error message, and any other value the exception
 * message. Each message is a MessageFormat pattern filled with the server URL as its first
 * argument.
 */
package unnamed;

import android.widget.Toast;

import com.garbevo.takuin.app.R;
import com.garbevo.takuin.app.io.UserPreferences;
import com.garbevo.takuin.app.services.SignService;

import java.text.MessageFormat;

public final class EchoResultToast implements Runnable
{
    /**
     * 0 for success, 1 for error, anything else for exception.
     */
    public final byte           mode;
    public final SignService    context;
    public final UserPreferences preferences;

   // =================================================================================================
   
   
   public EchoResultToast(SignService context, UserPreferences preferences, byte mode)
   {
      this.mode         = mode;
      this.context      = context;
      this.preferences  = preferences;
   }

   // =================================================================================================
   
   
   @Override
   public void run()
   {
      UserPreferences prefs   = this.preferences;
      SignService ctx         = this.context;
      String server;
      Toast toast;
      
      switch(this.mode)
      {
         case 0:
            // The URL is read when the task runs, not at construction, so later preference changes
            // are reflected.
            server = prefs.getServerURL();
            // The three calls differ only in the message and the last argument, which is 0 here
            // and 3 for both failure cases.
            toast = UiUtils2.makeToast(ctx, MessageFormat.format(ctx.getString(R.string.echo_ok), server), 1, 0);
            toast.show();
            break;
            
         case 1:
            server = prefs.getServerURL();
            toast = UiUtils2.makeToast(ctx, MessageFormat.format(ctx.getString(R.string.echo_error), server), 1, 3);
            toast.show();
            break;
            
         default:
            server = prefs.getServerURL();
            toast = UiUtils2.makeToast(ctx, MessageFormat.format(ctx.getString(R.string.echo_exception), server), 1, 3);
            toast.show();
      }

   }

   // =================================================================================================
}
