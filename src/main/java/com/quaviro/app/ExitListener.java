/*
 * Callback contract through which an implementer is handed the activity to exit.
 */
package com.quaviro.app;

import android.app.Activity;

public interface ExitListener{
   void exit(Activity activity);
}
