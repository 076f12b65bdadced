/*
 * Holds two dimension resource IDs as non-final public static int fields.
 */
package app.resid;

public abstract class DimenIds {
  
  public static int dimenIdFirst = 2131230839;
  public static int dimenIdSecond = 2131230840;
}
