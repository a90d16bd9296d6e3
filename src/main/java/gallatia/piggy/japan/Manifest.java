package gallatia.piggy.japan;

/** Stores all the Android manifest settings.
 */
public final class Manifest
{
  ////////////////////////////////////////////////////////////////////////////
  // public types
  ////////////////////////////////////////////////////////////////////////////
  
  /** Permissions declared by the app.
   */
  public static final  class permission 
  {
    /**
     * Permission name for cloud-to-device messages, prefixed with the app package so that no other
     * app can claim it.
     */
    public static final String C2D_MESSAGE = "gallatia.piggy.japan.permission.C2D_MESSAGE";
  }
}
